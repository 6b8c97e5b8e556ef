package net.quatenex.netstudy.wrongnote.listener;

/**
 * 手机方向变化监听
 *
 */

public interface OnOrientationChangeListener {

    /**
     * 变为竖屏
     */
    void onPortrait();

    /**
     * 变为横屏
     */
    void onLandscape();

    /**
     * 不支持传感器监听
     */
    void onDisable();
}
