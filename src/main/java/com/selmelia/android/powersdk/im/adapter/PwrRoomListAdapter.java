/*
 * Lists group rooms in a RecyclerView, one row per PwrRoomInfo. Each row shows the room name and
 * an icon taken from the room's ext data through PwrRoomManager.getRoomIcon. The caller owns the
 * list, which is read by position on each bind, and a click hands the room back through Callback.
 */
package com.selmelia.android.powersdk.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.android.powersdk.base.bean.PwrRoomInfo;
import com.selmelia.android.powersdk.base.util.PwrIconUtil;
import com.selmelia.android.powersdk.component.util.PWRUiUtil;
import com.selmelia.android.powersdk.im.R;
import com.selmelia.android.powersdk.im.manager.PwrRoomManager;

import java.util.List;

/**
 * 群组列表：群头像和群名称，点击回调
 */
public class PwrRoomListAdapter extends RecyclerView.Adapter<PwrRoomListAdapter.ViewHolder> {

    public interface Callback {
        void onClick(PwrRoomInfo room, int pos);
    }

    private final Context context;
    private final List<PwrRoomInfo> roomList;
    private final Callback callback;
    /**
     * Icon size in pixels, worked out once from 40dp in the constructor.
     */
    private final int dp40;

    public PwrRoomListAdapter(Context context, List<PwrRoomInfo> roomList, Callback callback) {
        this.context = context;
        this.roomList = roomList;
        this.callback = callback;
        this.dp40 = PWRUiUtil.dp2px(40f);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pwr_item_room, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PwrRoomInfo room = roomList.get(position);
        holder.nameTv.setText(room.getRoomName());
        PwrIconUtil.setUserIconImage(context, holder.avatarIv, dp40, 1, PwrRoomManager.getRoomIcon(room.getExt()),
                room.getRoomName(), 4, R.mipmap.pwr_img_list_user_default);
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                // The room is the one captured when the row was bound. The position is read when
                // the click happens, from getAdapterPosition, and can be RecyclerView.NO_POSITION
                // while the row is being removed.
                callback.onClick(room, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return roomList == null ? 0 : roomList.size();
    }

    /**
     * Finds the two views once when a row is created, so every later bind reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatarIv;
        final TextView nameTv;

        ViewHolder(View itemView) {
            super(itemView);
            avatarIv = itemView.findViewById(R.id.avatarIv);
            nameTv = itemView.findViewById(R.id.nameTv);
        }
    }
}
