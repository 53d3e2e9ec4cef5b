/*
 * Tests TaskConfig on a YAML file of tasks, each a map of properties, arrays, maps and nested
 * verticals. Values are read both through the command-line program and through getters that take
 * either one dotted name or separate parts.
 */
package com.alritro.common.util;

import static org.junit.Assert.*;

import com.alritro.common.Programs;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TaskConfigTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String fname;

	@Before
	public void write () throws Exception {
		File file = tmp.newFile("tasks.yaml");
		// crawl is the task: owner, hosts and limits are its own values, and autos is a vertical
		// inside it with its own property, array and map. Quoting the numbers keeps them YAML
		// strings.
		Files.write(file.toPath(), ("crawl:\n  owner: ops\n  hosts: [a, b]\n  limits: {max: '5'}\n"
				+ "  autos:\n    version: '2'\n    fields: [make, price]\n    names: {make: mk}\n").getBytes());
		fname = file.getPath();
	}

	@Test
	public void programPrintsEachValue() {
		// Each option picks a getter family: -tp and -vp for properties, -ta and -va for arrays,
		// -vm for map elements. Each takes comma-separated dotted names and prints one line per
		// name.
		String printed = Programs.output(() -> TaskConfig.main(new String[] { fname, "-tp", "crawl.owner,crawl", "-ta", "crawl.hosts",
				"-vp", "crawl.autos.version", "-va", "crawl.autos.fields,crawl.boats.fields", "-vm", "crawl.autos.names.make" }));
		// crawl alone names the task map, not a property, so it prints null; the missing vertical
		// boats also prints null.
		assertEquals("crawl.owner: ops\ncrawl: null\ntask, crawl, array hosts: [a, b]\ncrawl.autos.version: 2\n"
				+ "task crawl, vertical autos, array fields: [make, price]\ntask crawl, vertical boats, array fields: null\n"
				+ "crawl.autos.names.make: mk\n", printed);
		printed = Programs.output(() -> TaskConfig.main(new String[] { new File(tmp.getRoot(), "none").getPath(), "-tp", "crawl.owner" }));
		// A file that cannot be parsed makes the program print the error instead of values.
		assertTrue(printed.startsWith("parse error: "));
	}

	@Test
	public void gettersPlainAndDotted() {
		TaskConfig config = new TaskConfig();
		assertEquals(0, config.parseYaml(fname, new StringBuilder()));
		assertEquals("ops", config.getTaskProperty("crawl", "owner"));
		assertEquals("ops", config.getTaskProperty("crawl.owner"));
		assertEquals(Arrays.asList("a", "b"), config.getTaskArray("crawl.hosts"));
		assertEquals("5", config.getTaskMap("crawl.limits").get("max"));
		assertEquals("5", config.getTaskMapElement("crawl.limits.max"));
		assertEquals("2", config.getVerticalProperty("crawl.autos.version"));
		assertEquals(Arrays.asList("make", "price"), config.getVerticalArray("crawl.autos.fields"));
		assertEquals("mk", config.getVerticalMap("crawl.autos.names").get("make"));
		assertEquals("mk", config.getVerticalMapElement("crawl", "autos", "names", "make"));
		assertEquals("mk", config.getVerticalContainer("crawl.autos.names").get("make"));
		List<String> keys = Arrays.asList(config.queryVerticals("crawl"));
		Collections.sort(keys);
		// queryVerticals lists every key of the task, not only verticals, as owner, hosts and
		// limits show.
		assertEquals(Arrays.asList("autos", "hosts", "limits", "owner"), keys);
	}

	@Test
	public void missingNamesGiveNull() {
		TaskConfig config = new TaskConfig();
		config.parseYaml(fname, new StringBuilder());
		// Wrong paths give null rather than throwing: one part too many, an unknown task or
		// vertical, or a map name without its element key.
		assertNull(config.getTaskProperty("crawl.owner.x"));
		assertNull(config.getTaskProperty("other.owner"));
		assertNull(config.getTaskMapElement("crawl.none.max"));
		assertNull(config.getVerticalProperty("crawl.jobs.version"));
		assertNull(config.getVerticalMapElement("crawl.autos.names"));
		assertNull(config.queryVerticals("other"));
	}
}
