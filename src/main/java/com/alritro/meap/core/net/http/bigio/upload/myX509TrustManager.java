/*
 * Wraps the platform's default X509 trust manager. Each call builds a new TrustManagerFactory with
 * the default algorithm, initialised with a null KeyStore so it uses the system trust store, and
 * takes the first X509TrustManager it offers. Client and server checks are passed to that manager
 * unchanged, and the server check first logs the first certificate in the chain. When no X509
 * manager can be obtained, the checks throw CertificateException and getAcceptedIssuers returns an
 * empty array. Nothing is cached, so every handshake check builds the factory again.
 */
package com.alritro.meap.core.net.http.bigio.upload;

import com.alritro.meap.core.util.NSMeapLogger;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * <p>
 * X509TrustManager类管理用于决定是否验证证书服务，允许远程对等方的身份，它还用于验证信任的证书的选择，自定义的X509 Trust Manager，
 * 记录证书信息并交由系统默认的信任管理器校验远程对等方的身份。
 * </p>
 */
class myX509TrustManager implements X509TrustManager {
    /**
     * <p>
     * 获取X509Certificate
     * </p>
     * 
     * @return
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            return defaultTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            // getAcceptedIssuers cannot throw a checked exception, so a failure to build the
            // default manager yields an empty array instead.
            return new X509Certificate[0];
        }
    }

    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the system's default trusted
            // certificates.
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Setup errors are wrapped in CertificateException so callers see only the exception
            // type that the trust checks declare.
            throw new CertificateException(e);
        }
        // Reached only when the factory offers no X509TrustManager at all.
        throw new CertificateException("No X509TrustManager available");
    }

    /**
     * <p>
     * 检查客户端信任
     * </p>
     * 
     * @param chain
     * @param authType
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager().checkClientTrusted(chain, authType);
    }

    /**
     * <p>
     * 检查服务信任
     * </p>
     * 
     * @param chain
     * @param authType
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // chain[0] is the certificate of the peer itself, which is logged before the default
        // manager validates the whole chain.
        NSMeapLogger.d("cert: " + chain[0].toString() + ", authType: " + authType);
        defaultTrustManager().checkServerTrusted(chain, authType);
    }
}
