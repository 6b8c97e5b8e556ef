/*
 * Settings screen offering identity checks by phone code and by password before an account change.
 * When the view is set up, it reads the locally stored login config and shows the phone item and
 * its divider only if the config's login-mode string contains the code-login value. Each item's
 * click opens the matching page through ARouter.
 */
package com.selmelia.android.powersdk.page.authentication;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.enums.PwrLoginModelEnum;
import com.selmelia.android.powersdk.component.ui.item.PWRSettingItem;
import com.selmelia.android.powersdk.page.R;
import com.selmelia.android.powersdk.page.R2;
import com.selmelia.android.powersdk.page.setPhone.AuthPhoneType;
import com.selmelia.android.powersdk.page.splash.PwrSplashModel;

@Route(path = RouterConstant.ROUTE_SETTINGS_AUTH)
public class PWRAuthenticationActivity extends PWRBaseActivity {
    @BindView(R2.id.tv_phone_verify)
    PWRSettingItem phoneVersify;
    @BindView(R2.id.line)
    View line;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_authentication;
    }


    @Override
    protected int initVariableId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        PwrLoginConfig config = PwrSplashModel.getLocalConfig();
        // The empty default hides the phone option when no local config exists.
        String loginModel = "";
        if (config != null) {
            loginModel = config.getLoginMode();
        }
        // getLoginMode can still return null, so the null check guards contains. The match is by
        // substring on the value's decimal text, so a mode string with those digits anywhere
        // inside it counts as a match.
        boolean showPhoneNum = loginModel != null && loginModel.contains(String.valueOf(PwrLoginModelEnum.VCodeLogin.getValue()));
        phoneVersify.setVisibility(showPhoneNum ? View.VISIBLE : View.GONE);
        line.setVisibility(showPhoneNum ? View.VISIBLE : View.GONE);
    }

    @OnClick(R2.id.tv_phone_verify)
    public void clickToPhoneVerify() {
        // The "type" int extra carries the AUTH_PHONE_BY_MODIFY_PWD value to the phone page.
        ARouter.getInstance().build("/page/settings/account/phone")
                .withInt("type", AuthPhoneType.AUTH_PHONE_BY_MODIFY_PWD.getValue()).navigation();
    }

    @OnClick(R2.id.tv_pwd_verify)
    public void clickToPwdVerify() {
        ARouter.getInstance().build("/page/settings/modify/pwd").navigation();
    }
}
