/*
 * An ImageView that, when its type is non-zero, fills the whole canvas with black at alpha 0x99
 * (about 60%) before drawing its image on top; type 0 draws only the image. setType does not
 * invalidate, so a new type shows on the next redraw.
 */
package pelbezo.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 主讲教程的遮罩层: 半透明底色上显示当前类型的提示图.
 */
public class HighlightImageTeacherView extends ImageView {
    private int m_nType = 0;

    public HighlightImageTeacherView(Context context) {
        super(context);
    }

    public HighlightImageTeacherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int nType) {
        m_nType = nType;
    }

    public int getType() {
        return m_nType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (m_nType != 0)
            canvas.drawColor(Color.argb(0x99, 0, 0, 0));
        super.onDraw(canvas);
    }
}
