/*
 * Receives room callbacks and routes each one. An incoming PDU is looked up by category, first
 * among the registered Handlers, where it is posted as a Message, and then among the IPDUReceiver
 * callbacks, which are called directly on the calling thread; a category found in neither map is
 * dropped. Bulk data and user calls are posted to the main-thread handler. A disconnect with the
 * relogin reason cleans the room connection and posts a single relogin, so setRoom must be called
 * first.
 */
package pelbezo.imeeting;

import android.os.Handler;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

import pelbezo.common.VPLog;
import pelbezo.mtmgr.IRoom;
import pelbezo.mtmgr.IRoomSink;

public class DSRoomSink implements IRoomSink
{
	/**
	 * Guarded by its own monitor; dispatchPDU2 holds it only for the lookup, so the receiver
	 * callback runs unlocked.
	 */
	private Map<Short, IPDUReceiver>	m_MapPDUReceiver = new TreeMap<Short, IPDUReceiver>();
	private Map<Short, Handler>		m_MapPDUHandler = new TreeMap<Short, Handler>();	
	
	public IRoom m_Room = null;
	private Handler m_MainThreadMsgHandler = null;	//主线程消息处理者

	
	public DSRoomSink()
	{
	}

	@Override
	public void onDisconnect(byte reason, int userCount) 
	{
		// 49: disconnect reason that triggers cleanup and relogin
		if ( reason == 49 )
		{
			VPLog.logW("DSRoomSink OnDisconnect " + reason);
			
			if ( !m_Room.isConnCleaned() )
			{
				VPLog.logI("CleanConn");
				m_Room.cleanConn(reason);
			}
			
			// Relogin is posted only when cleanup left the connection cleaned and no relogin is
			// pending; the flag is set before posting, so a later disconnect while it is still 1
			// posts nothing.
			if ( reason == 49 &&
				 m_Room.isConnCleaned() &&
				 DSMeetingMgr.getInstance().m_bPostRelogin == 0 )
			{
				DSMeetingMgr.getInstance().m_bPostRelogin = 1;
				
				VPLog.logI("PostRelogin");
				m_Room.postRelogin();
			}
		}
	}

	@Override
	public void onReceive( byte channel , ByteBuffer newData, short pduCategory)
	{
		// The Handler map wins, so a category registered in both maps reaches only its Handler.
		if ( !dispatchPDU(channel, newData, pduCategory))
		{
			dispatchPDU2(channel, newData, pduCategory);
		}	
	}

	@Override
	public void onReceiveBulkData(byte channel, ByteBuffer data,
			short dataCommand) {
		
		// Without a main-thread handler, the bulk data is dropped.
		if( m_MainThreadMsgHandler == null )
			return;
		
		// 2: bulk data message
		Message msg = m_MainThreadMsgHandler.obtainMessage(2, 
				                                           channel, dataCommand, data);
		m_MainThreadMsgHandler.sendMessage(msg);
	}
	
	public boolean setMainThreadHandler(Handler handler)
	{
		m_MainThreadMsgHandler = handler;
		return true;
	}

	public boolean setPDUReceiver(short pduCategory, IPDUReceiver pduReceiver)
	{
		synchronized( m_MapPDUReceiver )
		{
			IPDUReceiver curRec = (IPDUReceiver)m_MapPDUReceiver.get( pduCategory );
			if ( curRec != null )
				m_MapPDUReceiver.remove( pduCategory );
			
			// Registering null stores a null value, so get returns null and dispatch treats the
			// category as unregistered.
			m_MapPDUReceiver.put( pduCategory, pduReceiver );
			
			return true;
		}
	}
	
	public boolean setPDUReceiver( short pduCategory, Handler receiver )
	{
		synchronized( m_MapPDUHandler )
		{
			Handler curRec = (Handler)m_MapPDUHandler.get( pduCategory );
			if ( curRec != null )
				m_MapPDUHandler.remove( pduCategory );
			
			m_MapPDUHandler.put( pduCategory, receiver );
			
			return true;
		}
	}
	
	public boolean dispatchPDU(byte channel , ByteBuffer pdu, short pduCategory )
	{
		Handler myReceiver = null;
		synchronized( m_MapPDUHandler )
		{	
			myReceiver = (Handler)m_MapPDUHandler.get( pduCategory );
			if ( myReceiver == null )
				return false;
		}

		// The Message carries the category as what, the channel as arg1, the bytes remaining as
		// arg2 and the buffer itself as obj; it is sent after the lock is released.
		Message msg = myReceiver.obtainMessage(pduCategory, channel, pdu.remaining(), pdu);
		myReceiver.sendMessage(msg);
		return true;
	}
	
	public boolean dispatchPDU2(byte channel , ByteBuffer pdu, short pduCategory)
	{
		IPDUReceiver myReceiver = null;
		
		synchronized( m_MapPDUReceiver )
		{
			myReceiver = (IPDUReceiver)m_MapPDUReceiver.get( pduCategory );
			if ( myReceiver == null )
				return false;
		}

		myReceiver.onReceivePDU( pdu, channel);
		return true;
	}

	public void setRoom( IRoom theRoom )
	{
		m_Room = theRoom;
	}

	@Override
	public void onUserCall(int callType, int callParam, Object callData) 
	{
		if( m_MainThreadMsgHandler == null )
			return;
		
		// 3: user call message
		Message msg = m_MainThreadMsgHandler.obtainMessage(3, 
				                                           callType, callParam, callData);
		m_MainThreadMsgHandler.sendMessage(msg);
	}

	@Override
	public void onRelogin() {
		DSMeetingMgr.getInstance().onRelogin();//自动断线重连
	}
	
}
