/*
 * Keeps the web-login session and the lists the class screens show, and issues every site request.
 * One of the three setLoginParam variants decides which URL startLogin builds. request downloads
 * on a new thread, parses the INI and posts the answer to the UI Handler, where answers issued
 * before the last stopLoginRequest are dropped. onLoginAnswer stores the session that each list
 * request sends. List answers update lists that screens hold by reference, and refreshReceiver
 * then tells the current receiver to redraw. setUIThread should run on the UI thread, and
 * setReceiver names the screen that gets results.
 */
package pelbezo.weblogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import pelbezo.common.IniReader;
import pelbezo.common.NoClassTipView;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.AssistantActivity;
import pelbezo.imeeting.MainActivity;
import pelbezo.imeeting.MainActivityHD;
import pelbezo.imeeting.MainActivityTVScreen;
import pelbezo.imeeting.MainActivityTeacher;
import pelbezo.imeeting.MainActivityTeacherHD;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.vpagent.VPAgentMeetingMgr;

/**
 * 网页登录: 按站点地址请求登录, 课堂列表, 点播课程和点播文件列表, 用户信息.
 * 站点的应答都是 INI 文本:
 * [Result] Code(0 成功, 1 用户名或密码错误, 2 登录信息过期, 其它失败) Message;
 * [Login] Session WebUserID UserName NickName; [Server] Time;
 * [ClassList] Count ClassBeforeMinutes, [Class1..n] 课堂显示项和进入课堂的启动参数;
 * [ReplayCourses]/[Course1..n], [ReplayFiles]/[File1..n] 带 Page NextPage;
 * [UserInfo]; [MiscInfo] CallType; [WRFPlay] 直接点播.
 * 请求在后台线程执行, 结果回到界面线程交给当前接收界面(setReceiver).
 */
public class VPWebLoginMgr {
    /**
     * Prefix of the per-class INI sections: class i is the section "Class" + i, counted from 1.
     */
    private static final String TAG_CLASS = "Class";

    private static VPWebLoginMgr s_Instance = null;

    public boolean m_b3rdAppCall = false;
    /**
     * Set when a third-party launch fails to log in or names a class missing from the list.
     */
    public boolean m_bInvalid3rdAppCall = false;
    public boolean m_bBackToLogin = false;
    public boolean m_bUseReplayFileParamMap = false;
    public boolean m_bHaveClass = false;
    /**
     * True after login and after cleanINIFileInfos, until requestReplayCourseListInfo runs; while
     * true, the course page shows the delayed tip.
     */
    public boolean m_bReplayCourseDelayed = true;
    // 1: 登录成功后进入课堂列表; 0: 只刷新当前界面
    public int m_nGoToAction = 0;
    // 下一节还不能进入的课堂的 Index_INI, -1 表示没有
    public int m_disid = -1;
    /**
     * The last successful login or class-list answer. checkMeetingEnd and joinMeeting read the
     * Class sections from here, not from m_ClassDataList.
     */
    public IniReader m_IniFile = null;
    public String m_strURL = "";
    public String m_strLastURL = "";
    public String m_strLastUserName = "";
    public String m_strLastPassword = "";
    public long m_WebUserID = 0;
    /**
     * Start time of the class at m_disid in ms, or 0 when there is none.
     */
    public long m_ClassStartTime = 0;
    /**
     * How early a class may be joined, in ms; ClassBeforeMinutes 15 gives 900000.
     */
    public long m_ClassBeforeMilliSecs = 0;
    /**
     * Tick count of the last class-list request; resetRequest sets it to 0.
     */
    public int m_nLastRequestTickcount = 0;

    private Activity m_Receiver = null;
    private Handler m_UIHandler = null;
    // 每次 stopLoginRequest 加一, 之前发出的请求的结果被丢弃
    private int m_nRequestGeneration = 0;

