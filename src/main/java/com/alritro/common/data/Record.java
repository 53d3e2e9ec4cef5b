/*
 * Record element whose parse also stores its "id" element as a long record id. The "other",
 * "description" and "partner_attributes" elements hold ";"-separated name:value pairs;
 * buildBackers turns one into a map of normalized names to URL-decoded values, cached in backers.
 * initBackers builds all three once, while getBackers builds any one on first request.
 */
package com.alritro.common.data;

import com.alritro.common.util.GenericUtil;
import com.alritro.common.util.SimpleWrapper;

import java.net.URLDecoder;
import java.util.HashMap;

public class Record extends DataElement {
	/**
	 * Set false only after all three maps are built; clear() leaves it, so initBackers then does
	 * nothing and getBackers rebuilds on demand.
	 */
	protected boolean doInitBackers = true;
	public HashMap<String,HashMap<String,String>> backers = new HashMap<String,HashMap<String,String>>();

	public Record() {
		this.by   = "records";
		this.type = DataType.RECORD;
	}

	public Record(String record) {
		super(record);
		this.type = DataType.RECORD;
	}

	@Override
	public void clear() {
		super.clear();
		if (backers != null)
			backers.clear();
	}

	@Override
	public void parse(String record) throws Exception {
		super.parse(record);
		if (!this.elements.containsKey("id")) {
			return;
		}
		try {
			// A non-numeric id is logged, leaving the ids empty but the "id" element in place.
			this.records.add(Long.parseLong(this.elements.get("id")));
		}
		catch (Exception e) {
		    GenericUtil.logException(e);
		}
	}

	/**
	 * Builds the other, description and partner_attributes backers.
	 * Only runs once per record.
	 *
	 * @return 0 on success, -1 on failure
	 */
	public int initBackers() {
		// local
		int rc = 0;
		// noop?
		if (!doInitBackers)
			return 0;
		// other backer
		HashMap<String,String> other = new HashMap<String,String>();
		// rc is 0 for a missing element and 1 when parsed; a negative rc returns early with
		// earlier maps stored and the flag still true.
		if ((rc = buildBackers(this, "other", other)) < 0)
			return -1;
		this.backers.put("other", other);
		// description
		HashMap<String,String> description = new HashMap<String,String>();
		if ((rc = buildBackers(this, "description", description)) < 0)
			return -1;
		this.backers.put("description", description);
		// partner_attributes
		HashMap<String,String> partner_a = new HashMap<String,String>();
		if ((rc = buildBackers(this, "partner_attributes", partner_a)) < 0)
			return -1;
		this.backers.put("partner_attributes", partner_a);
		// only do init once.
		doInitBackers = false;
		return 0;
	}

	public int getBackers(String backer, SimpleWrapper<HashMap<String,String>> out) {
		// read if from the map.
		out.data = backers.get(backer);
		if (out.data != null) {
			// already built, hand back the cached map
			return 0;
		}
		// lets tack in the backers on the first read
		HashMap<String,String> data = new HashMap<String,String>();
		// A missing element gives rc 0, so an empty map is cached.
		int rc = buildBackers(this, backer, data);
		if (rc < 0)
			return -1;
		backers.put(backer, data);
		out.data = data;
		return 0;
	}

	public static int buildBackers(Record record, String backer, HashMap<String,String> out) {
		// skip null record
		if (record == null)
			return 0;

		// skip no backer
		String element = record.elements.get(backer);
		if (element == null)
			return 0;

		int rc = 0;
		try {
			// Example: "Pet-Friendly_bol:yes;Color:Red%20Blue" gives {pet_friendly=yes, color=Red
			// Blue}; items such as "a" or "a:b:c" are dropped.
			String list[] = element.split(";");
			for (String item:list) {
				String pair[] = item.split(":");
				if (pair.length == 2)
					out.put(cleanBackerName(pair[0]), cleanBackerValue(pair[1]));
			}
			rc = 1;
		}
		catch (Exception e) {
			rc = -1;
		}
		return rc;
	}

	public static String cleanBackerName(String backer) {
		int len = 0;
		String suffixShort = null;
		String suffixLong  = null;
		String cleanBacker = null;
		StringBuilder clean = new StringBuilder();

		if (backer == null)
			return "";

		backer = backer.trim();
		len = backer.length();

		for (int i = 0; i < len; i++) {
			final char c = backer.charAt(i);
			if ((c == '-') || (c == ' ') || (c == '\t') || (c == '/') ||
				(c == '(') || (c == ')') || (c == ':') || (c == ';') ||
				(c == '*') || (c == '\\') || (c == '.') || (c == '"') ||
				(c == '\'') || (c == ',') || (c == '!') || (c == '@') ||
				(c == '{') || (c == '}') || (c == '^') || (c == '&') ||
				(c == '$') || (c == '?')) {
				clean.append("_");
			} else {
				clean.append(c);
			}
		}

		cleanBacker = clean.toString().toLowerCase();
		len = cleanBacker.length();

		// The suffix must be shorter than the name, so "_si" alone stays while "a_si" becomes "a".
		if (len > 3) suffixShort = cleanBacker.substring(len-3,len);
		if (len > 4) suffixLong  = cleanBacker.substring(len-4,len);

		if ((suffixShort != null) && (suffixShort.equals("_si") || suffixShort.equals("_ch"))) {
			return cleanBacker.substring(0,len-3);
		}
		else if ((suffixLong != null) && (suffixLong.equals("_bol"))) {
			return cleanBacker.substring(0,len-4);
		}

		return cleanBacker;
	}

	public static String cleanBackerValue(String value) {
		try {
			// A malformed escape such as "%zz" throws and yields "".
			value = URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}

		return value.trim();
	}

}
