/*
 * Base for IM pages. Each instance registers with PwrImActivityManager before the base onCreate
 * runs, and unregisters before the base onDestroy runs.
 */
package com.selmelia.android.powersdk.base.activity;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.selmelia.android.powersdk.base.util.PwrImActivityManager;

/**
 * 即时通讯页面的基类：页面在 PwrImActivityManager 中登记，以便退出群聊时一并关闭
 */
public abstract class PwrBaseImActivity<V extends ViewDataBinding, VM extends PWRBaseViewModel> extends PWRBaseActivity<V, VM> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate means the page is already tracked during base setup.
        PwrImActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        PwrImActivityManager.removeActivity(this);
        super.onDestroy();
    }
}
