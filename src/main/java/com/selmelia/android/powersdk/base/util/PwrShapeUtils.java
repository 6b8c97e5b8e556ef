package com.selmelia.android.powersdk.base.util;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 代码设置背景形状
 */
public class PwrShapeUtils {
    //纯色圆角矩形背景
    public static void setRectangleShape(View view, int color, float radius) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }
}
