/*
 * Records which REST descriptor flavor a node stub's subtype names, and whether its metadata marks
 * it as generated from a Swagger source.
 */
package com.wm.app.b2b.client.ns;

import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSPackage;
import com.wm.lang.ns.NSType;
import com.wm.util.Values;

public class NSRESTDescriptorStub extends NSNodeStub
{
	boolean isRestV2 = false;
	boolean isOpenAPI = false;
	boolean isSwaggerSource = false;
	
	private boolean isSwaggerConsumer = false;
	
	public NSRESTDescriptorStub( NSPackage pkg, NSName name, NSType type, Values meta )
    {
		super(pkg,name,type);
		
		if(type.getSubType().equals("restv2Descriptor")) {
			isRestV2 = true;
		}

		if(type.getSubType().equals("openAPIProvider") ||
		   type.getSubType().equals("openAPIConsumer")) {
			isOpenAPI = true;
		}
		
		// Reads the radSource flag from the supplied metadata, so meta must not be null here.
		isSwaggerSource = meta.getBoolean("radSource");
		isSwaggerConsumer =  "consumerDescriptor".equalsIgnoreCase(type.getSubType());
    }
	public boolean isRestV2RAD() {
		return isRestV2;
	}
	public boolean isGeneratedBySwagger() {
		return isSwaggerSource;
	}
	public boolean isSwaggerConsumer() {
		return isSwaggerConsumer;
	}
}
