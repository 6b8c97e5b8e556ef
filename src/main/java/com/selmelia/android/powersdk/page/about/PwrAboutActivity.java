/*
 * About page bound to a fresh PwrAboutInfo, with three click handlers driven by the locally stored
 * login config from PwrSplashModel. initView reads the config once and all three lambdas capture
 * it. A null config, or a missing field within it, reaches the handlers as null, and they then
 * show a toast instead of navigating. checkUpdate relies on compareVersion, which orders dotted
 * version strings part by part.
 */
package com.selmelia.android.powersdk.page.about;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.bean.PwrVerInfo;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.util.PwrRouteUtil;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrConfirmUtil;
import com.selmelia.android.powersdk.component.util.PWRAppUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.page.BR;
import com.selmelia.android.powersdk.page.R;
import com.selmelia.android.powersdk.page.bean.PwrAboutInfo;
import com.selmelia.android.powersdk.page.databinding.PwrAcAboutBinding;
import com.selmelia.android.powersdk.page.splash.PwrSplashModel;

/**
 * 关于: version, copyright and record number, with update check, protocol and privacy pages.
 */
@Route(path = RouterConstant.ROUTE_SETTINGS_ABOUT)
public class PwrAboutActivity extends PWRBaseActivity<PwrAcAboutBinding, PWRBaseViewModel> {

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_about;
    }

    @Override
    protected int initVariableId() {
        return BR.vm;
    }

    @Override
    public void initView() {
        super.initView();
        binding.setAboutInfo(new PwrAboutInfo());
        // Read once here, so these listeners do not see a config saved after this point.
        PwrLoginConfig config = PwrSplashModel.getLocalConfig();
        binding.tvUpdate.setOnClickListener(v -> checkUpdate(config != null ? config.getVerInfo() : null));
        binding.tvProtocol.setOnClickListener(v -> openPage(config != null ? config.getProtocolUrl() : null));
        binding.tvPrivacy.setOnClickListener(v -> openPage(config != null && config.getPrivacy() != null ? config.getPrivacy().getUrl() : null));
    }

    private void openPage(String url) {
        if (PwrValidateUtil.isBlank(url)) {
            PWRToastUtil.showToastShort(this, "暂无内容");
            return;
        }
        PwrRouteUtil.jumpWebView(url, false);
    }

    /**
     * Offers the download page when the server's version is newer than this app's.
     */
    private void checkUpdate(PwrVerInfo verInfo) {
        // Example: server "2.1" against app "2.0.9" compares 2 with 2, then 1 with 0, giving 1, so
        // the dialog appears. An equal or older version, or a null verInfo, only shows the toast.
        if (verInfo == null || compareVersion(verInfo.getVersion(), PwrEnvConfigManager.getInstance().getAppVer()) <= 0) {
            PWRToastUtil.showToastShort(this, "已是最新版本");
            return;
        }
        // Confirming passes verInfo's URL to PWRAppUtil.launchAPK.
        PwrConfirmUtil.showConfirm(this, "发现新版本" + verInfo.getVersion(), verInfo.getContent(),
                c -> PWRAppUtil.launchAPK(this, verInfo.getUrl()));
    }

    /**
     * Compares dotted versions number by number ("1.10" is newer than "1.9").
     */
    static int compareVersion(String a, String b) {
        // A null string acts like an empty version, so it compares equal to "0" or "0.0".
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        // The shorter side is padded with 0, so "1.2" equals "1.2.0" and is older than "1.2.1".
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? parse(x[i]) : 0;
            int v = i < y.length ? parse(y[i]) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            // Whitespace around a part is ignored, and a part that is not a plain integer, such as
            // "3-beta", counts as 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
