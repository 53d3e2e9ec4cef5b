/*
 * Loads a YAML file whose top-level map holds one map per task, and answers lookups into it. Each
 * task map holds properties, lists, maps and per-vertical maps, and vertical lookups go through
 * the task, then the vertical, then the entry. Every getter returns null when any level along its
 * path is absent, and the single-key forms split a dotted key such as task.vertical.name into
 * those levels. parseYaml must run first because it replaces tasks with the parsed map, and main
 * exercises the getters from the command line.
 */
package com.alritro.common.util;

import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.ho.yaml.Yaml;

public class TaskConfig
{

	protected static final boolean DEBUG = false;
	/**
	 * Keyed by task name. Each value mixes entry kinds, so getters cast the value they fetch, and
	 * a value of the wrong kind throws ClassCastException.
	 */
	public HashMap<String, HashMap<String, ?>> tasks =
		new HashMap<String, HashMap<String, ?>>();

	public TaskConfig () {
		super();
	}

	public HashMap<String, ?> getVerticalConfig (String task, String vertical)
	{
		HashMap<String, ?> tConfig = tasks.get(task);
		if(tConfig == null) {
			return null;
		}
		// The vertical entry is cast to a map, so a vertical name that holds a String or a list
		// throws ClassCastException.
		return (HashMap<String, ?>)tConfig.get(vertical);
	}
	
	public String getTaskProperty (String task, String pName)
	{
		HashMap<String, ?> tConfig = tasks.get(task);
		if(tConfig == null) {
			return null;
		}
		// The entry must have been loaded as a String; a number or boolean value makes this cast
		// throw.
		return (String)tConfig.get(pName);
	}
	
	public String getTaskProperty (String key)
	{
		// split takes a regex, so the dot is escaped. "load.owner" gives task "load" and property
		// "owner", while "a.b.c" gives three parts and returns null.
		String[] p = key.split("\\.");
		if((p == null) || (p.length != 2)) {
			return null;
		}
		return getTaskProperty(p[0], p[1]);
	}
	
	public ArrayList<String> getTaskArray (String task, String aName)
	{
		HashMap<String, ?> tConfig = tasks.get(task);
		if(tConfig == null) {
			return null;
		}
		// Generic casts are unchecked, so element types are not verified here, and a caller only
		// finds a non-String element when reading it.
		return (ArrayList<String>)tConfig.get(aName);
	}

	public ArrayList<String> getTaskArray (String key)
	{
		String[] p = key.split("\\.");
		if((p == null) || (p.length != 2)) {
			return null;
		}
		return getTaskArray(p[0], p[1]);
	}

	public HashMap<String, String> getTaskMap (String task, String mName)
	{
		HashMap<String, ?> tConfig = tasks.get(task);
		if(tConfig == null) {
			return null;
		}
		return (HashMap<String, String>)tConfig.get(mName);
	}
	
	public HashMap<String, String> getTaskMap (String key)
	{
		String[] p = key.split("\\.");
		if((p == null) || (p.length != 2)) {
			return null;
		}
		return getTaskMap(p[0], p[1]);
	}
	
	public String getTaskMapElement (String task, String mName, String eName)
	{
		HashMap<String, ?> tConfig = tasks.get(task);
		if(tConfig == null) {
			return null;
		}
		// Two levels under the task, first the map entry and then its element, and each returns
		// null when missing.
		HashMap<String, String> m = (HashMap<String, String>)tConfig.get(mName);
		if(m == null) {
			return null;
		}
		return m.get(eName);
	}
	
	public String getTaskMapElement (String key)
	{
		String[] p = key.split("\\.");
		if((p == null) || (p.length != 3)) {
			return null;
		}
		return getTaskMapElement(p[0], p[1], p[2]);
	}
	
	public String[] queryVerticals (String task)
	{
		HashMap<String, ?> tConfig = tasks.get(task);
		if(tConfig == null) {
			return null;
		}
		String[] rc = null;
		// Every key of the task map is returned, not only the ones holding maps, in the HashMap's
		// unordered iteration order.
		Set<String> verticals = tConfig.keySet();
		// A task with an empty map yields null rather than an empty array.
		if(0 < verticals.size()) {
			int idx = 0;
			rc = new String[verticals.size()];
			for(Iterator<String> i = verticals.iterator();
						i.hasNext();) {
				rc[idx++] = i.next();
			}
		}
		return rc;
	}

	public String getVerticalProperty (String task, String vertical, String pName)
	{
		HashMap<String, ?> vConfig = getVerticalConfig (task, vertical);
		if(vConfig == null) {
			return null;
		}
		return (String)vConfig.get(pName);
	}

	public String getVerticalProperty (String key)
	{
		String[] p = key.split("\\.");
		if((p == null) || (p.length != 3)) {
			return null;
		}
		return getVerticalProperty(p[0], p[1], p[2]);
	}

	public ArrayList<String> getVerticalArray (String task, String vertical, String aName)
	{
		HashMap<String, ?> vConfig = getVerticalConfig (task, vertical);
		if(vConfig == null) {
			return null;
		}
		return (ArrayList<String>)vConfig.get(aName);
	}

	public ArrayList<String> getVerticalArray (String key)
	{
		String[] p = key.split("\\.");
		if((p == null) || (p.length != 3)) {
			return null;
		}
		return getVerticalArray(p[0], p[1], p[2]);
	}

