/*
 * Creates a temporary file path and writes a response body into it through one output stream that
 * the constructor opens. write may be called repeatedly, and close must be called when done to
 * release the file.
 */
package com.selmelia.android.powersdk.page.utils.http.method.socket.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A temporary file that the socket client writes a response body into.
 */
public class SocketHttpFileUtil {
    private final FileOutputStream out;

    public static String createPath() throws IOException {
        return File.createTempFile("socket_http", ".body").getAbsolutePath();
    }

    public SocketHttpFileUtil(String path) throws IOException {
        out = new FileOutputStream(path);
    }

    public void write(byte[] data, int start, int length) throws IOException {
        out.write(data, start, length);
    }

    public void close() throws IOException {
        out.close();
    }
}
