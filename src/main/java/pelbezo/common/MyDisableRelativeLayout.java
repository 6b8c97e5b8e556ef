package pelbezo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 覆盖在另一个视图上的布局: 自己不处理触摸, 把触摸事件交给 setTouchEventView 指定的视图.
 */
public class MyDisableRelativeLayout extends RelativeLayout {
    private View m_TouchEventView = null;

    public MyDisableRelativeLayout(Context context) {
        super(context);
    }

    public MyDisableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEventView(View view) {
        m_TouchEventView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return m_TouchEventView != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (m_TouchEventView != null)
            return m_TouchEventView.dispatchTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
