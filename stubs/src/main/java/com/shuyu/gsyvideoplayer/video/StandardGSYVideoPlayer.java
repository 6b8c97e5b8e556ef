package com.shuyu.gsyvideoplayer.video;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/** Stand-in of the video player library (see GSYVideoPlayer): the player with its gesture dialogs. */
public abstract class StandardGSYVideoPlayer extends GSYVideoPlayer {
    /**
     * Nothing here assigns these; the library creates the dialogs in its show...Dialog methods.
     */
    protected Dialog mProgressDialog;
    protected Dialog mVolumeDialog;
    protected ProgressBar mDialogVolumeProgressBar;
    protected TextView mDialogSeekTime;
    protected TextView mDialogTotalTime;
    protected ProgressBar mBottomProgressBar;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
