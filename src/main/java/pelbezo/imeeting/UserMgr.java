/*
 * Holds the room's roster keyed by user id and answers role, status and count questions about it.
 * A Handler receives the join, leave, role-change and duplicate-webid PDUs; joins and leaves
 * update the map and the server's total, and pass the user's status to UserStatusMgr. Most lookups
 * take 0 for the local user and read its role from MeetingMgr instead of the map. Status questions
 * combine this map with the bits kept in UserStatusMgr. Roles are bit masks, so most checks test
 * bits, while a few compare a role exactly.
 */
package pelbezo.imeeting;

import android.os.Handler;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pelbezo.common.VPLog;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.NotifyLeaveAWhilePDU;
import pelbezo.mtmgr.PDU.NotifyLeaveMeetingPDU;
import pelbezo.mtmgr.PDU.NotifyUserJoinEXPDU;
import pelbezo.mtmgr.PDU.NotifyUserJoinPDU;
import pelbezo.mtmgr.PDU.NotifyWebIDDuplicatePDU;
import pelbezo.mtmgr.PDU.UserAckInfo;
import pelbezo.mtmgr.PDU.UserRoleChangePDU;

/**
 * 在线用户表: the users of the room with their roles, fed by the join, leave and role PDUs. Status
 * bits live in UserStatusMgr; a join or leave is told to the screens through a status broadcast.
 * Roles are bits: 1 host(主持), 2 attendee(学生), 4 presenter(主讲), 8 assistant(助教),
 * 64 listener(旁听), 512 helper (remote pad, camera or desktop-share link), 1024 answer
 * teacher(答疑).
 */
public class UserMgr {
    public static final short ROLE_HOST = 1;
    public static final short ROLE_ATTENDEE = 2;
    public static final short ROLE_PRESENTER = 4;
    public static final short ROLE_ASSISTANT = 8;
    public static final short ROLE_LISTENER = 64;
    public static final short ROLE_HELPER = 512;
    public static final short ROLE_ANSWER = 1024;

    public enum UserMediaState {
        STATE_UNKNOWN,
        STATE_UNINSTALLED,
        STATE_DISABLED,
        STATE_ENABLED,
        STATE_SOUNDING,
    }

    public static class UserInfoData {
        public int m_dwUserID = 0;
        public String m_NickName = "";
        public long m_ullWebUserID = 0;
        public short m_wRole = 0;
        public int m_dwClientType = 0;
    }

    /**
     * Made lazily on the first getInstance call, which also registers the PDU receivers, so no
     * roster PDU is handled before that call.
     */
    private static UserMgr _instance = null;

    /**
     * A LinkedHashMap keeps join order, so role searches return the earliest joined match; a
     * rejoin under the same id replaces the data but keeps the first position.
     */
    private final Map<Integer, UserInfoData> m_UserMap = new LinkedHashMap<Integer, UserInfoData>();
    /**
     * The room's own total from the last join or leave PDU; it can exceed the map's size.
     */
    private int m_nServerUserCount = 0;
    private int m_dwRobotCount = 0;
    public Handler m_ReceivePDUHandler;

    public static synchronized UserMgr getInstance() {
        if (_instance == null)
            _instance = new UserMgr();
        return _instance;
    }

    private UserMgr() {
        registerPDUReceiver();
    }