    private String m_strUserName = "";
    private String m_strPassword = "";
    /**
     * Null or empty arguments fall back to "Plain".
     */
    private String m_strPasswordEncodeType = "Plain";
    private String m_strFinishScheme = "";
    private String m_str3rdFrom = "";
    private String m_strChargeToken = "";
    private String m_strRunURL = "";
    private String m_strMeetingIDAndPassword = "";
    private int m_nMeetingID = 0;
    /**
     * Session token from the Login section, sent as Session= with each list request;
     * cleanINIFileInfos clears it.
     */
    private String m_strSession = "";
    /**
     * Server time minus device time, in ms. It keeps its last value when an answer has no
     * parseable Server Time.
     */
    private long m_lServerTimeOffset = 0;

    /**
     * These lists are cleared and refilled in place and handed out by reference, so adapters
     * holding them see new content after a refresh.
     */
    private final List<Map<String, Object>> m_ClassDataList = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> m_ReplayCourseDataList = new ArrayList<Map<String, Object>>();
    /**
     * Replay-file lists keyed by course ID, created on first lookup.
     */
    private final Map<String, List<Map<String, Object>>> m_ReplayFileDataMap = new HashMap<String, List<Map<String, Object>>>();
    private Map<String, String> m_ReplayFileParamMap = new HashMap<String, String>();
    /**
     * Replaced rather than changed in place, so a Properties obtained earlier keeps the old
     * values.
     */
    private Properties m_UserInfo = new Properties();

    /**
     * Lazy singleton; synchronized so that two threads cannot both create one.
     */
    public static synchronized VPWebLoginMgr getInstance() {
        if (s_Instance == null)
            s_Instance = new VPWebLoginMgr();
        return s_Instance;
    }

    public void setReceiver(Activity receiver) {
        m_Receiver = receiver;
    }

