/*
 * Runs the top toolbar of the meeting screen. It wires each button either to a local handler,
 * which mostly acts only while MeetingMgr reports a login, or to the ITopBarController host. It
 * also keeps the icons in step with permissions, media state and the open documents. initOnCreate
 * must run first: it stores the view and host, registers with SyncMgr, schedules a permission
 * check one second later and starts a 100 ms Timer. onTimer animates the mic, refreshes the
 * desktop-capture button and triggers MeetingLockMgr's schedule check. leaveMeeting stops the
 * timer and unregisters, and onBroadMessage reacts to document switches and to status changes of
 * the local user.
 */
package pelbezo.imeeting.viewcontroller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import pelbezo.common.HoverButton;
import pelbezo.common.PermissionUtil;
import pelbezo.common.ToolTipAlertDialog;
import pelbezo.common.VPUtils;
import pelbezo.docview.DocManger;
import pelbezo.docview.RemoteDocument;
import pelbezo.imeeting.AudioMgr;
import pelbezo.imeeting.DSMeetingMgr;
import pelbezo.imeeting.DesktopShareMgr;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.MainActivityTeacherHD;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.RemindMgr;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.UserStatusMgr;
import pelbezo.imeeting.iMeetingApp;

/**
 * Implements both SyncMgr listener interfaces, but only the broadcast-message callback does any
 * work; every window-sync callback below is empty.
 */
public class TopBarViewController implements SyncMgr.IMsgStation, SyncMgr.IWindowSync {
    /**
     * Root view searched by findViewById for every button. Most methods use it without a null
     * check, so initOnCreate must have set it before they run.
     */
    private View m_View = null;

    /**
     * The Timer and its task are created in initOnCreate and are both cancelled and set to null by
     * stopTimer.
     */
    private Timer m_TopBarTimer = null;
    private TimerTask m_TopBarTimerTask = null;
    /**
     * Handler created on the thread that calls initOnCreate. The TimerTask posts to it so that
     * onTimer touches views on that thread rather than on the Timer's background thread.
     */
    private Handler m_TopBarTimerHandler = null;

    /**
     * Tick counter, incremented once per 100 ms tick. Its value mod 4 picks the mic animation
     * frame, and mod 5 gates the desktop-capture refresh.
     */
    private int m_nTimerCounter = 0;

    public int m_dwLastMeetingStateBySchedule = 0;
    /**
     * Second tick counter, incremented with m_nTimerCounter. Every multiple of 10, roughly once a
     * second, triggers MeetingLockMgr.checkClassScheduleChange.
     */
    public int m_dwLastTick = 0;

    /**
     * The value 0 means no accepted click yet. It is compared with VPUtils.getTickCount to drop
     * whiteboard clicks that come less than 1000 ticks after the last accepted one.
     */
    private int m_lastClickAddWhiteBoardTick = 0;        // 上次点击新建白板的时间

    /**
     * Host that receives forwarded clicks and answers the video-mode and desktop-share queries.
     * While it is null, forwarded clicks do nothing and both queries count as false.
     */
    public ITopBarController m_pITopBarController = null;

    /**
     * Starts false, so the begin and over class buttons do nothing until
     * setClassBtnCanClicked(true). A begin click clears it, an over-class dialog choice clears it,
     * and cancelling that dialog sets it back to true.
     */
    private boolean m_bClassBtnCanClicked = false;        // 快速双击课程Btn

    public TopBarViewController() {

    }

