package com.selmelia.android.powersdk.page.utils.http;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS set-up the http clients use where certificates are not checked (the "ignore_cert" data
 * switch, old systems, proxies).
 */
public class SSLContextUtil {
    public static final HostnameVerifier hostnameVerifier = (hostname, session) -> true;

    public static SSLContext getSSLContext() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, null);
            return context;
        } catch (Exception e) {
            return null;
        }
    }

    public static SSLSocketFactory getSSLSocketFactory() {
        SSLContext context = getSSLContext();
        return context != null ? context.getSocketFactory() : null;
    }
}
