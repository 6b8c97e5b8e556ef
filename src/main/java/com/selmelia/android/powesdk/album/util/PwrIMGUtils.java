package com.selmelia.android.powesdk.album.util;

/**
 * 图片工具
 */
public class PwrIMGUtils {
    /**
     * 不大于 scale 的最大 2 的幂（解码采样率只取 2 的幂），至少为 1
     */
    public static int inSampleSize(int scale) {
        int size = 1;
        while (size * 2 <= scale) {
            size *= 2;
        }
        return size;
    }
}
