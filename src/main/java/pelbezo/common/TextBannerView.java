/*
 * A RelativeLayout wrapping a full-size ViewFlipper that cycles through a list of strings, one
 * TextView per string, with slide-in and slide-out animations. The two-argument constructor reads
 * text colour and size from attributes, builds the flipper and starts the timer. AnimRunnable then
 * reposts itself while mIsStarted holds: the first flip comes after mInterval (2000 ms), and each
 * later flip comes mInterval + 1000 ms after the previous one, which covers the 1000 ms animation.
 * stopViewAnimator removes the pending runnable.
 */
package pelbezo.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import pelbezo.imeeting.R;

public class TextBannerView extends RelativeLayout {

    private ViewFlipper mViewFlipper;
    private boolean mIsStarted;
    /**
     * Delay in milliseconds before the first flip; later flips add 1000 ms for the animation.
     */
    private int mInterval = 2000;
    private boolean mIsDetachedFromWindow;
    private AnimRunnable mRunnable = new AnimRunnable();
    private List<String> mDatas;

    private int mTextColor = Color.BLACK;

    private int mTextSize = 16;

    private int mGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private void getAttrs(Context context, AttributeSet attr) {
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.TextBannerViewStyle);
        mTextColor = typedArray.getColor(R.styleable.TextBannerViewStyle_textcolor, Color.WHITE);
        // The pixel size is converted back to sp, because TextView.setTextSize(float) takes sp.
        // Example: 39 px at scaledDensity 3 gives 13. When the attribute is unset, the default of
        // 13 px is divided the same way.
        mTextSize = typedArray.getDimensionPixelOffset(R.styleable.TextBannerViewStyle_textsize, 13);
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        mTextSize = (int) (mTextSize / scaledDensity + 0.5f);
        typedArray.recycle();
    }

    public TextBannerView(Context context) {
        super(context);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context,attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Overrides the field initializer, so text built by this view is centred.
        mGravity = Gravity.CENTER;
        mViewFlipper = new ViewFlipper(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewFlipper.setLayoutParams(params);
        addView(mViewFlipper);
        startViewAnimator();
    }

    public void startViewAnimator() {
        // The guard stops a second runnable being posted, which would double the flip rate.
        if (!mIsStarted && !mIsDetachedFromWindow) {
            mIsStarted = true;
            postDelayed(mRunnable, mInterval);
        }
    }

    public void stopViewAnimator() {
        if (mIsStarted) {
            removeCallbacks(mRunnable);
            mIsStarted = false;
        }
    }

    private void setInAndOutAnimation() {
        // Animations are reloaded before every flip, and their duration is fixed at 1000 ms
        // whatever the resource says.
        final Animation in = AnimationUtils.loadAnimation(getContext(),
                R.anim.vp_text_bottom_in_anim);
        in.setDuration(1000);
        mViewFlipper.setInAnimation(in);

        final Animation out = AnimationUtils.loadAnimation(getContext(),
                R.anim.vp_text_top_out_anim);
        out.setDuration(1000);
        mViewFlipper.setOutAnimation(out);
    }

    public void setDatas(List<String> datas) {
        mDatas = datas;
        // An empty list leaves the previously built views in place; a non-empty list replaces them
        // all.
        if (!mDatas.isEmpty()){
            mViewFlipper.removeAllViews();
            for (int i = 0; i < mDatas.size(); i++) {
                TextView view = new TextView(getContext());
                setTextView(view, i);
                mViewFlipper.addView(view, i);
            }
        }
    }

    private void setTextView(TextView textView,int position){
        // Colour, size and gravity are copied when the view is built, so changing them after
        // setDatas does not affect existing TextViews.
        textView.setText(mDatas.get(position));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(mTextColor);
        textView.setTextSize(mTextSize);
        textView.setGravity(mGravity);
        textView.setTypeface(null, Typeface.NORMAL);
    }

    private class AnimRunnable implements Runnable {

        @Override
        public void run() {
            // Once mIsStarted is false, nothing is reposted and the chain of flips ends.
            if (mIsStarted) {
                setInAndOutAnimation();
                mViewFlipper.showNext();
                postDelayed(this, mInterval+1000);
            } else {
                stopViewAnimator();
            }
        }
    }

}
