/*
 * Writes text to a file named by a Hadoop filesystem URI through WriterIF. open creates the file,
 * write and writeLine send bytes to it, and close flushes and then releases the stream and the
 * filesystem.
 */
package com.alritro.common.io;

import java.net.URI;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataOutputStream;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

public class HDFSWriter extends Writer
	implements WriterIF
{

	FileSystem fs = null;
	FSDataOutputStream writer = null;

	protected static final byte[] ENDL = new byte[] { '\n' };

	public HDFSWriter () {
		super();
	}

	public void open (String file)
		throws Exception
	{
		try {
			Configuration conf = new Configuration();
			// The URI scheme of the name picks the filesystem, and create makes the file at that
			// path.
			fs = FileSystem.get(URI.create(file), conf);
			writer = fs.create(new Path(file));
		}
		catch (Exception ex) {
			logException(ex);
			if (fs != null) {
				fs.close();
			}
			// After a failed open both handles are null, so write logs an error and returns
			// instead of writing.
			fs = null;
			writer = null;
		}
	}

	public void close ()
		throws Exception
	{
		try {
			writer.flush();
			writer.close();
		}
		catch (Exception ex) {
			logException(ex);
			if (writer != null) {
				writer.close();
			}
			if (fs != null) {
				fs.close();
			}
		}
		fs = null;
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
			// Bytes use the platform default charset, and each call is flushed at once.
			writer.write(line.getBytes());
			writer.flush();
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
			if(	line.length()==0 || line.charAt(line.length()-1) != '\n' ) {
				writer.write(ENDL);
			}
		}
		catch (Exception ex) {
			logException(ex);
		}
	}

}
