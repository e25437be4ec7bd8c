package com.wm.lang.ns.rsd;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSNode;
import com.wm.lang.ns.Namespace;
import com.zallador.util.IDataMap;

/**
 * A REST descriptor node, saved and loaded through its IData form.
 */
public abstract class BaseRestDescriptor extends NSNode {

	/**
	 * The node type of every REST descriptor; the sub type tells the kind.
	 */
	public static final String KEY_TYPE = "restDescriptor";
	private static final String NODE_NSNAME = "node_nsName";
	private static final String NODE_TYPE = "node_type";
	private static final String NODE_SUBTYPE = "node_subtype";

	protected String nodeType;
	protected String nodeSubType;

	/**
	 * Loads the descriptor from its data through setFromData.
	 */
	protected BaseRestDescriptor(Namespace ns, IData values) {
		super(ns, null);
		setFromData(values);
	}

	/**
	 * Writes the node's name, when it has one, then its type and sub type; subclasses append
	 * their own keys.
	 */
	public IData getAsData() {
		IData data = IDataFactory.create();
		IDataCursor cursor = data.getCursor();
		if (nsName != null) {
			cursor.insertAfter(NODE_NSNAME, nsName.toString());
		}
		cursor.insertAfter(NODE_TYPE, nodeType);
		cursor.insertAfter(NODE_SUBTYPE, nodeSubType);
		cursor.destroy();
		return data;
	}

	public void setFromData(IData values) {
		IDataMap map = new IDataMap(values);
		String name = map.getAsString(NODE_NSNAME);
		nsName = name == null ? null : NSName.create(name);
		nodeType = map.getAsString(NODE_TYPE);
		nodeSubType = map.getAsString(NODE_SUBTYPE);
	}

	/**
	 * Rebuilds the copy from this descriptor's data form, so that it shares no state with it.
	 */
	public Object deepClone() {
		BaseRestDescriptor copy = (BaseRestDescriptor) super.deepClone();
		copy.setFromData(getAsData());
		return copy;
	}
}
