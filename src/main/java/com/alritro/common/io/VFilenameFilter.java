package com.alritro.common.io;

/**
 * Base filter. This default rejects every entry, so subclasses override accept.
 */
public class VFilenameFilter {

	/**
	 * Accept or reject given file or directory.
	 * @param fpath - node path to process.
	 * @param fname - node name to process.
	 * @return true to accept, false to reject.
	 */
	public boolean accept (String fpath, String fname, boolean isDir)
	{
		return false;
	}

}
