package com.wm.util;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The IData implementation: its entries in insertion order.
 */
public class Values implements IData, Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Entry> entries = new ArrayList<>();

	/**
	 * @return the given IData itself when it is a Values, else a Values holding its entries
	 */
	public static Values use(IData data) {
		if (data instanceof Values) {
			return (Values) data;
		}
		Values values = new Values();
		if (data != null) {
			IDataUtil.copy(data, values);
		}
		return values;
	}

	/**
	 * @return the value of the first entry with the key as a boolean: a Boolean as it is, a
	 *         String parsed, anything else or no entry false
	 */
	public boolean getBoolean(String key) {
		IDataCursor cursor = getCursor();
		if (!cursor.first(key)) {
			return false;
		}
		Object value = cursor.getValue();
		return value instanceof Boolean ? (Boolean) value : value instanceof String && Boolean.parseBoolean((String) value);
	}

	@Override
	public IDataCursor getCursor() {
		return new Cursor();
	}

	@Override
	public String toString() {
		return entries.toString();
	}

	private static class Entry implements Serializable {

		private static final long serialVersionUID = 1L;
		final String key;
		Object value;

		Entry(String key, Object value) {
			this.key = key;
			this.value = value;
		}

		@Override
		public String toString() {
			return key + "=" + (value instanceof Object[] ? Arrays.deepToString((Object[]) value) : value);
		}
	}

	private class Cursor implements IDataCursor {

		private int index = -1;

		private boolean onEntry() {
			return index >= 0 && index < entries.size();
		}

		@Override
		public boolean first(String key) {
			for (int i = 0; i < entries.size(); i++) {
				if (entries.get(i).key.equals(key)) {
					index = i;
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean next() {
			if (index < entries.size()) {
				index++;
			}
			return onEntry();
		}

		@Override
		public String getKey() {
			return onEntry() ? entries.get(index).key : null;
		}

		@Override
		public Object getValue() {
			return onEntry() ? entries.get(index).value : null;
		}

		@Override
		public void setValue(Object value) {
			if (onEntry()) {
				entries.get(index).value = value;
			}
		}

		@Override
		public void insertAfter(String key, Object value) {
			index = onEntry() ? index + 1 : entries.size();
			entries.add(index, new Entry(key, value));
		}

		@Override
		public void destroy() {
			index = -1;
		}
	}
}
