package stubs.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the web servers the app's H5 pages come from (127.0.0.1, a free port).
 * GET /h5/&lt;name&gt;.html serves a page titled after its name whose script uses the app's JS
 * bridge; GET /files/&lt;name&gt; serves a file made from its name, with Content-Length, or chunked
 * with ?chunked=1; anything else is 404. Every request's path and headers are kept.
 */
public class H5Server {
    private final HttpServer server;
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

    public H5Server() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Path and headers (lower-case names) of each request so far; the path is under "path". */
    public List<Map<String, String>> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    /** The content served for /files/name. */
    public static byte[] fileContent(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            sb.append(name).append(' ').append(i).append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> request = new HashMap<>();
        request.put("path", path);
        exchange.getRequestHeaders().forEach((k, v) -> request.put(k.toLowerCase(), String.join(",", v)));
        requests.add(request);
        byte[] body;
        boolean chunked = "chunked=1".equals(exchange.getRequestURI().getQuery());
        if (path.startsWith("/h5/") && path.endsWith(".html")) {
            body = page(path.substring(4, path.length() - 5)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else if (path.startsWith("/files/") && path.length() > 7) {
            body = fileContent(path.substring(7));
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, chunked ? 0 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String page(String name) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                + "<h1>" + name + "</h1><p id=\"token\"></p>"
                + "<script>\n"
                + "(function start() {\n"
                + "  if (!window.PowerJsSdk) { return setTimeout(start, 50); }\n"
                + "  PowerJsSdk.call('toast', {msg: '" + name + "'});\n"
                + "  PowerJsSdk.call('getLoginToken').then(function (r) {\n"
                + "    document.getElementById('token').textContent = r.status;\n"
                + "  });\n"
                + "})();\n"
                + "</script></body></html>";
    }
}
