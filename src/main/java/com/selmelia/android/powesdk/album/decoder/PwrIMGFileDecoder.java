package com.selmelia.android.powesdk.album.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * file:// 图片
 */
public class PwrIMGFileDecoder extends PwrIMGDecoder {
    public PwrIMGFileDecoder(Uri uri) {
        super(uri);
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(getUri().getPath(), options);
    }
}
