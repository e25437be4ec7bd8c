package com.wm.util;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Maps encoding names, such as those in HTTP headers, to Java charset names.
 */
public class EncodingNames {

	private EncodingNames() {
	}

	/**
	 * @return the Java name of the charset, or null if the name is unknown
	 */
	public static String getJavaName(String name) {
		try {
			return name == null ? null : Charset.forName(name.trim()).name();
		} catch (IllegalCharsetNameException | UnsupportedCharsetException e) {
			return null;
		}
	}
}
