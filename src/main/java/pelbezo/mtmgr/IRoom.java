/*
 * Declares the meeting-room contract: login and leaving, sending PDUs or raw payloads over the
 * command, audio, video and bulk paths, video view setup, AV statistics, traffic counters and
 * state queries. Several calls fill caller-supplied holder objects (ServerConnInfo, RetInfo)
 * alongside their boolean result.
 */
package pelbezo.mtmgr;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Set;

import pelbezo.av.AVEngine;
import pelbezo.mtmgr.PDU.IPDU;
import pelbezo.mtmgr.PDU.JoinMeetingPDU;

public interface IRoom {
	
	/**
	 * Out-parameter for getServerConnInfo; the port stays 0 until it is filled.
	 */
	static class ServerConnInfo {
		public String m_strServerAddr;
		public int m_nServerPort = 0;
		
		public ServerConnInfo() {}
	}
	
	/**
	 * General out-parameter holder passed to advLogin and getWebDAVServer; which fields carry
	 * meaning depends on the call.
	 */
	static class RetInfo {
		public int response = 0;
		public String strParam;
		public int intParam = 0;
		public int intParam2 = 0;
		public Object objParam;
	}
	
	/**
	 * The work thread moves a room to RS_IN_MEETING when a join completes, and it sends keepalives
	 * only in that state.
	 */
	public enum RoomState {
		RS_FREE,
		RS_LOGIN_ING,
		RS_IN_MEETING,
	}
	
	public static final int CID_Doc = 1;
	public static final int CID_DS = 2;
	public static final int CID_SmoothDoc = 11;
	public static final int CID_SmoothDS = 12;
	
	public static final int MID_DocView = 1;
	public static final int MID_DesktopShare = 2;
		
	public boolean advLogin(String strServerAddress, JoinMeetingPDU joinMeetingPDU, RetInfo retInfo, boolean bUseAV);
	public void leaveMeeting();
	public void release();
	public void postRelogin();
	public boolean setMainThreadHandler(Handler mainThreadHandler);
	public boolean setRoomSink(IRoomSink roomSink);
	public boolean getServerConnInfo(ServerConnInfo serverConnInfo);
	public boolean getWebDAVServer(Set<Integer> setDocIDs, RetInfo retInfo);
	public boolean forwardByCommand(IPDU pdu, int dwRcvId, boolean byControl);

	public boolean getNeedRestartCameraFlag();
	public void setRoleStatus(boolean bSpeaker);
	public void forceReconnect();
	public boolean isConnCleaned();
	public void cleanConn(byte conType);
	
	/**
	 * sendPDU2 takes a PDU object, while sendPDU takes a payload that is already encoded.
	 */
	public boolean sendPDU2(IPDU pdu);
	public boolean sendPDU(ByteBuffer payload);
	public boolean sendByVideo(ByteBuffer payload);
	public void displayVideo(int userID);
	public void closeVideo(int userID);	
	public boolean sendByAudio(ByteBuffer payload);
	public boolean sendBulkData(int dwChannelID, ByteBuffer bulkData);

	public int getVideoRTT();
	public double getAVLostPacketsRate();
	public int getAVReconnectTimes();
	
	public boolean setContext(Context context, SurfaceView newSurfaceView, SurfaceView deleteSurfaceView);
	public boolean setAVEngine(AVEngine aVEngine);
	public void initAVEngine();
	
	public String getNetProvider();
	
	public long getInTraffic();
	public long getOutTraffic();
	
	public boolean joinMeetingComplete(boolean bRelogin);
	public Date getServerTime();
	
	public void setClientStatus(short wClientStatus);
	public RoomState getRoomState();

	public String getJoinResultExtraInfo(byte field);
	
	public SurfaceView createRendererView(Context context);
	public void displayVideoInView(int userID, SurfaceView surfaceView);
	public SurfaceView createCaptureView(Context context);
	
	public void allowSpeak(int userID);
	public void denySpeak(int userID);
	
	public void enableClassSwitch(boolean enable);
}
