/*
 * Static chat helpers built on the XMPP client in PwrXmppHelper and the local database tables.
 * Opening a chat starts PwrChatActivity with chatId, chatType and chatName extras, while the
 * assistant page is opened through ARouter. sendText builds a JSON body and sends it; for single
 * chats it also writes the message and session locally. clearUnread and dealDismissGroup change
 * the session tables and notify listeners. linkPreview downloads a page on a worker, pulls the
 * title and meta tags out with regular expressions, and writes the result on the main thread.
 */
package com.selmelia.android.powersdk.im.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.bean.PwrChannel;
import com.selmelia.android.powersdk.base.bean.PwrLink;
import com.selmelia.android.powersdk.base.bean.PwrMsg;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.bean.PwrSession;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.database.greendao.PwrChannelDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrDbManager;
import com.selmelia.android.powersdk.base.database.greendao.PwrGroupMemberDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrMsgDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrRoomInfoDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrSessionDb;
import com.selmelia.android.powersdk.base.enums.LinkStatusEnum;
import com.selmelia.android.powersdk.base.enums.MsgType;
import com.selmelia.android.powersdk.base.enums.SessionTypeEnum;
import com.selmelia.android.powersdk.base.event.PwrChatBusinessMsg;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.component.util.PWRThreadUtils;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.im.constant.PwrConstant;
import com.selmelia.android.powersdk.im.constant.PwrRequestCodeInfo;
import com.selmelia.android.powersdk.im.enums.ChatTypeEnum;
import com.selmelia.android.powersdk.im.ui.chat.PwrChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.packet.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天：打开单聊/群聊/助手页面，发送文本消息，群解散处理，链接预览
 */
public class ChatHelper {

    private static final Pattern LINK = Pattern.compile("^(https?://)[\\w\\-.]+(:\\d+)?(/[\\w\\-./?%&=#:+~]*)?$");
    /**
     * Captures the text between the first pair of title tags. DOTALL lets a title span several
     * lines.
     */
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Captures a meta tag's description or og:image name and its content. It matches only when the
     * name comes before content and both are in double quotes.
     */
    private static final Pattern META = Pattern.compile("<meta[^>]+(?:name|property)=\"(description|og:image)\"[^>]+content=\"([^\"]*)\"",
            Pattern.CASE_INSENSITIVE);

    /**
     * Opens a single chat, using the user id as chatId.
     */
    public static void jumpSingleChat(Context context, String userId, String name, String avatar, boolean isGoBack,
                                      boolean isFromList, int unreadNum) {
        jumpChat(context, userId, ChatTypeEnum.SINGLE.getValue(), name);
    }

    public static void jumpGroupChat(Context context, String roomId, String name, String avatar, boolean isGoBack,
                                     boolean isFromList, int unreadNum) {
        jumpChat(context, roomId, ChatTypeEnum.GROUP.getValue(), name);
    }

