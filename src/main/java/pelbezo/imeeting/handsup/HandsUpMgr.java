/*
 * Keeps the list of user IDs whose status has the hands-up bit 0x20 set, and tells a view
 * controller when to redraw. The single instance registers itself with SyncMgr and receives
 * broadcast events in onBroadMessage. Status changes, joins and leaves feed handsStatChanged or
 * onUserLeave, which edit m_HandsUpUsers and then call notifyNeedsRefresh. Readers get the list by
 * reference through getHandsUpUsersList and see edits in place until leaveMeeting swaps in a new
 * list. Nothing is updated while the current user is an attendee, and nothing is drawn until setVC
 * supplies a controller.
 */
package pelbezo.imeeting.handsup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.UserStatusMgr;
import pelbezo.imeeting.viewcontroller.HandsUpViewController;
import pelbezo.imeeting.viewcontroller.MTabTeacherViewController;

public class HandsUpMgr implements SyncMgr.IMsgStation {
    private HandsUpViewController m_pVC = null;
    private MTabTeacherViewController m_MTabTeacherViewController = null;
    private List<Integer> m_HandsUpUsers = null;
    private boolean m_bEnableModule = true;

    private HandsUpMgr() {
        myInit();
        SyncMgr.getInstance().registerMsgStation(this);
    }

    public void setEnableModule(boolean bEnable) {
        m_bEnableModule = bEnable;
    }

    /**
     * Created during class initialization, so the constructor's SyncMgr registration happens the
     * first time HandsUpMgr is used.
     */
    private static HandsUpMgr _instance = new HandsUpMgr();

    public static HandsUpMgr getInstance() {
        return _instance;
    }

    public void setVC(HandsUpViewController VC) {
        m_pVC = VC;
    }

    public void setMTabTeacherViewController(MTabTeacherViewController tc) {
        m_MTabTeacherViewController = tc;
    }

    public void myInit() {
        m_HandsUpUsers = new ArrayList<Integer>();
    }

    public void startInital() {
        if(!m_bEnableModule) return;
    }

    public void onReconnect() {
        // Clears in place, so anyone holding the list sees it empty. Passing true with an empty
        // list clears the hands-up tip.
        m_HandsUpUsers.clear();
        notifyNeedsRefresh(true);
    }

    public void leaveMeeting() {
        // Replaces the list object instead of clearing it, so an adapter built from an earlier
        // getHandsUpUsersList call keeps the old list.
        myInit();
        if(m_pVC != null)
            m_pVC.leaveMeeting();
    }

    @Override
    public void onBroadMessage(int nEventID, int dwUserID, long Param, Object objData) {
        // Attendees return before any event is examined, so for them the list is never updated
        // here.
        if (UserMgr.getInstance().isAttendee()) {
            return;
        }
        // Each bit of the new and old status is compared on its own. For example, old 0x01 and new
        // 0x21 differ only in 0x20, so handsStatChanged runs and the second check does not. If
        // 0x20 and 0x04 both change, the view is refreshed twice.
        if (nEventID == SyncMgr.BWM_USER_STATUS) {
            UserStatusMgr.UserStatusChange statChg = (UserStatusMgr.UserStatusChange) objData;

            int dwStatus = statChg.dwStatus;
            int dwOldStatus = statChg.dwOldStatus;

            // 0x20 is the hands-up status bit
            boolean bHandsUp = ((dwStatus & UserStatusMgr.STATUS_RAISE_HAND) == UserStatusMgr.STATUS_RAISE_HAND);
            boolean bHandsUp_old = ((dwOldStatus & UserStatusMgr.STATUS_RAISE_HAND) == UserStatusMgr.STATUS_RAISE_HAND);
            boolean bAudioInstall = ((dwStatus & UserStatusMgr.STATUS_AUDIO_INSTALL) == UserStatusMgr.STATUS_AUDIO_INSTALL);
            boolean bAudioInstall_old = ((dwOldStatus & UserStatusMgr.STATUS_AUDIO_INSTALL) == UserStatusMgr.STATUS_AUDIO_INSTALL);
            boolean bspeaker = ((dwStatus & UserStatusMgr.STATUS_SPEAKER_OPEN) == UserStatusMgr.STATUS_SPEAKER_OPEN);
            boolean bspeaker_old = ((dwOldStatus & UserStatusMgr.STATUS_SPEAKER_OPEN) == UserStatusMgr.STATUS_SPEAKER_OPEN);
            boolean bVideoInstall = ((dwStatus & UserStatusMgr.STATUS_VIDEO_INSTALL) == UserStatusMgr.STATUS_VIDEO_INSTALL);
            boolean bVideoInstall_old = ((dwOldStatus & UserStatusMgr.STATUS_VIDEO_INSTALL) == UserStatusMgr.STATUS_VIDEO_INSTALL);
            boolean bVideo = ((dwStatus & UserStatusMgr.STATUS_VIDEO) == UserStatusMgr.STATUS_VIDEO);
            boolean bVideo_old = ((dwOldStatus & UserStatusMgr.STATUS_VIDEO) == UserStatusMgr.STATUS_VIDEO);
            boolean bVideoTeacher = ((dwStatus & UserStatusMgr.STATUS_VIDEO_TEACHER) == UserStatusMgr.STATUS_VIDEO_TEACHER);
            boolean bVideoTeacher_old = ((dwOldStatus & UserStatusMgr.STATUS_VIDEO_TEACHER) == UserStatusMgr.STATUS_VIDEO_TEACHER);

            if (bHandsUp != bHandsUp_old) {
                handsStatChanged(dwUserID);
            }

            if (bVideo != bVideo_old || bspeaker != bspeaker_old || bVideoInstall != bVideoInstall_old || bVideoTeacher != bVideoTeacher_old
                    || bAudioInstall != bAudioInstall_old) {
                notifyNeedsRefresh(false);
            }

        } else if (nEventID == SyncMgr.BWM_ADDUSER) {
            // For this event Param is used as the joining user's status bits, narrowed to int.
            onUserJoin(dwUserID, (int) Param);
        } else if (nEventID == SyncMgr.BWM_AFTERDELETEUSER) {
            onUserLeave(dwUserID);
        } else if (nEventID == SyncMgr.BWM_VIDEO_REQUEST_CHANGE) {
            notifyNeedsRefresh(false);
        }
    }

