/*
 * Wraps one HttpURLConnection request: the constructor parses the URL and creates request and
 * response holders. connect opens the connection through a proxy when HttpProxy supplies one,
 * turns off built-in redirect following and lets the request write itself. It then opens the body
 * stream, unwrapping gzip, and hands it to the response. Callers configure getRequest() before
 * connect, read getResponse() after it, and call close to release the streams and connection.
 */
package com.selmelia.android.powersdk.page.utils.http.method.connection;

import com.selmelia.android.powersdk.component.monitor.PWRMonitorUtil;
import com.selmelia.android.powersdk.page.utils.http.method.connection.proxy.HttpProxy;
import com.selmelia.android.powersdk.page.utils.http.method.connection.request.URLHttpRequest;
import com.selmelia.android.powersdk.page.utils.http.method.connection.response.URLHttpResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class URLHttpConnection {
    private final URL url;
    private InputStream inputSocketStream;
    private OutputStream outputSocketStream;
    private boolean autoRedirect;// 是否自动重定向

    private HttpURLConnection conn;
    private final URLHttpRequest request;
    private final URLHttpResponse response;

    /**
     * Only the URL is parsed here, throwing MalformedURLException if it is invalid; no network
     * activity happens until connect.
     */
    public URLHttpConnection(String path) throws MalformedURLException {
        this.url = new URL(path);
        this.request = new URLHttpRequest();
        this.response = new URLHttpResponse();
    }

    public void connect() throws Exception {
        Proxy proxy = HttpProxy.getProxy(this.url.getHost());
        if(proxy == null){
            this.conn = (HttpURLConnection) this.url.openConnection();
        }else{
            this.conn = (HttpURLConnection) this.url.openConnection(proxy);
        }
        // Redirects are never followed by the connection itself; 301/302 reach the response so
        // callers decide.
        this.conn.setInstanceFollowRedirects(false);

        outputSocketStream = this.request.connect(this.conn);
        // HttpURLConnection.getInputStream throws for error status codes, so connect fails for
        // those before the response is loaded.
        this.inputSocketStream = this.conn.getInputStream();

        String ce = this.conn.getContentEncoding();
        // A substring match accepts any Content-Encoding containing "gzip".
        if (ce != null && ce.contains("gzip")) {
            inputSocketStream = new GZIPInputStream(inputSocketStream);
        }

        // response loadData
        PWRMonitorUtil.write("URLHttpConnection->connect()->response.loadData");
        this.response.loadData(this.conn, this.inputSocketStream);
    }

    /**
     * Before connect all three fields are null and nothing happens; each close ignores its own
     * errors so the later ones still run.
     */
    public void close() {
        if (this.inputSocketStream != null) {
            try {
                this.inputSocketStream.close();
            } catch (Exception e) {
            }
        }

        if (this.outputSocketStream != null) {
            try {
                this.outputSocketStream.close();
            } catch (Exception e) {
            }
        }

        if (this.conn != null) {
            try {
                this.conn.disconnect();
            } catch (Exception e) {
            }
        }
    }

    public URLHttpRequest getRequest() {
        return this.request;
    }

    public URLHttpResponse getResponse() {
        return this.response;
    }

    public void setAutoRedirect(boolean isFollowRedirect) {
        this.autoRedirect = isFollowRedirect;
    }
}
