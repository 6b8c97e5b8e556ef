/*
 * Lists the logged-in user's group rooms. It first shows the rooms stored locally for the
 * environment and user, then replaces them with the list fetched from the server, sorted by time.
 * EventBus refresh messages reload the local list. roomList is the single list instance given to
 * the adapter, so every update clears and refills it in place and then notifies the adapter.
 */
package com.selmelia.android.powersdk.im.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.bean.PwrRoomInfo;
import com.selmelia.android.powersdk.base.event.PwrRefreshRoomListMsg;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.im.R;
import com.selmelia.android.powersdk.im.R2;
import com.selmelia.android.powersdk.im.adapter.PwrRoomListAdapter;
import com.selmelia.android.powersdk.im.manager.ChatHelper;
import com.selmelia.android.powersdk.im.manager.PwrRoomManager;
import com.selmelia.android.powersdk.im.utils.ListSortUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：群组列表
 */

public class PwrRoomListActivity extends PWRBaseActivity implements PwrRoomListAdapter.Callback{

    /**
     * This instance is handed to the adapter on first refresh; it must be changed in place, never
     * reassigned, or the adapter keeps showing the old list.
     */
    private List<PwrRoomInfo> roomList = new ArrayList<>();

    @BindView(R2.id.headerView)
    PwrPageHeaderView headerView;

    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    private PwrRoomListAdapter roomListAdapter;

    private String envId;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_romm_list;
    }

    @Override
    public void initParam() {
        super.initParam();

        // The environment id is used for both the local and the server room queries.
        envId = PwrEnvConfigManager.getInstance().getEnvId();
    }

    @Override
    public void initView() {
        super.initView();

        // Paired with unregisterEvent in onDestroy, so refresh messages reach this activity only
        // while it is alive.
        registerEvent();

        initTitle();
        // The local list is shown right away, and the server request that follows overwrites it
        // when it succeeds.
        getLocalRoomList();
        refreshRecyclerView();

        getRoomList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRoomList(PwrRefreshRoomListMsg msg){
        getLocalRoomList();
        refreshRecyclerView();
    }

    private void registerEvent(){
        EventBus.getDefault().register(this);
    }

    private void unregisterEvent(){
        EventBus.getDefault().unregister(this);
    }

    private void getLocalRoomList(){
        roomList.clear();
        // A null or empty local result leaves roomList empty.
        List<PwrRoomInfo> localRooms = PwrRoomManager.getLocalRoomList(envId,getLoginedUser().getUserId(),true);
        if(!PwrValidateUtil.isEmpty(localRooms)){
            roomList.addAll(localRooms);
        }
    }

    private void getRoomList(){
        PwrRoomManager.getRoomListFromServer(getLoginedUser().getAccess_token(), envId, getLoginedUser().getUserId(), new PwrCommonCallBack() {
            @Override
            public void onSuccess(PwrResults result) {
                // The server result replaces the local rooms entirely; an empty result clears the
                // list.
                List<PwrRoomInfo> serverRooms = (List<PwrRoomInfo>) result.getObject();
                roomList.clear();
                if(!PwrValidateUtil.isEmpty(serverRooms)){
                    roomList.addAll(serverRooms);
                }

                // 排序
                ListSortUtils.sort(roomList, false, "time");
                refreshRecyclerView();
            }

            @Override
            public void onFailed(PwrResults result) {

            }
        });
    }

    private void initTitle(){
        headerView.createTitle("我的群组");
    }

    private void refreshRecyclerView(){
        // The first call creates the adapter and layout manager; later calls only notify, relying
        // on the shared roomList.
        if(roomListAdapter==null){
            roomListAdapter = new PwrRoomListAdapter(this, roomList,this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(roomListAdapter);
        }else{
            roomListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(PwrRoomInfo room, int pos) {
        String roomName = room.getRoomName();
        // Opens the group chat for the clicked room, passing its id and name with fixed values for
        // the other options.
        ChatHelper.jumpGroupChat(this, room.getRoomId(),
                roomName, "", true,false,0);
    }

    @Override
    protected int initVariableId() {
        return 0;
    }
}
