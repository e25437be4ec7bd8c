package com.wm.util.coder;

import com.wm.util.Values;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns Values into a stream of a content type and back.
 */
public abstract class Coder {

	public abstract void encode(OutputStream os, Values v) throws IOException;

	public abstract String getContentType();

	public abstract Values decode(InputStream is) throws IOException;
}
