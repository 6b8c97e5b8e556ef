/*
 * Bridges calls from a WebView page to native features such as toasts, navigation, login tokens,
 * payments, sharing, file saving, chat and video screens. A page either calls an annotated method
 * directly with plain string arguments, or sends one JSON envelope to postMessage, whose "method"
 * field names a public String-taking method here that is then invoked by reflection. Envelope
 * handlers read their arguments from the "data" object and answer through callBack, which uses the
 * envelope's callbackId and callbackFunction. Feature modules are looked up through ARouter paths
 * and cached lazily in fields, and UI work is posted to the main thread because bridge calls
 * arrive on a WebView background thread.
 */
package com.selmelia.android.powersdk.page.web;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.media.PicturePick;
import com.selmelia.android.powersdk.base.activity.PWRBaseModel;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.enums.SessionTypeEnum;
import com.selmelia.android.powersdk.base.event.PwrRequestLoginMsg;
import com.selmelia.android.powersdk.base.event.PwrSwitchTabBarMsg;
import com.selmelia.android.powersdk.base.interfaces.PWRUcApiListener;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteCustomService;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.base.util.LoginedUserUtils;
import com.selmelia.android.powersdk.base.util.PWRActivityManager;
import com.selmelia.android.powersdk.base.util.PwrJsonUtil;
import com.selmelia.android.powersdk.base.util.PwrNotifyUtil;
import com.selmelia.android.powersdk.base.util.PwrRouteUtil;
import com.selmelia.android.powersdk.component.interfaces.PWRCommonCallBack;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.net.retrofit.PWRHttpExceptionHandle;
import com.selmelia.android.powersdk.component.permission.PWRPermissionUtil;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.util.PWRFileUtil;
import com.selmelia.android.powersdk.component.util.PWRUiUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.web.interfaces.IHeaderView;
import com.selmelia.android.powersdk.web.utils.AgentWebUtils;
import com.selmelia.android.powersdk.web.utils.WebLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WebJsInterface {


    private static final String TAG = "WebJsInterface";

    /**
     * Target of every JS reply and source of the Context for toasts, routing and permissions; null
     * until setWebView is called, and nearly every handler reads it without a check, so it must be
     * set before the page can call in.
     */
    private WebView webView;
    private PwrRouteService chatService;

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * Looks up the chat route service on first use and caches it; a null lookup result is not
     * cached, so the next call tries the lookup again.
     */
    public PwrRouteService getChatService() {
        if (chatService == null) {
            chatService = (PwrRouteService) ARouter.getInstance().build("/im/chat/jump").navigation();
        }
        return chatService;
    }

    private PwrRouteCustomService shareService;

    /**
     * Same lazy lookup as getChatService, for the share route.
     */
    public PwrRouteCustomService getShareService() {
        if (shareService == null) {
            shareService = (PwrRouteCustomService) ARouter.getInstance().build("/share/share").navigation();
        }
        return shareService;
    }

    /**
     * Header controller used only by showHeader, which checks it for null.
     */
    private IHeaderView iHeaderView;

    public WebJsInterface(IHeaderView iHeaderView) {
        this.iHeaderView = iHeaderView;
    }

    /**
     * Single entry point for envelope-style calls. getMethod finds only public methods taking one
     * String, inherited ones included, and the raw JSON is passed on unchanged, so each handler
     * parses it again. For example {"method":"toast","data":{"msg":"hi"},"callbackId":"7"} ends in
     * toast(...) and a reply to callback 7. An unknown name, a wrong signature, bad JSON or an
     * exception thrown inside the target is caught and only logged, so the page gets no reply.
     */
    @JavascriptInterface
    public void postMessage(String funcInfo) {
        WebLogUtils.e(TAG, ">>>>" + funcInfo);
        try {
            JSONObject object = JSONObject.parseObject(funcInfo);
            String method = object.getString("method");

            // A blank or absent method name stops here, again without any reply.
            if (PwrValidateUtil.isBlank(method)) {
                WebLogUtils.e(TAG, ">>>>\u6865\u63a5\u8c03\u7528\u7684\u65b9\u6cd5\u540d\u4e3a\u7a7a\uff01");
                return;
            }

            // 按方法名反射调用本类中参数为String的公开方法
            this.getClass().getMethod(method, String.class).invoke(this, funcInfo);
        } catch (Exception e) {
            e.printStackTrace();
            WebLogUtils.e(TAG, ">>>>invoke" + e.getMessage());
        }

    }

    /**
     * 处理h5回调
     */
    public static void callBack(WebView webView, JSONObject object, JSONObject dataData) {
        // A null envelope, which several handlers pass when their JSON failed to parse, produces
        // no reply.
        if (object == null) {
            return;
        }


        String callbackId = object.getString("callbackId");
        String callbackFunction = object.getString("callbackFunction");
        // Replies only when callbackId is non-empty; callbackFunction may be null and is passed
        // through as it is.
        if (!TextUtils.isEmpty(callbackId)) {
            AgentWebUtils.jsBridgeCallBack(webView, callbackId, dataData, callbackFunction);
        }
    }

    /**
     * Shows msg as a long toast when it is non-empty, then replies with null data as an
     * acknowledgement; a missing "data" object throws inside the try, so there is neither a toast
     * nor a reply.
     */
    public void toast(String funcInfo) {
        try {
            JSONObject object = JSONObject.parseObject(funcInfo);
            JSONObject data = object.getJSONObject("data");
            String msg = data.getString("msg");
            if (!TextUtils.isEmpty(msg)) {
                PWRToastUtil.showToastLong(webView.getContext(), msg);
            }
            callBack(webView, object, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is ignored; the page's Activity is finished only when the WebView is set and
     * its Context is an Activity, otherwise nothing happens.
     */
    public void closeWindow(String funcInfo) {
        if (webView != null && webView.getContext() instanceof Activity) {
            ((Activity) webView.getContext()).finish();
        }
    }

    /**
     * WebView窗口界面跳转
     */
    public void openWindow(String funcInfo) {
        // A missing "data" object returns without a reply. "url" is read with getNotNullString,
        // while the flags use fastjson's primitive getters, which give false or 0 for absent keys,
        // so {"url":"u"} opens u with the navigation bar shown and refresh, copy and open all 0.
        try {
            JSONObject object = JSON.parseObject(funcInfo);
            JSONObject data = object.getJSONObject("data");
            if (data == null) {
                return;
            }

            PwrRouteUtil.jumpWebView(PwrJsonUtil.getNotNullString(data, "url"),
                    data.getBooleanValue("hideNavigationBar"),
                    data.getIntValue("refresh"),
                    data.getIntValue("copy"),
                    data.getIntValue("open"));

            callBack(webView, object, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PwrRouteService videoService;

    /**
     * The route lookup runs on the first call and is then cached. Each call also registers a
     * listener for "video_progress_callback" on the main thread; every notification sends
     * {"time":n} back using this call's callbackId, so one request can receive many replies.
     */
    @JavascriptInterface
    public void startVideo(String funcInfo) {
        if (videoService == null) {
            videoService = (PwrRouteService) ARouter.getInstance().build("/video/startVideo").navigation();
        }

        JSONObject object = JSON.parseObject(funcInfo);
        videoService.run(webView.getContext(), "", object, null);
        PWRUiUtil.runInMainThread(() -> {
            PwrNotifyUtil.getInstance().register("video_progress_callback", new PwrNotifyUtil.NotifyListen() {
                @Override
                public void run(Map<String, Object> param) {
                    // Null notifications are dropped; otherwise "time" must hold an Integer for
                    // the cast.
                    if (param == null) {
                        return;
                    }
                    int time = (Integer) param.get("time");
                    JSONObject data = new JSONObject();
                    data.put("time", time);
                    callBack(webView, object, data);
                }
            });
        });

    }

    private PwrRouteService wxbService;

    /**
     * Shared body of the startPelbezo handlers. The page's "data" object gets the current Context
     * added under "activity" and is handed, with the protocol string, to the route service;
     * success and failure both reply with the PwrResults object cast to JSONObject, or with null.
     * A missing "data" object throws here and is caught, with no reply.
     */
    public void startWxb(String funcInfo, String wxbProtocol) {
        try {
            JSONObject object = JSONObject.parseObject(funcInfo);
            JSONObject data = object.getJSONObject("data");
            data.put("activity", webView.getContext());
            createWxbService();
            runWxbService(wxbProtocol, data, new PwrCommonCallBack() {
                @Override
                public void onSuccess(PwrResults result) {
                    JSONObject param = null;
                    if (result != null) {
                        param = (JSONObject) result.getObject();
                    }
                    callBack(webView, object, param);
                }

                @Override
                public void onFailed(PwrResults result) {
                    JSONObject param = null;
                    if (result != null) {
                        param = (JSONObject) result.getObject();
                    }
                    callBack(webView, object, param);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each startPelbezo variant only fixes the protocol string it passes to startWxb.
     */
    @JavascriptInterface
    public void startPelbezo(String funcInfo) {
        startWxb(funcInfo, "android.intent.category.PELBEZO.LOGIN");
    }

    @JavascriptInterface
    public void startPelbezoRun(String funcInfo) {
        startWxb(funcInfo, "android.intent.category.PELBEZO.RUN");
    }

    @JavascriptInterface
    public void startPelbezoWrf(String funcInfo) {
        startWxb(funcInfo, "android.intent.category.PELBEZO.RUN");
    }

    @JavascriptInterface
    public void startPelbezoUnd(String funcInfo) {
        startWxb(funcInfo, "android.intent.category.PELBEZO.UND");
    }

    /**
     * Posts a PwrSwitchTabBarMsg on the default EventBus and sends no reply; tabId falls back to 0
     * when absent, and a missing "data" object ends in the catch.
     */
    @JavascriptInterface
    public void switchTabbar(String data) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(data);
            JSONObject param = jsonObject.getJSONObject("data");
            int tabId = param.getIntValue("tabId");
            JSONObject tabParam = param.getJSONObject("param");
            PwrSwitchTabBarMsg msg = new PwrSwitchTabBarMsg(tabId, tabParam);
            EventBus.getDefault().post(msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 登录
     */
    public void doLogin(String funcInfo) {
        // Requests a login through an EventBus PwrRequestLoginMsg and never replies to the page.
        // Parse errors are swallowed, so bad or empty JSON still posts a request, with an empty
        // URL and the navigation bar shown.
        JSONObject dataObj = null;
        JSONObject jsonObject = null;
        try{
            jsonObject = JSONObject.parseObject(funcInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (jsonObject != null) {
            dataObj = jsonObject.getJSONObject("data");
        }
        String webURLString = "";
        boolean hideNavigationBar = false;
        if (dataObj != null) {
            webURLString = dataObj.getString("webURLString");
            hideNavigationBar = dataObj.getBooleanValue("hideNavigationBar");
        }
        try {
            PwrRequestLoginMsg msg = new PwrRequestLoginMsg(webURLString, hideNavigationBar);
            EventBus.getDefault().post(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取登录token
     */
    public void getLoginToken(String funcInfo) {
        JSONObject object = null;
        try {
            object = JSON.parseObject(funcInfo);
        } catch (Exception e) {

        }
        // No network call is made: the reply carries the stored mobile cookie of the logged-in
        // user, or "" when nobody is logged in, and status is "success" exactly when that token is
        // not blank.
        PwrLoginedUser loginedUser = LoginedUserUtils.getLoginedUser(null);
        String token = "";
        if (loginedUser != null && loginedUser.isLogin()) {
            token = loginedUser.getMobileCookie();
        }
        JSONObject data = new JSONObject();
        data.put("token", token);
        data.put("status", PwrValidateUtil.isBlank(token) ? "fail" : "success");
        callBack(webView, object, data);
    }

    /**
     * 刷新并 获取登录token
     */
    public void getLoginTokenAfterRefresh(String funcInfo) {
        JSONObject thisObject = null;
        try {
            thisObject = JSON.parseObject(funcInfo);
        } catch (Exception e) {

        }

        // The reply is filled first with the current token and status "fail", which is what the
        // page receives on onFail and onError; only onSuccess can switch status to "success". For
        // example, a logged-in user whose refresh fails gets {"token":old cookie,"status":"fail"},
        // while with nobody logged in both the token and the Authorization header are "".
        JSONObject result = new JSONObject();
        PwrLoginedUser loginedUser = LoginedUserUtils.getLoginedUser(null);
        String token = "";
        if (loginedUser != null && loginedUser.isLogin()) {
            token = loginedUser.getMobileCookie();
        }
        result.put("token", token);
        result.put("status", "fail");
        // thisObject is copied into an effectively final local so the anonymous listener can
        // capture it.
        JSONObject finalJsonObject = thisObject;
        PWRBaseModel model = new PWRBaseModel();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("isLanding", 1);
        Map<String, Object> headerMap = new HashMap<>();
        // The Authorization header carries the refresh cookie, not the mobile cookie that the page
        // receives.
        headerMap.put("Authorization", loginedUser != null && loginedUser.isLogin() ? loginedUser.getRefreshCookie() : "");
        model.refreshToken(new PWRUcApiListener<PwrLoginedUser>() {
            @Override
            public void onSuccess(PwrLoginedUser object) {
                if (object != null) {
                    result.put("token", object.getMobileCookie());
                }
                result.put("status", (object != null && !PwrValidateUtil.isBlank(object.getMobileCookie())) ? "success" : "fail");
                callBack(webView, finalJsonObject, result);
            }

            @Override
            public void onFail(String msg) {
                callBack(webView, finalJsonObject, result);
            }

            @Override
            public void onError(PWRHttpExceptionHandle.ResponseException e) {

                PWRLogUtil.error(TAG, e.getMessage(), true);
                callBack(webView, finalJsonObject, result);
            }
        }, dataMap, headerMap);
    }

    /**
     * 获取定位
     */
    public void getLocation(String funcInfo) {
        JSONObject object = null;
        try {
            object = JSON.parseObject(funcInfo);
        } catch (Exception e) {

        }

        // A parse failure leaves object null, which is still forwarded; the location work and any
        // reply belong to the registered Callback, and nothing happens when none is set.
        if (callback != null) {
            callback.getLocation(object);
        }
    }

    public void sharePicture(String funcInfo) {
        JSONObject object = null;
        try {
            object = JSON.parseObject(funcInfo);
        } catch (Exception e) {

        }
        // Forwards the WebView and the parsed envelope, null when parsing failed, to the share
        // route service; no reply is sent from here.
        getShareService().sharePicture(webView, object);
    }

    public void shareHtml(String funcInfo) {
        JSONObject object = null;
        try {
            object = JSON.parseObject(funcInfo);
        } catch (Exception e) {

        }
        // Same forwarding as sharePicture, to the HTML share call.
        getShareService().shareHtml(webView, object);
    }

    /**
     * Decodes the base64Image string into a PNG in the public DCIM folder once storage permission
     * is granted. The reply starts as a failure and is switched to success only when base64ToFile
     * reports success, in which case the album is asked to rescan the file. A missing envelope or
     * "data" object returns with no reply, while a blank image still answers with the failure
     * result.
     */
    public void savePicture(String funcInfo) {
        JSONObject object = null;
        try {
            object = JSON.parseObject(funcInfo);
        } catch (Exception e) {

        }
        if (object == null) {
            PWRLogUtil.error(TAG, "savePicture---data\u4e3a\u7a7a", true);
            return;
        }
        JSONObject data = object.getJSONObject("data");
        if (data == null) {
            PWRLogUtil.error(TAG, "savePicture---data\u4e3a\u7a7a", true);
            return;
        }

        JSONObject result = new JSONObject();
        result.put("msg", "\u4fdd\u5b58\u5931\u8d25");
        result.put("status", "fail");
        String base64Img = PwrJsonUtil.getNotNullString(data, "base64Image");

        if (PwrValidateUtil.isBlank(base64Img)) {
            PWRLogUtil.error(TAG, "savePicture---base64Image\u4e3a\u7a7a", true);
            callBack(webView, object, result);
            return;
        }

        // The permission helper needs an Activity; when the WebView's Context is not one, the
        // Activity found under "PWRMainActivity" is used instead.
        Activity context = webView.getContext() instanceof Activity ? (Activity) webView.getContext() : PWRActivityManager.findActivity("PWRMainActivity");
        JSONObject finalObject = object;
        PWRPermissionUtil.storagePermission(context, new PWRCommonCallBack() {
            @Override
            public void back(String code, View view) {
                if ("ok".equals(code)) {
                    String path = PWRFileUtil.getPublicDcimDir(webView.getContext());
                    File dir = new File(path);
                    // The folder is created on demand; the file name is the current time in
                    // milliseconds plus ".png", appended directly to the folder path.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    path = path + System.currentTimeMillis() + ".png";
                    boolean isSuccess = PWRFileUtil.base64ToFile(base64Img, path);
                    if (isSuccess) {
                        PWRFileUtil.notifyRefreshAlbum(webView.getContext(), path);
                        result.put("status", "success");
                        result.put("msg", "\u4fdd\u5b58\u6210\u529f");
                    }
                    callBack(webView, finalObject, result);
                } else {
                    PWRLogUtil.error(TAG, "\u6ca1\u6709\u5b58\u50a8\u5361\u8bfb\u5199\u6743\u9650\uff0c\u65e0\u6cd5\u4fdd\u5b58\u56fe\u7247", true);
                    callBack(webView, finalObject, result);
                }
            }
        });

    }


    /**
     * Runs the "load" or "open" command from data.cmd on the nested data.data object once storage
     * permission is granted, leaving the work and the reply to WebViewFileUtil, which gets the
     * envelope and the WebView. When permission is denied the page gets status "fail", plus an
     * empty localPath for "load". Any other cmd does nothing once permission is granted and sends
     * no reply.
     */
    public void fileOperate(String funcInfo) {
        JSONObject object = null;
        try {
            object = JSON.parseObject(funcInfo);
        } catch (Exception e) {

        }
        if (object == null) {
            PWRLogUtil.error(TAG, "savePicture---data\u4e3a\u7a7a", true);
            return;
        }
        JSONObject data = object.getJSONObject("data");
        if (data == null) {
            PWRLogUtil.error(TAG, "savePicture---data\u4e3a\u7a7a", true);
            return;
        }

        String cmd = PwrJsonUtil.getNotNullString(data, "cmd");
        JSONObject dataData = data.getJSONObject("data");
        Activity context = webView.getContext() instanceof Activity ? (Activity) webView.getContext() : PWRActivityManager.findActivity("PWRMainActivity");
        // The denial message is chosen once from cmd, before permission is asked for.
        String errorTip = "load".equals(cmd) ? "\u6ca1\u6709\u5b58\u50a8\u5361\u8bfb\u5199\u6743\u9650\uff0c\u65e0\u6cd5\u4e0b\u8f7d\u6587\u4ef6" : "\u6ca1\u6709\u5b58\u50a8\u5361\u8bfb\u5199\u6743\u9650\uff0c\u65e0\u6cd5\u6253\u5f00\u6587\u4ef6";
        JSONObject result = new JSONObject();
        result.put("status", "fail");
        JSONObject finalObject = object;
        // The permission request is posted to the WebView's thread rather than run on the bridge
        // thread that postMessage dispatches from.
        webView.post(()->{
            PWRPermissionUtil.storagePermission(context, new PWRCommonCallBack() {
                @Override
                public void back(String code, View view) {
                    if ("ok".equals(code)) {
                        if ("load".equals(cmd)) {
                            WebViewFileUtil.loadFile(finalObject, dataData, webView);
                        } else if ("open".equals(cmd)) {
                            WebViewFileUtil.openFile(finalObject, dataData, webView);
                        }
                    } else {
                        PWRLogUtil.error(TAG, errorTip, true);
                        if ("load".equals(cmd)) {
                            result.put("localPath", "");
                        }
                        callBack(webView, finalObject, result);
                    }
                }
            });
        });

    }


    private PwrRouteCustomService payService;

    /**
     * Looks up the pay route once; a null result is not kept, so the lookup is retried on the next
     * call.
     */
    private void createPayService() {
        if (payService != null) {
            return;
        }
        payService = (PwrRouteCustomService) ARouter.getInstance().build("/pay/pay").navigation();
    }

    /**
     * Dispatches by paymethod, ignoring letter case; any value other than "wxpay" or "alipay" does
     * nothing, and so does an unresolved service. The alipay branch casts the Context to Activity,
     * so that path requires the WebView to live in an Activity; fn is passed through to the pay
     * service unchanged.
     */
    private void runPayService(String paymethod, String str, boolean isHasAliQR, String fn) {
        if (payService == null) {
            return;
        }
        if ("wxpay".equalsIgnoreCase(paymethod)) {
            payService.wxPay(webView.getContext(), webView, str, fn);
        } else if ("alipay".equalsIgnoreCase(paymethod)) {
            payService.aliPay((Activity) webView.getContext(), webView, str, isHasAliQR, fn);
        }
    }

    /**
     * Same lazy lookup as createPayService, for the pelbezo start route.
     */
    private void createWxbService() {
        if (wxbService != null) {
            return;
        }
        wxbService = (PwrRouteService) ARouter.getInstance().build("/pelbezo/start").navigation();
    }

    /**
     * Wraps the page data as {"param":..., "wxbProtocol":...} and runs the service with a null
     * Context, since the Context already travels inside param under "activity". If the route
     * lookup returned null, the callback never fires and the page gets no reply.
     */
    private void runWxbService(String wxbProtocol, JSONObject param, PwrCommonCallBack callBack) {
        if (wxbService == null) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("param", param);
        object.put("wxbProtocol", wxbProtocol);
        wxbService.run(null, "", object, callBack);

    }

    /**
     * Optional receiver for getLocation requests, set by the host screen.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void getLocation(JSONObject funcInfo);
    }


    /**
     * 调用支付宝APP支付服务
     *
     * @param str
     * @param fn
     * @param isHasAliQR
     */
    @JavascriptInterface
    public void alipay(String str, String isHasAliQR, final String fn) {
        // isHasAliQR counts as true only for the text "true" in any letter case; anything else,
        // null included, means false.
        Log.e(">>>>alipay payInfo", str);
        createPayService();
        runPayService("alipay", str, "true".equalsIgnoreCase(isHasAliQR), fn);
    }

    /**
     * 调用微信APP支付服务
     *
     * @param str
     * @param fn
     */
    @JavascriptInterface
    public void wechatPay(final String str, final String fn) {
        // Same flow as alipay, with the QR flag fixed to false.
        Log.e(">>>>wechatPay payInfo", str);
        createPayService();
        runPayService("wxpay", str, false, fn);
    }


    // 核心api回调方法，该方法是处理H5请求核心接口。
    @JavascriptInterface
    public void onReceiveValue(final String realfuncInfo) {
        // When the envelope has a "data" field, only that value is handed to WeikeJs, and a
        // success reply goes back through callBack with the outer envelope's callbackId; without
        // one, the raw text is forwarded with a null callback and no reply is sent from here.
        // Invalid JSON is caught and dropped.
        try{
            JSONObject object = JSONObject.parseObject(realfuncInfo);
            String msg = object.getString("data");
            if(msg!=null){
                dealByAction(msg, new PwrCommonCallBack() {
                    @Override
                    public void onSuccess(PwrResults result) {
                        JSONObject param = null;
                        if (result != null) {
                            param = (JSONObject) result.getObject();
                        }
                        callBack(webView, object, param);
                    }

                    @Override
                    public void onFailed(PwrResults result) {

                    }
                });
            }else{
                dealByAction(realfuncInfo,null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private WeikeJs weikeJs;
    /**
     * Creates the WeikeJs helper on first use, casting the WebView's Context to Activity, and
     * reuses it afterwards; it keeps the WebView that was set at that moment.
     */
    private void dealByAction(String realfuncInfo, PwrCommonCallBack callback){
        if (weikeJs == null) {
            weikeJs = new WeikeJs((Activity) webView.getContext(), webView.getContext());
            weikeJs.setWebView(webView);
        }
        weikeJs.onReceiveValue(realfuncInfo, callback);
    }


    /**
     * 跳转到webview页面
     *
     * @param url
     * @param isHideNav
     */
    @JavascriptInterface
    public void navigateTo(String url, String isHideNav) {
        // Blank URLs are ignored. isHideNav must be the text "1" to hide the navigation bar; "0",
        // null or any non-numeric text leave it shown.
        if (PwrValidateUtil.isBlank(url)) {
            PWRLogUtil.debug(TAG, "\u8df3\u8f6c\u5730\u5740\u4e3a\u7a7a", true);
            return;
        }
        int isHide = 0;
        try {
            isHide = Integer.parseInt(isHideNav);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PwrRouteUtil.jumpWebView(url, isHide == 1);
    }

    /**
     * 关闭自己
     */
    @JavascriptInterface
    public void windowClose() {
        // No-argument variant of closeWindow for direct JS calls.
        closeWindow(null);
    }

    /**
     * 图片查看
     *
     * @param json
     */
    @JavascriptInterface
    public void viewImages(String json) {
        // Expects {"urls":[...],"index":n}. Each of the blank, parse, null and empty checks logs
        // and returns without a reply. The index is then clamped into the list: with three urls, 5
        // becomes 2 and -1 becomes 0, and a missing index gives 0. The urls are reparsed as a
        // String list and shown through PicturePick with media type 3.
        if (PwrValidateUtil.isBlank(json)) {
            PWRLogUtil.error(TAG, "json\u4e32\u4e3a\u7a7a", true);
            return;
        }
        JSONObject object = null;
        try {
            object = JSON.parseObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            PWRLogUtil.error(TAG, "json\u8f6c\u6362\u51fa\u9519", true);
            return;
        }
        if (object == null) {
            PWRLogUtil.error(TAG, "json\u5bf9\u8c61\u4e3a\u7a7a", true);
            return;
        }
        JSONArray array = object.getJSONArray("urls");
        if (PwrValidateUtil.isEmpty(array)) {
            PWRLogUtil.error(TAG, "\u56fe\u7247urls\u4e3a\u7a7a", true);
            return;
        }
        ArrayList<String> pathList = (ArrayList<String>) JSONArray.parseArray(array.toJSONString(), String.class);
        if (PwrValidateUtil.isEmpty(pathList)) {
            PWRLogUtil.error(TAG, "\u56fe\u7247urls\u4e3a\u7a7a", true);
            return;
        }

        int index = object.getIntValue("index");
        if (index < 0) {
            index = 0;
        } else if (index > pathList.size() - 1) {
            index = pathList.size() - 1;
        }
        PicturePick.with(webView.getContext()).setMediaType(3)
                .setCurrentItem(index)
                .setArrayListWeakReference(pathList).pick(0);
    }



    @JavascriptInterface
    public void singleChat(String appUserId, String name, String avatar, String goBackStr) {
        // Opens a single chat screen through the chat route. goBackStr must parse to a number
        // greater than 0, else the call is logged and dropped: "2" passes, while "0", "-1" or "x"
        // stop here. The number is only checked; the request always sends goBack true, an empty
        // channelId and zero unread messages.
        if (PwrValidateUtil.isBlank(appUserId)) {
            PWRLogUtil.error(TAG, "\u8df3\u8f6c\u5355\u804a\u5931\u8d25\uff0c\u539f\u56e0\uff1aappUserId\u4e3a\u7a7a", true);
            return;
        }
        int goBackNum = 0;
        try {
            goBackNum = Integer.parseInt(goBackStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (goBackNum <= 0) {
            PWRLogUtil.error(TAG, "\u8df3\u8f6c\u5355\u804a\u5931\u8d25\uff0c\u539f\u56e0\uff1amapType\u5fc5\u987b\u5927\u4e8e0", true);
            return;
        }
        JSONObject object = new JSONObject();
        object.put("sessionType", SessionTypeEnum.SINGLE.getValue());
        object.put("sessionId", appUserId);
        object.put("channelId", "");
        object.put("name", name);
        object.put("avatar", avatar);
        object.put("goBack", true);
        object.put("isFromList", false);
        object.put("unreadNum", 0);
        object.put("showPop", false);
        getChatService().run(webView.getContext(), "", object, null);
    }

    @JavascriptInterface
    public void groupChat(String appGroupType, String appGroupId, String name, String avatar, String goBackStr) {
        // Same checks and request shape as singleChat, with the group session type and appGroupId
        // as the session id.
        if (PwrValidateUtil.isBlank(appGroupId)) {
            PWRLogUtil.error(TAG, "\u8df3\u8f6c\u7fa4\u804a\u5931\u8d25\uff0c\u539f\u56e0\uff1aapGroupId\u4e3a\u7a7a", true);
            return;
        }
        int goBackNum = 0;
        try {
            goBackNum = Integer.parseInt(goBackStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (goBackNum <= 0) {
            PWRLogUtil.error(TAG, "\u8df3\u8f6c\u7fa4\u804a\u5931\u8d25\uff0c\u539f\u56e0\uff1amapType\u5fc5\u987b\u5927\u4e8e0", true);
            return;
        }

        JSONObject object = new JSONObject();
        object.put("sessionType", SessionTypeEnum.GROUP.getValue());
        object.put("sessionId", appGroupId);
        object.put("channelId", "");
        object.put("name", name);
        object.put("avatar", avatar);
        object.put("goBack", true);
        object.put("isFromList", false);
        object.put("unreadNum", 0);
        object.put("showPop", false);
        getChatService().run(webView.getContext(), "", object, null);
    }

    @JavascriptInterface
    public void showHeader(boolean isShow) {
        // The header change is moved to the UI thread; true maps to VISIBLE and false to GONE, so
        // a hidden header takes up no layout space.
        WebLogUtils.e(TAG, ">>>>show" + isShow);
        AgentWebUtils.runInUiThread(() -> {
            if (iHeaderView != null) {
                iHeaderView.changeHeaderStatus(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }
    /**
     *
     * @param fn js回调方法名称
     */
    @JavascriptInterface
    public void createWrongNotePicture(String libPath, String gradeCodes, String subjectCode, String fn) {
        // The route lookup and the request both run on the WebView's thread through post. The
        // route service receives the WebView itself and the JS function name fn, and this method
        // sends no reply itself; a null route result skips the call silently.
        webView.post(()->{
            PwrRouteService wrongNoteService = (PwrRouteService) ARouter.getInstance().build("/wrongNote/createPic").navigation();
            if (wrongNoteService != null) {
                JSONObject param = new JSONObject();
                param.put("webView", webView);
                param.put("pathFormat", libPath);
                param.put("gradeCode", gradeCodes);
                param.put("subjectCode", subjectCode);
                param.put("fn", fn);
                wrongNoteService.run(webView.getContext(), "", param, null);
            }
        });
    }

    @JavascriptInterface
    public void addWrongNotePicture(String path, String fn) {
        // Same pattern as createWrongNotePicture, with a single path under "pathFormat".
        webView.post(()-> {
            PwrRouteService wrongNoteService = (PwrRouteService) ARouter.getInstance().build("/wrongNote/addPic").navigation();
            if (wrongNoteService != null) {
                JSONObject param = new JSONObject();
                param.put("webView", webView);
                param.put("pathFormat", path);
                param.put("fn", fn);
                wrongNoteService.run(webView.getContext(), "", param, null);
            }
        });
    }

    @JavascriptInterface
    public void editWrongNotePicture(String json, String fn) {
        // Same pattern again, passing the raw JSON text under "jsonData".
        webView.post(()-> {
            PwrRouteService wrongNoteService = (PwrRouteService) ARouter.getInstance().build("/wrongNote/editPic").navigation();
            if (wrongNoteService != null) {
                JSONObject param = new JSONObject();
                param.put("webView", webView);
                param.put("jsonData", json);
                param.put("fn", fn);
                wrongNoteService.run(webView.getContext(), "", param, null);
            }
        });
    }

    public void loadDistCurrent(String data) {
    }

    public void loadDistNewPage(String data) {
    }

    public void openOutBrowser(String data) {
    }

    public void startOutApp(String data) {
    }


}
