/*
 * Deletes the logged-in user's stored chat messages of the SINGLE and GROUP chat types through
 * PwrMsgDb, then reports success; the JSON parameter is not read.
 */
package com.selmelia.android.powersdk.im.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.database.greendao.PwrMsgDb;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.base.util.LoginedUserUtils;
import com.selmelia.android.powersdk.im.enums.ChatTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 清除所有消息实现类
 */

public class PwrClearAllMsgImpl implements PwrRouteService {

    @Override
    public void run(Context context, String activity, final JSONObject jsonParam, final PwrCommonCallBack commonCallback) {
        // The user is looked up without a context; a null result means nothing is cleared.
        final PwrLoginedUser loginedUser = LoginedUserUtils.getLoginedUser(null);
        if(loginedUser == null){
            if (commonCallback != null) {
                // Success is reported even though nothing was deleted, so callers cannot tell this
                // case apart from a real clear.
                commonCallback.onSuccess(new PwrResults(true));
            }
            return;
        }
        // The type list limits the clear request to the SINGLE and GROUP values of ChatTypeEnum.
        List<Integer> types = new ArrayList<>();
        types.add(ChatTypeEnum.SINGLE.getValue());
        types.add(ChatTypeEnum.GROUP.getValue());
        PwrMsgDb.getInstance().clearAllMsg(loginedUser.getUserId(),types);
        // The outcome of clearAllMsg is not checked, and an exception thrown from it would skip
        // this callback.
        if (commonCallback != null) {
            commonCallback.onSuccess(new PwrResults(true));
        }

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void refreshLocalData() {

    }
}
