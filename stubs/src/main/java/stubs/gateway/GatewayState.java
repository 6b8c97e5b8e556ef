package stubs.gateway;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The gateway stand-in's data: the apps (each with its bottom tabs and channels) and the login
 * sessions. Modules read and change it; the answers are built from it.
 */
public class GatewayState {
    /** Filled by the server: its own base URL, also handed out as the user-center URL. */
    public volatile String baseUrl;
    public final Map<String, App> apps = new ConcurrentHashMap<>();
    /** refreshCookie -> userId, and mobileCookie -> userId. */
    public final Map<String, String> refreshCookies = new ConcurrentHashMap<>();
    public final Map<String, String> mobileCookies = new ConcurrentHashMap<>();

    public GatewayState() {
        // message and contact tabs need a logged-in user (showRule 1: shown after login)
        App app = new App("power");
        app.loginMode = "15";
        app.tabs.add(new Tab(1, "WANG_YE", "首页", 1).property("visit_mode", "1")
                .property("webview_url", "about:blank"));
        app.tabs.add(new Tab(2, "XIAO_XI", "消息", 2).property("showRule", "1"));
        app.tabs.add(new Tab(3, "TONG_XUN_LU", "通讯录", 3).property("showRule", "1"));
        app.tabs.add(new Tab(4, "WO_DE", "我的", 4).property("visit_mode", "1"));
        Channel assistant = new Channel("c1", "1", "聊天助手");
        assistant.tagCodes.add("chat");
        assistant.oldChannelId = "jyt-c1";
        app.channels.add(assistant);
        app.menus.add(new Menu("m1", "我的收藏", "h5/favorites.html"));
        app.menus.add(new Menu("m2", "意见反馈", "h5/feedback.html"));
        apps.put(app.appId, app);
    }

    /** Starts a session for userId: {mobileCookie, refreshCookie}. */
    public String[] login(String userId) {
        String mobileCookie = UUID.randomUUID().toString();
        String refreshCookie = UUID.randomUUID().toString();
        mobileCookies.put(mobileCookie, userId);
        refreshCookies.put(refreshCookie, userId);
        return new String[]{mobileCookie, refreshCookie};
    }

    public static class App {
        public final String appId;
        public String loginMode = "1";
        /** The classroom app: "app" (installed app) or another value (plug-in), its installer, minimum version. */
        public String wxbMode = "app";
        public String wxbApk = "files/pelbezo.apk";
        public String wxbMinVersion = "1";
        /** The S3 (MinIO) server logs are uploaded to: ak, sk, bucket, endPoint; empty: none is handed out. */
        public final Map<String, String> minio = new LinkedHashMap<>();
        public final List<Tab> tabs = new ArrayList<>();
        public final List<Channel> channels = new ArrayList<>();
        /** The me page's menu (myMenuList). */
        public final List<Menu> menus = new ArrayList<>();

        public App(String appId) {
            this.appId = appId;
        }
    }

    public static class Tab {
        public final int tabId;
        public final String tabNo;
        public final int displayOrder;
        /** jsonCode -> jsonValue, e.g. icon_word, visit_mode, webview_url. */
        public final Map<String, String> properties = new LinkedHashMap<>();

        public Tab(int tabId, String tabNo, String word, int displayOrder) {
            this.tabId = tabId;
            this.tabNo = tabNo;
            this.displayOrder = displayOrder;
            properties.put("icon_word", word);
        }

        public Tab property(String jsonCode, String jsonValue) {
            properties.put(jsonCode, jsonValue);
            return this;
        }
    }

    public static class Channel {
        public final String channelId;
        public final String code;
        public final String channelName;
        public final List<String> tagCodes = new ArrayList<>();
        /** The channel's id in the old system, still used by old chat data on a phone. */
        public String oldChannelId;

        public Channel(String channelId, String code, String channelName) {
            this.channelId = channelId;
            this.code = code;
            this.channelName = channelName;
        }
    }

    /** An entry of the me page's menu: a web page of this gateway (path under its base URL). */
    public static class Menu {
        public final String appId;
        public final String name;
        public final String path;

        public Menu(String appId, String name, String path) {
            this.appId = appId;
            this.name = name;
            this.path = path;
        }
    }
}
