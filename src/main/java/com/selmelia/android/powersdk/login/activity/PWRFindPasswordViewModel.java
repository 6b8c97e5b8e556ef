package com.selmelia.android.powersdk.login.activity;

import android.app.Application;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;
import com.selmelia.android.powersdk.base.bean.PwrForgot;
import com.selmelia.android.powersdk.base.bean.PwrImgVerifyCode;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.interfaces.PWRUcApiListener;
import com.selmelia.android.powersdk.page.splash.PwrSplashModel;

import java.util.Map;

/**
 * 找回密码viewmodel：可用的找回方式取自本地登录配置的forgot
 */
public class PWRFindPasswordViewModel extends PWRBaseViewModel {

    private final PwrForgot forgot;

    public PWRFindPasswordViewModel(@NonNull Application application) {
        super(application);
        PwrLoginConfig config = PwrSplashModel.getLocalConfig();
        forgot = config != null ? config.getForgot() : null;
    }

    public boolean hasEmail() {
        return forgot != null && forgot.isEmail();
    }

    public boolean hasSms() {
        return forgot != null && forgot.isSms();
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
