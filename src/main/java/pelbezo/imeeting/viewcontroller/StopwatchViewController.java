package pelbezo.imeeting.viewcontroller;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;

/**
 * Stopwatch / countdown widget. The teacher's StopwatchPDU gives a start time (stopwatch, counts
 * up) or an end time (countdown, counts down to 0); both are compared with the server time once a
 * second.
 */
public class StopwatchViewController {
    public interface IStopwatchViewCallBack {
        void onShowStopwatchView(boolean bShow);
    }

    public final static int TYPE_NONE = 0;
    public final static int TYPE_STOPWATCH = 1;
    public final static int TYPE_COUNTDOWN = 2;

    private View m_View = null;
    private TextView m_TimeText = null;
    private TextView m_TitleText = null;
    private IStopwatchViewCallBack m_Listener = null;
    private int m_nType = TYPE_NONE;
    private Date m_Date = null;
    private final Handler m_Handler = new Handler(Looper.getMainLooper());
    private final Runnable m_TickRunnable = new Runnable() {
        @Override
        public void run() {
            refreshTime();
            if (m_nType != TYPE_NONE)
                m_Handler.postDelayed(this, 1000);
        }
    };

    public void initOnCreate(View v) {
        m_View = v;
        if (m_View == null)
            return;
        m_TimeText = (TextView) m_View.findViewById(R.id.stopwatch_time_text);
        m_TitleText = (TextView) m_View.findViewById(R.id.stopwatch_title_text);
        showView(m_nType != TYPE_NONE);
        refreshTime();
    }

    public void setStopwatchViewListener(IStopwatchViewCallBack listener) {
        m_Listener = listener;
    }

    public void startStopwatch(Date date) {
        start(TYPE_STOPWATCH, date);
    }

    public void startCountDown(Date date) {
        start(TYPE_COUNTDOWN, date);
    }

    private void start(int nType, Date date) {
        m_Handler.removeCallbacks(m_TickRunnable);
        m_nType = nType;
        m_Date = date;
        if (m_TitleText != null)
            m_TitleText.setText(nType == TYPE_STOPWATCH ? "计时器" : "倒计时");
        showView(true);
        m_TickRunnable.run();
    }

    /**
     * Seconds shown now: elapsed since the start for the stopwatch, left until the end (never
     * below 0) for the countdown.
     */
    public long getShowSeconds() {
        if (m_nType == TYPE_NONE || m_Date == null)
            return 0;
        long lNow = MeetingMgr.getInstance().getServerTime().getTime();
        long lSeconds = m_nType == TYPE_STOPWATCH ? (lNow - m_Date.getTime()) / 1000 : (m_Date.getTime() - lNow + 999) / 1000;
        return lSeconds < 0 ? 0 : lSeconds;
    }

    public static String formatSeconds(long lSeconds) {
        long h = lSeconds / 3600, m = (lSeconds % 3600) / 60, s = lSeconds % 60;
        return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    private void refreshTime() {
        if (m_TimeText != null)
            m_TimeText.setText(formatSeconds(getShowSeconds()));
    }

    public void endStopwatchOrCountDown(boolean bClear) {
        m_Handler.removeCallbacks(m_TickRunnable);
        m_nType = TYPE_NONE;
        m_Date = null;
        showView(false);
    }

    private void showView(boolean bShow) {
        if (m_View != null)
            m_View.setVisibility(bShow ? View.VISIBLE : View.GONE);
        if (m_Listener != null)
            m_Listener.onShowStopwatchView(bShow);
    }

    public boolean isShow() {
        return m_nType != TYPE_NONE;
    }

    /**
     * The stopwatch box sizes itself from its text, so there is nothing to redo here. The screens
     * call this from their global-layout listener: asking for another layout pass here would make
     * that listener run again on every pass, without end.
     */
    public void recalcLayout() {
    }
}
