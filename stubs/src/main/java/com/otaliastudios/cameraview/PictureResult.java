package com.otaliastudios.cameraview;

import android.graphics.Bitmap;

/** Stand-in (see CameraView): one picture of the source image. */
public class PictureResult {
    private final Bitmap image;

    PictureResult(Bitmap image) {
        this.image = image;
    }

    /** The picture scaled down to fit maxWidth x maxHeight, or null when there is none. */
    public void toBitmap(int maxWidth, int maxHeight, BitmapCallback callback) {
        Bitmap bitmap = image;
        if (bitmap != null && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
            float scale = Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
        }
        callback.onBitmapReady(bitmap);
    }
}
