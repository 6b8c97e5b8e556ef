/*
 * Shows the tip-off screen. It registers itself as m_pTipOffActivity on the app singleton and
 * hands the layout root and the intent's "chatPDU" bundle to a TipOffController.
 */
package pelbezo.imeeting.viewcontroller;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import pelbezo.common.BaseActivity;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

public class TipOffActivity extends BaseActivity {
    private TipOffController m_tipOffController = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        iMeetingApp.getInstance().m_pTipOffActivity = this;

        setContentView(R.layout.tipoff);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.tip_off_view);
        // The controller is created and initialized only once for each activity instance.
        if (m_tipOffController == null) {
            m_tipOffController = new TipOffController(this);
            m_tipOffController.initOnCreate(mainLayout);
            m_tipOffController.setChatInfo(getIntent().getBundleExtra("chatPDU"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key calls doExit, and super still handles the key after it, so the default
            // back behavior also runs.
            m_tipOffController.doExit();
        }
        return super.onKeyDown(keyCode, event);
    }
}
