/*
 * Tests that VerticalDefinition loads definitions from YAML into static state, looks them up by
 * name and translates field names between user and Hadoop names in both directions.
 */
package com.alritro.common.vertical;

import static org.junit.Assert.*;

import com.alritro.common.Programs;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VerticalDefinitionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String write () throws Exception {
		File file = tmp.newFile("verticals.yaml");
		// autos maps two user names to Hadoop names; jobs has no mapping at all.
		Files.write(file.toPath(), ("vertical_definitions:\n  autos:\n    version: '2'\n"
				+ "    user_to_hadoop_mappings: {make: mk, price: pr}\n  jobs:\n    version: '1'\n").getBytes());
		return file.getPath();
	}

	@Test
	public void programPrintsTheVerticalAfterARoundTrip() throws Exception {
		final String fname = write();
		String printed = Programs.output(() -> VerticalDefinition.main(new String[] { "-c", fname, "-v", "autos" }));
		HashMap<String,String> names = new HashMap<String,String>();
		names.put("make", "mk");
		names.put("price", "pr");
		HashMap<String,String> inverted = new HashMap<String,String>();
		inverted.put("mk", "make");
		inverted.put("pr", "price");
		// The inverted map built above checks that HadoopToUser swaps every pair of UserToHadoop.
		assertEquals("found 2 vertical definitions\nversion: 2\nUserToHadoop: " + names + "\nHadoopToUser: " + inverted + "\n", printed);
	}

	@Test
	public void definitionsTranslateNames() throws Exception {
		StringBuilder err = new StringBuilder();
		// parseYaml returns the number of definitions found, and get then works without an
		// instance because the definitions are held statically.
		assertEquals(2, VerticalDefinition.parseYaml(write(), err));
		VerticalDefinition autos = VerticalDefinition.get("autos");
		assertEquals("2", autos.version);
		assertEquals("mk", autos.varUserToHadoop("make"));
		// A name with no mapping passes through unchanged, in either direction.
		assertEquals("year", autos.varUserToHadoop("year"));
		assertEquals("price", autos.varHadoopToUser("pr"));
		assertEquals("yr", autos.varHadoopToUser("yr"));
		// A vertical without mappings has no inverted map, and an unknown name gives null.
		assertNull(VerticalDefinition.get("jobs").hadoopToUserMap);
		assertNull(VerticalDefinition.get("nope"));

		// a failed parse keeps the definitions loaded before
		assertEquals(-1, VerticalDefinition.parseYaml(new File(tmp.getRoot(), "none").getPath(), err));
		assertSame(autos, VerticalDefinition.get("autos"));
	}
}
