/*
 * Builds a 48dp page header in code: a back button on the left, a single-line title in the centre,
 * and on the right a box holding an optional text button and up to two icon buttons. Each right
 * button is created the first time it is needed. Attributes from PwrPageHeaderView set the first
 * title, back icon and visibility, right text and colour, right icons and a bottom divider. All
 * clicks go through the one PageHeaderEvent; without it, back finishes the activity found by
 * unwrapping the context, and the right buttons do nothing.
 */
package com.selmelia.android.powersdk.component.ui.header;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmelia.android.powersdk.component.R;
import com.selmelia.android.powersdk.component.util.PWRUiUtil;

/**
 * 页面标题栏：左侧返回，中间标题，右侧文字按钮和两个图标按钮。未设置事件时返回键关闭所在页面
 */
public class PwrPageHeaderView extends RelativeLayout {
    private final ImageView leftImgBtn;
    private final TextView titleView;
    private final LinearLayout rightBox;
    /**
     * Right-side buttons stay null until an attribute or a create call makes them, so
     * getRightImgBtnTwo may return null.
     */
    private TextView rightTextBtn;
    private ImageView rightImgBtn;
    private ImageView rightImgBtnTwo;
    /**
     * Shared by every click handler and read at click time, so it may be set at any point after
     * construction.
     */
    private PageHeaderEvent pageHeaderEvent;

    /**
     * Callbacks for the four header buttons; onNavBackClick replaces the default of finishing the
     * activity.
     */
    public interface PageHeaderEvent {
        void onNavBackClick();

        void onRightTextClick();

        void onRightBtnClick();

        void onRightBtnTwoClick();
    }

    public PwrPageHeaderView(Context context) {
        this(context, null);
    }

    public PwrPageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(PWRUiUtil.dp2px(48));
        // Every attribute is read before recycle(), after which the TypedArray must not be
        // touched.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PwrPageHeaderView);
        String text = a.getString(R.styleable.PwrPageHeaderView_pwr_text);
        // The back button and the bottom line default to shown, and the right text colour defaults
        // to the same blue as createRightTextBtn(String).
        boolean backVisible = a.getBoolean(R.styleable.PwrPageHeaderView_pwr_back_visible, true);
        Drawable backIcon = a.getDrawable(R.styleable.PwrPageHeaderView_pwr_back_icon);
        boolean bottomLine = a.getBoolean(R.styleable.PwrPageHeaderView_pwr_has_bottom_line, true);
        String rightText = a.getString(R.styleable.PwrPageHeaderView_pwr_right_text);
        int rightTextColor = a.getColor(R.styleable.PwrPageHeaderView_pwr_right_text_color, 0xFF197DFF);
        Drawable rightIcon = a.getDrawable(R.styleable.PwrPageHeaderView_pwr_right_icon);
        Drawable rightIconTwo = a.getDrawable(R.styleable.PwrPageHeaderView_pwr_right_icon_two);
        a.recycle();

        int size = PWRUiUtil.dp2px(48);
        leftImgBtn = new ImageView(context);
        leftImgBtn.setScaleType(ImageView.ScaleType.CENTER);
        // A back icon given as an attribute takes the place of the bundled pwr_icon_back.
        if (backIcon != null) {
            leftImgBtn.setImageDrawable(backIcon);
        } else {
            leftImgBtn.setImageResource(R.mipmap.pwr_icon_back);
        }
        leftImgBtn.setVisibility(backVisible ? VISIBLE : GONE);
        leftImgBtn.setOnClickListener(v -> {
            if (pageHeaderEvent != null) {
                pageHeaderEvent.onNavBackClick();
            } else {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        LayoutParams leftParams = new LayoutParams(size, size);
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftImgBtn, leftParams);

        titleView = new TextView(context);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(17);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred within the whole bar rather than between the side buttons, so a long title can
        // run under them.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
        // A missing pwr_text attribute gives null, which leaves the title empty.
        createTitle(text);

        rightBox = new LinearLayout(context);
        rightBox.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightBox, rightParams);
        // Right-side views exist only for attributes that were given; the others stay null until a
        // create method runs.
        if (rightText != null) {
            createRightTextBtn(rightText, rightTextColor);
        }
        if (rightIcon != null) {
            createRightImgBtn(rightIcon);
        }
        if (rightIconTwo != null) {
            createRightImgBtnTwo(rightIconTwo);
        }
        if (bottomLine) {
            View line = new View(context);
            line.setBackgroundColor(0xFFEEEEEE);
            // One pixel high, not 1dp.
            LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            // at the bottom of the 48dp bar: ALIGN_PARENT_BOTTOM would stretch a wrap_content bar to its parent
            lineParams.topMargin = size - 1;
            addView(line, lineParams);
        }
    }

