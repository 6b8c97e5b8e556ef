/*
 * Lets a message text view consume a touch only when the touch lands on a ClickableSpan. Every
 * other touch returns false so the enclosing row can handle it. getInstance lazily creates one
 * shared instance.
 */
package com.selmelia.android.powersdk.im.utils;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 消息文本的链接点击：点在链接上时打开链接，点在其他文字上不拦截，事件交给消息条目
 */
public class PwrLinkMovementMethod extends LinkMovementMethod {

    private static PwrLinkMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new PwrLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts the touch into layout coordinates by subtracting padding and adding scroll,
        // then finds the character offset under it. Example: touch x 50, left padding 10, scroll 0
        // gives layout x 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = widget.getLayout().getLineForVertical(y);
        int off = widget.getLayout().getOffsetForHorizontal(line, x);
        if (buffer.getSpans(off, off, ClickableSpan.class).length == 0) {
            return false;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
