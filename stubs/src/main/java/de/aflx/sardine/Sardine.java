/*
 * Stand-in for the Android port of the Sardine WebDAV client (not served by any registry): the two
 * calls the classroom app makes (SardineFactory makes the client).
 */
package de.aflx.sardine;

import java.io.IOException;
import java.io.InputStream;

public interface Sardine {
    boolean exists(String url) throws IOException;

    InputStream get(String url) throws IOException;
}
