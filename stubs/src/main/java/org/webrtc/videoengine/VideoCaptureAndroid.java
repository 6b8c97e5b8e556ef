/*
 * Stand-in for the camera capture class of the native video engine (not served by any registry).
 * Only the static members the classroom app calls: the camera error callback and pause/resume of
 * the capture; there is no camera here, so the state is just kept.
 */
package org.webrtc.videoengine;

import android.hardware.Camera;

public class VideoCaptureAndroid {
    private static Camera.ErrorCallback s_ErrorCallback = null;
    private static boolean s_bPaused = false;

    public static void SetCameraErrorCallback(Camera.ErrorCallback callback) {
        s_ErrorCallback = callback;
    }

    public static void pauseCapture() {
        s_bPaused = true;
    }

    public static void resumeCapture() {
        s_bPaused = false;
    }
}
