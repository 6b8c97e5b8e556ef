package com.shuyu.gsyvideoplayer.listener;

/** Stand-in of the video player library (see GSYVideoPlayer). */
public interface VideoAllCallBack {
    void onClickStartThumb(String url, Object... objects);
}
