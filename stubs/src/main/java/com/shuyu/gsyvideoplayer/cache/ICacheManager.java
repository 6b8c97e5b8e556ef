package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

import java.io.File;

/** Stand-in of the video player library (see GSYVideoPlayer). */
public interface ICacheManager {
    boolean cachePreview(Context context, File cacheDir, String url);
}
