/*
 * Finds the activity's page header and list views in a view tree, stores them in its fields, and
 * later clears them. The one-argument constructor searches the window's decor view. unbind may run
 * only once, because a second call throws.
 */
package com.selmelia.android.powersdk.contact.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.contact.R;

/**
 * ButterKnife binding of PwrChooseDetailActivity (the shape butterknife-compiler writes; the @BindView values are R2
 * constants, the lookups use R.id at run time).
 */
public final class PwrChooseDetailActivity_ViewBinding implements Unbinder {
  private PwrChooseDetailActivity target;

  /**
   * The decor view holds the views only after the activity has set its content view, so create
   * this binding after that.
   */
  public PwrChooseDetailActivity_ViewBinding(PwrChooseDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PwrChooseDetailActivity_ViewBinding(PwrChooseDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another class; the
    // quoted field name goes into that error message.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.pwrHeaderView, "field 'headerView'", PwrPageHeaderView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PwrChooseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target before clearing the fields makes a repeated unbind fail the check above.
    this.target = null;

    target.headerView = null;
    target.recyclerView = null;
  }
}
