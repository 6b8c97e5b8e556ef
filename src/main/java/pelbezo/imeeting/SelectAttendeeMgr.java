/*
 * Sends and receives the select-attendee PDUs and forwards each to the race or the random-pick
 * view. The presenter's actions go out through send, each carrying the shared pick GUID; incoming
 * random PDUs keep m_bRandom and the GUID in step with the room and call the random view, while
 * the lower race types go to the race view. The random view reports the chosen student through
 * setM_TheRandomChosenUser, which later praise, end and exclude PDUs carry. createBitmap draws the
 * round name cards the views use.
 */
package pelbezo.imeeting;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.UUID;

import pelbezo.common.VPLog;
import pelbezo.imeeting.viewcontroller.SelectAttendeeRaceViewController;
import pelbezo.imeeting.viewcontroller.SelectAttendeeRandomViewController;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.SelectAttendeePDU;

/**
 * 随机选人: the presenter starts a random pick (SelectAttendeePDU 50), the room answers with the
 * candidates (53) and the pick (55); praise (56), stop (54) and end (52) follow. Every client's
 * random view follows the PDUs.
 */
public class SelectAttendeeMgr {
    private static SelectAttendeeMgr _instance = new SelectAttendeeMgr();

    private SelectAttendeeRaceViewController m_RaceVC = null;
    private SelectAttendeeRandomViewController m_RandomVC = null;
    private boolean m_bEnableModule = true;
    /**
     * True from a random start PDU until an end PDU or stopLocal; showViewController refuses a new
     * pick while it is set.
     */
    private boolean m_bRandom = false;
    /**
     * Set when this client sends a start, cleared by the end PDU, stopLocal and startInital.
     */
    private boolean m_bMySendRandom = false;
    /**
     * Given by the random view; attached to praise, end and exclude PDUs when set.
     */
    private SelectAttendeeRandomViewController.LocalAttendeeInfo m_TheRandomChosenUser = null;
    /**
     * Adopted from each start PDU so later sends from any presenter carry the same id.
     */
    public String m_strRandGUID = "";
    public long m_ullRandomOnTopWebID = 0;
    public Handler m_ReceivePDUHandler;

    public static SelectAttendeeMgr getInstance() {
        return _instance;
    }

