package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * Part of the camera stand-in (see CameraView), for the Robolectric host: the phone's JPEG
 * encoder of preview frames is native, so NV21 frames are turned into pixels here and encoded
 * through Bitmap.compress.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {
    @RealObject
    private YuvImage real;

    /**
     * Reads the data as NV21 whatever format the image was made with, and checks neither rect nor
     * quality, where YuvImage throws IllegalArgumentException for an invalid rectangle or a
     * quality outside 0 to 100.
     */
    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        byte[] yuv = real.getYuvData();
        int w = real.getWidth(), h = real.getHeight();
        int[] argb = new int[rect.width() * rect.height()];
        for (int j = rect.top; j < rect.bottom; j++) {
            for (int i = rect.left; i < rect.right; i++) {
                int y = (yuv[j * w + i] & 0xff) - 16;
                int uv = w * h + (j / 2) * w + (i & ~1);
                int v = (yuv[uv] & 0xff) - 128, u = (yuv[uv + 1] & 0xff) - 128;
                int r = clamp((298 * y + 409 * v + 128) >> 8);
                int g = clamp((298 * y - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * y + 516 * u + 128) >> 8);
                argb[(j - rect.top) * rect.width() + (i - rect.left)] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }
}
