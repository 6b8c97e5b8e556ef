/*
 * Runs a listener on an Activity's UI thread and blocks the calling thread until it finishes,
 * using a flag guarded by this object's monitor. Without an Activity the listener runs directly on
 * the caller.
 */
package pelbezo.common;

import android.app.Activity;

/**
 * 在界面线程上执行一段代码, 调用线程等待它执行完.
 */
public class BlockingOnUIRunnable {
    public interface BlockingOnUIRunnableListener {
        void onRunOnUIThread();
    }

    private final Activity m_Activity;
    private final BlockingOnUIRunnableListener m_Listener;
    private boolean m_bDone = false;

    public BlockingOnUIRunnable(Activity activity, BlockingOnUIRunnableListener listener) {
        m_Activity = activity;
        m_Listener = listener;
    }

    public void startOnUiAndWait() {
        if (m_Activity == null) {
            m_Listener.onRunOnUIThread();
            return;
        }
        synchronized (this) {
            // Reset, so a reused instance waits for this run instead of returning on the last
            // one's flag.
            m_bDone = false;
        }
        m_Activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    m_Listener.onRunOnUIThread();
                } finally {
                    synchronized (BlockingOnUIRunnable.this) {
                        m_bDone = true;
                        BlockingOnUIRunnable.this.notifyAll();
                    }
                }
            }
        });
        synchronized (this) {
            // The loop rechecks the flag after each wake-up. On an interrupt it restores the
            // interrupt status and returns, possibly before the listener is done.
            while (!m_bDone) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
