package com.wm.driver.comm.b2b.http;

import com.wm.io.comm.CommException;
import com.wm.io.comm.IMessage;

import java.util.ArrayDeque;

/**
 * A queue of messages that one thread fills and another takes from, in arrival order.
 */
public class RequestStore {

	private final ArrayDeque<IMessage> messages;

	/**
	 * @param size the room to start with; the store grows as needed
	 */
	public RequestStore(int size) {
		messages = new ArrayDeque<>(size);
	}

	public synchronized void putMessage(IMessage msg) {
		messages.add(msg);
		notifyAll();
	}

	public synchronized boolean isMessageAvailable() {
		return !messages.isEmpty();
	}

	/**
	 * Takes the oldest message.
	 *
	 * @param timeout the longest wait in milliseconds; 0 waits until a message is there
	 * @return the message, or null when the wait ran out first
	 * @throws CommException when the waiting thread is interrupted
	 */
	public synchronized IMessage getMessage(long timeout) throws CommException {
		long end = System.currentTimeMillis() + timeout;
		try {
			while (messages.isEmpty()) {
				long left = timeout == 0 ? 0 : end - System.currentTimeMillis();
				if (timeout != 0 && left <= 0) {
					return null;
				}
				wait(left);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new CommException(e);
		}
		return messages.poll();
	}
}
