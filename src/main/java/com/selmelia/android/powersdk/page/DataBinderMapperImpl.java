/*
 * Turns a layout resource id plus the view's tag into the matching binding class of this module.
 * It also answers the reverse lookups: tag to layout id, and BR id to variable name. getDataBinder
 * first maps the resource id to a small local constant through INTERNAL_LAYOUT_ID_LOOKUP, then
 * switches on it and checks the tag before constructing. Layouts other than the six listed give
 * null.
 */
package com.selmelia.android.powersdk.page;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selmelia.android.powersdk.page.databinding.PwrAcSplashBindingImpl;
import com.selmelia.android.powersdk.page.databinding.PwrFmWebBindingImpl;
import com.selmelia.android.powersdk.page.databinding.PwrAcSettingBindingImpl;
import com.selmelia.android.powersdk.page.databinding.PwrAcAboutBindingImpl;
import com.selmelia.android.powersdk.page.databinding.PwrFmMeBindingImpl;
import com.selmelia.android.powersdk.page.databinding.PwrAcSetPhoneBindingImpl;

import java.util.HashMap;

/**
 * Maps this module's data binding layouts to their binding classes (the shape the data binding
 * compiler writes). A new binding layout adds a constant, a lookup entry and a case.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The constants start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as an unknown layout.
   */
  private static final int LAYOUT_PWRACSPLASH = 1;
  private static final int LAYOUT_PWRFMWEB = 2;
  private static final int LAYOUT_PWRACSETTING = 3;
  private static final int LAYOUT_PWRACABOUT = 4;
  private static final int LAYOUT_PWRFMME = 5;
  private static final int LAYOUT_PWRACSETPHONE = 6;

  /**
   * Capacity 6 matches the six layouts put into it below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmelia.android.powersdk.page.R.layout.pwr_ac_splash, LAYOUT_PWRACSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmelia.android.powersdk.page.R.layout.pwr_fm_web, LAYOUT_PWRFMWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmelia.android.powersdk.page.R.layout.pwr_ac_setting, LAYOUT_PWRACSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmelia.android.powersdk.page.R.layout.pwr_ac_about, LAYOUT_PWRACABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmelia.android.powersdk.page.R.layout.pwr_fm_me, LAYOUT_PWRFMME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmelia.android.powersdk.page.R.layout.pwr_ac_set_phone, LAYOUT_PWRACSETPHONE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.pwr_fm_web gives 2, so case LAYOUT_PWRFMWEB builds PwrFmWebBindingImpl if
    // the tag is "layout/pwr_fm_web_0". A resource id this map lacks gives 0 and falls through to
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose view has no tag cannot be checked against its expected name, so it
      // throws instead of building a binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PWRACSPLASH: {
          // The tag must match exactly. Any other value, including a suffix other than _0, throws
          // IllegalArgumentException naming the received tag.
          if ("layout/pwr_ac_splash_0".equals(tag)) {
            return new PwrAcSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pwr_ac_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_PWRFMWEB: {
          if ("layout/pwr_fm_web_0".equals(tag)) {
            return new PwrFmWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pwr_fm_web is invalid. Received: " + tag);
        }
        case  LAYOUT_PWRACSETTING: {
          if ("layout/pwr_ac_setting_0".equals(tag)) {
            return new PwrAcSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pwr_ac_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_PWRACABOUT: {
          if ("layout/pwr_ac_about_0".equals(tag)) {
            return new PwrAcAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pwr_ac_about is invalid. Received: " + tag);
        }
        case  LAYOUT_PWRFMME: {
          if ("layout/pwr_fm_me_0".equals(tag)) {
            return new PwrFmMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pwr_fm_me is invalid. Received: " + tag);
        }
        case  LAYOUT_PWRACSETPHONE: {
          if ("layout/pwr_ac_set_phone_0".equals(tag)) {
            return new PwrAcSetPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pwr_ac_set_phone is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Binding several root views at once is not supported here, and every layout id gets null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 before the HashMap is consulted.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/pwr_ac_about_0" gives R.layout.pwr_ac_about, while an unknown tag finds no
    // entry and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not put below.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    /**
     * Holds the eight BR ids this module's layouts use, _all included, each with its variable
     * name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.splashViewModel, "splashViewModel");
      sKeys.put(BR.vm, "vm");
      sKeys.put(BR.setting, "setting");
      sKeys.put(BR.aboutInfo, "aboutInfo");
      sKeys.put(BR.meViewModel, "meViewModel");
      sKeys.put(BR.user, "user");
      sKeys.put(BR.setPhone, "setPhone");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings getDataBinder compares against, so a tag renamed in one
     * place must change in the other.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/pwr_ac_splash_0", com.selmelia.android.powersdk.page.R.layout.pwr_ac_splash);
      sKeys.put("layout/pwr_fm_web_0", com.selmelia.android.powersdk.page.R.layout.pwr_fm_web);
      sKeys.put("layout/pwr_ac_setting_0", com.selmelia.android.powersdk.page.R.layout.pwr_ac_setting);
      sKeys.put("layout/pwr_ac_about_0", com.selmelia.android.powersdk.page.R.layout.pwr_ac_about);
      sKeys.put("layout/pwr_fm_me_0", com.selmelia.android.powersdk.page.R.layout.pwr_fm_me);
      sKeys.put("layout/pwr_ac_set_phone_0", com.selmelia.android.powersdk.page.R.layout.pwr_ac_set_phone);
    }
  }
}
