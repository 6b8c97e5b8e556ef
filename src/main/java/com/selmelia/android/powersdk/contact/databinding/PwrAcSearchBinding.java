/*
 * Abstract binding for the search layout. It exposes the search EditText and holds the bound view
 * model, while the subclass implements setSearchViewModel and the two-way sync.
 */
package com.selmelia.android.powersdk.contact.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selmelia.android.powersdk.contact.search.PwrSearchViewModel;

// 搜索：输入框与searchViewModel.keyword双向绑定
public abstract class PwrAcSearchBinding extends ViewDataBinding {
  @NonNull
  public final EditText searchEdText;

  /**
   * Protected so the implementation can set it; executeBindings and the text watcher read it
   * there.
   */
  @Bindable
  protected PwrSearchViewModel mSearchViewModel;

  protected PwrAcSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText searchEdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchEdText = searchEdText;
  }

  public abstract void setSearchViewModel(@Nullable PwrSearchViewModel searchViewModel);

  @Nullable
  public PwrSearchViewModel getSearchViewModel() {
    return mSearchViewModel;
  }
}
