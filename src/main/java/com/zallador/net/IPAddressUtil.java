package com.zallador.net;

/**
 * Splits and joins "host:port" strings, where an IPv6 host stands in brackets.
 */
public class IPAddressUtil {

	private IPAddressUtil() {
	}

	/**
	 * @return {host, port}; the port is null when the string has none, and the host of
	 *         "[::1]:80" is "::1"
	 */
	public static String[] splitHostAndPortString(String s) {
		int close = s.indexOf(']');
		if (s.startsWith("[") && close > 0) {
			String rest = s.substring(close + 1);
			return new String[] {s.substring(1, close), rest.startsWith(":") ? rest.substring(1) : null};
		}
		int colon = s.indexOf(':');
		if (colon < 0 || colon != s.lastIndexOf(':')) {
			// no port, or an IPv6 address without brackets
			return new String[] {s, null};
		}
		return new String[] {s.substring(0, colon), s.substring(colon + 1)};
	}

	/**
	 * @return "host:port", with an IPv6 host in brackets
	 */
	public static String concatHostAndPortString(String host, String port) {
		return (host.indexOf(':') >= 0 ? "[" + host + "]" : host) + ":" + port;
	}
}
