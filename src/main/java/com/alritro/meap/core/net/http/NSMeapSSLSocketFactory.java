/*
 * Supplies TLS sockets to the Apache HTTP client under both its older and its scheme-based
 * interface. Connecting and layering both end in verify, which forces the handshake and checks the
 * peer certificate against the expected host, closing the socket on a mismatch. Subclasses pass in
 * their own SSLSocketFactory; the no-argument constructor uses the platform default.
 */
package com.alritro.meap.core.net.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.HttpInetSocketAddress;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/** The https scheme's sockets: TLS from the platform's trust store, with the host name checked. */
public class NSMeapSSLSocketFactory implements LayeredSocketFactory, SchemeLayeredSocketFactory {

	private final javax.net.ssl.SSLSocketFactory factory;

	public NSMeapSSLSocketFactory() {
		this((javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault());
	}

	protected NSMeapSSLSocketFactory(javax.net.ssl.SSLSocketFactory factory) {
		this.factory = factory;
	}

	@Override
	public Socket createSocket() throws IOException {
		return factory.createSocket();
	}

	@Override
	public Socket createSocket(HttpParams params) throws IOException {
		return createSocket();
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
			HttpParams params) throws IOException {
		// Adapts the host/port form. A local address is bound only when one was given or a
		// positive local port was requested, and a negative port becomes 0 (any port). A null
		// address with port 8080 binds the wildcard address on 8080.
		return connectSocket(sock, new InetSocketAddress(host, port), localAddress != null || localPort > 0
				? new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort) : null, params);
	}

	/** Connects to the resolved address and checks the certificate against the URL's host, not the address's name. */
	@Override
	public Socket connectSocket(Socket sock, InetSocketAddress remote, InetSocketAddress local, HttpParams params)
			throws IOException {
		// A socket passed in by the connection manager is reused; otherwise a fresh, unconnected
		// one comes from the TLS factory.
		Socket socket = sock != null ? sock : createSocket();
		if (local != null) {
			socket.bind(local);
		}
		// The read timeout is set before connecting, so the handshake started in verify is bounded
		// by it too.
		socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		socket.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
		verify(socket, remote instanceof HttpInetSocketAddress
				? ((HttpInetSocketAddress) remote).getHttpHost().getHostName() : remote.getHostName());
		return socket;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Layers TLS over an already connected plain socket, and verify then runs the handshake on
		// the new layer.
		Socket s = factory.createSocket(socket, host, port, autoClose);
		verify(s, host);
		return s;
	}

	@Override
	public Socket createLayeredSocket(Socket socket, String host, int port, HttpParams params) throws IOException {
		// autoClose is true, so closing the TLS socket also closes the socket beneath it.
		return createSocket(socket, host, port, true);
	}

	private void verify(Socket socket, String host) throws IOException {
		// Non-TLS sockets are returned without any check.
		if (socket instanceof SSLSocket) {
			SSLSocket ssl = (SSLSocket) socket;
			// Starting the handshake now makes the session available at once, so the name check
			// happens before any request bytes are sent.
			ssl.startHandshake();
			// Under the browser-compatible rules a wildcard also covers deeper subdomains:
			// *.example.com accepts a.b.example.com.
			if (!new BrowserCompatHostnameVerifier().verify(host, ssl.getSession())) {
				ssl.close();
				throw new SSLException("hostname " + host + " not verified");
			}
		}
	}

	@Override
	public boolean isSecure(Socket sock) {
		// The decision rests on the socket type alone: any SSLSocket counts as secure.
		return sock instanceof SSLSocket;
	}
}
