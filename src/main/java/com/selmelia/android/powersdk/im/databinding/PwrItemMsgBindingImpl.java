/*
 * Supplies the concrete data binding for the item message layout. The constructor tags the root
 * through setRootTag, no field is observed, and every variable is refused by returning false.
 */
package com.selmelia.android.powersdk.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The layout binds no expression, so there is nothing to execute.
 */
public class PwrItemMsgBindingImpl extends PwrItemMsgBinding {

  public PwrItemMsgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Declares zero local fields, which matches onFieldChange never reporting a change.
    super(bindingComponent, root, 0);
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returning false tells the data binding caller that this layout does not know the variable
    // id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
