/*
 * Runs a dedicated looper thread that serializes a room's background work: sinks post disconnect
 * events through postMessage, and an idle handler keeps the loop ticking so onIdle can drive
 * periodic work. From onIdle it checks AV connections every 500 ms, sends audio and video
 * keepalive probes every 1500 ms and sends a command keepalive PDU every 6 s; both kinds of
 * keepalive go out only while the room is in a meeting. init must return before postMessage is
 * used, because the handler is created on the new thread.
 */
package pelbezo.mtmgr;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.mtmgr.PDU.KeepAliveDataPDU;
import pelbezo.wcp.WCP;

public class MtMgrWorkThread implements Runnable {
	private Room m_Room;
	private boolean m_bThreadCreated = false;
	private EHandler m_Handler;
	
	private long m_AVKeepaliveTimer;
	private long m_AVConnCheckTimer;
	private long m_CmdKeepaliveTimer;
	
	private ByteBuffer m_AudioProxyPacketBuffer;
	private ByteBuffer m_VideoRTTPacketBuffer;
	
	public MtMgrWorkThread() {}
	
	/**
	 * Starts the thread and blocks until run has created the handler, so postMessage does not see
	 * a null handler; an interrupt ends the wait early.
	 */
	public int init(Room room) {
		m_Room = room;
		
		Thread MtMgrThread = new Thread(this);
		MtMgrThread.start();
		MtMgrThread.setName("MtMgrWorkThread");
		
		synchronized(this) {
			try {
				while(m_bThreadCreated == false) {
					this.wait();
				}
			} catch (InterruptedException e) {}
		}
		
		// With the timers at zero, the first onIdle pass fires each periodic task as soon as
		// uptime exceeds its interval; m_CmdKeepaliveTimer starts at its default 0 too.
		m_AVKeepaliveTimer = 0;
		m_AVConnCheckTimer = 0;

		return 0;
	}
	
	public void run() {
		Looper.prepare();
		Looper loop = Looper.myLooper();
		m_Handler = new EHandler(loop);
		
		//加入消息处理函数到消息队列
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler(){
	        public boolean queueIdle() {   
	        	Message theMsg = m_Handler.obtainMessage(EHandler.OP_IDLE, 0, 0, null);
	        	m_Handler.sendMessage(theMsg);
	            return true;  
	        }  
	    });  

        //标示线程已建立并开始了
		synchronized(this) {
			m_bThreadCreated = true;
			this.notify();
		}

