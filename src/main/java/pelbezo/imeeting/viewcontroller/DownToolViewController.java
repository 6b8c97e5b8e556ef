/*
 * Drives five tool buttons inside the container given to initOnCreate. Each click forwards to
 * AudioMgr or to the current IMainActivity, and every button starts hidden. Each setter shows or
 * hides one button through showHide, which keeps the mic button hidden while the wrf-player flag
 * is on. The flag is read only there, so set it before the calls that show buttons. The button
 * box's bottom margin is kept in pixels, and setBottomPosDP converts through m_fDensity, so
 * setDensity must be called first.
 */
package pelbezo.imeeting.viewcontroller;

import android.view.View;
import android.widget.RelativeLayout;

import pelbezo.imeeting.AudioMgr;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

/**
 * Floating tool buttons at the bottom of the document/video area (R.id.module_downtoolview): my
 * mic, quick test, pick-a-student, and on pads the switch between desktop share and document.
 * Buttons appear only while their job is on.
 */
public class DownToolViewController {
    private RelativeLayout m_View = null;
    /**
     * Stays 1 until setDensity is called, so until then a dp value is used as pixels.
     */
    private float m_fDensity = 1f;
    private boolean m_bWrfPlayer = false;
    /**
     * Reaches downtool_btn_box only through recalcLayout.
     */
    private int m_nBottomPosPX = 0;

    public void initOnCreate(RelativeLayout v) {
        m_View = v;
        // With no container, no listeners are set, and the other methods then return early or
        // report a button as hidden.
        if (m_View == null)
            return;
        setClick(R.id.downtool_mic_btn, new Runnable() {
            @Override
            public void run() {
                AudioMgr.getInstance().onMicButtonClicked(MeetingMgr.myUserID());
            }
        });
        setClick(R.id.downtool_qexam_btn, new Runnable() {
            @Override
            public void run() {
                // The main screen may be gone when the click arrives; the click then does nothing.
                IMainActivity act = iMeetingApp.getInstance().getIMainActivity();
                if (act != null)
                    act.onQExamButtonClicked();
            }
        });
        setClick(R.id.downtool_sattendee_btn, new Runnable() {
            @Override
            public void run() {
                IMainActivity act = iMeetingApp.getInstance().getIMainActivity();
                if (act != null)
                    act.onSAttendeeButtonClicked();
            }
        });
        // The two screen-switch buttons call the same method: this one passes true and the
        // document button passes false.
        setClick(R.id.downtool_intods_btn, new Runnable() {
            @Override
            public void run() {
                IMainActivity act = iMeetingApp.getInstance().getIMainActivity();
                if (act != null)
                    act.onDesktopShareStartStop(true);
            }
        });
        setClick(R.id.downtool_intodoc_btn, new Runnable() {
            @Override
            public void run() {
                IMainActivity act = iMeetingApp.getInstance().getIMainActivity();
                if (act != null)
                    act.onDesktopShareStartStop(false);
            }
        });
        // Buttons stay hidden until the screen turns each job on.
        setToolBtnMicShowHide(false);
        setToolBtnQExamShowHide(false);
        setToolBtnSelectAttendeeShowHide(false);
        setToolBtnIntoDSShowHide(false);
        setToolBtnIntoDocShowHide(false);
    }

    private void setClick(int nID, final Runnable action) {
        View btn = m_View.findViewById(nID);
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.run();
                }
            });
        }
    }

    private void showHide(int nID, boolean bShow) {
        if (m_View == null)
            return;
        View btn = m_View.findViewById(nID);
        if (btn != null)
            btn.setVisibility(bShow && !(m_bWrfPlayer && nID == R.id.downtool_mic_btn) ? View.VISIBLE : View.GONE);
    }

    private boolean isShow(int nID) {
        if (m_View == null)
            return false;
        View btn = m_View.findViewById(nID);
        // Reads the real visibility, so a mic button kept hidden by the wrf-player rule reports
        // false.
        return btn != null && btn.getVisibility() == View.VISIBLE;
    }

    public void setWrfPlayer(boolean bWrfPlayer) {
        // Buttons already shown keep their state until their own setter runs again.
        m_bWrfPlayer = bWrfPlayer;
    }

    public void setDensity(float fDensity) {
        m_fDensity = fDensity;
    }

    public void setToolBtnMicShowHide(boolean bShow) {
        showHide(R.id.downtool_mic_btn, bShow);
    }

    public void setToolBtnQExamShowHide(boolean bShow) {
        showHide(R.id.downtool_qexam_btn, bShow);
    }

    public boolean getToolBtnQExamShowHide() {
        return isShow(R.id.downtool_qexam_btn);
    }

    public void setToolBtnSelectAttendeeShowHide(boolean bShow) {
        showHide(R.id.downtool_sattendee_btn, bShow);
    }

    public void setToolBtnIntoDSShowHide(boolean bShow) {
        showHide(R.id.downtool_intods_btn, bShow);
    }

    public void setToolBtnIntoDocShowHide(boolean bShow) {
        showHide(R.id.downtool_intodoc_btn, bShow);
    }

    public void setBottomPosPX(int nPX, boolean bRecalc) {
        m_nBottomPosPX = nPX;
        // With bRecalc false, the value waits for the next recalcLayout.
        if (bRecalc)
            recalcLayout();
    }

    public void setBottomPosDP(int nDP, boolean bRecalc) {
        // For example, 48 dp at density 1.5 gives 72 px; the cast truncates, so 15 dp gives 22 px,
        // not 23.
        setBottomPosPX((int) (nDP * m_fDensity), bRecalc);
    }

    public void recalcLayout() {
        if (m_View == null)
            return;
        View box = m_View.findViewById(R.id.downtool_btn_box);
        // Only RelativeLayout params carry the margin here; params of any other kind are left
        // alone.
        if (box != null && box.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) box.getLayoutParams();
            lp.bottomMargin = m_nBottomPosPX;
            // Setting the params back makes the box lay itself out again with the new margin.
            box.setLayoutParams(lp);
        }
    }

    public void recalcLayout2() {
        recalcLayout();
    }

    /**
     * Mic button blinks while the pad listens (voice search).
     */
    public void showVoiceSearchAnimForPad() {
        if (m_View == null)
            return;
        View btn = m_View.findViewById(R.id.downtool_mic_btn);
        if (btn != null)
            btn.setSelected(AudioMgr.getInstance().isRecentlyMICUsing());
    }
}
