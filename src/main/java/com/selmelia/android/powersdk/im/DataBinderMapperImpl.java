/*
 * Maps this module's two data-bound layouts to their binding classes and lists the binding mappers
 * of the libraries it builds on. A layout resource id is first turned into a small local id
 * through INTERNAL_LAYOUT_ID_LOOKUP, and the root view's tag then picks the binding class.
 * InnerLayoutIdLookup turns tags back into layout ids, and InnerBrLookup turns variable ids into
 * names. collectDependencies supplies the other mappers, which cover layouts this one does not.
 */
package com.selmelia.android.powersdk.im;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selmelia.android.powersdk.im.databinding.PwrChatSettingActivityBindingImpl;
import com.selmelia.android.powersdk.im.databinding.PwrItemMsgBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class  DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_PWRCHATSETTINGACTIVITY = 1;

  private static final int LAYOUT_PWRITEMMSG = 2;

  /**
   * Keys are R.layout values and values are the local ids 1 and 2. SparseIntArray.get returns 0
   * for an unknown key, which the later "> 0" checks treat as a layout not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmelia.android.powersdk.im.R.layout.pwr_chat_setting_activity, LAYOUT_PWRCHATSETTINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmelia.android.powersdk.im.R.layout.pwr_item_msg, LAYOUT_PWRITEMMSG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.pwr_item_msg gives 2, and the tag must then equal "layout/pwr_item_msg_0".
    // Any other layout id gives 0, and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, a missing tag is an error, because the tag is what selects the binding
      // class.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PWRCHATSETTINGACTIVITY: {
          if ("layout/pwr_chat_setting_activity_0".equals(tag)) {
            return new PwrChatSettingActivityBindingImpl(component, view);
          }
          // A tag from a different layout or variant fails here rather than building the wrong
          // binding.
          throw new IllegalArgumentException("The tag for pwr_chat_setting_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PWRITEMMSG: {
          if ("layout/pwr_item_msg_0".equals(tag)) {
            return new PwrItemMsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pwr_item_msg is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Multi-root variant. Its switch has no cases, so once the empty and tag checks pass it returns
   * null. A known layout whose first view lacks a tag still throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives null for any id other than 0, 1 or 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 8 matches the eight mappers added, and they stay in the order they are
    // added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.selmelia.android.powersdk.base.DataBinderMapperImpl());
    result.add(new com.selmelia.android.powersdk.component.DataBinderMapperImpl());
    result.add(new com.selmelia.android.powesdk.album.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.viewpager2.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "chatSetVM");
      sKeys.put(2, "msg");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/pwr_chat_setting_activity_0", com.selmelia.android.powersdk.im.R.layout.pwr_chat_setting_activity);
      sKeys.put("layout/pwr_item_msg_0", com.selmelia.android.powersdk.im.R.layout.pwr_item_msg);
    }
  }
}
