/*
 * Fills the three text views of the user detail screen from the stored detail object. Setting the
 * detail marks a dirty bit, announces the property change and asks for a rebind, and invalidateAll
 * marks everything dirty the same way. On the next pass executeBindings clears the flags and
 * writes name, phone and email. Each text is cleared when the detail is null. The view model is
 * accepted but never read.
 */
package com.selmelia.android.powersdk.contact.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selmelia.android.powersdk.contact.BR;
import com.selmelia.android.powersdk.contact.R;
import com.selmelia.android.powersdk.contact.bean.PwrUserDetail;
import com.selmelia.android.powersdk.contact.userInfo.PwrUserDetailViewModel;

// 用户详情
public class PwrAcUserDetailBindingImpl extends PwrAcUserDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; slots 1 to 3 are the bound texts, found by view id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.emailTv, 1);
        sViewsWithIds.put(R.id.nameTv, 2);
        sViewsWithIds.put(R.id.phoneTv, 3);
    }

    public PwrAcUserDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 4 must be one more than the highest slot in sViewsWithIds; the
        // constructor below casts slots 1 to 3 in the order email, name, phone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PwrAcUserDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        setRootTag(root);
        // Marks everything dirty at once, so the first pass runs even if no detail is ever set and
        // leaves all three texts empty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs; losing bit 0 does no harm because executeBindings reads
            // every value whichever bit was set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.userDetail == variableId) {
            setUserDetail((PwrUserDetail) variable);
        } else if (BR.userDetailViewModel == variableId) {
            setUserDetailViewModel((PwrUserDetailViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setUserDetail(@Nullable PwrUserDetail userDetail) {
        this.mUserDetail = userDetail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.userDetail);
        super.requestRebind();
    }

    public void setUserDetailViewModel(@Nullable PwrUserDetailViewModel userDetailViewModel) {
        // The layout reads nothing from the view model, so it is only stored.
        this.mUserDetailViewModel = userDetailViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before values are read, so a setUserDetail arriving mid-pass
            // leaves its bit set for the next pass.
            mDirtyFlags = 0;
        }
        PwrUserDetail userDetail = mUserDetail;
        nameTv.setText(userDetail == null ? null : userDetail.getName());
        phoneTv.setText(userDetail == null ? null : userDetail.getPhone());
        emailTv.setText(userDetail == null ? null : userDetail.getEmail());
    }
    // dirty flag: bit 0 userDetail, bit 1 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
