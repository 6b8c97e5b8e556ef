/*
 * Finds the search screen's views by id in the window and stores them on PwrSearchActivity's
 * fields; unbind clears them again and may run only once per binding. The ids here are camelCase
 * names, unlike the group chat screen's, so they must match the search layout exactly.
 */
package com.selmelia.android.powersdk.contact.search;

import android.view.View;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selmelia.android.powersdk.component.widget.PwrTabViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.contact.R;

/**
 * ButterKnife binding of PwrSearchActivity (the shape butterknife-compiler writes; the @BindView values are R2
 * constants, the lookups use R.id at run time).
 */
public final class PwrSearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to reject a second call.
   */
  private PwrSearchActivity target;

  public PwrSearchActivity_ViewBinding(PwrSearchActivity target) {
    // Binds against the decor view, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public PwrSearchActivity_ViewBinding(PwrSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all eight views with these exact classes.
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'cancelBtn'", TextView.class);
    target.cancelImg = Utils.findRequiredViewAsType(source, R.id.cancelImg, "field 'cancelImg'", ImageView.class);
    target.searchEdText = Utils.findRequiredViewAsType(source, R.id.searchEdText, "field 'searchEdText'", EditText.class);
    target.tabViewPager = Utils.findRequiredViewAsType(source, R.id.tabViewPager, "field 'tabViewPager'", PwrTabViewPager.class);
    target.selectedRl = Utils.findRequiredViewAsType(source, R.id.selectedRl, "field 'selectedRl'", RelativeLayout.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.okBtn, "field 'okBtn'", Button.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tipLayout, "field 'tipLayout'", LinearLayout.class);
    target.selectedTv = Utils.findRequiredViewAsType(source, R.id.selectedTv, "field 'selectedTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PwrSearchActivity target = this.target;
    // Throws on a second unbind, so each binding must be paired with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references so the activity no longer keeps them after unbind.
    target.cancelBtn = null;
    target.cancelImg = null;
    target.searchEdText = null;
    target.tabViewPager = null;
    target.selectedRl = null;
    target.okBtn = null;
    target.tipLayout = null;
    target.selectedTv = null;
  }
}
