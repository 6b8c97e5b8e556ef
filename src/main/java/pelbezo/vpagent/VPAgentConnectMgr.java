/*
 * Keeps two loopback WCP connections to a local agent process on port 9997: a helper connection
 * logged in as "iVPVideo" and a camera connection logged in as "iCamera". Each stays open only
 * while VPAgentMeetingMgr reports that type active. init starts a dedicated looper thread and
 * blocks until its timer and handler exist. From then on, every second, the timer posts to that
 * thread, and checkConnKeepalive reconnects any active connection that has never logged in or has
 * received nothing for 120 s, and closes any inactive one. Received data other than the login
 * response goes to the main-thread handler and refreshes that connection's keepalive stamp.
 */
package pelbezo.vpagent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.mtmgr.PDU.IPDU;
import pelbezo.vpagent.PDU.WXB_LOGINTOVPAGENT_PDU;
import pelbezo.wcp.IWCPConnection;
import pelbezo.wcp.IWCPConnectionSink;
import pelbezo.wcp.WCP;

public class VPAgentConnectMgr implements Runnable{
	private final static int VPAGENT_CONN_MSG = 1;
	//connMsg子消息号
	private final static int CONN_MSG_CAMERA = 0x00000002;

	private static VPAgentConnectMgr _instance = new VPAgentConnectMgr();
	
	private IWCPConnection m_pHelperConn = null;
	private boolean        m_bHelperLogin = false;
	private VPAgentWCPConnectionSink m_HelperConnSink = new VPAgentWCPConnectionSink();
	/**
	 * Time of the last received data or successful login; 0 means not logged in.
	 */
	private int 		   m_dwHelperConKeepAlive = 0;

	// 超过120秒未收到数据则重连
	private int 		   m_dwCameraConKeepalive = 0;

	private IWCPConnection m_pCameraConn = null;
	private boolean        m_bCameraLogin = false;
	private VPAgentWCPConnectionSink m_CameraConnSink = new VPAgentWCPConnectionSink();
	private Handler      m_MainThreadMsgHandler = null;
	private static final String VPAGENT_SERVER_ADDR = "127.0.0.1";
	private static final int    VPAGENT_LISTEN_PORT = 9997;
	
	private boolean            m_bThreadCreated = false;
	private Handler            m_TimerHandle = null;
	private Timer              m_timer = null;
	private TimerTask          m_task1Sec = null;
	private final static int   CHECKCONNTIME = 1000;
	public static VPAgentConnectMgr getInstance(){
		return _instance;
	}
	
