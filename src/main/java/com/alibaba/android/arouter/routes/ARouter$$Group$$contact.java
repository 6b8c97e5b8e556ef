/*
 * Fills ARouter's route table for group "contact": each put maps a path to a RouteMeta naming the
 * route type, the target class, the stored path, the group and, for activities, the extras the
 * screen takes with their type codes. ARouter$$Root$$contact registers this class under the group
 * name "contact", which is how ARouter reaches it. Since the table is a Map, a later put with the
 * same key replaces an earlier one.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.selmelia.android.powersdk.contact.classcontact.PwrClazzBookActivity;
import com.selmelia.android.powersdk.contact.home.PwrBelowAddressActivity;
import com.selmelia.android.powersdk.contact.home.PwrChooseDetailActivity;
import com.selmelia.android.powersdk.contact.home.PwrContactHome;
import com.selmelia.android.powersdk.contact.home.PwrLaunchGroupChatActivity;
import com.selmelia.android.powersdk.contact.search.PwrSearchActivity;
import com.selmelia.android.powersdk.contact.service.PwrGetDeptClazzImpl;
import com.selmelia.android.powersdk.contact.service.PwrRequestContactImpl;
import com.selmelia.android.powersdk.contact.userInfo.PwrUserDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of group "contact", in the shape arouter-compiler writes. Written by hand: the contact
 * screens are Kotlin (javac's processor does not see them) and the contact tab is an androidx
 * Fragment. Param types: 0 boolean, 3 int, 8 string, 9 serializable (ARouter's TypeKind).
 */
public class ARouter$$Group$$contact implements IRouteGroup {
  /**
   * Only adds entries to the map ARouter passes in; nothing is read or removed.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each typed-extra map is an anonymous HashMap subclass filled in its initializer; here
    // "selectMode" and "type" are ints, "isOtherOrg" and "isOwned" booleans, "topDept" a
    // Serializable and the rest strings. The last two arguments, -1 and Integer.MIN_VALUE, are the
    // same on every route.
    atlas.put("/contact/below", RouteMeta.build(RouteType.ACTIVITY, PwrBelowAddressActivity.class, "/contact/below", "contact", new HashMap<String, Integer>(){{put("selectMode", 3); put("titleStr", 8); put("btnStr", 8); put("type", 3); put("isOtherOrg", 0); put("roomId", 8); put("roomName", 8); put("topDept", 9); put("isOwned", 0); }}, -1, -2147483648));
    atlas.put("/contact/choose/detail", RouteMeta.build(RouteType.ACTIVITY, PwrChooseDetailActivity.class, "/contact/choose/detail", "contact", new HashMap<String, Integer>(){{put("type", 3); }}, -1, -2147483648));
    atlas.put("/contact/clazz", RouteMeta.build(RouteType.ACTIVITY, PwrClazzBookActivity.class, "/contact/clazz", "contact", new HashMap<String, Integer>(){{put("clazz", 9); put("isSelectMode", 0); put("roomName", 8); put("roomId", 8); put("type", 3); }}, -1, -2147483648));
    // Provider routes take no extras, so the map is null. The stored path is the key in lower
    // case, "/contact/getdeptclazz", while the key keeps its camel case.
    atlas.put("/contact/getDeptClazz", RouteMeta.build(RouteType.PROVIDER, PwrGetDeptClazzImpl.class, "/contact/getdeptclazz", "contact", null, -1, -2147483648));
    atlas.put("/contact/home", RouteMeta.build(RouteType.FRAGMENT, PwrContactHome.class, "/contact/home", "contact", null, -1, -2147483648));
    // A second key for the same PwrContactHome fragment as "/contact/home", so either path gives
    // that class.
    atlas.put("/contact/initialFragment", RouteMeta.build(RouteType.FRAGMENT, PwrContactHome.class, "/contact/initialfragment", "contact", null, -1, -2147483648));
    atlas.put("/contact/launch/group", RouteMeta.build(RouteType.ACTIVITY, PwrLaunchGroupChatActivity.class, "/contact/launch/group", "contact", new HashMap<String, Integer>(){{put("title", 8); put("roomName", 8); put("type", 3); put("roomId", 8); put("memberList", 9); }}, -1, -2147483648));
    atlas.put("/contact/requestContact", RouteMeta.build(RouteType.PROVIDER, PwrRequestContactImpl.class, "/contact/requestcontact", "contact", null, -1, -2147483648));
    atlas.put("/contact/search", RouteMeta.build(RouteType.ACTIVITY, PwrSearchActivity.class, "/contact/search", "contact", new HashMap<String, Integer>(){{put("canSearchContact", 0); put("canSearchClazz", 0); put("canSearchGroup", 0); put("canSearchChatRecord", 0); put("canSearchFile", 0); put("selectMode", 3); put("btnStr", 8); put("type", 3); put("roomName", 8); put("roomId", 8); }}, -1, -2147483648));
    atlas.put("/contact/userDetail", RouteMeta.build(RouteType.ACTIVITY, PwrUserDetailActivity.class, "/contact/userdetail", "contact", new HashMap<String, Integer>(){{put("userId", 8); put("userType", 3); }}, -1, -2147483648));
  }
}
