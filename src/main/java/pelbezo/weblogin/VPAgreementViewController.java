/*
 * Handles the service-agreement consent screen. Agree stores AGREEMENT_VERSION in the show_Privacy
 * preferences and finishes. Disagree calls iMeetingApp.forceExit. The two links open the policy
 * page for type 1 or 2 on top, without leaving this screen.
 */
package pelbezo.weblogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import pelbezo.common.VPUtils;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.viewcontroller.PolicyActivity;
import pelbezo.imeeting.viewcontroller.PolicyActivityHD;

/**
 * 用户服务协议和隐私政策的确认界面. 同意后记下协议版本, 回到登录界面; 不同意则退出应用.
 */
public class VPAgreementViewController {
    // 登录界面检查的协议版本
    public static final String AGREEMENT_VERSION = "1.4";

    private final Activity m_Activity;

    public VPAgreementViewController(Activity activity) {
        m_Activity = activity;
    }

    public void initOnCreate(ViewGroup view) {
        view.findViewById(R.id.agreement_agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the stored version is in place before finish
                // returns to the previous screen.
                m_Activity.getSharedPreferences("show_Privacy", Context.MODE_PRIVATE).edit()
                        .putString("AgreementVersion", AGREEMENT_VERSION).commit();
                m_Activity.finish();
            }
        });
        view.findViewById(R.id.agreement_disagree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iMeetingApp.getInstance().forceExit();
            }
        });
        view.findViewById(R.id.agreement_service_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPolicy(1);
            }
        });
        view.findViewById(R.id.agreement_privacy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPolicy(2);
            }
        });
    }

    // type 1: 用户服务协议; 2: 隐私政策
    private void showPolicy(int type) {
        // Tablets get the HD policy activity; the type extra selects which text is shown.
        Intent intent = new Intent(m_Activity, VPUtils.isPadDevice() ? PolicyActivityHD.class : PolicyActivity.class);
        intent.putExtra("type", type);
        m_Activity.startActivity(intent);
    }
}
