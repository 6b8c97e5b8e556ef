/*
 * Feeds a grid of member avatars for group settings as a BaseAdapter. Positions 0 to
 * memberCount()-1 are members, followed by an optional add cell and then an optional remove cell.
 * notifyDataSetChanged(members, showAdd, showMinus) replaces all three values and redraws. A click
 * reports through Callback which kind of cell was hit and its position.
 */
package com.selmelia.android.powersdk.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmelia.android.powersdk.base.bean.PwrGroupMember;
import com.selmelia.android.powersdk.base.util.PwrIconUtil;
import com.selmelia.android.powersdk.component.util.PWRUiUtil;
import com.selmelia.android.powersdk.im.R;

import java.util.List;

/**
 * 群设置页的成员头像网格：成员头像和名称，其后可带“+”(加人)和“-”(减人)两格
 */
public class PwrGroupMemberIconAdapter extends BaseAdapter {

    public interface Callback {
        void onClick(boolean isAdd, boolean isMinus, int position);
    }

    private final Context context;
    private List<PwrGroupMember> members;
    private boolean showAdd;
    private boolean showMinus;
    private final Callback callback;
    private final int dp44;

    public PwrGroupMemberIconAdapter(Context context, List<PwrGroupMember> members, boolean showAdd, boolean showMinus, Callback callback) {
        this.context = context;
        this.members = members;
        this.showAdd = showAdd;
        this.showMinus = showMinus;
        this.callback = callback;
        this.dp44 = PWRUiUtil.dp2px(44f);
    }

    public void notifyDataSetChanged(List<PwrGroupMember> members, boolean showAdd, boolean showMinus) {
        this.members = members;
        this.showAdd = showAdd;
        this.showMinus = showMinus;
        notifyDataSetChanged();
    }

    private int memberCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public int getCount() {
        // Example: 5 members with both extra cells give 7 positions, with 5 as add and 6 as
        // remove.
        return memberCount() + (showAdd ? 1 : 0) + (showMinus ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The extra cells have no item, so they return null.
        return position < memberCount() ? members.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView. Every branch below sets both the icon and the name, so a recycled
        // cell shows nothing from its last position.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.pwr_item_group_member_icon, parent, false);
        ImageView iconIv = view.findViewById(R.id.iconIv);
        TextView nameTv = view.findViewById(R.id.nameTv);
        // When shown, the add cell comes right after the members. Any later position is the remove
        // cell, and so is that same position when add is hidden: with 5 members and only remove
        // shown, position 5 is remove.
        boolean isAdd = position == memberCount() && showAdd;
        boolean isMinus = position >= memberCount() && !isAdd;
        if (isAdd || isMinus) {
            iconIv.setImageResource(isAdd ? R.mipmap.pwr_icon_user_contact_add : R.mipmap.pwr_icon_user_contact_delete);
            nameTv.setText("");
        } else {
            PwrGroupMember member = members.get(position);
            PwrIconUtil.setUserIconImage(context, iconIv, dp44, 1, member.getHeadUrl(), member.getName(), 4,
                    R.mipmap.pwr_img_list_user_default);
            nameTv.setText(member.getName());
        }
        // A new listener per call captures this position's flags, so the callback learns the kind
        // of cell and not just its index.
        view.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick(isAdd, isMinus, position);
            }
        });
        return view;
    }
}
