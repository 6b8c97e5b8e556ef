package pelbezo.imeeting.viewcontroller;

import pelbezo.imeeting.R;

/**
 * Class evaluation on the pads (dialog-like layout).
 */
public class EvaluateActivityHD extends EvaluateActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.evaluate_hd;
    }
}
