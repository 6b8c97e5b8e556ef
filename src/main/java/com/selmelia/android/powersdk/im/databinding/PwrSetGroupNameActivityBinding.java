/*
 * Binds the set-group-name screen. bind casts the root to LinearLayout and finds the name EditText
 * and the page header by id. inflate builds the layout without a parent and then passes it to
 * bind.
 */
package com.selmelia.android.powersdk.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;
import com.selmelia.android.powersdk.im.R;

/**
 * View binding of R.layout.pwr_set_group_name_activity: the header and the group name field.
 */
public final class PwrSetGroupNameActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText chatName;

  @NonNull
  public final PwrPageHeaderView headView;

  private PwrSetGroupNameActivityBinding(@NonNull LinearLayout rootView, @NonNull EditText chatName,
      @NonNull PwrPageHeaderView headView) {
    this.rootView = rootView;
    this.chatName = chatName;
    this.headView = headView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PwrSetGroupNameActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root has no LayoutParams until it is attached.
    return bind(inflater.inflate(R.layout.pwr_set_group_name_activity, null, false));
  }

  @NonNull
  public static PwrSetGroupNameActivityBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout, and both ids must be present for chatName and headView to
    // hold views.
    return new PwrSetGroupNameActivityBinding((LinearLayout) rootView, rootView.findViewById(R.id.chatName),
        rootView.findViewById(R.id.headView));
  }
}
