package stubs.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the powersdk app's gateway and user-center (UC) HTTP API, on 127.0.0.1 and the port
 * given (0 = a free one). Every answer is the app's envelope {"code":200,"msg":"","data":...}; a
 * handler's {@link ApiException} becomes {"code":c,"msg":m,"data":d}. Endpoints come from
 * {@link GatewayModule}s: this file's {@link ConfigModule} and, through ServiceLoader
 * (META-INF/services/stubs.gateway.GatewayModule), the modules listed there, each in its own file.
 * All of them share one {@link GatewayState}.
 */
public class GatewayServer {

    /** One endpoint: the parsed query and form fields, the request headers; returns "data". */
    public interface Handler {
        Object handle(Request request) throws ApiException;
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;

        Request(String method, String path, Map<String, String> params, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** An error answer with its code, message and optional data. */
    public static class ApiException extends Exception {
        public final int code;
        public final Object data;

        public ApiException(int code, String msg) {
            this(code, msg, null);
        }

        public ApiException(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    private final HttpServer server;
    private final GatewayState state;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    /** Plain downloads (installers and the like): path -> bytes. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public GatewayServer(int port) throws IOException {
        this(port, new GatewayState());
    }

    public GatewayServer(int port, GatewayState state) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        state.baseUrl = url();
        new ConfigModule().register(this);
        for (GatewayModule module : ServiceLoader.load(GatewayModule.class)) {
            module.register(this);
        }
        server.start();
    }

    public GatewayState getState() {
        return state;
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:8600/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void on(String path, Handler handler) {
        handlers.put(path.startsWith("/") ? path : "/" + path, handler);
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Handler handler = handlers.get(path);
            JSONObject answer = new JSONObject();
            byte[] file = files.get(path);
            if (file != null) {
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, file.length);
                exchange.getResponseBody().write(file);
                return;
            }
            if (handler == null) {
                byte[] body = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(404, body.length);
                exchange.getResponseBody().write(body);
                return;
            }
            Map<String, String> params = new ConcurrentHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String body = readAll(exchange.getRequestBody());
            if (contentType != null && contentType.startsWith("application/json") && !body.isEmpty()) {
                for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet()) {
                    params.put(e.getKey(), String.valueOf(e.getValue()));
                }
            } else {
                parseForm(body, params);
            }
            Map<String, String> headers = new ConcurrentHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            try {
                Object data = handler.handle(new Request(exchange.getRequestMethod(), path, params, headers));
                answer.put("code", 200);
                answer.put("msg", "");
                answer.put("data", data);
            } catch (ApiException e) {
                answer.put("code", e.code);
                answer.put("msg", e.getMessage());
                answer.put("data", e.data);
            }
            byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
        } finally {
            exchange.close();
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Runs the stand-in alone: java stubs.gateway.GatewayServer [port] */
    public static void main(String[] args) throws IOException {
        GatewayServer server = new GatewayServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("gateway stand-in at " + server.url());
    }
}
