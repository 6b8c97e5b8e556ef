/*
 * Shows a group's members in a RecyclerView. Entries of the list that are PwrSplitMenuDto become
 * one-line heading rows, and every other entry is bound as a PwrGroupMember row. The caller owns
 * list, selectedIds and initSelectedIds, and the adapter only reads them. A click reports the
 * intended state through Callback, so the caller must update selectedIds for the limit check and
 * for later binds to reflect it. notifyDataSetChanged(int) switches the mode and rebinds every
 * row.
 */
package com.selmelia.android.powersdk.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.android.powersdk.base.bean.PwrEmptyDto;
import com.selmelia.android.powersdk.base.bean.PwrGroupMember;
import com.selmelia.android.powersdk.base.bean.PwrRoleHelper;
import com.selmelia.android.powersdk.base.bean.PwrRoomInfo;
import com.selmelia.android.powersdk.base.bean.PwrSplitMenuDto;
import com.selmelia.android.powersdk.base.util.PwrIconUtil;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.util.PWRUiUtil;
import com.selmelia.android.powersdk.im.R;
import com.selmelia.android.powersdk.im.constant.PwrRequestCodeInfo;

import java.util.List;

/**
 * 群成员列表：分隔标题(角色、首字母)和成员行(头像、名称、群主/管理员标签)。
 * selectMode 0 只查看；1 单选；2 多选，成员行带勾选框，初始选中的成员不可取消，选满maxCount后不能再选
 */
public class PwrGroupMemberAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * isSelect is true when the click should add the member. Outside multi-choice mode, every
     * allowed click reports true.
     */
    public interface Callback {
        void onClick(boolean isSelect, PwrGroupMember memberInfo);
    }

    /**
     * The split type inflates the heading layout, whose root onBindViewHolder casts to TextView.
     * Every other entry uses the member layout.
     */
    private static final int TYPE_SPLIT = 0;
    private static final int TYPE_MEMBER = 1;

    private final Context context;
    private final PwrRoomInfo roomInfo;
    private final List<PwrEmptyDto> list;
    private int selectMode;
    private final List<String> selectedIds;
    private final List<String> initSelectedIds;
    private final int maxCount;
    private final Callback callback;
    /**
     * Avatar size in pixels, worked out once from 40dp.
     */
    private final int dp40;

    public PwrGroupMemberAdpter(Context context, PwrRoomInfo roomInfo, List<PwrEmptyDto> list, int selectMode,
                                List<String> selectedIds, List<String> initSelectedIds, int maxCount, Callback callback) {
        this.context = context;
        this.roomInfo = roomInfo;
        this.list = list;
        this.selectMode = selectMode;
        this.selectedIds = selectedIds;
        this.initSelectedIds = initSelectedIds;
        this.maxCount = maxCount;
        this.callback = callback;
        this.dp40 = PWRUiUtil.dp2px(40f);
    }

    /**
     * Only the mode changes and the lists stay the same objects, so the rebind shows or hides the
     * checkboxes.
     */
    public void notifyDataSetChanged(int selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position) instanceof PwrSplitMenuDto ? TYPE_SPLIT : TYPE_MEMBER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_SPLIT ? R.layout.pwr_item_member_split : R.layout.pwr_item_group_member;
        // An anonymous ViewHolder is enough here, because member views are looked up with
        // findViewById on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PwrEmptyDto item = list.get(position);
        // The heading layout's root must itself be a TextView for the cast that follows.
        if (item instanceof PwrSplitMenuDto) {
            ((TextView) holder.itemView).setText(((PwrSplitMenuDto) item).getName());
            return;
        }
        PwrGroupMember member = (PwrGroupMember) item;
        View view = holder.itemView;
        ImageView avatarIv = view.findViewById(R.id.avatarIv);
        TextView nameTv = view.findViewById(R.id.nameTv);
        TextView roleTv = view.findViewById(R.id.roleTv);
        CheckBox selectCb = view.findViewById(R.id.selectCb);
        PwrIconUtil.setUserIconImage(context, avatarIv, dp40, 1, member.getHeadUrl(), member.getName(), 4,
                R.mipmap.pwr_img_list_user_default);
        nameTv.setText(member.getName());
        // Role types 1 and 2 show a label from PwrRoleHelper.roleNameMap. Any other role hides the
        // label and clears its text, so a recycled row keeps no old label.
        boolean manager = member.getRoleType() == 1 || member.getRoleType() == 2;
        roleTv.setVisibility(manager ? View.VISIBLE : View.GONE);
        roleTv.setText(manager ? PwrRoleHelper.roleNameMap.get(member.getRoleType()) : "");
        String userId = member.getUserId();
        // A member listed in initSelectedIds is fixed: its checkbox is disabled and its clicks are
        // ignored, so it cannot be deselected.
        boolean fixed = initSelectedIds != null && initSelectedIds.contains(userId);
        selectCb.setVisibility(selectMode == PwrRequestCodeInfo.MULTIPLE_CHOICE ? View.VISIBLE : View.GONE);
        selectCb.setChecked(selectedIds != null && selectedIds.contains(userId));
        selectCb.setEnabled(!fixed);
        // The listener captures this bind's member, userId and fixed flag, and it is replaced each
        // time a recycled row is rebound.
        view.setOnClickListener(v -> {
            if (callback == null || fixed) {
                return;
            }
            boolean select = selectMode != PwrRequestCodeInfo.MULTIPLE_CHOICE || !selectedIds.contains(userId);
            // Counts only picks beyond the initial ones. Example: 5 selected ids, 2 of them
            // initial, and maxCount 3 give newCount 3. A further pick is then refused with a
            // toast, while a deselect still goes through because select is false.
            int newCount = selectedIds == null ? 0 : selectedIds.size() - (initSelectedIds == null ? 0 : initSelectedIds.size());
            // A maxCount of 0 or less puts no limit on picks.
            if (selectMode == PwrRequestCodeInfo.MULTIPLE_CHOICE && select && maxCount > 0 && newCount >= maxCount) {
                PWRToastUtil.showToastShort(context, "最多选择" + maxCount + "人");
                return;
            }
            callback.onClick(select, member);
            // The checkbox is set at once as feedback. On the next bind, the caller's selectedIds
            // decides what it shows.
            if (selectMode == PwrRequestCodeInfo.MULTIPLE_CHOICE) {
                selectCb.setChecked(select);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }
}
