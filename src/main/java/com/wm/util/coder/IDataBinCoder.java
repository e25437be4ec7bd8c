package com.wm.util.coder;

import com.wm.data.IData;
import com.wm.util.Values;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.OutputStream;

/**
 * Codes an IData to bytes and back by Java serialization.
 */
public class IDataBinCoder {

	private static final String CONTENT_TYPE = "application/x-java-serialized-object";

	public String getContentType() {
		return CONTENT_TYPE;
	}

	/**
	 * Writes the data, leaving the stream open.
	 */
	public void encode(OutputStream os, IData data) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(os);
		out.writeObject(Values.use(data));
		out.flush();
	}

	/**
	 * @return the IData the stream holds, or null when it holds no coded IData
	 */
	public IData decode(InputStream is) throws IOException {
		try {
			Object data = new ObjectInputStream(is).readObject();
			return data instanceof IData ? (IData) data : null;
		} catch (ObjectStreamException | EOFException | ClassNotFoundException e) {
			return null;
		}
	}
}
