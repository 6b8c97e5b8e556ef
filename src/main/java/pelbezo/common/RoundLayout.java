package pelbezo.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 圆角布局: 子视图按圆角矩形裁剪.
 */
public class RoundLayout extends RelativeLayout {
    private final Path m_Path = new Path();

    public RoundLayout(Context context) {
        super(context);
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float r = VPUtils.dip2px(8);
        m_Path.reset();
        m_Path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(m_Path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
