package com.alritro.common.util;

/**
 * SimpleWrapper is simply a wrapper of other class instance,
 * to pass object around, e.g. as function argument
 *
 */
public class SimpleWrapper<T> {

	/**
	 * Public and mutable, so a callee can set data for the caller to read back.
	 */
	public T data;

	public SimpleWrapper () {
		super();
	}

	public SimpleWrapper (T in) {
		super();
		data = in;
	}
}
