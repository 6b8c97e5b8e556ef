/*
 * Hosts the tablet tip-off screen. It registers itself on the app singleton and inflates the
 * layout. It then hands the tip-off view and the chat bundle from its intent to a
 * TipOffController, routes the back key to the controller's exit, and holds the screen in sensor
 * landscape.
 */
package pelbezo.imeeting.viewcontroller;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import pelbezo.common.BaseActivity;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

public class TipOffActivityHD extends BaseActivity {
    private TipOffController m_tipOffController = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initOnCreate, because the controller's pad path returns without building
        // the list while this reference is null.
        iMeetingApp.getInstance().m_pTipOffActivityHD = TipOffActivityHD.this;
        setContentView(R.layout.tipoff_hd);
        changeDialogStyle();

        RelativeLayout tipOffView = (RelativeLayout) this.findViewById(R.id.tip_off_view);
        tipOffView.setVisibility(View.VISIBLE);
        if (m_tipOffController == null) {
            m_tipOffController = new TipOffController(TipOffActivityHD.this);
            m_tipOffController.initOnCreate(tipOffView);
            // The chat bundle arrives under the chatPDU extra; the adapter reads it field by field
            // when the report is built.
            Bundle chatBundle = getIntent().getBundleExtra("chatPDU");
            m_tipOffController.setChatInfo(chatBundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            m_tipOffController.doExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked first so the orientation is requested only when it differs, on each resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }
}
