/*
 * Copies the chatId and chatName extras from the launching intent into a PwrSetChatNameActivity.
 * Each field keeps its current value when the intent has no extras or lacks that key.
 */
package com.selmelia.android.powersdk.im.ui.chat;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PwrSetChatNameActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PwrSetChatNameActivity substitute = (PwrSetChatNameActivity)target;
    substitute.chatId = substitute.getIntent().getExtras() == null ? substitute.chatId : substitute.getIntent().getExtras().getString("chatId", substitute.chatId);
    substitute.chatName = substitute.getIntent().getExtras() == null ? substitute.chatName : substitute.getIntent().getExtras().getString("chatName", substitute.chatName);
  }
}
