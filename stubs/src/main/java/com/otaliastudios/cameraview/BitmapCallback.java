package com.otaliastudios.cameraview;

import android.graphics.Bitmap;

/** Stand-in (see CameraView). */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
