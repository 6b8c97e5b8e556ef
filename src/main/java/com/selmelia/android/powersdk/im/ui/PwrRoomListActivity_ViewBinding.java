/*
 * Binds a PwrRoomListActivity's header view and recycler view by looking each one up by id, and
 * clears them again on unbind. The one-argument constructor searches from the window's decor view.
 * unbind can run only once, because it nulls the target and a second call throws.
 */
package com.selmelia.android.powersdk.im.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;
import com.selmelia.android.powersdk.im.R;

public class PwrRoomListActivity_ViewBinding implements Unbinder {
  private PwrRoomListActivity target;

  public PwrRoomListActivity_ViewBinding(PwrRoomListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PwrRoomListActivity_ViewBinding(PwrRoomListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has a different type, so the
    // layout must contain both ids with these view classes.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'headerView'", PwrPageHeaderView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PwrRoomListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.recyclerView = null;
  }
}
