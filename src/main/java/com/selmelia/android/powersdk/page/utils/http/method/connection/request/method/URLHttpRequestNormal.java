/*
 * Sends a POST whose body is either a caller-given string or the fields joined as
 * application/x-www-form-urlencoded. Each constructor sets only one of httpBody or params, and
 * createBody uses the string when it is non-blank. connect sizes the UTF-8 body, sets the headers
 * and timeouts, connects, writes the body and returns the still-open stream.
 */
package com.selmelia.android.powersdk.page.utils.http.method.connection.request.method;

import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class URLHttpRequestNormal {

    private HttpURLConnection conn;
    private Map<String, String[]> params;
    private OutputStream outputSocketStream;
    private String httpBody;
    /**
     * content-type
     */
    private final String POST_CONTENT_TYPE_KEY = "Content-Type";

    /**
     * content-type
     */
    private final String POST_CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded";

    public URLHttpRequestNormal(HttpURLConnection conn, String httpBody) {

        this.conn = conn;
        this.httpBody = httpBody;
    }

    public URLHttpRequestNormal(HttpURLConnection conn, Map<String, String[]> params) {

        this.conn = conn;
        this.params = params;
    }

    public OutputStream connect() throws IOException {

        String body = createBody();
        // Content-Length counts encoded bytes, so a body with non-ASCII text is sized correctly.
        byte[] bodyBytes = body.getBytes("utf-8");
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(50000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty(POST_CONTENT_TYPE_KEY, POST_CONTENT_TYPE_VALUE);
        conn.setRequestProperty("Accept", "*/*");
        conn.setRequestProperty("Content-Length", "" + bodyBytes.length);
        //连接
        conn.connect();
        outputSocketStream = conn.getOutputStream();
        outputSocketStream.write(bodyBytes);
        outputSocketStream.flush();
        return outputSocketStream;
    }

    private String createBody() throws UnsupportedEncodingException {

        if (!PwrValidateUtil.isBlank(httpBody)) return httpBody;
        // Reached when the sender was built from a blank string; that string is sent, or "" if it
        // was null.
        if (params == null) return httpBody == null ? "" : httpBody;

        Set<String> keys = params.keySet();
        // Counts the pairs written so far, so "&" goes only between pairs.
        int n = 0;
        if (keys.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String key : keys) {
                String[] values = params.get(key);

                if (values != null && values.length > 0) {
                    for (String value : values) {
                        if (n > 0) {
                            sb.append("&");
                        }
                        sb.append(key);
                        sb.append("=");
                        // Only values are URL-encoded and keys go as given; e.g. {"q":["a b","c"]}
                        // gives "q=a+b&q=c".
                        sb.append(URLEncoder.encode(value, "utf-8"));
                        n++;
                    }
                }
            }

            return sb.toString();
        }
        // An empty map gives an empty body, which is still sent with Content-Length 0.
        return "";
    }

}
