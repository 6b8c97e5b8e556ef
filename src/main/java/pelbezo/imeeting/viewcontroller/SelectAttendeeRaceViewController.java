/*
 * Runs the student's race layer with a main-thread countdown that ticks once a second. onStartRace
 * clears the answered flag, enables the button and shows the layer through MaskViewMgr. The first
 * press sends one race-answer SelectAttendeePDU carrying this user and the server time in seconds.
 * When the countdown runs out, onStopRace only disables the button and the layer stays up.
 * onRaceResult stops the tick and lists the selected nicknames, and only onEndRace hides the
 * layer.
 */
package pelbezo.imeeting.viewcontroller;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.mtmgr.PDU.SelectAttendeePDU;

/**
 * Race pick (抢答选人) layer for students: when the teacher starts a race the layer shows a
 * count-down and a "抢答" button; the first presses go to the room as RACE_ATTENDEE_ANSWER, the
 * result names the students the teacher's side selected.
 */
public class SelectAttendeeRaceViewController {
    private View m_View = null;
    private TextView m_InfoText = null;
    private View m_AnswerBtn = null;
    private int m_nSecondsLeft = 0;
    /**
     * Set by the first press and cleared by onStartRace. It blocks a second send and switches the
     * info text to the waiting message.
     */
    private boolean m_bAnswered = false;
    private final Handler m_Handler = new Handler(Looper.getMainLooper());
    private final Runnable m_TickRunnable = new Runnable() {
        @Override
        public void run() {
            // The count drops before the check, so from 10 the layer shows 9 down to 1 and stops
            // the race on the tenth tick without showing 0.
            if (--m_nSecondsLeft <= 0) {
                onStopRace();
                return;
            }
            refreshInfo();
            m_Handler.postDelayed(this, 1000);
        }
    };

    public void initOnCreate(View v) {
        m_View = v;
        if (m_View == null)
            return;
        m_InfoText = (TextView) m_View.findViewById(R.id.race_info_text);
        m_AnswerBtn = m_View.findViewById(R.id.race_answer_btn);
        if (m_AnswerBtn != null) {
            m_AnswerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendAnswer();
                }
            });
        }
        // Hidden until a race starts.
        m_View.setVisibility(View.GONE);
    }

    public void onStartRace(int nSeconds) {
        m_nSecondsLeft = nSeconds;
        m_bAnswered = false;
        if (m_AnswerBtn != null)
            m_AnswerBtn.setEnabled(true);
        refreshInfo();
        if (m_View != null)
            MaskViewMgr.getInstance().showLayer(m_View);
        // Any pending tick is dropped, so a restarted race runs a single countdown.
        m_Handler.removeCallbacks(m_TickRunnable);
        m_Handler.postDelayed(m_TickRunnable, 1000);
    }

    private void refreshInfo() {
        if (m_InfoText != null)
            m_InfoText.setText(m_bAnswered ? "已抢答，等待结果" : String.format("抢答开始 %d", m_nSecondsLeft));
    }

    private void sendAnswer() {
        if (m_bAnswered)
            return;
        m_bAnswered = true;
        if (m_AnswerBtn != null)
            m_AnswerBtn.setEnabled(false);
        SelectAttendeePDU pdu = new SelectAttendeePDU();
        pdu.m_bType = SelectAttendeePDU.SA_TYPE_RACE_ATTENDEE_ANSWER;
        // Server time in milliseconds is divided down to whole seconds and narrowed to int.
        pdu.m_dwStartTime = (int) (MeetingMgr.getInstance().getServerTime().getTime() / 1000);
        SelectAttendeePDU.AttendeeInfo me = new SelectAttendeePDU.AttendeeInfo();
        me.strNickName = MeetingMgr.myNickName();
        me.ullWebID = MeetingMgr.myWebUserID();
        pdu.m_Attendee_List.add(me);
        MeetingMgr.getInstance().m_Room.sendPDU2(pdu);
        // Now shows the waiting text, and later ticks keep showing it while the count continues.
        refreshInfo();
    }

    /**
     * The selected students; the layer stays up with their names until the race ends.
     */
    public void onRaceResult(List<SelectAttendeePDU.AttendeeInfo> attendeeList) {
        // The tick stops first, so the next tick cannot overwrite the names.
        m_Handler.removeCallbacks(m_TickRunnable);
        // Names are joined with ", " after the prefix; an empty list leaves only the prefix.
        StringBuilder sb = new StringBuilder("抢答成功: ");
        for (int i = 0; i < attendeeList.size(); i++) {
            if (i > 0)
                sb.append(", ");
            sb.append(attendeeList.get(i).strNickName);
        }
        if (m_InfoText != null)
            m_InfoText.setText(sb.toString());
        if (m_AnswerBtn != null)
            m_AnswerBtn.setEnabled(false);
    }

    /**
     * Stops the count and disables the button but keeps the layer shown.
     */
    public void onStopRace() {
        m_Handler.removeCallbacks(m_TickRunnable);
        if (m_AnswerBtn != null)
            m_AnswerBtn.setEnabled(false);
    }

    public void onEndRace() {
        m_Handler.removeCallbacks(m_TickRunnable);
        if (m_View != null)
            MaskViewMgr.getInstance().hideLayer(m_View);
    }
}
