package pelbezo.imeeting;

/**
 * 权限: the changeable privilege bits of this user (1 chat, 16 speak, 64 and 128 document marks
 * and edit, 0x200 screenshot ...). Managers hold every bit; attendees hold the class's default
 * privilege, which the presenter keeps in the sync object SyncMgr.WND_INITIAL_MEMBER_PRIV (its
 * text is the bits).
 */
public class PrivilegeMgr {
    public static final int PRIV_ALL = -1;

    private static PrivilegeMgr _instance = new PrivilegeMgr();

    private int m_dwAttendeeDefaultPriv = 0;
    private int m_dwMyPrivilege = 0;

    public static PrivilegeMgr getInstance() {
        return _instance;
    }

    public static int getMemberPrivilege() {
        return _instance.m_dwAttendeeDefaultPriv;
    }

    public void startInital() {
        m_dwAttendeeDefaultPriv = 0;
        m_dwMyPrivilege = 0;
    }

    public void leaveMeeting() {
        startInital();
    }

    /**
     * Called once this user is in the room: privileges follow the role until the sync objects say
     * otherwise.
     */
    public void requestMeetingInfo() {
        m_dwMyPrivilege = UserMgr.getInstance().isManager() ? PRIV_ALL : m_dwAttendeeDefaultPriv;
    }

    public String getRoleName(short wRole) {
        if ((wRole & UserMgr.ROLE_PRESENTER) != 0)
            return "teacher";
        if ((wRole & UserMgr.ROLE_ASSISTANT) != 0)
            return "assistant";
        if ((wRole & UserMgr.ROLE_ANSWER) != 0)
            return "answer";
        return "";
    }

    public boolean hasPrivilegeToSync() {
        return UserMgr.getInstance().isManager() || iMeetingApp.getInstance().isAssistantMode();
    }

    public boolean hasTheChangeablePriv(int dwPriv) {
        return hasPrivilegeToSync() || (m_dwMyPrivilege & dwPriv) == dwPriv;
    }

    /**
     * The role privilege from the sync objects; only the attendee role has a changeable one.
     */
    public void setRolePrivilege(int dwPriv, short wRole) {
        if (wRole == UserMgr.ROLE_ATTENDEE)
            m_dwAttendeeDefaultPriv = dwPriv;
    }

    public void setPrivilege(int dwUserID, int dwPriv, int dwMask) {
        if (dwUserID == MeetingMgr.myUserID())
            m_dwMyPrivilege = (m_dwMyPrivilege & ~dwMask) | (dwPriv & dwMask);
    }

    public int getAttendeeDefaultPriv() {
        return m_dwAttendeeDefaultPriv;
    }

    public boolean hasAttendeeDefaultPriv(int dwPriv) {
        return (m_dwAttendeeDefaultPriv & dwPriv) == dwPriv;
    }

    /**
     * Publishes a new default for every attendee of the class.
     */
    public void setAttendeeDefaultPriv(int dwPriv) {
        m_dwAttendeeDefaultPriv = dwPriv;
        SyncMgr.getInstance().setWindowStatusEx(SyncMgr.WND_INITIAL_MEMBER_PRIV, 1, String.valueOf(dwPriv));
    }

    public void assignAttendeeDefaultPriv(int dwPriv) {
        setAttendeeDefaultPriv(m_dwAttendeeDefaultPriv | dwPriv);
    }

    public void deAssignAttendeeDefaultPriv(int dwPriv) {
        setAttendeeDefaultPriv(m_dwAttendeeDefaultPriv & ~dwPriv);
    }
}
