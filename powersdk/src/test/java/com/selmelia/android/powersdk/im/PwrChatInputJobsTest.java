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
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.app.PwrAppHost;
import com.selmelia.android.powersdk.app.PwrDeviceRegexRunner;
import com.selmelia.android.powersdk.app.ShadowARouterClassUtils;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.im.manager.ChatHelper;
import com.selmelia.android.powersdk.im.manager.PwrXmppHelper;
import com.selmelia.android.powersdk.im.utils.PwrLinkMovementMethod;
import com.selmelia.android.powersdk.im.utils.PwrTextViewHtmlUtil;
import com.selmelia.android.powersdk.im.widget.PwrCenteredImageSpan;
import com.selmelia.android.powersdk.im.widget.PwrEmojiEditText;
import com.selmelia.android.powersdk.page.main.PWRMainActivity;
import com.selmelia.android.powersdk.page.splash.PwrSplashModel;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.gateway.GatewayServer;

/**
 * The chat screen's input box over Debian's ejabberd (.ci/ejabberd), started as in PwrImJobsTest:
 * user 10001 runs the app, user 10002 is a plain Smack client. Emoji from the panel sent with text,
 * and the emoji and link rules of the message texts. The input box's classes are instrumented for the
 * device's regular expressions (PwrDeviceRegexRunner).
 */
