package com.alritro.common.io;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WriterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * writes before open, then opens name and writes lines with and without their newline.
	 * @return the messages logged by the writer's class
	 */
	List<String> writeLines (WriterIF writer, String name) throws Exception
	{
		final List<String> logged = new ArrayList<String>();
		// The appender joins the logger named by the writer's class, the same one Writer builds
		// from getClass, so it hears only that writer's messages.
		Logger.getLogger(writer.getClass()).addAppender(new AppenderSkeleton() {
			protected void append (LoggingEvent event) { logged.add(event.getLevel() + " " + event.getMessage()); }
			public void close () {}
			public boolean requiresLayout () { return false; }
		});
		// Written before open, so it must be lost and logged as an error.
		writer.write("lost");
		writer.open(name);
		writer.write("a");
		writer.writeLine("b");
		// c\n already ends in a newline, so none is added; the empty line still gets one, giving
		// the closing \n\n.
		writer.writeLine("c\n");
		writer.writeLine("");
		writer.close();
		return logged;
	}

	@Test
	public void localWriterWritesLines() throws Exception {
		File file = new File(tmp.getRoot(), "local.txt");
		List<String> logged = writeLines(new LocalWriter(), file.getPath());
		assertEquals("ab\nc\n\n", new String(Files.readAllBytes(file.toPath())));
		assertEquals("[ERROR File handler not initialized.]", logged.toString());
	}

	@Test
	public void hdfsWriterWritesLinesOnTheLocalFileSystem() throws Exception {
		File plain = new File(tmp.getRoot(), "plain.txt");
		File uri = new File(tmp.getRoot(), "uri.txt");
		writeLines(new HDFSWriter(), plain.getPath());
		List<String> logged = writeLines(new HDFSWriter(), "file://" + uri.getPath());
		assertEquals("ab\nc\n\n", new String(Files.readAllBytes(plain.toPath())));
		assertEquals("ab\nc\n\n", new String(Files.readAllBytes(uri.toPath())));
		// Only checks that the error is among the logged messages, leaving room for any other
		// messages from this writer.
		assertTrue(logged.contains("ERROR File handler not initialized."));
	}
}
