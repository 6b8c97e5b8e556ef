/*
 * Connects the list-level fragment's three fields to views in the given source: the list, the
 * selectAllRl row and the selectCb checkbox. unbind clears them and the fragment reference, and it
 * throws if called twice.
 */
package com.selmelia.android.powersdk.contact.home;

import android.view.View;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.contact.R;

/**
 * ButterKnife binding of PwrContactFragment (the shape butterknife-compiler writes; the @BindView values are R2
 * constants, the lookups use R.id at run time).
 */
public final class PwrContactFragment_ViewBinding implements Unbinder {
  private PwrContactFragment target;

  /**
   * There is no one-argument form, so the caller must pass the fragment's own inflated view, and
   * lookups stay inside it.
   */
  public PwrContactFragment_ViewBinding(PwrContactFragment target, View source) {
    this.target = target;

    target.addressListView = Utils.findRequiredViewAsType(source, R.id.pwr_rv_address_item, "field 'addressListView'", RecyclerView.class);
    target.selectAllRl = Utils.findRequiredViewAsType(source, R.id.rl_circle_item_show, "field 'selectAllRl'", RelativeLayout.class);
    target.selectCb = Utils.findRequiredViewAsType(source, R.id.circleCheckBox, "field 'selectCb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PwrContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressListView = null;
    target.selectAllRl = null;
    target.selectCb = null;
  }
}
