package stubs.webdav;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the classroom's WebDAV file server (chat pictures and voice messages, the chat word
 * filter, courseware, logs) on 127.0.0.1: files kept in memory by path under the root; PUT stores
 * (parent folders are implied), GET and HEAD read, MKCOL answers created, DELETE removes; every
 * request needs the Basic user and password of {@link #getParam}. The meeting server hands the
 * param string to the app ({@code MeetingServer.webDAVParam}).
 */
public class WebDavServer {
    public static final String ROOT = "/dav/";
    private static final String USER = "class", PASSWORD = "dav-pass";

    private final HttpServer m_Server;
    /** The files by path below the root ("ChatPicture/a.png"). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public WebDavServer() throws IOException {
        m_Server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        m_Server.createContext(ROOT, this::onRequest);
        m_Server.start();
    }

    /** The WebDAV parameters as the meeting server tells them (WebDAVServerMgr.setWebDAVPara). */
    public String getParam() {
        return "ip=127.0.0.1;port=" + m_Server.getAddress().getPort() + ";sid=1;root=" + ROOT + ";user=" + USER + ";pwd=" + PASSWORD;
    }

    public void stop() {
        m_Server.stop(0);
    }

    private void onRequest(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String expected = "Basic " + Base64.getEncoder().encodeToString((USER + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(auth)) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"class\"");
            answer(ex, 401, null);
            return;
        }
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").substring(ROOT.length());
        switch (ex.getRequestMethod()) {
            case "PUT": {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = ex.getRequestBody()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                }
                boolean existed = files.put(path, body.toByteArray()) != null;
                answer(ex, existed ? 204 : 201, null);
                break;
            }
            case "GET":
            case "HEAD": {
                byte[] data = files.get(path);
                if (data == null) answer(ex, 404, null);
                else if (ex.getRequestMethod().equals("HEAD")) {
                    ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
                    ex.sendResponseHeaders(200, -1);
                    ex.close();
                } else answer(ex, 200, data);
                break;
            }
            case "MKCOL": answer(ex, 201, null); break;
            case "DELETE": answer(ex, files.remove(path) != null ? 204 : 404, null); break;
            default: answer(ex, 405, null); break;
        }
    }

    private static void answer(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0)
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        ex.close();
    }
}
