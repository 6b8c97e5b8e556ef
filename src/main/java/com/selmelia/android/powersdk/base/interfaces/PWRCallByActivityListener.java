package com.selmelia.android.powersdk.base.interfaces;

/**
 * Activity调用Fragment中的方法
 */
public interface PWRCallByActivityListener {
    /**
     * Takes an integer command and varargs arguments and returns a boolean to the caller.
     */
    boolean callByActivity(int command, Object... args);
}
