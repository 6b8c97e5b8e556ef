package pelbezo.wrfplayer;

import android.os.Message;

import pelbezo.wrfplayer.struct.WrfRecordReaderDef;

/**
 * The reader's document thread: once startReadDocWork() is called it runs
 * WrfRecordReader.doReadDocWork(), which loads every document background image of the file.
 * A page that is needed before its turn is asked for with sendReadMsg() + waitRead().
 */
public class WrfDoDocReadThread extends WrfDoMainThread {
	private static final int WM_DOC_READ = 2;
	private static final int READ_WAIT_MS = 5000;

	private final Object m_ReadEvent = new Object();
	private int m_nReadSent = 0;
	private int m_nReadDone = 0;

	public WrfDoDocReadThread(WrfRecordReader pReader) {
		super(pReader, "WrfDoDocReadThread");
	}

	@Override
	protected void doWork() {
		m_pReader.doReadDocWork();
	}

	public void startReadDocWork() {
		startMainWork();
	}

	@Override
	public void exit() {
		super.exit();
		synchronized (m_ReadEvent) {
			m_ReadEvent.notifyAll();
		}
	}

	/** Asks the thread to load the background image with this object id first. */
	public void sendReadMsg(String strObjectID) {
		synchronized (m_ReadEvent) {
			m_nReadSent++;
		}
		sendMessage(WM_DOC_READ, 0, 0, strObjectID);
	}

	/** Waits until every image asked for has been handled (at most 5 s). */
	public void waitRead() {
		long nEnd = System.currentTimeMillis() + READ_WAIT_MS;
		synchronized (m_ReadEvent) {
			while (m_nReadDone < m_nReadSent && !m_bExit) {
				long nLeft = nEnd - System.currentTimeMillis();
				if (nLeft <= 0) {
					break;
				}
				try {
					m_ReadEvent.wait(nLeft);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}

	/** Loads the image named by msg.obj and wakes waitRead(). */
	public void docReadWndProc(Message msg) {
		String strObjectID = (String) msg.obj;
		try {
			for (int i = 0; i < m_pReader.m_DocImgIndexesArray.size(); i++) {
				WrfRecordReaderDef.DocIndexObject indexObj = m_pReader.m_DocImgIndexesArray.get(i);
				if (indexObj.m_csObjectID != null && indexObj.m_csObjectID.equals(strObjectID)) {
					m_pReader.loadBKImg(indexObj);
					break;
				}
			}
		} finally {
			synchronized (m_ReadEvent) {
				m_nReadDone++;
				m_ReadEvent.notifyAll();
			}
		}
	}
}
