/*
 * Base element holding a type, string key/value elements, long record ids, a counter and a "by"
 * key, with a one-line text form. A line starts with a one-letter type code and a tab, then
 * key:value pairs joined by "|\t|"; factory picks the subclass from that prefix and its
 * constructor parses the rest. serialize writes the same form back, with ids as an "id:" pair and
 * the counter as a "counter:" pair, and the gzip methods deflate and inflate that text.
 */
package com.alritro.common.data;

import com.alritro.common.util.GenericUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.apache.log4j.Logger;

public class DataElement {
	public Integer counter = 0;
	public DataType type = DataType.UNKNOWN;
	public HashMap<String,String> elements = new HashMap<String,String>();
	public Vector<Long> records = new Vector<Long>();
	/**
	 * Key Aggregate skips when merging this element; line-built elements keep "id" since those
	 * constructors don't set it.
	 */
	public String by = "id";
	protected final Logger logger = Logger.getLogger(this.getClass());
	public static final String DELIMITER = "|\t|";
	/**
	 * Regex form of DELIMITER: the pipes are escaped so split matches the literal three
	 * characters.
	 */
	public static final String SPLIT_DELIMITER = "\\|\t\\|";
	public static final Integer MAX_SIZE = 512*1024; // 512k

	public DataElement() {
	}

	/**
	 * Parse errors are logged and swallowed, keeping the pairs already read. Subclasses call this
	 * first and set their type afterwards, so during parse the type is still UNKNOWN.
	 */
	public DataElement(String line) {
		try {
			parse(line);
		}
		catch (Exception e) {
			GenericUtil.logException(e);
		}
	}

	public void clear() {
		if (this.elements != null) {
			this.elements.clear();
		}
		if (this.records != null) {
			this.records.clear();
		}
		this.by      = "id";
		this.counter = 0;
		this.type    = DataType.UNKNOWN;
	}

	/**
	 * An "A\t" line yields an empty Aggregate without parsing the rest. A line under two
	 * characters with no matching prefix throws StringIndexOutOfBoundsException while building the
	 * message.
	 */
	public static DataElement factory(String line) throws Exception {
		if (line.startsWith("I\t"))
			return new Impression(line);
		if (line.startsWith("R\t"))
			return new Record(line);
		if (line.startsWith("D\t"))
			return new Detail(line);
		if (line.startsWith("L\t"))
			return new Lead(line);
		if (line.startsWith("E\t"))
			return new Expiration(line);
		if (line.startsWith("A\t"))
			return new Aggregate();
		if (line.startsWith("S\t"))
			return new RecordStats(line);
		if (line.startsWith("V\t"))
			return new VoldemortRecord(line);
		if (line.startsWith("H\t"))
			return new Hotel(line);

		throw new Exception("Unknown element type, starts with: >>" + line.substring(0,2) + "<<");
	}

	public static DataElement gzipFactory(byte[] input) throws Exception {
		return gzipFactory(input, MAX_SIZE);
	}

	public static DataElement gzipFactory(byte[] input, int maxsize) throws Exception {
		int size = 0;
		byte[] result = new byte[maxsize];
		Inflater decompresser = new Inflater();

		if (input == null)
			return null;
		decompresser.setInput(input);
		try {
			// A single inflate call fills at most maxsize bytes, so longer text is cut off before
			// parsing.
			size = decompresser.inflate(result);
		}
		finally {
			decompresser.end();
		}
		return factory(new String(result, 0, size, "UTF-8"));
	}

	public String get(String key) {
		return this.elements.get(key);
	}

	public void put(String key, String val) {
		if (key == null)
			return;
		this.elements.put(key,val);
	}

	public Boolean contains(String key) {
		if (key == null)
			return false;
		return this.elements.containsKey(key);
	}

	/**
	 * Overloads rather than overrides Object.equals; compares only elements, both ways, with
	 * trimmed values, e.g. {a:" x"} equals {a:"x"}.
	 */
	public Boolean equals(DataElement object) {
		for (String key : object.elements.keySet()) {
			if (this.elements.containsKey(key) && 
				this.elements.get(key).trim().equals(object.elements.get(key).trim())) {
				continue;
			}
			return false;
		}
		for (String key : this.elements.keySet()) {
			if (object.elements.containsKey(key) && 
				object.elements.get(key).trim().equals(this.elements.get(key).trim())) {
				continue;
			}
			return false;
		}
		return true;
	}

