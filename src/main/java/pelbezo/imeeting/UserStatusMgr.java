/*
 * Keeps a per-user bitmask of meeting status flags, fed by three kinds of incoming status
 * notification PDUs and by local calls, and sends status change requests to the room. Incoming
 * buffers reach the Handler built in registerPDUReceiver and are decoded by the onNotify methods.
 * Each target user then goes through dealUserStatusInfoData, which merges the masked bits into the
 * map and broadcasts the old and new status through SyncMgr. The request methods only send PDUs;
 * the map changes only through dealUserStatusInfoData, and leaveMeeting discards it.
 */
package pelbezo.imeeting;

import android.os.Handler;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pelbezo.common.VPLog;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.NotifyUserStatusInfoEXPDU;
import pelbezo.mtmgr.PDU.NotifyUserStatusInfoMassPDU;
import pelbezo.mtmgr.PDU.NotifyUserStatusInfoPDU;
import pelbezo.mtmgr.PDU.UserStatusInfo;

public class UserStatusMgr {
	
	/**
	 * Each flag is one bit of an int status word, so several can be set at once and combined with
	 * OR.
	 */
	public static final int STATUS_SPEAKER_OPEN = 0x0001;
	public static final int STATUS_VIDEO = 0x0002;
	public static final int STATUS_VIDEO_INSTALL = 0x0004;
	public static final int STATUS_SHARING_DESKTOP = 0x0008;
	public static final int STATUS_RAISE_HAND = 0x0020;
	public static final int STATUS_USING_AEC =  0x0080;
	public static final int STATUS_DEANTEACH = 0x0100;
	public static final int STATUS_MOBILE_FLAG = 0x0200;
	public static final int STATUS_AUDIO_INSTALL = 0x0040;
	public static final int STATUS_MOBILE_PAD = 0x2000;
	public static final int STATUS_MOBILE_IOS = 0x4000;
	public static final int STATUS_SEND_FLUX = 0x8000;
	public static final int STATUS_SHARING_DESKTOP_PAUSED = 0x100000;
	public static final int STATUS_VIDEO_TEACHER =	0x400000;

	/**
	 * One user's id and status word; dealUserStatusInfoData clones stored objects rather than
	 * editing them, so the previous value survives for the change broadcast.
	 */
	public static class UserStatusObj implements Cloneable{
		int		m_dwUserID = 0;
		int		m_dwStatus = 0;

		public UserStatusObj clone() {
			UserStatusObj o = null;
			try {
				o = (UserStatusObj) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return o;
		}

		/**
		 * Merges only the bits selected by the mask and keeps the rest; info for a different user
		 * id is ignored.
		 */
		public void updateFromInfo(UserStatusInfo info)
		{
			// A blank object first adopts the id and full status, so the merge below leaves that
			// status unchanged whatever the mask is.
			if ( m_dwUserID == 0 )
			{
				m_dwUserID = info.TargetUserID;
				m_dwStatus = info.UserStatus;
			}
			if ( m_dwUserID == info.TargetUserID )
			{
				// New word = (status & mask) | (old & ~mask); for old 0x0003, status 0x0000 and
				// mask 0x0002 the result is 0x0001, clearing only the video bit.
				int dwNewStatus = info.UserStatus & info.UserStatusMask;
				int dwOldStatus = m_dwStatus;
				dwNewStatus |= (dwOldStatus & (~info.UserStatusMask));
				m_dwStatus = dwNewStatus;
			}
		}
	}

	/**
	 * Payload broadcast through SyncMgr with a user's new and previous status words; a first-seen
	 * user reports previous status 0.
	 */
	public static class UserStatusChange
	{
		public int dwUserID;
		public int dwStatus;
		public int dwOldStatus;

		UserStatusChange()
		{
			dwUserID = 0;
			dwStatus = 0;
			dwOldStatus = 0;
		}
	}

	/**
	 * Created eagerly when the class initializes, so MeetingMgr must be usable then, and the
	 * no-argument Handler inside binds to the Looper of that thread, which must have one.
	 */
	private static UserStatusMgr _instance = new UserStatusMgr();

	public Handler m_ReceivePDUHandler;

	/**
	 * Status per user id; replaced wholesale by myInit, and the query methods treat a missing id
	 * as status 0.
	 */
	private Map<Integer, UserStatusObj>	m_UserStatusObjMap = null;

	/**
	 * Constructor
	*/
	private UserStatusMgr()
	{
		myInit();

		registerPDUReceiver();
	}

