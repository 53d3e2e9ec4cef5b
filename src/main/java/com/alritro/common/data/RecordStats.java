/*
 * RECORD_STATS element; the no-argument form merges by "record_stats".
 */
package com.alritro.common.data;

public class RecordStats extends DataElement {

	public RecordStats() {
		this.by = "record_stats";
		this.type = DataType.RECORD_STATS;
	}

	public RecordStats(String stats) {
		super(stats);
		this.type = DataType.RECORD_STATS;
	}
}
