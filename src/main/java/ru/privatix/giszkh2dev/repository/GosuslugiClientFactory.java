/*
 * Builds an OkHttp client builder with 60-second connect, read and write timeouts. Its TLS uses
 * the platform's default trust store, and its host check defers to the default HttpsURLConnection
 * verifier. The caller receives the builder rather than a client, so more settings can be added
 * before build.
 */
package ru.privatix.giszkh2dev.repository;

import okhttp3.OkHttpClient;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Построитель HTTP-клиента с системными доверенными сертификатами
 * */
public class GosuslugiClientFactory {
    public OkHttpClient.Builder createHttpClient() throws KeyManagementException,
            NoSuchAlgorithmException, KeyStoreException {
        // Получаем TrustManager по умолчанию
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

        // Passing a null KeyStore makes the factory load the system's default trusted
        // certificates.
        trustManagerFactory.init((KeyStore) null);

        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        SSLContext sc = SSLContext.getInstance("SSL"); // Используем полученный TrustManager
        // Null key managers mean no client certificate is offered. The trust managers from the
        // default store decide which server certificates are accepted.
        sc.init(null, trustManagers, new SecureRandom());

        // Настраиваем построитель клиента
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .sslSocketFactory(sc.getSocketFactory())
                .hostnameVerifier((hostname, session) -> {
                    HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                    return hv.verify(hostname, session);
                });
        return client;
    }
}
