/*
 * Fills PWRLoginVcodeActivity's fields from its launch Intent: the int type and toType, the
 * account being verified, the old account and password, an Authorization token, and the post-login
 * navigation options. Call inject before reading these fields, since until then they hold their
 * initial values.
 */
package com.selmelia.android.powersdk.login.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route extras onto PWRLoginVcodeActivity's fields; absent extras keep the field's current value.
 */
public class PWRLoginVcodeActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    PWRLoginVcodeActivity substitute = (PWRLoginVcodeActivity)target;
    // Int and boolean extras fall back to the field's current value when the key is absent.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    // getExtras() returns null for an Intent with no bundle, so every string field checks it
    // first, and it keeps its value when the key is absent.
    substitute.account = substitute.getIntent().getExtras() == null ? substitute.account : substitute.getIntent().getExtras().getString("account", substitute.account);
    substitute.oldAccount = substitute.getIntent().getExtras() == null ? substitute.oldAccount : substitute.getIntent().getExtras().getString("oldAccount", substitute.oldAccount);
    substitute.oldPwd = substitute.getIntent().getExtras() == null ? substitute.oldPwd : substitute.getIntent().getExtras().getString("oldPwd", substitute.oldPwd);
    substitute.isLogin = substitute.getIntent().getBooleanExtra("isLogin", substitute.isLogin);
    substitute.Authorization = substitute.getIntent().getExtras() == null ? substitute.Authorization : substitute.getIntent().getExtras().getString("Authorization", substitute.Authorization);
    substitute.requestLogin = substitute.getIntent().getBooleanExtra("requestLogin", substitute.requestLogin);
    substitute.tabTag = substitute.getIntent().getExtras() == null ? substitute.tabTag : substitute.getIntent().getExtras().getString("tabTag", substitute.tabTag);
    substitute.reloadTab = substitute.getIntent().getBooleanExtra("reloadTab", substitute.reloadTab);
    substitute.webUrl = substitute.getIntent().getExtras() == null ? substitute.webUrl : substitute.getIntent().getExtras().getString("webUrl", substitute.webUrl);
    // The extra key "hideNavigationBar" fills the field hideNavigation, whose name differs from
    // the key.
    substitute.hideNavigation = substitute.getIntent().getBooleanExtra("hideNavigationBar", substitute.hideNavigation);
    substitute.toType = substitute.getIntent().getIntExtra("toType", substitute.toType);
  }
}
