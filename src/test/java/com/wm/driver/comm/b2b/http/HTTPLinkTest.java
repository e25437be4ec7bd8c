/*
 * Tests an HTTP message link against local HTTP servers on the loopback interface. Each test
 * starts a stub message server or a raw HttpServer and builds an HTTPLink with basic credentials.
 * The link's listener counts its linkDown and linkReconnect calls. Tests send commands and read
 * replies matched by UUID. Failures arrive as reply messages that WmMessage.checkForError turns
 * into a CommException. Started servers are kept in a list and stopped after every test.
 */
package com.wm.driver.comm.b2b.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.wm.data.IData;
import com.wm.data.IDataUtil;
import com.wm.driver.comm.b2b.WmMessage;
import com.wm.driver.comm.b2b.WmSecurityContext;
import com.wm.io.comm.CommException;
import com.wm.io.comm.ILinkListener;
import com.wm.util.Values;
import com.wm.util.coder.IDataBinCoder;
import com.wm.util.comm.LinkParameters;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import stubs.MessageServer;

/**
 * Caps each test at 30 seconds, so a receive that never returns fails the test instead of hanging
 * the run.
 */
@Timeout(30)
class HTTPLinkTest {

	private static final InetAddress V4 = InetAddress.getLoopbackAddress();
	/**
	 * Path of the trust store given to the JVM. The secure test loads it as a PKCS12 client key
	 * store and also hands it to the server as its key store.
	 */
	private static final String STORE = System.getProperty("javax.net.ssl.trustStore");

	/**
	 * serve inserts at index 0, so the newest server is always first and servers.remove(0) takes
	 * the one started last.
	 */
	private final List<HttpServer> servers = new ArrayList<>();
	private final AtomicInteger downs = new AtomicInteger();
	private final AtomicInteger reconnects = new AtomicInteger();

	/**
	 * Stops every server with no delay, so the next test never finds an old listener.
	 */
	@AfterEach
	void stopServers() {
		servers.forEach(server -> server.stop(0));
	}

	/**
	 * Port 0 lets the system pick a free port, and the bound port is read back from the newest
	 * server. For example, the wrong-password test reuses that port to restart a server at the
	 * same URL.
	 */
	private int serve(InetAddress address, int port, String password, String keyStore) throws Exception {
		servers.add(0, MessageServer.start(address, port, "user", password, keyStore, "changeit"));
		return servers.get(0).getAddress().getPort();
	}

	/**
	 * The de_DE locale set here is what the raw-server test later sees as the Accept-Language
	 * header. The user name is always "user", matching the user given to serve.
	 */
	private HTTPLink link(String url, String password, boolean secure, KeyStore.PrivateKeyEntry key) throws CommException {
		Properties args = new Properties();
		args.setProperty("secure", String.valueOf(secure));
		args.setProperty("locale", "de_DE");
		HTTPLink link = new HTTPLink(new LinkParameters(url, args, new WmSecurityContext("user", password, key)));
		link.setLinkListener(new ILinkListener() {
			@Override
			public void linkDown() {
				downs.incrementAndGet();
			}

			@Override
			public void linkReconnect() {
				reconnects.incrementAndGet();
			}
		});
		return link;
	}

	private static IData text(String value) {
		Values data = new Values();
		data.getCursor().insertAfter("text", value);
		return data;
	}

	private static String get(IData data, String key) {
		return IDataUtil.getString(data.getCursor(), key);
	}

	/** Sends cmd and takes its reply, checking that the reply is correlated to it. */
	private static WmMessage call(HTTPLink link, String cmd, IData data) throws CommException {
		// The UUID is derived from the command, so each reply can be checked against the call that
		// caused it.
		link.send("id-" + cmd, cmd, new Properties(), data);
		WmMessage reply = (WmMessage) link.receive(false);
		assertEquals("id-" + cmd, reply.getUUID());
		return reply;
	}

	private static String error(WmMessage reply) {
		// Fails the test unless the reply carries an error, then returns that error's text for
		// content checks.
		return assertThrows(CommException.class, () -> WmMessage.checkForError(reply)).getMessage();
	}

