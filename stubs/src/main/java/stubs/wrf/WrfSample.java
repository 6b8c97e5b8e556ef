package stubs.wrf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a classroom recording (.wrf, 32-bit positions) in the layout the player's reader defines:
 * header, position table, message region (a key-frame marker every second, the added events in
 * time order, an end event), chat region, describ region (StartRecordTime, sections), frame index
 * (one entry per key frame), and the mobile document image index with its image elements. All integers little-endian, strings GBK with a byte count.
 * Audio packets are one-byte Opus packets (TOC only: a 20 ms frame with no data).
 */
public class WrfSample {
    public static final int ATTRIB_DOC_MOBILE_USE = 0x800;
    public static final int ATTRIB_SECTION_INFO = 0x4000;
    public static final int ATTRIB_CHAT_MOREINFO = 0x10000;
    private static final Charset GBK = Charset.forName("GBK");
    private static final int HEADER_SIZE = 52;
    private static final int POSINFO_SIZE = 84;
    private static final int KEYFRAME_INTERVAL = 1000;

    private int version = 1600;
    private int attrib = ATTRIB_DOC_MOBILE_USE | ATTRIB_SECTION_INFO;
    private int audioCodec = 0x4F505553; // 'OPUS'
    private final long startTime;
    private final long endTime;
    private final List<byte[]> messages = new ArrayList<>();
    private final List<byte[]> chats = new ArrayList<>();
    private final List<byte[]> describs = new ArrayList<>();
    private final List<String> imageIds = new ArrayList<>();
    private final List<byte[]> images = new ArrayList<>();

    /** Times in ms on the recording's clock; the message region starts with a marker at startTime. */
    public WrfSample(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        messages.add(element(startTime, 255, new byte[0]));
    }

    public WrfSample version(int v) { version = v; return this; }

    public WrfSample attrib(int a) { attrib = a; return this; }

    public WrfSample audioCodec(int c) { audioCodec = c; return this; }

    /** One element of the message region (event 1..8 documents, 240 audio, 18 fast test ...). */
    public WrfSample message(long time, int event, byte[] payload) {
        messages.add(element(time, event, payload));
        return this;
    }

    /** Opus audio every 20 ms from 'from' up to 'to'. */
    public WrfSample audio(long from, long to) {
        for (long t = from; t < to; t += 20) {
            message(t, 240, new byte[] {(byte) 0xF8});
        }
        return this;
    }

    /** A public chat message (event 243). */
    public WrfSample chat(long time, int chatId, String caption, String text) {
        Le p = new Le().str(caption).str(text).u8(0).i32(chatId).i32(0).str("学生");
        chats.add(element(time, 243, p.bytes()));
        return this;
    }

    /** A description pair (event 10), e.g. StartRecordTime. */
    public WrfSample describ(String key, String value) {
        describs.add(element(startTime, 10, new Le().str(key).str(value).bytes()));
        return this;
    }

    /** A section (event 17): a document page the class stayed on from 'time', with the page's object data. */
    public WrfSample section(long time, String docGuid, String pageGuid, int pageNo, int staySec, String docName, byte[] pageData) {
        Le p = new Le().i32(0).i32((int) time).i32(0).str(docGuid).str(pageGuid).i32(pageNo).i32(staySec).str(docName).raw(pageData);
        describs.add(element(time, 17, p.bytes()));
        return this;
    }

    /** A document background image (mobile index), stored as the reader's 'MIMG' element. */
    public WrfSample docImage(String objectId, String format, byte[] data) {
        Le p = new Le().i32(0x4D494D47).u8(0).str(objectId).str(format).i32(0).i32(data.length).i32(data.length).raw(data);
        imageIds.add(objectId);
        images.add(element(startTime, 11, p.bytes()));
        return this;
    }