    public void setUIThread() {
        // Falls back to the main Looper when the calling thread has none.
        m_UIHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    // 站点地址补上 http:// 并去掉末尾的 /
    public String dealSiteDomain(String strURL) {
        if (strURL == null)
            return "";
        String url = strURL.trim();
        if (url.isEmpty())
            return url;
        if (!url.contains("://"))
            url = "http://" + url;
        while (url.endsWith("/"))
            url = url.substring(0, url.length() - 1);
        return url;
    }

    public void setLoginParam(String strURL, String strUserName, String strPassword, String strPasswordEncodeType,
                              String strFinishScheme, String strFrom, String strChargeToken) {
        // Each argument is normalized so null becomes empty. The run URL and class-number login
        // are cleared, so startLogin takes the user-name path.
        m_strURL = dealSiteDomain(strURL);
        m_strUserName = strUserName == null ? "" : strUserName;
        m_strPassword = strPassword == null ? "" : strPassword;
        m_strPasswordEncodeType = strPasswordEncodeType == null || strPasswordEncodeType.isEmpty() ? "Plain" : strPasswordEncodeType;
        m_strFinishScheme = strFinishScheme == null ? "" : strFinishScheme;
        m_str3rdFrom = strFrom == null ? "" : strFrom;
        m_strChargeToken = strChargeToken == null ? "" : strChargeToken;
        m_strRunURL = "";
        m_strMeetingIDAndPassword = "";
    }

    // 只用课堂号(和课堂密码, 以逗号分隔)进入当前站点的课堂
    public void setLoginParam(String strMeetingIDAndPassword) {
        // Keeps the site URL from the earlier call and clears the run URL, so startLogin builds a
        // /vp/join request.
        m_strMeetingIDAndPassword = strMeetingIDAndPassword == null ? "" : strMeetingIDAndPassword;
        m_strRunURL = "";
    }

    // 第三方应用给出完整的运行地址, 其应答与登录相同
    public void setLoginParam2(String strRunURL, String strEncodeType, String strFinishScheme, String strFrom, String strChargeToken) {
        m_strRunURL = strRunURL == null ? "" : strRunURL;
        m_strPasswordEncodeType = strEncodeType == null || strEncodeType.isEmpty() ? "Plain" : strEncodeType;
        m_strFinishScheme = strFinishScheme == null ? "" : strFinishScheme;
        m_str3rdFrom = strFrom == null ? "" : strFrom;
        m_strChargeToken = strChargeToken == null ? "" : strChargeToken;
        m_strMeetingIDAndPassword = "";
        Uri uri = Uri.parse(m_strRunURL);
        if (uri.getScheme() != null && uri.getAuthority() != null)
            m_strURL = uri.getScheme() + "://" + uri.getAuthority();
    }

    public void setFinishScheme(String strFinishScheme) {
        m_strFinishScheme = strFinishScheme == null ? "" : strFinishScheme;
    }

    public String getFinishScheme() {
        return m_strFinishScheme;
    }

    public String get3rdRunFrom() {
        return m_str3rdFrom;
    }

    public String getMiscInfoCallType() {
        // Empty until an answer has been stored.
        return m_IniFile == null ? "" : m_IniFile.getValue("MiscInfo", "CallType", "");
    }

    public void setMeetingID(int nMeetingID) {
        m_nMeetingID = nMeetingID;
    }

    public int getMeetingID() {
        return m_nMeetingID;
    }

    public void resetRequest() {
        m_nLastRequestTickcount = 0;
    }

    public void cleanINIFileInfos() {
        cleanINIFileInfos(false);
    }

    // bCleanUser: 同时清除用户号
    public void cleanINIFileInfos(boolean bCleanUser) {
        // Login parameters are kept, so a later startLogin can log in again with them. The web
        // user ID is cleared only when bCleanUser is set.
        m_IniFile = null;
        m_strSession = "";
        m_bHaveClass = false;
        m_disid = -1;
        m_bReplayCourseDelayed = true;
        m_ClassDataList.clear();
        m_ReplayCourseDataList.clear();
        m_ReplayFileDataMap.clear();
        m_UserInfo = new Properties();
        if (bCleanUser)
            m_WebUserID = 0;
    }

    public void stopLoginRequest() {
        // Requests already in flight still download; only their answer is dropped when it reaches
        // the UI thread.
        m_nRequestGeneration++;
    }

    // 站点时间
    public Date getWebServerTime() {
        // With an offset of +30000, the result is 30 seconds ahead of the device clock.
        return new Date(System.currentTimeMillis() + m_lServerTimeOffset);
    }

    // ---- 请求 ----
    private String enc(String s) {
        try {
            // UTF-8 form encoding: null becomes "", and a space becomes "+".
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private String clientType() {
        // Tablets report client type 17, other devices 1.
        return VPUtils.isPadDevice() ? "17" : "1";
    }

    public void startLogin() {
        String url;
        // Priority: a third-party run URL first, then a class number, then user name and password.
        if (!m_strRunURL.isEmpty()) {
            url = m_strRunURL;
        } else if (!m_strMeetingIDAndPassword.isEmpty()) {
            // Limit 2 keeps commas inside the password: "12,a,b" sends MeetingID=12 and the
            // password a,b (encoded a%2Cb). With no comma, the password is empty.
            String[] parts = m_strMeetingIDAndPassword.split(",", 2);
            url = m_strURL + "/vp/join?MeetingID=" + enc(parts[0].trim()) + "&Password=" + enc(parts.length > 1 ? parts[1] : "");
        } else {
            url = m_strURL + "/vp/login?UserName=" + enc(m_strUserName) + "&Password=" + enc(m_strPassword)
                    + "&PasswordEncodeType=" + enc(m_strPasswordEncodeType) + "&MeetingID=" + m_nMeetingID
                    + "&From=" + enc(m_str3rdFrom) + "&Token=" + enc(m_strChargeToken);
        }
        // Joins with & when the URL already has a query, so a run URL's own parameters are kept.
        url += (url.contains("?") ? "&" : "?") + "ClientType=" + clientType() + "&Version=" + enc(VPUtils.getAppVersionCode(iMeetingApp.getInstance().getContext()));
        request(url, new Answer() {
            public void onAnswer(IniReader ini, int code, String message) {
                onLoginAnswer(ini, code, message);
            }
        });
    }

    public void requestMeetingListInfo() {
        // Records when the class list was last requested.
        m_nLastRequestTickcount = VPUtils.getTickCount();
        request(m_strURL + "/vp/classlist?Session=" + enc(m_strSession) + "&ClientType=" + clientType(), new Answer() {
            public void onAnswer(IniReader ini, int code, String message) {
                if (listFailed(code, message))
                    return;
                // A successful list answer replaces m_IniFile, so joinMeeting and checkMeetingEnd
                // then use the new class sections.
                m_IniFile = ini;
                readServerTime(ini);
                readClassList(ini);
                refreshReceiver();
            }
        });
    }

    public void requestReplayCourseListInfo(final int nPage) {
        // Cleared when the request is sent, not when it succeeds, so even a failed first request
        // takes the page out of the delayed state.
        m_bReplayCourseDelayed = false;
        request(m_strURL + "/vp/replaycourses?Session=" + enc(m_strSession) + "&Page=" + nPage, new Answer() {
            public void onAnswer(IniReader ini, int code, String message) {
                if (listFailed(code, message))
                    return;
                // Page 1 (or below) starts the list again; later pages append.
                if (nPage <= 1)
                    m_ReplayCourseDataList.clear();
                int count = ini.getIntValue("ReplayCourses", "Count", 0);
                for (int i = 1; i <= count; i++) {
                    Properties p = ini.getSection("Course" + i);
                    if (p == null)
                        continue;
                    Map<String, Object> item = new HashMap<String, Object>();
                    for (String key : p.stringPropertyNames())
                        item.put(key, p.getProperty(key));
                    // Index_INI is the section number within this page, so it restarts at 1 on
                    // each page.
                    item.put("Index_INI", String.valueOf(i));
                    m_ReplayCourseDataList.add(item);
                }
                refreshReceiver();
            }
        });
    }

    public void requestReplayFileListInfo(final String strCourseID, final int nPage) {
        request(m_strURL + "/vp/replayfiles?Session=" + enc(m_strSession) + "&CourseID=" + enc(strCourseID) + "&Page=" + nPage, new Answer() {
            public void onAnswer(IniReader ini, int code, String message) {
                if (listFailed(code, message))
                    return;
                readReplayFiles(strCourseID, nPage, ini);
                refreshReceiver();
            }
        });
    }

    public void requestUserInfo() {
        request(m_strURL + "/vp/userinfo?Session=" + enc(m_strSession), new Answer() {
            public void onAnswer(IniReader ini, int code, String message) {
                // An expired session triggers a new login. Other failures keep the previous info
                // but still refresh the screen.
                if (code == 2) {
                    onLoginInfoExpired();
                    return;
                }
                if (code == 0 && ini.getSection("UserInfo") != null)
                    m_UserInfo = ini.getSection("UserInfo");
                refreshReceiver();
            }
        });
    }

    public Properties getUserInfo() {
        return m_UserInfo;
    }

    // 列表请求失败: 过期时重新登录, 其它错误显示在列表界面
    private boolean listFailed(int code, String message) {
        // Code -1 from request (download or parse failure) is shown as a network error with
        // request's own message.
        if (code == 2)
            onLoginInfoExpired();
        else if (code != 0)
            showErrorView(message, NoClassTipView.TypeEnum.NetworkError);
        return code != 0;
    }

    private interface Answer {
        /**
         * Runs through the Handler from request; ini can be null only with code -1.
         */
        void onAnswer(IniReader ini, int code, String message);
    }

    // 后台线程请求 url, 应答在界面线程处理
    private void request(final String url, final Answer answer) {
        // The generation and Handler are captured now. If stopLoginRequest runs before the answer
        // is posted, the generations differ and the answer is dropped.
        final int generation = m_nRequestGeneration;
        final Handler handler = m_UIHandler != null ? m_UIHandler : new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                Integer[] errCode = new Integer[]{0};
                // The body is downloaded into memory as UTF-8; errCode is filled by downloadURL
                // and only logged here.
                boolean ok = VPUtils.downloadURL(url, "", out, "UTF-8", errCode, null, null);
                // Password values are masked in the log: "Password=abc&x=1" logs as
                // "Password=*&x=1".
                VPLog.logI("ok=%b http=%d %s", ok, errCode[0], url.replaceAll("Password=[^&]*", "Password=*"));
                IniReader ini = null;
                try {
                    if (ok)
                        ini = new IniReader(out.toByteArray());
                } catch (Exception e) {
                    ini = null;
                }
                final IniReader result = ini;
                handler.post(new Runnable() {
                    public void run() {
                        if (generation != m_nRequestGeneration)
                            return;
                        // A body without a Result section is treated like a failed download, with
                        // code -1.
                        if (result == null || result.getSection("Result") == null) {
                            answer.onAnswer(result, -1, "网络连接失败，请检查网络后重试");
                            return;
                        }
                        // A Result section without Code also gives -1; Message defaults to empty.
                        answer.onAnswer(result, result.getIntValue("Result", "Code", -1),
                                result.getValue("Result", "Message", ""));
                    }
                });
            }
        }).start();
    }

