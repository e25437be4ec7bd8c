package com.zallador.is.multipart;

import com.wm.util.Config;
import com.wm.util.EncUtil;
import com.wm.util.EncodingNames;
import com.wm.util.ValidationsUtil;
import com.wm.util.coder.resources.CoderExceptionBundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Deque;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Content represents the context of a single HTTP Request. The job of this class is to extract every part enclosed in the http request and wrap
 * it into a MultipartContent.
 */
public class HTTPContent
{

	/**
	 * The config to get the maximum limit of the incoming multipart request
	 */
	private static final String MAX_ALLOWED_CONTENT_LENGTH = "watt.server.multipart.request.maxContentAllowed";
	private static final int MAX_ALLOWED_CONTENT_LENGTH_DEFAULT = 0;
	private int maxSize = Config.getPositiveIntProperty(MAX_ALLOWED_CONTENT_LENGTH_DEFAULT, MAX_ALLOWED_CONTENT_LENGTH);

	/**
	 * The config to get the maximum allowed size of the request header
	 */
	private static final String MAX_ALLOWED_HEADER_LENGTH = "watt.server.multipart.request.maxHeaderBuffer";
	private static final int MAX_ALLOWED_HEADER_LENGTH_DEFAULT = 40 * 1024;
	private int maxHeaderBuffer = Config.getPositiveIntProperty(MAX_ALLOWED_HEADER_LENGTH_DEFAULT, MAX_ALLOWED_HEADER_LENGTH);

	/**
	 * 
	 * default header encoding
	 */
	private String headerEncoding = EncUtil.getNetEncoding();

	/**
	 * Parent/Source  input stream
	 */
	private InputStream parentStream;

	/**
	 * 
	 * source inputstream
	 */
	private final SourceInputStream partInput;

	/**
	 * 
	 * boundary value as queue
	 */
	private final Deque<Byte> boundary;

	/**
	 * 
	 * Current part of the MultiPart
	 */
	private MultipartContent content;

	/**
	 * 
	 * Flag to check the input stream is traversed to next part
	 */
	private boolean isTraversed;

	/**
	 * 
	 * flag to indicate the end of part
	 */
	private boolean endOfPart;

	HTTPContent(MultipartRequest multipartCtx) throws IOException, MultipartProcessorException
	{
		String contentType = multipartCtx.getContentType();
		if (!MultiPartProcessorUtils.isMultipartContent(multipartCtx.getContentType()))
		{
			throw new MultipartProcessorException(CoderExceptionBundle.MULTIPART_INVALID_CTYPE, new Object[] { contentType });
		}

		//validate the content type header of the request
		if (MultiPartProcessorUtils.isUnSupportedSubType(multipartCtx.getContentType()))
		{
			throw new MultipartProcessorException(CoderExceptionBundle.MULTIPART_UNSUPPORTED_CTYPE, new Object[] { contentType, "multipart/form-data",
					"multipart/mixed" });
		}

		//validate pre-configured size limit
		if (maxSize > 0 && multipartCtx.getContentLength() > maxSize)
		{
			throw new MultipartProcessorException(CoderExceptionBundle.MULTIPART_SIZE_LIMIT_EXCEEDED,
					new Object[] { multipartCtx.getContentLength(), maxSize });
		}

		//look for the encoding name, the raw header values can be in non-ASCII form
		headerEncoding = Optional.ofNullable(multipartCtx.getCharacterEncoding()).map(String::trim).orElse(headerEncoding);

		//the boundary is required
		boundary = Optional.ofNullable(MultiPartProcessorUtils.getBoundaryValue(contentType))
				.orElseThrow(() -> new MultipartProcessorException(CoderExceptionBundle.MULTIPART_NO_BOUNDARY));

		parentStream = multipartCtx.getInputStream();
		partInput = new SourceInputStream(parentStream, boundary);//pass the parent input stream
	}

	private void discardPreviousContent() throws IOException
	{
		if(content!=null){
			content.getBodyPart().close();
		}
		
	}

