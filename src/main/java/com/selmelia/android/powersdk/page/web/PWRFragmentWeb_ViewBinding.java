/*
 * Looks up the fragment's web container, tab list and pager by id when constructed and assigns
 * them to the fragment's fields. Utils fails if a view is missing or has the wrong type. unbind
 * sets those fields back to null.
 */
package com.selmelia.android.powersdk.page.web;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.page.R;

/**
 * Binds the web container, the tab bar and the tab pager of the web fragment.
 */
public class PWRFragmentWeb_ViewBinding implements Unbinder {
  private PWRFragmentWeb target;

  public PWRFragmentWeb_ViewBinding(PWRFragmentWeb target, View source) {
    this.target = target;

    target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.web_view_container, "field 'webViewContainer'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.tab_rv, "field 'recyclerView'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_web, "field 'viewPager'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    PWRFragmentWeb target = this.target;
    // The target reference is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewContainer = null;
    target.recyclerView = null;
    target.viewPager = null;
  }
}
