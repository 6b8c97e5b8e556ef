/*
 * Shows each third-party login option as a list row. convert writes the config's name into
 * third_name, then has PWRGlideLoader load its getImgM() image into third_icon, passing
 * R.color.pwr_gray and 6f.
 */
package com.selmelia.android.powersdk.login.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selmelia.android.powersdk.base.bean.PwrThirdLoginConfig;
import com.selmelia.android.powersdk.component.glide.PWRGlideLoader;
import com.selmelia.android.powersdk.login.R;

import java.util.List;

/**
 * 第三方登录入口列表：图标和名称
 */
public class PwrThirdLoginAdapter extends BaseQuickAdapter<PwrThirdLoginConfig, BaseViewHolder> {

    /**
     * The caller supplies the row layout, and it must contain the third_name and third_icon views.
     */
    public PwrThirdLoginAdapter(int layoutResId, List<PwrThirdLoginConfig> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PwrThirdLoginConfig item) {
        holder.setText(R.id.third_name, item.getName());
        PWRGlideLoader.loadRoundPic(getContext(), item.getImgM(), R.color.pwr_gray, 6f, holder.getView(R.id.third_icon));
    }
}
