/*
 * Wires five policy-menu rows in a supplied layout to a callback interface. initOnCreate stores
 * the root view and the listener, then attaches a click handler to each row it finds. Every
 * handler passes through the same tick-based throttle before forwarding to its own callback
 * method. Rows missing from the layout, or a null callback, are skipped without error.
 * initOnCreate must run before any click can be routed.
 */
package pelbezo.weblogin;

import android.view.View;
import android.widget.LinearLayout;

import pelbezo.common.VPUtils;
import pelbezo.imeeting.R;

public class PolicyMenuViewController {

    /**
     * Minimum gap, in VPUtils.getTickCount units, that checkClicked requires between the current
     * tick and m_lastClickTick before a click is forwarded.
     */
    private static final int MINCLICKTICK = 1000;

    /**
     * Public and read at click time rather than captured, so replacing it after initOnCreate
     * redirects all later clicks.
     */
    public IPolicyMenuViewController mCallback = null;
    private View mView = null;
    /**
     * Reference tick for the throttle comparison; it starts at 0.
     */
    private int m_lastClickTick = 0;

    /**
     * Expects the inflated menu layout; the view must be stored before setClickListeners runs,
     * since that method reads mView.
     */
    public void initOnCreate(View layoutView, IPolicyMenuViewController callback) {
        mView = layoutView;
        mCallback = callback;
        setClickListeners();
    }

    // region UI Control Setup
    private void setClickListeners() {
        // With no root view, no row gets a listener and the controller stays inert.
        if (mView == null) {
            return;
        }

        // 服务协议
        LinearLayout serviceLayout = (LinearLayout) mView.findViewById(R.id.policy_menu_service_layout);
        // Each row is optional: a layout without this id simply gets no listener instead of
        // failing on a null cast target.
        if (serviceLayout != null) {
            serviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that arrives inside the throttle window is dropped silently, and no
                    // callback fires.
                    if (!checkClicked()) {
                        return;
                    }
                    // The callback may be null, for example if initOnCreate was given none, so
                    // each handler checks it before forwarding.
                    if (mCallback != null) {
                        mCallback.onServiceItemClicked();
                    }
                }
            });
        }


        // 隐私保护
        LinearLayout privacyLayout = (LinearLayout) mView.findViewById(R.id.policy_menu_privacy_layout);
        if (privacyLayout != null) {
            privacyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkClicked()) {
                        return;
                    }
                    if (mCallback != null) {
                        mCallback.onPrivacyItemClicked();
                    }
                }
            });
        }

        // 收集个人信息清单
        LinearLayout personalInfoLayout = (LinearLayout) mView.findViewById(R.id.policy_menu_personal_info_layout);
        if (personalInfoLayout != null) {
            personalInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkClicked()) {
                        return;
                    }
                    if (mCallback != null) {
                        mCallback.onPersonalInfoItemClicked();
                    }
                }
            });
        }

        // 系统权限申请清单
        LinearLayout systemPermissionsLayout = (LinearLayout) mView.findViewById(R.id.policy_menu_system_permissions_layout);
        if (systemPermissionsLayout != null) {
            systemPermissionsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkClicked()) {
                        return;
                    }
                    if (mCallback != null) {
                        mCallback.onSystemPermissionsItemClicked();
                    }
                }
            });
        }

        // 第三方SDK共享清单
        LinearLayout thirdPartySharedLayout = (LinearLayout) mView.findViewById(R.id.policy_menu_third_party_shared_layout);
        if (thirdPartySharedLayout != null) {
            thirdPartySharedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkClicked()) {
                        return;
                    }
                    if (mCallback != null) {
                        mCallback.onThirdPartySharedItemClicked();
                    }
                }
            });
        }
    }
    // endregion

    // region 内部处理
    private boolean checkClicked() {
        // Passes only when the current tick minus m_lastClickTick is at least MINCLICKTICK: with a
        // stored tick of 0, a tick of 1500 passes and 900 is rejected.
        if (VPUtils.getTickCount() - m_lastClickTick >= MINCLICKTICK) {
            m_lastClickTick = VPUtils.getTickCount();
            return true;
        } else {
            return false;
        }
    }
    // endregion

    public interface IPolicyMenuViewController {
        void onServiceItemClicked();
        void onPrivacyItemClicked();
        void onPersonalInfoItemClicked();
        void onSystemPermissionsItemClicked();
        void onThirdPartySharedItemClicked();
    }
}
