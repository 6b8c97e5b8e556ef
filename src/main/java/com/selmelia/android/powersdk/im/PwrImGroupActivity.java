/*
 * Screen for trying out XMPP group chat: connecting, creating a room and inviting two other users,
 * joining the room, and sending the text in contentEt as group messages. initData builds a
 * PwrXmppClient for curUserId and registers the activity through the static addXmppCallback, and
 * onDestroy removes it again. The button handlers call the client directly. Of the callback
 * methods, only invitationReceived does anything: it joins the invited room under nickName.
 */
package com.selmelia.android.powersdk.im;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.im.interfaces.XmppCallback;
import com.selmelia.android.powersdk.im.manager.PwrXmppClient;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.carbons.packet.CarbonExtension;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jxmpp.jid.EntityJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.parts.Resourcepart;

public class PwrImGroupActivity extends PWRBaseActivity implements XmppCallback {
    private static final String TAG = PwrImGroupActivity.class.getSimpleName();

    @BindView(R2.id.contentEt)
    EditText contentEt;

    /**
     * Created in initData; every button handler uses it.
     */
    private PwrXmppClient xmppClient;
    private String roomId;
    /**
     * Room nickname built in initData from curUserId, then used for creating, inviting, joining
     * and accepting invitations.
     */
    private String nickName;
    private String roomName;
    private String curUserId = "testuser1"; //当前登录的用户id

    /**
     * This and the other callback methods left empty here mean the screen reacts to nothing from
     * the connection except invitations.
     */
    @Override
    public void login(boolean success, String errorMsg) {

    }

    @Override
    public void initConnection(boolean success) {

    }

    @Override
    public void connect(boolean success, String errorMsg) {

    }

    @Override
    public void connecting() {

    }

    @Override
    public void connectionClosed() {

    }

    @Override
    public void connectionClosedOnError(Exception e, boolean isKickOut) {

    }

    @Override
    public void receiveStanza(Stanza stanza) {

    }

    @Override
    public void disconnect(boolean success) {

    }

    @Override
    public void invitationReceived(XMPPConnection xmppConnection, MultiUserChat multiUserChat, EntityJid entityJid, String reason, String password, Message message, MUCUser.Invite invite) {
        PWRLogUtil.debug("收到聊天室邀请");
        // A null room is ignored.
        if (multiUserChat != null) {
            //收到邀请直接加入聊天室，失败则退出
            try {
                // Resourcepart.from throws for a nick that is not a valid resource part, and that
                // case is handled like a failed join.
                multiUserChat.join(Resourcepart.from(nickName));
                PWRLogUtil.debug("收到邀请，直接加入聊天室");
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    // After a failed join, leaving is best effort; its own failure is only
                    // printed.
                    multiUserChat.leave();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onReceiptReceived(Jid fromJid, Jid toJid, String receiptId, Stanza receipt) {

    }

    @Override
    public void onCarbonCopyReceived(CarbonExtension.Direction direction, Message carbonCopy, Message wrappedMessage) {

    }

    @Override
    public void offlineMessage(List<Message> list) {

    }

    @Override
    protected int initVariableId() {
        return 0;
    }

    @Override
    public void initData() {
        super.initData();

        // Must run before any button is used, since every handler calls xmppClient.
        xmppClient = new PwrXmppClient(curUserId, true);
        roomName = "newtestroom";
        roomId = "newtestroom";
        nickName = curUserId + "@ejabberd.example";

        // Paired with removeXmppCallback in onDestroy.
        PwrXmppClient.addXmppCallback(this);
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_im_group;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        PwrXmppClient.removeXmppCallback(this);
    }

    @OnClick(R2.id.loginBtn)
    public void login(View view) {
        // Only starts the connection. The login and connect callbacks are empty, so the screen
        // shows no result.
        xmppClient.connect();
    }

    @OnClick(R2.id.createGroupBtn)
    public void createGroup(View view) {
        try {
            // If room creation fails, the error is only printed and the invites are still
            // scheduled.
            xmppClient.createMultiRoom(roomId, roomName, "", nickName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The invites go out 300 ms later on the activity's handler, after createMultiRoom has
        // been called.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> list = new ArrayList<>();
                list.add("testuser1");
                list.add("testuser2");
                list.add("testuser3");
                // Drops the current user from the list. With curUserId "testuser1", only testuser2
                // and testuser3 are invited.
                list.remove(curUserId);
                try {
                    xmppClient.invite(roomId, nickName, list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    @OnClick(R2.id.sendBtn)
    public void sendRoomMsg(View view) {
        // The text is trimmed, and an empty result is still passed on to sendMsg.
        String msg = contentEt.getEditableText().toString().trim();
        xmppClient.sendMsg(Message.Type.groupchat, roomId, msg);
    }

    @OnClick(R2.id.joinGroupBtn)
    public void joinGroup(View view) {
        try {
            // A failed join is only printed.
            xmppClient.joinMultiRoom(roomId, nickName, -1L, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
