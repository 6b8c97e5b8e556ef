/*
 * Runs the meeting screen for TV-style devices. It shows only the video area, a blocking login and
 * reconnect overlay, and an action bar that hides itself. onCreate builds the video controllers,
 * registers with SyncMgr, turns off a fixed set of feature managers, builds the action bar and
 * then starts an async login through MeetingMgr. Login progress comes back as Message arg1/arg2
 * codes on m_LoginResultHandler, which open or close the overlay or lead to onExit. The flags
 * m_bInReLoginView, m_bHaveDetailedDialog and m_bHaveTipOffDialog decide whether showActionBar
 * schedules the 5-second auto-hide. Many IMainActivity callbacks here do nothing or return null, 0
 * or false, because this screen builds none of those panels.
 */
package pelbezo.imeeting;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pelbezo.chat.AskQuestionMgr;
import pelbezo.chat.ChatMgr;
import pelbezo.common.BaseActivity;
import pelbezo.common.CustomViewPager;
import pelbezo.common.LoginAnimView;
import pelbezo.common.SoftKeyBoardListener;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.docview.DocManger;
import pelbezo.docview.DocUtil;
import pelbezo.exam.CTestMgr;
import pelbezo.exam.FastTestMgr;
import pelbezo.gift.GiftMgr;
import pelbezo.imeeting.handsup.HandsUpMgr;
import pelbezo.imeeting.videomode.VideoModeViewController;
import pelbezo.imeeting.viewcontroller.ChatViewController;
import pelbezo.imeeting.viewcontroller.CustomActionbar;
import pelbezo.imeeting.viewcontroller.DSViewController;
import pelbezo.imeeting.viewcontroller.DetailedInfoActivityHD;
import pelbezo.imeeting.viewcontroller.DocQuickViewController;
import pelbezo.imeeting.viewcontroller.DocViewController;
import pelbezo.imeeting.viewcontroller.DownToolViewController;
import pelbezo.imeeting.viewcontroller.MTabTeacherViewController;
import pelbezo.imeeting.viewcontroller.MTabViewController;
import pelbezo.imeeting.viewcontroller.MarkViewController;
import pelbezo.imeeting.viewcontroller.MaskViewMgr;
import pelbezo.imeeting.viewcontroller.QUnderstandTeacherViewController;
import pelbezo.imeeting.viewcontroller.SideBarViewController;
import pelbezo.imeeting.viewcontroller.TanmuViewController;
import pelbezo.imeeting.viewcontroller.UserListMgr;
import pelbezo.imeeting.viewcontroller.VideoViewController;
import pelbezo.imeeting.viewcontroller.VoteEditActivityHD;
import pelbezo.mtmgr.PDU.VP_ErrorDesc;
import pelbezo.vote.VoteMgr;
import pelbezo.vpagent.VPAgentMeetingMgr;
import pelbezo.weblogin.VPWebLoginMgr;
import pelbezo.wrfplayer.WrfVideoViewController;

/**
 * Registered with SyncMgr as both window-sync and message-station listener in onCreate, and
 * unregistered in onDestroy through unRegister.
 */
public class MainActivityTVScreen extends BaseActivity implements SyncMgr.IWindowSync, SyncMgr.IMsgStation, IMainActivity, View.OnLayoutChangeListener, SideBarViewController.ISideBarController {
    /**
     * Read by onButtonViewClicked to decide between hiding and showing. showActionBar sets it
     * true, and hideActionBar sets it false unless the login overlay is up.
     */
    public boolean m_bShowButtonView = false;
    /**
     * Inflated with no parent in onCreate. The same view object is passed to both
     * VideoViewController and VideoModeViewController.
     */
    private View m_Module_VideoView = null;
    /**
     * Attached to m_module_videomodeview_box only by setVideoMode(true).
     */
    private View m_Module_VideoModeView_TopFrame = null;				//	视频模式下的视频页面
    private VideoViewController				m_VideoViewController			= null;
    private VideoModeViewController m_VideoModeViewController	= null;
    private FrameLayout m_left_view = null;
    private LinearLayout m_module_videomodeview_box = null;
    private PowerManager.WakeLock m_wklk;
    private CustomActionbar			m_actionbar						= null;
    /**
     * Starts true, so until the first login finishes hideActionBar does nothing and showActionBar
     * neither fades in nor schedules the auto-hide. onMainThreadLoginFinish clears it, and each
     * login-start call sets it again.
     */
    private boolean					m_bInReLoginView				= true;
    /**
     * While true, showActionBar keeps the bar up with no auto-hide. It is set when the detail or
     * vote-edit activity is opened with the bar visible, and cleared in fromDetailedBack.
     */
    private boolean					m_bHaveDetailedDialog			= false;
    /**
     * Same role as m_bHaveDetailedDialog for the tip-off flow: set in onClickedTipOff and cleared
     * in fromTipOffBack.
     */
    private boolean					m_bHaveTipOffDialog				= false;
    /**
     * Time of the last accepted back-button click, from VPUtils.timeGetTime, used to ignore repeat
     * clicks within 1000 ms.
     */
    private int						m_lastBackTickcount				= 0;
    /**
     * Shared debounce time for the more button and showVoteEditPage. Within 4000 ms of either one,
     * both are ignored.
     */
    private int						m_lastMoreTickcount				= 0;
    /**
     * Set only when the user confirms the exit dialog; read through isExitMeeting.
     */
    private boolean					m_isExit						= false;
    /**
     * Tracks whether m_wklk is held, so that onCreate, onResume, onPause and onDestroy pair every
     * acquire with exactly one release.
     */
    private boolean					m_bWklk							= false;
    /**
     * Cleared by onExit, which has already left the meeting, so that onDestroy does not call
     * leaveMeeting a second time.
     */
    private boolean					m_bNeedLeaveMeetingOnDestroy	= true;
    /**
     * Pending-layout flag consumed by recalcLayout; only a forced call sets it.
     */
    private boolean					m_bNeedRecalcLayout				= false;
    /**
     * Objects that other code registers by name through setNeedClearData. In onDestroy only the
     * "headsetPlugReceiver" entry is unregistered.
     */
    private Map<String, Object>		m_needClearDataMap				= new HashMap<>();

