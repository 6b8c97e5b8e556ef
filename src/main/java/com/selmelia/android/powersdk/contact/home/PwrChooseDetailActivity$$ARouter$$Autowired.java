package com.selmelia.android.powersdk.contact.home;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Route extras into the @Autowired fields of PwrChooseDetailActivity, in the shape arouter-compiler writes. Written
 * by hand: the screen is Kotlin, which javac's processor does not see.
 */
public class PwrChooseDetailActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    PwrChooseDetailActivity substitute = (PwrChooseDetailActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
