/*
 * Holds the class roster in a TreeMap keyed by web user ID and fills it on a background thread
 * from a JSON array fetched over HTTP. startDownload replaces the whole map in one locked step and
 * then posts MSG_USER_LOAD_OK to the handler that setRefreshHandler last stored. Lookups and
 * getAllUser read under the same lock, and startInital and leaveMeeting empty the map.
 */
package pelbezo.imeeting;

import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import pelbezo.common.VPLog;

/**
 * 花名册: the class roster, downloaded once a manager is in class from the start parameter
 * UserRosterURL as a JSON array of {"webid", "name", "class", "school"}. The presenter's screen
 * is told through its refresh handler (message 1) when the roster is in.
 */
public class UserRosterMgr {
    public static final int MSG_USER_LOAD_OK = 1;

    /**
     * One roster entry. Fields start at 0 and empty strings, and optLong and optString turn
     * missing JSON keys into 0 and "".
     */
    public static class UserRosterInfo {
        public long ullWebUserID = 0;
        public String strName = "";
        public String strClass = "";
        public String strSchool = "";
    }

    private static UserRosterMgr _instance = new UserRosterMgr();

    /**
     * Every access synchronizes on this map because the download thread writes it. TreeMap keeps
     * IDs ascending, so getAllUser adds them in ID order.
     */
    private final Map<Long, UserRosterInfo> m_RosterMap = new TreeMap<Long, UserRosterInfo>();
    private Handler m_RefreshHandler = null;
    private boolean m_bEnableModule = true;

    public static UserRosterMgr getInstance() {
        return _instance;
    }

    /**
     * A lookup that found nobody yields an empty string here rather than a null dereference.
     */
    public static String getStuClassByInfo(UserRosterInfo info) {
        return info == null ? "" : info.strClass;
    }

    public static String getStuSchoolByInfo(UserRosterInfo info) {
        return info == null ? "" : info.strSchool;
    }

    public void setEnableModule(boolean bEnable) {
        m_bEnableModule = bEnable;
    }

    public void setRefreshHandler(Handler handler) {
        m_RefreshHandler = handler;
    }

    public void startInital() {
        synchronized (m_RosterMap) {
            m_RosterMap.clear();
        }
    }

    public void leaveMeeting() {
        startInital();
    }

    /**
     * Returns null for an ID that is not on the roster.
     */
    public UserRosterInfo getUserInfoByWebID(long ullWebUserID) {
        synchronized (m_RosterMap) {
            return m_RosterMap.get(ullWebUserID);
        }
    }

    public void getAllUser(Set<Long> webIDSet) {
        synchronized (m_RosterMap) {
            webIDSet.addAll(m_RosterMap.keySet());
        }
    }

    public void startDownload() {
        final String strURL = GlobalSetting.getInstance().m_strUserRosterURL;
        // Nothing is fetched when the module is disabled or no roster URL was given, and the
        // current map stays as it is.
        if (!m_bEnableModule || strURL == null || strURL.isEmpty())
            return;
        new Thread("UserRosterDownload") {
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(strURL).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(10000);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try {
                        InputStream in = conn.getInputStream();
                        try {
                            byte[] buf = new byte[4096];
                            // read returns -1 at end of stream, which ends the copy. The whole
                            // body is buffered before parsing.
                            for (int n; (n = in.read(buf)) > 0; )
                                out.write(buf, 0, n);
                        } finally {
                            in.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                    // Parsing happens before the lock is taken, so a malformed body throws into
                    // the catch below and leaves the previous roster untouched.
                    JSONArray users = new JSONArray(out.toString("UTF-8"));
                    synchronized (m_RosterMap) {
                        // Clearing and refilling happen inside one lock, so readers never see a
                        // mix of old and new entries. A repeated webid keeps the later element,
                        // and an element without webid lands under key 0.
                        m_RosterMap.clear();
                        for (int i = 0; i < users.length(); i++) {
                            JSONObject user = users.getJSONObject(i);
                            UserRosterInfo info = new UserRosterInfo();
                            info.ullWebUserID = user.optLong("webid");
                            info.strName = user.optString("name");
                            info.strClass = user.optString("class");
                            info.strSchool = user.optString("school");
                            m_RosterMap.put(info.ullWebUserID, info);
                        }
                    }
                    // The message goes out only after the new roster is in place. The handler
                    // field is read without the map's lock.
                    if (m_RefreshHandler != null)
                        m_RefreshHandler.sendEmptyMessage(MSG_USER_LOAD_OK);
                } catch (Exception e) {
                    VPLog.logW("user roster download failed: %s", e.toString());
                }
            }
        }.start();
    }
}
