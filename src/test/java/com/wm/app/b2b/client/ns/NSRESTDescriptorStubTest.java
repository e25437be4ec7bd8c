/*
 * Checks how NSRESTDescriptorStub classifies a descriptor by its sub type and by an optional
 * radSource metadata entry. The helper reports isRestV2RAD, isGeneratedBySwagger and
 * isSwaggerConsumer as one space-separated string.
 */
package com.wm.app.b2b.client.ns;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSPackage;
import com.wm.lang.ns.NSType;
import com.wm.util.Values;

import org.junit.jupiter.api.Test;

class NSRESTDescriptorStubTest {

	private static String flags(String subType, Object radSource) {
		Values meta = new Values();
		if (radSource != null) {
			meta.getCursor().insertAfter("radSource", radSource);
		}
		NSRESTDescriptorStub stub = new NSRESTDescriptorStub(new NSPackage("Pets"), NSName.create("pets:api"),
				new NSType("restDescriptor", subType), meta);
		return stub.isRestV2RAD() + " " + stub.isGeneratedBySwagger() + " " + stub.isSwaggerConsumer();
	}

	@Test
	void classifiesDescriptorsBySubTypeAndMeta() {
		assertEquals("true true false", flags("restv2Descriptor", Boolean.TRUE));
		assertEquals("false false false", flags("openAPIProvider", "false"));
		// The text "true" counts the same as Boolean.TRUE, so this openAPIConsumer reads as
		// generated by Swagger.
		assertEquals("false true false", flags("openAPIConsumer", "true"));
		assertEquals("false false false", flags("openAPIConsumer", null));
		// Of the sub types tried here, only ConsumerDescriptor sets the Swagger consumer flag.
		assertEquals("false false true", flags("ConsumerDescriptor", null));
	}
}
