/*
 * Binds the authentication activity's views and clicks in Butter Knife style. It finds each view
 * under a root, stores the phone item and divider in the activity's fields, and attaches debounced
 * listeners that call the activity's two click methods. unbind reverses this and may run only
 * once.
 */
package com.selmelia.android.powersdk.page.authentication;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.component.ui.item.PWRSettingItem;
import com.selmelia.android.powersdk.page.R;

public class PWRAuthenticationActivity_ViewBinding implements Unbinder {
  private PWRAuthenticationActivity target;

  /**
   * Holds the phone item so that unbind can detach its click listener.
   */
  private View view2978;

  /**
   * Holds the password item for the same reason. The password item is bound only to a method, not
   * to a field.
   */
  private View view2978view;

  public PWRAuthenticationActivity_ViewBinding(PWRAuthenticationActivity target) {
    // With no root given, views are looked up under the window's decor view, so the content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PWRAuthenticationActivity_ViewBinding(final PWRAuthenticationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent. The text names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_phone_verify, "field 'phoneVersify' and method 'clickToPhoneVerify'");
    target.phoneVersify = Utils.castView(view, R.id.tv_phone_verify, "field 'phoneVersify'", PWRSettingItem.class);
    view2978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToPhoneVerify();
      }
    });
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.tv_pwd_verify, "method 'clickToPwdVerify'");
    view2978view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToPwdVerify();
      }
    });
  }

  @Override
  public void unbind() {
    PWRAuthenticationActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared first, so a second unbind reaches the exception above instead of nulling
    // fields again.
    this.target = null;

    target.phoneVersify = null;
    target.line = null;

    view2978.setOnClickListener(null);
    view2978 = null;
    view2978view.setOnClickListener(null);
    view2978view = null;
  }
}
