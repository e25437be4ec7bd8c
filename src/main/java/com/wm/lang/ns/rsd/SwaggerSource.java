package com.wm.lang.ns.rsd;

/**
 * The source document of an API description.
 */
public class SwaggerSource {

	private final String source;

	public SwaggerSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}
}