	public HashMap<String, String> getVerticalMap (String task, String vertical, String mName)
	{
		HashMap<String, ?> vConfig = getVerticalConfig (task, vertical);
		if(vConfig == null) {
			return null;
		}
		return (HashMap<String, String>)vConfig.get(mName);
	}

	public HashMap<String, String> getVerticalMap (String key)
	{
		String[] p = key.split("\\.");
		if((p == null) || (p.length != 3)) {
			return null;
		}
		return getVerticalMap(p[0], p[1], p[2]);
	}

	public String getVerticalMapElement (String task, String vertical, String mName, String pName)
	{
		// Four levels: the vertical map from getVerticalMap, then its element, so "t.v.m.e" splits
		// into exactly those four parts.
		HashMap<String, String> m = getVerticalMap (task, vertical, mName);
		if(m == null) {
			return null;
		}
		return m.get(pName);
	}
	
	public String getVerticalMapElement (String key)
	{
		String[] p = key.split("\\.");
		if((p == null) || (p.length != 4)) {
			return null;
		}
		return getVerticalMapElement(p[0], p[1], p[2], p[3]);
	}
	
	public HashMap<String, ?> getVerticalContainer (String task, String vertical, String cName)
	{
		// A container is returned with its value type left open, unlike getVerticalMap, which
		// types the values as String.
		HashMap<String, ?> vConfig = getVerticalConfig (task, vertical);
		if(vConfig == null) {
			return null;
		}
		return (HashMap<String, ?>)vConfig.get(cName);
	}
	
	public HashMap<String, ?> getVerticalContainer (String key)
	{
		String[] p = key.split("\\.");
		if((p == null) || (p.length != 3)) {
			return null;
		}
		return getVerticalContainer(p[0], p[1], p[2]);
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
			// fails early if the file cannot be opened
			new FileReader(fname).close();
			// The whole tasks map is replaced, not merged, so calling parseYaml twice keeps only
			// the second file. A top-level value that is not a map makes the cast throw, and the
			// method returns -1.
			tasks = (HashMap<String, HashMap<String, ?>>)Yaml.load(new File(fname));
		}
		catch (Exception ex) {
			// Errors are reported as the full stack trace text in err, not thrown.
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			err.append(sw.toString());
			rc = -1;
		}
		return rc;
	}

	public static void main (String[] args)
	{
		String fname = null, taskProperties[] = null, taskArrays[] = null,
				verticalProperties[] = null, verticalArrays[] = null, verticalMaps[] = null;

		// Each flag takes the next argument as a comma-separated key list, e.g. -tp a.x,b.y, and
		// the last bare argument becomes the file name.
		for(int i=0; i<args.length; i++) {
			if(args[i].equals("-tp")) {
				taskProperties = args[++i].split(",");
			}
			else if(args[i].equals("-ta")) {
				taskArrays = args[++i].split(",");
			}
			else if(args[i].equals("-vp")) {
				verticalProperties = args[++i].split(",");
			}
			else if(args[i].equals("-va")) {
				verticalArrays = args[++i].split(",");
			}
			else if(args[i].equals("-vm")) {
				verticalMaps = args[++i].split(",");
			}
			else if(!args[i].startsWith("-")) {
				fname = args[i];
			}
		}
		// Without a file name, main returns silently.
		if(fname == null) {
			return;
		}
		
		StringBuilder err = new StringBuilder();
		TaskConfig config = new TaskConfig();
		int rc = config.parseYaml(fname, err);
		if(rc < 0) {
			System.out.println("parse error: " + err.toString());
			return;
		}
		
		if(taskProperties != null) {
			for(int i=0; i<taskProperties.length; i++) {
				// Uses the dotted form, so malformed keys print null.
				System.out.println(taskProperties[i] + ": " + config.getTaskProperty(taskProperties[i]));
			}
		}
		if(taskArrays != null) {
			String[] p = null;
			for(int i=0; i<taskArrays.length; i++) {
				// Array keys are split here and bad keys are skipped, unlike properties, which
				// print null.
				p = taskArrays[i].split("\\.");
				if((p == null) || (p.length != 2)) {
					continue;
				}
				System.out.println("task, " + p[0] + ", array " + p[1] + ": " + config.getTaskArray(p[0], p[1]));
			}
		}
		
		if(verticalProperties != null) {
			for(int i=0; i<verticalProperties.length; i++) {
				System.out.println(verticalProperties[i] + ": " + config.getVerticalProperty(verticalProperties[i]));
			}
		}
		if(verticalArrays != null) {
			String[] p = null;
			for(int i=0; i<verticalArrays.length; i++) {
				p = verticalArrays[i].split("\\.");
				if((p == null) || (p.length != 3)) {
					continue;
				}
				System.out.println("task " + p[0] + ", vertical " + p[1] + ", array " + p[2] + ": " + config.getVerticalArray(p[0], p[1], p[2]));
			}
		}
		if(verticalMaps != null) {
			for(int i=0; i<verticalMaps.length; i++) {
				// -vm keys need four parts, task.vertical.map.element, and each prints one map
				// element.
				System.out.println(verticalMaps[i] + ": " + config.getVerticalMapElement(verticalMaps[i]));
			}
		}
	}

}
