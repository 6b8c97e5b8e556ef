package org.opencv.android;

/**
 * Stand-in for OpenCV's Android loader (the Android build is JNI for the phone only): loads the
 * desktop OpenCV natives of org.openpnp:opencv for this machine.
 */
public class OpenCVLoader {
    private static boolean loaded;

    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return loaded;
    }
}
