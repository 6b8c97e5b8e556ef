package com.selmelia.android.powersdk.contact.home;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Route extras into the @Autowired fields of PwrLaunchGroupChatActivity, in the shape arouter-compiler writes. Written
 * by hand: the screen is Kotlin, which javac's processor does not see.
 */
public class PwrLaunchGroupChatActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    PwrLaunchGroupChatActivity substitute = (PwrLaunchGroupChatActivity)target;
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    substitute.roomName = substitute.getIntent().getExtras() == null ? substitute.roomName : substitute.getIntent().getExtras().getString("roomName", substitute.roomName);
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.roomId = substitute.getIntent().getExtras() == null ? substitute.roomId : substitute.getIntent().getExtras().getString("roomId", substitute.roomId);
    substitute.memberList = substitute.getIntent().getStringArrayListExtra("memberList");
  }
}
