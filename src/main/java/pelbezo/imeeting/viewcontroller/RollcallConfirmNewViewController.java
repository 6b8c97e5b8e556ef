package pelbezo.imeeting.viewcontroller;

/**
 * New-style roll-call confirm layer (R.layout.rollcall_confirm_new2, servers with
 * IPDU.isNewRollcall()); same job as the old one, the count-down reads as a plain number.
 */
public class RollcallConfirmNewViewController extends RollcallConfirmViewController {
    @Override
    protected void refreshTime() {
        if (m_TimeText != null)
            m_TimeText.setText(String.valueOf(m_nSecondsLeft));
    }
}
