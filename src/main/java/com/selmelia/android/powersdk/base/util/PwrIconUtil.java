/*
 * Fills an ImageView with a user avatar. A non-blank headIcon goes to the Glide loader as a
 * rounded picture; otherwise showType 1 with a non-blank name draws a generated bitmap, and
 * anything else shows the default resource. The second setUserIconImage differs only when it would
 * draw a name and solidBg is false: it then draws on the light background in the given text color,
 * and in every other case it delegates to the first overload.
 */
package com.selmelia.android.powersdk.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.selmelia.android.powersdk.component.glide.PWRGlideLoader;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

/**
 * 用户头像：有头像地址时加载图片；没有时，showType为1画出名字的后两个字，否则显示默认图
 */
public class PwrIconUtil {

    private static final int NAME_BG = 0xFF4A90E2;
    private static final int LIGHT_BG = 0xFFEAF3FF;

    /**
     * @param size     头像边长，px
     * @param showType 0：默认图 1：名字
     * @param radius   圆角，dp
     */
    public static void setUserIconImage(Context context, ImageView imageView, int size, int showType, String headIcon,
                                        String name, float radius, int defaultRes) {
        if (!PwrValidateUtil.isBlank(headIcon)) {
            PWRGlideLoader.loadRoundPic(context, headIcon, defaultRes, radius, imageView);
        } else if (showType == 1 && !PwrValidateUtil.isBlank(name)) {
            // Size is clamped to at least 1 because Bitmap.createBitmap rejects zero or negative
            // dimensions.
            imageView.setImageBitmap(nameBitmap(context, Math.max(size, 1), name, radius));
        } else {
            imageView.setImageResource(defaultRes);
        }
    }

    /**
     * @param solidBg   true：名字画在蓝底上(白字)；false：浅底上用textColor画名字
     * @param textColor 浅底时名字的颜色
     */
    public static void setUserIconImage(Context context, ImageView imageView, int size, int showType, String headIcon,
                                        String name, float radius, int defaultRes, boolean solidBg, int textColor) {
        // Any of these conditions rules out the light-background name, so the first overload picks
        // the image, the blue name bitmap or the default.
        if (solidBg || PwrValidateUtil.isBlank(name) || showType != 1 || !PwrValidateUtil.isBlank(headIcon)) {
            setUserIconImage(context, imageView, size, showType, headIcon, name, radius, defaultRes);
        } else {
            imageView.setImageBitmap(nameBitmap(context, Math.max(size, 1), name, radius, LIGHT_BG, textColor));
        }
    }

    private static Bitmap nameBitmap(Context context, int size, String name, float radius) {
        return nameBitmap(context, size, name, radius, NAME_BG, 0xFFFFFFFF);
    }

    private static Bitmap nameBitmap(Context context, int size, String name, float radius, int bgColor, int textColor) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(bgColor);
        // radius is in dp and converted to px with the display density; 4dp at density 2.0 becomes
        // 8px.
        float r = radius * context.getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(new RectF(0, 0, size, size), r, r, paint);
        // Keeps the last two UTF-16 characters: a five-character name shows its final two, and
        // names of one or two characters are drawn whole.
        String text = name.length() > 2 ? name.substring(name.length() - 2) : name;
        paint.setColor(textColor);
        // Text size is one third of the side, so a 90px avatar gets 30px text.
        paint.setTextSize(size / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so subtracting the mean of ascent and descent drops the baseline
        // enough to center the glyphs vertically on the midpoint.
        canvas.drawText(text, size / 2f, size / 2f - (metrics.ascent + metrics.descent) / 2, paint);
        return bitmap;
    }
}
