package com.wm.security;

/**
 * The client key and certificate chain that https connections made on the current thread
 * present.
 */
public class TrustManager {

	private static final ThreadLocal<Object> keyAndChain = new ThreadLocal<>();

	private TrustManager() {
	}

	/**
	 * @param keyAndChain a java.security.KeyStore.PrivateKeyEntry, or null for none
	 */
	public static void setKeyAndChain(Object keyAndChain) {
		TrustManager.keyAndChain.set(keyAndChain);
	}

	public static Object getKeyAndChain() {
		return keyAndChain.get();
	}
}
