/*
 * Holds an OAuth scope's name and description as immutable, serializable values that are set once
 * by the constructor and read through the getters.
 */
package com.wm.lang.ns.rsd;

import java.io.Serializable;

/**
 * An OAuth scope: its name and description.
 */
public class Scopes implements Serializable {

	private static final long serialVersionUID = 1L;
	private final String name;
	private final String description;

	public Scopes(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