    // ---- 应答处理 ----
    private void onLoginAnswer(IniReader ini, int code, String message) {
        Activity receiver = m_Receiver;
        LoginActivity login = receiver instanceof LoginActivity ? (LoginActivity) receiver : null;
        // On failure, the login screen stops waiting and returns to the form. Code 1 (wrong user
        // name or password) also saves the entered parameters and moves focus to the password
        // field.
        if (code != 0) {
            if (login != null) {
                login.loginFinished();
                login.setViewPagerPostion(LoginActivity.L_BODYVIEW);
                if (code == 1) {
                    login.saveParams(true);
                    login.m_bNeedFocusPassword = true;
                }
            }
            if (m_b3rdAppCall)
                m_bInvalid3rdAppCall = true;
            // An empty site message falls back to a generic login-failed text.
            iMeetingApp.getInstance().dialogBox(message.isEmpty() ? "登录失败" : message);
            return;
        }
        m_IniFile = ini;
        m_strSession = ini.getValue("Login", "Session", "");
        m_WebUserID = VPUtils.atolong(ini.getValue("Login", "WebUserID", "0"));
        // A fresh login replaces the session, user info and class list, and empties the replay
        // caches from the previous session.
        m_UserInfo = ini.getSection("UserInfo") != null ? ini.getSection("UserInfo") : new Properties();
        readServerTime(ini);
        readClassList(ini);
        m_bReplayCourseDelayed = true;
        m_ReplayCourseDataList.clear();
        m_ReplayFileDataMap.clear();
        int nMeetingID = VPUtils.atouid(ini.getValue("Login", "MeetingID", "0"));
        // A MeetingID in the answer replaces the stored one only when it is non-zero.
        if (nMeetingID != 0)
            m_nMeetingID = nMeetingID;
        if (login != null) {
            login.loginFinished();
            login.saveParams(false);
        }
        // A WRFPlay section means direct replay: the login screen goes there and no list is shown.
        if (ini.getSection("WRFPlay") != null) {
            if (login != null)
                login.gotoWRFPlay();
            return;
        }
        // With m_nGoToAction 1, the login screen opens the class list; otherwise the current
        // receiver just redraws.
        if (m_nGoToAction == 1 && login != null) {
            login.gotoListActivity();
            return;
        }
        refreshReceiver();
    }

