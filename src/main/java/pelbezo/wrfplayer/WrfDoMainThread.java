package pelbezo.wrfplayer;

import android.os.Message;

import java.util.LinkedList;

/**
 * The reader's main thread: once startMainWork() is called it runs WrfRecordReader.doMainWork(),
 * which reads the message and chat regions ahead of playback. Other threads post requests (seek)
 * with sendMessage(); doMainWork takes them with peekMessage() between reads.
 */
public class WrfDoMainThread extends Thread {
	protected final WrfRecordReader m_pReader;
	private final LinkedList<Message> m_MsgQueue = new LinkedList<Message>();
	private final Object m_WorkEvent = new Object();
	private volatile boolean m_bStartWork = false;
	protected volatile boolean m_bExit = false;

	public WrfDoMainThread(WrfRecordReader pReader) {
		this(pReader, "WrfDoMainThread");
	}

	protected WrfDoMainThread(WrfRecordReader pReader, String strName) {
		super(strName);
		m_pReader = pReader;
	}

	@Override
	public void run() {
		synchronized (m_WorkEvent) {
			while (!m_bStartWork && !m_bExit) {
				try {
					m_WorkEvent.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		if (!m_bExit) {
			doWork();
		}
	}

	protected void doWork() {
		m_pReader.doMainWork();
	}

	/** Runs doMainWork on this thread; a second call does nothing. */
	public void startMainWork() {
		synchronized (m_WorkEvent) {
			m_bStartWork = true;
			m_WorkEvent.notifyAll();
		}
	}

	/** Ends the thread when it waits for work; a running doMainWork ends on the reader's exit flag. */
	public void exit() {
		synchronized (m_WorkEvent) {
			m_bExit = true;
			m_WorkEvent.notifyAll();
		}
	}

	public void sendMessage(int what, int arg1, int arg2, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		synchronized (m_MsgQueue) {
			m_MsgQueue.add(msg);
		}
	}

	/** Takes the oldest posted message into msg; false when none is waiting. */
	public boolean peekMessage(Message msg) {
		Message first;
		synchronized (m_MsgQueue) {
			first = m_MsgQueue.poll();
		}
		if (first == null) {
			return false;
		}
		msg.what = first.what;
		msg.arg1 = first.arg1;
		msg.arg2 = first.arg2;
		msg.obj = first.obj;
		return true;
	}
}
