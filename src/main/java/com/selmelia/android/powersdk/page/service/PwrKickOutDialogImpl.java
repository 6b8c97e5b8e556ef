/*
 * When the route service runs, shows a tip dialog on the main thread, and logs out once the user
 * confirms. A non-Activity context or a finishing activity gets no dialog, and callBack is never
 * invoked.
 */
package com.selmelia.android.powersdk.page.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.component.ui.dialog.PwrCommonTipDialogUtil;
import com.selmelia.android.powersdk.login.activity.PwrLoginModel;


/**
 * 帐号在其他地方登录(聊天连接被踢出)：在当前页面提示params中的tip，确认后退出登录
 */
@Route(path = RouterConstant.ROUTE_KICK_OUT_DIALOG)
public class PwrKickOutDialogImpl implements PwrRouteService {

    @Override
    public void run(Context context, String path, JSONObject params, PwrCommonCallBack callBack) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // A null params gives an empty tip; a params without a tip key gives null.
        String tip = params == null ? "" : params.getString("tip");
        // 连接断开的回调不在主线程
        new Handler(Looper.getMainLooper()).post(() -> {
            // Checked inside the posted task, since the activity may start finishing before the
            // task runs.
            if (activity.isFinishing()) {
                return;
            }
            AlertDialog dialog = PwrCommonTipDialogUtil.getDialog(activity, tip, (v, d, which) -> {
                d.dismiss();
                PwrLoginModel.logout(activity);
            });
            // Not cancelable, so a back press does not dismiss it; the confirm button dismisses it
            // and then logs out.
            dialog.setCancelable(false);
            dialog.show();
        });
    }

    @Override
    public void refreshLocalData() {
    }

    @Override
    public void init(Context context) {
    }
}
