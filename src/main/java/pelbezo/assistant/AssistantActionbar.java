/*
 * Builds the top action bar of the assistant screen inside a given container and wires its back,
 * mic and camera buttons to the AssistantActivity. It also animates the mic icon. Construction
 * inflates the layout and starts a 100 ms Timer whose ticks are posted to the UI thread. There,
 * onTimer either cycles four voice frames or sets a static mic icon from the permission and audio
 * state. leaveMeeting stops the timer for good, because startTimer refuses to run once it has been
 * called.
 */
package pelbezo.assistant;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import pelbezo.common.PermissionUtil;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.AssistantActivity;
import pelbezo.imeeting.AudioMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.RemoteControlPadMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.iMeetingApp;

public class AssistantActionbar {
    private AssistantActivity m_Activity = null;
    private View m_ActionbarView = null;

    private int m_ContainerID = 0;
    /**
     * Holds the VPUtils.timeGetTime value of the last accepted back-exit and is used to debounce
     * onExit.
     */
    private int m_lastBackTickcount = 0;

    //timer
    private Timer m_timer = null;
    private TimerTask m_task100ms = null;
    /**
     * Counts timer ticks; its value modulo 4 picks the voice animation frame.
     */
    private int m_nTimerCounter = 0;

    /**
     * Set by leaveMeeting; once it is true, startTimer does nothing.
     */
    private boolean m_bLeaveMeeting = false;

    public AssistantActionbar(AssistantActivity activity, int containerID) {
        m_Activity = activity;
        m_ContainerID = containerID;
        initActiionbar();
    }

    private boolean initActiionbar() {
        LayoutInflater inflater = m_Activity.getLayoutInflater();

        RelativeLayout container = (RelativeLayout) m_Activity
                .findViewById(m_ContainerID);
        // The layout is inflated without attaching, so the container supplies its layout params,
        // and it is added explicitly below.
        m_ActionbarView = inflater.inflate(R.layout.assistant_actionbar_layout,
                container, false);
        // When the container is missing, nothing is added, no listeners are set and the timer does
        // not start.
        if (container == null || m_ActionbarView == null)
            return false;
        container.addView(m_ActionbarView);

        initListener();

        startTimer();
        return true;
    }

    private void initListener() {
        // Listeners look the buttons up on the activity, so the bar must already be in the
        // container; a missing id would throw here.
        setListener(R.id.nav_back_btn);
        setListener(R.id.nav_assistant_mic_btn);
        setListener(R.id.nav_camera_btn);
    }

