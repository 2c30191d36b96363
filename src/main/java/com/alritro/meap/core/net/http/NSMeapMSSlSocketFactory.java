package com.alritro.meap.core.net.http;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/** Mutual TLS: client keys from the key stores (each with its password), servers trusted from the trust stores. */
public class NSMeapMSSlSocketFactory extends NSMeapSSLSocketFactory {

	public NSMeapMSSlSocketFactory(KeyStore[] keyStores, String[] passwords, KeyStore[] trustStores) throws Exception {
		super(context(keyStores, passwords, trustStores).getSocketFactory());
	}

	private static SSLContext context(KeyStore[] keyStores, String[] passwords, KeyStore[] trustStores) throws Exception {
		List<KeyManager> keys = new ArrayList<KeyManager>();
		for (int i = 0; keyStores != null && i < keyStores.length; i++) {
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStores[i], passwords != null && i < passwords.length && passwords[i] != null
					? passwords[i].toCharArray() : new char[0]);
			for (KeyManager k : kmf.getKeyManagers()) {
				keys.add(k);
			}
		}
		List<TrustManager> trusts = new ArrayList<TrustManager>();
		for (int i = 0; trustStores != null && i < trustStores.length; i++) {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trustStores[i]);
			for (TrustManager t : tmf.getTrustManagers()) {
				trusts.add(t);
			}
		}
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(keys.isEmpty() ? null : keys.toArray(new KeyManager[0]),
				trusts.isEmpty() ? null : trusts.toArray(new TrustManager[0]), new SecureRandom());
		return ctx;
	}
}
