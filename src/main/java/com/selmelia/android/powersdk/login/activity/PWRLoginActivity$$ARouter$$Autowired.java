/*
 * Fills PWRLoginActivity's routed fields from its launch Intent, so the activity's navigation
 * options (target tab, web URL, whether to hide the navigation bar, a tip dialog) arrive as plain
 * fields.
 */
package com.selmelia.android.powersdk.login.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route extras onto PWRLoginActivity's fields; absent extras keep the field's current value.
 */
public class PWRLoginActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    PWRLoginActivity substitute = (PWRLoginActivity)target;
    // getBooleanExtra falls back to the field's current value, so defaults set in the field
    // initializer survive when the key is absent.
    substitute.isTopActivity = substitute.getIntent().getBooleanExtra("isTopActivity", substitute.isTopActivity);
    // getExtras() is null when the Intent carries no bundle, so each string field is guarded
    // before getString.
    substitute.tabTag = substitute.getIntent().getExtras() == null ? substitute.tabTag : substitute.getIntent().getExtras().getString("tabTag", substitute.tabTag);
    substitute.requestLogin = substitute.getIntent().getBooleanExtra("requestLogin", substitute.requestLogin);
    substitute.webUrl = substitute.getIntent().getExtras() == null ? substitute.webUrl : substitute.getIntent().getExtras().getString("webUrl", substitute.webUrl);
    // The extra key "hideNavigationBar" fills the field hideNavigation, whose name differs from
    // the key.
    substitute.hideNavigation = substitute.getIntent().getBooleanExtra("hideNavigationBar", substitute.hideNavigation);
    substitute.showTipDialog = substitute.getIntent().getBooleanExtra("showTipDialog", substitute.showTipDialog);
    substitute.tipContent = substitute.getIntent().getExtras() == null ? substitute.tipContent : substitute.getIntent().getExtras().getString("tipContent", substitute.tipContent);
  }
}
