/*
 * Searches the user's locally stored groups by keyword and returns the hits through the callback
 * as one list. Rooms whose name contains the keyword are added first as new group entries. Then,
 * for each room in local order, the first member match from PwrGroupMemberDb.searchMemberByKeyWord
 * is appended. A blank user id or keyword, or no local rooms, gives a successful empty list.
 */
package com.selmelia.android.powersdk.im.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.bean.PwrRoomInfo;
import com.selmelia.android.powersdk.base.bean.PwrSearchGroupDto;
import com.selmelia.android.powersdk.base.database.greendao.PwrGroupMemberDb;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.base.util.LoginedUserUtils;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.im.manager.PwrRoomManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 搜索群组（会话）实现类
 */

public class PwrSearchGroupImpl implements PwrRouteService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void refreshLocalData() {

    }

    @Override
    public void run(Context context, String activity, final JSONObject jsonParam, final PwrCommonCallBack commonCallback) {
        String userId = "";
        if(jsonParam != null){
            // An explicit userId takes precedence; a blank one falls back to the logged-in user.
            userId = jsonParam.getString("userId");
        }
        if(PwrValidateUtil.isBlank(userId)){
            PwrLoginedUser loginedUser = LoginedUserUtils.getLoginedUser(null);
            if(loginedUser != null){
                userId = loginedUser.getUserId();
            }
        }
        String keyWord = "";
        if(jsonParam != null){
            keyWord = jsonParam.getString("keyWord");
        }
        List<Object> groupList = new ArrayList<>();
        // The keyword is required, so a blank search returns nothing rather than every group.
        if (PwrValidateUtil.isBlank(userId) || PwrValidateUtil.isBlank(keyWord)) {
            if (commonCallback != null) {
                commonCallback.onSuccess(new PwrResults(true, "", groupList));
            }
            return;
        }
        // 获取本地群
        List<PwrRoomInfo> localList = PwrRoomManager.getLocalRoomList(PwrEnvConfigManager.getInstance().getEnvId(),
                userId, true);

        if (PwrValidateUtil.isEmpty(localList)) {
            if (commonCallback != null) {
                commonCallback.onSuccess(new PwrResults(true, "", groupList));
            }
            return;
        }

        // Both collections are keyed by room id. A duplicated room id appears twice in groupIds,
        // while the map keeps the last info.
        Map<String, PwrRoomInfo> roomInfoMap = new HashMap<>();
        List<String> groupIds = new ArrayList<>();
        for (PwrRoomInfo info : localList) {
            if (info == null) {
                continue;
            }
            groupIds.add(info.getRoomId());
            roomInfoMap.put(info.getRoomId(), info);
        }
        List<PwrSearchGroupDto> list = PwrGroupMemberDb.getInstance().searchMemberByKeyWord(keyWord, groupIds,
                roomInfoMap);

        // Member hits are grouped by their group id, in the order searchMemberByKeyWord returned
        // them.
        Map<String, List<PwrSearchGroupDto>> searchMemberMap = new HashMap<>();
        if (!PwrValidateUtil.isEmpty(list)) {
            for (PwrSearchGroupDto dto : list) {
                if (dto == null) {
                    continue;
                }
                String roomId = dto.getGroupId();
                List<PwrSearchGroupDto> roomHits = searchMemberMap.get(roomId);
                if (roomHits == null) {
                    roomHits = new ArrayList<>();
                }
                roomHits.add(dto);
                searchMemberMap.put(roomId, roomHits);
            }
        }

        // 第一步：搜索群名
        List<Object> memberHits = new ArrayList<>();
        if (!PwrValidateUtil.isEmpty(localList)) {
            for (PwrRoomInfo info : localList) {
                if (info == null) {
                    continue;
                }
                String roomId = info.getRoomId();
                String roomName = info.getRoomName();
                List<PwrSearchGroupDto> dtoList = searchMemberMap.get(roomId);
                // This is a case-sensitive substring test: for example, "dev" matches "devops" but
                // not "Dev team".
                if (roomName != null && roomName.contains(keyWord)) {
                    PwrSearchGroupDto dto = new PwrSearchGroupDto();
                    dto.setGroupId(roomId);
                    dto.setGroupName(roomName);
                    dto.setIcon("");
                    dto.setHighLightWord(keyWord);
                    // The name entry is skipped when the room's member hits hold an equal dto;
                    // whether one can match depends on PwrSearchGroupDto.equals.
                    if (PwrValidateUtil.isEmpty(dtoList) || !dtoList.contains(dto)) {
                        groupList.add(dto);
                    }
                }

                if (!PwrValidateUtil.isEmpty(dtoList)) {
                    // Only the first member hit per room is kept; for example, three matching
                    // members in room A give one entry.
                    memberHits.add(dtoList.get(0));
                }
            }
        }

        // Name hits come before member hits, so a room can appear twice: once for its name and
        // once for a member.
        if (!PwrValidateUtil.isEmpty(memberHits)) {
            groupList.addAll(memberHits);
        }

        if (commonCallback != null) {
            commonCallback.onSuccess(new PwrResults(true, "", groupList));
        }
    }

}
