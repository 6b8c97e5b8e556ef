package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/** Stand-in of the video player library (see GSYVideoPlayer): the full-screen settings. */
public abstract class GSYBaseVideoPlayer extends FrameLayout {
    protected OrientationUtils mOrientationUtils;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mNeedLockFull;
    protected boolean mShowFullAnimation;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIfCurrentIsFullscreen(boolean full) {
        mIfCurrentIsFullscreen = full;
    }

    public void setNeedLockFull(boolean need) {
        mNeedLockFull = need;
    }

    public void setShowFullAnimation(boolean show) {
        mShowFullAnimation = show;
    }

    /**
     * This setter and the four after it are empty here, while the library stores these rotation
     * and adaptation settings for its full-screen logic.
     */
    public void setRotateViewAuto(boolean auto) {
    }

    public void setRotateWithSystem(boolean with) {
    }

    public void setOnlyRotateLand(boolean only) {
    }

    public void setNeedOrientationUtils(boolean need) {
    }

    public void setNeedAutoAdaptation(boolean need) {
    }

    /** Copies the play settings when the player moves into a full-screen copy of itself. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mIfCurrentIsFullscreen = from.mIfCurrentIsFullscreen;
        to.mNeedLockFull = from.mNeedLockFull;
    }
}
