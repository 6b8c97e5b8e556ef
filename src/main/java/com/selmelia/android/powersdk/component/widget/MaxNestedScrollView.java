package com.selmelia.android.powersdk.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.selmelia.android.powersdk.component.R;
import com.selmelia.android.powersdk.component.util.PWRUiUtil;

/**
 * 为了可以控制{@link NestedScrollView}的最大高度。
 * <p>需要在 xml 的根布局下添加 app:maxScrollHeight="dimension" 用于指定最大高度
 */
public class MaxNestedScrollView extends NestedScrollView {

    /**
     * Fallback max height in pixels, used when no maxScrollHeight is given.
     */
    private final float dp300 = PWRUiUtil.dp2px(300);

    @SuppressWarnings("all")
    private float maxHeight;

    public MaxNestedScrollView(Context context) {
        super(context);
        init();
    }

    public MaxNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init();
    }

    @SuppressWarnings("all")
    public MaxNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);
        init();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxNestedScrollView);
        // If the attribute is absent, the 300dp fallback is used.
        maxHeight = typedArray.getDimension(R.styleable.MaxNestedScrollView_maxScrollHeight, dp300);
        typedArray.recycle();
    }

    private void init() {
        // The one-argument constructor never reads attributes, so maxHeight starts at 0 and is
        // raised here to 300dp.
        if (maxHeight == 0) {
            maxHeight = dp300;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Each mode caps the size; UNSPECIFIED becomes AT_MOST the maximum. For example, at density 3 with a 300dp limit, 1200 becomes
        // 900. The cast drops fractional pixels.
        if (mode == MeasureSpec.EXACTLY) {
            // 精确模式，以实际为准，不能超过最大高度
            height = height <= maxHeight ? height : (int) maxHeight;
        }
        if (mode == MeasureSpec.UNSPECIFIED) {
            // 默认未定义模式，以实际为准，不能超过最大高度
            height = (int) maxHeight;
            mode = MeasureSpec.AT_MOST;
        }
        if (mode == MeasureSpec.AT_MOST) {
            // 指定为 wrap_content 默认为最大模式，不能超过最大高度
            height = height <= maxHeight ? height : (int) maxHeight;
        }

        // The mode (AT_MOST in place of UNSPECIFIED) is passed on with the capped size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, mode));
    }

}
