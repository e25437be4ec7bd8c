/*
 * Holds the localizable error messages raised by the coders as a table that pairs each string key
 * with an English template. The public constants are the keys, each built from a number with
 * String.valueOf. The static contents array reuses those same constants as the first element of
 * every row, so a constant and its message are linked by reference rather than by a repeated
 * literal. getContents returns that array and getFacility returns a fixed number. Templates use
 * numbered placeholders such as {0}, filled from the arguments given when the message is produced.
 */
package com.wm.util.coder.resources;

import com.wm.util.B2BListResourceBundle;

/**
 * Keeps no instance fields; everything it serves is static and shared by all instances.
 */
public class CoderExceptionBundle extends B2BListResourceBundle {
	/**
	 * String.valueOf(9001) is not a compile-time constant expression, so these keys are not
	 * inlined into classes that read them and cannot serve as switch case labels. The values from
	 * 9001 onwards also appear in ValidationExceptionBundle, so a bare key does not say which
	 * bundle it belongs to.
	 */
	final static public String IDATABINCODER_DECODE_IO         = String.valueOf(9001);
	final static public String IDATAXMLCODER_DATATYPE          = String.valueOf(9002);
	final static public String IDATAXMLCODER_ENCODING          = String.valueOf(9003);
	final static public String IDATAXMLCODER_DECODING          = String.valueOf(9004);
	final static public String IDATAXMLCODER_DECODING_1        = String.valueOf(9005);
	final static public String IDATAXMLCODER_DECODING_2        = String.valueOf(9006);
	final static public String IDATAXMLCODER_RECORDDECODE      = String.valueOf(9007);
	final static public String RPCBINCODER_UNSUPPORT          = String.valueOf(9008);
	final static public String XMLCODER_ROOTNULL               = String.valueOf(9009);
	final static public String XMLCODER_ROOTTAG                = String.valueOf(9010);
	final static public String XMLCODERWRAPPER_FILE            = String.valueOf(9011);
	final static public String JSONCODER_INVALID_JSON_STREAM   = String.valueOf(9012);
	final static public String JSONCODER_NO_OBJECT_END         = String.valueOf(9013);
	final static public String JSONCODER_INCORRECT_SYNTAX      = String.valueOf(9014);
	final static public String JSONCODER_NO_OBJECT_START       = String.valueOf(9015);
	final static public String JSONCODER_NO_ARRAY_END          = String.valueOf(9016);
	final static public String JSONCODER_INVALID_INT_NUMBER    = String.valueOf(9017);
	final static public String JSONCODER_INVALID_LONG_NUMBER   = String.valueOf(9018);
	final static public String JSONCODER_INVALID_FLOAT_NUMBER  = String.valueOf(9019);
	final static public String JSONCODER_INVALID_DOUBLE_NUMBER = String.valueOf(9020);
	/**
	 * Declared out of numeric order: this key is 9042, one past the last multipart key, while its
	 * neighbours are 9020 and 9021. A new key must be checked against the whole list, not just the
	 * last line, to stay unique.
	 */
	final static public String JSONCODER_INVALID_ARRAY_PATH    = String.valueOf(9042);
	final static public String PROTOBUF_COMPILER_ERROR         = String.valueOf(9021);
	final static public String PROTOBUF_CODER_NO_DESCRIPTOR    = String.valueOf(9022);
	final static public String PROTOBUF_CODER_UNSUPPORTED_DATATYPE = String.valueOf(9023);
	/**
	 * The JSON keys resume here at 9024 after the protocol buffer keys 9021 to 9023, so numeric
	 * order and declaration order differ.
	 */
	final static public String JSONCODER_INVALID_DECODE_FOR_REAL  = String.valueOf(9024);
	final static public String JSONCODER_NO_ARRAY_START  = String.valueOf(9025);
	final static public String JSONCODER_INVALID_JSON_SCALAR_VALUE = String.valueOf(9026);
	final static public String JSONCODER_UNENCODABLE_IDATA_FOR_JSON_SCALAR_VALUE =  String.valueOf(9027);
	/**
	 * Keys 9030 to 9041 cover multipart parsing errors; several of their templates take the
	 * offending value or the configured limit as {0} and {1}.
	 */
	final static public String MULTIPART_STREAM_CLOSED  = String.valueOf(9030);
	final static public String MULTIPART_REQUEST_FAILED  = String.valueOf(9031);
	final static public String MULTIPART_SIZE_LIMIT_EXCEEDED  = String.valueOf(9032);
	final static public String MULTIPART_INVALID_CTYPE  = String.valueOf(9033);
	final static public String MULTIPART_BOUNDARY_BUFFER_EXCEEDED  = String.valueOf(9034);
	final static public String MULTIPART_NO_BOUNDARY  = String.valueOf(9035);
	final static public String MULTIPART_LONG_BOUNDARY  = String.valueOf(9036);
	final static public String MULTIPART_PART_SIZE_LIMIT_EXCEEDED  = String.valueOf(9037);
	final static public String MULTIPART_UNSUPPORTED_CTYPE  = String.valueOf(9038);
	final static public String MULTIPART_HEADER_BUFFER_EXCEEDED  = String.valueOf(9039);
	final static public String MULTIPART_EOF  = String.valueOf(9040);
	final static public String MULTIPART_TAMPERED_BOUNDARY  = String.valueOf(9041);

	/**
	 * Fixed number returned for every message in this bundle; it is not one of the keys and
	 * nothing in this class reads it.
	 */
	public int getFacility(){
		return 76;
	}

	/**
	 * Returns the shared static array itself, not a copy, so any change a caller made to a row
	 * would be seen by every later lookup.
	 */
	public Object[][] getContents()
	{
		return contents;
	}

