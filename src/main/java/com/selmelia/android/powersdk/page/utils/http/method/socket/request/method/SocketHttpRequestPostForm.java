/*
 * Writes a multipart/form-data POST whose text parameters become text parts, whose files become
 * parts streamed from disk, and whose body ends with a closing boundary. connect first measures
 * every piece to compute Content-Length, then writes the header block, the text parts, each file
 * part through FileStreamCreate.send and the closing boundary, in that order. The length is summed
 * from the same byte arrays and file sizes that are written later, so any change to the text of a
 * part must also change what is counted.
 */
package com.selmelia.android.powersdk.page.utils.http.method.socket.request.method;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocketHttpRequestPostForm {
    /**
     * Each part opens with "--" plus this string, and the body closes with "--" plus it plus "--".
     */
    private final String boundary = "------------cH2ei4Ij5cH2gL6KM7Ef1Ij5ei4gL6";
    private final String POST_CONTENT_TYPE_KEY = "Content-Type";
    private final String POST_CONTENT_TYPE_VALUE = "multipart/form-data; boundary=" + boundary;

    private final URL url;
    private final Map<String, String> headers;
    private final Map<String, String[]> params;
    private final Map<String, File[]> paramsFile;
    private final OutputStream outputSocketStream;

    public SocketHttpRequestPostForm(URL url, Map<String, String> headers, Map<String, String[]> params, Map<String, File[]> paramsFile, OutputStream outputSocketStream) {
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.paramsFile = paramsFile;
        this.outputSocketStream = outputSocketStream;
    }

    public void connect() throws UnsupportedEncodingException, IOException {
        // before
        String before = createBeforeFile();
        byte[] beforeBytes = before.getBytes("utf-8");
        // Held as a long because file sizes are added to it and can exceed the int range.
        long requestLen = beforeBytes.length;

        // file
        List<FileStreamCreate> fileStreamList = new ArrayList<FileStreamCreate>();
        Set<String> keySet = paramsFile.keySet();
        if (keySet.size() > 0) {
            for (String key : keySet) {
                File[] files = paramsFile.get(key);
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        FileStreamCreate fileStreamCreate = new FileStreamCreate(key, file);
                        fileStreamList.add(fileStreamCreate);
                        // Each file adds its part header bytes, its trailing CRLF and
                        // file.length() as read now; the bytes sent later come from reading the
                        // file again.
                        requestLen = requestLen + fileStreamCreate.getLength();
                    }
                }
            }
        }

        // after
        String after = createAfterFile();
        byte[] afterBytes = after.getBytes("utf-8");
        requestLen = requestLen + afterBytes.length;

        // The headers are added only after every piece is measured, because Content-Length needs
        // the total.
        headers.put(POST_CONTENT_TYPE_KEY, POST_CONTENT_TYPE_VALUE);
        headers.put("Connection", "Keep-Alive");
        headers.put("Accept", "*/*");
        // The total counts the body only: text parts, file parts and closing boundary, not the
        // header block.
        headers.put("Content-Length", requestLen + "");

        StringBuffer buffer = new StringBuffer();
        buffer.append("POST " + url.toString() + " HTTP/1.1\r\n");
        for (String key : headers.keySet()) {
            buffer.append(key + ": " + headers.get(key) + "\r\n");
        }
        buffer.append("\r\n");

        outputSocketStream.write(buffer.toString().getBytes("utf-8"));
        // Writes the same byte array whose length was counted, so the sent bytes and
        // Content-Length agree.
        outputSocketStream.write(beforeBytes);

        if (fileStreamList.size() > 0) {
            for (FileStreamCreate streamCreate : fileStreamList) {
                streamCreate.send(outputSocketStream);
            }
        }

        outputSocketStream.write(afterBytes);

        outputSocketStream.flush();
    }

    public String createBeforeFile() {
        StringBuffer buffer = new StringBuffer();
        Set<String> keySet = params.keySet();
        if (keySet.size() > 0) {
            for (String key : keySet) {
                String[] values = params.get(key);
                if (values != null && values.length > 0) {
                    for (String value : values) {
                        buffer.append("--" + boundary + "\r\n");
                        buffer.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"); // 不指定文件名
                        // Each value is written as given, followed by CRLF; an array with two
                        // values sends two parts with the same name.
                        buffer.append(value + "\r\n");
                    }
                }
            }
        }

        return buffer.toString();
    }

    /**
     * Closing delimiter followed by one more empty line; both lines are included in Content-Length
     * through afterBytes.
     */
    public String createAfterFile() {
        StringBuilder builder = new StringBuilder();
        builder.append("--" + boundary + "--\r\n");
        builder.append("\r\n");
        return builder.toString();
    }

    /**
     * Inner, non-static class so it can use the enclosing boundary; it prepares a file part's
     * header and trailer once and reports their size plus the file size.
     */
    public class FileStreamCreate {
        private final File file;
        private final byte[] beforeFile;
        private final byte[] afterFile;
        private final long partLength;

        public FileStreamCreate(String key, File file) throws UnsupportedEncodingException {
            this.file = file;

            StringBuffer buffer = new StringBuffer();
            buffer.append("--" + boundary + "\r\n");
            // Only the file's name, not its path, appears in the filename attribute.
            buffer.append("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + file.getName() + "\"\r\n");
            buffer.append("Content-Type:application/octet-stream\r\n");
            buffer.append("\r\n");

            this.beforeFile = buffer.toString().getBytes("utf-8");
            this.afterFile = "\r\n".getBytes("utf-8");

            // Example: a part header of H bytes, the 2-byte CRLF trailer and a 100-byte file give
            // H + 102.
            this.partLength = beforeFile.length + afterFile.length + file.length();
        }

        public void send(OutputStream outputSocketStream) throws UnsupportedEncodingException, IOException {
            outputSocketStream.write(beforeFile);

            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                byte[] buffer = new byte[1024 * 2]; // 每次写入单位, 不能使用available 否则 offset计算不准确

                int offset;
                // read returns -1 at end of file, and each write sends exactly the count just
                // read, so a short final read sends no stale buffer bytes.
                while ((offset = fileInputStream.read(buffer)) > 0) {
                    outputSocketStream.write(buffer, 0, offset);
                }

                outputSocketStream.write(afterFile);
            } catch (IOException e) {
                // The exception goes to the caller, and finally still closes the file stream.
                throw e;
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e) {
                        // nothing to do
                    }
                }
            }
        }

        public long getLength() {
            return partLength;
        }
    }
}
