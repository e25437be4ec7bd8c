/*
 * Represents the HTTP digest security scheme, built either from a type and description or from
 * stored IData.
 */
package com.wm.lang.ns.openapi.models;

import com.wm.data.IData;

public class HttpDigestAuthDefinition extends HttpDefinition{

	private static final long serialVersionUID = 1L;
	public static final String DIGEST_SCHEME = "digest";
		
	public HttpDigestAuthDefinition(String httpType, String desc) {
		super(httpType,desc,DIGEST_SCHEME);
		
	}
	public HttpDigestAuthDefinition(IData digestDefinition) {
		setIData(digestDefinition);
	}

	
}
