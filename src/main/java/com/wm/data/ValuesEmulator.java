package com.wm.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an IData the way a map of values is read.
 */
public class ValuesEmulator {

	private ValuesEmulator() {
	}

	/**
	 * @return the keys in order, none for a null IData
	 */
	public static String[] getKeys(IData data) {
		List<String> keys = new ArrayList<>();
		if (data != null) {
			IDataCursor cursor = data.getCursor();
			while (cursor.next()) {
				keys.add(cursor.getKey());
			}
		}
		return keys.toArray(new String[0]);
	}

	public static String getString(IData data, String key) {
		return data == null ? null : IDataUtil.getString(data.getCursor(), key);
	}
}
