package stubs.video;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in of the after-class video host: serves one video file at /video/&lt;name&gt;.mp4 (HEAD and
 * GET) and takes watch-progress reports at /app/vod/student/watch/record.do, keeping each report as
 * "Authorization header|body". Runs on 127.0.0.1 on a free port.
 */
public class VodServer {
    private final HttpServer server;
    public final List<String> records = new CopyOnWriteArrayList<>();

    public VodServer(byte[] video) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video/", exchange -> {
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, head ? -1 : video.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(video);
                }
            }
            exchange.close();
        });
        server.createContext("/app/vod/student/watch/record.do", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            records.add(exchange.getRequestHeaders().getFirst("Authorization") + "|" + body);
            byte[] ok = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, ok.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(ok);
            }
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}