    private void onUserJoin(int dwUserID, int status) {
        if ((status & UserStatusMgr.STATUS_RAISE_HAND) != 0) {
            handsStatChanged(dwUserID);
        }
    }

    private void onUserLeave(int dwUserID) {
        if (m_HandsUpUsers.contains(dwUserID)) {
            deleteUserIDFromArrayList(dwUserID, m_HandsUpUsers);
            notifyNeedsRefresh(true);
        }
    }

    public void handsStatChanged(int dwUserID) {
        // Whether the tip effect runs depends on the size before and after. Two users up and a
        // third raising goes from 2 to 3, so notifyNeedsRefresh(true) runs. A lowering by someone
        // not in the list leaves the size unchanged and only redraws.
        int NumberBefore = m_HandsUpUsers.size();

        if (dwUserID != 0) {
            // Reads the user's current status from UserStatusMgr instead of the event data; 32 is
            // the same 0x20 bit.
            if (UserStatusMgr.getInstance().hasUserStatus(dwUserID, UserStatusMgr.STATUS_RAISE_HAND)) {
                addUserIDToArrayList(dwUserID, m_HandsUpUsers);
            } else {
                deleteUserIDFromArrayList(dwUserID, m_HandsUpUsers);
            }
        } else {
            // user ID 0: rebuild the whole list
            m_HandsUpUsers.clear();

            List<Integer> users = UserMgr.getInstance().getUsersWithStatus(UserStatusMgr.STATUS_RAISE_HAND);
            m_HandsUpUsers.addAll(users);

            sortUserIDToArrayList(m_HandsUpUsers);
        }

        int NumberAfter = m_HandsUpUsers.size();
        notifyNeedsRefresh(NumberBefore != NumberAfter);
    }

    /**
     * Orders user IDs by the nickname UserMgr reports. If either user is unknown, the pair
     * compares equal.
     */
    class SortComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            Integer a = (Integer) o1;
            Integer b = (Integer) o2;

            UserMgr.UserInfoData first = UserMgr.getInstance().getUserDataByID(a);
            UserMgr.UserInfoData second = UserMgr.getInstance().getUserDataByID(b);
            if (first != null && second != null)
                return first.m_NickName.compareTo(second.m_NickName);
            else
                return 0;
        }
    }

    private void addUserIDToArrayList(int dwUserID, List<Integer> pUsers) {
        // Appends only when the ID is not already present.
        if (pUsers.contains(dwUserID)) return;
        pUsers.add(dwUserID);
        sortUserIDToArrayList(pUsers);
    }

    private void deleteUserIDFromArrayList(int dwUserID, List<Integer> pUsers) {
        // Boxing to Integer selects List.remove(Object), which removes by value; a bare int would
        // select remove(int) and remove by index. Only the first matching entry goes, and an
        // absent ID is ignored.
        pUsers.remove(Integer.valueOf(dwUserID));
    }

    private void sortUserIDToArrayList(List<Integer> pUsers) {
        Collections.sort(pUsers, new SortComparator());
    }

    public List<Integer> getHandsUpUsersList() {
        return m_HandsUpUsers;
    }

    public void allHandsDown() {
        // Asks UserStatusMgr to clear bit 32 for every listed user; this call does not change the
        // list itself.
        UserStatusMgr.getInstance().disableUserStatusMass(m_HandsUpUsers, UserStatusMgr.STATUS_RAISE_HAND);
    }

    public void notifyNeedsRefresh(boolean bNeedsEffect) {
        // With no controller, neither the redraw nor the tip update happens.
        if (m_pVC == null) {
            return;
        }
        m_pVC.notifyNeedsRefresh();
        // The tip is touched only when the caller asks for the effect. An empty list clears it;
        // otherwise it is set.
        if (bNeedsEffect) {
            if (m_HandsUpUsers.isEmpty()) {
                m_pVC.clearHandsUpTip();
            } else{
                m_pVC.setHandsUpTip();
            }
        }
    }
}
