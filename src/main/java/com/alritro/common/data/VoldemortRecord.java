/*
 * VOLDEMORT_RECORD element whose constructors add a "timestamp" element from
 * GenericUtil.getTimestamp(); in the parsing constructor this runs after parse, so it replaces any
 * timestamp from the line.
 */
package com.alritro.common.data;

import com.alritro.common.util.GenericUtil;

public class VoldemortRecord extends DataElement {

	public VoldemortRecord() {
		this.by = "voldemort_record";
		this.type = DataType.VOLDEMORT_RECORD;
		//Add a default current timestamp
		this.elements.put("timestamp", Long.toString(GenericUtil.getTimestamp()));
	}

	public VoldemortRecord(String voldemortRecord) {
		super(voldemortRecord);
		this.type = DataType.VOLDEMORT_RECORD;
		//Add a default current timestamp
		this.elements.put("timestamp", Long.toString(GenericUtil.getTimestamp()));
	}

}
