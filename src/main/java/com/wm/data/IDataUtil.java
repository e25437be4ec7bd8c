package com.wm.data;

/**
 * Typed reads and writes through a cursor. Reads take the first entry with the key, and give null
 * when there is none or its value is of another type.
 */
public class IDataUtil {

	private IDataUtil() {
	}

	public static Object get(IDataCursor cursor, String key) {
		return cursor.first(key) ? cursor.getValue() : null;
	}

	public static String getString(IDataCursor cursor, String key) {
		Object value = get(cursor, key);
		return value instanceof String ? (String) value : null;
	}

	public static IData getIData(IDataCursor cursor, String key) {
		Object value = get(cursor, key);
		return value instanceof IData ? (IData) value : null;
	}

	public static IData[] getIDataArray(IDataCursor cursor, String key) {
		Object value = get(cursor, key);
		return value instanceof IData[] ? (IData[]) value : null;
	}

	/**
	 * Replaces the value of the first entry with the key, or else inserts an entry after the
	 * cursor (at the end for a new cursor).
	 */
	public static void put(IDataCursor cursor, String key, Object value) {
		if (cursor.first(key)) {
			cursor.setValue(value);
		} else {
			cursor.insertAfter(key, value);
		}
	}

	/**
	 * Appends every entry of from to to, in order.
	 */
	public static void copy(IData from, IData to) {
		IDataCursor source = from.getCursor();
		IDataCursor target = to.getCursor();
		while (source.next()) {
			target.insertAfter(source.getKey(), source.getValue());
		}
	}
}
