package com.wm.util.coder;

import com.zallador.is.multipart.MultipartParsedContent;
import com.zallador.is.multipart.MultipartProcessor;
import com.zallador.is.multipart.MultipartRequest;
import com.zallador.util.IDataMap;
import com.wm.util.Values;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  Coder to parse the multi-part form data. 
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MultipartCoder extends Coder {
 
	@Override
	public void encode(OutputStream os, Values v) throws IOException {
		// This class does not support encoding of multipart.
	}
	
	@Override
	public String getContentType() {
		return null;		
	}
	
	@Override
	public Values decode(InputStream is) throws IOException {
		// This overload passes an empty content type and a zero length. Callers that have the
		// request headers should call the three-argument decode instead.
		return decode(is, "", 0);
	}
	
	/**
	 * Parses the multipart stream and returns the parsed parts under the key "parts".
	 * 
	 * @param is the multipart stream
	 * @param contentType the content type of the request
	 * @param contentLength the content length of the request
	 * @throws IOException if the stream cannot be read
	 */
	public Values decode(InputStream is, String contentType, int contentLength) throws IOException {
		
		// The result holds a single key, "parts", whose value is whatever the multipart processor
		// parsed from the stream.
		IDataMap map = new IDataMap();
		MultipartProcessor multipartProcessor = new MultipartProcessor();
		MultipartRequest request = new MultipartRequest(contentType, is, contentLength);
		MultipartParsedContent partContents = multipartProcessor.handleMultipartRequest(request);
		map.put("parts", partContents);
		return Values.use(map.getIData());
	}
}
