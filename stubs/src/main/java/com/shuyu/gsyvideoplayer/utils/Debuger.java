package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

/** Stand-in of the video player library (see GSYVideoPlayer). */
public class Debuger {
    public static void printfLog(String log) {
        Log.d("GSYVideoPlayer", log);
    }
}
