/*
 * Binds five view fields of the class-book screen by id and clears them in unbind.
 * findRequiredViewAsType throws when an id is absent or its view has the wrong type, and the
 * message names the field. unbind nulls the same fields and may be called only once.
 */
package com.selmelia.android.powersdk.contact.classcontact;

import android.view.View;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.contact.R;

/**
 * ButterKnife binding of PwrClazzBookActivity (the shape butterknife-compiler writes; the @BindView values are R2
 * constants, the lookups use R.id at run time).
 */
public final class PwrClazzBookActivity_ViewBinding implements Unbinder {
  private PwrClazzBookActivity target;

  public PwrClazzBookActivity_ViewBinding(PwrClazzBookActivity target) {
    // Binds against the decor view, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public PwrClazzBookActivity_ViewBinding(PwrClazzBookActivity target, View source) {
    this.target = target;

    // The header and list use the pbc_ ids and the selection views use sgc_ ids; sgc_ok_btn is a
    // different id from ok_btn and okBtn.
    target.header = Utils.findRequiredViewAsType(source, R.id.pbc_h, "field 'header'", PwrPageHeaderView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.pbc_lv, "field 'list'", RecyclerView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.sgc_ok_btn, "field 'okBtn'", Button.class);
    target.selectedRl = Utils.findRequiredViewAsType(source, R.id.sgc_selected_rl, "field 'selectedRl'", RelativeLayout.class);
    target.selectedTv = Utils.findRequiredViewAsType(source, R.id.sgc_selected_tv, "field 'selectedTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PwrClazzBookActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.list = null;
    target.okBtn = null;
    target.selectedRl = null;
    target.selectedTv = null;
  }
}
