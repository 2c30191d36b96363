/*
 * Logs the requested host name beside the session's peer host, then returns whatever the standard
 * browser-compatible hostname check decides, which also accepts wildcard certificate names.
 */
package com.alritro.meap.core.net.http.bigio.upload;

import com.alritro.meap.core.util.NSMeapLogger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;

/**
 * <p>
 * 自定义主机验证器，记录主机信息并按标准规则校验证书中的主机名
 * </p>
 */
class myHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        NSMeapLogger.d("Warning: URL Host: " + hostname + " vs. " + session.getPeerHost());
        return new BrowserCompatHostnameVerifier().verify(hostname, session);
    }
}
