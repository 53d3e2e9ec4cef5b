/*
 * Element kinds, each with a one-letter code matching DataElement's line prefixes. serialize maps
 * a kind to its letter and deserialize maps back ignoring case, so "r" gives RECORD; any other
 * string gives UNKNOWN, which serializes as "U".
 */
package com.alritro.common.data;

public enum DataType {
	IMPRESSION,
	RECORD,
	DETAIL,
	LEAD,
	AGGREGATE,
	EXPIRATION,
	RECORD_STATS,
	VOLDEMORT_RECORD,
	HOTEL,
	UNKNOWN;

	public String serialize() {
		if (this == IMPRESSION)
			return "I";
		if (this == RECORD)
			return "R";
		if (this == DETAIL)
			return "D";
		if (this == LEAD)
			return "L";
		if (this == AGGREGATE)
			return "A";
		if (this == EXPIRATION)
			return "E";
		if (this == RECORD_STATS)
			return "S";
		if (this == VOLDEMORT_RECORD)
			return "V";
		if (this == HOTEL)
			return "H";
		return "U";
	}

	/**
	 * A null string throws NullPointerException.
	 */
	public static DataType deserialize(String str) {
		if (str.toUpperCase().equals("I"))
			return IMPRESSION;
		if (str.toUpperCase().equals("R"))
			return RECORD;
		if (str.toUpperCase().equals("D"))
			return DETAIL;
		if (str.toUpperCase().equals("L"))
			return LEAD;
		if (str.toUpperCase().equals("A"))
			return AGGREGATE;
		if (str.toUpperCase().equals("E"))
			return EXPIRATION;
		if (str.toUpperCase().equals("S"))
			return RECORD_STATS;
		if (str.toUpperCase().equals("V"))
			return VOLDEMORT_RECORD;
		if (str.toUpperCase().equals("H"))
			return HOTEL;
		return UNKNOWN;
	}
}
