/*
 * A list resource bundle whose keys are the public constants, decimal strings made by
 * String.valueOf, and whose values are message templates. Two templates take the rejected URL as
 * {0}.
 */
package com.wm.lang.ns.rest.resources;

import com.wm.util.B2BListResourceBundle;

/**
 * Messages of the REST and OpenAPI models. {0} in a template is the first argument.
 */
public class RESTV2Bundle extends B2BListResourceBundle {

	/**
	 * Keys are strings because a resource bundle looks its entries up by string.
	 */
	public static final String OAUTH_SCOPES_REQUIRED = String.valueOf(44);
	public static final String OAUTH_TOKEN_URL_REQUIRED = String.valueOf(52);
	public static final String OAUTH_AUTHORIZATION_URL_REQUIRED = String.valueOf(53);
	public static final String OAUTH_AUTHORIZATION_URL_INVALID = String.valueOf(103);
	public static final String OAUTH_TOKEN_URL_INVALID = String.valueOf(104);
	public static final String EXTENSIONS_NOT_AN_OBJECT = String.valueOf(106);

	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row is a key followed by its template. MessageFormat treats the double quotes around
	 * {0} as plain text; only single quotes would need escaping.
	 */
	static final Object[][] contents = {
		{OAUTH_SCOPES_REQUIRED, "The implicit flow requires at least one scope."},
		{OAUTH_TOKEN_URL_REQUIRED, "The OAuth flow requires a token URL."},
		{OAUTH_AUTHORIZATION_URL_REQUIRED, "The OAuth flow requires an authorization URL."},
		{OAUTH_AUTHORIZATION_URL_INVALID, "The authorization URL \"{0}\" is not a valid URL."},
		{OAUTH_TOKEN_URL_INVALID, "The token URL \"{0}\" is not a valid URL."},
		{EXTENSIONS_NOT_AN_OBJECT, "The extensions must be a JSON object, not an array."}
	};
}
