/*
 * DETAIL element; the no-argument form merges by the "detail" key.
 */
package com.alritro.common.data;

public class Detail extends DataElement {

	public Detail() {
		this.by = "detail";
		this.type = DataType.DETAIL;
	}

	public Detail(String detail) {
		super(detail);
		this.type = DataType.DETAIL;
	}
}
