/*
 * Runs a student's MainActivity (user 501) in a class on the meeting server alongside a teacher
 * ClassPeer (900, role 4), and checks chat from both ends: word filtering, pictures through the
 * WebDAV server, private messages, muting, recall and report. setUp builds the session, attaches
 * ClassJobs to its server to record reports, points the server at the WebDAV server, joins the
 * teacher and then enters the student. tearDown releases them in reverse. Tests act on the student
 * screen through views and menus, inject teacher traffic with ClassPeer.send, and read what a peer
 * received through last(cmd) or its pdus list. Chat texts are read from the chat list's adapter,
 * so they reflect what the screen holds.
 */
package pelbezo.imeeting.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelbezo.imeeting.viewcontroller.ClassSession.waitUntil;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pelbezo.chat.ChatListView;
import pelbezo.chat.ChatMgr;
import pelbezo.chat.ChatNewAdapter;
import pelbezo.imeeting.MainActivity;
import pelbezo.imeeting.R;
import pelbezo.mtmgr.PDU.ChatInfo;
import pelbezo.mtmgr.PDU.ChatPDU;
import pelbezo.mtmgr.PDU.MeetingControlCommandPDU;
import pelbezo.imeeting.SyncMgr;
import stubs.meeting.ClassJobs;
import stubs.webdav.WebDavServer;