    private static void jumpChat(Context context, String chatId, int chatType, String name) {
        Intent intent = new Intent(context, PwrChatActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatType", chatType);
        intent.putExtra("chatName", name);
        // Outside an Activity, for example with an application context, startActivity needs
        // FLAG_ACTIVITY_NEW_TASK or the platform throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 聊天助手(频道消息)页面
     */
    public static void jumpAssistant(String channelId, boolean showPop) {
        // navigation() is called without a context, so ARouter uses the context it was initialised
        // with.
        ARouter.getInstance().build(RouterConstant.ROUTE_IM_ASSISTANT)
                .withString("channelId", channelId)
                .withBoolean("showPop", showPop)
                .navigation();
    }

    /**
     * 发送文本消息。单聊服务器不回送自己的消息，所以在本地入库并更新会话；群聊由聊天室回送后入库
     *
     * @return 是否发送成功
     */
    public static boolean sendText(Context context, String chatId, int chatType, String text) {
        // The logged-in user's id, name and avatar come from PwrXmppHelper's static fields, so
        // they must be set before a send.
        String curUserId = PwrXmppHelper.curUserId;
        long now = System.currentTimeMillis();
        // A UUID with its dashes removed (32 hex characters) becomes msgId. It is used in the body
        // and again for the local insert and the session update.
        String msgId = UUID.randomUUID().toString().replace("-", "");
        boolean group = ChatTypeEnum.GROUP.getValue() == chatType;
        // extJson carries the text twice, as msgText and as title, plus the sender's avatar.
        JSONObject extJson = new JSONObject();
        extJson.put("msgType", MsgType.TEXT.getValue());
        extJson.put("msgText", text);
        extJson.put("title", text);
        extJson.put("logoUrl", PwrXmppHelper.curUserAvatar);
        JSONObject body = new JSONObject();
        body.put("msgId", msgId);
        body.put("sendName", PwrXmppHelper.curUserName);
        body.put("sendTime", now);
        body.put("tagList", new JSONArray());
        body.put("extJson", extJson);
        // Group messages go as type groupchat to the room id, and single messages as type chat to
        // the user id. The whole body travels as one JSON string.
        boolean sent = PwrXmppHelper.getXmppClient().sendMsg(group ? Message.Type.groupchat : Message.Type.chat, chatId, body.toJSONString());
        // Stops here for a failed send (returns false) and for any group send (returns true), so
        // only a sent single message is written locally below.
        if (!sent || group) {
            return sent;
        }
        // Stores the sent message as the current user's own, addressed to chatId, before the
        // session update that refers to the same msgId.
        PwrXmppHelper.insertMsg(context, curUserId, body, curUserId, msgId, PwrXmppHelper.curUserName, now, true, chatId,
                chatType, 0, "", true, false);
        // The single-chat channel is looked up by its tag within the current environment. With no
        // match, channel is null and dealSessionList still runs.
        List<PwrChannel> channels = PwrChannelDb.getInstance().getChannelByTags(PwrEnvConfigManager.getInstance().getEnvId(),
                Collections.singletonList("jytSingleChat"));
        PwrChannel channel = channels.isEmpty() ? null : channels.get(0);
        PwrXmppHelper.dealSessionList(context, curUserId, "", body, channel, msgId, "jytSingleChat", chatId,
                SessionTypeEnum.SINGLE.getValue(), text, now, 0L, true, false, "", curUserId);
        // Reached only when a single message was sent.
        return true;
    }

    /**
     * 打开聊天时清除会话未读数
     */
    public static void clearUnread(Context context, String chatId, int chatType) {
        // Group chats use the group session type. Every other chat type, UNKNOWN included, uses
        // the single type.
        int sessionType = ChatTypeEnum.GROUP.getValue() == chatType ? SessionTypeEnum.GROUP.getValue() : SessionTypeEnum.SINGLE.getValue();
        PwrSession session = PwrSessionDb.getInstance().getSession(PwrXmppHelper.curUserId, chatId, sessionType);
        // With no session or no unread messages, nothing is written and no notice goes out.
        if (session == null || session.getUnReadNum() == 0) {
            return;
        }
        session.setUnReadNum(0);
        // Clears the stored at-message ids along with the count.
        session.setAtMsgIds("");
        PwrSessionDb.getInstance().modifySession(session);
        // Notifies session listeners only after the row is saved, so they read the cleared count.
        PwrXmppHelper.noticeChatSession(context, chatId, sessionType, false);
    }

    /**
     * 群已解散或自己被移出：会话标为解散，删除本地群和成员，通知聊天页面
     *
     * @param noAlert 会话是否免打扰
     */
    public static void dealDismissGroup(Context context, String userId, String chatId, int chatType, String channelId, boolean noAlert) {
        // Marks the session dismissed under the group session type whatever chatType says. The
        // room and its members are then deleted from the local tables.
        PwrSessionDb.getInstance().setGroupSessionDismiss(userId, chatId, SessionTypeEnum.GROUP.getValue());
        PwrRoomInfoDb.getInstance().deleteRoomById(PwrEnvConfigManager.getInstance().getEnvId(), userId, chatId);
        PwrGroupMemberDb.getInstance().deleteMemberByGroupId(chatId);
        // Notifies in two ways with the same KICKED_BY_ADMIN code: an EventBus event, and an
        // ACTION_CHAT_COMMON_TRANSACTION broadcast with chatId, chatType and commandCode extras.
        EventBus.getDefault().post(new PwrChatBusinessMsg(chatId, chatType, PwrRequestCodeInfo.KICKED_BY_ADMIN));
        Intent intent = new Intent(PwrConstant.ACTION_CHAT_COMMON_TRANSACTION);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatType", chatType);
        intent.putExtra("commandCode", PwrRequestCodeInfo.KICKED_BY_ADMIN);
        context.sendBroadcast(intent);
        PwrXmppHelper.noticeChatSession(context, chatId, SessionTypeEnum.GROUP.getValue(), true);
    }

    /**
     * 消息是否只有一个链接
     */
    public static boolean isPureLinkMsg(String text) {
        // Blank text is never a link. Otherwise the text is trimmed and LINK must match all of
        // what remains.
        return !PwrValidateUtil.isBlank(text) && LINK.matcher(text.trim()).matches();
    }

    /**
     * 去除消息中的高亮标记 [fun:color][内容]（PwrTextViewHtmlUtil.change2HighLight 变色显示的标记），只留内容
     */
    public static String deleteHighLightText(String text) {
        // Example: "hi [fun:color][Tom] there" becomes "hi Tom there". The content cannot hold
        // "]", because the group stops at the first one. Null stays null.
        return text == null ? null : text.replaceAll("\\[fun:color\\]\\[([^\\]]*)\\]", "$1");
    }

    /**
     * 后台获取链接页面的标题、描述和图片，存入链接表并更新消息
     */
    public static void linkPreview(Context context, String userId, String chatId, int chatType, String msgId, String url,
                                   PwrCommonCallBack callBack) {
        // The download runs on a PWRThreadUtils worker. The database writes and the callback are
        // posted to the main looper, so the callback always runs on the main thread.
        PWRThreadUtils.schedule(() -> {
            PwrLink link = fetchLink(url);
            new Handler(Looper.getMainLooper()).post(() -> {
                // A null link stands for every failure inside fetchLink: a bad URL, a connection
                // error or a read error.
                if (link == null) {
                    if (callBack != null) {
                        callBack.onFailed(new PwrResults(false, "链接预览失败"));
                    }
                    return;
                }
                // The link row is inserted before the message is updated. If the message is not in
                // the table, only the link row is written and success is still reported.
                PwrDbManager.getInstance().getDaoSession().getPwrLinkDao().insert(link);
                PwrMsg msg = PwrMsgDb.getInstance().getMsgById(userId, msgId);
                if (msg != null) {
                    msg.setLinkTitle(link.getLinkTitle());
                    msg.setLinkRemark(link.getLinkRemark());
                    msg.setLinkImg(link.getLinkImg());
                    // Sets status SUCCESS together with the three copied link fields in one
                    // modify.
                    msg.setLinkStatus(LinkStatusEnum.SUCCESS.getValue());
                    PwrMsgDb.getInstance().modifyMsg(msg);
                }
                if (callBack != null) {
                    callBack.onSuccess(new PwrResults(true, "", link));
                }
            });
        });
    }

    /**
     * Returns the parsed page, or null when any exception is thrown, so callers see a single
     * failure path.
     */
    private static PwrLink fetchLink(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.trim()).openConnection();
            // Connecting and reading each wait at most 10 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // Reading stops at the end of the stream or once 512 KiB (524288 bytes) are
                // buffered. The size check comes before each write, so up to 8191 bytes beyond
                // that can be kept. A title that appears only after that point is not found.
                while ((n = in.read(buffer)) > 0 && out.size() < 512 * 1024) {
                    out.write(buffer, 0, n);
                }
                // Decodes the bytes as UTF-8 whatever charset the server declares. A multi-byte
                // character cut off at the limit becomes a replacement character.
                String html = out.toString(StandardCharsets.UTF_8.name());
                PwrLink link = new PwrLink();
                link.setUrl(url);
                Matcher title = TITLE.matcher(html);
                // Without a title tag, the URL itself becomes the title. With one, group 1 is
                // trimmed, but HTML entities stay as they are.
                link.setLinkTitle(title.find() ? title.group(1).trim() : url);
                Matcher meta = META.matcher(html);
                // Every matching meta tag is applied in order, so a later description or og:image
                // replaces an earlier one. og:image is the only other value group 1 can take.
                while (meta.find()) {
                    if ("description".equalsIgnoreCase(meta.group(1))) {
                        link.setLinkRemark(meta.group(2));
                    } else {
                        link.setLinkImg(meta.group(2));
                    }
                }
                return link;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
