/*
 * Backs a list view with user IDs from a caller-supplied list. It holds that same list reference
 * rather than a copy, so the count and items follow any change made by whoever owns the list. Row
 * views come from the UserListBaseAdapter superclass.
 */
package pelbezo.imeeting.handsup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pelbezo.common.UserListBaseAdapter;
import pelbezo.imeeting.viewcontroller.HandsUpViewController;

public class HandsUpAdapter extends UserListBaseAdapter {

    private List<Integer> m_HandsUpUsers;
    HandsUpViewController m_pVC = null;

    @Override
    public int getCount() {
        return m_HandsUpUsers.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions that are negative or past the end return null instead of throwing.
        if (position >= m_HandsUpUsers.size() || position < 0)
            return null;
        return m_HandsUpUsers.get(position);
    }

    public HandsUpAdapter(Context context, List<Integer> HandsUpList, HandsUpViewController viewController)
    {
        m_pVC = viewController;
        m_context = context;
        m_HandsUpUsers = HandsUpList;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // If the adapter was built with a null view controller, no row view is produced.
        if(m_pVC == null)
        {
            return null;
        }
        return super.getView(position, convertView, parent);
    }
}
