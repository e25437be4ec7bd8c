package com.zallador.is.multipart;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The parts of a multipart request, in the order they came.
 */
public class MultipartParsedContent
{
	private final List<PartContent> contents = new ArrayList<>();

	public void addContent(PartContent content)
	{
		contents.add(content);
	}

	public List<PartContent> getContents()
	{
		return contents;
	}

	/**
	 * One part: its names, content type, body and other headers.
	 */
	public abstract static class PartContent
	{
		private final String fieldName;

		private final String fileName;

		private final boolean isFileUpload;

		private String contentType;

		private InputStream partContent;

		private Map<String, String> headers;

		public PartContent(String fieldName, String fileName, boolean isFileUpload)
		{
			this.fieldName = fieldName;
			this.fileName = fileName;
			this.isFileUpload = isFileUpload;
		}

		/**
		 * Takes the part body from the stream.
		 */
		public abstract void makeAvailable(InputStream partContent) throws IOException;

		/**
		 * Takes the part's content type header.
		 */
		public abstract void contentType(String contentType);

		/**
		 * Takes the part's other headers.
		 */
		public abstract void parseHeaders(InputStream partContent);

		public String getFieldName()
		{
			return fieldName;
		}

		public String getFileName()
		{
			return fileName;
		}

		public boolean isFileUpload()
		{
			return isFileUpload;
		}

		public String getContentType()
		{
			return contentType;
		}

		public void setContentType(String contentType)
		{
			this.contentType = contentType;
		}

		public InputStream getPartContent()
		{
			return partContent;
		}

		public void setPartContent(InputStream partContent)
		{
			this.partContent = partContent;
		}

		public Map<String, String> getHeaders()
		{
			return headers;
		}

		public void setHeaders(Map<String, String> headers)
		{
			this.headers = headers;
		}
	}
}
