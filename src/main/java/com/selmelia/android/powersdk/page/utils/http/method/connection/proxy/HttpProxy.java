/*
 * Keeps a per-host table of HTTP proxies loaded from stored JSON and returns the proxy for a
 * request host. The static block fills the table once when the class loads. init can be called
 * again later; it adds or replaces entries but never removes ones already loaded. getProxy first
 * normalizes the host through formatHost, so stored keys must be in that same form.
 */
package com.selmelia.android.powersdk.page.utils.http.method.connection.proxy;

import com.selmelia.android.powersdk.component.util.PWRDataUtil;
import com.selmelia.android.powersdk.component.util.PWRJsonUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.page.utils.UrlUtil;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpProxy {
    /**
     * Keyed by each stored entry's "host" field; ConcurrentHashMap lets lookups run while init
     * writes.
     */
    private static Map<String, Proxy> proxMap = new ConcurrentHashMap<String, Proxy>();

    static {
        init();
    }

    /**
     * 加载代理数据
     */
    public static void init() {
        try {
            // Expects a JSON array like [{"host":..., "ip":..., "port":8080}]; a blank value
            // leaves the table unchanged.
            String proxjs = PWRDataUtil.getData("Proxy_Store");
            if (PwrValidateUtil.isBlank(proxjs))
                return;
            JSONArray jSONArray = PWRJsonUtil.parseJsonArray(proxjs);
            for (int i = 0; i < jSONArray.length(); i++) {
                // A JSON error stops the loop, so entries added before the bad one stay in the
                // table.
                JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                proxMap.put(jSONObject.getString("host"), new Proxy(Proxy.Type.HTTP, new InetSocketAddress(jSONObject.getString("ip"), jSONObject.getInt("port"))));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 获取代理
     */
    public static Proxy getProxy(String host) {
        if (PwrValidateUtil.isBlank(host))
            return null;
        host = formatHost(host);
        return proxMap.get(host);
    }

    /**
     * 域名处理
     */
    public static String formatHost(String host) {
        String out;
        // Any host containing "school.example" shares that single key, so one proxy entry serves
        // all of them.
        if (host != null && host.indexOf("school.example") >= 0) {
            out = "school.example";
        } else {
            out = UrlUtil.getJustDomain(host);
        }
        return out;
    }
}
