/*
 * Runs posted Runnables one at a time, in the order they were posted, on a single HandlerThread.
 * init must be called before doJob, and jobs posted before init or after uninit are dropped.
 */
package pelbezo.common;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 一个后台线程, 按顺序执行投递的任务.
 */
public class BackgroundJob {
    private HandlerThread m_Thread = null;
    private Handler m_Handler = null;

    public void init(String name) {
        if (m_Thread != null)
            m_Thread.quitSafely();
        m_Thread = new HandlerThread(name);
        m_Thread.start();
        m_Handler = new Handler(m_Thread.getLooper());
    }

    public void uninit() {
        if (m_Thread != null)
            m_Thread.quitSafely();
        m_Thread = null;
        m_Handler = null;
    }

    public void doJob(Runnable job) {
        if (m_Handler != null)
            m_Handler.post(job);
    }
}
