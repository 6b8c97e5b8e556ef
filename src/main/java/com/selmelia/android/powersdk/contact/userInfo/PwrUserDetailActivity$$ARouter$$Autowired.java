package com.selmelia.android.powersdk.contact.userInfo;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Route extras into the @Autowired fields of PwrUserDetailActivity, in the shape arouter-compiler writes. Written
 * by hand: the screen is Kotlin, which javac's processor does not see.
 */
public class PwrUserDetailActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    PwrUserDetailActivity substitute = (PwrUserDetailActivity)target;
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("userId", substitute.userId);
    substitute.userType = substitute.getIntent().getIntExtra("userType", substitute.userType);
  }
}
