/*
 * Gathers one request's method, headers, form parameters, file parameters and raw body, and on
 * connect hands them to one writer class that serialises them to the socket output stream. HEAD
 * and GET go to writers that send only the request line and headers; every other method is sent as
 * a POST, multipart when file parameters exist, otherwise url-encoded from params or the raw
 * httpBody when that is not blank. The headers map is passed by reference, so writers put
 * Connection, Accept and, for POST, Content-Type and Content-Length into this same map.
 * setOutputSocketStream must be called before connect.
 */
package com.selmelia.android.powersdk.page.utils.http.method.socket.request;

import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.page.utils.http.method.socket.request.method.SocketHttpRequestGet;
import com.selmelia.android.powersdk.page.utils.http.method.socket.request.method.SocketHttpRequestHead;
import com.selmelia.android.powersdk.page.utils.http.method.socket.request.method.SocketHttpRequestPostForm;
import com.selmelia.android.powersdk.page.utils.http.method.socket.request.method.SocketHttpRequestPostNormal;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SocketHttpRequest {
    public final static String GET = "GET";
    public final static String HEAD = "HEAD";
    public final static String POST = "POST";

    private final URL url;
    private final Map<String, String> headers;
    private String httpBody;
    private final Map<String, String[]> params;
    private final Map<String, File[]> paramsFile;
    /**
     * Compared against the constants above; setRequestMethod uppercases input so "post" matches
     * POST.
     */
    private String method = "GET";

    private OutputStream outputSocketStream;

    public SocketHttpRequest(URL url) {
        this.url = url;
        headers = new HashMap<String, String>();
        // Host carries the port only when it differs from the scheme's default port.
        headers.put("Host", url.getPort() == -1 || url.getPort() == url.getDefaultPort() ? url.getHost() : url.getHost() + ":" + url.getPort());
        // A later setRequestProperty("User-Agent", ...) replaces this entry, but "user-agent" in
        // other casing is stored as a separate key and both lines are sent.
        headers.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64)(KHTML, like Gecko) Chrome Safari/537.36");

        params = new HashMap<String, String[]>();
        paramsFile = new HashMap<String, File[]>();
    }

    /**
     * Writes nothing itself; the chosen writer builds the header block, writes the body if any and
     * flushes.
     */
    public void connect() throws UnsupportedEncodingException, IOException {
        if (HEAD.equals(method)) {
            SocketHttpRequestHead requestHead = new SocketHttpRequestHead(url, headers, outputSocketStream);
            requestHead.connect();
        } else {
            if (GET.equals(method)) {
                SocketHttpRequestGet requestGet = new SocketHttpRequestGet(url, headers, outputSocketStream);
                requestGet.connect();
            } else { // POST
                // Files take priority: once any file is set, params travel as text parts of the
                // multipart body and httpBody is not sent.
                if (paramsFile != null && !paramsFile.isEmpty()) { // form
                    SocketHttpRequestPostForm requestPostForm = new SocketHttpRequestPostForm(url, headers, params, paramsFile, outputSocketStream);
                    requestPostForm.connect();
                } else {
                    // A non-blank httpBody wins over params; when isBlank reports it blank, the
                    // url-encoded params form the body.
                    if (PwrValidateUtil.isBlank(httpBody)) {
                        SocketHttpRequestPostNormal requestPostNormal = new SocketHttpRequestPostNormal(url, headers, params, outputSocketStream);
                        requestPostNormal.connect();
                    } else {
                        SocketHttpRequestPostNormal requestPostNormal = new SocketHttpRequestPostNormal(url, headers, httpBody, outputSocketStream);
                        requestPostNormal.connect();
                    }
                }
            }
        }
    }

    public OutputStream getOutputSocketStream() {
        return outputSocketStream;
    }

    public void setOutputSocketStream(OutputStream outputSocketStream) {
        this.outputSocketStream = outputSocketStream;
    }

    public void setRequestProperty(String key, String value) {
        // Only Host and Cookie are case-normalised, so "host" replaces the constructor's Host
        // entry instead of adding a second one; other keys are stored as given, and a repeated key
        // overwrites the earlier value.
        if (key.toLowerCase().equals("host")) { // handle host specially
            key = "Host";
        } else if (key.toLowerCase().equals("cookie")) {
            key = "Cookie";
        }
        headers.put(key, value);
    }

    public void setPostParams(String fieldName, String fieldValue) {
        // Wraps the single value in an array and replaces any values already stored for that
        // field.
        params.put(fieldName, new String[] { fieldValue });
    }

    public void setPostParams(String fieldName, String[] values) {
        params.put(fieldName, values);
    }

    public void setPostParamsFile(String fieldName, File[] fieldValue) {
        // A null or empty array is not stored, so it cannot switch the request to multipart.
        if (fieldValue != null && fieldValue.length > 0) {
            paramsFile.put(fieldName, fieldValue);
        }
    }

    public void setRequestMethod(String method) {
        this.method = method.toUpperCase();
    }

    public void setHttpBody(String httpBody) {
        this.httpBody = httpBody;
    }

    public String getMethod() {
        return this.method;
    }
}