	@Test
	void connectGetsVersionsAndACommandItsOwnDataEachByUuid() throws Exception {
		HTTPLink link = link("127.0.0.1:" + serve(V4, 0, "pw", null), "pw", false, null);
		link.send("a", HTTPLink.INIT_CMD, new Properties(), null);
		link.send("b", "folder:echo", new Properties(), text("hi"));
		Map<String, WmMessage> replies = new HashMap<>();
		for (int i = 0; i < 2; i++) {
			WmMessage reply = (WmMessage) link.receive(false);
			WmMessage.checkForError(reply);
			replies.put(reply.getUUID(), reply);
		}
		assertEquals("1.0", get(replies.get("a").getData(), "$version"));
		assertEquals("1", get(replies.get("a").getData(), "$rpc2ver"));
		assertEquals("1.0", link.getLinkInfo().getArgs().get("$version"));
		assertEquals("hi", get(replies.get("b").getData(), "text"));
		assertNull(link.receive(true));
	}

	@Test
	void ipv6HostInBrackets() throws Exception {
		HTTPLink link = link("[::1]:" + serve(InetAddress.getByName("::1"), 0, "pw", null), "pw", false, null);
		assertEquals("hi", get(call(link, "folder:echo", text("hi")).getData(), "text"));
	}

	@Test
	void requestHeadersAndAReplyThatIsNoCodedIData() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(V4, 0), 0);
		servers.add(server);
		AtomicReference<Headers> seen = new AtomicReference<>();
		server.createContext("/wm-message", exchange -> {
			seen.set(exchange.getRequestHeaders());
			exchange.sendResponseHeaders(200, 5);
			exchange.getResponseBody().write("hello".getBytes());
			exchange.close();
		});
		server.start();
		HTTPLink link = link("127.0.0.1:" + server.getAddress().getPort(), "pw", false, null);
		assertTrue(error(call(link, "folder:echo", null)).contains("incompatible remote endpoint"));
		assertEquals("Basic " + Base64.getEncoder().encodeToString("user:pw".getBytes()), seen.get().getFirst("Authorization"));
		assertEquals("de_DE", seen.get().getFirst("Accept-Language"));
		assertEquals(new IDataBinCoder().getContentType(), seen.get().getFirst("Content-Type"));
	}

	@Test
	void wrongPasswordKeepsTheLinkUpAndTheNextGoodReplyReconnects() throws Exception {
		int port = serve(V4, 0, "right", null);
		HTTPLink link = link("127.0.0.1:" + port, "wrong", false, null);
		String error = error(call(link, "folder:echo", null));
		assertTrue(error.contains("401") && error.contains("Authorization Required"), error);
		servers.remove(0).stop(0);
		serve(V4, port, "wrong", null);
		WmMessage.checkForError(call(link, "folder:echo", null));
		assertEquals(0, downs.get());
		assertEquals(1, reconnects.get());
	}

	@Test
	void serverNotThereThenDisconnectCallLinkDownOnceEach() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0, 1, V4)) {
			port = socket.getLocalPort();
		}
		HTTPLink link = link("127.0.0.1:" + port, "pw", false, null);
		error(call(link, "folder:echo", null));
		assertEquals(1, downs.get());
		link.disconnect();
		assertEquals(2, downs.get());
		error(call(link, "folder:echo", null));
		assertEquals(2, downs.get());
	}

	@Test
	void refusedCommandComesBackThroughCheckForError() throws Exception {
		HTTPLink link = link("127.0.0.1:" + serve(V4, 0, "pw", null), "pw", false, null);
		assertTrue(error(call(link, "nocolon", null)).contains("nocolon"));
	}

	@Test
	void urlWithoutANumericPortIsRefused() {
		assertThrows(CommException.class, () -> link("localhost", "pw", false, null));
		assertThrows(CommException.class, () -> link("localhost:http", "pw", false, null));
	}

	@Test
	void secureLinkPresentsTheClientCertificate() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(STORE)) {
			store.load(in, "changeit".toCharArray());
		}
		KeyStore.PrivateKeyEntry key = (KeyStore.PrivateKeyEntry) store.getEntry("link",
				new KeyStore.PasswordProtection("changeit".toCharArray()));
		HTTPLink link = link("127.0.0.1:" + serve(V4, 0, "pw", STORE), "pw", true, key);
		WmMessage reply = call(link, "folder:echo", text("hi"));
		WmMessage.checkForError(reply);
		assertEquals("hi", get(reply.getData(), "text"));
	}
}
