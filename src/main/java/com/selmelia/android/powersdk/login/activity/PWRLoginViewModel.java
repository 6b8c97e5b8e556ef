/*
 * Backs the login screen: it holds the login config and turns its loginMode text into a set of
 * enabled login methods. It also exposes the config's forgot-password, protocol and privacy
 * entries with null-safe fallbacks, and forwards login, code and third-party login calls to
 * PwrLoginModel.request. The constructor loads the cached config and parses it once.
 */
package com.selmelia.android.powersdk.login.activity;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;
import com.selmelia.android.powersdk.base.bean.PwrForgot;
import com.selmelia.android.powersdk.base.bean.PwrImgVerifyCode;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.enums.PwrLoginModelEnum;
import com.selmelia.android.powersdk.base.interfaces.PWRUcApiListener;
import com.selmelia.android.powersdk.page.splash.PwrSplashModel;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 登录页面viewmodel：登录配置、可用的登录方式和登录接口
 */
public class PWRLoginViewModel extends PWRBaseViewModel {

    /**
     * May be null when no config is cached; getForgot, getProtocolUrl and getPrivacyUrl check for
     * that.
     */
    private PwrLoginConfig loginConfig;

    /**
     * 配置中loginMode开启的登录方式，每个数字对应一个PwrLoginModelEnum
     */
    private final Set<Integer> loginModes = new HashSet<>();

    public PWRLoginViewModel(@NonNull Application application) {
        super(application);
        loginConfig = getLocalLoginConfig();
        setLoginMode();
    }

    public PwrLoginConfig getLoginConfig() {
        return loginConfig;
    }

    /**
     * Only replaces the config; loginModes is not re-parsed here, so call setLoginMode afterwards
     * or the has* checks keep reflecting the old config.
     */
    public void setLoginConfig(PwrLoginConfig loginConfig) {
        this.loginConfig = loginConfig;
    }

    /**
     * 本地缓存的登录配置
     */
    public PwrLoginConfig getLocalLoginConfig() {
        return PwrSplashModel.getLocalConfig();
    }

    /**
     * 解析配置中的登录方式，如"1,2,5"
     */
    public void setLoginMode() {
        // Cleared first so a re-parse never keeps modes from a previous config. A null config or
        // mode leaves the set empty and every has* check false.
        loginModes.clear();
        String mode = loginConfig != null ? loginConfig.getLoginMode() : null;
        if (mode == null) {
            return;
        }
        // Each digit character counts as its own mode, and all other characters are skipped:
        // "1,2,5" yields {1, 2, 5}.
        for (char c : mode.toCharArray()) {
            if (Character.isDigit(c)) {
                // c - '0' turns the digit character into its int value, e.g. '5' - '0' = 5.
                loginModes.add(c - '0');
            }
        }
    }

    /**
     * Each has* method below tests one single enum value, so a combined mode such as AcPhIdEmLogin
     * is its own entry and does not make hasAc, hasPhone or hasEmail true.
     */
    private boolean hasMode(PwrLoginModelEnum mode) {
        return loginModes.contains(mode.getValue());
    }

    public boolean hasPhone() {
        return hasMode(PwrLoginModelEnum.PhoneLogin);
    }

    public boolean hasAc() {
        return hasMode(PwrLoginModelEnum.AccountLogin);
    }

    public boolean hasId() {
        return hasMode(PwrLoginModelEnum.IdCardLogin);
    }

    public boolean hasEmail() {
        return hasMode(PwrLoginModelEnum.EmailLogin);
    }

    public boolean hasAcPhIdEm() {
        return hasMode(PwrLoginModelEnum.AcPhIdEmLogin);
    }

    public boolean hasAcPhEm() {
        return hasMode(PwrLoginModelEnum.AcPhEmLogin);
    }

    public boolean hasAcPhId() {
        return hasMode(PwrLoginModelEnum.AcPhIdLogin);
    }

    public boolean hasVcode() {
        return hasMode(PwrLoginModelEnum.VCodeLogin);
    }

    public PwrForgot getForgot() {
        return loginConfig != null ? loginConfig.getForgot() : null;
    }

    /**
     * Returns an empty string without a config; with a config, it returns whatever getProtocolUrl
     * holds, which may itself be null.
     */
    public String getProtocolUrl() {
        return loginConfig != null ? loginConfig.getProtocolUrl() : "";
    }

    /**
     * Both the config and its privacy object are null-checked, so this returns an empty string
     * when either is missing.
     */
    public String getPrivacyUrl() {
        return loginConfig != null && loginConfig.getPrivacy() != null ? loginConfig.getPrivacy().getUrl() : "";
    }

    public void getImgVerifyCode(PWRUcApiListener<PwrImgVerifyCode> listener, Map<String, Object> params) {
        PwrLoginModel.request(PwrLoginModel.getApi().getImgVerifyCode(params), PwrImgVerifyCode.class, listener);
    }

    public void getVcode(PWRUcApiListener<String> listener, Map<String, Object> params) {
        PwrLoginModel.request(PwrLoginModel.getApi().getVcode(params), String.class, listener);
    }

    /**
     * The result is the user returned by the server; this method does not save it.
     */
    public void login(Context context, PWRUcApiListener<PwrLoginedUser> listener, Map<String, Object> params) {
        PwrLoginModel.request(PwrLoginModel.getApi().login(params), PwrLoginedUser.class, listener);
    }

    public void sendVerificationCode(String authorization, PWRUcApiListener<String> listener) {
        PwrLoginModel.request(PwrLoginModel.getApi().sendVerificationCode(authorization), String.class, listener);
    }

    public void thirdLogin(Context context, Map<String, Object> params, PWRUcApiListener<PwrLoginedUser> listener) {
        PwrLoginModel.request(PwrLoginModel.getApi().thirdLogin(params), PwrLoginedUser.class, listener);
    }
}
