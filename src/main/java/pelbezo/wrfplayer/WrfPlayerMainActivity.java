/*
 * Runs the playback screen for a recorded class file. onCreate connects WrfPlayerCtrlMgr, the AV,
 * doc, chat and fast-test singletons, two Handlers and a set of view controllers to this activity,
 * then starts playback on a worker thread. Player events come back through m_wrfMsgHandler (stop,
 * pause, chat, close docs) and m_wrfMainHandler (tool-bar text, buffering, end or error overlays,
 * video, sections). SyncMgr drives onTimer, which refreshes progress and applies the preview,
 * mark-seek and validation rules. recalcLayout rebuilds the layout only when forced or when screen
 * size or tool-bar position changed: portrait uses a 16:9 main box and landscape fills the screen.
 * Tool bars fade in and auto-hide, and touches on the doc, video and buffer views feed one shared
 * gesture state for brightness, volume, seeking and a temporary 3x speed.
 */
package pelbezo.wrfplayer;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import danmaku.ui.widget.DanmakuSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pelbezo.av.AVEngine;
import pelbezo.chat.ChatMgr;
import pelbezo.common.BaseActivity;
import pelbezo.common.CustomViewPager;
import pelbezo.common.LineDrawView;
import pelbezo.common.MyFrameLayout;
import pelbezo.common.TouchImageViewActivity;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.docview.DocUtil;
import pelbezo.docview.VPDocView;
import pelbezo.imeeting.ClassMarkMgr;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.viewcontroller.ChatViewController;
import pelbezo.imeeting.viewcontroller.DSViewController;
import pelbezo.imeeting.viewcontroller.DetailedInfoActivity;
import pelbezo.imeeting.viewcontroller.DocQuickViewController;
import pelbezo.imeeting.viewcontroller.DocViewController;
import pelbezo.imeeting.viewcontroller.DownToolViewController;
import pelbezo.imeeting.viewcontroller.MTabTeacherViewController;
import pelbezo.imeeting.viewcontroller.MTabViewController;
import pelbezo.imeeting.viewcontroller.MainToolLayout;
import pelbezo.imeeting.viewcontroller.MaskViewMgr;
import pelbezo.imeeting.viewcontroller.QExamViewController;
import pelbezo.imeeting.viewcontroller.QUnderstandTeacherViewController;
import pelbezo.imeeting.viewcontroller.TanmuViewController;
import pelbezo.imeeting.viewcontroller.UnderstandAnswerViewController;
import pelbezo.imeeting.viewcontroller.VideoViewController;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.weblogin.ClassListActivity;
import pelbezo.weblogin.LoginActivity;
import pelbezo.weblogin.VPWebLoginMgr;
import pelbezo.wrfplayer.struct.WrfRecordReaderDef;

// 主Activity
// 注意：在转屏后或者app从后台返回时
// 1. 为了尽快显示应用程序，我们先根据竖屏模式计算各绘图区域的位置以及大小
// 由于各绘图区域的实际大小与view的大小不一定相同，必须要显示后才能得到各绘图区域的实际大小
// 2. 计算各绘图区域的实际大小，需要调用recalcLayout函数辅助
// 3. 用类WrfPlayerMainActivity中的成员m_bNeedRecalcLayout保存是否需要重新计算的状态，
//    每次软键盘回收，转屏时在m_bNeedRecalcLayout设置为true
public class WrfPlayerMainActivity extends BaseActivity implements SyncMgr.IMsgStation, IMainActivity {

    /**
     * `what` codes for m_wrfMsgHandler. onCreate hands that handler to WrfPlayerCtrlMgr, and this
     * class also posts WM_STOPPLAY to it from onTimer and from touchUp. The values overlap with
     * the MH_* codes, so a message must be sent to the right handler.
     */
    public static final int WM_PLAYER_CHATMSG = 0;          // 聊天消息
    public static final int WM_PLAYER_CLOSEALLDOC = 1;      // 关闭所有文档
    public static final int WM_STOPPLAY = 2;              // 播放结束
    public static final int WM_PAUSEPLAY = 3;             // 播放暂停
    /**
     * `what` codes for m_wrfMainHandler, which refreshes the UI from player state. For MH_WRFBAR,
     * arg1 holds one of the MH_WRFBAR_* sub-codes; only TOTALTIME and BTN are handled there, and
     * the current time is drawn by onTimer instead.
     */
    public static final int MH_WRFBAR = 1;                  // 播放工具条
    public static final int MH_WRFBAR_CURTIME = 1;          // 当前播放时间
    public static final int MH_WRFBAR_TOTALTIME = 2;        // 总播放时间
    public static final int MH_WRFBAR_BTN = 3;              // 播放状态按钮
    public static final int MH_BUFFERVIEW = 2;                  //buffer view
    public static final int MH_OVERVIEW = 3;                    //播放结束
    public static final int MH_VIDEO = 4;                //视频显示
    public static final int MH_SECTION_OK = 5;                //section finish
    public static final int MH_ALLSECTION_OK = 6;                //section finish

    /**
     * arg1 of a WM_STOPPLAY message. NORMAL sets WrfPlayerCtrlMgr.m_bPlayToEnd true, ABNORMAL sets
     * it false, and any other value leaves the flag unchanged before playerStop runs.
     */
    public static final int PLAYER_STOPPLAY_NORMAL = 0;         // 播放结束 正常
    public static final int PLAYER_STOPPLAY_ABNORMAL = 1;       // 播放结束 异常


    /**
     * arg1 values of a WM_PLAYER_CHATMSG message. onChatMsg reacts only to
     * PLAYER_CHATMSG_SEEK_CHAT (rebuild the list) and PLAYER_CHATMSG_CHAT (append one message);
     * the other values fall through with no effect.
     */
    public static final int PLAYER_CHATMSG_CHAT = 1;            // 聊天
    public static final int PLAYER_CHATMSG_SEEK_CHAT = 2;       // 查找到当前播放的消息
    public static final int PLAYER_CHATMSG_SEEK_CHAT_BEGIN = 3; // 查找消息开始
    public static final int PLAYER_CHATMSG_SEEK_CHAT_END = 4;   // 查找消息结束
    public static final int PLAYER_CHATMSG_CHAT2 = 5;           // 聊天
    /**
     * Tip text placed in the end panel when m_maskViewType is EVT_PLAY_END; the preview-end and
     * validation-failed cases take their text from WrfPlayerCtrlMgr instead.
     */
    public static final String WrfPlayOverTip = "视频已播放完毕";

    /**
     * ARGB colour string with a partly transparent black, passed to setActionBarBackGround for
     * both the portrait and the full-width tool layouts in initMainToolLayout.
     */
    public static final String MainTool_background = "#c0000000";


    //////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// Following is for Gesture //////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public static int VIEW_GESTURE_NONE = 0;
    /**
     * Tags passed to each ViewGestureTouchCallback and ViewGestureListener so the shared gesture
     * code can tell which view it serves. VIEW_GESTURE_BUFFER blocks seek and fast-play, and
     * VIEW_GESTURE_VIDEO changes the left/right half test. These are non-final statics, unlike the
     * constants around them.
     */
    public static int VIEW_GESTURE_DOC = 1;
    public static int VIEW_GESTURE_VIDEO = 2;
    public static int VIEW_GESTURE_DS = 3;
    public static int VIEW_GESTURE_BUFFER = 4;
    public static int VIEW_GESTURE_MORE_VIDEO = 5;
    public static int VIEW_GESTURE_CORNER_VIDEO = 6;
    /**
     * Values of m_longPressGestureMode. onDown resets it to NONE, the first onScroll picks
     * PROGRESS, BRIGHTNESS or VOLUME, onLongPress picks FAST, and touchUp finishes the gesture and
     * resets it.
     */
    public static final int GESTURE_NONE = 0;
    public static final int GESTURE_BRIGHTNESS = 1;
    public static final int GESTURE_VOLUME = 2;
    public static final int GESTURE_FAST = 3;
    public static final int GESTURE_PROGRESS = 4;
    //////////////////////////////////////////////////////////////////////////////////////////////////


    //////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// Following is for Play Speed ///////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int WRFPLAYER_SPEED_075 = 75;
    /**
     * Speeds in percent. setPlayerSpeed divides by 100.0f for the danmaku speed, so 125 becomes
     * 1.25. WRFPLAYER_SPEED_300 is used only for the long-press fast play and is not part of the
     * setNextPlayerSpeed cycle.
     */
    public static final int WRFPLAYER_SPEED_100 = 100;
    public static final int WRFPLAYER_SPEED_125 = 125;
    public static final int WRFPLAYER_SPEED_150 = 150;
    public static final int WRFPLAYER_SPEED_200 = 200;
    public static final int WRFPLAYER_SPEED_300 = 300;
    //////////////////////////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// Following is for Mask View Type ///////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public enum ENUM_VIEWTYPE {
        /**
         * Kinds of overlay kept in WrfPlayerCtrlMgr.m_maskViewType. The MH_OVERVIEW case reads
         * this field, not the message arguments, to pick the panel and text, so callers set it
         * before sending. Hiding the overlay resets it to EVT_NULL.
         */
        EVT_NULL,
        EVT_PLAY_END,
        EVT_PLAY_RESUME,
        EVT_PLAY_ERR,
        EVT_PREVIEW_END,
        EVT_VALIDATION_FAILED
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// Following is for Show Animation ///////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int ANIM_UP_IN = 1;
    /**
     * animType values for switchShowAnim, which maps each to a push-up or push-down animation
     * resource.
     */
    public static final int ANIM_UP_OUT = 2;
    public static final int ANIM_DOWN_IN = 3;
    public static final int ANIM_DOWN_OUT = 4;
    //////////////////////////////////////////////////////////////////////////////////////////////////

    // 上次记录的播放时间
    private static long s_dwCurrentTime = -1;
    /**
     * Static, so the values outlive one activity instance. onTimer copies the player time into
     * both fields whenever it changes, and the progress bar and current-time text are computed
     * from s_dwLastRecordTime.
     */
    private static long s_dwLastRecordTime = -1;

    /**
     * Worker thread started by playerPlay to call WrfPlayerCtrlMgr.play off the UI thread.
     * playerStop only drops the reference and does not join the thread.
     */
    private Thread m_PlayThread = null;
    /**
     * Outer buffering overlay, toggled together with m_module_upperbuffer_box by
     * showHideBufferView; the portrait and landscape layout code also resizes its inner empty box
     * to match the main box.
     */
    private View m_Module_BufferPlay_view = null;
    public int m_nCurrTab = ID_TAB_REMOTEDOC; // 当前 tab 页面
    /**
     * Set by clickIntoFullScreenButton and cleared by clickExitFullScreenButton. It selects which
     * tool bar is shown, where the tool buttons sit, and whether the notch margin and danmaku
     * apply.
     */
    public boolean m_bInFullScreenMode = false;


    // 判断当前是否显示过按钮
    public boolean m_bShowButtonView = false;
    /**
     * Toggled by the lock button and cleared when leaving full screen. While set, the gesture
     * handlers ignore or swallow input, and showButtonView shows only the lock button.
     */
    public boolean m_bLockScreen = false;

    /**
     * Loaded from the "tanmushow" preference in initModuleView (default 1 means shown) and written
     * back in leaveMeeting. The surface itself is visible only in full screen.
     */
    private boolean m_bShowTanmuView = true;
    private LinearLayout m_module_tanmuview_box = null;
    /**
     * Danmaku surface created from the layout. The danmaku controller receives it in
     * initViewController, and this class shows or hides it directly on orientation and toggle
     * changes.
     */
    private DanmakuSurfaceView m_Module_TanmuView = null;
    private View m_Module_MainView = null;
    private View m_Module_VideoView = null;
    private View m_Module_DSView = null;
    private View m_Module_DocView = null;
    private View m_Module_PlayOverView = null;
    private View m_Module_MeetingTabView = null;
    private View m_Module_UnderstandAnswerView = null;
    private View m_Module_QExamView = null;
    private View m_Module_QExamView_Land = null;

    /**
     * Pager holding the chat page and the portrait section page, in the order set by setViewPager.
     */
    private CustomViewPager m_ChatAskPager = null;           // 聊天问题 chat ask viewpager
    private View m_Pager_ChatView = null;           // 聊天pager view
    private RelativeLayout m_SectionPortrait_View = null;   // 竖屏章节tab
    private RelativeLayout m_SectionLandscape_View = null;   // 全屏章节tab
    /**
     * Pages of m_ChatAskPager. setViewPager fills it once and adds each view directly as a pager
     * child.
     */
    private List<View> m_ChatAskList = new ArrayList<View>();// chat and ask list
    private PagerAdapter m_ChatAskAdapter = null;            // chat and ask adapter
    private MTabViewController m_MTabViewController;
    private UnderstandAnswerViewController m_UnderstandAnswerViewController;

    /**
     * Portrait tool layout; m_Main_FullWidth_ButtonView_Box is its full-screen twin. Progress,
     * time text, play/pause, danmaku and speed state are written to both, so switching modes shows
     * the same state.
     */
    private MainToolLayout m_Main_ButtonView_Box = null; // 按钮的基本布局，属于竖屏
    private MainToolLayout m_Main_FullWidth_ButtonView_Box = null; // 按钮的基本布局，属于全屏
    private RelativeLayout m_Down_ToolView = null;      // 工具条外层的基本布局
    private RelativeLayout m_module_mainView_Layout = null;      // m_module_mainview_box里面的布局
    private LinearLayout m_module_videoview_box = null;
    private LinearLayout m_module_upperbuffer_box = null;
    private LinearLayout module_qExamview_box = null;

    private ViewGroup m_main_mask_box = null;               //遮罩层容器
    private ChatViewController m_ChatViewController = null;
    private QExamViewController m_QExamViewController = null;
    private DocViewController m_DocViewController = null;
    private WrfVideoViewController m_PlayVideoViewController = null;
    private DownToolViewController m_DownToolViewController = null;  // 工具栏
    private DSViewController m_DSViewController = null;
    private WrfSectionViewController m_SectionViewController = null;    // 章节tab处理
    private WrfTipViewController m_TipViewController = null;             // 手势操作提示控制器

    private TanmuViewController m_TanmuViewController;

    /**
     * Cleared for 400 ms after a double tap, which blocks a second full-screen toggle from fast
     * repeated taps.
     */
    private boolean m_bCanDoubleClickScreen = true;
    /**
     * Tick counts from VPUtils.timeGetTime, used as debounce timestamps: back waits 1000 ms after
     * the last back and 2000 ms after the last full-screen layout change, and more waits 4000 ms.
     */
    private int m_lastQExamTickcount = 0;          // 上次开始考试时间
    private int m_lastFullscreenChangeTickcount = 0;// 上次切换全屏 tick
    private int m_lastBackTickcount = 0;          // 上次BACK按钮tick
    private int m_lastMoreTickcount = 0;          // 上次MORE按钮tick

    /**
     * 1 when the tab view is in the lower box and 2 when the portrait exam view is, as set by
     * switchShowController(int). calcToolViewBottomPosPX and closeShowController read it.
     */
    private int m_currentShowViewType;           // 当前显示的control

    /**
     * Screen-bright wake lock created in onCreate. m_bWklk records whether it is held, so onPause
     * and onDestroy release it once and onCreate and onResume acquire it once.
     */
    private PowerManager.WakeLock m_wklk;
    private boolean m_bWklk = false;

    /**
     * onExit clears this after doing the stop and leave itself, so onDestroy does not stop the
     * player and leave the meeting a second time.
     */
    private boolean m_bNeedLeaveMeetingOnDestroy = true;

    // 设置为true后重新计算布局，每次软键盘回收，转屏时会设置m_bNeedRecalcLayout为true
    private boolean m_bNeedRecalcLayout = false;
    /**
     * True until the first playerPlay that starts the thread. Until then playerInit loads settings
     * through loadInfoFromProperties, and the start tips and disk check run.
     */
    private boolean m_bFirstPlay = true;

    // 保存上次计算布局后的尺寸
    // 当前我们比较这个尺寸，如果与上次计算的有差别，则设置m_bNeedRecalcLayout为true
    private int m_screenWidthAfterLastLayout = 0;
    /**
     * Screen size in pixels seen by the last recalcLayout(false) that noticed a change. A
     * differing size, or a differing tool-bar bottom position in m_lastToolViewBottomPosPX,
     * triggers a full relayout.
     */
    private int m_screenHeightAfterLastLayout = 0;
    // 上次计算的底部按钮view的底边PX位置
    private int m_lastToolViewBottomPosPX = 0;
    /**
     * Cache of the most recent calcToolViewBottomPosPX result, which that method writes before
     * returning it.
     */
    private int m_ToolViewBottomPosPX = 0;

    /**
     * Current chosen speed in percent. It stays 0 until onCreate calls setNextPlayerSpeed, which
     * moves 0 to 100. Only setPlayerSpeed changes it, and only when the player accepts the speed.
     */
    private int m_nPlayerSpeed = 0;      // 当前的播放倍速

    /**
     * Chooses the desk-share view over the doc view in setVideoDocShowMode while a share is
     * active. It is ignored when nothing is being shared.
     */
    private boolean m_bShowDeskShareView = false;
    /**
     * Objects that must be released on destroy, keyed by name. clearDataWhenNoFinish unregisters
     * the receiver stored under "headsetPlugReceiver".
     */
    private Map<String, Object> m_needClearDataMap = new HashMap();

    /**
     * UI orientation flag kept apart from the system configuration. The full-screen buttons and
     * the configuration-change layout code set it, and the panels and the speed button check it.
     */
    private boolean m_bIsPortraitMode = true;
    private boolean m_bNeedShowQExamLance = false;

    /**
     * Landscape container for m_SectionLandscape_View. It slides in from the right by animating
     * its right margin in onSectionView.
     */
    private FrameLayout m_module_msectionview_box = null; // 全屏播放，章节选择框
    /**
     * Running slide animation for the section box. onSectionView cancels it before starting a new
     * one.
     */
    private ValueAnimator m_MSectionViewAnimator = null;  // 点击严选后，从右边进入

    private RelativeLayout m_SpeedSelect_View = null;   // 倍速选择view
    private FrameLayout m_module_mspeedview_box = null; // 全屏播放，倍速选择框
    private ValueAnimator m_MSpeedViewAnimator = null;  // 点击倍速进入动画

    /**
     * True while the speed or section panel is open in landscape. onButtonViewClicked uses them so
     * a tap first closes an open panel instead of toggling the tool bars.
     */
    private boolean m_bSpeedViewExpandInLandscapeMode = false;   // 倍速框是否展开
    private boolean m_bSectionViewExpandInLandscapeMode = false;   // 章节框是否展开

    /**
     * Baseline values taken when a brightness, volume or seek gesture starts. onScroll passes the
     * total finger travel from the down event, so the new value is baseline plus a scaled delta,
     * not a running sum.
     */
    private float m_brightnessStandardVal = 0;      // 开始调节亮度时，原来的亮度值
    private int m_volumeStandardVal = 0;          // 开始调节音量时，原来的音量值
    private long m_progressStandardVal = 0;     // 开始调节进度时，原来的进度值
    /**
     * Seek target built during a progress gesture; touchUp seeks to it or ends playback when it
     * reaches the total time.
     */
    private long m_progressCurrVal = 0;     // 开始调节进度时，现在的进度值

    // 手势操作
    private int m_longPressGestureMode = GESTURE_NONE;

