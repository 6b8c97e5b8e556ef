/*
 * Account-security menu whose four rows, found by id in pwr_ac_setting_account, each open another
 * page through ARouter. This activity is passed as the navigation context. The layout binds
 * PWRAccountViewModel under BR.accountViewModel.
 */
package com.selmelia.android.powersdk.page.account;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.page.BR;
import com.selmelia.android.powersdk.page.R;

/**
 * 帐号安全: password (after the identity check), phone, email and account deletion pages.
 */
@Route(path = RouterConstant.ROUTE_SETTINGS_ACCOUNT)
public class PWRAccountActivity extends PWRBaseActivity<ViewDataBinding, PWRAccountViewModel> {

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_setting_account;
    }

    @Override
    protected int initVariableId() {
        return BR.accountViewModel;
    }

    @Override
    public void initView() {
        super.initView();
        // The rows are looked up by id because the binding type is the plain ViewDataBinding. Each
        // id must exist in the layout, or findViewById returns null and setOnClickListener throws.
        findViewById(R.id.tv_pwd).setOnClickListener(v -> open(RouterConstant.ROUTE_SETTINGS_AUTH));
        findViewById(R.id.tv_phone).setOnClickListener(v -> open(RouterConstant.ROUTE_SETTINGS_PHONE));
        findViewById(R.id.tv_email).setOnClickListener(v -> open(RouterConstant.ROUTE_SETTINGS_EMAIL));
        findViewById(R.id.tv_unsubscribe).setOnClickListener(v -> open(RouterConstant.ROUTE_SETTINGS_UNSUBSCRIBE));
    }

    private void open(String path) {
        ARouter.getInstance().build(path).navigation(this);
    }
}
