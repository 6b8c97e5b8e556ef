/*
 * Declares the abstract binding for the pwr_fm_me layout: seventeen final view references set once
 * by the subclass constructor, plus two bindable variables, a PWRFragmentMeViewModel and a User.
 * Both setters are abstract and implemented by PwrFmMeBindingImpl, while the getters only return
 * the stored fields. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.pwr_fm_me. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.selmelia.android.powersdk.page.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.selmelia.android.powersdk.component.ui.item.PWRSettingItem;
import com.selmelia.android.powersdk.page.R;
import com.selmelia.android.powersdk.page.bean.User;
import com.selmelia.android.powersdk.page.me.PWRFragmentMeViewModel;

public abstract class PwrFmMeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Toolbar fixedToolBar;

  @NonNull
  public final ImageView flexIvBg;

  @NonNull
  public final Toolbar flexToolbar;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llScan;

  @NonNull
  public final LinearLayout llSet;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final LinearLayout menuLl;

  @NonNull
  public final PWRSettingItem rlScan;

  @NonNull
  public final PWRSettingItem rlSet;

  @NonNull
  public final ImageButton scanBtn;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUnit;

  /**
   * Holds the view model given to setMeViewModel; it is null until that call, and getMeViewModel
   * returns it unchanged.
   */
  @Bindable
  protected PWRFragmentMeViewModel mMeViewModel;

  /**
   * Holds the User given to setUser; the subclass reads it when binding the name and unit texts.
   */
  @Bindable
  protected User mUser;

  /**
   * _localFieldCount sets how many observable slots the binding can register; the view arguments
   * arrive already cast, in the order the fields are declared.
   */
  protected PwrFmMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, Toolbar fixedToolBar, ImageView flexIvBg, Toolbar flexToolbar,
      FrameLayout frameContainer, ImageView ivBg, ImageView ivIcon, LinearLayout llScan,
      LinearLayout llSet, LinearLayout llUser, LinearLayout menuLl, PWRSettingItem rlScan,
      PWRSettingItem rlSet, ImageButton scanBtn, TextView titleTv, TextView tvName,
      TextView tvUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.fixedToolBar = fixedToolBar;
    this.flexIvBg = flexIvBg;
    this.flexToolbar = flexToolbar;
    this.frameContainer = frameContainer;
    this.ivBg = ivBg;
    this.ivIcon = ivIcon;
    this.llScan = llScan;
    this.llSet = llSet;
    this.llUser = llUser;
    this.menuLl = menuLl;
    this.rlScan = rlScan;
    this.rlSet = rlSet;
    this.scanBtn = scanBtn;
    this.titleTv = titleTv;
    this.tvName = tvName;
    this.tvUnit = tvUnit;
  }

  /**
   * Implemented in PwrFmMeBindingImpl, where the value is only stored.
   */
  public abstract void setMeViewModel(@Nullable PWRFragmentMeViewModel meViewModel);

  @Nullable
  public PWRFragmentMeViewModel getMeViewModel() {
    return mMeViewModel;
  }

  /**
   * Implemented in PwrFmMeBindingImpl, which also observes the User and requests a rebind.
   */
  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  @NonNull
  public static PwrFmMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps one inflation path by forwarding to the overload that takes a component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static PwrFmMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null, and attachToRoot then has nothing to attach to.
    return ViewDataBinding.<PwrFmMeBinding>inflateInternal(inflater, R.layout.pwr_fm_me, root, attachToRoot, component);
  }

  @NonNull
  public static PwrFmMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static PwrFmMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated layout is returned unattached.
    return ViewDataBinding.<PwrFmMeBinding>inflateInternal(inflater, R.layout.pwr_fm_me, null, false, component);
  }

  @NonNull
  public static PwrFmMeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static PwrFmMeBinding bind(@NonNull View view, @Nullable Object component) {
    // Maps the existing view tree for R.layout.pwr_fm_me instead of inflating a new one.
    return (PwrFmMeBinding)bind(component, view, R.layout.pwr_fm_me);
  }
}
