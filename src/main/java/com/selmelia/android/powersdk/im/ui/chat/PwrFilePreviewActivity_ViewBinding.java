/*
 * Binds a PwrFilePreviewActivity's header, file-type icon, file name and size labels and open
 * button by looking each one up by id. unbind sets them back to null. The one-argument constructor
 * searches from the window's decor view. unbind may run only once, because it clears the target
 * first and a second call throws.
 */
package com.selmelia.android.powersdk.im.ui.chat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;
import com.selmelia.android.powersdk.im.R;

public class PwrFilePreviewActivity_ViewBinding implements Unbinder {
  private PwrFilePreviewActivity target;

  public PwrFilePreviewActivity_ViewBinding(PwrFilePreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PwrFilePreviewActivity_ViewBinding(PwrFilePreviewActivity target, View source) {
    this.target = target;

    // Each lookup fails when its id is missing or the view has a different class, so the layout
    // must provide all five views with these exact types.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'headerView'", PwrPageHeaderView.class);
    target.fileTypeIv = Utils.findRequiredViewAsType(source, R.id.fileTypeIv, "field 'fileTypeIv'", ImageView.class);
    target.fileNameTv = Utils.findRequiredViewAsType(source, R.id.fileNameTv, "field 'fileNameTv'", TextView.class);
    target.fileSizeTv = Utils.findRequiredViewAsType(source, R.id.fileSizeTv, "field 'fileSizeTv'", TextView.class);
    target.openFileBtn = Utils.findRequiredViewAsType(source, R.id.openFileBtn, "field 'openFileBtn'", Button.class);
  }

  @Override
  public void unbind() {
    PwrFilePreviewActivity target = this.target;
    // Nulling target before the fields makes a repeated unbind throw instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.fileTypeIv = null;
    target.fileNameTv = null;
    target.fileSizeTv = null;
    target.openFileBtn = null;
  }
}
