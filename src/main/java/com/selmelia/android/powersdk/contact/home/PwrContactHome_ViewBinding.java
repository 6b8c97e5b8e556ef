/*
 * Connects the contact home screen's header and list fields to views in the given source. unbind
 * nulls both fields and the screen reference, and a second unbind throws.
 */
package com.selmelia.android.powersdk.contact.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.contact.R;

/**
 * ButterKnife binding of PwrContactHome (the shape butterknife-compiler writes; the @BindView values are R2
 * constants, the lookups use R.id at run time).
 */
public final class PwrContactHome_ViewBinding implements Unbinder {
  private PwrContactHome target;

  public PwrContactHome_ViewBinding(PwrContactHome target, View source) {
    this.target = target;

    // The header's id is header_view_second while the field is headerView; changing the id or the
    // view's type makes binding fail.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view_second, "field 'headerView'", PwrPageHeaderView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PwrContactHome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.recyclerView = null;
  }
}
