/*
 * Connects the organisation-structure screen's fields to its views. The constructor looks up nine
 * views by id in source and assigns each one to the matching field with the given type. unbind
 * sets those fields back to null and forgets the screen.
 */
package com.selmelia.android.powersdk.contact.home;

import android.view.View;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selmelia.android.powersdk.component.ui.crumb.PwrCrumbView;
import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.contact.R;

/**
 * ButterKnife binding of PwrBelowAddressActivity (the shape butterknife-compiler writes; the @BindView values are R2
 * constants, the lookups use R.id at run time).
 */
public final class PwrBelowAddressActivity_ViewBinding implements Unbinder {
  private PwrBelowAddressActivity target;

  public PwrBelowAddressActivity_ViewBinding(PwrBelowAddressActivity target) {
    // Binds against the decor view, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws if an id is missing or the view has another type, naming the
   * field in the message. A layout change that drops one of these ids therefore fails as soon as
   * the screen binds.
   */
  public PwrBelowAddressActivity_ViewBinding(PwrBelowAddressActivity target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", PwrPageHeaderView.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", RelativeLayout.class);
    target.crumbView = Utils.findRequiredViewAsType(source, R.id.crumb_view, "field 'crumbView'", PwrCrumbView.class);
    target.fragContainer = Utils.findRequiredViewAsType(source, R.id.frag_container, "field 'fragContainer'", LinearLayout.class);
    target.searchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'searchLl'", LinearLayout.class);
    target.searchHeaderLl = Utils.findRequiredViewAsType(source, R.id.search_header_ll, "field 'searchHeaderLl'", LinearLayout.class);
    target.selectedRl = Utils.findRequiredViewAsType(source, R.id.selected_rl, "field 'selectedRl'", RelativeLayout.class);
    target.selectedTv = Utils.findRequiredViewAsType(source, R.id.selected_tv, "field 'selectedTv'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
  }

  @Override
  public void unbind() {
    PwrBelowAddressActivity target = this.target;
    // A second unbind throws instead of doing nothing, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first keeps this object from holding the screen after unbind.
    this.target = null;

    target.header = null;
    target.addressLayout = null;
    target.crumbView = null;
    target.fragContainer = null;
    target.searchLl = null;
    target.searchHeaderLl = null;
    target.selectedRl = null;
    target.selectedTv = null;
    target.okBtn = null;
  }
}
