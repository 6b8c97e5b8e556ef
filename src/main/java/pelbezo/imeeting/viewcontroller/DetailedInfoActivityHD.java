package pelbezo.imeeting.viewcontroller;

import pelbezo.imeeting.R;

/**
 * Settings / class-rate screen of the pads (dialog-like layout with a close button).
 */
public class DetailedInfoActivityHD extends DetailedInfoActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.detailedinfo_hd;
    }
}
