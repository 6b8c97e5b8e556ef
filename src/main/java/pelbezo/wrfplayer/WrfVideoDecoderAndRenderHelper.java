/*
 * Tracks which users' video a recorded-session player should render, and when each can be drawn.
 * Sync objects replayed from the recording ("Sync2Video", "VM_SYNC", "D-FBAR") set the slot
 * strings and the video-mode flag, and getVideoModeUserList turns these into nine display slots.
 * On pad devices, per-user frame ticks mark users without video, and those users are left out of
 * the slots. Keyframe bookkeeping decides whether a user's (or the desktop share's) video may be
 * drawn: on a pad any user can be marked, elsewhere only the currently shown user. Every state
 * change is reported to the Handler registered with setPostUserVideoStatusNotification.
 */
package pelbezo.wrfplayer;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import pelbezo.common.TfxStr;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;

public class WrfVideoDecoderAndRenderHelper {

    /**
     * A "D-FBAR" sync whose user ID equals this tab ID switches the layout into video mode.
     */
    public static int ID_TAB_VIDEOMODE = 0x00008077;

    /**
     * Values for m_dwWRFFileMode. In the one-video mode (0x02), the latest user to deliver a frame
     * takes the single slot.
     */
    public static int WRFMODE_ZEROVIDEO = 0x01;
    public static int WRFMODE_ONEVIDEO = 0x02;
    public static int WRFMODE_TWOVIDEO = 0x03;

    /**
     * Sent as arg1 of every status message. arg2 carries the action: 0 for a video status change,
     * 1 for a sync change.
     */
    public static int WRF_USER_VIDEO_STATUS = 1001;

    /**
     * Per-user state, keyed by user ID in m_WrfVideoUserInfoMap. Frame-time and no-video fields
     * are maintained only on pad devices.
     */
    public class WrfVideoUserInfo {
        public int m_dwUserID = 0;
        public String m_strUserName = "";
        public short m_wRole = 0;
        public int m_dwLastPlayWRFFrameTime = 0;
        public boolean m_bNoticed = false;
        public boolean m_bNoVideo = false;
    }

    private boolean m_bSharingDS = false;
    /**
     * Only one desktop-share user's keyframe is tracked. Zero means no keyframe has arrived.
     */
    private int m_dwDSVideoKeyframeUserID = 0;
    private int m_dwUserIDForDSVideo = 0;
    private int m_dwLastOneVideoUserID = 0;
    /**
     * Entries are added by setVideoUserInfo and updateUserVideoTick and are never removed, not
     * even by clearUsersVideoInfo.
     */
    private Map<Integer, WrfVideoUserInfo> m_WrfVideoUserInfoMap = new HashMap<>();
    /**
     * Used only on pad devices, where several users' keyframes are tracked at once.
     */
    private Set<Integer> m_WrfVideoUserKeyframeArrivedSet = new TreeSet<>();
    /**
     * Raw slot strings from the last sync objects. The first is ':'-separated and used outside
     * video mode; the second is '&'-separated and used in video mode.
     */
    private String m_strSync2VideoRecv = "";
    private String m_strSyncVMSync = "";
    /**
     * Stays -1 until the first "VM_SYNC" arrives.
     */
    private int m_nVideoModeLayout = -1;

    boolean m_bDSPaused = false;

    Handler m_PostUserVideoStatusNotificationHandler = null;

    /**
     * A user ID of 0 clears all keyframe state. User names and frame ticks in the map are kept.
     */
    public void clearUsersVideoInfo(){
        setClearVideoKeyframe(0);
        setClearDSVideoKeyframe(0);
        m_dwLastOneVideoUserID = 0;
    }

    private int m_dwWRFFileMode = 0;
    public void setWRFMode(int dwWRFFileMode) {
        m_dwWRFFileMode = dwWRFFileMode;
    }
    public int getWRFMode() {
        return m_dwWRFFileMode;
    }


    /**
     * Creates the user's entry if it is missing, otherwise updates only the name and role.
     */
    public void setVideoUserInfo(int dwUserID, String strUserName, short wRole) {
        WrfVideoUserInfo userInfo = m_WrfVideoUserInfoMap.get(dwUserID);
        if (userInfo != null) {
            userInfo.m_strUserName = strUserName;
            userInfo.m_wRole = wRole;
        } else {
            WrfVideoUserInfo newInfo = new WrfVideoUserInfo();
            newInfo.m_dwUserID = dwUserID;
            newInfo.m_strUserName = strUserName;
            newInfo.m_wRole = wRole;
            m_WrfVideoUserInfoMap.put(dwUserID, newInfo);
        }
    }

