/*
 * Turns device orientation angles into portrait or landscape calls on an
 * OnOrientationChangeListener. Construction enables the listener when the platform can detect
 * orientation; otherwise it calls onDisable and stays disabled.
 */
package net.quatenex.netstudy.wrongnote.listener;

import android.content.Context;
import android.view.OrientationEventListener;

public class CameraOrientationListener extends OrientationEventListener {
    public OnOrientationChangeListener listener;

    /**
     * No listener is set yet when checkEnable runs here, so an undetectable orientation is never
     * reported through onDisable, even after a later setListener.
     */
    public CameraOrientationListener(final Context context) {
        super(context);
        checkEnable();
    }

    public CameraOrientationListener(final Context context,
                                     final OnOrientationChangeListener listener) {
        super(context);
        this.listener = listener;
        checkEnable();
    }

    private void checkEnable() {
        if (canDetectOrientation()) {
            enable();
        } else {
            if (listener != null) {
                listener.onDisable();
            }
            disable();
        }
    }

    /**
     * 记得在onDestory中调用或onPause中调用
     */
    public void destroy() {
        disable();
    }

    @Override
    public void onOrientationChanged(final int orientation) {
        if (listener == null) {
            return;
        }
        // Angles 0–40, above 320 and 140–220 count as portrait; 230–310 and 50–130 count as
        // landscape. Angles in the gaps, such as 45 or 225, and -1 for unknown fire nothing.
        if ((orientation >= 0 && 40 >= orientation) || orientation > 320
                || (140 <= orientation && 220 >= orientation)) {
            // portrait
            listener.onPortrait();
        } else if ((230 <= orientation && 310 >= orientation)
                || (50 <= orientation && 130 >= orientation)) {
            // landscape
            listener.onLandscape();

        }
    }

    public void setListener(final OnOrientationChangeListener listener) {
        this.listener = listener;
    }
}
