/*
 * Fills the me tab. The user's real name goes into the binding, and three rows open settings or
 * the scanner through ARouter. One text row per configured menu entry is added to menuLl, and
 * clicking it opens that entry's web page.
 */
package com.selmelia.android.powersdk.page.me;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.bean.PwrMyMenu;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.fragment.PWRBaseFragment;
import com.selmelia.android.powersdk.base.util.PwrRouteUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.page.BR;
import com.selmelia.android.powersdk.page.R;
import com.selmelia.android.powersdk.page.bean.User;
import com.selmelia.android.powersdk.page.databinding.PwrFmMeBinding;
import com.selmelia.android.powersdk.page.splash.PwrSplashModel;

/**
 * 我的: the signed-in user, the configured menu (myMenuList, each opens its page), settings and
 * scan.
 */
public class PWRFragmentMe extends PWRBaseFragment<PwrFmMeBinding, PWRFragmentMeViewModel> {

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.pwr_fm_me;
    }

    @Override
    public int initVariableId() {
        return BR.meViewModel;
    }

    @Override
    public void initView() {
        PwrLoginedUser user = getLoginedUser();
        // With no logged-in user the name is empty; the second User field is always empty here.
        binding.setUser(new User(user != null ? user.getRealName() : "", ""));
        binding.rlSet.setOnClickListener(v -> ARouter.getInstance().build(RouterConstant.ROUTE_SETTINGS).navigation(getActivity()));
        // The scan row and the scan button both open the same scanner route.
        binding.rlScan.setOnClickListener(v -> ARouter.getInstance().build(RouterConstant.ROUTE_QR_SCAN).navigation(getActivity()));
        binding.scanBtn.setOnClickListener(v -> ARouter.getInstance().build(RouterConstant.ROUTE_QR_SCAN).navigation(getActivity()));
        // Cleared first so a repeated initView does not stack duplicate menu rows.
        binding.menuLl.removeAllViews();
        PwrLoginConfig config = PwrSplashModel.getLocalConfig();
        // Without a cached config or menu list, only the fixed rows remain.
        if (config == null || config.getMyMenuList() == null) {
            return;
        }
        // 16dp in pixels for all four sides, e.g. 48 at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (PwrMyMenu menu : config.getMyMenuList()) {
            TextView item = new TextView(getContext());
            item.setText(menu.getName());
            item.setTextSize(16);
            item.setTextColor(0xFF222222);
            item.setPadding(padding, padding, padding, padding);
            // webviewUrl wins; redirectUrl is used only when webviewUrl is blank.
            String url = PwrValidateUtil.isBlank(menu.getWebviewUrl()) ? menu.getRedirectUrl() : menu.getWebviewUrl();
            // Each row captures its own url and opens it with hideNavigationBar false.
            item.setOnClickListener(v -> PwrRouteUtil.jumpWebView(url, false));
            binding.menuLl.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
