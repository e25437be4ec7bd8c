package com.wm.util.coder;

/**
 * A value that a coder cannot write.
 */
public class InvalidDatatypeException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidDatatypeException(String message) {
		super(message);
	}
}
