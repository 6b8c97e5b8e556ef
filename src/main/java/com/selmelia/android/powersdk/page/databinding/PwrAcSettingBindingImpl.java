/*
 * Shows or hides a group of setting views according to the chatEnable flag of a
 * PWRSettingsViewModel. setSetting only stores the view model and marks bit 1. The observable
 * registration is made in executeBindings on setting.chatEnable, so the watched field follows
 * whichever view model is current when binding runs. A change to that ObservableField marks bit 0
 * through onFieldChange, and each pass turns the Boolean into VISIBLE or GONE for boundView2,
 * boundView3 and tvNotice.
 */
package com.selmelia.android.powersdk.page.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selmelia.android.powersdk.page.BR;
import com.selmelia.android.powersdk.page.R;

// 设置界面
public class PwrAcSettingBindingImpl extends PwrAcSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root LinearLayout; slots 1 to 3 have no id entry and are found by binding
        // tags, with slot 1 passed to the superclass and slots 2 and 3 kept here.
        sViewsWithIds.put(R.id.tv_safe, 4);
        sViewsWithIds.put(R.id.tv_common, 5);
        sViewsWithIds.put(R.id.tv_permission, 6);
        sViewsWithIds.put(R.id.tv_info_collection, 7);
        sViewsWithIds.put(R.id.tv_info_share, 8);
        sViewsWithIds.put(R.id.tv_im, 9);
        sViewsWithIds.put(R.id.tv_about, 10);
        sViewsWithIds.put(R.id.btn_login, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundView0;
    @NonNull
    private final android.view.View boundView2;
    @NonNull
    private final android.widget.LinearLayout boundView3;

    public PwrAcSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots cover indices 0 to 11, btn_login being the highest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private PwrAcSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves observable slot 0, which executeBindings gives to setting.chatEnable.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[11]
            , (com.selmelia.android.powersdk.component.ui.item.PWRSettingItem) bindings[10]
            , (com.selmelia.android.powersdk.component.ui.item.PWRSettingItem) bindings[5]
            , (com.selmelia.android.powersdk.component.ui.item.PWRSettingItem) bindings[9]
            , (com.selmelia.android.powersdk.component.ui.item.PWRSettingItem) bindings[7]
            , (com.selmelia.android.powersdk.component.ui.item.PWRSettingItem) bindings[8]
            , (com.selmelia.android.powersdk.component.ui.item.PWRSettingItem) bindings[1]
            , (com.selmelia.android.powersdk.component.ui.item.PWRSettingItem) bindings[6]
            , (com.selmelia.android.powersdk.component.ui.item.PWRSettingItem) bindings[4]
            );
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        this.boundView0.setTag(null);
        this.boundView2 = (android.view.View) bindings[2];
        this.boundView2.setTag(null);
        this.boundView3 = (android.widget.LinearLayout) bindings[3];
        this.boundView3.setTag(null);
        this.tvNotice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 alone is enough to force a full pass, because the 0x7 mask in
                // executeBindings includes it.
                mDirtyFlags = 0x4L;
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
        // Any id other than BR.setting leaves the binding unchanged and returns false.
        if (BR.setting == variableId) {
            setSetting((com.selmelia.android.powersdk.page.setting.PWRSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSetting(@Nullable com.selmelia.android.powersdk.page.setting.PWRSettingsViewModel setting) {
        // No observer is registered on the view model itself; only its chatEnable field is
        // watched, and that registration happens in executeBindings.
        this.mSetting = setting;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.setting);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSettingChatEnable((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettingChatEnable(androidx.databinding.ObservableField<java.lang.Boolean> settingChatEnable, int fieldId) {
        // ObservableField.set reports its change with BR._all, so a new chatEnable value takes
        // this branch and marks bit 0.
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
            dirtyFlags = mDirtyFlags;
            // Bits are read and cleared under the lock, so a change raised while the views are
            // being written schedules another pass.
            mDirtyFlags = 0;
        }
        int settingChatEnableVisibility = 0;
        com.selmelia.android.powersdk.page.setting.PWRSettingsViewModel setting = mSetting;
        androidx.databinding.ObservableField<java.lang.Boolean> settingChatEnable = null;
        boolean settingChatEnableGet = false;

        if ((dirtyFlags & 0x7L) != 0) {

                if (setting != null) {
                    // read setting.chatEnable
                    settingChatEnable = setting.chatEnable;
                }
                // Re-registering on every pass moves slot 0 to the current view model's field;
                // with a null setting it registers null, so no field is watched.
                updateRegistration(0, settingChatEnable);
                // read setting.chatEnable.get(), false when absent
                settingChatEnableGet = ViewDataBinding.safeUnbox(settingChatEnable != null ? settingChatEnable.get() : null);
            if((dirtyFlags & 0x7L) != 0) {
                if(settingChatEnableGet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read setting.chatEnable ? View.VISIBLE : View.GONE
                settingChatEnableVisibility = settingChatEnableGet ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // All three views receive the same visibility value.
            this.boundView2.setVisibility(settingChatEnableVisibility);
            this.boundView3.setVisibility(settingChatEnableVisibility);
            this.tvNotice.setVisibility(settingChatEnableVisibility);
        }
    }
    // dirty flag: bit 0 setting.chatEnable, bit 1 setting, bit 2 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
