package com.wm.lang.ns;

import java.util.HashMap;
import java.util.Map;

/**
 * The nodes of a namespace, by name.
 */
public class Namespace {

	private final Map<NSName, NSNode> nodes = new HashMap<>();

	/**
	 * Adds the node, replacing any node of the same name.
	 */
	public void putNode(NSNode node) {
		nodes.put(node.getNSName(), node);
	}

	/**
	 * @return the node, or null if the namespace has none of that name
	 */
	public NSNode getNode(NSName name) {
		return nodes.get(name);
	}
}
