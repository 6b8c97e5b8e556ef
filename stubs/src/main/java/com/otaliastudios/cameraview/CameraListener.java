package com.otaliastudios.cameraview;

/** Stand-in (see CameraView): receives the pictures the camera takes. */
public abstract class CameraListener {
    public void onPictureTaken(PictureResult result) {
    }
}