    private SelectAttendeeMgr() {
        // A Handler made without a looper uses the looper of the thread that creates the
        // singleton, so PDUs are handled there.
        m_ReceivePDUHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                SelectAttendeePDU pdu = new SelectAttendeePDU();
                pdu.decode((ByteBuffer) msg.obj);
                onSelectAttendeePDU(pdu);
            }
        };
        MeetingMgr.getInstance().m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_SELECT_ATTENDEE_PDU, m_ReceivePDUHandler);
    }

    private void onSelectAttendeePDU(SelectAttendeePDU pdu) {
        if (!m_bEnableModule)
            return;
        // Types below the random start are race types and bypass the random checks.
        if (pdu.m_bType < SelectAttendeePDU.SA_TYPE_RANDOM_START) {
            onRacePDU(pdu);
            return;
        }
        // Without a random view the PDU is dropped and no flag or GUID changes.
        if (m_RandomVC == null)
            return;
        switch (pdu.m_bType) {
            case SelectAttendeePDU.SA_TYPE_RANDOM_START:
                m_bRandom = true;
                String guid = pdu.m_Info.get(SelectAttendeePDU.SA_INFO_GUID);
                // A start without a GUID keeps the one held before.
                if (guid != null)
                    m_strRandGUID = guid;
                m_RandomVC.onStartRandom(pdu.m_dwStartTime);
                break;
            case SelectAttendeePDU.SA_TYPE_RANDOM_START_FAILED:
                m_RandomVC.onTooFew();
                break;
            case SelectAttendeePDU.SA_TYPE_RANDOM_USER_LIST:
                m_RandomVC.onRandomUserList(pdu.m_Attendee_List);
                break;
            case SelectAttendeePDU.SA_TYPE_RANDOM_USER_RESULT:
                m_RandomVC.onRandomUserResult(pdu.m_Attendee_List);
                break;
            case SelectAttendeePDU.SA_TYPE_RANDOM_GOOD_ANSWER:
                m_RandomVC.onRandomAttendeeGoodAnswer();
                break;
            case SelectAttendeePDU.SA_TYPE_RANDOM_STOP:
                m_RandomVC.onStopRandom();
                break;
            case SelectAttendeePDU.SA_TYPE_RANDOM_END:
                // The end clears both flags before the view shows its summary.
                m_bRandom = false;
                m_bMySendRandom = false;
                m_RandomVC.onEndRandom(pdu.m_Info);
                break;
            default:
                VPLog.logW("SelectAttendee type=%d", pdu.m_bType);
                break;
        }
    }

    /**
     * 抢答: the teacher starts a race (1, with its seconds), the room names the first students who
     * answered (4) or the one the teacher selects (6); stop (5) and end (2) follow.
     */
    private void onRacePDU(SelectAttendeePDU pdu) {
        // Race PDUs without a race view are dropped.
        if (m_RaceVC == null)
            return;
        switch (pdu.m_bType) {
            case SelectAttendeePDU.SA_TYPE_RACE_START:
                m_RaceVC.onStartRace(pdu.m_bTime);
                break;
            case SelectAttendeePDU.SA_TYPE_RACE_ANSWER_RESULT:
            // The first answers and the teacher's own choice show in the same result view.
            case SelectAttendeePDU.SA_TYPE_RACE_ATTENDEE_SELECTED:
                m_RaceVC.onRaceResult(pdu.m_Attendee_List);
                break;
            case SelectAttendeePDU.SA_TYPE_RACE_STOP:
                m_RaceVC.onStopRace();
                break;
            case SelectAttendeePDU.SA_TYPE_RACE_END:
                m_RaceVC.onEndRace();
                break;
            default:
                VPLog.logW("SelectAttendee race type=%d", pdu.m_bType);
                break;
        }
    }

    /**
     * Every PDU carries the current GUID and a count of 1; the chosen webid is added only when
     * asked for and a user has been chosen.
     */
    private void send(byte bType, boolean bWithChosen) {
        SelectAttendeePDU pdu = new SelectAttendeePDU();
        pdu.m_bType = bType;
        pdu.m_bCount = 1;
        pdu.m_Info.put(SelectAttendeePDU.SA_INFO_GUID, m_strRandGUID);
        if (bWithChosen && m_TheRandomChosenUser != null)
            pdu.m_Info.put(SelectAttendeePDU.SA_INFO_WEBUSERID, String.valueOf(m_TheRandomChosenUser.ullWebID));
        MeetingMgr.getInstance().m_Room.sendPDU2(pdu);
    }

    public void setSelectAttendeeVC(SelectAttendeeRaceViewController raceVC, SelectAttendeeRandomViewController randomVC) {
        m_RaceVC = raceVC;
        m_RandomVC = randomVC;
    }

    public void setEnableModule(boolean bEnable) {
        m_bEnableModule = bEnable;
    }

    public void startInital() {
        m_bRandom = false;
        m_bMySendRandom = false;
    }

    public void onLoginOK() {
    }

    public void leaveMeeting() {
        stopLocal();
    }

    /**
     * The presenter opens the pick: the room starts a random selection.
     */
    public void showViewController() {
        // Only a manager or assistant starts a pick, only when none is running, and always under a
        // new GUID.
        if (m_bEnableModule && !m_bRandom && UserMgr.getInstance().isManagerOrAssister())
            beginRandomSelect(true);
    }

    /**
     * Ends a running pick on this screen only (the room is not told).
     */
    public void stopLocal() {
        // The view is cleaned only for a running pick, but both flags are cleared in any case.
        if (m_bRandom && m_RandomVC != null)
            m_RandomVC.cleanRandom(false);
        m_bRandom = false;
        m_bMySendRandom = false;
    }

    public void beginRandomSelect(boolean bNewGUID) {
        // beginRandomSelect(false) reuses the current GUID and makes one only when none is held.
        if (bNewGUID || m_strRandGUID.isEmpty())
            m_strRandGUID = UUID.randomUUID().toString();
        // Set before sending, so isMySendRandom is already true before the room's start PDU comes
        // back.
        m_bMySendRandom = true;
        send(SelectAttendeePDU.SA_TYPE_RANDOM_START, false);
    }

    public void randomSelectStop() {
        send(SelectAttendeePDU.SA_TYPE_RANDOM_STOP, false);
    }

    public void goodAnswer() {
        send(SelectAttendeePDU.SA_TYPE_RANDOM_GOOD_ANSWER, true);
    }

    public void endRandomSelect() {
        send(SelectAttendeePDU.SA_TYPE_RANDOM_END, true);
    }

    public void excludeSelectChosenUser(boolean bExclude) {
        send(bExclude ? SelectAttendeePDU.SA_TYPE_RANDOM_NO_SELECT : SelectAttendeePDU.SA_TYPE_RANDOM_ALLOW_SELECT, true);
    }

    public boolean isSupportExcludeSelect() {
        return MeetingMgr.getInstance().getRoomDateVer() >= 20200101L;
    }

    public boolean isRandom() {
        return m_bRandom;
    }

    public boolean isMySendRandom() {
        return m_bMySendRandom;
    }

    public void setM_TheRandomChosenUser(SelectAttendeeRandomViewController.LocalAttendeeInfo user) {
        m_TheRandomChosenUser = user;
    }

    /**
     * A round name card: the given head picture, or a colour of the webid with the name's word.
     */
    public Bitmap createBitmap(long ullWebID, String strWord, int nWidth, int nHeight, int nTextSize, Bitmap bmpHeader) {
        Bitmap bmp = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (bmpHeader != null) {
            // The head picture is stretched over the whole card and returned without the circle or
            // the word.
            canvas.drawBitmap(bmpHeader, null, new Rect(0, 0, nWidth, nHeight), paint);
            return bmp;
        }
        int[] colors = {0xFF3F8CF3, 0xFF36B37E, 0xFFF5A623, 0xFFE2574C, 0xFF8E6FD8};
        // Colour index is the absolute webid modulo 5: webid 12 gives index 2, the third colour.
        paint.setColor(colors[(int) (Math.abs(ullWebID) % colors.length)]);
        // The circle's radius is half the shorter side, so a wide card gets a centred circle.
        canvas.drawCircle(nWidth / 2f, nHeight / 2f, Math.min(nWidth, nHeight) / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(nTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their half-sum centres the
        // glyphs: ascent -28 and descent 8 put the baseline 10 pixels below the centre. A null
        // word draws nothing.
        canvas.drawText(strWord == null ? "" : strWord, nWidth / 2f, nHeight / 2f - (fm.ascent + fm.descent) / 2, paint);
        return bmp;
    }
}
