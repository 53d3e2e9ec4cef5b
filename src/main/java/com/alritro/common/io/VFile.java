/*
 * Static helpers that rename Hadoop filesystem entries, either one path or every filtered child of
 * a directory into another directory. Failure is reported as -1, with text appended to err.
 */
package com.alritro.common.io;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

public class VFile {

	/**
	 * Rename file.
	 * @return 0 on success; -1 on error, with the message appended to err.
	 */
	public static int rename (Configuration conf, String src, String dst, StringBuilder err)
	{
		int rc = 0;
		try {
			// The source URI selects the filesystem that performs the rename.
			FileSystem fs = FileSystem.get(URI.create(src), conf);
			boolean brc = fs.rename(new Path(src), new Path(dst));
			if(brc) {
				rc = 0;
			}
			else {
				err.append("failed to rename(").append(src).append(",").append(dst).append(")");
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

	/**
	 * Rename a set of files.
	 * @param conf - configuration
	 * @param srcDir
	 * @param ff - filename filter, optional.
	 * @param dstDir
	 * @param err - StringBuilder, for error message.
	 * @return
	 */
	public static int rename (Configuration conf, String srcDir, VFilenameFilter ff, String dstDir,
			StringBuilder err)
	{
		int rc = 0;
		try {
			FileSystem fs = FileSystem.get(URI.create(srcDir), conf);
			// Only direct children are listed, and a null listing returns 0 without renaming
			// anything.
			FileStatus[] fsa = fs.listStatus(new Path(srcDir));
			if(fsa == null) {
				return rc;
			}
			for(int i=0; i<fsa.length; i++) {
				Path p = fsa[i].getPath();
				// With no filter, every child, including subdirectories, is moved.
				boolean ffRc = true;
				if(ff != null) {
					ffRc = ff.accept(p.toString(), p.getName(), fsa[i].isDir());
				}
				if(ffRc) {
					// Each entry keeps its own name under dstDir, e.g. a/x.txt moves to b/x.txt.
					Path dp = new Path(dstDir, p.getName());
					boolean rnRc = fs.rename(p, dp);
					if(!rnRc) {
						err.append("failed to rename(").append(p.toString())
							.append(", ").append(dp.toString()).append(")");
						// The first failed rename stops the loop and entries already moved stay
						// moved, so 0 means every accepted entry was moved.
						return -1;
					}
				}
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
