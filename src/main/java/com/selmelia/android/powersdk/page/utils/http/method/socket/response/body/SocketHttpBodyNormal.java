/*
 * Copies a body into a new file: first the bytes that already sit in the caller's buffer past the
 * header, then 2048-byte reads from the stream until contentLength bytes are counted or the stream
 * ends. A contentLength of Integer.MAX_VALUE therefore reads until the server closes. The finally
 * block closes the file even when a read or write fails.
 */
package com.selmelia.android.powersdk.page.utils.http.method.socket.response.body;

import com.selmelia.android.powersdk.page.utils.http.method.socket.util.SocketHttpFileUtil;

import java.io.IOException;
import java.io.InputStream;

public class SocketHttpBodyNormal
{

    private final int contentLength;

    private final SocketHttpFileUtil file;
    private final String path;

    public SocketHttpBodyNormal(int contentLength) throws IOException
    {
        this.contentLength = contentLength;
        path = SocketHttpFileUtil.createPath();
        file = new SocketHttpFileUtil(path);
    }

    public void loadBody(InputStream inputSocketStream, byte[] buff, int start, int length) throws IOException
    {
        int bodyLen = 0;
        try
        {
        if ((bodyLen = length - start) > 0)
        {
            file.write(buff, start, bodyLen);
        }
        // If the buffered bytes already reach contentLength, the stream is not read at all.
        if (contentLength > bodyLen)
        {
            buff = new byte[1024 * 2];
            int num;
            while ((num = inputSocketStream.read(buff)) > 0)
            {
                file.write(buff, 0, num);
                bodyLen = bodyLen + num;

                if (bodyLen >= contentLength)
                {
                    break;
                }
            }
        }
        }
        finally
        {
            file.close();
        }
    }

    public String getPath()
    {
        return path;
    }

}