    /**
     * Auto-hide timer. showButtonView reposts the runnable for 10000 ms and dealLockScreenView for
     * 5000 ms; hideButtonView and a seek-bar ACTION_DOWN remove it.
     */
    Handler m_buttonHideHandler = new Handler();
    Runnable m_buttonHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideButtonView(false);
        }
    };

    // 接收Main向Player发送的消息,
    // arg1代表类型
    private Handler m_wrfMsgHandler = new Handler() {
        // Created with no Looper argument during activity construction, so it runs on the main
        // thread and the player can post stop, pause and chat events from other threads.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WM_PLAYER_CHATMSG:                 // 消息数据
                    onChatMsg(msg.arg1, msg.arg2, msg.obj);
                    break;
                case WM_PLAYER_CLOSEALLDOC:
                    WrfPlayerDocViewMgr.getInstance().closeAllDocs();
                    break;
                case WM_STOPPLAY:
                    // WM_STOPPLAY records in m_bPlayToEnd whether the stop was a normal end before
                    // tearing down playback state in playerStop.
                    int nStopType = msg.arg1;
                    if (nStopType == PLAYER_STOPPLAY_NORMAL) {
                        WrfPlayerCtrlMgr.getInstance().m_bPlayToEnd = true;
                    } else if (nStopType == PLAYER_STOPPLAY_ABNORMAL) {
                        WrfPlayerCtrlMgr.getInstance().m_bPlayToEnd = false;
                    }

                    playerStop();
                    break;
                case WM_PAUSEPLAY:
                    playerPause();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    // 通过播放器返回的Msg，刷新界面显示
    private Handler m_wrfMainHandler = new Handler() {
        // Receives display updates posted by the player, or by this class through sendMainMsg, and
        // applies them on the main thread.
        @Override
        public void handleMessage(Message msg) {
            String strTips;
            switch (msg.what) {
                case MH_WRFBAR:
                    if (msg.arg1 == MH_WRFBAR_TOTALTIME) {
                        long dwTotalTime = WrfPlayerCtrlMgr.getInstance().getTotalTime();
                        // The displayed total is 999 ms shorter than getTotalTime. onTimer uses
                        // the same offset, so the current-time text is capped at this value and
                        // never shows more than the total.
                        m_Main_ButtonView_Box.setWrfTotalTimeText(VPUtils.formatTime(dwTotalTime - 999));
                        m_Main_FullWidth_ButtonView_Box.setWrfTotalTimeText(VPUtils.formatTime(dwTotalTime - 999));
                    }

                    if (msg.arg1 == MH_WRFBAR_BTN) {
                        // arg2 of zero passes false to showPausePlayBtn and any other value passes
                        // true; playerPause passes true after a successful pause.
                        if (msg.arg2 == 0) { // 正在播放
                            m_Main_ButtonView_Box.showPausePlayBtn(false);
                            m_Main_FullWidth_ButtonView_Box.showPausePlayBtn(false);
                        } else {
                            m_Main_ButtonView_Box.showPausePlayBtn(true);
                            m_Main_FullWidth_ButtonView_Box.showPausePlayBtn(true);
                        }
                    }
                    break;
                case MH_BUFFERVIEW:
                    if (msg.arg1 == 1)//显示
                        showHideBufferView(true);
                    else
                        showHideBufferView(false);
                    break;
                case MH_OVERVIEW:
                    // arg1 of zero hides the overlay, which also resets m_maskViewType to
                    // EVT_NULL. Any other arg1 opens the panel chosen by the current
                    // m_maskViewType.
                    if (msg.arg1 == 0) {
                        showHidePlayOverView(false);
                    } else {
                        if (WrfPlayerCtrlMgr.getInstance().m_maskViewType == ENUM_VIEWTYPE.EVT_PLAY_END) {
                            showWhichOverView(ENUM_VIEWTYPE.EVT_PLAY_END);
                            updatePlayOverText(WrfPlayOverTip);
                        } else if (WrfPlayerCtrlMgr.getInstance().m_maskViewType == ENUM_VIEWTYPE.EVT_PREVIEW_END) {
                            strTips = WrfPlayerCtrlMgr.getInstance().m_strPreviewEndTips;
                            showWhichOverView(ENUM_VIEWTYPE.EVT_PREVIEW_END);
                            updatePlayOverText(strTips);
                        } else if (WrfPlayerCtrlMgr.getInstance().m_maskViewType == ENUM_VIEWTYPE.EVT_VALIDATION_FAILED) {
                            strTips = WrfPlayerCtrlMgr.getInstance().m_strValidationFailedPromptMessage;
                            showWhichOverView(ENUM_VIEWTYPE.EVT_VALIDATION_FAILED);
                            updatePlayOverText(strTips);
                            // The validation case also asks WrfPlayerCtrlMgr to show its forced
                            // message after the panel text is set.
                            WrfPlayerCtrlMgr.getInstance().showForceMsg();
                        } else if (WrfPlayerCtrlMgr.getInstance().m_maskViewType == ENUM_VIEWTYPE.EVT_PLAY_RESUME) {
                            showWhichOverView(ENUM_VIEWTYPE.EVT_PLAY_RESUME);
                        } else if (WrfPlayerCtrlMgr.getInstance().m_maskViewType == ENUM_VIEWTYPE.EVT_PLAY_ERR) {
                            // The error panel appears only when a non-zero error status was
                            // recorded. A status outside the four listed cases shows the panel
                            // with an empty tip.
                            if (WrfPlayerCtrlMgr.getInstance().m_playErrStauts != 0) {

                                // Playback is paused before the error panel covers the screen, so
                                // playing does not continue behind it.
                                if (WrfPlayerCtrlMgr.getInstance().isPlay()) {
                                    playerPause();
                                }

                                String strErrTips = "";

                                int nErrStatus = WrfPlayerCtrlMgr.getInstance().m_playErrStauts;
                                switch (nErrStatus) {
                                    case WrfPlayerCtrlMgr.WRF_ERR_FILE_INVALID:
                                        strErrTips = "播放失败，可能文件不存在或网络问题！";
                                        break;
                                    case WrfPlayerCtrlMgr.WRF_ERR_FILE_FORMAT:
                                        strErrTips = "播放失败，不支持当前文件的播放！";
                                        break;
                                    case WrfPlayerCtrlMgr.WRF_ERR_FILE_VERSION:
                                        strErrTips = "播放失败，不支持当前版本文件的播放！";
                                        break;
                                    case WrfPlayerCtrlMgr.WRF_ERR_CONNECT:
                                        strErrTips = "哦，网络似乎开小差了～";
                                        break;
                                }

                                showWhichOverView(ENUM_VIEWTYPE.EVT_PLAY_ERR);
                                updatePlayErrText(strErrTips);
                            }
                        }
                    }
                    break;
                case MH_VIDEO:
                    if (msg.arg1 == 0)//stop
                        m_PlayVideoViewController.showHideAllVideoViews(false);
                    else
                        m_PlayVideoViewController.showHideAllVideoViews(true);
                    break;
                case MH_SECTION_OK:
                    ClassMarkMgr.getInstance().setAutoSections(WrfPlayerCtrlMgr.getInstance().getSections());
                    m_SectionViewController.notifySectionsChange();
                    break;
                case MH_ALLSECTION_OK:
                    m_SectionViewController.notifySectionsChange();
                    break;

            }

            super.handleMessage(msg);
        }
    };

    /**
     * Setup order matters: the global activity pointer, wake lock and screen metrics come first,
     * then the managers and handlers, then the inflated views, view controllers and pager, and
     * playback starts last, when every controller the handlers touch exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VPLog.logI(" Start Activity=%s", this.toString());

        // Registers this activity as the app's main activity and switches the client into the
        // replay work mode before any manager initialises.
        iMeetingApp.getInstance().m_pMainActivity = this;
        iMeetingApp.getInstance().setIsInMeeting(true);
        iMeetingApp.getInstance().setClientWorkMode(iMeetingApp.ENUM_CLIENT_WORK_MODE.CWM_WREPLAYER);

        // Only logs the normal and large per-app memory limits in megabytes.
        ActivityManager systemService = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        final int memoryClass = systemService.getMemoryClass();
        final int largeMemoryClass = systemService.getLargeMemoryClass();
        VPLog.logI(" memClass=%dMB memLargeClass=%dMB", memoryClass, largeMemoryClass);

        // The lock is acquired at once, so the screen stays bright from creation. onPause releases
        // it and onResume takes it again.
        m_wklk = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cn");
        if (false == m_bWklk) {
            m_wklk.acquire();
            m_bWklk = true;
        }

        // 获取屏幕参数
        DisplayMetrics dm = new DisplayMetrics();
        // Screen pixel size is stored in DocUtil once at creation; rotation does not update these
        // values here.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DocUtil.m_iWidth = dm.widthPixels;
        DocUtil.m_iHeight = dm.heightPixels;

        iMeetingApp.getInstance().startInital();

        WrfPlayerAVMgr.getInstance().startInital();
        WrfPlayerCtrlMgr.getInstance().startInital();

        // WrfPlayerCtrlMgr keeps a reference to this activity and both handlers; player threads
        // report back only through these handlers.
        WrfPlayerCtrlMgr.getInstance().m_wrfPlayerMainActivity = this;                      // 给wrfplayer设置Act
        WrfPlayerCtrlMgr.getInstance().setWrfMainHandler(m_wrfMainHandler);         // 通知WrfPlayerMgr, 让WrfPlayerMgr将信息返回UI层
        WrfPlayerCtrlMgr.getInstance().setWrfMsgHandler(m_wrfMsgHandler);           // 通知WrfPlayerMgr, 让WrfPlayerMgr从UI层接收消息

        setContentView(R.layout.wrfplayer_main);

        // 初始化打点管理器
        ClassMarkMgr.getInstance().startInital();

        // Optional "TestWrfUrl" extra. An empty string counts as no file. A non-null value is
        // shown as a tip and passed to playerPlay, and null makes playback rely on the settings
        // loaded by playerInit.
        String strNeedPlayFile = getIntent().getStringExtra("TestWrfUrl");
        if (null != strNeedPlayFile && true == strNeedPlayFile.isEmpty()) {
            strNeedPlayFile = null;
        }

        if (null != strNeedPlayFile) {
            final String strFinalMedialFile = strNeedPlayFile;

            // Posting delays the tip until onCreate has returned and the window is up.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
                    iMeetingApp.getInstance().showAppTips(strFinalMedialFile);
                }
            });
        }

        // 初始化模块view
        initModuleView();

        // 初始化工具按钮
        initMainToolLayout();

        // 初始化播放结束view
        initPlayOverView();

        // 初始化播放buffer view
        initBufferView();

        // initMainToolLayout has to run before initPlayOverView and this call, because both call
        // setClickListen on m_Main_ButtonView_Box, and initViewController creates the controllers
        // the managers receive below.
        initViewController();
        // setViewPager runs after initViewController because it writes the page indexes into
        // m_MTabViewController.
        setViewPager();

        // 设置播放倍速
        setNextPlayerSpeed();

        // Registering as a SyncMgr message station delivers onTimer and onBroadMessage to this
        // activity; unRegister removes it in onDestroy.
        SyncMgr.getInstance().registerMsgStation(this);

        WrfPlayerDocViewMgr.getInstance().setAct(this);
        WrfPlayerDocViewMgr.getInstance().startInital(NetObjClientImpl.getInstance());

        // The chat and fast-test managers receive their controllers here and push replayed chat
        // and test events into them.
        ChatMgr.getInstance().setVC(m_ChatViewController);
        WrfFastTestMgr.getInstance().setVC(m_QExamViewController);
        WrfFastTestMgr.getInstance().setUnderstandVC(m_UnderstandAnswerViewController);

        m_DownToolViewController.setDensity(this.getResources().getDisplayMetrics().density);

        // m_bShowButtonView is still false and the mode is portrait, so this shows the tool bars
        // and starts the auto-hide timer.
        onButtonViewClicked();  // 显示按钮布局


        // Any system UI visibility change forces a full relayout, because showing or hiding the
        // bars changes the usable area.
        View decorView = getWindow().getDecorView();

        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                recalcLayout(true);
            }
        });

        // playerPlay returns false only when no file was given and the properties could not be
        // loaded, in which case the activity exits at once.
        if (!playerPlay(strNeedPlayFile)) {
            onExit();
        } else {
            // If the activity was started in sensor landscape, full-screen mode is entered after
            // onCreate returns and the landscape layout is forced.
            if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {
                        clickIntoFullScreenButton();
                        recalcLayout_Landscape(true);
                    }
                });
            }
        }

        // Runs last, when the section views have been inflated.
        adjustViewForPhone();

    }

    /**
     * On phones only, both empty-section labels get 13-size text and a 15 dp top margin; pads keep
     * the layout values.
     */
    private void adjustViewForPhone() {
        boolean isPadDevice = VPUtils.isPadDevice();
        if (isPadDevice)
            return;

        TextView textView = (TextView) m_SectionPortrait_View.findViewById(R.id.sectionGridview_none_text);
        textView.setTextSize(13);
        VPUtils.setViewMarge(textView, 0, VPUtils.dip2px(15), 0, 0);

        textView = (TextView) m_SectionLandscape_View.findViewById(R.id.sectionGridview_none_text);
        textView.setTextSize(13);
        VPUtils.setViewMarge(textView, 0, VPUtils.dip2px(15), 0, 0);

    }

    // 初始化模块view
    private void initModuleView() {
        // Inflates the module views and replaces the children of the layout containers with them,
        // keeping the section seek-time box on top of the main view.
        LayoutInflater inflater = getLayoutInflater();

        //获取中间main layout
        RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.module_mainview_box);

        //创建main view
        m_Module_MainView = View.inflate(this, R.layout.module_mainview, null);
        //创建qexam view
        m_Module_QExamView = View.inflate(this, R.layout.fast_test, null);
        m_Module_QExamView_Land = View.inflate(this, R.layout.fast_test_hd, null);
        // 将搜索框重新添加到mainlayout中
        // 因为控制搜索框的显示与隐藏比控制整个module_mainview 要好
        RelativeLayout sectionseek = (RelativeLayout) mainlayout.findViewById(R.id.sectionseektime);
        // The seek-time box is taken from the container before removeAllViews and added back after
        // the main view, so it is drawn above it; it starts hidden.
        sectionseek.setVisibility(View.GONE);
        mainlayout.removeAllViews();
        mainlayout.addView(m_Module_MainView);
        mainlayout.addView(sectionseek);
        // 中间main layout
        m_module_mainView_Layout = (RelativeLayout) m_Module_MainView.findViewById(R.id.mainview);
        // 获取module video view的block
        m_module_videoview_box = (LinearLayout) m_Module_MainView.findViewById(R.id.module_videoview_box);
        m_module_upperbuffer_box = (LinearLayout) m_Module_MainView.findViewById(R.id.module_upperbuffer_box);
        module_qExamview_box = (LinearLayout) m_Module_MainView.findViewById(R.id.module_exam_box);

        // 创建video doc view
        m_Module_DocView = View.inflate(this, R.layout.dv_doctabview, null);
        //答疑view
        m_Module_UnderstandAnswerView = View.inflate(this, R.layout.understand_answer, null);
        // 获取module doc view的block
        LinearLayout docLayout = (LinearLayout) m_Module_MainView.findViewById(R.id.module_docview_box);
        // 创建video meeting tab view
        m_Module_MeetingTabView = View.inflate(this, R.layout.meetingtabview, null);

        // 视频列表和视频模式切换区域默认都隐藏
        View videoListLayout = m_Module_MainView.findViewById(R.id.main_videolistview_box);
        View LayoutViewMode = m_Module_MainView.findViewById(R.id.videomode_switch_layout);

        // 默认设置为Gone
        if (null != videoListLayout) {
            // Both areas may be absent from the layout, hence the null checks; when present they
            // start hidden.
            videoListLayout.setVisibility(View.GONE);
        }

        if (null != LayoutViewMode) {
            LayoutViewMode.setVisibility(View.GONE);
        }

        // 设置module video view
        m_Module_VideoView = inflater.inflate(R.layout.wrfplayer_module_videoview, m_module_videoview_box, false);
        // 先移除所有子view并添加
        m_module_videoview_box.removeAllViews();
        // The video module was inflated with attachToRoot false so its layout params come from
        // this LinearLayout, then added after clearing the box.
        m_module_videoview_box.addView(m_Module_VideoView);

        // 创建down tool view controller
        m_Down_ToolView = (RelativeLayout) this.findViewById(R.id.down_toolbtn_view);

        // 拿到question and ask view pager
        m_ChatAskPager = (CustomViewPager) m_Module_MeetingTabView.findViewById(R.id.chataskviewpager);
        m_Pager_ChatView = inflater.inflate(R.layout.chatpagerview, m_ChatAskPager, false);
        // The same section layout is inflated twice: one copy becomes a pager page for portrait
        // and the other goes into the landscape side box.
        m_SectionPortrait_View = (RelativeLayout) inflater.inflate(R.layout.wrfplayer_sectionview, m_ChatAskPager, false);
        m_SectionLandscape_View = (RelativeLayout) inflater.inflate(R.layout.wrfplayer_sectionview, m_ChatAskPager, false);
        m_module_msectionview_box = (FrameLayout) this.findViewById(R.id.module_sectionview_box);
        m_module_msectionview_box.addView(m_SectionLandscape_View);

        // Inflated without a root, so the speed panel gets default layout params from the
        // FrameLayout it is added to.
        m_SpeedSelect_View = (RelativeLayout) inflater.inflate(R.layout.wrfplayer_speedview, null);
        m_module_mspeedview_box = (FrameLayout) this.findViewById(R.id.module_speedview_box);
        m_module_mspeedview_box.addView(m_SpeedSelect_View);

        // 先移除所有子view
        docLayout.removeAllViews();
        // 然后将视图添加进去
        docLayout.addView(m_Module_DocView);

        // 获取当前播放时的buffer view
        m_Module_BufferPlay_view = this.findViewById(R.id.module_bufferplay_view);

        m_module_tanmuview_box = (LinearLayout) this.findViewById(R.id.module_tanmu_landscape_view_box);
        m_Module_TanmuView = (DanmakuSurfaceView) this.findViewById(R.id.module_tanmu_landscape_view);
        // Reads the saved danmaku choice; 1 (also the default) means shown, and any other stored
        // value means hidden.
        int tanmushow = iMeetingApp.getInstance().getpreint("tanmushow", 1);
        if (1 == tanmushow) {
            m_bShowTanmuView = true;
        } else {
            m_bShowTanmuView = false;
        }

        // The mask box holds the understand-answer view at full size and is handed to MaskViewMgr,
        // which shows masks inside it.
        m_main_mask_box = (ViewGroup) this.findViewById(R.id.main_mask_box);
        m_main_mask_box.removeAllViews();
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        m_main_mask_box.addView(m_Module_UnderstandAnswerView, para);
        MaskViewMgr.getInstance().setViewBox(m_main_mask_box);

        // The exam box in the main view holds the landscape exam layout. The portrait exam layout
        // goes into the lower box through switchShowController(2).
        module_qExamview_box.removeAllViews();
        module_qExamview_box.addView(m_Module_QExamView_Land);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Short screens get a smaller exam box. At density 2, 667 dp is 1334 px; a 1280 px tall
        // screen is below that, so the box is 66 dp (132 px), otherwise 90 dp.
        int dstHeightDIP = 667;
        int dstHeightPix = (int) VPUtils.dip2px(dstHeightDIP);
        RelativeLayout.LayoutParams qExamLayoutPara = (RelativeLayout.LayoutParams) module_qExamview_box.getLayoutParams();
        if (dm.heightPixels < dstHeightPix) // 需要缩小考试框
        {
            qExamLayoutPara.height = (int) (VPUtils.dip2px(66));
        } else {
            qExamLayoutPara.height = (int) (VPUtils.dip2px(90));
        }

        module_qExamview_box.setLayoutParams(qExamLayoutPara);

        // During onCreate the full-screen flag is still false, so the exam box starts GONE.
        if (m_bInFullScreenMode) {
            module_qExamview_box.setVisibility(VISIBLE);
        } else {
            module_qExamview_box.setVisibility(GONE);
        }

        // Puts the tab view into the lower box and sets m_currentShowViewType to 1.
        switchShowController(1);

        // 获取deskshare view的linearlayout
        LinearLayout dsLayout = (LinearLayout) m_Module_MainView.findViewById(R.id.module_deskshareview_box);
        // 设置 desk share view
        m_Module_DSView = inflater.inflate(R.layout.dv_deskshareview, dsLayout, false);
        // 先移除所有子view并添加
        dsLayout.removeAllViews();
        // The desk-share view is inflated against its container and swapped in the same way as the
        // video view.
        dsLayout.addView(m_Module_DSView);

    }

    // 初始化工具按钮布局
    private void initMainToolLayout() {

        // Both tool layouts are created from the main view, and the loop below gives them the same
        // listeners and initial state.
        m_Main_ButtonView_Box = (MainToolLayout) m_Module_MainView.findViewById(R.id.module_buttonview_box);
        m_Main_ButtonView_Box.initWrfExt(MainToolLayout.LayoutType_MainArea);
        m_Main_FullWidth_ButtonView_Box = (MainToolLayout) m_Module_MainView.findViewById(R.id.module_fullwidth_buttonview_box);
        m_Main_FullWidth_ButtonView_Box.initWrfExt(MainToolLayout.LayoutType_FullWidth);

        for (int i = 0; i < 2; i++) {
            MainToolLayout toolLayout;
            if (0 == i) {
                toolLayout = m_Main_ButtonView_Box;
            } else {
                toolLayout = m_Main_FullWidth_ButtonView_Box;
            }
            if (m_bShowTanmuView) {
                toolLayout.setTanmuBtnState(MainToolLayout.TANMUVIEW_SHOW);
            } else {
                toolLayout.setTanmuBtnState(MainToolLayout.TANMUVIEW_HIDE);
            }

            // Portrait button set 11; recalcLayout_Landscape switches both layouts to set 35.
            toolLayout.updateActionbarButtons(11);
            toolLayout.setActionBarBackGround(MainTool_background);
            toolLayout.setWrfProgress(0);

            // 让 按钮不能穿透
            toolLayout.getActionBarContainer().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming every touch on the action bar keeps taps from reaching the doc or
                    // video views beneath it.
                    return true;
                }
            });

            // A press on the bar area shows the bars and restarts the ten-second hide timer.
            toolLayout.setOnWrfListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        showButtonView();
                    }

                    return true;
                }
            });

            toolLayout.setOnSeekBarListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While a progress gesture owns the seek position, seek-bar touches are
                    // swallowed.
                    if (isProgressGesture())
                        return true;

                    controlSeekBarDrag(event);
                    // Returning false lets the seek bar handle the drag only while playing or
                    // paused; in any other state the touch is consumed and dragging does nothing.
                    if (WrfPlayerCtrlMgr.getInstance().isPause() || WrfPlayerCtrlMgr.getInstance().isPlay())
                        return false;

                    return true;
                }
            });

            toolLayout.setBackBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In landscape, back leaves full screen. In portrait, the confirm dialog opens
                    // only if at least 1000 ms passed since the last back press and 2000 ms since
                    // the last full-screen layout change.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        clickExitFullScreenButton();
                    } else {
                        int currTick = VPUtils.timeGetTime();
                        if (currTick - m_lastBackTickcount < 1000) return;
                        m_lastBackTickcount = VPUtils.timeGetTime();
                        currTick = VPUtils.timeGetTime();
                        if (currTick - m_lastFullscreenChangeTickcount < 2000) return;
                        exitMeeting();
                    }
                }
            });

            toolLayout.setMoreBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps within four seconds are ignored. Meeting info is saved first
                    // so the detail activity can read it.
                    int currTick = VPUtils.timeGetTime();
                    if (currTick - m_lastMoreTickcount < 4000) return;
                    m_lastMoreTickcount = VPUtils.timeGetTime();
                    MeetingMgr.getInstance().saveMeetingInfoForDetailActivity();
                    Intent intent = new Intent(WrfPlayerMainActivity.this, DetailedInfoActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.vp_push_left_in, R.anim.vp_push_left_out);
                }
            });

            // 弹幕按钮
            toolLayout.setTanmuBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle flips m_bShowTanmuView, then both layouts receive the same button
                    // state so they stay in step.
                    onTanmuSwitchButton();
                    int tanmuState = m_bShowTanmuView ? MainToolLayout.TANMUVIEW_SHOW : MainToolLayout.TANMUVIEW_HIDE;
                    m_Main_ButtonView_Box.setTanmuBtnState(tanmuState);
                    m_Main_FullWidth_ButtonView_Box.setTanmuBtnState(tanmuState);
                }
            });

            toolLayout.setOnWrfPlayListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a null file, playerPlay resumes when paused or restarts from the loaded
                    // settings otherwise.
                    playerPlay(null);
                }
            });

            toolLayout.setOnWrfPauseListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (WrfPlayerCtrlMgr.getInstance().isPlay()) {
                        playerPause();
                    }

                }
            });

            toolLayout.setOnWrfSpeedListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Portrait steps to the next speed in the cycle; landscape hides the bars and
                    // slides in the speed panel.
                    if (isPortraitMode()) {
                        // 竖屏时，切换下一个倍数
                        setNextPlayerSpeed();
                    } else {
                        // 横屏时，显示面板
                        if (m_bShowButtonView) {
                            hideButtonView(false);
                        }
                        onSpeedSelectView(true);
                    }
                }
            });

            // 严选
            toolLayout.setOnWrfSectionListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Bars are hidden before the section panel opens, so a later tap closes the
                    // panel rather than toggling bars.
                    if (m_bShowButtonView) {
                        hideButtonView(false);
                    }
                    onSectionView(true);
                }
            });

            // The seek-bar listener gets both handlers so it can post player commands and UI
            // updates itself.
            toolLayout.setOnWrfSeekBarChangeListener(new WrfPlayControlBar.MyOnSeekBarChangeListener(m_wrfMsgHandler, m_wrfMainHandler, new WrfPlayControlBar.MyOnSeekBarChangeListener.ShowSectionTime() {
                @Override
                public void doShowSectionTime(boolean bShow, String sectionTime) {
                    // The section time is shown first in either case, and is hidden straight after
                    // when bShow is false.
                    m_TipViewController.showSectionTime(true, sectionTime);
                    if (!bShow) {
                        m_TipViewController.showSectionTime(bShow, sectionTime);
                    }
                }
            }));
        }
    }

    /**
     * Panel size used by onSectionView: the first flag is not read; the second gives MATCH_PARENT,
     * otherwise 240 dp. onSectionView calls it with false for width and true for height.
     */
    public int getSectionViewSize(boolean bIsPortraitMode, boolean bFullScreen) {
        // 这里点击章节后的面板高度
        if (bFullScreen) {
            return RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            return (int) (VPUtils.dip2px(240));
        }
    }

    // 获取章节面板的margin
    public int getSectionViewMargin(boolean bIsPortraitMode, boolean bExpand) {
        // An open panel has right margin 0; a closed one sits 240 dp to the right, its full width,
        // so it is off screen.
        if (bExpand) {
            return 0;
        }

        return -(int) (VPUtils.dip2px(240));
    }

    // 右侧小窗口的面板
    private void onSectionView(boolean bExpand) {
        // With no sections, nothing opens; in landscape an open request also shows a tip.
        int nSectionCount = ClassMarkMgr.getInstance().getAllSections().size();
        if (nSectionCount < 1) {
            if (!isPortraitMode()) {
                if (bExpand) {
                    iMeetingApp.getInstance().showAppTips("这节课没有添加播放标签哦~");
                }
            }
            return;
        }

        // Pads leave the side section panel untouched.
        if (VPUtils.isPadDevice()) {
            return;
        }

        // In portrait the section list lives in the pager, so the side box is just hidden.
        final boolean bPortrait = isPortraitMode();
        if (bPortrait) {
            // 设置隐藏章节框
            m_module_msectionview_box.setVisibility(View.GONE);
            return;
        } else {
            // 显示章节框
            if (bExpand) {
                m_module_msectionview_box.setVisibility(View.VISIBLE);
            }
        }
        // The flag is set before the animation starts, so onButtonViewClicked sees the new state
        // at once.
        m_bSectionViewExpandInLandscapeMode = bExpand;

        // cancel fires the old animator's cancel and end callbacks, which snap its margin to its
        // own target before the new slide starts.
        if (null != m_MSectionViewAnimator && m_MSectionViewAnimator.isRunning()) {
            m_MSectionViewAnimator.cancel();
            m_MSectionViewAnimator = null;

        }

        // 全屏模式下的右侧展开的面板
        final RelativeLayout.LayoutParams lpDownView = (RelativeLayout.LayoutParams) m_module_msectionview_box.getLayoutParams();
        // Only the current right margin is compared; the bottom margin read here is not used
        // later.
        int oldRightMargine = lpDownView.rightMargin;
        int oldBottomMargine = lpDownView.bottomMargin;

        // Width 240 dp, height MATCH_PARENT.
        int newWidth = getSectionViewSize(bPortrait, false);
        int newHeight = getSectionViewSize(bPortrait, true);

        lpDownView.width = newWidth;
        lpDownView.height = newHeight;
        // Slide duration in milliseconds.
        final long duration = (int) (200d);

        boolean bAnimate = false;
        final int finalWidth = newWidth;
        final boolean finalExpand = bExpand;

        // The slide runs from the opposite state's margin to the target. Opening goes from -240 dp
        // to 0; at density 3 that is -720 px to 0.
        int oldMargine = getSectionViewMargin(bPortrait, !bExpand);
        int newMargin = getSectionViewMargin(bPortrait, bExpand);
        // If the box already has the target margin, nothing is animated and the else branch sets
        // the values directly.
        if (oldRightMargine != newMargin) {

            // Each animation frame writes the interpolated right margin back into the layout
            // params.
            m_MSectionViewAnimator = ValueAnimator.ofInt(oldMargine, newMargin);
            m_MSectionViewAnimator.setInterpolator(new LinearInterpolator());
            m_MSectionViewAnimator.setRepeatCount(0);
            m_MSectionViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();
                    lpDownView.setMargins(0, 0, val, 0);
                    m_module_msectionview_box.setLayoutParams(lpDownView);
                }
            });

            bAnimate = true;
        }

        if (bAnimate) {
            m_MSectionViewAnimator.setDuration(duration);
            // The end and cancel callbacks both finish by setting the final margin, so an
            // interrupted slide still ends in a defined place.
            m_MSectionViewAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    getSectionViewMargin(bPortrait, finalExpand);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // End is handled by the cancel code.
                    onAnimationCancel(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (bPortrait == true) {
                        int finalMargein = getSectionViewMargin(bPortrait, finalExpand);
                        lpDownView.setMargins(0, 0, 0, finalMargein);
                        m_module_msectionview_box.setLayoutParams(lpDownView);
                    } else {
                        // In landscape the final right margin for the requested state is applied.
                        int finalMargein = getSectionViewMargin(bPortrait, finalExpand);
                        lpDownView.setMargins(0, 0, finalMargein, 0);
                        m_module_msectionview_box.setLayoutParams(lpDownView);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // Width and height were already written into lpDownView before the animation starts.
            m_MSectionViewAnimator.start();
        } else {
            // Without animation, the final margin and size are applied in one step.
            int finalMargein = getSectionViewMargin(bPortrait, bExpand);

            if (bPortrait) {
                lpDownView.setMargins(0, 0, 0, finalMargein);
                m_module_msectionview_box.setLayoutParams(lpDownView);
            } else {
                lpDownView.setMargins(0, 0, finalMargein, 0);
                m_module_msectionview_box.setLayoutParams(lpDownView);
            }

            lpDownView.width = newWidth;
            lpDownView.height = newHeight;
            m_module_msectionview_box.setLayoutParams(lpDownView);
        }
    }

    // 初始化播放buffer view
    private void initBufferView() {
        // Two copies of the buffer view are inflated, one over the main view and one in the lower
        // box; the lower copy gets grey text.
        LinearLayout downBufferBox = (LinearLayout) findViewById(R.id.module_downbuffer_box);

        LayoutInflater inflater = getLayoutInflater();

        // Both use the same buffer layout, inflated against their own containers so they get the
        // right layout params.
        View bufferLayout = inflater.inflate(R.layout.wrfplayer_bufferview, m_module_upperbuffer_box, false);
        View downBufferLayout = inflater.inflate(R.layout.wrfplayer_bufferview, downBufferBox, false);

        TextView textView = (TextView) downBufferLayout.findViewById(R.id.wrfbuffertext);
        textView.setTextColor(Color.parseColor("#999999"));

        // 先移除所有子view并添加
        m_module_upperbuffer_box.removeAllViews();
        m_module_upperbuffer_box.addView(bufferLayout);
        downBufferBox.removeAllViews();
        downBufferBox.addView(downBufferLayout);

        // The frame animations in both copies start now and keep running; visibility decides
        // whether they are seen.
        ImageView bufferTipImg = (ImageView) bufferLayout.findViewById(R.id.buffertipimg);
        AnimationDrawable bufferTipAnim = (AnimationDrawable) bufferTipImg.getBackground();
        bufferTipAnim.start();

        ImageView downBufferTipImg = (ImageView) downBufferLayout.findViewById(R.id.buffertipimg);
        AnimationDrawable downBufferTipAnim = (AnimationDrawable) downBufferTipImg.getBackground();
        downBufferTipAnim.start();

        // 默认隐藏buffer view
        showHideBufferView(false);

        // The upper buffer root must be a MyFrameLayout for this cast. Its gestures are tagged
        // BUFFER, so it allows brightness and volume but not seek or fast play.
        MyFrameLayout myLayout = (MyFrameLayout) bufferLayout;
        myLayout.setTouchCallback(new ViewGestureTouchCallback(VIEW_GESTURE_BUFFER));
        myLayout.setMyOnGestureListener(new ViewGestureListener(VIEW_GESTURE_BUFFER));
    }

    // 初始化播放结束view
    private void initPlayOverView() {

        // The end/resume/error overlay is inflated once and shown or hidden later by
        // showHidePlayOverView.
        LinearLayout playoverLayoutBox = (LinearLayout) this.findViewById(R.id.playoverview_box);
        // 获取播放结束View
        LayoutInflater inflater = this.getLayoutInflater();
        m_Module_PlayOverView = inflater.inflate(R.layout.wrfplayer_overview, playoverLayoutBox, false);
        playoverLayoutBox.removeAllViews();
        playoverLayoutBox.addView(m_Module_PlayOverView);

        // The overlay consumes all touches so nothing under it reacts while it is visible.
        m_Module_PlayOverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // 拦截触摸事件，不传给底下的view
            }
        });

        // Replay, two back buttons, resume and retry are all routed through setClickListen's id
        // switch.
        setClickListen(R.id.btn_replay, m_Module_PlayOverView);
        setClickListen(R.id.btn_backkehounet, m_Module_PlayOverView);
        setClickListen(R.id.btn_backkehounet2, m_Module_PlayOverView);
        setClickListen(R.id.btn_resumeplay, m_Module_PlayOverView);
        setClickListen(R.id.btn_retry, m_Module_PlayOverView);
        // These two buttons are wired again in initViewController; setOnClickListener keeps only
        // the last listener.
        setClickListen(R.id.button_intodeskshare, m_Main_ButtonView_Box);
        setClickListen(R.id.button_intodocview, m_Main_ButtonView_Box);
    }

    /**
     * Shows or hides the overlay, changing visibility only when it differs.
     */
    private void showHidePlayOverView(boolean bShow) {
        if (bShow) {
            if (m_Module_PlayOverView.getVisibility() != View.VISIBLE) {
                m_Module_PlayOverView.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding resets the overlay type, so a later MH_OVERVIEW needs m_maskViewType set
            // again; onTimer, touchUp and onResume all set it before sending.
            WrfPlayerCtrlMgr.getInstance().m_maskViewType = ENUM_VIEWTYPE.EVT_NULL;
            if (m_Module_PlayOverView.getVisibility() != View.GONE) {
                m_Module_PlayOverView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the overlay and makes exactly one of its three panels visible, by type.
     */
    private void showWhichOverView(ENUM_VIEWTYPE viewtype) {
        showHidePlayOverView(true);
        RelativeLayout workendview = (RelativeLayout) m_Module_PlayOverView.findViewById(R.id.palyendview);
        RelativeLayout playresumeview = (RelativeLayout) m_Module_PlayOverView.findViewById(R.id.playresumeview);
        RelativeLayout playerrview = (RelativeLayout) m_Module_PlayOverView.findViewById(R.id.playneterrview);

        // Play end, preview end and validation failure share the end panel; only the tip text set
        // afterwards differs.
        if (viewtype == ENUM_VIEWTYPE.EVT_PLAY_END || viewtype == ENUM_VIEWTYPE.EVT_PREVIEW_END ||
                viewtype == ENUM_VIEWTYPE.EVT_VALIDATION_FAILED) {
            VPLog.logI("ENUM_VIEWTYPE.EVT_PLAY_END || EVT_PREVIEW_END || EVT_VALIDATION_FAILED");
            if (workendview.getVisibility() != View.VISIBLE) {
                workendview.setVisibility(View.VISIBLE);
            }

            if (playresumeview.getVisibility() == VISIBLE) {
                playresumeview.setVisibility(GONE);
            }

            if (playerrview.getVisibility() == VISIBLE) {
                playerrview.setVisibility(GONE);
            }
        } else if (viewtype == ENUM_VIEWTYPE.EVT_PLAY_RESUME) {
            // The resume panel takes the place of the other two.
            VPLog.logI("ENUM_VIEWTYPE.EVT_PLAY_RESUME");
            if (playresumeview.getVisibility() != View.VISIBLE) {
                playresumeview.setVisibility(View.VISIBLE);
            }

            if (workendview.getVisibility() == VISIBLE) {
                workendview.setVisibility(GONE);
            }

            if (playerrview.getVisibility() == VISIBLE) {
                playerrview.setVisibility(GONE);
            }

        } else if (viewtype == ENUM_VIEWTYPE.EVT_PLAY_ERR) {
            // The error panel has its own text view, filled by updatePlayErrText.
            VPLog.logI("ENUM_VIEWTYPE.EVT_PLAY_ERR");
            if (playerrview.getVisibility() != View.VISIBLE) {
                playerrview.setVisibility(View.VISIBLE);
            }

            if (playresumeview.getVisibility() == VISIBLE) {
                playresumeview.setVisibility(GONE);
            }
            if (workendview.getVisibility() == VISIBLE) {
                workendview.setVisibility(GONE);
            }
        }

    }

    /**
     * 更新播放结束text tips
     *
     * @param text
     */
    private void updatePlayOverText(String text) {
        // Text of the end panel.
        TextView textView = (TextView) m_Module_PlayOverView.findViewById(R.id.tiptext);
        textView.setText(text);
    }

    private void updatePlayErrText(String text) {
        // Text of the error panel.
        TextView textView = (TextView) m_Module_PlayOverView.findViewById(R.id.tiptext2);
        textView.setText(text);
    }

    // 显示/隐藏buffer view
    private void showHideBufferView(boolean bShow) {
        // The outer overlay and the upper box switch together so buffering covers the main view as
        // one unit.
        if (bShow) {
            if (m_Module_BufferPlay_view.getVisibility() != VISIBLE)
                m_Module_BufferPlay_view.setVisibility(VISIBLE);

            if (m_module_upperbuffer_box.getVisibility() != VISIBLE)
                m_module_upperbuffer_box.setVisibility(VISIBLE);

        } else {
            if (m_Module_BufferPlay_view.getVisibility() != GONE)
                m_Module_BufferPlay_view.setVisibility(GONE);

            if (m_module_upperbuffer_box.getVisibility() != GONE)
                m_module_upperbuffer_box.setVisibility(GONE);

        }
    }

    // 初始化viewController
    private void initViewController() {
        // Each controller is created and bound to its inflated view here; the order lets later
        // calls use the controllers created before them.
        m_DownToolViewController = new DownToolViewController();
        m_DownToolViewController.initOnCreate(m_Down_ToolView);

        m_DocViewController = new DocViewController();
        m_DocViewController.initOnCreate(m_Module_DocView);

        m_PlayVideoViewController = new WrfVideoViewController();
        m_PlayVideoViewController.initOnCreate(m_Module_VideoView);
        // The control manager also gets the video controller so playback can drive the video
        // views.
        WrfPlayerCtrlMgr.getInstance().setVideoViewController(m_PlayVideoViewController);

        m_ChatViewController = new ChatViewController();
        m_ChatViewController.initOnCreate(m_Module_MeetingTabView);

        m_MTabViewController = new MTabViewController();
        m_MTabViewController.initOnCreate(m_Module_MeetingTabView);

        // In this screen the tab header shows sections instead of the ask-question title.
        m_Module_MeetingTabView.findViewById(R.id.askques_title_block).setVisibility(GONE);
        m_Module_MeetingTabView.findViewById(R.id.section_title_block).setVisibility(VISIBLE);

        // 快速考试
        m_QExamViewController = new QExamViewController();
        m_QExamViewController.initOnCreate(m_Module_QExamView);

        //初始化弹幕
        m_TanmuViewController = new TanmuViewController();
        // Only the landscape danmaku surface is passed to the danmaku controller.
        m_TanmuViewController.initOnCreate(null, m_Module_TanmuView, null);

        // 初始化提示控制器，就是那个手势操作的提示
        m_TipViewController = new WrfTipViewController();
        // The tip controller shows brightness, volume, progress, fast-play and section-time hints
        // for the gesture code.
        m_TipViewController.initOnCreate();

        // The section controller receives this doc view, both section views and the tip
        // controller.
        VPDocView docView = (VPDocView)findViewById(R.id.ViewSynDsViewFake);
        m_SectionViewController = new WrfSectionViewController();
        m_SectionViewController.initOnCreate(docView, m_SectionPortrait_View, m_SectionLandscape_View,m_TipViewController);

        // The desk-share controller is put into player mode before binding to its view.
        m_DSViewController = new DSViewController();
        m_DSViewController.setWrfPlayer(true);
        m_DSViewController.initOnCreate(m_Module_DSView);

        // Doc, video and desk-share views each get their own tagged gesture callback pair sharing
        // this activity's gesture state.
        m_DocViewController.setTouchCallback(new ViewGestureTouchCallback(VIEW_GESTURE_DOC));
        m_DocViewController.setMyOnGestureListener(new ViewGestureListener(VIEW_GESTURE_DOC));
        m_PlayVideoViewController.setTouchCallback(new ViewGestureTouchCallback(VIEW_GESTURE_VIDEO));
        m_PlayVideoViewController.setMyOnGestureListener(new ViewGestureListener(VIEW_GESTURE_VIDEO));
        m_DSViewController.setTouchCallback(new ViewGestureTouchCallback(VIEW_GESTURE_DS));
        m_DSViewController.setMyOnGestureListener(new ViewGestureListener(VIEW_GESTURE_DS));

        m_ChatViewController.setITabViewCallBack(m_MTabViewController.getTabViewCallBack());

        // The understand-answer controller binds to the view that initModuleView placed in the
        // mask box.
        m_UnderstandAnswerViewController = new UnderstandAnswerViewController();
        m_UnderstandAnswerViewController.initOnCreate(m_Module_UnderstandAnswerView);

        // Every global layout pass calls recalcLayout(false), which does the costly orientation
        // work only when the screen or tool position changed.
        ViewTreeObserver viewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recalcLayout(false);
            }
        });

        // Full-screen, desk-share, doc and lock buttons dispatch through setClickListen.
        setClickListen(R.id.button_intofullscreen, m_Main_ButtonView_Box);
        setClickListen(R.id.button_exitfullscreen, m_Main_ButtonView_Box);
        setClickListen(R.id.button_intodeskshare, m_Main_ButtonView_Box);
        setClickListen(R.id.button_intodocview, m_Main_ButtonView_Box);
        setClickListen(R.id.button_lockScreen, m_Main_ButtonView_Box);

        // Speed panel items are wired last, since m_SpeedSelect_View was inflated in
        // initModuleView.
        initSpeedSelectClickListen();
    }

    // 停止播放
    private void playerStop() {
        // Stops playback, clears sections, closes both side panels and their boxes, hides gesture
        // tips and clears danmaku. finish, onExit, onDestroy and playerInit call it too.
        WrfPlayerCtrlMgr.getInstance().stop();
        // 消除所有的章节选项
        m_SectionViewController.cleanSections();

        // 关闭章节框
        onSectionView(false);
        // 关闭倍速框
        onSpeedSelectView(false);
        // Closing only moves the panels off screen; setting GONE here removes the boxes too.
        m_module_msectionview_box.setVisibility(View.GONE);
        m_module_mspeedview_box.setVisibility(View.GONE);

        // 在这里隐藏手势提示view
        onHideGestureView();
        // The danmaku controller is null-checked since finish can call playerStop.
        if(m_TanmuViewController!=null) {
            m_TanmuViewController.clearAll();
        }

        // Only the reference is dropped; the thread is not interrupted or joined.
        m_PlayThread  = null;
    }

    // 暂停播放
    private void playerPause() {
        // Buttons and danmaku change only when the player reports the pause took effect.
        if (WrfPlayerCtrlMgr.getInstance().pause() == true) {
            m_Main_ButtonView_Box.showPausePlayBtn(true);
            m_Main_FullWidth_ButtonView_Box.showPausePlayBtn(true);
            if(m_TanmuViewController!=null) {
                m_TanmuViewController.pause();
            }
        }
    }

    /**
     * Cycles 100 → 125 → 150 → 200 → 75 → 100, and 0 (before the first call) → 100. Any other
     * value, such as 300, leaves the speed as it is.
     */
    private void setNextPlayerSpeed() {
        if (m_nPlayerSpeed == WRFPLAYER_SPEED_100) {
            setPlayerSpeed(WRFPLAYER_SPEED_125, false);
        } else if (m_nPlayerSpeed == WRFPLAYER_SPEED_125) {
            setPlayerSpeed(WRFPLAYER_SPEED_150, false);
        } else if (m_nPlayerSpeed == WRFPLAYER_SPEED_150) {
            setPlayerSpeed(WRFPLAYER_SPEED_200, false);
        } else if (m_nPlayerSpeed == WRFPLAYER_SPEED_200) {
            setPlayerSpeed(WRFPLAYER_SPEED_075, false);
        } else if (m_nPlayerSpeed == WRFPLAYER_SPEED_075) {
            setPlayerSpeed(WRFPLAYER_SPEED_100, false);
        } else if (m_nPlayerSpeed == 0) {
            setPlayerSpeed(WRFPLAYER_SPEED_100, false);
        }
    }

    /**
     * Resets the player for a fresh start. Settings load only on the first play, and later calls
     * return true.
     */
    private boolean playerInit() {
        boolean bInitOK = true;
        // Stopping first clears sections, panels and danmaku from the previous run.
        playerStop();
        if (m_bFirstPlay)
            bInitOK = WrfPlayerCtrlMgr.getInstance().loadInfoFromProperties();
        // Both progress bars go back to the start.
        m_Main_ButtonView_Box.setWrfProgress(0);
        m_Main_FullWidth_ButtonView_Box.setWrfProgress(0);
        return bInitOK;
    }

    /**
     * Starts or resumes playback. A paused player resumes on this thread and returns play()'s
     * result; otherwise the player is reset and started on a new worker thread, and true is
     * returned whether or not play later succeeds.
     */
    public boolean playerPlay(String strWrfFileName) {
        // Any end, resume or error overlay is hidden before playing.
        showHidePlayOverView(false);
        if (WrfPlayerCtrlMgr.getInstance().isPause()) {
            m_Main_ButtonView_Box.showPausePlayBtn(false);
            m_Main_FullWidth_ButtonView_Box.showPausePlayBtn(false);
            if(m_TanmuViewController!=null) {
                m_TanmuViewController.resume();
            }
            // Resume skips playerInit and the file setting, so position and chat stay as they
            // were.
            return   WrfPlayerCtrlMgr.getInstance().play();
        }

        // If a file name was given, a failed init is ignored and the file is still played.
        final boolean bInitOk = playerInit();
        if (strWrfFileName == null) {
            if (!bInitOk) {
                return false;
            }
        }

        // On the first play only, the start tip from settings is posted and free disk space is
        // checked.
        if (m_bFirstPlay) {
            final String strPlayTips = WrfPlayerCtrlMgr.getInstance().m_strStartPlayTips;
            if (null != strPlayTips && !strPlayTips.isEmpty()) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {
                        iMeetingApp.getInstance().showAppTips(strPlayTips);
                    }
                });
            }

            iMeetingApp.getInstance().checkAvailableDiskSize();
        }

        m_Main_ButtonView_Box.showPausePlayBtn(false);
        m_Main_FullWidth_ButtonView_Box.showPausePlayBtn(false);
        showHidePlayOverView(false);

        // Chat is cleared so the replay can refill it from the start.
        m_ChatViewController.clearAll();

        // play and setMediaFile run off the UI thread; results come back through the two handlers.
        m_PlayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (strWrfFileName != null)
                    WrfPlayerCtrlMgr.getInstance().setMediaFile(strWrfFileName);
                WrfPlayerCtrlMgr.getInstance().play();
            }
        });

        m_PlayThread.start();
        // Cleared after the thread starts, so replays skip loading settings.
        m_bFirstPlay = false;

        return true;
    }

    // 当前是否单视频显示
    public boolean isVideoCoverFull() {
        // Delegates to the video controller's video-only state.
        return m_PlayVideoViewController.isVideoOnly();
    }

    // 设置按钮监听事件
    public void setClickListen(int buttonId, View boxView) {
        // The id must name a Button inside boxView, otherwise the cast or the listener call fails.
        Button button = (Button) boxView.findViewById(buttonId);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves every wired button and branches on the clicked id.
                int id = v.getId();
                if (id == R.id.button_intofullscreen) {
                    clickIntoFullScreenButton();
                } else if (id == R.id.button_exitfullscreen) {
                    clickExitFullScreenButton();
                } else if (id == R.id.btn_backkehounet) {
                    onExit();
                } else if (id == R.id.btn_backkehounet2) {
                    onExit();
                } else if (id == R.id.btn_replay) {
                    // Replay passes the stored media file, so playerPlay resets and starts it
                    // again.
                    playerPlay(WrfPlayerCtrlMgr.getInstance().m_strMediaFile);
                } else if (id == R.id.btn_resumeplay) {
                    playerPlay(null);
                } else if (id == R.id.btn_retry) {
                    // Retry restarts the download before playing with the loaded settings.
                    WrfPlayerCtrlMgr.getInstance().retryDownload();
                    playerPlay(null);
                } else if (id == R.id.button_intodeskshare) {
                    clickIntoDeskShare();
                } else if (id == R.id.button_intodocview) {
                    clickIntoDocView();
                } else if (id == R.id.button_lockScreen) {
                    clickLockScreenButton();
                }
            }
        });
    }

    // 点击进入共享桌面按钮时被调用
    private void clickIntoDeskShare() {
        // The desk-share and doc buttons act only while a share is active.
        if (WrfPlayerCtrlMgr.getInstance().isSharingDS()) {
            switchDocAndDSView(true);
        }
    }

    public void clickIntoDocView() {
        if (WrfPlayerCtrlMgr.getInstance().isSharingDS()) {
            switchDocAndDSView(false);
        }
    }

    // 在桌面共享和文档window间切换
    // bShowDeskSharewnd 如果为true，会显示桌面window
    public void switchDocAndDSView(boolean bShowDeskSharewnd) {
        // The flag is stored, then the current show type is applied again so the visible box
        // changes.
        m_bShowDeskShareView = bShowDeskSharewnd;

        VideoDocShowType videoDocShowType = m_PlayVideoViewController.getVideoDocShowType();
        setVideoDocShowMode(videoDocShowType);
    }

    // 设置video的布局
    private void recalcLayoutVideoViewMargeBottom() {
        // Sets the bottom margins of the video view and its open-video button so they clear the
        // visible progress bar.
        if (m_PlayVideoViewController == null)
            return;

        // Full screen uses the full-width bar container and portrait uses the normal one.
        final RelativeLayout wrfBarContainer = (RelativeLayout) findViewById(m_bInFullScreenMode ? R.id.wrfplayproContainer_fullwidth : R.id.wrfplayproContainer);
        // A 10 dp gap under the open-video button, e.g. 30 px at density 3.
        final int docBottomMargin = (int) VPUtils.dip2px(10);
        final Handler handle = new Handler();

        // 注意这里设置bottomMargin
        // 我们计算的是remoteview相对于mainview的marge，
        // 而不是videobox相对于mainview的marge
        if (wrfBarContainer.getVisibility() == VISIBLE) {
            // In full screen during an exam the video sits at the bottom, because the exam box
            // already moved the tools.
            if (m_bInFullScreenMode && WrfFastTestMgr.getInstance().isTesting() && WrfFastTestMgr.getInstance().isExamMode()) {
                m_PlayVideoViewController.setVideoViewMargeBottom(0);
                m_PlayVideoViewController.setOpenViewBtnMargeBottom(docBottomMargin);
            } else if (!isVideoCoverFull()) {
                // Corner mode: the video is lifted by the bar height.
                m_PlayVideoViewController.setVideoViewMargeBottom(wrfBarContainer.getHeight());
                m_PlayVideoViewController.setOpenViewBtnMargeBottom(docBottomMargin);
            } else if (!m_PlayVideoViewController.isRemoteVideoViewShowed()) {
                // 针对视频单独显示的情况
                int marginPixs = wrfBarContainer.getHeight() + docBottomMargin;
                // Video-only with no remote video: the button clears bar plus gap, e.g. 120 px bar
                // + 30 px = 150 px.
                m_PlayVideoViewController.setOpenViewBtnMargeBottom(marginPixs);
            } else {
                // Video-only with remote video: the video stays at the bottom.
                m_PlayVideoViewController.setVideoViewMargeBottom(0);
            }
        } else {
            // 工具条容器隐藏时，延迟150毫秒后再检查
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 150 ms, margins reset only if the bar is still hidden, so a bar shown
                    // again in that time keeps its margins.
                    if (wrfBarContainer.getVisibility() != VISIBLE) {
                        m_PlayVideoViewController.setVideoViewMargeBottom(0);
                        m_PlayVideoViewController.setOpenViewBtnMargeBottom(docBottomMargin);
                    }
                }

            }, 150);

        }
    }

    // 重新进行布局
    // force : 如果为true，强制计算
    // 我们使用m_bNeedRecalcLayout来控制手机方向切换时，不必要的视图重新布局
    public void recalcLayout(boolean force) {
        // Full relayout runs when forced, or when screen width, height or tool-bar bottom differ
        // from the last check. Doc window size, question margins and video margins are checked on
        // every call.
        if (force) { // 强制重新布局
            m_bNeedRecalcLayout = true;
        } else {
            // 只有在没有必要界面布局时才进行检查，
            // 主要性能考虑
            if (!m_bNeedRecalcLayout) {
                // Sizes are only compared while no relayout is pending.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidthPX = dm.widthPixels;
                int screenHeightPX = dm.heightPixels;
                // Also updates m_ToolViewBottomPosPX as a side effect.
                int toolVBottomPosPX = calcToolViewBottomPosPX();
                // Any change stores the new values so the same size does not trigger again.
                if (m_screenWidthAfterLastLayout != screenWidthPX
                        || m_screenHeightAfterLastLayout != screenHeightPX
                        || m_lastToolViewBottomPosPX != toolVBottomPosPX
                        ) {
                    m_screenWidthAfterLastLayout = screenWidthPX;
                    m_screenHeightAfterLastLayout = screenHeightPX;
                    m_lastToolViewBottomPosPX = toolVBottomPosPX;
                    m_bNeedRecalcLayout = true;
                }
            }
        }

        // 每次进行layout，都需要调用checkResetDocWindowSize来检查和设置docdrawwindowscale
        // 因为我们有可能调整了底部view的高度，或者在横竖屏之间切换
        if (null != m_DocViewController) {
            // Runs before the early return because bottom tool height or orientation may have
            // changed even without a full relayout.
            m_DocViewController.checkResetDocWindowSize();
            // 每次都要检查问题区域的容器
            m_DocViewController.setAskQuestionLayoutMargins();
        }

        // 在每次layout检查remoteviewbottommargin
        recalcLayoutVideoViewMargeBottom();

        // 如果不需要重新布局，直接返回即可
        if (!m_bNeedRecalcLayout) {
            return;
        }
        // The flag is cleared before the heavy work, so a layout pass it causes does not repeat it
        // unless sizes change.
        m_bNeedRecalcLayout = false;

        // 检查当前的是竖屏还是横屏
        int orientation = getResources().getConfiguration().orientation;

        // Neither branch runs for an undefined orientation.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            recalcLayout_Portrait(false);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recalcLayout_Landscape(false);
        }

        // 在layout刷新后，重设button工具条的位置
        if (null != m_DownToolViewController) {
            // The tool button row is placed using the bottom position computed after the relayout.
            m_DownToolViewController.setBottomPosPX(calcToolViewBottomPosPX(), true);
        }
    }


    // 重新布局各工具条和子view
    private void recalcLayoutMore() {
        // Each tool layout and controller re-measures after box sizes change; null checks allow
        // calls before setup ends.
        if(null!=m_Main_ButtonView_Box) {
            m_Main_ButtonView_Box.recalcLayout();
        }
        if(null!=m_Main_FullWidth_ButtonView_Box) {
            m_Main_FullWidth_ButtonView_Box.recalcLayout();
        }
        if(null != m_DownToolViewController) {
            m_DownToolViewController.recalcLayout2();
        }

        if(null!=m_DocViewController) {
            m_DocViewController.recalcLayout();
        }
        if(null!=m_PlayVideoViewController) {
            m_PlayVideoViewController.recalcLayout();
        }
    }

    /**
     * Portrait layout. The flag is true only from onConfigurationChanged, which also closes the
     * exam box, hides the keyboard, sets portrait mode and closes the side panels.
     */
    private void recalcLayout_Portrait(boolean bIsCalledFromMainActivityConfigurationChange) {
        // 如果在全屏状态下切换回竖屏
        if (bIsCalledFromMainActivityConfigurationChange) {
            // Leaving full screen moves an open landscape exam back to portrait: the box hides and
            // the exam button state is set.
            if (module_qExamview_box.getVisibility() == VISIBLE ) {
                module_qExamview_box.setVisibility(GONE);
                m_DownToolViewController.setToolBtnQExamShowHide(true);
                // When the tab or exam view is showing, the exam view slides in and the controller
                // is told.
                if(m_currentShowViewType == 1 || m_currentShowViewType == 2) {
                    onQExamButtonClicked();
                }
            }

            // The keyboard is hidden so it does not stay over the new layout.
            iMeetingApp.getInstance().hideSoftInput();

            // 回退竖屏
            m_bIsPortraitMode = true;
            onSectionView(false);
            onSpeedSelectView(false);
        }

        // videobox和 buffer都有一个实际大小的容器
        LinearLayout module_upperbuffer_box_empty = (LinearLayout) m_Module_BufferPlay_view.findViewById(R.id.module_upperbuffer_emptybox);
        // System bars come back in portrait.
        VPUtils.showHideAllBars(this, true);
        int matchParent = RelativeLayout.LayoutParams.MATCH_PARENT;

        // 获取当前屏幕的尺寸，包括bar
        int[] screenSize = VPUtils.getScreenSize(this, true);
        int screenWidth = screenSize[0]; // PX 单位
        int screenHeight = screenSize[1];  // PX 单位

        // 保存mainview_box中，宽高比为16:9
        RelativeLayout videoViewMainBox = (RelativeLayout) this.findViewById(R.id.module_mainview_box);
        ViewGroup.LayoutParams para = videoViewMainBox.getLayoutParams();
        // 设置高宽为允许的高宽
        para.width = screenWidth;
        // Main box is 16:9 of screen width with integer division, e.g. 1080 → 1080*9/16 = 607.
        para.height = screenWidth * 9 / 16;
        videoViewMainBox.setLayoutParams(para);

        // 设置缓冲页面
        LinearLayout.LayoutParams bufferBoxPara = (LinearLayout.LayoutParams) module_upperbuffer_box_empty.getLayoutParams();
        // The empty buffer box matches the main box so the buffer overlay covers it exactly.
        bufferBoxPara.width = screenWidth;
        bufferBoxPara.height = para.height;
        module_upperbuffer_box_empty.setLayoutParams(bufferBoxPara);


        // 设置mainview
        ViewGroup.LayoutParams layoutParamPre = m_Module_MainView.getLayoutParams();
        layoutParamPre.width = matchParent;
        layoutParamPre.height = matchParent;
        m_Module_MainView.setLayoutParams(layoutParamPre);

        // 设置down tool box
        ViewGroup.MarginLayoutParams downToolBoxParaPre = (ViewGroup.MarginLayoutParams) m_Down_ToolView.getLayoutParams();
        // The tool row spans the width with no right margin.
        downToolBoxParaPre.width = matchParent;
        downToolBoxParaPre.rightMargin = 0;
        m_Down_ToolView.setLayoutParams(downToolBoxParaPre);

        // 显示video view and doc view
        VideoDocShowType videoDocShowType = m_PlayVideoViewController.getVideoDocShowType();
        // Video, doc and desk-share boxes are laid out again for the current show type.
        setVideoDocShowMode(videoDocShowType);

        // 横竖屏的切换会影响question的位置
        if ((null != m_DocViewController) && (bIsCalledFromMainActivityConfigurationChange)) {
            // Question margins change with orientation, so they are reset on a real rotation.
            m_DocViewController.setAskQuestionLayoutMargins();
        }

        // 重新进行布局
        recalcLayoutMore();

        // 竖屏时隐藏弹幕按钮
        m_Main_ButtonView_Box.setShowHideTanmuBtn(false);
        // Portrait hides the danmaku button and uses button set 11.
        m_Main_ButtonView_Box.updateActionbarButtons(11);
        m_Main_FullWidth_ButtonView_Box.setShowHideTanmuBtn(false);
        m_Main_FullWidth_ButtonView_Box.updateActionbarButtons(11);

        // Danmaku is hidden in portrait while the user's choice stays in m_bShowTanmuView.
        m_module_tanmuview_box.setVisibility(INVISIBLE);
        m_Module_TanmuView.hide();
        if(m_TanmuViewController!=null) {
            m_TanmuViewController.showHideTanmuView(0, false);
        }

        // Timestamp for the back button's 2000 ms guard.
        m_lastFullscreenChangeTickcount = VPUtils.timeGetTime();
    }

    /**
     * Landscape layout. The flag is true from onConfigurationChanged and from onCreate's post; it
     * ends a portrait exam, hides the keyboard, sets landscape mode, closes panels and restores
     * danmaku.
     */
    private void recalcLayout_Landscape(boolean bIsCalledFromMainActivityConfigurationChange) {
        // 如果在竖屏状态下切换到全屏，结束快速考试
        if (bIsCalledFromMainActivityConfigurationChange) {
            // The exam button state marks a running portrait exam, which is toggled through its
            // controller.
            if (null != m_DownToolViewController && m_DownToolViewController.getToolBtnQExamShowHide() && m_QExamViewController != null) {
                m_QExamViewController.onQExamButtonClicked();
            }
            iMeetingApp.getInstance().hideSoftInput();

            // 切换横屏
            m_bIsPortraitMode = false;
            onSectionView(false);
            onSpeedSelectView(false);

            // The danmaku controller is told to show when the user's choice is on.
            if (m_bShowTanmuView) {
                m_TanmuViewController.showHideTanmuView(1, true);
            }

        }


        // videobox和 buffer都有一个实际大小的容器
        LinearLayout module_upperbuffer_box_empty = (LinearLayout) m_Module_BufferPlay_view.findViewById(R.id.module_upperbuffer_emptybox);

        // System bars are hidden in landscape.
        VPUtils.showHideAllBars(this, false);
        {
            int matchParent = RelativeLayout.LayoutParams.MATCH_PARENT;

            // 设置mainview_box大小为ROOTBOXVIEW
            RelativeLayout videoViewMainBox = (RelativeLayout) this.findViewById(R.id.module_mainview_box);
            ViewGroup.LayoutParams para = videoViewMainBox.getLayoutParams();
            // Main box fills the screen.
            para.width = matchParent;
            para.height =  matchParent;
            videoViewMainBox.setLayoutParams(para);

            LinearLayout.LayoutParams bufferBoxPara = (LinearLayout.LayoutParams) module_upperbuffer_box_empty.getLayoutParams();
            // Buffer box fills the screen too.
            bufferBoxPara.width = matchParent;
            bufferBoxPara.height =  matchParent;
            module_upperbuffer_box_empty.setLayoutParams(bufferBoxPara);


            // 设置mainview
            ViewGroup.LayoutParams layoutParamPre = m_Module_MainView.getLayoutParams();
            layoutParamPre.width = matchParent;
            layoutParamPre.height = matchParent;
            m_Module_MainView.setLayoutParams(layoutParamPre);

            // 设置down tool box
            ViewGroup.MarginLayoutParams downToolBoxParaPre = (ViewGroup.MarginLayoutParams) m_Down_ToolView.getLayoutParams();
            downToolBoxParaPre.width = matchParent;
            downToolBoxParaPre.rightMargin = 0;
            m_Down_ToolView.setLayoutParams(downToolBoxParaPre);

            // 显示video view and doc view
            VideoDocShowType videoDocShowType = m_PlayVideoViewController.getVideoDocShowType();
            // Same box layout pass as portrait, now with full-screen values.
            setVideoDocShowMode(videoDocShowType);

            // 横竖屏的切换会影响question的位置
            if ((null != m_DocViewController) && (bIsCalledFromMainActivityConfigurationChange)) {
                m_DocViewController.setAskQuestionLayoutMargins();
            }

            // 重新进行布局
            recalcLayoutMore();

            // 横屏时显示弹幕按钮
            m_Main_ButtonView_Box.setShowHideTanmuBtn(true);
            // Landscape shows the danmaku button and uses button set 35.
            m_Main_ButtonView_Box.updateActionbarButtons(35);
            m_Main_FullWidth_ButtonView_Box.setShowHideTanmuBtn(true);
            m_Main_FullWidth_ButtonView_Box.updateActionbarButtons(35);

            // The surface shows only if full-screen mode is also set, as checked in
            // showHideTanmuSurfaceView.
            if (m_bShowTanmuView) {
                showHideTanmuSurfaceView(true);
            } else {
                m_module_tanmuview_box.setVisibility(INVISIBLE);
                m_Module_TanmuView.hide();
                if(m_TanmuViewController!=null) {
                    m_TanmuViewController.showHideTanmuView(0, false);
                }
            }

            // Timestamp for the back button's 2000 ms guard.
            m_lastFullscreenChangeTickcount = VPUtils.timeGetTime();
        }
    }

    // 根据VideoDocShowType设置布局
    @Override
    public void setVideoDocShowMode(VideoDocShowType videoDocShowType) {
        // Stores the type in the video controller, lays out the video box, picks doc or
        // desk-share, then applies the tool-bar state again.
        m_PlayVideoViewController.setVideoDocShowType(videoDocShowType);
        // 1. 设置video的布局
        // 2. 设置doc的布局
        // 3. 设置desk share的布局
        RelativeLayout mainViewBox = (RelativeLayout) this.findViewById(R.id.module_mainview_box);

        // Doc and desk-share boxes sit inside the main module view.
        LinearLayout docViewBox = (LinearLayout) m_Module_MainView.findViewById(R.id.module_docview_box);
        LinearLayout deskshareViewBox = (LinearLayout) m_Module_MainView.findViewById(R.id.module_deskshareview_box);

        // Video-only mode makes the video box, inner view and module fill the main box.
        boolean bOnlyVideo = isVideoCoverFull();
        // The doc box is also kept visible in video-only mode.
        if (bOnlyVideo && m_PlayVideoViewController != null) {
            // 视频模式时，强制显示video和doc box
            docViewBox.setVisibility(VISIBLE);
            m_module_videoview_box.setVisibility(VISIBLE);
            // video view占满屏幕
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) (m_module_videoview_box.getLayoutParams());
            // No right margin in video-only mode.
            para.rightMargin = 0;
            para.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            para.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            m_module_videoview_box.setLayoutParams(para);

            // videoview占满
            LinearLayout videoView = (LinearLayout) m_Module_VideoView.findViewById(R.id.videoview);
            ViewGroup.LayoutParams videoViewPara = videoView.getLayoutParams();
            videoViewPara.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoViewPara.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(videoViewPara);

            //重设视频总高度
            ViewGroup.LayoutParams para_VideoFrame = m_Module_VideoView.getLayoutParams();
            // The module view is set to fill its container in height.
            para_VideoFrame.height = ViewGroup.LayoutParams.MATCH_PARENT;
            m_Module_VideoView.setLayoutParams(para_VideoFrame);

        } else if (!m_PlayVideoViewController.isVideoOnly()) {
            // Corner mode: only the right margin is set here; AdjustCornerVideoView sets the size.
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) m_module_videoview_box.getLayoutParams();
            // 全屏状态时预留刘海区域
            if (!m_bInFullScreenMode) {
                para.rightMargin = 0;
            } else {
                // In full screen on a notch screen, the box keeps NOTCH_SIZE dp clear on the
                // right.
                para.rightMargin = (int) ((VPUtils.isNotchScreenNow(this)) ? VPUtils.dip2px(VPUtils.NOTCH_SIZE) : 0);
            }
            m_module_videoview_box.setLayoutParams(para);

            // Computes the corner size from the remote video aspect.
            AdjustCornerVideoView();
        }

        // 根据是否共享桌面决定显示桌面共享窗口还是文档窗口
        if (WrfPlayerCtrlMgr.getInstance().isSharingDS() == false) {
            // 当前没有共享，显示文档窗口
            deskshareViewBox.setVisibility(View.GONE);
            // Without a share, the doc box is shown regardless of m_bShowDeskShareView.
            docViewBox.setVisibility(View.VISIBLE);

        } else if (m_bShowDeskShareView) {
            // 切换到共享桌面的view
            deskshareViewBox.setVisibility(View.VISIBLE);
            // During a share, the flag picks desk share…
            docViewBox.setVisibility(View.GONE);
        } else {
            // 切换到文档窗口view
            deskshareViewBox.setVisibility(View.GONE);
            // …or the doc view.
            docViewBox.setVisibility(View.VISIBLE);
        }

        // 确保工具条不在VideoView前面
        checkToolViews();

    }


    /**
     * Pixel offset of the tool row's bottom. Full screen: video controller base, or 0 in
     * video-only with remote video, plus exam box height if visible. Portrait with tab view: tab
     * controller base. Otherwise -100000.
     */
    private int calcToolViewBottomPosPX() {
        if (m_bInFullScreenMode) {
            m_ToolViewBottomPosPX = 0;
            if (null != m_PlayVideoViewController) {
                m_ToolViewBottomPosPX = m_PlayVideoViewController.getBasePXForToolBtnView();

            }

            // Video-only with a remote video puts the row at the very bottom.
            if (isVideoCoverFull()) {
                if (null != m_PlayVideoViewController && m_PlayVideoViewController.isRemoteVideoViewShowed()) {
                    m_ToolViewBottomPosPX = 0;
                }
            }

            // A visible exam box adds its measured height, e.g. base 0 + 198 px.
            if (null != module_qExamview_box && module_qExamview_box.getVisibility() == VISIBLE) {
                m_ToolViewBottomPosPX = m_ToolViewBottomPosPX + module_qExamview_box.getHeight();
            }

        } else if (m_currentShowViewType == 1) {
            m_ToolViewBottomPosPX = m_MTabViewController.getBasePXForToolBtnView();
        } else {
            // Any other case returns -100000.
            m_ToolViewBottomPosPX = -100000;
        }

        // The result is also kept in m_ToolViewBottomPosPX.
        return m_ToolViewBottomPosPX;
    }

    //调整右下角的视频View的大小
    private void AdjustCornerVideoView() {
        // Sizes the corner video box from the remote video aspect; the box height is WRAP_CONTENT
        // and the module view gets the explicit height.
        m_module_videoview_box.setVisibility(VISIBLE);
        ViewGroup.LayoutParams para = m_module_videoview_box.getLayoutParams();
        LinearLayout videoView = (LinearLayout) m_Module_VideoView.findViewById(R.id.videoview);
        ViewGroup.LayoutParams videoViewPara = videoView.getLayoutParams();

        // Size is taken from the controller, then from AVEngine for the fake user id, then 4:3 as
        // a fallback.
        int remotewidth = 0;
        int remoteheigh = 0;
        if (null != m_PlayVideoViewController) {
            if (m_PlayVideoViewController.isRemoteVideoViewShowed()) {
                remotewidth = m_PlayVideoViewController.getRemoteVideoWidth();
                remoteheigh = m_PlayVideoViewController.getRemoteVideoHeight();
            }

            // 如果视频大小为空，而且当前的remote video view已经显示，我们要从AVEngine获取到完整的视频大小
            if (((0 == remotewidth) || (0 == remoteheigh)) && m_PlayVideoViewController.isRemoteVideoViewShowed()) {
                // When the controller has no size but the remote view is up, AVEngine supplies the
                // shown size.
                WrfPlayerAVMgr avMgr = WrfPlayerAVMgr.getInstance();
                AVEngine avEngine = avMgr.m_AVEngine;
                if (null != avEngine) {
                    remotewidth = avEngine.GetShowVideoWidth(WrfPlayerAVMgr.m_iFakeUserID);
                    remoteheigh = avEngine.GetShowVideoHeight(WrfPlayerAVMgr.m_iFakeUserID);
                }
            }

            // A zero width or height falls back to 4:3 before sizing.
            if ((0 == remotewidth) || (0 == remoteheigh)) {
                remotewidth = 4;
                remoteheigh = 3;
            }
        }

        // The inner video view gets a size capped by the main box.
        videoViewPara = showVideoViewLayoutParam(videoView, remotewidth, remoteheigh);
        if (null != m_PlayVideoViewController) {
            // With remote video, the box matches the video; otherwise it uses a 4:3 placeholder.
            if (m_PlayVideoViewController.isRemoteVideoViewShowed()) {
                para.width = videoViewPara.width;
                para.height = videoViewPara.height;
            } else {
                // 如果当前没有视频，我们要显示对方没有开启视频的box大小
                para = showVideoViewLayoutParam(m_module_videoview_box, 4, 3);
            }
        }

        // Height is read before it is replaced with WRAP_CONTENT.
        int nBoxHeight = para.height;

        // 我们把para的高度设置为wrap_content
        para.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // Box height wraps its content, and the module view below holds the real height.
        m_module_videoview_box.setLayoutParams(para);
        videoView.setLayoutParams(videoViewPara);

        ViewGroup.LayoutParams moduleVideoViewPara = m_Module_VideoView.getLayoutParams();
        // Module height set to the computed box height.
        moduleVideoViewPara.height = nBoxHeight;
        m_Module_VideoView.setLayoutParams(moduleVideoViewPara);
    }

    // 设置videobox布局参数
    // targetView 为要调整尺寸的LinearLayout
    // videoWidth videoHeight为远端视频的逻辑尺寸
    public ViewGroup.LayoutParams showVideoViewLayoutParam(LinearLayout targetView, int videoWidth, int videoHeight) {
        // Fits a video of the given aspect into a quarter of the main box width and half its
        // height, never smaller than 65 dp per side. Example: main 1920×1080, video 640×480 →
        // bounds 480×540, ratio min(1.125, 0.75) = 0.75 → 480×360.
        RelativeLayout videoViewMainBox = (RelativeLayout) this.findViewById(R.id.module_mainview_box);
        int w = videoViewMainBox.getWidth();
        int h = videoViewMainBox.getHeight();
        // A visible exam box removes 90 dp from the height.
        if (null != module_qExamview_box && module_qExamview_box.getVisibility() == VISIBLE) {
            h = h - (int) (VPUtils.dip2px(90));
        }

        // The target's own layout params are changed and returned; the caller sets them back.
        ViewGroup.LayoutParams para = targetView.getLayoutParams();
        // 视频的最大尺寸：宽度1/4，高度1/2
        float widthRate = 0.25f;
        float heightRate = 0.5f;
        // A zero size gives a 0×0 box.
        if (videoWidth == 0 || videoHeight == 0) {
            para.width = 0;
            para.height = 0;
        } else {
            // Size bounds: width*0.25 and height*0.5, truncated.
            int videoViewBorderRight = (int) (w * widthRate);
            int videoViewBorderBottom = (int) (h * heightRate);
            int dstWidth = videoViewBorderRight;
            int dstHeight = videoViewBorderBottom;

            // 保持宽高比，且不超过最大尺寸
            float ratio = Math.min(dstHeight / (float) videoHeight, dstWidth / (float) videoWidth);
            // 同时要控制最小宽、高
            int minWH = (int) VPUtils.dip2px(65);
            // Both sides scale by the smaller ratio, so the video fits inside both bounds.
            dstWidth = (int) (videoWidth * ratio);
            dstHeight = (int) (videoHeight * ratio);
            // Minimums apply per side, so very wide or tall videos lose their aspect. E.g.
            // 1600×100 in 480×540: ratio 0.3 gives 480×30, and height rises to 195 px at density
            // 3.
            if (dstHeight < minWH) {
                dstHeight = minWH;
            }
            if (dstWidth < minWH) {
                dstWidth = minWH;
            }

            para.width = dstWidth;
            para.height = dstHeight;

        }

        // Same params object the target holds.
        return para;
    }

    // 根据当前全屏状态调整ButtonView显示状态
    // 注：此函数只管理工具条容器wrfplayproContainer的显示与隐藏，底下的content由其他函数控制
    public void adjustButtonViewShow() {
        // In full screen sets the portrait bar container: INVISIBLE while bars show (GONE during
        // an exam), GONE when hidden. Portrait leaves it alone. Video margins are redone in both
        // cases.
        RelativeLayout proContainer = (RelativeLayout) findViewById(R.id.wrfplayproContainer);
        // 全屏下处理 按钮的显示与隐藏
        if (m_bInFullScreenMode) {
            // INVISIBLE keeps the container's space, which recalcLayoutVideoViewMargeBottom reads
            // via getHeight.
            if (m_bShowButtonView) {
                if (WrfFastTestMgr.getInstance().isTesting() && WrfFastTestMgr.getInstance().isExamMode()) {
                    proContainer.setVisibility(View.GONE);
                } else {
                    proContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                proContainer.setVisibility(View.GONE);
            }
        }

        // Bar visibility decides the video margins, so they are computed again.
        recalcLayoutVideoViewMargeBottom();
    }

    // 显示按钮
    private void showButtonView() {
        // 标志设定为显示状态
        m_bShowButtonView = true;

        // Shows the right bar set for the mode, fades in what was hidden, and restarts the 10 s
        // auto-hide. Locked full screen shows only the lock button.
        RelativeLayout curButtonView = (RelativeLayout) findViewById(R.id.main_buttonview);
        // 500 ms fade-in shared by all views that appear.
        Animation anim = getAlphaAnimation(0.f, 1.f, 500);

        Button fullscreenBtn = (Button) curButtonView.findViewById(R.id.button_intofullscreen);
        Button exitfullscreenBtn = (Button) curButtonView.findViewById(R.id.button_exitfullscreen);
        Button intodeskshareBtn = (Button) curButtonView.findViewById(R.id.button_intodeskshare);
        Button intodocviewBtn = (Button) curButtonView.findViewById(R.id.button_intodocview);
        Button intoeditviewBtn = (Button) curButtonView.findViewById(R.id.button_intoeditview);
        Button lockScreenBtn = (Button) curButtonView.findViewById(R.id.button_lockScreen);

        RelativeLayout actionbarContainer_port = m_Main_ButtonView_Box.getActionBarContainer();
        RelativeLayout actionbarContainer_full = m_Main_FullWidth_ButtonView_Box.getActionBarContainer();

        RelativeLayout proContainer = (RelativeLayout) findViewById(R.id.wrfplayproContainer);
        RelativeLayout proContainer_full = (RelativeLayout) findViewById(R.id.wrfplayproContainer_fullwidth);
        RelativeLayout lockScreenContainer = (RelativeLayout) findViewById(R.id.button_lockScreenLayout);

        // Old visibilities decide which views get the fade.
        int oldfullscreenVisibility = fullscreenBtn.getVisibility();
        int oldexitfullscreenVisibility = exitfullscreenBtn.getVisibility();
        int oldSwVisibility = intodeskshareBtn.getVisibility();  // deskshare Button 的显示隐藏情况
        int oldHwVisibility = intodocviewBtn.getVisibility();  // docview Button 的显示隐藏情况
        int oldLockScreenVisibility = lockScreenContainer.getVisibility();

        // 全屏下处理 按钮的显示与隐藏
        if (m_bInFullScreenMode) {
            // The lock button shows only in full screen.
            lockScreenContainer.setVisibility(View.VISIBLE);
            // When locked, dealLockScreenView hides the rest and sets a 5 s timer, and the method
            // returns early.
            if (m_bLockScreen) {
                lockScreenBtn.setBackgroundResource(R.drawable.btn_lock_screen);
                dealLockScreenView();

                if (oldLockScreenVisibility == View.GONE) {
                    if (lockScreenContainer.getVisibility() == View.VISIBLE) {
                        lockScreenContainer.startAnimation(anim);
                    }
                }

                // Early return skips the 10 s timer at the end.
                return;
            } else {
                lockScreenBtn.setBackgroundResource(R.drawable.btn_unlock_screen);
                dealUnlockScreenView();
            }
        } else {
            lockScreenContainer.setVisibility(View.GONE);
            dealUnlockScreenView();
        }

        // The edit button is always hidden in this player.
        intoeditviewBtn.setVisibility(View.GONE);
        // Full screen shows exit-full-screen and normal mode shows enter-full-screen.
        if (m_bInFullScreenMode) {
            fullscreenBtn.setVisibility(View.GONE);
            exitfullscreenBtn.setVisibility(View.VISIBLE);
        } else {
            fullscreenBtn.setVisibility(View.VISIBLE);
            exitfullscreenBtn.setVisibility(View.GONE);
        }

        // 当前状态是否进行共享
        if (WrfPlayerCtrlMgr.getInstance().isSharingDS() == false) {
            intodeskshareBtn.setVisibility(View.GONE);
            intodocviewBtn.setVisibility(View.GONE);
        } else {
            // During a share, only the button for the other view is shown.
            if (m_bShowDeskShareView) {
                intodeskshareBtn.setVisibility(View.GONE);
                intodocviewBtn.setVisibility(View.VISIBLE);
            } else {
                intodeskshareBtn.setVisibility(View.VISIBLE);
                intodocviewBtn.setVisibility(View.GONE);
            }
        }

        // Full screen fades in the full-width bars and hides the portrait action bar.
        if (m_bInFullScreenMode) {
            if (actionbarContainer_full.getVisibility() != VISIBLE) {
                actionbarContainer_full.setVisibility(VISIBLE);
                actionbarContainer_full.startAnimation(anim);
            }
            if (proContainer_full.getVisibility() != VISIBLE) {
                proContainer_full.setVisibility(VISIBLE);
                proContainer_full.startAnimation(anim);
            }
            actionbarContainer_port.setVisibility(View.GONE);

            // The portrait container is INVISIBLE or GONE in full screen to keep margins right.
            if (WrfFastTestMgr.getInstance().isTesting() && WrfFastTestMgr.getInstance().isExamMode()) {
                proContainer.setVisibility(View.GONE);
            } else {
                proContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            // Portrait fades in its own bars and hides both full-width containers.
            if (actionbarContainer_port.getVisibility() != VISIBLE) {
                actionbarContainer_port.setVisibility(VISIBLE);
                actionbarContainer_port.startAnimation(anim);
            }
            if (proContainer.getVisibility() != VISIBLE) {
                proContainer.setVisibility(VISIBLE);
                proContainer.startAnimation(anim);
            }
            actionbarContainer_full.setVisibility(View.GONE);
            proContainer_full.setVisibility(View.GONE);

        }

        // 全屏进入/退出按钮
        if (oldexitfullscreenVisibility == View.GONE && exitfullscreenBtn.getVisibility() == View.VISIBLE) {
            // Only the button that went from GONE to VISIBLE fades.
            exitfullscreenBtn.startAnimation(anim);
        } else if (oldfullscreenVisibility == View.GONE && fullscreenBtn.getVisibility() == View.VISIBLE) {
            fullscreenBtn.startAnimation(anim);
        }

        // Same rule for the desk-share/doc toggle.
        if (oldSwVisibility == View.GONE && intodeskshareBtn.getVisibility() == View.VISIBLE) {
            // 出现从GONE到VISIBLE，开启动画
            intodeskshareBtn.startAnimation(anim);
        } else if (oldHwVisibility == View.GONE && intodocviewBtn.getVisibility() == View.VISIBLE) {
            // 出现从GONE到VISIBLE，开启动画
            intodocviewBtn.startAnimation(anim);
        }

        // Lock button fades only on first appearance.
        if (oldLockScreenVisibility == View.GONE) {
            if (lockScreenContainer.getVisibility() == View.VISIBLE) {
                lockScreenContainer.startAnimation(anim);
            }
        }

        // 判断当前远程的视频是否打开
        if (m_PlayVideoViewController.isRemoteVideoViewShowed()) {
            // 显示按钮
            m_PlayVideoViewController.showHideVideoOperatorLayout(true);
        } else {
            // Video operator buttons appear only when remote video is shown.
            m_PlayVideoViewController.showHideVideoOperatorLayout(false);
        }

        // 根据全屏状态处理buttonview显示隐藏
        adjustButtonViewShow();

        // 1. 移除当前Handler, Runnable
        // 2. 触发一个新的Runnable
        m_buttonHideHandler.removeCallbacks(m_buttonHideRunnable);
        // Removing first means repeated calls extend the timer and do not stack runnables.
        m_buttonHideHandler.postDelayed(m_buttonHideRunnable, 10000);
    }

    // 隐藏按钮, bIgnoreLockScreen为true时保留锁屏按钮及显示标志
    private void hideButtonView(boolean bIgnoreLockScreen) {
        // 标志设定为隐藏状态
        if (!bIgnoreLockScreen) {
            // With bIgnoreLockScreen true, the shown flag and lock button stay, so the next tap
            // hides the lock button through the normal toggle.
            m_bShowButtonView = false;
        }

        // Hides every tool view and fades out the ones that were visible.
        RelativeLayout curButtonView = (RelativeLayout) findViewById(R.id.main_buttonview);
        Button fullscreenBtn = (Button) curButtonView.findViewById(R.id.button_intofullscreen);
        Button exitfullscreenBtn = (Button) curButtonView.findViewById(R.id.button_exitfullscreen);
        Button intodeskshareBtn = (Button) curButtonView.findViewById(R.id.button_intodeskshare);
        Button intodocviewBtn = (Button) curButtonView.findViewById(R.id.button_intodocview);
        Button intoeditviewBtn = (Button) curButtonView.findViewById(R.id.button_intoeditview);

        RelativeLayout actionbarContainer_port = m_Main_ButtonView_Box.getActionBarContainer();
        RelativeLayout actionbarContainer_full = m_Main_FullWidth_ButtonView_Box.getActionBarContainer();

        RelativeLayout proContainer = (RelativeLayout) findViewById(R.id.wrfplayproContainer);
        RelativeLayout proContainer_full = (RelativeLayout) findViewById(R.id.wrfplayproContainer_fullwidth);
        RelativeLayout lockScreenContainer = (RelativeLayout) findViewById(R.id.button_lockScreenLayout);

        // Old visibilities decide which views fade out.
        int oldfullscreenVisibility = fullscreenBtn.getVisibility();
        int oldexitfullscreenVisibility = exitfullscreenBtn.getVisibility();
        int oldSwVisibility = intodeskshareBtn.getVisibility();  // deskshare Button 的显示隐藏情况
        int oldHwVisibility = intodocviewBtn.getVisibility();  // docview Button 的显示隐藏情况
        int oldLockScreenVisibility = lockScreenContainer.getVisibility();
        // 500 ms fade-out.
        Animation anim = getAlphaAnimation(1.f, 0.f, 500);

        // Mode buttons are set GONE with no fade here; only the full-screen toggle fades below.
        intodeskshareBtn.setVisibility(View.GONE);
        intodocviewBtn.setVisibility(View.GONE);
        fullscreenBtn.setVisibility(View.GONE);
        exitfullscreenBtn.setVisibility(View.GONE);
        intoeditviewBtn.setVisibility(View.GONE);
        // In lock mode the lock button survives this call.
        if (!bIgnoreLockScreen) {
            lockScreenContainer.setVisibility(View.GONE);
        }

        // 隐藏视频控件
        m_PlayVideoViewController.showHideVideoOperatorLayout(false);
        // Containers fade only if they were visible.
        if (actionbarContainer_port.getVisibility() != GONE) {
            actionbarContainer_port.setVisibility(View.GONE);
            actionbarContainer_port.startAnimation(anim);
        }
        if (actionbarContainer_full.getVisibility() != GONE) {
            actionbarContainer_full.setVisibility(View.GONE);
            actionbarContainer_full.startAnimation(anim);
        }
        if (proContainer.getVisibility() != GONE) {
            // An INVISIBLE container is hidden without a fade.
            if (proContainer.getVisibility() == View.VISIBLE) {
                proContainer.setVisibility(View.GONE);
                proContainer.startAnimation(anim);
            } else {
                proContainer.setVisibility(View.GONE);
            }
        }
        if (proContainer_full.getVisibility() != GONE) {
            proContainer_full.setVisibility(View.GONE);
            proContainer_full.startAnimation(anim);
        }


        // 全屏进入/退出按钮
        if (oldexitfullscreenVisibility == View.VISIBLE && exitfullscreenBtn.getVisibility() == View.GONE) {
            // The fade runs only on a VISIBLE → GONE change.
            exitfullscreenBtn.startAnimation(anim);
        } else if (oldfullscreenVisibility == View.VISIBLE && fullscreenBtn.getVisibility() == View.GONE) {
            fullscreenBtn.startAnimation(anim);
        }

        // The lock button fades when it was just hidden.
        if (oldLockScreenVisibility == View.VISIBLE) {
            if (lockScreenContainer.getVisibility() == View.GONE) {
                lockScreenContainer.startAnimation(anim);
            }
        }

        // Video margins follow the hidden bars.
        adjustButtonViewShow();

        // 1. 移除当前Handler, Runnable
        // 不需要重开一个计时
        m_buttonHideHandler.removeCallbacks(m_buttonHideRunnable);
    }

    /**
     * Fade animation with deceleration; 1→0 fades out, 0→1 fades in.
     */
    public Animation getAlphaAnimation(float fromAlpha, float toAlpha, int duration) { // fromAlpha, toAlpha :
        // 即透明度
        AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(duration);
        return anim;
    }

    // 点击界面时，显示或隐藏按钮
    @Override
    public void onButtonViewClicked() {
        // A tap toggles the bars. In landscape, an open section or speed panel is closed instead,
        // and the bars stay as they are.
        boolean bShow = true;
        RelativeLayout curButtonView = (RelativeLayout) findViewById(R.id.main_buttonview);

        // 横屏时，如果有展开的面板，点击只关闭面板
        if (!m_bIsPortraitMode) {
            // Both panels can close in the same tap.
            if (m_bSectionViewExpandInLandscapeMode) {
                // 隐藏严选窗口
                bShow = false;
                onSectionView(false);
            }

            if (m_bSpeedViewExpandInLandscapeMode) {
                // 隐藏倍速窗口
                bShow = false;
                onSpeedSelectView(false);
            }
        }

        // After closing a panel, the tap is used up.
        if (!bShow)
            return;

        // The toggle reads m_bShowButtonView, not actual visibility.
        if (m_bShowButtonView) {
            // 隐藏按钮
            hideButtonView(false);
        } else {
            showButtonView();
        }
    }

    @Override
    public void alertWarning(String strWarn) {

    }


    // 是否显示弹幕
    private void showHideTanmuSurfaceView(boolean bShow) {
        // The surface changes only when danmaku is enabled and in full screen; otherwise nothing
        // happens.
        if (m_bShowTanmuView && isFullScreenMode()) {
            if (!bShow) {
                m_module_tanmuview_box.setVisibility(View.INVISIBLE);
                m_Module_TanmuView.hide();
            } else {
                m_module_tanmuview_box.setVisibility(View.VISIBLE);
                m_Module_TanmuView.show();
            }
        }
    }

    private void onTanmuSwitchButton() {
        // Toggles danmaku. The surface shows only in full screen; the controller gets 1 only when
        // shown, else 0.
        int tanmuVal = 1;
        // The preference is saved in leaveMeeting.
        m_bShowTanmuView = !m_bShowTanmuView;

        if (!m_bShowTanmuView) {
            m_module_tanmuview_box.setVisibility(View.INVISIBLE);
            m_Module_TanmuView.hide();
            tanmuVal = 0;
            // Turning off also hides the soft keyboard.
            iMeetingApp.getInstance().hideSoftInput();
        } else if (isFullScreenMode()) {
            m_module_tanmuview_box.setVisibility(View.VISIBLE);
            m_Module_TanmuView.show();
        } else {
            // Enabled in portrait: the choice is stored, the surface stays hidden.
            m_module_tanmuview_box.setVisibility(View.INVISIBLE);
            m_Module_TanmuView.hide();
            tanmuVal = 0;
        }

        // The controller gets the visible state and the user's choice.
        m_TanmuViewController.showHideTanmuView(tanmuVal, m_bShowTanmuView);

        // Bars reappear and the auto-hide restarts.
        showButtonView();
    }

    // 点击进入全屏幕按钮时，隐藏所有Bar, 并将屏幕调整为全屏状态
    private void clickIntoFullScreenButton() {
        // Mode flags are set before the orientation request, and the forced relayout runs on the
        // next layout pass.
        m_bIsPortraitMode = false;
        m_bInFullScreenMode = true;
        m_bNeedRecalcLayout = true;

        // 注意：如果需要在全屏时把考试框关闭，要放在setRequestedOrientation语句的后面
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // An open exam is closed after the orientation request.
        if (null != m_DownToolViewController && m_DownToolViewController.getToolBtnQExamShowHide() && m_QExamViewController != null) {
            m_QExamViewController.onQExamButtonClicked();

        }

        // Bars and gesture tips adapt to full screen.
        showButtonView();

        if (m_TipViewController != null) {
            m_TipViewController.hideOtherGestureView(0);
            m_TipViewController.delayCloseWrfProgressTipView(0);
        }
    }

    public void exitFullScreen() {
        // Does nothing outside full screen.
        if (m_bInFullScreenMode) {
            clickExitFullScreenButton();
        }

    }

    // 退出全屏时操作
    private void clickExitFullScreenButton() {
        // Leaving full screen also clears the lock.
        m_bIsPortraitMode = true;
        m_bInFullScreenMode = false;
        m_bNeedRecalcLayout = true;

        // 退出全屏时就不需要进行锁屏处理了
        m_bLockScreen = false;

        // Portrait request; the configuration change then runs recalcLayout_Portrait(true).
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A visible landscape exam box is hidden and the exam view slides in for portrait.
        if (null != module_qExamview_box && module_qExamview_box.getVisibility() == VISIBLE) {
            module_qExamview_box.setVisibility(GONE);
            onQExamButtonClicked();
        }

        // Shows the portrait bars and clears tips.
        showButtonView();

        if (m_TipViewController != null) {
            m_TipViewController.hideOtherGestureView(0);
            m_TipViewController.delayCloseWrfProgressTipView(0);
        }
    }

    // 依据消息更新UI
    private void onChatMsg(int msgType, int tickcount, Object msgObject) {
        // SEEK_CHAT rebuilds chat up to a time; CHAT adds one message.
        if (msgType == PLAYER_CHATMSG_SEEK_CHAT) {  // 查找到当前播放的消息
            m_ChatViewController.clearAll();
            // tickcount arrives as int and is read unsigned: -1 becomes 4294967295.
            long dwTickcount = VPUtils.unSignedInt(tickcount);
            // Messages up to this time are fetched and each fed with the seek flag true.
            List<WrfRecordReaderDef.ChatMsg> chatData = WrfPlayerCtrlMgr.getInstance().rendChatTo(dwTickcount);
            if (null != chatData) {
                final int nSize = chatData.size();
                for (int i = 0; i < nSize; i++) {
                    WrfRecordReaderDef.ChatMsg chatMsg = chatData.get(i);
                    m_ChatViewController.onReceive(chatMsg, true);
                }
                // The list is emptied after feeding.
                chatData.clear();
            }
            // One refresh after the batch.
            m_ChatViewController.refreshData();

            if (null != msgObject) {
                // msgObject is passed to VPUtils.doNotify after the rebuild.
                VPUtils.doNotify(msgObject);
            }
        } else if (msgType == PLAYER_CHATMSG_CHAT) {
            // Live message cast and added with the seek flag false.
            WrfRecordReaderDef.ChatMsg chatMsg = (WrfRecordReaderDef.ChatMsg) msgObject;
            m_ChatViewController.onReceive(chatMsg, false);
        }
    }

    // 退出会议室
    private void exitMeeting() {
        // onExit runs only after "确定"; cancel just closes the dialog.
        new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出课堂？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onExit();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    private void endAllDialogs() {
        // Ends all dialogs through the app.
        iMeetingApp.getInstance().endAllDialogs();
    }

    // bEndDialogs : 如果为true，结束所有对话框
    private void leaveMeeting(boolean bEndDialogs) {
        // Saves the danmaku choice, then tells danmaku, app, player, chat and both tool layouts to
        // leave.
        VPLog.log("leaveMeeting");

        // onExit passes true and onDestroy passes false.
        if (bEndDialogs) {
            endAllDialogs();
        }

        // 退出会议室前记录当前是否显示弹幕
        int tanmushow = 0;
        // The preference gets 1 or 0 for the next session.
        if (m_bShowTanmuView) {
            tanmushow = 1;
            iMeetingApp.getInstance().setpre("tanmushow", tanmushow);
        } else {
            tanmushow = 0;
            iMeetingApp.getInstance().setpre("tanmushow", tanmushow);
        }
        if (null != m_TanmuViewController) {
            m_TanmuViewController.leaveMeeting();
        }

        // 通知相关Module退出会议，以便清理资源
        iMeetingApp.getInstance().leaveMeeting();
        // Player cleanup after app cleanup.
        WrfPlayerCtrlMgr.getInstance().leaveMeeting();

        if (null != m_ChatViewController) {
            m_ChatViewController.leaveMeeting();
        }

        if (null != m_Main_ButtonView_Box) {
            m_Main_ButtonView_Box.leaveMeeting();
        }

        if (null != m_Main_FullWidth_ButtonView_Box) {
            m_Main_FullWidth_ButtonView_Box.leaveMeeting();
        }
    }

    // 给viewPager添加一个Adpater
    private void setViewPager() {
        // Page indexes follow list order: chat 0, section 1. They are stored in the tab controller
        // so it can select pages.
        int pageIdx = 0;

        // 设置Chat问答tab
        m_ChatAskList.add(m_Pager_ChatView);

        m_MTabViewController.m_Val_PAGE_CHATMODE = pageIdx++;

        // 课堂严选
        m_ChatAskList.add(m_SectionPortrait_View);

        m_MTabViewController.m_Val_PAGE_SECTION = pageIdx++;

        // A page change updates the tab controller's selection.
        m_ChatAskPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {

                if (index == m_MTabViewController.m_Val_PAGE_CHATMODE) {
                    m_MTabViewController.clickChatView(true);
                } else if (index == m_MTabViewController.m_Val_PAGE_SECTION) {
                    m_MTabViewController.clickSectionView(true);
                }

            }

            @Override
            public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
                // The underline follows the scroll.
                LineDrawView lineDrawView = (LineDrawView) m_Module_MeetingTabView.findViewById(R.id.tab_underline);
                lineDrawView.setOffset(index, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int index) {

            }
        });

        // The adapter returns list views without adding them; they become pager children below.
        m_ChatAskAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return m_ChatAskList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its view.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object object) {
                // destroyItem hides the view and does not remove it.
                if (getCount() == 0)
                    return;
                (m_ChatAskList.get(position)).setVisibility(View.INVISIBLE);
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {

                if (getCount() == 0)
                    return null;
                (m_ChatAskList.get(position)).setVisibility(View.VISIBLE);

                // instantiateItem makes the view visible and returns it.
                return m_ChatAskList.get(position);
            }
        };
        // The adapter is set before the views are added.
        m_ChatAskPager.setAdapter(m_ChatAskAdapter);
        int pagerSize = m_ChatAskList.size();
        // Views are added directly to the pager here because instantiateItem does not add them.
        for (int i = 0; i < pagerSize; i++) {
            this.m_ChatAskPager.addView(m_ChatAskList.get(i));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the music stream and return true; back leaves full screen or opens
        // the exit dialog. super.onKeyDown is not called.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            newKeyCodeVolume(1);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            newKeyCodeVolume(-1);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (m_bInFullScreenMode) {
                clickExitFullScreenButton();
            } else {
                exitMeeting();
            }
        }

        // Back and other keys return false.
        return false;
    }

    @Override
    public void finish() {
        // Stops before finishing so the player and panels are cleared first.
        VPLog.logI("Start");
        playerStop();
        super.finish();
        VPLog.logI("Done");
    }

    @Override
    public DocViewController getDocViewController() {
        return m_DocViewController;
    }

    @Override
    public VideoViewController getVideoViewController() {
        // The player uses WrfVideoViewController, returned by getWrfVideoViewController.
        return null;
    }

    @Override
    public WrfVideoViewController getWrfVideoViewController() {
        return m_PlayVideoViewController;
    }

    @Override
    public DSViewController getDSViewController() {
        return null;
    }

    @Override
    public DocQuickViewController getDocQuickViewController() {
        return null;
    }

    @Override
    public ChatViewController getChatViewController() {
        return m_ChatViewController;
    }

    @Override
    public DownToolViewController getDownToolViewController() {
        return m_DownToolViewController;
    }

    @Override
    public MTabTeacherViewController getMTabTeacherViewController() {
        return null;
    }

    @Override
    public QUnderstandTeacherViewController getUnderstandTeacherViewController() {
        return null;
    }

    @Override
    public MTabViewController getMTabViewController() {
        return m_MTabViewController;
    }

    @Override
    public TanmuViewController getTanmuViewController() {
        return m_TanmuViewController;
    }

    // 退出到主页面
    @Override
    public void onExit() {
        // Cleared first so onDestroy skips its stop and leave.
        m_bNeedLeaveMeetingOnDestroy = false;

        playerStop();
        // Return-to-login is ORed with the third-party-call flag.
        iMeetingApp.getInstance().m_bReturnToLoginView = iMeetingApp.getInstance().m_bReturnToLoginView | VPWebLoginMgr.getInstance().m_b3rdAppCall;
        // Leaves and ends dialogs before finishing.
        leaveMeeting(true);
        finish();
        // The app may then switch to a calling app.
        iMeetingApp.getInstance().goto3rdApp(this);
    }

    @Override
    public void onSAttendeeButtonClicked() {

    }

    // 当远程视频的尺寸改变时会触发的事件
    @Override
    public void onRemoteVideoSizeChanged() {
        // 如果vidiodocshow mode不变，我们仍然要进行recalcLayout，因为可能远程视频的大小改变了
        m_bNeedRecalcLayout = true;
        // A new remote size needs layout even with the same show type.
        VideoDocShowType videoDocShowType = m_PlayVideoViewController.getVideoDocShowType();
        setVideoDocShowMode(videoDocShowType);
    }

    @Override
    public void setVideoMode(boolean bVideoMode) {
        VPLog.log("bVideoMode=%b", bVideoMode);
        // Nothing happens without a video controller.
        if (null == m_PlayVideoViewController) {
            VPLog.logI("m_PlayVideoViewController is null");
            return;
        }

        // 只有远程视频显示时才能切换到单视频模式
        if (m_PlayVideoViewController.isRemoteVideoViewShowed() && bVideoMode) {
            // Video-only needs shown remote video; otherwise corner mode is used.
            setVideoDocShowMode(VideoDocShowType.VideoOnly);
        } else {
            setVideoDocShowMode(VideoDocShowType.VideoCorner);
        }

        // The controller is told the requested mode either way.
        m_PlayVideoViewController.onSetVideoMode(bVideoMode);
    }

    @Override
    public void resetVideoViewSizeIfCornor() {

    }

    // 当本地视频尺寸被改变
    @Override
    public void onLocalVideoSizeChanged() {

    }

    @Override
    public void onCTestButtonClicked() {  // 点击经典测试按钮

    }

    @Override
    public void onQExamButtonClicked() {
        // The tick is recorded before the null check.
        m_lastQExamTickcount = VPUtils.timeGetTime();
        if (m_QExamViewController == null) {
            return;
        }
        // The exam view slides up before the controller toggles.
        switchShowAnim(2, ANIM_UP_IN);
        m_QExamViewController.onQExamButtonClicked();
    }

    @Override
    public int getLastTestTickcount() {
        return 0;
    }

    @Override
    public void onVoteButtonClicked() {

    }

    @Override
    public void finishVoteEdit(int voteId, String strVote) {

    }

    @Override
    public void showVoteEditPage(int voteId, String strVote) {

    }

    @Override
    public int getLastQExamTickcount() {
        return m_lastQExamTickcount;
    }

    @Override
    public int getLastVoteTickcount() {
        return 0;
    }

    /**
     * 切换动画
     *
     * @param showType 显示区域类型，1---》tab区域，2---》qexame区域
     * @param animType 动画类型，ANIM_UP_IN=1, ANIM_UP_OUT=2, ANIM_DOWN_IN=3, ANIM_DOWN_OUT=4，
     */
    public void switchShowAnim(int showType, int animType) {
        Animation animation = null;
        // Loads the push animation for animType.
        if (ANIM_UP_IN == animType) {
            animation = AnimationUtils.loadAnimation(this, R.anim.vp_push_up_in);
        } else if (ANIM_UP_OUT == animType) {
            animation = AnimationUtils.loadAnimation(this, R.anim.vp_push_up_out);
        } else if (ANIM_DOWN_IN == animType) {
            animation = AnimationUtils.loadAnimation(this, R.anim.vp_push_down_in);
        } else if (ANIM_DOWN_OUT == animType) {
            animation = AnimationUtils.loadAnimation(this, R.anim.vp_push_down_out);
        }

        View view = null;
        // showType 2 animates the exam view; any other value animates the tab view.
        if (showType == 1) {
            view = m_Module_MeetingTabView;
        } else if (showType == 2) {
            view = m_Module_QExamView;
        } else {
            view = m_Module_MeetingTabView;
        }

        // Starts the chosen animation.
        view.startAnimation(animation);
    }

    @Override
    public void closeQExamController() {
        // Hides the exam box, clears the button state, and clears the show-exam flag.
        module_qExamview_box.setVisibility(GONE);

        m_DownToolViewController.setToolBtnQExamShowHide(false);
        m_bNeedShowQExamLance = false;
    }

    @Override
    public void checkUserListViewVisible() {

    }

    @Override
    public void closeShowOpenDocMenuController(View view) {

    }

    @Override
    public void closeShowController(final int showType) {
        // The view slides down; if it was showing, the tab view slides in and replaces it.
        switchShowAnim(showType, ANIM_DOWN_OUT);
        // 如果当前界面正在显示showType所指定的界面
        if (m_currentShowViewType == showType) {
            switchShowAnim(1, ANIM_DOWN_IN);
            switchShowController(1);
        }
    }

    @Override
    public void showQExamController() {
        // The landscape exam view is rebound before the box shows.
        m_QExamViewController.initOnCreate(m_Module_QExamView_Land);
        m_DownToolViewController.setToolBtnQExamShowHide(false);
        m_bNeedShowQExamLance = true;

        module_qExamview_box.setVisibility(VISIBLE);
    }


    @Override
    public int getCurrentShowControllerType() {
        return m_currentShowViewType;
    }

    @Override
    public View getChatViewPager() {
        return m_Pager_ChatView;
    }

    // 答疑界面
    @Override
    public View getAskViewPager() {
        // 未实现
        return null;
    }

    @Override
    public View getClassTestViewPager() {
        return null;
    }

    @Override
    public View getVideoModeViewPager() {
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
    public View getDocQuickViewPager() {
        return null;
    }

    @Override
    public CustomViewPager getChatCustomViewPager() {
        return m_ChatAskPager;
    }

    @Override
    public Handler getLoginResultHandler() {
        return null;
    }

    @Override
    public void onDesktopShareCheckPaused() {

    }

    @Override
    public void onDesktopShareStartStop(boolean bStart) {
        // Share start shows the desk-share view and stop shows the doc view.
        if (bStart) {
            switchDocAndDSView(true);
        } else {
            switchDocAndDSView(false);
        }

        if (m_bInFullScreenMode) {
            hideSoftInput();
        }
    }

    @Override
    public void hideSoftInput() {

    }

    @Override
    public void kickout(int reason) {

    }

    @Override
    public void showAppTips(String strTips) {

    }

    @Override
    public void onImageViewOpen(String ImageUrl, ArrayList<String> imageUrlList) {
        // Opens the image viewer with the path and list.
        Intent pushIntent = new Intent(this, TouchImageViewActivity.class);
        pushIntent.putExtra("FilePath", ImageUrl);
        pushIntent.putStringArrayListExtra("ImageList", imageUrlList);
        startActivity(pushIntent);

        // Fade transition.
        this.overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);
    }

    // 调用recalcLayout函数重新进行布局
    @Override
    public void recalcLayoutPost() {
        // Posts a forced relayout, which runs after current work on the main thread.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                recalcLayout(true);
            }
        });
    }

    // 重新进行布局，bResetDocViewScale为true时同时重置文档缩放
    @Override
    public void recalcLayoutPost(final boolean bResetDocViewScale) {
        // Also resets doc scale after relayout when requested.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                recalcLayout(true);
                if (bResetDocViewScale && null != m_DocViewController) {
                    m_DocViewController.invalidateWithResetScale();
                }
            }
        });
    }

    @Override
    public void showNotify(int what, Object userobj) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

	/**
	 * 启动答疑计时
	 */
	@Override
	public void startMarkCustom() {

	}

	/**
	 * 结束答疑计时
	 */
	@Override
	public void endMarkCustom() {

	}

    // 切换到指定的显示view
    // 1为课堂tab，2为考试框
    @Override
    public void switchShowController(int showType) {
        m_currentShowViewType = showType;
        // 1 shows the tab view. 2 hides the keyboard, rebinds the portrait exam view, slides it up
        // and marks the button. Other values only change m_currentShowViewType.
        if (showType == 1) {
            // 显示课堂/答疑框
            switchShowController(m_Module_MeetingTabView);
        } else if (showType == 2) {
            // 考试框
            iMeetingApp.getInstance().hideSoftInput();
            // The portrait exam view is rebound each time.
            m_QExamViewController.initOnCreate(m_Module_QExamView);
            switchShowAnim(showType, ANIM_UP_IN);
            switchShowController(m_Module_QExamView);
            // The exam button state marks the exam as open.
            m_DownToolViewController.setToolBtnQExamShowHide(true);
        }
    }

    /**
     * 切换当前显示的主view，并设置为全屏显示
     *
     * @param curView ：要显示的view
     */
    private void switchShowController(View curView) {
        // Adds the view if missing, brings it to the front, hides the other children, and sets
        // MATCH_PARENT height.
        FrameLayout layout = (FrameLayout) this.findViewById(R.id.module_downview_box);
        int index = layout.indexOfChild(curView);
        // A view is added only once.
        if (index == -1) {
            layout.addView(curView);
        }
        curView.setVisibility(View.VISIBLE);
        // Brought to the front.
        layout.bringChildToFront(curView);
        // 隐藏其它所有子view
        int childCount = layout.getChildCount();
        // Other children are INVISIBLE, not GONE.
        for (int i = 0; i < childCount; i++) {
            View view = layout.getChildAt(i);
            if (view != curView) {
                view.setVisibility(View.INVISIBLE);
            }
        }

        ViewGroup.LayoutParams paraDown = curView.getLayoutParams();
        // Fills the lower box.
        paraDown.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        curView.setLayoutParams(paraDown);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape builds the landscape layout; other orientations build portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recalcLayout_Landscape(true);
        } else {
            recalcLayout_Portrait(true);
        }
    }

    @Override
    protected void onStart() {
        VPLog.logI("Start");
        super.onStart();

        VPLog.logI("Done");
    }

    @Override
    protected void onRestart() {
        VPLog.logI("Start");
        super.onRestart();

        VPLog.logI("Done");
    }

    @Override
    protected void onStop() {
        VPLog.logI("Start");
        super.onStop();

        VPLog.logI("Done");
    }

    @Override
    protected void onDestroy() {
        // Releases the wake lock, unregisters, cleans the receiver, and does stop/leave when
        // onExit did not.
        super.onDestroy();
        VPLog.logI("Start");

        // Released only if held, then dropped.
        if (null != m_wklk) {
            if (m_bWklk) {
                m_wklk.release();
                m_bWklk = false;
            }
            m_wklk = null;
        }

        unRegister();
        clearDataWhenNoFinish();

        // Without onExit, stop and leave run without ending dialogs.
        if (m_bNeedLeaveMeetingOnDestroy) {
            playerStop();
            leaveMeeting(false);
        }
        // Section controller uninit.
        if (m_SectionViewController != null) {
            m_SectionViewController.uninit();
        }

        VPLog.logI("Done");
    }

    private void clearDataWhenNoFinish() {
        // Any exception is logged.
        try {
            Object headsetPlugReceiver = m_needClearDataMap.get("headsetPlugReceiver");
            if (null != headsetPlugReceiver) {        // 未解绑的接收器在此清理
                // Entry set to null after unregistering.
                unregisterReceiver((BroadcastReceiver) headsetPlugReceiver);
                setNeedClearData("headsetPlugReceiver", null);

            }
        } catch (Exception e) {
            VPLog.logE(e.getMessage());
        }
    }

    private void unRegister() {
        // Message station, chat and tab unregistered.
        SyncMgr.getInstance().unRegisterMsgStation(this);

        m_ChatViewController.unRegister();

        m_MTabViewController.unRegister();
    }

    @Override
    protected void onPause() {
        // Releases the wake lock, broadcasts background state, marks the player paused, and pauses
        // if playing.
        super.onPause();
        VPLog.logI("Start");

        if (m_bWklk) {
            m_wklk.release();
            m_bWklk = false;
        }

        // BWM_WRF_BACKGROUND broadcast to other stations.
        SyncMgr.getInstance().broadMessage(SyncMgr.BWM_WRF_BACKGROUND, 0, 0, null);

        // Marks the player paused in the background.
        WrfPlayerCtrlMgr.getInstance().setWrfInPause(true);
        if (WrfPlayerCtrlMgr.getInstance().isPlay()) {
            playerPause();
        }
    }

    @Override
    public void onBroadMessage(int msgID, int arg, long wParam, Object lParam) {
        // Only message 22. With danmaku on, any arg other than 1 toggles off; with it off, any arg
        // other than 0 toggles on. E.g. on + arg 2 → off.
        if (msgID == 22) {
            boolean bNeedSwitch = false;
            if (m_bShowTanmuView && arg != 1) {
                bNeedSwitch = true;
            } else if (!m_bShowTanmuView && arg != 0) {
                bNeedSwitch = true;
            }

            // Both tool layouts get the new state.
            if (bNeedSwitch) {
                onTanmuSwitchButton();
                int tanmuVal = m_bShowTanmuView ? MainToolLayout.TANMUVIEW_SHOW : MainToolLayout.TANMUVIEW_HIDE;
                m_Main_ButtonView_Box.setTanmuBtnState(tanmuVal);
                m_Main_FullWidth_ButtonView_Box.setTanmuBtnState(tanmuVal);
            }

        }
    }

    // 定时刷新播放进度，并处理试看结束、跳转标签和验证失败
    @Override
    public void onTimer(int nTimerID) {
        // Only timer ID 500 is handled.
        if (nTimerID != 500) {
            return;
        }

        // Skipped when not playing, during a touch drag or touch-to-end, or while seeking.
        if (!WrfPlayerCtrlMgr.getInstance().isPlay()
                || WrfPlayerCtrlMgr.getInstance().m_bTrackingTouch
                || WrfPlayerCtrlMgr.getInstance().m_bTrackingTouchToEnd
                || WrfPlayerCtrlMgr.getInstance().isSeeking()) {
            return;
        }

        long dwCurrTime = WrfPlayerCtrlMgr.getInstance().getCurrTime();
        long dwTotalTime = WrfPlayerCtrlMgr.getInstance().getTotalTime();
        // New time values are copied into both statics.
        if (dwCurrTime != s_dwCurrentTime) {
            s_dwCurrentTime = dwCurrTime;
            s_dwLastRecordTime = dwCurrTime;
        }

        // Zero total gives zero progress.
        if (dwTotalTime == 0) {
            m_Main_ButtonView_Box.setWrfProgress(0);
            m_Main_FullWidth_ButtonView_Box.setWrfProgress(0);
        } else {
            // Progress is out of 1000. E.g. total 61000 ms: 30000*1000/60001 = 499.
            int nProgress = (int) (s_dwLastRecordTime * 1000 / (dwTotalTime - 999));  // seekbar的最大值为1000
            // Above 995 it snaps to 1000. E.g. 59800 → 996 → 1000.
            if (nProgress > 995) {
                nProgress = 1000;
            }
            m_Main_ButtonView_Box.setWrfProgress(nProgress);
            m_Main_FullWidth_ButtonView_Box.setWrfProgress(nProgress);
        }

        // Current time is capped at total-999, matching the total text.
        String strCurrTime = VPUtils.formatTime(Math.min((int) s_dwLastRecordTime, dwTotalTime - 999));
        m_Main_ButtonView_Box.setWrfCurTimeText(strCurrTime);
        m_Main_FullWidth_ButtonView_Box.setWrfCurTimeText(strCurrTime);

        // 试看时间到，停止播放
        if (WrfPlayerCtrlMgr.getInstance().m_lPreviewTime != 0
                && dwCurrTime >= WrfPlayerCtrlMgr.getInstance().m_lPreviewTime) {
            // Preview end: abnormal stop, then EVT_PREVIEW_END overlay.
            Message msg = m_wrfMsgHandler.obtainMessage(WM_STOPPLAY, PLAYER_STOPPLAY_ABNORMAL, 0, null);
            m_wrfMsgHandler.sendMessage(msg);
            // Type set before the message so MH_OVERVIEW picks the right panel.
            WrfPlayerCtrlMgr.getInstance().m_maskViewType = ENUM_VIEWTYPE.EVT_PREVIEW_END;
            WrfPlayerCtrlMgr.getInstance().sendMainMsg(MH_OVERVIEW, 1, ENUM_VIEWTYPE.EVT_PREVIEW_END.ordinal());
        }

        // 跳转到标签位置
        if (WrfPlayerCtrlMgr.getInstance().m_lSeekToMarkTime != 0) {
            // Converts the GMT mark time to player time.
            long dwDisplayTime = WrfPlayerCtrlMgr.getInstance()
                    .changeGMTTimeToDisplayTime(WrfPlayerCtrlMgr.getInstance().m_lSeekToMarkTime);
            // 0 means not yet; the next tick tries again.
            if (dwDisplayTime != 0) {
                // -1 means the mark is absent: tip and start at 0.
                if (dwDisplayTime == -1) {
                    iMeetingApp.getInstance().showAppTips("视频已被编辑，不包含标签内容，为您从头播放");
                    dwDisplayTime = 0;
                }

                // A successful seek clears the mark and seek targets; otherwise they are kept for
                // the next tick.
                if (WrfPlayerCtrlMgr.getInstance().seekPosition(dwDisplayTime) != -1) {
                    WrfPlayerCtrlMgr.getInstance().m_lSeekToMarkTime = 0;
                    WrfPlayerCtrlMgr.getInstance().m_lSeekTo = 0;
                }
            }
        } else if (WrfPlayerCtrlMgr.getInstance().m_lSeekTo != 0
                && WrfPlayerCtrlMgr.getInstance().seekPosition(WrfPlayerCtrlMgr.getInstance().m_lSeekTo) != -1) {
            // The plain seek target is cleared on success.
            WrfPlayerCtrlMgr.getInstance().m_lSeekTo = 0;
        }

        // 验证失败，停止播放
        if (WrfPlayerCtrlMgr.getInstance().m_strValidationFailedPromptMessage != null
                && !WrfPlayerCtrlMgr.getInstance().m_strValidationFailedPromptMessage.isEmpty()) {
            // A non-empty validation message: abnormal stop and validation overlay.
            Message msg = m_wrfMsgHandler.obtainMessage(WM_STOPPLAY, PLAYER_STOPPLAY_ABNORMAL, 0, null);
            m_wrfMsgHandler.sendMessage(msg);
            WrfPlayerCtrlMgr.getInstance().m_maskViewType = ENUM_VIEWTYPE.EVT_VALIDATION_FAILED;
            WrfPlayerCtrlMgr.getInstance().sendMainMsg(MH_OVERVIEW, 1, ENUM_VIEWTYPE.EVT_VALIDATION_FAILED.ordinal());
        }
    }

    @Override
    protected void onResume() {
        // True when the recorded current activity is this, a login or a class list activity; read
        // before super.onResume.
        boolean bLoginAct = ((iMeetingApp.getInstance().m_pCurrentActivity == this) || ((iMeetingApp.getInstance().m_pCurrentActivity != null) && ((iMeetingApp.getInstance().m_pCurrentActivity instanceof LoginActivity) || (iMeetingApp.getInstance().m_pCurrentActivity instanceof ClassListActivity)))) ? true : false;

        // Forced relayout, wake lock, and resume or resume panel.
        super.onResume();

        VPLog.logI("Start");

        // 标注为ONRESUME状态
        WrfPlayerCtrlMgr.getInstance().setWrfInPause(false);

        // 异步重新布局
        recalcLayoutPost();

        // A paused player resumes only when returning from another screen and it was playing
        // before the pause.
        if (WrfPlayerCtrlMgr.getInstance().isPause()) {
            if ((false == bLoginAct) && WrfPlayerCtrlMgr.getInstance().isPlayBeforPause()) {
                playerPlay(null);
            } else if (WrfPlayerCtrlMgr.getInstance().m_maskViewType != ENUM_VIEWTYPE.EVT_PLAY_RESUME) {
                // Otherwise the resume panel opens, unless it is already the type.
                WrfPlayerCtrlMgr.getInstance().m_maskViewType = ENUM_VIEWTYPE.EVT_PLAY_RESUME;
                WrfPlayerCtrlMgr.getInstance().sendMainMsg(MH_OVERVIEW, 1, 0);
            }
        }

        // 末了，处理全屏
        if (m_bInFullScreenMode) {
            // Danmaku returns in full screen.
            if (m_bShowTanmuView) {
                m_TanmuViewController.showHideTanmuView(1, true);
            }
        }

        // Reacquired if released.
        if (false == m_bWklk) {
            m_wklk.acquire();
            m_bWklk = true;
        }
    }

    @Override
    public boolean isFullScreenMode() {
        return m_bInFullScreenMode;
    }


    // 根据当前按钮显示标志刷新工具条
    @Override
    public void checkToolViews() {
        // Applies the current flag again; showing restarts the 10 s timer.
        if (m_bShowButtonView) {
            showButtonView();
        } else {
            hideButtonView(false);
        }
    }

    @Override
    public void onButtonViewDoubleClicked() {
        // Toggles full screen and blocks for 400 ms.
        if (m_bCanDoubleClickScreen == false)
            return;
        // 切换到全屏幕或普通屏幕
        if (m_bInFullScreenMode) {
            // 退出全屏
            clickExitFullScreenButton();
        } else {
            clickIntoFullScreenButton();
        }

        // Double tap is blocked.
        m_bCanDoubleClickScreen = false;
        // 一段时间后才允许再点击
        Handler handler = new Handler();
        // Enabled again after 400 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                m_bCanDoubleClickScreen = true;
            }
        }, 400);
    }

    // 在界面退出时需要清理资源
    @Override
    public void setNeedClearData(String key, Object val) {
        // Stores a value for onDestroy cleanup.
        m_needClearDataMap.put(key, val);
    }

    @Override
    public Object getNeedClearDataVal(String key) {
        // Returns the stored value or null.
        return m_needClearDataMap.get(key);
    }

    @Override
    public void showOpenDocFileActivity() {

    }

    // 当前是不是处于竖屏模式
    private boolean isPortraitMode() {
        // UI flag, not system config.
        return m_bIsPortraitMode;
    }


