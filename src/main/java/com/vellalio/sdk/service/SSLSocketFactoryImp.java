package com.vellalio.sdk.service;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS over the platform's trusted certificates (the key store passed in is not read).
 */
public class SSLSocketFactoryImp {
    private final SSLContext sslContext;
    private final X509TrustManager trustManager;

    public SSLSocketFactoryImp(KeyStore keyStore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory use the platform's default trusted certificates.
        factory.init((KeyStore) null);
        // Only the first trust manager is used; the default factory returns an X509TrustManager.
        trustManager = (X509TrustManager) factory.getTrustManagers()[0];
        sslContext = SSLContext.getInstance("TLS");
        // No key managers are given, so the client presents no certificate of its own.
        sslContext.init(null, new TrustManager[]{trustManager}, null);
    }

    public SSLContext getSSLContext() {
        return sslContext;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
