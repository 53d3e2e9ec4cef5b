/*
 * Writes text to a local file through a buffered character stream, using the same open, write,
 * writeLine and close sequence as WriterIF.
 */
package com.alritro.common.io;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class LocalWriter extends Writer
	implements WriterIF
{

	BufferedWriter writer = null;

	public LocalWriter () {
		super();
	}

	public void open (String file)
		throws Exception
	{
		try {
			writer = new BufferedWriter(new FileWriter(file));
		}
		catch (Exception ex) {
			// A failed open is logged, not rethrown, and writer is not assigned, so after a failed
			// first open later writes only log an error.
			logException(ex);
			if (writer != null) {
				writer.close();
			}
		}
	}

	public void close ()
		throws Exception
	{
		try {
			if (writer != null) {
				writer.flush();
				writer.close();
			}
		}
		catch (Exception ex) {
			logException(ex);
		}
		writer = null;
	}

	public void write (String line)
		throws Exception
	{
		if(writer == null) {
			logger.error("File handler not initialized.");
			return;
		}

		try {
			// Nothing is flushed here, so text may stay buffered until close flushes it.
			writer.write(line);
		}
		catch (Exception ex) {
			logException(ex);
		}
	}

	/**
	 * Writes the line, appending a newline unless it already ends with one.
	 */
	public void writeLine (String line)
		throws Exception
	{
		write(line);
		try {
			// newLine writes the platform line separator.
			if(	line.length()==0 || line.charAt(line.length()-1) != '\n' ) {
				writer.newLine();
			}
		}
		catch (Exception ex) {
			logException(ex);
		}
	}

}
