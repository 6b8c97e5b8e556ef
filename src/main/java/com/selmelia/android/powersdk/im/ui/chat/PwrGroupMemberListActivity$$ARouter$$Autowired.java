/*
 * Fills a PwrGroupMemberListActivity's routed fields from its launching intent. The int fields and
 * string fields keep their current values when their extra is missing. The string fields also keep
 * them when the intent has no extras at all. selectedMemberIds is always overwritten and becomes
 * null when that extra is absent.
 */
package com.selmelia.android.powersdk.im.ui.chat;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PwrGroupMemberListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PwrGroupMemberListActivity substitute = (PwrGroupMemberListActivity)target;
    substitute.businessType = substitute.getIntent().getIntExtra("businessType", substitute.businessType);
    substitute.maxCount = substitute.getIntent().getIntExtra("maxCount", substitute.maxCount);
    substitute.chatId = substitute.getIntent().getExtras() == null ? substitute.chatId : substitute.getIntent().getExtras().getString("chatId", substitute.chatId);
    substitute.chatName = substitute.getIntent().getExtras() == null ? substitute.chatName : substitute.getIntent().getExtras().getString("chatName", substitute.chatName);
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    // Unlike the fields above, no current value is kept here: a missing list extra gives null.
    substitute.selectedMemberIds = substitute.getIntent().getStringArrayListExtra("selectedMemberIds");
  }
}
