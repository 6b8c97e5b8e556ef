/*
 * Parses the file-server parameters from a ';'-separated key=value string, builds http URLs from
 * them and uploads files with HTTP PUT. When an IP is present, setWebDAVPara starts the chat file
 * thread, which fetches chat pictures and voice messages and refreshes the chat list on the main
 * thread. pushLogFileZipToNet zips the requested log files on its own thread and sends the zip
 * through pushFileToNet. leaveMeeting stops the chat file thread, so the next request starts a
 * fresh one.
 */
package pelbezo.imeeting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import pelbezo.chat.ChatFileThread;
import pelbezo.chat.ChatMgr;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.mtmgr.PDU.LogFilePDU;

/**
 * 文件服务器: the WebDAV server of the class, for chat pictures and voice messages, courseware and
 * log uploads. Its parameters come from the login answer or PDU -32690 as
 * "sid=1;ip=host;port=80;root=/dav;user=name;pwd=secret" (';'-separated key=value pairs).
 */
public class WebDAVServerMgr {
    private static WebDAVServerMgr _instance = new WebDAVServerMgr();

    private int m_nServerID = 0;
    private String m_strServerIP = "";
    private int m_nServerPort = 80;
    private String m_strRootPath = "";
    private String m_strUserName = "";
    private String m_strPassWord = "";
    /**
     * Can be true only while an IP is known. Uploads and isServerAvailable depend on it.
     */
    private boolean m_bEnabled = false;
    private ChatFileThread m_ChatFileThread = null;

    public static WebDAVServerMgr getInstance() {
        return _instance;
    }

    public void startInital() {
    }

    public void leaveMeeting() {
        // Nulling the field lets getChatFileThread create and start a new thread on the next
        // request.
        if (m_ChatFileThread != null) {
            m_ChatFileThread.exit();
            m_ChatFileThread = null;
        }
    }

    public void setWebDAVPara(String strParam) {
        Map<String, String> para = new TreeMap<String, String>();
        // A null string is treated as empty, which leaves every field at its default and the
        // server disabled.
        for (String item : (strParam == null ? "" : strParam).split(";")) {
            int eq = item.indexOf('=');
            // Items without '=' or with an empty key (eq == 0) are skipped. Keys and values are
            // trimmed, and a repeated key keeps its last value.
            if (eq > 0)
                para.put(item.substring(0, eq).trim(), item.substring(eq + 1).trim());
        }
        m_strServerIP = para.containsKey("ip") ? para.get("ip") : "";
        // Port falls back to 80 and sid to 0 when the key is absent.
        m_nServerPort = para.containsKey("port") ? VPUtils.atouid(para.get("port")) : 80;
        m_nServerID = para.containsKey("sid") ? VPUtils.atouid(para.get("sid")) : 0;
        String root = para.containsKey("root") ? para.get("root") : "";
        // A non-empty root always ends with '/', so "/dav" becomes "/dav/" and names can be
        // appended directly.
        m_strRootPath = root.endsWith("/") || root.isEmpty() ? root : root + "/";
        m_strUserName = para.containsKey("user") ? para.get("user") : "";
        m_strPassWord = para.containsKey("pwd") ? para.get("pwd") : "";
        // An empty IP disables the server, whatever the other keys hold.
        m_bEnabled = !m_strServerIP.isEmpty();
        VPLog.logI("WebDAV server ip=%s port=%d sid=%d", m_strServerIP, m_nServerPort, m_nServerID);
        // the download thread takes requests once it runs: started here, before the chat asks for a file
        if (m_bEnabled)
            getChatFileThread();
    }

    public void enbleWebDAVServer(boolean bEnable) {
        // Enabling has no effect until setWebDAVPara has supplied an IP.
        m_bEnabled = bEnable && !m_strServerIP.isEmpty();
    }

    public boolean isServerAvailable() {
        return m_bEnabled;
    }

    public int getServerID() {
        return m_nServerID;
    }

    public String getServerIP() {
        return m_strServerIP;
    }

    public int getServerPort() {
        return m_nServerPort;
    }

    public String getRootPath() {
        return m_strRootPath;
    }

    public String getUserName() {
        return m_strUserName;
    }

    public String getPassWord() {
        return m_strPassWord;
    }

