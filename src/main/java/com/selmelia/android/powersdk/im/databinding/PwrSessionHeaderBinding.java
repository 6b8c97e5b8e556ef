/*
 * Gives typed access to the eight child views of the session-header layout. inflate builds the
 * layout and passes its root to bind. bind looks up each child by id in a fixed order and
 * constructs an instance only when all are present; otherwise it throws and names the first
 * missing id. Unlike the input-box binding, the root here is a LinearLayout and is not also
 * exposed as a public field.
 */
package com.selmelia.android.powersdk.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selmelia.android.powersdk.im.R;

public final class PwrSessionHeaderBinding implements ViewBinding {
  /**
   * Returned only through getRoot; unlike the child fields it is not public.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout netHeaderLl;

  @NonNull
  public final ImageView netIv;

  @NonNull
  public final TextView netTipTv;

  @NonNull
  public final LinearLayout notificationHeaderLl;

  @NonNull
  public final TextView notificationTv;

  @NonNull
  public final LinearLayout pcLoginHeaderLl;

  @NonNull
  public final TextView pcLogoTv;

  @NonNull
  public final LinearLayout searchHeaderLl;

  /**
   * Only bind calls this, after null-checking every view argument.
   */
  private PwrSessionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout netHeaderLl, @NonNull ImageView netIv, @NonNull TextView netTipTv,
      @NonNull LinearLayout notificationHeaderLl, @NonNull TextView notificationTv,
      @NonNull LinearLayout pcLoginHeaderLl, @NonNull TextView pcLogoTv,
      @NonNull LinearLayout searchHeaderLl) {
    this.rootView = rootView;
    this.netHeaderLl = netHeaderLl;
    this.netIv = netIv;
    this.netTipTv = netTipTv;
    this.notificationHeaderLl = notificationHeaderLl;
    this.notificationTv = notificationTv;
    this.pcLoginHeaderLl = pcLoginHeaderLl;
    this.pcLogoTv = pcLogoTv;
    this.searchHeaderLl = searchHeaderLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PwrSessionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it without a
   * check.
   */
  @NonNull
  public static PwrSessionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, while a
    // non-null parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.pwr_session_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PwrSessionHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A missing view breaks out to the throw below, so views later in the order are not looked up.
    missingId: {
      id = R.id.netHeaderLl;
      LinearLayout netHeaderLl = (LinearLayout) rootView.findViewById(id);
      if (netHeaderLl == null) {
        break missingId;
      }

      id = R.id.netIv;
      ImageView netIv = (ImageView) rootView.findViewById(id);
      if (netIv == null) {
        break missingId;
      }

      id = R.id.netTipTv;
      TextView netTipTv = (TextView) rootView.findViewById(id);
      if (netTipTv == null) {
        break missingId;
      }

      id = R.id.notificationHeaderLl;
      LinearLayout notificationHeaderLl = (LinearLayout) rootView.findViewById(id);
      if (notificationHeaderLl == null) {
        break missingId;
      }

      id = R.id.notificationTv;
      TextView notificationTv = (TextView) rootView.findViewById(id);
      if (notificationTv == null) {
        break missingId;
      }

      id = R.id.pcLoginHeaderLl;
      LinearLayout pcLoginHeaderLl = (LinearLayout) rootView.findViewById(id);
      if (pcLoginHeaderLl == null) {
        break missingId;
      }

      id = R.id.pcLogoTv;
      TextView pcLogoTv = (TextView) rootView.findViewById(id);
      if (pcLogoTv == null) {
        break missingId;
      }

      id = R.id.searchHeaderLl;
      LinearLayout searchHeaderLl = (LinearLayout) rootView.findViewById(id);
      if (searchHeaderLl == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here; a root of another type throws
      // ClassCastException even after all children were found.
      return new PwrSessionHeaderBinding((LinearLayout) rootView, netHeaderLl, netIv, netTipTv,
          notificationHeaderLl, notificationTv, pcLoginHeaderLl, pcLogoTv, searchHeaderLl);
    }
    // id holds the value set just before the failed lookup, so the message names the view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
