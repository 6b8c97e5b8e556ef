/*
 * Streams a chunked HTTP body into the file at path, starting from bytes the header reader already
 * pulled into its buffer and then reading the socket stream. loadChunk alternates between parsing
 * a hex size line and copying that many data bytes, taking from the buffer first and from the
 * stream for the rest. When seven or fewer bytes remain after a chunk, it tops them up to seven
 * from the stream and compares them with the end marker. If they don't match, those bytes seed the
 * next size line. Callers read the result through getPath after loadChunk returns.
 */
package com.selmelia.android.powersdk.page.utils.http.method.socket.response.body;

import com.selmelia.android.powersdk.page.utils.http.method.socket.util.SocketHttpFileUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Saves a chunked body to a new file. loadChunk consumes one chunk per pass of its loop, so any
 * number of chunks is read in one call.
 */
public class SocketHttpBodyChunck
{
    /**
     * Seven bytes: the CRLF that closes the last data chunk, then a zero-size line and the empty
     * trailer line.
     */
    private static final String END_TAG = "\r\n0\r\n\r\n";
    /**
     * Counts size lines begun, including the final zero-size one; it is only printed when the end
     * marker matches.
     */
    private int chunkNum = 0;
    private final SocketHttpFileUtil file;
    private final String path;

    /**
     * The file is created before any byte is read, so getPath names a file even when the body
     * turns out empty.
     */
    public SocketHttpBodyChunck() throws IOException
    {
        path = SocketHttpFileUtil.createPath();
        file = new SocketHttpFileUtil(path);
    }

    /**
     * data[start, length) holds unread body bytes, and a start of 0 or at or past length means
     * nothing is buffered. Every return and each IOException thrown here closes the file first. It
     * returns quietly on a zero or negative size, or if the stream ends before a size line is
     * complete.
     */
    public void loadChunk(InputStream inputSocketStream, byte[] data, int start, int length) throws IOException
    {
        // one pass per chunk
        while (true)
        {
            chunkNum++;
            // chunk size line: hex digits terminated by CRLF
            byte[] sizeLine = new byte[12];
            int pos = 0;
            int end = 0;
            byte lastByte = 0;
            // The first byte is taken before the scan so that lastByte can be paired with the next
            // byte when looking for CR LF.
            if (start > 0 && start < length)
            {
                lastByte = data[start];
                sizeLine[pos] = lastByte;
                pos++;
                start++;

                // pos counts the CR but not the LF, and start ends just past the LF; for example,
                // "1a\r\n" leaves pos at 3.
                for (int index = start; index < length; index++, pos++, start++)
                {
                    if (lastByte == 0x0d && data[index] == 0x0a)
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
                    lastByte = data[index];
                    sizeLine[pos] = data[index];
                }
            }

            // The buffer ran out before CR LF, so the line is finished a byte at a time from the
            // stream, continuing whatever sizeLine already holds.
            if (end == 0)
            {
                byte[] oneByte = new byte[1];

                // size line not started in the buffer yet, read its first byte from the stream
                if (pos == 0)
                {
                    if (inputSocketStream.read(oneByte) < 0)
                    {
                        file.close();
                        return;
                    }

                    lastByte = oneByte[0];
                    sizeLine[pos] = lastByte;
                    pos++;
                }
                int endRead = 0;
                while (inputSocketStream.read(oneByte) > 0)
                {
                    if (lastByte == 0x0d && oneByte[0] == 0x0a)
                    {
                        endRead = 1;
                        break;
                    }
                    else if (pos >= 12)
                    {
                        file.close();
                        throw new IOException("解析长度解析异常2");
                    }

                    lastByte = oneByte[0];
                    sizeLine[pos] = oneByte[0];
                    pos++;
                }

                if (endRead == 0)
                {
                    file.close();
                    return;
                }
            }
            int chunkSize;
            try
            {
                // pos - 1 drops the CR, so "1a\r" parses as 26. trim only strips whitespace, so
                // any other extra text fails here as an IOException.
                chunkSize = Integer.parseInt(new String(sizeLine, 0, pos - 1, "utf-8").trim(), 16);
            }
            catch (NumberFormatException | IndexOutOfBoundsException e)
            {
                file.close();
                throw new IOException("解析长度解析异常", e);
            }
            // A zero size marks the last chunk, and its trailer is not read.
            if (chunkSize <= 0)
            {
                file.close();
                return;
            }
            byte[] buff = data;
            int count = 0;
            boolean inBuffer = false;
            // If the chunk ends inside the buffer, only chunkSize bytes are written and start
            // lands on the CRLF after them. Otherwise everything buffered is written and the
            // remainder comes from the stream.
            if (start > 0 && start < length)
            {
                count = length - start;
                if (chunkSize < count)
                {
                    file.write(data, start, chunkSize);
                    start += chunkSize;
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
                // i is the part of the chunk still on the stream. The read that passes the chunk's
                // end writes only i bytes, and start and length then frame the leftover bytes in
                // buff; for example, with 100 bytes due and a read of 300, start is 100 and length
                // is 300.
                int i = chunkSize - count;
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

            // With more than seven bytes in hand, no end check is made: the CRLF after the data is
            // skipped and the next size line is parsed from the same buffer.
            int diff = length - start;
            byte[] tail = new byte[7];
            int tailPos = 0;
            if (diff > 7)
            {
                data = buff;
                start = start + 2;
                continue;
            }
            else
            {
                for (int k = start; k < length; k++, tailPos++)
                {
                    tail[tailPos] = buff[k];
                }
            }
            // The remaining bytes are read so that tail holds exactly 7 bytes to compare with END_TAG.
            if (diff < 7)
            {
                int i = 7 - diff;
                byte[] rest = new byte[i];
                int got = 0;
                int n;
                while (got < i && (n = inputSocketStream.read(rest, got, i - got)) > 0)
                {
                    got += n;
                }
                if (got < i)
                {
                    file.close();
                    throw new IOException("异常（不是结束符，但是又没有数据）");
                }
                for (int j = 0; j < i; j++, tailPos++)
                {
                    tail[tailPos] = rest[j];
                }
            }

            // For a buffer holding "5\r\nhello\r\n0\r\n\r\n", "hello" is written, exactly seven
            // bytes remain, and they match the marker.
            if (END_TAG.equals(new String(tail)))
            {
                // The file is closed here when the end marker is seen.
                file.close();
                System.out.println(">>>>>>>>>>>>>>>>>" + chunkNum + "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                return;
            }
            else
            {
                // tail starts with the CRLF that ends the previous chunk
                data = tail;
                // Skipping the CRLF leaves five bytes to start the next size line, and the rest of
                // the line comes from the stream.
                start = 2;
                length = 7;
            }
        }
    }

    public String getPath()
    {
        return path;
    }

    /**
     * Standalone entry point that parses the first two of three bytes as hex, as the size line
     * parsing does, and prints the result.
     */
    public static void main(String[] args) throws IOException
    {

        byte[] bt = new byte[] { 0x31, 0x31, 0x33 };
        System.out.println(Integer.parseInt(new String(bt, 0, 2, "utf-8"), 16));

    }
}
