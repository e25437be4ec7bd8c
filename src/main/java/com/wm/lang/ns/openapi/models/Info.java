package com.wm.lang.ns.openapi.models;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.zallador.util.IDataMap;

/**
 * The title and version of an API, with the inherited description and extensions.
 */
public class Info extends BaseModel {

	private static final String TITLE_KEY = "title";
	private static final String VERSION_KEY = "version";

	private String title;
	private String version;

	/**
	 * @param data the info's data; null gives an empty info
	 */
	public Info(IData data) {
		setFromData(data);
		IDataMap map = new IDataMap(data);
		title = map.getAsString(TITLE_KEY);
		version = map.getAsString(VERSION_KEY);
	}

	@Override
	public IData getAsData() {
		IData data = super.getAsData();
		IDataCursor cursor = data.getCursor();
		if (title != null)
			cursor.insertAfter(TITLE_KEY, title);
		if (version != null)
			cursor.insertAfter(VERSION_KEY, version);
		cursor.destroy();
		return data;
	}
}