    /**
     * Walks the ContextWrapper chain, e.g. a ContextThemeWrapper around an activity, until it
     * reaches an Activity. It returns null for an application context or a context that is not a
     * wrapper.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setPageHeaderEvent(PageHeaderEvent pageHeaderEvent) {
        this.pageHeaderEvent = pageHeaderEvent;
    }

    /**
     * Sets the text on the title view made in the constructor; no new view is created.
     */
    public TextView createTitle(String title) {
        titleView.setText(title);
        return titleView;
    }

    /** Whether the title keeps to one line. */
    public void setSingleLine(boolean singleLine) {
        titleView.setSingleLine(singleLine);
        // MIDDLE ellipsizing keeps both ends of a long title visible; in multi-line mode the
        // ellipsizing is cleared.
        titleView.setEllipsize(singleLine ? android.text.TextUtils.TruncateAt.MIDDLE : null);
    }

    public ImageView getLeftImgBtn() {
        return leftImgBtn;
    }

    public ImageView getRightImgBtnTwo() {
        return rightImgBtnTwo;
    }

    /** The right text button; an empty one is made when there is none yet. */
    public TextView getRightTextBtn() {
        if (rightTextBtn == null) {
            createRightTextBtn("");
        }
        return rightTextBtn;
    }

    public TextView createRightTextBtn(String text) {
        return createRightTextBtn(text, 0xFF197DFF);
    }

    /**
     * The view is made only once and inserted at index 0, so it sits left of any icon buttons
     * whatever the call order. Later calls only update its text and colour.
     */
    public TextView createRightTextBtn(String text, int color) {
        if (rightTextBtn == null) {
            rightTextBtn = new TextView(getContext());
            rightTextBtn.setTextSize(15);
            rightTextBtn.setPadding(PWRUiUtil.dp2px(12), 0, PWRUiUtil.dp2px(12), 0);
            rightTextBtn.setOnClickListener(v -> {
                if (pageHeaderEvent != null) {
                    pageHeaderEvent.onRightTextClick();
                }
            });
            rightBox.addView(rightTextBtn, 0);
        }
        rightTextBtn.setText(text);
        rightTextBtn.setTextColor(color);
        return rightTextBtn;
    }

    /** Recolours the right text button, e.g. grey while it is disabled. */
    public void updateRightTxtBtn(int color) {
        // Does nothing while the text button has not been created.
        if (rightTextBtn != null) {
            rightTextBtn.setTextColor(color);
        }
    }

    public ImageView createRightImgBtn(Drawable drawable) {
        if (rightImgBtn == null) {
            // The lambda only runs through newImgBtn's null check, so a missing PageHeaderEvent is
            // never dereferenced.
            rightImgBtn = newImgBtn(() -> pageHeaderEvent.onRightBtnClick());
        }
        rightImgBtn.setImageDrawable(drawable);
        return rightImgBtn;
    }

    public ImageView createRightImgBtnTwo(Drawable drawable) {
        if (rightImgBtnTwo == null) {
            // Icon buttons are appended in creation order; with the constructor's order, icon two
            // ends up rightmost.
            rightImgBtnTwo = newImgBtn(() -> pageHeaderEvent.onRightBtnTwoClick());
        }
        rightImgBtnTwo.setImageDrawable(drawable);
        return rightImgBtnTwo;
    }

    public ImageView createRightImgBtnTwo(int resId) {
        return createRightImgBtnTwo(getResources().getDrawable(resId));
    }

    /**
     * Builds a 44dp square icon with its image centred, appends it to the right box, and runs
     * onClick only while a PageHeaderEvent is set.
     */
    private ImageView newImgBtn(Runnable onClick) {
        ImageView button = new ImageView(getContext());
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setOnClickListener(v -> {
            if (pageHeaderEvent != null) {
                onClick.run();
            }
        });
        int size = PWRUiUtil.dp2px(44);
        rightBox.addView(button, new LinearLayout.LayoutParams(size, size));
        return button;
    }
}
