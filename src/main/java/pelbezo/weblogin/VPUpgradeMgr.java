/*
 * Lazily created singleton. setUIThread binds a Handler to the calling thread's Looper, or to the
 * main Looper when the caller has none, so it should be called on the thread meant to receive
 * posts.
 */
package pelbezo.weblogin;

import android.os.Handler;
import android.os.Looper;

/**
 * 版本升级检查所在的界面线程. 站点应答中没有升级信息, 这里不做别的事.
 */
public class VPUpgradeMgr {
    private static VPUpgradeMgr s_Instance = null;
    private Handler m_UIHandler = null;

    public static synchronized VPUpgradeMgr getInstance() {
        if (s_Instance == null)
            s_Instance = new VPUpgradeMgr();
        return s_Instance;
    }

    public void setUIThread() {
        m_UIHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }
}
