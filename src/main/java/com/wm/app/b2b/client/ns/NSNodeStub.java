package com.wm.app.b2b.client.ns;

import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSPackage;
import com.wm.lang.ns.NSType;

/**
 * What a client knows of a namespace node: its package, name and type.
 */
public class NSNodeStub {

	protected final NSPackage pkg;
	protected final NSName name;
	protected final NSType type;

	public NSNodeStub(NSPackage pkg, NSName name, NSType type) {
		this.pkg = pkg;
		this.name = name;
		this.type = type;
	}
}
