/*
 * Provides an overlay layout that shows a placeholder image, title, subtitle and optional retry
 * button for error, empty-data and no-network states. Every public show variant funnels into one
 * private showError. showError makes the view visible, sets each child and returns the view itself
 * for chaining. dismiss hides it again, and the retry button forwards taps to the registered
 * listener.
 */
package com.selmelia.android.powersdk.component.ui.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmelia.android.powersdk.component.R;
import com.selmelia.android.powersdk.component.R2;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

/**
 * 构建一个可重复调用的错误视图。
 */
public class ErrorView extends RelativeLayout {

    /**
     * Filled by ButterKnife.bind in initView, so these stay null until the layout has been
     * inflated and bound.
     */
    @BindView(R2.id.imageView)
    ImageView mImageView;
    @BindView(R2.id.titleView)
    TextView mTitleView;
    @BindView(R2.id.subtitleView)
    TextView mSubtitleView;
    @BindView(R2.id.operatorBtn)
    Button mOperatorBtn;

    private ErrorViewListener mListener;

    public ErrorView(Context context) {
        super(context);
        initView(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        // Being clickable makes the view consume touches while it is shown, so taps do not fall
        // through to content underneath.
        setClickable(true);
        setBackgroundColor(context.getResources().getColor(R.color.pwr_white));
        // Inflating into this view with attach set must happen before bind, because bind looks up
        // the child views by id. The view then starts hidden until a show method runs.
        LayoutInflater.from(context).inflate(R.layout.pwr_common_error_view, this, true);
        ButterKnife.bind(this);
        setVisibility(GONE);
    }

    /**
     * 显示所有通用的错误提示
     *
     * @return
     */
    public ErrorView showCommonError() {
        // Blank title and subtitle fall back to the default texts, 0 picks the default image, and
        // the retry button is shown.
        return showError("", true, true, "", 0, true);
    }

    /**
     * 展示无数据
     *
     * @param title
     * @param imgResource
     * @return
     */
    public ErrorView showEmpty(String title, int imgResource) {
        return showError(title, true, false, "", imgResource, false);
    }

    /**
     * 展示无数据
     *
     * @param title
     * @param isShowSubTitle
     * @param subTitle
     * @param imgResource
     * @return
     */
    public ErrorView showEmpty(String title, boolean isShowSubTitle, String subTitle, int imgResource) {
        return showError(title, true, isShowSubTitle, subTitle, imgResource, false);
    }

    /**
     * 展示无数据
     *
     * @param isShowTitle
     * @param subTitle
     * @param imgResource
     * @return
     */
    public ErrorView showEmpty(boolean isShowTitle, String subTitle, int imgResource) {
        return showError("", isShowTitle, true, subTitle, imgResource, false);
    }

    /**
     * 显示无网络
     * @return
     */
    public ErrorView showNoNet() {
        return showError("你的手机网络不流畅哦", true, true, "请检查手机是否联网", 0, true);
    }

    /**
     * Each child's visibility is set again on every call, so the visibility from a previous state
     * does not carry over. Example: showEmpty("暂无数据", 0) gives the default image, that title, no
     * subtitle and no button.
     */
    private ErrorView showError(String title, boolean isShowTitle, boolean isShowSubTitle, String subTitle, int imgResource,
                              boolean isShowOpeBtn) {
        setVisibility(VISIBLE);

        mImageView.setVisibility(VISIBLE);
        mTitleView.setVisibility(isShowTitle ? VISIBLE : GONE);
        mSubtitleView.setVisibility(VISIBLE);
        mOperatorBtn.setVisibility(VISIBLE);

        // Any id of 0 or below counts as no image supplied.
        mImageView.setImageResource(imgResource <= 0 ? R.mipmap.pwr_img_empty : imgResource);
        mTitleView.setText(PwrValidateUtil.isBlank(title) ? "哎呀！您访问的页面出错啦..." : title);
        if (isShowSubTitle) {
            mSubtitleView.setText(PwrValidateUtil.isBlank(subTitle) ? "亲，请稍后再试哈~" : subTitle);
        } else {
            mSubtitleView.setVisibility(GONE);
        }

        if(isShowOpeBtn){
            mOperatorBtn.setVisibility(VISIBLE);
            mOperatorBtn.setText("重新加载");
        }else{
            mOperatorBtn.setVisibility(GONE);
        }

        return this;
    }

    @OnClick(R2.id.operatorBtn)
    public void onOperatorBtnClicked(View view) {
        // Without a listener, the retry tap does nothing.
        if(mListener!=null){
            mListener.onOperatorBtnClicked();
        }
    }

    public ErrorView dismiss() {
        setVisibility(GONE);
        return this;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setListener(ErrorViewListener mListener) {
        this.mListener = mListener;
    }

    public interface ErrorViewListener{
        void onOperatorBtnClicked();
    }

}
