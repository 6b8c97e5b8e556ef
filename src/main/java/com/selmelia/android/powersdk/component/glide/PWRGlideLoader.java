package com.selmelia.android.powersdk.component.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Glide图片加载
 */
public class PWRGlideLoader {

    /**
     * 圆角图片
     *
     * @param placeholder 加载中及失败时显示的资源
     * @param radius      圆角，dp
     */
    public static void loadRoundPic(Context context, String url, int placeholder, float radius, ImageView imageView) {
        int radiusPx = Math.max(1, (int) (radius * context.getResources().getDisplayMetrics().density));
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(radiusPx))
                .into(imageView);
    }
}
