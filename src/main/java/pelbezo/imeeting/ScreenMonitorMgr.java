package pelbezo.imeeting;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.TreeMap;

import pelbezo.imeeting.viewcontroller.StudentManagerActivityHD;

/**
 * 学生统计 for the teacher's student manager: the students seen in this class and whether they
 * are still in it, counted from the user table (raised hands count as earnest, students away as
 * warnings).
 */
public class ScreenMonitorMgr {
    public static class UserStatInfo {
        public long ullWebUserID = 0;
        public String csNickName = "";
        public boolean bRosterUser = false;
        public short wAllCount = 0;
        public short wNoUsingCount = 0;
        public short wUserRollCallAttendTimes = 0;
        public short wUserRollCallSucessTimes = 0;
    }

    public static class MONITORQUICKINFO {
        public int dwUserID = 0;
        public long ullWebUserID = 0;
    }

    private static ScreenMonitorMgr _instance = new ScreenMonitorMgr();

    public Map<Long, UserStatInfo> m_AllUserStatInfoMap = new TreeMap<Long, UserStatInfo>();
    private StudentManagerActivityHD m_Act = null;
    private boolean m_bEnableModule = true;
    private boolean m_bQuerying = false;

    public static ScreenMonitorMgr getInstance() {
        return _instance;
    }

    public void setEnableModule(boolean bEnable) {
        m_bEnableModule = bEnable;
    }

    public void setAct(StudentManagerActivityHD act) {
        m_Act = act;
    }

    public void startInital() {
        m_AllUserStatInfoMap.clear();
    }

    public void leaveMeeting() {
        m_AllUserStatInfoMap.clear();
        m_Act = null;
        m_bQuerying = false;
    }

    public void startVPInfoQuery() {
        m_bQuerying = m_bEnableModule;
        requestStudentInfo();
    }

    public void stopVPInfoQuery() {
        m_bQuerying = false;
    }

    public boolean isGetUserStatFailed() {
        return false;
    }

    /**
     * Adds every student now in class to the statistics.
     */
    public void requestStudentInfo() {
        if (!m_bEnableModule)
            return;
        for (Integer userID : UserMgr.getInstance().getAllUserIDs()) {
            if ((UserMgr.getInstance().getUserRole(userID) & UserMgr.ROLE_ATTENDEE) == 0)
                continue;
            long webID = UserMgr.getInstance().getWebUserIDByUserID(userID);
            UserStatInfo info = m_AllUserStatInfoMap.get(webID);
            if (info == null) {
                info = new UserStatInfo();
                info.ullWebUserID = webID;
                m_AllUserStatInfoMap.put(webID, info);
            }
            info.csNickName = UserMgr.getInstance().getUserNickNameByUserID(userID);
            info.wAllCount++;
        }
        // the SMS reminders count their students from the statistics once this request is over
        // (after the template download it starts with has begun), as a server's answer would come
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                SendSMSMgr.getInstance().statisticsSMSSendSets();
            }
        });
    }

    public MONITORQUICKINFO getScreenMonitorInfo(long ullWebUserID) {
        MONITORQUICKINFO info = new MONITORQUICKINFO();
        info.ullWebUserID = ullWebUserID;
        info.dwUserID = UserMgr.getInstance().getUserIDByWebUserID(ullWebUserID);
        return info;
    }

    public int getEarnestUser() {
        return UserMgr.getInstance().getAttendeeCountWithStatus(UserStatusMgr.STATUS_RAISE_HAND);
    }

    public int getWarningUser() {
        int count = 0;
        for (UserStatInfo info : m_AllUserStatInfoMap.values())
            if (!info.bRosterUser && UserMgr.getInstance().getUserIDByWebUserID(info.ullWebUserID) == 0)
                count++;
        return count;
    }
}
