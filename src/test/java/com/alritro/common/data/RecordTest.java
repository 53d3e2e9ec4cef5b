/*
 * Tests how a Record takes its id from the id field, splits attribute fields into cached backer
 * maps, and cleans backer names and values.
 */
package com.alritro.common.data;

import static org.junit.Assert.*;

import com.alritro.common.util.SimpleWrapper;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class RecordTest {

	@Test
	public void idAndBackersAreBuilt() throws Exception {
		// other holds name:value pairs split on ';'. Names are lowercased, lose a suffix after '-'
		// and turn spaces into '_'. Values are URL-decoded, '+' and %20 becoming spaces. The entry
		// bad has no colon and is dropped, leaving two pairs.
		Record record = (Record)DataElement.factory("R\tid:42|\t|other:Color-SI:Red%20Car;Fuel Type:Gas+Hybrid;bad"
				+ "|\t|description:Seats:5");
		assertEquals(Arrays.asList(42L), record.records);

		SimpleWrapper<HashMap<String,String>> out = new SimpleWrapper<HashMap<String,String>>();
		assertEquals(0, record.getBackers("other", out));
		HashMap<String,String> other = out.data;
		assertEquals("Red Car", other.get("color"));
		assertEquals("Gas Hybrid", other.get("fuel_type"));
		assertEquals(2, other.size());
		// A second call hands back the very same map, so backers are built once per field and
		// cached.
		assertEquals(0, record.getBackers("other", out));
		assertSame(other, out.data);

		assertEquals(0, record.initBackers());
		assertEquals("5", record.backers.get("description").get("seats"));
		// initBackers also builds partner_attributes, as an empty map when the record has no such
		// field.
		assertTrue(record.backers.get("partner_attributes").isEmpty());
	}

	@Test
	public void buildBackersResults() {
		HashMap<String,String> out = new HashMap<String,String>();
		// The result counts the pairs put into out: 0 for a null record or a missing field, 1 for
		// other:a:1.
		assertEquals(0, Record.buildBackers(null, "other", out));
		assertEquals(0, Record.buildBackers(new Record("R\tid:1"), "other", out));
		assertEquals(1, Record.buildBackers(new Record("R\tother:a:1"), "other", out));
		assertEquals("1", out.get("a"));
	}

	@Test
	public void backerNamesAndValuesAreCleaned() {
		assertEquals("color", Record.cleanBackerName(" Color-SI "));
		assertEquals("trim", Record.cleanBackerName("Trim-CH"));
		assertEquals("air_conditioning", Record.cleanBackerName("Air Conditioning-BOL"));
		// Parentheses and '/' each become '_', so a(b)/c gives a_b__c. A bare -SI gives _si, so
		// the suffix is cut only when a name precedes it.
		assertEquals("a_b__c", Record.cleanBackerName("a(b)/c"));
		assertEquals("_si", Record.cleanBackerName("-SI"));
		assertEquals("", Record.cleanBackerName(null));
		assertEquals("Red Car", Record.cleanBackerValue(" Red%20Car "));
		// A bad percent escape makes the whole value empty instead of throwing.
		assertEquals("", Record.cleanBackerValue("100%zz"));
	}
}
