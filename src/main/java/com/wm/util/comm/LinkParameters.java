package com.wm.util.comm;

import com.wm.io.comm.ILinkParameters;

import java.util.Properties;

/**
 * The remote end ("host:port"), the arguments ("secure", "locale") and the security context of
 * a link.
 */
public class LinkParameters implements ILinkParameters {

	private final String url;
	private final Properties args;
	private final Object securityContext;

	public LinkParameters(String url, Properties args, Object securityContext) {
		this.url = url;
		this.args = args == null ? new Properties() : args;
		this.securityContext = securityContext;
	}

	@Override
	public String getURL() {
		return url;
	}

	@Override
	public Properties getArgs() {
		return args;
	}

	@Override
	public Object getSecurityContext() {
		return securityContext;
	}

	/**
	 * Names the remote end and the arguments, not the security context.
	 */
	@Override
	public String toString() {
		return "LinkParameters[" + url + " " + args + "]";
	}
}
