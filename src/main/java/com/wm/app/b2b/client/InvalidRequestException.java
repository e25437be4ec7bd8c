package com.wm.app.b2b.client;

/**
 * A request that no service serves.
 */
public class InvalidRequestException extends Exception {

	private static final long serialVersionUID = 1L;
}
