package com.wm.util;

/**
 * Encodings used by the server.
 */
public class EncUtil {

	private EncUtil() {
	}

	/**
	 * @return the charset name for text on the wire: watt.server.netEncoding, UTF-8 unless set
	 */
	public static String getNetEncoding() {
		return Config.getProperty("UTF-8", "watt.server.netEncoding");
	}
}
