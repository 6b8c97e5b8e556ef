/*
 * Looks up each view the group chat screen uses by id, assigns it to the activity's field, and
 * clears those fields again on unbind. The binding holds the activity until unbind runs, and
 * unbind can run only once.
 */
package com.selmelia.android.powersdk.contact.home;

import android.view.View;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.contact.R;

/**
 * ButterKnife binding of PwrLaunchGroupChatActivity (the shape butterknife-compiler writes; the @BindView values are R2
 * constants, the lookups use R.id at run time).
 */
public final class PwrLaunchGroupChatActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private PwrLaunchGroupChatActivity target;

  public PwrLaunchGroupChatActivity_ViewBinding(PwrLaunchGroupChatActivity target) {
    // Binds against the decor view, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public PwrLaunchGroupChatActivity_ViewBinding(PwrLaunchGroupChatActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not the
    // requested class. A layout change that drops or retypes one of these ids therefore fails here
    // at bind time, not at a later use.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", PwrPageHeaderView.class);
    target.addressListView = Utils.findRequiredViewAsType(source, R.id.address_list_view, "field 'addressListView'", RecyclerView.class);
    target.searchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'searchLl'", LinearLayout.class);
    target.selectedRl = Utils.findRequiredViewAsType(source, R.id.selected_rl, "field 'selectedRl'", RelativeLayout.class);
    target.selectedTv = Utils.findRequiredViewAsType(source, R.id.selected_tv, "field 'selectedTv'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
  }

  @Override
  public void unbind() {
    PwrLaunchGroupChatActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released while the activity object still exists.
    target.header = null;
    target.addressListView = null;
    target.searchLl = null;
    target.selectedRl = null;
    target.selectedTv = null;
    target.okBtn = null;
  }
}
