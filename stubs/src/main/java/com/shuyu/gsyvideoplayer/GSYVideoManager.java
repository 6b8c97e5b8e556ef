package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Stand-in of the video player library (see GSYVideoPlayer): keeps the players to release them all. */
public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private final List<WeakReference<GSYVideoPlayer>> players = new ArrayList<>();

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public synchronized void add(GSYVideoPlayer player) {
        players.add(new WeakReference<>(player));
    }

    /**
     * Releases every added player that is still reachable, not only the one current player that
     * the library's manager tracks.
     */
    public static void releaseAllVideos() {
        synchronized (INSTANCE) {
            for (WeakReference<GSYVideoPlayer> ref : INSTANCE.players) {
                GSYVideoPlayer player = ref.get();
                if (player != null) {
                    player.release();
                }
            }
            INSTANCE.players.clear();
        }
    }
}
