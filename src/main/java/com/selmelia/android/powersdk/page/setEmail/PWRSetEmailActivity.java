/*
 * Sends a verification code to a newly typed email address and, once the server accepts the
 * request, opens the shared verification-code page, which completes the change. initView registers
 * this activity as the PwrInput listener, so each edit calls inputChanged, which enables the
 * confirm button while the input is non-empty. A click runs sendCode, which checks the address
 * format locally before any request is made. No state is kept apart from the input view reference.
 */
package com.selmelia.android.powersdk.page.setEmail;

import android.os.Bundle;
import android.util.Patterns;

import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.enums.GetVcodeEnums;
import com.selmelia.android.powersdk.base.enums.PwrSendVcodeModelEnum;
import com.selmelia.android.powersdk.base.interfaces.PWRBaseApiListener;
import com.selmelia.android.powersdk.component.interfaces.PWRInputChangeEvent;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrWarnUtil;
import com.selmelia.android.powersdk.component.ui.input.PwrInput;
import com.selmelia.android.powersdk.login.activity.PwrLoginModel;
import com.selmelia.android.powersdk.page.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置邮箱：向新邮箱发送验证码，验证码页面校验后更换，并关闭本页面
 */
@Route(path = RouterConstant.ROUTE_SETTINGS_EMAIL)
public class PWRSetEmailActivity extends PWRBaseActivity<ViewDataBinding, PWRBaseViewModel> implements PWRInputChangeEvent {
    /**
     * Set in initView. Both inputChanged and sendCode read it, so they rely on initView having run
     * first.
     */
    private PwrInput inputEmail;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_set_email;
    }

    @Override
    protected int initVariableId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        inputEmail = findViewById(R.id.input_email);
        // Registering the listener makes PwrInput call inputChanged on edits. Until the first
        // edit, the button keeps the enabled state the layout gives it.
        inputEmail.setInputChangedEvent(this);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> sendCode());
    }

    @Override
    public void inputChanged() {
        // Only emptiness is checked here. A non-empty but malformed address still enables the
        // button and is rejected later in sendCode.
        findViewById(R.id.btn_confirm).setEnabled(!inputEmail.getInput().isEmpty());
    }

    private void sendCode() {
        String email = inputEmail.getInput();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            PwrWarnUtil.showWarn(this, "输入邮箱格式错误");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The server takes the destination under the key sendTo. The call also carries the current
        // login authorization, so it applies to the signed-in account.
        params.put("sendTo", email);
        PwrLoginModel.request(PwrLoginModel.getApi().sendEmailCode(PwrLoginModel.getAuthorization(), params), String.class,
                new PWRBaseApiListener<String>() {
                    @Override
                    public void onSuccess(String object) {
                        // email is captured by the callback, so the code page receives the same
                        // address that was validated. oldAccount is empty, isLogin is true, and
                        // toType Email with type SETTING_EMAIL mark the channel and purpose for
                        // that page.
                        ARouter.getInstance().build(RouterConstant.ROUTE_LOGIN_VCODE)
                                .withString("account", email)
                                .withString("oldAccount", "")
                                .withBoolean("isLogin", true)
                                .withInt("toType", PwrSendVcodeModelEnum.Email.getValue())
                                .withInt("type", GetVcodeEnums.SETTING_EMAIL.getValue())
                                .navigation(PWRSetEmailActivity.this);
                    }

                    @Override
                    public void onFail(String error) {
                        // A server refusal is only toasted. The page stays open, so the user can
                        // correct the address and try again.
                        PWRToastUtil.showToastShort(PWRSetEmailActivity.this, error);
                    }
                });
    }
}
