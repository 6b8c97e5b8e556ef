/*
 * Builds a horizontal slider from an inflated layout: a left bar, a thumb image and a right bar
 * whose widths and margins are resized to place the thumb, plus a value label that follows it.
 * initSeekBar turns an integer value in [min, max] into a pixel offset, m_SliderToLeft. Touches on
 * the slide layout turn the finger's x back into a value, report changes through
 * BeautySeekBarCurValueChange and redraw via setBarLength. The constructor inflates the views
 * before anything else runs, and initSeekBar must run before any touch because seekBarTouch
 * divides by the track length that initSeekBar sets.
 */
package pelbezo.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pelbezo.imeeting.R;

public class BeautySeekBar {
    /**
     * Usable track width in pixels: the real width minus the side margins from getSeekBarMargin.
     */
    private float					m_SeekBarLength = 0;
    private int						m_SeekBarMinValue = 0;
    private int						m_SeekBarMaxValue = 0;
    private int						m_SeekBarCurValue = 0;

    private View 					m_View 	= null;
    private RelativeLayout 			m_SeekBarValueLayout = null;
    private TextView 				m_SeekBarValueTextView = null;

    private RelativeLayout			m_SeekBarSlideLayout = null;
    private ImageView				m_SeekBarSliderLeftView = null;
    private ImageView				m_SeekBarSliderRightView = null;
    private ImageView				m_SeekBarSliderView = null;

    /**
     * Thumb offset in pixels from the start of the track, within [0, m_SeekBarLength]; the bars,
     * the thumb and the label are all laid out from it.
     */
    private float					m_SliderToLeft = 0;

    private BeautySeekBarCurValueChange	m_callback = null;

    public BeautySeekBar(Context mContext, BeautySeekBarCurValueChange beautySeekBarCurValueChange){
        initView(LayoutInflater.from(mContext));
        m_callback = beautySeekBarCurValueChange;
    }