	public void init(){
		
		m_HelperConnSink.m_bHelper = true;
		m_CameraConnSink.m_bHelper = false;
		Thread thread = new Thread(this);
		
		thread.start();
		thread.setName("VPAgentConnectMgr");
		
		// The loop re-checks the flag, so init cannot miss a notify sent before it waits, and a
		// spurious wakeup does not end the wait.
		synchronized(this){
			try {
				while(!m_bThreadCreated){
					wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	@Override
	public void run(){
		// The looper must be prepared before the Handler is built, so the Handler binds to this
		// thread and every keepalive check runs here, not on the Timer thread.
		Looper.prepare();
		m_timer = new Timer();
		
		// The first check runs at once instead of waiting for the first one-second tick.
		checkConnKeepalive();
		
		m_TimerHandle = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				checkConnKeepalive();
			}
		
		};
		
		
		m_task1Sec = new TimerTask(){

			@Override
			public void run() {
				// The Timer thread only posts a message; msg.what is not read by the handler.
				Message msg = new Message();
				msg.what = CHECKCONNTIME;
				m_TimerHandle.sendMessage(msg);
			}
			
		};
		
		m_timer.schedule(m_task1Sec, CHECKCONNTIME, CHECKCONNTIME);
		
		synchronized(this){
			m_bThreadCreated = true;
			notify();
		}
		
		Looper.loop();
		
	}
	
	
	private void checkConnKeepalive(){
		if(VPAgentMeetingMgr.getInstance().isiVPVideo()){
			// Example: the last data came at 10,000 ms and the check runs at 130,001 ms; 120,001
			// is greater than 120,000, so the old connection is dropped and a new one is made.
			if(m_dwHelperConKeepAlive ==0 || VPUtils.timeGetTime() - m_dwHelperConKeepAlive > (120*1000)){
				m_bHelperLogin = false;
				if(m_pHelperConn != null){
					m_pHelperConn.disconnect();
					m_pHelperConn = null;
				}
				connectToVPAgent(true);
			}
		}else{
			if(m_pHelperConn != null){
				m_bHelperLogin = false;
				m_dwHelperConKeepAlive = 0;
				m_pHelperConn.disconnect();
				m_pHelperConn = null;
			}
		}
		
		if(VPAgentMeetingMgr.getInstance().isiCamera()){
			if(m_dwCameraConKeepalive == 0 || VPUtils.timeGetTime() - m_dwCameraConKeepalive > (120*1000)){
				m_bCameraLogin = false;
				if(m_pCameraConn != null){
					m_pCameraConn.disconnect();
					m_pCameraConn = null;
				}
				connectToVPAgent(false);
			}
		}else{
			if(m_pCameraConn != null){
				m_bCameraLogin = false;
				m_dwCameraConKeepalive = 0;
				m_pCameraConn.disconnect();
				m_pCameraConn = null;
			}
		}
		
	}
	
	
	
	private IWCPConnection createConnection(IWCPConnectionSink wcpConnectionSink) {
		IWCPConnection pConn = WCP.createWCPConnection();
		pConn.setSink(wcpConnectionSink);
		return pConn;
	}
	
	/**
	 * Runs on the looper thread and blocks it for up to 5 s for the connect and 5 s more for the
	 * login reply. No attempt is made until the agent's process ID is known (non-zero).
	 */
	private boolean connectToVPAgent(boolean bHelper){
		
		if(VPAgentMeetingMgr.getInstance().m_nProcessID == 0)
			return false;
		
		VPAgentWCPConnectionSink pConnSink;
		if (bHelper)
		{
			pConnSink = m_HelperConnSink;
		}
		else
		{
			pConnSink = m_CameraConnSink;
		}
		
		IWCPConnection pConn = createConnection(pConnSink);
		if (pConn == null)
		{
			return false;
		}
		
		pConn.connect(VPAGENT_SERVER_ADDR, VPAGENT_LISTEN_PORT, WCP.VPAGENT_CONNECTION_TYPE_SUBPROCESS);
		// The sink's onConnect stores m_Reason and signals; a non-zero reason means the connect
		// failed.
		pConnSink.waitFor(5000);
		
		if(pConnSink.m_Reason != 0)	
		{
			VPLog.logW("VPAgent Connect Failed Reason=%d", pConnSink.m_Reason);
			if(pConn != null) 
				pConn.disconnect();			
			return false;
		}
		
		WXB_LOGINTOVPAGENT_PDU pLogin = new WXB_LOGINTOVPAGENT_PDU();
		pLogin.m_dwVersion = IPDU.getPDUVersion();
		try {
			// A missing or non-numeric WebUserID start parameter aborts the login and closes the
			// connection.
			pLogin.m_ullWebUserID = Long.valueOf(MeetingMgr.getInstance().getStartParam("WebUserID"));
		} catch (NumberFormatException e) {
			VPLog.logW("VPAgent invalid WebUserID");
			pConn.disconnect();
			return false;
		}
		String sConnecType;
		if(bHelper){
			sConnecType = "iVPVideo";
		}else{
			sConnecType = "iCamera";
		}
		pLogin.m_Info.put("ct", sConnecType);
		pLogin.m_Info.put("pid", String.valueOf(VPAgentMeetingMgr.getInstance().m_nProcessID));
		sendPDU(pConn, pLogin);
		VPLog.log("ConnectToVPAgent begin wait login pdu bHelper=%s", String.valueOf(bHelper));
		pConnSink.waitFor(5000);
		VPLog.log("ConnectToVPAgent end wait login pdu");
		
		// m_ResPDU stays null if no reply arrives in time or the reply fails to decode.
		if(pConnSink.m_ResPDU == null){
			VPLog.logW("VP_ERR_RES_TIME_OUT_LOGINSERVER");
			pConn.disconnect();
			return false;
		}
		
		boolean bConnectSucess = false;
		
		// Only a zero response stores the connection and starts its keepalive clock; otherwise the
		// next tick tries again.
		if(pConnSink.m_ResPDU.m_response == 0){
			if(bHelper){
				m_pHelperConn = pConn;
				m_bHelperLogin = true;
				m_dwHelperConKeepAlive = VPUtils.timeGetTime();
			}else{
				m_pCameraConn = pConn;
				m_bCameraLogin = true;
				m_dwCameraConKeepalive = VPUtils.timeGetTime();
			}
			
			VPAgentMeetingMgr.getInstance().onLoginOK();
			bConnectSucess = true;
		}else{
			pConn.disconnect();
		}
		VPLog.log("VPAgent Connect Sucess bHelper=%s pRes->m_response=%d", String.valueOf(bHelper), pConnSink.m_ResPDU.m_response);
		return bConnectSucess;
	}
	
	public void sendPDU(IWCPConnection pConn, IPDU pdu){
		if(pConn!=null){
			// Encoded PDUs must fit in 2000 bytes; flip sets the limit to the encoded length so
			// only those bytes are sent.
			ByteBuffer byteBuffer = ByteBuffer.allocate(2000);
			pdu.encode(byteBuffer);
			byteBuffer.flip();
			pConn.send(byteBuffer);
		}
	}
	
	public void sendToVPAgent(boolean bHelper, IPDU pdu){
		IWCPConnection pConn;
		if(bHelper){
			pConn = m_pHelperConn;
			// When the connection is missing or not logged in, a null connection is passed on, so
			// sendPDU drops the PDU without an error.
			if( pConn == null || (!m_bHelperLogin))
				pConn = null;
		}else{
			pConn = m_pCameraConn;
			if( pConn == null || (!m_bCameraLogin))
			pConn = null;
		}
		sendPDU(pConn, pdu);
	}
	
	

	public boolean setMainThreadHandler(Handler pHandler){
		m_MainThreadMsgHandler = pHandler;
		return true;
	}
	
	public void onReceiveVPAgentConnMsg(boolean bHelper,
			IWCPConnection pConnction, ByteBuffer buff) {
		// With no handler set, the data is dropped and the keepalive stamp is not refreshed, so
		// the connection is recycled after 120 s.
		if (m_MainThreadMsgHandler == null)
			return;
		Message msg;
		// arg1 is 1 for the helper connection and 0 for camera.
		msg = m_MainThreadMsgHandler.obtainMessage(MeetingMgr.MTM_VPAGENT_DATA, bHelper?1:0, 0, buff);
		m_MainThreadMsgHandler.sendMessage(msg);
		
		if(bHelper){
			m_dwHelperConKeepAlive = VPUtils.timeGetTime();
		}else{
			m_dwCameraConKeepalive = VPUtils.timeGetTime();
		}
	}
}
