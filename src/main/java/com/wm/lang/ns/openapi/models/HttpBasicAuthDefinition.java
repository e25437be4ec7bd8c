/*
 * Represents the HTTP basic security scheme, built either from a type and description or from
 * stored IData.
 */
package com.wm.lang.ns.openapi.models;

import com.wm.data.IData;

public class HttpBasicAuthDefinition extends HttpDefinition {

	private static final long serialVersionUID = 1L;
	public static final String BASIC_SCHEME = "basic";

	public HttpBasicAuthDefinition(String httpType, String desc) {
		super(httpType, desc, BASIC_SCHEME);
	}

	public HttpBasicAuthDefinition(IData securitySchemeDefinition) {
		setIData(securitySchemeDefinition);
	}

}
