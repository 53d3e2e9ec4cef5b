/*
 * Tests that Aggregate merges the keys of the data fed to it into one map and counts only the
 * types it was told to count by.
 */
package com.alritro.common.data;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Test;

public class AggregateTest {

	@Test
	public void processKeepsKeysOfInterestAndCountsBy() throws Exception {
		HashMap<DataType,HashSet<String>> interest = new HashMap<DataType,HashSet<String>>();
		interest.put(DataType.RECORD, new HashSet<String>(Arrays.asList("price")));
		// Records keep only price, per the interest map, and only impressions are counted. With
		// one record and one impression, counter therefore ends at 1 and make is dropped.
		Aggregate aggregate = new Aggregate(interest, new HashSet<DataType>(Arrays.asList(DataType.IMPRESSION)));
		aggregate.process(DataElement.factory("R\tid:5|\t|price:10|\t|make:vw"));
		aggregate.process(DataElement.factory("I\tid:9|\t|records:5|\t|uri:/s"));
		HashMap<Integer,Integer> positions = new HashMap<Integer,Integer>();
		positions.put(3, 7);
		positions.put(5, 1);
		aggregate.processPositions(positions);
		aggregate.processDetailClicks(4);

		HashMap<String,String> expected = new HashMap<String,String>();
		expected.put("price", "10");
		expected.put("records", "5");
		expected.put("uri", "/s");
		// Positions are stored as a JSON object whose keys and values are both strings.
		expected.put("positions", "{\"3\":\"7\",\"5\":\"1\"}");
		expected.put("detail_clicks", "4");
		assertEquals(expected, aggregate.elements);
		assertEquals(1, (int)aggregate.counter);
	}

	@Test
	public void withoutCountByEveryElementCounts() throws Exception {
		Aggregate aggregate = new Aggregate();
		aggregate.process(DataElement.factory("R\tid:5|\t|price:10"));
		// The second argument names a key to leave out, so uri is absent. id reads 9, from the
		// later impression rather than the record's 5, and with no count-by types both elements
		// count, giving 2.
		aggregate.process(new Impression("I\tid:9|\t|uri:/s"), "uri");
		assertEquals(2, (int)aggregate.counter);
		assertEquals("10", aggregate.get("price"));
		assertEquals("9", aggregate.get("id"));
		assertFalse(aggregate.contains("uri"));
	}
}
