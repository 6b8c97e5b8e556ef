package com.selmelia.android.powersdk.component.interfaces;

import android.view.View;

/**
 * 通用回调：code为结果标识(如"ok"、"denied"、"cancel")
 */
public interface PWRCommonCallBack {
    void back(String code, View view);
}
