package com.selmelia.android.powersdk.page.utils.http.method.socket.response;

import com.selmelia.android.powersdk.page.utils.http.method.socket.bean.SocketHttpCookie;
import com.selmelia.android.powersdk.page.utils.http.method.socket.response.body.SocketHttpBodyChunck;
import com.selmelia.android.powersdk.page.utils.http.method.socket.response.body.SocketHttpBodyNormal;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Parses an HTTP response from a raw socket stream. The whole header must fit in the header
 * buffer. The body is saved to a file that getBodyInputStream opens.
 */
public class SocketHttpResponse
{
    private static final String HTTP_HEAD_END = "\r\n\r\n";

    private int responseCode;
    /**
     * Header buffer of 2048 bytes. If the buffer fills or the stream ends before "\r\n\r\n", loadData throws.
     * Bytes after the header are handed on to the body loaders.
     */
    private final byte[] data = new byte[1024 * 2];
    private final List<SocketHttpCookie> cookies = new ArrayList<>();
    private final Map<String, String> headerField = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private String path;
    private InputStream inputSocketStream;

    public Map<String, String> getHeader()
    {
        return headerField;
    }

    /**
     * Only meaningful after loadData stored a body path. For HEAD, 302 or an empty stream, path is
     * never set.
     */
    public InputStream getBodyInputStream() throws FileNotFoundException
    {
        return new FileInputStream(path);
    }

    /**
     * Requires setInputSocketStream to have been called first. The method reads the header once,
     * then hands the stream to a body loader.
     */
    public void loadData(String method) throws IOException
    {
        int j;
        // i keeps the byte count read so far. The body loaders treat it as the end of valid
        // data in the buffer.
        int i = j = inputSocketStream.read(data);
        if (j < 0)
        {
            throw new IOException("header为空");
        }
        while (j < data.length && new String(data, 0, j, "ISO-8859-1").indexOf(HTTP_HEAD_END) < 0)
        {
            int n = inputSocketStream.read(data, j, data.length - j);
            if (n < 0)
            {
                break;
            }
            i = j += n;
        }

        // endPos is a byte offset: ISO-8859-1 maps each byte to exactly one char.
        String headStr = new String(data, 0, j, "utf-8");
        int endPos = new String(data, 0, j, "ISO-8859-1").indexOf(HTTP_HEAD_END);
        if (endPos < 0)
        {
            throw new IOException("header超过" + data.length + "\r\n" + "内容：" + headStr);
        }
        headStr = new String(data, 0, endPos, "utf-8");
        System.out.println(headStr);
        // Skips the 4 bytes of "\r\n\r\n". For example, endPos 120 puts the body start at byte 124
        // of the buffer.
        int bodyStartPos = endPos + 4;

        String[] headLines = headStr.split("\r\n");
        // For "HTTP/1.1 200 OK", element 1 is "200".
        String[] statusLine = headLines[0].split(" ");
        if (statusLine.length < 2)
        {
            throw new IOException("状态行异常：" + headLines[0]);
        }
        responseCode = parseNumber(statusLine[1], 10);
        for (int k = 1; k < headLines.length; k++)
        {
            // Only lines split by exactly ": " count. Set-Cookie is matched case-sensitively, other
            // names are looked up ignoring case, and a repeated name keeps its last value.
            String[] field = headLines[k].split(": ");
            if (field.length < 2)
            {
                continue;
            }
            if ("Set-Cookie".equals(field[0]))
            {
                cookies.add(SocketHttpCookie.parseCookie(field[1]));
            }
            else
            {
                headerField.put(field[0], field[1]);
            }
        }
        if ("HEAD".equals(method))
        {
            return;
        }
        // redirects carry no body to load
        if (responseCode != 302)
        {
            String countLengthStr = headerField.get("Content-Length");
            String transferEncoding = headerField.get("Transfer-Encoding");
            boolean noLength = countLengthStr == null || countLengthStr.length() <= 0;
            // Without Content-Length the body is chunked only when Transfer-Encoding says so.
            if (noLength && transferEncoding != null && transferEncoding.toLowerCase().contains("chunked"))
            {
                SocketHttpBodyChunck body = new SocketHttpBodyChunck();
                body.loadChunk(inputSocketStream, data, bodyStartPos, i);
                path = body.getPath();
            }
            else
            {
                // Otherwise a 204 or 304 has no body, and any other body runs until the server
                // closes the connection.
                int contentLength = !noLength ? parseNumber(countLengthStr.trim(), 10)
                        : responseCode == 204 || responseCode == 304 ? 0 : Integer.MAX_VALUE;
                SocketHttpBodyNormal body = new SocketHttpBodyNormal(contentLength);
                body.loadBody(inputSocketStream, data, bodyStartPos, i);
                path = body.getPath();
            }
        }

    }

    /**
     * Wraps NumberFormatException so callers only handle IOException.
     */
    private static int parseNumber(String value, int radix) throws IOException
    {
        try
        {
            return Integer.parseInt(value, radix);
        }
        catch (NumberFormatException e)
        {
            throw new IOException("数字解析异常：" + value, e);
        }
    }

    public int getResponseCode()
    {
        return responseCode;
    }

    public String getHeaderField(String filed)
    {
        return headerField.get(filed);
    }

    public InputStream getInputSocketStream()
    {
        return inputSocketStream;
    }

    public void setInputSocketStream(InputStream inputSocketStream)
    {
        this.inputSocketStream = inputSocketStream;
    }

    public static void main(String[] args) throws IOException
    {
        System.out.println(Integer.toHexString(' '));

    }

}
