package com.zallador.util;

import com.wm.data.IData;
import com.wm.data.IDataUtil;
import com.wm.util.Values;

/**
 * Map-like access to an IData. A null IData reads as an empty one.
 */
public class IDataMap {

	private final IData data;

	public IDataMap() {
		this(null);
	}

	public IDataMap(IData data) {
		this.data = data == null ? new Values() : data;
	}

	public void put(String key, Object value) {
		IDataUtil.put(data.getCursor(), key, value);
	}

	public IData getIData() {
		return data;
	}

	/**
	 * @return the value's text, or null when there is no value
	 */
	public String getAsString(String key) {
		Object value = IDataUtil.get(data.getCursor(), key);
		return value == null ? null : value.toString();
	}

	/**
	 * @return the value's text, or null when there is no value or it is empty
	 */
	public String getAsNonEmptyString(String key) {
		String value = getAsString(key);
		return value == null || value.isEmpty() ? null : value;
	}

	public IData getAsIData(String key) {
		return IDataUtil.getIData(data.getCursor(), key);
	}

	public IData[] getAsIDataArray(String key) {
		return IDataUtil.getIDataArray(data.getCursor(), key);
	}
}
