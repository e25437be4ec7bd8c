/*
 * Tests decoding of multipart bodies into parts. Bodies are decoded from an in-memory stream into
 * the parts list stored under "parts". Names, file names, content types, extra headers and
 * byte-exact bodies are checked. Unsupported content types, size limits read from system
 * properties, and truncated bodies must raise an IOException carrying the bundle message.
 */
package com.wm.util.coder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wm.data.IDataUtil;
import com.wm.util.coder.resources.CoderExceptionBundle;
import com.wm.util.resources.ValidationExceptionBundle;
import com.zallador.is.multipart.MultipartParsedContent;
import com.zallador.is.multipart.MultipartParsedContent.PartContent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MultipartCoderTest {

	private static final String FORM = "multipart/form-data; boundary=XyZ";
	/**
	 * The body has lines that resemble the boundary ("--line two", "-XyZ") but are not a CRLF
	 * followed by "--XyZ". So they must stay in the file's bytes.
	 */
	private static final String FILE_BODY = "line one\r\n--line two\r\n-XyZ\r\n";

	/**
	 * The limits are read from system properties, so each is cleared after every test. The limits
	 * test also calls this between cases so that only one limit is set at a time.
	 */
	@AfterEach
	void clearSettings() {
		System.clearProperty("watt.server.multipart.request.maxContentAllowed");
		System.clearProperty("watt.server.multipart.request.singlePart.maxContentAllowed");
		System.clearProperty("watt.server.multipart.request.maxHeaderBuffer");
	}

	private static List<PartContent> decode(String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		Object parts = IDataUtil.get(new MultipartCoder().decode(new ByteArrayInputStream(bytes), contentType, bytes.length).getCursor(), "parts");
		return ((MultipartParsedContent) parts).getContents();
	}

	private static String body(PartContent part) throws IOException {
		return new String(part.getPartContent().readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * Builds the expected text from the bundle pattern with the given arguments and only requires
	 * the exception message to contain it.
	 */
	private static void assertRefused(String contentType, String body, String key, Object... args) {
		IOException e = assertThrows(IOException.class, () -> decode(contentType, body));
		String text = MessageFormat.format(ResourceBundle.getBundle(CoderExceptionBundle.class.getName()).getString(key), args);
		assertTrue(e.getMessage().contains(text), e.getMessage());
	}

	/**
	 * The preamble before the first delimiter and the epilogue after "--XyZ--" must not appear in
	 * any part.
	 */
	private static final String TWO_PARTS = "preamble\r\n--XyZ\r\n"
			+ "Content-Disposition: form-data; name=\"title\"\r\n\r\n"
			+ "Hello\r\n--XyZ\r\n"
			+ "Content-Disposition: form-data; name=\"upload\"; filename=\"notes.txt\"\r\n"
			+ "Content-Type: text/plain\r\n"
			+ "X-Trace: 7\r\n\r\n"
			+ FILE_BODY + "\r\n--XyZ--\r\nepilogue";

	@Test
	void formDataFieldAndFileUpload() throws IOException {
		List<PartContent> parts = decode(FORM, TWO_PARTS);

		assertEquals(2, parts.size());
		PartContent field = parts.get(0);
		assertEquals("title", field.getFieldName());
		assertNull(field.getFileName());
		assertFalse(field.isFileUpload());
		assertNull(field.getContentType());
		assertEquals("Hello", body(field));
		assertTrue(field.getHeaders().isEmpty());

		PartContent file = parts.get(1);
		assertEquals("upload", file.getFieldName());
		assertEquals("notes.txt", file.getFileName());
		assertTrue(file.isFileUpload());
		assertEquals("text/plain", file.getContentType());
		assertArrayEquals(FILE_BODY.getBytes(StandardCharsets.UTF_8), file.getPartContent().readAllBytes());
		assertEquals(Map.of("X-Trace", "7"), file.getHeaders());
	}

	@Test
	void mixedPartsKeepContentId() throws IOException {
		List<PartContent> parts = decode("multipart/mixed; boundary=\"b1\"", "--b1\r\n"
				+ "Content-Disposition: form-data; name=\"meta\"\r\nContent-ID: <meta@x>\r\n"
				+ "Content-Type: application/json\r\n\r\n{\"a\":1}\r\n--b1\r\n"
				+ "Content-Disposition: form-data; name=\"data\"\r\nContent-ID: <data@x>\r\n\r\n\r\n--b1--");

		assertEquals(2, parts.size());
		assertEquals("<meta@x>", parts.get(0).getHeaders().get("Content-ID"));
		assertEquals("application/json", parts.get(0).getContentType());
		assertEquals("{\"a\":1}", body(parts.get(0)));
		assertEquals("<data@x>", parts.get(1).getHeaders().get("Content-ID"));
		assertEquals("", body(parts.get(1)));
	}

	@Test
	void refusesWhatIsNotASupportedMultipart() {
		assertRefused("text/plain", TWO_PARTS, CoderExceptionBundle.MULTIPART_INVALID_CTYPE, "text/plain");
		assertRefused("multipart/related; boundary=XyZ", TWO_PARTS, CoderExceptionBundle.MULTIPART_UNSUPPORTED_CTYPE,
				"multipart/related; boundary=XyZ", "multipart/form-data", "multipart/mixed");
		assertRefused("multipart/form-data", TWO_PARTS, CoderExceptionBundle.MULTIPART_NO_BOUNDARY);
	}

	@Test
	void refusesWhatIsOverTheLimits() {
		System.setProperty("watt.server.multipart.request.maxContentAllowed", "100");
		assertRefused(FORM, TWO_PARTS, CoderExceptionBundle.MULTIPART_SIZE_LIMIT_EXCEEDED, TWO_PARTS.length(), 100);
		clearSettings();

		System.setProperty("watt.server.multipart.request.singlePart.maxContentAllowed", "10");
		assertRefused(FORM, "--XyZ\r\nContent-Disposition: form-data; name=\"big\"\r\nContent-Length: 11\r\n\r\n"
				+ "hello world\r\n--XyZ--", CoderExceptionBundle.MULTIPART_PART_SIZE_LIMIT_EXCEEDED, "big", 10, 11);
		clearSettings();

		System.setProperty("watt.server.multipart.request.maxHeaderBuffer", "40");
		assertRefused(FORM, TWO_PARTS, CoderExceptionBundle.MULTIPART_HEADER_BUFFER_EXCEEDED, 40);
	}

	@Test
	void refusesABodyCutOffBeforeItsClosingBoundary() {
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			assertRefused(FORM, "--XyZ\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\nunfinished", CoderExceptionBundle.MULTIPART_EOF);
			assertRefused(FORM, "--XyZ\r\nContent-Disposition: form-data; name=\"a\"\r\n", CoderExceptionBundle.MULTIPART_EOF);
			assertRefused(FORM, "no boundary at all", CoderExceptionBundle.MULTIPART_EOF);
		});
	}

	@Test
	void bundlesAnswerLookUpsByCode() {
		assertEquals("Unexpected end of the stream.", ResourceBundle.getBundle(CoderExceptionBundle.class.getName()).getString("9040"));
		assertEquals("{0} cannot be null.", ResourceBundle.getBundle(ValidationExceptionBundle.class.getName()).getString("9001"));
	}
}
