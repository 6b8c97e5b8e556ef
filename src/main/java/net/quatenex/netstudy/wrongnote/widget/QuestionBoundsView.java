/*
 * Overlays question boxes on the image area of a crop view. Each box is stored as fractions of
 * getImageRect and converted to pixels by restoreRectF whenever it is drawn or hit-tested. Each
 * box is drawn with an outline, a translucent fill, a filled tag holding the label at its top-left
 * and an optional edit icon at its top-right. Adding, replacing or changing boxes re-sorts the
 * list with SortBounds and redraws. Positions given to the listener, getBounds, changeBounds and
 * deleteBounds all refer to that sorted order. A tap on an edit icon that moves at most one pixel
 * reports the box position to the listener.
 */
package net.quatenex.netstudy.wrongnote.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.quatenex.netstudy.wrongnote.R;
import net.quatenex.netstudy.wrongnote.WrongNote;

public class QuestionBoundsView extends BaseCropView {
    private static final String TAG = "QuestionBoundsView";

    /**
     * Holds the caller's RectF objects as fractions; getBoundsList returns this same list, so
     * outside edits change what is drawn.
     */
    ArrayList<RectF> mBoundsList = new ArrayList<>();

    private Paint linePaint;
    private Paint bgPaint;
    private Paint textBgPaint;
    private TextPaint textPaint;
    private Drawable mEditDrawable;

    private float textWidth = WrongNote.dp2px(32);
    private float textHeight = WrongNote.dp2px(16);
    private float iconWidth = WrongNote.dp2px(19);
    private float iconHeight = WrongNote.dp2px(19);

    /**
     * Index of the box whose edit icon the current gesture started on, or -1; it is set on
     * ACTION_DOWN and read on ACTION_UP.
     */
    private int clickPosition = -1;
    private PointF lastTouchPoint = new PointF();

    private onEditClickListener listener;

    public QuestionBoundsView(Context context) {
        super(context);
    }

