/*
 * Hosts DetailedController on the layout from getLayoutID, which subclasses override, and
 * registers itself with iMeetingApp on creation. The controller's action comes from the
 * "ActionType" extra, with CLASS_SETTING as the default. The back key goes to the controller's
 * doExit instead of closing the screen directly.
 */
package pelbezo.imeeting.viewcontroller;

import android.os.Bundle;
import android.view.KeyEvent;

import pelbezo.common.BaseActivity;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

/**
 * Settings / class-permission screen of the phones: hosts DetailedController (extra "ActionType"
 * = DetailedController.CLASS_SETTING or CLASS_AUTHORITY).
 */
public class DetailedInfoActivity extends BaseActivity {
    protected DetailedController m_DetailedController = null;

    protected int getLayoutID() {
        return R.layout.detailedinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iMeetingApp.getInstance().m_pDetailedInfoActivity = this;
        setContentView(getLayoutID());
        // A missing extra opens the settings page.
        m_DetailedController = new DetailedController(this, getIntent().getIntExtra("ActionType", DetailedController.CLASS_SETTING));
        m_DetailedController.initOnCreate(findViewById(R.id.detailed_info_root));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && m_DetailedController != null) {
            m_DetailedController.doExit();
            // Consumed so the default back handling does not also finish the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
