package com.selmelia.android.powersdk.page.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selmelia.android.powersdk.page.BR;
import com.selmelia.android.powersdk.page.R;

// 关于页面
public class PwrAcAboutBindingImpl extends PwrAcAboutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array; slot 0 is the root, and
        // slots 1 to 3 (tvVersion, tvService, tvBeian) have no entry because mapBindings finds
        // them by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.iv_logo, 5);
        sViewsWithIds.put(R.id.tipLl, 6);
        sViewsWithIds.put(R.id.tv_update, 7);
        sViewsWithIds.put(R.id.tv_protocol, 8);
        sViewsWithIds.put(R.id.tv_privacy, 9);
        sViewsWithIds.put(R.id.tv_new_model, 10);
    }
    // views
    @NonNull
    private final ConstraintLayout boundView0;

    public PwrAcAboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots cover indices 0 to 10, matching the highest value in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PwrAcAboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, index 0, which setAboutInfo uses for aboutInfo.
        super(bindingComponent, root, 1
            , (com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (com.selmelia.android.powersdk.component.ui.item.PWRSettingItem) bindings[10]
            , (com.selmelia.android.powersdk.component.ui.item.PWRSettingItem) bindings[9]
            , (com.selmelia.android.powersdk.component.ui.item.PWRSettingItem) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (com.selmelia.android.powersdk.component.ui.item.PWRSettingItem) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The binding tags that let mapBindings find these views are cleared once the views are
        // resolved.
        this.boundView0.setTag(null);
        this.tvBeian.setTag(null);
        this.tvService.setTag(null);
        this.tvVersion.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces any pending bits with bit 1, which the 0x3
                // mask in executeBindings still catches.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than BR.aboutInfo, so the caller can tell that the
        // variable is not part of this layout.
        if (BR.aboutInfo == variableId) {
            setAboutInfo((com.selmelia.android.powersdk.page.bean.PwrAboutInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAboutInfo(@Nullable com.selmelia.android.powersdk.page.bean.PwrAboutInfo aboutInfo) {
        // Moves observable slot 0 to the new object, so its change events arrive in onFieldChange
        // case 0 and the previous object's events no longer do.
        updateRegistration(0, aboutInfo);
        this.mAboutInfo = aboutInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.aboutInfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAboutInfo((com.selmelia.android.powersdk.page.bean.PwrAboutInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAboutInfo(com.selmelia.android.powersdk.page.bean.PwrAboutInfo aboutInfo, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0; a notification for a single property
        // returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing inside the lock means a setAboutInfo call that lands during
            // binding sets fresh bits, and the next pass handles it instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String aboutInfoBeiAn = null;
        boolean aboutInfoBeiAnIsBlank = false;
        java.lang.String aboutInfoCopyRight = null;
        com.selmelia.android.powersdk.page.bean.PwrAboutInfo aboutInfo = mAboutInfo;
        java.lang.String aboutInfoVersion = null;

        // 0x3 covers bits 0 and 1: after setAboutInfo the flags are 0x1 and 0x1 & 0x3 = 1, after
        // invalidateAll they are 0x2 and 0x2 & 0x3 = 2, so both run this block.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null aboutInfo the three strings stay null and are written to the views
                // as null text.
                if (aboutInfo != null) {
                    // read aboutInfo.version
                    aboutInfoVersion = aboutInfo.getVersion();
                    // read aboutInfo.beiAn
                    aboutInfoBeiAn = aboutInfo.getBeiAn();
                    // read aboutInfo.copyRight
                    aboutInfoCopyRight = aboutInfo.getCopyRight();
                }

                // read PwrValidateUtil.isBlank(aboutInfo.beiAn)
                aboutInfoBeiAnIsBlank = com.selmelia.android.powersdk.component.util.PwrValidateUtil.isBlank(aboutInfoBeiAn);
            if((dirtyFlags & 0x3L) != 0) {
                if(aboutInfoBeiAnIsBlank) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvBeian, aboutInfoBeiAn);
            // hide the record number when it is blank
            this.tvBeian.setVisibility(aboutInfoBeiAnIsBlank ? android.view.View.GONE : android.view.View.VISIBLE);
            TextViewBindingAdapter.setText(this.tvService, aboutInfoCopyRight);
            TextViewBindingAdapter.setText(this.tvVersion, aboutInfoVersion);
        }
    }
    // dirty flag: bit 0 aboutInfo, bit 1 invalidate all, bits 2/3 beiAn not blank/blank
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
