/*
 * Serves as the Android Application and as the process-wide singleton that the class client
 * reaches through getInstance. It holds the work mode and the role checks built on it, the
 * in-class flag, references to open screens, a site and user list saved as JSON in
 * SharedPreferences, the open dialogs, and temp-file cleanup. startInital starts a 100 ms UI timer
 * that drives the main screen and the audio, meeting and desktop-sharing managers. leaveMeeting
 * stops that timer and dismisses the tracked dialogs. Everything needing a Context goes through
 * getContext.
 */
package pelbezo.imeeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import pelbezo.common.BaseActivity;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.videomode.VideoSurfaceViewCollection;
import pelbezo.mtmgr.PDU.VP_ErrorDesc;
import pelbezo.weblogin.VPWebLoginMgr;

/**
 * 课堂应用的 Application 和全局单例. 作为宿主应用中的插件运行时没有经过 onCreate,
 * getInstance() 返回一个普通单例, 它的 Context 取自第一个打开的课堂界面.
 */
public class iMeetingApp extends Application {
    /**
     * The is...Mode methods compare against this. The field starts as CWM_IMEETING.
     */
    public enum ENUM_CLIENT_WORK_MODE {
        CWM_IMEETING,
        CWM_WREPLAYER,
        CWM_MP4PLAYER,
        CWM_UNDREADER,
        CWM_ASSISTANT,
    }

    // 站点和在该站点登录过的用户
    public static class SiteInfo {
        public static class UserInfo {
            public String m_UserName = "";
            public String m_Password = "";
        }

        public String m_SiteURL = "";
        /**
         * Insertion order is display order. setSiteUserPass rebuilds this map with the latest user
         * first, and saveSiteList writes users in that order.
         */
        public Map<String, UserInfo> m_UserNamePasswordMap = new LinkedHashMap<String, UserInfo>();
    }

    /**
     * Set by onCreate when Android creates the application. Otherwise getInstance makes a plain
     * instance that has no base context until getContext attaches one.
     */
    private static iMeetingApp s_Instance = null;

    /**
     * Insertion order is display order. setSiteUserPass rebuilds the map with the latest site
     * first, and saveSiteList keeps that order.
     */
    public Map<String, SiteInfo> m_SiteMap = new LinkedHashMap<String, SiteInfo>();
    private ENUM_CLIENT_WORK_MODE m_ClientWorkMode = ENUM_CLIENT_WORK_MODE.CWM_IMEETING;
    private boolean m_bIsInMeeting = false;
    private boolean m_bSideBarShow = false;
    /**
     * Dialogs opened through dialogBox that are still showing. Each one removes itself on dismiss,
     * and endAllDialogs closes the rest.
     */
    private final List<AlertDialog> m_Dialogs = new ArrayList<AlertDialog>();
    private BroadcastReceiver m_DateTimeChangedReceiver = null;

    public String m_strLastExitReason = "";
    public boolean m_bLaunchViewShow = true;
    public boolean m_bLoginNeedDoPermissionCheck = true;
    public boolean m_bLoginNeedResetAgreementCheck = false;
    public boolean m_bNeedRefreshClassListView = false;
    public boolean m_bReturnToClassListView = false;
    public boolean m_bReturnToLoginView = false;
    public boolean m_bSwitchingClassroom = false;

    public BaseActivity m_pMainActivity = null;
    public BaseActivity m_pActiveActivity = null;
    public BaseActivity m_pCurrentActivity = null;
    public Activity m_pClassListActivity = null;
    public Activity m_pReplayFileListActivity = null;
    public Activity m_pUserInfoActivity = null;
    public Activity m_pPolicyActivity = null;
    public Activity m_pDetailedInfoActivity = null;
    public Activity m_pVoteEditActivity = null;
    public Activity m_pEvaluateActivity = null;
    public Activity m_pUserListActivity = null;
    public Activity m_pAnnouncementActivityHD = null;
    public Activity m_pPrivilegeInfoActivityHD = null;
    public Activity m_pRollcallInfoActivityHD = null;
    public Activity m_pDocOpenFileActivityHD = null;
    public Activity m_pUserStatusInfoActivityHD = null;
    public Activity m_pTipOffActivity = null;
    public Activity m_pTipOffActivityHD = null;

