/*
 * Builds OkHttpClient builders with TLS set up according to the Android API level. getBuilder
 * chooses between two private builders. Below API 21, both wrap the socket factory in
 * TlsSocketFactory and replace the connection specs with a single TLS 1.2 spec. With the flag set
 * on API 21 and above, an SSLContext is initialised with the platform's default X509TrustManager.
 * Setup exceptions are only printed, and the builder is returned with whatever was applied before
 * the error.
 */
package com.valvato.hqpay.network;

import android.os.Build;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class HttpClientBuilders {
    public static OkHttpClient.Builder getBuilder(boolean allowSSLErr){
        if (allowSSLErr) {
            return getTrustAllCertificatesBuilder();
        } else {
            return getNormalBuilder();
        }
    }

    /**
     * 正常构建HTTPS ClientBuilder
     */
    private static OkHttpClient.Builder getNormalBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // On API 21 and above nothing is changed and OkHttp's default TLS handling applies.
        if (Build.VERSION.SDK_INT < 21) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers, trust managers and random source make the context fall back
                // to the platform defaults.
                sslContext.init(null, null, null);
                builder.sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()));
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();
                // This one-element list replaces all connection specs, so cleartext and other TLS
                // versions are no longer offered.
                List specs = new ArrayList();
                specs.add(cs);
                builder.connectionSpecs(specs);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
        return builder;
    }

    /**
     * 添加使用系统默认证书校验的https
     * 证书与主机名均由系统默认机制校验
     */
    private static OkHttpClient.Builder getTrustAllCertificatesBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            // Any exception here, including the IllegalStateException from getDefaultTrustManager,
            // leaves the builder without a custom socket factory.
            final X509TrustManager x509TrustManager = getDefaultTrustManager();

            if (Build.VERSION.SDK_INT < 21) {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{x509TrustManager}, null);
                builder.sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()), x509TrustManager);
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();
                List specs = new ArrayList();
                specs.add(cs);
                builder.connectionSpecs(specs);
            } else {
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
                builder.sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder;
    }

    private static X509TrustManager getDefaultTrustManager() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the system's default trusted certificates.
        factory.init((KeyStore) null);
        // Returns the first X509TrustManager reported; the exception below is thrown only if there
        // is none.
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new IllegalStateException("No default X509TrustManager");
    }
}
