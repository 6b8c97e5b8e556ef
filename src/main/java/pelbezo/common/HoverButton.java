package pelbezo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按钮, 另带一个整数(例如所对应的问题号).
 */
public class HoverButton extends Button {
    private int m_nCrip = 0;

    public HoverButton(Context context) {
        super(context);
    }

    public HoverButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCripShort(int value) {
        m_nCrip = value;
    }

    public int getCripShort() {
        return m_nCrip;
    }
}
