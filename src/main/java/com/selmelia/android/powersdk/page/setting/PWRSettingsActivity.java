/*
 * Wires each row of the settings screen to an ARouter route through open, and sends the permission
 * row to the system app-details screen for this package. The bottom button becomes log out or log
 * in depending on the stored user. The view model is bound to the layout under the setting
 * variable.
 */
package com.selmelia.android.powersdk.page.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.component.ui.dialog.PwrConfirmUtil;
import com.selmelia.android.powersdk.login.activity.PwrLoginModel;
import com.selmelia.android.powersdk.page.BR;
import com.selmelia.android.powersdk.page.R;
import com.selmelia.android.powersdk.page.databinding.PwrAcSettingBinding;

/**
 * 设置界面: each item opens the page it names; the button logs out (or in).
 */
@Route(path = RouterConstant.ROUTE_SETTINGS)
public class PWRSettingsActivity extends PWRBaseActivity<PwrAcSettingBinding, PWRSettingsViewModel> {

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_setting;
    }

    @Override
    protected int initVariableId() {
        return BR.setting;
    }

    @Override
    public void initView() {
        super.initView();
        binding.tvSafe.setOnClickListener(v -> open(RouterConstant.ROUTE_SETTINGS_ACCOUNT));
        binding.tvCommon.setOnClickListener(v -> open(RouterConstant.ROUTE_SETTINGS_COMMON));
        binding.tvIm.setOnClickListener(v -> open(RouterConstant.ROUTE_NOTIFICATION_SET));
        binding.tvNotice.setOnClickListener(v -> open(RouterConstant.ROUTE_SETTINGS_NOTICE));
        binding.tvAbout.setOnClickListener(v -> open(RouterConstant.ROUTE_SETTINGS_ABOUT));
        // Uri.fromParts builds a package: URI for this app. The app-details settings action needs
        // that URI to open this app's own page.
        binding.tvPermission.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null))));
        // The button label is set from the login state read at this point.
        boolean login = getLoginedUser() != null && getLoginedUser().isLogin();
        binding.btnLogin.setText(login ? "退出登录" : "登录");
        binding.btnLogin.setOnClickListener(v -> {
            // The click re-reads the login state instead of reusing login above, so the action
            // follows the current state even if the label no longer matches it.
            if (getLoginedUser() != null && getLoginedUser().isLogin()) {
                // Logout runs only after the user confirms in the dialog.
                PwrConfirmUtil.showConfirm(this, "", "确定退出登录吗", c -> PwrLoginModel.logout(this));
            } else {
                open(RouterConstant.ROUTE_LOGIN_MAIN);
            }
        });
    }

    private void open(String path) {
        // Passing this as the context starts each target page from this activity.
        ARouter.getInstance().build(path).navigation(this);
    }
}
