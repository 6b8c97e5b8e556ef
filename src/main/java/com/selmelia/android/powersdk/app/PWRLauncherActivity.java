/*
 * The activity opened from the launcher icon. onCreate builds splash parameters from the app name,
 * protocol text and slogan strings with layout ONE, plus fixed empty strings and a true flag. It
 * then passes them, together with the launch intent, to PwrSplashViewModel.goSplashPage.
 */
package com.selmelia.android.powersdk.app;

import android.app.Activity;
import android.os.Bundle;

import com.selmelia.android.powersdk.base.bean.PwrSplashParams;
import com.selmelia.android.powersdk.base.enums.PwrSplashLayoutEnum;
import com.selmelia.android.powersdk.page.splash.PwrSplashViewModel;

/**
 * 桌面图标启动的页面：带上开屏参数进入启动页后关闭自己
 */
public class PWRLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PwrSplashParams params = new PwrSplashParams(getString(R.string.app_name_power),
                getString(R.string.pwr_protocol_text), getString(R.string.pwr_slogan),
                PwrSplashLayoutEnum.ONE.getCode(), "", "", true, "", "", "");
        PwrSplashViewModel.goSplashPage(this, getIntent(), params);
    }
}
