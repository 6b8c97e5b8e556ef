package stubs.classroom;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the classroom web login site (HTTP on 127.0.0.1, a free port). Every answer is an
 * INI text (UTF-8) as VPWebLoginMgr reads it: [Result] Code (0 ok, 1 wrong user or password,
 * 2 session expired, 3 refused) and Message, then the sections of the request.
 * /vp/login?UserName&amp;Password&amp;PasswordEncodeType&amp;MeetingID: [Login] Session WebUserID
 * UserName NickName MeetingID, [UserInfo], [Server] Time, [ClassList] and [Class1..n] (display
 * keys and the class start parameters). /vp/run: the same, for UserName/Password or a class QR
 * code g/c/tick/verify with verify = md5(g + "#" + tick + "Pelbezo.QRCode") in lower case and a
 * tick at most 5 minutes old. /vp/classlist, /vp/replaycourses?Page, /vp/replayfiles?CourseID&amp;Page
 * and /vp/userinfo need the Session of a login. Only plain passwords can be checked here.
 * /sms: the class SMS service of the teacher's student manager (see {@link #sms}). /docs?user: a
 * teacher's cloud courseware list (class start parameter DocURL), JSON {"docs": [{id, name, url, ext,
 * size, time}]} in UTF-8.
 */
public class ClassroomWebServer {
    public static final int PAGE_SIZE = 20;
    private static final String QRCODE_SALT = "Pelbezo.QRCode";

    public static class Account {
        public String userName;
        public String password;
        public String nickName;
        public long webUserId;
        public String org = "";
        // what the user chose to join as on the site: "rcp" = the teacher's phone remote ([MiscInfo] CallType)
        public String callType = "";
        // the teacher's courseware in the cloud: id, name, url (on the class file server), size
        public final List<String[]> cloudDocs = new ArrayList<>();
        public final List<ClassInfo> classes = new ArrayList<>();
        public final List<Course> courses = new ArrayList<>();
    }

    public static class ClassInfo {
        public int meetId;
        public String subject;
        public String chairman = "";
        public String courseTimesInfo = "";
        public Date start;
        public int durationMinutes = 90;
        // start parameters handed to the meeting (ServerIP, listenType, ...)
        public final Map<String, String> params = new LinkedHashMap<>();
    }

    public static class Course {
        public String courseId;
        public String name;
        public String presenter = "";
        public String subject = "";
        public final List<ReplayFile> files = new ArrayList<>();
    }

    public static class ReplayFile {
        public String title;
        // "WRF" or "MP4orM3U8"
        public String fileType = "WRF";
        // 1 waiting, 2 ready, 3 converting
        public String fileState = "2";
        // 1 expired but playable, 2 playable, 3 stopped
        public String playState = "2";
        public int seconds;
        public final Map<String, String> params = new LinkedHashMap<>();
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    public int classBeforeMinutes = 15;

    public ClassroomWebServer() throws IOException {
        this(0);
    }

    public ClassroomWebServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/vp/", this::handle);
        server.createContext("/sms", this::sms);
        server.createContext("/docs", this::docs);
        server.start();
    }

    public String getURL() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Account addAccount(String userName, String password, String nickName, long webUserId) {
        Account a = new Account();
        a.userName = userName;
        a.password = password;
        a.nickName = nickName;
        a.webUserId = webUserId;
        accounts.put(userName, a);
        return a;
    }

    public synchronized ClassInfo addClass(String userName, int meetId, String subject, Date start, int durationMinutes) {
        ClassInfo c = new ClassInfo();
        c.meetId = meetId;
        c.subject = subject;
        c.start = start;
        c.durationMinutes = durationMinutes;
        accounts.get(userName).classes.add(c);
        return c;
    }

    public synchronized Course addCourse(String userName, String courseId, String name) {
        Course c = new Course();
        c.courseId = courseId;
        c.name = name;
        accounts.get(userName).courses.add(c);
        return c;
    }

