package com.wm.util.text;

/**
 * Unique ids.
 */
public class UUID {

	private UUID() {
	}

	/**
	 * @return a new random UUID as text
	 */
	public static String generate() {
		return java.util.UUID.randomUUID().toString();
	}
}
