/*
 * Success, failure and warning messages all appear as the same short toast through PWRToastUtil,
 * which ignores a null context or message.
 */
package com.selmelia.android.powersdk.component.ui.dialog;

import android.content.Context;

import com.selmelia.android.powersdk.component.toast.PWRToastUtil;

/**
 * 成功、失败、警告提示
 */
public class PwrWarnUtil {
    public static void showSuccess(Context context, String msg) {
        PWRToastUtil.showToastShort(context, msg);
    }

    public static void showFail(Context context, String msg) {
        PWRToastUtil.showToastShort(context, msg);
    }

    public static void showWarn(Context context, String msg) {
        PWRToastUtil.showToastShort(context, msg);
    }
}
