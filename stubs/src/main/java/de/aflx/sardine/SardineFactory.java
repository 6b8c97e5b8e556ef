/*
 * Stand-in for the Android port of the Sardine WebDAV client: a client with basic auth for the two
 * calls the classroom app makes (HEAD for exists, GET), over HttpURLConnection. The upstream Sardine
 * client can't take its place: it needs Apache HttpClient 4.5, whose classes clash with the old
 * org.apache.http classes of the Android platform.
 */
package de.aflx.sardine;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class SardineFactory {
    public static Sardine begin(final String username, final String password) {
        return new Sardine() {
            private HttpURLConnection open(String url, String method) throws IOException {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod(method);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                if (username != null && !username.isEmpty())
                    conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                            .encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8)));
                return conn;
            }

            @Override
            public boolean exists(String url) throws IOException {
                HttpURLConnection conn = open(url, "HEAD");
                int code = conn.getResponseCode();
                conn.disconnect();
                if (code == HttpURLConnection.HTTP_NOT_FOUND)
                    return false;
                if (code / 100 != 2)
                    throw new IOException("HEAD " + url + ": " + code);
                return true;
            }

            @Override
            public InputStream get(String url) throws IOException {
                HttpURLConnection conn = open(url, "GET");
                if (conn.getResponseCode() / 100 != 2)
                    throw new IOException("GET " + url + ": " + conn.getResponseCode());
                return conn.getInputStream();
            }
        };
    }
}