    public QuestionBoundsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionBoundsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initConfig(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.QuestionBoundsView);
            mEditDrawable = array.getDrawable(R.styleable.QuestionBoundsView_rightTopIcon);
            array.recycle();
        }
    }

    @Override
    protected void initPaint() {
        // 边框
        linePaint = new Paint();
        linePaint.setColor(0xFFFF3E3A);
        linePaint.setStrokeWidth(WrongNote.dp2px(1f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);

        // 蒙层
        bgPaint = new Paint();
        bgPaint.setColor(0x16FF3E3A);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);

        // 文字框
        textBgPaint = new Paint();
        textBgPaint.setColor(0xFFFF3E3A);
        textBgPaint.setStyle(Paint.Style.FILL);
        textBgPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(WrongNote.sp2px(11));
    }

    @Override
    protected void initTouchHelper() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener no icon taps are tracked and every event goes to the base class.
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchPoint.set(event.getX(), event.getY());
                clickPosition = -1;
                for (RectF rectF : mBoundsList) {
                    // Incremented before the test so it equals the index of rectF; when icon areas
                    // overlap, the first box in sorted order wins.
                    clickPosition++;
                    RectF boundsRect = restoreRectF(rectF);
                    // The hit area reaches iconWidth plus the stroke width left from the right
                    // edge and iconHeight plus the stroke width down from the top. For example, at
                    // density 2 (38 px icon, 2 px stroke), a box with right 600 and top 100
                    // accepts x from 560 to 600 and y from 100 to 140.
                    if (lastTouchPoint.x <= boundsRect.right && lastTouchPoint.x >= (boundsRect.right - iconWidth - linePaint.getStrokeWidth())
                            && lastTouchPoint.y >= boundsRect.top && lastTouchPoint.y <= (boundsRect.top + iconHeight + linePaint.getStrokeWidth())) {
                        // Consuming ACTION_DOWN makes the view receive the rest of the gesture,
                        // including ACTION_UP.
                        return true;
                    }
                }
                // 未点中任何编辑图标
                clickPosition = -1;
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - lastTouchPoint.x;
                float dy = event.getY() - lastTouchPoint.y;

                lastTouchPoint.set(0, 0);
                if (clickPosition > -1) {
                    // Movement over one pixel on either axis counts as a drag, so the event is
                    // still consumed but no callback fires.
                    if (Math.abs(dx) <= 1 && Math.abs(dy) <= 1) {
                        listener.onEditClickListener(this, clickPosition);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDrawCustom(Canvas canvas) {
        if (mBoundsList == null || mBoundsList.size() == 0) {
            return;
        }
        for (RectF rectF : mBoundsList) {
            RectF boundsRect = restoreRectF(rectF);
            // The order is outline, fill, tag, then icon, so the tag and icon sit on top of the
            // translucent fill.
            canvas.drawRect(boundsRect, linePaint);
            canvas.drawRect(boundsRect, bgPaint);
            RectF textRect = new RectF(boundsRect.left, boundsRect.top, (boundsRect.left + textWidth), (boundsRect.top + textHeight));
            canvas.drawRect(textRect, textBgPaint);
            // Centres the label in the tag: x adds half of the spare width, and y puts the
            // baseline at the tag's middle plus getFontBaseLine.
            canvas.drawText("错题", (textRect.left + ((textWidth - getFontWidth(textPaint, "错题")) / 2)),
                    textRect.top + (textHeight / 2f) + getFontBaseLine(textPaint), textPaint);
            if (mEditDrawable != null) {
                // The icon is inset by the full stroke width at the top and right and by half of
                // it on the left and bottom, so it sits inside the outline.
                mEditDrawable.setBounds((int) (boundsRect.right - iconWidth - linePaint.getStrokeWidth() / 2f), (int) (boundsRect.top + linePaint.getStrokeWidth()),
                        (int) (boundsRect.right - linePaint.getStrokeWidth()), (int) (boundsRect.top + iconHeight + linePaint.getStrokeWidth() / 2f));
                mEditDrawable.draw(canvas);
            }
        }
    }

    /**
     * Converts a fractional box to view pixels inside the image rect, rounding each edge; for an
     * image rect with left 40, top 60, width 800 and height 600, left 0.25 becomes 240 and top 0.5
     * becomes 360.
     */
    protected RectF restoreRectF(RectF resizeRectF) {
        RectF originRectF = new RectF();

        int width = getImageRect().width();
        int height = getImageRect().height();

        originRectF.left = Math.round(resizeRectF.left * width + getImageRect().left);
        originRectF.top = Math.round(resizeRectF.top * height + getImageRect().top);

        originRectF.right = Math.round(resizeRectF.right * width + getImageRect().left);
        originRectF.bottom = Math.round(resizeRectF.bottom * height + getImageRect().top);

        return originRectF;
    }

    public RectF getBounds(int position) {
        RectF bounds = null;
        // An invalid position is caught and printed, and the method returns null; a valid one
        // returns the stored RectF itself, so edits to it change the drawn box.
        try {
            bounds = mBoundsList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bounds;
    }

    public void addBounds(RectF bounds) {
        if (bounds == null) {
            return;
        }
        mBoundsList.add(bounds);
        Collections.sort(mBoundsList, new SortBounds());
        invalidate();
    }

    public ArrayList<RectF> getBoundsList() {
        return mBoundsList;
    }

    public void setBoundsList(ArrayList<RectF> orgBoundsList) {
        // Copies the references from orgBoundsList into the internal list; null simply clears it.
        mBoundsList.clear();
        if (orgBoundsList != null) {
            mBoundsList.addAll(orgBoundsList);
        }
        Collections.sort(mBoundsList, new SortBounds());
        invalidate();
    }

    public void changeBounds(int position, RectF bounds) {
        if (bounds == null) {
            return;
        }
        // Edits the stored RectF in place and then re-sorts, so the box may move to another
        // position; an invalid position throws IndexOutOfBoundsException.
        RectF boundsRect = mBoundsList.get(position);
        boundsRect.left = bounds.left;
        boundsRect.top = bounds.top;
        boundsRect.right = bounds.right;
        boundsRect.bottom = bounds.bottom;
        Collections.sort(mBoundsList, new SortBounds());
        invalidate();
    }

    public void deleteBounds(int position) {
        // Removal keeps the remaining order, so no re-sort is needed; positions after the removed
        // one shift down by one.
        mBoundsList.remove(position);
        invalidate();
    }

    private float getFontWidth(Paint paint, String str) {
        return paint.measureText(str);
    }

    private float getFontBaseLine(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Offset from the vertical centre to the baseline, e.g. ascent -10 and descent 3 give 3.5,
        // which centres the glyphs vertically.
        return -(fm.ascent + fm.descent) / 2f;
    }

    /**
     * Orders boxes by left edge descending, then by top edge descending, so boxes at left 0.1 and
     * 0.5 sort as 0.5 first. Equal left and top compare as 0, and because Collections.sort is
     * stable those boxes keep their insertion order.
     */
    static class SortBounds implements Comparator<RectF> {

        @Override
        public int compare(RectF o1, RectF o2) {
            if (o1.left == o2.left && o1.top == o2.top) {
                return 0;
            } else {
                if (o1.left > o2.left) {
                    return -1;
                } else if (o1.left < o2.left) {
                    return 1;
                } else {
                    if (o1.top > o2.top) {
                        return -1;
                    } else if (o1.top < o2.top) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
        }
    }

    public void setOnEditClickListener(onEditClickListener listener) {
        this.listener = listener;
    }
    /**
     * Receives this view and the sorted position of the box whose edit icon was tapped.
     */
    public interface onEditClickListener {
        void onEditClickListener(View view, int position);
    }
}