    // 列表请求时登录信息过期: 登录界面重新登录, 其它界面用保存的参数重新登录后刷新
    private void onLoginInfoExpired() {
        // The login screen handles expiry itself; other screens make the manager log in again with
        // the stored parameters.
        if (m_Receiver instanceof LoginActivity) {
            ((LoginActivity) m_Receiver).onLoginInfoExpired();
            return;
        }
        int nGoToAction = m_nGoToAction;
        m_nGoToAction = 0;
        startLogin();
        m_nGoToAction = nGoToAction;
    }

    private void readServerTime(IniReader ini) {
        // An unparseable Server Time keeps the old offset.
        Date serverTime = VPUtils.getTimeByString(ini.getValue("Server", "Time", ""));
        if (serverTime != null)
            m_lServerTimeOffset = serverTime.getTime() - System.currentTimeMillis();
    }

    private void readClassList(IniReader ini) {
        m_ClassDataList.clear();
        m_disid = -1;
        m_ClassStartTime = 0;
        m_ClassBeforeMilliSecs = ini.getIntValue("ClassList", "ClassBeforeMinutes", 0) * 60000L;
        int count = ini.getIntValue("ClassList", "Count", 0);
        // Join windows are judged against server time, not the device clock.
        long now = getWebServerTime().getTime();
        for (int i = 1; i <= count; i++) {
            Properties p = ini.getSection(TAG_CLASS + i);
            if (p == null)
                continue;
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("MeetId", p.getProperty("MeetId", "0"));
            item.put("Meeting-Subject", p.getProperty("Meeting-Subject", ""));
            item.put("Index_INI", String.valueOf(i));
            item.put("MeetingChairman_Text", p.getProperty("MeetingChairman", ""));
            if (p.getProperty("Jigou") != null)
                item.put("Jigou_Text", p.getProperty("Jigou"));
            item.put("CourseTimesInfo_Text", p.getProperty("CourseTimesInfo", ""));
            Date start = VPUtils.getTimeByString(p.getProperty("MeetStartTime", ""));
            // EastimateTime is in minutes.
            long duration = VPUtils.atolong(p.getProperty("EastimateTime", "0")) * 60000L;
            // Worked case: start 10:00, ClassBeforeMinutes 15 and EastimateTime 45 give a join
            // window from 09:45 inclusive to 10:45 exclusive. A class with no parseable start time
            // can always be joined.
            boolean bCanJoin = start == null || (now >= start.getTime() - m_ClassBeforeMilliSecs && now < start.getTime() + duration);
            item.put("CanJoin_Added", bCanJoin ? "1" : "0");
            if (start != null) {
                item.put("MeetingDuration_Text", dayText(start.getTime(), now) + "," + new SimpleDateFormat("HH:mm").format(start)
                        + "-" + new SimpleDateFormat("HH:mm").format(new Date(start.getTime() + duration)));
                // m_disid ends on the earliest class that has not started and cannot yet be
                // joined; with such classes at 14:00 and 11:00, it points at the 11:00 one.
                if (!bCanJoin && now < start.getTime() && (m_disid == -1 || start.getTime() < m_ClassStartTime)) {
                    m_disid = i;
                    m_ClassStartTime = start.getTime();
                }
            }
            // The file path is stored even while the image is still downloading; a finished
            // download refreshes the receiver.
            String strImage = downloadImage(p.getProperty("ImageURL", ""));
            if (strImage != null)
                item.put("ClassListImage_FileName", strImage);
            m_ClassDataList.add(item);
        }
        m_bHaveClass = !m_ClassDataList.isEmpty();
    }

