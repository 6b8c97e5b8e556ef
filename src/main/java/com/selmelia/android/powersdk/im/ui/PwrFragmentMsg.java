/*
 * Shows the message tab: a header with the logged-in user's avatar and name, a session list page,
 * and a top-right popup menu for scanning a QR code and creating a group. initParam looks up the
 * current user and the icon size before the view is used. initView reloads the session page on
 * every call. It registers the receiver, fills the header and builds the popup only once, guarded
 * by hasRegister, which onDestroy clears. The public refresh, jumpToUnreadItem and scrollToTop
 * methods forward to the session page and do nothing while it is not bound.
 */
package com.selmelia.android.powersdk.im.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.constant.PwrRequestCodeInfo;
import com.selmelia.android.powersdk.base.fragment.PWRBaseFragment;
import com.selmelia.android.powersdk.base.util.PwrIconUtil;
import com.selmelia.android.powersdk.component.interfaces.PwrSingleClickListener;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.util.PWRUiUtil;
import com.selmelia.android.powersdk.im.R;
import com.selmelia.android.powersdk.im.R2;
import com.selmelia.android.powersdk.im.manager.PwrXmppHelper;
import com.selmelia.android.powersdk.im.widget.PwrSessionPage;

public class PwrFragmentMsg extends PWRBaseFragment {

    private static final String TAG = "PwrFragmentMsg";

    private String curUserId = "";

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Once-only guard for the setup at the end of initView. It is true from the first complete
     * initView call until onDestroy resets it.
     */
    private boolean hasRegister;

    @BindView(R2.id.rootLayout)
    View rootLayout;

    @BindView(R2.id.user_icon)
    ImageView iconIv;

    @BindView(R2.id.user_name)
    TextView nameTv;

    @BindView(R2.id.sessionLayout)
    PwrSessionPage sessionLayout;

    private PopupWindow popupWindowTop;
    /**
     * Pixel size of the header avatar, computed once from 24dp and used by setUserInfo.
     */
    private int dp24;

    @Override
    public void initParam() {
        super.initParam();

        curUserId = getLoginedUser().getUserId();
        dp24 = PWRUiUtil.dp2px(24);
    }

    @Override
    public void onResume() {
        super.onResume();
        // sessionLayout is filled by view binding, so it can be null when the view is not bound;
        // the notification view is refreshed on every resume.
        if(sessionLayout!=null){
            sessionLayout.refreshNotificationView();
        }
    }

    @Override
    public void initView() {

        PWRLogUtil.debug(TAG,"initView");

        if(sessionLayout==null){
            return;
        }

        // The user id is pushed into the page before it reloads, so the list is built for the
        // account that is currently logged in.
        sessionLayout.updateUserId();

        sessionLayout.runThreadOrRefresh();

        // Repeat calls stop here, so the receiver is not registered twice and the popup and header
        // are not rebuilt.
        if(hasRegister){
            return;
        }
        hasRegister = true;

        sessionLayout.registerReceiver();

        setUserInfo();

        initTopQuickMenu();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.pwr_fm_msg;
    }

    /**
     * 处理Activity方法调用
     * @param function 命令，PwrRequestCodeInfo.RE_LOGIN 为重新登录
     * @param obj 附加参数
     * @return
     */
    @Override
    public boolean callByActivity(int function, Object... obj) {
        switch (function){
            case PwrRequestCodeInfo.RE_LOGIN:
                // The first extra argument must be a Boolean. For example,
                // callByActivity(RE_LOGIN) gives nextTime false and callByActivity(RE_LOGIN, true)
                // gives true. A null element fails on unboxing, and a non-Boolean element fails on
                // the cast.
                boolean nextTime = obj!=null && obj.length>0 && (boolean)(obj[0]);
                reLogin(nextTime);
                break;
        }

        // Command RE_LOGIN is still passed to the base class after reLogin, and the base class
        // result is what the caller gets.
        return super.callByActivity(function, obj);
    }

