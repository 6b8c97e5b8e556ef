/*
 * Keeps the search EditText and the view model's observable keyword in step in both directions.
 * Typing copies the text into keyword, and a change to keyword triggers a rebind that copies it
 * back into the box. Both directions skip the write when the values already match, which stops
 * each path from re-triggering the other.
 */
package com.selmelia.android.powersdk.contact.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selmelia.android.powersdk.contact.BR;
import com.selmelia.android.powersdk.contact.R;
import com.selmelia.android.powersdk.contact.search.PwrSearchViewModel;

// 搜索
public class PwrAcSearchBindingImpl extends PwrAcSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; slot 1 is the search box, found by view id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The EditText lands in bindings[1] because its id is registered at slot 1. mapBindings is
        // asked for 2 slots: the root plus this view.
        sViewsWithIds.put(R.id.searchEdText, 1);
    }

    public PwrAcSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PwrAcSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one local field, the observable keyword, which matches registration index 0 in
        // setSearchViewModel.
        super(bindingComponent, root, 1, (android.widget.EditText) bindings[1]);
        setRootTag(root);
        // 输入框 -> keyword
        searchEdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                PwrSearchViewModel viewModel = mSearchViewModel;
                // Skips equal text, so a value that executeBindings just wrote doesn't get set
                // back into keyword in a loop.
                if (viewModel != null && !s.toString().equals(viewModel.keyword.get())) {
                    viewModel.keyword.set(s.toString());
                }
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // executeBindings never checks which bits are set, so any nonzero value leads to the
            // same full copy.
            mDirtyFlags = 0x4L;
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
        if (BR.searchViewModel == variableId) {
            setSearchViewModel((PwrSearchViewModel) variable);
            return true;
        }
        return false;
    }

    public void setSearchViewModel(@Nullable PwrSearchViewModel searchViewModel) {
        this.mSearchViewModel = searchViewModel;
        // keyword -> 输入框
        updateRegistration(0, searchViewModel == null ? null : searchViewModel.keyword);
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.searchViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            // Returning true makes the framework schedule a rebind for the changed keyword.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        String keyword = mSearchViewModel == null ? null : mSearchViewModel.keyword.get();
        if (keyword != null && !keyword.equals(searchEdText.getText().toString())) {
            // Writes only a non-null keyword that differs from the box. A null keyword leaves the
            // typed text alone, and setText doesn't reset the cursor on every keystroke.
            searchEdText.setText(keyword);
        }
    }
    // dirty flag: bit 0 searchViewModel, bit 1 searchViewModel.keyword, bit 2 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
