/*
 * Keeps the class begun/over state and shows it as a short text in a remind box. classBegin and
 * classOver write the state into the shared window status, and onClassBeginOver then reads it
 * back, sets the local status, refreshes the teacher's class buttons and redraws the box. The text
 * appears only after setViewBox has given a box; without one, only the status and the buttons
 * change.
 */
package pelbezo.imeeting;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 上课/下课: the class state kept in the sync object SyncMgr.WND_CLASS_BEGIN_OVER (1 begun,
 * 2 over, missing = not yet), when the class uses it (start parameter ClassBeginOverEnable). The
 * remind box of the screens shows the state.
 */
public class RemindMgr {
    public enum ClassStatus {
        Default,
        Begin,
        Finished,
    }

    private static RemindMgr _instance = new RemindMgr();

    private ViewGroup m_ViewBox = null;
    /**
     * Mirrors the sync value only after onClassBeginOver has run; until then it stays Default.
     */
    private ClassStatus m_ClassStatus = ClassStatus.Default;

    public static RemindMgr getInstance() {
        return _instance;
    }

    public void setViewBox(ViewGroup box) {
        m_ViewBox = box;
    }

    public boolean isClassBeginOverEnable() {
        return "1".equals(GlobalSetting.getInstance().m_strClassBeginOverEnable);
    }

    public ClassStatus getClassStatus() {
        return m_ClassStatus;
    }

    public boolean isClassEndedBySchedule() {
        return MeetingMgr.getInstance().isMeetingLogined() && !MeetingMgr.getInstance().IsInMeetingScheduleTime();
    }

    public void classBegin() {
        SyncMgr.getInstance().setWindowStatus(SyncMgr.WND_CLASS_BEGIN_OVER, 1);
        // The status is read back from the sync object rather than set here, so a local change
        // takes the same path as any other caller of onClassBeginOver.
        onClassBeginOver();
    }

    public void classOver(boolean bCloseDocs) {
        SyncMgr.getInstance().setWindowStatus(SyncMgr.WND_CLASS_BEGIN_OVER, 2);
        // Documents are closed before the status is refreshed, so the box and buttons change last.
        if (bCloseDocs)
            pelbezo.docview.DocManger.getInstance().closeAllDocs(true);
        onClassBeginOver();
    }

    public void onClassBeginOver() {
        boolean[] bFound = new boolean[1];
        int nValue = SyncMgr.getInstance().getWindowStatus(SyncMgr.WND_CLASS_BEGIN_OVER, bFound);
        // Missing value gives Default, 1 gives Begin, 2 gives Finished, and any other number, say
        // 3, falls back to Default.
        m_ClassStatus = !bFound[0] ? ClassStatus.Default : nValue == 1 ? ClassStatus.Begin : nValue == 2 ? ClassStatus.Finished : ClassStatus.Default;
        updateMainActivityClassBtnsUI();
        onCheckRemind();
    }

    public void updateMainActivityClassBtnsUI() {
        // Only the teacher's HD main activity has class buttons; any other main activity is left
        // alone.
        if (iMeetingApp.getInstance().getMainActivity() instanceof MainActivityTeacherHD)
            ((MainActivityTeacherHD) iMeetingApp.getInstance().getMainActivity()).updateClassBtnUI(m_ClassStatus);
    }

    public void onCheckRemind() {
        if (m_ViewBox == null)
            return;
        // Text is shown only when the start parameter enables the feature and the status is Begin
        // or Finished; every other case clears the box.
        String strRemind = !isClassBeginOverEnable() ? "" : m_ClassStatus == ClassStatus.Begin ? "上课了" : m_ClassStatus == ClassStatus.Finished ? "已下课" : "";
        TextView text = m_ViewBox.findViewWithTag("remind_text");
        if (strRemind.isEmpty()) {
            // Every child of the box is removed, not just the remind text.
            m_ViewBox.removeAllViews();
            return;
        }
        // The text view is made once and found again by its tag on later calls.
        if (text == null) {
            text = new TextView(m_ViewBox.getContext());
            text.setTag("remind_text");
            m_ViewBox.addView(text);
        }
        text.setText(strRemind);
    }
}
