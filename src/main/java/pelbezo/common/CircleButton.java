/*
 * Draws a circular button: a filled circle, one line of centred text and a stroked ring arc that
 * starts at the top (-90°) and sweeps m_currentAngle. startCountDownTime animates that sweep down
 * by one step over one second. countdownMethod counts m_countdownTime down once a second and
 * rewrites the label as "Ns". startCountDown only redraws for that many seconds, then makes the
 * button clickable again. The angle, the text and the countdown seconds are static, so every
 * CircleButton shares them, and a change made through one instance appears in all of them on their
 * next draw.
 */
package pelbezo.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import pelbezo.imeeting.R;

public class CircleButton extends View {
    private int m_Radius = 0;//内部差值圆的半径
    private int m_BackgroundColor;//内置圆的颜色
    private int m_TextColor;//字体的颜色
    private int m_TextSize;//字体的大小
    private int m_space = 0;//不包含自定义属性的外扩圆环差值
    private float m_StrokeWidth = 0;//圆环宽度
    private int m_RingColor;//默认圆环进度颜色

    private Paint m_BackgroundPaint;
    private Paint m_TextPaint;//用于画文字
    private Paint m_TextPaint2;//用于画第二行文字
    private Paint m_RingPaint;//用于画圆弧
    private int m_CircleX = 0, m_CircleY = 0;
    private float m_StartSweepValue = -90;//开始角度
    private RectF m_ArcRectF;
    private ValueAnimator m_animator;
    private int m_TargetValue = 0;//目标值
    private int m_CurrentValue = 0;//当前值
    private static float m_currentAngle = (float) 360;
    private int m_MaxTime = 20;
    private static String m_strText = "";//文字内容
    private static long m_countdownTime = 0;

