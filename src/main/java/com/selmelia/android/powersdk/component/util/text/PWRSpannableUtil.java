/*
 * Builds a SpannableString in which the first occurrence of each key becomes a clickable span.
 * Each span is drawn in the given color with an optional underline and reports the url paired with
 * its key to the callback.
 */
package com.selmelia.android.powersdk.component.util.text;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.selmelia.android.powersdk.component.interfaces.PWRCommonCallBack;

/**
 * 文本中的关键字变为可点击链接
 */
public class PWRSpannableUtil {

    /**
     * @param keys      要变为链接的文字，第一次出现处生效
     * @param urls      与keys一一对应的链接
     * @param underline 是否显示下划线
     * @param callBack  点击时回调(url, view)
     */
    public static SpannableString createLink(Context context, String text, String[] keys, String[] urls, int color,
                                             boolean underline, PWRCommonCallBack callBack) {
        SpannableString spannable = new SpannableString(text);
        for (int i = 0; i < keys.length; i++) {
            // A key that is not found is skipped, but urls stay paired by index, so keys[2] still
            // gets urls[2].
            int start = text.indexOf(keys[i]);
            if (start < 0) {
                continue;
            }
            // A urls array that is null, or shorter than keys, gives a null url to the extra keys
            // instead of throwing.
            String url = urls != null && i < urls.length ? urls[i] : null;
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (callBack != null) {
                        callBack.back(url, widget);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    // Runs on every redraw, replacing the link color and underline the TextView
                    // would otherwise apply.
                    ds.setUnderlineText(underline);
                }
            }, start, start + keys[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
