/*
 * Callback contract through which the XMPP layer reports back to the app. It covers connection
 * setup, the connecting state, connect, login and disconnect outcomes, and closure either normally
 * or on error with a kick-out flag. It also delivers incoming stanzas, batches of offline
 * messages, carbon copies, room invitations and delivery receipts. The boolean flags report
 * whether each step worked, and connect and login also pass a String beside that flag.
 */
package com.selmelia.android.powersdk.im.interfaces;

import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.carbons.packet.CarbonExtension;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jxmpp.jid.EntityJid;
import org.jxmpp.jid.Jid;

public interface XmppCallback {
    /**
     * 初始化连接，返回false说明初始化连接失败
     * @param success
     */
     void initConnection(boolean success);
    /**
     * 连接成功返回true
     * @param success =true 表示成功
     */
     void connect(boolean success,String e);

     /**
      * 断开连接
     */
     void disconnect(boolean success);
     /**
      * 登录成功返回true
      * @param success =true 表示成功
     */
     void login(boolean success,String e);
     /**
      * 接收报文
      * @param stanza 返回到消息体
     */
     void receiveStanza(Stanza stanza);
     /**
      * 接收离线消息
      * @param offline 离线消息列表
      */
     void offlineMessage(List<Message> offline);

    /**
     * 连接已关闭
     */
    void connectionClosedOnError(Exception e,boolean isKickOut);

    /**
     * 连接已关闭
     */
    void connectionClosed();

    /**
     * 收到的是未直接发给用户的消息
     */
    void onCarbonCopyReceived(CarbonExtension.Direction direction, Message carbonCopy, Message wrappedMessage);

    /**
     * 连接中
     */
    void connecting();
    
	/**
	 * Hands over the connection and room the invitation belongs to, the inviter, the reason and
	 * password strings, the carrying message and the parsed invite element.
	 */
	void invitationReceived(XMPPConnection conn, MultiUserChat room,EntityJid inviter, String reason, String password, Message message, MUCUser.Invite invitation);
	
	/**
	 * Gives the sender and recipient JIDs, the receipt id and the receipt stanza itself.
	 */
	void onReceiptReceived(Jid fromJid, Jid toJid, String receiptId, Stanza receipt);
	
}
