/*
 * Builds an IOException whose message is the CoderExceptionBundle template for the key, filled in
 * by MessageFormat with the given arguments.
 */
package com.zallador.is.multipart;

import com.wm.util.coder.resources.CoderExceptionBundle;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * A failure while parsing a multipart request, worded by CoderExceptionBundle.
 */
public class MultipartProcessorException extends IOException
{
	private static final long serialVersionUID = 1L;

	public MultipartProcessorException(String key)
	{
		// Even with no arguments, the template still goes through MessageFormat, so doubled
		// apostrophes in it come out as single ones.
		this(key, new Object[0]);
	}

	public MultipartProcessorException(String key, Object[] args)
	{
		super(MessageFormat.format(ResourceBundle.getBundle(CoderExceptionBundle.class.getName()).getString(key), args));
	}
}