    private void setListener(int id) {
        m_Activity.findViewById(id).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.nav_back_btn) {
                    // Outside the main view and the relogin view, back only leaves photo mode and
                    // does nothing in other modes; in the main or relogin view it asks to exit the
                    // meeting.
                    if (m_Activity.isInMainType() == false && m_Activity.isInReLoginView() == false) {
                        if (m_Activity.isInPhotoType()) {
                            m_Activity.exitTakePhoto();
                        }
                    } else {
                        onExit();
                    }
                } else if (id == R.id.nav_assistant_mic_btn) {
                    // Mic and camera ignore taps outside the main view or while the relogin view
                    // shows. Until canBtnClick allows it, they show a tip instead of acting.
                    if (m_Activity.isInMainType() == false || m_Activity.isInReLoginView() == true) {
                        return;
                    }
                    if (m_Activity.canBtnClick()) {
                        RemoteControlPadMgr.getInstance().onMicButtonClicked();
                    } else {
                        iMeetingApp.getInstance().showAppTips("请先点击上课按钮");
                    }
                } else if (id == R.id.nav_camera_btn) {
                    if (m_Activity.isInMainType() == false || m_Activity.isInReLoginView() == true) {
                        return;
                    }
                    if (m_Activity.canBtnClick()) {
                        RemoteControlPadMgr.getInstance().takePhoto();
                    } else {
                        iMeetingApp.getInstance().showAppTips("请先点击上课按钮");
                    }
                }
            }
        });
    }

    private void onExit() {
        // Presses less than 1000 timeGetTime units after the last accepted one are ignored. For
        // example, after a press accepted at 5000, a press at 5600 is dropped and one at 6200
        // exits; the time is recorded before exitMeeting runs.
        if (VPUtils.timeGetTime() - m_lastBackTickcount < 1000) {

        } else {
            //at lease 1 second interval between two leave meeting.
            m_lastBackTickcount = VPUtils.timeGetTime();

            m_Activity.exitMeeting();
        }
    }

    //#region timer ~

    private void startTimer() {
        if (m_bLeaveMeeting) {
            return;
        }

        // Cancelling first keeps at most one timer running. A cancelled Timer can't be
        // rescheduled, so a new one is created each time.
        stopTimer();

        m_timer = new Timer();

        m_task100ms = new TimerTask() {
            public void run() {
                // TimerTask runs on the Timer's own thread, so view updates are handed to the UI
                // thread.
                m_Activity.runOnUiThread(new Runnable() {
                    public void run() {
                        onTimer();
                    }
                });
            }
        };
        // The first tick comes after 100 ms, then one every 100 ms.
        if (m_timer != null && m_task100ms != null)
            m_timer.schedule(m_task100ms, 100, 100);
    }

    public void stopTimer() {
        if (m_timer != null) {
            m_timer.cancel();
            // purge removes the cancelled tasks from the timer's queue.
            m_timer.purge();
            m_timer = null;
        }
        if (m_task100ms != null) {
            m_task100ms.cancel();
            m_task100ms = null;
        }
    }

    private void onTimer() {
        ++m_nTimerCounter;
        // The animation runs only while the mic was recently used, permission is granted and the
        // audio state for index 0 is enabled. Otherwise the static icon is refreshed on each tick.
        if (AudioMgr.getInstance().isRecentlyMICUsing() == false || PermissionUtil.getMicPermissionResult() == false) {
            checkMicPermission();
        } else {
            UserMgr userMgr = UserMgr.getInstance();
            if (userMgr.getAudioState(0) == UserMgr.UserMediaState.STATE_ENABLED) {
                int nResID = 0;
                // Counter values 1, 2, 3, 4 give frames 202, 203, 204, 201, so a full cycle takes
                // four ticks, about 400 ms.
                if (m_nTimerCounter % 4 == 0) {
                    nResID = R.drawable.icon_user_voice201;
                } else if (m_nTimerCounter % 4 == 1) {
                    nResID = R.drawable.icon_user_voice202;
                } else if (m_nTimerCounter % 4 == 2) {
                    nResID = R.drawable.icon_user_voice203;
                } else if (m_nTimerCounter % 4 == 3) {
                    nResID = R.drawable.icon_user_voice204;
                }
                setButtonIcon(R.id.nav_assistant_mic_btn, nResID);
            } else {
                checkMicPermission();
            }
        }
    }

    public void leaveMeeting() {
        m_bLeaveMeeting = true;
        stopTimer();
    }

    /**
     * No permission shows the disabled icon; unknown, uninstalled or disabled audio shows the off
     * icon; enabled audio shows the normal icon. Any other state leaves the icon unchanged.
     */
    public void checkMicPermission() {
        if (PermissionUtil.getMicPermissionResult() == false) {
            setButtonIconMicDisable();
        } else {
            UserMgr.UserMediaState audioState = UserMgr.getInstance().getAudioState(0);
            if (audioState == UserMgr.UserMediaState.STATE_UNKNOWN || audioState == UserMgr.UserMediaState.STATE_UNINSTALLED) {
                setButtonIconMicOff();
            } else if (audioState == UserMgr.UserMediaState.STATE_DISABLED) {
                setButtonIconMicOff();
            } else if (audioState == UserMgr.UserMediaState.STATE_ENABLED) {
                setButtonIconMicNormal();
            }
        }
    }

    private void setButtonIconMicNormal() {
        setButtonIcon(R.id.nav_assistant_mic_btn, R.drawable.topbar_mic_btn_selector);
    }

    private void setButtonIconMicOff() {
        setButtonIcon(R.id.nav_assistant_mic_btn, R.drawable.topbar_mic_off_btn_selector);
    }

    private void setButtonIconMicDisable() {
        setButtonIcon(R.id.nav_assistant_mic_btn, R.drawable.topbar_mic_disable_btn_selector);
    }

    private void setButtonIcon(int id, int nResID) {
        // The view is looked up on the activity on every call, and the update is skipped if it
        // isn't found.
        ImageView micBtn = (ImageView) m_Activity.findViewById(id);
        if (micBtn != null) {
            micBtn.setImageResource(nResID);
        }
    }

    //#endregion timer ~

    //getter
    public AssistantActionbar getActionbar() {
        return this;
    }
}