    /**
     * Call order inside matters: m_View and the host are assigned before setButtons and
     * setDocNameLayoutShowHide, because both read them.
     */
    public void initOnCreate(View view, ITopBarController topBarController) {
        m_View = view;

        m_pITopBarController = topBarController;

        // Stores this controller in MeetingLockMgr's m_TopBarViewController field.
        MeetingLockMgr.getInstance().m_TopBarViewController = this;

        setButtons();

        // The doc name area starts hidden and empty; onDocViewSwitch fills it once a
        // BWM_DOCVIEW_SWITCH message arrives.
        setDocNameLayoutShowHide(false);

        setDocName("");

        // Registration makes onBroadMessage and the window-sync callbacks live; leaveMeeting
        // removes both registrations.
        SyncMgr.getInstance().registerMsgStation(this);
        SyncMgr.getInstance().registerWindowSync(this);

        // 检测摄像头权限和麦克风权限（延迟检测），如果没有这两个权限，则显示禁用图标
        Handler handler = new Handler();
        Runnable ra_CheckCameraMic = new Runnable() {
            @Override
            public void run() {
                checkCameraAndMicPermission();
            }
        };
        // The permission check runs once, 1000 ms after initOnCreate. If either permission is
        // missing, the matching button shows its disabled icon.
        handler.postDelayed(ra_CheckCameraMic, 1000);

        // Timer负责MIC图标轮播和桌面共享按钮状态
        if (m_TopBarTimerHandler == null)
            m_TopBarTimerHandler = new Handler() {
                // Only messages with what == 1, the value the TimerTask sends, drive onTimer; any
                // other message is ignored.
                public void handleMessage(Message msg) { // handle message
                    if (msg.what == 1) {
                        onTimer();
                    }
                }
            };

        // A new Timer is created on each call, replacing any earlier reference held in the field.
        m_TopBarTimer = new Timer();
        m_TopBarTimerTask = new TimerTask() {

            @Override
            public void run() {
                // Each tick sends a fresh Message with what = 1 instead of calling onTimer
                // directly, which keeps the view work off the Timer thread.
                Message message = new Message();
                message.what = 1;
                m_TopBarTimerHandler.sendMessage(message);
            }
        };

        // First run after 100 ms, then every 100 ms, so onTimer runs about ten times a second.
        m_TopBarTimer.schedule(m_TopBarTimerTask, 100, 100);
    }

    /**
     * Runs on the Handler's thread. Each call advances both counters before any state is read.
     */
    private void onTimer() {
        m_nTimerCounter++;

        // MIC
        if (AudioMgr.getInstance().isRecentlyMICUsing() && PermissionUtil.getMicPermissionResult() &&
                UserMgr.getInstance().getAudioState(0) == UserMgr.UserMediaState.STATE_ENABLED) {
            // 循环显示4个图标
            int resId = 0;
            // The four frames cycle every 400 ms. For example, counter 7 gives 7 % 4 = 3 and shows
            // voice204, and counter 8 wraps back to voice201.
            if (m_nTimerCounter % 4 == 0)
                resId = R.drawable.icon_user_voice201;
            else if (m_nTimerCounter % 4 == 1)
                resId = R.drawable.icon_user_voice202;
            else if (m_nTimerCounter % 4 == 2)
                resId = R.drawable.icon_user_voice203;
            else if (m_nTimerCounter % 4 == 3)
                resId = R.drawable.icon_user_voice204;

            setButtonIcon(R.id.topbar_mic_btn, resId);
        } else {
            // When the mic is idle, lacks permission or is not enabled, the static icon is
            // restored on every tick through checkMicPermission.
            checkMicPermission();
        }

        // 桌面共享：每隔500毫秒更新按钮状态
        boolean bEnable = false;
        // Refreshes only on multiples of 5, so every 500 ms. Counter 10 refreshes, while counters
        // 11 to 14 skip the block.
        if (m_nTimerCounter % 5 == 0) {
            // The button is enabled only when both meeting sessions report a login and no desktop
            // share is running; in every other case bEnable stays false.
            if (MeetingMgr.getInstance().isMeetingLogined() &&
                    DSMeetingMgr.getInstance().isMeetingLogined() &&
                    !DesktopShareMgr.getInstance().isDesktopSharing())
                bEnable = true;

            // isDesktopCapture only chooses the icon between the normal and the "end" variant; the
            // enabled state follows bEnable in both branches.
            if (DesktopShareMgr.getInstance().isDesktopCapture()) {
                setButtonIcon(R.id.topbar_desktop_capture_btn, R.drawable.icon_topbar_new_desktopshare_end);
                setImageButtonEnable(R.id.topbar_desktop_capture_btn, bEnable);
            } else {
                setButtonIcon(R.id.topbar_desktop_capture_btn, R.drawable.icon_topbar_new_desktopshare);
                setImageButtonEnable(R.id.topbar_desktop_capture_btn, bEnable);
            }
        }

        // 每隔1秒检查课程锁时间
        m_dwLastTick++;
        // Ticks 10, 20, 30 and so on ask MeetingLockMgr to recheck the class schedule, about once
        // per second.
        if (m_dwLastTick % 10 == 0) {
            MeetingLockMgr.getInstance().checkClassScheduleChange();
        }
    }

