/*
 * Checks that each kind of OAuth flow carries the URLs it needs, and raises a ServiceException
 * with a RESTV2Bundle message code when a URL is missing or cannot be parsed. Each public
 * validator handles one flow kind, and the OAuthFlows setters call them. They share isValidUrl and
 * validateTokenAndScope. Errors go out through sneakyThrow, so none of the validators declares a
 * throws clause.
 */
package com.wm.lang.ns.openapi.models;

import com.wm.app.b2b.client.ServiceException;
import com.wm.lang.ns.rest.resources.RESTV2Bundle;
import com.wm.lang.ns.rsd.Scopes;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

import org.apache.logging.log4j.util.Strings;

/**
 * the flow validator for Oauthflows
 *
 */

public final class FlowValidator {

	/**
	 * Not meant to be created; every member is static.
	 */
	private FlowValidator() {
	}

	/**
	 * At each call site T is inferred as RuntimeException, so the compiler asks for no catch or
	 * throws clause. The cast is erased at run time, so the original exception is thrown
	 * unchanged.
	 */
	@SuppressWarnings("unchecked")
	static public <T extends Throwable> void sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

	/**
	 * Validate Implicit Flow
	 * 
	 * @param implicit
	 * @throws ServiceException
	 */
	public static void validateImplicit(OAuthFlow implicit) {
		String authUrl = implicit.getAuthorizationUrl();
		// Strings.isEmpty is true for both null and "", so a missing authorization URL fails with
		// code 53 before any URL parsing.
		if (Strings.isEmpty(authUrl)) {
			sneakyThrow(new ServiceException(RESTV2Bundle.class, "53", null));
		}
		if (!isValidUrl(authUrl)) {
			sneakyThrow(new ServiceException(RESTV2Bundle.class, "103", null, new Object[] { authUrl }));
		}
		List<Scopes> scopes = implicit.getScopesList();
		// The implicit flow needs at least one scope; a null or empty list fails with code 44.
		if (scopes == null || scopes.isEmpty()) {
			sneakyThrow(new ServiceException(RESTV2Bundle.class, "44", null));
		}
	}

	/**
	 * Validate Client Credential Flow
	 * 
	 * @param clientCredentials
	 * @throws ServiceException
	 */
	public static void validateClientCredentials(OAuthFlow clientCredentials) {
		String tokenUrl = clientCredentials.getTokenUrl();
		List<Scopes> scopeList = clientCredentials.getScopesList();
		// Client credentials need only a valid token URL.
		validateTokenAndScope(tokenUrl, scopeList);
	}

	/**
	 * Validate Password Flow
	 * 
	 * @param password
	 * @throws ServiceException
	 */
	public static void validatePassword(OAuthFlow password) {
		String tokenUrl = password.getTokenUrl();
		List<Scopes> scopeList = password.getScopesList();
		validateTokenAndScope(tokenUrl, scopeList);
	}

	/**
	 * Validate Authorization Code
	 * 
	 * @param authorizationCode
	 * @throws ServiceException
	 */
	public static void validateCode(OAuthFlow authorizationCode) {
		String authUrl = authorizationCode.getAuthorizationUrl();
		if (Strings.isEmpty(authUrl)) {
			sneakyThrow(new ServiceException(RESTV2Bundle.class, "53", null));
		}
		if (!isValidUrl(authUrl)) {
			sneakyThrow(new ServiceException(RESTV2Bundle.class, "103", null, new Object[] { authUrl }));
		}

		String tokenUrl = authorizationCode.getTokenUrl();
		List<Scopes> scopeList = authorizationCode.getScopesList();
		// The authorization URL is checked before the token URL, so when both are bad only code 53
		// or 103 is reported.
		validateTokenAndScope(tokenUrl, scopeList);
	}

	/**
	 * Validate a Url
	 * 
	 * @param urlString
	 * @return true if the string is a valid URL
	 */
	public static boolean isValidUrl(String urlString) {
		try {
			// A string with no scheme or an unknown protocol, such as "host/auth", fails here as
			// malformed.
			URL url = new URL(urlString);
			url.toURI();
			return true;
		} catch (MalformedURLException | URISyntaxException e) {
			return false;
		}
	}

	/**
	 * Validate TokenUrl and Scope List
	 * 
	 * @param tokenUrl
	 * @param scopeList
	 */
	private static void validateTokenAndScope(String tokenUrl, List<Scopes> scopeList) {
		// A missing token URL gives code 52. An unparseable one gives code 104 with the URL as its
		// argument.
		if (Strings.isEmpty(tokenUrl)) {
			sneakyThrow(new ServiceException(RESTV2Bundle.class, "52", null));
		}
		if (!isValidUrl(tokenUrl)) {
			sneakyThrow(new ServiceException(RESTV2Bundle.class, "104", null, new Object[] { tokenUrl }));
		}
	}
}
