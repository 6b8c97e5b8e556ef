/*
 * Sends a GET with no body, using 30 s connect and 50 s read timeouts.
 */
package com.selmelia.android.powersdk.page.utils.http.method.connection.request.method;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class URLHttpRequestGet {
    private HttpURLConnection conn;

    public URLHttpRequestGet(HttpURLConnection conn) {

        this.conn = conn;
    }

    public OutputStream connect() throws IOException {
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(50000);
        conn.connect();
        // Null, because a GET has no request body to write.
        return null;
    }


}
