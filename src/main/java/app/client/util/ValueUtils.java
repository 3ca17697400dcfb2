/*
 * Null-tolerant conversions for loosely typed JSON and database values.
 */
package app.client.util;

public class ValueUtils {

	/** "" for null */
	public static String asString(Object value) {
		return value == null ? "" : value.toString();
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/** a Number or a numeric String; null for null or empty */
	public static Integer toInteger(Object value) {
		// A Long or Double is narrowed, e.g. 3.9 gives 3.
		if(value instanceof Number) return ((Number) value).intValue();
		// " 12" gives 12 after trim, but "abc" or a blank "  " (not empty) throws
		// NumberFormatException.
		return isEmpty(asString(value)) ? null : Integer.valueOf(value.toString().trim());
	}

	public static Long toLong(Object value) {
		if(value instanceof Number) return ((Number) value).longValue();
		return isEmpty(asString(value)) ? null : Long.valueOf(value.toString().trim());
	}
}
