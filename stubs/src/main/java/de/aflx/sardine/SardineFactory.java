/*
 * Stand-in for the Android port of the Sardine WebDAV client: a client with basic auth, handed on
 * to the upstream Sardine client (com.github.lookfirst).
 */
package de.aflx.sardine;

import java.io.IOException;
import java.io.InputStream;

public class SardineFactory {
    public static Sardine begin(String username, String password) {
        final com.github.sardine.Sardine sardine = com.github.sardine.SardineFactory.begin(username, password);
        return new Sardine() {
            @Override
            public boolean exists(String url) throws IOException {
                return sardine.exists(url);
            }

            @Override
            public InputStream get(String url) throws IOException {
                return sardine.get(url);
            }
        };
    }
}
