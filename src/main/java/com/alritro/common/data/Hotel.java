/*
 * HOTEL element, built empty or parsed from a line.
 */
package com.alritro.common.data;

public class Hotel extends DataElement {

	public Hotel() {
		this.by = "expiration";
		this.type = DataType.HOTEL;
	}

	public Hotel(String hotel) {
		super(hotel);
		this.type = DataType.HOTEL;
	}
}
