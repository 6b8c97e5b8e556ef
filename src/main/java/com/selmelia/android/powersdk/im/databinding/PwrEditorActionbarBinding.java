package com.selmelia.android.powersdk.im.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout pwr_editor_actionbar, the markdown editor's action bar included in
 * pwr_input_box as markdownOptBar. No caller reads a view of the bar, so it holds only its root.
 */
public final class PwrEditorActionbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PwrEditorActionbarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PwrEditorActionbarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new PwrEditorActionbarBinding((LinearLayout) rootView);
  }
}
