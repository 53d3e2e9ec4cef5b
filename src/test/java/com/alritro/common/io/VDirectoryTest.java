/*
 * Tests VDirectory on a temporary local tree: the merge and copy programs, create and delete,
 * traversal with filters and callbacks, and VFile.rename. The fixture holds three files and a
 * directory named sub.txt. Filters that match on names alone therefore also see the directory,
 * while VFilesOnlyFF leaves it out.
 */
package com.alritro.common.io;

import static org.junit.Assert.*;

import com.alritro.common.Programs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VDirectoryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File in;
	/**
	 * Shared by all calls in a test, so finding it empty at the end proves that no earlier step
	 * reported an error.
	 */
	StringBuilder err = new StringBuilder();

	/**
	 * in holds a.txt, b.log, d.txt and the directory sub.txt.
	 */
	@Before
	public void fill () throws Exception {
		in = tmp.newFolder("in");
		write(new File(in, "a.txt"), "a\n");
		write(new File(in, "b.log"), "b\n");
		write(new File(in, "d.txt"), "d\n");
		write(new File(in, "sub.txt/c.txt"), "c\n");
	}

	static void write (File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}

	static String read (File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	/**
	 * @return the names of the visible files in dir, sorted
	 */
	static List<String> names (File dir) {
		List<String> names = new ArrayList<String>();
		// Names starting with '.' are skipped, since a local Hadoop file system may leave hidden
		// checksum files next to what it writes.
		for (String name : dir.list()) {
			if (!name.startsWith("."))
				names.add(name);
		}
		Collections.sort(names);
		return names;
	}

	@Test
	public void mergeProgramAppendsTheFiles() throws Exception {
		final String out = new File(tmp.getRoot(), "all.txt").getPath();
		String printed = Programs.output(() -> VDirectory.main(new String[] { "merge", "-i", in.getPath(), "-o", out }));
		// Three files are merged; the directory sub.txt and the c.txt inside it are not.
		assertEquals("directory content merged: 3\n", printed);
		char[] merged = read(new File(out)).toCharArray();
		// Sorting the characters removes any dependence on the order in which the traversal lists
		// the files.
		Arrays.sort(merged);
		assertEquals("\n\n\nabd", new String(merged));
	}

	@Test
	public void copyProgramCopiesTheFiles() throws Exception {
		final File out = new File(tmp.getRoot(), "out");
		String printed = Programs.output(() -> VDirectory.main(new String[] { "copy", "-i", in.getPath(), "-o", "file://" + out.getPath() }));
		assertEquals("directory content merged: 3\n", printed);
		assertEquals("[a.txt, b.log, d.txt]", names(out).toString());
		assertEquals("b\n", read(new File(out, "b.log")));
	}

	@Test
	public void createAndDelete() throws Exception {
		VDirectory d = new VDirectory(new File(tmp.getRoot(), "new/deep").getPath());
		assertEquals(1, d.create(err));
		// 1 means created and 0 that it already existed; delete answers the same way. Creating
		// below a plain file gives -1 and a message in err.
		assertEquals(0, d.create(err));
		assertEquals(1, d.delete(err));
		assertEquals(0, d.delete(err));
		assertEquals("", err.toString());
		assertEquals(-1, new VDirectory(new File(in, "a.txt/x").getPath()).create(err));
		assertTrue(err.length() > 0);
	}

	/**
	 * hands back the results it was made with, one a call, and keeps the names it was handed.
	 */
	static class Answers extends VDirectoryCallback {
		int[] answers;
		List<String> seen = new ArrayList<String>();

		Answers (int... answers) {
			this.answers = answers;
		}

		@Override
		public int process (Configuration conf, FileSystem ifs, String epath, String ename, boolean isdir, StringBuilder err) {
			seen.add(ename);
			// Answers are used in call order; one call more than there are answers would throw out
			// of range.
			return answers[seen.size() - 1];
		}
	}

	@Test
	public void traverseVisitsTheAcceptedEntries() throws Exception {
		VDirectory d = new VDirectory(in.getPath());
		Answers dc = new Answers(1, 1, 1, 1);
		// The name regex together with files-only lets a.txt and d.txt through: sub.txt is a
		// directory and b.log fails the pattern. The result counts the entries handed on, 2.
		assertEquals(2, d.traverseContent(new VRegexFF(".*\\.txt", new VFilesOnlyFF(null)), dc, err));
		Collections.sort(dc.seen);
		assertEquals("[a.txt, d.txt]", dc.seen.toString());
		// A null callback still counts entries: 3 files, or 4 entries with no filter at all.
		assertEquals(3, d.traverseContent(new VFilesOnlyFF(null), null, err));
		assertEquals(4, d.traverseContent(null, null, err));
		// A plain VFilenameFilter lets no entry through here, giving 0.
		assertEquals(0, d.traverseContent(new VFilenameFilter(), new Answers(1), err));
	}

	@Test
	public void traverseStopsWhenTheCallbackSays() throws Exception {
		VDirectory d = new VDirectory(in.getPath());
		// A callback answer of 0 stops the walk and the result keeps the count before it, 1. An
		// answer of -1 stops it and is returned as is. The base VDirectoryCallback yields 0, and a
		// missing directory gives -1.
		assertEquals(1, d.traverseContent(null, new Answers(1, 0, 1, 1), err));
		assertEquals(-1, d.traverseContent(null, new Answers(1, -1, 1, 1), err));
		assertEquals(0, d.traverseContent(null, new VDirectoryCallback(), err));
		assertEquals(-1, new VDirectory(new File(tmp.getRoot(), "none").getPath()).traverseContent(null, null, err));
	}

	@Test
	public void mergeAndCopyTakeAFilter() throws Exception {
		VDirectory d = new VDirectory(in.getPath());
		File merged = new File(tmp.getRoot(), "merged.log");
		// The merge reports 1, the one .log file it appended, and the copy reports its 2 .txt
		// files.
		assertEquals(1, d.mergeContentToFile(merged.getPath(), new VRegexFF(".*\\.log"), err));
		assertEquals("b\n", read(merged));
		File out = new File(tmp.getRoot(), "out");
		assertEquals(2, d.copyContentToDir(out.getPath(), new VRegexFF(".*\\.txt"), err));
		assertEquals("[a.txt, d.txt]", names(out).toString());
		assertEquals("", err.toString());
		assertEquals(-1, d.mergeContentToFile(new File(in, "a.txt/x").getPath(), null, err));
		assertTrue(err.length() > 0);
	}

	@Test
	public void renameMovesAFileOrTheFilteredEntries() throws Exception {
		Configuration conf = new Configuration();
		File out = tmp.newFolder("out");
		assertEquals(0, VFile.rename(conf, new File(in, "b.log").getPath(), new File(out, "b.txt").getPath(), err));
		assertEquals("b\n", read(new File(out, "b.txt")));
		assertEquals(0, VFile.rename(conf, in.getPath(), new VRegexFF(".*/[ad]\\.txt"), out.getPath(), err));
		assertEquals("[a.txt, b.txt, d.txt]", names(out).toString());
		assertEquals("[sub.txt]", names(in).toString());
		assertEquals("", err.toString());
		// Here 0 means success rather than a count, and a missing source gives -1 with a message.
		assertEquals(-1, VFile.rename(conf, new File(in, "none").getPath(), new File(out, "x").getPath(), err));
		assertTrue(err.length() > 0);
	}
}