    private void registerPDUReceiver() {
        // A Handler made without a looper uses the looper of the thread that first calls
        // getInstance.
        m_ReceivePDUHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ByteBuffer buf = (ByteBuffer) msg.obj;
                switch (msg.what) {
                    case CMD_PDU_Value.CMD_Notify_UserJoin: {
                        NotifyUserJoinPDU pdu = new NotifyUserJoinPDU();
                        if (pdu.decode(buf)) {
                            // Every join and leave PDU refreshes the total before the map changes.
                            m_nServerUserCount = pdu.dwTotalCount;
                            onUserJoin(pdu.AckInfo);
                        }
                        break;
                    }
                    case CMD_PDU_Value.CMD_Notify_UserJoinEX: {
                        NotifyUserJoinEXPDU pdu = new NotifyUserJoinEXPDU();
                        if (pdu.decode(buf)) {
                            m_nServerUserCount = pdu.dwTotalCount;
                            for (UserAckInfo info : pdu.AckInfoArray)
                                onUserJoin(info);
                        }
                        break;
                    }
                    case CMD_PDU_Value.CMD_Notify_LeaveMeeting:
                    case CMD_PDU_Value.CMD_Notify_LeaveAWhile: {
                        // NotifyLeaveAWhilePDU is assigned to a NotifyLeaveMeetingPDU variable, so
                        // a short leave decodes its own layout but drops the user from the roster
                        // just like a full leave.
                        NotifyLeaveMeetingPDU pdu = msg.what == CMD_PDU_Value.CMD_Notify_LeaveMeeting ? new NotifyLeaveMeetingPDU() : new NotifyLeaveAWhilePDU();
                        if (pdu.decode(buf)) {
                            m_nServerUserCount = pdu.dwTotalCount;
                            onUserLeave(pdu.dwUserID);
                        }
                        break;
                    }
                    case CMD_PDU_Value.CMD_UserRoleChange: {
                        UserRoleChangePDU pdu = new UserRoleChangePDU();
                        if (pdu.decode(buf)) {
                            UserInfoData data = m_UserMap.get(pdu.dwUserID);
                            // A role change for a user not in the map still updates the local role
                            // and status.
                            if (data != null)
                                data.m_wRole = pdu.wUserRole;
                            if (pdu.dwUserID == MeetingMgr.myUserID())
                                MeetingMgr.setMyRole(pdu.wUserRole);
                            // The user's current status is set again unchanged through the same
                            // call a join and a leave use, so the screens hear of the new role.
                            UserStatusMgr.getInstance().internalSetUserStatus(pdu.dwUserID, UserStatusMgr.getInstance().getUserStatus(pdu.dwUserID));
                        }
                        break;
                    }
                    case CMD_PDU_Value.CMD_Notify_WebID_Duplicate: {
                        NotifyWebIDDuplicatePDU pdu = new NotifyWebIDDuplicatePDU();
                        // Only a duplicate notice about the local user leads to a kickout; notices
                        // about others are ignored.
                        if (pdu.decode(buf) && pdu.dwUserID == MeetingMgr.myUserID())
                            iMeetingApp.getInstance().kickout(2);
                        break;
                    }
                    default:
                        VPLog.logW("UserMgr Handler Unknown Message " + msg.what);
                        break;
                }
            }
        };
        short[] cmds = {CMD_PDU_Value.CMD_Notify_UserJoin, CMD_PDU_Value.CMD_Notify_UserJoinEX, CMD_PDU_Value.CMD_Notify_LeaveMeeting, CMD_PDU_Value.CMD_Notify_LeaveAWhile, CMD_PDU_Value.CMD_UserRoleChange, CMD_PDU_Value.CMD_Notify_WebID_Duplicate};
        for (short cmd : cmds)
            MeetingMgr.getInstance().m_RoomSink.setPDUReceiver(cmd, m_ReceivePDUHandler);
    }

    private void onUserJoin(UserAckInfo info) {
        UserInfoData data = new UserInfoData();
        data.m_dwUserID = info.UserID;
        data.m_NickName = info.NickName;
        data.m_ullWebUserID = info.WebUserID;
        data.m_wRole = info.Role;
        data.m_dwClientType = info.ClientType;
        // put replaces any data for the same id, so a repeated join does not double the user.
        m_UserMap.put(info.UserID, data);
        VPLog.logI("UserJoin id=%d role=%d", info.UserID, info.Role);
        // The joined user's status bits are passed on; the local user is also added to the app
        // modules.
        UserStatusMgr.getInstance().internalSetUserStatus(info.UserID, info.Status);
        if (info.UserID == MeetingMgr.myUserID())
            MeetingMgr.getInstance().appModuleAddMyself(info.UserID);
    }

    private void onUserLeave(int dwUserID) {
        // Leaving an id not in the map changes nothing, and no status is cleared.
        if (m_UserMap.remove(dwUserID) == null)
            return;
        VPLog.logI("UserLeave id=%d", dwUserID);
        // Status 0 drops every status bit of the leaving user.
        UserStatusMgr.getInstance().internalSetUserStatus(dwUserID, 0);
    }

    public void startInital() {
        m_UserMap.clear();
        m_nServerUserCount = 0;
    }

    public void leaveMeeting() {
        m_UserMap.clear();
        m_nServerUserCount = 0;
        // Leaving also resets the robot count, which startInital keeps.
        m_dwRobotCount = 0;
    }

    /**
     * A relogin gets the whole roster again.
     */
    public void onReconnect() {
        // The server total is kept, so counts stay as before until the rejoins arrive.
        m_UserMap.clear();
    }

    // The room sends every join, so the roster held here is already whole; the searches of the
    // big-meeting mode have nothing to fetch.
    public void searchUserFromServer(int dwUserID) {
    }

    public void searchNextPageUserFromServer() {
    }

    public void searchAllUserFromServer() {
    }

    public void updatedwRobotCount(int nCount) {
        m_dwRobotCount = nCount;
    }

    // ---- users ----

    private int realID(int dwUserID) {
        // 0 stands for the local user in every lookup that calls this.
        return dwUserID == 0 ? MeetingMgr.myUserID() : dwUserID;
    }

    public UserInfoData getUserDataByID(int dwUserID) {
        return m_UserMap.get(realID(dwUserID));
    }

    public boolean isUserOnline(int dwUserID) {
        // Unlike the other lookups, 0 here means nobody and always gives false.
        return dwUserID != 0 && m_UserMap.containsKey(dwUserID);
    }

    public boolean isUserOnlineForSelectAttendee(int dwUserID) {
        return isUserOnline(dwUserID);
    }

    public short getUserRole(int dwUserID) {
        dwUserID = realID(dwUserID);
        // The local user's role comes from MeetingMgr, even when the map holds an older value.
        if (dwUserID == MeetingMgr.myUserID())
            return MeetingMgr.myRole();
        UserInfoData data = m_UserMap.get(dwUserID);
        // Unknown users have role 0, so every role test on them is false.
        return data == null ? 0 : data.m_wRole;
    }

    public String getUserNickNameByUserID(int dwUserID) {
        UserInfoData data = getUserDataByID(dwUserID);
        return data == null ? "" : data.m_NickName;
    }

    public String getUserNickNameByWebUserID(long ullWebUserID) {
        return getUserNickNameByUserID(getUserIDByWebUserID(ullWebUserID));
    }

    public long getWebUserIDByUserID(int dwUserID) {
        UserInfoData data = getUserDataByID(dwUserID);
        return data == null ? 0 : data.m_ullWebUserID;
    }

    public int getUserIDByWebUserID(long ullWebUserID) {
        for (UserInfoData data : m_UserMap.values())
            if (data.m_ullWebUserID == ullWebUserID)
                return data.m_dwUserID;
        // No match, or webid 0 with no such user, gives 0, which other lookups then read as the
        // local user.
        return 0;
    }

    private int getUserIDWithRole(short wRole) {
        for (UserInfoData data : m_UserMap.values())
            if ((data.m_wRole & wRole) != 0)
                return data.m_dwUserID;
        return 0;
    }

    public int getPresenterUserID() {
        return getUserIDWithRole(ROLE_PRESENTER);
    }

    public int getHostUserID() {
        return getUserIDWithRole(ROLE_ASSISTANT);
    }

    public boolean hasHostOrPresenter() {
        return getPresenterUserID() != 0 || getHostUserID() != 0;
    }

    public List<Integer> getAllUserIDs() {
        // A copy, so callers may change it without touching the map.
        return new ArrayList<Integer>(m_UserMap.keySet());
    }

    public List<Integer> getUsersWithStatus(int dwStatus) {
        List<Integer> users = new ArrayList<Integer>();
        for (Integer userID : m_UserMap.keySet())
            if (UserStatusMgr.getInstance().hasUserStatus(userID, dwStatus))
                users.add(userID);
        return users;
    }

    public int getUserCountWithStatus(int dwStatus) {
        return getUsersWithStatus(dwStatus).size();
    }

    public int getAttendeeCountWithStatus(int dwStatus) {
        int count = 0;
        for (Integer userID : getUsersWithStatus(dwStatus))
            if ((getUserRole(userID) & ROLE_ATTENDEE) != 0)
                count++;
        return count;
    }

    public int getServerUserCount() {
        // The larger of the server's total and the local count; with a total of 30 and 32 users
        // known, 32.
        return Math.max(m_nServerUserCount, m_UserMap.size());
    }

    public int getServerUserCountForShow() {
        // Robots show in the displayed number but not in getServerUserCount.
        return getServerUserCount() + m_dwRobotCount;
    }

    public int getCurrentSpeakerNum() {
        return getUserCountWithStatus(UserStatusMgr.STATUS_SPEAKER_OPEN);
    }

    public int getCurrentSpeakerNumExceptMe() {
        List<Integer> users = getUsersWithStatus(UserStatusMgr.STATUS_SPEAKER_OPEN);
        // The cast makes remove take the id as a value; remove(int) would remove by list index.
        users.remove((Integer) MeetingMgr.myUserID());
        return users.size();
    }

    public int getCurrentOpenVideoNum() {
        return getUserCountWithStatus(UserStatusMgr.STATUS_VIDEO);
    }

    public int getCurrentOpenVideoNumExceptMe() {
        List<Integer> users = getUsersWithStatus(UserStatusMgr.STATUS_VIDEO);
        users.remove((Integer) MeetingMgr.myUserID());
        return users.size();
    }

    public UserMediaState getAudioState(int dwUserID) {
        dwUserID = realID(dwUserID);
        if (!m_UserMap.containsKey(dwUserID))
            return UserMediaState.STATE_UNKNOWN;
        // Users not in the map are unknown; otherwise only the speaker bit decides enabled or
        // disabled.
        return UserStatusMgr.getInstance().hasUserStatus(dwUserID, UserStatusMgr.STATUS_SPEAKER_OPEN)
                ? UserMediaState.STATE_ENABLED : UserMediaState.STATE_DISABLED;
    }

    public UserMediaState getVideoState(int dwUserID) {
        return getVideoState(dwUserID, false);
    }

    /**
     * bAnyVideo also counts a video sent to the teacher only.
     */
    public UserMediaState getVideoState(int dwUserID, boolean bAnyVideo) {
        dwUserID = realID(dwUserID);
        if (!m_UserMap.containsKey(dwUserID))
            return UserMediaState.STATE_UNKNOWN;
        // Both bits go to hasUserStatus when bAnyVideo is set.
        int dwBits = UserStatusMgr.STATUS_VIDEO | (bAnyVideo ? UserStatusMgr.STATUS_VIDEO_TEACHER : 0);
        return UserStatusMgr.getInstance().hasUserStatus(dwUserID, dwBits)
                ? UserMediaState.STATE_ENABLED : UserMediaState.STATE_DISABLED;
    }

    public boolean isMobileUser(int dwUserID) {
        UserInfoData data = getUserDataByID(dwUserID);
        // Users not in the map are never mobile.
        return data != null && (data.m_dwClientType == 1 || data.m_dwClientType == 17);
    }

    // ---- roles ----

    public boolean userHaveRole(short wRole) {
        return userHaveRole(0, wRole);
    }

    public boolean userHaveRole(int dwUserID, short wRole) {
        return (getUserRole(dwUserID) & wRole) != 0;
    }

    public boolean isPresenter() {
        return isPresenter(0);
    }

    public boolean isPresenter(int dwUserID) {
        return userHaveRole(dwUserID, ROLE_PRESENTER);
    }

    public boolean isHost(int dwUserID) {
        return userHaveRole(dwUserID, ROLE_ASSISTANT);
    }

    public boolean isAnsTeacher(int dwUserID) {
        return userHaveRole(dwUserID, ROLE_ANSWER);
    }

    public boolean isUserHelper(int dwUserID) {
        return userHaveRole(dwUserID, ROLE_HELPER);
    }

    /**
     * The camera and desktop-share links of a pad join as helpers (role 512) under their own webid.
     */
    public boolean IsCameraDSUser(int dwUserID) {
        // The local user is never counted, even with the helper bit.
        return realID(dwUserID) != MeetingMgr.myUserID() && isUserHelper(dwUserID);
    }

    public boolean isManager() {
        return isManager(0);
    }

    public boolean isManager(int dwUserID) {
        // Any one of the presenter, assistant or host bits makes a manager.
        return userHaveRole(dwUserID, (short) (ROLE_PRESENTER | ROLE_ASSISTANT | ROLE_HOST));
    }

    public boolean isManagerOrAssister() {
        // The app's assistant mode counts too, whatever the role bits.
        return isManager() || iMeetingApp.getInstance().isAssistantMode();
    }

    public boolean isManagerOrAnsTeacher() {
        return isManager() || userHaveRole(ROLE_ANSWER);
    }

    public boolean isAttendee() {
        return isAttendee(0);
    }

    public boolean isAttendee(int dwUserID) {
        // An exact compare: role 66 (attendee plus listener) is not an attendee here, though
        // userHaveRole(ROLE_ATTENDEE) would say yes.
        return getUserRole(dwUserID) == ROLE_ATTENDEE;
    }

    public boolean isAttendee2() {
        // The local user counts as an attendee when it has no manager bit and the app is not in
        // assistant mode.
        return !isManager() && !iMeetingApp.getInstance().isAssistantMode();
    }

    /**
     * For another user: anybody who does not manage the class.
     */
    public boolean isAttendee2(int dwUserID) {
        return realID(dwUserID) == MeetingMgr.myUserID() ? isAttendee2() : !isManager(dwUserID);
    }

    public boolean isMiniClassAttendee() {
        return isAttendee() && MeetingMgr.getInstance().isMiniClass();
    }

    public boolean isMeetingModeAttendee() {
        return isAttendee2() && !MeetingMgr.getInstance().isNormalMeetingMode();
    }

    /**
     * 仅听课: roles other than attendee and presenter neither speak nor show video.
     */
    public boolean isNeedDisableAV() {
        short role = MeetingMgr.myRole();
        // Exact compares, so a combined role like 66 also disables audio and video unless the app
        // is in assistant mode.
        return role != ROLE_ATTENDEE && role != ROLE_PRESENTER && !iMeetingApp.getInstance().isAssistantMode();
    }

    public boolean isNeedShowUserList() {
        if (isManagerOrAssister())
            return true;
        // Others see the list only when the setting allows it and the meeting mode does not hide
        // it.
        return GlobalSetting.getInstance().m_bShowUserList && !MeetingMgr.getInstance().isMeetingModeHideUserList();
    }
}
