package com.wm.lang.ns;

import com.wm.lang.ns.rest.ResourceOperation;

import java.util.List;

/**
 * A REST resource: the operations that serve its URL templates.
 */
public class NSRESTResource extends NSNode {

	private final List<ResourceOperation> operations;

	public NSRESTResource(Namespace namespace, NSName nsName, List<ResourceOperation> operations) {
		super(namespace, nsName);
		this.operations = operations;
	}

	public List<ResourceOperation> getOperations() {
		return operations;
	}
}
