/*
 * Animates a view from its own on-screen center to the center of a target view over one second,
 * scaling it toward the target's size, then hides it and restores its transform. Sizes and screen
 * positions are read once when translation is called, so both views need to be laid out first.
 */
package net.quatenex.netstudy.wrongnote.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.Nullable;

import net.quatenex.netstudy.wrongnote.callback.AnimatorFinishCallback;
import net.quatenex.netstudy.wrongnote.listener.ValueAnimatorListener;

/** @noinspection ALL*/
public class AnimationUtil {


    /**
     * @param v 需要平移缩放动画的View
     * @param to 目标View
     *
     */
    public static void translation(View v,View to,@Nullable AnimatorFinishCallback callback){
        ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
        va.setDuration(1000);
        int width = v.getWidth();
        int height = v.getHeight();
        int toWidth = to.getWidth();
        int toHeight = to.getHeight();
        int[] location = new int[2];
        int[] toLocation = new int[2];
        v.getLocationOnScreen(location);
        to.getLocationOnScreen(toLocation);
        float fromX = location[0]+width*1.0f/2;
        float fromY = location[1]+height*1.0f/2;
        float toX = toLocation[0]+toWidth*1.0f/2;
        float toY = toLocation[1]+toHeight*1.0f/2;
        // Offsets are taken between the truncated centers. For a 200x100 v at (0,0) and a 100x50
        // target at (400,300), the centers are (100,50) and (450,325), giving 350 and 275.
        int translationX = (int)toX-(int)fromX;
        int translationY = (int)toY - (int)fromY;

        float scaleX = (toWidth*1.0f/width);
        float scaleY = (toHeight*1.0f/height);

        va.addUpdateListener((valueAnimator)->{
            float curFactor = (float)valueAnimator.getAnimatedValue();
            v.setTranslationX(translationX*curFactor);
            v.setTranslationY(translationY*curFactor);
            // Scale eases out as 1-(1-t)^2 and so runs ahead of the translation: at t=0.5 the
            // scale has covered 0.75 of its change.
            float otherProgress = (float) (1-Math.pow((1-curFactor),2));
            v.setScaleX(1+(scaleX-1)*otherProgress);
            v.setScaleY(1+(scaleY-1)*otherProgress);
        });
        va.addListener(new ValueAnimatorListener(){
            @Override
            public void onAnimationStart(Animator animator) {
                v.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Resetting translation and scale leaves v hidden at its original layout position,
                // ready for another run.
                v.setVisibility(View.GONE);
                v.setTranslationX(0);
                v.setTranslationY(0);
                v.setScaleX(1);
                v.setScaleY(1);
                if(callback!=null){
                    callback.onFinish();
                }
            }
        });
        va.start();
    }
}
