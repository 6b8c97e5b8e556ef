/*
 * Downloads files requested from web pages into a local temp folder and opens local files,
 * reporting each outcome to the page's JavaScript callback through WebJsInterface. loadFile shares
 * one download among concurrent requests for the same target. pathCallBackMap holds the callbacks
 * waiting on each local path, and a .temp file on disk marks a download in progress. The
 * background task notifies every waiting callback with success or fail, then removes the map entry
 * so a later call can start a fresh download.
 */
package com.selmelia.android.powersdk.page.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.util.PwrJsonUtil;
import com.selmelia.android.powersdk.component.util.PWRFileUtil;
import com.selmelia.android.powersdk.component.util.PWRThreadUtils;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.page.utils.EncodeUtil;
import com.selmelia.android.powersdk.page.utils.http.HttpUtil;
import com.selmelia.android.powersdk.page.web.openfile.OpenFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewFileUtil {
    /**
     * Fifteen minutes in milliseconds, 900,000. A .temp file older than this is treated as an
     * abandoned download.
     */
    final static long MIN_15 = 1000 * 60 * 15;
    /**
     * Every access synchronizes on the map itself. Each list is shared with the running download
     * task, so callbacks added while it runs are notified when it ends.
     */
    final static Map<String, List<JSONObject>> pathCallBackMap = new HashMap<>();

    /**
     * 加载文件
     */
    public static void loadFile(final JSONObject callBackJs, final JSONObject data, final WebView webview) {
        String url = "";
        String fileName = "";
        try {
            fileName = PwrJsonUtil.getNotNullString(data, "name");
            url = PwrJsonUtil.getNotNullString(data, "url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A given name loses its extension, which is later taken from the URL instead. Without a
        // name, the file name comes from the URL.
        if (TextUtils.isEmpty(fileName)) {
            fileName = PWRFileUtil.getFileName(url);
        } else {
            int indexOf = fileName.lastIndexOf(".");
            if (indexOf != -1) {
                fileName = fileName.substring(0, indexOf);
            }
        }
        // Strips directory parts, e.g. a name of "docs/report.pdf" becomes "docs/report" above and
        // "report" here, giving /temp/report plus the URL's extension.
        fileName = baseName(fileName);
        final String localPath = "/temp/" + fileName + "." + baseName(PWRFileUtil.getFileExt(url));
        final String tempPath = "/temp/" + fileName + ".temp";
        if (!PWRFileUtil.isExists("/temp/")) {
            PWRFileUtil.mkdir("/temp/");
        }
        final String finalUrl = url;
        synchronized (pathCallBackMap) {
            // A finished file is reported at once and the map is left untouched, so no download
            // starts while that file exists.
            if (PWRFileUtil.isExists(localPath)) {
                JSONObject result = new JSONObject();
                result.put("localPath", localPath);
                result.put("status", "success");
                WebJsInterface.callBack(webview, callBackJs, result);
                return;
            }
            List<JSONObject> mappingJsonList = pathCallBackMap.get(localPath);
            boolean downloading = mappingJsonList != null;
            if (mappingJsonList == null) {
                mappingJsonList = new ArrayList<>();
                pathCallBackMap.put(localPath, mappingJsonList);
            }
            //判断文件是否正在下载中
            mappingJsonList.add(callBackJs);
            // The temp file decides whether to wait. One newer than 15 minutes means another task
            // is still downloading, so this callback stays in the list and returns. An older one
            // is deleted and the download restarts. With no temp file, an existing list still
            // means a download is already scheduled.
            if (PWRFileUtil.isExists(tempPath)) {
                long fileDate = PWRFileUtil.getFileDate(tempPath);
                if (System.currentTimeMillis() < (fileDate + MIN_15)) {
                    //正在下载中
                    return;
                } else {
                    PWRFileUtil.deleteFile(tempPath);
                }
            } else if (downloading) {
                //正在下载中
                return;
            }
        }
        // Runs the download off the calling thread. The list is read under the lock, and the
        // network work runs outside it.
        PWRThreadUtils.schedule(new Runnable() {
            @Override
            public void run() {
                List<JSONObject> jsonList;
                synchronized (pathCallBackMap) {
                    jsonList = pathCallBackMap.get(localPath);
                }
                try {
                    // The download goes to the temp path and is renamed afterwards, so a file
                    // appears under localPath only after the transfer completes.
                    String tempFile = HttpUtil.downLoadFile(EncodeUtil.cnToEncode(finalUrl), tempPath);
                    File file = new File(tempFile);
                    PWRFileUtil.rename(file, localPath);
                    synchronized (pathCallBackMap) {
                        if (PwrValidateUtil.isEmpty(jsonList)) {
                            return;
                        }
                        for (JSONObject waitingCallBack : jsonList) {
                            JSONObject result = new JSONObject();
                            result.put("localPath", localPath);
                            result.put("status", "success");
                            WebJsInterface.callBack(webview, waitingCallBack, result);
                        }
                        // Removing the entry after notifying lets a later call start over.
                        pathCallBackMap.remove(localPath);
                    }
                } catch (Exception e) {
                    //下载出错，所有监听失败
                    synchronized (pathCallBackMap) {
                        // On any exception in the download or the rename, each waiting callback
                        // gets status fail with an empty localPath.
                        if (PwrValidateUtil.isEmpty(jsonList)) {
                            return;
                        }
                        for (JSONObject waitingCallBack : jsonList) {
                            JSONObject result = new JSONObject();
                            result.put("localPath", "");
                            result.put("status", "fail");
                            WebJsInterface.callBack(webview, waitingCallBack, result);
                        }
                        pathCallBackMap.remove(localPath);
                    }
                }
            }
        });
    }

    private static String baseName(String name) {
        // Null becomes an empty string; otherwise only the last path segment is kept.
        return name == null ? "" : new File(name).getName();
    }

    /**
     * Here the url field is a local path checked with PWRFileUtil.isExists. A missing file, or any
     * exception while opening (including a WebView context that is not an Activity), reports fail.
     * Success is only reported after the open call returns.
     */
    public static void openFile(final JSONObject callBackJs, JSONObject data, final WebView webview){
        JSONObject result = new JSONObject();
        result.put("status", "fail");
        String url = "";
        try {
            url = PwrJsonUtil.getNotNullString(data, "url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!PWRFileUtil.isExists(url)){
            WebJsInterface.callBack(webview, callBackJs, result);
            return;
        }
        try{
            OpenFileUtil.getInstance().open((Activity)webview.getContext(), PWRFileUtil.getAbsolutePath(url));
            result.put("status", "success");
            WebJsInterface.callBack(webview, callBackJs, result);
        }catch (Exception ignore){
            WebJsInterface.callBack(webview, callBackJs, result);
        }


    }

}
