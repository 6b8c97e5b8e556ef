/*
 * Singleton that tracks this user's speaking state: it turns meeting-wide speaker-status changes
 * and remote open/close requests into room allow/deny calls, and records short-lived speaker and
 * microphone activity. SyncMgr delivers broadcast messages through onBroadMessage once startInital
 * has registered the instance; leaveMeeting resets the state and unregisters it. checkAudioStatus
 * runs on login and reconciles mic permission, the auto-open settings and the speaker limit into
 * the STATUS_SPEAKER_OPEN bit and the room's allow/deny state. setSpeakerVolume/setMICVolume mark
 * activity, and the id-100 timer clears it after a second of silence.
 */
package pelbezo.imeeting;

import java.util.List;

import pelbezo.common.PermissionUtil;
import pelbezo.common.TfxStr;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.vpagent.VPAgentMeetingMgr;

public class AudioMgr implements SyncMgr.IWindowSync, SyncMgr.IMsgStation {
	/**
	 * Created eagerly at class load, so every caller shares this one instance and its fields
	 * across meetings; myInit is what separates one meeting's state from the next.
	 */
	private static AudioMgr _instance = new AudioMgr();

	public static AudioMgr getInstance() {
		return _instance;
	}

	private AudioMgr() {
		myInit();
	}

	private void myInit() {
		m_SpeakerVolume = 0;
		m_MICVolume = 0;
		m_SpeakerVolumeLastNotZeroTime = 0;
		m_MICVolumeLastNotZeroTime = 0;
		m_bRecentlySpeakerUsing = false;
		m_bRecentlyMICUsing = false;
		m_bHasAutoOpenChecked = false;
	}

	/**
	 * Registration must happen before broadcasts can reach onBroadMessage; the reset also clears
	 * m_bHasAutoOpenChecked, so checkAudioStatus may auto-open the mic once again in the new
	 * meeting.
	 */
	public void startInital() {
		SyncMgr.getInstance().registerWindowSync(this);
		SyncMgr.getInstance().registerMsgStation(this);
		this.myInit();
	}

	/**
	 * Resets state before unregistering; a later meeting needs startInital again to receive
	 * messages.
	 */
	public void leaveMeeting() {
		myInit();
		SyncMgr.getInstance().unRegisterMsgStation(this);
		SyncMgr.getInstance().unRegisterWindowSync(this);
	}

	@Override
	public void onUserPrivilegeChange(int dwPrivilege) {
	}

	@Override
	public void onBroadMessage(int msgType, int userid, long msgData, Object lParam) {
		// 13: user status change, bit 1: speaking
		if (msgType == SyncMgr.BWM_USER_STATUS) {
			// For BWM_USER_STATUS messages lParam is expected to be a UserStatusChange; any other
			// object type here throws ClassCastException.
			UserStatusMgr.UserStatusChange statusChange = (UserStatusMgr.UserStatusChange) lParam;
			int statusNew = statusChange.dwStatus;
			boolean bEnableSpeak = (statusNew & UserStatusMgr.STATUS_SPEAKER_OPEN) == UserStatusMgr.STATUS_SPEAKER_OPEN;
			int statusOld = statusChange.dwOldStatus;
			boolean bOldEnableSpeak = (statusOld & UserStatusMgr.STATUS_SPEAKER_OPEN) == UserStatusMgr.STATUS_SPEAKER_OPEN;
			// Only a flip of the speaker-open bit for this user matters: other users and changes
			// to other bits are ignored. Example: old 0b0010, new 0b0000 with the speaker bit set
			// in the old value makes bOldEnableSpeak true and bEnableSpeak false, so denySpeak
			// runs.
			if (bEnableSpeak != bOldEnableSpeak) {
				if (userid == MeetingMgr.myUserID()) {
					if (bEnableSpeak) {
						VPLog.logI("AllowSpeak");
						allowSpeak(MeetingMgr.myUserID());
						if (iMeetingApp.getInstance().isAssistantMode()) {
							iMeetingApp.getInstance().showAppTips("手机麦克风已开启，并替代电脑麦克风");
						}
						else {
							iMeetingApp.getInstance().showAppTips("你的麦克风将被打开");
						}
					}
					else {
						VPLog.logI("DenySpeak");
						denySpeak(MeetingMgr.myUserID());
						iMeetingApp.getInstance().showAppTips("你的麦克风已关闭");
					}
				}
			}
		}
	}