    private void createRoom(){
        // The user id is read from the login state at click time rather than from the cached
        // curUserId.
        PwrXmppHelper.createRoom(getLoginedUser().getUserId());
    }

    private void scan(){
        ARouter.getInstance()
                .build("/base/qrScan")
                .navigation();
    }

    /**
     * 设置用户标题信息
     */
    private void setUserInfo() {

        int showType = PwrEnvConfigManager.getInstance().getIconShowType();
        String headIcon = getLoginedUser().getHeadIcon();
        String name = getLoginedUser().getRealName();
        int defaultImgRid = R.mipmap.pwr_img_list_user_default;
        // The avatar is drawn at the dp24 size using the environment's icon show type. The default
        // image resource is passed along for the helper to use.
        PwrIconUtil.setUserIconImage(getContext(), iconIv,dp24, showType, headIcon, name,4, defaultImgRid);
        nameTv.setText(name);
    }

    private void initTopQuickMenu(){

        // The menu is inflated without a parent, so the root layout params from the XML are not
        // applied; the popup sizes it with WRAP_CONTENT instead.
        View topView = LayoutInflater.from(getContext()).inflate(R.layout.pwr_quick_menu_top,null);

        // 拿去扫描
        LinearLayout scanLl = topView.findViewById(R.id.scanLl);
        scanLl.setOnClickListener(new PwrSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Each menu item runs its action first and then closes the popup.
                scan();

                dismissPopupWindow();
            }
        });

        // 创建群聊
        LinearLayout createGroupLl = topView.findViewById(R.id.createGroupLl);
        // The create-group entry appears only when the environment config includes the message
        // module.
        createGroupLl.setVisibility(PwrEnvConfigManager.getInstance().isIncludeMsgModule() ? View.VISIBLE:View.GONE);
        createGroupLl.setOnClickListener(new PwrSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                createRoom();

                dismissPopupWindow();
            }
        });

        // The popup is focusable, has a transparent background and is outside-touchable, so a tap
        // outside it dismisses it.
        popupWindowTop = new PopupWindow(topView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindowTop.setBackgroundDrawable(getContext().getResources().getDrawable(R.color.pwr_transparent));
        popupWindowTop.setOutsideTouchable(true);
        popupWindowTop.setAnimationStyle(R.style.pwr_top_popupwindow_anim);
    }

    @OnClick(R2.id.rightBtn)
    public void rightClick(View view){
        // The popup exists only after initView has passed its null check and one-time guard; until
        // then the right button does nothing.
        if(popupWindowTop==null){
            return;
        }

        // The popup is anchored to the top-right of rootLayout. For example, at density 3 with a
        // 72px status bar, offsetY = 105 + 72 = 177px and offsetX = 36px from the right edge.
        int offsetY = PWRUiUtil.dp2px(35) + PWRUiUtil.getStatusBarHeight();
        int offsetX = PWRUiUtil.dp2px(12);

        popupWindowTop.showAtLocation(rootLayout, Gravity.RIGHT | Gravity.TOP,offsetX, offsetY);
    }

    private void dismissPopupWindow() {
        if (popupWindowTop != null) {
            popupWindowTop.dismiss();
        }
    }

    /**
     * 刷新
     */
    public void refresh(){

        // Repeats the reload steps of initView without its one-time setup.
        if(sessionLayout==null){
            return;
        }
        sessionLayout.updateUserId();
        sessionLayout.runThreadOrRefresh();
    }

    /** 跳转到指定未读会话处 */
    public void jumpToUnreadItem(){
        if(sessionLayout==null){
            return;
        }

        sessionLayout.jumpToUnreadItem();
    }

    public void scrollToTop(){

        if(sessionLayout!=null)
            sessionLayout.scrollToTop();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        PWRLogUtil.info(TAG,"onDestroy");

        // The page is released here. Clearing hasRegister lets a later initView on this instance
        // register again and rebuild the popup.
        if(sessionLayout!=null){
            sessionLayout.onDestroy();
        }

        hasRegister = false;
    }

    @Override
    public int initVariableId() {
        return 0;
    }
}
