package com.wm.net;

/**
 * The HTTP methods that REST operations serve.
 */
public enum HTTPMethod {
	GET, POST, PUT, DELETE, PATCH, HEAD, OPTIONS
}
