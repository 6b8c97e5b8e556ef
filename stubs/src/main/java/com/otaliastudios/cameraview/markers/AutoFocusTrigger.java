package com.otaliastudios.cameraview.markers;

/** Stand-in (see CameraView). */
public enum AutoFocusTrigger {
    GESTURE, METHOD
}
