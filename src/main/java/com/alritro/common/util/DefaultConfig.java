package com.alritro.common.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.ho.yaml.Yaml;

/**
 * Loads settings from a plain or YAML file, sorted into three maps by value type.
 */
public class DefaultConfig {

	protected static final boolean DEBUG = false;
	public HashMap<String, String> properties = new HashMap<String, String>();
	public HashMap<String, HashMap> mapProperties = new HashMap<String, HashMap>();
	public HashMap<String, ArrayList> listProperties = new HashMap<String, ArrayList>();

	/**
	 * Parse plain config file.
	 * Typical config file content looks like:
	 * foo: bar
	 * @return 0 on success; -1 on error.
	 */
	public int parsePlain (String fname, StringBuilder err)
	{
		int rc = 0;
		try {
			String name = null, value = null, line = null;
			int idx = 0;
			BufferedReader in = new BufferedReader(new FileReader(fname));
			while((line = in.readLine()) != null) {
				if(line.equals("")) {
					continue;
				}
				idx = line.indexOf(":");
				if(idx < 0) {
					continue;
				}
				name = line.substring(0, idx).trim();
				value = line.substring(idx+1).trim();
				properties.put(name, value);
			}
			in.close();
		}
		catch (Exception ex) {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			err.append(sw.toString());
			rc = -1;
		}
		return rc;
	}

	/**
	 *
	 *  e.g 1.
	 *  <code>
	 *  ---
	 *  foo: bar
	 *  </code>
	 *  e.g 2.
	 *  <code>
	 *  ---
	 *  array: [ foo, bar, baz ]
	 *  ---
	 *  hash: { name: Foo, sex: m, age: 26 }
	 *  ---
	 *  array:
	 *   - foo
	 *   - bar
	 *   - baz
	 *  ---
	 *  hash:
	 *   name: Foo
	 *   sex: m
	 *   age: 26
	 * 
	 * @return 0 on success; -1 on error.
	 */
	public int parseYaml (String fname, StringBuilder err)
	{
		int rc = 0;
		try {
			Reader in = new FileReader(fname);
			// Parse the YAML document.
			for (Object odoc : Yaml.loadStream(in)) {
				// Only top-level mappings are read. Every document merges into the same maps, and
				// later documents overwrite earlier keys.
				if(odoc instanceof HashMap){
	                HashMap<String, ?> doc = (HashMap<String, ?>)odoc;
	                Iterator keys = doc.keySet().iterator();
	                while(keys.hasNext()) {
	                	// A key that is not a String throws here, which ends parsing with -1.
	                	Object okey = (String)keys.next();
	    				String key = okey.toString();
        				Object ovalue = doc.get(okey);
        				// Null values are printed to stdout and stored nowhere.
        				if(ovalue == null) {
        					System.out.println(key + ": _null_");
        					continue;
        				}
	    				// A subclass claims an entry by returning 0 from parseEntry. Any other
	    				// result falls through to storage by type.
	    				if(parseEntry(key, ovalue) == 0) {
	    					continue;
	    				}
	    				
	    				// Scalars are stored as strings, so 26 becomes "26".
	    				if(ovalue instanceof Integer || ovalue instanceof String
	    								|| ovalue instanceof Boolean
	    								|| ovalue instanceof Float || ovalue instanceof Double) {
	    					properties.put(key, ovalue.toString());
        				}
        				else if(ovalue instanceof HashMap) {
        					mapProperties.put(key, (HashMap)ovalue);
        				}
        				else if(ovalue instanceof ArrayList) {
        					listProperties.put(key, (ArrayList)ovalue);
        				}
        				else {
        					System.err.println("Unrecognized config entry type; " + key + ": " + ovalue.getClass().getName());
        					continue;
        				}
	                }
				}
				else {
					System.err.println("Unrecognized config type; " + odoc.getClass().getName());
				}
			}
			in.close();
		}
		catch (Exception ex) {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			err.append(sw.toString());
			rc = -1;
		}
		return rc;
	}

	/**
	 * Parse individual config entry.
	 * @return 0 if the entry has been handled here;
	 * 		any other value to let parseYaml store it by its type.
	 */
	protected int parseEntry (String key, Object value)
	{
		return -1;
	}

}
