/*
 * Copies the launching intent's extras into the four @Autowired fields of PwrChatSetActivity
 * whenever inject is called with that activity. Each field keeps its current value when the
 * matching extra is absent.
 */
package com.selmelia.android.powersdk.im.ui.chat;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PwrChatSetActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PwrChatSetActivity substitute = (PwrChatSetActivity)target;
    substitute.chatType = substitute.getIntent().getIntExtra("chatType", substitute.chatType);
    
    // The three string fields read from getExtras(). If the intent has no extras bundle at all,
    // the field is left as is rather than being read, so a missing bundle behaves like a missing
    // key.
    substitute.fromUserId = substitute.getIntent().getExtras() == null ? substitute.fromUserId : substitute.getIntent().getExtras().getString("fromUserId", substitute.fromUserId);
    
    substitute.chatId = substitute.getIntent().getExtras() == null ? substitute.chatId : substitute.getIntent().getExtras().getString("chatId", substitute.chatId);
    
    substitute.chatName = substitute.getIntent().getExtras() == null ? substitute.chatName : substitute.getIntent().getExtras().getString("chatName", substitute.chatName);
    
  }
}
