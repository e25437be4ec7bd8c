/*
 * Holds a server URL and converts lists of servers to and from IData arrays, one element per
 * server in list order, on top of the inherited fields.
 */
package com.wm.lang.ns.openapi.models;

import com.wm.data.IData;
import com.zallador.util.IDataMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A server that hosts the API: its URL, with the inherited description and extensions.
 */
public class Server extends BaseModel {

	private static final String URL_KEY = "url";

	private String url;

	public Server(String url) {
		this.url = url;
	}

	private Server(IData data) {
		setFromData(data);
		url = new IDataMap(data).getAsString(URL_KEY);
	}

	@Override
	public IData getAsData() {
		IData data = super.getAsData();
		// The url key is written even when the URL is null.
		data.getCursor().insertAfter(URL_KEY, url);
		return data;
	}

	public static IData[] getServerListAsIData(List<Server> servers) {
		IData[] data = new IData[servers.size()];
		for (int i = 0; i < data.length; i++) {
			data[i] = servers.get(i).getAsData();
		}
		return data;
	}

	/**
	 * The array must be non-null; each element is read by the private constructor.
	 */
	public static List<Server> buildServerListFromIData(IData[] data) {
		List<Server> servers = new ArrayList<>();
		for (IData server : data) {
			servers.add(new Server(server));
		}
		return servers;
	}
}
