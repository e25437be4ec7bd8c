package com.wm.lang.ns;

/**
 * The type of a namespace node and its sub type.
 */
public class NSType {

	private final String type;
	private final String subType;

	public NSType(String type, String subType) {
		this.type = type;
		this.subType = subType;
	}

	public String getSubType() {
		return subType;
	}

	@Override
	public String toString() {
		return type + "/" + subType;
	}
}
