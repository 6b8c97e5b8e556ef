/*
 * Writes a GET request with no body: it puts Connection and Accept into the shared header map,
 * builds the request line and one line per header, ends with a blank line, sends the block as
 * UTF-8 and flushes.
 */
package com.selmelia.android.powersdk.page.utils.http.method.socket.request.method;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Map;

public class SocketHttpRequestGet {
    private final URL url;
    private final Map<String, String> headers;
    private final OutputStream outputSocketStream;

    public SocketHttpRequestGet(URL url, Map<String, String> headers, OutputStream outputSocketStream) {
        this.url = url;
        this.headers = headers;
        this.outputSocketStream = outputSocketStream;
    }

    public void connect() throws UnsupportedEncodingException, IOException {
        headers.put("Connection", "Keep-Alive");
        headers.put("Accept", "*/*");

        StringBuffer buffer = new StringBuffer();
        buffer.append("GET " + url.toString() + " HTTP/1.1\r\n");
        // Header lines follow HashMap iteration order, so their order is not fixed.
        for (String key : headers.keySet()) {
            buffer.append(key + ": " + headers.get(key) + "\r\n");
        }
        buffer.append("\r\n");

        outputSocketStream.write(buffer.toString().getBytes("utf-8"));
        outputSocketStream.flush();
    }
}
