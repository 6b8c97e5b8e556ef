/*
 * Runs IM scenarios against a live ejabberd and the gateway stub. setUp clears cached static
 * state, loads the config, logs user 10001 in, connects the peer 10002 with its own Smack client
 * and empties the server of rooms. Tests drive the app through its screens with PwrAppHost,
 * clickText and tapAgain. They check the outcome on the server, through the peer's connection or
 * ejabberd's admin API, and in the app's local session and message tables. Waits go through await
 * and tick, which advance the main looper's clock and real time together. tearDown logs out and
 * ticks before the peer and gateway stop.
 */
package com.selmelia.android.powersdk.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.app.PwrAppHost;
import com.selmelia.android.powersdk.app.PwrDeviceRegexRunner;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.app.ShadowARouterClassUtils;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.bean.PwrSession;
import com.selmelia.android.powersdk.base.database.greendao.PwrSessionDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrMsgDb;
import com.selmelia.android.powersdk.base.enums.SessionTypeEnum;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.base.event.PwrSwitchTabBarMsg;
import com.selmelia.android.powersdk.im.manager.ChatHelper;
import com.selmelia.android.powersdk.im.manager.PwrXmppHelper;
import com.selmelia.android.powersdk.im.ui.chat.PwrChatActivity;
import com.selmelia.android.powersdk.im.utils.PwrLinkMovementMethod;
import com.selmelia.android.powersdk.im.utils.PwrTextViewHtmlUtil;
import com.selmelia.android.powersdk.im.widget.PwrCenteredImageSpan;
import com.selmelia.android.powersdk.im.widget.PwrEmojiEditText;
import com.selmelia.android.powersdk.page.main.PWRMainActivity;
import com.selmelia.android.powersdk.page.splash.PwrSplashModel;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.xdata.form.FillableForm;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.gateway.GatewayServer;

/**
 * IM over Debian's ejabberd (.ci/ejabberd): user 10001 runs the app, user 10002 is a plain Smack
 * client sending the app's JSON message bodies. Single chat both ways with the unread count in the
 * session list, and a group chat the peer creates and invites the app's user to. The chat's input box
 * (emoji panel) and the emoji and link rules of message texts; those classes are instrumented for the
 * device's regular expressions (PwrDeviceRegexRunner).
 */
