/*
 * Shows the praise layer through MaskViewMgr with the student's name, plays the praise sound and
 * hides the layer again after SoundLengthPraise, using a main-thread handler.
 */
package pelbezo.imeeting.viewcontroller;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import pelbezo.imeeting.R;
import pelbezo.imeeting.VPSoundEffectPlayerMgr;

/**
 * Praise layer (R.layout.praise_notify): names the praised student, plays the praise sound and
 * hides after the sound's length.
 */
public class PraiseNotifyViewController {
    private View m_View = null;
    private TextView m_NameText = null;
    /**
     * Built on the main looper, so the hide runs on the UI thread whatever thread posted it.
     */
    private final Handler m_Handler = new Handler(Looper.getMainLooper());
    private final Runnable m_HideRunnable = new Runnable() {
        @Override
        public void run() {
            if (m_View != null)
                MaskViewMgr.getInstance().hideLayer(m_View);
        }
    };

    public void initOnCreate(View v) {
        m_View = v;
        if (m_View == null)
            return;
        m_NameText = (TextView) m_View.findViewById(R.id.praise_notify_text);
        // Hidden until the first praise.
        m_View.setVisibility(View.GONE);
    }

    public void onStartShowNotify(String strNickName) {
        if (m_View == null)
            return;
        if (m_NameText != null)
            m_NameText.setText(String.format("%s 获得老师表扬", strNickName == null ? "" : strNickName));
        MaskViewMgr.getInstance().showLayer(m_View);
        VPSoundEffectPlayerMgr.getInstance().playSound(VPSoundEffectPlayerMgr.SoundTypePraise);
        // A new praise cancels the pending hide, so the layer stays for the full length after the
        // latest praise.
        m_Handler.removeCallbacks(m_HideRunnable);
        m_Handler.postDelayed(m_HideRunnable, VPSoundEffectPlayerMgr.SoundLengthPraise);
    }
}
