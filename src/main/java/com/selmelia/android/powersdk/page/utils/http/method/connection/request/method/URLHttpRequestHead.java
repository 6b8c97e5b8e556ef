/*
 * Sends a HEAD request, which asks for headers only, using 30 s connect and 50 s read timeouts.
 */
package com.selmelia.android.powersdk.page.utils.http.method.connection.request.method;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class URLHttpRequestHead {
    private HttpURLConnection conn;

    public URLHttpRequestHead(HttpURLConnection conn) {

        this.conn = conn;
    }

    public OutputStream connect() throws IOException {
        conn.setRequestMethod("HEAD");
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(50000);
        conn.connect();
        // No body is written, so no stream is returned.
        return null;
    }


}
