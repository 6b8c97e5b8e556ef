/*
 * Binds each resolved activity to one cell of the open-file picker grid, showing the label and
 * icon the package manager loads for it.
 */
package com.selmelia.android.powersdk.page.web.openfile;

import android.content.pm.ResolveInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selmelia.android.powersdk.page.R;

import java.util.List;

public class ShareAppAdapter extends BaseQuickAdapter<ResolveInfo, BaseViewHolder>
{

    public ShareAppAdapter(int layoutResId, List<ResolveInfo> data)
    {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResolveInfo item)
    {
        // Label and icon come from the activity entry rather than the application, so two
        // activities of one app can show different names.
        helper.setText(R.id.tv, item.activityInfo.loadLabel(getContext().getPackageManager()));
        helper.setImageDrawable(R.id.iv, item.activityInfo.loadIcon(getContext().getPackageManager()));
    }
}
