package pelbezo.imeeting;

import pelbezo.imeeting.viewcontroller.IRollcallConfirmViewController;

/**
 * 点名: drives the roll-call confirm layer of the student screens.
 */
public class RollCallMgr {
    private static RollCallMgr _instance = new RollCallMgr();

    private IRollcallConfirmViewController m_VC = null;
    private boolean m_bEnableModule = true;

    public static RollCallMgr getInstance() {
        return _instance;
    }

    public void setVC(IRollcallConfirmViewController vc) {
        m_VC = vc;
    }

    public void setEnableModule(boolean bEnable) {
        m_bEnableModule = bEnable;
    }

    public void startInital() {
    }

    public void onLoginOK() {
    }

    public void closeRollcallLocal() {
        if (m_VC != null)
            m_VC.closeRollcall();
    }

    public void clearAllInfo() {
        closeRollcallLocal();
    }

    public void leaveMeeting() {
        clearAllInfo();
        m_VC = null;
    }
}
