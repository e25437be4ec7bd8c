/*
 * Treats a string as missing when it is null or has length zero.
 */
package com.wm.util;

/**
 * Checks on input values.
 */
public class ValidationsUtil {

	private ValidationsUtil() {
	}

	public static boolean isNullOREmpty(String value) {
		return value == null || value.isEmpty();
	}
}
