/*
 * General settings screen that shows cache size and clears cached files or local chat records.
 * Both clear actions share one dialog field. Each action dismisses any open dialog before showing
 * a new loading dialog, and onDestroy dismisses whatever remains. The chat item follows the view
 * model's chatEnable LiveData. Chat clearing goes through a service fetched by ARouter path, which
 * reports back through success and failure callbacks.
 */
package com.selmelia.android.powersdk.page.common;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.gyf.immersionbar.ImmersionBar;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrConfirmUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrLoadingUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrWarnUtil;
import com.selmelia.android.powersdk.component.ui.item.PWRSettingItem;
import com.selmelia.android.powersdk.component.util.PWRFileUtil;
import com.selmelia.android.powersdk.component.util.PWRUiUtil;
import com.selmelia.android.powersdk.page.R;
import com.selmelia.android.powersdk.page.R2;
import com.selmelia.android.powersdk.page.account.PWRAccountViewModel;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterConstant.ROUTE_SETTINGS_COMMON)
public class PWRCommonActivity extends PWRBaseActivity<ViewDataBinding, PWRAccountViewModel> {
    @BindView(R2.id.tv_space)
    PWRSettingItem spaceItem;
    /**
     * Holds the one loading dialog shared by both clear actions. Each action replaces it, and
     * onDestroy also closes it.
     */
    private Dialog dialog;
    @BindView(R2.id.tv_clear_conversation)
    PWRSettingItem clearChatMsg;

    @Override
    protected ImmersionBar initImmersionBar() {
        return ImmersionBar.with(this)
                .statusBarColor(R.color.pwr_bg)
                .statusBarDarkFont(true).fitsSystemWindows(true);
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_common;
    }

    @Override
    protected int initVariableId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        refreshCacheView();
        // The observer is bound to this activity's lifecycle. Each emitted value shows or hides
        // the chat-clear item.
        viewModel.chatEnable.observe(this, enable -> {
            clearChatMsg.setVisibility(enable ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void refreshCacheView() {
        // The size is measured only here, when the view is set up. After a clear, the text is set
        // directly rather than measured again.
        spaceItem.setContent(PWRFileUtil.getFormatCacheSize());
    }

    @OnClick(R2.id.tv_space)
    public void clearCache(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = PwrLoadingUtil.showDoing(this, "清理中...");

        List<String> timeKey = new ArrayList<>();
        timeKey.add("unitListTime");
        timeKey.add("deptListTime");
        timeKey.add("clazzListTime");
        timeKey.add("deptUserTime");
        // clearCaches runs synchronously on the calling thread before the delay is posted.
        PWRFileUtil.clearCaches(getLoginedUser().getUserId(), timeKey);
        // The 1000 ms delay only keeps the loading dialog visible before the result is shown. The
        // clearing itself has already finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A fixed "0B" stands in for a fresh measurement of the cache.
                spaceItem.setContent("0B");
                if (dialog != null) {
                    dialog.dismiss();
                }
                PwrWarnUtil.showSuccess(PWRCommonActivity.this, "清理完成");
            }
        }, 1000
        );
    }

    @OnClick(R2.id.tv_clear_conversation)
    public void clickToClearConversations(View view) {
        // The lambda runs only when the user confirms the dialog.
        PwrConfirmUtil.showConfirm(this, "清空聊天记录", "你确定清空本地的缓存记录吗", v -> {
            // The dialog is kept in the field, so onDestroy dismisses it.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = PwrLoadingUtil.showDoing(this, "清理中…");
            // The object at that path is cast to PwrRouteService. It is used only if non-null.
            PwrRouteService service = (PwrRouteService) ARouter.getInstance().build("/im/chat/clearAllMsg").navigation();
            if (service != null) {
                // Callbacks may arrive off the UI thread, so each one posts its dialog and toast
                // work through PWRUiUtil.
                service.run(null, null, null, new PwrCommonCallBack() {
                    @Override
                    public void onFailed(PwrResults results) {
                        // After 2000 ms the dialog closes and the failure is reported.
                        PWRUiUtil.postDelayed(() -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            PWRToastUtil.showToastLong(PWRCommonActivity.this, "清理失败");
                        }, 2000);
                    }

                    @Override
                    public void onSuccess(PwrResults results) {
                        // Success follows the failure path, with the same 2000 ms delay and
                        // dismiss, but shows a different toast.
                        PWRUiUtil.postDelayed(() -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            PWRToastUtil.showToastLong(PWRCommonActivity.this, "清理完成");
                        }, 2000);
                    }

                });
            } else {
                // With no service, the loading dialog assigned just above is closed and no toast
                // is shown.
                dialog.dismiss();
            }
        });
    }
}
