/*
 * EXPIRATION element; the no-argument form merges by the "expiration" key.
 */
package com.alritro.common.data;

public class Expiration extends DataElement {

	public Expiration() {
		this.by = "expiration";
		this.type = DataType.EXPIRATION;
	}

	public Expiration(String expiration) {
		super(expiration);
		this.type = DataType.EXPIRATION;
	}
}
