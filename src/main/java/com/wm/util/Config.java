package com.wm.util;

/**
 * Server settings (watt.*), read from the JVM's system properties.
 */
public class Config {

	/**
	 * The package whose protocol handlers the JVM looks in first.
	 */
	private static final String PROTOCOL_PATH = "com.wm.net";
	private static final String PROTOCOL_HANDLER_PKGS = "java.protocol.handler.pkgs";

	private Config() {
	}

	public static String getProperty(String defaultValue, String key) {
		return System.getProperty(key, defaultValue);
	}

	/**
	 * @return the setting as an int, or the default when it is absent, not a number or not
	 *         positive
	 */
	public static int getPositiveIntProperty(int defaultValue, String key) {
		try {
			int value = Integer.parseInt(getProperty("", key).trim());
			return value > 0 ? value : defaultValue;
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Adds this product's protocol handler package to the JVM's search path for URL handlers.
	 */
	public static void setProtocolPath() {
		String path = System.getProperty(PROTOCOL_HANDLER_PKGS);
		if (path == null || path.isEmpty()) {
			System.setProperty(PROTOCOL_HANDLER_PKGS, PROTOCOL_PATH);
		} else if (!("|" + path + "|").contains("|" + PROTOCOL_PATH + "|")) {
			System.setProperty(PROTOCOL_HANDLER_PKGS, path + "|" + PROTOCOL_PATH);
		}
	}
}
