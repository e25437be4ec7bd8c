package com.wm.util;

import java.io.ByteArrayOutputStream;

/**
 * A growing in-memory byte buffer.
 */
public class ByteOutputBuffer extends ByteArrayOutputStream {
}
