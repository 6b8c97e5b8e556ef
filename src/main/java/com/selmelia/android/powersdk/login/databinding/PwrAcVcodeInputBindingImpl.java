/*
 * Binds layout pwr_ac_vcode_input, with the root in slot 0 and the verifyCode view in slot 1.
 * invalidateAll sets a dirty bit in mDirtyFlags and executeBindings clears it. The layout reads
 * nothing from the view model, so setting it only stores it.
 */
package com.selmelia.android.powersdk.login.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmelia.android.powersdk.login.BR;
import com.selmelia.android.powersdk.login.R;

public class PwrAcVcodeInputBindingImpl extends PwrAcVcodeInputBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Index 1 here must match bindings[1] in the private constructor and fit within the array
        // size 2 passed to mapBindings.
        sViewsWithIds.put(R.id.verifyCode, 1);
    }

    public PwrAcVcodeInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PwrAcVcodeInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.selmelia.android.powersdk.component.ui.input.PWRVcodeEditView) bindings[1]
            );
        ((android.view.View) bindings[0]).setTag(null);
        setRootTag(root);
        // Java runs the mDirtyFlags initializer right after super returns and before this call, so
        // the flags end at 0x2 rather than all ones.
        invalidateAll();
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings, which clears the flags, and until then
        // hasPendingBindings reports true.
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
        if (BR.vcodeViewModel == variableId) {
            setVcodeViewModel((com.selmelia.android.powersdk.login.activity.PWRLoginVcodeViewModel) variable);
        }
        else {
            // Any other id, such as one from another layout, is left unset and reported with
            // false.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVcodeViewModel(@Nullable com.selmelia.android.powersdk.login.activity.PWRLoginVcodeViewModel VcodeViewModel) {
        // Marks no dirty bit and requests no rebind, since executeBindings reads no variable.
        this.mVcodeViewModel = VcodeViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered (the local field count is 0), so no field change is
        // ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
