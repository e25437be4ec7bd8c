package com.wm.data;

/**
 * An ordered list of key and value pairs, read and written through a cursor. Keys may repeat.
 */
public interface IData {

	IDataCursor getCursor();
}