	public void parse(String line) throws Exception {
		Integer pos = -1;
		// Drops the two-character type prefix unchecked before splitting.
		String pieces[] = line.substring(2,line.length()).split(SPLIT_DELIMITER);

		for (String piece: pieces) {
			// Splits at the first colon only, so values may contain colons; pieces with no colon
			// or a leading colon are dropped, and a repeated key keeps the last value. A
			// serialized "counter:3" or "id:1,2" comes back as an element, not as the counter or
			// ids.
			if ((pos = piece.indexOf(":")) > 0) {
				this.elements.put(decode(piece.substring(0,pos)), decode(piece.substring(pos+1, piece.length())));
			}
		}
	}

	public String serialize() {
		return this.serialize(SerializationType.FULL);
	}

	public String serialize(SerializationType serializationType) {
		return this.serialize(serializationType, true);
	}

	public String serialize(SerializationType serializationType, boolean putId) {
		boolean first = true;
		StringBuilder line = new StringBuilder();
		// Example: elements {uri:"a"}, ids [5] and counter 1 give "R\turi:a|\t|id:5|\t|counter:1"
		// in FULL.
		if (putId) line.append(getIdentifier());
		for (String element: this.elements.keySet()) {
			if (!first) {
				line.append(DELIMITER);
			} else {
				first = false;
			}
			line.append(encode(element)).append(":").append(encode(this.elements.get(element)));
		}
		if (serializationType != SerializationType.ELEMENTS_ONLY) {
			// With the prefix written the line is never empty here, so the delimiter is added even
			// with no elements.
			if (line.length() != 0) line.append(DELIMITER);
			line.append(serializeRecords());
		}
		if (serializationType == SerializationType.FULL) {
			line.append(DELIMITER).append("counter:").append(this.counter);
		}
		return line.toString();
	}

	public byte[] serializeGzip() throws Exception {
		return this.serializeGzip(SerializationType.FULL);
	}

	public byte[] serializeGzip(SerializationType serializationType) throws Exception {
		return this.serializeGzip(serializationType, true);
	}

	public byte[] serializeGzip(SerializationType serializationType, boolean putId) throws Exception {
		int size = 0;
		Deflater compresser = new Deflater();
		String content = serialize(serializationType, putId);
		byte[] input = content.getBytes("UTF-8");
		byte[] buffer = new byte[input.length + 64];
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		
		compresser.setInput(input);
		compresser.finish();
		// a short input can deflate to more bytes than it has, so deflate until it is finished.
		while (!compresser.finished()) {
			size = compresser.deflate(buffer);
			output.write(buffer, 0, size);
		}
		compresser.end();
		return output.toByteArray();
	}

	/**
	 * Matches factory's prefixes; UNKNOWN writes "U\t", which factory rejects.
	 */
	public String getIdentifier() {
		if (this.type == DataType.IMPRESSION)
			return "I\t";
		if (this.type == DataType.RECORD)
			return "R\t";
		if (this.type == DataType.DETAIL)
			return "D\t";
		if (this.type == DataType.LEAD)
			return "L\t";
		if (this.type == DataType.AGGREGATE)
			return "A\t";
		if (this.type == DataType.EXPIRATION)
			return "E\t";
		if (this.type == DataType.RECORD_STATS)
			return "S\t";
		if (this.type == DataType.VOLDEMORT_RECORD)
			return "V\t";
		if (this.type == DataType.HOTEL)
			return "H\t";
		return "U\t";
	}

	public String serializeRecords() {
		StringBuilder str = new StringBuilder();
		for (Long record: this.records) {
			if (str.length() == 0) {
				str.append("id:");
			}
			else {
				str.append(",");
			}
			str.append(record);
		}
		return str.toString();
	}

	// maps \r and \n to the file/group separator control characters
	public String encode(String str) {
		int length = 0;
		StringBuilder result = new StringBuilder();
		if (str == null)
			return null;
		length = str.length();
		for (int i = 0; i < length; i++) {
			final char c = str.charAt(i);
			if (c == '\r') {
				result.append((char)28);
				continue;
			}
			if (c == '\n') {
				result.append((char)29);
				continue;
			}
			result.append(c);
		}
		return result.toString();
	}

	/**
	 * Reverses encode, turning char 28 back into \r and 29 into \n.
	 */
	public String decode(String str) {
		int length = 0;
		StringBuilder result = new StringBuilder();
		if (str == null)
			return null;
		length = str.length();
		for (int i = 0; i < length; i++) {
			final char c = str.charAt(i);
			if (c == ((char)28)) {
				result.append('\r');
				continue;
			}
			if (c == ((char)29)) {
				result.append('\n');
				continue;
			}
			result.append(c);
		}
		return result.toString();
	}

	@Override
	public String toString() {
		StringBuilder element = new StringBuilder();

		element.append("type: ").append(this.type).append("\n")
			   .append("elements: ").append(this.elements.toString()).append("\n")
			   .append("records: ").append(this.records.toString()).append("\n");
		return element.toString();
	}

}
