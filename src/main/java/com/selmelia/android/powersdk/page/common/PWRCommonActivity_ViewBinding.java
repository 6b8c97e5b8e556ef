/*
 * Binds the common settings activity's views and clicks in Butter Knife style. It looks up the
 * cache and chat-clear items under a root, assigns them to the activity's fields, and attaches
 * debounced listeners that pass the clicked view to the activity's handlers. unbind clears fields
 * and listeners, and a second call throws.
 */
package com.selmelia.android.powersdk.page.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.component.ui.item.PWRSettingItem;
import com.selmelia.android.powersdk.page.R;

public class PWRCommonActivity_ViewBinding implements Unbinder {
  private PWRCommonActivity target;

  /**
   * Keeps the cache item so that unbind can remove its listener.
   */
  private View view3255;

  /**
   * Keeps the chat-clear item for the same reason.
   */
  private View view3255view;

  public PWRCommonActivity_ViewBinding(PWRCommonActivity target) {
    // The one-argument form uses the window's decor view, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public PWRCommonActivity_ViewBinding(final PWRCommonActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView fail. The text names the field and method involved.
    view = Utils.findRequiredView(source, R.id.tv_space, "field 'spaceItem' and method 'clearCache'");
    target.spaceItem = Utils.castView(view, R.id.tv_space, "field 'spaceItem'", PWRSettingItem.class);
    view3255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCache(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_conversation, "field 'clearChatMsg' and method 'clickToClearConversations'");
    target.clearChatMsg = Utils.castView(view, R.id.tv_clear_conversation, "field 'clearChatMsg'", PWRSettingItem.class);
    view3255view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToClearConversations(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PWRCommonActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first makes any later unbind call hit the exception above.
    this.target = null;

    target.spaceItem = null;
    target.clearChatMsg = null;

    // Listeners are detached before the references are dropped, so the views no longer point back
    // to the activity.
    view3255.setOnClickListener(null);
    view3255 = null;
    view3255view.setOnClickListener(null);
    view3255view = null;
  }
}
