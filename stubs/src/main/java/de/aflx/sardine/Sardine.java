/*
 * Stand-in for the Android port of the Sardine WebDAV client (not served by any registry): the two
 * calls the classroom app makes, handed on to the upstream Sardine client (com.github.lookfirst).
 */
package de.aflx.sardine;

import java.io.IOException;
import java.io.InputStream;

public interface Sardine {
    boolean exists(String url) throws IOException;

    InputStream get(String url) throws IOException;
}
