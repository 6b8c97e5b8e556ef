/*
 * Binds a User's name and unit onto tvName and tvUnit of the "me" screen. setUser registers the
 * User in observable slot 0, marks bit 0 and requests a rebind, and a whole-object change from the
 * User marks the same bit through onFieldChange. executeBindings then takes and clears the bits
 * under the lock and writes both texts, calling the getters only when the User is non-null. The
 * view model variable is accepted through setVariable, but no bound expression uses it.
 */
package com.selmelia.android.powersdk.page.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selmelia.android.powersdk.page.BR;
import com.selmelia.android.powersdk.page.R;

// 我的
public class PwrFmMeBindingImpl extends PwrFmMeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is frameContainer, the root; slots 1 to 3 (tvName, tvUnit, boundView3) have no id
        // entry and are found as tagged views.
        sViewsWithIds.put(R.id.appBarLayout, 4);
        sViewsWithIds.put(R.id.flexToolbar, 5);
        sViewsWithIds.put(R.id.flexIvBg, 6);
        sViewsWithIds.put(R.id.iv_bg, 7);
        sViewsWithIds.put(R.id.iv_icon, 8);
        sViewsWithIds.put(R.id.ll_user, 9);
        sViewsWithIds.put(R.id.menuLl, 10);
        sViewsWithIds.put(R.id.ll_set, 11);
        sViewsWithIds.put(R.id.rl_set, 12);
        sViewsWithIds.put(R.id.ll_scan, 13);
        sViewsWithIds.put(R.id.rl_scan, 14);
        sViewsWithIds.put(R.id.fixedToolBar, 15);
        sViewsWithIds.put(R.id.titleTv, 16);
        sViewsWithIds.put(R.id.scanBtn, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundView3;

    public PwrFmMeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen slots cover indices 0 to 17, scanBtn being the highest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private PwrFmMeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[15]
            , (android.widget.ImageView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (com.selmelia.android.powersdk.component.ui.item.PWRSettingItem) bindings[14]
            , (com.selmelia.android.powersdk.component.ui.item.PWRSettingItem) bindings[12]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // frameContainer is both a superclass field and the root, so its tag is cleared through
        // that field and no separate boundView0 exists.
        this.frameContainer.setTag(null);
        this.boundView3 = (android.widget.LinearLayout) bindings[3];
        this.boundView3.setTag(null);
        this.tvName.setTag(null);
        this.tvUnit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 marks a full rebind; no bit 1 is set anywhere in this class, which is why
                // the executeBindings mask is 0x5.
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
        // BR.user is checked before BR.meViewModel, and any other id returns false.
        if (BR.user == variableId) {
            setUser((com.selmelia.android.powersdk.page.bean.User) variable);
        }
        else if (BR.meViewModel == variableId) {
            setMeViewModel((com.selmelia.android.powersdk.page.me.PWRFragmentMeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUser(@Nullable com.selmelia.android.powersdk.page.bean.User user) {
        // Slot 0 moves to the new User so its change events reach onChangeUser; passing null drops
        // the observer.
        updateRegistration(0, user);
        this.mUser = user;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }
    public void setMeViewModel(@Nullable com.selmelia.android.powersdk.page.me.PWRFragmentMeViewModel meViewModel) {
        // Only the field is set: no dirty bit, no notifyPropertyChanged and no rebind, because no
        // bound view reads the view model.
        this.mMeViewModel = meViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUser((com.selmelia.android.powersdk.page.bean.User) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUser(com.selmelia.android.powersdk.page.bean.User user, int fieldId) {
        // Only BR._all marks bit 0; a single-property notification returns false and the texts are
        // not rewritten.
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
            mDirtyFlags = 0;
        }
        java.lang.String userName = null;
        java.lang.String userUnit = null;
        com.selmelia.android.powersdk.page.bean.User user = mUser;

        // Example: after setUser the flags are 0x1 and 0x1 & 0x5 = 1, after invalidateAll they are
        // 0x4 and 0x4 & 0x5 = 4, so either way the block runs.
        if ((dirtyFlags & 0x5L) != 0) {

                // A null User leaves both strings null, and they are then written to the views as
                // null text.
                if (user != null) {
                    // read user.unit
                    userUnit = user.getUnit();
                    // read user.name
                    userName = user.getName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.tvName, userName);
            TextViewBindingAdapter.setText(this.tvUnit, userUnit);
        }
    }
    // dirty flag: bit 0 user, bit 2 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
