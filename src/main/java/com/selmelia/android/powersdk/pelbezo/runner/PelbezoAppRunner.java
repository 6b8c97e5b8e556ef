/*
 * App mode: launches the separately installed player package, first installing or upgrading it
 * when it is missing or below the minimum version. start records the activity and callback for
 * error(), then either launches directly or calls install. Install shows a confirm dialog whose OK
 * registers a package-added receiver before opening the download dialog. When the player package
 * is added, the receiver posts a fresh start call, which re-checks the version and then launches.
 * The receiver is static, so only one install listener exists across all instances.
 */
package com.selmelia.android.powersdk.pelbezo.runner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.util.dialog.PwrUpgradeProgressDialog;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrConfirmUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrWarnUtil;
import com.selmelia.android.powersdk.component.util.PWRAppStartUtil;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.pelbezo.PelbezoCallBack;
import com.selmelia.android.powersdk.pelbezo.PelbezoUtil;
import com.selmelia.android.powersdk.pelbezo.model.PelbezoUpdateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 无线宝App模式
 */
public class PelbezoAppRunner implements PelbezoRunner {

    private PelbezoUpdateBean updateBean;

    private Activity activity;

    private PelbezoCallBack callBack;

    public PelbezoAppRunner(PelbezoUpdateBean updateBean) {
        this.updateBean = updateBean;
    }

    @Override
    public void start(final Activity activity, final JSONObject json, final String action, final PelbezoCallBack callBack) {
        // Stored before the null check because error() reads both fields.
        this.activity = activity;
        this.callBack = callBack;
        if (json == null) {
            error("启动不能参数为空！");
            return;
        }

        boolean isInstall = PelbezoUtil.hasInstall(activity);
        // Log text is built up along the path and written only after a successful launch.
        String msg = "PelbezoAppRunner.info" + "PelbezoAppRunner.start_1" + "\n";
        if (updateBean != null) {
            // An unset minimum becomes "0", which canWrf parses as a real minimum of 0 rather than
            // treating it as blank.
            boolean pgTest = PelbezoUtil.canWrf(updateBean.getWxbMinVersion() + "");
            msg += "PelbezoAppRunner.start_2" + "\n";
            // Either a missing package or a version below the minimum sends the user to install;
            // isInstall only changes the dialog wording.
            if (!isInstall || !pgTest) {
                final String appUrl = updateBean.getWxbApk();
                if (PwrValidateUtil.isBlank(appUrl)) {
                    error("播放器下载地址为空，导致下载失败，请联系客服！");
                    return;
                }
                // The retry calls start again, so the install and version checks repeat; if the
                // player is still too old the dialog appears again.
                install(activity, appUrl, isInstall, () ->
                        PWRContextUtil.post(() -> start(activity, json, action, callBack)));
                return;
            }
        }
        List<Integer> intentFlags = new ArrayList<>();
        // Both flags are packed into one list entry, so the new task replaces any existing task of
        // the player.
        intentFlags.add(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PWRAppStartUtil.start(activity, "android.intent.action.PELBEZO", action, json, intentFlags);
        msg += "PelbezoAppRunner.start_3" + "\n";
        // Success is reported as soon as the launch call returns, without waiting for the player
        // to confirm it started.
        callBack.run("success", "run_wxb_app");
        PWRLogUtil.info("wxb", msg + "PelbezoAppRunner.start_4" + "\n");
    }

    public void install(final Activity activity, final String apkUrl, boolean isInstall, final Runnable callBack) {
        String msg = "您还没有安装学习工具客户端!";
        String okMsg = "安装";
        if (isInstall) {
            msg = "播放器版本过低，需要升级后重新点击播放!";
            okMsg = "升级";
        }
        // Cancelling reports fail through error(); confirming starts the download but does not
        // call the runner callback until the package is added.
        PwrConfirmUtil.showConfirm(activity, "学习工具(无限宝)安装", msg, okMsg, view -> {
            if (PwrValidateUtil.isBlank(apkUrl)) {
                return;
            }
            // Registered before the download dialog so the package-added broadcast cannot arrive
            // before anyone is listening.
            wxbInstallListener(activity, callBack);
            PwrUpgradeProgressDialog.show(activity, false, apkUrl, "", (arg0, arg1, arg2) -> arg1.dismiss(), false);
        }, null, v -> {
            error("取消安装，启动失败");
        });
    }

    /**
     * Shared by all runner instances; registering a new listener unregisters the previous one and
     * drops its pending retry.
     */
    private static BroadcastReceiver mReceiver;

    /**
     * 监听无线宝安装情况
     */
    private synchronized void wxbInstallListener(final Activity activity, final Runnable callBack) {
        if (mReceiver != null) {
            PWRContextUtil.getApplication().unregisterReceiver(mReceiver);
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // For package broadcasts the data URI is "package:<name>", so the scheme-specific
                // part is the package name.
                if (!"pelbezo.imeeting".equals(intent.getData().getSchemeSpecificPart())) {
                    return;
                }
                if (callBack != null) {
                    String action = intent.getAction();
                    String packageName = intent.getData().getSchemeSpecificPart();
                    if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                        if (packageName.equals("pelbezo.imeeting")) {
                            callBack.run();
                        }
                    }
                }
                // The receiver removes itself after the player's package-added broadcast. Other
                // packages are ignored.
                context.unregisterReceiver(mReceiver);
                // Cleared so the next registration does not try to unregister a receiver that is
                // already removed.
                mReceiver = null;
            }
        };
        IntentFilter filter = new IntentFilter();
        // Package broadcasts carry a "package:" data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        activity.getApplicationContext().registerReceiver(mReceiver, filter);
    }

    /**
     * The callback always gets the generic "error"; the detailed text is only shown to the user.
     */
    private void error(String error) {
        callBack.run("fail", "error");
        if (!PwrValidateUtil.isBlank(error)) {
            PwrWarnUtil.showFail(activity, error);
        }
    }

}
