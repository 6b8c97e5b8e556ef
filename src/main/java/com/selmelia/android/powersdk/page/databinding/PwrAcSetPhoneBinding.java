/*
 * Abstract binding for the set-phone screen. It exposes the phone input and confirm button as
 * final fields and holds the PWRSetPhoneVM variable, which PwrAcSetPhoneBindingImpl stores through
 * setSetPhone.
 */
package com.selmelia.android.powersdk.page.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selmelia.android.powersdk.component.ui.input.PwrInput;
import com.selmelia.android.powersdk.page.setPhone.PWRSetPhoneVM;

/**
 * Binding of layout pwr_ac_set_phone (variable setPhone).
 */
public abstract class PwrAcSetPhoneBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final PwrInput inputPhone;

  @Bindable
  protected PWRSetPhoneVM mSetPhone;

  /**
   * The parameter order is btnConfirm then inputPhone, and the subclass passes slot 2 then slot 1
   * to match.
   */
  protected PwrAcSetPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConfirm, PwrInput inputPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.inputPhone = inputPhone;
  }

  /**
   * getSetPhone returns null until this has been called.
   */
  public abstract void setSetPhone(@Nullable PWRSetPhoneVM setPhone);

  @Nullable
  public PWRSetPhoneVM getSetPhone() {
    return mSetPhone;
  }
}
