/*
 * Converts dp to pixels with the given context's display metrics and returns an unrounded float.
 */
package com.selmelia.android.powersdk.component.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class PwrDisplayUtils {
    public static float getPxByDp(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
