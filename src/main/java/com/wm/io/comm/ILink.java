package com.wm.io.comm;

import com.wm.data.IData;

import java.util.Properties;

/**
 * A link to a server: messages go out with send, and the replies come back through receive.
 */
public interface ILink {

	void send(String uuid, String cmd, Properties props, IData data) throws CommException;

	/**
	 * @param poll when true, gives null at once if no reply is queued; else waits for one
	 */
	IMessage receive(boolean poll) throws CommException;

	void disconnect();

	void setLinkListener(ILinkListener listener);

	boolean isValid();

	String getId();

	ILinkParameters getLinkInfo();
}
