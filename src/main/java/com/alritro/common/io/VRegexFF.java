/*
 * Accepts entries whose full path matches a regular expression, then defers to an optional wrapped
 * filter.
 */
package com.alritro.common.io;

public class VRegexFF extends VFilenameFilter {

	String pattern;
	protected VFilenameFilter wrappedFF;

	public VRegexFF (String ptrn) {
		super();
		pattern = ptrn;
	}

	public VRegexFF (String ptrn, VFilenameFilter wff) {
		super();
		pattern = ptrn;
		wrappedFF = wff;
	}

	/**
	 * @return true to accept, false to reject.
	 */
	@Override
	public boolean accept (String epath, String ename, boolean isdir)
	{
		// A null pattern skips this test, and matches requires the whole path, not just a part of
		// it, to match.
		if(pattern != null && !epath.matches(pattern)) {
			return false;
		}
		if(wrappedFF != null) {
			return wrappedFF.accept(epath, ename, isdir);
		}
		return true;
	}

}
