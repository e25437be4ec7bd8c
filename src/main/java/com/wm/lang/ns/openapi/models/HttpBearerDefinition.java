/*
 * Adds a bearer format to the HTTP security scheme and stores it under the bearerFormat key.
 * setIData reads it after the parent's fields, and getIData adds it after the parent's entries, so
 * a round trip through IData keeps it.
 */
package com.wm.lang.ns.openapi.models;

import com.zallador.util.IDataMap;
import com.wm.data.IData;
import com.wm.data.IDataCursor;

public class HttpBearerDefinition extends HttpDefinition {

	private static final long serialVersionUID = 1L;
	public static final String BEARER_SCHEME = "bearer";
	public static final String BEARER_FORMAT_KEY = "bearerFormat";
	private String bearerFormat;

	public HttpBearerDefinition(String httpType, String bearerFormat, String desc) {
		super(httpType, desc, BEARER_SCHEME);
		this.bearerFormat = bearerFormat;
	}

	/**
	 * The overridden setIData runs here, so bearerFormat is filled along with the inherited
	 * fields.
	 */
	public HttpBearerDefinition(IData httpBearerDefinition) {
		setIData(httpBearerDefinition);
	}
	
	@Override
	public void setIData(IData idata) {

		super.setIData(idata);
		IDataMap map = new IDataMap(idata);
		bearerFormat = map.getAsString(BEARER_FORMAT_KEY);
	}
	
	@Override
	public IData getIData() {
		IData idata = super.getIData();
		IDataCursor cursor = idata.getCursor();
		cursor.insertAfter(BEARER_FORMAT_KEY, bearerFormat);
		cursor.destroy();
		return idata;
	}

	public String getBearerFormat() {
		return bearerFormat;
	}

	public void setBearerFormat(String bearerFormat) {
		this.bearerFormat = bearerFormat;
	}

}