    public String getFullWebDAVPath(String strName) {
        String root = m_strRootPath.startsWith("/") ? m_strRootPath : "/" + m_strRootPath;
        return String.format("http://%s:%d%s%s", m_strServerIP, m_nServerPort, root, strName);
    }

    // ---- chat files ----

    private synchronized ChatFileThread getChatFileThread() {
        // Created lazily under the object's lock, so concurrent callers share one thread. Its
        // handler is bound to the main looper because it touches the chat list view.
        if (m_ChatFileThread == null) {
            m_ChatFileThread = new ChatFileThread(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // When the chat view is gone, the refresh is skipped.
                    if (ChatMgr.getInstance().getVC() != null)
                        ChatMgr.getInstance().getVC().notifyChatListDataSetChanged();
                }
            });
            m_ChatFileThread.start();
        }
        return m_ChatFileThread;
    }

    public void getChatImgFromNet(String strName, int nPosition, boolean bRetry) {
        getChatFileThread().getImg(strName, nPosition);
    }

    public void getChatVmgFromNet(String strName, int nPosition, boolean bRetry) {
        getChatFileThread().getVmg(strName, nPosition);
    }

    // ---- uploads ----

    /**
     * WebDAV PUT of a local file to the server path strName; true when the server took it.
     */
    public boolean pushFileToNet(File file, String strName) {
        // Returns false without any request when the server is disabled or the argument is not a
        // regular file.
        if (!m_bEnabled || file == null || !file.isFile())
            return false;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(getFullWebDAVPath(strName)).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30000);
            // Basic auth is sent only when a user name is set. NO_WRAP keeps the Base64 value free
            // of line breaks, which a header value cannot hold.
            if (!m_strUserName.isEmpty()) {
                String auth = m_strUserName + ":" + m_strPassWord;
                conn.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(auth.getBytes("UTF-8"), Base64.NO_WRAP));
            }
            OutputStream out = conn.getOutputStream();
            try {
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; )
                        out.write(buf, 0, n);
                } finally {
                    in.close();
                }
            } finally {
                out.close();
            }
            // Only 2xx counts as success, so 201 or 204 give true and 401 gives false. An I/O
            // error is logged and also gives false.
            int code = conn.getResponseCode();
            conn.disconnect();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            VPLog.logW("pushFileToNet %s failed: %s", strName, e.toString());
            return false;
        }
    }

    /**
     * The log files the server asked for are zipped and put under log/ on the file server.
     */
    public void pushLogFileZipToNet(final LogFilePDU pdu) {
        new Thread("LogFileZip") {
            public void run() {
                try {
                    // The zip is built in the local log directory and named after this user's ID
                    // and the PDU's transaction ID.
                    File zip = new File(VPUtils.getVPLocalDir("log"), String.format("log_%d_%d.zip", MeetingMgr.myUserID(), pdu.m_wTransactionID));
                    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
                    boolean ok = false;
                    try {
                        for (LogFilePDU.LogInfo info : pdu.m_LogFile) {
                            // Backslashes become slashes and only the last segment is kept, so
                            // "logs\a.log" becomes "a.log". That name is looked up in the local
                            // log directory, and names with no file there are skipped.
                            String name = info.strLogFileName.replace('\\', '/');
                            File file = new File(VPUtils.getVPLocalDir("log"), name.substring(name.lastIndexOf('/') + 1));
                            if (!file.isFile())
                                continue;
                            out.putNextEntry(new ZipEntry(file.getName()));
                            InputStream in = new FileInputStream(file);
                            try {
                                byte[] buf = new byte[8192];
                                for (int n; (n = in.read(buf)) > 0; )
                                    out.write(buf, 0, n);
                            } finally {
                                in.close();
                            }
                            out.closeEntry();
                        }
                        // Closing writes the zip's central directory, and ok then marks the
                        // archive as complete.
                        out.close();
                        ok = true;
                    } finally {
                        // When zipping fails, the stream is closed quietly and the partial zip
                        // deleted. The exception then reaches the outer catch, so nothing is
                        // uploaded.
                        if (!ok) {
                            try {
                                out.close();
                            } catch (Exception ignored) {
                            }
                            zip.delete();
                        }
                    }
                    // The upload result is not checked, and the local zip is deleted either way.
                    pushFileToNet(zip, "log/" + zip.getName());
                    zip.delete();
                } catch (Exception e) {
                    VPLog.logW("pushLogFileZipToNet failed: %s", e.toString());
                }
            }
        }.start();
    }
}
