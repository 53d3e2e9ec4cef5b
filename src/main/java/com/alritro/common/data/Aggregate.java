/*
 * Merges the elements of many data elements into one AGGREGATE element and counts the merged ones.
 * Each process call copies the incoming keys, except the source's "by" key, that the interest map
 * allows, so a later element overwrites an earlier one's value for the same key.
 */
package com.alritro.common.data;

import java.util.HashMap;
import java.util.HashSet;

public class Aggregate extends DataElement {
	/**
	 * Per element type, the only keys copied from that type; a type with no entry has every key
	 * copied.
	 */
	public HashMap<DataType,HashSet<String>> interest = null;
	/**
	 * Types that raise the counter; when null, every processed element counts.
	 */
	public HashSet<DataType> countBy = null;

	public Aggregate() {
		this.type    = DataType.AGGREGATE;
		this.interest = new HashMap<DataType,HashSet<String>>();
	}

	public Aggregate(HashMap<DataType,HashSet<String>> interest) {
		this.type     = DataType.AGGREGATE;
		this.interest = interest;
	}

	public Aggregate(HashMap<DataType,HashSet<String>> interest, HashSet<DataType> countBy) {
		this.type     = DataType.AGGREGATE;
		this.interest = interest;
		this.countBy  = countBy;
	}

	public void process(DataElement element) {
		process(element, element.by);
	}

	/**
	 * Only RECORD goes to the Record overload; any other type is cast to Impression.
	 */
	public void process(DataElement element, String by) {
		if (element.type == DataType.RECORD)
			process((Record)element, by);
		else
			process((Impression)element, by);
	}

	public void process(Impression impression) {
		process(impression, impression.by);
	}

	/**
	 * By default the filter is the source's own "by" key, e.g. "id" for a parsed record.
	 */
	public void process(Impression impression, String filter) {
		for (String key: impression.elements.keySet()) {
			if (key.equals(filter))
				continue;
			if (hasInterest(impression, key)) {
				this.elements.put(key, impression.elements.get(key));
			}
		}
		addCounter(impression.type);
	}

	public void process(Record record) {
		process(record, record.by);
	}

	public void process(Record record, String filter) {
		for (String key: record.elements.keySet()) {
			if (key.equals(filter))
				continue;
			if (hasInterest(record, key)) {
				this.elements.put(key, record.elements.get(key));
			}
		}
		addCounter(record.type);
	}

	public void addCounter(DataType type) {
		if ((countBy == null) || (countBy.contains(type))) {
			this.counter++;
		}
	}

	/**
	 * Builds a JSON object with string values, e.g. {3:7, 5:1} gives {"3":"7","5":"1"}; an empty
	 * map gives "{}".
	 */
	public void processPositions(HashMap<Integer,Integer> positions) {
		StringBuilder json = new StringBuilder();
		json.append("{");
		for (Integer position: positions.keySet()) {
			if (json.length() > 1) json.append(",");
			json.append("\"").append(position).append("\":\"").append(positions.get(position)).append("\"");
		}
		json.append("}");
		this.elements.put("positions", json.toString());
	}

	public void processDetailClicks(Integer detailClicks) {
		this.elements.put("detail_clicks", Integer.toString(detailClicks));
	}

	public Boolean hasInterest(DataElement record, String key) {
		if (interest.containsKey(record.type)) {
			if (!interest.get(record.type).contains(key))
				return false;
		}
		return true;
	}
}
