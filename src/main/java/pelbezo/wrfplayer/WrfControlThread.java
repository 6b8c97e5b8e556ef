package pelbezo.wrfplayer;

/**
 * 播放控制线程: runs WrfPlayerCtrlMgr.onMyMSTimer() once for each timer message. Messages that
 * arrive while a tick is still running are merged into one further tick.
 */
public class WrfControlThread extends Thread {
	private final Object m_Event = new Object();
	private boolean m_bTimerMsg = false;
	private volatile boolean m_bExit = false;

	public WrfControlThread() {
		super("WrfControlThread");
	}

	@Override
	public void run() {
		while (true) {
			synchronized (m_Event) {
				while (!m_bTimerMsg && !m_bExit) {
					try {
						m_Event.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (m_bExit) {
					return;
				}
				m_bTimerMsg = false;
			}
			WrfPlayerCtrlMgr.getInstance().onMyMSTimer();
		}
	}

	public void sendTimerMsg() {
		synchronized (m_Event) {
			m_bTimerMsg = true;
			m_Event.notifyAll();
		}
	}

	public void exit() {
		synchronized (m_Event) {
			m_bExit = true;
			m_Event.notifyAll();
		}
	}
}
