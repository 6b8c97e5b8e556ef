/*
 * Connects the camera and album entries of a top menu to a Callback, dropping clicks that arrive
 * too soon after the last accepted one. initOnCreate must run first; it stores the parent view and
 * callback, then attaches both listeners.
 */
package pelbezo.imeeting.viewcontroller;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelbezo.common.VPUtils;
import pelbezo.imeeting.R;

public class CameraAlbumViewController {
    public Callback mCallback = null;
    /**
     * Shared by both menus, so a camera click also blocks an album click inside the window.
     */
    private int m_lastClickTick = 0;
    /**
     * In VPUtils.getTickCount units: after a click accepted at 5000, one at 5600 is dropped and
     * one at 6000 passes.
     */
    private final static int MINCLICKTICK = 1000;
    private View mView;

    public void initOnCreate(View parentView, Callback callback) {
        mView = parentView;
        mCallback = callback;

        setClickListeners();
    }

    private void setClickListeners() {
        if (mView == null)
            return;

        TextView cameraMenu = (TextView) mView.findViewById(R.id.topmenu_text_camera);
        // A missing view is skipped, so a layout may omit either entry.
        if (cameraMenu != null) {
            cameraMenu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!checkClicked())
                        return;

                    // A click is still counted by the debounce even when no callback is set.
                    if (mCallback != null)
                        mCallback.onCameraItemClicked();
                }
            });
        }
        LinearLayout albumMenu = (LinearLayout) mView.findViewById(R.id.topmenu_text_album_layout);
        if (albumMenu != null) {
            albumMenu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!checkClicked())
                        return;

                    if (mCallback != null)
                        mCallback.onAlbumItemClicked();
                }
            });
        }
    }

    // Ignores clicks that come within MINCLICKTICK of the last accepted one
    private boolean checkClicked() {
        int nTick = VPUtils.getTickCount();
        if (nTick - m_lastClickTick < MINCLICKTICK)
            return false;
        m_lastClickTick = nTick;
        return true;
    }

    public interface Callback {
        void onCameraItemClicked();

        void onAlbumItemClicked();
    }
}
