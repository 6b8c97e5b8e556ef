/*
 * Shows HandsUpMgr's list of raised hands and their count for the teacher, and forwards hands-up
 * tips to the tab view. initOnCreate registers with HandsUpMgr and finds the list, count and
 * all-down button in the given view or on the hands-up page. It then builds the adapter over the
 * manager's list. The manager calls notifyNeedsRefresh and the tip methods, and unRegister
 * detaches from the manager and stops the adapter's timer.
 */
package pelbezo.imeeting.viewcontroller;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.handsup.HandsUpAdapter;
import pelbezo.imeeting.handsup.HandsUpMgr;

/**
 * Teacher's hands-up tab: the list of raised hands in HandsUpMgr's order, the count in the title,
 * and "all hands down".
 */
public class HandsUpViewController {
    private View m_View = null;
    private ListView m_ListView = null;
    private TextView m_CountText = null;
    private HandsUpAdapter m_Adapter = null;
    private IMainActivity.ITabViewCallBack m_ITabViewCallBack = null;

    public void initOnCreate(View v) {
        m_View = v;
        // Registers even when the view is null, so the manager still has this controller to call.
        HandsUpMgr.getInstance().setVC(this);
        if (m_View == null)
            return;
        // the list lives on the hands-up page, which the screen adds to the tab view after this
        View page = m_View.findViewById(R.id.handsup_listview) == null ? iMeetingApp.getInstance().getIMainActivity().getHandsUpViewPager() : null;
        // When the given view holds the list itself, page stays null and the given view is
        // searched instead.
        if (page == null)
            page = m_View;
        m_ListView = (ListView) page.findViewById(R.id.handsup_listview);
        m_CountText = (TextView) page.findViewById(R.id.handsup_count_text);
        if (m_ListView != null) {
            m_Adapter = new HandsUpAdapter(m_View.getContext(), HandsUpMgr.getInstance().getHandsUpUsersList(), this);
            // Tells the adapter which list view holds it.
            m_Adapter.m_OwnerListView = m_ListView;
            m_ListView.setAdapter(m_Adapter);
        }
        View allDown = page.findViewById(R.id.handsup_alldown_btn);
        if (allDown != null) {
            allDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HandsUpMgr.getInstance().allHandsDown();
                }
            });
        }
        // Sets the count once so the title is right before the first refresh.
        refreshCount();
    }

    public void setITabViewCallBack(IMainActivity.ITabViewCallBack callBack) {
        m_ITabViewCallBack = callBack;
    }

    public void notifyNeedsRefresh() {
        if (m_Adapter != null)
            m_Adapter.notifyDataSetChanged();
        refreshCount();
    }

    private void refreshCount() {
        if (m_CountText != null)
            m_CountText.setText(String.format("举手(%d)", HandsUpMgr.getInstance().getHandsUpUsersList().size()));
    }

    public void setHandsUpTip() {
        // Without a callback, the tip is dropped.
        if (m_ITabViewCallBack != null)
            m_ITabViewCallBack.setHandsUpTip();
    }

    public void clearHandsUpTip() {
        if (m_ITabViewCallBack != null)
            m_ITabViewCallBack.clearHandsUpTip();
    }

    public void leaveMeeting() {
        // The list is refreshed first, then the tip is cleared.
        notifyNeedsRefresh();
        clearHandsUpTip();
    }

    public void unRegister() {
        HandsUpMgr.getInstance().setVC(null);
        // The timer is stopped only if an adapter was built.
        if (m_Adapter != null)
            m_Adapter.stopTimer();
    }
}
