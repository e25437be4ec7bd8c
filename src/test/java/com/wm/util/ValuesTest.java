/*
 * Tests Values cursors: insertAfter on a fresh cursor appends at the end and keeps duplicate keys,
 * and a key lookup returns the first match.
 */
package com.wm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wm.data.ValuesEmulator;

import java.util.List;

import org.junit.jupiter.api.Test;

class ValuesTest {

	@Test
	void cursorAppendsInOrderAndLookupsTakeTheFirst() {
		Values values = new Values();
		IDataCursor cursor = values.getCursor();
		cursor.insertAfter("a", 1);
		cursor.insertAfter("b", 2);
		values.getCursor().insertAfter("a", 3);

		assertEquals(List.of("a", "b", "a"), List.of(ValuesEmulator.getKeys(values)));
		assertEquals(1, IDataUtil.get(values.getCursor(), "a"));

		// After one next() the cursor sits on the first "a", so "c" lands at index 1. Once next()
		// runs off the end, insertAfter appends, putting "d" at index 4.
		IDataCursor middle = values.getCursor();
		assertTrue(middle.next());
		middle.insertAfter("c", 4);
		assertEquals(List.of("a", "c", "b", "a"), List.of(ValuesEmulator.getKeys(values)));
		while (middle.next()) {
			continue;
		}
		middle.insertAfter("d", 5);
		assertEquals("d", ValuesEmulator.getKeys(values)[4]);
		assertFalse(values.getCursor().first("missing"));
	}
}
