/*
 * Converts a serializable object to the Base64 text of its Java serialization and back, so it can
 * travel wherever only strings fit. Both directions catch every failure, log it and return null. A
 * null result can therefore mean an error, or, from decodeObject, an object that was serialized as
 * null.
 */
package com.alritro.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;

/**
 * Turns a serializable object into Base64 text and back, e.g. to pass it around as a string.
 */
public class Base64Codec {

	/**
	 * @return the Base64 text of the object's Java serialization; null on error, which is logged.
	 */
	public static String encodeObject (Serializable object)
	{
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			// Closing flushes the bytes the object stream still buffers into bytes; reading the
			// array before that could give a truncated stream.
			out.close();
			return Base64.getEncoder().encodeToString(bytes.toByteArray());
		}
		catch (Exception ex) {
			GenericUtil.logException(ex);
			return null;
		}
	}

	/**
	 * @return the object read back from text made by encodeObject; null on error, which is logged.
	 */
	public static Object decodeObject (String str)
	{
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(str)));
			Object rc = in.readObject();
			in.close();
			return rc;
		}
		catch (Exception ex) {
			GenericUtil.logException(ex);
			return null;
		}
	}

}
