/*
 * Keeps a list of public, non-voice chat messages and shows them in up to three places. Each
 * accepted message is added to the landscape and video-mode DanmakuSurfaceViews as it arrives, and
 * a portrait TextView lists the last five. Deleting by chat index or clearing by serial threshold
 * edits the list and rebuilds the portrait text, but a public clear empties the flying views
 * completely. showHideTanmuView chooses between the landscape and portrait views by mode. The
 * video-mode view is switched separately and is paused or resumed only when bAll is true.
 */
package pelbezo.imeeting.viewcontroller;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import danmaku.ui.widget.DanmakuSurfaceView;
import pelbezo.imeeting.R;
import pelbezo.mtmgr.PDU.ChatPDU;

/**
 * Danmaku (弹幕): public chat messages fly across the full-screen views (landscape and video
 * mode); the teacher phone also lists the latest ones in a portrait box. Deleted or recalled
 * messages and a public clear take them away again.
 */
public class TanmuViewController {
    /**
     * Example: with 8 messages stored, the box shows entries 3 to 7.
     */
    private final static int MAX_PORTRAIT_LINES = 5;

    private View m_PortraitView = null;
    private TextView m_PortraitText = null;
    private DanmakuSurfaceView m_LandscapeView = null;
    private DanmakuSurfaceView m_VideoModeView = null;
    private boolean m_bTanmuShow = false;
    /**
     * Grows with each accepted message until a delete, a public clear or clearAll.
     */
    private final List<ChatPDU> m_ChatList = new ArrayList<ChatPDU>();

    public void initOnCreate(View portraitView, DanmakuSurfaceView landscapeView, DanmakuSurfaceView videoModeView) {
        m_PortraitView = portraitView;
        m_LandscapeView = landscapeView;
        m_VideoModeView = videoModeView;
        if (m_PortraitView != null)
            m_PortraitText = (TextView) m_PortraitView.findViewById(R.id.tanmu_portrait_text);
    }

    private static String getShowText(ChatPDU pdu) {
        return pdu.getSenderName() + ": " + pdu.getChatContent();
    }

    public void onReceive(ChatPDU pdu) {
        // Non-public and voice messages are dropped before anything is stored or shown.
        if (pdu == null || pdu.bMessageType != ChatPDU.MSG_TYPE_PUBLIC || pdu.isVoiceMsg())
            return;
        m_ChatList.add(pdu);
        // Teacher messages are orange and all others white, with the same colour in both flying
        // views.
        int color = pdu.isTeacher() ? Color.rgb(255, 106, 0) : Color.WHITE;
        if (m_LandscapeView != null)
            m_LandscapeView.addDanmaku(getShowText(pdu), color);
        if (m_VideoModeView != null)
            m_VideoModeView.addDanmaku(getShowText(pdu), color);
        refreshData();
    }

    public void doDeleteOneChatMsg(ChatPDU pdu) {
        // Walks backwards so a removal does not skip the next entry. Every entry with that chat
        // index is removed, duplicates included. The flying views are left as they are.
        for (int i = m_ChatList.size() - 1; i >= 0; i--) {
            if (m_ChatList.get(i).getChatIndex() == pdu.getChatIndex())
                m_ChatList.remove(i);
        }
        refreshData();
    }

    /**
     * A public clear removes the messages below the given serial number.
     */
    public void clearPublicAll(int dwMinSerialNum) {
        // Keeps messages at or above the threshold. For example, with 10 it drops 3 and 9 and
        // keeps 10 and 12. Both flying views are then cleared in full, whatever the threshold.
        for (int i = m_ChatList.size() - 1; i >= 0; i--) {
            if (m_ChatList.get(i).getChatIndex() < dwMinSerialNum)
                m_ChatList.remove(i);
        }
        if (m_LandscapeView != null)
            m_LandscapeView.clear();
        if (m_VideoModeView != null)
            m_VideoModeView.clear();
        refreshData();
    }

    public void refreshData() {
        // Without a portrait box there is nothing to rebuild.
        if (m_PortraitText == null)
            return;
        StringBuilder sb = new StringBuilder();
        // The start index is clamped at 0, so with fewer than five messages all of them show.
        for (int i = Math.max(0, m_ChatList.size() - MAX_PORTRAIT_LINES); i < m_ChatList.size(); i++) {
            if (sb.length() > 0)
                sb.append('\n');
            sb.append(getShowText(m_ChatList.get(i)));
        }
        m_PortraitText.setText(sb.toString());
    }

    /**
     * nMode 1: full screen (the flying view), 0: normal screen (the portrait box on the teacher
     * phone).
     */
    public void showHideTanmuView(int nMode, boolean bShow) {
        // The flag is stored for any mode, and isTanmuShow returns it.
        m_bTanmuShow = bShow;
        if (m_LandscapeView != null) {
            // The landscape view shows only for mode 1 and the portrait box only for mode 0. Any
            // other mode, e.g. 2, hides both.
            if (bShow && nMode == 1)
                m_LandscapeView.show();
            else
                m_LandscapeView.hide();
        }
        if (m_PortraitView != null)
            m_PortraitView.setVisibility(bShow && nMode == 0 ? View.VISIBLE : View.GONE);
    }

    public void showHideVideoModeView(boolean bShow) {
        if (m_VideoModeView == null)
            return;
        if (bShow)
            m_VideoModeView.show();
        else
            m_VideoModeView.hide();
    }

    public boolean isTanmuShow() {
        return m_bTanmuShow;
    }

    public void setSpeed(float fSpeed) {
        if (m_LandscapeView != null)
            m_LandscapeView.setSpeed(fSpeed);
    }

    public void pause() {
        pause(false);
    }

    public void resume() {
        resume(false);
    }

    /**
     * The no-argument forms pass false, so they touch only the landscape view.
     */
    public void pause(boolean bAll) {
        if (m_LandscapeView != null)
            m_LandscapeView.pause();
        if (bAll && m_VideoModeView != null)
            m_VideoModeView.pause();
    }

    public void resume(boolean bAll) {
        if (m_LandscapeView != null)
            m_LandscapeView.resume();
        if (bAll && m_VideoModeView != null)
            m_VideoModeView.resume();
    }

    /**
     * Empties the list and both flying views; leaveMeeting goes through here.
     */
    public void clearAll() {
        m_ChatList.clear();
        if (m_LandscapeView != null)
            m_LandscapeView.clear();
        if (m_VideoModeView != null)
            m_VideoModeView.clear();
        refreshData();
    }

    public void leaveMeeting() {
        clearAll();
    }
}
