/*
 * Holds the network steps behind the phone page: it fetches the image verification challenge and,
 * once that challenge is solved, asks the server to text a code to the typed number. There are two
 * send paths. sendCodeByModifyPwd serves the identity check before a password change and calls
 * getVcode without the login authorization. sendCodeSetPhone binds or changes the account phone
 * and sends the current authorization. Both open the shared verification-code page on success and
 * toast the server error on failure.
 */
package com.selmelia.android.powersdk.page.setPhone;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;
import com.selmelia.android.powersdk.base.bean.PwrImgVerifyCode;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.enums.GetVcodeEnums;
import com.selmelia.android.powersdk.base.enums.PwrSendVcodeModelEnum;
import com.selmelia.android.powersdk.base.interfaces.PWRBaseApiListener;
import com.selmelia.android.powersdk.base.interfaces.PWRUcApiListener;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.login.activity.PwrLoginModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号页面：图形验证通过后发送短信验证码，再到验证码页面。
 * 身份验证(修改密码)时验证码发到输入的手机，校验后设置新密码；其他情况为绑定/更换手机
 */
public class PWRSetPhoneVM extends PWRBaseViewModel {
    private int type;

    public PWRSetPhoneVM(@NonNull Application application) {
        super(application);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The listener is passed straight through to the request, so the caller handles both the
     * challenge data and any failure.
     */
    public void getImgVerifyCode(PWRUcApiListener<PwrImgVerifyCode> listener, Map<String, Object> params) {
        PwrLoginModel.request(PwrLoginModel.getApi().getImgVerifyCode(params), PwrImgVerifyCode.class, listener);
    }

    /**
     * 修改密码前的身份验证：向手机发送验证码
     *
     * @param code 图形验证码，滑块为横坐标，文字为输入的字符
     */
    public void sendCodeByModifyPwd(Context context, String phone, Object code) {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNumber", phone);
        // isChecked is sent as a fixed 3 for this path. The sendCodeSetPhone request sends neither
        // this nor a type field.
        params.put("isChecked", 3);
        // The request body takes the enum's getType(), while the navigation extra below takes
        // getValue(). These are two different accessors of the same constant.
        params.put("type", GetVcodeEnums.SETTING_NEW_PAS.getType());
        // The solved challenge is passed as an Object, so both the slider x offset and the typed
        // characters fit under the same key.
        params.put("code", code);
        PwrLoginModel.request(PwrLoginModel.getApi().getVcode(params), String.class, new PWRBaseApiListener<String>() {
            @Override
            public void onSuccess(String object) {
                // navigation(context) starts the code page from the caller's context. Only
                // account, channel and purpose are sent, with no isLogin or oldAccount extra,
                // unlike sendCodeSetPhone.
                ARouter.getInstance().build(RouterConstant.ROUTE_LOGIN_VCODE)
                        .withString("account", phone)
                        .withInt("toType", PwrSendVcodeModelEnum.Phone.getValue())
                        .withInt("type", GetVcodeEnums.SETTING_NEW_PAS.getValue())
                        .navigation(context);
            }

            @Override
            public void onFail(String error) {
                // The view model holds no activity reference, so the Application context is used
                // for the toast.
                PWRToastUtil.showToastShort(getApplication(), error);
            }
        });
    }

    /**
     * 绑定/更换手机：向新手机发送验证码，验证码页面校验后更换
     */
    public void sendCodeSetPhone(String phone, String prePhone, Object code) {
        // This endpoint is authorized with the current login token. Only the number and the solved
        // challenge go in the body.
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNumber", phone);
        params.put("code", code);
        PwrLoginModel.request(PwrLoginModel.getApi().sendCodeSetPhone(PwrLoginModel.getAuthorization(), params), String.class,
                new PWRBaseApiListener<String>() {
                    @Override
                    public void onSuccess(String object) {
                        // navigation() is called without a context here, so ARouter starts the
                        // code page from its own context rather than from the calling activity.
                        ARouter.getInstance().build(RouterConstant.ROUTE_LOGIN_VCODE)
                                .withString("account", phone)
                                // 未绑定过手机时没有原手机号
                                .withString("oldAccount", prePhone == null ? "" : prePhone)
                                .withBoolean("isLogin", true)
                                .withInt("toType", PwrSendVcodeModelEnum.Phone.getValue())
                                .withInt("type", GetVcodeEnums.SETTING_PHONE.getValue())
                                .navigation();
                    }

                    @Override
                    public void onFail(String error) {
                        PWRToastUtil.showToastShort(getApplication(), error);
                    }
                });
    }
}
