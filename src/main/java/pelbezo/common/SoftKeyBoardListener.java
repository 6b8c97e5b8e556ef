package pelbezo.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 通过窗口可见区域高度的变化判断软键盘的弹出和收起.
 */
public class SoftKeyBoardListener {
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final View m_RootView;
    private int m_nVisibleHeight = 0;
    private OnSoftKeyBoardChangeListener m_Listener;

    private SoftKeyBoardListener(Activity activity) {
        m_RootView = activity.getWindow().getDecorView();
        m_RootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                m_RootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                if (m_nVisibleHeight == 0) {
                    m_nVisibleHeight = height;
                    return;
                }
                if (m_Listener == null || m_nVisibleHeight == height)
                    return;
                if (m_nVisibleHeight - height > 200) {
                    m_Listener.keyBoardShow(m_nVisibleHeight - height);
                    m_nVisibleHeight = height;
                } else if (height - m_nVisibleHeight > 200) {
                    m_Listener.keyBoardHide(height - m_nVisibleHeight);
                    m_nVisibleHeight = height;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).m_Listener = listener;
    }
}
