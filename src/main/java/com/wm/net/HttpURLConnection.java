package com.wm.net;

import com.wm.security.TrustManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * An HTTP connection over java.net's. The request body is buffered, so request headers may be
 * set after getOutputStream(); the request goes out when getInputStream() is called.
 */
public class HttpURLConnection {

	private final java.net.HttpURLConnection connection;
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();
	private InputStream input;

	private HttpURLConnection(java.net.HttpURLConnection connection) {
		this.connection = connection;
	}

	public static HttpURLConnection getHttpURLConnection(URL url) throws IOException {
		return new HttpURLConnection((java.net.HttpURLConnection) url.openConnection());
	}

	/**
	 * With output on, the request is a POST.
	 */
	public void setDoOutput(boolean doOutput) {
		connection.setDoOutput(doOutput);
	}

	public void setRequestProperty(String key, String value) {
		connection.setRequestProperty(key, value);
	}

	/**
	 * @return the buffer for the request body
	 */
	public OutputStream getOutputStream() {
		return body;
	}

	/**
	 * Sends the request and gives the response body. For https, presents as the client
	 * certificate the key and chain that TrustManager holds for the current thread, and trusts as
	 * the JVM does.
	 *
	 * @throws IOException for an HTTP error status too, with the status and the text the server
	 *         sent as its message
	 */
	public InputStream getInputStream() throws IOException {
		Object keyAndChain = TrustManager.getKeyAndChain();
		if (connection instanceof HttpsURLConnection && keyAndChain instanceof KeyStore.PrivateKeyEntry) {
			((HttpsURLConnection) connection).setSSLSocketFactory(clientContext((KeyStore.PrivateKeyEntry) keyAndChain)
					.getSocketFactory());
		}
		if (connection.getDoOutput()) {
			try (OutputStream out = connection.getOutputStream()) {
				body.writeTo(out);
			}
		}
		int status = connection.getResponseCode();
		if (status >= 400) {
			String text = "";
			try (InputStream error = connection.getErrorStream()) {
				if (error != null) {
					text = new String(error.readAllBytes(), StandardCharsets.UTF_8);
				}
			}
			throw new IOException("HTTP " + status + " " + text);
		}
		input = connection.getInputStream();
		return input;
	}

	private static SSLContext clientContext(KeyStore.PrivateKeyEntry keyAndChain) throws IOException {
		try {
			char[] password = "client".toCharArray();
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(null, null);
			store.setKeyEntry("client", keyAndChain.getPrivateKey(), password, keyAndChain.getCertificateChain());
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Ends the exchange and leaves the connection open for reuse.
	 */
	public void disconnect() {
		try {
			if (input != null) {
				input.close();
			}
		} catch (IOException e) {
			connection.disconnect();
		}
	}

	/**
	 * Closes the connection.
	 */
	public void close() {
		connection.disconnect();
	}
}