@RunWith(PwrDeviceRegexRunner.class)
@Config(shadows = ShadowARouterClassUtils.class, instrumentedPackages = {"com.alibaba.android.arouter.utils",
        "com.selmelia.android.powersdk.im.utils.PwrTextViewHtmlUtil", "com.selmelia.android.powersdk.im.widget.PwrEmojiEditText",
        "com.selmelia.android.powersdk.im.bean.PwrEmojiResource", "com.selmelia.android.powersdk.im.ui.chat.PwrChatActivity"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PwrImJobsTest {
    // Created in setUp and stopped in tearDown.
    private GatewayServer gateway;
    // User 10002's own Smack connection, used to send to the app and to own or join rooms.
    private XMPPTCPConnection peer;
    // connect's listener fills this queue with every message that has a body, from any connection
    // that connect opened. peerReceives takes from its head.
    private final BlockingQueue<Message> peerInbox = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // Sets the static preferenceModel field to null by reflection, which drops any instance an
        // earlier test left in the class.
        java.lang.reflect.Field prefs = PwrSplashModel.class.getDeclaredField("preferenceModel");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // Robolectric builds a new Application for each test while ARouter's static context stays.
        // This points ARouter at this test's application before any route is used.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        gateway = new GatewayServer(0);
        PwrAppHost.pointAt(gateway);
        // the config (with the XMPP server) as the splash saves it
        new PwrSplashModel().getConfig(null);
        // the launcher's splash parameters say the app carries the IM module
        PwrEnvConfigManager.getInstance().setIncludeMsgModule(true);
        // Polls for up to 15 s, ticking, until the saved config can be read back.
        await("the config", () -> PwrSplashModel.getLocalConfig() != null);
        // login returns the mobile cookie first and the refresh cookie second, as the setters
        // below use them.
        String[] cookies = gateway.getState().login("10001");
        PwrLoginedUser user = new PwrLoginedUser();
        user.setUserId("10001");
        user.setRealName("张三");
        user.setMobileCookie(cookies[0]);
        user.setRefreshCookie(cookies[1]);
        user.setLogin(true);
        // The static logged-in user is what the screens read. One test later swaps it for an empty
        // user.
        PWRBaseActivity.setLoginedUser(user);
        peer = connect("10002");
        // This runs after the peer connects but before any test creates a room, so leftover
        // persistent rooms cannot show up in the app's room lists.
        destroyRooms();
    }

    /** Each test starts with no rooms on ejabberd (they are persistent): its admin API destroys them. */
    private static void destroyRooms() throws Exception {
        for (Object room : JSON.parseArray(ejabberd("muc_online_rooms", "{\"service\":\"global\"}"))) {
            String jid = room.toString();
            ejabberd("destroy_room", "{\"name\":\"" + jid.substring(0, jid.indexOf('@')) + "\",\"service\":\""
                    + jid.substring(jid.indexOf('@') + 1) + "\"}");
        }
    }

    private static String ejabberd(String command, String args) throws Exception {
        // The command name is appended to the admin API base URL. The arguments are sent as the
        // raw request body.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
                stubs.gateway.ImModule.ejabberdApi + command).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(args.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // getInputStream throws an IOException when the server answers with an error status. The
        // registration loop in the XMPP test screen case catches that.
        return new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    @After
    public void tearDown() throws Exception {
        // Logging out first stops the app's XMPP client before the peer and gateway go away.
        PwrXmppHelper.logout();
        // the helper lets go of its client 500 ms later
        for (int i = 0; i < 10; i++) {
            tick();
        }
        peer.disconnect();
        gateway.stop();
    }

    private XMPPTCPConnection connect(String userId) throws Exception {
        // Plain TCP to the local ejabberd on port 5222 without TLS. The password is
        // "<userId>@localhost", the same form the app uses for its own login.
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("localhost").setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(userId, userId + "@localhost").setResource("peer").build());
        // login throws if the account is missing or the password is wrong, so a bad setup fails in
        // setUp.
        connection.connect().login();
        // The filter lets through only messages with a body, so stanzas without text never reach
        // peerInbox. The listener casts only after the filter has checked the type.
        connection.addAsyncStanzaListener(stanza -> peerInbox.add((Message) stanza), stanza -> stanza instanceof Message
                && ((Message) stanza).getBody() != null);
        return connection;
    }

    private static String body(String text) {
        JSONObject ext = new JSONObject();
        // The message type is 1 and both msgText and title carry the text. peerReceives reads
        // msgText back out of extJson.
        ext.put("msgType", 1);
        ext.put("msgText", text);
        ext.put("title", text);
        JSONObject body = new JSONObject();
        // A random msgId keeps every message distinct. The @-mention test matches the session's
        // atMsgIds against this id.
        body.put("msgId", UUID.randomUUID().toString());
        body.put("sendName", "李四");
        body.put("sendTime", System.currentTimeMillis());
        body.put("tagList", new com.alibaba.fastjson.JSONArray());
        body.put("extJson", ext);
        return body.toJSONString();
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 s of wall time. The condition is checked before each tick, so a
        // condition that already holds returns without ticking.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // This fails with "timed out: " plus the label only after the condition has been false
            // past the deadline.
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            tick();
        }
    }

    /** Lets 100 ms pass, on the clock of the main looper's delayed posts too. */
    private static void tick() throws InterruptedException {
        // idleFor runs the paused main looper's posts that fall due within the next 100 ms.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The sleep gives network and background threads real time, since the looper clock alone
        // does not move them.
        Thread.sleep(100);
    }

    /** The main page starts IM for the logged-in user. */
    private Activity startApp() throws Exception {
        // The main page is started for real, and it starts IM for the logged-in user.
        Activity main = PwrAppHost.start(new Intent(RuntimeEnvironment.getApplication(), PWRMainActivity.class));
        await("XMPP login", PwrXmppHelper::isConnect);
        // after login the helper replaces the local rooms with the server's list
        for (int i = 0; i < 10; i++) {
            tick();
        }
        return main;
    }

    private static PwrSession session(String id, SessionTypeEnum type) {
        // The lookup is for user 10001's session with the given id and type value. It returns null
        // until the app has made the session, which is why the tests wait on it.
        return PwrSessionDb.getInstance().getSession("10001", id, type.getValue());
    }

    private String peerReceives() throws InterruptedException {
        // Waits up to 15 s, settling the app for 100 ms and then polling the inbox for 50 ms on
        // each round.
        long end = System.currentTimeMillis() + 15000;
        Message message = null;
        while (message == null && System.currentTimeMillis() < end) {
            PwrAppHost.settle(100);
            message = peerInbox.poll(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull("the peer got nothing", message);
        // Only the first queued message is read, and its body must be in the app's JSON form; the
        // result is its extJson.msgText.
        return JSON.parseObject(message.getBody()).getJSONObject("extJson").getString("msgText");
    }

    @Test
    public void singleChatBothWaysWithUnreadCount() throws Exception {
        Activity main = startApp();
        // The message goes to the app user's bare JID with type chat, carrying an app-format body.
        peer.sendStanza(peer.getStanzaFactory().buildMessageStanza().to(JidCreate.entityBareFrom("10001@localhost"))
                .ofType(Message.Type.chat).setBody(body("你好，张三")).build());
        // The session row appears in the local table only after the app has received and stored
        // the message.
        await("the session", () -> session("10002", SessionTypeEnum.SINGLE) != null);
        // A single received message leaves an unread count of 1, and the session's content is the
        // msgText.
        assertEquals(1, session("10002", SessionTypeEnum.SINGLE).getUnReadNum());
        assertEquals("你好，张三", session("10002", SessionTypeEnum.SINGLE).getContent());
        // the messages tab lists the session with its unread count
        EventBus.getDefault().post(new PwrSwitchTabBarMsg(2, new JSONObject()));
        // The row is matched by its texts: the sender's name, the last text and the unread count
        // "1".
        await("the session row", () -> main.findViewById(R.id.sessionLayout) != null && PwrAppHost.visibleTexts(
                main.findViewById(R.id.sessionLayout)).containsAll(java.util.Arrays.asList("李四", "你好，张三", "1")));
        PwrAppHost.screenshot(main.getWindow().getDecorView(), "im-sessions");

        ChatHelper.jumpSingleChat(RuntimeEnvironment.getApplication(), "10002", "李四", "", false, true, 1);
        // The chat's intent is taken as it is started and then launched by hand on the next line.
        Intent chatIntent = PwrAppHost.awaitStartedActivity(3000);
        assertEquals(PwrChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        Activity chat = PwrAppHost.start(chatIntent);
        // The list holds just the one received message.
        assertEquals(1, ((ListView) chat.findViewById(R.id.msg_list)).getCount());
        // Opening the chat resets the session's unread count to 0.
        assertEquals(0, session("10002", SessionTypeEnum.SINGLE).getUnReadNum());

        ((EditText) chat.findViewById(R.id.content)).setText("你好，李四");
        chat.findViewById(R.id.sendBtn).performClick();
        // The peer's inbox gets the typed text back as msgText.
        assertEquals("你好，李四", peerReceives());
        // The sent message is added to the list, giving 2 rows.
        assertEquals(2, ((ListView) chat.findViewById(R.id.msg_list)).getCount());

        // settings → common → clear chat history
        ((PwrRouteService) ARouter.getInstance().build("/im/chat/clearAllMsg").navigation()).run(chat, "", null, null);
        // The same chat type value 1 is used for this single chat in both the stored-message
        // checks and this query.
        assertTrue(PwrMsgDb.getInstance().getChatMsg("10001", "10002", 1).isEmpty());
    }

    @Test
    public void messagesSentWhileOfflineReachSessionsOnLogin() throws Exception {
        // the app's user is offline: ejabberd keeps the peer's single chat message, the room keeps the group's
        peer.sendStanza(peer.getStanzaFactory().buildMessageStanza().to(JidCreate.entityBareFrom("10001@localhost"))
                .ofType(Message.Type.chat).setBody(body("你不在时的消息")).build());
        // Room ids made from the current time don't repeat between runs.
        String roomId = "r" + System.currentTimeMillis();
        MultiUserChat room = MultiUserChatManager.getInstanceFor(peer).getMultiUserChat(JidCreate.entityBareFrom(roomId + "@muc.localhost"));
        // The peer creates the room and sends its configuration before the app's user exists in
        // it.
        room.create(Resourcepart.from("10002@localhost"));
        FillableForm form = room.getConfigurationForm().getFillableForm();
        form.setAnswer("muc#roomconfig_roomname", "项目组");
        form.setAnswer("muc#roomconfig_persistentroom", true);
        // A members-only room needs the app's user granted membership below, so the app can enter
        // it once it is online.
        form.setAnswer("muc#roomconfig_membersonly", true);
        room.sendConfigurationForm(form);
        room.grantMembership(JidCreate.entityBareFrom("10001@localhost"));
        // This group message is sent while the app is offline, so it must come from the room's
        // history after login.
        room.sendMessage(room.buildMessage().setBody(body("群里你不在时的消息")));
        startApp();
        await("the offline single chat", () -> session("10002", SessionTypeEnum.SINGLE) != null);
        assertEquals("你不在时的消息", session("10002", SessionTypeEnum.SINGLE).getContent());
        assertEquals(1, session("10002", SessionTypeEnum.SINGLE).getUnReadNum());
        // Exactly one stored single-chat message shows that the offline message was delivered once
        // and not duplicated.
        assertEquals(1, PwrMsgDb.getInstance().getChatMsg("10001", "10002", 1).size());
        await("the group's history", () -> session(roomId, SessionTypeEnum.GROUP) != null
                && "群里你不在时的消息".equals(session(roomId, SessionTypeEnum.GROUP).getContent()));
        // Exactly one stored group message (type 2) comes from the room's history.
        assertEquals(1, PwrMsgDb.getInstance().getChatMsg("10001", roomId, 2).size());
        // The peer leaves so the room is left without occupants.
        room.leave();
    }

    /**
     * A single chat's settings "+" (type 2): the contact picker opens with both users chosen, the user adds the
     * department 信息中心 (赵六 of its sub-department) and taps "完成"; the new group's chat opens. Returns its id.
     */
    private String groupFromSingleChat() throws Exception {
        ChatHelper.jumpSingleChat(RuntimeEnvironment.getApplication(), "10002", "李四", "", false, true, 0);
        Activity chat = PwrAppHost.start(PwrAppHost.awaitStartedActivity(3000));
        // The settings button opens the single chat's settings page.
        chat.findViewById(R.id.chat_setting).performClick();
        Activity settings = PwrAppHost.start(PwrAppHost.awaitStartedActivity(3000));
        java.util.List<String> texts = PwrAppHost.visibleTexts(settings.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("聊天设置", "李四")));
        // The single chat's settings show no group rows such as the member list or the quit
        // button.
        assertTrue(!texts.contains("群成员") && !texts.contains("退出群聊"));
        settings.findViewById(R.id.createGroupLl).performClick();
        Intent launch = PwrAppHost.awaitStartedActivity(3000);
        // Type 2 and a member list that already holds both users, in the order app user then peer.
        assertEquals(2, launch.getIntExtra("type", -1));
        assertEquals(java.util.Arrays.asList("10001", "10002"), launch.getStringArrayListExtra("memberList"));
        Activity picker = PwrAppHost.start(launch);
        // Opens the department tree without picking anyone, only to reach the tree screen.
        Activity tree = pickInDepartment(picker, "教务处", null);
        // Back inside the tree moves up to the unit's departments in the same activity, where the
        // next department is then tapped.
        back(tree);
        await("the unit's departments", () -> PwrAppHost.visibleTexts(tree.getWindow().getDecorView()).contains("信息中心"));
        clickText(tree, "信息中心");
        // Tapping the finish button makes the group and starts its chat.
        clickText(tree, "完成");
        Intent group = PwrAppHost.awaitStartedActivity(3000);
        assertEquals(PwrChatActivity.class.getName(), group.getComponent().getClassName());
        // the closed picker lets go of its choice
        assertTrue(picker.isFinishing());
        // The finished picker is destroyed by hand so its choice does not carry into later steps.
        PwrAppHost.destroy(picker);
        // The new room's id comes from the chat intent's "chatId" extra.
        return group.getStringExtra("chatId");
    }

    /** In the opened contact picker, the department's row opens its people; the person (if any) is picked. */
    private static Activity pickInDepartment(Activity picker, String department, String person) throws Exception {
        // Waits until the picker lists the department, then taps it.
        await("the picker", () -> PwrAppHost.visibleTexts(picker.getWindow().getDecorView()).contains(department));
        clickText(picker, department);
        Activity tree = PwrAppHost.start(PwrAppHost.awaitStartedActivity(3000));
        // The tree counts as loaded once the peer's name shows, whatever the department and person
        // asked for.
        await("the department's people", () -> PwrAppHost.visibleTexts(tree.getWindow().getDecorView()).contains("李四"));
        // A null person leaves the tree open with nothing picked.
        if (person != null) {
            clickText(tree, person);
        }
        return tree;
    }

    private static void back(Activity activity) throws InterruptedException {
        // Only an ACTION_DOWN back key is sent straight to onKeyDown, and then one tick lets
        // posted work run.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        tick();
    }

    @Test
    public void messagesTabSearchAndMyGroupsFindTheNewGroup() throws Exception {
        Activity main = startApp();
        // The room's display name is taken from the local session, so the search and list checks
        // use the name the app made.
        String roomId = ownerGroup();
        String name = session(roomId, SessionTypeEnum.GROUP).getName();

        // the messages tab's search: groups by their name (张三), by a member's name (李四's pinyin, not in the name)
        clickText(main, "消息");
        clickText(main, "搜索");
        Activity search = PwrAppHost.start(PwrAppHost.awaitStartedActivity(3000));
        assertTrue(PwrAppHost.visibleTexts(search.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("全部", "联系人", "群聊")));
        // Each setText changes the query, and the result list follows after the app's search runs.
        EditText searchBox = search.findViewById(R.id.searchEdText);
        searchBox.setText("张三");
        // The group's name begins with the app user's own name, so a search for that name finds
        // it.
        await("the group by its name", () -> PwrAppHost.visibleTexts(search.getWindow().getDecorView()).contains(name));
        searchBox.setText("王五");
        // A name that is neither in the group name nor among the members makes the row disappear.
        await("no group", () -> !PwrAppHost.visibleTexts(search.getWindow().getDecorView()).contains(name));
        searchBox.setText("lisi");
        // A pinyin query for the peer's name finds the group through its member even though the
        // name is not in the group name.
        await("the group by its member", () -> PwrAppHost.visibleTexts(search.getWindow().getDecorView()).contains(name));
        PwrAppHost.screenshot(search.getWindow().getDecorView(), "im-search");
        clickText(search, name);
        // Tapping the result opens that room's chat.
        assertEquals(roomId, PwrAppHost.awaitStartedActivity(3000).getStringExtra("chatId"));

        // my groups: the rooms the server lists for the user
        ARouter.getInstance().build("/im/room/list").navigation(RuntimeEnvironment.getApplication());
        // The room list screen is opened through its route and started from the captured intent.
        Activity rooms = PwrAppHost.start(PwrAppHost.awaitStartedActivity(3000));
        // the local rows first, then the server's list replaces them
        await("the room list", () -> PwrAppHost.visibleTexts(rooms.getWindow().getDecorView()).contains(name));
        // Fifteen ticks, 1.5 s on both clocks, let the server's list arrive and replace the local
        // rows.
        for (int i = 0; i < 15; i++) {
            tick();
        }
        // The group is still listed after the server's list has replaced the local rows.
        assertTrue(PwrAppHost.visibleTexts(rooms.getWindow().getDecorView()).contains(name));
        PwrAppHost.screenshot(rooms.getWindow().getDecorView(), "im-rooms");
        androidx.recyclerview.widget.RecyclerView list = rooms.findViewById(R.id.recyclerView);
        // Only the first row whose texts contain the group name is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (PwrAppHost.visibleTexts(list.getChildAt(i)).contains(name)) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        // Tapping the row opens that room's chat.
        assertEquals(roomId, PwrAppHost.awaitStartedActivity(3000).getStringExtra("chatId"));
    }

    /** The peer makes a members-only room and invites the app's user, who joins it. */
    private MultiUserChat peerRoomWithApp(String roomId, String name) throws Exception {
        MultiUserChat room = MultiUserChatManager.getInstanceFor(peer)
                .getMultiUserChat(JidCreate.entityBareFrom(roomId + "@muc.localhost"));
        // The peer owns the room. The app's user is invited, not granted membership, and joins on
        // its own.
        room.create(Resourcepart.from("10002@localhost"));
        FillableForm form = room.getConfigurationForm().getFillableForm();
        form.setAnswer("muc#roomconfig_roomname", name);
        form.setAnswer("muc#roomconfig_persistentroom", true);
        form.setAnswer("muc#roomconfig_membersonly", true);
        room.sendConfigurationForm(form);
        room.invite(JidCreate.entityBareFrom("10001@localhost"), "");
        // Waits until the room has two occupants, the peer and the app. Any error from the
        // occupant query counts as "not yet".
        await("the app joins", () -> {
            try {
                return room.getOccupantsCount() == 2;
            } catch (Exception e) {
                return false;
            }
        });
        return room;
    }

    /** The chat screen's "设置" opens /im/chat/groupSet for the conversation. */
    private Activity openSettings(String chatId, String chatName) throws Exception {
        // The group chat is opened through ChatHelper and its intent is then started by hand.
        ChatHelper.jumpGroupChat(RuntimeEnvironment.getApplication(), chatId, chatName, "", false, true, 0);
        Activity chat = PwrAppHost.start(PwrAppHost.awaitStartedActivity(3000));
        chat.findViewById(R.id.chat_setting).performClick();
        Activity settings = PwrAppHost.start(PwrAppHost.awaitStartedActivity(3000));
        // The settings page counts as loaded once the peer's name shows among the members.
        await("the members", () -> PwrAppHost.visibleTexts(settings.getWindow().getDecorView()).contains("李四"));
        return settings;
    }

    private static void confirmDialog() throws InterruptedException {
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        tick();
    }

    /** The app's user makes a group with the peer and 赵六 from their single chat; the members are fetched. */
    private String ownerGroup() throws Exception {
        String roomId = groupFromSingleChat();
        // Waits until the local member table holds exactly two rows for the room; any other count
        // keeps it waiting until await times out.
        await("the members", () -> com.selmelia.android.powersdk.base.database.greendao.PwrGroupMemberDb.getInstance().getMembers(roomId).size() == 2);
        return roomId;
    }

    @Test
    public void groupSettingsMembersAndRename() throws Exception {
        startApp();
        String roomId = ownerGroup();
        // The group's name is read from the session, as the app made it from the members' names.
        String groupName = session(roomId, SessionTypeEnum.GROUP).getName();
        Activity settings = openSettings(roomId, groupName);
        // the owner's settings: members from the room's affiliations with their names, the group name
        java.util.List<String> texts = PwrAppHost.visibleTexts(settings.getWindow().getDecorView());
        // The page shows three people, the owner and both invited members, with their names and
        // the group name.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("群设置", "3人", "张三", "李四", "赵六", groupName)));
        // The owner's settings have no quit row.
        assertTrue(!texts.contains("退出群聊"));
        PwrAppHost.screenshot(settings.getWindow().getDecorView(), "im-group-settings");

        // rename: the group name row opens /im/chat/setGroupName for a result
        ((View) settings.findViewById(R.id.group_name).getParent()).performClick();
        // The intent is kept so the result can be fed back to the settings page later.
        Intent renameIntent = PwrAppHost.awaitStartedActivity(3000);
        Activity rename = PwrAppHost.start(renameIntent);
        EditText name = rename.findViewById(R.id.chatName);
        // The name box starts with the current group name.
        assertEquals(groupName, name.getText().toString());
        name.setText("周末爬山");
        com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView header = rename.findViewById(R.id.headView);
        // The confirm button is enabled once the text differs from the old name.
        assertTrue(header.getRightTextBtn().isEnabled());
        header.getRightTextBtn().performClick();
        assertTrue(rename.isFinishing());
        org.robolectric.shadows.ShadowActivity shadowRename = org.robolectric.Shadows.shadowOf(rename);
        // A successful rename finishes the page with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowRename.getResultCode());
        // the room's name on the server
        assertEquals("周末爬山", MultiUserChatManager.getInstanceFor(peer)
                .getRoomInfo(JidCreate.entityBareFrom(roomId + "@muc.localhost")).getName());
        // Robolectric does not pass the result between hand-started activities, so it is handed to
        // the settings page along with the intent that opened the rename page.
        org.robolectric.Shadows.shadowOf(settings).receiveResult(renameIntent, Activity.RESULT_OK, shadowRename.getResultIntent());
        PwrAppHost.settle(200);
        // The settings page shows the returned name.
        assertEquals("周末爬山", ((android.widget.TextView) settings.findViewById(R.id.group_name)).getText().toString());
    }

    /** The group name page, opened while the group has no name yet, takes a typed name. */
    @Test
    public void renameOfAGroupWithNoNameYetTakesTheTypedName() throws Exception {
        // A null chatName makes the page start with no current name.
        ARouter.getInstance().build("/im/chat/setGroupName").withString("chatId", "r1").withString("chatName", null)
                .navigation(RuntimeEnvironment.getApplication());
        Activity rename = PwrAppHost.start(PwrAppHost.awaitStartedActivity(3000));
        ((EditText) rename.findViewById(R.id.chatName)).setText("周末爬山");
        com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView header = rename.findViewById(R.id.headView);
        // Any typed text enables the confirm button.
        assertTrue(header.getRightTextBtn().isEnabled());
    }

    private java.util.List<String> affiliated(String roomId) throws Exception {
        java.util.List<String> users = new java.util.ArrayList<>();
        // Every entry of the room's affiliations is collected by its username, whatever kind of
        // affiliation it is.
        for (Object o : JSON.parseArray(ejabberd("get_room_affiliations", "{\"name\":\"" + roomId + "\",\"service\":\"muc.localhost\"}"))) {
            users.add(((JSONObject) o).getString("username"));
        }
        return users;
    }

    /** Signed out (logout leaves an empty user) while the group's settings are open: the member count closes its page. */
    @Test
    public void groupMembersAfterSignOutCloseThePage() throws Exception {
        startApp();
        String roomId = ownerGroup();
        Activity settings = openSettings(roomId, session(roomId, SessionTypeEnum.GROUP).getName());
        // An empty user with no id replaces the logged-in user while the settings page stays open.
        PWRBaseActivity.setLoginedUser(new PwrLoginedUser());
        settings.findViewById(R.id.member_num_layout).performClick();
        Activity members = PwrAppHost.start(PwrAppHost.awaitStartedActivity(3000));
        // The members page finishes at once when there is no logged-in user.
        assertTrue(members.isFinishing());
    }

    @Test
    public void groupMembersRemoveAndAddBack() throws Exception {
        startApp();
        String roomId = ownerGroup();
        Activity settings = openSettings(roomId, session(roomId, SessionTypeEnum.GROUP).getName());
        // the member count row opens the member list (view mode)
        settings.findViewById(R.id.member_num_layout).performClick();
        Activity members = PwrAppHost.start(PwrAppHost.awaitStartedActivity(3000));
        // The list counts as loaded once its title, the owner label and both members show.
        await("the member list", () -> PwrAppHost.visibleTexts(members.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("群成员", "群主", "张三", "李四")));
        PwrAppHost.screenshot(members.getWindow().getDecorView(), "im-group-members");

        // the owner may add and delete: "删除成员" opens the list in delete mode
        com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView header = members.findViewById(R.id.header);
        // The third child of the header holds the right-hand buttons. Its last child opens the
        // options dialog.
        android.view.ViewGroup rightButtons = (android.view.ViewGroup) header.getChildAt(2);
        rightButtons.getChildAt(rightButtons.getChildCount() - 1).performClick();
        android.app.Dialog options = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        clickText(options.getWindow().getDecorView(), "删除成员");
        tick();
        // A single tick lets the dialog's click start the delete page before the intent is
        // awaited.
        Intent deleteIntent = PwrAppHost.awaitStartedActivity(3000);
        // businessType 1 opens the list in delete mode.
        assertEquals(1, deleteIntent.getIntExtra("businessType", -1));
        Activity delete = PwrAppHost.start(deleteIntent);
        await("the members to delete", () -> PwrAppHost.visibleTexts(delete.getWindow().getDecorView()).contains("李四"));
        // The owner is not listed for deletion.
        assertTrue(!PwrAppHost.visibleTexts(delete.getWindow().getDecorView()).contains("张三"));
        clickText(delete.getWindow().getDecorView(), "李四");
        com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView deleteHeader = delete.findViewById(R.id.header);
        // The confirm button counts the picked members: "确认(1)" after one.
        assertEquals("确认(1)", deleteHeader.getRightTextBtn().getText().toString());
        deleteHeader.getRightTextBtn().performClick();
        confirmDialog();
        // the owner revokes the membership and kicks the member on the server
        await("the member is removed", () -> {
            try {
                return !affiliated(roomId).contains("10002");
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(delete.isFinishing());
        org.robolectric.shadows.ShadowActivity shadowDelete = org.robolectric.Shadows.shadowOf(delete);
        // The result carries the removed ids as "selectedMemberIds".
        assertEquals(java.util.Arrays.asList("10002"), shadowDelete.getResultIntent().getStringArrayListExtra("selectedMemberIds"));
        // The delete result is handed back to the members page by hand, which then drops the
        // removed row.
        org.robolectric.Shadows.shadowOf(members).receiveResult(deleteIntent, Activity.RESULT_OK, shadowDelete.getResultIntent());
        tick();
        assertTrue(!PwrAppHost.visibleTexts(members.getWindow().getDecorView()).contains("李四"));

        // add back: "添加成员" opens the contact picker for the group (type 1), 李四 is picked again
        rightButtons.getChildAt(rightButtons.getChildCount() - 1).performClick();
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加成员");
        Intent add = PwrAppHost.awaitStartedActivity(3000);
        // Type 1 opens the contact picker for an existing group.
        assertEquals(1, add.getIntExtra("type", -1));
        // The peer is picked in the department tree, and tapping the finish button there adds the
        // peer.
        clickText(pickInDepartment(PwrAppHost.start(add), "教务处", "李四"), "完成");
        // The server lists the peer's affiliation again once the add is done.
        await("the member is back", () -> {
            try {
                return affiliated(roomId).contains("10002");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void fileMessagePreviewOpensAndShares() throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "周报.pdf");
        // The file is 12 KiB of zeros in the app's external files directory.
        java.nio.file.Files.write(file.toPath(), new byte[12 * 1024]);
        com.selmelia.android.powersdk.base.bean.PwrMsgDetail detail = new com.selmelia.android.powersdk.base.bean.PwrMsgDetail();
        // The message's content is the file's absolute path, which the preview opens.
        detail.setContent(file.getAbsolutePath());
        detail.setFileName("周报.pdf");
        detail.setFileType("pdf");
        // The shown size is the string field; the real size, 12288 bytes, is set separately.
        detail.setFileSize("12KB");
        detail.setRealFileSize(file.length());
        ARouter.getInstance().build("/im/preview").withSerializable("msgDetail", detail).navigation(RuntimeEnvironment.getApplication());
        Activity preview = PwrAppHost.start(PwrAppHost.awaitStartedActivity(3000));
        assertTrue(PwrAppHost.visibleTexts(preview.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("周报.pdf", "文件大小：12KB")));
        PwrAppHost.screenshot(preview.getWindow().getDecorView(), "im-file-preview");

        // open with another app: the file's content uri as application/pdf
        preview.findViewById(R.id.openFileBtn).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call returns the share
        // intent.
        Intent open = org.robolectric.Shadows.shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The file is handed out as a content URI, not a file path.
        assertTrue(open.getData().toString().startsWith("content://"));
        // share: the system share sheet with the file
        com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView header = preview.findViewById(R.id.headerView);
        android.view.ViewGroup rightButtons = (android.view.ViewGroup) header.getChildAt(2);
        // The header's last right-hand button starts the share.
        rightButtons.getChildAt(rightButtons.getChildCount() - 1).performClick();
        Intent share = org.robolectric.Shadows.shadowOf(preview).getNextStartedActivity();
        // The share goes through the system chooser, which wraps an ACTION_SEND.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the same URI that the view intent used.
        assertEquals(open.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * A tap on a ButterKnife @OnClick button. Its debounce flag is re-armed by a post that this host's
     * main looper leaves pending after an earlier tap, so the test re-arms it as the post would.
     */
    private static void tapAgain(View button) throws Exception {
        // The flag is static on the ButterKnife listener class, so setting it re-arms every
        // @OnClick listener at once.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        button.performClick();
    }

    @Test
    public void xmppTestScreenCreatesInvitesAndSends() throws Exception {
        // a developer opens it in the logged-in app: invitations take the domain from the app's client
        startApp();
        // the screen's fixed accounts testuser1..3 (password "<user>@<domain>" as the app uses)
        for (String user : new String[]{"testuser1", "testuser2", "testuser3"}) {
            // Each account's password follows the app's "<user>@<domain>" form.
            try {
                ejabberd("register", "{\"user\":\"" + user + "\",\"host\":\"localhost\",\"password\":\"" + user + "@localhost\"}");
            } catch (java.io.IOException alreadyRegistered) {
                // registered by an earlier run
            }
        }
        // The connection comes from connect, so its messages with bodies also land in peerInbox.
        XMPPTCPConnection testuser2 = connect("testuser2");
        BlockingQueue<MultiUserChat> invitations = new LinkedBlockingQueue<>();
        // The listener is added before the screen starts, so the invitation cannot arrive unseen.
        MultiUserChatManager.getInstanceFor(testuser2).addInvitationListener((conn, room, inviter, reason, password, message, invitation) ->
                invitations.add(room));
        ARouter.getInstance().build("/im/test").navigation(RuntimeEnvironment.getApplication());
        Activity screen = PwrAppHost.start(PwrAppHost.awaitStartedActivity(3000));
        // The screen keeps its own client in a private field, which is read here to watch its
        // login and to disconnect it at the end.
        java.lang.reflect.Field client = screen.getClass().getDeclaredField("xmppClient");
        client.setAccessible(true);
        com.selmelia.android.powersdk.im.manager.PwrXmppClient screenClient = (com.selmelia.android.powersdk.im.manager.PwrXmppClient) client.get(screen);
        tapAgain(screen.findViewById(R.id.loginBtn));
        // The client's connection must be authenticated before the group is created.
        await("testuser1 online", () -> screenClient.getConnection().isAuthenticated());
        tapAgain(screen.findViewById(R.id.createGroupBtn));
        await("the invitation", () -> !invitations.isEmpty());
        MultiUserChat room = invitations.poll();
        // The screen always creates the room "newtestroom" on the MUC host.
        assertEquals("newtestroom@muc.localhost", room.getRoom().toString());
        room.join(Resourcepart.from("testuser2@localhost"));
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // The listener is added after the join and before the send, so the screen's message is
        // caught.
        room.addMessageListener(message -> received.add(message.getBody()));
        ((EditText) screen.findViewById(R.id.contentEt)).setText(" 测试消息 ");
        tapAgain(screen.findViewById(R.id.sendBtn));
        // The text was typed with spaces around it, and the room gets it trimmed.
        await("the message", () -> received.contains("测试消息"));
        room.leave();
        testuser2.disconnect();
        // the screen keeps its own client; it goes offline with the test
        screenClient.disconnect();
        // The screen itself, cast to XmppCallback, is passed to the static removeXmppCallback.
        com.selmelia.android.powersdk.im.manager.PwrXmppClient.removeXmppCallback((com.selmelia.android.powersdk.im.interfaces.XmppCallback) screen);
    }

    @Test
    public void memberClearsHistoryAndQuitsGroup() throws Exception {
        startApp();
        String roomId = "r" + System.currentTimeMillis();
        // The app's user joins as a plain member through the invitation, not as the owner.
        MultiUserChat room = peerRoomWithApp(roomId, "项目组");
        room.sendMessage(room.buildMessage().setBody(body("大家好")));
        // Group messages are stored with type 2.
        await("the message", () -> !PwrMsgDb.getInstance().getChatMsg("10001", roomId, 2).isEmpty());
        Activity settings = openSettings(roomId, "项目组");
        // A member's settings show the quit button, unlike the owner's.
        assertTrue(PwrAppHost.visibleTexts(settings.getWindow().getDecorView()).contains("退出群聊"));

        clickText(settings, "清空聊天记录");
        confirmDialog();
        // The confirmed clear empties the local message table for the room.
        assertTrue(PwrMsgDb.getInstance().getChatMsg("10001", roomId, 2).isEmpty());

        // quit: the gateway removes the membership on the server, the IM screens close
        clickText(settings, "退出群聊");
        confirmDialog();
        // Membership is checked through the peer's member list by the "10001@" JID prefix. Query
        // errors count as "not yet".
        await("the membership is gone", () -> {
            try {
                return room.getMembers().stream().noneMatch(a -> a.getJid().toString().startsWith("10001@"));
            } catch (Exception e) {
                return false;
            }
        });
        // Quitting closes the settings page.
        await("the screens close", settings::isFinishing);
        room.leave();
    }

    private static void clickText(Activity activity, String text) {
        // Searches the activity's whole window from its decor view.
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the clickable row that shows the text (a shown one). */
    private static void clickText(View root, String text) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(root);
        // A breadth-first walk, which skips any view not shown together with all of its children.
        while (!views.isEmpty()) {
            View view = views.poll();
            if (!view.isShown()) {
                continue;
            }
            // The text must match exactly. A match then walks up the ancestors to the first view
            // with a click listener and clicks it.
            if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
                for (View v = view; v != null; v = (View) v.getParent()) {
                    if (v.hasOnClickListeners()) {
                        v.performClick();
                        return;
                    }
                }
            }
            // A matching text with no clickable ancestor does not stop the walk; its children and
            // the remaining views are still searched.
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        // Fails when no shown, clickable match is found.
        throw new AssertionError("no " + text);
    }

    @Test
    public void atMentionNotificationAndRecallInGroup() throws Exception {
        startApp();
        String roomId = "r" + System.currentTimeMillis();
        MultiUserChat room = peerRoomWithApp(roomId, "项目组");
        // Collects every chat broadcast the app sends to the chat screen.
        BlockingQueue<Intent> chatNotices = new LinkedBlockingQueue<>();
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                chatNotices.add(intent);
            }
        }, new android.content.IntentFilter(com.selmelia.android.powersdk.im.constant.PwrConstant.ACTION_NEW_WEIXIN_MESSAGE_CHAT));

        // the app is in the background: a new message shows a notification
        android.app.ActivityManager.RunningAppProcessInfo process = new android.app.ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        process.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(process));
        // @张三: the session keeps the message as an @-me message, the chat screen and the notification say so
        JSONObject at = JSON.parseObject(body("@张三 下午开会"));
        // atIds names the app's user, which makes this an @-me message.
        at.getJSONObject("extJson").put("atIds", java.util.Arrays.asList("10001"));
        room.sendMessage(room.buildMessage().setBody(at.toJSONString()));
        String atMsgId = at.getString("msgId");
        // The session's atMsgIds must equal exactly this message's id.
        await("the @ message", () -> session(roomId, SessionTypeEnum.GROUP) != null
                && atMsgId.equals(session(roomId, SessionTypeEnum.GROUP).getAtMsgIds()));
        await("the chat notice", () -> !chatNotices.isEmpty());
        Intent notice = chatNotices.poll();
        // The broadcast to the chat screen flags the message as @-me.
        assertTrue(notice.getBooleanExtra("isAtMe", false));
        android.app.NotificationManager notifications = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // the receiving thread tells the chat screen first, then posts the notification
        await("the notification", () -> org.robolectric.Shadows.shadowOf(notifications).getAllNotifications().stream()
                .map(n -> n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + "|" + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT))
                .anyMatch(text -> text.contains("[有人@我]@张三 下午开会")));

        // the sender recalls it: the session shows the recall text, no new unread, the chat hears which message
        JSONObject recall = JSON.parseObject(body("李四撤回了一条消息"));
        // specialType 1 with specialMsgId marks a recall of the earlier @ message.
        recall.getJSONObject("extJson").put("specialType", 1);
        recall.getJSONObject("extJson").put("specialMsgId", atMsgId);
        room.sendMessage(room.buildMessage().setBody(recall.toJSONString()));
        await("the recall", () -> "李四撤回了一条消息".equals(session(roomId, SessionTypeEnum.GROUP).getContent()));
        // The recall replaces the session's content but leaves the unread count at 1.
        assertEquals(1, session(roomId, SessionTypeEnum.GROUP).getUnReadNum());
        await("the recall notice", () -> !chatNotices.isEmpty());
        Intent recallNotice = chatNotices.poll();
        // The recall broadcast carries isCancel and the recalled message's id.
        assertTrue(recallNotice.getBooleanExtra("isCancel", false));
        assertEquals(atMsgId, recallNotice.getStringExtra("msgId"));
        room.leave();
    }

    @Test
    public void singleChatSettingsConvertToGroup() throws Exception {
        startApp();
        BlockingQueue<String> invitations = new LinkedBlockingQueue<>();
        // The listener is added before the group is made, so the peer's invitation is caught.
        MultiUserChatManager.getInstanceFor(peer).addInvitationListener((conn, room, inviter, reason, password, message, invitation) ->
                invitations.add(room.getRoom().toString()));
        // "+" next to the peer: both chosen, 赵六 added; the group is made on ejabberd, the others invited
        String roomId = groupFromSingleChat();
        await("the invitation", () -> !invitations.isEmpty());
        // The invitation names the new room's JID on the MUC host.
        assertEquals(roomId + "@muc.localhost", invitations.poll());
        await("the members", () -> {
            try {
                // The server's affiliations hold the app user, the peer, and the department member
                // with id 10004.
                return affiliated(roomId).containsAll(java.util.Arrays.asList("10001", "10002", "10004"));
            } catch (Exception e) {
                return false;
            }
        });
        // named after the user and the first two members
        assertTrue(session(roomId, SessionTypeEnum.GROUP).getName().matches("张三、(李四、赵六|赵六、李四)"));
    }

    @Test
    public void groupChatInRoomThePeerCreates() throws Exception {
        startApp();
        String roomId = "r" + System.currentTimeMillis();
        MultiUserChat room = peerRoomWithApp(roomId, "项目组");
        room.sendMessage(room.buildMessage().setBody(body("大家好")));
        // One received group message gives an unread count of 1.
        await("the group session", () -> session(roomId, SessionTypeEnum.GROUP) != null
                && session(roomId, SessionTypeEnum.GROUP).getUnReadNum() == 1);

        // Earlier messages are cleared so peerReceives reads the reply and not something queued
        // before.
        peerInbox.clear();
        // sendText returns true for the group text (type 2), and the peer reads it back through
        // the room.
        assertTrue(ChatHelper.sendText(RuntimeEnvironment.getApplication(), roomId, 2, "收到"));
        assertEquals("收到", peerReceives());
        room.leave();
    }

    /** The row of the chat's message list, as its adapter shows it. */
    private static TextView row(Activity chat, int position) {
        ListView list = chat.findViewById(R.id.msg_list);
        // The adapter is asked for a fresh row with no view to reuse, built as it would be shown.
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    private static int images(CharSequence text) {
        // Counts the image spans over the whole text. The text must be a Spanned.
        return ((Spanned) text).getSpans(0, text.length(), PwrCenteredImageSpan.class).length;
    }

    private static void tapEmoji(Activity chat, int position) throws InterruptedException {
        // The panel is settled first, so the face list is laid out and has a holder at the
        // position.
        PwrAppHost.settle(100);
        RecyclerView faces = chat.findViewById(R.id.faceRecyclerView);
        faces.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void emojiFromThePanelSentWithTextAndShownAsImages() throws Exception {
        startApp();
        ChatHelper.jumpSingleChat(RuntimeEnvironment.getApplication(), "10002", "李四", "", false, true, 0);
        Activity chat = PwrAppHost.start(PwrAppHost.awaitStartedActivity(3000));

        // the emotion button opens the panel; 微笑 (the first), then 赞, then the delete key takes 赞 away whole
        chat.findViewById(R.id.emotionBtn).performClick();
        // The emotion button shows the face panel.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.faceLayout).getVisibility());
        tapEmoji(chat, 0);
        tapEmoji(chat, 23);
        PwrEmojiEditText content = chat.findViewById(R.id.content);
        // Each tapped emoji is inserted as its tag text "![name][id]", 0 giving smile and 23
        // giving like here.
        assertEquals("![微笑][smile]![赞][like]", content.getText().toString());
        // Each tag carries one image span.
        assertEquals(2, images(content.getText()));
        // The delete key removes the whole last tag, not a single character.
        chat.findViewById(R.id.deleteEmj).performClick();
        assertEquals("![微笑][smile]", content.getText().toString());
        assertEquals(1, images(content.getText()));
        PwrAppHost.screenshot(chat.getWindow().getDecorView(), "im-emoji-panel");

        content.getText().append("你好");
        chat.findViewById(R.id.sendBtn).performClick();
        // The peer gets the tag text followed by the typed text.
        assertEquals("![微笑][smile]你好", peerReceives());
        // Sending clears the input box.
        assertEquals("", content.getText().toString());
        // The sent row shows its tag as one image.
        assertEquals(1, images(row(chat, 0).getText()));

        // the peer's answer: its emoji shows as an image, its address as a link
        peer.sendStanza(peer.getStanzaFactory().buildMessageStanza().to(JidCreate.entityBareFrom("10001@localhost"))
                .ofType(Message.Type.chat).setBody(body("![赞][like]看 https://example.com/a")).build());
        // Waits until the list holds the answer as its second row.
        await("the answer", () -> ((ListView) chat.findViewById(R.id.msg_list)).getCount() >= 2);
        TextView answer = row(chat, 1);
        // The row's text begins with the sender's name and a full-width colon, and the tag text
        // stays in the string.
        assertEquals("李四：![赞][like]看 https://example.com/a", answer.getText().toString());
        assertEquals(1, images(answer.getText()));
        URLSpan[] links = ((Spanned) answer.getText()).getSpans(0, answer.getText().length(), URLSpan.class);
        // The address in the text becomes a URLSpan.
        assertEquals("https://example.com/a", links[0].getURL());
        // The row uses the app's link movement method, so the link can be tapped.
        assertTrue(answer.getMovementMethod() instanceof PwrLinkMovementMethod);
        PwrAppHost.screenshot(chat.getWindow().getDecorView(), "im-emoji-chat");
    }

    /** A tag whose id this app doesn't know becomes its name in brackets; the tags after it keep their images. */
    @Test
    public void unknownEmojiBecomesItsNameAndLaterImagesStayOnTheirTags() {
        Context app = RuntimeEnvironment.getApplication();
        String text = "![鬼脸][newface]好![赞][like]";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The text is changed in place in the builder, with images sized 20 by 20.
        PwrTextViewHtmlUtil.changeToBQResource(app, text, builder, 20, 20);
        // The unknown tag is replaced by its name in brackets, which shortens the text.
        assertEquals("[鬼脸]好![赞][like]", builder.toString());
        PwrCenteredImageSpan[] spans = builder.getSpans(0, builder.length(), PwrCenteredImageSpan.class);
        assertEquals(1, spans.length);
        // After the 14-character unknown tag shrinks to 4 characters, the known tag moves from
        // index 15 to 5. The span must cover it at its new place.
        assertEquals("![赞][like]", builder.subSequence(builder.getSpanStart(spans[0]), builder.getSpanEnd(spans[0])).toString());
    }

    /** Pasting a message drops its highlight markers and shows its emoji tags as images. */
    @Test
    public void pasteDropsHighlightMarkupAndShowsEmoji() {
        Context app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("msg", "[fun:color][@李四] 明天见![赞][like]"));
        // A new edit box with no text is enough to test the paste on its own.
        PwrEmojiEditText editText = new PwrEmojiEditText(app);
        // Paste is triggered through the context menu id, as a long press would do it.
        editText.onTextContextMenuItem(android.R.id.paste);
        // The color marker is removed and the bracketed mention becomes plain "@name".
        assertEquals("@李四 明天见![赞][like]", editText.getText().toString());
        // The pasted tag shows as one image.
        assertEquals(1, images(editText.getText()));
    }
}
