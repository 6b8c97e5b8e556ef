/*
 * Keeps clicks on ClickableSpan links while stopping a long press from also counting as a link
 * click. When long-click response for links is off and the text holds at least one ClickableSpan,
 * an ACTION_UP that comes more than 500 ms after the matching ACTION_DOWN is consumed here.
 * Because that up never reaches the superclass, the link's click is not triggered. All other
 * events, short taps and texts without spans go to the normal TextView handling.
 */
package pelbezo.common;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class ControlClickSpanTextView extends AppCompatTextView {
    // 当前TextView 中 的超链接是否相应长点击事件
    private boolean mLinkIsResponseLongClick = false;

    /**
     * This holds the time of the last ACTION_DOWN, and the following ACTION_UP compares against
     * it.
     */
    private long mTime;

    public ControlClickSpanTextView(Context context) {
        super(context);
    }

    public ControlClickSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlClickSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isLinkIsResponseLongClick() {
        return mLinkIsResponseLongClick;
    }

    public void setLinkIsResponseLongClick(boolean isResponse) {
        mLinkIsResponseLongClick = isResponse;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 判断这个TextView中有没有超链接并且是否相应长点击事件
        CharSequence cSequence = this.getText();
        if (cSequence == null) {
            return super.onTouchEvent(event);
        }
        // With the flag set to true, every touch goes straight to the superclass, so links also
        // fire after a long press.
        if (!mLinkIsResponseLongClick) {
            if (cSequence instanceof Spannable) {
                int end = cSequence.length();
                Spannable sp = (Spannable) cSequence;
                ClickableSpan[] click_span = sp.getSpans(0, end, ClickableSpan.class);
                if (click_span == null || click_span.length == 0) {
                    return super.onTouchEvent(event);
                }

                // 当前TextView有超链接不相应长点击事件 所以 自己对其长点击事件进行相应
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // When a single pointer touches the surface, then the gesture starts, ACTION_DOWN event fires.
                    mTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // When the pointer goes up from the surface, the gesture ends and ACTION_UP event fires.
                    boolean isLongClick = (System.currentTimeMillis() - mTime) > 500;
                    // Returning true here marks the up as handled and skips super.onTouchEvent,
                    // which is where a movement method would run the span's onClick.
                    if (isLongClick) {
                        return true;
                    }
                }
            }
        }
        // 让超链接相应 单击事件
        return super.onTouchEvent(event);
    }
}
