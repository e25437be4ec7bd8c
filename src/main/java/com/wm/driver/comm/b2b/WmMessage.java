package com.wm.driver.comm.b2b;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wm.io.comm.CommException;
import com.wm.io.comm.IMessage;
import com.wm.util.Values;

import java.util.Properties;

/**
 * A message between a client and the server: a command with its data, the uuid that correlates
 * a reply with its request, a type, properties and, on a reply, an error. It travels as an IData
 * with the keys uuid, command, type, properties, data and error.
 */
public class WmMessage implements IMessage {

	private static final String UUID = "uuid";
	private static final String COMMAND = "command";
	private static final String TYPE = "type";
	private static final String PROPERTIES = "properties";
	private static final String DATA = "data";
	private static final String ERROR = "error";

	private String uuid;
	private String command;
	private int type;
	private Properties props;
	private IData data;
	private CommException error;

	private WmMessage() {
	}

	/**
	 * @param unused not kept; callers pass null
	 */
	public static WmMessage createMessage(String uuid, String command, Object unused, IData data, int type,
			Properties props) {
		WmMessage msg = new WmMessage();
		msg.uuid = uuid;
		msg.command = command;
		msg.data = data;
		msg.type = type;
		msg.props = props;
		return msg;
	}

	/**
	 * Reads a message back from its IData form.
	 */
	public static WmMessage createMessage(IData form) {
		IDataCursor cursor = form.getCursor();
		Object type = IDataUtil.get(cursor, TYPE);
		Object props = IDataUtil.get(cursor, PROPERTIES);
		Object error = IDataUtil.get(cursor, ERROR);
		WmMessage msg = createMessage(IDataUtil.getString(cursor, UUID), IDataUtil.getString(cursor, COMMAND), null,
				IDataUtil.getIData(cursor, DATA), type instanceof Integer ? (Integer) type : 0,
				props instanceof Properties ? (Properties) props : null);
		msg.error = error instanceof CommException ? (CommException) error : null;
		return msg;
	}

	/**
	 * @return a reply to msg: its uuid, command, type and properties, with the given data
	 */
	public static WmMessage createCorelatedMessage(WmMessage msg, IData data) {
		return createMessage(msg.uuid, msg.command, null, data, msg.type, msg.props);
	}

	/**
	 * @throws CommException the error the message carries, if any
	 */
	public static void checkForError(WmMessage msg) throws CommException {
		if (msg.error != null) {
			throw msg.error;
		}
	}

	public void setError(CommException error) {
		this.error = error;
	}

	public String getUUID() {
		return uuid;
	}

	public String getCommand() {
		return command;
	}

	public IData getData() {
		return data;
	}

	@Override
	public IData getIData() {
		Values form = new Values();
		IDataCursor cursor = form.getCursor();
		cursor.insertAfter(UUID, uuid);
		cursor.insertAfter(COMMAND, command);
		cursor.insertAfter(TYPE, type);
		cursor.insertAfter(PROPERTIES, props);
		cursor.insertAfter(DATA, data);
		cursor.insertAfter(ERROR, error);
		return form;
	}

	@Override
	public String toString() {
		return "WmMessage[" + uuid + " " + command + (error == null ? "" : " error " + error.getMessage()) + "]";
	}
}
