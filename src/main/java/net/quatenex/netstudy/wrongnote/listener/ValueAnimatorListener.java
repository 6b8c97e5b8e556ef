package net.quatenex.netstudy.wrongnote.listener;

import android.animation.Animator;

/**
 * 动画监听的空实现，按需覆盖
 */
public abstract class ValueAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
