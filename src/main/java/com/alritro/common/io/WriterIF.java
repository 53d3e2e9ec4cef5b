/*
 * Common calls for line writers: open a target, write text, then close it.
 */
package com.alritro.common.io;

public interface WriterIF {

	public void open (String file)
		throws Exception;

	public void close ()
		throws Exception;

	public void write (String line)
		throws Exception;

	public void writeLine (String line)
		throws Exception;
}
