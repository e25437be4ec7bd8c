package com.wm.lang.ns.rest;

import com.wm.lang.ns.NSName;
import com.wm.net.HTTPMethod;

/**
 * One operation of a REST resource: an HTTP method on a URL template, served by a service.
 */
public class ResourceOperation {

	private final HTTPMethod httpMethod;
	private final String urlTemplate;
	private final NSName serviceName;

	public ResourceOperation(HTTPMethod httpMethod, String urlTemplate, NSName serviceName) {
		this.httpMethod = httpMethod;
		this.urlTemplate = urlTemplate;
		this.serviceName = serviceName;
	}

	public HTTPMethod getHttpMethod() {
		return httpMethod;
	}

	public String getUrlTemplate() {
		return urlTemplate;
	}

	public NSName getServiceName() {
		return serviceName;
	}
}
