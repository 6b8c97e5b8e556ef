/*
 * Draws one string centred in the view, either as normal horizontal text or one character at a
 * time along upward vertical paths so that each glyph is rotated. initPaint builds the paint and
 * caches font metrics. A square cell of fontSize, the larger of the width of 我 and the line
 * height, drives both the default measured size and the vertical layout. The text, orientation and
 * colour setters only redraw, while setTextSize rebuilds the paint so that the cached metrics
 * match.
 */
package net.quatenex.netstudy.wrongnote.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import net.quatenex.netstudy.wrongnote.R;

public class VerticalTextView extends View {
    private static final String TAG = "VerticalTextView";
    private String text = "拍单题";
    private boolean useVertical;
    private int textColor = 0xFFFFFFFF;
    private float textSize = 0;


    private float fontWidth;
    private float fontHeight;
    private float fontSize;
    private float fontBaseLine;
    private TextPaint textPaint;

    /**
     * Applied to the canvas on each draw to turn on anti-aliasing and bitmap filtering.
     */
    private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VerticalTextView);
            // getString gives null for a missing attribute, and the empty check below replaces
            // that with a hint message.
            text = array.getString(R.styleable.VerticalTextView_vtv_text);
            textColor = array.getColor(R.styleable.VerticalTextView_vtv_textColor, 0xFFFFFFFF);
            textSize = array.getDimension(R.styleable.VerticalTextView_vtv_textSize, sp2px(14));
            useVertical = array.getBoolean(R.styleable.VerticalTextView_vtv_useVertical, false);
            array.recycle();
        }

        if (TextUtils.isEmpty(text)) {
            text = "请在xml中设置 app:vtv_text=\"xxx\" 或 在java 调用 setText(\"xxx\")";
        }
        // Zero means no size came from XML, or there were no attrs at all, so 14sp is used.
        if (textSize == 0) {
            textSize = sp2px(14);
        }
        initPaint();
    }

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

    public void setVertical(boolean vertical) {
        useVertical = vertical;
        postInvalidate();
    }

    public void setTextSize(float textSize) {
        // Takes sp and converts it to pixels, then rebuilds the paint because the font metrics are
        // cached from it.
        this.textSize = sp2px(textSize);
        initPaint();
        postInvalidate();
    }

    public void setTextColor(int textColor) {
        // An unchanged colour skips the redraw; onDraw applies textColor to the paint every time,
        // so the paint needs no rebuild.
        if (this.textColor == textColor) {
            return;
        }
        this.textColor = textColor;
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    //加载画笔
    private void initPaint() {

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        fontHeight = getFontHeight(textPaint);
        // The width of a full-width character is used as one character cell.
        fontWidth = getFontWidth(textPaint, "我");
        fontSize = Math.max(fontWidth, fontHeight);
        fontBaseLine = getFontBaseLine(textPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        textPaint.setColor(textColor);
        if (!useVertical) {
            float width = getFontWidth(textPaint, text);
            // getHeight() / 2 is integer division, so an odd height rounds down before the
            // baseline offset is added.
            canvas.drawText(text, (getWidth() - width) / 2f, getHeight() / 2 + fontBaseLine, textPaint);
            return;
        }

        Path path = new Path();
        // Left offset that centres text.length() cells of fontSize; for example, width 200,
        // fontSize 40 and three characters give 40.
        float moveYStart = (getWidth() - (fontSize * text.length())) / 2f;
        for (int i = 0; i < text.length(); i++) {
            String str = String.valueOf(text.charAt(i));
            float fontWidth = getFontWidth(textPaint, str);
            path.reset();
            double pointX = 0.5;
            // Each character's baseline x is the centre of slot i plus the baseline offset,
            // truncated to int; with fontHeight 40, baseline offset 10 and a start offset of 40,
            // three characters land at 70, 110 and 150.
            float mX = (int) ((pointX + i) * fontHeight + fontBaseLine + moveYStart);
            // The path runs upward from (height + glyph width) / 2 to the top, so a glyph drawn
            // from the path start is centred vertically.
            path.moveTo(mX, (getHeight() + fontWidth) / 2);
            path.lineTo(mX, 0);
            path.close();
            canvas.drawTextOnPath(String.valueOf(text.charAt(i)), path, 0, 0, textPaint);
        }
    }

    public int getDefaultWidth() {
        // Example: fontSize 40, three characters and 8 px padding on each side give a width of
        // 136; the default height is then 40 + 16 = 56.
        return (int) (fontSize * text.length()) + getPaddingLeft() + getPaddingRight();
    }

    public int getDefaultHeight() {
        return (int) fontSize + getPaddingTop() + getPaddingBottom();
    }

    public int measureWidth(int widthMeasureSpec) {
        int result;
        int v = getMeasureValue(widthMeasureSpec);
        if (v == -1) {
            result = getDefaultWidth();
        } else {
            result = v;
        }
        return result;
    }

    public int measureHeight(int heightMeasureSpec) {
        int result;
        int v = getMeasureValue(heightMeasureSpec);
        if (v == -1) {
            result = getDefaultHeight();
        } else {
            result = v;
        }
        return result;
    }

    private int getMeasureValue(int spec) {
        int result = -1;
        int specMode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);
        // Only EXACTLY yields a size; AT_MOST and UNSPECIFIED return -1, so the default size is
        // used without clamping to an AT_MOST limit.
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
        } else {
            result = specSize;
        }
        return result;
    }

    public int dp2px(float dpVal) {
        // The int cast truncates fractional pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getContext().getResources().getDisplayMetrics());
    }

    public int sp2px(float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getContext().getResources().getDisplayMetrics());
    }

    public float getFontWidth(Paint paint, String str) {
        return paint.measureText(str);
    }

    public float getFontBaseLine(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Distance from the vertical centre to the baseline, e.g. ascent -30 and descent 8 give
        // 11.
        return -(fm.ascent + fm.descent) / 2f;
    }

    public float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Line height is descent minus the negative ascent, e.g. 8 - (-30) = 38.
        return fm.descent - fm.ascent;
    }

    public Paint getPaint() {
        return textPaint;
    }
}
