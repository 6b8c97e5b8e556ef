/*
 * Declares the data-binding base for the web tab layout: its three views are exposed as final
 * fields, and the bindable vm is read by PwrFmWebBindingImpl to choose between the tab bar with
 * its pager and the web container.
 */
package com.selmelia.android.powersdk.page.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selmelia.android.powersdk.page.web.PWRFragmentWebVM;

/**
 * Binding for layout pwr_fm_web: the second-level tab bar and pager, or the web container.
 */
public abstract class PwrFmWebBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView tabRv;

  @NonNull
  public final ViewPager2 viewPagerWeb;

  @NonNull
  public final LinearLayout webViewContainer;

  /**
   * Read by executeBindings in PwrFmWebBindingImpl; a null value there shows the web container and
   * hides both tab views.
   */
  @Bindable
  protected PWRFragmentWebVM mVm;

  protected PwrFmWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView tabRv, ViewPager2 viewPagerWeb, LinearLayout webViewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabRv = tabRv;
    this.viewPagerWeb = viewPagerWeb;
    this.webViewContainer = webViewContainer;
  }

  public abstract void setVm(@Nullable PWRFragmentWebVM vm);
}