    /**
     * The timer is stopped before unregistering. Messages already queued on the Handler can still
     * reach onTimer after this call.
     */
    public void leaveMeeting() {
        stopTimer();

        SyncMgr.getInstance().unRegisterMsgStation(this);
        SyncMgr.getInstance().unRegisterWindowSync(this);
    }

    /**
     * Null checks and resets make a repeated call harmless. Timer.cancel drops any task runs that
     * have not started yet.
     */
    private void stopTimer() {
        if (m_TopBarTimer != null) {
            m_TopBarTimer.cancel();
            m_TopBarTimer = null;
        }

        if (m_TopBarTimerTask != null) {
            m_TopBarTimerTask.cancel();
            m_TopBarTimerTask =null;
        }
    }

    /**
     * A button missing from the layout is skipped. For ClientType_Meeting, the open-doc,
     * lock-screen, begin and over class buttons are hidden, but their listeners are still
     * attached.
     */
    private void setButtons() {
        ImageButton moreInfoBtn = (ImageButton) m_View.findViewById(R.id.topbar_more_info_btn);
        if (moreInfoBtn != null) {
            moreInfoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This pattern repeats for every forwarded button: with no host, the click
                    // does nothing.
                    if (m_pITopBarController != null)
                        m_pITopBarController.onMoreInfoButtonClicked();
                }
            });
        }

        ImageButton backBtn = (ImageButton) m_View.findViewById(R.id.topbar_back_btn);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_pITopBarController != null)
                        m_pITopBarController.onBackButtonClicked();
                }
            });
        }

        ImageButton docCloseBtn = (ImageButton) m_View.findViewById(R.id.topbar_doc_close);
        if (docCloseBtn != null) {
            docCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the main activity returns an understand-teacher controller, it re-runs
                    // checkShowOrHideDongView before the doc action; the same step precedes
                    // switch, open and new-whiteboard.
                    QUnderstandTeacherViewController ujTeacherVC = iMeetingApp.getInstance().getIMainActivity().getUnderstandTeacherViewController();
                    if(ujTeacherVC!=null){
                        ujTeacherVC.checkShowOrHideDongView();
                    }
                    // Closing goes through the local confirm dialog, not the host.
                    onDocCloseButtonClicked();
                }
            });
        }

        ImageButton switchDocBtn = (ImageButton) m_View.findViewById(R.id.topbar_switch_doc_btn);
        if (switchDocBtn != null) {
            switchDocBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QUnderstandTeacherViewController ujTeacherVC = iMeetingApp.getInstance().getIMainActivity().getUnderstandTeacherViewController();
                    if(ujTeacherVC!=null){
                        ujTeacherVC.checkShowOrHideDongView();
                    }
                    // The clicked view is passed to the host together with the callback.
                    if (m_pITopBarController != null)
                        m_pITopBarController.onSwitchDocButtonClicked(v);
                }
            });
        }

        ImageButton openDocBtn = (ImageButton) m_View.findViewById(R.id.topbar_open_doc_btn);
        if (openDocBtn != null) {
            if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
                openDocBtn.setVisibility(View.GONE);
            }

            openDocBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QUnderstandTeacherViewController ujTeacherVC = iMeetingApp.getInstance().getIMainActivity().getUnderstandTeacherViewController();
                    if(ujTeacherVC!=null){
                        ujTeacherVC.checkShowOrHideDongView();
                    }
                    // open doc
                    if (m_pITopBarController != null)
                        m_pITopBarController.onOpenDocButtonClicked(v);
                }
            });
        }

        ImageButton newWhiteboardBtn = (ImageButton) m_View.findViewById(R.id.topbar_new_whiteboard_btn);
        if (newWhiteboardBtn != null) {
            newWhiteboardBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    QUnderstandTeacherViewController ujTeacherVC = iMeetingApp.getInstance().getIMainActivity().getUnderstandTeacherViewController();
                    if(ujTeacherVC!=null){
                        ujTeacherVC.checkShowOrHideDongView();
                    }
                    // Uses the local debounced handler rather than the host.
                    onNewWhiteboardButtonClicked();
                }
            });
        }

        ImageButton cameraAlbumBtn = (ImageButton) m_View.findViewById(R.id.topbar_camera_album_btn);
        if (cameraAlbumBtn != null) {
            cameraAlbumBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_pITopBarController != null)
                        m_pITopBarController.onCameraAlbumButtonClicked();
                }
            });
        }

        ImageButton lockScreenBtn = (ImageButton) m_View.findViewById(R.id.topbar_lockscreen_btn);
        if (lockScreenBtn != null) {
            if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
                lockScreenBtn.setVisibility(View.GONE);
            }

            lockScreenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lock, mic, begin class and over class go to local handlers, which check
                    // session state themselves.
                    onLockScreenButtonClicked();
                }
            });
        }

        ImageButton desktopCaptureBtn = (ImageButton) m_View.findViewById(R.id.topbar_desktop_capture_btn);
        if (desktopCaptureBtn != null) {
            desktopCaptureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_pITopBarController != null)
                        m_pITopBarController.onDesktopCaptureButtonClicked();
                }
            });
        }

        ImageButton cameraBtn = (ImageButton) m_View.findViewById(R.id.topbar_camera_btn);
        if (cameraBtn != null) {
            cameraBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_pITopBarController != null)
                        m_pITopBarController.onCameraButtonClicked();
                }
            });
        }

        ImageButton micBtn = (ImageButton) m_View.findViewById(R.id.topbar_mic_btn);
        if (micBtn != null) {
            micBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMicButtonClicked();
                }
            });
        }

        // The begin and over class buttons are HoverButtons, so the enable helpers below treat
        // them separately from the ImageButtons.
        HoverButton beginClassBtn = (HoverButton) m_View.findViewById(R.id.topbar_begin_class_btn);
        if (beginClassBtn != null) {
            if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
                beginClassBtn.setVisibility(View.GONE);
            }

            beginClassBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBeginClassBtnClicked();
                }
            });
        }

        HoverButton overClassBtn = (HoverButton) m_View.findViewById(R.id.topbar_over_class_btn);
        if (overClassBtn != null) {
            if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
                overClassBtn.setVisibility(View.GONE);
            }

            overClassBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOverClassBtnClicked();
                }
            });
        }
    }

    /**
     * Arms or disarms both class buttons at once; see m_bClassBtnCanClicked.
     */
    public void setClassBtnCanClicked(boolean bVal) {
        m_bClassBtnCanClicked = bVal;
    }

    /**
     * bShow is only a request: no active document, video mode or a shown desktop-share view each
     * force it to false. For example, bShow = true with no active doc leaves the layout invisible.
     */
    public void setDocNameLayoutShowHide(boolean bShow) {
        boolean bUIInVideoMode = false;
        boolean bDesktopShareViewShow = false;
        if (m_pITopBarController != null) {
            bUIInVideoMode = m_pITopBarController.isUIInVideoMode();
            bDesktopShareViewShow = m_pITopBarController.isDesktopShareViewShow();
        }

        RemoteDocument rd = DocManger.getInstance().getActiveDoc();
        if (rd == null)
            bShow = false;

        if (bUIInVideoMode)
            bShow = false;

        if (bDesktopShareViewShow)
            bShow = false;

        // The hidden state uses INVISIBLE, not GONE, so the layout keeps its space in the bar.
        RelativeLayout docNameLayout = (RelativeLayout) m_View.findViewById(R.id.topbar_doc_name_layout);
        if (docNameLayout != null) {
            if (bShow) {
                docNameLayout.setVisibility(View.VISIBLE);
            }
            else
                docNameLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An empty string clears the label; a missing TextView makes the call a no-op.
     */
    public void setDocName(String sDocName) {
        TextView docNameTextview = (TextView) m_View.findViewById(R.id.topbar_doc_name_textview);
        if (docNameTextview != null) {
            docNameTextview.setText(sDocName);
        }
    }

    /**
     * Applies bEnable to twelve buttons: ten ImageButtons and the two HoverButtons. The
     * desktop-capture button is not in this list; onTimer sets its enabled state every fifth tick.
     */
    public void setButtonEnable(boolean bEnable) {
        ImageButton moreInfoBtn = (ImageButton) m_View.findViewById(R.id.topbar_more_info_btn);
        ImageButton backBtn = (ImageButton) m_View.findViewById(R.id.topbar_back_btn);
        ImageButton docCloseBtn = (ImageButton) m_View.findViewById(R.id.topbar_doc_close);
        ImageButton switchDocBtn = (ImageButton) m_View.findViewById(R.id.topbar_switch_doc_btn);
        ImageButton openDocBtn = (ImageButton) m_View.findViewById(R.id.topbar_open_doc_btn);
        ImageButton newWhiteboardBtn = (ImageButton) m_View.findViewById(R.id.topbar_new_whiteboard_btn);
        ImageButton lockScreenBtn = (ImageButton) m_View.findViewById(R.id.topbar_lockscreen_btn);
        ImageButton cameraBtn = (ImageButton) m_View.findViewById(R.id.topbar_camera_btn);
        ImageButton micBtn = (ImageButton) m_View.findViewById(R.id.topbar_mic_btn);
        HoverButton beginClassBtn = (HoverButton) m_View.findViewById(R.id.topbar_begin_class_btn);
        HoverButton overClassBtn = (HoverButton) m_View.findViewById(R.id.topbar_over_class_btn);
        ImageButton cameraAlbumBtn = (ImageButton) m_View.findViewById(R.id.topbar_camera_album_btn);

        VPUtils.enableImageView(moreInfoBtn, bEnable);
        VPUtils.enableImageView(backBtn, bEnable);
        VPUtils.enableImageView(docCloseBtn, bEnable);
        VPUtils.enableImageView(switchDocBtn, bEnable);
        VPUtils.enableImageView(openDocBtn, bEnable);
        VPUtils.enableImageView(newWhiteboardBtn, bEnable);
        VPUtils.enableImageView(lockScreenBtn, bEnable);
        VPUtils.enableImageView(cameraBtn, bEnable);
        VPUtils.enableImageView(micBtn, bEnable);
        VPUtils.enableImageView(cameraAlbumBtn, bEnable);

        VPUtils.enableHoverButton(beginClassBtn, bEnable);
        VPUtils.enableHoverButton(overClassBtn, bEnable);
    }

    /**
     * Needs a logged-in meeting. The dialog acts on the document that was active when it opened,
     * not on the one active at confirmation.
     */
    private void onDocCloseButtonClicked() {
        if (!MeetingMgr.getInstance().isMeetingLogined())
            return;

        // 关闭
        RemoteDocument rd = DocManger.getInstance().getActiveDoc();
        // With no active document the ID is "", so confirming later closes nothing.
        final String strCloseDocID = (rd != null) ? rd.getNetClassID().toString() : "";

        AlertDialog.Builder builder = new AlertDialog.Builder(iMeetingApp.getInstance().getMainActivity());
        builder.setTitle("提示");
        builder.setMessage("是否关闭当前文档？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The isEmpty check turns a confirmation with no captured document into a no-op.
                if (strCloseDocID != null && !strCloseDocID.isEmpty())
                    DocManger.getInstance().closeDoc(strCloseDocID);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only dismisses the dialog; nothing else changes.
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Moves to the next document through DocManger, and only while logged in.
     */
    private void onSwitchDocButtonClicked() {
        if (!MeetingMgr.getInstance().isMeetingLogined())
            return;

        DocManger.getInstance().switchToNextDoc(true);
    }

    /**
     * Order: login gate, then the tick-based debounce, then adding the whiteboard.
     */
    private void onNewWhiteboardButtonClicked() {
        if (!MeetingMgr.getInstance().isMeetingLogined())
            return;

        // 假如双击的速度很快，则不添加白板
        int dwCurrentTick = VPUtils.getTickCount();
        // A rejected click does not update the timestamp. With the last accepted click at 5000, a
        // click at 5600 (gap 600) is dropped, and one at 6100 (gap 1100) is accepted.
        if (m_lastClickAddWhiteBoardTick != 0 && dwCurrentTick - m_lastClickAddWhiteBoardTick < 1000) {
            return;
        }

        m_lastClickAddWhiteBoardTick = dwCurrentTick;

        DocManger.getInstance().addWhiteBoard();
    }

    /**
     * Lock toggling is delegated to MeetingLockMgr. The icon follows later through
     * onLockClassChanged.
     */
    private void onLockScreenButtonClicked() {
        if (!MeetingMgr.getInstance().isMeetingLogined())
            return;

        MeetingLockMgr.getInstance().onBtnClassLock();
    }

    private void onMicButtonClicked() {
        if (!MeetingMgr.getInstance().isMeetingLogined())
            return;

        // Audio toggling is delegated to AudioMgr with index 0; the icon follows from the timer
        // and from status broadcasts.
        AudioMgr.getInstance().onMicButtonClicked(0);
    }

    /**
     * The flag is consumed before the login check. If the session is not logged in, the click is
     * lost and the flag stays false until setClassBtnCanClicked(true).
     */
    private void onBeginClassBtnClicked() {
        if(!RemindMgr.getInstance().isClassBeginOverEnable()){
            return;
        }

        if (m_bClassBtnCanClicked) {
            m_bClassBtnCanClicked = false;
        }
        else
            return;

        if (!MeetingMgr.getInstance().isMeetingLogined())
            return;

        HoverButton beginClassBtn = (HoverButton) m_View.findViewById(R.id.topbar_begin_class_btn);
        if (beginClassBtn != null) {
            // Dimming to half opacity marks the button as used; nothing in this class restores the
            // alpha.
            beginClassBtn.setAlpha(0.5f);
        }

        RemindMgr.getInstance().classBegin();
    }

    /**
     * The flag is checked here but cleared only when an end-class choice runs. Cancel explicitly
     * sets it back to true.
     */
    private void onOverClassBtnClicked() {
        if(!RemindMgr.getInstance().isClassBeginOverEnable()){
            return;
        }

        if (!m_bClassBtnCanClicked)
            return;

        if (!MeetingMgr.getInstance().isMeetingLogined())
            return;

        // 三个按钮的对话框
        new ToolTipAlertDialog(iMeetingApp.getInstance().getMainActivity()).initView(3)
                .setTitle("提示")
                .setMessage("确定要下课吗？")
                .setButton1("下课并关闭课件", iMeetingApp.getInstance().getColor(R.color.vp_color_text_03adf3), new ToolTipAlertDialog.OnButtonClickedListener() {
                    @Override
                    public void OnClicked(ToolTipAlertDialog dialog) {
                        dialog.dismiss();
                        // Posting the work to a new Handler runs it in a later message on the
                        // current thread, after the dismiss call has returned.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                m_bClassBtnCanClicked = false;
                                HoverButton overClassBtn = (HoverButton) m_View.findViewById(R.id.topbar_over_class_btn);
                                if (overClassBtn != null) {
                                    overClassBtn.setAlpha(0.5f);
                                }
                                // The first button, whose label says it also closes the
                                // courseware, passes true; the plain end-class button passes
                                // false.
                                RemindMgr.getInstance().classOver(true);
                            }
                        });
                    }
                })
                .setButton2("下课", iMeetingApp.getInstance().getColor(R.color.vp_color_text_03adf3), new ToolTipAlertDialog.OnButtonClickedListener() {
                    @Override
                    public void OnClicked(ToolTipAlertDialog dialog) {
                        dialog.dismiss();
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                m_bClassBtnCanClicked = false;
                                HoverButton overClassBtn = (HoverButton) m_View.findViewById(R.id.topbar_over_class_btn);
                                if (overClassBtn != null) {
                                    overClassBtn.setAlpha(0.5f);
                                }
                                RemindMgr.getInstance().classOver(false);
                            }
                        });
                    }
                })
                .setButton3("取消",
                        new ToolTipAlertDialog.OnButtonClickedListener() {
                            @Override
                            public void OnClicked(ToolTipAlertDialog dlg) {
                                // Cancelling re-arms both class buttons.
                                m_bClassBtnCanClicked = true;
                                dlg.dismiss();
                            }
                        });
    }

    // 设置按钮图标
    private void setButtonIcon(int imgBtnID, int resId) {
        // A missing button makes the call a no-op, so layouts without a given button are
        // tolerated.
        ImageButton imgButtion = (ImageButton) m_View.findViewById(imgBtnID);
        if (imgButtion != null) {
            imgButtion.setImageResource(resId);
        }
    }

    /**
     * Unlike the other helpers, this one also tolerates a null m_View, so it can be called before
     * initOnCreate.
     */
    public void setImageButtonEnable(int imgBtnID, boolean bEnable) {

        if(m_View!=null){
            ImageButton imgView = (ImageButton) m_View.findViewById(imgBtnID);
            if (imgView != null) {
                VPUtils.enableImageView(imgView, bEnable);
            }
        }

    }

    /**
     * The lock helpers pick locked or unlocked selectors. The camera and mic helpers pick the
     * normal, off or disabled variant for their button.
     */
    private void setButtonIconLockScreen() {
        setButtonIcon(R.id.topbar_lockscreen_btn, R.drawable.topbar_lockscreen_locked_selector);
    }

    private void setButtonIconUnLockScreen() {
        setButtonIcon(R.id.topbar_lockscreen_btn, R.drawable.topbar_lockscreen_unlocked_selector);
    }

    private void setButtonIconCameraNormal() {
        setButtonIcon(R.id.topbar_camera_btn, R.drawable.topbar_camera_btn_selector);
    }

    private void setButtonIconCameraOff() {
        setButtonIcon(R.id.topbar_camera_btn, R.drawable.topbar_camera_off_btn_selector);
    }

    private void setButtonIconCameraDisable() {
        setButtonIcon(R.id.topbar_camera_btn, R.drawable.topbar_camera_disable_btn_selector);
    }

    private void setButtonIconMicNormal() {
        setButtonIcon(R.id.topbar_mic_btn, R.drawable.topbar_mic_btn_selector);
    }

    private void setButtonIconMicOff() {
        setButtonIcon(R.id.topbar_mic_btn, R.drawable.topbar_mic_off_btn_selector);
    }

    private void setButtonIconMicDisable() {
        setButtonIcon(R.id.topbar_mic_btn, R.drawable.topbar_mic_disable_btn_selector);
    }

    // IWindowSync接口实现
    @Override
    public void onSetMeetingMode(byte mode) {

    }

    /**
     * The bar reacts only to broadcast messages, so this and the other window-sync callbacks are
     * left empty.
     */
    @Override
    public void onSetWindowStatus(String name, int state) {

    }

    @Override
    public void onUserPrivilegeChange(int privilegeId) {

    }

    @Override
    public void onWRFPlayingUserIDChange(int doTransferUserId, int playUserId) {

    }

    @Override
    public void onSyncUserIDChange(int oldUserID, int newUserID) {

    }

    @Override
    public void onChairManChange(boolean bChairman) {

    }

    // IMsgStation接口实现
    @Override
    public void onBroadMessage(int msgType, int userID, long tTimeStamp, Object data) {
        // BWM_DOCVIEW_SWITCH: 文档视图切换；BWM_USER_STATUS: 用户状态变化
        if (msgType == SyncMgr.BWM_DOCVIEW_SWITCH) {
            // A document switch refreshes the name label, the switch button and the host's switch
            // menu.
            onDocViewSwitch();
        }
        else if (msgType == SyncMgr.BWM_USER_STATUS) {
            // Only status changes for our own user update the bar. data must be a
            // UserStatusChange when msgType is BWM_USER_STATUS.
            if (userID == MeetingMgr.myUserID()) {
                // Each flag is true when its status bit is set. The old and new values are
                // compared so that the icons refresh only when a bit actually flips.
                boolean bEnableCamera = false;
                boolean bEnableMic = false;

                // STATUS_SPEAKER_OPEN: 音频，STATUS_VIDEO: 视频
                UserStatusMgr.UserStatusChange userStatusChange = (UserStatusMgr.UserStatusChange)data;
                // The mask test passes only when the STATUS_SPEAKER_OPEN bit is set in dwStatus.
                // If it is set now but was clear in dwOldStatus, bEnableMic differs from
                // bOriEnableMic and the mic icon is refreshed.
                if ((userStatusChange.dwStatus & UserStatusMgr.STATUS_SPEAKER_OPEN) == UserStatusMgr.STATUS_SPEAKER_OPEN) {
                    bEnableMic = true;
                }

                boolean bOriEnableMic = false;
                if ((userStatusChange.dwOldStatus & UserStatusMgr.STATUS_SPEAKER_OPEN) == UserStatusMgr.STATUS_SPEAKER_OPEN) {
                    bOriEnableMic = true;
                }

                if (bEnableMic != bOriEnableMic) {
                    checkMicPermission();
                }

                if ((userStatusChange.dwStatus & UserStatusMgr.STATUS_VIDEO) == UserStatusMgr.STATUS_VIDEO) {
                    bEnableCamera = true;
                }

                boolean bOriEnableCamera = false;
                if ((userStatusChange.dwOldStatus & UserStatusMgr.STATUS_VIDEO) == UserStatusMgr.STATUS_VIDEO) {
                    bOriEnableCamera = true;
                }

                // The camera icon is refreshed only when the STATUS_VIDEO bit differs between old
                // and new status.
                if (bEnableCamera != bOriEnableCamera) {
                    checkCameraPermission();
                }
            }
        }
    }

    /**
     * Shows the name of the active document, or hides the label and clears it. It then recounts
     * the documents for the switch button and closes the switch menu if the host is a
     * MainActivityTeacherHD.
     */
    private void onDocViewSwitch() {
        RemoteDocument rd = DocManger.getInstance().getActiveDoc();
        if (rd != null) {
            setDocNameLayoutShowHide(true);
            setDocName(rd.getDocumentName());
        }
        else {
            setDocNameLayoutShowHide(false);
            setDocName("");
        }

        showOrHideSwitchDocBtn();

        // 关闭切换文档视图
        if (m_pITopBarController != null && m_pITopBarController instanceof MainActivityTeacherHD) {
            ((MainActivityTeacherHD) m_pITopBarController).closeSwitchDocMenu();
        }
    }

    /**
     * Reads the current lock state from MeetingLockMgr and picks the locked or unlocked icon to
     * match.
     */
    public void onLockClassChanged() {
        if (MeetingLockMgr.getInstance().isMeetingLocked())
            setButtonIconLockScreen();
        else
            setButtonIconUnLockScreen();
    }

    /**
     * A missing permission wins over media state. Otherwise the per-device check maps the UserMgr
     * state to an icon.
     */
    public void checkCameraAndMicPermission() {
        if (!PermissionUtil.getCameraPermissionResult()) {
            setButtonIconCameraDisable();
        }
        else {
            checkCameraPermission();
        }

        if (!PermissionUtil.getMicPermissionResult()) {
            setButtonIconMicDisable();
        }
        else {
            checkMicPermission();
        }
    }

    /**
     * Index 0 is passed to getVideoState. Unknown, uninstalled and disabled states show the off
     * icon, enabled shows the normal icon, and any other state leaves the icon unchanged.
     */
    private void checkCameraPermission() {
        if (!PermissionUtil.getCameraPermissionResult()) {
            setButtonIconCameraDisable();
            return;
        }

        UserMgr.UserMediaState state = UserMgr.getInstance().getVideoState(0);
        if (state == UserMgr.UserMediaState.STATE_UNKNOWN || state == UserMgr.UserMediaState.STATE_UNINSTALLED)
            setButtonIconCameraOff();
        else if (state == UserMgr.UserMediaState.STATE_DISABLED)
            setButtonIconCameraOff();
        else if (state == UserMgr.UserMediaState.STATE_ENABLED)
            setButtonIconCameraNormal();
    }

    /**
     * Mirrors checkCameraPermission for the mic, using getAudioState(0). This is also the method
     * onTimer calls to restore the static mic icon.
     */
    private void checkMicPermission() {
        if (!PermissionUtil.getMicPermissionResult()) {
            setButtonIconMicDisable();
            return;
        }

        UserMgr.UserMediaState state = UserMgr.getInstance().getAudioState(0);
        if (state == UserMgr.UserMediaState.STATE_UNKNOWN || state == UserMgr.UserMediaState.STATE_UNINSTALLED)
            setButtonIconMicOff();
        else if (state == UserMgr.UserMediaState.STATE_DISABLED)
            setButtonIconMicOff();
        else if (state == UserMgr.UserMediaState.STATE_ENABLED)
            setButtonIconMicNormal();
    }

    /**
     * Returns the on-screen Y of the bar's bottom edge. For example, a top at 24 with a height of
     * 96 gives 120; with no view it returns 0.
     */
    public int getTopbarBottom() {
        int ret = 0;
        if (m_View != null) {
            int viewLocation[] = new int[2];
            m_View.getLocationOnScreen(viewLocation);
            ret = viewLocation[1] + m_View.getHeight();
        }
        return ret;
    }

    /**
     * The switch button is visible only with two or more documents. A count of 1 hides it with
     * GONE, so it takes no space.
     */
    public void showOrHideSwitchDocBtn() {
        ImageButton switchDocBtn = (ImageButton) m_View.findViewById(R.id.topbar_switch_doc_btn);
        if (switchDocBtn != null) {
            switchDocBtn.setVisibility((DocManger.getInstance().getDocCount() > 1) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Implemented by the host screen: the click callbacks for the forwarded buttons, plus two
     * queries that setDocNameLayoutShowHide uses to suppress the document name.
     */
    public interface ITopBarController {
        void onMoreInfoButtonClicked();

        void onBackButtonClicked();

        void onSwitchDocButtonClicked(View switchDocBtn);

        void onOpenDocButtonClicked(View openDocBtn);

        void onCameraButtonClicked();

        void onDesktopCaptureButtonClicked();

        void onCameraAlbumButtonClicked();

        boolean isUIInVideoMode();

        boolean isDesktopShareViewShow();
    }
}
