/*
 * Connects an ErrorView to its child views. The constructor looks each one up by id in the source
 * view and stores it in the target's fields, and unbind clears those fields so the view tree is no
 * longer referenced. The retry button gets a debouncing click listener that calls
 * onOperatorBtnClicked.
 */
package com.selmelia.android.powersdk.component.ui.error;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.component.R;

public class ErrorView_ViewBinding implements Unbinder {
  private ErrorView target;

  private View operatorBtnView;

  public ErrorView_ViewBinding(ErrorView target) {
    // The view itself serves as the root for the id lookups.
    this(target, target);
  }

  public ErrorView_ViewBinding(final ErrorView target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'mTitleView'", TextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.subtitleView, "field 'mSubtitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.operatorBtn, "field 'mOperatorBtn' and method 'onOperatorBtnClicked'");
    target.mOperatorBtn = Utils.castView(view, R.id.operatorBtn, "field 'mOperatorBtn'", Button.class);
    // Kept so that unbind can detach the click listener after the field has been cleared.
    operatorBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperatorBtnClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ErrorView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mOperatorBtn = null;

    operatorBtnView.setOnClickListener(null);
    operatorBtnView = null;
  }
}
