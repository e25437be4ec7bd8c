package com.wm.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 coding of text.
 */
public class Base64 {

	private Base64() {
	}

	/**
	 * @param lineBreaks true to break the result into MIME lines of 76 characters
	 * @return the UTF-8 bytes of text in Base64
	 */
	public static String encode(String text, boolean lineBreaks) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		return (lineBreaks ? java.util.Base64.getMimeEncoder() : java.util.Base64.getEncoder()).encodeToString(bytes);
	}
}
