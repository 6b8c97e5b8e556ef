/*
 * Handles clicks on push notifications, which arrive as a URI whose pushNoticeParamJson query
 * parameter holds the message JSON. A subclass instance registers itself as the process-wide
 * pusher on construction, and get() returns it. handleMessage passes the JSON to the route service
 * at ROUTE_DEAL_PUSH and closes the activity. launchActivity instead restarts the app through its
 * launcher intent, with the JSON under the "push" extra.
 */
package com.selmelia.android.powersdk.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

/**
 * 推送：厂商推送的实现在注册时创建一个实例(进程存活期间get()不为空)；点击通知打开的链接
 * &lt;pushScheme&gt;://&lt;包名&gt;&lt;pushPath&gt;?pushNoticeParamJson=… 由这里处理
 */
public abstract class PwrAbstractPusher {
    private static final String TAG = "PwrAbstractPusher";
    public static final String PARAM_NOTICE = "pushNoticeParamJson";
    //启动页读取的推送内容
    public static final String EXTRA_PUSH = "push";
    private static PwrAbstractPusher sPusher;

    protected PwrAbstractPusher() {
        // Each construction replaces the previous static instance, so the last pusher created is
        // the one get() returns.
        sPusher = this;
    }

    public static PwrAbstractPusher get() {
        return sPusher;
    }

    //取出链接中的推送内容
    public static String dealMsgJson(Uri uri) {
        String json = uri == null ? null : uri.getQueryParameter(PARAM_NOTICE);
        // A missing URI or parameter yields an empty string, which handleMessage treats as blank
        // and skips.
        return json == null ? "" : json;
    }

    /**
     * 应用已被杀死：从启动页重新打开应用，推送内容交给启动页
     */
    public static void launchActivity(Activity activity, String msgJson) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            PWRLogUtil.error(TAG, "没有启动页");
            return;
        }
        intent.putExtra(EXTRA_PUSH, msgJson);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 应用还在运行：直接处理推送内容，然后关闭透明页面
     */
    public static void handleMessage(Activity activity, Intent intent) {
        String msgJson = dealMsgJson(intent.getData());
        if (!PwrValidateUtil.isBlank(msgJson)) {
            dealPush(activity, msgJson);
        }
        // The activity finishes even when no message was found, so it never stays open.
        activity.finish();
    }

    private static void dealPush(Context context, String msgJson) {
        Object service = ARouter.getInstance().build(RouterConstant.ROUTE_DEAL_PUSH).navigation(context);
        if (service instanceof PwrRouteService) {
            ((PwrRouteService) service).run(context, "", JSON.parseObject(msgJson), null);
        } else {
            PWRLogUtil.error(TAG, "没有处理推送的服务");
        }
    }
}
