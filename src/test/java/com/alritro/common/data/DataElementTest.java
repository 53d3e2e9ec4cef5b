/*
 * Tests the line format of DataElement: a type tag and a tab, then key:value pairs joined by |\t|.
 * factory reads a line into the subclass for its tag. serialize writes it back in several modes,
 * alongside a gzip form and line-break encoding.
 */
package com.alritro.common.data;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

public class DataElementTest {

	@Test
	public void factoryGivesEachTagItsClass() throws Exception {
		// The note value a:b checks that only the first colon splits a key from its value.
		String[] tags = { "I", "R", "D", "L", "E", "A", "S", "V", "H" };
		Class<?>[] classes = { Impression.class, Record.class, Detail.class, Lead.class, Expiration.class,
				Aggregate.class, RecordStats.class, VoldemortRecord.class, Hotel.class };
		for (int i = 0; i < tags.length; i++) {
			DataElement element = DataElement.factory(tags[i] + "\tk:v|\t|note:a:b");
			assertEquals(classes[i], element.getClass());
			assertEquals(DataType.deserialize(tags[i]), element.type);
			assertEquals(tags[i] + "\t", element.getIdentifier());
			// an aggregate ignores the rest of its line
			assertEquals(tags[i].equals("A") ? null : "a:b", element.get("note"));
		}
	}

	@Test
	public void unknownTagThrows() {
		try {
			DataElement.factory("X\ta:b");
			fail("no exception for an unknown tag");
		}
		catch (Exception e) {
			// The error message quotes the unparsed tag, tab included, between >> and <<.
			assertTrue(e.getMessage().contains(">>X\t<<"));
		}
	}

	@Test
	public void serializeWritesWhatEachTypeAsks() throws Exception {
		DataElement element = DataElement.factory("L\ta:b");
		element.records.add(5L);
		element.records.add(9L);
		element.counter = 1;
		// The full form adds the record ids comma-joined and then the counter after the elements.
		// BASIC drops the counter, ELEMENTS_ONLY drops both, and passing false also drops the tag.
		assertEquals("L\ta:b|\t|id:5,9|\t|counter:1", element.serialize());
		assertEquals("L\ta:b|\t|id:5,9", element.serialize(SerializationType.BASIC));
		assertEquals("L\ta:b", element.serialize(SerializationType.ELEMENTS_ONLY));
		assertEquals("a:b", element.serialize(SerializationType.ELEMENTS_ONLY, false));
	}

	@Test
	public void lineBreaksSurviveEncodeAndDecode() throws Exception {
		DataElement element = DataElement.factory("D\ta:b");
		element.put("note", "one\r\ntwo");
		String line = element.serialize(SerializationType.ELEMENTS_ONLY);
		// The line must carry no raw line break, so it stays one line in line-based files, and
		// factory must restore the value exactly.
		assertFalse(line.contains("\r") || line.contains("\n"));
		assertEquals("one\r\ntwo", DataElement.factory(line).get("note"));
	}

	@Test
	public void equalsComparesElementsBothWays() throws Exception {
		// Values are compared without their surrounding spaces ("a:b " and "a: b" both give b),
		// and the tag is ignored, D against L. Equality fails in either direction when one side
		// lacks a key of the other, or when a value differs.
		DataElement element = DataElement.factory("D\ta:b |\t|c:d");
		assertTrue(element.equals(DataElement.factory("L\tc:d|\t|a: b")));
		assertFalse(element.equals(DataElement.factory("D\ta:b")));
		assertFalse(DataElement.factory("D\ta:b").equals(element));
		assertFalse(element.equals(DataElement.factory("D\ta:x|\t|c:d")));
	}

	@Test
	public void gzipRoundTripKeepsShortAndLongElements() throws Exception {
		DataElement element = DataElement.factory("L\ta:b");
		DataElement back = DataElement.gzipFactory(element.serializeGzip(SerializationType.ELEMENTS_ONLY, true));
		assertEquals("b", back.get("a"));
		element.counter = 3;
		// The default gzip form keeps the tag, so the subclass comes back as Lead. The counter
		// returns as an ordinary counter element.
		back = DataElement.gzipFactory(element.serializeGzip());
		assertEquals(Lead.class, back.getClass());
		assertEquals("3", back.get("counter"));

		// 5000 letters from a seeded Random give the same long value on every run, covering the
		// long case next to the short one above.
		StringBuilder text = new StringBuilder();
		Random random = new Random(7);
		for (int i = 0; i < 5000; i++)
			text.append((char)('a' + random.nextInt(26)));
		element.put("text", text.toString());
		back = DataElement.gzipFactory(element.serializeGzip(SerializationType.ELEMENTS_ONLY));
		assertTrue(back.equals(DataElement.factory(element.serialize(SerializationType.ELEMENTS_ONLY))));
	}

	@Test
	public void voldemortRecordCarriesTheCurrentTime() throws Exception {
		long before = System.currentTimeMillis();
		// The timestamp:1 in the line is replaced at creation, so the value must lie between the
		// clock readings taken before and after.
		DataElement element = DataElement.factory("V\tkey:k|\t|timestamp:1");
		long timestamp = Long.parseLong(element.get("timestamp"));
		assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis());
		assertEquals("k", element.get("key"));
	}

	@Test
	public void clearEmptiesTheElementForReuse() throws Exception {
		Record record = new Record();
		record.parse("R\tid:5|\t|other:color:red");
		record.initBackers();
		record.counter = 2;
		// clear must empty elements, records and backers, reset counter and type, and keep by set
		// to id, so the object can parse a new line.
		record.clear();
		assertTrue(record.elements.isEmpty());
		assertTrue(record.records.isEmpty());
		assertTrue(record.backers.isEmpty());
		assertEquals("", record.serializeRecords());
		assertEquals("id", record.by);
		assertEquals(0, (int)record.counter);
		assertEquals(DataType.UNKNOWN, record.type);
	}
}
