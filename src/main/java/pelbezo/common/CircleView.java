/*
 * Draws a circular progress indicator: a thin background circle, a progress arc starting at the
 * top, and centered text that shows either the animated percentage followed by a smaller "%" or a
 * caller-supplied string. Callers set a target with setTargetPercent, which starts a linear
 * ValueAnimator from the current arc angle to the target angle. Each animation frame writes
 * m_CurrentAngle and m_CurrentPercent and calls invalidate, and onDraw reads both. onLayout must
 * run before onDraw, because it computes the center, the clamped radius and m_ArcRectF, which the
 * arc drawing needs.
 */
package pelbezo.common;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.text.DecimalFormat;

import pelbezo.imeeting.R;

public class CircleView extends View {

    /**
     * In clockwise mode, a target lower than the current percent makes the ring restart from zero.
     * In reversible mode the arc animates backwards from where it is.
     */
    public final static int TYPE_CLOCKWISE = 0;
    public final static int TYPE_REVERSIBLE = 1;

    // 圆心X坐标
    private int m_CircleX;
    // 圆心Y坐标
    private int m_CircleY;
    // 圆弧的矩形
    private RectF m_ArcRectF;

    // 圆的底色
    private Paint m_BackgroundPaint;
    // 百分比文字
    private Paint m_TextPaint;
    // 百分号
    private Paint m_Text2Paint;
    // 圆环
    private Paint m_RingPaint;

    // 当前加载圆弧角度
    private float m_CurrentAngle = 0;
    // 起始点
    private float m_StartSweepValue = -90;

    // 半径
    private int m_Radius;
    // 设定的半径
    private int m_DesiredRadius;
    // 圆的底色
    private int m_BackgroundColor;
    // 圆环颜色
    private int m_RingColor;
    // 文字颜色
    private int m_TextColor;
    // 圆环宽度
    private float m_StrokeWidth;
    // 文字大小
    private int m_TextSize;

    // 目标百分比
    private float m_TargetPercent;
    // 当前百分比
    private float m_CurrentPercent = 0;

    /**
     * When this is empty, onDraw formats m_CurrentPercent and adds the "%" sign. When it is not
     * empty, the string is drawn alone and centered.
     */
    private String m_strText = "";

    // 是否自动矫正过渡时间
    private boolean m_bAutoFixAnimateTime = false;

    // 环形条的方式
    private int m_Type = TYPE_CLOCKWISE;

