package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root entry of the hand-written route group "contact" (see ARouter$$Group$$contact).
 */
public class ARouter$$Root$$contact implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("contact", ARouter$$Group$$contact.class);
  }
}