	/**
	 * Clears the speaker-open bit for everyone currently holding it, skipping this user unless
	 * bAlsoCloseMe is set; any raised hand on a closed user is lowered too.
	 */
	public void closeAllSpeakers(boolean bAlsoCloseMe) {
		List<Integer> userIDList = UserMgr.getInstance().getUsersWithStatus(UserStatusMgr.STATUS_SPEAKER_OPEN);
		for (int i = 0; i < userIDList.size(); i++) {
			int dwUserID = userIDList.get(i);
			if (dwUserID != MeetingMgr.myUserID() || bAlsoCloseMe) {
				UserStatusMgr.getInstance().disableUserStatus(dwUserID, UserStatusMgr.STATUS_SPEAKER_OPEN);
				if (UserStatusMgr.getInstance().hasUserStatus(dwUserID, UserStatusMgr.STATUS_RAISE_HAND)) {
					UserStatusMgr.getInstance().disableUserStatus(dwUserID, UserStatusMgr.STATUS_RAISE_HAND);
				}
			}
		}
	}

	/**
	 * Returns on the first listed user that passes the test; an empty speaker list yields false.
	 */
	public boolean hasSpeakers(boolean bExceptMe) {
		List<Integer> speakerUsers = UserMgr.getInstance().getUsersWithStatus(UserStatusMgr.STATUS_SPEAKER_OPEN);
		for (int i = 0; i < speakerUsers.size(); i++) {
			if (speakerUsers.get(i) != MeetingMgr.myUserID() || bExceptMe) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Last reported levels; only the value 1 marks activity, and onTimer puts them back to 0.
	 */
	private int m_SpeakerVolume;
	private int m_MICVolume;
	/**
	 * Time of the most recent set call with value 1, from VPUtils.timeGetTime64; onTimer measures
	 * the one-second idle window from here.
	 */
	private long m_SpeakerVolumeLastNotZeroTime;
	private long m_MICVolumeLastNotZeroTime;
	private boolean m_bRecentlySpeakerUsing;
	private boolean m_bRecentlyMICUsing;
	/**
	 * Makes the auto-open decision in checkAudioStatus happen at most once between resets by
	 * myInit.
	 */
	private boolean m_bHasAutoOpenChecked;

	@Override
	public void onChairManChange(boolean bIsChairman) {
	}

	@Override
	public void onWRFPlayingUserIDChange(final int userID, final int new_wrfPlayingUserID) {
	}

	@Override
	public void onSyncUserIDChange(int newSyncUserID, int oldSyncUserID) {
	}

	@Override
	public void onSetMeetingMode(byte mode) {
	}

	@Override
	public void onSetWindowStatus(final String curActiveWnd, final int dwPresenterUserID) {
	}

	/**
	 * Only timer id 100 is handled. A channel is cleared when at least 1000 ms have passed since
	 * its last mark, or when the clock reads earlier than the mark. Example: a mark at 5000
	 * survives a tick at 5900 and is cleared at 6000, which also moves the mark to 6000 so the
	 * next clear needs another full second.
	 */
	public void onTimer(int id) {
		if (id == 100) {
			long cur_time = VPUtils.timeGetTime64();
			if (cur_time - m_SpeakerVolumeLastNotZeroTime >= 1 * 1000 || cur_time < m_SpeakerVolumeLastNotZeroTime) {
				m_SpeakerVolume = 0;
				m_bRecentlySpeakerUsing = false;
				m_SpeakerVolumeLastNotZeroTime = cur_time;
			}
			if (cur_time - m_MICVolumeLastNotZeroTime >= 1 * 1000 || cur_time < m_MICVolumeLastNotZeroTime) {
				m_MICVolume = 0;
				m_bRecentlyMICUsing = false;
				m_MICVolumeLastNotZeroTime = cur_time;
			}
		}
	}

	/**
	 * Both calls go straight to the room object held by MeetingMgr and touch no status bits here;
	 * callers keep STATUS_SPEAKER_OPEN in step themselves.
	 */
	public void allowSpeak(int userid) {
		MeetingMgr.getInstance().m_Room.allowSpeak(userid);
	}

	public void denySpeak(int userid) {
		MeetingMgr.getInstance().m_Room.denySpeak(userid);
	}

	/**
	 * Stores any value, but only 1 sets the recent-use flag and refreshes the timestamp, so other
	 * nonzero values are cleared by the timer like silence.
	 */
	public void setSpeakerVolume(int volume) {
		if (volume == 1) {
			m_bRecentlySpeakerUsing = true;
			m_SpeakerVolumeLastNotZeroTime = VPUtils.timeGetTime64();
		}
		m_SpeakerVolume = volume;
		// 并不会在这儿判断是否需要改为关闭状态，改为定时器判断
	}

	public void setMICVolume(int volume) {
		if (volume == 1) {
			m_bRecentlyMICUsing = true;
			m_MICVolumeLastNotZeroTime = VPUtils.timeGetTime64();
		}
		m_MICVolume = volume;
		// 并不会在这儿判断是否需要改为关闭状态，改为定时器判断
	}

	public int getSpeakerVolume() {
		return m_SpeakerVolume;
	}

	public int getMICVolume() {
		return m_MICVolume;
	}

	public boolean isRecentlySpeakerUsing() {
		return m_bRecentlySpeakerUsing;
	}

	public boolean isRecentlyMICUsing() {
		return m_bRecentlyMICUsing;
	}

	/**
	 * Runs in two stages: first it settles the audio-installed bit and, once per meeting, may set
	 * the speaker bit automatically; then it makes the room state match the speaker bit. A missing
	 * mic permission or the ori-camera mode always ends with the bit cleared and denySpeak called.
	 */
	public void checkAudioStatus() {
		boolean needAutoOpenAudio = false;
		boolean mic_perm_ok = PermissionUtil.getMicPermissionResult();
		if (mic_perm_ok && !VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera()) {
			UserStatusMgr.getInstance().enableMyStatus(UserStatusMgr.STATUS_AUDIO_INSTALL);
			if (!m_bHasAutoOpenChecked) {
				m_bHasAutoOpenChecked = true;
				// Non-meeting client types: auto-open only for the presenter, when the auto-open
				// setting is on and the speaker bit is not already set.
				final int autoOpenByPresenter = (GlobalSetting.getInstance().m_clientType != GlobalSetting.ClientType_Meeting && GlobalSetting.getInstance().m_bAutoOpenMic && UserMgr.getInstance().isPresenter() && !UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_SPEAKER_OPEN)) ? 1 : 0;
				// Meeting client type: besides the setting and the unset speaker bit, the first
				// joiner opens only as presenter, while later joiners follow the meeting's
				// microphone setting.
				final int autoOpenByClient = (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting && GlobalSetting.getInstance().m_bAutoOpenMic && !UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_SPEAKER_OPEN) && ((MeetingMgr.getInstance().joinMeetingFirst() && UserMgr.getInstance().isPresenter())
						 || (!MeetingMgr.getInstance().joinMeetingFirst() && MeetingMgr.getInstance().queryMeetingSettingMicrophoneConfig())))
						 ? 1 : 0;
				if (autoOpenByPresenter == 1 || autoOpenByClient == 1) {
					// The limit counts current speakers including this user. Example: with
					// m_nMaxSpeakerMan 4 and four speakers, the tip is shown and nothing opens;
					// the presenter is told to close one first.
					if (UserMgr.getInstance().getCurrentSpeakerNum() >= GlobalSetting.getInstance().m_nMaxSpeakerMan) {
						if (UserMgr.getInstance().isPresenter()) {
							iMeetingApp.getInstance().showAppTips("开麦人数已达上限，请先关闭1个");
						}
						else {
							iMeetingApp.getInstance().showAppTips("开麦人数已达上限");
						}
					}
					else {
			        	// enable audio in this condition
			        	UserStatusMgr.getInstance().enableMyStatus(UserStatusMgr.STATUS_SPEAKER_OPEN);
			        	needAutoOpenAudio = true;
					}
		        }
			}
		}
		else {
			UserStatusMgr.getInstance().disableMyStatus(UserStatusMgr.STATUS_AUDIO_INSTALL);
			UserStatusMgr.getInstance().disableMyStatus(UserStatusMgr.STATUS_SPEAKER_OPEN);
		}

		// Second stage: applied on every call, not only after an auto-open, so it also repairs a
		// speaker bit left set from before.
		if (!VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera()) {
			if (needAutoOpenAudio || UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_SPEAKER_OPEN)) {
				// The limit here leaves out this user. Example: max 4 with three other speakers
				// allows speaking, with four others the bit is cleared and speaking is denied.
				if (PermissionUtil.getMicPermissionResult()) {
					// check speaker number
					if (UserMgr.getInstance().getCurrentSpeakerNumExceptMe() < GlobalSetting.getInstance().m_nMaxSpeakerMan) {
						// now we are a speaker
						allowSpeak(MeetingMgr.myUserID());
					}
					else {
						UserStatusMgr.getInstance().disableMyStatus(UserStatusMgr.STATUS_SPEAKER_OPEN);			
						denySpeak(MeetingMgr.myUserID());
					}
				}
				else {
					UserStatusMgr.getInstance().disableMyStatus(UserStatusMgr.STATUS_SPEAKER_OPEN);
					denySpeak(MeetingMgr.myUserID());
				}
			}
			else {
				UserStatusMgr.getInstance().disableMyStatus(UserStatusMgr.STATUS_SPEAKER_OPEN);
				denySpeak(MeetingMgr.myUserID());
			}
		}
		else {
			UserStatusMgr.getInstance().disableMyStatus(UserStatusMgr.STATUS_SPEAKER_OPEN);			
			denySpeak(MeetingMgr.myUserID());
		}
	}

	/**
	 * Only the iMeeting and assistant modes evaluate audio at login; when UserMgr reports that AV
	 * must be disabled, permissions are turned off first so checkAudioStatus takes its deny path.
	 */
	public void onLoginOK() {
		if (iMeetingApp.getInstance().isIMeetingMode() || iMeetingApp.getInstance().isAssistantMode()) {
			if (UserMgr.getInstance().isNeedDisableAV()) {
				PermissionUtil.setNotAllowCheckCameraAndMicPermission_And_DisableThem();
			}
			checkAudioStatus();
		}
	}

	/**
	 * A userid of 0 means this user. The action depends on the current audio state: unknown or
	 * uninstalled only explains a missing permission, disabled tries to open the mic, enabled or
	 * sounding closes it.
	 */
	public void onMicButtonClicked(int userid) {
		if (userid == 0) {
			userid = MeetingMgr.myUserID();
		}
		if (userid == MeetingMgr.myUserID() && UserMgr.getInstance().isNeedDisableAV()) {
			return;
		}

		UserMgr.UserMediaState stat = UserMgr.getInstance().getAudioState(userid);
		if (stat == UserMgr.UserMediaState.STATE_UNKNOWN || stat == UserMgr.UserMediaState.STATE_UNINSTALLED) {
			if (userid == MeetingMgr.myUserID()) {
				if (!PermissionUtil.getMicPermissionResult()) {
					iMeetingApp.getInstance().showAppTips("请在手机或Pad的应用权限管理中打开APP的麦克风权限。");
				}
			}
		}
		else if (stat == UserMgr.UserMediaState.STATE_DISABLED) {
			if (userid == MeetingMgr.myUserID()) {
				if (!PermissionUtil.getMicPermissionResult()) {
					iMeetingApp.getInstance().showAppTips("请在手机或Pad的应用权限管理中打开APP的麦克风权限。");
					return;
				}
			}
			// An attendee lacking changeable privilege 16 cannot open a mic; this check is on the
			// local user's role, whichever userid was clicked.
			if (UserMgr.getInstance().isAttendee2() && !PrivilegeMgr.getInstance().hasTheChangeablePriv(16)) {
				iMeetingApp.getInstance().showAppTips("当前没有打开麦克风的权限");
				return;
			}
			// Same limit as in checkAudioStatus's first stage, counted with this user included; on
			// success only the status bit is set here.
			if (UserMgr.getInstance().getCurrentSpeakerNum() < GlobalSetting.getInstance().m_nMaxSpeakerMan) {
				UserStatusMgr.getInstance().enableUserStatus(userid, UserStatusMgr.STATUS_SPEAKER_OPEN);
				// 记录此用户打开了麦克风(webid)
				long dwWebID = UserMgr.getInstance().getWebUserIDByUserID(userid);
				// Usage is recorded only for users with a nonzero web id who are attendees.
				if (dwWebID != 0 && UserMgr.getInstance().isAttendee2(userid)) {
					MeetingMgr.getInstance().addVPActionData("vpmic", 0);
					MeetingMgr.getInstance().addVPActionDataForOther("vpmic2", 0, dwWebID);
				}
				if (UserMgr.getInstance().isPresenter()) {
					if (userid != MeetingMgr.myUserID()) {
						final String szNick = UserMgr.getInstance().getUserNickNameByUserID(userid);
						final String szTip = String.format("将打开 %s 的麦克风", szNick);
						iMeetingApp.getInstance().showAppTips(szTip);
					}
				}
			}
			else {
				// Only the meeting client type words the tip by role; other client types always
				// ask the user to close one first.
				if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
					if (UserMgr.getInstance().isPresenter()) {
						iMeetingApp.getInstance().showAppTips("开麦人数已达上限，请先关闭1个");
					}
					else {
						iMeetingApp.getInstance().showAppTips("开麦人数已达上限");
					}
				}
				else {
					iMeetingApp.getInstance().showAppTips("开麦人数已达上限，请先关闭1个");
				}
			}
		}
		else if (stat == UserMgr.UserMediaState.STATE_ENABLED || stat == UserMgr.UserMediaState.STATE_SOUNDING) {
			// Closing also lowers a raised hand, except when the user has video on, so a hand
			// raised for video stays up.
			UserStatusMgr.getInstance().disableUserStatus(userid, UserStatusMgr.STATUS_SPEAKER_OPEN);
			if (UserStatusMgr.getInstance().hasUserStatus(userid, UserStatusMgr.STATUS_RAISE_HAND) && !UserStatusMgr.getInstance().hasUserStatus(userid, UserStatusMgr.STATUS_VIDEO)) {
				UserStatusMgr.getInstance().disableUserStatus(userid,  UserStatusMgr.STATUS_RAISE_HAND);
			}
		}
	}

	/**
	 * Silent variant of the disabled branch of onMicButtonClicked: only a presenter acts, and any
	 * failed check just returns without a tip.
	 */
	public void checkAutoOpen(int dwUserID) {
		if (!UserMgr.getInstance().isPresenter()) {
			return;
		}

		if (dwUserID == 0) {
			dwUserID = MeetingMgr.myUserID();
		}

		UserMgr.UserMediaState stat = UserMgr.getInstance().getAudioState(dwUserID);
		if (stat == UserMgr.UserMediaState.STATE_DISABLED) {
			if (dwUserID == MeetingMgr.myUserID()) {
				if (!PermissionUtil.getMicPermissionResult()) {
					return;
				}
			}
			if (UserMgr.getInstance().isAttendee2() && !PrivilegeMgr.getInstance().hasTheChangeablePriv(16)) {
				return;
			}
			if (UserMgr.getInstance().getCurrentSpeakerNum() < GlobalSetting.getInstance().m_nMaxSpeakerMan) {
				UserStatusMgr.getInstance().enableUserStatus(dwUserID, UserStatusMgr.STATUS_SPEAKER_OPEN);
				// 记录此用户打开了麦克风(webid)
				long dwWebID = UserMgr.getInstance().getWebUserIDByUserID(dwUserID);
				if (dwWebID != 0 && UserMgr.getInstance().isAttendee2(dwUserID)) {
					MeetingMgr.getInstance().addVPActionData("vpmic", 0);
					MeetingMgr.getInstance().addVPActionDataForOther("vpmic2", 0, dwWebID);
				}
			}
		}
	}

	/**
	 * xmlData carries the requesting user id, read by atouid, and a reason as the third
	 * '#'-separated field. The sync-user check is relaxed for the "ReconnectOpenSelf" reason or
	 * when the requester is the host; a failed command check or a full speaker count drops the
	 * request without a tip.
	 */
	public void onRequestOpenMyAudio(int sz8Port, String xmlData) {
		final int dwRequstUserID = VPUtils.atouid(xmlData);
		final String szReason = TfxStr.tfxGetParm(xmlData, "#", 2);
		boolean bCheckSyncUser = !szReason.equalsIgnoreCase("ReconnectOpenSelf") && !UserMgr.getInstance().isHost(dwRequstUserID);
		if (!SyncMgr.getInstance().checkRemoteCommandValide(bCheckSyncUser)) {
			return;
		}

		if (UserMgr.getInstance().getCurrentSpeakerNum() >= GlobalSetting.getInstance().m_nMaxSpeakerMan) {
			return;
		}
		UserStatusMgr.getInstance().enableUserStatus(dwRequstUserID, UserStatusMgr.STATUS_SPEAKER_OPEN);
		// 记录此用户打开了麦克风(webid)
		long dwWebID = UserMgr.getInstance().getWebUserIDByUserID(dwRequstUserID);
		if (dwWebID != 0 && UserMgr.getInstance().isAttendee2(dwRequstUserID)) {
			MeetingMgr.getInstance().addVPActionData("vpmic", 0);
			MeetingMgr.getInstance().addVPActionDataForOther("vpmic2", 0, dwWebID);
		}
		VPLog.log("onRequestOpenMyAudio dwRequstUserID=%d", dwRequstUserID);
	}

	/**
	 * Parsed and validated like onRequestOpenMyAudio, but with no speaker-limit check, since
	 * closing never raises the count; a raised hand is lowered unless video is on.
	 */
	public void onRequestCloseMyAudio(int sz8Port, String xmlData) {
		final int dwRequstUserID = VPUtils.atouid(xmlData);
		final String szReason = TfxStr.tfxGetParm(xmlData, "#", 2);
		boolean bCheckSyncUser = !szReason.equalsIgnoreCase("ReconnectOpenSelf") && !UserMgr.getInstance().isHost(dwRequstUserID);
		if (!SyncMgr.getInstance().checkRemoteCommandValide(bCheckSyncUser)) {
			return;
		}

		UserStatusMgr.getInstance().disableUserStatus(dwRequstUserID, UserStatusMgr.STATUS_SPEAKER_OPEN);
		if (UserStatusMgr.getInstance().hasUserStatus(dwRequstUserID, UserStatusMgr.STATUS_RAISE_HAND) && !UserStatusMgr.getInstance().hasUserStatus(dwRequstUserID, UserStatusMgr.STATUS_VIDEO)) {
			UserStatusMgr.getInstance().disableUserStatus(dwRequstUserID,  UserStatusMgr.STATUS_RAISE_HAND);
		}
		VPLog.log("onRequestCloseMyAudio dwRequstUserID=%d", dwRequstUserID);
	}

}
