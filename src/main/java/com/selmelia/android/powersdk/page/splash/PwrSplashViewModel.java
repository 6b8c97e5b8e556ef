/*
 * Holds the splash screen's login config and launches the splash route. The constructor seeds
 * loginConfig from the region-keyed cache, so a screen can use stored settings before the network
 * request made by getConfig finishes. That request fetches and caches a fresh copy through
 * PwrSplashModel but does not update the field; callers do that with setLoginConfig. The static
 * goSplashPage sets global device and web view settings, stores any push payload from the
 * launching intent in preferences, then routes to /page/splash and finishes the caller once the
 * route arrives.
 */
package com.selmelia.android.powersdk.page.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.bean.PwrSplashParams;
import com.selmelia.android.powersdk.base.constant.PwrAppConstant;
import com.selmelia.android.powersdk.base.interfaces.PWRBaseApiListener;
import com.selmelia.android.powersdk.base.interfaces.PWRUcApiListener;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.PWRUiUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.component.util.sharepreference.PwrPreferenceModel;

import java.util.Map;

/**
 * desc   : 启动页viewmodel
 */
public class PwrSplashViewModel extends PWRBaseViewModel {

    private static final String TAG = "PwrSplashViewModel";

    /**
     * Null when no config was cached for the selected region at construction time.
     */
    private PwrLoginConfig loginConfig;
    private PwrSplashModel splashModel = new PwrSplashModel();

    public PwrSplashViewModel(Application application) {
        super(application);
        // Read once here; later getConfig results reach this field only through setLoginConfig.
        this.loginConfig = getLocalConfig();
    }


    public void getConfig(PWRBaseApiListener<PwrLoginConfig> listener) {
        splashModel.getConfig(listener);
    }

    public PwrLoginConfig getLocalConfig() {
        return PwrSplashModel.getLocalConfig();
    }

    public PwrLoginConfig getLoginConfig() {
        return loginConfig;
    }

    public void setLoginConfig(PwrLoginConfig loginConfig) {
        this.loginConfig = loginConfig;
    }

    /**
     * 刷新token
     *
     * @param listener
     * @param loginParam
     * @param headers
     */
    public void refreshToken(PWRUcApiListener<PwrLoginedUser> listener, Map<String, Object> loginParam, Map<String, Object> headers) {
        splashModel.refreshToken(listener, loginParam, headers);
    }

    /**
     * 进入启动页
     *
     * @param activity
     */
    public static void goSplashPage(Activity activity, Intent intent, PwrSplashParams params) {
        String appName = params.getAppName();
        String protocolText = params.getProtocolText();
        String slogan = params.getSlogan();
        int layoutMode = params.getLayoutMode();
        String startYear = params.getAppStartYear();
        String companyName = params.getCompanyName();
        boolean includeMsgModule = params.isIncludeMsgModule();
        String connectTimeoutSuffix = params.getConnectTimeoutSuffix();
        String wxShareAppId = params.getWxShareAppId();
        String beiAn = params.getBeiAn();

        // Pad detection must run before the user agent is built, because the agent ends with pad
        // or phone depending on this flag.
        PwrAppConstant.isPad = PWRUiUtil.isPad();

        PwrEnvConfigManager.getInstance().setWxShareAppId(wxShareAppId);
        // Joins the app id, both versions, the SDK level, the device model and a fixed marker; on
        // SDK 30 on a phone it ends with -device_30_, the model and _power_phone.
        PwrEnvConfigManager.getInstance().setWebViewUserAgent("Android " + PwrEnvConfigManager.getInstance().getAppId() + "_"
                + PwrEnvConfigManager.getInstance().getAppVer() + "_" + PwrEnvConfigManager.getInstance().getInnerVer()
                + "-device_" + Build.VERSION.SDK_INT + "_" + Build.MODEL
                + "_" + "power"
                + "_" + (PwrAppConstant.isPad ? "pad" : "phone")
        );
        //   存储消息的json
        PwrPreferenceModel preferenceModel = PwrPreferenceModel.instance(PWRContextUtil.getApplication());
        // The stored payload is cleared first, even when activity is null, so a push from an
        // earlier launch is not left behind.
        String pushJson = "";
        if (preferenceModel != null) {
            preferenceModel.putString("pushJson", pushJson);
        }

        if (activity == null) {
            return;
        }
        if (intent != null) {
            pushJson = intent.getStringExtra("push");
        }
        PWRLogUtil.debug(TAG, "pushJson：" + pushJson, true);
        // Only a non-blank push extra replaces the cleared value.
        if (!PwrValidateUtil.isBlank(pushJson) && preferenceModel != null) {
            preferenceModel.putString("pushJson", pushJson);
        } else if (PwrValidateUtil.isBlank(pushJson)) {
            PWRLogUtil.debug(TAG, "pushJson为空");
        }
        // wxShareAppId goes only to PwrEnvConfigManager and is not put on the route; a transition
        // of 0, 0 launches the splash page without animations.
        ARouter.getInstance().build("/page/splash")
                .withString("appName", appName)
                .withString("protocolText", protocolText)
                .withString("slogan", slogan)
                .withInt("layoutMode", layoutMode)
                .withString("startYear", startYear)
                .withString("companyName", companyName)
                .withString("beiAn", beiAn)
                .withBoolean("includeMsgModule", includeMsgModule)
                .withString("connectTimeoutSuffix", connectTimeoutSuffix)
                .withTransition(0, 0)
                .navigation(activity, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        // Finishing only on arrival keeps the caller open until the route
                        // resolves; if navigation never arrives, the calling activity stays on
                        // screen.
                        activity.finish();
                    }
                });
    }
}
