package com.selmelia.android.powesdk.album.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * 按 Uri 解码图片
 */
public abstract class PwrIMGDecoder {
    private final Uri uri;

    public PwrIMGDecoder(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** options.inJustDecodeBounds 时只填尺寸，返回 null */
    public abstract Bitmap decode(BitmapFactory.Options options);
}
