/*
 * Reads a whole InputStream into memory and decodes it with the named charset.
 */
package com.selmelia.android.powersdk.base.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流读写
 */
public class PwrIoUtil {
    //读完并关闭流，按charset转成文字
    public static String toString(InputStream in, String charset) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The loop ends when read returns -1 at end of stream; try-with-resources closes the
            // stream even when reading or decoding throws.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        }
    }
}
