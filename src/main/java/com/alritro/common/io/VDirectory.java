package com.alritro.common.io;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

/**
 * Works on a directory of a Hadoop file system. Methods report errors by appending to err and
 * returning -1 instead of throwing.
 */
public class VDirectory {

	String dname = null;

	public VDirectory (String dn) {
		super();
		dname = dn;
	}

	public int create (StringBuilder err)
	{
		Configuration conf = new Configuration();
		return create(conf, err);
	}

	/**
	 * Returns 0 if something already exists at the path, 1 when the directory was created, and -1
	 * on failure.
	 */
	public int create (Configuration conf, StringBuilder err)
	{
		int rc = 0;
		try {
			FileSystem fs = FileSystem.get(URI.create(dname), conf);
			Path dst = new Path(dname);
			if(fs.exists(dst)) {
				return 0;
			}
			boolean brc = fs.mkdirs(dst);
			if(!brc) {
				err.append("failed to create ").append(dname);
				rc = -1;
			}
			else {
				rc = 1;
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
	 * Delete directory.
	 * @param err
	 * @return
	 */
	public int delete (StringBuilder err)
	{
		Configuration conf = new Configuration();
		return delete(conf, err);
	}

	/**
	 * Delete directory.
	 * @param err
	 * @return
	 */
	public int delete (Configuration conf, StringBuilder err)
	{
		// Returns 0 if nothing exists at the path, 1 when it was deleted, and -1 on failure.
		int rc = 0;
		try {
			FileSystem fs = FileSystem.get(URI.create(dname), conf);
			Path dst = new Path(dname);
			if(!fs.exists(dst)) {
				return 0;
			}
			// true makes the delete recursive, so everything below the directory goes too.
			boolean dRc = fs.delete(dst, true);
			if(!dRc) {
				err.append("failed to delete ").append(dname);
				rc = -1;
			}
			else {
				rc = 1;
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
	 * Traverse directory content.
	 * @param ff - VFilenameFilter to identify valid target file or directory.
	 * @param dc - VDirectoryCallBack; callback class to process each file or directory.
	 * @return
	 */
	public int traverseContent (VFilenameFilter ff,
			VDirectoryCallback dc, StringBuilder err)
	{
		Configuration conf = new Configuration();
		return traverseContent(conf, ff, dc, err);
	}

	/**
	 * Traverse directory content.
	 * @param ff - VFilenameFilter to identify valid target file or directory.
	 * @param dc - VDirectoryCallBack; callback class to process each file or directory.
	 * @return
	 */
	public int traverseContent (Configuration conf, VFilenameFilter ff,
			VDirectoryCallback dc, StringBuilder err)
	{
		// Counts the accepted entries that the callback processed. If the callback returns 0, the
		// walk stops and returns the count so far; -1 aborts with -1. Example: three accepted
		// entries with callback results 1, 1, 0 give 2.
		int rc = 0;
		try {
			FileSystem ifs = FileSystem.get(URI.create(dname), conf);
			FileStatus[] fsa = ifs.listStatus(new Path(dname));
			// A null listing counts as zero entries.
			if(fsa == null) {
				return rc;
			}
			for(int i=0; i<fsa.length; i++) {
				Path p = fsa[i].getPath();
				boolean ffRc = true;
				// A null filter accepts every entry. A null callback counts each accepted entry as
				// processed.
				if(ff != null) {
					ffRc = ff.accept(p.toString(), p.getName(), fsa[i].isDir());
				}
				if(ffRc) {
					int dcRc = 1;
					if(dc != null) {
						dcRc = dc.process(conf, ifs, p.toString(), p.getName(), fsa[i].isDir(), err);
					}
					if(dcRc == -1) {
						rc = -1;
						return rc;
					}
					else if(dcRc == 0) {
						return rc;
					}
					rc++;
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

	public int mergeContentToFile (String fname, VFilenameFilter ff, StringBuilder err)
	{
		Configuration conf = new Configuration();
		return mergeContentToFile(conf, fname, ff, err);
	}

	public int mergeContentToFile (Configuration conf, String dstname, VFilenameFilter ff, StringBuilder err)
	{
		VFileAppenderDC dc = new VFileAppenderDC();
		int rc = dc.create(conf, dstname, err);
		// The traversal runs only when create returns 0; otherwise its code is returned. The
		// appender is closed either way.
		if(rc == 0) {
			// Only files are merged; directories are skipped even when ff accepts them.
			VFilesOnlyFF wff = new VFilesOnlyFF(ff);
			rc = traverseContent(conf, wff, dc, err);
		}
		dc.close();
		return rc;
	}

	/**
	 * Copy content files to given destination directory.
	 * @param dstName - string, destination directory name.
	 * @param ff - VFilenameFilter, optional; if not null, only selected files are copied.
	 * @param err
	 * @return - if >0, number of file copied; 0 if no files found to be copied; -1 on error.
	 */
	public int copyContentToDir (String dstName, VFilenameFilter ff, StringBuilder err)
	{
		Configuration conf = new Configuration();
		return copyContentToDir(conf, dstName, ff, err);
	}

	/**
	 * Copy content files to given destination directory.
	 * @param dstName - string, destination directory name.
	 * @param ff - VFilenameFilter, optional; if not null, only selected files are copied.
	 * @param err
	 * @return - if >0, number of file copied; 0 if no files found to be copied; -1 on error.
	 */
	public int copyContentToDir (Configuration conf, String dstName, VFilenameFilter ff, StringBuilder err)
	{
		// Directories are never copied; only files that also pass ff are.
		VFilesOnlyFF wff = new VFilesOnlyFF(ff);
		return traverseContent(conf, wff, new VDirectoryAppenderDC(dstName), err);
	}

	/**
	 * @param args
	 */
	public static void main (String[] args)
	{
		// args[0] is merge or copy. -i names the source directory and -o the target. If either is
		// missing, the program returns without output.
		String command = args[0];
		String inName = null, outName = null;
		int rc = 0, i;

		for(i=1; i<args.length; i++) {
			if(args[i].equals("-i")) {
				inName = args[++i];
			}
			else if(args[i].equals("-o")) {
				outName = args[++i];
			}
		}

		if((inName == null) || (outName == null)) {
			return;
		}

		StringBuilder err = new StringBuilder();
		VDirectory d = new VDirectory(inName);
		if(command.equals("merge")) {
			rc = d.mergeContentToFile(outName, null, err);
		}
		else if(command.equals("copy")) {
			rc = d.copyContentToDir(outName, null, err);
		}
		else {
			System.err.println("unknown command: " + command);
			System.exit(-1);
		}

		System.out.println("directory content merged: " + rc);
	}

}
