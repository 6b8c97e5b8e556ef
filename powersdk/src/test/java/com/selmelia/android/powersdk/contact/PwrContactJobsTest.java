/*
 * Walks the app's contact screens by finding shown views by their text, clicking them and waiting
 * until the expected texts appear. Each screen change is read from the next started intent, which
 * the host then starts. setUp resets the splash model's static preference field and ARouter's
 * stored context, fetches the config from a fresh local gateway and waits for it. It then logs the
 * gateway in as user 10001 and gives the returned cookies to both base classes as the logged-in
 * user. Every test that turns the message module on logs out of XMPP at its end.
 */
package com.selmelia.android.powersdk.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmelia.android.powersdk.app.PwrAppHost;
import com.selmelia.android.powersdk.app.ShadowARouterClassUtils;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.fragment.PWRBaseFragment;
import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;
import com.selmelia.android.powersdk.contact.classcontact.PwrClazzBookActivity;
import com.selmelia.android.powersdk.contact.home.PwrBelowAddressActivity;
import com.selmelia.android.powersdk.contact.home.PwrChooseDetailActivity;
import com.selmelia.android.powersdk.contact.home.PwrLaunchGroupChatActivity;
import com.selmelia.android.powersdk.contact.search.PwrSearchActivity;
import com.selmelia.android.powersdk.im.manager.PwrXmppHelper;
import com.selmelia.android.powersdk.im.ui.PwrRoomListActivity;
import com.selmelia.android.powersdk.im.ui.chat.PwrChatActivity;
import com.selmelia.android.powersdk.contact.userInfo.PwrUserDetailActivity;
import com.selmelia.android.powersdk.page.main.PWRMainActivity;
import com.selmelia.android.powersdk.page.splash.PwrSplashModel;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.gateway.GatewayServer;

