package com.wm.data;

/**
 * A position in an IData. A new cursor stands before the first entry, so next() moves it to the
 * first one.
 */
public interface IDataCursor {

	/**
	 * Moves to the first entry with the given key.
	 *
	 * @return false, leaving the cursor where it was, when no entry has the key
	 */
	boolean first(String key);

	/**
	 * Moves to the next entry.
	 *
	 * @return false when there is none, and the cursor then stands on no entry
	 */
	boolean next();

	String getKey();

	Object getValue();

	/**
	 * Replaces the value of the entry the cursor stands on.
	 */
	void setValue(Object value);

	/**
	 * Inserts an entry after the current one, or at the end when the cursor stands on no entry,
	 * and moves the cursor onto the new entry.
	 */
	void insertAfter(String key, Object value);

	void destroy();
}
