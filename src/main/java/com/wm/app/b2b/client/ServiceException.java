package com.wm.app.b2b.client;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A failure of a service, worded by a message bundle.
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(Throwable cause) {
		super(cause);
	}

	public ServiceException(Class<?> bundle, String key, String defaultMessage) {
		this(bundle, key, defaultMessage, null);
	}

	/**
	 * The message is the bundle's template for the key formatted with the arguments, or the
	 * default message when the bundle has no such key.
	 */
	public ServiceException(Class<?> bundle, String key, String defaultMessage, Object[] args) {
		super(message(bundle, key, defaultMessage, args));
	}

	private static String message(Class<?> bundle, String key, String defaultMessage, Object[] args) {
		try {
			return MessageFormat.format(ResourceBundle.getBundle(bundle.getName()).getString(key), args);
		} catch (MissingResourceException e) {
			return defaultMessage;
		}
	}
}
