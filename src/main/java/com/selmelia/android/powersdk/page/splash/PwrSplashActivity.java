/*
 * Drives app start-up in a fixed order. initView copies the router-injected launch parameters into
 * PwrEnvConfigManager and fills the brand texts. initData then either shows the agreement dialog
 * or goes straight to loadConfig, based on a saved flag. loadConfig fetches the login config,
 * falls back to the last cached one, and with neither shows a no-network view whose retry calls
 * loadConfig again. refreshTokenThenGoMain renews a logged-in session, and goMain opens the main
 * page and finishes this one whatever the refresh result was.
 */
package com.selmelia.android.powersdk.page.splash;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.constant.PwrRequestCodeInfo;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PWRBaseApiListener;
import com.selmelia.android.powersdk.base.interfaces.PWRUcApiListener;
import com.selmelia.android.powersdk.base.util.LoginedUserUtils;
import com.selmelia.android.powersdk.base.util.PwrRouteUtil;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.net.retrofit.PWRHttpExceptionHandle;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.page.BR;
import com.selmelia.android.powersdk.page.R;
import com.selmelia.android.powersdk.page.databinding.PwrAcSplashBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页：首次启动先同意用户协议和隐私政策，然后拉取配置，已登录时刷新token，最后进入首页。
 * 拉取配置失败时使用本地缓存的配置；没有缓存时显示无网络页，可重新加载
 */
@Route(path = RouterConstant.ROUTE_SPLASH)
public class PwrSplashActivity extends PWRBaseActivity<PwrAcSplashBinding, PwrSplashViewModel> {
    private static final String TAG = "PwrSplashActivity";
    //是否已同意用户协议
    public static final String KEY_PROTOCOL_AGREED = "pwr.protocolAgreed";

    /**
     * These fields are filled by ARouter's injection from the route extras named by these keys.
     * initView reads them, so injection must have happened before it runs.
     */
    @Autowired(name = PwrRequestCodeInfo.APP_NAME)
    String appName;
    @Autowired(name = PwrRequestCodeInfo.PROTOCOL_TEXT)
    String protocolText;
    @Autowired(name = PwrRequestCodeInfo.SLOGAN)
    String slogan;
    @Autowired(name = PwrRequestCodeInfo.LAYOUT_MODE)
    int layoutMode;
    @Autowired(name = PwrRequestCodeInfo.START_YEAR)
    String startYear;
    @Autowired(name = PwrRequestCodeInfo.COMPANY_NAME)
    String companyName;
    @Autowired(name = PwrRequestCodeInfo.BEI_AN)
    String beiAn;
    /**
     * Stored in PwrEnvConfigManager, where PWRSettingsViewModel later reads it to decide whether
     * message settings show.
     */
    @Autowired(name = PwrRequestCodeInfo.INCLUDE_MSG_MODULE)
    boolean includeMsgModule;
    /**
     * Stored in the env config, then appended to the config-failure toast in loadConfig.
     */
    @Autowired(name = PwrRequestCodeInfo.CONNECT_TIME_OUT_SUFFIX)
    String connectTimeoutSuffix;