    public synchronized void expireSessions() {
        sessions.clear();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b & 0xFF));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null)
            return q;
        for (String pair : raw.split("&")) {
            int n = pair.indexOf('=');
            if (n > 0)
                q.put(URLDecoder.decode(pair.substring(0, n), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(n + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private void handle(HttpExchange ex) throws IOException {
        StringBuilder ini = new StringBuilder();
        synchronized (this) {
            answer(ex.getRequestURI().getPath(), query(ex), ini);
        }
        byte[] body = ini.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void result(StringBuilder ini, int code, String message) {
        ini.append("[Result]\nCode=").append(code).append("\nMessage=").append(message).append('\n');
    }

    private void answer(String path, Map<String, String> q, StringBuilder ini) {
        String action = path.substring("/vp/".length());
        if (action.equals("login") || action.equals("run")) {
            Account a = action.equals("run") && q.containsKey("verify") ? qrAccount(q, ini) : passwordAccount(q, ini);
            if (a != null)
                login(a, q, ini);
            return;
        }
        Account a = accounts.get(sessions.getOrDefault(q.getOrDefault("Session", ""), ""));
        if (a == null) {
            result(ini, 2, "登录信息已过期，请重新登录");
            return;
        }
        int page = Math.max(1, parseInt(q.getOrDefault("Page", "1")));
        switch (action) {
            case "classlist":
                result(ini, 0, "");
                serverTime(ini);
                classList(a, ini);
                break;
            case "userinfo":
                result(ini, 0, "");
                userInfo(a, ini);
                break;
            case "replaycourses":
                result(ini, 0, "");
                replayCourses(a, page, ini);
                break;
            case "replayfiles":
                replayFiles(a, q.getOrDefault("CourseID", ""), page, ini);
                break;
            default:
                result(ini, 3, "未知请求");
        }
    }

    private Account passwordAccount(Map<String, String> q, StringBuilder ini) {
        Account a = accounts.get(q.getOrDefault("UserName", ""));
        if (!"Plain".equalsIgnoreCase(q.getOrDefault("PasswordEncodeType", "Plain"))) {
            result(ini, 3, "不支持的密码格式");
            return null;
        }
        if (a == null || !a.password.equals(q.getOrDefault("Password", ""))) {
            result(ini, 1, "用户名或密码错误");
            return null;
        }
        return a;
    }

    // class QR code: g = user name of the class group, c = class id
    private Account qrAccount(Map<String, String> q, StringBuilder ini) {
        String g = q.getOrDefault("g", ""), tick = q.getOrDefault("tick", "");
        long age = System.currentTimeMillis() / 1000 - parseLong(tick);
        Account a = accounts.get(g);
        if (a == null || age > 300 || age < -300 || !md5(g + "#" + tick + QRCODE_SALT).equals(q.get("verify"))) {
            result(ini, 3, "二维码无效或已过期");
            return null;
        }
        q.put("MeetingID", q.getOrDefault("c", "0"));
        return a;
    }

    private void login(Account a, Map<String, String> q, StringBuilder ini) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, a.userName);
        result(ini, 0, "");
        ini.append("[Login]\nSession=").append(session).append("\nWebUserID=").append(a.webUserId)
                .append("\nUserName=").append(a.userName).append("\nNickName=").append(a.nickName)
                .append("\nMeetingID=").append(parseInt(q.getOrDefault("MeetingID", "0"))).append('\n');
        userInfo(a, ini);
        serverTime(ini);
        classList(a, ini);
    }

    private static void userInfo(Account a, StringBuilder ini) {
        ini.append("[UserInfo]\nUserName=").append(a.userName).append("\nNickName=").append(a.nickName)
                .append("\nJigou=").append(a.org).append('\n');
    }

    private static String time(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private static void serverTime(StringBuilder ini) {
        ini.append("[Server]\nTime=").append(time(new Date())).append('\n');
    }

    private void classList(Account a, StringBuilder ini) {
        ini.append("[ClassList]\nCount=").append(a.classes.size()).append("\nClassBeforeMinutes=").append(classBeforeMinutes).append('\n');
        int i = 0;
        for (ClassInfo c : a.classes) {
            ini.append("[Class").append(++i).append("]\nMeetId=").append(c.meetId)
                    .append("\nMeeting-Subject=").append(c.subject)
                    .append("\nMeetingChairman=").append(c.chairman)
                    .append("\nCourseTimesInfo=").append(c.courseTimesInfo)
                    .append("\nMeetStartTime=").append(time(c.start))
                    .append("\nEastimateTime=").append(c.durationMinutes)
                    .append("\nNickName=").append(a.nickName)
                    .append("\nuserId=").append(a.webUserId).append('\n');
            if (!a.org.isEmpty())
                ini.append("Jigou=").append(a.org).append('\n');
            for (Map.Entry<String, String> e : c.params.entrySet())
                ini.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        if (!a.callType.isEmpty())
            ini.append("[MiscInfo]\nCallType=").append(a.callType).append('\n');
    }

    private static void page(StringBuilder ini, String section, int count, int page, int total) {
        ini.append('[').append(section).append("]\nCount=").append(count).append("\nPage=").append(page)
                .append("\nNextPage=").append(page * PAGE_SIZE < total ? page + 1 : 0).append('\n');
    }

    private void replayCourses(Account a, int page, StringBuilder ini) {
        List<Course> list = a.courses.subList(Math.min((page - 1) * PAGE_SIZE, a.courses.size()), Math.min(page * PAGE_SIZE, a.courses.size()));
        page(ini, "ReplayCourses", list.size(), page, a.courses.size());
        int i = 0;
        for (Course c : list)
            ini.append("[Course").append(++i).append("]\nCourseID=").append(c.courseId).append("\nCourseName=").append(c.name)
                    .append("\nPresenterName=").append(c.presenter).append("\nSubjectName=").append(c.subject)
                    .append("\nTotalNum=").append(c.files.size()).append('\n');
    }

    private void replayFiles(Account a, String courseId, int page, StringBuilder ini) {
        Course course = null;
        for (Course c : a.courses)
            if (c.courseId.equals(courseId))
                course = c;
        if (course == null) {
            result(ini, 3, "课程不存在");
            return;
        }
        result(ini, 0, "");
        int from = Math.min((page - 1) * PAGE_SIZE, course.files.size()), to = Math.min(page * PAGE_SIZE, course.files.size());
        page(ini, "ReplayFiles", to - from, page, course.files.size());
        ini.append("CourseName=").append(course.name).append("\nTotalNum=").append(course.files.size())
                .append("\nSubjectName=").append(course.subject).append("\nPresenterName=").append(course.presenter).append('\n');
        for (int n = from; n < to; n++) {
            ReplayFile f = course.files.get(n);
            ini.append("[File").append(n - from + 1).append("]\nIndex_INI=").append(n + 1).append("\nTitle=").append(f.title)
                    .append("\nFileType=").append(f.fileType).append("\nFileState=").append(f.fileState)
                    .append("\nPlayState=").append(f.playState).append("\nFileTime=").append(f.seconds).append('\n');
            for (Map.Entry<String, String> e : f.params.entrySet())
                ini.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
    }

    private static int parseInt(String s) {
        return (int) parseLong(s);
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // a site with one account, two classes (one in progress, one later today) and a replay course
    public static ClassroomWebServer withSampleData() throws IOException {
        ClassroomWebServer s = new ClassroomWebServer();
        Account a = s.addAccount("student1", "pass1234", "张同学", 10001L);
        a.org = "实验学校";
        long now = System.currentTimeMillis();
        ClassInfo c1 = s.addClass("student1", 80001, "高一数学 函数的单调性", new Date(now - 10 * 60000L), 90);
        c1.chairman = "王老师";
        c1.courseTimesInfo = "第3课时";
        ClassInfo c2 = s.addClass("student1", 80002, "高一物理 牛顿第二定律", new Date(now + 3 * 3600000L), 45);
        c2.chairman = "李老师";
        c2.courseTimesInfo = "第5课时";
        Course course = s.addCourse("student1", "C100", "高一数学 复习课");
        course.presenter = "王老师";
        course.subject = "数学";
        ReplayFile f = new ReplayFile();
        f.title = "第1讲 集合";
        f.seconds = 2700;
        course.files.add(f);
        ReplayFile f2 = new ReplayFile();
        f2.title = "第2讲 函数";
        f2.seconds = 3000;
        f2.fileState = "3";
        course.files.add(f2);
        return s;
    }

    // ---- class SMS: reminders to the students who have not arrived (type 2) or have left (type 3) ----

    public static final String SMS_VERIFY_KEY = "YOUR_VERIFY_KEY";
    public static final int SMS_MIN_INTERVAL_SECONDS = 60;
    public String smsTempletNotArrive = "【课堂提醒】%s同学，课堂已开始，你还没有进入课堂。";
    public String smsTempletOffline = "【课堂提醒】%s同学，你已离开课堂，请尽快回到课堂。";

    public static class SentSms {
        public int type;
        public int classId;
        public long webUserId;
        public String text;
    }

    public final List<SentSms> sentSms = new ArrayList<>();
    private final Map<String, Long> m_LastSmsTime = new HashMap<>();

    private static Map<String, String> rawQuery(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int n = pair.indexOf('=');
                if (n > 0)
                    q.put(pair.substring(0, n), pair.substring(n + 1));
            }
        return q;
    }

    /**
     * /sms?type=1&amp;cid&amp;timesid&amp;userid&amp;key&amp;templet=smstempletnotarrive%2Csmstempletoffline answers the
     * templates as JSON (GBK) {errcode, smstempletnotarrive, smstempletoffline};
     * /sms?type=2|3&amp;cid&amp;timesid&amp;senderuserid&amp;key&amp;userIdList=7%2C9%2C sends one SMS per listed
     * student (kept in {@link #sentSms}), 402 when the same class had the same type within
     * {@link #SMS_MIN_INTERVAL_SECONDS}. key = md5(the values in that order, as sent, + SMS_VERIFY_KEY),
     * lower case; a wrong key is refused with 403.
     */
    private void sms(HttpExchange ex) throws IOException {
        Map<String, String> q = rawQuery(ex);
        String type = q.getOrDefault("type", ""), cid = q.getOrDefault("cid", ""), times = q.getOrDefault("timesid", "");
        int code = 200;
        String body = "";
        synchronized (this) {
            if (type.equals("1")) {
                String templet = q.getOrDefault("templet", "");
                if (!md5(type + cid + times + q.getOrDefault("userid", "") + templet + SMS_VERIFY_KEY).equals(q.get("key")))
                    code = 403;
                else
                    body = "{\"errcode\":\"0\",\"smstempletnotarrive\":\"" + String.format(smsTempletNotArrive, "XX")
                            + "\",\"smstempletoffline\":\"" + String.format(smsTempletOffline, "XX") + "\"}";
            } else {
                String list = q.getOrDefault("userIdList", "");
                Long last = m_LastSmsTime.get(cid + "/" + type);
                if (!md5(type + cid + times + q.getOrDefault("senderuserid", "") + list + SMS_VERIFY_KEY).equals(q.get("key")))
                    code = 403;
                else if (last != null && System.currentTimeMillis() - last < SMS_MIN_INTERVAL_SECONDS * 1000L)
                    code = 402;
                else {
                    m_LastSmsTime.put(cid + "/" + type, System.currentTimeMillis());
                    for (String id : URLDecoder.decode(list, StandardCharsets.UTF_8).split(",")) {
                        if (id.isEmpty())
                            continue;
                        SentSms sms = new SentSms();
                        sms.type = parseInt(type);
                        sms.classId = parseInt(cid);
                        sms.webUserId = parseLong(id);
                        String name = id;
                        for (Account a : accounts.values())
                            if (a.webUserId == sms.webUserId)
                                name = a.nickName;
                        sms.text = String.format(type.equals("2") ? smsTempletNotArrive : smsTempletOffline, name);
                        sentSms.add(sms);
                    }
                    body = "{\"errcode\":\"0\"}";
                }
            }
        }
        byte[] bytes = body.getBytes(java.nio.charset.Charset.forName("GBK"));
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=GBK");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void docs(HttpExchange ex) throws IOException {
        StringBuilder json = new StringBuilder("{\"docs\":[");
        synchronized (this) {
            Account a = accounts.get(query(ex).getOrDefault("user", ""));
            for (int i = 0; a != null && i < a.cloudDocs.size(); i++) {
                String[] d = a.cloudDocs.get(i);
                String ext = d[1].contains(".") ? d[1].substring(d[1].lastIndexOf('.') + 1) : "";
                json.append(i == 0 ? "" : ",").append("{\"id\":\"").append(d[0]).append("\",\"name\":\"").append(d[1])
                        .append("\",\"url\":\"").append(d[2]).append("\",\"ext\":\"").append(ext).append("\",\"size\":").append(d[3])
                        .append(",\"time\":\"").append(time(new Date())).append("\"}");
            }
        }
        byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
