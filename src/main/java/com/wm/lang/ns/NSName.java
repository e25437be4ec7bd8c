/*
 * Wraps a node's full name as a value: two NSNames are equal and hash alike exactly when their
 * strings are equal, so they can key maps such as a namespace's node table.
 */
package com.wm.lang.ns;

import java.io.Serializable;

/**
 * The full name of a namespace node, such as "folder.sub:service".
 */
public class NSName implements Serializable {

	private static final long serialVersionUID = 1L;
	private final String name;

	private NSName(String name) {
		this.name = name;
	}

	public static NSName create(String name) {
		return new NSName(name);
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof NSName && name.equals(((NSName) other).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
