package com.selmelia.android.powersdk.page.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.page.utils.http.method.socket.bean.SocketHttpCookie;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CookieUtil {
	/**
	 * One year in milliseconds: 365*24*60*60*1000 = 31,536,000,000, and the 1000L factor makes the
	 * last multiplication long because that product exceeds the int range.
	 */
	private static final long maxAge = 365 * 24 * 60 * 60 * 1000L;

	/**
	 * 保存Cookie，设置默认有效时间为1年
	 * 
	 * @param key
	 * @param value
	 * @param domain
	 *            如果为空则使用空字符串
	 * @param context
	 */
	public static void setCookie(String key, String value, String domain,
			Context context) {
		// Expiry is now plus maxAge, which the overload below turns back into a Max-Age of about
		// 31,536,000 seconds.
		Date now = new Date();
		Date maxAgeDate = new Date(now.getTime() + maxAge);
		setCookie(key, value, maxAgeDate, domain, context);
	}

	/**
	 * 设置Cookie
	 * 
	 * @param key
	 * @param value
	 * @param maxAgeDate
	 *            有效期至<br>
	 *            如果为null,则为随浏览器结束
	 * @param domain
	 * @param context
	 */
	public static void setCookie(String key, String value, Date maxAgeDate,
			String domain, Context context) {
		PWRLogUtil.debug(">>>>>CookieUtil", "key=" + key + ";value=" + value
				+ ";domain=" + domain + ";context=" + context);

		if (PwrValidateUtil.isBlank(domain)) {
			domain = "";
		} else if (domain.indexOf(UrlUtil.HTTP) == 0) {
			domain = domain.substring(UrlUtil.HTTP.length());
		} else if (domain.indexOf(UrlUtil.HTTPS) == 0) {
			domain = domain.substring(UrlUtil.HTTPS.length());
		}

		if (context != null) {
			CookieSyncManager.createInstance(context);
		}

		CookieManager cookieManager = CookieManager.getInstance();

		String sMaxAge = "";
		// Max-Age is the remaining whole seconds, so an expiry 90,500 ms ahead gives Max-Age=90. A
		// past expiry gives -1, and a null date adds no Max-Age, so the cookie lasts only for the
		// session.
		if (maxAgeDate != null) {
			long time = maxAgeDate.getTime() - new Date().getTime();

			if (time >= 0) {
				sMaxAge = ";Max-Age=" + time / 1000;
			} else {
				sMaxAge = ";Max-Age=-1";
			}
		}

		String subDomain = ";Domain=" + domain + ";Path=/";
		String cookie = key + "=" + value + sMaxAge + subDomain;
		cookieManager.setAcceptCookie(true); // 设置可接受cookie

		cookieManager.setCookie(domain, cookie);
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 获取某个cookie key最后的值
	 * 
	 * @param key
	 * @param domain
	 * @param context
	 * @return
	 */
	public static String getLastCookie(String key, String domain, Context context) {
		if (domain == null) {
			return null;
		}

		if (context != null) {
			CookieSyncManager.createInstance(context);
		}

		CookieManager cookieManager = CookieManager.getInstance();
		String cookies = cookieManager.getCookie(domain);
		if (cookies == null) {
			return null;
		}

		String lastCookie = null;
		String prefix = key + "=";
		// Each ';' segment is trimmed before the prefix test, so "a=" matches " a=1" but not
		// "ab=1". Later matches overwrite earlier ones, so the last value wins, and the value
		// taken is the text between the first and second '='.
		String[] cks = cookies.split(";");
		for (String cookie : cks) {
			if (cookie.trim().indexOf(prefix) == 0) {
				if (cookie.split("=").length > 1) {
					lastCookie = cookie.split("=")[1];
				}
			}
		}

		return lastCookie;
	}

	/**
	 * 获取所有cookie
	 * 
	 * @param domain
	 * @param context
	 * @return
	 */
	public static String getAllCookies(String domain, Context context) {
		if (context != null) {
			CookieSyncManager.createInstance(context);
		}

		CookieManager cookieManager = CookieManager.getInstance();
		String cookie = cookieManager.getCookie(domain);
		return uniqueCookies(cookie);
	}

	/**
	 * 去除重复的cookie：只保留每个key的最后一个值
	 * 
	 * @param cookie
	 * @return
	 */
	public static String uniqueCookies(String cookie) {
		if (cookie == null) {
			return null;
		}

		// Entries are keyed by trimmed name, so duplicates collapse and the last segment is kept.
		// Each stored segment keeps its leading space and gets "; " appended, and output order
		// follows HashMap iteration, not the input. Example: "a=1; b=2; a=3" yields " a=3; " and "
		// b=2; " in some order.
		HashMap<String, String> map = new HashMap<String, String>();

		String[] cks = cookie.split(";");
		for (String ck : cks) {
			// div=c45f9d23-478c-44dc-92a2-12efe403ab38
			String key = ck.split("=")[0].trim();
			map.put(key, ck + "; ");
		}
		StringBuilder sb = new StringBuilder();
		if (!PwrValidateUtil.isEmpty(map)) {
			for (String ck : map.values()) {
				sb.append(ck);
			}
			return sb.toString();
		}
		return null;
	}

	/**
	 * 清除所有cookie
	 */
	public static void removeAllCookie() {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}

	/**
	 * 删除某个cookie
	 * 
	 * @param key
	 * @param domain
	 * @param context
	 */
	public static void removeCookie(String key, String domain, Context context) {
		if (domain.indexOf(UrlUtil.HTTP) == 0) {
			domain = domain.substring(UrlUtil.HTTP.length());
		} else if (domain.indexOf(UrlUtil.HTTPS) == 0) {
			domain = domain.substring(UrlUtil.HTTPS.length());
		}

		if (context != null) {
			CookieSyncManager.createInstance(context);
		}

		CookieManager cookieManager = CookieManager.getInstance();

		// Deletion rewrites the named cookie with an empty value and Max-Age=-1, under the same
		// Domain and Path=/ that setCookie writes, so both target the same entry.
		String subDomain = ";Max-Age=-1;Domain=" + domain + ";Path=/";
		String cookie = key + "=" + subDomain;
		cookieManager.setAcceptCookie(true); // 设置可接受cookie

		cookieManager.setCookie(domain, cookie);
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 复制指定域名所属的cookie到另外一个域名下,不复制request-id
	 * 
	 * @param fromDomain
	 *            需要复制的域名cookie
	 * @param toDomain
	 *            复制到的域名
	 * @param context
	 */
	public static void copyCookies(String fromDomain, String toDomain,
			Context context) {
		copyCookie(false, fromDomain, toDomain, context);
	}
	
	/**
	 * 复制指定域名所属的cookie到另外一个域名下,包括request-id
	 * 
	 * @param fromDomain
	 *            需要复制的域名cookie
	 * @param toDomain
	 *            复制到的域名
	 * @param context
	 */
	public static void copyCookiesWithRequestId(String fromDomain, String toDomain,
			Context context) {
		copyCookie(true, fromDomain, toDomain, context);
	}

	private static void copyCookie(boolean isCopyRequest, String fromDomain, String toDomain,
			Context context) {
		// Either blank domain ends the copy. Source cookies come from getAllCookies, so duplicate
		// names are already collapsed.
		if (PwrValidateUtil.isBlank(fromDomain)
				|| PwrValidateUtil.isBlank(toDomain)) {
			return;
		}

		String cookiesStr = getAllCookies(fromDomain, context);
		if (PwrValidateUtil.isBlank(cookiesStr)) {
			return;
		}

		PWRLogUtil.debug(">>>>>CookieUtil copy", "************");
		String[] cookies = cookiesStr.split(";");
		// Segments lacking a name and '=' value are skipped, including the trailing blank one from
		// uniqueCookies. Each kept pair is written with the one-year default, and a cookie named
		// request-id is left out unless isCopyRequest is true.
		for (String cookie : cookies) {
			String[] kw = cookie.split("=");
			if (kw.length >= 2 && kw[0] != null && kw[1] != null) {
				String k = kw[0].trim();
				String v = kw[1].trim();
				if(isCopyRequest)
					setCookie(k, v, toDomain, context);
				
				else {
					if(!"request-id".equals(k))
						 setCookie(k, v, toDomain, context);
				}
			}
		}

	}

	/**
	 * 保存http返回的cookie
	 * 
	 * @param cookies
	 */
	public static void saveHttpCookies(List<String> cookies) {
		// Nothing happens for an empty list. Otherwise each header string goes to
		// SocketHttpCookie.parseCookie, and its return value is ignored.
		if (PwrValidateUtil.isEmpty(cookies)) {
			return;
		}
		PWRLogUtil.debug(">>>>>CookieUtil save", "************");
		for (String cookie : cookies) {
			SocketHttpCookie.parseCookie(cookie);
		}
	}
}
