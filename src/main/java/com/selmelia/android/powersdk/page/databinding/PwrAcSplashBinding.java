package com.selmelia.android.powersdk.page.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selmelia.android.powersdk.page.R;
import com.selmelia.android.powersdk.page.splash.PwrSplashViewModel;

// 启动页
public abstract class PwrAcSplashBinding extends ViewDataBinding {
  /**
   * The layout's root view, filled from slot 0 instead of by id.
   */
  @NonNull
  public final FrameLayout splashRoot;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvSlogan;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final ImageView useLogo;

  @Bindable
  protected PwrSplashViewModel mSplashViewModel;

  protected PwrAcSplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout splashRoot, TextView tvAppName, TextView tvCopyright, TextView tvSlogan,
      TextView tvVersion, ImageView useLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.splashRoot = splashRoot;
    this.tvAppName = tvAppName;
    this.tvCopyright = tvCopyright;
    this.tvSlogan = tvSlogan;
    this.tvVersion = tvVersion;
    this.useLogo = useLogo;
  }

  /**
   * getSplashViewModel returns null until this is called.
   */
  public abstract void setSplashViewModel(@Nullable PwrSplashViewModel splashViewModel);

  @Nullable
  public PwrSplashViewModel getSplashViewModel() {
    return mSplashViewModel;
  }

  @NonNull
  public static PwrAcSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates R.layout.pwr_ac_splash and, when attachToRoot is true, adds it to root.
    return ViewDataBinding.<PwrAcSplashBinding>inflateInternal(inflater, R.layout.pwr_ac_splash, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PwrAcSplashBinding bind(@NonNull View view) {
    // The view must carry the tag "layout/pwr_ac_splash_0", since the mapper throws on a missing
    // or different tag.
    return (PwrAcSplashBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pwr_ac_splash);
  }
}
