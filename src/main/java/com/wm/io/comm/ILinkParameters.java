package com.wm.io.comm;

import java.util.Properties;

/**
 * Where a link goes and how.
 */
public interface ILinkParameters {

	/**
	 * @return the remote end as "host:port"
	 */
	String getURL();

	Properties getArgs();

	Object getSecurityContext();
}
