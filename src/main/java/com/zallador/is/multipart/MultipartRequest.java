package com.zallador.is.multipart;

import java.io.InputStream;

/**
 * A multipart request: its content type, body and length.
 */
public class MultipartRequest
{
	private final String contentType;

	private final InputStream inputStream;

	private final int contentLength;

	public MultipartRequest(String contentType, InputStream inputStream, int contentLength)
	{
		this.contentType = contentType;
		this.inputStream = inputStream;
		this.contentLength = contentLength;
	}

	public String getContentType()
	{
		return contentType;
	}

	public InputStream getInputStream()
	{
		return inputStream;
	}

	public int getContentLength()
	{
		return contentLength;
	}

	/**
	 * @return the charset parameter of the content type, or null if it has none
	 */
	public String getCharacterEncoding()
	{
		return MultiPartProcessorUtils.getCDParams(contentType).get("charset");
	}
}
