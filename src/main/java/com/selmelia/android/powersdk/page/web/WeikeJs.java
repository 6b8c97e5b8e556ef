/*
 * Sends a page's JSON request to a route service. The text is parsed, its action is looked up as
 * an ARouter path, and the matching PwrRouteService runs with the activity, the request's param
 * object and the caller's callback. setWebView supplies the view put into param; until it is
 * called, param carries a null webView.
 */
package com.selmelia.android.powersdk.page.web;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.web.utils.WebLogUtils;

/**
 * Core requests of micro-lesson pages: {"action": route path, "param": {...}} runs the route
 * service at that path with the page's activity and reports back through the callback.
 */
public class WeikeJs {
    private static final String TAG = "WeikeJs";
    private final Activity activity;
    private final Context context;
    private WebView webView;

    public WeikeJs(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void onReceiveValue(String realfuncInfo, PwrCommonCallBack callback) {
        JSONObject request;
        try {
            // Malformed JSON is caught and treated like a missing action, so it ends in the same
            // failure report.
            request = JSONObject.parseObject(realfuncInfo);
        } catch (Exception e) {
            request = null;
        }
        String action = request != null ? request.getString("action") : null;
        // Only actions starting with '/' are looked up. For example, "home" fails without a router
        // call, while "/x/y" navigates and still fails unless the result is a PwrRouteService.
        Object service = action != null && action.startsWith("/") ? ARouter.getInstance().build(action).navigation(context) : null;
        if (!(service instanceof PwrRouteService)) {
            WebLogUtils.e(TAG, "no service for " + realfuncInfo);
            if (callback != null) {
                callback.onFailed(new PwrResults(false, "no service for " + action));
            }
            return;
        }
        JSONObject param = request.getJSONObject("param");
        // A missing param becomes an empty object, so the web view can always be attached.
        if (param == null) {
            param = new JSONObject();
        }
        param.put("webView", webView);
        ((PwrRouteService) service).run(activity, "", param, callback);
    }
}
