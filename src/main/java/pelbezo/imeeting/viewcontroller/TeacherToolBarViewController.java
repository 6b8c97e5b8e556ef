/*
 * Runs a toolbar overlay made of a top bar and a bottom bar. It sends button clicks to one
 * callback, fades the overlay in and out with a ten-second auto-hide, keeps the title's
 * online-user count current, and shows microphone and camera permission and media state on the
 * icons. initOnCreate must run first: it stores the root view that every other method searches,
 * and it registers with SyncMgr so that onBroadMessage and onSetWindowStatus receive events;
 * leaveMeeting undoes that registration. Title refreshes pass through the throttle in
 * refreshOnlineInfo, while onTimer, which is called from outside, either animates the mic icon or
 * falls back to the static permission icon.
 */
package pelbezo.imeeting.viewcontroller;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pelbezo.common.PermissionUtil;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.AudioMgr;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.UserStatusMgr;
import pelbezo.imeeting.iMeetingApp;

public class TeacherToolBarViewController implements SyncMgr.IWindowSync, SyncMgr.IMsgStation {

    /**
     * Root of the toolbar layout, null until initOnCreate; every findViewById, animation and
     * visibility change in this class goes through it.
     */
    private View m_View = null;
    private IMainActivity m_pIMainActivity = null;
    private IToolBarViewCallBack m_IToolBarViewCallBack = null;
    /**
     * Incremented on every onTimer call; its value modulo 4 picks the mic animation frame.
     */
    private int m_nTimerCounter = 0;
    /**
     * Holds at most one pending auto-hide, because showToolbarView and hideToolbarView always
     * remove the runnable before they post it again.
     */
    Handler m_HideHandler = new Handler();
    Runnable m_HideRunnable = new Runnable() {
        @Override
        public void run() {
            hideToolbarView();
        }
    };
    /**
     * Used only by refreshOnlineInfo to defer a title refresh by 2000; removing the runnable
     * before posting it merges a burst of calls into one refresh.
     */
    Handler m_refreshOnlineInfoHandler = new Handler();
    Runnable m_refreshOnlineInfoRunnable = new Runnable() {
        @Override
        public void run() {
            refreshOnlineInfoNow();
        }
    };
    /**
     * Time of the last refreshOnlineInfoNow, read from VPUtils.timeGetTime64; 0 means no refresh
     * has run yet, so refreshOnlineInfo takes the delayed path.
     */
    private long m_ullLastRefreshOnlineInfoTime = 0;

