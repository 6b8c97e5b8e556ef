package stubs.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Gateway module (stand-in) for the IM calls of the powersdk app: user profiles
 * (GET power/user/getUserInfo), a user's rooms (GET power/chat/getRoomList) and removing a room
 * member (POST power/chat/removeRoomMember), and for moving a phone's old chat data the user's old id
 * (GET power/user/getOldJytId) and the new ids of old user and channel ids (POST power/chat/getIdsByOldIds;
 * rooms have no old ids here). Rooms and affiliations live on the XMPP server
 * (Debian's ejabberd, .ci/ejabberd); this module reads and changes them through ejabberd's HTTP
 * admin API on 127.0.0.1, and registers the user centre's accounts there with the password the app
 * uses, "&lt;userId&gt;@&lt;domain&gt;".
 */
public class ImModule implements GatewayModule {

    /** ejabberd's HTTP admin API (mod_http_api). */
    public static String ejabberdApi = "http://127.0.0.1:5281/api/";

    private UcModule uc;

    @Override
    public void register(GatewayServer server) {
        uc = UcModule.of(server);
        server.on("power/user/getUserInfo", r -> userInfo(r.param("userIds")));
        server.on("power/chat/getRoomList", r -> roomList(r.param("jid")));
        server.on("power/chat/removeRoomMember", r -> removeMember(r.param("roomJid"), r.param("userJid")));
        server.on("power/user/getOldJytId", this::oldJytId);
        server.on("power/chat/getIdsByOldIds", r -> idsByOldIds(r, server.getState()));
        try {
            registerXmppUsers();
        } catch (IOException e) {
            System.out.println("[im] XMPP users not registered (is ejabberd running? .ci/ejabberd): " + e.getMessage());
        }
    }

    /** Registers every account of the user centre on the XMPP server; an existing one keeps its account. */
    public void registerXmppUsers() throws IOException {
        for (UcModule.Account account : uc.accounts()) {
            JSONObject args = new JSONObject();
            args.put("user", account.userId);
            args.put("host", UcModule.xmppDomain);
            args.put("password", account.userId + "@" + UcModule.xmppDomain);
            try {
                ejabberd("register", args);
            } catch (IOException alreadyRegistered) {
                ejabberd("change_password", args.fluentPut("newpass", args.remove("password")));
            }
        }
    }

    private JSONArray userInfo(String userIds) {
        JSONArray users = new JSONArray();
        for (String userId : userIds == null ? new String[0] : userIds.split(",")) {
            UcModule.Account account = uc.account(userId.trim());
            if (account == null) {
                continue;
            }
            JSONObject user = new JSONObject();
            user.put("userId", account.userId);
            user.put("name", account.realName);
            user.put("pinyin", account.account);
            user.put("imgPath", "");
            users.add(user);
        }
        return users;
    }

    private JSONObject roomList(String userId) throws GatewayServer.ApiException {
        if (userId == null || uc.account(userId) == null) {
            throw new GatewayServer.ApiException(500, "用户不存在");
        }
        JSONArray rooms = new JSONArray();
        try {
            // the rooms where the user has an affiliation (owner, admin, member), joined or not
            JSONObject args = new JSONObject();
            args.put("service", "global");
            for (Object roomJid : JSON.parseArray(ejabberd("muc_online_rooms", args))) {
                String jid = roomJid.toString();
                JSONObject options = new JSONObject();
                options.put("name", jid.substring(0, jid.indexOf('@')));
                options.put("service", jid.substring(jid.indexOf('@') + 1));
                boolean affiliated = false;
                for (Object o : JSON.parseArray(ejabberd("get_room_affiliations", options))) {
                    JSONObject affiliation = (JSONObject) o;
                    affiliated |= userId.equals(affiliation.getString("username"))
                            && UcModule.xmppDomain.equals(affiliation.getString("domain"));
                }
                if (!affiliated) {
                    continue;
                }
                JSONObject room = new JSONObject();
                room.put("id", jid);
                // ejabberd 23.01 answers the options as one object {"title": …, "description": …}
                JSONObject roomOptions = JSON.parseObject(ejabberd("get_room_options", options));
                String title = roomOptions.getString("title") != null ? roomOptions.getString("title") : jid;
                String description = roomOptions.getString("description") != null ? roomOptions.getString("description") : "";
                room.put("roomName", title);
                room.put("ext", description.startsWith("{") ? JSON.parseObject(description) : new JSONObject());
                room.put("creationTime", 0L);
                rooms.add(room);
            }
        } catch (IOException e) {
            throw new GatewayServer.ApiException(500, "聊天服务器不可用：" + e.getMessage());
        }
        JSONObject data = new JSONObject();
        data.put("roomList", rooms);
        return data;
    }

    private String oldJytId(GatewayServer.Request r) throws GatewayServer.ApiException {
        checkToken(r);
        UcModule.Account account = uc.account(r.param("userId"));
        if (account == null) {
            throw new GatewayServer.ApiException(500, "用户不存在");
        }
        return account.oldId;
    }

    /** {userIds, groupIds, channelIds}: each an object old id -> new id, holding the old ids known here. */
    private JSONObject idsByOldIds(GatewayServer.Request r, GatewayState state) throws GatewayServer.ApiException {
        checkToken(r);
        Map<String, String> users = new HashMap<>();
        for (UcModule.Account account : uc.accounts()) {
            users.put(account.oldId, account.userId);
        }
        Map<String, String> channels = new HashMap<>();
        for (GatewayState.App app : state.apps.values()) {
            for (GatewayState.Channel channel : app.channels) {
                channels.put(channel.oldChannelId, channel.channelId);
            }
        }
        JSONObject data = new JSONObject();
        data.put("userIds", newIds(users, r.param("userIds")));
        data.put("groupIds", new JSONObject());
        data.put("channelIds", newIds(channels, r.param("channelIds")));
        return data;
    }

    private static JSONObject newIds(Map<String, String> known, String oldIds) {
        JSONObject ids = new JSONObject();
        for (String oldId : oldIds == null ? new String[0] : oldIds.split(",")) {
            if (known.get(oldId) != null) {
                ids.put(oldId, known.get(oldId));
            }
        }
        return ids;
    }

    private void checkToken(GatewayServer.Request r) throws GatewayServer.ApiException {
        if (uc.userOfToken(r.header("Authorization")) == null) {
            throw new GatewayServer.ApiException(401, "登录已失效，请重新登录");
        }
    }

    /** Sets the member's affiliation to none, which also removes them from the room. */
    private Object removeMember(String roomJid, String userJid) throws GatewayServer.ApiException {
        if (roomJid == null || userJid == null || !roomJid.contains("@")) {
            throw new GatewayServer.ApiException(500, "参数错误");
        }
        JSONObject args = new JSONObject();
        args.put("name", roomJid.substring(0, roomJid.indexOf('@')));
        args.put("service", roomJid.substring(roomJid.indexOf('@') + 1));
        args.put("jid", userJid);
        args.put("affiliation", "none");
        try {
            ejabberd("set_room_affiliation", args);
        } catch (IOException e) {
            throw new GatewayServer.ApiException(500, "移出失败：" + e.getMessage());
        }
        return new JSONObject();
    }

    /** Calls an ejabberd admin command; a non-2xx answer throws with its body. */
    static String ejabberd(String command, JSONObject args) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ejabberdApi + command).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(args.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        InputStream in = status < 300 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
        }
        String text = body.toString(StandardCharsets.UTF_8.name());
        if (status >= 300) {
            throw new IOException(command + ": " + text);
        }
        return text;
    }
}
