package com.selmelia.android.powersdk.page.utils.http;

import com.selmelia.android.powersdk.component.net.retrofit.PWRSSLSocketClient;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * The TLS set-up the http clients use on the "ignore_cert" data switch, old systems and proxies:
 * server certificates and host names are checked as the system does by default.
 */
public class SSLContextUtil {
    public static final HostnameVerifier hostnameVerifier = PWRSSLSocketClient.getHostnameVerifier();

    public static SSLContext getSSLContext() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, PWRSSLSocketClient.getTrustManager(), null);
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