    public byte[] build() {
        List<byte[]> main = new ArrayList<>(messages);
        for (long t = startTime + KEYFRAME_INTERVAL; t < endTime; t += KEYFRAME_INTERVAL) {
            main.add(element(t, 255, new byte[0]));
        }
        main.add(element(endTime, 7, new byte[0]));
        List<byte[]> mainSorted = sorted(main);
        List<byte[]> chatSorted = sorted(chats);
        byte[] msg = join(mainSorted);
        byte[] chat = join(chatSorted);
        byte[] desc = join(sorted(describs));
        int pos = HEADER_SIZE + POSINFO_SIZE;
        int msgPos = pos;
        pos += msg.length;
        int chatPos = chat.length == 0 ? 0 : pos;
        pos += chat.length;
        int descPos = desc.length == 0 ? 0 : pos;
        pos += desc.length;

        // one index entry per key frame: its time, its place and the first chat message from then
        Le frames = new Le();
        int offset = 0;
        for (byte[] e : mainSorted) {
            if ((e[4] & 0xFF) == 255) {
                long t = time(e);
                int chatOffset = 0;
                for (byte[] c : chatSorted) {
                    if (time(c) >= t) {
                        break;
                    }
                    chatOffset += c.length;
                }
                frames.i32((int) t).i32(msgPos + offset).raw(new byte[32]).i32(chatPos == 0 ? 0 : chatPos + chatOffset);
            }
            offset += e.length;
        }
        byte[] frameIndex = frames.bytes();
        int framePos = pos;
        pos += frameIndex.length;
        int docIdxPos = images.isEmpty() ? 0 : pos;
        int docIdxLen = images.size() * 48;
        pos += docIdxLen;
        int docImgPos = pos;
        Le idx = new Le();
        ByteArrayOutputStream imgs = new ByteArrayOutputStream();
        for (int i = 0; i < images.size(); i++) {
            byte[] id = new byte[40];
            byte[] s = imageIds.get(i).getBytes(GBK);
            System.arraycopy(s, 0, id, 0, Math.min(s.length, 40));
            idx.raw(id).i32(docImgPos + imgs.size()).i32(images.get(i).length);
            imgs.write(images.get(i), 0, images.get(i).length);
        }

        Le f = new Le();
        f.i32(0x00575246).i32(HEADER_SIZE).i32(version).i32(attrib).i32((int) startTime).i32((int) endTime)
                .i32(KEYFRAME_INTERVAL / 1000).i32(audioCodec).i32(48000).i32(1).i32(0).i16(1).i16(0).i16(0).i16(0);
        f.i32(POSINFO_SIZE)
                .i32(msgPos).i32(msg.length)
                .i32(0).i32(0)                          // doc image index (desktop)
                .i32(framePos).i32(frameIndex.length)
                .i32(0).i32(0)                          // doc images (desktop)
                .i32(chatPos).i32(chat.length)
                .i32(descPos).i32(desc.length)
                .i32(0).i32(0)                          // chat images
                .i32(0).i32(0)                          // voice messages
                .i32(docIdxPos).i32(docIdxLen)
                .i32(images.isEmpty() ? 0 : docImgPos).i32(imgs.size());
        f.raw(msg).raw(chat).raw(desc).raw(frameIndex);
        f.raw(idx.bytes()).raw(imgs.toByteArray());
        return f.bytes();
    }

    private static byte[] element(long time, int event, byte[] payload) {
        return new Le().i32((int) time).u8(event).i32(payload.length).raw(payload).bytes();
    }

    /** The elements in time order (stable: equal times keep the order they were added in). */
    private static List<byte[]> sorted(List<byte[]> parts) {
        List<byte[]> list = new ArrayList<>(parts);
        list.sort((a, b) -> Long.compare(time(a), time(b)));
        return list;
    }

    private static byte[] join(List<byte[]> parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static long time(byte[] element) {
        return (element[0] & 0xFFL) | (element[1] & 0xFFL) << 8 | (element[2] & 0xFFL) << 16 | (element[3] & 0xFFL) << 24;
    }

    /** Little-endian writer. */
    public static class Le {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        public Le u8(int v) { out.write(v); return this; }

        public Le i16(int v) { return u8(v).u8(v >> 8); }

        public Le i32(int v) { return i16(v).i16(v >> 16); }

        public Le i64(long v) { return i32((int) v).i32((int) (v >> 32)); }

        public Le raw(byte[] b) { out.write(b, 0, b.length); return this; }

        public Le str(String s) {
            byte[] b = s.getBytes(GBK);
            return i32(b.length).raw(b);
        }

        public byte[] bytes() { return out.toByteArray(); }
    }
}
