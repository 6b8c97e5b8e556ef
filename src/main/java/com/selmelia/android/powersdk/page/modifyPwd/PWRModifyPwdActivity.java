/*
 * Lets the user change the password. The confirm button is enabled only while all three inputs are
 * non-empty. submit checks that the two new entries match, encrypts the old and new values with
 * the config's public key, and sends them with the current authorization. Success shows a toast
 * and closes the screen; failure shows the error and leaves the screen open for another try.
 */
package com.selmelia.android.powersdk.page.modifyPwd;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PWRBaseApiListener;
import com.selmelia.android.powersdk.base.util.PwrRSAUtils;
import com.selmelia.android.powersdk.component.interfaces.PWRInputChangeEvent;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.ui.input.PwrInput;
import com.selmelia.android.powersdk.login.activity.PwrLoginModel;
import com.selmelia.android.powersdk.page.R;
import com.selmelia.android.powersdk.page.splash.PwrSplashModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码：通过原密码验证身份后设置新密码
 */
@Route(path = RouterConstant.ROUTE_SETTINGS_MODIFY_PWD)
public class PWRModifyPwdActivity extends PWRBaseActivity<ViewDataBinding, PWRBaseViewModel> implements PWRInputChangeEvent {
    private PwrInput oldPwd;
    private PwrInput newPwd;
    private PwrInput confirmPwd;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_modify_pwd;
    }

    @Override
    protected int initVariableId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        oldPwd = findViewById(R.id.input_old_pwd);
        newPwd = findViewById(R.id.input_new_pwd);
        confirmPwd = findViewById(R.id.input_confirm_pwd);
        // Registers this screen so inputChanged can recompute the button state when any of the
        // three inputs changes.
        oldPwd.setInputChangedEvent(this);
        newPwd.setInputChangedEvent(this);
        confirmPwd.setInputChangedEvent(this);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> submit());
    }

    @Override
    public void inputChanged() {
        // E.g. old and new filled but confirm empty keeps the button disabled.
        findViewById(R.id.btn_confirm).setEnabled(!oldPwd.getInput().isEmpty() && !newPwd.getInput().isEmpty()
                && !confirmPwd.getInput().isEmpty());
    }

    private void submit() {
        // Exact string comparison: "abc" and "abc " differ, and no request is sent on a mismatch.
        if (!newPwd.getInput().equals(confirmPwd.getInput())) {
            PWRToastUtil.showToastShort(this, "两次输入的密码不一致");
            return;
        }
        PwrLoginConfig config = PwrSplashModel.getLocalConfig();
        // Without a cached config, an empty key string is passed on.
        String publicKey = config != null ? config.getPublicKey() : "";
        Map<String, Object> params = new HashMap<>();
        params.put("oldPwd", PwrRSAUtils.encryptByPublicKey(oldPwd.getInput(), publicKey));
        // The confirm value is not sent; it only served the match check above.
        params.put("newPwd", PwrRSAUtils.encryptByPublicKey(newPwd.getInput(), publicKey));
        // Uses the login module's API and authorization header; the listener below handles the one
        // reply.
        PwrLoginModel.request(PwrLoginModel.getApi().modifyPassword(PwrLoginModel.getAuthorization(), params), String.class,
                new PWRBaseApiListener<String>() {
                    @Override
                    public void onSuccess(String object) {
                        PWRToastUtil.showToastShort(PWRModifyPwdActivity.this, "密码修改成功");
                        finish();
                    }

                    @Override
                    public void onFail(String error) {
                        // The error text is shown as received, and the screen stays open.
                        PWRToastUtil.showToastShort(PWRModifyPwdActivity.this, error);
                    }
                });
    }
}
