/*
 * Animates a view's horizontal translation over 500 ms.
 */
package net.quatenex.videoplayer.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class KhVPAnimUtil {

    public static void translationX(View v, float deltaX) {
        // deltaX is the final translationX, animated from the current value rather than added to
        // it.
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationX", deltaX);
        anim.setDuration(500);
        anim.start();
    }
}
