/*
 * LEAD element; the no-argument form merges by "lead".
 */
package com.alritro.common.data;

public class Lead extends DataElement {

	public Lead() {
		this.by = "lead";
		this.type = DataType.LEAD;
	}

	public Lead(String lead) {
		super(lead);
		this.type = DataType.LEAD;
	}
}
