/*
 * Draws a vertical column of index letters in equal cells and turns touches into letter callbacks.
 * Each down or move reports the letter under the finger, and up or cancel calls the dismiss
 * listener. The cell height is fixed in the constructor and drives measuring, drawing and
 * hit-testing alike.
 */
package com.selmelia.android.powersdk.component.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的字母索引条：字母竖排，按下或滑过某个字母时回调该字母，抬起时回调隐藏提示
 */
public class PwrLetterSearchBar extends View {

    public interface OnLetterChange {
        void onLetterChange(String letter);
    }

    public interface DismissLetterShow {
        void dismiss();
    }

    private final String[] letters;
    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChange onLetterChange;
    private DismissLetterShow dismissLetterShow;

    /**
     * @param height     可用高度(px)，字母过多时按它压缩每格的高度
     * @param itemHeight 每个字母一格的高度(dp)
     */
    public PwrLetterSearchBar(Context context, int height, String[] letters, int itemHeight) {
        super(context);
        this.letters = letters;
        int itemPx = (int) (itemHeight * context.getResources().getDisplayMetrics().density);
        // Shrinks cells to fit the given height. For example, 20dp at density 3 is 60px, but 26
        // letters in 1040px gives min(60, 40) = 40px per cell. An empty array or a non-positive
        // height keeps the dp size.
        this.itemHeight = letters.length == 0 || height <= 0 ? itemPx : Math.min(itemPx, height / letters.length);
        paint.setColor(Color.parseColor("#FF666666"));
        // Text is half the cell height, so a 40px cell gets 20px text.
        paint.setTextSize(this.itemHeight * 0.5f);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChange(OnLetterChange onLetterChange) {
        this.onLetterChange = onLetterChange;
    }

    public void setDismissLetterShow(DismissLetterShow dismissLetterShow) {
        this.dismissLetterShow = dismissLetterShow;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is exactly one cell per letter and ignores the parent's height spec; the width
        // takes the spec size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), itemHeight * letters.length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < letters.length; i++) {
            // Each letter is centred horizontally through CENTER alignment, with its baseline at
            // 70% of its cell.
            canvas.drawText(letters[i], getWidth() / 2f, itemHeight * (i + 0.7f), paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gets the cell index from the touch Y: Y 95 with 40px cells gives cell 2. Moves repeat
        // the callback even while the finger stays on the same letter.
        int index = (int) (event.getY() / itemHeight);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (dismissLetterShow != null) {
                dismissLetterShow.dismiss();
            }
        } else if (index >= 0 && index < letters.length && onLetterChange != null) {
            onLetterChange.onLetterChange(letters[index]);
        }
        // Consuming every event keeps the move and up events coming to this view after the down.
        return true;
    }
}
