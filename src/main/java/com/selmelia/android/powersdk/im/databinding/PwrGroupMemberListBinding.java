/*
 * Binds the group member list layout. bind casts the root to LinearLayout and finds the list, the
 * header, the letter label and the list area by id. inflate builds the layout with no parent and
 * then passes it to bind.
 */
package com.selmelia.android.powersdk.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;
import com.selmelia.android.powersdk.im.R;

/**
 * View binding of R.layout.pwr_group_member_list: header, the list area with the list and the
 * letter shown while the index bar is touched.
 */
public final class PwrGroupMemberListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView contactLv;

  @NonNull
  public final PwrPageHeaderView header;

  @NonNull
  public final TextView letterShow;

  @NonNull
  public final RelativeLayout listViewArea;

  private PwrGroupMemberListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView contactLv,
      @NonNull PwrPageHeaderView header, @NonNull TextView letterShow, @NonNull RelativeLayout listViewArea) {
    this.rootView = rootView;
    this.contactLv = contactLv;
    this.header = header;
    this.letterShow = letterShow;
    this.listViewArea = listViewArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PwrGroupMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from the XML until the caller attaches
    // getRoot() to a container or sets it as content.
    return bind(inflater.inflate(R.layout.pwr_group_member_list, null, false));
  }

  @NonNull
  public static PwrGroupMemberListBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout for the cast, and each of the four ids must exist in the
    // layout for its field to hold a view.
    return new PwrGroupMemberListBinding((LinearLayout) rootView, rootView.findViewById(R.id.contactLv),
        rootView.findViewById(R.id.header), rootView.findViewById(R.id.letterShow),
        rootView.findViewById(R.id.listViewArea));
  }
}
