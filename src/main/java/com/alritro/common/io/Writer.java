/*
 * Gives every subclass a log4j logger named after its runtime class rather than Writer, and sends
 * exceptions to the shared error log.
 */
package com.alritro.common.io;

import com.alritro.common.util.GenericUtil;

import org.apache.log4j.Logger;

/**
 * Base of the line writers: the logger of the concrete class and exception logging.
 */
public abstract class Writer {

	protected final Logger logger = Logger.getLogger(this.getClass());

	public Writer () {
		super();
	}

	protected void logException (Exception ex)
	{
		GenericUtil.logException(ex);
	}

}
