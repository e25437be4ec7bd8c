/*
 * Base for the HTTP security schemes. The constructor passes the fixed type "http" to the parent,
 * together with the given HTTP type and description, and keeps a scheme name that each subclass
 * fixes to basic, bearer or digest. setIData and getIData add the schemeName key to the parent's
 * IData mapping, and subclasses extend the mapping in the same way.
 */
package com.wm.lang.ns.openapi.models;

import com.zallador.util.IDataMap;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.lang.ns.rsd.AbstractSecuritySchemeDefinition;

public abstract class HttpDefinition extends AbstractSecuritySchemeDefinition {

	private static final long serialVersionUID = 1L;
	public static final String KEY_SCHEME = "schemeName";
	public static final String HTTP_TYPE = "http";
	
	
	protected String schemeName;

	public String getSchemeName() {
		return schemeName;
	}

	public HttpDefinition(String httpType,String desc,String schemeName) {
		super(HTTP_TYPE,httpType,desc);
		this.schemeName = schemeName;
	}

	/**
	 * For subclasses that fill their fields from IData through setIData instead of through
	 * constructor arguments.
	 */
	HttpDefinition() {
	}

	/**
	 * Enums for HTTP Type
	 */
	public enum TYPE {
		BASIC("basic"), BEARER("bearer"), DIGEST("digest");

		private String schemeType;

		TYPE(String schemeType) {
			this.schemeType = schemeType;
		}

		@Override
		public String toString() {
			return schemeType;
		}

		/**
		 * Matches on the constant's name, ignoring case, so "Bearer" gives BEARER. Null or unknown
		 * input gives null.
		 */
		public static TYPE value(String str) {
			for (TYPE scheme : values()) {
				if (scheme.name().equalsIgnoreCase(str)) {
					return scheme;
				}
			}
			return null;
		}
	}

	@Override
	public void setIData(IData idata) {

		super.setIData(idata);
		IDataMap map = new IDataMap(idata);
		schemeName = map.getAsString(KEY_SCHEME);
	}
	
	@Override
	public IData getIData() {
		IData idata = super.getIData();
		IDataCursor cursor = idata.getCursor();
		cursor.insertAfter(KEY_SCHEME, schemeName);
		cursor.destroy();
		return idata;
	}

}
