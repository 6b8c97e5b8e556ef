package com.selmelia.android.powersdk.base.interfaces;

/**
 * Fragment调用Activity中的方法
 */
public interface PWRCallByFragmentListener {
    /**
     * Takes an integer command and varargs objects; no result is returned.
     */
    void callByFragment(int command, Object... objs);
}
