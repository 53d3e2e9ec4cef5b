/*
 * Tests how an impression reads its record ids and where getStartIndex finds the index of its
 * first result.
 */
package com.alritro.common.data;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class ImpressionTest {

	@Test
	public void recordsAreReadAndBadEntriesSkipped() throws Exception {
		DataElement impression = DataElement.factory("I\trecords:1,2,x,3|\t|uri:/s");
		// x is not a number and is skipped without failing the parse, leaving 1, 2 and 3 in order.
		assertEquals(Arrays.asList(1L, 2L, 3L), impression.records);
	}

	@Test
	public void startIndexComesFromItsFieldOrTheUri() {
		// A start_index field wins over the uri. Otherwise the query parameter is read whether it
		// comes first or after other parameters.
		assertEquals(7, (int)Impression.getStartIndex(new Impression("I\tstart_index:7|\t|uri:/s?start_index=20")));
		assertEquals(20, (int)Impression.getStartIndex(new Impression("I\turi:/s?start_index=20&n=5")));
		assertEquals(30, (int)Impression.getStartIndex(new Impression("I\turi:/s?n=5&start_index=30")));
	}

	@Test
	public void startIndexFallsBackToZero() {
		// a start_index that won't parse does not fall back to the uri
		assertEquals(0, (int)Impression.getStartIndex(new Impression("I\tstart_index:x|\t|uri:/s?start_index=20")));
		assertEquals(0, (int)Impression.getStartIndex(new Impression("I\turi:/s?start_index=")));
		assertEquals(0, (int)Impression.getStartIndex(new Impression("I\turi:/s?start_index=ab&n=1")));
		assertEquals(0, (int)Impression.getStartIndex(new Impression("I\turi:/s")));
		// A Record gives 0 even with a start_index field, so only impressions are read.
		assertEquals(0, (int)Impression.getStartIndex(new Record("R\tstart_index:7")));
	}
}
