package com.alritro.common.io;

/**
 * Rejects directories before consulting the wrapped filter. With no wrapped filter, every file is
 * accepted.
 */
public class VFilesOnlyFF extends VFilenameFilter {

	protected VFilenameFilter wrappedFF;

	public VFilesOnlyFF (VFilenameFilter wff) {
		super();
		wrappedFF = wff;
	}

	/**
	 * Accept or reject given file or directory.
	 * @param epath - node path to process.
	 * @param ename - node name to process.
	 * @return true to accept, false to reject.
	 */
	@Override
	public boolean accept (String epath, String ename, boolean isdir)
	{
		if(isdir) {
			return false;
		}
		if(wrappedFF != null) {
			return wrappedFF.accept(epath, ename, isdir);
		}
		return true;
	}

}