/**
 * Chat jobs on the student phone screen with the teacher's client (a second client through the
 * app's room and PDUs) on the meeting-server stand-in: chat denied, recall, report.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassChatJobsTest {
    private ClassSession m_Session;
    private ClassJobs m_Jobs;
    private ClassPeer m_Teacher;
    private MainActivity m_Main;
    private WebDavServer m_Dav;

    @Before
    public void setUp() throws Exception {
        m_Session = new ClassSession();
        // ClassJobs is attached to the session's server before anyone joins; its reports list is
        // what the report test reads.
        m_Jobs = new ClassJobs(m_Session.server);
        m_Dav = new WebDavServer();
        m_Session.server.webDAVParam = m_Dav.getParam();
        m_Teacher = new ClassPeer(m_Session, 900, "王老师", (short) 4);
        // 501 is the student's user ID; the mute test uses "DCHAT_501" to match it.
        m_Main = m_Session.enter(MainActivity.class, 501, "student1", 0);
    }

    @After
    public void tearDown() throws Exception {
        // The teacher leaves first, then the student's session closes, then the file server stops.
        m_Teacher.leave();
        m_Session.close(m_Main);
        m_Dav.stop();
    }

    private ChatNewAdapter adapter() {
        // The adapter is looked up again on each call, so a replaced adapter is still found.
        return (ChatNewAdapter) ((ChatListView) m_Main.getChatViewPager().findViewById(R.id.chatListView)).getAdapter2();
    }

    private List<String> chatTexts() {
        // The list is rebuilt on every call so that waitUntil polls see new rows; it holds one
        // entry per record in adapter order, duplicates kept.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter().getCount(); i++)
            texts.add(((ChatMgr.ChatRecordObject) adapter().getItem(i)).m_ChatPDU.getChatContent());
        return texts;
    }

    private void sendAsStudent(String text) {
        View chatPager = m_Main.getChatViewPager();
        ((EditText) chatPager.findViewById(R.id.chatsend)).setText(text);
        chatPager.findViewById(R.id.sendchatcontent).performClick();
        // Returns only once the student's own text shows in the list.
        waitUntil(() -> chatTexts().contains(text));
    }

    private void teacherSays(String text) {
        ChatPDU chat = new ChatPDU();
        // Fills the same sender fields every teacher message here uses: its room user ID, web ID
        // "900", nickname and sender type "1".
        chat.bMessageType = ChatPDU.MSG_TYPE_PUBLIC;
        chat.PropMap.put(ChatPDU.SENDERID, String.valueOf(m_Teacher.userID()));
        chat.PropMap.put(ChatPDU.SENDERWEBID, "900");
        chat.PropMap.put(ChatPDU.NICKNAME, "王老师");
        chat.PropMap.put(ChatPDU.SENDERTYPE, "1");
        ChatInfo info = new ChatInfo();
        info.m_content = text;
        chat.ChatList.add(info);
        m_Teacher.send(chat);
        waitUntil(() -> chatTexts().contains(text));
    }

    /** Long-presses the chat text on the list, then taps the item of the menu that pops up. */
    private void chatMenu(String text, String item) throws Exception {
        ListView list = (ListView) m_Main.getChatViewPager().findViewById(R.id.chatListView);
        // A ListView creates its row views only during layout, so the list is measured and laid
        // out at 720×1200 before its rows are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        TextView content = find(list, text);
        assertNotNull(text, content);
        // The menu from the long press opens in its own window, so every window root is searched
        // and the first match wins.
        content.performLongClick();
        TextView menuItem = null;
        for (View root : windowViews())
            if (menuItem == null) menuItem = find(root, item);
        assertNotNull(item, menuItem);
        menuItem.performClick();
    }

    @SuppressWarnings("unchecked")
    private static List<View> windowViews() throws Exception {
        // Reads WindowManagerGlobal's private mViews list by reflection to get the root view of
        // each added window; copying it keeps the caller's loop stable if windows come or go.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }

    private static TextView find(View v, String text) {
        // contentEquals compares the text as a CharSequence, so styled text with the same
        // characters also matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            return (TextView) v;
        // Depth-first search: children are checked in order, the first match is returned, and null
        // comes back when nothing matches.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    @Test
    public void wordFilterOfTheClassMasksTheStudentsChat() throws Exception {
        // the filter file on the class's file server, as the teacher's side stores it (XOR 165)
        byte[] words = "笨蛋\n".getBytes("UTF-8");
        // Each byte is XORed with 165; applying the same XOR again gives back the plain word list.
        for (int i = 0; i < words.length; i++) words[i] ^= (byte) 165;
        m_Dav.files.put("ChatFilter/words.txt", words);
        MeetingControlCommandPDU netDisk = new MeetingControlCommandPDU();
        netDisk.dwFromUserID = m_Teacher.userID();
        // The ID_NETDISK command's JSON names words.txt for ChatFilter; the wait below ends once
        // doChatFilterStr masks the word.
        netDisk.dwUserData = SyncMgr.ID_NETDISK;
        netDisk.StringData = "{\"ChatFilter\":\"words.txt\"}";
        m_Teacher.send(netDisk);
        // Two matched characters become two stars: "你是笨蛋" turns into "你是**".
        waitUntil(() -> "你是**".equals(ChatMgr.getInstance().doChatFilterStr("你是笨蛋")));

        View chatPager = m_Main.getChatViewPager();
        ((EditText) chatPager.findViewById(R.id.chatsend)).setText("你是笨蛋");
        chatPager.findViewById(R.id.sendchatcontent).performClick();
        // Right after the click a toast warns the student, yet the masked text still reaches the
        // list and the teacher under command 0x823a.
        assertEquals("您发送的内容包含违规信息，请注意表达", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        waitUntil(() -> chatTexts().contains("你是**"));
        assertTrue(chatTexts().contains("你是**"));
        waitUntil(() -> m_Teacher.last((short) 0x823a) != null);
        ChatPDU heard = new ChatPDU();
        heard.decode(m_Teacher.last((short) 0x823a));
        assertEquals("你是**", heard.getChatContent());
    }

    @Test
    public void teachersPictureComesFromTheFileServer() throws Exception {
        // the teacher's client has put the picture on the class's file server
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(32, 24, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        m_Dav.files.put("ChatPicture/board.png", png.toByteArray());
        ChatPDU chat = new ChatPDU();
        chat.bMessageType = ChatPDU.MSG_TYPE_PUBLIC;
        chat.PropMap.put(ChatPDU.SENDERID, String.valueOf(m_Teacher.userID()));
        chat.PropMap.put(ChatPDU.SENDERWEBID, "900");
        chat.PropMap.put(ChatPDU.NICKNAME, "王老师");
        chat.PropMap.put(ChatPDU.SENDERTYPE, "1");
        ChatInfo picture = new ChatInfo();
        // An item flagged CONIMAGE "1" whose content is the file name in square brackets.
        picture.m_content = "[board.png]";
        picture.PropMap.put(ChatPDU.CONIMAGE, "1");
        chat.ChatList.add(picture);
        m_Teacher.send(chat);

        java.io.File local = new java.io.File(ChatMgr.getImgDir() + "board.png");
        ListView list = (ListView) m_Main.getChatViewPager().findViewById(R.id.chatListView);
        // The list is laid out again on every poll so its rows get built; the wait ends when the
        // local copy under getImgDir() has as many bytes as the PNG put on the file server.
        waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1200);
            return local.length() == png.size();
        });
        assertEquals(png.size(), local.length());
    }

    @Test
    public void teachersPrivateMessageReachesOnlyItsStudent() throws Exception {
        // A second student with role 2 joins, so there is a client that the private message must
        // not reach.
        ClassPeer other = new ClassPeer(m_Session, 502, "李四", (short) 2);
        ChatPDU chat = new ChatPDU();
        chat.bMessageType = ChatPDU.MSG_TYPE_TO_THE_ONE;
        chat.PropMap.put(ChatPDU.SENDERID, String.valueOf(m_Teacher.userID()));
        chat.PropMap.put(ChatPDU.SENDERWEBID, "900");
        chat.PropMap.put(ChatPDU.NICKNAME, "王老师");
        chat.PropMap.put(ChatPDU.SENDERTYPE, "1");
        // DESTID is the student's own user ID.
        chat.PropMap.put(ChatPDU.DESTID, pelbezo.imeeting.MeetingMgr.myUserIDString());
        ChatInfo info = new ChatInfo();
        info.m_content = "下课来办公室";
        chat.ChatList.add(info);
        m_Teacher.send(chat);
        waitUntil(() -> chatTexts().contains("下课来办公室"));
        assertTrue(chatTexts().contains("下课来办公室"));
        // a public message after it reaches the other student, the private one did not
        teacherSays("大家好");
        waitUntil(() -> other.last((short) 0x823a) != null);
        ChatPDU heard = new ChatPDU();
        heard.decode(other.last((short) 0x823a));
        assertEquals("大家好", heard.getChatContent());
        int chats = 0;
        // getShort(0) reads the first two bytes without moving the position; exactly one chat PDU
        // means only the public message arrived.
        for (java.nio.ByteBuffer b : other.pdus) if (b.getShort(0) == (short) 0x823a) chats++;
        assertEquals(1, chats);
        other.leave();
    }

    @Test
    public void studentSendsAPictureThroughTheFileServer() throws Exception {
        // the picture the album or camera step left for the upload screen
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // mkdirs runs first so ImageIO can write chattemp.jpg even when the directory does not
        // exist yet.
        new java.io.File(ChatMgr.getChatImgDir()).mkdirs();
        javax.imageio.ImageIO.write(img, "jpg", new java.io.File(ChatMgr.getChatImgDir() + "chattemp.jpg"));
        Intent intent = new Intent(m_Main, pelbezo.imeeting.ChatUploadImageActivity.class).putExtra("ChatToPub", true);
        pelbezo.imeeting.ChatUploadImageActivity upload = Robolectric.buildActivity(pelbezo.imeeting.ChatUploadImageActivity.class, intent).setup().get();
        upload.findViewById(R.id.btn_photosure).performClick();
        waitUntil(() -> m_Teacher.last((short) 0x823a) != null);
        ChatPDU heard = new ChatPDU();
        heard.decode(m_Teacher.last((short) 0x823a));
        String code = heard.ChatList.get(0).m_content;
        assertEquals("1", heard.ChatList.get(0).PropMap.get(ChatPDU.CONIMAGE));
        // The expected form is "{", 36 uppercase hex digits and dashes, then ".JPG}"; substring(1,
        // length − 1) strips the braces to give the file name under ChatPicture/.
        assertTrue(code, code.matches("\\{[0-9A-F-]{36}\\.JPG\\}"));
        // the file is on the file server under the name the others download
        assertTrue(m_Dav.files.containsKey("ChatPicture/" + code.substring(1, code.length() - 1)));
    }

    @Test
    public void teacherDeniesTheStudentsChat() {
        assertTrue(ChatMgr.getInstance().canSendChat());
        // The key carries the student's user ID 501; after the value 1 is set, canSendChat() turns
        // false.
        m_Teacher.setWindowStatus("DCHAT_501", 1);
        EditText edit = (EditText) m_Main.getChatViewPager().findViewById(R.id.chatsend);
        // Waits for both the flag and the hint, since they may not change at the same moment.
        waitUntil(() -> !ChatMgr.getInstance().canSendChat() && "你已被禁言，请文明发言".contentEquals(edit.getHint()));
        assertTrue(!ChatMgr.getInstance().canSendChat());
        assertEquals("你已被禁言，请文明发言", edit.getHint().toString());
    }

    /**
     * Native graphics and fixed screen qualifiers are set for the screenshot taken near the end.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void studentRecallsAMessage() throws Exception {
        teacherSays("请看第三页");
        sendAsStudent("好的");
        // the class takes one message from a student every 5 seconds
        long sent = System.currentTimeMillis();
        // Waits more than 5000 ms of wall-clock time, so this test takes at least five seconds.
        waitUntil(() -> System.currentTimeMillis() - sent > 5000);
        sendAsStudent("写错了");
        chatMenu("写错了", "撤回");
        // the student's own message turns into the recall notice
        waitUntil(() -> recalled("写错了"));
        assertTrue(recalled("写错了"));
        DocJobsTest.screenshot(m_Main.getWindow().getDecorView(), "class-chat-recall");
        // the teacher's client was told which message to take away
        waitUntil(() -> teacherGotRecall());
        assertTrue(teacherGotRecall());
    }

    private boolean recalled(String text) {
        for (int i = 0; i < adapter().getCount(); i++) {
            // Only the first record with the given text is checked; the method returns false when
            // none matches.
            ChatPDU pdu = ((ChatMgr.ChatRecordObject) adapter().getItem(i)).m_ChatPDU;
            if (text.equals(pdu.getChatContent()))
                return pdu.enumSystemNotifyType == ChatPDU.SystemNotifyType.SystemNotifyRecallMsg;
        }
        return false;
    }

    private boolean teacherGotRecall() {
        for (java.nio.ByteBuffer b : m_Teacher.pdus) {
            if (b.getShort(0) != (short) 0x823a) continue;
            ChatPDU pdu = new ChatPDU();
            // duplicate leaves the stored buffer's position untouched, so later polls can decode
            // it again; the copy is read little-endian.
            pdu.decode(b.duplicate().order(java.nio.ByteOrder.LITTLE_ENDIAN));
            // Requires a positive chat index as well as the recall type.
            if (pdu.bMessageType == ChatPDU.MSG_TYPE_RECALL && pdu.getChatIndex() > 0) return true;
        }
        return false;
    }

    @Test
    public void studentReportsAMessage() throws Exception {
        teacherSays("加群领资料");
        chatMenu("加群领资料", "举报");
        // The menu item only records the started intent under Robolectric, so that intent is used
        // to build TipOffActivity by hand.
        Intent started = shadowOf(m_Main).getNextStartedActivity();
        assertEquals(TipOffActivity.class.getName(), started.getComponent().getClassName());
        TipOffActivity report = Robolectric.buildActivity(TipOffActivity.class, started).setup().get();
        ListView reasons = (ListView) report.findViewById(R.id.tip_off_info_list);
        // A 2400-pixel height lets every reason row, and the row holding the submit button, exist
        // as children.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 720, 2400);
        int row = 2; // the second reason under the heading
        reasons.performItemClick(reasons.getChildAt(row), row, reasons.getAdapter().getItemId(row));
        // Runs the work the click posted on the main looper, then lays the list out again so its
        // rows show the selection.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        reasons.layout(0, 0, 720, 2400);
        View submit = null;
        // Takes the first submit button that is shown; rows without one, or with it hidden, are
        // skipped.
        for (int i = 0; i < reasons.getChildCount() && submit == null; i++) {
            View b = reasons.getChildAt(i).findViewById(R.id.tip_off_submit_btn);
            if (b != null && b.isShown()) submit = b;
        }
        submit.performClick();
        waitUntil(() -> !m_Jobs.reports.isEmpty());
        assertEquals(1, m_Jobs.reports.size());
        // The recorded report holds the reported text under CTX and the sender's web ID "900"
        // under WID.
        assertEquals("加群领资料", m_Jobs.reports.get(0).get("CTX"));
        assertEquals("900", m_Jobs.reports.get(0).get("WID"));
    }
}
