package com.selmelia.android.powersdk.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.pwr_item_msg. No screen inflates this layout through data binding here;
 * only the module's mapper names it.
 */
public abstract class PwrItemMsgBinding extends ViewDataBinding {
  protected PwrItemMsgBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
