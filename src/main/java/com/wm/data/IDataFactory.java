package com.wm.data;

import com.wm.util.Values;

/**
 * Creates empty IData objects.
 */
public class IDataFactory {

	private IDataFactory() {
	}

	public static IData create() {
		return new Values();
	}
}
