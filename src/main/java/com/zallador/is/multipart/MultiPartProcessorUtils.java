package com.zallador.is.multipart;

import com.wm.util.EncUtil;
import com.wm.util.ValidationsUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.stream.IntStream;

/**
 * 
 * 
 * Utility class
 */
public final class MultiPartProcessorUtils
{

	private MultiPartProcessorUtils()
	{

	}

	/**
	 * Parses the contentDisposition string into Map of parameters Ex: contentDisposition string as form-data; 
	 * name="fileupload"; filename="body.txt" will be parsed into a Map comprising keys(names of the params) and 
	 * values(param values) name=fileupload, filename=body.txt  
	 * 
	 * @param contentDisposition content-disposition header value
	 * @return map of the String CD param values
	 * 
	 * 
	 */
	public static Map<String, String> getCDParams(String contentDisposition)
	{
		Map<String, String> params = new HashMap<>();
		if (ValidationsUtil.isNullOREmpty(contentDisposition))
		{
			return params;//return the empty map
		}

		String[] parts = contentDisposition.split(";");

		for (int counter = 0; counter < parts.length; counter++)
		{
			String[] subparts = parts[counter].split("=", 2);

			if (subparts.length == 2)
			{
				String key = subparts[0].trim().toLowerCase(Locale.getDefault()); //key is holding the param name
				String value = subparts[1].replaceAll("^\"+|\"+$", "").trim();

				params.put(key, value);

			}

		}
		return params;
	}

	/**
	 * @param contentDisposition   content-disposition header value
	 * @return the unique part name (or null) of the Multipart message for which the {@code contentDisposition} string was generated
	 */
	public static String getSinglePartName(String contentDisposition)
	{
		String singlePartName = null;		
		//defaults to null when the input disposition argument is null or not starts with FORM-DATA value
		if ((contentDisposition != null) && (contentDisposition.toLowerCase(Locale.getDefault()).startsWith("form-data")))
		{

			Map<String, String> map = getCDParams(contentDisposition);
			singlePartName = map.get("name");
			//NOTE : IF the name param is present and the value is empty value then the name should be returned as un-named element
			if (singlePartName  == null && map.containsKey("name"))
			{
				singlePartName  = "";
			}

		}
		
		return Optional.ofNullable(singlePartName).map(String::trim).orElse(singlePartName);
	}

	/**
	 * @param contentDisposition : content-disposition header value
	 * @return the fileName (or null) of the Multipart message for which the {@code contentDisposition} string was generated
	 */

	public static String getUploadedFileName(String contentDisposition)
	{
		String uploadedFileName = null;
		//defaults to null when the input disposition argument is null or not starts with FORM-DATA value
		if ((contentDisposition != null) && (contentDisposition.toLowerCase(Locale.getDefault()).startsWith("form-data")))
		{
			uploadedFileName = getCDParams(contentDisposition).get("filename");
		}
		return Optional.ofNullable(uploadedFileName).map(String::trim).orElse(uploadedFileName);
	}

	/**
	 * Parses all the multipart headers into Map, performs keys trimming, values trimming, continuation line support by trimming.
	 *  
	 * @param headerPart Every boundary enclosed message part starts with the a set of attributes followed by EOF byte('\r\n\r\n').
	 * @return Map<String:String> which contains part headers.
	 */
	public static Map<String, String> getAllHeaders(String headerPart)
	{
		// keys will be case-insensitive 
		Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		int front = 0;
		int rear;
		char[] headerSeparator = { '\r', '\n' };

		while (true)
		{
			rear = parseEOF(headerPart, front); // find the control char in the header

			if (front == rear) // no header was found
				break;

			String header = headerPart.substring(front, rear);

			front = rear + headerSeparator.length;

			// peek ahead: multi-line headers are folded
			while (front < headerPart.length())
			{
				int temp;
				// skip spaces
				for (temp = front; temp < headerPart.length(); temp++)
				{
					char ch = headerPart.charAt(temp);
					if (ch != ' ' && ch != '\t')
						break;
				}

				// not leading whitespace of a folded line
				if (temp == front)
				{
					break;
				}

				rear = parseEOF(headerPart, temp);
				header = header.concat(" ").concat(headerPart.substring(temp, rear));
				front = rear + headerSeparator.length;
			}

			String[] keyValuePair = Arrays.stream(header.split(":", 2)).map(String::trim).toArray(String[]:: new);
			if (keyValuePair.length == headerSeparator.length) //skip the incorrect formatted headers
			{
				headers.put(keyValuePair[0], keyValuePair[1]);
			}

		}

		return headers;
	}

