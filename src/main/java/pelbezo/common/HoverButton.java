/*
 * A Button that carries one integer and one string set by callers, plus a click throttle.
 * checkCanClick accepts a click only when at least 500 ms have passed since the last accepted one,
 * and records the time only on acceptance.
 */
package pelbezo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按钮, 另带一个整数和一个字符串(例如所对应的问题号和操作名); checkCanClick 过滤 500 毫秒内的连续点击.
 */
public class HoverButton extends Button {
    private int m_nCrip = 0;
    private String m_strCrip = "";
    private long m_lLastClickTime = 0;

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

    public void setCripStr(String value) {
        m_strCrip = value;
    }

    public String getCripStr() {
        return m_strCrip;
    }

    public boolean checkCanClick() {
        long now = VPUtils.timeGetTime64();
        // E.g. a click accepted at 1000 ms makes a call at 1400 return false; the stored time
        // stays 1000, so a call at 1500 is accepted.
        if (now - m_lLastClickTime < 500)
            return false;
        m_lLastClickTime = now;
        return true;
    }
}
