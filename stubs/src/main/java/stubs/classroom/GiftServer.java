package stubs.classroom;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the class gift service (礼物) on 127.0.0.1, GET with action: "list" answers the gifts
 * {"gifts":[{guid, name, price, img}]} (each picture a PNG of one colour, made here), "balance"
 * answers {"balance":0}: charging is a payment, and payments here are never made, so every user's
 * balance stays 0 and only free gifts can be sent.
 */
public class GiftServer {
    private final HttpServer m_Server;
    /** The gifts: guid to name, price and picture colour. */
    private final Map<String, Object[]> m_Gifts = new LinkedHashMap<>();

    public GiftServer() throws IOException {
        m_Gifts.put("flower", new Object[] {"鲜花", 0, new Color(0xE2574C)});
        m_Gifts.put("rocket", new Object[] {"火箭", 100, new Color(0x3F8CF3)});
        m_Server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        m_Server.createContext("/gift", this::onRequest);
        m_Server.start();
    }

    /** The GiftURL start parameter that points the app here. */
    public String getURL() {
        return "http://127.0.0.1:" + m_Server.getAddress().getPort() + "/gift";
    }

    public void stop() {
        m_Server.stop(0);
    }

    private void onRequest(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        if (path.startsWith("/gift/img/")) {
            Object[] gift = m_Gifts.get(path.substring("/gift/img/".length()).replace(".png", ""));
            if (gift == null) {
                answer(ex, 404, "text/plain", new byte[0]);
                return;
            }
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor((Color) gift[2]);
            g.fillRect(0, 0, 48, 48);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            answer(ex, 200, "image/png", png.toByteArray());
            return;
        }
        String json;
        if (query.contains("action=list")) {
            StringBuilder sb = new StringBuilder("{\"gifts\":[");
            for (Map.Entry<String, Object[]> e : m_Gifts.entrySet()) {
                if (sb.charAt(sb.length() - 1) == '}') sb.append(',');
                sb.append(String.format("{\"guid\":\"%s\",\"name\":\"%s\",\"price\":%d,\"img\":\"%s\"}",
                        e.getKey(), e.getValue()[0], e.getValue()[1], getURL() + "/img/" + e.getKey() + ".png"));
            }
            json = sb.append("]}").toString();
        } else if (query.contains("action=balance")) {
            json = "{\"balance\":0}";
        } else {
            json = "{\"error\":\"unknown action\"}";
        }
        answer(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
