/*
 * Keeps a static map from host names, as produced by UrlUtil.getJustDomain, to URLs. HTTP DNS
 * counts as on for a URL only when the switch is set and its host has an entry.
 */
package com.selmelia.android.powersdk.page.utils.http;

import com.selmelia.android.powersdk.page.utils.UrlUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * HttpDNS动态解析相关操作
 * 
 */
public class HttpDNSUtil {
    private static Map<String, URL>  hostMap = new HashMap<String, URL>();
    private static boolean openHttpDNS = false;

    public static URL getIpAndPort(String url) {
        return hostMap.get(UrlUtil.getJustDomain(url));
    }

    public static boolean isOpenHttpDNS(String url) {
        return openHttpDNS && getIpAndPort(url) != null;
    }
}
