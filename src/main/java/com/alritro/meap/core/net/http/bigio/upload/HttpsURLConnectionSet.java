/*
 * Replaces the process-wide default SSL socket factory of HttpsURLConnection with one from an
 * "SSL" SSLContext initialised with null key and trust managers, so the platform defaults apply;
 * hostname verification is left as it was.
 */
package com.alritro.meap.core.net.http.bigio.upload;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

/**
 * HttpsURLConnection的一些基本设置
 */
class HttpsURLConnectionSet {

	private static myX509TrustManager xtm = new myX509TrustManager();
	private static myHostnameVerifier hnv = new myHostnameVerifier();

	/**
	 * 设置HttpsURLConnection使用系统默认的信赖管理器，HostnameVerifier沿用系统默认
	 */
	public static void setHttpsURLConnection() {
		SSLContext sslContext = null;
		try {
			sslContext = SSLContext.getInstance("SSL");
			X509TrustManager[] xtmArray = null;
			sslContext.init(null, xtmArray, new SecureRandom());
		} catch (GeneralSecurityException gse) {
			gse.printStackTrace();
		}
		// A GeneralSecurityException is only printed, and if getInstance failed the existing
		// default factory stays in place.
		if (sslContext != null) {
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
					.getSocketFactory());
		}
	}
}
