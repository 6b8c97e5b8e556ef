/*
 * Reads channel, room, selected-user and type fields from the JSON parameter and hands them to
 * PwrXmppHelper.dealCreateRoom to create a room; run does not invoke the callback passed to it,
 * and init and refreshLocalData do nothing.
 */
package com.selmelia.android.powersdk.im.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.base.util.PwrJsonUtil;
import com.selmelia.android.powersdk.im.manager.PwrXmppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 选择成员跳转实现类
 */

public class PwrChooseMemberService implements PwrRouteService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void refreshLocalData() {

    }

    @Override
    public void run(Context context, String mainActivityName, JSONObject jsonParam, final PwrCommonCallBack commonCallBack) {
        // Defaults used when jsonParam is null: empty strings, an empty list and type 0, and
        // dealCreateRoom is still called with them.
        List<String> selectUserList = new ArrayList<String>();
        String channelId = "";
        String roomId = "";
        String roomName = "";
        int type = 0;
        if (jsonParam != null) {
            channelId = PwrJsonUtil.getNotNullString(jsonParam, "channelId");
            roomId = PwrJsonUtil.getNotNullString(jsonParam, "roomId");
            roomName = PwrJsonUtil.getNotNullString(jsonParam, "roomName");
            JSONArray data = jsonParam.getJSONArray("selectUserList");
            // The parseArray result replaces the default empty list, including when the key is
            // absent and empty text is parsed instead.
            selectUserList = JSONObject.parseArray(data != null ? data.toJSONString() : "", String.class);
            // fastjson's getIntValue yields 0 for a missing key, which matches the default.
            type = jsonParam.getIntValue("type");
        }

        PwrXmppHelper.dealCreateRoom(context, channelId, roomId, roomName, selectUserList, type);
    }

}