////////////////////////////////////////////////////////////////////////////////////////////////////
//////////////////////// Following is for Gesture //////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 在ButtonView中调整屏幕亮度
     *
     * @param deltaY 当前手指移动距离
     */
    public void onButtonViewAdjustBrightness(float deltaY) {
        // Brightness = baseline + deltaY/(2/3 height), clamped 0–1. E.g. height 900 → 600; 0.4 +
        // 150/600 = 0.65.
        Window window = this.getWindow();
        if (null == window) {
            return;
        }

        // Zero height returns early, avoiding division by zero.
        if (null == m_module_mainView_Layout || m_module_mainView_Layout.getHeight() == 0) {
            return;
        }

        // Window brightness changes only this window.
        WindowManager.LayoutParams wl = window.getAttributes();
        // 整个屏幕高度的2/3调整亮度
        float maxDelta = (m_module_mainView_Layout.getHeight() * 2 / 3);

        // 根据移动距离调整亮度值
        float val = m_brightnessStandardVal + (1 * deltaY / maxDelta);
        // Clamped to 0–1.
        if (val < 0) {
            val = 0;
        } else if (val > 1.0f) {
            val = 1.0f;
        }
        wl.screenBrightness = val;
        window.setAttributes(wl);

        // Tip shows value.
        if (null != m_TipViewController) {
            m_TipViewController.showBrightnessVal(true, val, true);
        }
    }

    /**
     * 在ButtonView中调整音量
     *
     * @param deltaY 当前手指移动距离
     */
    public void onButtonViewAdjustVolume(float deltaY) {
        // Volume = baseline + truncated deltaY/(2/3 height)*max, clamped. E.g. 900 px → 600, max
        // 15, 200 px → 5.
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null)
            return;

        // Zero height returns early.
        if (null == m_module_mainView_Layout || m_module_mainView_Layout.getHeight() == 0) {
            return;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 整个屏幕高度的2/3调整音量值
        float f = m_module_mainView_Layout.getHeight() * 2 / 3;
        // Truncated toward zero.
        int index = (int) (deltaY / f * max);

        //当前音量值
        int value = m_volumeStandardVal + index;
        // Clamped to 0–max.
        if (value < 0) {
            value = 0;
        } else if (value > max) {
            value = max;
        }
        // FLAG_PLAY_SOUND.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, AudioManager.FLAG_PLAY_SOUND);

        if (null != m_TipViewController) {
            m_TipViewController.showVolumeVal(true, value, true);
        }
    }

    /**
     * 在ButtonView中调整当前播放进度
     *
     * @param deltaX 当前手指移动距离
     */
    public void onButtonViewAdjustProgress(float deltaX) {
        // Seek target = baseline + deltaX in dp*100 ms, clamped, mirrored to both bars.
        if (null == m_module_mainView_Layout || m_module_mainView_Layout.getWidth() == 0) {
            return;
        }

        if (null == m_Main_ButtonView_Box || null == m_Main_FullWidth_ButtonView_Box) {
            return;
        }

        // Pixels to dp.
        float dx = VPUtils.px2dip(deltaX);
        // 要转换为毫秒单位
        float currVal = dx * 1000;
        // 缩小为0.1倍，避免拖动太快
        int deltaVal = (int) currVal / 10;

        // Total used for clamp and progress.
        long totalTime = WrfPlayerCtrlMgr.getInstance().getTotalTime();

        // 根据移动距离调整进度值
        m_progressCurrVal = m_progressStandardVal + deltaVal;
        // Clamped to 0–total.
        if (m_progressCurrVal < 0) {
            m_progressCurrVal = 0;
        } else if (m_progressCurrVal > totalTime) {
            m_progressCurrVal = totalTime;
        }

        // Progress out of 1000; zero total gives 0.
        int val = (totalTime == 0) ? 0 : (int) (m_progressCurrVal * 1000 / totalTime);  // 因为seekbar的最大值为1000，所以要转换一下

        m_Main_ButtonView_Box.setWrfProgress(val);
        m_Main_FullWidth_ButtonView_Box.setWrfProgress(val);

        // 显示进度提示
        if (null == m_TipViewController) {
            return;
        }

        // 总时长超过1小时时显示小时
        final boolean bOneHour = (totalTime / (1000) > 3600) ? true : false;

        // Tip time is target-999 ms in seconds; hours show when total exceeds 3600 s.
        int currTime = (int) (m_progressCurrVal - 999);
        String strCurrTime = ClassMarkMgr.getInstance().getSectionTime(currTime / 1000, bOneHour);

        // Tip shows section time.
        m_TipViewController.showSectionTime(true, strCurrTime);
    }

    private void setWrfPlaySpeed(int nPlayerSpeed) {
        // Speed is set without changing m_nPlayerSpeed or labels; used for 300 and restore.
        if (WrfPlayerCtrlMgr.getInstance().setPlayerSpeed(nPlayerSpeed)) {
            if (m_TanmuViewController != null) {
                m_TanmuViewController.setSpeed(nPlayerSpeed / 100.0f);
            }
        }
    }

    private void onHideGestureView() {
        // Gesture tips close.
        if (null != m_TipViewController) {
            m_TipViewController.hideOtherGestureView(0);
            m_TipViewController.delayCloseWrfProgressTipView(0);
        }
    }

    // 锁屏ing
    private void clickLockScreenButton() {
        // Locking stops doc scale, move and page turn; unlocking restores them.
        m_bLockScreen = !m_bLockScreen;

        // 锁屏时禁止文档缩放移动和翻页
        if (m_DocViewController != null) {
            m_DocViewController.setBeScaleMove(!m_bLockScreen);
            m_DocViewController.setBeTurnPage(!m_bLockScreen);
        }

        // Updates bars for new state.
        showButtonView();
    }

    private void dealLockScreenView() {
        // Phones hide the open-video button when no remote video.
        if (!VPUtils.isPadDevice()) {
            View videoView = m_Module_VideoView;
            Button btn = (Button) videoView.findViewById(R.id.button_openvideo);
            if (null != m_PlayVideoViewController) {
                if (!m_PlayVideoViewController.isRemoteVideoViewShowed()) {
                    if (null != btn && btn.getVisibility() != View.INVISIBLE) {
                        btn.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        // Keeps the lock button and the shown flag.
        hideButtonView(true);

        m_buttonHideHandler.removeCallbacks(m_buttonHideRunnable);
        // 5 s hide.
        m_buttonHideHandler.postDelayed(m_buttonHideRunnable, 5000);
    }

    private void dealUnlockScreenView() {
        // Phones show the button again.
        if (!VPUtils.isPadDevice()) {
            View videoView = m_Module_VideoView;
            Button btn = (Button) videoView.findViewById(R.id.button_openvideo);
            if (null != m_PlayVideoViewController) {
                if (!m_PlayVideoViewController.isRemoteVideoViewShowed()) {
                    if (null != btn && btn.getVisibility() != View.VISIBLE) {
                        btn.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public boolean isUIInVideoMode() {
        return false;
    }

    @Override
    public boolean isDesktopShareViewShow() {
        return false;
    }

    @Override
    public VideoDocShowType getCurrentVideoDocShowType() {
        return m_PlayVideoViewController.getVideoDocShowType();
    }

    public int getSpeedViewSize(boolean bFullScreen) {
        // Width 200 dp, height MATCH_PARENT.
        return bFullScreen ? RelativeLayout.LayoutParams.MATCH_PARENT : (int) (VPUtils.dip2px(200));
    }

    public int getSpeedViewMargin(boolean bExpand) {
        // 0 open, -200 dp closed.
        if (bExpand) {
            return 0;
        }

        return -(int) (VPUtils.dip2px(200));
    }

    private void onSpeedSelectView(boolean bExpand) {
        // No box, no action.
        if (null == m_module_mspeedview_box)
        {
            return;
        }

        // Portrait hides it.
        final boolean bPortrait = isPortraitMode();
        if (bPortrait) {
            m_module_mspeedview_box.setVisibility(View.GONE);
            return;
        }

        // Unsupported speed: tip on open.
        if (false == WrfPlayerCtrlMgr.getInstance().getUsePlaySpeed()) {
            if (bExpand) {
                iMeetingApp.getInstance().showAppTips("当前不支持倍速播放");
            }
            return;
        }

        // Opening highlights current speed.
        if (bExpand) {
            m_module_mspeedview_box.setVisibility(View.VISIBLE);
            setSpeedSelectViewColor();
        }
        // Flag set before animation.
        m_bSpeedViewExpandInLandscapeMode = bExpand;

        // Old animator snaps to its target.
        if (null != m_MSpeedViewAnimator && m_MSpeedViewAnimator.isRunning()) {
            m_MSpeedViewAnimator.cancel();
            m_MSpeedViewAnimator = null;

        }

        // 全屏模式下的右侧展开的面板
        final RelativeLayout.LayoutParams lpDownView = (RelativeLayout.LayoutParams) m_module_mspeedview_box.getLayoutParams();
        // Current margin compared.
        int oldRightMargine = lpDownView.rightMargin;

        int newWidth = getSpeedViewSize(false);
        int newHeight = getSpeedViewSize(true);

        lpDownView.width = newWidth;
        lpDownView.height = newHeight;
        final long duration = (int) (200d);

        boolean bAnimate = false;
        final int finalWidth = newWidth;
        final boolean finalExpand = bExpand;

        // Animates from opposite margin; e.g. -600 → 0 at density 3.
        int oldMargine = getSpeedViewMargin(!bExpand);
        int newMargin = getSpeedViewMargin(bExpand);
        // No change → direct set.
        if (oldRightMargine != newMargin) {

            m_MSpeedViewAnimator = ValueAnimator.ofInt(oldMargine, newMargin);
            m_MSpeedViewAnimator.setInterpolator(new LinearInterpolator());
            m_MSpeedViewAnimator.setRepeatCount(0);
            m_MSpeedViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();
                    lpDownView.setMargins(0, 0, val, 0);
                    m_module_mspeedview_box.setLayoutParams(lpDownView);
                }
            });

            bAnimate = true;
        }

        if (bAnimate) {
            m_MSpeedViewAnimator.setDuration(duration);
            // End and cancel finish with final margin.
            m_MSpeedViewAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onAnimationCancel(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (bPortrait == true) {
                        int finalMargein = getSpeedViewMargin(finalExpand);
                        lpDownView.setMargins(0, 0, 0, finalMargein);
                        m_module_mspeedview_box.setLayoutParams(lpDownView);
                    } else {
                        // Landscape sets right margin.
                        int finalMargein = getSpeedViewMargin(finalExpand);
                        lpDownView.setMargins(0, 0, finalMargein, 0);
                        m_module_mspeedview_box.setLayoutParams(lpDownView);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            // Start.
            m_MSpeedViewAnimator.start();
        } else {
            // Direct set.
            int finalMargein = getSpeedViewMargin(finalExpand);

            if (bPortrait == true) {
                lpDownView.setMargins(0, 0, 0, finalMargein);
                m_module_mspeedview_box.setLayoutParams(lpDownView);
            } else {
                lpDownView.setMargins(0, 0, finalMargein, 0);
                m_module_mspeedview_box.setLayoutParams(lpDownView);
            }

            lpDownView.width = finalWidth;
            lpDownView.height = newHeight;
            m_module_mspeedview_box.setLayoutParams(lpDownView);
        }
    }

    private void initSpeedSelectClickListen() {
        // All five items needed; otherwise none are wired.
        if (null == m_SpeedSelect_View)
            return;

        TextView item_speed_200 = (TextView) m_SpeedSelect_View.findViewById(R.id.item_speed_200);
        TextView item_speed_150 = (TextView) m_SpeedSelect_View.findViewById(R.id.item_speed_150);
        TextView item_speed_125 = (TextView) m_SpeedSelect_View.findViewById(R.id.item_speed_125);
        TextView item_speed_100 = (TextView) m_SpeedSelect_View.findViewById(R.id.item_speed_100);
        TextView item_speed_075 = (TextView) m_SpeedSelect_View.findViewById(R.id.item_speed_075);

        if (null == item_speed_200 || null == item_speed_150 || null == item_speed_125 ||
                null == item_speed_100 || null == item_speed_075) {
            return;
        }

        // Each item sets its speed with a tip.
        item_speed_075.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPlayerSpeed(WRFPLAYER_SPEED_075, true);
            }
        });

        item_speed_100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPlayerSpeed(WRFPLAYER_SPEED_100, true);
            }
        });

        item_speed_125.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPlayerSpeed(WRFPLAYER_SPEED_125, true);
            }
        });

        item_speed_150.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPlayerSpeed(WRFPLAYER_SPEED_150, true);
            }
        });

        item_speed_200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPlayerSpeed(WRFPLAYER_SPEED_200, true);
            }
        });
    }

    // 设置播放倍速
    private void setPlayerSpeed(int nPlaySpeed, boolean bShowAppTips) {
        // Same speed: no action, no tip, panel stays.
        if (m_nPlayerSpeed == nPlaySpeed)
            return;

        // Unsupported: tip and return unless 100.
        if (false == WrfPlayerCtrlMgr.getInstance().getUsePlaySpeed() && nPlaySpeed != WRFPLAYER_SPEED_100) {
            iMeetingApp.getInstance().showAppTips("当前不支持倍速播放");
            return;
        }

        String strSpeed = "";
        boolean bResult;
        strSpeed = "";
        // Player first; label picked after.
        bResult = WrfPlayerCtrlMgr.getInstance().setPlayerSpeed(nPlaySpeed);
        // Label, e.g. 125 → "1.25"; unknown → empty.
        switch (nPlaySpeed) {
            case WRFPLAYER_SPEED_075: {
                strSpeed = "0.75";
            }
            break;

            case WRFPLAYER_SPEED_100: {
                strSpeed = "1.0";
            }
            break;

            case WRFPLAYER_SPEED_125: {
                strSpeed = "1.25";
            }
            break;

            case WRFPLAYER_SPEED_150: {
                strSpeed = "1.5";
            }
            break;

            case WRFPLAYER_SPEED_200: {
                strSpeed = "2.0";
            }
            break;

            default: {
            }
            break;
        }

        // Only success updates danmaku, m_nPlayerSpeed and labels.
        if (bResult) {
            if (m_TanmuViewController != null) {
                m_TanmuViewController.setSpeed(nPlaySpeed / 100.0f);
            }

            m_nPlayerSpeed = nPlaySpeed;

            // Label like "1.25X".
            String strSpeedText = strSpeed + "X";

            if (null != m_Main_ButtonView_Box) {
                m_Main_ButtonView_Box.setSpeedButtonText(strSpeedText);
            }

            if (null != m_Main_FullWidth_ButtonView_Box) {
                m_Main_FullWidth_ButtonView_Box.setSpeedButtonText(strSpeedText);
            }
        }

        // Tip even if player refused.
        if (bShowAppTips) {
            String strTips;
            strTips = "已切换为" + strSpeed + "倍速播放";
            iMeetingApp.getInstance().showAppTips(strTips);
        }

        // Panel closes.
        onSpeedSelectView(false);
    }

    private void setSpeedSelectViewColor() {
        // Highlights current speed in blue; others white.
        if (null == m_SpeedSelect_View)
            return;

        TextView item_speed_200 = (TextView) m_SpeedSelect_View.findViewById(R.id.item_speed_200);
        TextView item_speed_150 = (TextView) m_SpeedSelect_View.findViewById(R.id.item_speed_150);
        TextView item_speed_125 = (TextView) m_SpeedSelect_View.findViewById(R.id.item_speed_125);
        TextView item_speed_100 = (TextView) m_SpeedSelect_View.findViewById(R.id.item_speed_100);
        TextView item_speed_075 = (TextView) m_SpeedSelect_View.findViewById(R.id.item_speed_075);

        // Missing item → no change.
        if (null == item_speed_200 || null == item_speed_150 || null == item_speed_125 ||
                null == item_speed_100 || null == item_speed_075) {
            return;
        }

        // White from resources; highlight rgb(51,153,255).
        int nWhiteColor = iMeetingApp.getInstance().getColor(R.color.vp_color_text_w);
        int nHLColor = Color.rgb(51, 153, 255);
        switch (m_nPlayerSpeed) {
            case WRFPLAYER_SPEED_075: {
                item_speed_075.setTextColor(nHLColor);
                item_speed_100.setTextColor(nWhiteColor);
                item_speed_125.setTextColor(nWhiteColor);
                item_speed_150.setTextColor(nWhiteColor);
                item_speed_200.setTextColor(nWhiteColor);
            }
            break;

            case WRFPLAYER_SPEED_100: {
                item_speed_075.setTextColor(nWhiteColor);
                item_speed_100.setTextColor(nHLColor);
                item_speed_125.setTextColor(nWhiteColor);
                item_speed_150.setTextColor(nWhiteColor);
                item_speed_200.setTextColor(nWhiteColor);
            }
            break;

            case WRFPLAYER_SPEED_125: {
                item_speed_075.setTextColor(nWhiteColor);
                item_speed_100.setTextColor(nWhiteColor);
                item_speed_125.setTextColor(nHLColor);
                item_speed_150.setTextColor(nWhiteColor);
                item_speed_200.setTextColor(nWhiteColor);
            }
            break;

            case WRFPLAYER_SPEED_150: {
                item_speed_075.setTextColor(nWhiteColor);
                item_speed_100.setTextColor(nWhiteColor);
                item_speed_125.setTextColor(nWhiteColor);
                item_speed_150.setTextColor(nHLColor);
                item_speed_200.setTextColor(nWhiteColor);
            }
            break;

            case WRFPLAYER_SPEED_200: {
                item_speed_075.setTextColor(nWhiteColor);
                item_speed_100.setTextColor(nWhiteColor);
                item_speed_125.setTextColor(nWhiteColor);
                item_speed_150.setTextColor(nWhiteColor);
                item_speed_200.setTextColor(nHLColor);
            }
            break;

            // Other speeds leave colors.
            default: {
            }
            break;
        }
    }

    // 音量键处理
    // type : <0, 调整音量-1
    //       >0, 调整音量1
    private void newKeyCodeVolume(int type) {
        // Volume key ±1 step, clamped, tip closes in 3 s.
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null)
            return;

        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        //当前音量值
        int currVal = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Negative goes down; other up.
        if (type < 0) {
            --currVal;
            if (currVal < 0) {
                currVal = 0;
            }
        } else {
            ++currVal;
            if (currVal > max) {
                currVal = max;
            }
        }

        // FLAG_PLAY_SOUND.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVal, AudioManager.FLAG_PLAY_SOUND);

        if (null != m_TipViewController) {
            m_TipViewController.showVolumeVal(true, currVal, true);
            // Volume tip closes after 3000 ms.
            m_TipViewController.delayCloseWrfTipView(2, 3000);
        }
    }

    public void controlSeekBarDrag(MotionEvent event) {
        // Down stops auto-hide; up restarts it; others ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                m_buttonHideHandler.removeCallbacks(m_buttonHideRunnable);
                break;
            case MotionEvent.ACTION_UP:
                showButtonView();
                break;
        }
    }

    public boolean isProgressGesture() {
        // True during horizontal seek gesture.
        return (m_longPressGestureMode == GESTURE_PROGRESS);
    }

    // 处理播放器界面中各个view的手势操作
    class ViewGestureTouchCallback implements MyFrameLayout.TouchCallback {
        /**
         * Tag for view type; touchUp ends gesture and resets mode unless locked or NONE.
         */
        private int m_callViewType = VIEW_GESTURE_NONE;

        public ViewGestureTouchCallback(int callViewType) {
            m_callViewType = callViewType;
        }

        @Override
        public void touchUp(MotionEvent event) {
            // NONE ignored.
            if (m_callViewType == VIEW_GESTURE_NONE)
                return;

            // Locked: mode kept.
            if (m_bLockScreen) { // 锁屏状态下不做处理，直接返回即可
                return;
            }

            if (null == m_TipViewController)
                return;

            // 在这里重新打开文档滚动
            if (m_callViewType == VIEW_GESTURE_DOC && null != m_DocViewController) {
                // Doc scroll restored.
                m_DocViewController.setBeScaleMove(true);
                m_DocViewController.setBeTurnPage(true);
            }

            // Fast: speed back to m_nPlayerSpeed, tip hides when playing.
            if (m_longPressGestureMode == WrfPlayerMainActivity.GESTURE_FAST) { // 快速播放
                if (!WrfPlayerCtrlMgr.getInstance().getUsePlaySpeed()) {
                    return;
                }

                // Restores saved speed.
                setWrfPlaySpeed(m_nPlayerSpeed);

                if (!WrfPlayerCtrlMgr.getInstance().isPlay()) {
                    return;
                }

                // Buffer: no tip.
                if (m_callViewType == VIEW_GESTURE_BUFFER) {
                    return;
                }

                m_TipViewController.showPlayFast(false, true);
            } else if (m_longPressGestureMode == WrfPlayerMainActivity.GESTURE_PROGRESS) { // 调整进度
                // Seek: tracking stops first.
                WrfPlayerCtrlMgr.getInstance().m_bTrackingTouch = false;
                // Not playing/paused: no seek.
                if (!WrfPlayerCtrlMgr.getInstance().isPlay() && !WrfPlayerCtrlMgr.getInstance().isPause()) {
                    return;
                }

                if (m_callViewType == VIEW_GESTURE_BUFFER) {
                    return;
                }

                long totalTime = WrfPlayerCtrlMgr.getInstance().getTotalTime();
                // At end: normal stop and end overlay.
                if (m_progressCurrVal >= totalTime) { // 如果到最后了停止播放
                    WrfPlayerCtrlMgr.getInstance().m_bTrackingTouchToEnd = true;
                    Message msg = m_wrfMsgHandler.obtainMessage(WM_STOPPLAY, PLAYER_STOPPLAY_NORMAL, 0, null);
                    m_wrfMsgHandler.sendMessage(msg);

                    WrfPlayerCtrlMgr.getInstance().m_maskViewType = ENUM_VIEWTYPE.EVT_PLAY_END;
                    msg = m_wrfMainHandler.obtainMessage(MH_OVERVIEW, 1, ENUM_VIEWTYPE.EVT_PLAY_END.ordinal());
                    m_wrfMainHandler.sendMessage(msg);
                    return;
                }

                // Otherwise seek.
                WrfPlayerCtrlMgr.getInstance().seekPosition(m_progressCurrVal);

                // 隐藏手势操作提示
                final boolean bOneHour = (totalTime / (1000) > 3600) ? true : false;
                // Tip then hide.
                String strCurrTime = ClassMarkMgr.getInstance().getSectionTime((int) (m_progressCurrVal) / 1000, bOneHour);

                m_TipViewController.showSectionTime(true, strCurrTime);
                m_TipViewController.showSectionTime(false, strCurrTime);
            } else if (m_longPressGestureMode == WrfPlayerMainActivity.GESTURE_BRIGHTNESS) { // 调整亮度
                // Brightness tip 3 s; volume 3 s.
                m_TipViewController.delayCloseWrfTipView(1, 3000);
            } else if (m_longPressGestureMode == WrfPlayerMainActivity.GESTURE_VOLUME) { // 调整音量
                m_TipViewController.delayCloseWrfTipView(2, 3000);
            }

            // Reset.
            m_longPressGestureMode = WrfPlayerMainActivity.GESTURE_NONE;
        }

    }

    /**
     * Maps gestures to full screen, bars, brightness, volume, seek and fast play.
     */
    class ViewGestureListener extends GestureDetector.SimpleOnGestureListener {
        private int m_callViewType = VIEW_GESTURE_NONE;

        public ViewGestureListener(int callViewType) {
            m_callViewType = callViewType;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Locked: no double tap.
            if (m_bLockScreen) {
                return false;
            }

            iMeetingApp.getInstance().hideSoftInput();
            // 进行全屏、窗口切换
            onButtonViewDoubleClicked();
            // false.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEventStart, MotionEvent motionEventEnd, float distanceX, float distanceY) {
            // Locked: swallow.
            if (m_bLockScreen) {
                return true;
            }

            // Doc and corner video check doc slide.
            if (m_callViewType == VIEW_GESTURE_DOC || (m_callViewType == VIEW_GESTURE_VIDEO && m_PlayVideoViewController.getVideoDocShowType() == VideoDocShowType.VideoCorner)) {
                if (null != m_DocViewController && m_longPressGestureMode != GESTURE_FAST) {
                    if (!m_DocViewController.canSlideVHGesture()) {
                        return true;
                    }

                    if (m_callViewType == VIEW_GESTURE_DOC) // 关闭文档的滚动处理
                    {
                        // Doc scroll off during gesture.
                        m_DocViewController.setBeScaleMove(false);
                        m_DocViewController.setBeTurnPage(false);
                    }
                }
            }

            // Keyboard hidden.
            iMeetingApp.getInstance().hideSoftInput();

            if (null == m_module_mainView_Layout) {
                return true;
            }

            // Mode dispatch; distances from down event.
            switch (m_longPressGestureMode) {
                case GESTURE_BRIGHTNESS: { // 调整亮度
                    // Up is positive.
                    float y = motionEventStart.getY() - motionEventEnd.getY();
                    onButtonViewAdjustBrightness(y);
                }
                break;

                case GESTURE_VOLUME: { // 调整音量
                    float y = motionEventStart.getY() - motionEventEnd.getY();
                    onButtonViewAdjustVolume(y);
                }
                break;

                case GESTURE_FAST: { // 快速播放
                }
                break;

                case GESTURE_PROGRESS: { // 调整进度
                    // Seek only when playing or paused.
                    if (!WrfPlayerCtrlMgr.getInstance().isPlay() && !WrfPlayerCtrlMgr.getInstance().isPause()) {
                        return true;
                    }

                    if (m_callViewType == VIEW_GESTURE_BUFFER) {
                        return true;
                    }

                    float x = motionEventEnd.getX();
                    float distancex = x - motionEventStart.getX();
                    onButtonViewAdjustProgress(distancex);
                }
                break;

                case GESTURE_NONE: {
                    // 当前不存在任何手势会话，我们要判断distanceX和distanceY谁大，如果distanceX大，则我们直接认为是调整进度手势
                    // 否则我们认为是亮度/声音手势
                    if (Math.abs(distanceX) - Math.abs(distanceY) > 0) {
                        // Horizontal wins: seek.
                        if (!WrfPlayerCtrlMgr.getInstance().isPlay() && !WrfPlayerCtrlMgr.getInstance().isPause()) {
                            // 非播放或暂停状态，不响应手势操作
                            return true;
                        }

                        if (m_callViewType == VIEW_GESTURE_BUFFER) {
                            return true;
                        }

                        // Start seek with current time.
                        m_longPressGestureMode = GESTURE_PROGRESS;
                        WrfPlayerCtrlMgr.getInstance().m_bTrackingTouch = true;
                        m_progressStandardVal = WrfPlayerCtrlMgr.getInstance().getCurrTime();

                        float x = motionEventEnd.getX();
                        float distancex = x - motionEventStart.getX();
                        onButtonViewAdjustProgress(distancex);
                    } else {
                        // Left half brightness, right volume; corner adds box left.
                        float currPosx = motionEventStart.getX();
                        // 检查当前手势在左侧，还是右侧
                        final boolean bLeftSide = (m_callViewType == VIEW_GESTURE_VIDEO && null != m_PlayVideoViewController && m_PlayVideoViewController.getVideoDocShowType() == VideoDocShowType.VideoCorner && null != m_module_videoview_box) ?
                                ((currPosx + m_module_videoview_box.getLeft()) < (m_module_mainView_Layout.getWidth() / 2) ? true : false) : ((currPosx < (m_module_mainView_Layout.getWidth() / 2)) ? true : false);
                        m_longPressGestureMode = bLeftSide ? GESTURE_BRIGHTNESS : GESTURE_VOLUME;

                        if (m_longPressGestureMode == GESTURE_BRIGHTNESS) { // 调整亮度
                            Window window = WrfPlayerMainActivity.this.getWindow();
                            if (window != null) {
                                WindowManager.LayoutParams wl = window.getAttributes();
                                // Brightness baseline.
                                m_brightnessStandardVal = wl.screenBrightness;

                                // Negative means system; read 0–255, default 128 → 0.502.
                                if (m_brightnessStandardVal < 0 || m_brightnessStandardVal > 1.0f) {
                                    int brightnessValue = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
                                    m_brightnessStandardVal = brightnessValue / 255.0f;
                                }
                            }
                        } else if (m_longPressGestureMode == GESTURE_VOLUME) { // 调整音量
                            AudioManager audioManager = (AudioManager) WrfPlayerMainActivity.this.getSystemService(Context.AUDIO_SERVICE);
                            if (audioManager != null) {
                                // Volume baseline.
                                m_volumeStandardVal = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            }
                        }
                    }
                }
                break;
            }

            // Consumed.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            // Long press: playing and speed supported only.
            if (!WrfPlayerCtrlMgr.getInstance().isPlay() || !WrfPlayerCtrlMgr.getInstance().getUsePlaySpeed()) {
                // 非播放状态，不响应长按操作
                return;
            }

            // Buffer ignored.
            if (m_callViewType == VIEW_GESTURE_BUFFER) {
                return;
            }

            if (m_bLockScreen) {
                return;
            }

            iMeetingApp.getInstance().hideSoftInput();
            // Fast mode 300.
            m_longPressGestureMode = GESTURE_FAST;
            setWrfPlaySpeed(WrfPlayerMainActivity.WRFPLAYER_SPEED_300);
            if (null != m_TipViewController) {
                m_TipViewController.showPlayFast(true, true);
            }
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Locked: mode kept.
            if (m_bLockScreen) {
                return true;
            }

            // Reset mode.
            m_longPressGestureMode = GESTURE_NONE; // 默认为无手势操作
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Video without remote or video-only ignores tap; others toggle bars.
            if (m_callViewType != VIEW_GESTURE_VIDEO || m_PlayVideoViewController.isRemoteVideoViewShowed() || m_PlayVideoViewController.isVideoOnly()) {
                iMeetingApp.getInstance().hideSoftInput();
                onButtonViewClicked(); // 单击时
            }

            return false;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
//////////////////////// Above is for Gesture //////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////
}
