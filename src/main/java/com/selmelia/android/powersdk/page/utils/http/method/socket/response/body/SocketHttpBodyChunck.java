package com.selmelia.android.powersdk.page.utils.http.method.socket.response.body;

import com.selmelia.android.powersdk.page.utils.http.method.socket.util.SocketHttpFileUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Saves a chunked body to a new file. Each loadChunk call consumes one chunk and recurses for the
 * next, so stack depth grows with the number of chunks.
 */
public class SocketHttpBodyChunck
{
    /**
     * The 7 bytes that close the body: the CRLF ending the last data chunk, the size line "0", and
     * the final empty line.
     */
    private static final String END_TAG = "\r\n0\r\n\r\n";
    private int chunkNum = 0;
    private final SocketHttpFileUtil file;
    private final String path;

    public SocketHttpBodyChunck() throws IOException
    {
        path = SocketHttpFileUtil.createPath();
        file = new SocketHttpFileUtil(path);
    }

    /**
     * Bytes of data from start up to, but not including, length are already read and not yet
     * consumed. A start of 0 is treated as no buffered bytes.
     */
    public void loadChunk(InputStream inputSocketStream, byte[] data, int start, int length) throws IOException
    {
        chunkNum++;
        // chunk size line: hex digits terminated by CRLF
        byte[] bt = new byte[12];
        int pos = 0;
        int end = 0;
        byte first = 0;
        if (start > 0 && start < length)
        {
            first = data[start];
            bt[pos] = first;
            pos++;
            start++;

            for (int index = start; index < length; index++, pos++, start++)
            {
                // A CR followed by LF ends the size line, and start moves just past the LF.
                if (first == 0x0d && data[index] == 0x0a)
                {
                    end = 1;
                    start = index + 1;
                    break;
                }
                else if (pos >= 12)
                {
                    file.close();
                    throw new IOException("解析长度解析异常2");
                }
                first = data[index];
                bt[pos] = data[index];
            }
        }

        if (end == 0)
        {
            byte[] first1 = new byte[1];

            // size line not started in the buffer yet, read its first byte from the stream
            if (pos == 0)
            {
                if (inputSocketStream.read(first1) < 0)
                {
                    file.close();
                    return;
                }

                first = first1[0];
                bt[pos] = first;
                pos++;
            }
            int tempNum = 0;
            while (inputSocketStream.read(first1) > 0)
            {
                if (first == 0x0d && first1[0] == 0x0a)
                {
                    tempNum = 1;
                    break;
                }
                else if (pos >= 12)
                {
                    file.close();
                    throw new IOException("解析长度解析异常2");
                }

                first = first1[0];
                bt[pos] = first1[0];
                pos++;
            }

            if (tempNum == 0)
            {
                file.close();
                return;
            }
        }
        int RESPONSE_LDATA;
        try
        {
            // pos - 1 drops the trailing CR. For example, "1a\r" with pos 3 parses "1a" as 26.
            // Text after the hex digits makes parsing fail with an IOException.
            RESPONSE_LDATA = Integer.parseInt(new String(bt, 0, pos - 1, "utf-8").trim(), 16);
        }
        catch (NumberFormatException | IndexOutOfBoundsException e)
        {
            file.close();
            throw new IOException("解析长度解析异常", e);
        }
        if (RESPONSE_LDATA <= 0)
        {
            file.close();
            return;
        }
        byte[] buff = data;
        int count = 0;
        boolean inBuffer = false;
        if (start > 0 && start < length)
        {
            count = length - start;
            // The chunk ends inside the buffer. Exactly the chunk size is written, leaving start
            // on its trailing CRLF.
            if (RESPONSE_LDATA < count)
            {
                file.write(data, start, RESPONSE_LDATA);
                start += RESPONSE_LDATA;
                inBuffer = true;
            }
            else
            {
                file.write(data, start, count);
                start = length;
            }
        }
        if (!inBuffer)
        {
            // i is the number of chunk bytes still to read from the stream. If 100 remain and a
            // read returns 150, 100 are written, start becomes 100 and length 150.
            int i = RESPONSE_LDATA - count;
            buff = new byte[1024 * 2];
            if (i > 0)
            {
                int j;
                int offSet = start;
                while ((j = inputSocketStream.read(buff)) > 0)
                {
                    if (i < j)
                    {
                        file.write(buff, 0, i);
                        offSet = i;
                        break;
                    }
                    else
                    {
                        file.write(buff, 0, j);
                    }
                    i = i - j;
                    offSet = j;
                }
                start = offSet;
                length = j;
            }
        }

        // The leftover bytes after the chunk data start with its CRLF.
        int diff = length - start;
        byte[] temp = new byte[7];
        int pos2 = 0;
        // More than 7 leftover bytes cannot be just the end marker. The CRLF is skipped and the
        // next size line is parsed from the buffer.
        if (diff > 7)
        {
            start = start + 2;
            loadChunk(inputSocketStream, buff, start, length);
            return;
        }
        else
        {
            for (int k = start; k < length; k++, pos2++)
            {
                temp[pos2] = buff[k];
            }
        }
        // The remaining bytes are read so that temp holds exactly 7 bytes to compare with END_TAG.
        if (diff < 7)
        {
            int i = 7 - diff;
            byte[] data2 = new byte[i];
            int got = 0;
            int n;
            while (got < i && (n = inputSocketStream.read(data2, got, i - got)) > 0)
            {
                got += n;
            }
            if (got < i)
            {
                file.close();
                throw new IOException("异常（不是结束符，但是又没有数据）");
            }
            for (int j = 0; j < i; j++, pos2++)
            {
                temp[pos2] = data2[j];
            }
        }

        if (END_TAG.equals(new String(temp)))
        {
            // The file is closed here when the end marker is seen.
            file.close();
            System.out.println(">>>>>>>>>>>>>>>>>" + chunkNum + "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
        }
        else
        {
            // temp starts with the CRLF that ends the previous chunk
            loadChunk(inputSocketStream, temp, 2, 7);
        }
    }

    public String getPath()
    {
        return path;
    }

    public static void main(String[] args) throws IOException
    {

        byte[] bt = new byte[] { 0x31, 0x31, 0x33 };
        System.out.println(Integer.parseInt(new String(bt, 0, 2, "utf-8"), 16));

    }
}
