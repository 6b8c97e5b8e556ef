/*
 * Builds the home screen's bottom bar and keeps one fragment per tab. initTabs empties the
 * fragment manager and the parallel lists tabs and tabViews. It then adds a hidden fragment tagged
 * tab_ plus the tab id for each tab that passes the login rule and can be created. selectTab shows
 * one of those fragments and restyles every item. Item clicks, EventBus messages, the unread
 * broadcast and the re-login result all reach tabs through those lists by index. initView
 * registers the EventBus subscriber and the receiver, and onDestroy unregisters both.
 */
package com.selmelia.android.powersdk.page.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.bean.PwrTab;
import com.selmelia.android.powersdk.base.bean.PwrTabProperty;
import com.selmelia.android.powersdk.base.constant.PWRConstant;
import com.selmelia.android.powersdk.base.constant.PwrRequestCodeInfo;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.enums.PWRTabCodeEnum;
import com.selmelia.android.powersdk.base.event.PwrChooseMemberMsg;
import com.selmelia.android.powersdk.base.event.PwrRequestLoginMsg;
import com.selmelia.android.powersdk.base.event.PwrSwitchTabBarMsg;
import com.selmelia.android.powersdk.base.fragment.PWRBaseFragment;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.base.util.LoginedUserUtils;
import com.selmelia.android.powersdk.base.util.PwrRouteUtil;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrConfirmUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.page.R;
import com.selmelia.android.powersdk.page.me.PWRFragmentMe;
import com.selmelia.android.powersdk.page.splash.PwrSplashModel;
import com.selmelia.android.powersdk.page.web.PWRFragmentWeb;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.quatenex.netstudy.wrongnote.wrong.PwrWrongUtil;

/**
 * 首页：底部tab来自配置的tabList(按displayOrder排序)，网页tab为PWRFragmentWeb，消息、通讯录tab由路由取得，
 * 我的tab为PWRFragmentMe。处理网页发来的切换tab、请求登录消息，重新登录的结果和未读数广播
 */
@Route(path = RouterConstant.ROUTE_BASE_MAIN)
public class PWRMainActivity extends PWRBaseActivity<ViewDataBinding, PWRBaseViewModel> {
    private static final String TAG = "PWRMainActivity";
    /**
     * Fragment tags are this prefix plus the tab id, e.g. tab id 5 gives tab_5; tabTag from the
     * intent and the tag in a re-login result are compared against the same form.
     */
    private static final String TAB_TAG_PREFIX = "tab_";

    /**
     * Extras bound by name through ARouter Autowired. reloadTab makes onNewIntent rebuild the
     * tabs, and tabTag picks the tab that initTabs selects. webUrl, hideNavigationBar,
     * showTipDialog and tipContent are consumed by dealIntentExtras.
     */
    @Autowired(name = PwrRequestCodeInfo.RELOAD_TAB)
    boolean reloadTab;
    @Autowired(name = PwrRequestCodeInfo.TAB_TAG)
    String tabTag;
    @Autowired(name = PwrRequestCodeInfo.WEB_URL)
    String webUrl;
    @Autowired(name = PwrRequestCodeInfo.HIDE_NAVIGATION_BAR)
    boolean hideNavigationBar;
    @Autowired(name = PwrRequestCodeInfo.SHOW_TIP_DIALOG)
    boolean showTipDialog;
    @Autowired(name = PwrRequestCodeInfo.TIP_CONTENT)
    String tipContent;

    private LinearLayout tabBar;
    /**
     * Parallel to tabViews: index i in both lists is the same tab, and that index is also the one
     * passed to createFragment and captured by the item's click listener.
     */
    private final List<PwrTab> tabs = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    /**
     * -1 means no tab is selected, as after initTabs clears the lists or when the config yields no
     * tabs; onBackPress then skips the fragment lookup.
     */
    private int currentIndex = -1;

