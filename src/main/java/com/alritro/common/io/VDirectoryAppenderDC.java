/*
 * Copies the files handed over by a directory traversal, one per process call, into one
 * destination directory, keeping each entry's name. The destination file system is picked by the
 * scheme of dstDir and looked up again on every call. A failed copy or any exception is written
 * into err and turns the result into -1.
 */
package com.alritro.common.io;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.FileUtil;
import org.apache.hadoop.fs.Path;

/**
 * Callback that copies each file handed to it into the destination directory under its own name,
 * replacing a file of that name.
 */
public class VDirectoryAppenderDC extends VDirectoryCallback {

	/**
	 * Path or URI of the destination directory; a path without a scheme resolves against the
	 * Configuration's default file system.
	 */
	String dstDir = null;

	public VDirectoryAppenderDC (String dd) {
		super();
		dstDir = dd;
	}

	/**
	 * @return 1 once the file is copied; -1 on error.
	 */
	@Override
	public int process (Configuration conf, FileSystem ifs, String epath, String ename, boolean isdir, StringBuilder err)
	{
		int rc = 1;
		try {
			FileSystem ofs = FileSystem.get(URI.create(dstDir), conf);
			Path dp = new Path(dstDir, ename);
			// false keeps the source in place; copy reports a refused copy by returning false
			// rather than throwing, so both ways of failing end in -1.
			if(!FileUtil.copy(ifs, new Path(epath), ofs, dp, false, conf)) {
				err.append("failed to copy(").append(epath).append(", ").append(dp.toString()).append(")");
				rc = -1;
			}
		}
		catch (Exception ex) {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			err.append(sw.toString());
			rc = -1;
		}
		return rc;
	}

}
