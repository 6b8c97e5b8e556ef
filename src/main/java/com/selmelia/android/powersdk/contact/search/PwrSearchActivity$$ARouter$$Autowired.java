/*
 * Copies route extras from the activity's intent into PwrSearchActivity's search flags, select
 * mode, button text, type and room fields. Each field keeps its current value as the default when
 * its extra is absent.
 */
package com.selmelia.android.powersdk.contact.search;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Route extras into the @Autowired fields of PwrSearchActivity, in the shape arouter-compiler writes. Written
 * by hand: the screen is Kotlin, which javac's processor does not see.
 */
public class PwrSearchActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    PwrSearchActivity substitute = (PwrSearchActivity)target;
    // getBooleanExtra and getIntExtra return the field's current value when the key is missing, so
    // these reads need no extras check.
    substitute.canSearchContact = substitute.getIntent().getBooleanExtra("canSearchContact", substitute.canSearchContact);
    substitute.canSearchClazz = substitute.getIntent().getBooleanExtra("canSearchClazz", substitute.canSearchClazz);
    substitute.canSearchGroup = substitute.getIntent().getBooleanExtra("canSearchGroup", substitute.canSearchGroup);
    substitute.canSearchChatRecord = substitute.getIntent().getBooleanExtra("canSearchChatRecord", substitute.canSearchChatRecord);
    substitute.canSearchFile = substitute.getIntent().getBooleanExtra("canSearchFile", substitute.canSearchFile);
    substitute.selectMode = substitute.getIntent().getIntExtra("selectMode", substitute.selectMode);
    // String extras are read through the Bundle, which is null when the intent carries no extras
    // at all. In that case the field is left unchanged.
    substitute.btnStr = substitute.getIntent().getExtras() == null ? substitute.btnStr : substitute.getIntent().getExtras().getString("btnStr", substitute.btnStr);
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.roomName = substitute.getIntent().getExtras() == null ? substitute.roomName : substitute.getIntent().getExtras().getString("roomName", substitute.roomName);
    substitute.roomId = substitute.getIntent().getExtras() == null ? substitute.roomId : substitute.getIntent().getExtras().getString("roomId", substitute.roomId);
  }
}
