/*
 * Lets the data binding runtime create the binding for this module's layout. getDataBinder looks
 * up the layout id in a one-entry table, then checks the root view's tag before building
 * PwrAcVcodeInputBindingImpl. getLayoutId maps the same tag back to the layout id, and
 * convertBrIdToString names the only variable id.
 */
package com.selmelia.android.powersdk.login;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selmelia.android.powersdk.login.databinding.PwrAcVcodeInputBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps this module's one data binding layout, pwr_ac_vcode_input, to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_PWRACVCODEINPUT = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmelia.android.powersdk.login.R.layout.pwr_ac_vcode_input, LAYOUT_PWRACVCODEINPUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray returns 0 for an unknown key, which is why the local id starts at 1. Layouts
    // from other modules fall through and return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/pwr_ac_vcode_input_0".equals(tag)) {
        return new PwrAcVcodeInputBindingImpl(component, view);
      }
      // A known layout whose tag does not match throws rather than returning null.
      throw new IllegalArgumentException("The tag for pwr_ac_vcode_input is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Every layout here is bound from a single root view, so this overload always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/pwr_ac_vcode_input_0".equals(tag) ? com.selmelia.android.powersdk.login.R.layout.pwr_ac_vcode_input : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == BR.vcodeViewModel ? "vcodeViewModel" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // No other mappers are chained behind this one.
    return new ArrayList<DataBinderMapper>(0);
  }
}
