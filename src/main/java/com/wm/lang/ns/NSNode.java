package com.wm.lang.ns;

/**
 * A node of a namespace, known by its name.
 */
public abstract class NSNode implements Cloneable {

	protected NSName nsName;
	protected Namespace namespace;

	protected NSNode(Namespace namespace, NSName nsName) {
		this.namespace = namespace;
		this.nsName = nsName;
	}

	public NSName getNSName() {
		return nsName;
	}

	public Namespace getNamespace() {
		return namespace;
	}

	/**
	 * Copies the node into a new node of the same class, in the same namespace. Subclasses that
	 * hold mutable state rebuild it in the copy.
	 */
	public Object deepClone() {
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
