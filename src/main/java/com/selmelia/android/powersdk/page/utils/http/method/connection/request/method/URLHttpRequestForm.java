/*
 * Writes a multipart/form-data POST in a fixed order: every text field first, then each file as an
 * octet-stream part, then the closing boundary. connect builds the text section and one
 * FileStreamCreate per file. It adds their byte sizes to get an exact Content-Length before
 * opening the connection, then streams the same bytes in the same order. Each file's size is read
 * when its FileStreamCreate is built and its content is read at send, so a file must not change in
 * between.
 */
package com.selmelia.android.powersdk.page.utils.http.method.connection.request.method;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class URLHttpRequestForm {
    private HttpURLConnection conn;
    private final Map<String, String[]> params;
    private final Map<String, File[]> paramsFile;
    private OutputStream outputSocketStream;

    /**
     * 分割线
     */
    private final String boundary = "------------cH2ei4Ij5cH2gL6KM7Ef1Ij5ei4gL6";

    /**
     * content-type
     */
    private final String POST_CONTENT_TYPE_KEY = "Content-Type";

    /**
     * content-type
     */
    private final String POST_CONTENT_TYPE_VALUE = "multipart/form-data; boundary=" + boundary;

    public URLHttpRequestForm(HttpURLConnection conn, Map<String, String[]> params, Map<String, File[]> paramsFile) {
        this.conn = conn;
        this.params = params;
        this.paramsFile = paramsFile;
    }

    public OutputStream connect() throws IOException {

        // Sizes are counted in UTF-8 bytes, not characters, so non-ASCII field values still give a
        // correct Content-Length.
        byte[] beforeParams = createBeforeFile().getBytes("utf-8");

        long length = beforeParams.length;

        Set<String> keys = paramsFile.keySet();
        List<FileStreamCreate> list = new ArrayList<FileStreamCreate>();
        if (keys.size() > 0) {
            for (String key : keys) {
                File[] files = paramsFile.get(key);
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        FileStreamCreate fsc = new FileStreamCreate(key, file);
                        list.add(fsc);
                        // Each file part adds its header bytes, the file size and 2 bytes for the
                        // trailing CRLF; e.g. a 1000-byte file with a 120-byte header adds 1122.
                        length = length + fsc.getLength();
                    }
                }
            }
        }
        byte[] afterParams = createAfterFile().getBytes("utf-8");
        length = length + afterParams.length;
        // Timeouts are 30 s to connect and 50 s to read; every header must be set before
        // connect().
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(50000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty(POST_CONTENT_TYPE_KEY, POST_CONTENT_TYPE_VALUE);
        conn.setRequestProperty("Accept", "*/*");
        conn.setRequestProperty("Content-Length", "" + length);
        conn.connect();
        // The returned stream stays open, with only flush called, so closing it is left to the
        // caller.
        outputSocketStream = conn.getOutputStream();
        outputSocketStream.write(beforeParams);
        if (list.size() > 0) {
            for (FileStreamCreate fc : list) {
                fc.send(outputSocketStream);
            }
        }
        // The closing boundary must follow the last file part so the body ends exactly at the
        // counted length.
        outputSocketStream.write(afterParams);
        outputSocketStream.flush();
        return outputSocketStream;
    }

    /**
     * For {"a":["1","2"]} this emits two parts named a, each made of "--" plus the boundary and
     * CRLF, the Content-Disposition line, a blank line, then the value and CRLF. Null or empty
     * value arrays add nothing.
     */
    public String createBeforeFile() {
        StringBuffer sb = new StringBuffer();
        Set<String> keys = params.keySet();
        if (keys.size() > 0) {
            for (String key : keys) {
                String[] values = params.get(key);
                if (values != null && values.length > 0) {
                    for (String value : values) {
                        sb.append("--").append(boundary).append("\r\n");
                        sb.append("Content-Disposition: form-data; " + "name=\"" + key + "\"").append("\r\n").append("\r\n");
                        sb.append(value + "\r\n");
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
     * Yields "--" + boundary + "--" followed by two CRLFs, which ends the multipart body.
     */
    public String createAfterFile() {
        StringBuilder afterFile = new StringBuilder();
        afterFile.append("--").append(boundary + "--").append("\r\n").append("\r\n");
        return afterFile.toString();
    }

    /**
     * 内部类
     *
     */
    public class FileStreamCreate {
        private final File file;
        private final byte[] beforeFile;
        private final byte[] afterFile;
        private final long partLength;


        /**
         * As an inner, non-static class it reads the outer boundary; it precomputes the part
         * header and trailer so getLength is known before any file bytes are sent. For a missing
         * file, file.length() gives 0, and send then fails when it opens the file.
         */
        public FileStreamCreate(String key, File file) throws UnsupportedEncodingException {

            this.file = file;
            StringBuffer before = new StringBuffer();
            before.append("--").append(boundary).append("\r\n");
            before.append("Content-Disposition: form-data; " + "name=\"" + key + "\"; filename=\"" + file.getName() + "\"").append("\r\n");
            before.append("Content-Type:application/octet-stream").append("\r\n").append("\r\n");
            beforeFile = before.toString().getBytes("utf-8");
            afterFile = "\r\n".getBytes("utf-8");
            partLength = beforeFile.length + afterFile.length + file.length();
        }

        public void send(OutputStream outputSocketStream) throws UnsupportedEncodingException, IOException {
            outputSocketStream.write(beforeFile);
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(this.file);
                byte[] buffer = new byte[2048];
                int len = 0;
                // Copies in 2048-byte chunks until read returns -1 at end of file.
                while ((len = fin.read(buffer)) > 0) {
                    outputSocketStream.write(buffer, 0, len);
                }
                outputSocketStream.write(afterFile);
            } catch (IOException e) {
                // The I/O error is passed up unchanged, and finally still closes the file; a close
                // error is ignored so that it cannot hide the first one.
                throw e;
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (Exception v_e) {
                    }
                }
            }
        }

        public long getLength() {
            return partLength;
        }

    }

}