		Looper.loop();
	}
	
	public class EHandler extends Handler {
        public static final int OP_LOGIN = 1;
        public static final int OP_JOINMEETINGOK = 2;
        public static final int OP_IDLE = 3;
        public static final int OP_ONCONNECT = 4;
        public static final int OP_ONDISCONNECT = 5;
        public static final int OP_ONRECEIVE = 6;
        public static final int OP_EXIT = 7;
        
        public static final int OP_RELOGIN = 101;        
        
        public EHandler (Looper looper) {
        	super(looper);  
        }
        
		@Override
		public void handleMessage(Message msg) {
			// OP_LOGIN, OP_ONCONNECT and OP_ONRECEIVE have no case and fall to default.
			switch( msg.what)
            {
                case OP_JOINMEETINGOK:
                    onJoinMeetingOK();
                    break;

                case OP_IDLE:
                {
                	onIdle();
                	
                	// 延时20毫秒
            		try {
    					// The sleep throttles the idle cycle; without it, OP_IDLE would be
    					// reposted as soon as the queue empties again, spinning the thread.
    					Thread.sleep(20);
    				} catch (InterruptedException e) {
    					e.printStackTrace();
    				}   
                    break;
                }

                case OP_ONDISCONNECT:         
                	onDisconnect(msg);
                    break;       

                case OP_EXIT:
                {
                	// Quitting the looper makes Looper.loop in run return, which ends the thread.
                	getLooper().quit();
                    break;
                }
                case OP_RELOGIN:
                {
                	if(m_Room != null && m_Room.m_RoomSink != null)
                		m_Room.m_RoomSink.onRelogin();
                	break;
                }
                default:
    		    	break;
            }
		}
	}
	
	/**
	 * Can be called from any thread once init has returned; the message is handled on this thread.
	 */
	public void postMessage(int what, int arg1, int arg2, Object obj) {
        Message theMsg = m_Handler.obtainMessage(what, arg1, arg2, obj);
        m_Handler.sendMessage(theMsg);
	}
	
    public void onIdle() {
        long currTime = SystemClock.uptimeMillis(); 

        // Math.abs keeps the interval check working from the initial zero values; for example, a
        // last run at 10000 and now 11600 gives 1600 >= 1500, so a keepalive goes out.
        if(Math.abs(m_AVKeepaliveTimer - currTime) >= 1500) {
            m_AVKeepaliveTimer = currTime;
            onAVKeepalive();
        }

        if(Math.abs(m_AVConnCheckTimer - currTime) >= 500) {
            m_AVConnCheckTimer = currTime;
            onAVConnCheck();
        }

        if(Math.abs(m_CmdKeepaliveTimer - currTime) >= 6 * 1000) {
            m_CmdKeepaliveTimer = currTime;
            onCmdKeepalive();
        }
    }   
    
    private void onAVConnCheck() {
    	m_Room.avConnCheck();
    }
    
    private void onCmdKeepalive() {   	
    	if(m_Room.m_RoomState != IRoom.RoomState.RS_IN_MEETING)
            return;
    	
    	if(GlobalSetting.getInstance().m_bHasLoginDotTXTFile) {
    		VPLog.logI("Send");
    	}
        
        // 发送数据包
        KeepAliveDataPDU pdu = new KeepAliveDataPDU();
        pdu.dwUserID = m_Room.m_dwUserID;
        pdu.ullWebUserID = m_Room.m_ullWebUserID;
        pdu.wClientStatus = m_wClientStatus;
        m_Room.sendPDU2(pdu);  
    }
    
    private void onAVKeepalive() {
    	if(m_Room.m_RoomState != IRoom.RoomState.RS_IN_MEETING)
            return;

        this.sendProxyPacket();
    }
    
    /**
     * Rebuilds both packets with a fresh timestamp, copies each into a new buffer and sends the
     * copy; reset rewinds the source to its mark at 0.
     */
    private void sendProxyPacket() {
        createAVKeepalivePacket();

        {
            ByteBuffer packetBuffer = ByteBuffer.allocate(30);
            packetBuffer.order(ByteOrder.LITTLE_ENDIAN);
        
            packetBuffer.put(m_AudioProxyPacketBuffer);
            packetBuffer.flip();
            m_AudioProxyPacketBuffer.reset();
            
            m_Room.sendByAudio(packetBuffer);
        }
        
        {
            ByteBuffer packetBuffer = ByteBuffer.allocate(30);
            packetBuffer.order(ByteOrder.LITTLE_ENDIAN);

            packetBuffer.put(m_VideoRTTPacketBuffer);
            packetBuffer.flip();
            m_VideoRTTPacketBuffer.reset();
            
            m_Room.sendByVideo(packetBuffer);
        }
    }
    
	public void onJoinMeetingOK() {
        // If the connection was cleaned before the join finished, the room stays out of
        // RS_IN_MEETING, so no AV connect or keepalive starts.
        if (m_Room.isConnCleaned()) // 加入完成前已离开房间，不再进入会议状态
            return;
        m_Room.m_RoomState = IRoom.RoomState.RS_IN_MEETING;
        connectAudio();
        connectVideo();
        this.sendProxyPacket(); // Send the first packet.
	}
    
    
	public void onDisconnect(Message msg) { 
		// arg1 is the connection type and arg2 the reason, as the connection sinks post them.
		int conType = msg.arg1;
			
		switch(conType) {
	        // Audio and video drops are handled by reconnecting; only a command drop is reported
	        // to the room sink.
	        case WCP.CONNECTION_TYPE_AUDIO: {
	        	VPLog.logI("CONNECTION_TYPE_AUDIO");
	            connectAudio();
	            break;
	        }
	        case WCP.CONNECTION_TYPE_VIDEO: {
	        	VPLog.logI("CONNECTION_TYPE_VIDEO");
	            connectVideo();   
	            break;
	        }
	        case WCP.CONNECTION_TYPE_CMD: {
	        	VPLog.logI("CONNECTION_TYPE_CMD");
	            m_Room.m_RoomSink.onDisconnect((byte)msg.arg1, msg.arg2);
	            break;
	        }
    	}
	}
	
	private void createAVKeepalivePacket() {
	    int currTimeStamp = VPUtils.timeGetTime();

    	m_AudioProxyPacketBuffer = ByteBuffer.allocate(30);
    	m_AudioProxyPacketBuffer.order(ByteOrder.LITTLE_ENDIAN);

    	// Layout: type, meeting ID, user ID, send timestamp, a zero int and then a short ID, 22
    	// bytes in all, which is the size both AV sinks treat specially.
    	m_AudioProxyPacketBuffer.putInt(3);						//proxy keep-alive
    	m_AudioProxyPacketBuffer.putInt(m_Room.m_dwMeetingID);
    	m_AudioProxyPacketBuffer.putInt(m_Room.m_dwUserID);
    	m_AudioProxyPacketBuffer.putInt(currTimeStamp);
    	m_AudioProxyPacketBuffer.putInt(0);

    	byte packetID = 1;
    	m_AudioProxyPacketBuffer.putShort(packetID);
    	
        // Flipping then marking at position 0 lets sendProxyPacket reset after copying.
        m_AudioProxyPacketBuffer.flip();
        m_AudioProxyPacketBuffer.mark();
	    
	    m_VideoRTTPacketBuffer = ByteBuffer.allocate(30);
	    m_VideoRTTPacketBuffer.order(ByteOrder.LITTLE_ENDIAN);
	    
    	m_VideoRTTPacketBuffer.putInt(4);						//RTT probe
    	m_VideoRTTPacketBuffer.putInt(m_Room.m_dwMeetingID);
    	m_VideoRTTPacketBuffer.putInt(m_Room.m_dwUserID);
    	m_VideoRTTPacketBuffer.putInt(currTimeStamp);			//RTT Send time stamp
    	m_VideoRTTPacketBuffer.putInt(0);						//RTT Remote stay
    	packetID = 0;
    	m_VideoRTTPacketBuffer.putShort(packetID);
        m_VideoRTTPacketBuffer.flip();
        m_VideoRTTPacketBuffer.mark();
	}
	
	private void connectVideo() {
		m_Room.connectVideo();
	}
	
	private void connectAudio() {
		m_Room.connectAudio();
	}
	
	/**
	 * Latest client status, written by setClientStatus and read by each command keepalive.
	 */
	private short m_wClientStatus = 0;
	
	public void setClientStatus(short wClientStatus) {
		m_wClientStatus = wClientStatus;
	}
}
