package pelbezo.imeeting.viewcontroller;

import pelbezo.imeeting.R;

/**
 * User agreement / privacy policy on the pads (dialog-like layout).
 */
public class PolicyActivityHD extends PolicyActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.policy_hd;
    }
}
