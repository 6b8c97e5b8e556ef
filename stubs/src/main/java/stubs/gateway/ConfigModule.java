package stubs.gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The gateway's own endpoints: the login/home configuration of an app (GET power/app/loginPage, with
 * the me page's menu) and the user-center token refresh (POST uc/token/refresh).
 */
public class ConfigModule implements GatewayModule {

    @Override
    public void register(GatewayServer server) {
        GatewayState state = server.getState();
        server.on("power/app/loginPage", request -> loginPage(state, request.param("appId")));
        server.on("uc/token/refresh", request -> refreshToken(state, request.header("Authorization")));
    }

    static JSONObject loginPage(GatewayState state, String appId) throws GatewayServer.ApiException {
        GatewayState.App app = appId == null ? null : state.apps.get(appId);
        if (app == null) {
            throw new GatewayServer.ApiException(404, "应用不存在");
        }
        JSONObject data = new JSONObject();
        data.put("ucUrl", state.baseUrl);
        JSONObject ucConfig = new JSONObject();
        ucConfig.put("loginMode", app.loginMode);
        ucConfig.put("showVerificationCode", 0);
        data.put("ucConfig", ucConfig);
        JSONArray tabList = new JSONArray();
        for (GatewayState.Tab tab : app.tabs) {
            JSONObject tabJson = new JSONObject();
            tabJson.put("tabId", tab.tabId);
            tabJson.put("tabNo", tab.tabNo);
            tabJson.put("displayOrder", tab.displayOrder);
            JSONArray properties = new JSONArray();
            for (Map.Entry<String, String> property : tab.properties.entrySet()) {
                JSONObject propertyJson = new JSONObject();
                propertyJson.put("jsonCode", property.getKey());
                propertyJson.put("jsonValue", property.getValue());
                properties.add(propertyJson);
            }
            tabJson.put("propertieList", properties);
            tabList.add(tabJson);
        }
        data.put("tabList", tabList);
        JSONArray channelList = new JSONArray();
        for (GatewayState.Channel channel : app.channels) {
            JSONObject channelJson = new JSONObject();
            channelJson.put("channelId", channel.channelId);
            channelJson.put("code", channel.code);
            channelJson.put("channelName", channel.channelName);
            JSONArray tags = new JSONArray();
            for (String tagCode : channel.tagCodes) {
                JSONObject tag = new JSONObject();
                tag.put("tagCode", tagCode);
                tags.add(tag);
            }
            channelJson.put("tagList", tags);
            channelList.add(channelJson);
        }
        data.put("channelList", channelList);
        data.put("secondTagList", new JSONArray());
        JSONObject wxbConfig = new JSONObject();
        wxbConfig.put("wxbMode", app.wxbMode);
        wxbConfig.put("wxbApk", state.baseUrl + app.wxbApk);
        wxbConfig.put("appUrl", state.baseUrl + app.wxbApk);
        wxbConfig.put("wxbMinVersion", app.wxbMinVersion);
        data.put("wxbConfig", wxbConfig);
        JSONArray myMenuList = new JSONArray();
        for (GatewayState.Menu menu : app.menus) {
            JSONObject menuJson = new JSONObject();
            menuJson.put("appId", menu.appId);
            menuJson.put("name", menu.name);
            menuJson.put("redirectUrl", state.baseUrl + menu.path);
            menuJson.put("webviewUrl", state.baseUrl + menu.path);
            menuJson.put("logo", "");
            menuJson.put("visitType", "1");
            myMenuList.add(menuJson);
        }
        data.put("myMenuList", myMenuList);
        if (!app.minio.isEmpty()) {
            data.put("minio", app.minio);
        }
        return data;
    }

    static JSONObject refreshToken(GatewayState state, String refreshCookie) throws GatewayServer.ApiException {
        String userId = refreshCookie == null ? null : state.refreshCookies.get(refreshCookie);
        if (userId == null) {
            throw new GatewayServer.ApiException(401, "登录已失效，请重新登录");
        }
        String[] cookies = state.login(userId);
        state.refreshCookies.remove(refreshCookie);
        JSONObject user = new JSONObject();
        user.put("userId", userId);
        user.put("mobileCookie", cookies[0]);
        user.put("refreshCookie", cookies[1]);
        user.put("login", true);
        return user;
    }
}
