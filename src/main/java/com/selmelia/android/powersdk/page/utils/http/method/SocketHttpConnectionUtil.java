/*
 * Downloads a URL straight to a file under PWRFileUtil.BASE_DIR over a SocketHttpConnection, using
 * an IP and port from HttpDNSUtil when one is returned. It follows 301/302 itself by recursion,
 * resolving Location against the current URL and counting hops. It returns the saved file's
 * absolute path, or null when external storage is not mounted.
 */
package com.selmelia.android.powersdk.page.utils.http.method;

import android.os.Environment;

import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.PWRFileUtil;
import com.selmelia.android.powersdk.page.utils.CookieUtil;
import com.selmelia.android.powersdk.page.utils.UrlUtil;
import com.selmelia.android.powersdk.page.utils.http.HttpDNSUtil;
import com.selmelia.android.powersdk.page.utils.http.HttpUtilException;
import com.selmelia.android.powersdk.page.utils.http.method.socket.SocketHttpConnection;
import com.selmelia.android.powersdk.page.utils.http.method.socket.request.SocketHttpRequest;
import com.selmelia.android.powersdk.page.utils.http.method.socket.response.SocketHttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SocketHttpConnectionUtil {

    // 与HttpURLConnection默认的最大跳转次数一致
    private static final int MAX_REDIRECTS = 20;

    public static String downLoadFile(String url, String filePath) throws IOException {
        return downLoadFile(url, filePath, 0);
    }

    /**
     * All three resources are closed in finally whether the call ends normally, by exception or by
     * recursing.
     */
    private static String downLoadFile(String url, String filePath, int redirects) throws IOException {
        SocketHttpConnection connection = null;
        FileOutputStream fileOutputStream = null;
        InputStream in = null;
        String savedPath = null;
        try {
            // If storage is not mounted nothing is fetched and savedPath stays null.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // A path not already starting with BASE_DIR is appended to it unchanged, so
                // "/dl/a.apk" becomes BASE_DIR + "/dl/a.apk".
                if (!filePath.startsWith(PWRFileUtil.BASE_DIR)) {
                    filePath = PWRFileUtil.BASE_DIR + filePath;
                }
                // The canonical-path check rejects targets that resolve outside the base
                // directory, for example a path containing "/../" segments that climb above it.
                if (!isInsideBaseDir(filePath)) {
                    throw new IOException("Invalid file path: " + filePath);
                }
                connection = new SocketHttpConnection(url);
                // When a resolved address is returned, its host and port are set on the
                // connection.
                URL ipAndPort = HttpDNSUtil.getIpAndPort(url);
                if (ipAndPort != null) {
                    connection.setIp(ipAndPort.getHost());
                    connection.setPort(ipAndPort.getPort());
                }
                SocketHttpRequest request = connection.getRequest();
                SocketHttpResponse response = connection.getResponse();

                // Each hop sends the cookies of its own URL's domain.
                request.setRequestProperty("Cookie", CookieUtil.getAllCookies(UrlUtil.getDomain(url), PWRContextUtil.getApplication()));

                connection.connect();

                int statusCode = response.getResponseCode();
                if (statusCode == HttpURLConnection.HTTP_MOVED_PERM || statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                    // 页面跳转
                    String location = response.getHeaderField("Location");
                    // A 301/302 without a Location header also fails, with the same status-code
                    // exception as an error response.
                    if (location == null || redirects >= MAX_REDIRECTS) {
                        throw new HttpUtilException(statusCode + "报错！", statusCode);
                    }
                    // Location may be relative; with a current path of /a/b, a Location of "c"
                    // resolves to /a/c on the same host.
                    String nextUrl = new URL(new URL(url), location).toString();
                    try {
                        // The current connection is closed and nulled before recursing, so only
                        // one is open at a time and finally does not close it again.
                        connection.close();
                    } catch (Exception e) {
                    }
                    connection = null;
                    savedPath = downLoadFile(nextUrl, filePath, redirects + 1);
                } else if (statusCode >= 400) {
                    throw new HttpUtilException(statusCode + "报错！", statusCode);
                } else {
                    in = response.getBodyInputStream();

                    File file = new File(filePath);
                    // 目标文件已存在则先删除
                    if (file.exists()) {
                        // An existing target file is deleted and the body written fresh into it.
                        file.delete();
                    }

                    File fileDir = file.getParentFile();

                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }

                    fileOutputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int l = in.read(buffer);
                        // savedPath is set only once the whole body has been read; a stream that
                        // reports end of data or a zero-length read stops the copy.
                        if (l <= 0) {
                            savedPath = file.getAbsolutePath();
                            break;
                        }
                        fileOutputStream.write(buffer, 0, l);
                    }
                }
            }

        } catch (IOException e) {
            throw e;
        } finally {
            // Each close has its own try, so a failure closing one resource does not skip the
            // others; close errors are ignored.
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }

            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
            }

            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
        return savedPath;
    }

    /**
     * Both paths are made canonical, and the target must equal the base or start with the base
     * plus a separator. For a base of /base, /base/x passes but /base2/x does not.
     * getCanonicalPath may throw IOException, which propagates.
     */
    private static boolean isInsideBaseDir(String filePath) throws IOException {
        String basePath = new File(PWRFileUtil.BASE_DIR).getCanonicalPath();
        String targetPath = new File(filePath).getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(basePrefix);
    }
}