    /**
     * Kept in a field so onDestroy can dismiss it if the activity goes away while the dialog is
     * showing.
     */
    private Dialog protocolDialog;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_splash;
    }

    @Override
    protected int initVariableId() {
        return BR.splashViewModel;
    }

    @Override
    protected ViewGroup initErrorViewContainer() {
        // Hands splashRoot to the base activity as the container for the error view that
        // loadConfig shows through getErrorView.
        return binding.splashRoot;
    }

    @Override
    public void initView() {
        // Values are written to the manager first and then read back from it for display. What
        // shows is therefore the manager's stored value, not the raw extra.
        PwrEnvConfigManager envConfig = PwrEnvConfigManager.getInstance();
        envConfig.setAppName(appName);
        envConfig.setAppStartYear(startYear);
        envConfig.setCompanyName(companyName);
        envConfig.setBeiAnNum(beiAn);
        envConfig.setIncludeMsgModule(includeMsgModule);
        envConfig.setConnectTimeoutSuffix(connectTimeoutSuffix);

        binding.tvAppName.setText(envConfig.getAppName());
        binding.tvSlogan.setText(slogan);
        // The version text is "V" plus the manager's app version; for example, version 1.2.0 shows
        // as "V1.2.0".
        binding.tvVersion.setText("V" + envConfig.getAppVer());
        binding.tvCopyright.setText("©" + envConfig.getAppStartYear() + " " + envConfig.getCompanyName()
                + (PwrValidateUtil.isBlank(envConfig.getBeiAnNum()) ? "" : "\n" + envConfig.getBeiAnNum()));
    }

    @Override
    public void initData() {
        // The flag defaults to false, so a fresh install sees the dialog before this page makes
        // any request.
        if (getPreferenceModel().getBoolean(KEY_PROTOCOL_AGREED, false)) {
            loadConfig();
        } else {
            showProtocolDialog();
        }
    }

    /**
     * 用户协议和隐私政策：同意后继续，不同意退出
     */
    private void showProtocolDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.pwr_protocol_dialog, null);
        ((TextView) view.findViewById(R.id.tv_protocol_content)).setText(protocolText);
        // Read once when the dialog is built. If the config is null or lacks a URL, the matching
        // link click does nothing.
        PwrLoginConfig localConfig = viewModel.getLoginConfig();
        view.findViewById(R.id.tv_protocol).setOnClickListener(v -> {
            if (localConfig != null && !PwrValidateUtil.isBlank(localConfig.getProtocolUrl())) {
                PwrRouteUtil.jumpWebView(localConfig.getProtocolUrl());
            }
        });
        view.findViewById(R.id.tv_privacy).setOnClickListener(v -> {
            if (localConfig != null && localConfig.getPrivacy() != null && !PwrValidateUtil.isBlank(localConfig.getPrivacy().getUrl())) {
                PwrRouteUtil.jumpWebView(localConfig.getPrivacy().getUrl());
            }
        });
        protocolDialog = new Dialog(this);
        protocolDialog.setContentView(view);
        // Not cancelable, so neither the back key nor an outside tap can skip the choice. Only the
        // two buttons close the dialog.
        protocolDialog.setCancelable(false);
        view.findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            protocolDialog.dismiss();
            finish();
        });
        view.findViewById(R.id.btn_agree).setOnClickListener(v -> {
            protocolDialog.dismiss();
            // The flag is saved before loading, so later launches skip the dialog even if this
            // load fails.
            getPreferenceModel().putBoolean(KEY_PROTOCOL_AGREED, true);
            loadConfig();
        });
        protocolDialog.show();
    }

    private void loadConfig() {
        // Clears an earlier no-network view when this call runs as its retry.
        if (getErrorView() != null) {
            getErrorView().dismiss();
        }
        viewModel.getConfig(new PWRBaseApiListener<PwrLoginConfig>() {
            @Override
            public void onSuccess(PwrLoginConfig config) {
                viewModel.setLoginConfig(config);
                refreshTokenThenGoMain();
            }

            @Override
            public void onFail(String error) {
                PWRLogUtil.error(TAG, "获取配置失败：" + error, true);
                // The message is the server error, or a default when the error is blank, followed
                // by the timeout suffix stored in initView.
                showToastShort((PwrValidateUtil.isBlank(error) ? "获取配置失败" : error)
                        + PwrEnvConfigManager.getInstance().getConnectTimeoutSuffix());
                PwrLoginConfig localConfig = viewModel.getLocalConfig();
                if (localConfig != null) {
                    // 使用上次缓存的配置
                    PwrEnvConfigManager.getInstance().setLoginConfig(localConfig);
                    viewModel.setLoginConfig(localConfig);
                    refreshTokenThenGoMain();
                } else {
                    // The retry re-enters loadConfig, which dismisses this view first. The user
                    // can retry any number of times.
                    getErrorView().showNoNet().setListener(() -> loadConfig());
                }
            }
        });
    }

    /**
     * 已登录时先刷新token，无论刷新结果如何都进入首页
     */
    private void refreshTokenThenGoMain() {
        PwrLoginedUser user = LoginedUserUtils.getLoginedUser(this);
        // A missing or logged-out user skips the refresh entirely and goes straight to the main
        // page.
        if (user == null || !user.isLogin()) {
            goMain();
            return;
        }
        Map<String, Object> loginParam = new HashMap<>();
        loginParam.put("isLanding", 1);
        Map<String, Object> headers = new HashMap<>();
        // The refresh is authorized with the stored refresh cookie, sent under the Authorization
        // header key, not with the access token.
        headers.put(PwrRequestCodeInfo.AUTHORIZATION, user.getRefreshCookie());
        viewModel.refreshToken(new PWRUcApiListener<PwrLoginedUser>() {
            @Override
            public void onSuccess(PwrLoginedUser loginedUser) {
                // Only a successful refresh replaces the stored user. On failure the old session
                // is kept and the main page opens anyway.
                setLoginedUser(loginedUser);
                goMain();
            }

            @Override
            public void onFail(String error) {
                PWRLogUtil.error(TAG, "刷新token失败：" + error, true);
                goMain();
            }

            @Override
            public void onError(PWRHttpExceptionHandle.ResponseException e) {
                PWRLogUtil.error(TAG, "刷新token失败：" + e.message, true);
                goMain();
            }
        }, loginParam, headers);
    }

    private void goMain() {
        // finish() after navigating removes the splash from the back stack, so pressing back on
        // the main page does not return here.
        ARouter.getInstance().build(RouterConstant.ROUTE_BASE_MAIN).navigation(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity when it is
        // destroyed while the dialog shows.
        if (protocolDialog != null && protocolDialog.isShowing()) {
            protocolDialog.dismiss();
        }
        super.onDestroy();
    }
}