    /**
     * Unknown users yield an empty string rather than null.
     */
    public String getUserNickNameByUserID(int dwUserID) {
        WrfVideoUserInfo userInfo = m_WrfVideoUserInfoMap.get(dwUserID);
        if (userInfo != null) {
            return userInfo.m_strUserName;
        }

        return "";

    }

    /**
     * Only a close matters here: it forgets that user's keyframe, so the next open must wait for a
     * new one.
     */
    public void onVideoOpenClose(int dwUserID, boolean bOpen) {
        if (bOpen == false) {
            setClearVideoKeyframe(dwUserID);
        }
    }

    private int m_dwUserID1For2Video = 0;
    private int m_dwUserID1ForVideoMode = 0;
    /**
     * The name and role are ignored. A user ID of 0 means no desktop share.
     */
    public void setDSUserInfo(int dwUserIDForDSVideo, String strUserName, short wRole) {
        m_dwUserIDForDSVideo = dwUserIDForDSVideo;
        m_bSharingDS = (dwUserIDForDSVideo == 0 ? false : true);
    }

    public boolean isDSVideoPause() {
        return m_bDSPaused;
    }

    /**
     * Pause and resume from any user other than the current share owner are ignored. For the
     * owner, the player is asked to open the share video on resume and close it on pause.
     */
    public void onDSVideoPauseResume(int dwUserID, boolean bPause) {
        if (dwUserID == m_dwUserIDForDSVideo) {
            m_bDSPaused = bPause;
            WrfPlayerCtrlMgr.getInstance().checkOpenCloseDSVideo(!m_bDSPaused, dwUserID, "");
        }
    }

    /**
     * Every open or close clears the paused flag. Closing also forgets that user's desktop-share
     * keyframe.
     */
    public void onDSOpenClose(int dwUserID, boolean bOpen) {
        m_bDSPaused = false;
        if (bOpen) {
            m_bSharingDS = true;
            m_dwUserIDForDSVideo = dwUserID;
        } else {
            m_dwUserIDForDSVideo = 0;
            m_bSharingDS = false;
            setClearDSVideoKeyframe(dwUserID);
        }
    }

    public boolean isSharingDS() {
        return m_bSharingDS;
    }

    /**
     * Routes a replayed sync object by its ID. The meaning of dwUserID depends on the ID: for
     * "VM_SYNC" it is the layout, and for "D-FBAR" it is a tab ID.
     */
    public void onSyncObj(String strID, int dwUserID, int dwSyncData, String strInfo) {
        if (strID.equals("Sync2Video")) {
            sync2VideoRecv(dwUserID, strInfo);
        } else if (strID.equals("VM_SYNC")) {
            syncVMSync(dwUserID, strInfo);
        } else if (strID.equals("D-FBAR")) {
            syncDFBar(dwUserID);
        }
    }

    /**
     * Called per decoded frame on pad devices. It refreshes the user's last-frame time, and
     * notifies when a new user appears or a silent user's video returns.
     */
    public void updateUserVideoTick(int dwUserID) {
        if (VPUtils.isPadDevice() == false) {
            return;
        }
        WrfVideoUserInfo userInfo = m_WrfVideoUserInfoMap.get(dwUserID);
        if (userInfo != null) {
            userInfo.m_bNoticed = false;
            userInfo.m_dwLastPlayWRFFrameTime = VPUtils.getTickCount();
            boolean bNoVideo = userInfo.m_bNoVideo;
            userInfo.m_bNoVideo = false;
            if (bNoVideo) {
                postUserVideoStatusNotification(0);
            }
        } else {
            WrfVideoUserInfo newInfo = new WrfVideoUserInfo();
            newInfo.m_dwUserID = dwUserID;
            newInfo.m_bNoticed = false;
            newInfo.m_dwLastPlayWRFFrameTime = VPUtils.getTickCount();
            newInfo.m_bNoVideo = false;
            m_WrfVideoUserInfoMap.put(dwUserID, newInfo);
            postUserVideoStatusNotification(0);
        }

        // In one-video mode, a frame from a different user replaces the slot string with that
        // single ID and leaves video mode, so that user fills slot 0.
        if (m_dwWRFFileMode == WRFMODE_ONEVIDEO && m_dwLastOneVideoUserID != dwUserID) {
            m_dwLastOneVideoUserID = dwUserID;
            m_strSync2VideoRecv = String.format("%d", dwUserID);
            m_bVideoMode = false;
            postUserVideoStatusNotification(0);
        }

    }

