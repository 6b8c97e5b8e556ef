/*
 * Data binding mapper for the contact module's two bound layouts. It turns a layout resource id,
 * plus the tag on the inflated root view, into the matching binding implementation. It also maps
 * tags back to layout ids and BR ids back to variable names. The lookup has two steps: the
 * resource id becomes a small local constant, and then the root's tag must equal that layout's
 * expected tag string.
 */
package com.selmelia.android.powersdk.contact;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selmelia.android.powersdk.contact.databinding.PwrAcSearchBindingImpl;
import com.selmelia.android.powersdk.contact.databinding.PwrAcUserDetailBindingImpl;

import java.util.HashMap;

/**
 * Maps the contact module's data binding layouts to their binding classes (the shape the data
 * binding compiler writes).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_PWRACSEARCH = 1;
  private static final int LAYOUT_PWRACUSERDETAIL = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pwr_ac_search, LAYOUT_PWRACSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pwr_ac_user_detail, LAYOUT_PWRACUSERDETAIL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, which is why the local constants start at 1:
    // a 0 means the layout isn't one of these.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PWRACSEARCH: {
          // Only the exact tag is accepted. Any other tag throws rather than returning null, so a
          // mismatched view fails at once.
          if ("layout/pwr_ac_search_0".equals(tag)) {
            return new PwrAcSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pwr_ac_search is invalid. Received: " + tag);
        }
        case  LAYOUT_PWRACUSERDETAIL: {
          if ("layout/pwr_ac_user_detail_0".equals(tag)) {
            return new PwrAcUserDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pwr_ac_user_detail is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root layouts are not mapped, so this variant always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both map to 0, the value that means no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    /**
     * Reverse table from BR ids to variable names; an id that isn't listed gives null.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.searchViewModel, "searchViewModel");
      sKeys.put(BR.userDetail, "userDetail");
      sKeys.put(BR.userDetailViewModel, "userDetailViewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/pwr_ac_search_0", R.layout.pwr_ac_search);
      sKeys.put("layout/pwr_ac_user_detail_0", R.layout.pwr_ac_user_detail);
    }
  }
}
