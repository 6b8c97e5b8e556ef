/*
 * Shows the "understood?" question as a mask layer and returns one answer per showing.
 * showAnswerView stores the callback and opens the layer; a click or the remote's centre key calls
 * answer, which closes the layer and then reports, so each showing yields at most one answer.
 */
package pelbezo.imeeting.viewcontroller;

import android.view.KeyEvent;
import android.view.View;

import pelbezo.imeeting.R;

/**
 * Student's "understood?" layer (R.layout.understand_answer): two buttons, understood and not
 * understood; the answer goes back through the manager's callback and the layer closes.
 */
public class UnderstandAnswerViewController {
    public interface IUnderstandCallBack {
        void onUnderstandAnswer(boolean bUnderstand);
    }

    private View m_View = null;
    private IUnderstandCallBack m_CallBack = null;
    /**
     * Which answer the centre key gives; reset to understood on each show.
     */
    private boolean m_bUnderstandFocused = true;

    public void initOnCreate(View v) {
        m_View = v;
        if (m_View == null)
            return;
        View understand = m_View.findViewById(R.id.understand);
        View notUnderstand = m_View.findViewById(R.id.not_understand);
        if (understand != null) {
            understand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(true);
                }
            });
        }
        if (notUnderstand != null) {
            notUnderstand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(false);
                }
            });
        }
        // Hidden until showAnswerView puts it up through MaskViewMgr.
        m_View.setVisibility(View.GONE);
    }

    public void showAnswerView(IUnderstandCallBack callBack) {
        m_CallBack = callBack;
        m_bUnderstandFocused = true;
        if (m_View != null)
            MaskViewMgr.getInstance().showLayer(m_View);
    }

    public void hideAnswerView() {
        // Clearing the callback makes later clicks and keys do nothing until the next show.
        m_CallBack = null;
        if (m_View != null)
            MaskViewMgr.getInstance().hideLayer(m_View);
    }

    private void answer(boolean bUnderstand) {
        // Taken before hideAnswerView clears the field, so the answer still reaches the caller
        // while a second quick click finds no callback.
        IUnderstandCallBack callBack = m_CallBack;
        hideAnswerView();
        if (callBack != null)
            callBack.onUnderstandAnswer(bUnderstand);
    }

    /**
     * TV remote: left/right move between the two answers, the centre key answers. Returns
     * whether the key was used.
     */
    public boolean onKeyDownEvent(int keyCode, KeyEvent event) {
        // No callback means the layer is not up, so the key is left for others.
        if (m_CallBack == null)
            return false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                m_bUnderstandFocused = true;
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                m_bUnderstandFocused = false;
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                answer(m_bUnderstandFocused);
                return true;
        }
        // Any other key, including back, is not used here.
        return false;
    }
}
