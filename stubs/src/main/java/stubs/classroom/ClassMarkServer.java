/*
 * Serves the mark calls with the JDK HttpServer on a loopback port that the system picks, so the
 * address is only known from getURL after construction. Posted marks are held only in memory, in
 * the public marks list, which callers may read directly; GET requests answer from that same list.
 */
package stubs.classroom;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the class-mark web service (随堂标记) on 127.0.0.1: a mark is a multipart POST with
 * a "json" field (action, markType, markText, MIME, webUserID, meetingID, timesID, createTime,
 * docName, docPage, verify) and the picture as "file". The verify field is checked (MD5 over the
 * signed fields and the key as the client writes it); a good mark is kept and answered
 * {"result":"ok"}. A GET with action=markList answers the kept marks (the replay's "my" sections),
 * /mark/pic?id=N the picture of mark N; answers are GBK.
 */
public class ClassMarkServer {
    private static final Charset GBK = Charset.forName("GBK");
    private static final String MARK_KEY = "VERIFY_KEY_PLACEHOLDER";

    /** A kept mark: its json fields and its picture. */
    public static class Mark {
        public final Map<String, String> fields;
        public final int pictureBytes;
        private final byte[] picture;

        public Mark(Map<String, String> fields, byte[] picture) {
            this.fields = fields;
            this.picture = picture == null ? new byte[0] : picture;
            this.pictureBytes = this.picture.length;
        }
    }

    private final HttpServer m_Server;
    public final List<Mark> marks = Collections.synchronizedList(new ArrayList<Mark>());

    public ClassMarkServer() throws IOException {
        m_Server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        m_Server.createContext("/mark", this::onMark);
        m_Server.start();
    }

    /** The ClassMarkURL start parameter that points the app here. */
    public String getURL() {
        return "http://127.0.0.1:" + m_Server.getAddress().getPort() + "/mark?site=1";
    }

    public void stop() {
        m_Server.stop(0);
    }

    private void onMark(HttpExchange ex) throws IOException {
        String query = String.valueOf(ex.getRequestURI().getRawQuery());
        if ("GET".equals(ex.getRequestMethod())) {
            Matcher id = Pattern.compile("(?:^|&)id=(\\d+)").matcher(query);
            // Mark ids are 1-based list positions, so id=2 sends the picture of marks.get(1); an
            // id larger than the list falls through to the markList test.
            if (ex.getRequestURI().getPath().equals("/mark/pic") && id.find() && Integer.parseInt(id.group(1)) <= marks.size())
                send(ex, marks.get(Integer.parseInt(id.group(1)) - 1).picture);
            else if (query.contains("action=markList"))
                send(ex, markList().getBytes(GBK));
            else
                send(ex, "{\"result\":\"error\"}".getBytes(GBK));
            return;
        }
        String result = "error";
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = Pattern.compile("boundary=(\\S+)").matcher(type == null ? "" : type);
        if ("POST".equals(ex.getRequestMethod()) && bm.find()) {
            Map<String, byte[]> parts = parseMultipart(readAll(ex.getRequestBody()), bm.group(1));
            byte[] json = parts.get("json");
            Map<String, String> fields = json == null ? null : parseJson(new String(json, GBK));
            if (fields != null && isSigned(fields)) {
                byte[] picture = parts.get("file");
                marks.add(new Mark(fields, picture));
                result = "ok";
            }
        }
        send(ex, ("{\"result\":\"" + result + "\"}").getBytes(GBK));
    }

    private static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The kept marks as the replay reads them: id, time (GMT s), type, text and picture. */
    private String markList() {
        StringBuilder sb = new StringBuilder("{\"result\":\"ok\",\"action\":\"markList\",\"markItemList\":[");
        synchronized (marks) {
            for (int i = 0; i < marks.size(); i++) {
                Map<String, String> f = marks.get(i).fields;
                String mime = String.valueOf(f.get("MIME"));
                sb.append(i == 0 ? "" : ",").append("{\"markID\":\"").append(i + 1)
                        .append("\",\"createTime\":\"").append(f.get("createTime"))
                        .append("\",\"markType\":\"").append(f.get("markType"))
                        .append("\",\"markText\":\"").append(String.valueOf(f.get("markText")).replace("\\", "\\\\").replace("\"", "\\\""))
                        .append("\",\"picURL\":\"").append(getURL().replace("/mark?site=1", "/mark/pic?id=" + (i + 1)))
                        .append("\",\"picType\":\"").append(mime.substring(mime.indexOf('/') + 1)).append("\"}");
            }
        }
        return sb.append("]}").toString();
    }

    /**
     * The signature covers only action, markType, markText, webUserID, meetingID, timesID and
     * createTime, joined in that order and followed by the key. MIME, docName and docPage are kept
     * but not signed, and a missing field joins as the text null.
     */
    private static boolean isSigned(Map<String, String> f) {
        String source = f.get("action") + f.get("markType") + f.get("markText") + f.get("webUserID")
                + f.get("meetingID") + f.get("timesID") + f.get("createTime") + MARK_KEY;
        return md5(source).equalsIgnoreCase(String.valueOf(f.get("verify")));
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(GBK)))
                sb.append(String.format("%02x", b & 0xFF));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** name -> content of each part (the bytes between the blank line and the next boundary). */
    private static Map<String, byte[]> parseMultipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] delim = ("--" + boundary).getBytes(GBK);
        byte[] blank = "\r\n\r\n".getBytes(GBK);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int next = indexOf(body, delim, pos + delim.length);
            if (next < 0) break;
            int head = indexOf(body, blank, pos);
            if (head > 0 && head < next) {
                String headers = new String(body, pos, head - pos, GBK);
                Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                // end steps back over the CRLF that comes before each boundary, so the content
                // excludes it.
                int end = next - 2;
                if (nm.find() && end >= head + 4) {
                    byte[] content = new byte[end - head - 4];
                    System.arraycopy(body, head + 4, content, 0, content.length);
                    parts.put(nm.group(1), content);
                }
            }
            pos = next;
        }
        return parts;
    }

    /** A flat JSON object of strings. */
    private static Map<String, String> parseJson(String json) {
        Map<String, String> m = new LinkedHashMap<>();
        Matcher jm = Pattern.compile("\"([^\"]*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        while (jm.find())
            m.put(jm.group(1), jm.group(2).replace("\\/", "/").replace("\\\"", "\""));
        return m.isEmpty() ? null : m;
    }
}
