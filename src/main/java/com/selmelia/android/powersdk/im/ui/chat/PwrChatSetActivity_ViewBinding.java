/*
 * Looks up five views by id in a root view, by default the activity window's decor view, and
 * stores them in PwrChatSetActivity's fields. unbind can run only once: it nulls those fields and
 * forgets the activity, so a second call throws.
 */
package com.selmelia.android.powersdk.im.ui.chat;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;
import com.selmelia.android.powersdk.im.R;

public class PwrChatSetActivity_ViewBinding implements Unbinder {
  private PwrChatSetActivity target;

  public PwrChatSetActivity_ViewBinding(PwrChatSetActivity target) {
    // The single-argument form searches the whole window, so the activity's content must already
    // be set when it is called.
    this(target, target.getWindow().getDecorView());
  }

  public PwrChatSetActivity_ViewBinding(PwrChatSetActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is absent or the view has a
    // different type.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headerView'", PwrPageHeaderView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatarIv, "field 'avatarIv'", ImageView.class);
    target.memImgView = Utils.findRequiredViewAsType(source, R.id.mem_img_view, "field 'memImgView'", GridView.class);
    target.memberNumLayout = Utils.findRequiredViewAsType(source, R.id.member_num_layout, "field 'memberNumLayout'", RelativeLayout.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
  }

  @Override
  public void unbind() {
    PwrChatSetActivity target = this.target;
    // this.target is nulled after the first unbind, which is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.avatarIv = null;
    target.memImgView = null;
    target.memberNumLayout = null;
    target.groupName = null;
  }
}
