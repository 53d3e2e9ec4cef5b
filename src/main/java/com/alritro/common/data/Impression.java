package com.alritro.common.data;

import com.alritro.common.util.GenericUtil;

public class Impression extends DataElement {

	public Impression() {
		this.by = "records";
		this.type = DataType.IMPRESSION;
	}

	public Impression(String impression) {
		super(impression);
		this.type = DataType.IMPRESSION;
	}

	@Override
	public void parse(String impression) throws Exception {
		super.parse(impression);
		if (!elements.containsKey("records")) {
			return;
		}
		// e.g. "1,2,x" gives records [1,2]; bad entries are logged and skipped.
		String records[] = elements.get("records").split(",");
		for (String record : records) {
			try {
				this.records.add(Long.parseLong(record));
			} catch (Exception e) {
				GenericUtil.logException(e);
			}
		}
	}

	// computes the start index, falling back to parsing it out of the uri
	public static Integer getStartIndex(DataElement element) {
		// if its not an impression.. you don't have a start index :)
		if (element.type != DataType.IMPRESSION)
			return 0;
		// if its an impression with a start index.. return it.
		try {
			// a start_index that won't parse returns 0 without looking at the uri.
			if (element.elements.containsKey("start_index"))
				return Integer.parseInt(element.elements.get("start_index"));
		} catch (Exception e) {
			return 0;
		}
		// now try to parse it out of the URL
		String url = element.elements.get("uri");
		Integer pos;
		if (url != null && (pos = url.indexOf("start_index=")) >= 0) {
			// 12 is the length of "start_index=". e.g. "/s?start_index=20&n=5" gives 20.
			pos += 12;
			try {
				if (pos >= url.length())
					return 0;
				Integer rpos;
				if ((rpos = url.indexOf("&", pos)) < 0)
					return Integer.parseInt(url.substring(pos, url.length()));
				return Integer.parseInt(url.substring(pos, rpos));
			} catch (Exception e) {
				// that didn't work too.
				return 0;
			}
		}
		// you got nothing.
		return 0;
	}

}
