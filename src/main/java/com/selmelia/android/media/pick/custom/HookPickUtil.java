/*
 * Holds one process-wide HookPickOperated in a static field. initHook replaces it and getHook
 * returns it, possibly null.
 */
package com.selmelia.android.media.pick.custom;

/**
 * 安装选择页的自定义处理；null 表示按默认方式返回结果
 */
public class HookPickUtil {
    private static HookPickOperated hook;

    public static void initHook(HookPickOperated operated) {
        hook = operated;
    }

    public static HookPickOperated getHook() {
        return hook;
    }
}
