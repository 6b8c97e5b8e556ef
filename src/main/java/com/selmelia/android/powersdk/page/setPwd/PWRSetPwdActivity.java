/*
 * Lets the user enter a new password twice and submits it RSA-encrypted to the reset endpoint. The
 * launching page supplies type, uuid, oldPwd, Authorization and account as intent extras, which
 * initView reads once into fields that submit uses later. When the reset type succeeds,
 * loginWithFormalToken trades the temporary authorization for a full login. doAfterLogin then
 * stores the session before the main page opens. Every other type just closes the page after
 * success.
 */
package com.selmelia.android.powersdk.page.setPwd;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.constant.SetPasswordType;
import com.selmelia.android.powersdk.base.interfaces.PWRUcApiListener;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.util.PwrRSAUtils;
import com.selmelia.android.powersdk.component.net.retrofit.PWRHttpExceptionHandle;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.login.R;
import com.selmelia.android.powersdk.login.activity.PwrLoginModel;
import com.selmelia.android.powersdk.page.splash.PwrSplashModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置新密码：找回密码(uuid)、短信验证后设置(uuid)、首次登录或密码过于简单时强制重置(临时凭证)。
 * 强制重置成功后用临时凭证换取正式凭证，直接登录
 */
@Route(path = RouterConstant.ROUTE_SETTINGS_PWD)
public class PWRSetPwdActivity extends PWRBaseActivity<ViewDataBinding, PWRBaseViewModel> {

    /**
     * Defaults to PASSWORD_BY_FORGET when the extra is missing. It is compared with
     * PASSWORD_BY_RESET twice: once to pick the tip text and once to choose what happens after a
     * successful submit.
     */
    private int type;
    /**
     * uuid, oldPwd and authorization may each be null when the caller omits the extra. submit adds
     * uuid and oldPwd only when they are non-blank, and sends an empty string in place of a null
     * authorization.
     */
    private String uuid;
    private String oldPwd;
    private String authorization;
    private EditText newPwdEt;
    private EditText confirmPwdEt;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_set_pwd;
    }

    @Override
    protected int initVariableId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        type = getIntent().getIntExtra("type", SetPasswordType.PASSWORD_BY_FORGET.getValue());
        uuid = getIntent().getStringExtra("uuid");
        oldPwd = getIntent().getStringExtra("oldPwd");
        authorization = getIntent().getStringExtra("Authorization");
        newPwdEt = findViewById(R.id.newPwdEt);
        confirmPwdEt = findViewById(R.id.confirmPwdEt);
        // account only feeds the tip text. A missing account leaves the name out of the sentence
        // instead of printing null.
        String account = getIntent().getStringExtra("account");
        ((TextView) findViewById(R.id.setPwdTip)).setText(type == SetPasswordType.PASSWORD_BY_RESET.getValue()
                ? "为了账号安全，请设置新密码" : "为账号" + (account == null ? "" : account) + "设置新密码");
        findViewById(R.id.setPwdBtn).setOnClickListener(v -> submit());
    }

    private void submit() {
        String password = newPwdEt.getText().toString();
        // A blank first entry gets the same mismatch message. equals compares exactly, so "abc"
        // and "abc " are rejected as different.
        if (PwrValidateUtil.isBlank(password) || !password.equals(confirmPwdEt.getText().toString())) {
            PWRToastUtil.showToastShort(this, "两次输入的密码不一致");
            return;
        }
        // The public key comes from the login config cached through PwrSplashModel. A null config
        // falls back to an empty key string.
        PwrLoginConfig config = PwrSplashModel.getLocalConfig();
        String publicKey = config != null ? config.getPublicKey() : "";
        Map<String, Object> params = new HashMap<>();
        // Only the new password is encrypted here. oldPwd is forwarded exactly as it arrived in
        // the extra.
        params.put("newPwd", PwrRSAUtils.encryptByPublicKey(password, publicKey));
        if (!PwrValidateUtil.isBlank(uuid)) {
            params.put("uuid", uuid);
        }
        if (!PwrValidateUtil.isBlank(oldPwd)) {
            params.put("oldPwd", oldPwd);
        }
        // PWRUcApiListener adds onError next to onFail, so both server refusals and exception
        // failures end in a toast and leave the page open for another try.
        PwrLoginModel.request(PwrLoginModel.getApi().resetPassword(authorization == null ? "" : authorization, params),
                String.class, new PWRUcApiListener<String>() {
                    @Override
                    public void onSuccess(String object) {
                        PWRToastUtil.showToastShort(PWRSetPwdActivity.this, "密码设置成功");
                        // The reset type holds only the temporary credential, so that credential
                        // is exchanged for a full login now. All other types finish and return to
                        // the page that opened this one.
                        if (type == SetPasswordType.PASSWORD_BY_RESET.getValue()) {
                            loginWithFormalToken();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        PWRToastUtil.showToastShort(PWRSetPwdActivity.this, error);
                    }

                    @Override
                    public void onError(PWRHttpExceptionHandle.ResponseException e) {
                        PWRToastUtil.showToastShort(PWRSetPwdActivity.this, e.message);
                    }
                });
    }

    private void loginWithFormalToken() {
        Map<String, Object> params = new HashMap<>();
        // isLanding and isMobile are both sent as fixed 1 flags.
        params.put("isLanding", 1);
        params.put("isMobile", 1);
        // The same temporary authorization that authorized the reset is used to fetch the full
        // credential.
        PwrLoginModel.request(PwrLoginModel.getApi().getFormalToke(authorization, params), PwrLoginedUser.class,
                new PWRUcApiListener<PwrLoginedUser>() {
                    @Override
                    public void onSuccess(PwrLoginedUser user) {
                        // Region falls back to "000000" when nothing was saved under
                        // pwr.selectedRegion. doAfterLogin receives both the previously stored
                        // user and the user just returned.
                        String region = getPreferenceModel().getString("pwr.selectedRegion", "000000");
                        PwrLoginModel.doAfterLogin(getLoginedUser(), user, region, "", new PwrCommonCallBack() {
                            @Override
                            public void onSuccess(PwrResults result) {
                                // The main page opens only after doAfterLogin succeeds. On failure
                                // its message is toasted and the user stays here, with the
                                // password already changed on the server.
                                PwrLoginModel.goMainPage(PWRSetPwdActivity.this, false, true, "", false, "", false);
                            }

                            @Override
                            public void onFailed(PwrResults result) {
                                PWRToastUtil.showToastShort(PWRSetPwdActivity.this, result.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onFail(String error) {
                        PWRToastUtil.showToastShort(PWRSetPwdActivity.this, error);
                    }

                    @Override
                    public void onError(PWRHttpExceptionHandle.ResponseException e) {
                        PWRToastUtil.showToastShort(PWRSetPwdActivity.this, e.message);
                    }
                });
    }
}