/**
 * Contacts of the powersdk app against the gateway stand-in's contact calls (stubs.gateway.ContactModule):
 * user 10001 (张三, 示范第一中学 教务处, teacher of 高一（1）班) opens the main screen's contact tab and
 * follows it: the organisation tree down and back, other units, a class's members, a person's details
 * and a chat with them, search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowARouterClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PwrContactJobsTest {
    /**
     * A new server is created for each test in setUp and stopped in tearDown.
     */
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        // The static field is set to null so that it is not carried over from an earlier test into
        // this one.
        java.lang.reflect.Field prefs = PwrSplashModel.class.getDeclaredField("preferenceModel");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // ARouter's static context is set to this test's application, because Robolectric creates
        // a new application for each test while static fields keep their values.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        gateway = new GatewayServer(0);
        PwrAppHost.pointAt(gateway);
        // getConfig with a null callback starts the fetch; the await below polls for up to 15 s
        // until the local config is filled.
        new PwrSplashModel().getConfig(null);
        await("the config", () -> PwrSplashModel.getLocalConfig() != null);
        // The message module starts off, and each test that needs it turns it on before the main
        // screen is started.
        PwrEnvConfigManager.getInstance().setIncludeMsgModule(false);
        // login returns two cookies: the mobile cookie first and the refresh cookie second, as the
        // setters below use them.
        String[] cookies = gateway.getState().login("10001");
        PwrLoginedUser user = new PwrLoginedUser();
        user.setUserId("10001");
        user.setRealName("张三");
        user.setMobileCookie(cookies[0]);
        user.setRefreshCookie(cookies[1]);
        user.setLogin(true);
        // The activity and fragment base classes each hold their own logged-in user, so both must
        // be set.
        PWRBaseActivity.setLoginedUser(user);
        PWRBaseFragment.setLoginedUser(user);
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /**
     * Checks the condition, then lets the host settle for 100 ms, and repeats. It fails with the
     * awaited description once 15000 ms have passed without the condition holding.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            PwrAppHost.settle(100);
        }
    }

    private static List<String> texts(Activity activity) {
        return PwrAppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    /**
     * The failure message is built once, when the wait begins, so on a timeout it lists the texts
     * that were shown at the start, not at the end.
     */
    private static void awaitTexts(Activity activity, String... expected) throws InterruptedException {
        await(Arrays.toString(expected) + " in " + texts(activity), () -> texts(activity).containsAll(Arrays.asList(expected)));
    }

    /** The shown view with this text, clicked (or its row, when the text itself does not take clicks). */
    private static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /**
     * If no view up the chain has a click listener, the loop stops at the topmost View parent, and
     * that view is clicked.
     */
    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text + " in " + PwrAppHost.visibleTexts(root), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first search in child order; the first shown TextView whose text matches is returned,
     * so when a text appears twice, the one earlier in the tree wins.
     */
    private static View find(View view, String text) {
        // Returning null here skips the whole subtree of a hidden view.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares the view's CharSequence, which may be styled text, with the
        // string character by character.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The back key, as the phone delivers it. */
    private static void back(Activity activity) throws InterruptedException {
        // Calls onKeyDown directly with an ACTION_DOWN event for the back key, then settles 100 ms
        // so that the activity's reaction runs.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        PwrAppHost.settle(100);
    }

    /**
     * Takes the next started intent within 5000 ms, checks that it names the expected class,
     * starts it and settles 200 ms before returning it.
     */
    private static Activity next(Class<? extends Activity> expected) throws InterruptedException {
        Intent intent = PwrAppHost.awaitStartedActivity(5000);
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = PwrAppHost.start(intent);
        PwrAppHost.settle(200);
        return activity;
    }

    /** The main screen with its contact tab shown, the stand-in's units, departments and classes loaded. */
    private Activity openContactTab() throws Exception {
        // Starts the main activity directly, without the splash; it uses the config loaded in
        // setUp.
        Activity main = PwrAppHost.start(new Intent(RuntimeEnvironment.getApplication(), PWRMainActivity.class));
        click(main, "通讯录");
        // Waits for the unit, the department, the class and the other-units rows that the tab
        // loads from the gateway.
        awaitTexts(main, "示范第一中学", "组织架构", "教务处", "班级", "高一（1）班", "上下级单位");
        return main;
    }

    @Test
    public void contactTabShowsTheUsersUnitsDepartmentsAndClasses() throws Exception {
        Activity main = openContactTab();
        // The test passes once openContactTab has seen its texts; the screenshot is saved as
        // "contact-home".
        PwrAppHost.screenshot(main.getWindow().getDecorView(), "contact-home");
    }

    @Test
    public void myGroupsRowWithTheMessageModule() throws Exception {
        // Set before the main screen starts, so that the contact tab includes the groups row.
        PwrEnvConfigManager.getInstance().setIncludeMsgModule(true);
        Activity main = openContactTab();
        click(main, "我的群聊");
        Intent rooms = PwrAppHost.awaitStartedActivity(3000);
        assertEquals(PwrRoomListActivity.class.getName(), rooms.getComponent().getClassName());
        // Logging out ends the XMPP session that the message module opened.
        PwrXmppHelper.logout();
    }

    @Test
    public void organisationTreeDownAndBack() throws Exception {
        Activity main = openContactTab();
        click(main, "教务处");
        Activity tree = next(PwrBelowAddressActivity.class);
        // the path from the unit to the department, its people
        awaitTexts(tree, "示范第一中学", " > 教务处", "张三", "李四");
        PwrAppHost.screenshot(tree.getWindow().getDecorView(), "contact-tree");
        // back goes up one level: the unit's departments
        back(tree);
        // Back stays in the same tree activity and shows the level above, which is why tree is
        // still read after it.
        awaitTexts(tree, "教务处", "信息中心");
        click(tree, "信息中心");
        awaitTexts(tree, " > 信息中心", "网络组");
        click(tree, "网络组");
        awaitTexts(tree, " > 网络组", "赵六");
        click(tree, "赵六");
        Intent detail = PwrAppHost.awaitStartedActivity(3000);
        assertEquals(PwrUserDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The clicked person's id, 10004, travels in the "userId" extra; the detail activity
        // itself is not started here.
        assertEquals("10004", detail.getStringExtra("userId"));
    }

    @Test
    public void otherUnitsWithTheirSubordinateUnits() throws Exception {
        Activity main = openContactTab();
        click(main, "上下级单位");
        Activity tree = next(PwrBelowAddressActivity.class);
        awaitTexts(tree, "示范区教育局");
        // The other units' tree also changes level inside the same activity.
        click(tree, "示范区教育局");
        // an education bureau folds its schools into one row
        awaitTexts(tree, "下属单位", "办公室");
        // The folded row opens the bureau's schools in the same screen.
        click(tree, "下属单位");
        awaitTexts(tree, "示范第一中学", "示范第二小学");
        click(tree, "示范第二小学");
        awaitTexts(tree, "校长室");
        click(tree, "校长室");
        awaitTexts(tree, "王五");
    }

    @Test
    public void classMembersTeachersAndParents() throws Exception {
        Activity main = openContactTab();
        click(main, "高一（1）班");
        Activity clazz = next(PwrClazzBookActivity.class);
        // The section headers carry counts: two teachers and one parent.
        awaitTexts(clazz, "高一（1）班", "教师（2）", "张三", "李四", "家长（1）", "赵小明家长（赵六）");
        PwrAppHost.screenshot(clazz.getWindow().getDecorView(), "contact-class");
        click(clazz, "赵小明家长（赵六）");
        Intent detail = PwrAppHost.awaitStartedActivity(3000);
        assertEquals(PwrUserDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10004", detail.getStringExtra("userId"));
        // A parent entry carries userType 2; a missing extra would read as the default 0 and fail.
        assertEquals(2, detail.getIntExtra("userType", 0));
    }

    @Test
    public void userDetailAndAChatWithThem() throws Exception {
        PwrEnvConfigManager.getInstance().setIncludeMsgModule(true);
        Activity main = openContactTab();
        click(main, "高一（1）班");
        Activity clazz = next(PwrClazzBookActivity.class);
        awaitTexts(clazz, "李四");
        click(clazz, "李四");
        Activity detail = next(PwrUserDetailActivity.class);
        // Waits for user 10002's phone, email, unit, unit-and-department path, post, class and
        // subject.
        awaitTexts(detail, "李四", "13800000002", "lisi@example.com", "示范第一中学", "示范第一中学 > 教务处", "干事", "高一（1）班", "数学");
        PwrAppHost.screenshot(detail.getWindow().getDecorView(), "contact-user-detail");
        click(detail, "发消息");
        Intent chat = PwrAppHost.awaitStartedActivity(3000);
        assertEquals(PwrChatActivity.class.getName(), chat.getComponent().getClassName());
        // The one-to-one chat is identified by the other user's id, 10002, as its chatId.
        assertEquals("10002", chat.getStringExtra("chatId"));
        PwrXmppHelper.logout();
    }

    @Test
    public void searchContactsAndClasses() throws Exception {
        Activity main = openContactTab();
        // the tab's header shows its search button
        PwrPageHeaderView header = main.findViewById(R.id.header_view_second);
        // This header button is the tab's search button.
        assertTrue(header.getRightImgBtnTwo().isShown());
        header.getRightImgBtnTwo().performClick();
        Activity search = next(PwrSearchActivity.class);
        awaitTexts(search, "全部", "联系人", "班级");
        ((EditText) search.findViewById(R.id.searchEdText)).setText("李");
        // Setting the text starts the search without a submit; the results are awaited.
        awaitTexts(search, "联系人", "李四");
        ((EditText) search.findViewById(R.id.searchEdText)).setText("高一");
        // A query that matches two classes lists them both.
        awaitTexts(search, "高一（1）班", "高一（2）班");
        PwrAppHost.screenshot(search.getWindow().getDecorView(), "contact-search");
        ((EditText) search.findViewById(R.id.searchEdText)).setText("赵");
        awaitTexts(search, "赵六");
        click(search, "赵六");
        Intent detail = PwrAppHost.awaitStartedActivity(3000);
        assertEquals(PwrUserDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A search result passes the same "userId" extra as a row in the tree does.
        assertEquals("10004", detail.getStringExtra("userId"));
        // nothing found: the old results go
        ((EditText) search.findViewById(R.id.searchEdText)).setText("无此人");
        // Only the disappearance of the earlier result is checked, so the test passes whatever
        // empty-state text is shown.
        await("no results in " + texts(search), () -> !texts(search).contains("赵六"));
    }

    /**
     * The messages tab's "+" → "发起群聊" picker (the user is the first member), 李四 and the department 信息中心
     * picked; the user is online on ejabberd (.ci/ejabberd).
     */
    private Activity pickLiSiAndTheInformationCentre() throws Exception {
        Activity tree = openThePickerAtTheOffice();
        click(tree, "李四");
        // The summary counts only picked people, so user 10001 is not counted.
        awaitTexts(tree, "已选择：1人");
        // Back goes up to the unit's departments in the picker, and the earlier pick is kept.
        back(tree);
        awaitTexts(tree, "信息中心");
        click(tree, "信息中心");
        // Departments are counted separately from people.
        awaitTexts(tree, "已选择：1人，1部门");
        return tree;
    }

    /** The "发起群聊" picker opened at the department 教务处 (张三, the user, and 李四). */
    private Activity openThePickerAtTheOffice() throws Exception {
        PwrEnvConfigManager.getInstance().setIncludeMsgModule(true);
        Activity main = PwrAppHost.start(new Intent(RuntimeEnvironment.getApplication(), PWRMainActivity.class));
        // Waits up to 15 s for the XMPP connection before the message tab is used.
        await("XMPP login", PwrXmppHelper::isConnect);
        click(main, "消息");
        // This button opens a popup window, so the next item is searched in the popup's content
        // view rather than in the activity's decor view.
        main.findViewById(R.id.rightBtn).performClick();
        click(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "发起群聊");
        Activity launch = next(PwrLaunchGroupChatActivity.class);
        awaitTexts(launch, "发起群聊", "示范第一中学", "组织架构", "教务处");
        click(launch, "教务处");
        Activity tree = next(PwrBelowAddressActivity.class);
        awaitTexts(tree, "张三", "李四");
        return tree;
    }

    @Test
    public void selectAllLeavesOutTheFirstMemberAndPicksEachDepartmentOnce() throws Exception {
        Activity tree = openThePickerAtTheOffice();
        click(tree, "李四");
        awaitTexts(tree, "已选择：1人");
        // everyone at this level but the user, who is a member already, is picked
        assertTrue(((android.widget.CheckBox) tree.findViewById(R.id.circleCheckBox)).isChecked());
        back(tree);
        awaitTexts(tree, "教务处", "信息中心");
        // down to 教务处 again and back up
        click(tree, "下级");
        awaitTexts(tree, " > 教务处", "李四");
        back(tree);
        awaitTexts(tree, "教务处", "信息中心");
        // Selects everything at the unit level.
        click(tree, "全选");
        // One person and two departments: the earlier pick is not counted twice, the user is not
        // added, and each department counts once.
        awaitTexts(tree, "已选择：1人，2部门");
        // the picks are the picker's, kept until it closes
        PwrLaunchGroupChatActivity.clearGlobalDatas();
        // The last step ends the XMPP session.
        PwrXmppHelper.logout();
    }

    @Test
    public void pickPeopleAndADepartmentForANewGroupChat() throws Exception {
        Activity tree = pickLiSiAndTheInformationCentre();
        // Finishing the picker creates the group.
        click(tree, "完成");
        // the IM module makes the group and opens its chat
        Intent chat = PwrAppHost.awaitStartedActivity(5000);
        assertEquals(PwrChatActivity.class.getName(), chat.getComponent().getClassName());
        // the name: the user and the first two members; the department brings 赵六 of its sub-department
        String name = chat.getStringExtra("chatName");
        // The two invited members may come in either order, so both orders are accepted.
        assertTrue(name, name.matches("张三、(李四、赵六|赵六、李四)"));
        String roomId = chat.getStringExtra("chatId");
        // Waits until the group member table for the new room lists 10002, and 10004, who is
        // brought in through the picked department.
        await("the invited members", () -> com.selmelia.android.powersdk.base.database.greendao.PwrGroupMemberDb.getInstance()
                .getMembers(roomId).stream().map(m -> m.getUserId()).collect(java.util.stream.Collectors.toList())
                .containsAll(Arrays.asList("10002", "10004")));
        PwrXmppHelper.logout();
    }

    @Test
    public void selectedListDeletesAndOnePersonLeftBecomesASingleChat() throws Exception {
        Activity tree = pickLiSiAndTheInformationCentre();
        // Clicking the selection summary opens the list of picks.
        click(tree, "已选择：1人，1部门");
        Intent selectedIntent = PwrAppHost.awaitStartedActivity(3000);
        assertEquals(PwrChooseDetailActivity.class.getName(), selectedIntent.getComponent().getClassName());
        Activity selected = PwrAppHost.start(selectedIntent);
        // Two people in all: the one picked directly, plus 10004 brought in by the one department.
        awaitTexts(selected, "已选择2人", "部门（1）", "信息中心", "个人（1）", "李四");
        PwrAppHost.screenshot(selected.getWindow().getDecorView(), "contact-selected");
        // The first delete button in tree order belongs to the department section, so the
        // department is removed and one person remains.
        click(selected, "删除");
        awaitTexts(selected, "已选择1人", "个人（1）", "李四");
        back(selected);
        // Going back from the list sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(selected).getResultCode());
        // The result is handed to the tree by hand, with the original intent and no data, because
        // these activities were started separately by the host.
        org.robolectric.Shadows.shadowOf(tree).receiveResult(selectedIntent, Activity.RESULT_OK, null);
        awaitTexts(tree, "已选择：1人");
        click(tree, "完成");
        Intent chat = PwrAppHost.awaitStartedActivity(3000);
        assertEquals(PwrChatActivity.class.getName(), chat.getComponent().getClassName());
        // With one person left, finishing opens a one-to-one chat whose chatId is that person's
        // id.
        assertEquals("10002", chat.getStringExtra("chatId"));
        PwrXmppHelper.logout();
    }

    @Test
    public void userDetailShowsTheLocalBookAndTheServersMessageWhenTheRequestFails() throws Exception {
        Activity main = openContactTab();
        click(main, "教务处");
        Activity tree = next(PwrBelowAddressActivity.class);
        awaitTexts(tree, "李四");
        // the session ends on the server
        gateway.getState().mobileCookies.clear();
        // Clearing the server's mobile cookies makes the detail request fail.
        click(tree, "李四");
        Activity detail = next(PwrUserDetailActivity.class);
        // Waits for the server's failure message to appear as the latest toast.
        await("the server's message", () -> "登录已失效，请重新登录".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The name is still shown, taken from the contact data the tree already loaded, even
        // though the detail request failed.
        assertTrue(texts(detail).contains("李四"));
    }
}