    /**
     * Constructor
     * @param context
     */
    public CircleView(Context context) {
        super(context);
        getAttrs(context, null);
        init(context);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context, attrs);
        init(context);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttrs(context, attrs);
        init(context);
    }

    /**
     * 获取自定义属性
     * @param context
     * @param attrs
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        // A null attrs, as passed by the one-argument constructor, still gives a TypedArray, so
        // every value below falls back to its pixel default, such as radius 60 and ring width 4.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView_attr);
        m_Radius = typedArray.getDimensionPixelOffset(R.styleable.CircleView_attr_Radius, 60);
        // The layout radius can shrink in onLayout to fit the view, so the requested value is kept
        // here separately and restored on every layout pass.
        m_DesiredRadius = m_Radius;
        m_BackgroundColor = typedArray.getColor(R.styleable.CircleView_attr_BackgroundColor, 0xFFAFB4DB);
        m_TextColor = typedArray.getColor(R.styleable.CircleView_attr_TextColor, 0xFFFFFFFF);
        m_TextSize = typedArray.getDimensionPixelOffset(R.styleable.CircleView_attr_TextSize, 32);
        m_RingColor = typedArray.getColor(R.styleable.CircleView_attr_RingColor, 0xFF6950A1);
        m_StrokeWidth = typedArray.getDimensionPixelOffset(R.styleable.CircleView_attr_RingWidth, 4);

        typedArray.recycle();
    }

    /**
     * 初始化Paint
     */
    private void init(Context context) {
        m_BackgroundPaint = new Paint();
        m_BackgroundPaint.setAntiAlias(true);
        m_BackgroundPaint.setColor(m_BackgroundColor);
        m_BackgroundPaint.setStyle(Paint.Style.STROKE);
        m_BackgroundPaint.setStrokeWidth(VPUtils.dip2px(2));

        m_TextPaint = new Paint();
        m_TextPaint.setAntiAlias(true);
        m_TextPaint.setColor(m_TextColor);
        m_TextPaint.setStyle(Paint.Style.FILL);
        // The text stroke width is 2.5% of the radius; onLayout recomputes it once the final
        // radius is known.
        m_TextPaint.setStrokeWidth((float)(m_Radius * 0.025));
        m_TextPaint.setTextSize(m_TextSize);
        //文字居左
        m_TextPaint.setTextAlign(Paint.Align.LEFT);

        m_Text2Paint = new Paint();
        m_Text2Paint.setAntiAlias(true);
        m_Text2Paint.setColor(m_TextColor);
        m_Text2Paint.setStyle(Paint.Style.FILL);
        m_Text2Paint.setTextSize(VPUtils.sp2px(20));
        //文字居左
        m_Text2Paint.setTextAlign(Paint.Align.LEFT);

        m_RingPaint = new Paint();
        m_RingPaint.setAntiAlias(true);
        m_RingPaint.setColor(m_RingColor);
        m_RingPaint.setStyle(Paint.Style.STROKE);
        m_RingPaint.setStrokeWidth(m_StrokeWidth);

        // 默认不启用自动矫正
        m_bAutoFixAnimateTime = false;
    }

    /**
     * 测量view
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = measure(widthMeasureSpec);
        int width = measure(widthMeasureSpec);
        setMeasuredDimension(width,height);
    }

    /**
     * 测量当前的宽和高
     * @param measureSpec
     * @return
     */
    private int measure(int measureSpec){
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY){
            result = size;
        }
        else{
            // The wrapped size is the requested diameter plus the ring stroke on both sides; for
            // example, radius 60 and stroke 4 give 128 px. Under AT_MOST with a 100 px limit, the
            // result becomes 100.
            result = (int) ((m_DesiredRadius) * 2 + m_RingPaint.getStrokeWidth() * 2);
            if (mode == MeasureSpec.AT_MOST){
                result = Math.min(result, size);
            }
        }
        return result;
    }

    /**
     * 计算尺寸
     * @param changed
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        m_CircleX =  getMeasuredWidth() / 2;
        m_CircleY = getMeasuredHeight() / 2;
        m_Radius = m_DesiredRadius;
        m_TextPaint.setStrokeWidth((float)(m_Radius * 0.025));

        // The radius shrinks to 92.5% of the half width when the requested one does not fit. For
        // example, a width of 100 gives m_CircleX = 50, and a radius of 60 becomes (int)(50 -
        // 3.75) = 46.
        if (m_Radius > m_CircleX) {
            m_Radius = m_CircleX;
            m_Radius = (int)(m_CircleX - m_CircleX * 0.075);
            m_TextPaint.setStrokeWidth((float)(m_Radius * 0.025));
            m_TextPaint.setTextSize(m_TextSize);
            m_RingPaint.setStrokeWidth(m_StrokeWidth);
            m_TextSize = (int)m_TextPaint.getTextSize();
        }

        // XY 轴的坐标尺
        int xy = m_Radius;
        // 半径外扩 1dp
        xy += (int) VPUtils.dip2px(1);

        // 圆弧的矩形
        m_ArcRectF = new RectF(m_CircleX - xy, m_CircleY - xy, m_CircleX + xy,
                m_CircleY + xy);
    }

    /**
     * 开始绘制
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制圆形
        canvas.drawCircle(m_CircleX, m_CircleY, m_Radius, m_BackgroundPaint);
        String strPercent = "";
        if (m_strText.isEmpty()) {
            // The pattern "##0.0" always shows one decimal and at least one integer digit, so 0
            // becomes "0.0" and 37.25 becomes "37.2" with DecimalFormat's half-even rounding.
            DecimalFormat df = new DecimalFormat("##0.0");
            strPercent = df.format(m_CurrentPercent);
        }
        else {
            strPercent = m_strText;
        }
        float textwidth = m_TextPaint.measureText(strPercent);
        float textwidth2 = m_Text2Paint.measureText("%");

        Rect rect = new Rect();
        m_TextPaint.getTextBounds(strPercent, 0, strPercent.length(), rect);
        Paint.FontMetricsInt fontMetricInt = m_TextPaint.getFontMetricsInt();
        // This centers the text vertically in the view. It takes half of the free height above the
        // font's line box and then moves down by -top to reach the baseline. For example, with
        // height 128, top -30 and bottom 8, the result is (128 - 38) / 2 + 30 = 75.
        int baseline = (getMeasuredHeight() - fontMetricInt.bottom + fontMetricInt.top) / 2 - fontMetricInt.top;

        if (m_strText.isEmpty()) {
            // The number and the "%" are measured together, and the pair is centered on m_CircleX.
            // The "%" uses its own smaller paint and is right-aligned at the end of that combined
            // width.
            canvas.drawText(strPercent, m_CircleX - (textwidth+textwidth2)/2, baseline, m_TextPaint);
            canvas.drawText("%", m_CircleX + (textwidth+textwidth2)/2 - textwidth2, baseline, m_Text2Paint);
        }
        else {
            canvas.drawText(strPercent, m_CircleX - (textwidth / 2), baseline, m_TextPaint);
        }

        // 绘圆环
        canvas.drawArc(m_ArcRectF, m_StartSweepValue, m_CurrentAngle, false,
                m_RingPaint); // 根据进度画圆弧
    }

    /**
     * 动画追赶时间矫正系数
     * @param percentDiff = |目标百分比 - 当前百分比| / 100
     * @return
     */
    private int getAnimateTimeScale(float percentDiff) {
        // With auto-fix off, the duration is based only on the angle difference.
        if (!m_bAutoFixAnimateTime) {
            return 1;
        }

        int nFlag = 1;

        final float diff = percentDiff - 0;
        if (Math.abs(diff) > 0.000001 && Math.abs(diff) < 0.000001) {
            return nFlag;
        }

        // The multiplier is the inverse of the fractional distance, capped at 10, so short moves
        // take longer. For example, a distance of 0.5 gives 2, and 0.05 gives 20, which is capped
        // to 10. A distance of 0 gives infinity, which the int cast turns into Integer.MAX_VALUE
        // and the cap reduces to 10, but the duration is already 0 in that case.
        nFlag = (int) (1.0f / percentDiff);

        if (nFlag > 10) {
            nFlag = 10;
        }

        return nFlag;
    }

    private ValueAnimator m_animator;

    /**
     * 开启动画
     */
    private void startAnim() {
        // Cancelling a running animator first means only one animator writes m_CurrentAngle. The
        // new animation starts from whatever angle the old one reached.
        if (m_animator!=null && m_animator.isRunning()){
            m_animator.cancel();
        }
        float end = m_TargetPercent / 100 * 360;
        m_animator = ValueAnimator.ofFloat(m_CurrentAngle, end);// 根据百分比转换为角度
        m_animator.setInterpolator(new LinearInterpolator());
        m_animator.setRepeatCount(0);
        // A full turn takes 2000 ms. For example, moving from 0 to a target of 50% (180 degrees)
        // gives 1000 ms, which is then multiplied by getAnimateTimeScale.
        long duration = (long)(Math.abs(end - m_CurrentAngle) / 360 * 2000);//根据两个角度之差来设定动画的执行时间，整圈2秒
        duration *= getAnimateTimeScale(Math.abs(m_CurrentPercent - m_TargetPercent) / 100);
        m_animator.setDuration(duration);
        m_animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                m_CurrentAngle = (Float) animation.getAnimatedValue();
                // The percent is derived from the angle rather than animated on its own, so the
                // text and the arc always match in the same frame.
                m_CurrentPercent = m_CurrentAngle / 360 * 100;
                invalidate();
            }
        });
        m_animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        m_animator.start();
    }

    /**
     * 设置环形条类型
     * @param type
     */
    public void setType(int type) {
        m_Type = type;
    }

    /**
     * 设置是否自动调整过渡速度
     * @param bAutoFixAnimateTime
     */
    public void setAutoFixAnimateTime(boolean bAutoFixAnimateTime) {
        m_bAutoFixAnimateTime = bAutoFixAnimateTime;
    }

    /**
     * This resets the progress without invalidating or starting an animation, so the change
     * appears on the next draw. A running animator still overwrites both values on its next frame.
     */
    public void clearData() {
        m_CurrentPercent = 0;
        m_CurrentAngle = 0;
    }

    /**
     * 设置目标百分比
     * @param nPercent
     */
    public void setTargetPercent(float nPercent) {
        // In clockwise mode, a lower target resets the progress to zero before the animation
        // starts. For example, going from 80 to 30 sweeps 0→108 degrees instead of running
        // backwards from 288.
        if (m_Type == CircleView.TYPE_CLOCKWISE && m_CurrentPercent > nPercent) {
            m_CurrentPercent = 0;
            m_CurrentAngle = 0;
        }
        m_TargetPercent = nPercent;
        this.startAnim();
    }

    /**
     * This does not invalidate the view; the new text appears on the next draw, such as the next
     * animation frame.
     */
    public void setText(String strText) {
        m_strText = strText;
    }
}
