package net.quatenex.netstudy.wrongnote.interfaces;

import android.widget.ImageView;

/**
 * 图片加载
 *
 */

public interface ImageLoaderInterface {
    /**
     * @param url       图片的url
     * @param imageView 要设置图片控件
     */
    void loadImage(String url, ImageView imageView);
}
