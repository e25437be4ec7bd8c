package com.wm.security;

/**
 * Security provider set-up.
 */
public class Config {

	private Config() {
	}

	/**
	 * Does nothing: the JDK's own providers serve the TLS and key stores the client uses.
	 */
	public static void setupProviders() {
	}
}
