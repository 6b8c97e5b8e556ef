/*
 * Downloads a file by picking a transport per URL. The socket-based downloader is used when HTTP
 * DNS is on for the URL's host, otherwise the HttpURLConnection-based one, and its result or
 * exception passes straight back.
 */
package com.selmelia.android.powersdk.page.utils.http;

import com.selmelia.android.powersdk.page.utils.http.method.HttpURLConnectionUtil;
import com.selmelia.android.powersdk.page.utils.http.method.SocketHttpConnectionUtil;

public class HttpUtil {

	/**
	 * 文件下载
	 * 
	 * @param url
	 *            文件URL地址
	 * @param savePath
	 *            文件保存路径
	 * @return
	 */
	public static String downLoadFile(String url, String savePath) throws Exception {
		if (HttpDNSUtil.isOpenHttpDNS(url)) {
			return SocketHttpConnectionUtil.downLoadFile(url, savePath);
		}
		return HttpURLConnectionUtil.downLoadFile(url, savePath);
	}
}
