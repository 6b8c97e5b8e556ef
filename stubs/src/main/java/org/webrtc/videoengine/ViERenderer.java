/*
 * Stand-in for the render-view factory of the native video engine (not served by any registry).
 * Creates plain SurfaceViews for remote video and for the local camera preview; the last local one
 * is kept for GetLocalView().
 */
package org.webrtc.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public class ViERenderer {
    private static SurfaceView s_LocalView = null;

    public static SurfaceView CreateRenderer(Context context, boolean bUseOpenGL) {
        return new SurfaceView(context);
    }

    public static SurfaceView CreateLocalRenderer(Context context) {
        s_LocalView = new SurfaceView(context);
        return s_LocalView;
    }

    public static SurfaceView GetLocalView() {
        return s_LocalView;
    }
}
