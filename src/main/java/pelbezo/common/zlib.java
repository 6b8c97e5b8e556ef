/*
 * Compresses and decompresses byte arrays in zlib format with java.util.zip, collecting output in
 * 4096-byte chunks and freeing the native resources with end() when done.
 */
package pelbezo.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib 压缩和解压.
 */
public class zlib {
    public static byte[] compress(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        // The initial capacity is only a size hint, since the stream grows as needed: 1000 input
        // bytes give 516.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
        byte[] buf = new byte[4096];
        while (!deflater.finished())
            out.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        return out.toByteArray();
    }

    public static byte[] decompress(byte[] data) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2 + 16);
        byte[] buf = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // No output while more input or a dictionary is needed means the data is
                // truncated, so breaking returns the partial result instead of looping forever.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
                    break;
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            VPLog.logE("decompress %s", e.toString());
            inflater.end();
            // Corrupt data surfaces as an IOException that wraps the cause, after the inflater is
            // freed.
            throw new IOException(e);
        }
        inflater.end();
        return out.toByteArray();
    }
}