	/**
	 * Finds the next CRLF line end
	 * @param headerPart the raw header text
	 * @param end the index to start searching from
	 * @return the index of the CR of the next CRLF
	 */
	public static int parseEOF(String headerPart, Integer end)
	{
		int index = end;
		int offset;
		while (true)
		{
			offset = headerPart.indexOf(13, index);
			if (offset == -1 || offset + 1 >= headerPart.length())
			{
				throw new IllegalStateException("Invalid header specified, the headers should be terminated by empty line.");
			}
			if (headerPart.charAt(offset + 1) == '\n')
			{
				break;
			}
			index = offset + 1;
		}
		return offset;
	}

	/**
	 * @param contentType
	 * @return boundary value as Deque<Byte> from the content type
	 */
	public static Deque<Byte> getBoundaryValue(String contentType)
	{
		Map<String, String> params = getCDParams(contentType);
		String boundaryStr = params.get("boundary");
		return Optional.ofNullable(boundaryStr)
		.map(v -> boundaryAsQueue(boundaryStr))
		.orElse(null);
	}

	/**
	 * Builds the boundary bytes, preceded by the boundary prefix
	 * @param boundaryStr the boundary parameter value
	 * @return the boundary as queue of bytes
	 */
	/*default */static Deque<Byte> boundaryAsQueue(String boundaryStr){
		byte[] boundary;
		String charSet = Optional.ofNullable(EncUtil.getNetEncoding()).orElse(Charset.defaultCharset().displayName());
		Deque<Byte> boundaryQueue = new ArrayDeque<>();
		boundaryQueue.addAll(MultipartProcessorConstants.BOUNDARY_PREFIX);
		try
		{
			boundary = boundaryStr.getBytes(charSet);
			IntStream.range(0, boundary.length).forEach(counter -> boundaryQueue.addLast(boundary[counter]));
		}
		catch (UnsupportedEncodingException e)
		{
			//the boundary bytes are left out when the charset is not supported
		}
		return boundaryQueue;
	}
	/**
	 * @param contentType
	 * @return boolean
	 */
	public static boolean isMultipartContent(String contentType)
	{
		return Optional.ofNullable(contentType).map(v->v.toLowerCase(Locale.getDefault()).startsWith("multipart/")).orElse(false);
	}

	/**
	 * @param contentType
	 * @return true if the content type is neither multipart/form-data nor multipart/mixed
	 */
	public static boolean isUnSupportedSubType(String contentType)
	{
		return Optional.ofNullable(contentType).map(v->!v.toLowerCase(Locale.getDefault()).startsWith("multipart/form-data") 
				&& !v.toLowerCase(Locale.getDefault()).startsWith("multipart/mixed")).orElse(false);
	}

	/**
	 * @param contentType
	 * @return true if the content type is multipart/mixed
	 */
	public static boolean isMultipartMixed(String contentType)
	{
		return Optional.ofNullable(contentType).map(v->v.toLowerCase(Locale.getDefault()).startsWith("multipart/mixed")).orElse(false);
	}

	/**
	 * Rethrows the given exception without declaring it as checked.
	 */
	@SuppressWarnings("unchecked")
	public static <E extends Exception, T> T sneakyThrow(Exception e) throws E
	{
		throw (E) e;
	}

	/**
	 * @param source
	 * @return the unboxed bytes, or an empty array if source is null
	 */
	public static byte[] toPrimitive(Byte[] source)
	{
		if (source != null)
		{
			byte[] target = new byte[source.length];
			AtomicInteger counter = new AtomicInteger(0);
			for (Byte b : source)
				target[counter.getAndIncrement()] = b;
			return target;
		}
		else
		{
			return new byte[0];
		}
	}

	/*default */final static class OptionalWrapper
	{
		boolean isPresent;

		private OptionalWrapper(boolean isPresent)
		{
			this.isPresent = isPresent;
		}

		public void orElse(Runnable runner)
		{
			if (this.isPresent == false)
			{
				runner.run();
			}
		}

		/**
		 * Function which compares the given value with the optional value and if both are same passes consumer. 
		 * @param val
		 * @param optional
		 * @param consumer
		 * @return OptionalWrapper
		 */
		public static <T> OptionalWrapper ifPresent(Object val, Optional<T> optional, Consumer<? super T> consumer)
		{
			if (optional.isPresent() && optional.get().equals(val))
			{
				consumer.accept(optional.get());
				return new OptionalWrapper(true);
			}
			else
			{
				return new OptionalWrapper(false);
			}

		}

	}

}
