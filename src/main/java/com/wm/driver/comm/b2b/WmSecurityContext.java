package com.wm.driver.comm.b2b;

import java.security.KeyStore;

/**
 * The credentials a link presents: a user and password, and optionally a client key with its
 * certificate chain for https.
 */
public class WmSecurityContext {

	private final String user;
	private final String password;
	private final KeyStore.PrivateKeyEntry sslCredentials;

	public WmSecurityContext(String user, String password, KeyStore.PrivateKeyEntry sslCredentials) {
		this.user = user;
		this.password = password;
		this.sslCredentials = sslCredentials;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * @return the client key and its certificate chain, or null
	 */
	public KeyStore.PrivateKeyEntry getSSLCredentials() {
		return sslCredentials;
	}
}