    public static iMeetingApp getInstance() {
        if (s_Instance == null)
            s_Instance = new iMeetingApp();
        return s_Instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces any instance getInstance created earlier, so later calls return the
        // Android-managed one.
        s_Instance = this;
    }

    // 应用的 Context; 插件方式下以第一个课堂界面的 ApplicationContext 为基础
    public Context getContext() {
        // attachBaseContext may run only once per wrapper, so the null check guards it. Without a
        // base context and without a first activity this returns null, so callers that dereference
        // it, such as prefs, need a class screen to have opened first.
        if (getBaseContext() == null && BaseActivity.s_pFirstActivity != null)
            attachBaseContext(BaseActivity.s_pFirstActivity.getApplicationContext());
        return getBaseContext() == null ? null : this;
    }

    private SharedPreferences prefs(String name) {
        return getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // ---- 工作模式 ----
    public void setClientWorkMode(ENUM_CLIENT_WORK_MODE mode) {
        m_ClientWorkMode = mode;
    }

    public boolean isIMeetingMode() {
        return m_ClientWorkMode == ENUM_CLIENT_WORK_MODE.CWM_IMEETING;
    }

    public boolean isWrfPlayerMode() {
        return m_ClientWorkMode == ENUM_CLIENT_WORK_MODE.CWM_WREPLAYER;
    }

    public boolean isMp4PlayerMode() {
        return m_ClientWorkMode == ENUM_CLIENT_WORK_MODE.CWM_MP4PLAYER;
    }

    public boolean isUndReaderMode() {
        return m_ClientWorkMode == ENUM_CLIENT_WORK_MODE.CWM_UNDREADER;
    }

    public boolean isAssistantMode() {
        return m_ClientWorkMode == ENUM_CLIENT_WORK_MODE.CWM_ASSISTANT;
    }

    // 主讲(角色 4)在平板上上课
    public boolean isTeacherPadMode() {
        return isIMeetingMode() && VPUtils.isPadDevice() && MeetingMgr.myRole() == UserMgr.ROLE_PRESENTER;
    }

    // 主讲(角色 4)在手机上上课
    public boolean isTeacherPhoneMode() {
        return isIMeetingMode() && !VPUtils.isPadDevice() && !VPUtils.isTVDevice() && MeetingMgr.myRole() == UserMgr.ROLE_PRESENTER;
    }

    public boolean isTeacherUseCase() {
        // True for a presenter on a pad or phone, or in assistant mode. canSendGift uses it to
        // keep teachers from sending gifts.
        return isTeacherPadMode() || isTeacherPhoneMode() || isAssistantMode();
    }

    public boolean isTVUIMode2() {
        return VPUtils.isTVDevice();
    }

    public boolean isUseSimpleVideoBox() {
        return VPUtils.isTVDevice();
    }

    public boolean isCanLowFlow() {
        return !GlobalSetting.getInstance().m_bDisableLowFlow;
    }

    public boolean canShowGift() {
        // Gifts show only when GlobalSetting holds a non-empty gift URL.
        return !GlobalSetting.getInstance().m_strGiftURL.isEmpty();
    }

    public boolean canSendGift() {
        return canShowGift() && !isTeacherUseCase();
    }

    public boolean canShareMeeting() {
        return isIMeetingMode() && !VPUtils.isTVDevice();
    }

    public boolean isFullScreenMode() {
        IMainActivity main = getIMainActivity();
        return main != null && main.isFullScreenMode();
    }

    public boolean isSideBarShow() {
        return m_bSideBarShow;
    }

    public void setSideBarShow(boolean bShow) {
        m_bSideBarShow = bShow;
    }

    // ---- 课堂 ----
    public boolean getIsInMeeting() {
        return m_bIsInMeeting;
    }

    public void setIsInMeeting(boolean bInMeeting) {
        m_bIsInMeeting = bInMeeting;
    }

    public BaseActivity getMainActivity() {
        return m_pMainActivity;
    }

    public IMainActivity getIMainActivity() {
        // Null when no main screen is registered or it does not implement IMainActivity. The
        // timer, kickout and isFullScreenMode return early or false in that case.
        return m_pMainActivity instanceof IMainActivity ? (IMainActivity) m_pMainActivity : null;
    }

    public VideoSurfaceViewCollection getVideoSurfaceViewCollection() {
        return VideoMgr.getInstance().getVideoSurfaceViewCollection();
    }

    // 课堂界面的定时器: 每 100ms 在主线程调用 onTimer(100), 每 500ms onTimer(500), 每秒 onTimer(1000); 课堂、音频和桌面共享管理器随之计时
    private Timer m_UITimer = null;
    /**
     * Counts 100 ms ticks since startUITimer. Multiples of 5 and 10 select the 500 ms and 1000 ms
     * calls.
     */
    private int m_nUITimerTicks = 0;

    private void startUITimer() {
        // Cancelling first keeps a repeated startInital from running two timers.
        stopUITimer();
        m_nUITimerTicks = 0;
        m_UITimer = new Timer();
        m_UITimer.schedule(new TimerTask() {
            public void run() {
                // This runs on the Timer's own thread, so the work is posted to the UI thread.
                // When no main screen exists the tick is dropped without being counted.
                final IMainActivity main = getIMainActivity();
                if (main == null)
                    return;
                main.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // 课堂界面已关闭
                        if (main.getActivity().isFinishing() || main.getActivity().isDestroyed()) {
                            // The timer ends itself once the screen is finishing or destroyed, so
                            // ticks never reach a dead activity.
                            stopUITimer();
                            return;
                        }
                        m_nUITimerTicks++;
                        main.onTimer(100);
                        AudioMgr.getInstance().onTimer(100);
                        // AudioMgr gets its 100 ms tick every time. On tick 5 the screen gets
                        // onTimer(100) and onTimer(500). On tick 10 it also gets onTimer(1000),
                        // and the meeting and desktop-sharing managers get their one-second tick.
                        if (m_nUITimerTicks % 5 == 0)
                            main.onTimer(500);
                        if (m_nUITimerTicks % 10 == 0) {
                            main.onTimer(1000);
                            MeetingMgr.getInstance().onTimer(1000);
                            DSMeetingMgr.getInstance().onTimer(1000);
                        }
                    }
                });
            }
        }, 100, 100);
    }

    private void stopUITimer() {
        if (m_UITimer != null) {
            m_UITimer.cancel();
            m_UITimer = null;
        }
    }

    // 进入课堂界面时调用
    public void startInital() {
        // Clearing the previous exit reason keeps a fresh class from showing an old kickout
        // message.
        m_strLastExitReason = "";
        setIsInMeeting(true);
        m_bSideBarShow = false;
        startUITimer();
    }

    public void leaveMeeting() {
        stopUITimer();
        setIsInMeeting(false);
        // Dialogs are dismissed once the timer has stopped, so none stays on the closed class
        // screen.
        endAllDialogs();
        m_bSideBarShow = false;
    }

    public void setKickoutInfo(int code) {
        // Codes 1, 4 and 5 get fixed texts, and code 9 leaves the reason empty. Any other code
        // takes its text from the error description table with the code appended, so code 12 gives
        // its description, then "(12)", then the exit text.
        switch (code) {
            case 1:
                m_strLastExitReason = "您已被请出课堂！";
                break;
            case 4:
                m_strLastExitReason = "课堂时间已到，退出课堂！";
                break;
            case 5:
                m_strLastExitReason = "课堂已结束！";
                break;
            case 9:
                m_strLastExitReason = "";
                break;
            default:
                m_strLastExitReason = VP_ErrorDesc.getInstance().getDesc(code) + "(" + code + ")，退出课堂！";
                break;
        }
    }

    public void kickout(final int code) {
        final IMainActivity main = getIMainActivity();
        if (main == null)
            return;
        // Posted to the UI thread because the caller may be on another thread. Nothing happens
        // without a main screen.
        main.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                main.kickout(code);
            }
        });
    }

    // ---- 站点列表 ----
    public void loadSiteList(Context context) {
        // The map is emptied before parsing, and any parse error stops loading and keeps the sites
        // read so far. A missing Password becomes empty, while a missing URL, Users or UserName
        // throws.
        m_SiteMap.clear();
        String json = context.getSharedPreferences("SiteList", Context.MODE_PRIVATE).getString("Sites", "[]");
        try {
            JSONArray sites = new JSONArray(json);
            for (int i = 0; i < sites.length(); i++) {
                JSONObject site = sites.getJSONObject(i);
                SiteInfo info = new SiteInfo();
                info.m_SiteURL = site.getString("URL");
                JSONArray users = site.getJSONArray("Users");
                for (int j = 0; j < users.length(); j++) {
                    SiteInfo.UserInfo user = new SiteInfo.UserInfo();
                    user.m_UserName = users.getJSONObject(j).getString("UserName");
                    user.m_Password = users.getJSONObject(j).optString("Password", "");
                    info.m_UserNamePasswordMap.put(user.m_UserName, user);
                }
                // Keyed by URL, so a repeated URL keeps its last entry at the position where it
                // first appeared.
                m_SiteMap.put(info.m_SiteURL, info);
            }
        } catch (Exception e) {
            VPLog.logW("loadSiteList %s", e.toString());
        }
    }

    public void saveSiteList(Context context) {
        JSONArray sites = new JSONArray();
        try {
            for (SiteInfo info : m_SiteMap.values()) {
                JSONArray users = new JSONArray();
                for (SiteInfo.UserInfo user : info.m_UserNamePasswordMap.values())
                    users.put(new JSONObject().put("UserName", user.m_UserName).put("Password", user.m_Password));
                // A JSONException from put is caught and logged, and the sites built so far are
                // still saved below.
                sites.put(new JSONObject().put("URL", info.m_SiteURL).put("Users", users));
            }
        } catch (Exception e) {
            VPLog.logW("saveSiteList %s", e.toString());
        }
        // commit writes synchronously, so the list is on disk when this returns.
        context.getSharedPreferences("SiteList", Context.MODE_PRIVATE).edit().putString("Sites", sites.toString()).commit();
    }

    // 最近登录的站点和用户排在最前
    public void setSiteUserPass(String strURL, String strUserName, String strPassword) {
        if (strURL == null || strURL.isEmpty())
            return;
        // Removing and reinserting moves the site to the front: with sites A, B, C, a call for B
        // gives B, A, C. An unknown URL gets a new empty entry at the front.
        SiteInfo info = m_SiteMap.remove(strURL);
        if (info == null) {
            info = new SiteInfo();
            info.m_SiteURL = strURL;
        }
        LinkedHashMap<String, SiteInfo> sites = new LinkedHashMap<String, SiteInfo>();
        sites.put(strURL, info);
        sites.putAll(m_SiteMap);
        m_SiteMap = sites;
        // With no user name, only the site order changes.
        if (strUserName == null || strUserName.isEmpty())
            return;
        // Users move to the front the same way, and the password is overwritten. A null password
        // is stored as empty.
        SiteInfo.UserInfo user = info.m_UserNamePasswordMap.remove(strUserName);
        if (user == null)
            user = new SiteInfo.UserInfo();
        user.m_UserName = strUserName;
        user.m_Password = strPassword == null ? "" : strPassword;
        LinkedHashMap<String, SiteInfo.UserInfo> users = new LinkedHashMap<String, SiteInfo.UserInfo>();
        users.put(strUserName, user);
        users.putAll(info.m_UserNamePasswordMap);
        info.m_UserNamePasswordMap = users;
    }

    // ---- 设置 ----
    public void setpre(String key, int value) {
        // commit writes at once. getpreint returns defValue for a key that was never set.
        prefs("iMeetingApp").edit().putInt(key, value).commit();
    }

    public int getpreint(String key, int defValue) {
        return prefs("iMeetingApp").getInt(key, defValue);
    }

    // 点播的本地播放位置(毫秒), 按媒体地址保存
    public void setLocalSeekTime(String strURL, long ms) {
        // Keyed by the media URL and stored in milliseconds. calcSeekTime reads it back as
        // seconds.
        prefs("SeekTime").edit().putLong(strURL, ms).commit();
    }

    // 服务器未指定开始位置("0"或空)时从本地保存的位置继续, 返回秒
    public String calcSeekTime(String strURL, String strSeekTo) {
        if (strSeekTo != null && !strSeekTo.isEmpty() && VPUtils.atolong(strSeekTo) != 0)
            return strSeekTo;
        // A seek value of "30" is returned unchanged. With "0" and 125400 ms stored, the result is
        // "125". With nothing stored, it is "0".
        return String.valueOf(prefs("SeekTime").getLong(strURL, 0) / 1000);
    }

    // ---- 提示和对话框 ----
    private Context uiContext() {
        // Dialogs need an activity. Without a current one this returns the application context,
        // and dialogBox then falls back to a toast.
        return m_pCurrentActivity != null ? m_pCurrentActivity : getContext();
    }

    public void showAppTips(String tips) {
        VPLog.logI("%s", tips);
        // Every tip is also logged. The toast uses the application context, so it can show without
        // an activity.
        Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
    }

    public void showAppTips(String tips, Activity act) {
        showAppTips(tips);
    }

    public void showNotifyBar(String text) {
        showAppTips(text);
    }

    public void deleteNotifyBar(Activity act) {
    }

    public void alertWarning(String strWarning) {
        dialogBox(strWarning);
    }

    public AlertDialog dialogBox(String strMessage) {
        return dialogBox(strMessage, "提示", "确定", null);
    }

    public AlertDialog dialogBox(String strMessage, String strTitle, String strButton, DialogInterface.OnClickListener listener) {
        return dialogBox(strMessage, strTitle, strButton, listener, null, null, null, null);
    }

    public AlertDialog dialogBox(String strMessage, String strTitle, String strButton, DialogInterface.OnClickListener listener,
                                 String strButton2, DialogInterface.OnClickListener listener2,
                                 String strButton3, DialogInterface.OnClickListener listener3) {
        Context context = uiContext();
        // With no current activity, or one that is finishing, the message is shown as a toast and
        // null is returned, so callers must accept a null dialog.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            showAppTips(strMessage);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(strTitle).setMessage(strMessage)
                .setPositiveButton(strButton, listener);
        // The second and third buttons are added only when their texts are given.
        if (strButton2 != null)
            builder.setNegativeButton(strButton2, listener2);
        if (strButton3 != null)
            builder.setNeutralButton(strButton3, listener3);
        final AlertDialog dialog = builder.create();
        // The dismiss listener keeps m_Dialogs down to dialogs still showing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                m_Dialogs.remove(dialog);
            }
        });
        m_Dialogs.add(dialog);
        dialog.show();
        return dialog;
    }

    // 提示后退出: 回到调用方应用(第三方调用时)并关闭界面
    public void alertWithExit(String strMessage, final Activity act) {
        // This dialog is not tracked in m_Dialogs and cannot be cancelled, so the only way out is
        // the button, which returns to the calling app and finishes act.
        new AlertDialog.Builder(act).setTitle("提示").setMessage(strMessage).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        goto3rdApp(act);
                        act.finish();
                    }
                }).show();
    }

    public void cancelAllDialogBox() {
        endAllDialogs();
    }

    public void endAllDialogs() {
        // A copy is iterated because each dismissal can remove its dialog from m_Dialogs through
        // the listener set in dialogBox. The list is cleared afterwards in any case.
        for (AlertDialog dialog : new ArrayList<AlertDialog>(m_Dialogs))
            dialog.dismiss();
        m_Dialogs.clear();
    }

    public void endAllDialogsVirtualBg() {
        endAllDialogs();
    }

    // ---- 软键盘 ----
    public void hideSoftInput() {
        Activity act = m_pCurrentActivity;
        // Nothing happens without a current activity and a focused view, because the window token
        // comes from that view.
        if (act == null || act.getCurrentFocus() == null)
            return;
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
    }

    public void hideSoftInputSystem() {
        hideSoftInput();
    }

    public void showSoftInput(View view) {
        // Focus is requested first. SHOW_IMPLICIT asks the input method to show without forcing
        // it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    // ---- 资源 ----
    public float getDimension(int resId) {
        return getContext().getResources().getDimension(resId);
    }

    public int getDPX() {
        // Display density rounded to an integer, so 1.5 gives 2 and 2.75 gives 3.
        return Math.round(getContext().getResources().getDisplayMetrics().density);
    }

    public ClipboardManager getClipboardManager() {
        return (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    // 平板上把 root 中 viewId 的高度设为 dimenId
    public void adjustViewHeightOnPad(View root, int viewId, int dimenId) {
        // Applies only on pads. A missing view, or one without layout params, is left alone.
        if (root == null || !VPUtils.isPadDevice())
            return;
        View view = root.findViewById(viewId);
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().height = (int) getDimension(dimenId);
            // Setting the params again makes the view lay out with the new height.
            view.setLayoutParams(view.getLayoutParams());
        }
    }

    public boolean isAppActive() {
        // True while some screen is registered as active. The field is set from outside this
        // class.
        return m_pActiveActivity != null;
    }

    // ---- 退出 ----
    public void forceExit() {
        VPLog.logI("forceExit");
        BaseActivity.finishAll(null);
    }

    public void forceExit2() {
        forceExit();
    }

    // 第三方应用调起时, 按结束地址返回调用方
    public void goto3rdApp(Activity act) {
        // Nothing happens when web login gave no finish scheme. Otherwise the scheme is opened as
        // a VIEW intent in a new task, and a failure to start it is only logged.
        String strFinish = VPWebLoginMgr.getInstance().getFinishScheme();
        if (strFinish == null || strFinish.isEmpty())
            return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strFinish));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(intent);
        } catch (Exception e) {
            VPLog.logW("goto3rdApp %s %s", strFinish, e.toString());
        }
    }

    public void doShareMeeting(Activity act) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Only the meeting name is shared, as plain text through the system chooser.
        intent.putExtra(Intent.EXTRA_TEXT, GlobalSetting.getInstance().m_strMeetingName);
        act.startActivity(Intent.createChooser(intent, "分享课堂"));
    }

    // ---- 临时文件 ----
    private static final String[] TMP_DIRS = {"tmp", "bkimg", "sectionImg", "WPLocalCache", "dump"};

    public int cleanAllTmpFiles() {
        int n = 0;
        // Adds up the entries removed from the five temp directories, counted as cleanDir counts
        // them.
        for (String dir : TMP_DIRS)
            n += cleanDir(new File(VPUtils.getVPLocalDir(dir)), null);
        return n;
    }

    public void cleanAllTmpFilesPost() {
        // Runs the cleanup off the caller's thread and discards the count.
        new Thread(new Runnable() {
            public void run() {
                cleanAllTmpFiles();
            }
        }).start();
    }

    public void cleanTmpFilesExcept(String strDir, Set<String> keepFiles) {
        cleanDir(new File(VPUtils.getVPLocalDir(strDir)), keepFiles);
    }

    public void cleanTmpFilesOnTV() {
        if (VPUtils.isTVDevice())
            cleanAllTmpFiles();
    }

    private int cleanDir(File dir, Set<String> keep) {
        int n = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for a missing or unreadable directory, which counts as nothing
        // removed.
        if (files == null)
            return 0;
        for (File f : files) {
            // keep holds absolute paths. A kept directory is skipped together with all its
            // contents.
            if (keep != null && keep.contains(f.getAbsolutePath()))
                continue;
            // Subdirectories are emptied first because delete removes a directory only when it is
            // empty.
            if (f.isDirectory())
                n += cleanDir(f, keep);
            // An entry counts when it is gone after the attempt. Once deleted, isFile is false, so
            // the count comes from !exists(), and a deleted directory counts once on top of the
            // files inside it.
            if (f.delete() && f.isFile() || !f.exists())
                n++;
        }
        return n;
    }

    // 可用空间不足 200MB 时提示
    public void checkAvailableDiskSize() {
        long[] mem = VPUtils.getSDCardMemory();
        // Warns when the first value is non-zero and the second is below 200 × 1024 × 1024 =
        // 209,715,200.
        if (mem[0] != 0 && mem[1] < 200L * 1024 * 1024)
            showAppTips("存储空间不足，请清理后再使用");
    }

    // 系统时间被修改时重新取服务器时间差
    public void registerDateTimeChangedReceiver() {
        // Guards against registering twice. Unregistering clears the field, so a later call can
        // register again.
        if (m_DateTimeChangedReceiver != null)
            return;
        m_DateTimeChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver only logs the broadcast's action, for a time or time zone change.
                VPLog.logI("%s", intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getContext().registerReceiver(m_DateTimeChangedReceiver, filter);
    }

    public void unRegisterDateTimeChangedReceiver() {
        if (m_DateTimeChangedReceiver == null)
            return;
        // Registration and removal both go through getContext, so they act on the same context.
        getContext().unregisterReceiver(m_DateTimeChangedReceiver);
        m_DateTimeChangedReceiver = null;
    }
}
