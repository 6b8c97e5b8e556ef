package com.selmelia.android.powersdk.web.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

/**
 * Calls into the page: scripts, bridge answers and work on the UI thread.
 */
public class AgentWebUtils {
    /**
     * The page function that receives bridge answers when a call names none; the JS SDK
     * (assets/power-js-sdk.umd.js) defines it.
     */
    public static final String DEFAULT_CALLBACK_FUNCTION = "PowerJsSdk.callback";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Answers a bridge call: runs callbackFunction(callbackId, data) in the page, data as JSON.
     */
    public static void jsBridgeCallBack(WebView webView, String callbackId, Object data, String callbackFunction) {
        String function = TextUtils.isEmpty(callbackFunction) ? DEFAULT_CALLBACK_FUNCTION : callbackFunction;
        runJavascript(webView, function + "(" + JSON.toJSONString(callbackId) + "," + JSON.toJSONString(data) + ")");
    }

    public static void runJavascript(WebView webView, String js) {
        if (webView == null || TextUtils.isEmpty(js)) {
            return;
        }
        runInUiThread(() -> webView.evaluateJavascript(js, null));
    }

    public static void runInUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
