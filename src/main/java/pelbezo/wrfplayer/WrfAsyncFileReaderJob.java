package pelbezo.wrfplayer;

/**
 * 网络文件的缓冲任务: after startRun() it prepares the opened network file off the UI thread
 * (WrfPlayerCtrlMgr.doPrepareData(true), which posts WM_FINISH_BUFFER on success). exit() stops
 * a prepare that is still downloading.
 */
public class WrfAsyncFileReaderJob extends Thread {
	private final Object m_Event = new Object();
	private boolean m_bRun = false;
	private volatile boolean m_bExit = false;
	private volatile boolean m_bPreparing = false;

	public WrfAsyncFileReaderJob() {
		super("WrfAsyncFileReaderJob");
	}

	@Override
	public void run() {
		synchronized (m_Event) {
			while (!m_bRun && !m_bExit) {
				try {
					m_Event.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
			if (m_bExit) {
				return;
			}
			m_bPreparing = true;
		}
		WrfPlayerCtrlMgr.getInstance().doPrepareData(true);
		m_bPreparing = false;
	}

	public void startRun() {
		synchronized (m_Event) {
			m_bRun = true;
			m_Event.notifyAll();
		}
	}

	public void exit() {
		synchronized (m_Event) {
			m_bExit = true;
			m_Event.notifyAll();
		}
		if (m_bPreparing) {
			WrfPlayerCtrlMgr.getInstance().stopPrepare();
		}
	}
}
