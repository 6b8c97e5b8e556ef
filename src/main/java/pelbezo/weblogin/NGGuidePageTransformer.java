/*
 * Cross-fade page transition for a ViewPager: transformPage holds each page in place and fades it
 * by its distance from the centre. The setCurrentItem overloads only record a target index and, in
 * the three-argument form, a context and fragment list.
 */
package pelbezo.weblogin;

import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

// UI 翻页效果模块
class NGGuidePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_ALPHA = 0.0f;      // 最小透明度
    int nowPostion = 0;     // 需要切换到那页
    Context context = null;
    ArrayList<Fragment> fragments = null;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            if (position < 0) {
                // Offsetting by -width*position cancels the pager's own slide, so a page stays put
                // and only its opacity changes.
                view.setTranslationX(-pageWidth * position);
            } else {
                view.setTranslationX(pageWidth);
                view.setTranslationX(-pageWidth * position);
            }

            // Alpha falls linearly with distance from the centre: at position 0.25 alpha is 0.75,
            // and at -1 or 1 it reaches 0.
            view.setAlpha(Math.max(MIN_ALPHA, 1 - Math.abs(position)));
        } else {
            view.setAlpha(0);
        }
    }

    public void setCurrentItem (final Context context, final int nowPostion, final ArrayList<Fragment> fragments) {
        this.nowPostion = nowPostion;
        this.context = context;
        this.fragments = fragments;
    }

    public void setCurrentItem (final int nowPostion) {
        this.nowPostion = nowPostion;
    }
}