    public void initOnCreate(View rootView) {
        m_pIMainActivity = iMeetingApp.getInstance().getIMainActivity();
        m_View = rootView;

        SyncMgr.getInstance().registerMsgStation(this);
        SyncMgr.getInstance().registerWindowSync(this);

        // Returning true consumes every touch on the bar itself, so taps on empty parts of the bar
        // do not fall through to views underneath.
        m_View.findViewById(R.id.toolbar_top_bar).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        m_View.findViewById(R.id.toolbar_bottom_bar).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Sets the camera and mic icons once, one second after init, on a handler created on the
        // calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkCameraAndMicPermission();
            }
        }, 1000);

        // Fills the title at once and also seeds m_ullLastRefreshOnlineInfoTime, which lets later
        // refreshOnlineInfo calls use the immediate path.
        refreshOnlineInfoNow();

        View btn = m_View.findViewById(R.id.toolbar_bottom_clouddoc_btn);
        // Hidden for ClientType_Meeting. Its click listener is still attached below.
        if (btn != null && GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
            btn.setVisibility(View.GONE);
        }
        // Each id must exist under rootView, because setClickListener calls setOnClickListener on
        // the found view without a null check.
        setClickListener(R.id.toolbar_top_more_btn, 0, m_View);
        setClickListener(R.id.toolbar_top_camera_btn, 0, m_View);
        setClickListener(R.id.toolbar_top_mic_btn, 0, m_View);
        setClickListener(R.id.toolbar_top_back_btn, 0, m_View);
        setClickListener(R.id.toolbar_top_tanmu_btn, 0, m_View);
        setClickListener(R.id.toolbar_top_share_btn, 0, m_View);
        setClickListener(R.id.toolbar_bottom_clouddoc_btn, 0, m_View);
        setClickListener(R.id.toolbar_bottom_newwhiteboard_btn, 0, m_View);
        setClickListener(R.id.toolbar_bottom_switchdoc_btn, 0, m_View);
        setClickListener(R.id.toolbar_bottom_closedoc_btn, 0, m_View);
    }

    /**
     * After this, SyncMgr no longer calls onBroadMessage or onSetWindowStatus on this instance.
     */
    public void leaveMeeting() {

        SyncMgr.getInstance().unRegisterMsgStation(this);
        SyncMgr.getInstance().unRegisterWindowSync(this);
    }

    @Override
    public void onSetWindowStatus(String windowId, int resultType) {
        // Only the window id "ROBOT" triggers a refresh, and resultType is not used.
        if (windowId.compareTo("ROBOT") == 0) {
            refreshOnlineInfo();
        }
    }

    @Override
    public void onBroadMessage(int msgType, int fromID, long wParam, Object info) {

        // BWM_ADDUSER and BWM_AFTERDELETEUSER refresh the online count (throttled).
        // BWM_USER_STATUS carries a user status change, and BWM_TANMU_SHOWSTATUS carries the tanmu
        // on/off state.
        switch (msgType) {
        case SyncMgr.BWM_ADDUSER:
        case SyncMgr.BWM_AFTERDELETEUSER: {
            refreshOnlineInfo();
        }
        break;
        case SyncMgr.BWM_USER_STATUS: {
            // Only status changes for the local user affect the icons, and info is cast to
            // UserStatusChange with no type check.
            if (fromID == MeetingMgr.myUserID()) {
                // STATUS_SPEAKER_OPEN: microphone, STATUS_VIDEO: camera
                UserStatusMgr.UserStatusChange change = (UserStatusMgr.UserStatusChange) info;
                // Re-checks an icon only when its bit flips. For example, if dwOldStatus has
                // STATUS_SPEAKER_OPEN set and dwStatus has it cleared, oldStatus is true and
                // newStatus is false, so the mic icon is evaluated again.
                boolean oldStatus = (change.dwOldStatus & UserStatusMgr.STATUS_SPEAKER_OPEN) == UserStatusMgr.STATUS_SPEAKER_OPEN;
                boolean newStatus = (change.dwStatus & UserStatusMgr.STATUS_SPEAKER_OPEN) == UserStatusMgr.STATUS_SPEAKER_OPEN;
                if (newStatus != oldStatus) {
                    checkMicPermission();
                }
                oldStatus = (change.dwOldStatus & UserStatusMgr.STATUS_VIDEO) == UserStatusMgr.STATUS_VIDEO;
                newStatus = (change.dwStatus & UserStatusMgr.STATUS_VIDEO) == UserStatusMgr.STATUS_VIDEO;
                if (newStatus != oldStatus) {
                    checkCameraPermission();
                }
            }
        }
        break;
        case SyncMgr.BWM_TANMU_SHOWSTATUS: {
            // A null payload counts as off, so the tanmu icon switches to its off image.
            Boolean on = (Boolean) info;
            if (on == null) {
                on = false;
            }
            if (on) {
                setButtonIconTanmuNormal();
            } else {
                setButtonIconTanmuOff();
            }
        }
        break;
        }
    }

    /**
     * The refresh is immediate only if an earlier refresh happened more than 2000 ago; otherwise
     * the delayed refresh is re-armed. Example: last refresh at 10000 and a call at 11000 gives a
     * difference of 1000, so the refresh is posted for 2000 later; a call at 12500 gives 2500, so
     * it runs at once.
     */
    public void refreshOnlineInfo() {
        if (m_ullLastRefreshOnlineInfoTime != 0 && (VPUtils.timeGetTime64() - m_ullLastRefreshOnlineInfoTime) > 2000) {
            refreshOnlineInfoNow();
        } else {
            m_refreshOnlineInfoHandler.removeCallbacks(m_refreshOnlineInfoRunnable);
            m_refreshOnlineInfoHandler.postDelayed(m_refreshOnlineInfoRunnable, 2000);
        }
    }

    private void refreshOnlineInfoNow() {
        // The time is stamped before the early return, so a refresh skipped for a missing title
        // view or meeting name still counts for the throttle.
        m_ullLastRefreshOnlineInfoTime = VPUtils.timeGetTime64();
        TextView TitleTextView = (TextView) m_View.findViewById(R.id.toolbar_top_title);
        if (TitleTextView == null || GlobalSetting.getInstance().m_strMeetingName == null) {
            return;
        }

        View shareBtn = m_View.findViewById(R.id.toolbar_top_share_btn);
        // Anchors the title to the left of the share button while that button is visible, and to
        // the left of the camera button otherwise, so the text does not run under the buttons;
        // addRule replaces any earlier LEFT_OF anchor.
        if (shareBtn != null && shareBtn.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) TitleTextView.getLayoutParams();
            layout.addRule(RelativeLayout.LEFT_OF, R.id.toolbar_top_share_btn);
            TitleTextView.setLayoutParams(layout);
        } else {
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) TitleTextView.getLayoutParams();
            layout.addRule(RelativeLayout.LEFT_OF, R.id.toolbar_top_camera_btn);
            TitleTextView.setLayoutParams(layout);
        }

        String title = GlobalSetting.getInstance().m_strMeetingName;
        int nOnlineNum = UserMgr.getInstance().getServerUserCountForShow();
        // A negative count shows only the meeting name. With the name "A" and a count of 5, the
        // title becomes "A(5人在线)".
        if (nOnlineNum >= 0) {
            title += String.format("(%d人在线)", nOnlineNum);
        }
        TitleTextView.setText(title);
    }

    /**
     * Receives one call per toolbar button. While it is unset, every click is dropped, although
     * the switch-document click still re-shows the toolbar first.
     */
    public interface IToolBarViewCallBack {
        void onCloudDocButtonClicked();

        void onNewWhiteboardBtn();

        void onSwitchDocBtn();

        void onCloseDocBtn();

        void onMoreButtonClicked();

        void onCameraButtonClicked();

        void onMicButtonClicked();

        void onShareButtonClicked();

        void onTanmuButtonClicked();

        void onBackButtonClicked();
    }

    public void setToolBarButtonClickListener(IToolBarViewCallBack listener) {
        m_IToolBarViewCallBack = listener;
    }

    /**
     * Attaches a listener that dispatches on the clicked view's id, so any view passed here runs
     * the handler that matches its id and does nothing if no id matches.
     */
    public void setClickListener(int buttonId, int imageId, View v) {
        View btn = v.findViewById(buttonId);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.toolbar_bottom_clouddoc_btn) {
                    clickCloudDocBtn();
                } else if (id == R.id.toolbar_bottom_newwhiteboard_btn) {
                    clickNewWhiteboardBtn();
                } else if (id == R.id.toolbar_bottom_switchdoc_btn) {
                    clickSwitchDocBtn();
                } else if (id == R.id.toolbar_bottom_closedoc_btn) {
                    clickCloseDocBtn();
                } else if (id == R.id.toolbar_top_more_btn) {
                    clickMoreBtn();
                } else if (id == R.id.toolbar_top_camera_btn) {
                    clickCameraBtn();
                } else if (id == R.id.toolbar_top_mic_btn) {
                    clickMicBtn();
                } else if (id == R.id.toolbar_top_share_btn) {
                    clickShareBtn();
                } else if (id == R.id.toolbar_top_tanmu_btn) {
                    clickTanmuBtn();
                } else if (id == R.id.toolbar_top_back_btn) {
                    clickBackBtn();
                }
            }
        });
    }

    /**
     * Each click helper below returns without effect while no callback has been set through
     * setToolBarButtonClickListener.
     */
    private void clickCloudDocBtn() {
        if (m_IToolBarViewCallBack == null) {
            return;
        }
        m_IToolBarViewCallBack.onCloudDocButtonClicked();
    }

    private void clickNewWhiteboardBtn() {
        if (m_IToolBarViewCallBack == null) {
            return;
        }
        m_IToolBarViewCallBack.onNewWhiteboardBtn();
    }

    private void clickSwitchDocBtn() {
        // Shows the toolbar again and restarts the ten-second auto-hide before the callback runs,
        // and it does this even when no callback is set.
        showToolbarView(false);
        if (m_IToolBarViewCallBack == null) {
            return;
        }
        m_IToolBarViewCallBack.onSwitchDocBtn();
    }

    private void clickCloseDocBtn() {
        if (m_IToolBarViewCallBack == null) {
            return;
        }
        m_IToolBarViewCallBack.onCloseDocBtn();
    }

    private void clickMoreBtn() {
        if (m_IToolBarViewCallBack == null) {
            return;
        }
        m_IToolBarViewCallBack.onMoreButtonClicked();
    }

    private void clickCameraBtn() {
        if (m_IToolBarViewCallBack == null) {
            return;
        }
        m_IToolBarViewCallBack.onCameraButtonClicked();
    }

    private void clickMicBtn() {
        if (m_IToolBarViewCallBack == null) {
            return;
        }
        m_IToolBarViewCallBack.onMicButtonClicked();
    }

    private void clickTanmuBtn() {
        if (m_IToolBarViewCallBack == null) {
            return;
        }
        m_IToolBarViewCallBack.onTanmuButtonClicked();
    }

    private void clickBackBtn() {
        if (m_IToolBarViewCallBack == null) {
            return;
        }
        m_IToolBarViewCallBack.onBackButtonClicked();
    }

    private void clickShareBtn() {
        if (m_IToolBarViewCallBack == null) {
            return;
        }
        m_IToolBarViewCallBack.onShareButtonClicked();
    }

    /**
     * Tracks the requested state and is flipped when a fade starts, not when it ends, so a second
     * show or hide during a fade hits the guard at once.
     */
    private boolean m_bVisible = false;

    public boolean getToolBarViewVisible() {
        return m_bVisible;
    }

    /**
     * Uses auto-hide, so the toolbar fades out 10000 after this call unless it is shown again.
     */
    public void showToolbarView(boolean bIsDesktopShareViewShow) {
        showToolbarView(bIsDesktopShareViewShow, true);
    }

    public void showToolbarView(boolean bIsDesktopShareViewShow, boolean autoHide) {
        // The desktop-share layout is used when the caller asks for it or when the main activity
        // reports that its desktop-share view is showing.
        bIsDesktopShareViewShow = bIsDesktopShareViewShow || (m_pIMainActivity != null && m_pIMainActivity.isDesktopShareViewShow());

        View bottomView = m_View.findViewById(R.id.toolbar_bottom_bar);
        // The top-bar button set changes here, but the title's anchor follows share-button
        // visibility only on the next refreshOnlineInfoNow.
        if (!bIsDesktopShareViewShow) {
            // Normal layout: the bottom bar and the tanmu button show, while more and share are
            // gone. Share layout: the bottom bar becomes INVISIBLE, which keeps its space, more
            // shows, and share shows only if canShareMeeting allows it.
            if (bottomView.getVisibility() != View.VISIBLE) {
                bottomView.setVisibility(View.VISIBLE);
            }
            View view = m_View.findViewById(R.id.toolbar_top_more_btn);
            view.setVisibility(View.GONE);
            view = m_View.findViewById(R.id.toolbar_top_tanmu_btn);
            view.setVisibility(View.VISIBLE);
            view = m_View.findViewById(R.id.toolbar_top_share_btn);
            view.setVisibility(View.GONE);
        } else {
            if (bottomView.getVisibility() != View.INVISIBLE) {
                bottomView.setVisibility(View.INVISIBLE);
            }
            View view = m_View.findViewById(R.id.toolbar_top_more_btn);
            view.setVisibility(View.VISIBLE);
            view = m_View.findViewById(R.id.toolbar_top_tanmu_btn);
            view.setVisibility(View.GONE);
            view = m_View.findViewById(R.id.toolbar_top_share_btn);
            if (iMeetingApp.getInstance().canShareMeeting()) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        // If the toolbar is already visible, only the hide timer is reset, with no fade; autoHide
        // false cancels any pending hide, so the toolbar stays up until hideToolbarView is called.
        if (m_bVisible) {
            m_HideHandler.removeCallbacks(m_HideRunnable);
            if (autoHide) {
                m_HideHandler.postDelayed(m_HideRunnable, 10000);
            }
            return;
        }

        m_bVisible = true;
        // Fades from alpha 0 to 1 over 500, and sets VISIBLE only when the animation ends.
        Animation toolbarViewAnimation = getAlphaAnimation(0.0f, 1.0f, 500);
        toolbarViewAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                m_View.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        m_View.startAnimation(toolbarViewAnimation);

        // Removing the runnable before posting it keeps at most one pending auto-hide.
        m_HideHandler.removeCallbacks(m_HideRunnable);
        if (autoHide)
            m_HideHandler.postDelayed(m_HideRunnable, 10000);
    }

    public void hideToolbarView() {
        // The guard makes repeated hides harmless. The fade runs from alpha 1 to 0 over 500, and
        // INVISIBLE is set at its end.
        if (m_bVisible == false) return;
        m_bVisible = false;
        Animation toolbarViewAnimation = getAlphaAnimation(1.0f, 0.0f, 500);
        toolbarViewAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                m_View.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        m_View.startAnimation(toolbarViewAnimation);

        // Cancels a pending auto-hide so it cannot fire later on a toolbar that is hidden already.
        m_HideHandler.removeCallbacks(m_HideRunnable);
    }

    /**
     * Builds a decelerating alpha fade; duration is passed straight to setDuration, which counts
     * in milliseconds.
     */
    public Animation getAlphaAnimation(float from, float to, int duration) {
        Animation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(duration);
        return (alphaAnimation);
    }

    public void onTimer() {
        m_nTimerCounter++;
        int nMicIconId = 0;
        // The mic icon cycles frames only while the mic was recently used, permission is granted
        // and audio state 0 is STATE_ENABLED. Otherwise checkMicPermission puts the static icon
        // back.
        if (AudioMgr.getInstance().isRecentlyMICUsing() && PermissionUtil.getMicPermissionResult()) {
            if (UserMgr.getInstance().getAudioState(0) == UserMgr.UserMediaState.STATE_ENABLED) {
                // Four frames repeat in turn. For example, a counter of 6 gives 6 % 4 = 2, which
                // selects icon_user_voice203.
                if (m_nTimerCounter % 4 == 0) {
                    nMicIconId = R.drawable.icon_user_voice201;
                } else if (m_nTimerCounter % 4 == 1) {
                    nMicIconId = R.drawable.icon_user_voice202;
                } else if (m_nTimerCounter % 4 == 2) {
                    nMicIconId = R.drawable.icon_user_voice203;
                } else if (m_nTimerCounter % 4 == 3) {
                    nMicIconId = R.drawable.icon_user_voice204;
                }
                setButtonIcon(R.id.toolbar_top_mic_btn, nMicIconId);
                return;
            }
        }
        checkMicPermission();
    }

    /**
     * No mic permission shows the disabled icon. Unknown, uninstalled and disabled states show the
     * off icon, and enabled shows the normal icon; any other state leaves the icon unchanged.
     */
    private void checkMicPermission() {
        if (!PermissionUtil.getMicPermissionResult()) {
            setButtonIconMicDisable();
        } else {
            UserMgr.UserMediaState micState = UserMgr.getInstance().getAudioState(0);
            if (micState == UserMgr.UserMediaState.STATE_UNKNOWN || micState == UserMgr.UserMediaState.STATE_UNINSTALLED) {
                setButtonIconMicOff();
            } else if (micState == UserMgr.UserMediaState.STATE_DISABLED) {
                setButtonIconMicOff();
            } else if (micState == UserMgr.UserMediaState.STATE_ENABLED) {
                setButtonIconMicNormal();
            }
        }
    }

    /**
     * Does nothing if no view with this id is found.
     */
    private void setButtonIcon(int id, int nIconId) {
        ImageView imageView = ((ImageView) m_View.findViewById(id));
        if (imageView != null) {
            imageView.setImageResource(nIconId);
        }
    }

    private void setButtonIconCameraNormal() {
        setButtonIcon(R.id.toolbar_top_camera_btn, R.drawable.topbar_camera_btn_selector);
    }

    private void setButtonIconCameraOff() {
        setButtonIcon(R.id.toolbar_top_camera_btn, R.drawable.topbar_camera_off_btn_selector);
    }

    private void setButtonIconCameraDisable() {
        setButtonIcon(R.id.toolbar_top_camera_btn, R.drawable.topbar_camera_disable_btn_selector);
    }

    private void setButtonIconMicNormal() {
        setButtonIcon(R.id.toolbar_top_mic_btn, R.drawable.topbar_mic_btn_selector);
    }

    private void setButtonIconMicOff() {
        setButtonIcon(R.id.toolbar_top_mic_btn, R.drawable.topbar_mic_off_btn_selector);
    }

    private void setButtonIconMicDisable() {
        setButtonIcon(R.id.toolbar_top_mic_btn, R.drawable.topbar_mic_disable_btn_selector);
    }

    private void setButtonIconTanmuNormal() {
        setButtonIcon(R.id.toolbar_top_tanmu_btn, R.drawable.icon_topbar_tanmu_switch_on_t);
    }

    private void setButtonIconTanmuOff() {
        setButtonIcon(R.id.toolbar_top_tanmu_btn, R.drawable.icon_topbar_tanmu_switch_off_t);
    }

    /**
     * Public entry that sets both the camera and mic icons; with permission granted, each branch
     * hands off to the matching state check.
     */
    public void checkCameraAndMicPermission() {
        if (!PermissionUtil.getCameraPermissionResult()) {
            setButtonIconCameraDisable();
        } else {
            checkCameraPermission();
        }
        if (!PermissionUtil.getMicPermissionResult()) {
            setButtonIconMicDisable();
        } else {
            checkMicPermission();
        }
    }

    /**
     * Uses the same mapping as checkMicPermission, but applied to video state 0 and the camera
     * button.
     */
    private void checkCameraPermission() {
        if (!PermissionUtil.getCameraPermissionResult()) {
            setButtonIconCameraDisable();
        } else {
            UserMgr.UserMediaState videoState = UserMgr.getInstance().getVideoState(0);
            if (videoState == UserMgr.UserMediaState.STATE_UNKNOWN || videoState == UserMgr.UserMediaState.STATE_UNINSTALLED) {
                setButtonIconCameraOff();
            } else if (videoState == UserMgr.UserMediaState.STATE_DISABLED) {
                setButtonIconCameraOff();
            } else if (videoState == UserMgr.UserMediaState.STATE_ENABLED) {
                setButtonIconCameraNormal();
            }
        }
    }

    /**
     * Enables or disables only the six top-bar image buttons through VPUtils.enableImageView; the
     * bottom-bar buttons are left as they are.
     */
    public void setButtonEnable(boolean enable) {
        ImageView backBtn = (ImageView) m_View.findViewById(R.id.toolbar_top_back_btn);
        ImageView moreBtn = (ImageView) m_View.findViewById(R.id.toolbar_top_more_btn);
        ImageView tanmuBtn = (ImageView) m_View.findViewById(R.id.toolbar_top_tanmu_btn);
        ImageView micBtn = (ImageView) m_View.findViewById(R.id.toolbar_top_mic_btn);
        ImageView cameraBtn = (ImageView) m_View.findViewById(R.id.toolbar_top_camera_btn);
        ImageView shareBtn = (ImageView) m_View.findViewById(R.id.toolbar_top_share_btn);
        VPUtils.enableImageView(backBtn, enable);
        VPUtils.enableImageView(moreBtn, enable);
        VPUtils.enableImageView(tanmuBtn, enable);
        VPUtils.enableImageView(micBtn, enable);
        VPUtils.enableImageView(cameraBtn, enable);
        VPUtils.enableImageView(shareBtn, enable);
    }

    /**
     * Runs only on non-pad devices with a main activity. It changes only left and right padding:
     * in landscape it sets them to VPUtils.NOTCH_SIZE converted to pixels on a notch screen and to
     * 0 otherwise, and in portrait it sets them to 0.
     */
    public void recalcLayout() {
        Activity pActivity = iMeetingApp.getInstance().getMainActivity();
        if (VPUtils.isPadDevice() || pActivity == null) {
            return;
        }
        // 横屏
        RelativeLayout relativeLayout;
        if (pActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            boolean isNotchScreen = VPUtils.isNotchScreenNow(pActivity);

            relativeLayout = (RelativeLayout) m_View.findViewById(R.id.toolbar_top_bar);
            if (relativeLayout != null) {
                int left = relativeLayout.getPaddingLeft();
                int right = relativeLayout.getPaddingRight();
                int top = relativeLayout.getPaddingTop();
                int bottom = relativeLayout.getPaddingBottom();

                // The left and right values read above are overwritten here; only top and bottom
                // keep their current padding.
                left = (int) (isNotchScreen ? VPUtils.dip2px(VPUtils.NOTCH_SIZE) : 0);
                right = (int) (isNotchScreen ? VPUtils.dip2px(VPUtils.NOTCH_SIZE) : 0);
                relativeLayout.setPadding(left, top, right, bottom);
            }

            relativeLayout = (RelativeLayout) m_View.findViewById(R.id.toolbar_bottom_bar);
            if (relativeLayout != null) {
                int left = relativeLayout.getPaddingLeft();
                int right = relativeLayout.getPaddingRight();
                int top = relativeLayout.getPaddingTop();
                int bottom = relativeLayout.getPaddingBottom();

                left = (int) (isNotchScreen ? VPUtils.dip2px(VPUtils.NOTCH_SIZE) : 0);
                right = (int) (isNotchScreen ? VPUtils.dip2px(VPUtils.NOTCH_SIZE) : 0);
                relativeLayout.setPadding(left, top, right, bottom);
            }
        } else {
            relativeLayout = (RelativeLayout) m_View.findViewById(R.id.toolbar_top_bar);
            if (relativeLayout != null) {
                int left = relativeLayout.getPaddingLeft();
                int right = relativeLayout.getPaddingRight();
                int top = relativeLayout.getPaddingTop();
                int bottom = relativeLayout.getPaddingBottom();

                left = 0;
                right = 0;
                relativeLayout.setPadding(left, top, right, bottom);
            }

            relativeLayout = (RelativeLayout) m_View.findViewById(R.id.toolbar_bottom_bar);
            if (relativeLayout != null) {
                int left = relativeLayout.getPaddingLeft();
                int right = relativeLayout.getPaddingRight();
                int top = relativeLayout.getPaddingTop();
                int bottom = relativeLayout.getPaddingBottom();

                left = 0;
                right = 0;
                relativeLayout.setPadding(left, top, right, bottom);
            }
        }
    }

    /**
     * The remaining IWindowSync callbacks are empty, so the toolbar does not react to chairman,
     * privilege, sync-user, meeting-mode or playing-user changes.
     */
    @Override
    public void onChairManChange(boolean isChairMan) {
    }

    @Override
    public void onUserPrivilegeChange(int newPrivilege) {
    }

    @Override
    public void onSyncUserIDChange(int formerSyncUserID, int syncUserID) {
    }

    @Override
    public void onSetMeetingMode(byte mode) {
    }

    @Override
    public void onWRFPlayingUserIDChange(int syncUserID, int workingUserID) {
    }

    public void setMyOnGestureListener(GestureDetector.SimpleOnGestureListener listener) {

    }
}
