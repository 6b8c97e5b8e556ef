/*
 * Downloads a URL to a file, or hands any HTTP response body to a caller-supplied callback.
 * downLoadFile fills a params JSONObject with the domain's cookies and redirect settings, then
 * calls getStream with a callback that copies the body to a uniquely named temp file and renames
 * it to filePath. getStream reads optional header values from params, opens a URLHttpConnection,
 * sets the headers and connects. It then writes the status back into params and either follows
 * 301/302 recursively, throws for codes of 400 and above, or passes the body stream to the
 * callback. The same params object is shared and mutated across redirect hops.
 */
package com.selmelia.android.powersdk.page.utils.http.method;

import android.os.Environment;
import android.util.Log;

import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.monitor.PWRMonitorUtil;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.PWRDateUtil;
import com.selmelia.android.powersdk.component.util.PWRFileUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.page.utils.CookieUtil;
import com.selmelia.android.powersdk.page.utils.UrlUtil;
import com.selmelia.android.powersdk.page.utils.http.HttpUtilException;
import com.selmelia.android.powersdk.page.utils.http.method.connection.URLHttpConnection;
import com.selmelia.android.powersdk.page.utils.http.method.connection.request.URLHttpRequest;
import com.selmelia.android.powersdk.page.utils.http.method.connection.response.URLHttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpURLConnectionUtil {

    public static String downLoadFile(String url, final String filePath) throws Exception {
        JSONObject params = new JSONObject();
        // Cookies are looked up for the download URL's domain; getStream sends these instead of
        // fetching them again because the value is not blank.
        params.put("cookie", CookieUtil.getAllCookies(UrlUtil.getDomain(url), PWRContextUtil.getApplication()));
        try {
            params.put("canReturnCookies", false);
            params.put("canRedirect", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The anonymous callback can only reach effectively final locals, so the path is passed
        // out through this buffer; it stays empty and "" is returned if the callback never runs.
        final StringBuffer result = new StringBuffer();
        HttpURLConnectionUtil.getStream(url, params, new InputStreamCallBack() {
            @Override
            public void run(InputStream is) throws Exception {
                FileOutputStream fileOutputStream = null;
                String tempFilePath = null;
                try {
                    PWRLogUtil.debug(">>>>download", "write start"
                            + PWRDateUtil.getYYYYMMdd("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // A random UUID name gives each call its own temp file, so two downloads
                        // to the same filePath do not write into one file.
                        tempFilePath = PWRFileUtil.BASE_DIR + "/temp/" + UUID.randomUUID();
                        File targetFile = new File(tempFilePath);
                        if (targetFile.exists()) {
                            targetFile.delete();
                        }

                        final File parentFile = targetFile.getParentFile();
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }

                        fileOutputStream = new FileOutputStream(targetFile);
                        byte[] buffer = new byte[2048];
                        int l;
                        // read returns -1 at end of stream, which ends the loop; every positive
                        // count is written in full.
                        while ((l = is.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, l);
                        }

                        // The File returned by PWRFileUtil.rename, not the temp file, supplies the
                        // path returned to the caller.
                        targetFile = PWRFileUtil.rename(targetFile, filePath);
                        result.append(targetFile.getAbsolutePath());
                        fileOutputStream.close();
                    } else {
                        throw new IOException("External storage is not mounted");
                    }
                } catch (IOException e) {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception we) {
                            Log.e("zzzzz", "downLoadFile  run: " + we.getMessage());
                        }
                    }

                    if (tempFilePath != null && tempFilePath.length() > 0) {
                        try {
                            PWRFileUtil.deleteFile(tempFilePath);
                        } catch (Exception we) {
                            Log.e("zzzzz", "downLoadFile  run1: " + we.getMessage());
                        }
                    }
                    Log.e("zzzzz", "downLoadFile  run2: " + e.getMessage());
                    throw e;
                }
            }
        });
        return result.toString();
    }

    /**
     * Keys read from params: cookie, userAgent, appMac and Authorization must be Strings, and
     * canRedirect and canReturnCookies must be Booleans, else the casts throw ClassCastException.
     * A missing canRedirect means true and a missing canReturnCookies means false.
     */
    public static void getStream(String url, JSONObject params, InputStreamCallBack callBack) throws Exception {
        // 参数获取
        String cookie = (String) params.opt("cookie");
        String userAgent = (String) params.opt("userAgent");
        String appMac = (String) params.opt("appMac");
        String authorization = (String) params.opt("Authorization");

        Boolean canRedirect = ((Boolean) params.opt("canRedirect"));
        boolean isRedirect = canRedirect == null ? true : canRedirect;

        Boolean canReturnCookies = ((Boolean) params.opt("canReturnCookies"));
        boolean isReturnCookies = canReturnCookies == null ? false : canReturnCookies;

        URLHttpConnection conn = null;
        try {
            // 连接
            conn = new URLHttpConnection(url);

            URLHttpRequest request = conn.getRequest();
            URLHttpResponse response = conn.getResponse();
            // 请求参数
            request.setRequestProperty("Cookie", PwrValidateUtil.isBlank(cookie) ? CookieUtil.getAllCookies(UrlUtil.getDomain(url), PWRContextUtil.getApplication()) : cookie);

            conn.setAutoRedirect(isRedirect);

            if (!PwrValidateUtil.isBlank(userAgent)) request.setRequestProperty("User-Agent", "Android " + userAgent);
            if (!PwrValidateUtil.isBlank(appMac)) request.setRequestProperty("App-Mac", appMac);
            if (!PwrValidateUtil.isBlank(authorization)) request.setRequestProperty("Authorization", authorization);

            // 连接
            PWRMonitorUtil.write("HttpURLConnectionUtil->getStream()->conn.connect()_start");
            // URLHttpConnection.connect also loads the response, so the status and headers are
            // readable only after this call.
            conn.connect();
            PWRMonitorUtil.write("HttpURLConnectionUtil->getStream()->conn.connect()_success");
            // 状态码处理
            int statusCode = response.getResponseCode();

            // return 参数
            if (isReturnCookies) {
                // 返回cookie
                params.put("returnCookies", new HashMap<String, String>());
            }

            // These values are written into the caller's params; after redirects they hold the
            // last hop's values.
            params.put("is-simple", response.getHeaderField("is-simple"));
            params.put("statusCode", statusCode);

            // 301和302表示跳转的时候必须要执行此段代码
            if (statusCode == HttpURLConnection.HTTP_MOVED_PERM || statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                if (isRedirect) {
                    // 需要重定向
                    if (!params.isNull("cookie")) {
                        // Dropping the supplied cookie makes the next hop use the cookies of the
                        // Location's own domain.
                        params.remove("cookie");
                    }
                    // The recursive call opens a new connection while this one stays open; this
                    // one closes in finally after the nested hop returns.
                    getStream(response.getHeaderField("Location"), params, callBack);
                } else {
                    // With redirects disabled the callback is not run; the caller finds the target
                    // under "location" and the 301/302 under "statusCode".
                    params.put("location", response.getHeaderField("Location"));
                }
            } else if (statusCode >= 400) {
                PWRMonitorUtil.write("HttpURLConnectionUtil->getStream()->responseCode >= 400");
                // Codes of 400 and above end the request here; the catch below logs the message
                // and rethrows it.
                throw new HttpUtilException(statusCode + "报错！", statusCode);
            } else {
                InputStream is = response.getBodyInputStream();
                // Any status other than 301, 302 or 400 and above reaches here. The callback must
                // finish reading during run, because finally closes the connection as soon as it
                // returns.
                callBack.run(is);
            }
        } catch (Exception e) {
            PWRMonitorUtil.write("HttpURLConnectionUtil->getStream()->Exception：" + e.getMessage());
            throw e;
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Receives the response body stream; any exception it throws propagates out of getStream
     * unchanged.
     */
    public interface InputStreamCallBack {

        void run(InputStream is) throws Exception;

    }
}
