/*
 * Holds the result of an HttpURLConnection exchange. loadData copies the connection's header map,
 * turns each Set-Cookie value into a SocketHttpCookie through SocketHttpCookie.parseCookie,
 * records the status code and keeps the body stream it is handed. Every getter only reads this
 * stored state, so loadData must run before any header lookup, because those lookups dereference
 * headerField.
 */
package com.selmelia.android.powersdk.page.utils.http.method.connection.response;

import com.selmelia.android.powersdk.page.utils.http.method.socket.bean.SocketHttpCookie;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class URLHttpResponse {
    /**
     * Filled only by loadData and never cleared, so a second loadData call appends to the cookies
     * of the first.
     */
    private final List<SocketHttpCookie> cookies = new ArrayList<SocketHttpCookie>();
    private int responseCode;
    private Map<String, List<String>> headerField;
    private InputStream inputSocketStream;

    public Map<String, List<String>> getHeader() {
        return headerField;
    }

    /**
     * Returns the same stream as getInputSocketStream, the one given to loadData or
     * setInputSocketStream; nothing here throws the declared FileNotFoundException.
     */
    public InputStream getBodyInputStream() throws FileNotFoundException {
        return inputSocketStream;
    }

    /**
     * Cookies are parsed before the status code is read. A Set-Cookie value that throws is
     * skipped, and an expired cookie (parseCookie returns null) is skipped as well.
     */
    public void loadData(HttpURLConnection conn, InputStream connInputStream) throws IOException {
        headerField = conn.getHeaderFields();
        if( headerField != null && headerField.size()>0 ) {
            List<String> cookieList = headerField.get("Set-Cookie");
            if( cookieList != null && cookieList.size() > 0 ) {
                for( String cookStr : cookieList ) {
                    try{
                        SocketHttpCookie cookie = SocketHttpCookie.parseCookie(cookStr);
                        if( cookie != null ) {
                            cookies.add(cookie);
                        }
                    } catch( Exception e ) {
                        //nothing to do
                    }
                }
            }
        }
        responseCode = conn.getResponseCode();
        inputSocketStream = connInputStream;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public List<String> getHeaderFields(String key) {
        return headerField.get(key);
    }

    /**
     * When a header repeats, only the first value in the connection's list is returned; an absent
     * key gives null.
     */
    public String getHeaderField(String key) {
        List<String> valueList = headerField.get(key);
        if( valueList == null ) {
            return null;
        }
        return valueList.get(0);
    }

    public InputStream getInputSocketStream() {
        return inputSocketStream;
    }

    public void setInputSocketStream(InputStream inputSocketStream) {
        this.inputSocketStream = inputSocketStream;
    }

    public List<SocketHttpCookie> getCookies() {
        return cookies;
    }
}
