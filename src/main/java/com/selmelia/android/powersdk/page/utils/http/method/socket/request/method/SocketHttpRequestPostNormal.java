/*
 * Writes an application/x-www-form-urlencoded POST whose body is either a raw string or the
 * url-encoded params. connect builds the body first so its UTF-8 byte length can go into
 * Content-Length, then writes the header block and the body and flushes. Each constructor sets
 * only one of httpBody and params, and createBody decides which is sent.
 */
package com.selmelia.android.powersdk.page.utils.http.method.socket.request.method;

import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class SocketHttpRequestPostNormal {
    private final String POST_CONTENT_TYPE_KEY = "Content-Type";
    /**
     * Put into the shared map even when a raw body is sent, replacing any Content-Type the caller
     * set there.
     */
    private final String POST_CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded";

    private final URL url;
    private final Map<String, String> headers;
    private String httpBody;
    private Map<String, String[]> params;
    private final OutputStream outputSocketStream;

    public SocketHttpRequestPostNormal(URL url, Map<String, String> headers, String httpBody, OutputStream outputSocketStream) {
        this.url = url;
        this.headers = headers;
        this.httpBody = httpBody;
        this.outputSocketStream = outputSocketStream;
    }

    public SocketHttpRequestPostNormal(URL url, Map<String, String> headers, Map<String, String[]> params, OutputStream outputSocketStream) {
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.outputSocketStream = outputSocketStream;
    }

    public void connect() throws UnsupportedEncodingException, IOException {
        String body = createBody();
        // Content-Length uses the byte length, not the character count: raw body "a=é" is 3
        // characters but 4 UTF-8 bytes.
        byte[] bodyBytes = body.getBytes("utf-8");
        String header = createHeader(bodyBytes.length);
        outputSocketStream.write(header.getBytes("utf-8"));
        outputSocketStream.write(bodyBytes);
        outputSocketStream.flush();
    }

    private String createHeader(int bodyLen) {
        // These puts overwrite any Content-Type, Connection, Content-Length or Accept already in
        // the caller's map.
        headers.put(POST_CONTENT_TYPE_KEY, POST_CONTENT_TYPE_VALUE);
        headers.put("Connection", "Keep-Alive");
        headers.put("Content-Length", bodyLen + "");
        headers.put("Accept", "*/*");

        StringBuffer buffer = new StringBuffer();
        buffer.append("POST " + url.toString() + " HTTP/1.1\r\n");
        for (String key : headers.keySet()) {
            buffer.append(key + ": " + headers.get(key) + "\r\n");
        }
        buffer.append("\r\n");

        return buffer.toString();
    }

    private String createBody() throws UnsupportedEncodingException {
        // A non-blank raw body is sent unchanged, without any encoding.
        if (!PwrValidateUtil.isBlank(httpBody)) {
            return httpBody;
        }
        // params is null only after the raw-body constructor, which reaches here only with a blank
        // body; that body is sent as given, or empty when null.
        if (params == null) {
            return httpBody == null ? "" : httpBody;
        }
        Set<String> keySet = params.keySet();
        if (keySet.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            int outputSize = 0;
            for (String key : keySet) {
                String[] values = params.get(key);
                if (values != null && values.length > 0) {
                    for (String value : values) {
                        // outputSize counts the pairs written so far, so '&' goes only between
                        // pairs: {a:["1","2"], b:["x y"]} gives "a=1&a=2&b=x+y", with the key
                        // order set by the HashMap.
                        if (outputSize > 0) {
                            buffer.append("&");
                        }

                        // Keys are appended as given; only values pass through URLEncoder.
                        buffer.append(key);
                        buffer.append("=");
                        buffer.append(URLEncoder.encode(value, "utf-8"));
                        outputSize++;
                    }
                }
            }
            return buffer.toString();
        }

        // No params gives an empty body, so Content-Length is 0.
        return "";
    }
}
