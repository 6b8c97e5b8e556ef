/*
 * Wires a PwrUserDetailActivity to its views. The constructor looks up each view by id under a
 * root view, which is the window's decor view by default, stores each one in the activity's fields
 * and routes send-button clicks to sendMsg. unbind clears those fields and the click listener, and
 * it may run only once.
 */
package com.selmelia.android.powersdk.contact.userInfo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.selmelia.android.powersdk.contact.R;

/**
 * 用户详情界面
 */
public final class PwrUserDetailActivity_ViewBinding implements Unbinder {
  private PwrUserDetailActivity target;

  /**
   * Kept so unbind can detach the click listener from the send button.
   */
  private View viewb35;

  public PwrUserDetailActivity_ViewBinding(PwrUserDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PwrUserDetailActivity_ViewBinding(final PwrUserDetailActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups let the layout leave these views out, and a missing view leaves its field
    // null, so activity code must check before using it.
    target.appBarLayout = Utils.findOptionalViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.nestedScrollView = Utils.findOptionalViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", PwrCustomNestedScrollView.class);
    target.fixedToolBar = Utils.findOptionalViewAsType(source, R.id.fixedToolBar, "field 'fixedToolBar'", LinearLayout.class);
    target.iconIv = Utils.findOptionalViewAsType(source, R.id.iconIv, "field 'iconIv'", ImageView.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.bottomLayout = Utils.findOptionalViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    // Unlike the views above, the send button is looked up as required because a click method is
    // bound to it.
    view = Utils.findRequiredView(source, R.id.sendBtn, "method 'sendMsg'");
    target.sendBtn = Utils.castView(view, R.id.sendBtn, "field 'sendBtn'", Button.class);
    viewb35 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMsg(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PwrUserDetailActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.nestedScrollView = null;
    target.fixedToolBar = null;
    target.iconIv = null;
    target.recyclerView = null;
    target.bottomLayout = null;
    target.sendBtn = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    viewb35.setOnClickListener(null);
    viewb35 = null;
  }
}
