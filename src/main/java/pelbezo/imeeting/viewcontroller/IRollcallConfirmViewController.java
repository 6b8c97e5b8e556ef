package pelbezo.imeeting.viewcontroller;

import android.view.View;

import pelbezo.imeeting.IMainActivity;

/**
 * Roll-call confirm layer of the student screens; RollCallMgr drives it. The old
 * (RollcallConfirmViewController) and the new (RollcallConfirmNewViewController) look share it.
 */
public interface IRollcallConfirmViewController {
    void initOnCreate(IMainActivity mainActivity, View v);

    /**
     * A roll call started: the student has nSeconds to confirm; onConfirm runs when they do.
     */
    void showRollcall(int nSeconds, Runnable onConfirm);

    /**
     * The roll call ended (or was confirmed): the layer goes away.
     */
    void closeRollcall();

    /**
     * The remote's centre key confirms, as the button does.
     */
    void onKeyDownCenter();
}