    private static final int HIDE_VALUE_TEXT_MSG = 0;
    /**
     * Built with no Looper argument, so it is bound to the thread that creates this object; its
     * only message hides the value label.
     */
    private Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == HIDE_VALUE_TEXT_MSG) {
                hideSeekBarValueText();
            }
        }
    };


    /**
     * Cancels any pending hide and hides the label before anything else, so a re-init never leaves
     * an old value showing. Example: realLength 300 with a 20 px total margin gives a 280 px
     * track; with min 0, max 100 and cur 25 the offset is 25 / 100 * 280 = 70.
     */
    public void initSeekBar(float realLength, int minValue, int maxValue, int curValue) {
        if(null != m_Handler){
            m_Handler.removeCallbacksAndMessages(null);
        }
        if(m_SeekBarValueLayout.getVisibility() == View.VISIBLE){
            hideSeekBarValueText();
        }

        m_SeekBarLength = realLength - getSeekBarMargin();
        m_SeekBarMinValue = minValue;
        m_SeekBarMaxValue = maxValue;
        m_SeekBarCurValue = curValue;

        // On an invalid range or value the new fields stay stored but positioning is skipped, so
        // the thumb keeps its previous layout.
        if(m_SeekBarMaxValue <= m_SeekBarMinValue ||
                m_SeekBarLength <= 0 ||
                m_SeekBarCurValue < m_SeekBarMinValue ||
                m_SeekBarCurValue > m_SeekBarMaxValue) {
            return ;
        }

        // The end values are set exactly rather than through the float ratio, so min and max land
        // on 0 and on the full length.
        if(m_SeekBarCurValue == m_SeekBarMinValue) {
            m_SliderToLeft = 0;
        } else if(m_SeekBarCurValue == m_SeekBarMaxValue) {
            m_SliderToLeft = m_SeekBarLength;
        } else {
            m_SliderToLeft =
                    ((float)(m_SeekBarCurValue - m_SeekBarMinValue) / (m_SeekBarMaxValue - m_SeekBarMinValue)) *
                            m_SeekBarLength;
        }

        setBarLength();
    }

    /**
     * Inflates once and looks up each child only while it is still null, so repeated calls reuse
     * the same views. If any view is missing, the touch listener is never attached.
     */
    private void initView(LayoutInflater inflater){
        if(null == m_View)
            m_View = inflater.inflate(R.layout.beautyseekbar, null);

        if(null == m_View)
            return;

        if(null == m_SeekBarValueLayout) {
            m_SeekBarValueLayout =
                    (RelativeLayout) m_View.findViewById(R.id.beauty_seekbar_value_layout);
        }
        if(null == m_SeekBarValueTextView) {
            m_SeekBarValueTextView =
                    (TextView) m_View.findViewById(R.id.beauty_seekbar_value_text);
        }

        if(null == m_SeekBarSlideLayout) {
            m_SeekBarSlideLayout =
                    (RelativeLayout) m_View.findViewById(R.id.beauty_seekbar_slide_layout);
        }
        if(null == m_SeekBarSliderLeftView) {
            m_SeekBarSliderLeftView =
                    (ImageView) m_View.findViewById(R.id.beauty_seekbar_slider_left);
        }
        if(null == m_SeekBarSliderView) {
            m_SeekBarSliderView =
                    (ImageView) m_View.findViewById(R.id.beauty_seekbar_slider);
        }

        if(null == m_SeekBarSliderRightView) {
            m_SeekBarSliderRightView =
                    (ImageView) m_View.findViewById(R.id.beauty_seekbar_slider_right);
        }

        if(!checkView()) {
            return ;
        }

        // ACTION_DOWN notifies the callback before the thumb moves, shows the label and cancels a
        // pending hide. ACTION_UP moves the thumb, schedules the hide 2000 ms later, then
        // notifies. Returning true keeps the move and up events coming to this listener.
        m_SeekBarSlideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if(null != m_callback) {
                            m_callback.onSeekBarBeforeActionDown();
                        }
                        seekBarTouch(motionEvent.getX());
                        m_SeekBarValueLayout.setVisibility(View.VISIBLE);
                        if(null != m_Handler){
                            m_Handler.removeCallbacksAndMessages(null);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        seekBarTouch(motionEvent.getX());

                        if(null != m_Handler){
                            m_Handler.sendEmptyMessageDelayed(HIDE_VALUE_TEXT_MSG, 2000);
                        }
                        if(null != m_callback){
                            m_callback.onSeekBarAfterActionUp();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        seekBarTouch(motionEvent.getX());
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    public void hideSeekBarValueText(){
        if(null != m_SeekBarValueLayout){
            m_SeekBarValueLayout.setVisibility(View.INVISIBLE);
        }
    }

    public View getLayoutView() {
        return m_View;
    }

    /**
     * Splits the track around the thumb: each bar gets its share of the track, minus half of dp8,
     * plus the shadow margin, clamped at 0. Example: offset 70 on a 280 track with dp8 = 28 and
     * shadow = 3 gives left 70 - 14 + 3 = 59 and right 280 - 70 - 14 + 3 = 199.
     */
    private void setBarLength(){
        if(!checkView()) {
            return ;
        }

        float dp8 = VPUtils.dip2px(28);
        float leftLength = m_SliderToLeft - (dp8 / 2) + getSeekBarShadowMargin();
        float rightLength = m_SeekBarLength - m_SliderToLeft - (dp8 / 2) + getSeekBarShadowMargin();

        if(leftLength < 0){
            leftLength = 0;
        }
        if(rightLength < 0){
            rightLength = 0;
        }

        ViewGroup.LayoutParams leftParam = m_SeekBarSliderLeftView.getLayoutParams();
        ViewGroup.LayoutParams rightParam = m_SeekBarSliderRightView.getLayoutParams();
        leftParam.width = (int)leftLength;
        rightParam.width = (int)rightLength;

        m_SeekBarSliderLeftView.setLayoutParams(leftParam);
        m_SeekBarSliderRightView.setLayoutParams(rightParam);

        // Adding the left bar's own margin puts the thumb on the same origin as the bars.
        int leftMargin = ((ViewGroup.MarginLayoutParams)leftParam).leftMargin;

        ViewGroup.MarginLayoutParams totalParam =
                (ViewGroup.MarginLayoutParams)m_SeekBarSliderView.getLayoutParams();
        totalParam.leftMargin = (int)(leftMargin + getSeekBarShadowMargin() + m_SliderToLeft - (dp8/2));
        m_SeekBarSliderView.setLayoutParams(totalParam);

        m_SeekBarValueTextView.setText(Integer.toString(m_SeekBarCurValue));

        // The cast requires the label's parent to be a LinearLayout; the label's left margin is
        // the raw offset.
        LinearLayout.LayoutParams valueParam =
                (LinearLayout.LayoutParams)m_SeekBarValueLayout.getLayoutParams();
        valueParam.leftMargin = (int)m_SliderToLeft;
        m_SeekBarValueLayout.setLayoutParams(valueParam);
    }

    private boolean checkView() {
        return m_View != null &&
                m_SeekBarValueLayout != null &&
                m_SeekBarValueTextView != null &&
                m_SeekBarSlideLayout != null &&
                m_SeekBarSliderLeftView != null &&
                m_SeekBarSliderView != null &&
                m_SeekBarSliderRightView != null;
    }

    /**
     * Turns a touch x, measured from the slide layout's left edge, into a value. Example: x 90
     * with a 20 px left margin gives 70, and 70 / 280 = 0.25 on the range 0..100 rounds to 25. The
     * callback fires only when the rounded value changes, but the bars are redrawn on every call.
     */
    private void seekBarTouch(float x){
        m_SliderToLeft = x;
        ViewGroup.MarginLayoutParams param =
                (ViewGroup.MarginLayoutParams)m_SeekBarSliderLeftView.getLayoutParams();
        m_SliderToLeft -= param.leftMargin;

        if(m_SliderToLeft < 0) {
            m_SliderToLeft = 0;
        } else if(m_SliderToLeft > m_SeekBarLength){
            m_SliderToLeft = m_SeekBarLength;
        }

        float length = m_SliderToLeft / m_SeekBarLength;
        int curValue =
                Math.round(m_SeekBarMinValue + length * (m_SeekBarMaxValue - m_SeekBarMinValue));
        if(m_SeekBarCurValue != curValue){
            m_SeekBarCurValue = curValue;
            if(null != m_callback){
                m_callback.onSeekBarValueChange(curValue);
            }
        }
        setBarLength();
    }

    /**
     * The left bar's left margin, plus the right bar's right margin, plus one shadow margin for
     * each side; 0 if either bar is missing, which leaves the full length usable.
     */
    private float getSeekBarMargin(){
        float margin = 0;
        if(null != m_SeekBarSliderLeftView && null != m_SeekBarSliderRightView) {
            margin = ((ViewGroup.MarginLayoutParams) (m_SeekBarSliderLeftView.getLayoutParams())).leftMargin +
                    ((ViewGroup.MarginLayoutParams) (m_SeekBarSliderRightView.getLayoutParams())).rightMargin +
                    (getSeekBarShadowMargin() * 2);
        }

        return margin;
    }

    private float getSeekBarShadowMargin(){
        return VPUtils.dip2px(3);
    }

    public interface BeautySeekBarCurValueChange {
        void onSeekBarBeforeActionDown();
        void onSeekBarValueChange(int curValue);
        void onSeekBarAfterActionUp();
    }
}