    // 上课日期: "今天 ", "明天 " 或 "M月d日 "(界面按这几种写法比较)
    private static String dayText(long time, long now) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        // Days are compared as yyyyMMdd strings in the device's default time zone; tomorrow is the
        // date of now plus 24 hours.
        if (day.format(new Date(time)).equals(day.format(new Date(now))))
            return "今天 ";
        if (day.format(new Date(time)).equals(day.format(new Date(now + 24 * 3600000L))))
            return "明天 ";
        return new SimpleDateFormat("M月d日 ").format(new Date(time));
    }

    // 课堂封面下载到本地, 失败返回 null
    private String downloadImage(final String strURL) {
        if (strURL.isEmpty())
            return null;
        // The file name is the hex hashCode of the URL, so the same URL maps to the same file, and
        // a present file is reused without downloading.
        final String path = VPUtils.getVPLocalDir("classimg") + Integer.toHexString(strURL.hashCode()) + ".img";
        if (new File(path).exists())
            return path;
        new Thread(new Runnable() {
            public void run() {
                if (VPUtils.downloadURL(strURL, path))
                    refreshReceiverPost();
            }
        }).start();
        // Returns the path before the download finishes.
        return path;
    }

    private void readReplayFiles(String strCourseID, int nPage, IniReader ini) {
        // List layout: one CourseInfoItem from the ReplayFiles section, then NormalItem rows, then
        // one tail row, either LoadNextPage or NoMorePage.
        List<Map<String, Object>> list = getReplayFileDataList(strCourseID);
        // Page 1 rebuilds the list; a later page drops the old tail and appends. Page 1 with two
        // files and NextPage 2 gives [info, f1, f2, LoadNextPage 2]. Then page 2 with one file and
        // NextPage 0 gives [info, f1, f2, f3, NoMorePage 0].
        if (nPage <= 1 || list.isEmpty()) {
            list.clear();
            Map<String, Object> info = new HashMap<String, Object>();
            Properties head = ini.getSection("ReplayFiles");
            if (head != null)
                for (String key : head.stringPropertyNames())
                    info.put(key, head.getProperty(key));
            info.put("Item_Type", "CourseInfoItem");
            list.add(info);
        } else {
            list.remove(list.size() - 1);
        }
        int count = ini.getIntValue("ReplayFiles", "Count", 0);
        for (int i = 1; i <= count; i++) {
            Properties p = ini.getSection("File" + i);
            if (p == null)
                continue;
            Map<String, Object> item = new HashMap<String, Object>();
            for (String key : p.stringPropertyNames())
                item.put(key, p.getProperty(key));
            item.put("Item_Type", "NormalItem");
            list.add(item);
        }
        int nNextPage = ini.getIntValue("ReplayFiles", "NextPage", 0);
        Map<String, Object> tail = new HashMap<String, Object>();
        tail.put("Item_Type", nNextPage > 0 ? "LoadNextPage" : "NoMorePage");
        tail.put("Next_Page", String.valueOf(nNextPage));
        list.add(tail);
    }

    // ---- 数据 ----
    public List<Map<String, Object>> getClassDataList() {
        return m_ClassDataList;
    }

    public List<Map<String, Object>> getReplayCourseDataList() {
        return m_ReplayCourseDataList;
    }

    public List<Map<String, Object>> getReplayFileDataList(String strCourseID) {
        // A lookup for an unknown course stores a new empty list, so readReplayFiles fills the
        // same object a screen may already hold.
        List<Map<String, Object>> list = m_ReplayFileDataMap.get(strCourseID);
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
            m_ReplayFileDataMap.put(strCourseID, list);
        }
        return list;
    }

    // 第 nIndex 个课堂已经结束
    public boolean checkMeetingEnd(int nIndex) {
        // Returns false when no answer is stored or the class has no parseable start time.
        if (m_IniFile == null)
            return false;
        Date start = VPUtils.getTimeByString(m_IniFile.getValue(TAG_CLASS + nIndex, "MeetStartTime", ""));
        if (start == null)
            return false;
        long duration = VPUtils.atolong(m_IniFile.getValue(TAG_CLASS + nIndex, "EastimateTime", "0")) * 60000L;
        // A class has ended once server time reaches its start plus EastimateTime minutes.
        return getWebServerTime().getTime() >= start.getTime() + duration;
    }

    // 点播文件的播放参数, 给点播界面使用
    public void createReplayFileParamMap(String strCourseID, String strFileIndex) {
        m_ReplayFileParamMap = new HashMap<String, String>();
        for (Map<String, Object> item : getReplayFileDataList(strCourseID)) {
            // Matches the Index_INI key as the site sent it in the File section; readReplayFiles
            // adds none. When several rows match, later values overwrite earlier ones.
            if (!"NormalItem".equals(item.get("Item_Type")) || !strFileIndex.equals(item.get("Index_INI")))
                continue;
            for (Map.Entry<String, Object> e : item.entrySet())
                m_ReplayFileParamMap.put(e.getKey(), String.valueOf(e.getValue()));
        }
        // The flag tells the replay screen whether a matching file was found.
        m_bUseReplayFileParamMap = !m_ReplayFileParamMap.isEmpty();
    }

    public Map<String, String> getReplayFileParamMap() {
        return m_ReplayFileParamMap;
    }

    // 用课堂列表中该课堂的参数进入课堂
    public void joinMeeting(Context context, int nMeetingID) {
        Properties props = null;
        if (m_IniFile != null) {
            int count = m_IniFile.getIntValue("ClassList", "Count", 0);
            // The first Class section whose MeetId equals nMeetingID wins.
            for (int i = 1; i <= count && props == null; i++) {
                Properties p = m_IniFile.getSection(TAG_CLASS + i);
                if (p != null && VPUtils.atouid(p.getProperty("MeetId", "0")) == nMeetingID)
                    props = (Properties) p.clone();
            }
        }
        // For an unknown class, a third-party launch is flagged invalid; otherwise a tip is shown.
        if (props == null) {
            if (m_b3rdAppCall)
                m_bInvalid3rdAppCall = true;
            else
                iMeetingApp.getInstance().showAppTips("课堂启动参数错误或该课堂不存在");
            return;
        }
        // userId defaults to the web user ID from login when the class section has none.
        if (props.getProperty("userId") == null)
            props.setProperty("userId", String.valueOf(m_WebUserID));
        iMeetingApp.getInstance().setClientWorkMode(iMeetingApp.ENUM_CLIENT_WORK_MODE.CWM_IMEETING);
        MeetingMgr.getInstance().setMeetingStartParam(props);
        if (!MeetingMgr.getInstance().loadLoginInfoFromProperties()) {
            // Invalid parameters are cleared from MeetingMgr before the tip is shown.
            MeetingMgr.getInstance().setMeetingStartParam(null);
            iMeetingApp.getInstance().showAppTips("课堂启动参数错误");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("LoginMode", "Param");
        // Screens are chosen in this order: TV camera mode, tablet, assistant mode, phone. On
        // tablet and phone, myRole() 4 selects the teacher activity.
        if (VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera()) {
            intent.setClass(context, MainActivityTVScreen.class);
        } else if (VPUtils.isPadDevice()) {
            intent.setClass(context, MeetingMgr.myRole() == 4 ? MainActivityTeacherHD.class : MainActivityHD.class);
        } else if (iMeetingApp.getInstance().isAssistantMode()) {
            intent.setClass(context, AssistantActivity.class);
        } else {
            intent.setClass(context, MeetingMgr.myRole() == 4 ? MainActivityTeacher.class : MainActivity.class);
        }
        context.startActivity(intent);
    }

    // ---- 通知接收界面 ----
    private void refreshReceiverPost() {
        // Used from background threads so the redraw happens on the UI Handler.
        Handler handler = m_UIHandler != null ? m_UIHandler : new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                refreshReceiver();
            }
        });
    }

    private void refreshReceiver() {
        Activity receiver = m_Receiver;
        // Only these receiver types redraw; any other receiver, such as the login screen, is left
        // alone.
        if (receiver instanceof ClassListActivity)
            ((ClassListActivity) receiver).refreshListActivity();
        else if (receiver instanceof ReplayFileListActivity)
            ((ReplayFileListActivity) receiver).refreshListActivity();
        else if (receiver instanceof ReplayFileListActivityHD)
            ((ReplayFileListActivityHD) receiver).refreshListActivity();
        else if (receiver instanceof UserInfoActivity)
            ((UserInfoActivity) receiver).setViewPagerPostion(UserInfoController.PAGE_INFO);
    }

    private void showErrorView(String strText, NoClassTipView.TypeEnum type) {
        Activity receiver = m_Receiver;
        // Receivers without a list page get an app tip instead.
        if (receiver instanceof ClassListActivity)
            ((ClassListActivity) receiver).showErrorView(strText, type);
        else if (receiver instanceof ReplayFileListActivity)
            ((ReplayFileListActivity) receiver).showErrorView(strText, type);
        else if (receiver instanceof ReplayFileListActivityHD)
            ((ReplayFileListActivityHD) receiver).showErrorView(strText, type);
        else
            iMeetingApp.getInstance().showAppTips(strText);
    }
}
