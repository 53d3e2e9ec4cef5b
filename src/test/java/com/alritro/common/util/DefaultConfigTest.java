/*
 * Tests that DefaultConfig reads plain name: value lines and multi-document YAML, and reports a
 * missing file with -1 and a message in err.
 */
package com.alritro.common.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultConfigTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String file (String text) throws Exception {
		File file = tmp.newFile();
		Files.write(file.toPath(), text.getBytes());
		return file.getPath();
	}

	@Test
	public void parsePlainReadsNameValueLines() throws Exception {
		DefaultConfig config = new DefaultConfig();
		StringBuilder err = new StringBuilder();
		// Only the first colon splits, so the url keeps its port, and names and values are
		// trimmed. The empty line and the line without a colon are skipped, leaving two entries.
		assertEquals(0, config.parsePlain(file("foo: bar\n\nno colon\nurl : http://host:80/ \n"), err));
		assertEquals("bar", config.properties.get("foo"));
		assertEquals("http://host:80/", config.properties.get("url"));
		assertEquals(2, config.properties.size());
		assertEquals(-1, config.parsePlain(new File(tmp.getRoot(), "none").getPath(), err));
		assertTrue(err.length() > 0);
	}

	@Test
	public void parseYamlSortsEntriesByType() throws Exception {
		DefaultConfig config = new DefaultConfig() {
			@Override
			protected int parseEntry (String key, Object value) {
				return key.equals("claimed") ? 0 : -1;
			}
		};
		StringBuilder err = new StringBuilder();
		String yaml = "---\nname: Foo\nage: 26\narray: [ foo, bar ]\n"
				+ "---\nhash: { sex: m }\nlist:\n - baz\nname: Bar\nclaimed: x\n";
		// Documents are read in order, so the later name Bar replaces Foo. Scalars go to
		// properties as strings, 26 becoming "26", sequences to listProperties and mappings to
		// mapProperties. claimed is kept out, so properties holds only name and age.
		assertEquals(0, config.parseYaml(file(yaml), err));
		assertEquals("Bar", config.properties.get("name"));
		assertEquals("26", config.properties.get("age"));
		assertEquals(2, config.properties.size());
		assertEquals(Arrays.asList("foo", "bar"), config.listProperties.get("array"));
		assertEquals(Arrays.asList("baz"), config.listProperties.get("list"));
		assertEquals("m", config.mapProperties.get("hash").get("sex"));
		assertEquals(-1, config.parseYaml(new File(tmp.getRoot(), "none").getPath(), err));
		assertTrue(err.length() > 0);
	}
}
