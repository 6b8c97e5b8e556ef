/*
 * Declares the abstract binding for the pwr_ac_about layout: ten final view references handed in
 * by a subclass constructor, plus one bindable PwrAboutInfo variable. Every static inflate and
 * bind overload ends in ViewDataBinding.inflateInternal or bind with R.layout.pwr_ac_about. The
 * overloads without a component argument fill in DataBindingUtil.getDefaultComponent(). Writing
 * the variable goes through the abstract setAboutInfo, which PwrAcAboutBindingImpl implements,
 * while getAboutInfo only reads the stored field.
 */
package com.selmelia.android.powersdk.page.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;
import com.selmelia.android.powersdk.component.ui.item.PWRSettingItem;
import com.selmelia.android.powersdk.page.R;
import com.selmelia.android.powersdk.page.bean.PwrAboutInfo;

public abstract class PwrAcAboutBinding extends ViewDataBinding {
  @NonNull
  public final PwrPageHeaderView header;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout tipLl;

  @NonNull
  public final TextView tvBeian;

  @NonNull
  public final PWRSettingItem tvNewModel;

  @NonNull
  public final PWRSettingItem tvPrivacy;

  @NonNull
  public final PWRSettingItem tvProtocol;

  @NonNull
  public final TextView tvService;

  @NonNull
  public final PWRSettingItem tvUpdate;

  @NonNull
  public final TextView tvVersion;

  /**
   * Backing field for the aboutInfo variable; only subclasses assign it, and getAboutInfo returns
   * it as is, so it stays null until setAboutInfo runs.
   */
  @Bindable
  protected PwrAboutInfo mAboutInfo;

  /**
   * _localFieldCount is the number of observable slots the binding may register; the view
   * arguments arrive already cast from the subclass's bindings array, in the order the fields are
   * declared.
   */
  protected PwrAcAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PwrPageHeaderView header, ImageView ivLogo, LinearLayout tipLl, TextView tvBeian,
      PWRSettingItem tvNewModel, PWRSettingItem tvPrivacy, PWRSettingItem tvProtocol,
      TextView tvService, PWRSettingItem tvUpdate, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.ivLogo = ivLogo;
    this.tipLl = tipLl;
    this.tvBeian = tvBeian;
    this.tvNewModel = tvNewModel;
    this.tvPrivacy = tvPrivacy;
    this.tvProtocol = tvProtocol;
    this.tvService = tvService;
    this.tvUpdate = tvUpdate;
    this.tvVersion = tvVersion;
  }

  public abstract void setAboutInfo(@Nullable PwrAboutInfo aboutInfo);

  @Nullable
  public PwrAboutInfo getAboutInfo() {
    return mAboutInfo;
  }

  @NonNull
  public static PwrAcAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component, so layout and attach
    // handling live in one place.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static PwrAcAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; when root is null there is
    // nothing to attach to and the layout is returned on its own.
    return ViewDataBinding.<PwrAcAboutBinding>inflateInternal(inflater, R.layout.pwr_ac_about, root, attachToRoot, component);
  }

  @NonNull
  public static PwrAcAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static PwrAcAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the result is not attached to any view group.
    return ViewDataBinding.<PwrAcAboutBinding>inflateInternal(inflater, R.layout.pwr_ac_about, null, false, component);
  }

  @NonNull
  public static PwrAcAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static PwrAcAboutBinding bind(@NonNull View view, @Nullable Object component) {
    // Maps an already inflated view tree for R.layout.pwr_ac_about instead of inflating a new one.
    return (PwrAcAboutBinding)bind(component, view, R.layout.pwr_ac_about);
  }
}