    public CircleButton(Context context) {
        super(context);
        init(context);
    }


    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context,attrs);
        init(context);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(context,attrs);
        init(context);
    }

    /**
     * 获取自定义属性
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        // Falls back to the literal defaults when an attribute is absent. The single-argument
        // constructor skips this step, so there the radius, colours, text size, spacing and ring
        // width all stay 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleButton_attr);
        m_Radius = typedArray.getDimensionPixelOffset(R.styleable.CircleView_attr_Radius, 60);
        m_BackgroundColor = typedArray.getColor(R.styleable.CircleButton_attr_BtnBackgroundColor, 0xFFAFB4DB);
        m_TextColor = typedArray.getColor(R.styleable.CircleButton_attr_BtnTextColor, 0xFFFFFFFF);
        m_TextSize = typedArray.getDimensionPixelOffset(R.styleable.CircleButton_attr_BtnTextSize, 32);
        m_RingColor = typedArray.getColor(R.styleable.CircleButton_attr_BtnRingColor, 0xFF6950A1);
        m_space = typedArray.getDimensionPixelOffset(R.styleable.CircleButton_attr_BtnSpace, 3);
        m_StrokeWidth = typedArray.getDimensionPixelOffset(R.styleable.CircleButton_attr_BtnRingWidth, 4);
        typedArray.recycle();
    }

    /**
     * 初始化画笔
     */
    private void init(Context context) {
        // The paints copy the attribute fields, so getAttrs must run first.
        m_BackgroundPaint = new Paint();
        m_BackgroundPaint.setAntiAlias(true);
        m_BackgroundPaint.setColor(m_BackgroundColor);
        m_BackgroundPaint.setStyle(Paint.Style.FILL);
        m_BackgroundPaint.setStrokeWidth(VPUtils.dip2px(2));

        //画笔样式
        m_TextPaint = new Paint();
        m_TextPaint.setAntiAlias(true);
        m_TextPaint.setColor(m_TextColor);
        m_TextPaint.setStyle(Paint.Style.FILL);
        m_TextPaint.setTextSize(m_TextSize);
        m_TextPaint.setTextAlign(Paint.Align.CENTER);

        m_TextPaint2 = new Paint();
        m_TextPaint2.setAntiAlias(true);
        m_TextPaint2.setColor(m_TextColor);
        m_TextPaint2.setStyle(Paint.Style.FILL);
        m_TextPaint2.setTextSize(VPUtils.dip2px(14));
        m_TextPaint2.setTextAlign(Paint.Align.CENTER);

        m_RingPaint = new Paint();
        m_RingPaint.setAntiAlias(true);
        m_RingPaint.setColor(m_RingColor);
        m_RingPaint.setStyle(Paint.Style.STROKE);
        m_RingPaint.setStrokeWidth(m_StrokeWidth);
        m_RingPaint.setStrokeCap(Paint.Cap.ROUND);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions come from the width spec, so the view is always square, sized by its
        // width.
        setMeasuredDimension(measure(widthMeasureSpec), measure(widthMeasureSpec));
    }


    /**
     * EXACTLY uses the given size. Otherwise the wanted size is the diameter plus the spacing and
     * the ring width on both sides, capped by AT_MOST. With the defaults this is 2*60 + 2*3 + 2*4
     * = 134, and AT_MOST 100 gives 100.
     */
    private int measure(int measureSpec) {
        int resukt = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {//match_parent,exactly
            resukt = size;
        } else {
            int desiredSize = (int) (2 * m_Radius + m_space * 2 + m_StrokeWidth * 2);
            if (mode == MeasureSpec.AT_MOST) {//wrap_content
                resukt = Math.min(desiredSize, size); // 取所需大小与可用大小中的较小值
            } else {//UNSPECIFIED 不指定SIZE的大小
                resukt = desiredSize;
            }
        }
        return resukt;
    }

    /**
     * Centres the circle in the measured size. When the radius is larger than half the width, it
     * shrinks to 92.5% of that half: half-width 50 gives 50 - 3.75, truncated to 46. The ring's
     * rectangle is the circle grown by m_space on each side.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        m_CircleX = getMeasuredWidth() / 2;//圆心x坐标
        m_CircleY = getMeasuredHeight() / 2;//圆心y坐标

        if (m_Radius > m_CircleX) {
            m_Radius = m_CircleX;
            m_Radius = (int) (m_CircleX - (m_CircleX * 0.075));//按照0.075的占比来计算
            m_TextPaint.setStrokeWidth((float) (m_Radius * 0.025));//字体的描边
            // Sets a fixed 32 px text size, replacing the attribute value, and m_TextSize is then
            // read back from the paint.
            m_TextPaint.setTextSize((32));
            m_RingPaint.setStrokeWidth(m_StrokeWidth);
            m_TextSize = (int) m_TextPaint.getTextSize();//修改字号
        }
        m_ArcRectF = new RectF(m_CircleX - m_Radius - m_space, m_CircleY - m_Radius - m_space, m_CircleX + m_Radius + m_space, m_CircleY + m_Radius + m_space);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(m_CircleX, m_CircleY, m_Radius, m_BackgroundPaint);
        Rect rect = new Rect();

        m_TextPaint.getTextBounds(m_strText, 0, m_strText.length(), rect);
        Paint.FontMetricsInt fontMetrics = m_TextPaint.getFontMetricsInt();
        // Centres the font's top-to-bottom box vertically, then subtracts the negative top to
        // reach the baseline: height 100, top -30, bottom 8 gives (100 - 38) / 2 + 30 = 61.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(m_strText, m_CircleX, baseline, m_TextPaint);

        //绘制圆环
        canvas.drawArc(m_ArcRectF, m_StartSweepValue, m_currentAngle, false, m_RingPaint);
    }

    /***
     * 设置当前开始值，默认是0
     *
     * @param start
     */
    public void setStartValue(int start) {
        m_CurrentValue = start;
    }

    /***
     * 设置动画的最大值
     *
     * @param targetValue
     */
    public void setTargetValue(int targetValue) {
        m_TargetValue = targetValue;
    }

    public void setText(String str) {
        m_strText = str;
    }

    //开始执行动画
    public void startCountDownTime(OnCountdownFinishListener listener) {
        // end() jumps the old animation to its final angle and fires its end listener before the
        // new animation starts from that angle.
        if (m_animator != null && m_animator.isRunning()) {
            m_animator.end();
        }
        setClickable(false);
        float step = 0;
        if (m_MaxTime != 0) {
            // Integer division: m_MaxTime 20 gives 18 degrees a second and 7 gives 51; with 0 the
            // step stays 0 and the ring does not move.
            step = 360 / m_MaxTime;//每一秒走多少度
        }
        m_animator = ValueAnimator.ofFloat(m_currentAngle, m_currentAngle - step);
        // Stops at 0 so the sweep never goes negative: an angle of 10 with step 18 animates from
        // 10 to 0.
        if (m_currentAngle - step < 0) {
            m_animator = ValueAnimator.ofFloat(m_currentAngle, 0);
        }
        m_animator.setInterpolator(new LinearInterpolator());    //线性效果插值器
        m_animator.setRepeatCount(0);   //无限循环-1
        m_animator.setDuration(1000);   //动画执行时间
        m_animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                m_currentAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        m_animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.countdownFinished();
                }
                // Clicks come back only while countdown seconds remain, read from the shared
                // static.
                if (m_countdownTime > 0) {
                    setClickable(true);
                } else {
                    setClickable(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        m_animator.start();
    }

    /**
     * 属性动画
     * 1.ofFloat()          该方法接收一个可变长参数，传入多少个该值就会表现在动画图形的dx,dy属性上
     * 2.setDuration()      该方法的值越越长，动画运行的时间越长
     * 3.setInterpolator()  动画变化的样式，值在传入参数的基础上输出不同结果
     */
    private ValueAnimator getValA(long duration) {
        ValueAnimator objectAnimator = ValueAnimator.ofFloat(0, 1);   //属性动画，可传入多个值表示变化范围，此处未显示动画
        objectAnimator.setDuration(duration);   //属性动画执行时间,单位ms
        objectAnimator.setInterpolator(new LinearInterpolator());  //线性效果插值器
        objectAnimator.setRepeatCount(0);   //无限循环-1
        return objectAnimator;
    }


    public interface OnCountdownFinishListener {
        void countdownFinished();
    }

    /**
     * 开始执行倒计时
     */
    public void startCountDown(OnCountdownFinishListener listener) {
        // Runs a 0-to-1 animator lasting m_countdownTime seconds whose values are not read. It
        // only redraws each frame, so changes to the shared text and angle appear, then it
        // notifies and restores clicks; a count of 0 gives a zero-length run.
        setClickable(false);
        ValueAnimator animatorA = getValA(m_countdownTime * 1000);
        animatorA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        animatorA.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.countdownFinished();
                }
                setClickable(true);
            }
        });
        animatorA.start();
    }

    /**
     * The timer's length is fixed from m_countdownTime when it is created; onFinish only redraws,
     * so the label keeps whatever the last tick wrote.
     */
    public void countdownMethod() {
        // Each tick removes one second from the shared m_countdownTime and shows whole seconds. For
        // example, 5 becomes 4 and shows "4s".
        new CountDownTimer(m_countdownTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                m_countdownTime = m_countdownTime - 1;
                m_strText = m_countdownTime + "s";
                invalidate();
            }

            @Override
            public void onFinish() {
                invalidate();
            }
        }.start();
    }


    /**
     * 设置按钮动画闪烁最大时间，用于设置圆环动画角度快慢
     *
     * @param m_MaxTime
     */
    public void setMaxTime(int m_MaxTime) {
        // startCountDownTime divides the full 360 degrees by this value to get its per-run step.
        this.m_MaxTime = m_MaxTime;
    }

    /**
     * 设置按钮圆环角度开始角度
     * @param angle
     */
    public void setAngle (float angle) {
        // Sets the shared sweep without invalidating, so the change shows at the next draw.
        m_currentAngle = angle;
    }

    /**
     * 设置按钮文字倒计时
     *
     */
    public void  setCountdownTime(int time){
        // Updates the shared seconds and label without redrawing: 5 shows "5s" and 0 clears the
        // text.
        m_countdownTime = time;
        if(time==0){
            m_strText = "";
        }else {
            m_strText = time+"s";
        }
    }
}
