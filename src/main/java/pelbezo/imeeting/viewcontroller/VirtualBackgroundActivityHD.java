/*
 * Extends the effects screen so that each configuration change, after normal handling, starts
 * local video capture again.
 */
package pelbezo.imeeting.viewcontroller;

import android.content.res.Configuration;

import pelbezo.imeeting.VideoMgr;

public class VirtualBackgroundActivityHD extends VirtualBackgroundActivity {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VideoMgr.getInstance().getLocalVideoEngine().startVideoCapture();
    }
}
