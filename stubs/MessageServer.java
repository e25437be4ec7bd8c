// A stand-in for the integration server's message endpoint (POST /wm-message), for trying and
// testing HTTPLink. It is not the server. Run it, after the build, as
//   java -cp 'target/classes:target/lib/*' stubs/MessageServer.java PORT USER PASSWORD [KEYSTORE.p12 STOREPASS]
// It listens on the loopback addresses only (127.0.0.1 and ::1). With a PKCS12 key store it serves
// https with the store's key and asks for a client certificate that the store trusts.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;
import com.wm.data.IDataCursor;
import com.wm.driver.comm.b2b.WmMessage;
import com.wm.io.comm.CommException;
import com.wm.util.Values;
import com.wm.util.coder.IDataBinCoder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

public class MessageServer {

	public static void main(String[] args) throws Exception {
		String keyStore = args.length > 4 ? args[3] : null;
		String storePass = args.length > 4 ? args[4] : null;
		HttpServer server = start(InetAddress.getByName("127.0.0.1"), Integer.parseInt(args[0]), args[1], args[2],
				keyStore, storePass);
		start(InetAddress.getByName("::1"), server.getAddress().getPort(), args[1], args[2], keyStore, storePass);
		System.out.println("Serving /wm-message on port " + server.getAddress().getPort());
	}

	/**
	 * Starts serving on the address (port 0 takes a free port); keyStore null serves plain http.
	 */
	public static HttpServer start(InetAddress address, int port, String user, String password, String keyStore,
			String storePass) throws Exception {
		InetSocketAddress where = new InetSocketAddress(address, port);
		HttpServer server;
		if (keyStore == null) {
			server = HttpServer.create(where, 0);
		} else {
			HttpsServer https = HttpsServer.create(where, 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls(keyStore, storePass.toCharArray())) {
				@Override
				public void configure(HttpsParameters params) {
					SSLParameters ssl = getSSLContext().getDefaultSSLParameters();
					ssl.setNeedClientAuth(true);
					params.setSSLParameters(ssl);
				}
			});
			server = https;
		}
		String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		server.createContext("/wm-message", exchange -> {
			try (exchange) {
				if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
					send(exchange, 401, "text/plain", "Authorization Required".getBytes(StandardCharsets.UTF_8));
				} else {
					IDataBinCoder coder = new IDataBinCoder();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					coder.encode(out, reply(WmMessage.createMessage(coder.decode(exchange.getRequestBody()))).getIData());
					send(exchange, 200, coder.getContentType(), out.toByteArray());
				}
			}
		});
		server.start();
		return server;
	}

	private static WmMessage reply(WmMessage msg) {
		String cmd = msg.getCommand();
		// the connect command, HTTPLink.INIT_CMD
		if ("wm.server:connect".equals(cmd)) {
			Values data = new Values();
			IDataCursor cursor = data.getCursor();
			cursor.insertAfter("$version", "1.0");
			cursor.insertAfter("$rpc2ver", "1");
			return WmMessage.createCorelatedMessage(msg, data);
		}
		// Any other command with a colon after its first character is answered by sending the
		// request's own data back unchanged, whereas the real integration server would run the
		// named service and reply with that service's output.
		if (cmd != null && cmd.indexOf(':') > 0) {
			return WmMessage.createCorelatedMessage(msg, msg.getData());
		}
		WmMessage error = WmMessage.createCorelatedMessage(msg, null);
		error.setError(new CommException(new IllegalArgumentException("No such command: " + cmd)));
		return error;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
	}

	private static SSLContext tls(String keyStore, char[] storePass) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			store.load(in, storePass);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, storePass);
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		return context;
	}
}