	public void myInit()
	{
		m_UserStatusObjMap = new TreeMap<Integer, UserStatusObj>();
	}

	public void startInital()
	{
		VPLog.log("startInital");
	}

	public void leaveMeeting()
	{
		// Drops every stored status by installing a fresh map.
		myInit();
	}

	private void registerPDUReceiver()
	{
		m_ReceivePDUHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Each registered message carries the raw PDU body as a ByteBuffer in obj;
				// msg.what selects the decoder.
				final ByteBuffer buf = (ByteBuffer)msg.obj;
				switch( msg.what ){
					case CMD_PDU_Value.CMD_Notify_UserStatusInfo:
					{
						onNotifyUserStatusInfo(buf);
						break;
					}
					case CMD_PDU_Value.CMD_Notify_UserStatusInfoEX:
					{
						onNotifyUserStatusInfoEx(buf);
						break;
					}
					case CMD_PDU_Value.CMD_Notify_UserStatusInfoMass:
					{
						onNotifyUserStatusInfoMass(buf);
						break;
					}
					default:
					{
						VPLog.logW(
								"UserStatusMgr Handler Unknown Message "+ 
								msg.what+" "+msg.arg1+" "+msg.arg2);
					}
				}
			}
		};
		MeetingMgr.getInstance().m_RoomSink.setPDUReceiver(
				CMD_PDU_Value.CMD_Notify_UserStatusInfo,
				m_ReceivePDUHandler);
		MeetingMgr.getInstance().m_RoomSink.setPDUReceiver(
				CMD_PDU_Value.CMD_Notify_UserStatusInfoEX,
				m_ReceivePDUHandler);
		MeetingMgr.getInstance().m_RoomSink.setPDUReceiver(
				CMD_PDU_Value.CMD_Notify_UserStatusInfoMass,
				m_ReceivePDUHandler);
	}

	protected void onNotifyUserStatusInfo(ByteBuffer buf)
	{
		NotifyUserStatusInfoPDU pdu = new NotifyUserStatusInfoPDU();
		pdu.decode(buf);
		dealUserStatusInfoData(pdu.UserStatusInfoData, pdu.ReqSourceUserID);
	}

	protected void onNotifyUserStatusInfoEx(ByteBuffer buf)
	{
		NotifyUserStatusInfoEXPDU pdu = new NotifyUserStatusInfoEXPDU();
		pdu.decode(buf);
		for(int i = 0; i < pdu.StatusInfoArray.size(); i++ )
		{
			UserStatusInfo usi = pdu.StatusInfoArray.get(i);
			// This variant carries no requester id, so -1 is passed; that id is only used in log
			// lines.
			dealUserStatusInfoData(usi, -1);
		}
	}

	protected void onNotifyUserStatusInfoMass(ByteBuffer buf)
	{
		NotifyUserStatusInfoMassPDU pdu = new NotifyUserStatusInfoMassPDU();
		pdu.decode(buf);
		// One info object is reused for every listed user, which works because only its int fields
		// are copied and the object itself is never stored.
		UserStatusInfo usi = new UserStatusInfo();
		usi.UserStatus = pdu.UserStatus;
		usi.UserStatusMask = pdu.UserStatusMask;
		for (int i = 0; i < pdu.UserIDVector.size(); i++ )
		{
			usi.TargetUserID = pdu.UserIDVector.get(i);
			dealUserStatusInfoData(usi, pdu.ReqSourceUserID);
		}
	}

	private void dealUserStatusInfoData(
			UserStatusInfo UserStatusInfoData, 
			int ReqSourceUserID)
	{
		// usn becomes the stored new state and uso the old state for the change report; for a
		// first-seen user uso is a blank object with status 0.
		UserStatusObj usn = new UserStatusObj();
		UserStatusObj uso  = m_UserStatusObjMap.get(UserStatusInfoData.TargetUserID);
		if (  uso == null )
		{
			usn.updateFromInfo(UserStatusInfoData);
			m_UserStatusObjMap.put(UserStatusInfoData.TargetUserID, usn);
		    uso = new UserStatusObj();
			uso.m_dwUserID = UserStatusInfoData.TargetUserID;			
			if ( UserStatusInfoData.TargetUserID == MeetingMgr.myUserID())
			{
				VPLog.logI(	"My new status UserStatus=0x%04x UserStatusMask=0x%04x ReqSourceUserID=%d",
						UserStatusInfoData.UserStatus, 
						UserStatusInfoData.UserStatusMask,
						ReqSourceUserID);
			}
		}
		else
		{
			// Both are copies of the stored entry, so the map entry is replaced with usn rather
			// than edited and uso keeps the pre-update value.
			uso = uso.clone();
			usn = uso.clone();
			if ( UserStatusInfoData.TargetUserID == MeetingMgr.myUserID())
			{
				VPLog.logI(	"Status changed OldUserStatus=0x%04x NewUserStatus=0x%04x NewUserStatusMask=0x%04x ReqSourceUserID=%d",
							uso.m_dwStatus,
							UserStatusInfoData.UserStatus, 
							UserStatusInfoData.UserStatusMask,
							ReqSourceUserID);
			}
			if ( 0 == MeetingMgr.getInstance().m_bReconnecting )
			{
				usn.updateFromInfo(UserStatusInfoData);
				m_UserStatusObjMap.put(UserStatusInfoData.TargetUserID, usn);
			}
			else
			{
				usn.updateFromInfo(UserStatusInfoData);
				// While reconnecting, other users' updates are stored, but the local user's entry
				// is left as it was; if the merged bits differ from it, usn is reset to the old
				// word and that full word is resent with mask -1 so every bit is reasserted.
				if (UserStatusInfoData.TargetUserID != MeetingMgr.myUserID() )
				{
					m_UserStatusObjMap.put(UserStatusInfoData.TargetUserID, usn);
				}
				else if ( uso.m_dwStatus != usn.m_dwStatus )
				{
					usn.m_dwStatus = uso.m_dwStatus;
					this.setUserStatus(
							MeetingMgr.myUserID(),
							uso.m_dwStatus,
							-1);
				}
			}
		}

		// Skips the user data lookup only when the target is someone else, the local role is 2 and
		// exactly the raise-hand bit changed: 0x0021 to 0x0001 gives XOR 0x0020 and skips, 0x0023
		// to 0x0001 gives 0x0022 and looks up.
		if (UserStatusInfoData.TargetUserID != MeetingMgr.myUserID() &&
			UserMgr.getInstance().getUserRole(MeetingMgr.myUserID())== 2 &&				
				(uso.m_dwStatus ^ usn.m_dwStatus) == STATUS_RAISE_HAND )
		{
			// another user's raise-hand toggle alone needs no user data lookup
		}
		else
		{
			UserMgr.getInstance().getUserDataByID(UserStatusInfoData.TargetUserID);
		}
		
		// The change is broadcast even when old and new status are equal.
		this.onSetUserStatus(uso, usn);

	}

	private void  onSetUserStatus(UserStatusObj uso, UserStatusObj usn)
	{
		UserStatusChange usc = new UserStatusChange();
		usc.dwUserID = usn.m_dwUserID;
		usc.dwStatus = usn.m_dwStatus;
		if ( uso == null )
		{
			usc.dwOldStatus = 0;
		}
		else
		{
			usc.dwOldStatus = uso.m_dwStatus;
		}
		SyncMgr.getInstance().broadMessage(
				SyncMgr.BWM_USER_STATUS, 
				usc.dwUserID, 0L, usc);
	}

	public static UserStatusMgr getInstance()
	{
		return _instance;
	}

	/**
	 * Applies a status locally without sending anything; mask -1 replaces all 32 bits, and the
	 * user id doubles as the logged requester.
	 */
	public void internalSetUserStatus(int dwUserID, int dwUserStatus)
	{
		UserStatusInfo usi = new UserStatusInfo();
		usi.TargetUserID = dwUserID;
		usi.UserStatus = dwUserStatus;
		usi.UserStatusMask = -1;
		dealUserStatusInfoData(usi, dwUserID);
	}

	/**
	 * Nothing is sent while the local user id or the target id is 0.
	 */
	public void setUserStatus(int dwUserID, int dwUserStatus, int dwUserStatusMask)
	{
		NotifyUserStatusInfoPDU pdu = new NotifyUserStatusInfoPDU();

		pdu.UserStatusInfoData.UserStatus = dwUserStatus;
		pdu.UserStatusInfoData.UserStatusMask = dwUserStatusMask;
		pdu.ReqSourceUserID = MeetingMgr.myUserID();
		pdu.UserStatusInfoData.TargetUserID = dwUserID;

		if ( pdu.ReqSourceUserID == 0 )
		{
			return ;
		}
		if ( pdu.UserStatusInfoData.TargetUserID == 0 )
		{
			return ;
		}
		MeetingMgr.getInstance().m_Room.sendPDU2(pdu);
	}

	/**
	 * Status equal to mask sets exactly those bits; the disable methods send status 0 with the
	 * same mask to clear them, leaving other bits as they are.
	 */
	public void enableUserStatus(int dwUserID, int dwUserStatus)
	{
		VPLog.logI("dwUserID=%d dwUserStatus=0x%04x",dwUserID,dwUserStatus);		
		setUserStatus(dwUserID, dwUserStatus, dwUserStatus);
	}	

	public void disableUserStatus(int dwUserID, int dwUserStatus)
	{
		VPLog.logI("dwUserID=%d dwUserStatus=0x%04x",dwUserID,dwUserStatus);		
		setUserStatus(dwUserID, 0, dwUserStatus);
	}

	public void enableMyStatus(int dwUserStatus)
	{
		VPLog.logI("dwUserStatus=0x%04x", dwUserStatus);
		setUserStatus(MeetingMgr.myUserID(), dwUserStatus, dwUserStatus);
	}

	public void disableMyStatus(int dwUserStatus)
	{
		VPLog.logI("dwUserStatus=0x%04x", dwUserStatus);		
		setUserStatus(MeetingMgr.myUserID(), 0 , dwUserStatus);
	}

	/**
	 * Whenever addUserID returns true the PDU is sent and its id list emptied; ids left after the
	 * loop go out in a final PDU, and an empty list sends nothing.
	 */
	public void disableUserStatusMass(List<Integer> UserIDVector, int dwUserStatus)
	{
		VPLog.logI("size=%d dwUserStatus=0x%04x",UserIDVector.size(),dwUserStatus);
		NotifyUserStatusInfoMassPDU pdu  = new NotifyUserStatusInfoMassPDU();
		pdu.ReqSourceUserID = MeetingMgr.myUserID();
		pdu.UserStatus = 0;
		pdu.UserStatusMask = dwUserStatus;
		for (int i = 0; i < UserIDVector.size(); i++)
		{
			if ( pdu.addUserID(UserIDVector.get(i)) )
			{
				MeetingMgr.getInstance().m_Room.sendPDU2(pdu);
				pdu.UserIDVector.clear();
			}
		}
		if ( pdu.UserIDVector.size() > 0)
		{
			MeetingMgr.getInstance().m_Room.sendPDU2(pdu);
			pdu.UserIDVector.clear();
		}
	}

	/**
	 * True when any of the given bits is set, so 0x0022 matches a user with either video or a
	 * raised hand.
	 */
	public boolean hasUserStatus(int dwUserID, int dwUserStatus)
	{
		UserStatusObj uso = m_UserStatusObjMap.get(dwUserID);
		if ( uso != null )
		{
			return (dwUserStatus & uso.m_dwStatus) != 0;
		}
		return false;
	}

	public boolean hasUserStatus(int dwUserStatus)
	{
		return hasUserStatus(MeetingMgr.myUserID(), dwUserStatus);
	}

	public int getUserStatus(int dwUserID )
	{
		UserStatusObj uso = m_UserStatusObjMap.get(dwUserID);
		if ( uso != null )
		{
			return uso.m_dwStatus;
		}
		return 0;
	}

	public boolean hasUserVideoToAllStatus( )
	{
		return hasUserVideoToAllStatus(  MeetingMgr.myUserID() );
	}

	/**
	 * In a mini class the teacher flag moves video to the teacher-only case, so this and
	 * hasUserVideoToTeacherStatus never both return true for one user.
	 */
	public boolean hasUserVideoToAllStatus( int dwUserID )
	{
		if ( MeetingMgr.getInstance().isMiniClass() == true )
		{
			return hasUserStatus(dwUserID,STATUS_VIDEO) && 
					!hasUserStatus(dwUserID, STATUS_VIDEO_TEACHER);
		}
		return hasUserStatus(dwUserID,STATUS_VIDEO);
	}

	public boolean hasUserVideoToTeacherStatus()
	{
		return hasUserVideoToTeacherStatus(MeetingMgr.myUserID());
	}

	public boolean hasUserVideoToTeacherStatus(int dwUserID)
	{
		return MeetingMgr.getInstance().isMiniClass() && 
				hasUserStatus(dwUserID,STATUS_VIDEO )&& 
				hasUserStatus(dwUserID,STATUS_VIDEO_TEACHER );
	}
}
