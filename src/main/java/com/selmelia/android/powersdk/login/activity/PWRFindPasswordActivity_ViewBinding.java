/*
 * Connects PWRFindPasswordActivity's annotated fields and click methods to views in its layout,
 * using ButterKnife. The constructor finds each required view, failing with an exception when an
 * id is absent, and assigns it to the target. It also attaches a debouncing click listener to the
 * two indicators and to the button. The three clickable views are kept here as well, so that
 * unbind can detach their listeners after clearing the target's fields.
 */
package com.selmelia.android.powersdk.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.component.ui.indicator.PwrIndicatorView;
import com.selmelia.android.powersdk.component.ui.input.PWRDelEditText;
import com.selmelia.android.powersdk.login.R;

public class PWRFindPasswordActivity_ViewBinding implements Unbinder {
  private PWRFindPasswordActivity target;

  private View viewad9;

  private View view9de;

  private View viewa26;

  public PWRFindPasswordActivity_ViewBinding(PWRFindPasswordActivity target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PWRFindPasswordActivity_ViewBinding(final PWRFindPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.forgetSelect = Utils.findRequiredViewAsType(source, R.id.forget_select, "field 'forgetSelect'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.phone_forget, "field 'phoneForget' and method 'phoneForget'");
    target.phoneForget = Utils.castView(view, R.id.phone_forget, "field 'phoneForget'", PwrIndicatorView.class);
    viewad9 = view;
    // DebouncingOnClickListener drops repeat clicks until the main thread has handled the current
    // one, guarding against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneForget(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.email_forget, "field 'emailForget' and method 'emailForget'");
    target.emailForget = Utils.castView(view, R.id.email_forget, "field 'emailForget'", PwrIndicatorView.class);
    view9de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emailForget(p0);
      }
    });
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneEt'", PWRDelEditText.class);
    view = Utils.findRequiredView(source, R.id.get_vcode, "field 'getVcode' and method 'login'");
    target.getVcode = Utils.castView(view, R.id.get_vcode, "field 'getVcode'", Button.class);
    viewa26 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PWRFindPasswordActivity target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forgetSelect = null;
    target.phoneForget = null;
    target.emailForget = null;
    target.phoneEt = null;
    target.getVcode = null;

    // Listeners are removed so that the views no longer hold anonymous listeners referring to the
    // activity.
    viewad9.setOnClickListener(null);
    viewad9 = null;
    view9de.setOnClickListener(null);
    view9de = null;
    viewa26.setOnClickListener(null);
    viewa26 = null;
  }
}
