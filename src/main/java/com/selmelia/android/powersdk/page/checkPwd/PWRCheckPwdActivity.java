/*
 * Asks for the current password, RSA-encrypts it with the public key from the stored login config
 * and sends it to checkPassword through PwrLoginModel. The confirm button follows the input
 * through the inputChanged callback. A successful response ends the page with RESULT_OK, and a
 * failure only shows the error.
 */
package com.selmelia.android.powersdk.page.checkPwd;

import android.app.Activity;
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
 * 校验密码：密码正确时以RESULT_OK返回调用页面
 */
@Route(path = RouterConstant.ROUTE_SETTINGS_CHECK_PWD)
public class PWRCheckPwdActivity extends PWRBaseActivity<ViewDataBinding, PWRBaseViewModel> implements PWRInputChangeEvent {
    /**
     * Set in initView, and both inputChanged and check read it, so both assume initView has run.
     */
    private PwrInput inputPwd;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_check_pwd;
    }

    @Override
    protected int initVariableId() {
        // No BR variable id is given for this layout.
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        inputPwd = findViewById(R.id.input_pwd);
        inputPwd.setInputChangedEvent(this);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> check());
    }

    @Override
    public void inputChanged() {
        // The button is enabled only while the field holds at least one character, and whitespace
        // alone counts.
        findViewById(R.id.btn_confirm).setEnabled(!inputPwd.getInput().isEmpty());
    }

    private void check() {
        PwrLoginConfig config = PwrSplashModel.getLocalConfig();
        String publicKey = config != null ? config.getPublicKey() : "";
        Map<String, Object> params = new HashMap<>();
        // Only the result of encryptByPublicKey goes into params under "pwd", never the plain
        // input.
        params.put("pwd", PwrRSAUtils.encryptByPublicKey(inputPwd.getInput(), publicKey));
        PwrLoginModel.request(PwrLoginModel.getApi().checkPassword(PwrLoginModel.getAuthorization(), params), Boolean.class,
                new PWRBaseApiListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean object) {
                        // Setting RESULT_OK before finish lets the calling page see in its result
                        // callback that the check passed.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(String error) {
                        // The page stays open, so the password can be entered again.
                        PWRToastUtil.showToastShort(PWRCheckPwdActivity.this, error);
                    }
                });
    }
}
