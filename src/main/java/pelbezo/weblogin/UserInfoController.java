/*
 * Runs the user-info page. initOnCreate wires the logout button, the optional back button and the
 * policy menu, shows the cached user info at once, then asks VPWebLoginMgr for fresh info. Logout
 * either hands off to UserInfoActivity, or clears auto-login and the manager's session state
 * itself and reopens the login screen after one second. Once m_bLoggingOut is set, canExit returns
 * false.
 */
package pelbezo.weblogin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Properties;

import pelbezo.common.LoginAnimView;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.viewcontroller.PolicyActivity;
import pelbezo.imeeting.viewcontroller.PolicyActivityHD;

/**
 * 用户信息界面: 显示站点返回的用户信息, 隐私政策菜单, 退出登录.
 */
public class UserInfoController implements PolicyMenuViewController.IPolicyMenuViewController {
    /**
     * Page values for setViewPagerPostion; 1 hides the info view and shows the loading view.
     */
    public static final int PAGE_INFO = 0;
    public static final int PAGE_LOGOUT = 1;

    private final Activity m_Activity;
    private ViewGroup m_View = null;
    private LoginAnimView m_LoginAnim = null;
    private boolean m_bLoggingOut = false;

    public UserInfoController(Activity activity) {
        m_Activity = activity;
    }

    /**
     * loginAnim may be null; then the loading view is left untouched and no animation runs.
     */
    public void initOnCreate(ViewGroup view, LoginAnimView loginAnim) {
        m_View = view;
        m_LoginAnim = loginAnim;
        m_View.findViewById(R.id.userinfo_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        // Layouts without a back button are allowed.
        View back = m_View.findViewById(R.id.userinfo_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doExit();
                }
            });
        }
        new PolicyMenuViewController().initOnCreate(m_View, this);
        showUserInfo();
        VPWebLoginMgr.getInstance().requestUserInfo();
    }

    // 用户服务协议为 1, 其余各项在隐私政策(2)中说明
    private void showPolicy(int type) {
        Intent intent = new Intent(m_Activity, VPUtils.isPadDevice() ? PolicyActivityHD.class : PolicyActivity.class);
        intent.putExtra("type", type);
        m_Activity.startActivity(intent);
    }

    @Override
    public void onServiceItemClicked() {
        showPolicy(1);
    }

    @Override
    public void onPrivacyItemClicked() {
        showPolicy(2);
    }

    @Override
    public void onPersonalInfoItemClicked() {
        showPolicy(2);
    }

    @Override
    public void onSystemPermissionsItemClicked() {
        showPolicy(2);
    }

    @Override
    public void onThirdPartySharedItemClicked() {
        showPolicy(2);
    }

    private void showUserInfo() {
        VPWebLoginMgr mgr = VPWebLoginMgr.getInstance();
        Properties info = mgr.getUserInfo();
        setText(R.id.userinfo_nickname, info.getProperty("NickName", ""));
        // The user name falls back to the last one entered at login when the site's info lacks it.
        setText(R.id.userinfo_username, info.getProperty("UserName", mgr.m_strLastUserName));
        setText(R.id.userinfo_org, info.getProperty("Jigou", ""));
        setText(R.id.userinfo_site, mgr.m_strURL);
    }

    private void setText(int id, String text) {
        // Missing TextViews are skipped, so one controller serves layouts with fewer fields.
        TextView view = (TextView) m_View.findViewById(id);
        if (view != null)
            view.setText(text);
    }

    // PAGE_INFO: 用户信息; PAGE_LOGOUT: 正在退出
    public void setViewPagerPostion(int position) {
        // Position 0 rereads the manager's info before the view is shown.
        if (position == PAGE_INFO)
            showUserInfo();
        if (m_LoginAnim != null)
            m_Activity.findViewById(R.id.load_view).setVisibility(position == PAGE_LOGOUT ? View.VISIBLE : View.GONE);
        m_View.setVisibility(position == PAGE_LOGOUT ? View.GONE : View.VISIBLE);
    }

    private void logout() {
        m_bLoggingOut = true;
        // Switching to the logout page first hides the info and, when an animation view exists,
        // shows the loading view.
        setViewPagerPostion(PAGE_LOGOUT);
        if (m_LoginAnim != null)
            m_LoginAnim.startAnim();
        // UserInfoActivity performs its own logout; the steps below run only for other host
        // activities.
        if (m_Activity instanceof UserInfoActivity) {
            ((UserInfoActivity) m_Activity).logout();
            return;
        }
        iMeetingApp.getInstance().m_bLoginNeedResetAgreementCheck = true;
        // AutoLogin false stops automatic login on the next launch; commit writes the value before
        // the delayed switch.
        SharedPreferences.Editor editor = m_Activity.getSharedPreferences("LoginInfo", 0).edit();
        editor.putBoolean("AutoLogin", false);
        editor.commit();
        // Clearing the cached answers and bumping the request generation drops any list or info
        // answers still in flight.
        VPWebLoginMgr.getInstance().cleanINIFileInfos();
        VPWebLoginMgr.getInstance().stopLoginRequest();
        // After one second, CLEAR_TOP with SINGLE_TOP brings back an existing LoginActivity
        // instead of stacking a new one, and this activity finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(m_Activity, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                m_Activity.startActivity(intent);
                m_Activity.finish();
            }
        }, 1000);
    }

    public boolean canExit() {
        return !m_bLoggingOut;
    }

    /**
     * Finishes with a fade transition; the back button calls it.
     */
    public void doExit() {
        m_Activity.finish();
        m_Activity.overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);
    }
}
