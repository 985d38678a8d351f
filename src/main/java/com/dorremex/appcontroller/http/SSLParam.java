/*
 * Builds a TLS socket factory together with the trust manager it uses. getSslSocketFactory loads
 * the trusted certificates into an in-memory key store, optionally loads a BKS client key store,
 * and initialises one TLS context from the two, closing the streams it is given along the way.
 * Security and IO errors surface as IllegalStateException.
 */
package com.dorremex.appcontroller.http;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS 参数：信任给定的证书（服务器证书），可选地用 BKS 文件做客户端证书
 */
public class SSLParam {

    /**
     * Returned as a pair so the caller gets the exact trust manager the factory was built with.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    private SSLParam() {
    }

    /**
     * @param certificates 信任的证书；为空时用系统默认的信任库
     * @param bksFile      客户端证书（BKS），可为 null
     * @param password     bksFile 的密码
     */
    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        SSLParams sslParams = new SSLParams();
        try {
            X509TrustManager trustManager = prepareTrustManager(certificates);
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null random source makes
            // the context use its default.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;
            return sslParams;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("SSL setup failed: " + e.getMessage(), e);
        }
    }

    private static X509TrustManager prepareTrustManager(InputStream[] certificates)
            throws GeneralSecurityException, IOException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        if (certificates == null || certificates.length == 0) {
            factory.init((KeyStore) null);
        } else {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty store, so only the given certificates are trusted.
            keyStore.load(null);
            int index = 0;
            for (InputStream in : certificates) {
                // Null streams are skipped without using up an alias number, so aliases stay
                // consecutive: streams {a, null, b} become cert0 and cert1.
                if (in == null) {
                    continue;
                }
                try {
                    Certificate certificate = certificateFactory.generateCertificate(in);
                    keyStore.setCertificateEntry("cert" + (index++), certificate);
                } finally {
                    // Each stream is closed even when parsing it fails, and the exception still
                    // propagates.
                    in.close();
                }
            }
            factory.init(keyStore);
        }
        // The first X509 manager is taken; a factory with none is reported as a security error.
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new GeneralSecurityException("no X509TrustManager");
    }

    private static KeyManager[] prepareKeyManager(InputStream bksFile, String password)
            throws GeneralSecurityException, IOException {
        // A client certificate needs both the file and its password; without either, no
        // certificate is presented.
        if (bksFile == null || password == null) {
            return null;
        }
        try {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The same password opens the store and its private keys.
            factory.init(clientKeyStore, password.toCharArray());
            return factory.getKeyManagers();
        } finally {
            bksFile.close();
        }
    }
}
