/*
 * Tests the old-database migration route through PwrAppHost. setUp loads the login config and
 * installs a logged-in user 10001 whose cookie comes from a gateway login. Each test then either
 * builds an old "msg" SQLite database by hand or leaves it absent, and runs the transform route
 * against a Robolectric activity. The success test checks that sessions and messages reach
 * PwrSessionDb and PwrMsgDb under new ids and that the old tables are left empty. The failure test
 * checks the tip dialog.
 */
package com.selmelia.android.powersdk.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.selmelia.android.powersdk.app.PwrAppHost;
import com.selmelia.android.powersdk.app.ShadowARouterClassUtils;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.bean.PwrMsg;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.bean.PwrSession;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.database.greendao.PwrMsgDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrSessionDb;
import com.selmelia.android.powersdk.base.enums.SessionTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.gateway.GatewayServer;
import stubs.gateway.UcModule;

/**
 * The old-database migration (/im/transformData): the old "msg" database's sessions and messages of the
 * logged-in user (10001) move to the app's tables under the ids the gateway stand-in gives for the old ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowARouterClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PwrTransformDataTest {
    private GatewayServer gateway;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A new gateway is created for each test and stopped in tearDown, so no server state
        // carries over from one test to the next.
        gateway = new GatewayServer(0);
        // This runs before any route, so the config request below goes to this gateway.
        PwrAppHost.pointAt(gateway);
        // the config with the channels, as the splash takes it
        assertTrue(run(RouterConstant.ROUTE_LOGIN_CONFIG, null).isSuccess());
        PwrLoginedUser user = new PwrLoginedUser();
        user.setUserId("10001");
        // The first element of the gateway's login answer for 10001 becomes the mobile cookie, so
        // the installed session is one this gateway issued.
        user.setMobileCookie(gateway.getState().login("10001")[0]);
        user.setLogin(true);
        // The user is installed process-wide before the activity is built, so the migration sees
        // 10001 as logged in.
        PWRBaseActivity.setLoginedUser(user);
        // setup() takes the plain Activity through its lifecycle, so it can open the app's private
        // databases and host the migration's dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /**
     * Runs a route with no extra arguments and fails at once, naming the path, if the route gives
     * no result. Callers can then read isSuccess without a null check.
     */
    private static PwrResults run(String path, Context context) throws InterruptedException {
        PwrResults result = PwrAppHost.runService(path, context, null);
        assertNotNull(path + " did not answer", result);
        return result;
    }

    /**
     * Arguments alternate: even indexes are column names and odd indexes are their values. Each
     * value is stored as String.valueOf text, so 1 becomes "1", and SQLite's INTEGER affinity
     * turns it back into a number. With an odd count, the last name throws
     * ArrayIndexOutOfBoundsException. insertOrThrow throws on failure instead of returning -1.
     */
    private static void insert(SQLiteDatabase db, String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        db.insertOrThrow(table, null, values);
    }

    @Test
    public void oldSessionsAndMessagesMoveToTheNewIds() throws Exception {
        // The old tables refer to users by their old ids, so the rows below are written with the
        // old ids of 10001 and 10002, and the migration must map them back.
        UcModule uc = UcModule.of(gateway);
        String me = uc.account("10001").oldId;
        String peer = uc.account("10002").oldId;
        SQLiteDatabase old = activity.openOrCreateDatabase("msg", Context.MODE_PRIVATE, null);
        // Both tables declare more columns than the inserts fill, and the unfilled ones stay NULL.
        old.execSQL("CREATE TABLE chat_category (id TEXT, jyt_id TEXT, category_type INTEGER, channel_id TEXT,"
                + " channel_code INTEGER, tag_code TEXT, avatar TEXT, title TEXT, content TEXT, creation_time INTEGER,"
                + " top_time INTEGER, unread_num INTEGER, unread_state INTEGER, send_status INTEGER, is_delete INTEGER,"
                + " at_msg_ids TEXT, conferencing_id TEXT, conferencing_state INTEGER, group_type INTEGER, msg_type INTEGER)");
        old.execSQL("CREATE TABLE content_msg (msg_id TEXT, owner_id TEXT, send_obj_id TEXT, send_name TEXT,"
                + " send_time INTEGER, audit_type INTEGER, audit_status INTEGER, chat_id TEXT, is_out INTEGER, ext_json TEXT,"
                + " chat_type INTEGER, special_type INTEGER, special_text TEXT, msg_text TEXT, msg_type INTEGER,"
                + " conferencing_id TEXT, conferencing_state INTEGER, link_title TEXT, link_remark TEXT, link_img TEXT,"
                + " link_status INTEGER, is_strong_remind INTEGER)");
        old.setVersion(21);
        // a single chat with 10002 and a group the gateway knows no new id for, both in the chat assistant
        // channel, and that channel's own session
        insert(old, "chat_category", "id", peer, "jyt_id", me, "category_type", 1, "channel_id", "jyt-c1", "title", "李四",
                "unread_num", 2, "is_delete", 0);
        // The gateway has no new id for this group, so the check below expects its session under
        // the same "old-room" id.
        insert(old, "chat_category", "id", "old-room", "jyt_id", me, "category_type", 2, "channel_id", "jyt-c1",
                "title", "旧群", "is_delete", 0);
        // This row, with category_type 3, is the channel's own session, and the checks expect it
        // as "c1" with channel code 1.
        insert(old, "chat_category", "id", "jyt-c1", "jyt_id", me, "category_type", 3, "channel_id", "jyt-c1",
                "title", "聊天助手", "is_delete", 0);
        // m1 and m3 are received messages (is_out left NULL) and m2 is sent by the user (is_out
        // 1). The checks expect m1 at time 1000 before m2 at time 2000.
        insert(old, "content_msg", "msg_id", "m1", "owner_id", me, "send_obj_id", peer, "chat_id", peer, "chat_type", 1,
                "msg_text", "你好", "send_time", 1000, "msg_type", 1);
        insert(old, "content_msg", "msg_id", "m2", "owner_id", me, "send_obj_id", me, "chat_id", peer, "chat_type", 1,
                "msg_text", "你好，李四", "send_time", 2000, "is_out", 1, "msg_type", 1);
        insert(old, "content_msg", "msg_id", "m3", "owner_id", me, "send_obj_id", peer, "chat_id", "old-room", "chat_type", 2,
                "msg_text", "大家好", "send_time", 3000, "msg_type", 1);
        // The database is closed before the route runs, so the migration opens it itself and sees
        // every inserted row.
        old.close();

        PwrResults result = run(RouterConstant.ROUTE_TRANSFORM_DATA, activity);
        // The route's message becomes the assertion text, so a failed migration reports why.
        assertTrue(result.getMessage(), result.isSuccess());

        // Sessions are looked up by owner, peer or group id, and type, all under new ids. The
        // title and the unread count of 2 carry over from the old row.
        PwrSession single = PwrSessionDb.getInstance().getSession("10001", "10002", SessionTypeEnum.SINGLE.getValue());
        assertEquals("李四", single.getName());
        assertEquals(2, single.getUnReadNum());
        assertEquals(1, single.getChannelCode());
        assertNotNull(PwrSessionDb.getInstance().getSession("10001", "old-room", SessionTypeEnum.GROUP.getValue()));
        PwrSession assistant = PwrSessionDb.getInstance().getSession("10001", "c1", SessionTypeEnum.APP_NOTICE.getValue());
        assertEquals("c1", assistant.getChannelId());
        assertEquals(1, assistant.getChannelCode());
        // The single chat has two messages, first from 10002 and then from 10001, so both the
        // peer's old id and the user's own old id were mapped.
        List<PwrMsg> chat = PwrMsgDb.getInstance().getChatMsg("10001", "10002", 1);
        assertEquals(2, chat.size());
        assertEquals("10002", chat.get(0).getSendId());
        assertEquals("10001", chat.get(1).getSendId());
        assertEquals("10002", PwrMsgDb.getInstance().getChatMsg("10001", "old-room", 2).get(0).getSendId());

        // On reopening, the tables still exist but are empty; queryNumEntries would throw if a
        // table had been dropped.
        old = activity.openOrCreateDatabase("msg", Context.MODE_PRIVATE, null);
        assertEquals(0, DatabaseUtils.queryNumEntries(old, "chat_category"));
        assertEquals(0, DatabaseUtils.queryNumEntries(old, "content_msg"));
        old.close();
        // The latest dialog is the migration's loading dialog, and it must be dismissed once the
        // route finishes.
        assertFalse("the loading dialog is gone", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noOldDatabaseFailsWithTheTip() throws Exception {
        // No old database was created here, so the route has nothing to read and fails.
        PwrResults result = run(RouterConstant.ROUTE_TRANSFORM_DATA, activity);

        assertFalse(result.isSuccess());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // The tip is matched among the dialog's visible texts, so its wording must match exactly.
        assertTrue(PwrAppHost.visibleTexts(tip.getWindow().getDecorView()).contains("聊天数据迁移失败"));
    }
}
