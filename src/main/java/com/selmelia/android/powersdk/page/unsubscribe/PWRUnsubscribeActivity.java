/*
 * Deletes the account behind two confirmations: a confirm dialog, then the password-check page
 * started for a result. onActivityResult proceeds only for this page's request code with
 * RESULT_OK. It then calls the unsubscribe endpoint with the current authorization and, on
 * success, logs the user out. The request code constant ties the launch and the result check
 * together.
 */
package com.selmelia.android.powersdk.page.unsubscribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PWRBaseApiListener;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrConfirmUtil;
import com.selmelia.android.powersdk.login.activity.PwrLoginModel;
import com.selmelia.android.powersdk.page.R;

/**
 * 注销帐号：确认后校验密码，再向用户中心注销，成功后退出登录
 */
@Route(path = RouterConstant.ROUTE_SETTINGS_UNSUBSCRIBE)
public class PWRUnsubscribeActivity extends PWRBaseActivity<ViewDataBinding, PWRBaseViewModel> {
    /**
     * The same value is passed to navigation and compared in onActivityResult. Results with any
     * other request code are ignored here.
     */
    private static final int REQUEST_CHECK_PWD = 41;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_unsubscribe;
    }

    @Override
    protected int initVariableId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        // Navigating with a request code starts the check page for a result, so its outcome comes
        // back through onActivityResult.
        findViewById(R.id.btn_confirm).setOnClickListener(v -> PwrConfirmUtil.showConfirm(this, "", "注销后帐号将无法登录，确定注销吗",
                c -> ARouter.getInstance().build(RouterConstant.ROUTE_SETTINGS_CHECK_PWD).navigation(this, REQUEST_CHECK_PWD)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // super runs first, so the base activity still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed password check returns without calling the server.
        if (requestCode != REQUEST_CHECK_PWD || resultCode != Activity.RESULT_OK) {
            return;
        }
        PwrLoginModel.request(PwrLoginModel.getApi().unsubscribe(PwrLoginModel.getAuthorization()), String.class,
                new PWRBaseApiListener<String>() {
                    @Override
                    public void onSuccess(String object) {
                        PWRToastUtil.showToastShort(PWRUnsubscribeActivity.this, "帐号已注销");
                        // Logout happens only after the server confirms. On failure the user stays
                        // logged in and sees the error.
                        PwrLoginModel.logout(PWRUnsubscribeActivity.this);
                    }

                    @Override
                    public void onFail(String error) {
                        PWRToastUtil.showToastShort(PWRUnsubscribeActivity.this, error);
                    }
                });
    }
}
