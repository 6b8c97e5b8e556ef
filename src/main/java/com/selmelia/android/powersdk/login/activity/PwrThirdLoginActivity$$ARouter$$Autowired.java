/*
 * Fills PwrThirdLoginActivity's fields from its launch Intent: the third-party login config under
 * the "data" key, plus the navigation and tip-dialog options shared with the other login pages.
 */
package com.selmelia.android.powersdk.login.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.selmelia.android.powersdk.base.bean.PwrThirdLoginConfig;

/**
 * Copies the route extras onto PwrThirdLoginActivity's fields; absent extras keep the field's current value.
 */
public class PwrThirdLoginActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    PwrThirdLoginActivity substitute = (PwrThirdLoginActivity)target;
    // Unlike the other fields, this one has no fallback: a missing "data" extra sets it to null,
    // and a value that is not a PwrThirdLoginConfig throws ClassCastException.
    substitute.thirdLoginConfig = (PwrThirdLoginConfig) substitute.getIntent().getSerializableExtra("data");
    substitute.isTopActivity = substitute.getIntent().getBooleanExtra("isTopActivity", substitute.isTopActivity);
    // String extras check getExtras() for null first; booleans rely on the default of
    // getBooleanExtra, which is the field's current value.
    substitute.tabTag = substitute.getIntent().getExtras() == null ? substitute.tabTag : substitute.getIntent().getExtras().getString("tabTag", substitute.tabTag);
    substitute.requestLogin = substitute.getIntent().getBooleanExtra("requestLogin", substitute.requestLogin);
    substitute.webUrl = substitute.getIntent().getExtras() == null ? substitute.webUrl : substitute.getIntent().getExtras().getString("webUrl", substitute.webUrl);
    substitute.hideNavigation = substitute.getIntent().getBooleanExtra("hideNavigationBar", substitute.hideNavigation);
    substitute.showTipDialog = substitute.getIntent().getBooleanExtra("showTipDialog", substitute.showTipDialog);
    substitute.tipContent = substitute.getIntent().getExtras() == null ? substitute.tipContent : substitute.getIntent().getExtras().getString("tipContent", substitute.tipContent);
    substitute.reloadTab = substitute.getIntent().getBooleanExtra("reloadTab", substitute.reloadTab);
  }
}
