/*
 * Collects the method, headers, form fields, files and a raw body for one request, then applies
 * them to a caller-supplied HttpURLConnection and hands off to one of four sender classes. connect
 * chooses HEAD, GET, a multipart form when any file was added, url-encoded fields when the body is
 * blank, or else the raw body. It returns the request stream in the POST cases and null for HEAD
 * and GET. All setters must run before connect, because the chosen sender opens the connection.
 */
package com.selmelia.android.powersdk.page.utils.http.method.connection.request;

import android.os.Build;

import com.selmelia.android.powersdk.component.util.PWRDataUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.page.utils.http.SSLContextUtil;
import com.selmelia.android.powersdk.page.utils.http.method.connection.request.method.URLHttpRequestForm;
import com.selmelia.android.powersdk.page.utils.http.method.connection.request.method.URLHttpRequestGet;
import com.selmelia.android.powersdk.page.utils.http.method.connection.request.method.URLHttpRequestHead;
import com.selmelia.android.powersdk.page.utils.http.method.connection.request.method.URLHttpRequestNormal;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class URLHttpRequest {
    /**
     * get
     */
    public static final String GET = "GET";
    /**
     * post
     */
    public static final String POST = "POST";
    /**
     * head
     */
    public static final String HEAD = "HEAD";
    /**
     * method
     */
    private String method = GET;

    /**
     * header
     */
    private final Map<String, String> headers = new HashMap<String, String>();
    /**
     * post params
     */
    private final Map<String, String[]> params = new HashMap<String, String[]>();
    private final Map<String, File[]> paramsFile = new HashMap<String, File[]>();

    /**
     * post httpbody
     */
    private String httpBody;

    /**
     * socket
     */
    private OutputStream outputSocketStream;

    /**
     * Headers and TLS settings are applied here, before the sender calls conn.connect();
     * HttpURLConnection rejects header changes after it is connected.
     */
    public OutputStream connect(HttpURLConnection conn) throws UnsupportedEncodingException, IOException {
        // Both TLS blocks touch only HTTPS connections; the second runs after the proxy block, so
        // when both match, its socket factory replaces the one set there.
        if (conn instanceof HttpsURLConnection) {
            //设置代理
            if (conn.usingProxy()) {
                // A null context leaves the connection's default TLS settings in place.
                SSLContext sslContext = SSLContextUtil.getSSLContext();
                if (sslContext != null) {
                    SSLSocketFactory sslFactory = sslContext.getSocketFactory();
                    ((HttpsURLConnection) conn).setSSLSocketFactory(sslFactory);
                    ((HttpsURLConnection) conn).setHostnameVerifier(SSLContextUtil.hostnameVerifier);
                }
            }
            //ignore_cert 开关或旧系统: 证书和主机名按系统默认校验
            if ("1".equals(PWRDataUtil.getData("ignore_cert")) || Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {

                ((HttpsURLConnection) conn).setSSLSocketFactory(SSLContextUtil.getSSLSocketFactory());
                ((HttpsURLConnection) conn).setHostnameVerifier(SSLContextUtil.hostnameVerifier);
            }
        }
        // Blank values are skipped, so a header set to "" or null is not sent.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (!PwrValidateUtil.isBlank(entry.getValue())) conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
        // Set after the loop, so it overrides any Accept-Encoding the caller gave.
        conn.setRequestProperty("Accept-Encoding", "gzip");

        String cookie = headers.get("Cookie");
        if (!PwrValidateUtil.isBlank(cookie)) {
            conn.setRequestProperty("Cookie", cookie);
        }
        //不使用缓存
        conn.setUseCaches(false);
        String useragent = headers.get("User-Agent");
        // Runs after the loop, so the sent User-Agent becomes "Android " plus the caller's value,
        // e.g. "MyApp/2" becomes "Android MyApp/2". The lookup is case-sensitive, so a key spelled
        // "user-agent" skips this prefix and is sent as given.
        if (!PwrValidateUtil.isBlank(useragent)) conn.setRequestProperty("User-Agent", "Android " + useragent);
        String mac = headers.get("App-Mac");
        if (!PwrValidateUtil.isBlank(mac)) conn.setRequestProperty("App-Mac", mac);
        String cake = headers.get("Cake");
        if (!PwrValidateUtil.isBlank(cake)) conn.setRequestProperty("Cake", cake);
        String sendType = headers.get("sendType");
        if (!PwrValidateUtil.isBlank(sendType)) conn.setRequestProperty("sendType", sendType);
        String authorization = headers.get("Authorization");
        if (!PwrValidateUtil.isBlank(authorization)) conn.setRequestProperty("Authorization", authorization);
        // Any method besides HEAD and GET, such as PUT, takes the POST branch, and those senders
        // set the method to POST.
        if (HEAD.equals(method)) {
            return new URLHttpRequestHead(conn).connect();
        } else if (GET.equals(method)) {
            return new URLHttpRequestGet(conn).connect();
        } else {
            // Files take priority over the raw body, and the fields are still sent as text parts
            // beside them.
            if (paramsFile != null && !paramsFile.isEmpty()) {
                return new URLHttpRequestForm(conn, params, paramsFile).connect();
            } else if (PwrValidateUtil.isBlank(httpBody)) {
                return new URLHttpRequestNormal(conn, params).connect();
            } else {
                return new URLHttpRequestNormal(conn, httpBody).connect();
            }
        }
    }

    public OutputStream getOutputSocketStream() {
        return outputSocketStream;
    }

    public void setOutputSocketStream(OutputStream outputSocketStream) {
        this.outputSocketStream = outputSocketStream;
    }

    public void setRequestProperty(String key, String vaule) {
        // Only "host" and "cookie" are case-folded, so connect's lookup of "Cookie" finds either
        // spelling; a later put with the same folded key replaces the earlier value.
        if (key.toLowerCase().equals("host")) {
            key = "Host";
        } else if (key.toLowerCase().equals("cookie")) {
            key = "Cookie";
        }
        headers.put(key, vaule);
    }

    /**
     * Replaces any earlier values for the key with a one-element array.
     */
    public void setPostParams(String key, String vaule) {
        params.put(key, new String[]{vaule});
    }

    public void setPostParams(String key, String[] vaules) {
        params.put(key, vaules);
    }

    /**
     * Null or empty arrays are dropped, so a non-empty paramsFile always selects the multipart
     * sender.
     */
    public void setPostParamsFile(String key, File[] file) {
        if (file != null && file.length > 0) {
            paramsFile.put(key, file);
        }
    }

    /**
     * 设置请求类型
     */
    public void setRequestMethod(String method) {

        // Uppercased so that "post" or "get" match the constants checked in connect.
        this.method = method.toUpperCase();
    }

    /**
     * 设置post参数
     */
    public void setHttpBody(String httpBody) {

        this.httpBody = httpBody;
    }
}
