/*
 * Base of security scheme definitions. It keeps type, name and description and maps them to and
 * from IData. getIData builds a new IData with these three keys first, so subclasses can append
 * their own keys after them. setIData reads the three back, and setFromData just delegates to it.
 */
package com.wm.lang.ns.rsd;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.zallador.util.IDataMap;

import java.io.Serializable;

/**
 * A security scheme of an API: its type, name and description.
 */
public abstract class AbstractSecuritySchemeDefinition implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String KEY_TYPE = "type";
	public static final String KEY_NAME = "name";
	public static final String KEY_DESCRIPTION = "description";

	protected String type;
	protected String name;
	protected String description;

	protected AbstractSecuritySchemeDefinition() {
	}

	protected AbstractSecuritySchemeDefinition(String type, String name, String description) {
		this.type = type;
		this.name = name;
		this.description = description;
	}

	/**
	 * Writes type, name and description, even when null; subclasses append their own keys.
	 */
	public IData getIData() {
		IData data = IDataFactory.create();
		IDataCursor cursor = data.getCursor();
		// Null values are still inserted, so all three keys are present in this order.
		cursor.insertAfter(KEY_TYPE, type);
		cursor.insertAfter(KEY_NAME, name);
		cursor.insertAfter(KEY_DESCRIPTION, description);
		cursor.destroy();
		return data;
	}

	/**
	 * Each field takes whatever getAsString gives for its key, replacing the old value.
	 */
	public void setIData(IData data) {
		IDataMap map = new IDataMap(data);
		type = map.getAsString(KEY_TYPE);
		name = map.getAsString(KEY_NAME);
		description = map.getAsString(KEY_DESCRIPTION);
	}

	public void setFromData(IData data) {
		setIData(data);
	}
}
