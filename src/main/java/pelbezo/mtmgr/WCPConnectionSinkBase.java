package pelbezo.mtmgr;

import pelbezo.wcp.IWCPConnectionSink;
import pelbezo.wcp.WCP;

/**
 * Sink base with an auto-reset event: a link thread calls setEvent(), the waiting thread returns
 * from waitFor() (or after the timeout, with m_Reason as it was).
 */
public abstract class WCPConnectionSinkBase implements IWCPConnectionSink {
	public byte m_ConType = 0;
	public int m_Reason = WCP.WCP_REASON_CONNECT_TIMEOUT;
	public Room m_Room;
	public MtMgrWorkThread m_RoomWorkThread;
	private boolean m_bSignaled = false;

	public void setRoom(Room room) {
		m_Room = room;
	}

	public void setRoomThread(MtMgrWorkThread thread) {
		m_RoomWorkThread = thread;
	}

	public synchronized void setEvent() {
		m_bSignaled = true;
		notifyAll();
	}

	/**
	 * A wait that times out leaves m_Reason at WCP_REASON_CONNECT_TIMEOUT, so an unanswered
	 * connect reads as failed.
	 */
	public synchronized void waitFor(int ms) {
		long end = System.currentTimeMillis() + ms;
		while (!m_bSignaled) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				m_Reason = WCP.WCP_REASON_CONNECT_TIMEOUT;
				break;
			}
			try {
				wait(left);
			} catch (InterruptedException e) {
				break;
			}
		}
		m_bSignaled = false;
	}
}