    /**
     * Shows the login overlay like onMainThreadLoginStart(false), but leaves the action-bar
     * buttons enabled, runs no reconnect cleanup and does not call showActionBar.
     */
    public void onMainThreadLoginStart2()
    {
        VPLog.logI("onMainThreadLoginStart2");
        endAllDialogs();
        // Clears earlier children first, so repeated calls do not stack several login animations
        // in the overlay.
        RelativeLayout view = (RelativeLayout)this.findViewById(R.id.main_reconnection);
        view.removeAllViews();
        view.setVisibility(View.VISIBLE);
        m_bInReLoginView = true;

        LoginAnimView loginAnimView = new LoginAnimView(this, R.id.main_reconnection);
        loginAnimView.initFlater();
        loginAnimView.startAnim();
        loginAnimView.setText("正在登录课堂，请稍候...");

        view.addView(loginAnimView.getLoginAnimView());
        // Consuming every touch keeps the screen underneath unusable while the overlay is visible.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Called from m_LoginResultHandler for MESSAGE_LOGIN, where a nonzero msg.arg2 means
     * reconnect. It covers the screen with the overlay and disables the action-bar buttons until
     * onMainThreadLoginFinish.
     */
    public void onMainThreadLoginStart(boolean bReconnect) {
        VPLog.logI("onMainThreadLoginStart bReconn=%b", bReconnect);
        endAllDialogs();
        RelativeLayout view = (RelativeLayout)this.findViewById(R.id.main_reconnection);
        view.removeAllViews();
        view.setVisibility(View.VISIBLE);
        m_bInReLoginView = true;
        m_actionbar.setButtonEnable(false);
        LoginAnimView loginAnimView = new LoginAnimView(this, R.id.main_reconnection);
        loginAnimView.initFlater();
        loginAnimView.startAnim();

        // On reconnect, local state that the lost session owned is reset first: the fast test
        // ends, roll call, attendee selection, mask layers and the stopwatch are closed, and the
        // user-list, operation-request, video and desktop-share managers are told to reset.
        if( bReconnect ){
            iMeetingApp.getInstance().hideSoftInput();
            FastTestMgr.getInstance().onEndTest(true);
            RollCallMgr.getInstance().closeRollcallLocal();
            SelectAttendeeMgr.getInstance().stopLocal();
            MaskViewMgr.getInstance().hideAllLayer();
            UserListMgr.getInstance().onReconnect();
            StopwatchMgr.getInstance().getController().endStopwatchOrCountDown(true);
            OperationRequestMgr.getInstance().onReconnect();
            VideoMgr.getInstance().onReconnect();
            DesktopShareMgr.getInstance().onReconnect();
            loginAnimView.setText("正在重连，请稍候...");
        }else {
            loginAnimView.setText("正在登录课堂，请稍候...");
        }

        view.addView(loginAnimView.getLoginAnimView());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Because m_bInReLoginView is now true, this shows the bar without a fade-in and cancels
        // any pending auto-hide without posting a new one, so the bar stays up during login.
        showActionBar();
    }

    /**
     * Called on MESSAGE_LOGIN_OK. If the overlay view cannot be found it returns at once, and
     * m_bInReLoginView then stays true.
     */
    public void onMainThreadLoginFinish() {
        RelativeLayout view = (RelativeLayout)this.findViewById(R.id.main_reconnection);
        if( view==null )
            return;
        view.setVisibility(View.GONE);
        m_bInReLoginView = false;
        m_actionbar.setButtonEnable(true);
        // showActionBar below removes this pending runnable and posts it again only when neither
        // dialog flag is set. The bar then hides 5000 ms after login unless the user touches it.
        m_actionBarHideHandler.postDelayed(m_actionBarHideRunnable, 5000L);
        showActionBar();
    }

    /**
     * Order matters here. The activity is published as m_pMainActivity before initMainToolLayout
     * reads it back through getMainActivity, the content view is set before any findViewById, and
     * login starts only after the controllers and the video-mode layout exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VPLog.logI(" Start");
        iMeetingApp.getInstance().m_pMainActivity = this;

        MeetingMgr.getInstance().checkLoginInfo(getIntent());

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = am.getMemoryClass();
        int memLargeClass = am.getLargeMemoryClass();
        VPLog.logI(" memClass=%dMB memLargeClass=%dMB", memClass, memLargeClass);

        iMeetingApp.getInstance().startInital();

        // On TV devices the window also keeps the screen on, in addition to the wake lock below.
        if( VPUtils.isTVDevice() ){
            Window mywindow = getWindow();
            mywindow.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        PowerManager pm=(PowerManager)getSystemService(Context.POWER_SERVICE);
        // The lock is created once here. The m_bWklk guard is what keeps acquire and release
        // balanced later.
        m_wklk=pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cn");
        if(!m_bWklk){
            m_wklk.acquire();
            m_bWklk = true;
        }

        // Publishes the display size in pixels to DocUtil's static fields for use elsewhere.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DocUtil.m_iWidth = dm.widthPixels;
        DocUtil.m_iHeight = dm.heightPixels;

        setContentView(R.layout.vp_main_tvscreen);

        // Both modules are inflated with no parent and attached later: the top frame by
        // setVideoMode, and the video view through the controllers.
        m_Module_VideoView = View.inflate(this, R.layout.module_videoview, null);
        m_Module_VideoModeView_TopFrame = View.inflate(this, R.layout.module_videomode_topframe, null);

        SharedPreferences preferences = getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        // On TV devices it writes -1 under "TutorialType" in the "first_pref" file; commit writes
        // synchronously before onCreate goes on.
        if( VPUtils.isTVDevice() ){
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("TutorialType", -1);
            editor.commit();
        }

        // These lookups must come before setVideoMode, which adds children to
        // m_module_videomodeview_box.
        m_left_view = (FrameLayout)findViewById(R.id.module_contentview);
        m_module_videomodeview_box = (LinearLayout)m_left_view.findViewById(R.id.module_videomodeview_box);

        VPLog.logI("1");
        // Needs the two inflated modules above. It also wires the controllers into VideoMgr before
        // AudioMgr and VideoMgr are first touched below.
        initViewController();

        VPLog.logI("2");
        SyncMgr.getInstance().registerWindowSync(this);
        SyncMgr.getInstance().registerMsgStation(this);

        // Only calls getInstance, so that each singleton exists before the meeting starts.
        AudioMgr.getInstance();

        VideoMgr.getInstance();

        VPLog.logI("3");
        setEnableModule();
        initMainToolLayout();
        // m_bShowButtonView is false here, so this toggles to shown. While m_bInReLoginView is
        // true the bar appears without a fade and without an auto-hide.
        onButtonViewClicked();

        MeetingMgr.getInstance().startInital();
        setVideoMode(false);
        login();
    }

    /**
     * Passes false to setEnableModule on each of these sixteen managers. This screen turns every
     * one of them off.
     */
    public void setEnableModule(){
        { SendSMSMgr.getInstance().setEnableModule(false); }
        { UserRosterMgr.getInstance().setEnableModule(false); }
        { HandsUpMgr.getInstance().setEnableModule(false); }
        { ClassMarkMgr.getInstance().setEnableModule(false); }
        { DocManger.getInstance().setEnableModule(false); }
        { FastTestMgr.getInstance().setEnableModule(false); }
        { VoteMgr.getInstance().setEnableModule(false); }
        { CTestMgr.getInstance().setEnableModule(false); }
        { ChatMgr.getInstance().setEnableModule(false); }
        { AskQuestionMgr.getInstance().setEnableModule(false); }
        { RollCallMgr.getInstance().setEnableModule(false); }
        { SelectAttendeeMgr.getInstance().setEnableModule(false); }
        { GiftMgr.getInstance().setEnableModule(false); }
        { StopwatchMgr.getInstance().setEnableModule(false); }
        { ScreenMonitorMgr.getInstance().setEnableModule(false); }
        { UserListMgr.getInstance().setEnableModule(false); }
    }

    private void initMainToolLayout(){
        // The int arguments 11 and 3 are passed as they stand; their meaning lives in
        // CustomActionbar.
        m_actionbar = new CustomActionbar(iMeetingApp.getInstance().getMainActivity(),
                null,
                R.id.actionBarContainer,
                11,
                GlobalSetting.getInstance().m_strMeetingName);
        m_actionbar.setActionbar(3);
        RelativeLayout vgActionBar = (RelativeLayout) findViewById(R.id.actionBarContainer);
        // Consuming touches on the bar container keeps taps on the bar from reaching the video
        // area underneath.
        vgActionBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Keyboard events are routed to onKeyBoardShow, which does nothing, and onKeyBoardHide,
        // which re-lays out only when the side bar is shown.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                onKeyBoardShow();
            }

            @Override
            public void keyBoardHide(int height) {
                onKeyBoardHide();
            }
        });

        m_actionbar.setBackCtrlListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: with a first click at 5000 ms and a second at 5600 ms, the gap is 600
                // < 1000, so the second click does not open another exit dialog.
                if (VPUtils.timeGetTime() - m_lastBackTickcount >= 1000) {
                    m_lastBackTickcount = VPUtils.timeGetTime();
                    exitMeeting();
                }
            }
        });

        m_actionbar.setMoreCtrlListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4000 ms window on the shared m_lastMoreTickcount. A vote-edit page opened at
                // 10000 blocks this button until 14000, and the other way round.
                if( VPUtils.timeGetTime()-m_lastMoreTickcount>=4000 ) {
                    m_lastMoreTickcount = VPUtils.timeGetTime();
                    MeetingMgr.getInstance().saveMeetingInfoForDetailActivity();
                    Intent intent = new Intent(MainActivityTVScreen.this, DetailedInfoActivityHD.class);
                    MainActivityTVScreen.this.startActivity(intent);
                    // Only when the bar is visible does it set m_bHaveDetailedDialog, and then
                    // showActionBar cancels the auto-hide so the bar stays up until
                    // fromDetailedBack.
                    RelativeLayout view = (RelativeLayout)findViewById(R.id.actionBarContainer);
                    if(view.getVisibility() == RelativeLayout.VISIBLE){
                        m_bHaveDetailedDialog = true;
                        showActionBar();
                    }
                }
            }
        });
    }

    /**
     * Builds the video controller and the video-mode controller, which share m_Module_VideoView,
     * and registers both with VideoMgr. It must run before setVideoMode or onButtonViewClicked,
     * which dereference them.
     */
    private void initViewController() {
        // 视频模块
        m_VideoViewController = new VideoViewController();
        m_VideoViewController.initOnCreate(m_Module_VideoView);
        VideoMgr.getInstance().setVideoViewController(m_VideoViewController);

        m_VideoModeViewController = new VideoModeViewController();
        m_VideoModeViewController.initOnCreate_Pad(this, m_Module_VideoModeView_TopFrame, m_Module_VideoView);
        m_VideoModeViewController.setVideoViewController(m_VideoViewController);
        VideoMgr.getInstance().setVideoModeViewController(m_VideoModeViewController);
        // A confirmed single tap on the video area hides the keyboard and toggles the action bar.
        // Returning false leaves the event unconsumed.
        m_VideoModeViewController.getMoreVideoViewController().setMyOnGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                iMeetingApp.getInstance().hideSoftInput();
                onButtonViewClicked();
                return false;
            }
        });
    }

    @Override
    public void onButtonViewClicked() {
        if( m_bShowButtonView ) {
            m_bShowButtonView = false;
            hideActionBar(true);
            m_VideoModeViewController.getMoreVideoViewController().onButtonViewShowHide(false);
        }
        else {
            m_bShowButtonView = true;
            showActionBar();
            m_VideoModeViewController.getMoreVideoViewController().onButtonViewShowHide(true);
        }
    }

    @Override
    public void onButtonViewDoubleClicked() {

    }

    /**
     * Sets the shown flag before any checks, so a toggle that follows will hide the bar.
     */
    public void showActionBar() {
        m_bShowButtonView = true;
        Animation anim = getAlphaAnimation(0.0f, 1.0f, 500);
        RelativeLayout v = (RelativeLayout) findViewById(R.id.actionBarContainer);
        // Fades in only after login and only if the bar was not already visible, so repeated calls
        // do not replay the animation.
        if(!m_bInReLoginView) {
            if (v.getVisibility() != v.VISIBLE) {
                v.startAnimation(anim);
            }
        }
        v.setVisibility(RelativeLayout.VISIBLE);
        // Removing before the possible repost leaves at most one pending hide. Each call therefore
        // restarts the 5000 ms countdown.
        m_actionBarHideHandler.removeCallbacks(m_actionBarHideRunnable);
        if (m_bInReLoginView || m_bHaveDetailedDialog || m_bHaveTipOffDialog) {

        } else {
            m_actionBarHideHandler.postDelayed(m_actionBarHideRunnable, 5000L);
        }
    }
    /**
     * Created while the activity is constructed, so the runnable runs on that thread's looper, the
     * main thread.
     */
    Handler m_actionBarHideHandler = new Handler();
    Runnable m_actionBarHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideActionBar(true);
        }
    };
    /**
     * Does nothing while the login overlay is up, which keeps the bar visible during login and
     * reconnect.
     */
    private void hideActionBar(boolean bAnim){
        if(m_bInReLoginView){
            return;
        }
        m_bShowButtonView = false;
        RelativeLayout v = (RelativeLayout) findViewById(R.id.actionBarContainer);
        Animation anim = null;
        if(bAnim) {
            anim = getAlphaAnimation(1.0f, 0.0f, 500);
        }
        // Acts only when the bar is not already gone, so repeated hides do not replay the
        // fade-out. With bAnim false the bar disappears at once.
        if(v.getVisibility() != v.GONE) {
            v.setVisibility(View.GONE);
            if(anim != null) {
                v.startAnimation(anim);
            }
        }
        // Cancels any pending auto-hide, since the bar is now hidden.
        m_actionBarHideHandler.removeCallbacks(m_actionBarHideRunnable);
    }

    /**
     * Called on return from the detail activity. The dialog flag is cleared only while the bar is
     * visible, and showActionBar then restarts the 5-second auto-hide.
     */
    public void fromDetailedBack(){
        RelativeLayout v = (RelativeLayout)findViewById(R.id.actionBarContainer);
        if(v.getVisibility() == RelativeLayout.VISIBLE) {
            m_bHaveDetailedDialog = false;
            showActionBar();
        }
    }

    /**
     * Tip-off counterpart of fromDetailedBack, with the same visibility condition.
     */
    public void fromTipOffBack(){
        RelativeLayout v = (RelativeLayout)findViewById(R.id.actionBarContainer);
        if(v.getVisibility() == RelativeLayout.VISIBLE) {
            m_bHaveTipOffDialog = false;
            showActionBar();
        }
    }
    /**
     * Builds a decelerating fade from fromAlpha to toAlpha over the given duration in
     * milliseconds. Callers here use 0→1 or 1→0 with 500.
     */
    public Animation getAlphaAnimation(float fromAlpha, float toAlpha, int TOPOSITION_ANIMATION_DURATION){
        Animation anim = new AlphaAnimation(fromAlpha, toAlpha);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(TOPOSITION_ANIMATION_DURATION);
        return anim;
    }

    /**
     * Returns the result of MeetingMgr.loginAsync. Progress and outcome arrive later as messages
     * on m_LoginResultHandler.
     */
    public boolean login() {
        VPLog.logI("Login");
        return MeetingMgr.getInstance().loginAsync(m_LoginResultHandler);
    }

    /**
     * Guards kickout so that only the first call runs onExit. Nothing in this class resets it.
     */
    private boolean m_bIsKickouting = false;
    @Override
    public void kickout(int nReason) {
        if( m_bIsKickouting )
            return;

        m_bIsKickouting = true;
        onExit();
    }

    /**
     * Releases the wake lock only if held, so a pause with no matching resume cannot release
     * twice.
     */
    @Override
    protected void onPause() {
        super.onPause();
        VPLog.logI(" Start");

        if( m_bWklk ){
            m_wklk.release();
            m_bWklk = false;
        }

        iMeetingApp.getInstance().hideSoftInput();

        VPLog.logI(" Done");
    }

    @Override
    protected void onResume() {
        super.onResume();
        VPLog.logI(" Start");

        // Forces sensor landscape and only calls setRequestedOrientation when the value differs.
        if( getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // Posting defers the forced recalcLayout until after onResume returns and the current
        // message has been handled.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                recalcLayout(true);
            }
        });

        if( !m_bWklk ){
            m_wklk.acquire();
            m_bWklk = true;
        }

        // With no server address there is no meeting to return to, so a null or empty value leaves
        // at once through onExit.
        if (MeetingMgr.serverDomainOrIP() == null || MeetingMgr.serverDomainOrIP().isEmpty()) {
            onExit();
        }

        // The null check covers a resume before the controllers exist.
        if( m_VideoViewController != null){
            m_VideoViewController.checkNeedResumeCamera();
            VideoMgr.getInstance().checkNeedResumeAllVideoRenders();
        }

        VPLog.logI(" Done");
    }

    /**
     * Releases the lock and drops it, unregisters from SyncMgr and removes the notify bar. It
     * leaves the meeting only if onExit has not already done so.
     */
    @Override
    protected void onDestroy() {
        VPLog.logI("Start");
        super.onDestroy();

        if( m_wklk!=null ) {
            if( m_bWklk ){
                m_wklk.release();
                m_bWklk = false;
            }
            m_wklk = null;
        }

        unRegister();
        iMeetingApp.getInstance().deleteNotifyBar(this);
        clearDataWhenNoFinish();
        if (m_bNeedLeaveMeetingOnDestroy) {
            leaveMeeting(false);
        }

        VPLog.logI("Done");
    }

    /**
     * Unregisters the stored headset receiver and stores null in its place. Any exception, such as
     * unregisterReceiver rejecting an unknown receiver, is only logged so that onDestroy goes on.
     */
    private void clearDataWhenNoFinish() {
        try {
            BroadcastReceiver headsetPlugReceiver = (BroadcastReceiver) m_needClearDataMap.get("headsetPlugReceiver");
            if ( headsetPlugReceiver != null) {
                unregisterReceiver(headsetPlugReceiver);
                setNeedClearData("headsetPlugReceiver", null);
            }
        } catch (Exception e) {
            VPLog.logE(e.getMessage());
        }
    }

    private void unRegister(){
        SyncMgr.getInstance().unRegisterWindowSync(this);
        SyncMgr.getInstance().unRegisterMsgStation(this);
    }

    /**
     * On TV devices KeyEvent.dispatch sends the key straight to this activity's onKeyDown and
     * onKeyUp. The window's view hierarchy never sees it, so views get no D-pad focus movement.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(VPUtils.isTVDevice()) {
            onUserInteraction();
            View decorView = getWindow().getDecorView();
            return event.dispatch(this, decorView != null ? decorView.getKeyDispatcherState() : null, this);
        }else{
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On TV the four D-pad directions and center are consumed and do nothing. Elsewhere they
        // fall through to return false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if(VPUtils.isTVDevice()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(VPUtils.isTVDevice()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if(VPUtils.isTVDevice()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if(VPUtils.isTVDevice()) {
                    return true;
                }
                break;
            // Back opens the exit confirmation on every device, and the method still returns
            // false.
            case KeyEvent.KEYCODE_BACK:
                exitMeeting();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if(VPUtils.isTVDevice()){
                    return true;
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public Handler getLoginResultHandler() {
        return m_LoginResultHandler;
    }

    /**
     * msg.arg1 picks the event and msg.arg2 carries detail: for MESSAGE_LOGIN, nonzero means
     * reconnect; for MESSAGE_LOGIN_FAILED, it picks the exit text.
     */
    public Handler m_LoginResultHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if( msg.arg1==MeetingMgr.MESSAGE_MAIL_SEND_OK ){
                iMeetingApp.getInstance().showAppTips("发送邮件成功");
            }else if( msg.arg1==MeetingMgr.MESSAGE_MAIL_SEND_FAIL ){
                iMeetingApp.getInstance().showAppTips("发送邮件失败");
            }else if( msg.arg1 == MeetingMgr.MESSAGE_LOGIN ){
                onMainThreadLoginStart(msg.arg2!=0);
            }else if( msg.arg1 == MeetingMgr.MESSAGE_LOGIN_OK ){
                onMainThreadLoginFinish();
            }else if( msg.arg1 == MeetingMgr.MESSAGE_LOGIN_FAILED ){
                // The error code is read from MeetingMgr's last response, not from the message.
                int err = MeetingMgr.getInstance().m_RetInfoData.response;
                // arg2 0 is a failed first login and 1 is a failed reconnect, which changes the
                // reason only when err is nonzero. 2 clears the reason. Any other value keeps the
                // previous reason.
                if( msg.arg2==0 ){
                    iMeetingApp.getInstance().m_strLastExitReason = "登录失败，" + VP_ErrorDesc.getInstance().getDesc(err)+ "(" + err + ")，退出课堂！";
                }else if( msg.arg2==1 ){
                    if( err!=0 ) {
                        iMeetingApp.getInstance().m_strLastExitReason = "重连失败，" + VP_ErrorDesc.getInstance().getDesc(err) + "(" + err + ")，退出课堂！";
                    }
                }else if( msg.arg2==2 ){
                    iMeetingApp.getInstance().m_strLastExitReason = "";
                }
                // For a third-party app call the reason is shown in an alert before exiting.
                // Otherwise it exits straight away.
                if( VPWebLoginMgr.getInstance().m_b3rdAppCall ){
                    BaseActivity mainActivity = (BaseActivity)iMeetingApp.getInstance().getMainActivity();
                    iMeetingApp.getInstance().alertWithExit(iMeetingApp.getInstance().m_strLastExitReason, mainActivity);
                }else{
                    onExit();
                }
            }
        }
    };


    public VideoViewController getVideoViewController() { return m_VideoViewController; }

    /**
     * This screen builds no document, desktop-share, tool, chat or tab views, so these getters
     * return null. Callers must handle null.
     */
    @Override
    public DocViewController getDocViewController() {
        return null;
    }

    @Override
    public DSViewController getDSViewController() {
        return null;
    }

    @Override
    public DownToolViewController getDownToolViewController() {
        return null;
    }

    @Override
    public ChatViewController getChatViewController() {
        return null;
    }

    @Override
    public View getChatViewPager() {
        return null;
    }

    @Override
    public View getVideoModeViewPager() { return null; }

    @Override
    public View getDocQuickViewPager() {
        return null;
    }

    @Override
    public View getClassTestViewPager() {
        return null;
    }

    @Override
    public View getUserListViewPager() {
        return null;
    }

    @Override
    public View getHandsUpViewPager() {
        return null;
    }

    @Override
    public DocQuickViewController getDocQuickViewController() {
        return null;
    }

    @Override
    public WrfVideoViewController getWrfVideoViewController() {
        return null;
    }

    @Override
    public TanmuViewController getTanmuViewController() {
        return null;
    }

    @Override
    public QUnderstandTeacherViewController getUnderstandTeacherViewController() {
        return null;
    }
    /**
     * Returns the fixed value 0 because this screen has no switchable controllers.
     */
    @Override
    public int getCurrentShowControllerType() {
        return 0;
    }

    /**
     * No notification panels exist here, so no red point is ever reported.
     */
    @Override
    public boolean isChatNotifyRedPointShow() {
        return false;
    }

    @Override
    public boolean isAskNotifyRedPointShow() {
        return false;
    }

    @Override
    public boolean isHandsNotifyRedPointShow() {
        return false;
    }

    @Override
    public boolean isUsersNotifyRedPointShow() {
        return false;
    }

    @Override
    public IMainActivity.VideoDocShowType getCurrentVideoDocShowType() {
        return null;
    }

    @Override
    public MTabViewController getMTabViewController() {
        return null;
    }

    @Override
    public View getAskViewPager() {
        return null;
    }

    @Override
    public void showAppTips(String msg) {
        iMeetingApp.getInstance().showAppTips(msg);
    }

    @Override
    public void setVideoDocShowMode(IMainActivity.VideoDocShowType showType) {

    }

    /**
     * Leaves the meeting, closing dialogs first, and marks that onDestroy need not leave again.
     * Then it asks VPAgentMeetingMgr to quit with argument 1.
     */
    public void onExit() {
        leaveMeeting(true);
        m_bNeedLeaveMeetingOnDestroy = false;
        VPAgentMeetingMgr.getInstance().quitApp(1);
    }

    public void endAllDialogs(){
        iMeetingApp.getInstance().endAllDialogs();
    }

    /**
     * Tears down app-level state first, then the meeting session, then the action bar. The null
     * check covers an exit before initMainToolLayout has run.
     */
    public void leaveMeeting(boolean endDlalog) {
        VPLog.log("leaveMeeting");
        if( endDlalog ) {
            endAllDialogs();
        }

        iMeetingApp.getInstance().leaveMeeting();

        MeetingMgr.getInstance().leaveMeeting();

        if (m_actionbar != null) {
            m_actionbar.leaveMeeting();
        }
    }

    /**
     * Both video-size callbacks only post a forced recalcLayout.
     */
    @Override
    public void onLocalVideoSizeChanged() {
        recalcLayoutPost();
    }

    @Override
    public void onRemoteVideoSizeChanged() {
        recalcLayoutPost();
    }

    @Override
    public void onDesktopShareStartStop(boolean bStart) {
        DesktopShareMgr.getInstance().syncAllFromNet();
    }

    /**
     * Reports false until the video controller exists.
     */
    public boolean isUIInVideoMode() {
        if( m_VideoViewController==null )
            return false;
        return m_VideoViewController.isInVideoMode();
    }

    /**
     * Called with false in onCreate. bFlip is true only when the requested mode differs from the
     * controller's current one, and the desktop-share video is closed on entering video mode or
     * reopened on leaving it.
     */
    public void setVideoMode(boolean bVideoMode) {
        boolean bFlip = (bVideoMode!=m_VideoViewController.isInVideoMode());
        if( bVideoMode ){
            if( m_VideoViewController.isInVideoMode()!=bVideoMode ){
                DesktopShareMgr.getInstance().checkCloseDSVideo(0);
            }

            // The top frame is re-added on a switch or when the box is empty. Calling
            // setVideoMode(true) twice adds it once, because the second call has bFlip false and a
            // child already present.
            if( bFlip || m_module_videomodeview_box.getChildCount()==0 ){
                m_module_videomodeview_box.removeAllViews();
                m_module_videomodeview_box.addView(m_Module_VideoModeView_TopFrame);
                // addView gives the child default layout params when it has none, so lp is
                // non-null here before it is stretched to fill the box.
                ViewGroup.LayoutParams lp = m_Module_VideoModeView_TopFrame.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                m_Module_VideoModeView_TopFrame.setLayoutParams(lp);
            }
            m_VideoModeViewController.setPadVideoMode(bVideoMode);

            m_module_videomodeview_box.setVisibility( View.VISIBLE );
        }
        else{
            if( m_VideoViewController.isInVideoMode()!=bVideoMode ){
                DesktopShareMgr.getInstance().checkOpenDSVideo(0);
            }
            DesktopShareMgr.getInstance().checkDSStopStatusView();
            m_VideoModeViewController.setPadVideoMode(bVideoMode);
        }

        m_VideoViewController.onSetVideoMode( bVideoMode );

        recalcLayoutPost();
    }

    /**
     * Its only work is hiding the soft keyboard. bForce true always runs it; false runs it only if
     * a forced request is pending, so recalcLayout(false) right after a forced run returns early.
     */
    public void recalcLayout(boolean bForce) {
        if( bForce )
            m_bNeedRecalcLayout = true;

        if( !m_bNeedRecalcLayout )
            return;

        m_bNeedRecalcLayout = false;
        iMeetingApp.getInstance().hideSoftInput();
    }

    /**
     * Posts to a Handler on the calling thread's looper, so the layout work happens after the
     * current message finishes.
     */
    public void recalcLayoutPost()
    {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                recalcLayout(true);
            }
        });
    }

    /**
     * The boolean overload does nothing on this screen.
     */
    @Override
    public void recalcLayoutPost(boolean bTrueRight) {}

    @Override
    public void onUserPrivilegeChange(int nPrivilege) {
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only checks the paused state; no layout work follows.
        if( isPause() )
            return;
    }

    @Override
    public void onVoteButtonClicked() {

    }

    @Override
    public void onQExamButtonClicked() {

    }

    @Override
    public void onDanmuSwitchButtonClicked() {

    }

    @Override
    public void onExpandButtonClicked() {

    }

    @Override
    public void onDesktopShareCheckPaused() {

    }

    @Override
    public MTabTeacherViewController getMTabTeacherViewController() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
    @Override
    public void onSectionButtonClicked() {

    }

    @Override
    public void checkToolViews() {

    }

    @Override
    public void checkUserListViewVisible() {

    }

    @Override
    public void onSAttendeeButtonClicked() {
        SelectAttendeeMgr.getInstance().showViewController();
    }

    /**
     * The media-projection result is ignored. For any other request, only requestCode 1 with
     * RESULT_OK opens the chat image upload activity with the extras below and a fade transition.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if( requestCode == MarkViewController.REQUEST_MEDIA_PROJECTION ){

        }else{
            if( resultCode==RESULT_OK ){
                if( requestCode==1 ){
                    Intent intent = new Intent(this, ChatUploadImageActivity.class);
                    intent.putExtra("AlbumType", 1);
                    intent.putExtra("ChatToPub", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);
                }
            }
        }
    }

    /**
     * No tests, votes or quick exams are tracked here, so every tick count is 0.
     */
    @Override
    public int getLastTestTickcount() {
        return 0;
    }

    @Override
    public int getLastVoteTickcount() {
        return 0;
    }

    @Override
    public int getLastQExamTickcount() {
        return 0;
    }

    @Override
    public void onChatButtonClicked() {

    }

    @Override
    public void onHandsButtonClicked() {

    }

    @Override
    public void onUsersButtonClicked() {

    }

    @Override
    public void onAskButtonClicked() {

    }

    public void onKeyBoardShow() {

    }
    /**
     * A keyboard hide leads to a re-layout only while the side bar is shown.
     */
    public void onKeyBoardHide() {
        if( iMeetingApp.getInstance().isSideBarShow() ) {
            recalcLayoutPost();
        }
    }

    @Override
    public void onImageViewOpen(String index, ArrayList<String> imagePathList) {

    }

    @Override
    public void onCTestButtonClicked() {

    }

    @Override
    public void onChairManChange(boolean bChairMan) {

    }

    @Override
    public void closeShowOpenDocMenuController(View view) {

    }

    @Override
    public void showOpenDocFileActivity() {
    }

    @Override
    public void showQExamController() {

    }

    @Override
    public void closeQExamController() {

    }

    @Override
    public void closeShowController(int nType) {

    }

    @Override
    public void hideSoftInput() {

    }

    public boolean isExitMeeting() { return m_isExit; }
    /**
     * Reads the preferences file named after the meeting ID. It returns true only when the stored
     * timesID and webUserId equal the current values as strings and "evaluate" is nonzero. A
     * stored "03" does not match timesID 3.
     */
    public boolean isEvaluated()
    {
        SharedPreferences pref = getSharedPreferences(String.valueOf(MeetingMgr.meetingID()), MODE_PRIVATE);
        short timesId = MeetingMgr.timesID();
        String time = pref.getString("timesID", "");
        if (time.compareTo(String.valueOf(timesId)) != 0)
            return false;

        long userId = MeetingMgr.myWebUserID();
        String user = pref.getString("webUserId", "");
        if (user.compareTo(String.valueOf(userId)) != 0)
            return false;

        int isEvaluated = pref.getInt("evaluate", 0);

        return isEvaluated != 0;
    }
    /**
     * Asks for confirmation. Confirming removes the notify bar, sets m_isExit and runs onExit;
     * cancel only closes the dialog. act is a local so that the inner listener can reach the
     * activity.
     */
    public void exitMeeting() {
        MainActivityTVScreen act = this;
        iMeetingApp.getInstance().dialogBox("是否退出课堂？", "退出", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                iMeetingApp.getInstance().deleteNotifyBar(act);
                m_isExit = true;
                onExit();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        },null,null );
    }

    @Override
    public void onSetMeetingMode(byte meetingMode) {

    }

    @Override
    public void onSetWindowStatus(String strWindowName, int nStatus) {

    }

    @Override
    public void alertWarning(String msg){
        // Removes any existing notify bar first, so the new warning replaces it instead of
        // stacking.
        iMeetingApp.getInstance().deleteNotifyBar(this);
        iMeetingApp.getInstance().showNotifyBar(msg);
    }

    @Override
    public void resetVideoViewSizeIfCornor() {

    }

    @Override
    public void onWRFPlayingUserIDChange(int nWRFPlayingUserID, int nWRFPlayingWebUserID) {

    }

    @Override
    public void onTimer(int nTimerID) {
        // Only timer id 100 is handled here, and it is passed to the video controller when one
        // exists.
        if( nTimerID==100 ){
            if( m_VideoViewController!=null )
                m_VideoViewController.onTimer();
        }
    }

    @Override
    public void onBroadMessage(int nType, int nFromUserID, long nFromWebUserID, Object content) {

    }

    @Override
    public void showVoteEditPage(int index, String strAnswer) {
        // Uses the same 4000 ms window and flag handling as the more button, so opening one blocks
        // the other until the window passes.
        if( VPUtils.timeGetTime()-m_lastMoreTickcount>=4000 ) {
            m_lastMoreTickcount = VPUtils.timeGetTime();
            Intent intent = new Intent(this, VoteEditActivityHD.class);
            intent.putExtra("position", index);
            intent.putExtra("AnswerText", strAnswer);
            startActivity(intent);
            RelativeLayout view = (RelativeLayout) findViewById(R.id.actionBarContainer);
            if (view.getVisibility() == RelativeLayout.VISIBLE) {
                m_bHaveDetailedDialog = true;
                showActionBar();
            }
        }
    }

    @Override
    public void finishVoteEdit(int index, String strAnwser) {}

    @Override
    public void showNotify(int type, Object obj) {

    }

    @Override
    public void switchShowController(int type) {

    }

    @Override
    public void setNeedClearData(String dataName, Object dataObj) {
        // Storing null keeps the key. clearDataWhenNoFinish treats a null value as nothing to
        // clean.
        m_needClearDataMap.put(dataName, dataObj);
    }

    @Override
    public Object getNeedClearDataVal(String dataName) {
        return m_needClearDataMap.get(dataName);
    }

    @Override
    public boolean isFullScreenMode() {
        return false;
    }

    @Override
    public boolean isDesktopShareViewShow() {
        return false;
    }

    @Override
    public void endMarkCustom() {
        // The only effect is hiding the soft keyboard.
        iMeetingApp.getInstance().hideSoftInput();
    }

    @Override
    public void startMarkCustom() {

    }

    @Override
    public CustomViewPager getChatCustomViewPager() {
        return null;
    }

    /**
     * With the bar visible this sets the tip-off flag, and showActionBar then keeps the bar up
     * without auto-hide until fromTipOffBack.
     */
    public void onClickedTipOff(){
        RelativeLayout view = (RelativeLayout)findViewById(R.id.actionBarContainer);
        if(view.getVisibility() == RelativeLayout.VISIBLE) {
            m_bHaveTipOffDialog = true;
            showActionBar();
        }
    }

    @Override
    public void onSyncUserIDChange(int nSyncUserID,int nSyncWebUserID) {
    }
}
