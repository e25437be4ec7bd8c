package com.wm.util;

/**
 * String helpers.
 */
public class Strings {

	private Strings() {
	}

	/**
	 * @return the parts joined, a null part as "null"
	 */
	public static String cat(String... parts) {
		return String.join("", parts);
	}
}
