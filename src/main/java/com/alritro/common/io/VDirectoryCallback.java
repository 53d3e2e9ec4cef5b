package com.alritro.common.io;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;

/**
 * Base callback that subclasses override. This default returns 0, which stops a traversal at the
 * first accepted entry.
 */
public class VDirectoryCallback {

	/**
	 * @param epath - node path to process.
	 * @param ename - node name to process.
	 * @return 1 on success; -1 on error; 0 to stop without error.
	 */
	public int process (Configuration conf, FileSystem ifs, String epath, String ename, boolean isdir, StringBuilder err)
	{
		return 0;
	}

}
