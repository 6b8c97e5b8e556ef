/*
 * Builds the list of online user IDs other than the presenter and host from UserMgr, into one
 * shared list that each call clears and refills; when the module is disabled the list comes back
 * empty.
 */
package pelbezo.imeeting.viewcontroller;

import java.util.ArrayList;
import java.util.List;

import pelbezo.imeeting.UserListTeacherActivity;
import pelbezo.imeeting.UserMgr;

/**
 * Online users for the user lists, without the presenter and the host (the lists put those two
 * first themselves).
 */
public class UserListMgr {
    private static UserListMgr _instance = new UserListMgr();

    public static UserListMgr getInstance() {
        return _instance;
    }


    private boolean m_bEnableModule = true;
    private UserListTeacherActivity m_pAct = null;
    private List<Integer> m_UserList = new ArrayList<Integer>();

    private UserListMgr() {
    }

    public void setEnableModule(boolean bEnable) {
        m_bEnableModule = bEnable;
    }

    public void setAct(UserListTeacherActivity act) {
        m_pAct = act;
    }

    public void startInital() {
        m_UserList.clear();
    }

    public void onReconnect() {
        m_UserList.clear();
    }

    public void leaveMeeting() {
        m_UserList.clear();
        m_pAct = null;
    }

    /**
     * The returned list is this object's own and is cleared on the next call, so callers copy it
     * first, as UserListViewController does with addAll.
     */
    public List<Integer> getUserListArray() {
        m_UserList.clear();
        if (!m_bEnableModule)
            return m_UserList;
        int presenterID = UserMgr.getInstance().getPresenterUserID();
        int hostID = UserMgr.getInstance().getHostUserID();
        for (Integer userID : UserMgr.getInstance().getAllUserIDs()) {
            // Unboxing compares IDs by value; a user who is both presenter and host is simply left
            // out.
            if (userID != presenterID && userID != hostID)
                m_UserList.add(userID);
        }
        return m_UserList;
    }
}