    /**
     * Polled on pad devices. A user whose last frame is more than 3000 ms old is marked as without
     * video and reported once. m_bNoticed suppresses repeat reports until updateUserVideoTick sees
     * a new frame.
     */
    public void checkUsersVideoTick() {
        if (VPUtils.isPadDevice() == false) {
            return ;
        }
        for (Map.Entry<Integer, WrfVideoUserInfo> item : m_WrfVideoUserInfoMap.entrySet()) {
            WrfVideoUserInfo userInfo = item.getValue();
            if (userInfo != null) {
                if (VPUtils.getTickCount() - userInfo.m_dwLastPlayWRFFrameTime > 3000) {
                    if (!userInfo.m_bNoticed) {
                        userInfo.m_bNoticed = true;
                        userInfo.m_dwLastPlayWRFFrameTime = VPUtils.getTickCount();
                        userInfo.m_bNoVideo = true;
                        postUserVideoStatusNotification(0);
                    }
                }
            }
        }
    }

    // users whose video is to be shown
    public List<Integer> getVideoUserList() {
        // Compacts the nine slots into just the occupied user IDs, in slot order, so empty slots
        // and users without video are dropped.
        List<Integer> userList = new ArrayList<Integer>(10);
        List<Integer> videoModeUserList = getVideoModeUserList();
        for(int i = 0; i < videoModeUserList.size(); ++i){
            int dwUserID = videoModeUserList.get(i);
            if(dwUserID != 0){
                userList.add(dwUserID);
            }
        }
        return userList;
    }

    /**
     * Always returns nine entries, with 0 for an empty slot. An entry holding ':' names its slot
     * in field 2 and the user in field 1; otherwise the entry's index is its slot, so "5:7"
     * outside video mode fills slots 0 and 1. Slot numbers must stay within 0..8.
     */
    public List<Integer> getVideoModeUserList() {
        List<Integer> userList = new ArrayList<Integer>(10);
        List<String> strUserList = new ArrayList<String>(10);
        int dwCount = 0;
        if (m_bVideoMode) {
            dwCount = TfxStr.tfxSplitParm(m_strSyncVMSync, "&", strUserList);
        } else {
            dwCount = TfxStr.tfxSplitParm(m_strSync2VideoRecv, ":", strUserList);
        }
        for (int i = 0; i < 9; i++) {
            userList.add(0);
        }
        for (int i = 0; i < dwCount; i++) {
            int pos = i;
            String user = strUserList.get(i);
            int dwUserID = 0;
            if (!user.isEmpty()) {
                if (user.contains(":")) {
                    String strPos = TfxStr.tfxGetParm(user, ":", 2);
                    user = TfxStr.tfxGetParm(user, ":", 1);
                    pos = VPUtils.atouid(strPos);
                }

                dwUserID = VPUtils.atouid(user);
            }

            // Users marked as without video leave their slot at 0.
            if (dwUserID != 0 && isUserVideoNeedShow(dwUserID)) {
                userList.set(pos, dwUserID);
            }
        }
        return userList;
    }

    private boolean m_bVideoMode = false;
    public boolean isVideoMode(){
        return m_bVideoMode;
    }
    public int getVideoModeLayout(){
        return m_nVideoModeLayout;
    }

    /**
     * Replaces the slot string used outside video mode. Its first field, if non-zero, becomes the
     * user returned by getShowingVideoUserID. The sync user ID is not used.
     */
    private void sync2VideoRecv(int dwSyncUserID, String strInfo) {
        m_strSync2VideoRecv = strInfo;

        VPLog.logI("GetShowVideoUserID WND_SYNC2VIDEO info = %s", strInfo);

        String strUserID = TfxStr.tfxGetParm(strInfo, ":", 1);
        int dwUserID = 0;
        if (!strUserID.isEmpty()) {
            dwUserID = VPUtils.atouid(strUserID);
        }
        if (dwUserID != 0) {
            m_dwUserID1For2Video = dwUserID;
        }

        postUserVideoStatusNotification(1);
    }

