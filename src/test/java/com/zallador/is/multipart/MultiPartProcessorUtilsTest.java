/*
 * Tests the multipart helper functions: parsing a header block into a case-insensitive map,
 * reading field and file names from Content-Disposition, and recognizing content types and
 * boundaries.
 */
package com.zallador.is.multipart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

class MultiPartProcessorUtilsTest {

	@Test
	void headersAreTrimmedFoldedAndCaseInsensitive() {
		Map<String, String> headers = MultiPartProcessorUtils.getAllHeaders(
				"content-TYPE :  text/plain \r\nX-Long: first\r\n\t second\r\nno colon here\r\nA: b: c\r\n\r\n");

		assertEquals("text/plain", headers.get("Content-Type"));
		assertEquals("first second", headers.get("x-long"));
		assertEquals("b: c", headers.get("A"));
		assertEquals(3, headers.size());
		assertThrows(IllegalStateException.class, () -> MultiPartProcessorUtils.getAllHeaders("X: 1\r\nY: 2"));
	}

	@Test
	void dispositionGivesNamesOnlyForFormData() {
		String disposition = "form-data; name=\" field \"; filename=\"C:\\a b.txt\"";
		assertEquals("field", MultiPartProcessorUtils.getSinglePartName(disposition));
		assertEquals("C:\\a b.txt", MultiPartProcessorUtils.getUploadedFileName(disposition));
		assertNull(MultiPartProcessorUtils.getUploadedFileName("form-data; name=x"));
		assertNull(MultiPartProcessorUtils.getSinglePartName("attachment; name=x"));
		assertNull(MultiPartProcessorUtils.getSinglePartName(null));
	}

	@Test
	void contentTypesAndBoundary() {
		assertTrue(MultiPartProcessorUtils.isMultipartContent("Multipart/Form-Data; boundary=b"));
		assertFalse(MultiPartProcessorUtils.isUnSupportedSubType("multipart/mixed; boundary=b"));
		assertTrue(MultiPartProcessorUtils.isUnSupportedSubType("multipart/alternative"));
		assertEquals("\r\n------=_Part_0_1", new String(MultiPartProcessorUtils.toPrimitive(
				MultiPartProcessorUtils.getBoundaryValue("multipart/form-data; boundary=\"----=_Part_0_1\"").toArray(new Byte[0]))));
		assertNull(MultiPartProcessorUtils.getBoundaryValue("multipart/form-data; charset=UTF-8"));
	}
}
