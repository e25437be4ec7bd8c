package com.wm.io.comm;

import com.wm.data.IData;

/**
 * A message sent or received over a link.
 */
public interface IMessage {

	/**
	 * @return the message as an IData, the form in which it travels
	 */
	IData getIData();
}
