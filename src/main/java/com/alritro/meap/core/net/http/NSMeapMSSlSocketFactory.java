/*
 * Builds a TLS context for mutual authentication. Every supplied key store is merged into one
 * in-memory key store and every trust store into one in-memory trust store. The resulting socket
 * factory is handed to the base https factory, which still checks host names.
 */
package com.alritro.meap.core.net.http;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Collections;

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
		// one store each for keys and trust: SSLContext uses only the first key manager and trust manager it is given
		KeyManager[] keys = null;
		if (keyStores != null && keyStores.length > 0) {
			// One fixed password protects the merged entries in memory. kmf.init must get the same
			// one, or the keys cannot be recovered.
			char[] keyPassword = "keys".toCharArray();
			KeyStore allKeys = KeyStore.getInstance(KeyStore.getDefaultType());
			allKeys.load(null, null);
			for (int i = 0; i < keyStores.length; i++) {
				// Password i belongs to store i, and a missing or null one becomes an empty
				// password. Stores [a, b] with passwords [p] read b's keys with no password.
				char[] password = passwords != null && i < passwords.length && passwords[i] != null
						? passwords[i].toCharArray() : new char[0];
				for (String alias : Collections.list(keyStores[i].aliases())) {
					if (keyStores[i].isKeyEntry(alias)) {
						// Only private-key entries are copied. The store index prefix keeps equal
						// aliases apart, so "client" in stores 0 and 1 becomes "0.client" and
						// "1.client".
						allKeys.setKeyEntry(i + "." + alias, keyStores[i].getKey(alias, password), keyPassword,
								keyStores[i].getCertificateChain(alias));
					}
				}
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(allKeys, keyPassword);
			keys = kmf.getKeyManagers();
		}
		TrustManager[] trusts = null;
		if (trustStores != null && trustStores.length > 0) {
			KeyStore allTrusted = KeyStore.getInstance(KeyStore.getDefaultType());
			allTrusted.load(null, null);
			for (int i = 0; i < trustStores.length; i++) {
				for (String alias : Collections.list(trustStores[i].aliases())) {
					// Any alias with a certificate is trusted, whether it is a trusted-certificate
					// entry or the certificate of a key entry.
					if (trustStores[i].getCertificate(alias) != null) {
						allTrusted.setCertificateEntry(i + "." + alias, trustStores[i].getCertificate(alias));
					}
				}
			}
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(allTrusted);
			trusts = tmf.getTrustManagers();
		}
		SSLContext ctx = SSLContext.getInstance("TLS");
		// A null array makes SSLContext fall back to the installed providers' defaults for that
		// side. For example, with no trust stores the platform's trusted certificates apply.
		ctx.init(keys, trusts, new SecureRandom());
		return ctx;
	}
}
