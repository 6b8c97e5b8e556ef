/*
 * Single-method listener that callers implement to be told when an animation ends.
 */
package net.quatenex.netstudy.wrongnote.callback;

/**
 * description: 动画结束的回调
 */
public interface AnimatorFinishCallback {
    void onFinish();
}
