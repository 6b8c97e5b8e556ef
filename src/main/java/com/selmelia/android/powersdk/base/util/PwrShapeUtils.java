package com.selmelia.android.powersdk.base.util;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 代码设置的背景形状
 */
public class PwrShapeUtils {
    //纯色圆角矩形背景
    public static void setRectangleShape(View view, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }
}
