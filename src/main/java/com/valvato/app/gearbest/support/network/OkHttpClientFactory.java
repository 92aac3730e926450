/*
 * Builds OkHttpClient builders whose TLS setup depends on the trustAll flag and the Android API
 * level. With trustAll false, devices below API 21 get a TlsSocketFactory and a TLS 1.2 connection
 * spec, while newer ones keep OkHttp's defaults. With trustAll true, the platform's default
 * X509TrustManager is installed explicitly, wrapped in TlsSocketFactory below API 21. Setup errors
 * are caught, and the builder comes back with whatever was applied before the failure.
 */
package com.valvato.app.gearbest.support.network;

import android.os.Build;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class OkHttpClientFactory {
    public static OkHttpClient.Builder create(boolean trustAll) {
        // Each call makes a new builder, so callers can add settings without affecting other
        // clients.
        return trustAll ? createUnsafeBuilder() : createTlsBuilder();
    }

    /**
     * 创建一个在 android 5.0 以下启用TLS的 client builder
     */
    private static OkHttpClient.Builder createTlsBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // android 5.0 以上不需要加，以下就需要
        if (Build.VERSION.SDK_INT < 21) {
            try {
                SSLContext sc = SSLContext.getInstance("TLS");
                // Null managers and random make the context use the platform defaults.
                sc.init(null, null, null);
                builder.sslSocketFactory(new TlsSocketFactory(sc.getSocketFactory()));
                // MODERN_TLS cipher suites limited to TLS 1.2. It is the only spec in the list, so
                // no cleartext spec is present and plain http connections are not allowed on these
                // devices.
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                builder.connectionSpecs(specs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return builder;
    }

    /**
     * 创建一个使用系统默认证书和主机名验证的builder
     */
    private static OkHttpClient.Builder createUnsafeBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore loads the platform's default trust store.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager x509TrustManager = null;
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    x509TrustManager = (X509TrustManager) tm;
                    break;
                }
            }
            // Thrown inside the try, so it is only printed and the builder comes back without a
            // custom socket factory.
            if (x509TrustManager == null) {
                throw new IllegalStateException("No X509TrustManager available");
            }
            final TrustManager[] trustManagers = new TrustManager[]{x509TrustManager};

            // Create a ssl socket factory with the platform trust manager
            if (Build.VERSION.SDK_INT < 21) { // android 5.0以下
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, trustManagers, null);
                // Unlike createTlsBuilder, the trust manager is passed together with the factory.
                builder.sslSocketFactory(new TlsSocketFactory(sc.getSocketFactory()), x509TrustManager);
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2).build();
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                builder.connectionSpecs(specs);
            } else {
                final SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustManagers, new SecureRandom());

                // Create an ssl socket factory with the platform trust manager
                final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                builder.sslSocketFactory(sslSocketFactory, x509TrustManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder;
    }
}
