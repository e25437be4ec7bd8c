package com.wm.io.comm;

/**
 * A failure on a link. A link hands it to its caller inside an error reply.
 */
public class CommException extends Exception {

	private static final long serialVersionUID = 1L;

	public CommException(Throwable cause) {
		super(cause);
	}
}
