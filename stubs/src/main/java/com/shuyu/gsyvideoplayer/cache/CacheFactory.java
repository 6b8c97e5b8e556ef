package com.shuyu.gsyvideoplayer.cache;

import android.net.Uri;

import java.io.File;

/**
 * Stand-in of the video player library (see GSYVideoPlayer). There is no download cache here: a
 * video can play offline only when its URL is a local file.
 */
public class CacheFactory {
    private static final ICacheManager MANAGER = (context, cacheDir, url) -> {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : null;
        return path != null && new File(path).exists();
    };

    public static ICacheManager getCacheManager() {
        return MANAGER;
    }
}
