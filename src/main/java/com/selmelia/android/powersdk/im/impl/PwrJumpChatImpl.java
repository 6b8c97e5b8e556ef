/*
 * Opens a chat screen from JSON fields. A sessionType equal to SINGLE or GROUP goes to
 * ChatHelper's single or group chat with the session id, name, avatar, navigation flags and unread
 * count. Any other type, including the case of a null JSON, goes to the channel assistant with
 * channelId and showPop.
 */
package com.selmelia.android.powersdk.im.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.enums.SessionTypeEnum;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.base.util.PwrJsonUtil;
import com.selmelia.android.powersdk.im.manager.ChatHelper;

/**
 * @description 聊天跳转实现类
 */

public class PwrJumpChatImpl implements PwrRouteService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void refreshLocalData() {

    }

    @Override
    public void run(Context context, String activity, final JSONObject jsonParam, final PwrCommonCallBack commonCallback) {
        // Starting from UNKNOWN means a null jsonParam always takes the assistant branch.
        int type = SessionTypeEnum.UNKNOWN.getValue();
        String sessionId = "", name = "", avatar = "", channelId = "";
        boolean isGoBack = false, isFromList = false, showPop = false;
        int unread = 0;
        if (jsonParam != null) {
            // A missing key yields 0 from getIntValue, and that 0 is compared with the enum values
            // like any other number.
            type = jsonParam.getIntValue("sessionType");
            sessionId = PwrJsonUtil.getNotNullString(jsonParam, "sessionId");
            channelId = PwrJsonUtil.getNotNullString(jsonParam, "channelId");
            name = PwrJsonUtil.getNotNullString(jsonParam, "name");
            avatar = PwrJsonUtil.getNotNullString(jsonParam, "avatar");
            isGoBack = jsonParam.getBooleanValue("goBack");
            isFromList = jsonParam.getBooleanValue("isFromList");
            unread = jsonParam.getIntValue("unreadNum");
            showPop = jsonParam.getBooleanValue("showPop");
        }
        // Group and single chats take the same arguments and differ only in the ChatHelper method.
        // channelId and showPop are used only by the assistant branch, and unread only by the chat
        // branches.
        boolean isChatSession = type == SessionTypeEnum.SINGLE.getValue() || type == SessionTypeEnum.GROUP.getValue();
        if (isChatSession) {
            if(SessionTypeEnum.GROUP.getValue() == type){
                ChatHelper.jumpGroupChat(context, sessionId, name, avatar, isGoBack, isFromList, unread);
            }else {
                ChatHelper.jumpSingleChat(context, sessionId, name, avatar, isGoBack, isFromList, unread);
            }
        } else {
            ChatHelper.jumpAssistant(channelId, showPop);
        }
    }

}
