package com.wm.util;

import java.util.ListResourceBundle;

/**
 * Base of the message bundles: each subclass lists its codes and their templates.
 */
public abstract class B2BListResourceBundle extends ListResourceBundle {
}
