/*
 * Static helpers shared across packages: exception logging with the stack trace at error level
 * under this class's logger, the wall-clock time, and map inversion.
 */
package com.alritro.common.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Static helpers shared by the data, io and vertical classes.
 */
public class GenericUtil {

	protected static final Logger logger = Logger.getLogger(GenericUtil.class);

	/**
	 * Logs the exception with its stack trace at error level.
	 */
	public static void logException (Exception ex)
	{
		logger.error(ex.toString(), ex);
	}

	/**
	 * @return the current time in milliseconds since the epoch.
	 */
	public static long getTimestamp ()
	{
		return System.currentTimeMillis();
	}

	/**
	 * Maps each value back to its key. When two keys share a value, one of them wins.
	 * @return a new map; null for a null map.
	 */
	public static <K, V> HashMap<V, K> invert (Map<K, V> map)
	{
		if(map == null) {
			return null;
		}
		HashMap<V, K> rc = new HashMap<V, K>();
		for(Map.Entry<K, V> e : map.entrySet()) {
			// A later entry overwrites an earlier one with the same value, so the surviving key
			// follows the map's iteration order; {a=1, b=1} gives either {1=a} or {1=b}.
			rc.put(e.getValue(), e.getKey());
		}
		return rc;
	}

}
