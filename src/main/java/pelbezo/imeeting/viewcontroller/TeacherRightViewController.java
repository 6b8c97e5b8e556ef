package pelbezo.imeeting.viewcontroller;

import android.view.View;

/**
 * Teacher phone right panel (tab pages in landscape); starts hidden.
 */
public class TeacherRightViewController {
    private View m_View = null;

    public void initOnCreate(View v) {
        m_View = v;
    }

    public void hideRightView() {
        if (m_View != null)
            m_View.setVisibility(View.GONE);
    }

    public boolean getRightViewVisible() {
        return m_View != null && m_View.getVisibility() == View.VISIBLE;
    }
}
