package stubs.gateway;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gateway stand-in module for web pages: the user-center single sign-on address of a web app
 * (POST uc/sso/uri, Authorization = the user's mobileCookie, fields appId, type, redirectUri). It
 * answers {url: redirectUri with a new one-time ticket of that user}; {@link #userOfTicket} tells
 * whose ticket it is, as the web app's server would ask.
 */
public class WebSsoModule implements GatewayModule {
    private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();

    @Override
    public void register(GatewayServer server) {
        GatewayState state = server.getState();
        server.on("uc/sso/uri", request -> {
            String userId = request.header("Authorization") == null ? null : state.mobileCookies.get(request.header("Authorization"));
            if (userId == null) {
                throw new GatewayServer.ApiException(401, "登录已失效，请重新登录");
            }
            String redirectUri = request.param("redirectUri");
            if (redirectUri == null || redirectUri.isEmpty()) {
                throw new GatewayServer.ApiException(400, "redirectUri为空");
            }
            String ticket = UUID.randomUUID().toString();
            TICKETS.put(ticket, userId);
            JSONObject data = new JSONObject();
            data.put("url", redirectUri + (redirectUri.contains("?") ? "&" : "?") + "ticket=" + ticket);
            return data;
        });
    }

    /** The user a ticket was given to, once; null for an unknown or used ticket. */
    public static String userOfTicket(String ticket) {
        return TICKETS.remove(ticket);
    }
}
