package pelbezo.imeeting.viewcontroller;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Common notice layer (R.layout.common_notify) shown in the mask box when a pick-a-student round
 * ends with a notice for the class; it goes away by itself after NOTIFY_SHOW_MS or when the next
 * round starts.
 */
public class CommonNotifyViewController {
    private final static int NOTIFY_SHOW_MS = 3000;

    private View m_View = null;
    private final Handler m_Handler = new Handler(Looper.getMainLooper());
    private final Runnable m_HideRunnable = new Runnable() {
        @Override
        public void run() {
            onEndShowNotify();
        }
    };

    public void initOnCreate(View v) {
        m_View = v;
        if (m_View != null)
            m_View.setVisibility(View.GONE);
    }

    public void onStartShowNotify() {
        if (m_View == null)
            return;
        MaskViewMgr.getInstance().showLayer(m_View);
        m_Handler.removeCallbacks(m_HideRunnable);
        m_Handler.postDelayed(m_HideRunnable, NOTIFY_SHOW_MS);
    }

    public void onEndShowNotify() {
        m_Handler.removeCallbacks(m_HideRunnable);
        if (m_View != null)
            MaskViewMgr.getInstance().hideLayer(m_View);
    }
}