	/**
	 * Used to skip to next content in the multipart resource.
	 * 
	 * @return true - if the stream could be traversed.
	 * @throws IOException
	 */
	public boolean skipToNextContent() throws IOException
	{
		if (endOfPart)
		{
			return false;
		}

		if (isTraversed)
		{
			return true;
		}
		
		discardPreviousContent();
		//discard the preamble before the very first enclosure and search for the current boundary
		byte firstByte;
		byte secondByte;
		try
		{
			//pop out the boundary prefix
			boundary.poll();
			boundary.poll();
			partInput.setBoundaryLength(boundary.size());

			//discard the preamble
			discardPreamble();

			partInput.cursor.setCursor(partInput.cursor.getCursor() + partInput.getBoundaryLength());//move the cursor to next position
			//check the characters following the boundary, CRLF means another part follows
			firstByte = partInput.cursor.getCurrent();
			secondByte = partInput.cursor.getCurrent();

		}
		finally
		{
			partInput.setBoundaryLength(boundary.size());
			//revert the boundary
			boundary.addFirst((byte) 10);//'\n'
			boundary.addFirst((byte) 13);//'\r'
		}

		if (firstByte == 13 && secondByte == 10)
		{

			return prepareMultipartContent();
		}

		else
		{
			endOfPart = true;//end of the multipart
			return false;
		}
	}

	/**
	 * Triggers the creation of MultipartContent which eventually holds the information about the single part
	 *  
	 * @return true if the creation of MultipartContent is successful, else returns false.
	 * @throws IOException
	 */
	private boolean prepareMultipartContent() throws IOException
	{
		Map<String, String> headers = MultiPartProcessorUtils.getAllHeaders(readHeaderString());

		String contentDisposition = headers.get("Content-disposition");

		//Collect the unprocessed headers, to be utilized in the multipart/mixed for distinguishing different multipart elements 
		Map<String, String> unProcessedHeaders = headers.entrySet().stream()
				.filter(map -> !map.getKey().equalsIgnoreCase("Content-disposition")
						&& !map.getKey().equalsIgnoreCase("Content-type")
						&& !map.getKey().equalsIgnoreCase("Content-length"))
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

		String fileName = MultiPartProcessorUtils.getUploadedFileName(contentDisposition);
		String partName = MultiPartProcessorUtils.getSinglePartName(contentDisposition);

		if (partName != null)
		{

			content = new MultipartContent(fileName, partName, headers.get("Content-type"),
					getContentLength(headers.get("Content-length")) , partInput , unProcessedHeaders);
			isTraversed = true;
			return true;
		}
		return false;
	}

	private long getContentLength(String contentLength)
	{
		try
		{
			return Long.parseLong(contentLength);
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/**
	 * Loads the next Part of the HTTPRequest, if there is no more parts it returns null
	 * 
	 * @return Next Part or null.
	 * @throws IOException
	 */
	public MultipartContent load() throws IOException
	{
		if (!skipToNextContent())
		{
			return null;
		}
		if (endOfPart)
		{
			throw new NoSuchElementException(" Stream ended unexpectedly");
		}
		isTraversed = false;
		return content;
	}

	/**
	 * Reads the raw part headers up to and including the empty line that terminates them
	 * @return the headers decoded with the header encoding
	 * @throws IOException
	 */
	public String readHeaderString() throws IOException
	{
		try (ByteArrayOutputStream baos = new ByteArrayOutputStream())
		{
			int size = 0;
			int i = 0;
			byte[] headerSeparator = { 13, 10, 13, 10 };
			while (i < headerSeparator.length)
			{

				byte b = partInput.cursor.getCurrent();
				size++;

				if (size > maxHeaderBuffer)
				{
					throw new MultipartProcessorException(CoderExceptionBundle.MULTIPART_HEADER_BUFFER_EXCEEDED, new Object[] { maxHeaderBuffer });
				}

				if (b == headerSeparator[i])
				{
					i++;
				}
				else
				{
					i = 0;
				}
				baos.write(b);

			}

			if (ValidationsUtil.isNullOREmpty(headerEncoding))
			{
				return "";
			}
			String encoding = EncodingNames.getJavaName(headerEncoding);
			encoding = ValidationsUtil.isNullOREmpty(encoding) ? Charset.defaultCharset().displayName() : encoding;
			return baos.toString(encoding);
		}
	}

	/**
	 * Iterate through the input stream and discard the data
	 */
	private void discardPreamble() throws IOException
	{
		try (SourceInputStream.PartContentStream input = partInput.new PartContentStream())
		{
			input.resetPartStreamCursor();
			//Mark the position
			if (input.markSupported())
				input.mark(0);

			byte[] buffer = new byte[32768];

			while (input.read(buffer) != -1)
			{
				continue;
			}
			buffer = null;

			//Reset the position
			if (input.markSupported())
			{
				try
				{
					input.reset();
				}
				catch (Exception ex)
				{

				}
			}

		}

	}

}
