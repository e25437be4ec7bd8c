/*
 * Turns a multipart request into an in-memory MultipartParsedContent. An HTTPContent is built over
 * the request and checked for a first part, then parts are pulled one at a time with load until it
 * returns null. Each part's body is copied into a byte array and stored with its field name, file
 * name, content type and leftover headers. Any exception, including the empty-stream one thrown
 * here, is wrapped in a MultipartProcessorException that carries the request content type.
 */
package com.zallador.is.multipart;

import com.wm.util.ByteOutputBuffer;
import com.wm.util.ValidationsUtil;
import com.wm.util.coder.resources.CoderExceptionBundle;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Parses multipart requests into their parts.
 */
public class MultipartProcessor
{
	
	/**
	 * Handler for the multipart requests
	 * @param request
	 * @return the parsed parts of the request
	 */
	public MultipartParsedContent handleMultipartRequest(MultipartRequest request) throws MultipartProcessorException {
		
		try {
			HTTPContent content = new HTTPContent(request);
			
			// This sets isTraversed, so the first load returns the part found here without
			// scanning again.
			boolean present = content.skipToNextContent();
			
			if(!present) {
				throw new MultipartProcessorException(CoderExceptionBundle.MULTIPART_REQUEST_FAILED, new Object[] {request.getContentType(), " Stream ended unexpectedly"});
			}
			MultipartParsedContent partContents = new MultipartParsedContent();
			
			// Each load closes the previous part's body stream, so a body must be fully copied
			// before the next iteration.
			for(MultipartContent part = content.load(); part!=null;part = content.load()) {
				//holds the unprocessed headers, which are accessed by the inner class
				Map<String, String> customHeaders = part.getHeaders();
				
				MultipartParsedContent.PartContent partContent = new MultipartParsedContent.PartContent(part.getFieldName(), part.getName(), part.isFileUpload()) {
					/**
					 * copies the part body into memory
					 */
					@Override
					public void makeAvailable(InputStream partContent)
							throws IOException {
					
							// Passing false keeps the bytes; true would only drain the stream.
							setPartContent(streamCopy(partContent, false));
						
					}

					@Override
					public void contentType(String contentType) {
						if(!ValidationsUtil.isNullOREmpty(contentType)) {
							setContentType(contentType);
						}
						
					}
					//Set the unprocessed headers of the part
					@Override
					public void parseHeaders(InputStream partContent) {
						this.setHeaders(customHeaders);
					}
					
				};
				
				
				partContent.contentType(part.getContentType());
				// This drains the body, so the parseHeaders call after it gets an exhausted
				// stream. That call ignores the stream and uses the headers taken from the part.
				partContent.makeAvailable(part.getBodyPart());
				partContent.parseHeaders(part.getBodyPart());
				
				partContents.addContent(partContent);
				
			}
			
			return partContents;
				
		}catch(Exception e) {
			throw new MultipartProcessorException(CoderExceptionBundle.MULTIPART_REQUEST_FAILED, new Object[] {request.getContentType(), e});
		}
		
		
	}

	private ByteArrayInputStream streamCopy (InputStream input, boolean isReadOnly) throws IOException
    {
        // If the stream supports mark, it is rewound to the start after copying, and any failure
        // to reset is ignored.
        if (input.markSupported() == true) input.mark(0);

        try ( ByteOutputBuffer outBuffer = new ByteOutputBuffer(); )
        {
            byte[] buffer = new byte[32768];
            int bytesread;
            while( (bytesread = input.read(buffer)) != -1)
            {
                if (isReadOnly == true) continue;

                outBuffer.write (buffer, 0, bytesread);
            }

            ByteArrayInputStream output = new ByteArrayInputStream(outBuffer.toByteArray( ));
            buffer = null;

            if (input.markSupported() == true)
            {
                try
                {
                    input.reset();
                }
                catch (Exception ex)
                {

                }
            }

            return output;
        }
	
    }



}
