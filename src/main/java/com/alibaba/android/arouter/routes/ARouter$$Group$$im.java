/*
 * Registers the "im" group's routes in ARouter's table: eight provider services, six activities
 * and one fragment, each keyed by its path and described by a RouteMeta with route type, target
 * class, stored path and group. ARouter$$Root$$im maps the group name "im" to this class. No route
 * here declares typed extras, so every params argument is null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.selmelia.android.powersdk.im.PwrImGroupActivity;
import com.selmelia.android.powersdk.im.impl.PwrChooseMemberService;
import com.selmelia.android.powersdk.im.impl.PwrClearAllMsgImpl;
import com.selmelia.android.powersdk.im.impl.PwrInitXmppImpl;
import com.selmelia.android.powersdk.im.impl.PwrJumpChatImpl;
import com.selmelia.android.powersdk.im.impl.PwrSearchGroupImpl;
import com.selmelia.android.powersdk.im.impl.PwrSmackInitImpl;
import com.selmelia.android.powersdk.im.impl.PwrTransformDataImpl;
import com.selmelia.android.powersdk.im.impl.PwrXmppLogoutImpl;
import com.selmelia.android.powersdk.im.ui.PwrFragmentMsg;
import com.selmelia.android.powersdk.im.ui.PwrRoomListActivity;
import com.selmelia.android.powersdk.im.ui.chat.PwrChatSetActivity;
import com.selmelia.android.powersdk.im.ui.chat.PwrFilePreviewActivity;
import com.selmelia.android.powersdk.im.ui.chat.PwrGroupMemberListActivity;
import com.selmelia.android.powersdk.im.ui.chat.PwrSetChatNameActivity;

import java.util.Map;

/**
 * Routes of group "im", in the shape arouter-compiler writes. Written by hand: the compiler only
 * takes android.app/support Fragments as fragment routes (a Gradle build gets androidx through
 * Jetifier), and the messages tab is an androidx Fragment.
 */
public class ARouter$$Group$$im implements IRouteGroup {
  /**
   * Only adds entries; a path already in the map would be replaced.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Where the key has capitals the stored path is its lower-case form, here
    // "/im/chat/clearallmsg"; keys without capitals, such as "/im/room/list", appear the same in
    // both places.
    atlas.put("/im/chat/clearAllMsg", RouteMeta.build(RouteType.PROVIDER, PwrClearAllMsgImpl.class, "/im/chat/clearallmsg", "im", null, -1, -2147483648));
    atlas.put("/im/chat/searchGroup", RouteMeta.build(RouteType.PROVIDER, PwrSearchGroupImpl.class, "/im/chat/searchgroup", "im", null, -1, -2147483648));
    atlas.put("/im/chooseMember", RouteMeta.build(RouteType.PROVIDER, PwrChooseMemberService.class, "/im/choosemember", "im", null, -1, -2147483648));
    // First activity route; the order of puts does not matter, as entries are found by key.
    atlas.put("/im/room/list", RouteMeta.build(RouteType.ACTIVITY, PwrRoomListActivity.class, "/im/room/list", "im", null, -1, -2147483648));
    atlas.put("/im/chat/groupSet", RouteMeta.build(RouteType.ACTIVITY, PwrChatSetActivity.class, "/im/chat/groupset", "im", null, -1, -2147483648));
    atlas.put("/im/chat/setGroupName", RouteMeta.build(RouteType.ACTIVITY, PwrSetChatNameActivity.class, "/im/chat/setgroupname", "im", null, -1, -2147483648));
    atlas.put("/im/chat/groupMember", RouteMeta.build(RouteType.ACTIVITY, PwrGroupMemberListActivity.class, "/im/chat/groupmember", "im", null, -1, -2147483648));
    atlas.put("/im/preview", RouteMeta.build(RouteType.ACTIVITY, PwrFilePreviewActivity.class, "/im/preview", "im", null, -1, -2147483648));
    atlas.put("/im/test", RouteMeta.build(RouteType.ACTIVITY, PwrImGroupActivity.class, "/im/test", "im", null, -1, -2147483648));
    atlas.put("/im/chat/jump", RouteMeta.build(RouteType.PROVIDER, PwrJumpChatImpl.class, "/im/chat/jump", "im", null, -1, -2147483648));
    atlas.put("/im/initXmpp", RouteMeta.build(RouteType.PROVIDER, PwrInitXmppImpl.class, "/im/initxmpp", "im", null, -1, -2147483648));
    // The one FRAGMENT route, under the key "/im/initialFragment", the same key shape the contact
    // group uses for its own tab.
    atlas.put("/im/initialFragment", RouteMeta.build(RouteType.FRAGMENT, PwrFragmentMsg.class, "/im/initialfragment", "im", null, -1, -2147483648));
    atlas.put("/im/smack/initial", RouteMeta.build(RouteType.PROVIDER, PwrSmackInitImpl.class, "/im/smack/initial", "im", null, -1, -2147483648));
    atlas.put("/im/transformData", RouteMeta.build(RouteType.PROVIDER, PwrTransformDataImpl.class, "/im/transformdata", "im", null, -1, -2147483648));
    // The trailing -1 and Integer.MIN_VALUE are identical on all fifteen routes.
    atlas.put("/im/xmpp/logout", RouteMeta.build(RouteType.PROVIDER, PwrXmppLogoutImpl.class, "/im/xmpp/logout", "im", null, -1, -2147483648));
  }
}
