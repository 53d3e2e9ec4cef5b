/*
 * Concatenates files into one output stream that is shared across calls. create opens the target
 * on the file system named by its URI, and each process call streams one source file's bytes onto
 * the end of it. close then flushes and releases it. The order in which a traversal hands over the
 * files is the order of their bytes in the output.
 */
package com.alritro.common.io;

import com.alritro.common.util.GenericUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FSDataOutputStream;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IOUtils;

/**
 * Callback that appends the bytes of each file handed to it to one output file. Call create
 * before the traversal and close after it.
 */
public class VFileAppenderDC extends VDirectoryCallback {

	/**
	 * Opened by create and reset by close; every process call in between writes to this same
	 * stream.
	 */
	FSDataOutputStream out = null;

	/**
	 * Opens dstname for writing on the file system of its URI, replacing an existing file.
	 * @return 0 on success; -1 on error.
	 */
	public int create (Configuration conf, String dstname, StringBuilder err)
	{
		int rc = 0;
		try {
			FileSystem ofs = FileSystem.get(URI.create(dstname), conf);
			out = ofs.create(new Path(dstname));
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
	 * @return 1 once the file is appended; -1 on error.
	 */
	@Override
	public int process (Configuration conf, FileSystem ifs, String epath, String ename, boolean isdir, StringBuilder err)
	{
		int rc = 1;
		FSDataInputStream in = null;
		try {
			in = ifs.open(new Path(epath));
			// false leaves both streams open, so out stays usable for the next file; only in is
			// closed, in the finally block, which also runs when open or the copy throws.
			IOUtils.copyBytes(in, out, conf, false);
		}
		catch (Exception ex) {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			err.append(sw.toString());
			rc = -1;
		}
		finally {
			IOUtils.closeStream(in);
		}
		return rc;
	}

	public void close ()
	{
		try {
			if(out != null) {
				out.close();
			}
		}
		catch (Exception ex) {
			GenericUtil.logException(ex);
		}
		// Cleared even when close threw, so a second close finds null and does nothing.
		out = null;
	}

}
