/*
 * Binding for the organisation-structure screen with no variables or views of its own.
 */
package com.selmelia.android.powersdk.contact.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

// 组织架构（布局不含数据绑定，页面按ButterKnife取控件）
public abstract class PwrBelowAddressBookBinding extends ViewDataBinding {
  protected PwrBelowAddressBookBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
