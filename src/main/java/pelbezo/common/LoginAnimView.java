/*
 * Builds in code a centred vertical layout with an indeterminate spinner over a grey text line,
 * and places it in the container found by id in the Activity. initFlater must run first, because
 * every other method uses the views it creates and would throw a NullPointerException without
 * them.
 */
package pelbezo.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待动画: 转圈进度和一行提示文字, 放在 nContainerID 所指的容器中.
 */
public class LoginAnimView {
    private final Activity m_Activity;
    private final int m_nContainerID;
    private LinearLayout m_View = null;
    private TextView m_TextView = null;
    private ProgressBar m_ProgressBar = null;

    public LoginAnimView(Activity activity, int nContainerID) {
        m_Activity = activity;
        m_nContainerID = nContainerID;
    }

    public void initFlater() {
        m_View = new LinearLayout(m_Activity);
        m_View.setOrientation(LinearLayout.VERTICAL);
        m_View.setGravity(Gravity.CENTER);
        m_ProgressBar = new ProgressBar(m_Activity);
        m_ProgressBar.setIndeterminate(true);
        m_View.addView(m_ProgressBar);
        m_TextView = new TextView(m_Activity);
        m_TextView.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        // A gap of 12 dp, converted to pixels, between the spinner and the text.
        m_TextView.setPadding(0, (int) VPUtils.dip2px(12), 0, 0);
        m_View.addView(m_TextView);
        m_View.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addViewtoContainer() {
        ViewGroup container = (ViewGroup) m_Activity.findViewById(m_nContainerID);
        // Skipped if the view already has a parent, since addView throws for a view that is
        // already attached; if no container has that id, nothing is added.
        if (container != null && m_View.getParent() == null)
            container.addView(m_View);
    }

    public View getLoginAnimView() {
        return m_View;
    }

    public void setText(String text) {
        m_TextView.setText(text);
    }

    public void startAnim() {
        // Only makes the view and the spinner visible; the spinner's indeterminate animation comes
        // from setIndeterminate in initFlater.
        m_View.setVisibility(View.VISIBLE);
        m_ProgressBar.setVisibility(View.VISIBLE);
    }
}
