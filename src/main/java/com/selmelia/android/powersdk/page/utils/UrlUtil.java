/*
 * String helpers that reduce URLs to a scheme-plus-host root, a bare host or a scheme-less string,
 * append and parse query parameters, and classify URLs by scheme or page suffix. getDomain and
 * formatDomain make the same cut: they drop everything from the first '/' after the scheme, then
 * from the first '?'. createUrl builds on getDomain, getParamByKey on getParams, and getFileExt on
 * getRelativeUrl. CookieUtil uses the HTTP and HTTPS constants to strip schemes.
 */
package com.selmelia.android.powersdk.page.utils;

import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UrlUtil {
	public static final String HTTP = "http://";
	public static final String HTTPS = "https://";
	public static final String SLASH = "/";
	/**
	 * 获取站点域名url 例如：输入：www.baidu.com/dload/g?id=1 返回：http://www.baidu.com
	 * 
	 * @param url
	 * @param isHttps
	 *            true:https false:http
	 * @return
	 */
	public static String getDomain(String url, boolean isHttps) {
		if (PwrValidateUtil.isBlank(url)) {
			return "";
		}

		url = url.toLowerCase(Locale.getDefault());

		if (!url.startsWith(HTTP) && !url.startsWith(HTTPS)) { // 没有http：//、https：//
			if (isHttps) { // 显然定义着https的了
				url = HTTPS + url;
			} else {
				url = HTTP + url;
			}
		}

		// 搜索 "/" 只要http://..695/291问号位置之前的数据
		int pos = url.indexOf(SLASH, 8);
		if (pos > 0) {
			url = url.substring(0, pos);
		}

		pos = url.indexOf("?");
		if (pos > 0) {
			url = url.substring(0, pos);
		}

		return url;
	}

	/**
	 * 获取站点域名url 例如：输入：www.baidu.com/dload/g?id=1 返回：http://www.baidu.com
	 * 
	 * @param url
	 * @return
	 */
	public static String getDomain(String url) {
		return getDomain(url, false);
	}

	/**
	 * 只要域名 比如：http://www.baidu.com/id-xxx.html
	 * 
	 * @param url
	 * @return 只返回这个字符串：www.baidu.com
	 */
	public static String getJustDomain(String url) {
		if (PwrValidateUtil.isBlank(url)) {
			return "";
		}
		String lowerUrl = url.toLowerCase(Locale.getDefault());
		String host = lowerUrl;
		if (!lowerUrl.startsWith(HTTP) && !lowerUrl.startsWith(HTTPS)) { // 没有http：//、https：//
			lowerUrl = HTTP + lowerUrl;
		}
		try {
			host = new URL(lowerUrl).getHost();
		} catch (Exception e) {
		}
		return host;
	}

	public static String getHttpsDomain(String url) {
		return formatDomain(url, true);
	}

	public static String getHttpDomain(String url) {
		return formatDomain(url, false);
	}

	public static String formatDomain(String url, boolean isHttps) {
		if (PwrValidateUtil.isBlank(url)) {
			return "";
		}

		url = url.toLowerCase(Locale.getDefault());
		if (url.startsWith(HTTP)) {
			url = url.substring(HTTP.length());
		} else if (url.startsWith(HTTPS)) {
			url = url.substring(HTTPS.length());
		}
		if (isHttps) {
			url = HTTPS + url;
		} else {
			url = HTTP + url;
		}

		// 搜索 "/" 只要http://..695/291问号位置之前的数据
		int pos = url.indexOf(SLASH, 8);
		if (pos > 0) {
			url = url.substring(0, pos);
		}

		pos = url.indexOf("?");
		if (pos > 0) {
			url = url.substring(0, pos);
		}

		return url;
	}

	/**
	 * Appends xParams without encoding: "p?" gives "p?x=1", "p?b=2" gives "p?b=2&x=1", and "p"
	 * gives "p?x=1".
	 */
	public static String addParams(String url, String xParams) {
		String fullUrl = "";

		if (url.indexOf("?") >= 0) { // 含有参数
			if (url.endsWith("?")) { // 只有问号？
				fullUrl = url + xParams;
			} else { // 还有别的参数
				fullUrl = url + "&" + xParams;
			}
		} else {
			fullUrl = url + "?" + xParams;
		}

		return fullUrl;
	}
	
	public static String createUrl(String domain, String path) {
		domain = getDomain(domain);
		String sUrl = null;
		if(path == null) {
			sUrl = domain;
		} else {
			if(!path.startsWith(SLASH)) {
				domain += SLASH;
			}
			sUrl = domain + path;
		}
		
		return sUrl;
	}

	/**
	 * 解析url中的参数
	 * 
	 * @param url
	 *            http://..*pageNum=15&d=1&xx
	 * @return 返回问号参数组成的Map
	 */
	public static Map<String, String> getParams(String url) {
		Map<String, String> map = new HashMap<String, String>();
		if (PwrValidateUtil.isBlank(url)) {
			return map;
		}

		// 只要问号之后的数据
		int pos = url.indexOf("?");
		String str = url;
		// If '?' is absent or at index 0, the whole string is parsed as parameters. Pairs without
		// '=' such as "xx" are dropped, later duplicate keys overwrite earlier ones, and "a=1=2"
		// keeps only "1".
		if (pos > 0) {
			str = url.substring(pos + 1);
		}

		String[] params = str.split("&");
		if (params == null || params.length <= 0) {
			return map;
		}

		for (String param : params) {
			if (param == null) continue;

			String[] kv = param.split("=");
			if (kv.length >= 2) {
				map.put(kv[0], kv[1]);
			}
		}

		return map;
	}

	/**
	 * 获取url中的参数字符串
	 * 
	 * @param url
	 *            http://..*pageNum=15&d=1&xx
	 * @return z字符串 pageNum=15&d=1&xx
	 */
	public static String getParamsString(String url) {
		if (PwrValidateUtil.isBlank(url)) {
			return "";
		}

		// 只要问号之后的数据
		int pos = url.indexOf("?");
		// The query is returned only when '?' sits past index 0; otherwise the result is empty.
		if (pos > 0) {
			return url.substring(pos + 1);
		}
		return "";
	}

	/**
	 * 从url参数中查找指定key对应的值，如果不存在，null
	 * 
	 * @param key
	 * @param url
	 * @return
	 */
	public static String getParamByKey(String key, String url) {
		Map<String, String> params = getParams(url);
		if (params != null) {
			return params.get(key);
		}

		return null;
	}
    
	public static String getRelativeUrl(String url) {
		if(PwrValidateUtil.isBlank(url)) {
			return url;
		}
		
		// The "http" test is case-sensitive. Other strings are treated as relative and cut at '?'.
		// Absolute URLs return only the path from java.net.URL, without host or query, and a
		// malformed one is returned unchanged.
		if(!url.startsWith("http")) { // 相对路径xxx.html
			int pos = url.indexOf("?");
			if(pos == -1 ) {
				return url;
			}
			return url.substring(0, pos);
		}
		
		try {
			URL u = new URL(url);
			
			return u.getPath();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		return url;
	}
	
	public static String getFileExt(String url) {
		String relativeUrl = getRelativeUrl(url);
		
		if(PwrValidateUtil.isBlank(relativeUrl)) {
			return relativeUrl;
		}
		
		// The cut is at the first '.', so "/a/b.tar.gz" gives "tar.gz"; with no dot, the whole
		// relative path is returned.
		int position = relativeUrl.indexOf(".");
		if(position >= 0) {
			relativeUrl = relativeUrl.substring(position+1);
		}
		
		return relativeUrl;
	}
	public static boolean isHttps(String url) {
		if (PwrValidateUtil.isBlank(url)) {
			return false;
		}
		url = url.toLowerCase(Locale.getDefault()).trim().trim();
		if(url.startsWith(HTTPS)) return true;
		return false;
	}
	public static boolean isHttp(String url) {
		if (PwrValidateUtil.isBlank(url)) {
			return false;
		}
		url = url.toLowerCase(Locale.getDefault()).trim();
		if(url.startsWith(HTTP)) return true;
		return false;
	}

	/**
	 * 获得去掉协议的字符串
	 * @param url
	 * @return
	 */
	public static String getHost(String url) {
		if(PwrValidateUtil.isBlank(url)) return "";
		url = url.toLowerCase(Locale.getDefault());
		// Only the scheme is removed, using the lengths of HTTP (7) and HTTPS (8), so path and
		// query stay.
		if(url.startsWith(HTTP)) url = url.substring(7);
		else if(url.startsWith(HTTPS)) url = url.substring(8);
		return url;
	}
	
	/**
     * 判断是否为模板请求
     * @param url
     * @return
     */
    public static boolean matchSuffix(String url) {
    	// ".htm" also matches ".html", but a match at index 0 does not count. ".do" is tried only
    	// when ".htm" fails, so "/list.do?x=1" is true and "/a.jsp" is false.
    	int pos = url.indexOf(".htm");
    	boolean matched = true;
    	if(pos<=0) {
    		// 搜索 "do"
    		pos = url.indexOf(".do");
    		if(pos<=0) {
    			matched = false;
    		}
    	}
    	return matched;
    }
}
