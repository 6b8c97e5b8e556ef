/*
 * Implements the binding for the web tab layout. The constructor takes four views from the layout,
 * clears their binding tags and invalidates, so the first frame gets bound. setVm and
 * invalidateAll set dirty bits under the object lock and schedule a rebind. executeBindings clears
 * the bits and sets all three visibilities from one boolean taken from the view model, so the tab
 * bar and pager are always shown or hidden together and the web container always takes the
 * opposite state.
 */
package com.selmelia.android.powersdk.page.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selmelia.android.powersdk.page.BR;
import com.selmelia.android.powersdk.page.web.PWRFragmentWebVM;

/**
 * Shows the tab bar and pager when vm.subTabVisible, the web container otherwise; read when the
 * bindings run, after the fragment's initView.
 */
public class PwrFmWebBindingImpl extends PwrFmWebBinding {
    // dirty flag: bit 0 vm, bit 1 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PwrFmWebBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for four bound views: index 0 is the root, and 1 to 3 go to the base as tabRv,
        // viewPagerWeb and webViewContainer, in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private PwrFmWebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (ViewPager2) bindings[2], (LinearLayout) bindings[3]);
        ((View) bindings[0]).setTag(null);
        this.tabRv.setTag(null);
        this.viewPagerWeb.setTag(null);
        this.webViewContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.vm == variableId) {
            setVm((PWRFragmentWebVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable PWRFragmentWebVM vm) {
        this.mVm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no field change is ever
        // handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // vm.subTabVisible ? tabs : web
        boolean subTabVisible = mVm != null && mVm.getSubTabVisible();
        // A null vm counts as false, so before setVm the web container is visible and both tab
        // views are gone.
        this.tabRv.setVisibility(subTabVisible ? View.VISIBLE : View.GONE);
        this.viewPagerWeb.setVisibility(subTabVisible ? View.VISIBLE : View.GONE);
        this.webViewContainer.setVisibility(subTabVisible ? View.GONE : View.VISIBLE);
    }
}
