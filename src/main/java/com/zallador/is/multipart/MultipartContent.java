package com.zallador.is.multipart;

import com.wm.util.Config;
import com.wm.util.coder.resources.CoderExceptionBundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * It represents or the internal POJO of an individual part of a http multipart request.
 */
public class MultipartContent
{
	/**
	 * 
	 * Content type of the Part
	 */
	private final String contentType;

	/**
	 * 
	 * Actual name of the part
	 */
	private final String partName;

	/**
	 * 
	 * The original file uploaded with the form-data
	 */
	private final String fileName;

	/**
	 * 
	 * Flag notifies whether a part is an upload field or a regular field
	 */
	private final boolean isFileUpload;

	/**
	 * 
	 * Dedicated PartContentStream of this MultipartContent POJO
	 */
	private final SourceInputStream.PartContentStream bodyPart;

	/**
	 * 
	 * Unprocessed headers of the part
	 */
	private Map<String, String> headers;

	/**
	 * The config to get the maximum limit of the incoming single part in the multipart request
	 */
	private static final String MAX_ALLOWED_CONTENT_LENGTH = "watt.server.multipart.request.singlePart.maxContentAllowed";
	private static final int MAX_ALLOWED_CONTENT_LENGTH_DEFAULT = 0;
	private long maxSize = Config.getPositiveIntProperty(MAX_ALLOWED_CONTENT_LENGTH_DEFAULT, MAX_ALLOWED_CONTENT_LENGTH);
	
	MultipartContent(String fileName, String fieldName, String contentType, long contentLength, SourceInputStream partInputStream, Map<String, String> headers) throws IOException
	{
		this.fileName = fileName;
		this.partName = fieldName;
		this.contentType = contentType;
		this.isFileUpload = fileName != null;

		//Copy all the unprocessed headers to this map 
		this.headers = new HashMap<>(headers);
		
		if (maxSize > 0 && contentLength > 0 && contentLength > maxSize)
		{
			throw new MultipartProcessorException(CoderExceptionBundle.MULTIPART_PART_SIZE_LIMIT_EXCEEDED, new Object[] { partName, maxSize, contentLength });
		}
		
		/**
		 * Stream over the body of this part
		 */
		bodyPart = partInputStream.new PartContentStream();
		bodyPart.resetPartStreamCursor();
	}

	/**
	 * Returns the contentType of a part.
	 * 
	 * @return the part's contentType header, or null if the header was not found
	 */
	public String getContentType()
	{
		return contentType;
	}

	/**
	 * Returns the name of field specified in the multipart Form header. 
	 **/
	public String getFieldName()
	{
		return partName;
	}
	
	/**
	 * Returns the uploaded file name, or null if the part is not a file upload. 
	 * @return
	 */
	public String getName()
	{
		return fileName;
	}
	
	/**
	 * 
	 * @return true if the part is a file upload
	 */
	public boolean isFileUpload()
	{
		return isFileUpload;
	}
	
	/**
	 * Returns an input stream to read the part body. The InputStream does not need to be buffered by the developer.
	 * 
	 * @return InputStream holding the contents of this part's body
	 * @throws IOException
	 */
	public InputStream getBodyPart() throws IOException
	{
		return this.bodyPart;
	}

	/**
	 * fetch the unprocessed headers
	 * @return
	 */
	public Map<String, String> getHeaders()
	{
		return new HashMap<>(headers);
	}
}
