/*
 * Holds the names of one operation's service and REST resource, and converts them to and from
 * IData as plain strings under service and resource. Names are rebuilt with NSName.create when
 * read. A null name is neither read from nor written to the data.
 */
package com.wm.lang.ns.openapi.models;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.lang.ns.NSName;
import com.zallador.util.IDataMap;

/**
 * An operation of a path: the service that serves it and the REST resource it comes from, with
 * the inherited description and extensions.
 */
public class Operation extends BaseModel {

	private static final String SERVICE_KEY = "service";
	private static final String RESOURCE_KEY = "resource";

	private NSName serviceNSName;
	private NSName resourceNSName;

	public Operation(NSName serviceNSName, NSName resourceNSName) {
		this.serviceNSName = serviceNSName;
		this.resourceNSName = resourceNSName;
	}

	/**
	 * A key that reads as null leaves that name null instead of creating an NSName.
	 */
	Operation(IData data) {
		setFromData(data);
		IDataMap map = new IDataMap(data);
		serviceNSName = nsName(map.getAsString(SERVICE_KEY));
		resourceNSName = nsName(map.getAsString(RESOURCE_KEY));
	}

	private static NSName nsName(String name) {
		return name == null ? null : NSName.create(name);
	}

	public NSName getServiceNSName() {
		return serviceNSName;
	}

	@Override
	public IData getAsData() {
		IData data = super.getAsData();
		IDataCursor cursor = data.getCursor();
		// Null names are skipped so the key is left out of the data.
		if (serviceNSName != null)
			cursor.insertAfter(SERVICE_KEY, serviceNSName.toString());
		if (resourceNSName != null)
			cursor.insertAfter(RESOURCE_KEY, resourceNSName.toString());
		cursor.destroy();
		return data;
	}
}