    /**
     * The sync's user-ID argument is stored as the video-mode layout. As with Sync2Video, the
     * first field of the info, if non-zero, becomes the shown user for video mode.
     */
    private void syncVMSync(int dwLayOut, String strInfo) {
        m_strSyncVMSync = strInfo;
        m_nVideoModeLayout = dwLayOut;

        VPLog.logI("GetShowVideoUserID WND_VM_SYNC info = %s", strInfo);

        String strUserID = TfxStr.tfxGetParm(strInfo, ":", 1);
        int dwUserID = 0;
        if (!strUserID.isEmpty()) {
            dwUserID = VPUtils.atouid(strUserID);
        }
        if (dwUserID != 0) {
            m_dwUserID1ForVideoMode = dwUserID;
        }

        postUserVideoStatusNotification(1);
    }

    /**
     * Any tab other than ID_TAB_VIDEOMODE turns video mode off, which switches both the slot
     * source and the shown user.
     */
    private void syncDFBar(int dwFTBarTabID) {
        if (dwFTBarTabID == ID_TAB_VIDEOMODE) {
            m_bVideoMode = true;
        } else {
            m_bVideoMode = false;
        }

        postUserVideoStatusNotification(1);
    }

    private boolean isUserVideoNeedShow(int dwUserID) {
        WrfVideoUserInfo userInfo = m_WrfVideoUserInfoMap.get(dwUserID);
        if (userInfo != null) {
            if (userInfo.m_bNoVideo) {
                return false;
            }
        }
        return true;
    }

    public void setPostUserVideoStatusNotification(Handler handler) {
        m_PostUserVideoStatusNotificationHandler = handler;
    }

    /**
     * Posts asynchronously to the registered handler. It does nothing until a handler has been
     * set.
     */
    public void postUserVideoStatusNotification(int action) {
        if (m_PostUserVideoStatusNotificationHandler != null) {
            Message msg = m_PostUserVideoStatusNotificationHandler.obtainMessage(0, WRF_USER_VIDEO_STATUS, action);
            m_PostUserVideoStatusNotificationHandler.sendMessage(msg);
        }
    }

    /**
     * Picks the first user of whichever sync source is active. It returns 0 if that source has
     * never named a user.
     */
    public int getShowingVideoUserID() {
        if (m_bVideoMode) {
            return m_dwUserID1ForVideoMode;
        }

        return m_dwUserID1For2Video;
    }


    /**
     * Clears when given 0 or the tracked user, so a stale close for another user leaves the
     * keyframe intact.
     */
    public void setClearDSVideoKeyframe(int dwUserID) {
        if (dwUserID == 0 || dwUserID == m_dwDSVideoKeyframeUserID) {
            m_dwDSVideoKeyframeUserID = 0;
        }
    }

    public void setDSVideoKeyframeArrived(int dwUserID) {
        m_dwDSVideoKeyframeUserID = dwUserID;
    }

    public boolean isDSVideoKeyframeArrived(int dwUserID) {
        return dwUserID == m_dwDSVideoKeyframeUserID;
    }

    private int m_dwVideoKeyframeUserID = 0;

    /**
     * Off a pad, only the single shown user's keyframe is cleared when the IDs match or when given
     * 0. On a pad, 0 empties the set and any other ID removes just that user.
     */
    public void setClearVideoKeyframe(int dwUserID) {
        if (VPUtils.isPadDevice() == false) {
            if (dwUserID == 0 || dwUserID == m_dwVideoKeyframeUserID) {
                m_dwVideoKeyframeUserID = 0;
            }
        } else {
            if (dwUserID == 0) {
                m_WrfVideoUserKeyframeArrivedSet.clear();
            } else {
                m_WrfVideoUserKeyframeArrivedSet.remove(dwUserID);
            }
        }
    }

    public void setVideoKeyframeArrived(int dwUserID) {
        if (VPUtils.isPadDevice() == false) {
            // Off a pad, keyframes from users other than the one currently shown are ignored. This
            // means a user who becomes shown later must wait for their next keyframe.
            if (dwUserID != getShowingVideoUserID()) {
                return;
            }
            m_dwVideoKeyframeUserID = dwUserID;
        } else {
            m_WrfVideoUserKeyframeArrivedSet.add(dwUserID);
        }
    }

    public boolean isVideoKeyframeArrived(int dwUserID) {
        if (VPUtils.isPadDevice() == false) {
            return dwUserID == m_dwVideoKeyframeUserID;
        }
        return m_WrfVideoUserKeyframeArrivedSet.contains(dwUserID);
    }

}
