/*
 * Runs the roll-call confirm layer with a main-thread tick once a second. showRollcall stores the
 * confirm action, draws the time and shows the layer through MaskViewMgr. Each tick counts down
 * and closes the layer when it reaches zero. The button click and onKeyDownCenter share one path:
 * it closes the layer and then runs the stored action once. Subclasses change only refreshTime,
 * which decides how the remaining seconds read.
 */
package pelbezo.imeeting.viewcontroller;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.R;

/**
 * Roll-call confirm layer (R.layout.rollcall_confirm): a count-down and a "sign in" button; the
 * layer closes itself when the time runs out.
 */
public class RollcallConfirmViewController implements IRollcallConfirmViewController {
    protected IMainActivity m_pIMainActivity = null;
    protected View m_View = null;
    protected TextView m_TimeText = null;
    private Runnable m_OnConfirm = null;
    protected int m_nSecondsLeft = 0;
    private final Handler m_Handler = new Handler(Looper.getMainLooper());
    private final Runnable m_TickRunnable = new Runnable() {
        @Override
        public void run() {
            // The count drops before the check, so showRollcall(3) shows 3, then 2 and 1, and
            // closes on the third tick without ever showing 0.
            m_nSecondsLeft--;
            if (m_nSecondsLeft <= 0) {
                closeRollcall();
                return;
            }
            refreshTime();
            m_Handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void initOnCreate(IMainActivity mainActivity, View v) {
        m_pIMainActivity = mainActivity;
        m_View = v;
        if (m_View == null)
            return;
        m_TimeText = (TextView) m_View.findViewById(R.id.rollcall_time_text);
        View confirmBtn = m_View.findViewById(R.id.rollcall_confirm_btn);
        if (confirmBtn != null) {
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeyDownCenter();
                }
            });
        }
        // Stays hidden until showRollcall puts it up.
        m_View.setVisibility(View.GONE);
    }

    @Override
    public void showRollcall(int nSeconds, Runnable onConfirm) {
        m_OnConfirm = onConfirm;
        m_nSecondsLeft = nSeconds;
        refreshTime();
        if (m_View != null)
            MaskViewMgr.getInstance().showLayer(m_View);
        // Any pending tick is removed first, so calling showRollcall again restarts one count
        // instead of running two.
        m_Handler.removeCallbacks(m_TickRunnable);
        m_Handler.postDelayed(m_TickRunnable, 1000);
    }

    @Override
    public void closeRollcall() {
        m_Handler.removeCallbacks(m_TickRunnable);
        // With the action cleared, a confirm after closing or timing out does nothing.
        m_OnConfirm = null;
        if (m_View != null)
            MaskViewMgr.getInstance().hideLayer(m_View);
    }

    @Override
    public void onKeyDownCenter() {
        // Kept in a local because closeRollcall clears the field. The action runs only after the
        // layer is hidden.
        Runnable onConfirm = m_OnConfirm;
        if (onConfirm == null)
            return;
        closeRollcall();
        onConfirm.run();
    }

    protected void refreshTime() {
        if (m_TimeText != null)
            m_TimeText.setText(String.format("请在 %d 秒内签到", m_nSecondsLeft));
    }
}
