/*
 * Binds layout pwr_ac_set_phone with three slots: the root at 0, input_phone at 1 and btn_confirm
 * at 2. invalidateAll sets the dirty bit and requests a rebind, and executeBindings clears it.
 * Nothing in the layout reads setPhone, so setting it only stores it.
 */
package com.selmelia.android.powersdk.page.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmelia.android.powersdk.page.BR;
import com.selmelia.android.powersdk.page.R;

public class PwrAcSetPhoneBindingImpl extends PwrAcSetPhoneBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.input_phone, 1);
        // These indexes must stay below the size 3 given to mapBindings and match the casts in the
        // private constructor.
        sViewsWithIds.put(R.id.btn_confirm, 2);
    }

    public PwrAcSetPhoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PwrAcSetPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes first because the base constructor takes btnConfirm before inputPhone, and a
        // swap would put the wrong view into each cast.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (com.selmelia.android.powersdk.component.ui.input.PwrInput) bindings[1]
            );
        ((android.view.View) bindings[0]).setTag(null);
        setRootTag(root);
        // By now the field initializer has set mDirtyFlags to all ones, and this call overwrites
        // it with 0x2.
        invalidateAll();
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or any invalidateAll until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.setPhone == variableId) {
            setSetPhone((com.selmelia.android.powersdk.page.setPhone.PWRSetPhoneVM) variable);
        }
        else {
            // Other ids are rejected with false.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSetPhone(@Nullable com.selmelia.android.powersdk.page.setPhone.PWRSetPhoneVM SetPhone) {
        // No dirty bit or rebind follows, matching an executeBindings that reads no variable.
        this.mSetPhone = SetPhone;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
