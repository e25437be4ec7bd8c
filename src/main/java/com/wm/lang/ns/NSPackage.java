package com.wm.lang.ns;

/**
 * A package, the unit that holds namespace nodes.
 */
public class NSPackage {

	private final String name;

	public NSPackage(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