    private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing UNREAD_NUM extra reads as 0, which hides the badge.
            showUnreadNum(intent.getStringExtra(PwrRequestCodeInfo.TAB_CODE), intent.getIntExtra(PwrRequestCodeInfo.UNREAD_NUM, 0));
        }
    };

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_main;
    }

    @Override
    protected int initVariableId() {
        return 0;
    }

    @Override
    public void initView() {
        tabBar = findViewById(R.id.ll_tab_bar);
        initTabs();
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter(PWRConstant.ACTION_REFRESH_TAB_UNREAD_NUM);
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(unreadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(unreadReceiver, filter);
        }
    }

    @Override
    public void initData() {
        PwrLoginedUser user = getLoginedUser();
        // The chat connection service starts only for a logged-in user, and only when the message
        // module is included.
        if (user != null && user.isLogin() && PwrEnvConfigManager.getInstance().isIncludeMsgModule()) {
            runService(RouterConstant.ROUTE_INIT_XMPP, TAG, null);
        }
        // 点击推送启动时保存的消息
        String pushJson = getPreferenceModel().getString("pushJson", "");
        if (!PwrValidateUtil.isBlank(pushJson)) {
            // Cleared before dispatching so the saved push is handled once, even if this code runs
            // again.
            getPreferenceModel().putString("pushJson", "");
            runService(RouterConstant.ROUTE_DEAL_PUSH, TAG, JSON.parseObject(pushJson));
        }
        dealIntentExtras();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (reloadTab) {
            initTabs();
        }
        dealIntentExtras();
    }

    private void dealIntentExtras() {
        // webUrl is nulled after the jump so a later call, for example from onNewIntent, does not
        // reopen the same page; the tip flag is reset the same way after the alert.
        if (!PwrValidateUtil.isBlank(webUrl)) {
            PwrRouteUtil.jumpWebView(webUrl, hideNavigationBar);
            webUrl = null;
        }
        if (showTipDialog && !PwrValidateUtil.isBlank(tipContent)) {
            PwrConfirmUtil.showAlert(this, "", tipContent);
            showTipDialog = false;
        }
    }

    private void runService(String path, String param, com.alibaba.fastjson.JSONObject json) {
        // ARouter returns the service instance registered for the path; anything that is not a
        // PwrRouteService, including null, is ignored and no callback runs.
        Object service = ARouter.getInstance().build(path).navigation(this);
        if (service instanceof PwrRouteService) {
            ((PwrRouteService) service).run(this, param, json, new PwrCommonCallBack() {
                @Override
                public void onSuccess(PwrResults result) {
                    PWRLogUtil.debug(TAG, path + " 成功");
                }

                @Override
                public void onFailed(PwrResults result) {
                    PWRLogUtil.error(TAG, path + " 失败：" + result.getMessage());
                }
            });
        }
    }

    /**
     * 按配置生成底部tab，已有的tab页面先移除
     */
    private void initTabs() {
        // Every fragment the manager holds is removed and committed at once, so the tab_ tags are
        // free before new fragments are added under the same names.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();
        tabs.clear();
        tabViews.clear();
        tabBar.removeAllViews();
        currentIndex = -1;

        PwrLoginConfig loginConfig = PwrEnvConfigManager.getInstance().getLoginConfig();
        if (loginConfig == null) {
            // Falls back to the locally cached config when the manager has none; with neither, the
            // bar stays empty and no tab is selected.
            loginConfig = PwrSplashModel.getLocalConfig();
        }
        List<PwrTab> tabList = loginConfig == null || loginConfig.getTabList() == null ? new ArrayList<>() : new ArrayList<>(loginConfig.getTabList());
        // Sorts a copy in ascending displayOrder, so the config's own list keeps its order.
        // Collections.sort is stable, so equal orders keep their config order, e.g. orders 3, 1, 1
        // become 1, 1, 3.
        Collections.sort(tabList, (a, b) -> Integer.compare(a.getDisplayOrder(), b.getDisplayOrder()));
        PwrLoginedUser user = getLoginedUser();
        boolean isLogin = user != null && user.isLogin();
        for (PwrTab tab : tabList) {
            PwrTabProperty property = tab.getTabProperty();
            // Login-gated tabs are dropped for a guest; a tab with no property is always kept.
            if (property != null && property.getShowRule() == PwrTabProperty.RULE_DECIDE_BY_LOGIN && !isLogin) {
                continue;
            }
            // tabs.size() at this point is the position the tab will take once added, so the
            // fragment's index matches its item's index.
            PWRBaseFragment<?, ?> fragment = createFragment(tab, tabs.size());
            if (fragment == null) {
                PWRLogUtil.error(TAG, "不支持的tab：" + tab.getCode());
                continue;
            }
            fragment.setVisitMode(property != null ? property.getVisitMode() : PwrTabProperty.MODE_NEED_LOGIN);
            String tag = TAB_TAG_PREFIX + tab.getTabId();
            // Each fragment is added hidden and committed immediately, so findFragmentByTag can
            // find it when selectTab runs.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment, tag).hide(fragment)
                    .commitNowAllowingStateLoss();
            tabs.add(tab);
            // Called after tabs.add, so the view index is tabs.size() - 1 and tabViews stays
            // aligned with tabs.
            addTabView(tab, tabs.size() - 1);
        }
        int selectIndex = 0;
        // If no tag matches, index 0 is selected; the loop does not break, so the last matching
        // tab wins.
        for (int i = 0; i < tabs.size(); i++) {
            if ((TAB_TAG_PREFIX + tabs.get(i).getTabId()).equals(tabTag)) {
                selectIndex = i;
            }
        }
        if (!tabs.isEmpty()) {
            selectTab(selectIndex);
        }
    }

    private PWRBaseFragment<?, ?> createFragment(PwrTab tab, int index) {
        // An unknown code or an excluded message module gives null, which initTabs logs before
        // skipping the tab.
        PWRTabCodeEnum code = PWRTabCodeEnum.getByCode(tab.getCode());
        if (code == null) {
            return null;
        }
        switch (code) {
            case WANG_YE:
                return PWRFragmentWeb.newInstance(index, tab.getCode(), tab.getTabProperty());
            case XIAO_XI:
                if (!PwrEnvConfigManager.getInstance().isIncludeMsgModule()) {
                    return null;
                }
                return routeFragment(RouterConstant.ROUTE_IM_INITIAL_FRAGMENT);
            case TONG_XUN_LU:
                // A routed object that is not a PWRBaseFragment becomes null through
                // routeFragment, and the tab is skipped.
                PWRBaseFragment<?, ?> contact = routeFragment(RouterConstant.ROUTE_CONTACT_INITIAL_FRAGMENT);
                if (contact != null) {
                    // 通讯录tab按canSearch显示搜索按钮（参数直接交给androidx的Fragment）
                    Bundle args = new Bundle();
                    // setArguments replaces any Bundle the routed fragment already carried.
                    args.putBoolean("canSearch", true);
                    contact.setArguments(args);
                }
                return contact;
            case WO_DE:
                return new PWRFragmentMe();
            default:
                return null;
        }
    }

    private PWRBaseFragment<?, ?> routeFragment(String path) {
        Object fragment = ARouter.getInstance().build(path).navigation(this);
        return fragment instanceof PWRBaseFragment ? (PWRBaseFragment<?, ?>) fragment : null;
    }

    private void addTabView(PwrTab tab, int index) {
        PwrTabProperty property = tab.getTabProperty();
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 splits the bar equally among all tab items.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        ImageView icon = new ImageView(this);
        // 24dp in pixels, e.g. 72 at density 3.0. The same value is the badge's corner radius,
        // which rounds its ends.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        // Child order matters: 0 is the icon, 1 the label and 2 the badge, and updateTabStyle and
        // showUnreadNum read the children by these positions.
        item.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView word = new TextView(this);
        // The label falls back to the tab code when the property or its word is missing or blank.
        word.setText(property != null && !PwrValidateUtil.isBlank(property.getWord()) ? property.getWord() : tab.getCode());
        word.setTextSize(12);
        word.setGravity(Gravity.CENTER);
        item.addView(word);
        TextView badge = new TextView(this);
        badge.setTextSize(10);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setCornerRadius(size);
        badgeBg.setColor(Color.RED);
        badge.setBackground(badgeBg);
        badge.setVisibility(View.GONE);
        item.addView(badge);
        item.setOnClickListener(v -> {
            // index was captured when the item was built and stays valid until initTabs rebuilds
            // the lists.
            PWRBaseFragment<?, ?> fragment = getTabFragment(index);
            // 需要登录的tab由页面发起登录，登录前不切换
            if (fragment != null && fragment.tabSelected()) {
                selectTab(index);
            }
        });
        tabBar.addView(item, params);
        tabViews.add(item);
    }

    private PWRBaseFragment<?, ?> getTabFragment(int index) {
        // Looks the fragment up by tag instead of holding a reference, and returns null if it is
        // missing or not a PWRBaseFragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAB_TAG_PREFIX + tabs.get(index).getTabId());
        return fragment instanceof PWRBaseFragment ? (PWRBaseFragment<?, ?>) fragment : null;
    }

    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // One transaction shows the chosen fragment and hides every other one; every item is
        // restyled even when its fragment is missing.
        for (int i = 0; i < tabs.size(); i++) {
            Fragment fragment = getTabFragment(i);
            if (fragment != null) {
                if (i == index) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
            updateTabStyle(i, i == index);
        }
        transaction.commitNowAllowingStateLoss();
        currentIndex = index;
    }

    private void updateTabStyle(int index, boolean selected) {
        PwrTabProperty property = tabs.get(index).getTabProperty();
        // A color from the config wins over the theme default. A blank or unparsable value keeps
        // the default: e.g. "#FF0000" parses, while "red-ish" throws IllegalArgumentException and
        // is logged.
        String colorText = property == null ? null : (selected ? property.getWordColorSel() : property.getWordColor());
        int color = selected ? getResources().getColor(R.color.pwr_main) : getResources().getColor(R.color.pwr_666666);
        try {
            if (!PwrValidateUtil.isBlank(colorText)) {
                color = Color.parseColor(colorText);
            }
        } catch (IllegalArgumentException e) {
            PWRLogUtil.error(TAG, "tab颜色错误：" + colorText);
        }
        LinearLayout item = (LinearLayout) tabViews.get(index);
        // The icon is a plain oval filled with the label's color, rebuilt on every restyle.
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(color);
        ((ImageView) item.getChildAt(0)).setImageDrawable(icon);
        ((TextView) item.getChildAt(1)).setTextColor(color);
    }

    private void showUnreadNum(String tabCode, int unreadNum) {
        for (int i = 0; i < tabs.size(); i++) {
            // Every tab with the given code gets the count. Counts above 99 show "99+", e.g. 150,
            // and a count of 0 or less hides the badge.
            if (tabs.get(i).getCode().equals(tabCode)) {
                TextView badge = (TextView) ((LinearLayout) tabViews.get(i)).getChildAt(2);
                badge.setText(unreadNum > 99 ? "99+" : String.valueOf(unreadNum));
                badge.setVisibility(unreadNum > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 网页要求切换到tabId对应的tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchTabBar(PwrSwitchTabBarMsg msg) {
        for (int i = 0; i < tabs.size(); i++) {
            // Only the first tab with this id is considered. If its fragment declines selection,
            // nothing switches. The error log is reached only when no id matches.
            if (tabs.get(i).getTabId() == msg.getTabId()) {
                PWRBaseFragment<?, ?> fragment = getTabFragment(i);
                if (fragment != null && fragment.tabSelected()) {
                    selectTab(i);
                    // After the tab is shown, the fragment receives its position and the page's
                    // param.
                    fragment.switchTabBar(i, msg.getParam());
                }
                return;
            }
        }
        PWRLogUtil.error(TAG, "没有tabId为" + msg.getTabId() + "的tab");
    }

    /**
     * 选人完成：所选成员交给消息模块建群或邀请（/im/chooseMember）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseMember(PwrChooseMemberMsg msg) {
        // Packs the message fields under fixed keys and hands them to the choose-member route
        // service, which is skipped if the route does not give a PwrRouteService.
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("roomId", msg.getRoomId());
        json.put("roomName", msg.getRoomName());
        json.put("selectUserList", msg.getMemberIds());
        json.put("type", msg.getType());
        runService(RouterConstant.ROUTE_CHOOSE_MEMBER, TAG, json);
    }

    /**
     * 网页请求登录，登录后打开webUrl
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestLogin(PwrRequestLoginMsg msg) {
        // Started with RE_LOGIN as the request code, so the outcome arrives in onActivityResult,
        // which reads TAB_TAG, WEB_URL and HIDE_NAVIGATION_BAR from the result data.
        ARouter.getInstance().build(RouterConstant.ROUTE_LOGIN_MAIN)
                .withBoolean(PwrRequestCodeInfo.REQUEST_LOGIN, true)
                .withString(PwrRequestCodeInfo.WEB_URL, msg.getWebUrl())
                .withBoolean(PwrRequestCodeInfo.HIDE_NAVIGATION_BAR, msg.isHideNavigationBar())
                .navigation(this, PwrRequestCodeInfo.RE_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6868: the wrong-question notebook opened from a web tab's page answers its JS callback
        if (requestCode == 6868) {
            PwrWrongUtil.onActivityResult(requestCode, resultCode, data);
        }
        // Everything below handles only the re-login result.
        if (requestCode != PwrRequestCodeInfo.RE_LOGIN) {
            return;
        }
        boolean success = resultCode == RESULT_OK;
        // Refreshes the inherited loginedUser through LoginedUserUtils before the tabs are rebuilt
        // or a fragment is told the result.
        loginedUser = LoginedUserUtils.getLoginedUser(this);
        String tag = data != null ? data.getStringExtra(PwrRequestCodeInfo.TAB_TAG) : null;
        // No tag means a whole-screen login. On success the tabs are rebuilt, since login-gated
        // tabs may now appear; on failure nothing changes.
        if (PwrValidateUtil.isBlank(tag)) {
            if (success) {
                initTabs();
            }
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            // The fragment's reLogin runs only when callFragment returns false. The fragment is
            // told the outcome either way, but its tab is selected only on success.
            if (fragment instanceof PWRBaseFragment && !callFragment(tag, PwrRequestCodeInfo.RE_LOGIN, success)) {
                ((PWRBaseFragment<?, ?>) fragment).reLogin(success);
            }
            for (int i = 0; success && i < tabs.size(); i++) {
                if ((TAB_TAG_PREFIX + tabs.get(i).getTabId()).equals(tag)) {
                    selectTab(i);
                }
            }
        }
        // data is null-checked here; the boolean read below runs only when url is non-blank, which
        // implies data is present.
        String url = data != null ? data.getStringExtra(PwrRequestCodeInfo.WEB_URL) : null;
        if (success && !PwrValidateUtil.isBlank(url)) {
            PwrRouteUtil.jumpWebView(url, data.getBooleanExtra(PwrRequestCodeInfo.HIDE_NAVIGATION_BAR, false));
        }
    }

    /**
     * 返回键：当前tab的网页能后退时后退，否则退到后台
     */
    @Override
    protected void onBackPress() {
        // A back delegate that returns true has consumed the press; otherwise the task moves to
        // the background instead of the activity finishing.
        PWRBaseFragment<?, ?> fragment = currentIndex >= 0 ? getTabFragment(currentIndex) : null;
        if (fragment != null && fragment.getBackEventDelegate() != null && fragment.getBackEventDelegate().back()) {
            return;
        }
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in initView.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(unreadReceiver);
        super.onDestroy();
    }
}
