/*
 * FULL writes elements, ids and counter; BASIC omits counter; ELEMENTS_ONLY omits both.
 */
package com.alritro.common.data;

public enum SerializationType {
	FULL,
	BASIC,
	ELEMENTS_ONLY;
}
