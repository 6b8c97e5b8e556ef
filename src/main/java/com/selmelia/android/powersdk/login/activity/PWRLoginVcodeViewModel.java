/*
 * Serves the verification-code screen: it sends and checks SMS, email and image codes, logs in by
 * code, changes the bound phone or email, and turns a given authorization into a logged-in user
 * through getFormalToke. Each method builds its parameters and passes the API call to
 * PwrLoginModel.request with the expected result class. Results therefore reach the listener on
 * the main thread, and an empty data field is reported through onFail. Methods that need
 * authorization but take no such argument read it from the currently saved user through
 * PwrLoginModel.getAuthorization.
 */
package com.selmelia.android.powersdk.login.activity;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;
import com.selmelia.android.powersdk.base.bean.PwrImgVerifyCode;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.interfaces.PWRBaseApiListener;
import com.selmelia.android.powersdk.base.interfaces.PWRUcApiListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码输入页面viewmodel
 */
public class PWRLoginVcodeViewModel extends PWRBaseViewModel {

    public PWRLoginVcodeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Shared by changePhone and changeEmail, which send the same three keys. For a phone change,
     * newAccount and oldAccount hold phone numbers; for an email change, they hold email
     * addresses.
     */
    private static Map<String, Object> changeParams(String code, String newAccount, String oldAccount) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("newAccount", newAccount);
        params.put("oldAccount", oldAccount);
        return params;
    }

    /**
     * Uses the saved user's mobile cookie as authorization, so without a saved user the request
     * carries an empty string instead.
     */
    public void changePhone(String code, String newPhone, String oldPhone, PWRBaseApiListener<String> listener) {
        PwrLoginModel.request(PwrLoginModel.getApi().changePhone(PwrLoginModel.getAuthorization(),
                changeParams(code, newPhone, oldPhone)), String.class, listener);
    }

    public void changeEmail(String code, String newEmail, String oldEmail, PWRBaseApiListener<String> listener) {
        PwrLoginModel.request(PwrLoginModel.getApi().changeEmail(PwrLoginModel.getAuthorization(),
                changeParams(code, newEmail, oldEmail)), String.class, listener);
    }

    /**
     * Unlike the change methods, the authorization here is passed in by the caller instead of read
     * from the saved user.
     */
    public void sendVerificationCode(String authorization, PWRUcApiListener<String> listener) {
        PwrLoginModel.request(PwrLoginModel.getApi().sendVerificationCode(authorization), String.class, listener);
    }

    /**
     * @param code 图形验证码，滑块为横坐标，文字为输入的字符
     */
    public void sendCodeSetPhone(String phone, Object code, PWRBaseApiListener<String> listener) {
        // code is stored in the map as-is, whatever its runtime type, so the server receives a
        // number or a string depending on the caller.
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNumber", phone);
        params.put("code", code);
        PwrLoginModel.request(PwrLoginModel.getApi().sendCodeSetPhone(PwrLoginModel.getAuthorization(), params),
                String.class, listener);
    }

    public void sendEmailCode(String email, PWRBaseApiListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("sendTo", email);
        PwrLoginModel.request(PwrLoginModel.getApi().sendEmailCode(PwrLoginModel.getAuthorization(), params),
                String.class, listener);
    }

    public void getVcode(PWRUcApiListener<String> listener, Map<String, Object> params) {
        PwrLoginModel.request(PwrLoginModel.getApi().getVcode(params), String.class, listener);
    }

    public void getEmailVcode(PWRUcApiListener<String> listener, JSONObject params) {
        PwrLoginModel.request(PwrLoginModel.getApi().getEmailVcode(params), String.class, listener);
    }

    public void getImgVerifyCode(PWRUcApiListener<PwrImgVerifyCode> listener, Map<String, Object> params) {
        PwrLoginModel.request(PwrLoginModel.getApi().getImgVerifyCode(params), PwrImgVerifyCode.class, listener);
    }

    public void vcodeLogin(PWRUcApiListener<PwrLoginedUser> listener, Map<String, Object> params) {
        PwrLoginModel.request(PwrLoginModel.getApi().vcodeLogin(params), PwrLoginedUser.class, listener);
    }

    /**
     * 校验成功返回重置密码用的uuid
     */
    public void checkVerificationCode(PWRUcApiListener<String> listener, JSONObject params) {
        PwrLoginModel.request(PwrLoginModel.getApi().checkVerificationCode(params), String.class, listener);
    }

    /**
     * 返回true表示还需重置密码
     */
    public void firstLoginCheckPhoneCode(String authorization, JSONObject params, PWRUcApiListener<Boolean> listener) {
        // A false result still reaches onSuccess; only a null data field goes to onFail.
        PwrLoginModel.request(PwrLoginModel.getApi().firstLoginCheckPhoneCode(authorization, params), Boolean.class, listener);
    }

    public void getFormalToke(Context context, String authorization, Map<String, Object> params,
                              PWRUcApiListener<PwrLoginedUser> listener) {
        // Authorized with the caller's authorization rather than the saved user's cookie.
        PwrLoginModel.request(PwrLoginModel.getApi().getFormalToke(authorization, params), PwrLoginedUser.class, listener);
    }
}
