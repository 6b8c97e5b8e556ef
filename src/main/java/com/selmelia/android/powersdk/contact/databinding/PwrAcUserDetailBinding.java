/*
 * Declares the user detail binding: three text views fixed at construction, and two bindable
 * variables. Subclasses supply both setters and decide what each variable drives; only the detail
 * object has a getter here, and it returns whatever was last stored.
 */
package com.selmelia.android.powersdk.contact.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selmelia.android.powersdk.contact.bean.PwrUserDetail;
import com.selmelia.android.powersdk.contact.userInfo.PwrUserDetailViewModel;

// 用户详情：姓名、电话、邮箱取自userDetail
public abstract class PwrAcUserDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView emailTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView phoneTv;

  @Bindable
  protected PwrUserDetail mUserDetail;

  @Bindable
  protected PwrUserDetailViewModel mUserDetailViewModel;

  /**
   * The three views after the local field count arrive in the order email, name, phone, so a
   * subclass must pass them in exactly that order.
   */
  protected PwrAcUserDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emailTv, TextView nameTv, TextView phoneTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailTv = emailTv;
    this.nameTv = nameTv;
    this.phoneTv = phoneTv;
  }

  public abstract void setUserDetail(@Nullable PwrUserDetail userDetail);

  @Nullable
  public PwrUserDetail getUserDetail() {
    return mUserDetail;
  }

  public abstract void setUserDetailViewModel(@Nullable PwrUserDetailViewModel userDetailViewModel);
}
