/*
 * Fills the user-list tab and keeps it current. notifyNeedsRefresh rebuilds m_UserArray as
 * presenter, then host, then the rest from UserListMgr, and the adapter reads that array directly
 * for its count and items. The controller registers with SyncMgr in initOnCreate and refreshes on
 * every broadcast, so unRegister is what stops those refreshes and the adapter's timer when the
 * view goes.
 */
package pelbezo.imeeting.viewcontroller;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pelbezo.common.UserListBaseAdapter;
import pelbezo.imeeting.R;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.iMeetingApp;

/**
 * User-list tab: presenter first, then the host when online, then the other online users; the
 * title counts the users the server reports. Refreshed on every broadcast message (user joins,
 * leaves and status changes come that way).
 */
public class UserListViewController implements SyncMgr.IMsgStation {
    private View m_View = null;
    private ListView m_ListView = null;
    private TextView m_CountText = null;
    private final List<Integer> m_UserArray = new ArrayList<Integer>();
    private UserListBaseAdapter m_Adapter = null;

    public void initOnCreate(View v) {
        m_View = v;
        if (m_View == null)
            return;
        // the list lives on the user-list page, which the screen adds to the tab view after this
        View page = m_View.findViewById(R.id.userlist_content_list) == null ? iMeetingApp.getInstance().getIMainActivity().getUserListViewPager() : null;
        if (page == null)
            page = m_View;
        m_ListView = (ListView) page.findViewById(R.id.userlist_content_list);
        m_CountText = (TextView) page.findViewById(R.id.userlist_count_text);
        if (m_ListView != null) {
            m_Adapter = new UserListBaseAdapter() {
                {
                    // Instance initializer: the adapter's context is set when it is created, from
                    // the tab view.
                    m_context = m_View.getContext();
                }

                @Override
                public int getCount() {
                    return m_UserArray.size();
                }

                @Override
                public Object getItem(int position) {
                    // Out-of-range positions give null rather than throwing.
                    return position < 0 || position >= m_UserArray.size() ? null : m_UserArray.get(position);
                }
            };
            m_Adapter.m_OwnerListView = m_ListView;
            m_ListView.setAdapter(m_Adapter);
        }
        SyncMgr.getInstance().registerMsgStation(this);
        // First fill at once, without waiting for a broadcast.
        notifyNeedsRefresh();
    }

    public void notifyNeedsRefresh() {
        m_UserArray.clear();
        int presenterID = UserMgr.getInstance().getPresenterUserID();
        int hostID = UserMgr.getInstance().getHostUserID();
        if (UserMgr.getInstance().isUserOnline(presenterID))
            m_UserArray.add(presenterID);
        // Skipped when the host is also the presenter, so that user appears once.
        if (!m_UserArray.contains(hostID) && UserMgr.getInstance().isUserOnline(hostID))
            m_UserArray.add(hostID);
        // UserListMgr leaves out both presenter and host, so no ID appears twice.
        m_UserArray.addAll(UserListMgr.getInstance().getUserListArray());
        if (m_Adapter != null)
            m_Adapter.notifyDataSetChanged();
        if (m_CountText != null) {
            int count = UserMgr.getInstance().getServerUserCountForShow();
            // A negative count means unknown and the title shows no number; the count is the
            // server's, not this list's size.
            m_CountText.setText(count >= 0 ? String.format("在线用户(%d)", count) : "在线用户");
        }
    }

    @Override
    public void onBroadMessage(int nMsg, int wParam, long lParam, Object pParam) {
        // Message kind and parameters are ignored; any message triggers a full rebuild.
        notifyNeedsRefresh();
    }

    public void unRegister() {
        SyncMgr.getInstance().unRegisterMsgStation(this);
        if (m_Adapter != null)
            m_Adapter.stopTimer();
    }
}
