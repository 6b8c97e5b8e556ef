/*
 * Plugin mode: compares the installed player version with the configured minimum. When the player
 * is too old it shows an upgrade dialog and reports fail/need_update at once. Otherwise it
 * launches an action qualified by the host package name and reports success. Unlike the app
 * runner, nothing restarts the launch after an upgrade, so the caller must start again.
 */
package com.selmelia.android.powersdk.pelbezo.runner;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.util.dialog.PwrUpgradeProgressDialog;
import com.selmelia.android.powersdk.component.ui.dialog.PwrConfirmUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrWarnUtil;
import com.selmelia.android.powersdk.component.util.PWRAppStartUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.pelbezo.PelbezoCallBack;
import com.selmelia.android.powersdk.pelbezo.model.PelbezoUpdateBean;

import pelbezo.common.VPUtils;

/**
 * @desc: 无线宝插件模式
 */
public class PelbezoPluginRunner implements PelbezoRunner {

    private PelbezoUpdateBean updateBean;

    public PelbezoPluginRunner(PelbezoUpdateBean updateBean) {
        this.updateBean = updateBean;
    }

    @Override
    public void start(final Activity activity, JSONObject json, String action, PelbezoCallBack callBack) {
        if (update(activity, updateBean)) {
            callBack.run("fail", "need_update");
            return;
        }
        // The action name includes the host package name; for package "com.x" it becomes
        // "android.intent.action.PELBEZO_POWERAPP.com.x".
        PWRAppStartUtil.start(activity, "android.intent.action.PELBEZO_POWERAPP." + PwrEnvConfigManager.getInstance().getAppPkgName(), action, json);
        callBack.run("success", "run_wxb_plugin");
    }

    /**
     * 插件升级接口，需要升级时返回true
     */
    private boolean update(final Activity activity, final PelbezoUpdateBean updateBean) {
        // Unset in config means 0, so no upgrade is requested unless the current version reads
        // below zero.
        Long minWxbVersion = updateBean.getWxbMinVersion();
        Long curWxbVersion;
        // If the version cannot be read or parsed, it counts as equal to the minimum, so no
        // upgrade is forced and the launch proceeds.
        try {
            curWxbVersion = Long.parseLong(VPUtils.getAppVersionCode(activity));
        } catch (Exception e) {
            e.printStackTrace();
            curWxbVersion = minWxbVersion;
        }
        // For example, minimum 300 with current 250 shows the dialog; with current 300 the launch
        // goes ahead.
        if (minWxbVersion > curWxbVersion) {
            PwrConfirmUtil.showConfirm(activity, "升级提醒", "当前版本过低，升级之后才能播放!", "升级", view -> {
                final String appUrl = updateBean.getApk();
                if (PwrValidateUtil.isBlank(appUrl)) {
                    PwrWarnUtil.showFail(activity, "升级地址不存在，请联系客服！");
                    return;
                }
                PwrUpgradeProgressDialog.show(activity, false, appUrl, "", (arg0, arg1, arg2) -> arg1.dismiss(), false);
            }, null, null);
            // Returns true as soon as the dialog is shown, whether or not the user goes on to
            // upgrade.
            return true;
        }
        return false;
    }

}
