/*
 * Loads named vertical definitions from a YAML config and keeps them in a static map shared by all
 * callers, keyed by vertical name. Each definition holds a version and a user-to-Hadoop name map
 * plus a reverse map built from it. Callers run parseYaml first, then get by name, then translate
 * names in either direction. The main method loads a file, looks up one vertical and prints it
 * after a Base64 serialization round trip.
 */
package com.alritro.common.vertical;

import com.alritro.common.util.Base64Codec;
import com.alritro.common.util.GenericUtil;
import com.alritro.common.util.TaskConfig;

import java.io.Serializable;
import java.util.HashMap;

public class VerticalDefinition implements Serializable {
    /**
     * Guards both reading and replacing the static map, and parseYaml swaps in a fully built map,
     * so get sees either the old set or the new one, never a half-filled one.
     */
    protected static Object _lock = new Object();
    protected static HashMap<String, VerticalDefinition> _verticalDefs;

    public String name;
    public String version;
    public HashMap<String,String> userToHadoopMap;
    public HashMap<String,String> hadoopToUserMap;

    // read from verticals yaml file
    public static int parseYaml(String fName, StringBuilder err) {
        // Read verticals definitions from config file
        TaskConfig config = new TaskConfig();
        int rc = config.parseYaml(fName, err);
        if (rc < 0) {
            // A failed parse leaves any definitions loaded earlier in place.
            return -1;
        }
        
        int counter = 0;
        HashMap<String, VerticalDefinition> vDefs = new HashMap<>();
        String[] verticals = config.queryVerticals("vertical_definitions");
        // With no verticals listed, the cache is still replaced by an empty map and 0 is returned.
        if (verticals != null) {
            for (int i = 0; i < verticals.length; i++) {
                // Read user to hadoop mappings for this vertical
                String kPrefix = "vertical_definitions."+verticals[i]+".";
                VerticalDefinition vd = new VerticalDefinition(verticals[i]);
                vd.userToHadoopMap = config.getVerticalMap(kPrefix+"user_to_hadoop_mappings");
                // The reverse map is derived from the forward map rather than read from the
                // config, so both come from the same entries.
                vd.hadoopToUserMap = GenericUtil.invert(vd.userToHadoopMap);
                vd.version = config.getVerticalProperty(kPrefix+"version");

                // add to vertical definitions map
                vDefs.put(verticals[i], vd);
                // Counts array entries, so a name listed twice counts twice while the map keeps
                // only the later definition.
                counter++;
            }
        }

        // update class global data
        synchronized (_lock) {
            _verticalDefs = vDefs;
        }
        
        return counter;
    }

    // lookup vertical definition object for a given vertical by name
    public static VerticalDefinition get(String vName) {
        // do we have any data cached yet?
        synchronized (_lock) {
            // Null until parseYaml has completed at least once.
            if (_verticalDefs == null) {
                return null;
            } else {
                return _verticalDefs.get(vName);
            }
        }
    }

    // hide constructor
    VerticalDefinition(String vName) {
        // Leaves both maps null, so the translation methods need the maps that parseYaml assigns.
        name =  vName;
    }

    // name translation routine
    public String varUserToHadoop(String uname) {
        String rc = userToHadoopMap.get(uname);
        // Names without a mapping pass through unchanged, so "x" with no entry returns "x".
        if (rc == null) { rc = uname; }
        return rc;
    }

    // name translation routine
    public String varHadoopToUser(String hname) {
        String rc = hadoopToUserMap.get(hname);
        if (rc == null) { rc = hname; }
        return rc;
    }


    ////////////////////////////////
    // testing main
    ///////////////////////////////
    public static void main(String[] args) {
        // read config and vertical name
        String configFile = null;
        String vertical = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-c") || args[i].equals("--config")) {
                // Each flag takes the next argument as its value and skips past it.
                configFile = args[++i];
            } else if (args[i].equals("-v") || args[i].equals("--vertical")) {
                vertical = args[++i];
            }
        }
        if (configFile == null || vertical == null) {
            System.err.println("error: missing config/vertical params");
            return;
        }

        // extract the schemas and mappings
        StringBuilder err = new StringBuilder();
        int rc = VerticalDefinition.parseYaml(configFile, err);        
        if (rc < 0)
        {
            System.err.println("error: "+err.toString());
            return;
        } else {
            System.out.println("found " +rc+" vertical definitions");
        }

        // do lookup
        VerticalDefinition vd = VerticalDefinition.get(vertical);
        if (vd == null) {
            System.err.println("error: vertical " +vertical+ " isn't defined");
            return;
        }
 
        // serialize using the Base64 method
        String clientContent = Base64Codec.encodeObject(vd);

        // unserialize using Base64
        VerticalDefinition vd2 = (VerticalDefinition)Base64Codec.decodeObject(clientContent);
        System.out.println("version: " + vd2.version);
        System.out.println("UserToHadoop: " + vd2.userToHadoopMap.toString());
        System.out.println("HadoopToUser: " + vd2.hadoopToUserMap.toString());
    }
}