	/**
	 * Each row is a key followed by its template, and placeholders are numbered by argument
	 * position. For example, MULTIPART_PART_SIZE_LIMIT_EXCEEDED uses {0}, {1} and {2}, so it needs
	 * three arguments: the part, the allowed size and the actual size. XMLCODER_ROOTNULL takes
	 * none. Rows follow a different order from the constants above, and each row's key must be one
	 * of those constants.
	 */
	static final Object[][] contents = {
		{IDATABINCODER_DECODE_IO, "I/O error while decoding: {0}"},
		{IDATAXMLCODER_DATATYPE, "incorrect IDataXMLCoder file format: no element 'IDataXMLCoder' found"},
		{IDATAXMLCODER_ENCODING, "encoding {0}"},
		{IDATAXMLCODER_DECODING, "decoding: {0} ex:{1}"},
		{IDATAXMLCODER_DECODING_1, "decoding: boolean ex:{0}"},
		{IDATAXMLCODER_DECODING_2, "decoding: {0}"},
		{IDATAXMLCODER_RECORDDECODE, "decoding: No null-arg create method in class: {0}"},
		{RPCBINCODER_UNSUPPORT, "Unsupported RPC type: {0}"},
		{XMLCODER_ROOTNULL, "Root element is null"},
		{XMLCODER_ROOTTAG, "Sibling root element is null rootTag:{0} localName:{1} root:{2}"},
		{XMLCODERWRAPPER_FILE, "illegal file format"},
		{JSONCODER_INVALID_JSON_STREAM, "JSON input stream does not start with the  \"{\" character or the" +
		                              " input stream is not a valid json scalar value at root level."},
		{JSONCODER_NO_OBJECT_END, "JSON Object in the input stream does not end with  \"}\" character."},
		{JSONCODER_INCORRECT_SYNTAX, "JSON input stream contains incorrect syntax."},
		{JSONCODER_NO_OBJECT_START, "JSON Object in the input stream does not start with \"{\" character."},
		{JSONCODER_NO_ARRAY_END, "Array in the JSON input stream does not end with \"]\" character."},
		{JSONCODER_NO_ARRAY_START, "JSON input stream does not start with \"[\" character."},
		{JSONCODER_INVALID_INT_NUMBER, "Numeric value ({0}) for field {1} is outside the range for "+
	                          "integer values. Integers must be within the range of -2147483648 to 2147483647. Error:{2}"},
		{JSONCODER_INVALID_LONG_NUMBER, "Numeric value ({0}) for field {1} is outside the range for "+
	                          "long numbers. Long numbers must be within the range of -9223372036854775808 to 9223372036854775807. Error:{2}"},
		{JSONCODER_INVALID_FLOAT_NUMBER, "Numeric value ({0}) for field {1} is outside the range for "+
	                          "float values. Error:{2}"},
		{JSONCODER_INVALID_DOUBLE_NUMBER, "Numeric value ({0}) for field {1} is outside of the range for "+
	                          "double values. Error:{2}"},
		{JSONCODER_INVALID_DECODE_FOR_REAL, "Both decodeRealAsString and decodeRealAsDouble cannot be set to true."},
		{JSONCODER_INVALID_JSON_SCALAR_VALUE, "JSON input contains an incorrect syntax. No other value is allowed "+
		                                       "when a scalar value appears at the root of the document."},
		{JSONCODER_UNENCODABLE_IDATA_FOR_JSON_SCALAR_VALUE, "Unencodable IData. Cannot encode the IData to a "+
		                                                      "valid JSON scalar value at root."},
		{JSONCODER_INVALID_ARRAY_PATH, "Error while parsing path \"{0}\"."},
		{PROTOBUF_COMPILER_ERROR, "Error invoking the protocol buffer compiler. Error: {0}"},
		{PROTOBUF_CODER_NO_DESCRIPTOR, "Protocol buffer coder cannot find descriptor in document type: {0}"},
		{PROTOBUF_CODER_UNSUPPORTED_DATATYPE, "Protocol buffer coder cannot handle data type {0} for field {1} "+
			                        "in document type: {2}. Error: {3}"},
		{MULTIPART_STREAM_CLOSED, "The body part stream is already closed while parsing"},
		{MULTIPART_REQUEST_FAILED, "The processing of request for \"{0}\" has failed due to \"{1}\""},
		{MULTIPART_SIZE_LIMIT_EXCEEDED, "The request was rejected because its size \"{0}\" exceeds the configured maximum \"{1}\""},
		{MULTIPART_INVALID_CTYPE, "Invalid content type \"{0}\" specified in the request. The content type must start with \"multipart/\"."},
		{MULTIPART_BOUNDARY_BUFFER_EXCEEDED, "The boundary value for multipart has exceeded the maximum allowed buffer of \"{0}\"."},
		{MULTIPART_NO_BOUNDARY, "The request is rejected because the multipart boundary value in the original request does not exist."},
		{MULTIPART_LONG_BOUNDARY, "The multipart boundary value is too long: \"{0}\"."},
		{MULTIPART_PART_SIZE_LIMIT_EXCEEDED, "One of the multipart content \"{0}\" exceeds the maximum allowed size \"{1}\" bytes. The content size is \"{2}\" bytes."},
		{MULTIPART_UNSUPPORTED_CTYPE, "Unsupported content type \"{0}\" specified in the request. The supported types are \"{1}\" and \"{2}\"."},
		{MULTIPART_HEADER_BUFFER_EXCEEDED, "The header part has exceeded the maximum allowed buffer of \"{0}\"."},
		{MULTIPART_EOF, "Unexpected end of the stream."},
		{MULTIPART_TAMPERED_BOUNDARY, "The multipart boundary value is modified while reading the content."}
	};

}
