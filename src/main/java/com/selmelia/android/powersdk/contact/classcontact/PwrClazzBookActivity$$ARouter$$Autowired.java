package com.selmelia.android.powersdk.contact.classcontact;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.selmelia.android.powersdk.base.bean.PwrContact;

/**
 * Route extras into the @Autowired fields of PwrClazzBookActivity, in the shape arouter-compiler writes. Written
 * by hand: the screen is Kotlin, which javac's processor does not see.
 */
public class PwrClazzBookActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    PwrClazzBookActivity substitute = (PwrClazzBookActivity)target;
    substitute.clazz = (PwrContact) substitute.getIntent().getSerializableExtra("clazz");
    substitute.isSelectMode = substitute.getIntent().getBooleanExtra("isSelectMode", substitute.isSelectMode);
    substitute.roomName = substitute.getIntent().getExtras() == null ? substitute.roomName : substitute.getIntent().getExtras().getString("roomName", substitute.roomName);
    substitute.roomId = substitute.getIntent().getExtras() == null ? substitute.roomId : substitute.getIntent().getExtras().getString("roomId", substitute.roomId);
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
