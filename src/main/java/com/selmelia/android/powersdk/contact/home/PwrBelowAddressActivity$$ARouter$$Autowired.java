/*
 * Copies intent extras into the target screen's fields, one extra per field under the field's own
 * name. Each lookup falls back to the field's current value when the extra is absent, so defaults
 * set in the screen survive.
 */
package com.selmelia.android.powersdk.contact.home;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.selmelia.android.powersdk.base.bean.PwrContact;

/**
 * Route extras into the @Autowired fields of PwrBelowAddressActivity, in the shape arouter-compiler writes. Written
 * by hand: the screen is Kotlin, which javac's processor does not see.
 */
public class PwrBelowAddressActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    PwrBelowAddressActivity substitute = (PwrBelowAddressActivity)target;
    substitute.selectMode = substitute.getIntent().getIntExtra("selectMode", substitute.selectMode);
    // String extras come from the extras bundle, which is null when the intent carries none; hence
    // the null check before each lookup.
    substitute.titleStr = substitute.getIntent().getExtras() == null ? substitute.titleStr : substitute.getIntent().getExtras().getString("titleStr", substitute.titleStr);
    substitute.btnStr = substitute.getIntent().getExtras() == null ? substitute.btnStr : substitute.getIntent().getExtras().getString("btnStr", substitute.btnStr);
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.isOtherOrg = substitute.getIntent().getBooleanExtra("isOtherOrg", substitute.isOtherOrg);
    substitute.roomId = substitute.getIntent().getExtras() == null ? substitute.roomId : substitute.getIntent().getExtras().getString("roomId", substitute.roomId);
    substitute.roomName = substitute.getIntent().getExtras() == null ? substitute.roomName : substitute.getIntent().getExtras().getString("roomName", substitute.roomName);
    // topDept has no fallback: a missing extra sets it to null, and a value of another type fails
    // the cast.
    substitute.topDept = (PwrContact) substitute.getIntent().getSerializableExtra("topDept");
    substitute.isOwned = substitute.getIntent().getBooleanExtra("isOwned", substitute.isOwned);
  }
}
