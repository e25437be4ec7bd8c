/*
 * Creates OpenAPI consumer descriptors: create stamps the given values with the consumer subtype
 * and KEY_TYPE as the node type before constructing, substituting an empty Values when none is
 * given.
 */
package com.wm.lang.ns.openapi;

import com.wm.data.IData;
import com.wm.lang.ns.Namespace;
import com.wm.util.Values;

/**
 * IS Namespace node type for OpenAPI consumer descriptors.
 */
public class NSConsumerDescriptor extends APIDescriptor{

    public static final String SUBTYPE = "openAPIConsumer";

    public static NSConsumerDescriptor create(Namespace ns, IData values) {
        if (values == null) values = new Values();

        values.getCursor().insertAfter("node_subtype", SUBTYPE);
        values.getCursor().insertAfter("node_type", KEY_TYPE);

        return new NSConsumerDescriptor(ns, values);

    }

    protected NSConsumerDescriptor(Namespace ns, IData values) {
        super(ns, values);
    }

}
