/*
 * Decides which password-recovery channels the login config allows, and forwards the recovery
 * network calls. The constructor reads the cached login config once into loginMode, and hasEmail
 * and hasSms test that text. The three request methods hand an API call to PwrLoginModel.request,
 * which converts the response data and delivers it to the listener.
 */
package com.selmelia.android.powersdk.login.activity;

import android.app.Application;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;
import com.selmelia.android.powersdk.base.bean.PwrImgVerifyCode;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.enums.PwrLoginModelEnum;
import com.selmelia.android.powersdk.base.interfaces.PWRUcApiListener;
import com.selmelia.android.powersdk.page.splash.PwrSplashModel;

import java.util.Map;

/**
 * 找回密码viewmodel：能用手机号(或验证码)登录的可按短信找回，能用邮箱登录的可按邮件找回
 */
public class PWRFindPasswordViewModel extends PWRBaseViewModel {

    /**
     * Never null: it falls back to an empty string when there is no cached config or the config
     * has no mode, so hasMode then simply returns false.
     */
    private final String loginMode;

    public PWRFindPasswordViewModel(@NonNull Application application) {
        super(application);
        PwrLoginConfig config = PwrSplashModel.getLocalConfig();
        loginMode = config != null && config.getLoginMode() != null ? config.getLoginMode() : "";
    }

    /**
     * A plain substring test on the mode text: with loginMode "1,3", any mode whose value is 3
     * matches. It returns true on the first match, and an empty varargs list returns false.
     */
    private boolean hasMode(PwrLoginModelEnum... modes) {
        for (PwrLoginModelEnum mode : modes) {
            if (loginMode.contains(String.valueOf(mode.getValue()))) {
                return true;
            }
        }
        return false;
    }

    public boolean hasEmail() {
        return hasMode(PwrLoginModelEnum.EmailLogin, PwrLoginModelEnum.AcPhIdEmLogin, PwrLoginModelEnum.AcPhEmLogin);
    }

    public boolean hasSms() {
        return hasMode(PwrLoginModelEnum.PhoneLogin, PwrLoginModelEnum.VCodeLogin, PwrLoginModelEnum.AcPhIdEmLogin,
                PwrLoginModelEnum.AcPhEmLogin, PwrLoginModelEnum.AcPhIdLogin);
    }

    public void getEmailVcode(PWRUcApiListener<String> listener, JSONObject params) {
        PwrLoginModel.request(PwrLoginModel.getApi().getEmailVcode(params), String.class, listener);
    }

    public void getImgVerifyCode(PWRUcApiListener<PwrImgVerifyCode> listener, Map<String, Object> params) {
        PwrLoginModel.request(PwrLoginModel.getApi().getImgVerifyCode(params), PwrImgVerifyCode.class, listener);
    }

    public void getVcode(PWRUcApiListener<String> listener, Map<String, Object> params) {
        PwrLoginModel.request(PwrLoginModel.getApi().getVcode(params), String.class, listener);
    }
}