@RunWith(PwrDeviceRegexRunner.class)
@Config(shadows = ShadowARouterClassUtils.class, instrumentedPackages = {"com.alibaba.android.arouter.utils",
        "com.selmelia.android.powersdk.im.utils.PwrTextViewHtmlUtil", "com.selmelia.android.powersdk.im.widget.PwrEmojiEditText",
        "com.selmelia.android.powersdk.im.bean.PwrEmojiResource", "com.selmelia.android.powersdk.im.ui.chat.PwrChatActivity"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PwrChatInputJobsTest {
    private GatewayServer gateway;
    private XMPPTCPConnection peer;
    private final BlockingQueue<Message> peerInbox = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field prefs = PwrSplashModel.class.getDeclaredField("preferenceModel");
        prefs.setAccessible(true);
        prefs.set(null, null);
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        gateway = new GatewayServer(0);
        PwrAppHost.pointAt(gateway);
        new PwrSplashModel().getConfig(null);
        PwrEnvConfigManager.getInstance().setIncludeMsgModule(true);
        long end = System.currentTimeMillis() + 15000;
        while (PwrSplashModel.getLocalConfig() == null && System.currentTimeMillis() < end) {
            PwrAppHost.settle(100);
        }
        String[] cookies = gateway.getState().login("10001");
        PwrLoginedUser user = new PwrLoginedUser();
        user.setUserId("10001");
        user.setRealName("张三");
        user.setMobileCookie(cookies[0]);
        user.setRefreshCookie(cookies[1]);
        user.setLogin(true);
        PWRBaseActivity.setLoginedUser(user);
        peer = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("localhost").setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword("10002", "10002@localhost").setResource("inputPeer").build());
        peer.connect().login();
        peer.addAsyncStanzaListener(stanza -> peerInbox.add((Message) stanza), stanza -> stanza instanceof Message
                && ((Message) stanza).getBody() != null);
    }

    @After
    public void tearDown() throws Exception {
        PwrXmppHelper.logout();
        PwrAppHost.settle(1000);
        peer.disconnect();
        gateway.stop();
    }

    private String peerReceives() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        Message message = null;
        while (message == null && System.currentTimeMillis() < end) {
            PwrAppHost.settle(100);
            message = peerInbox.poll(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull("the peer got nothing", message);
        return JSON.parseObject(message.getBody()).getJSONObject("extJson").getString("msgText");
    }

    private void peerSends(String text) throws Exception {
        JSONObject ext = new JSONObject();
        ext.put("msgType", 1);
        ext.put("msgText", text);
        ext.put("title", text);
        JSONObject body = new JSONObject();
        body.put("msgId", UUID.randomUUID().toString());
        body.put("sendName", "李四");
        body.put("sendTime", System.currentTimeMillis());
        body.put("tagList", new com.alibaba.fastjson.JSONArray());
        body.put("extJson", ext);
        peer.sendStanza(peer.getStanzaFactory().buildMessageStanza().to(JidCreate.entityBareFrom("10001@localhost"))
                .ofType(Message.Type.chat).setBody(body.toJSONString()).build());
    }

    /** The row of the chat's message list, as its adapter shows it. */
    private static TextView row(Activity chat, int position) {
        ListView list = chat.findViewById(R.id.msg_list);
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    private static int images(CharSequence text) {
        return ((Spanned) text).getSpans(0, text.length(), PwrCenteredImageSpan.class).length;
    }

    private static void tapEmoji(Activity chat, int position) throws InterruptedException {
        PwrAppHost.settle(100);
        RecyclerView faces = chat.findViewById(R.id.faceRecyclerView);
        faces.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void emojiFromThePanelSentWithTextAndShownAsImages() throws Exception {
        PwrAppHost.start(new Intent(RuntimeEnvironment.getApplication(), PWRMainActivity.class));
        long end = System.currentTimeMillis() + 15000;
        while (!PwrXmppHelper.isConnect() && System.currentTimeMillis() < end) {
            PwrAppHost.settle(100);
        }
        ChatHelper.jumpSingleChat(RuntimeEnvironment.getApplication(), "10002", "李四", "", false, true, 0);
        Activity chat = PwrAppHost.start(PwrAppHost.awaitStartedActivity(3000));

        // the emotion button opens the panel; 微笑 (the first), then 赞, then the delete key takes 赞 away whole
        chat.findViewById(R.id.emotionBtn).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.faceLayout).getVisibility());
        tapEmoji(chat, 0);
        tapEmoji(chat, 23);
        PwrEmojiEditText content = chat.findViewById(R.id.content);
        assertEquals("![微笑][smile]![赞][like]", content.getText().toString());
        assertEquals(2, images(content.getText()));
        chat.findViewById(R.id.deleteEmj).performClick();
        assertEquals("![微笑][smile]", content.getText().toString());
        assertEquals(1, images(content.getText()));
        PwrAppHost.screenshot(chat.getWindow().getDecorView(), "im-emoji-panel");

        content.getText().append("你好");
        chat.findViewById(R.id.sendBtn).performClick();
        assertEquals("![微笑][smile]你好", peerReceives());
        assertEquals("", content.getText().toString());
        assertEquals(1, images(row(chat, 0).getText()));

        // the peer's answer: its emoji shows as an image, its address as a link
        peerSends("![赞][like]看 https://example.com/a");
        end = System.currentTimeMillis() + 15000;
        while (((ListView) chat.findViewById(R.id.msg_list)).getCount() < 2 && System.currentTimeMillis() < end) {
            PwrAppHost.settle(100);
        }
        TextView answer = row(chat, 1);
        assertEquals("李四：![赞][like]看 https://example.com/a", answer.getText().toString());
        assertEquals(1, images(answer.getText()));
        URLSpan[] links = ((Spanned) answer.getText()).getSpans(0, answer.getText().length(), URLSpan.class);
        assertEquals("https://example.com/a", links[0].getURL());
        assertTrue(answer.getMovementMethod() instanceof PwrLinkMovementMethod);
        PwrAppHost.screenshot(chat.getWindow().getDecorView(), "im-emoji-chat");
    }

    /** A tag whose id this app doesn't know becomes its name in brackets; the tags after it keep their images. */
    @Test
    public void unknownEmojiBecomesItsNameAndLaterImagesStayOnTheirTags() {
        Context app = RuntimeEnvironment.getApplication();
        String text = "![鬼脸][newface]好![赞][like]";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        PwrTextViewHtmlUtil.changeToBQResource(app, text, builder, 20, 20);
        assertEquals("[鬼脸]好![赞][like]", builder.toString());
        PwrCenteredImageSpan[] spans = builder.getSpans(0, builder.length(), PwrCenteredImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals("![赞][like]", builder.subSequence(builder.getSpanStart(spans[0]), builder.getSpanEnd(spans[0])).toString());
    }

    /** Pasting a message drops its highlight markers and shows its emoji tags as images. */
    @Test
    public void pasteDropsHighlightMarkupAndShowsEmoji() {
        Context app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("msg", "[fun:color][@李四] 明天见![赞][like]"));
        PwrEmojiEditText editText = new PwrEmojiEditText(app);
        editText.onTextContextMenuItem(android.R.id.paste);
        assertEquals("@李四 明天见![赞][like]", editText.getText().toString());
        assertEquals(1, images(editText.getText()));
    }
}
