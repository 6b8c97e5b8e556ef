/*
 * Abstract binding for the code-input screen, holding its PWRVcodeEditView and the view model the
 * screen binds. PwrAcVcodeInputBindingImpl fills the view from its slot map and stores the model
 * through setVcodeViewModel.
 */
package com.selmelia.android.powersdk.login.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selmelia.android.powersdk.component.ui.input.PWRVcodeEditView;
import com.selmelia.android.powersdk.login.activity.PWRLoginVcodeViewModel;

/**
 * Binding of layout pwr_ac_vcode_input (variable vcodeViewModel).
 */
public abstract class PwrAcVcodeInputBinding extends ViewDataBinding {
  /**
   * Assigned once from the constructor argument and never reassigned.
   */
  @NonNull
  public final PWRVcodeEditView verifyCode;

  @Bindable
  protected PWRLoginVcodeViewModel mVcodeViewModel;

  protected PwrAcVcodeInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PWRVcodeEditView verifyCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.verifyCode = verifyCode;
  }

  /**
   * PwrAcVcodeInputBindingImpl implements this, and getVcodeViewModel returns what it last stored,
   * or null before any call.
   */
  public abstract void setVcodeViewModel(@Nullable PWRLoginVcodeViewModel vcodeViewModel);

  @Nullable
  public PWRLoginVcodeViewModel getVcodeViewModel() {
    return mVcodeViewModel;
  }
}
