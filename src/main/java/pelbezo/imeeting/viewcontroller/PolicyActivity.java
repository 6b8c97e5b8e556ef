/*
 * Shows the user agreement or the privacy policy. onCreate registers with the app, reads the
 * "type" extra and picks both the title and the text from it. A missing extra counts as 1, and any
 * value other than 2 shows the agreement. PolicyActivityHD changes only the layout.
 */
package pelbezo.imeeting.viewcontroller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pelbezo.common.BaseActivity;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

/**
 * User agreement (extra "type" 1) or privacy policy (2), reached from the login screen.
 */
public class PolicyActivity extends BaseActivity {
    protected int getLayoutID() {
        return R.layout.policy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iMeetingApp.getInstance().m_pPolicyActivity = this;
        setContentView(getLayoutID());
        // For example, type 3 shows the agreement, just as 1 does.
        boolean bPrivacy = getIntent().getIntExtra("type", 1) == 2;
        ((TextView) findViewById(R.id.policy_title_text)).setText(bPrivacy ? R.string.policy_privacy_title : R.string.policy_service_title);
        ((TextView) findViewById(R.id.policy_content_text)).setText(bPrivacy ? R.string.policy_privacy_text : R.string.policy_service_text);
        findViewById(R.id.policy_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
