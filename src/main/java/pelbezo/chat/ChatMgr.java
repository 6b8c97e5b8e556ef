/*
 * Singleton that joins chat to the room. Its constructor registers a main-looper Handler for
 * CMD_Chat_New, so received chat buffers reach the ChatViewController, and sendChatInfo stamps
 * outgoing PDUs with the sender's identity and the server time before sending them. The right to
 * send combines the module switch, deny statuses keyed by the user's web id, and the public-chat
 * privilege. A word list read from a local file masks the text items; ChatFileThread downloads the
 * filter, pictures and voice messages and reports back on the main thread, where failures are
 * remembered by name. startInital starts the thread and loads the filter, and leaveMeeting clears
 * the state and stops the thread.
 */
package pelbezo.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.Size;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.PrivilegeMgr;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.viewcontroller.ChatEditViewController;
import pelbezo.imeeting.viewcontroller.ChatViewController;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.ChatInfo;
import pelbezo.mtmgr.PDU.ChatPDU;
import pelbezo.mtmgr.PDU.NotifyMeetingActionPDU;

/**
 * Chat manager: sends chat PDUs (CMD_Chat_New) to the room and hands the received ones to the chat
 * pager; keeps who may chat (public chat privilege 1, the teacher's deny-chat window statuses
 * DCHAT_/DPCHAT_/DRCHAT_ + web id), the sensitive-word filter (ChatFilter/ file, one word a line),
 * the picture names of the chat list, and the downloads of chat pictures, voice messages and the
 * filter (ChatFileThread over WebDAV).
 */
public class ChatMgr {
    /**
     * Created eagerly: the constructor runs when the class loads and registers with MeetingMgr
     * then, so MeetingMgr.getInstance() must already be usable at that point.
     */
    private static ChatMgr _instance = new ChatMgr();

    public static ChatMgr getInstance() {
        return _instance;
    }

    public final static String kChatFilterFileLocalName = "chatfilter.txt";
    /**
     * Privilege number passed to PrivilegeMgr.hasTheChangeablePriv by canSendChatPub.
     */
    private final static int PRIV_PUBLIC_CHAT = 1;
    private final static String NETDISK_CHATFILTER = "ChatFilter";

    /**
     * One row of the chat list: the PDU and the texts built for it.
     */
    public static class ChatRecordObject {
        public ChatPDU m_ChatPDU = null;
        public SpannableStringBuilder m_ssContent = null;
        public SpannableStringBuilder m_ssContent2 = null;
        public SpannableStringBuilder m_ssQuoteContent = null;
        public String m_strNameText = "";
        public boolean m_bShowTime = false;
        public boolean m_bReeditable = false;
        public boolean m_bFirstLineIsImg = false;
        public boolean m_bLastLineIsImg = false;
    }

    /**
     * Views of one chat row (R.layout.chatitemnewview), kept on the row's tag.
     */
    public static class ChatViewHolder {
        public LinearLayout mainAreaLayout;
        public LinearLayout blankLayout0;
        public LinearLayout blankLayoutTop;
        public LinearLayout blankLayoutBottom;
        public LinearLayout chatTime;
        public TextView chatTimeText;
        public LinearLayout systemNotify;
        public TextView systemNotifyText;
        public Button reedit;
    }

    /**
     * Local state of a chat message dragged onto the document.
     */
    public static class ChatDragData {
        public ChatRecordObject m_ChatRecordObject = null;
        public Size m_ShadowBuilderSize = null;
        public boolean m_bQuote = false;
    }

    /**
     * Picture names of one chat message, for the picture viewer.
     */
    public static class ChatPicNameInfo {
        /**
         * addChatPicName keeps each name in this list only once, in the order it first appeared.
         */
        public List<String> strNameList = new ArrayList<String>();
    }

    private ChatViewController m_pVC = null;
    private ChatEditViewController m_pEditVC = null;
    /**
     * When false, received chats are dropped, every send and privilege check returns false, and
     * startInital does nothing.
     */
    private boolean m_bEnableModule = true;
    /**
     * Set by sendChatInfo for any message that is not public, and reset by onLoginOK.
     */
    private boolean m_bNewPrivateChat = false;
    private ChatFileThread m_ChatFileThread = null;
    /**
     * Filled by loadChatFilter with the trimmed, non-empty lines of the filter file, in file
     * order.
     */
    private final List<String> m_FilterWords = new ArrayList<String>();
    /**
     * Names whose download failed, recorded by onChatFileResult and emptied by clearAll; the *Vmgs
     * set below does the same for voice messages.
     */
    private final Set<String> m_DownloadFailedImgs = new HashSet<String>();
    private final Set<String> m_DownloadFailedVmgs = new HashSet<String>();
    /**
     * A TreeMap, so the entries iterate in ascending chat id order.
     */
    public Map<Integer, ChatPicNameInfo> m_ChatPicNameMap = new TreeMap<Integer, ChatPicNameInfo>();

    public Handler m_ReceivePDUHandler = null;
    /**
     * AVEngine reports the end of a voice message here.
     */
    public Handler m_ReceiveChatVmgHandler = null;
    /**
     * Results of ChatFileThread: what = OP_GET_*, arg2 = 1 downloaded / 0 failed, obj = name.
     */
    private Handler m_ChatFileHandler = null;

    private ChatMgr() {
        registerPDUReceiver();
    }

    private void registerPDUReceiver() {
        // All three handlers run on the main looper, so they may call into the view controller
        // directly.
        m_ReceivePDUHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages that arrive before setVC, or while the module is off, are dropped
                // rather than kept for later.
                if (!m_bEnableModule || m_pVC == null)
                    return;
                if (msg.what == CMD_PDU_Value.CMD_Chat_New)
                    m_pVC.onDealChatMessage((ByteBuffer) msg.obj);
            }
        };
        m_ReceiveChatVmgHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (m_pVC != null)
                    m_pVC.onRecvEndPlayChatVmg();
            }
        };
        m_ChatFileHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The thread reports success as arg2 == 1; any other value counts as a failure.
                onChatFileResult(msg.what, msg.arg2 == 1, (String) msg.obj);
            }
        };
        // Only this registration routes CMD_Chat_New PDUs from the room sink to this class.
        MeetingMgr.getInstance().m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_Chat_New, m_ReceivePDUHandler);
    }

    public void setEnableModule(boolean bEnable) {
        m_bEnableModule = bEnable;
    }

    public void setVC(ChatViewController vc) {
        m_pVC = vc;
    }

    public ChatViewController getVC() {
        return m_pVC;
    }

    public void setEditVC(ChatEditViewController vc) {
        m_pEditVC = vc;
    }

    public void startInital() {
        if (!m_bEnableModule)
            return;
        // A second call reuses the running thread; the filter is reloaded each time.
        if (m_ChatFileThread == null) {
            m_ChatFileThread = new ChatFileThread(m_ChatFileHandler);
            m_ChatFileThread.start();
        }
        loadChatFilter();
    }

    public void onLoginOK() {
        m_bNewPrivateChat = false;
        if (m_pVC != null)
            m_pVC.checkEnableInput(true);
    }

    public void leaveMeeting() {
        // clearAll runs first; the thread field is then nulled so that a later startInital creates
        // a fresh thread.
        clearAll();
        if (m_ChatFileThread != null) {
            m_ChatFileThread.exit();
            m_ChatFileThread = null;
        }
    }

    public void clearAll() {
        // The filter words are kept; only the picture names, the failure sets and the view's list
        // are cleared.
        m_ChatPicNameMap.clear();
        m_DownloadFailedImgs.clear();
        m_DownloadFailedVmgs.clear();
        if (m_pVC != null)
            m_pVC.clearAll();
    }

    //------------------------------------------------------------------ send

    /**
     * Public messages go to the class; the others are for the teacher only (MSG_TYPE_TO_ASK_TEACHER).
     */
    public void sendChatInfo(ChatPDU pdu, boolean bPublic) {
        if (!m_bEnableModule)
            return;
        pdu.bMessageType = bPublic ? ChatPDU.MSG_TYPE_PUBLIC : ChatPDU.MSG_TYPE_TO_ASK_TEACHER;
        pdu.ReqSourceUserID = MeetingMgr.myUserID();
        pdu.PropMap.put(ChatPDU.SENDERID, MeetingMgr.myUserIDString());
        pdu.PropMap.put(ChatPDU.SENDERWEBID, String.valueOf(MeetingMgr.myWebUserID()));
        pdu.PropMap.put(ChatPDU.NICKNAME, MeetingMgr.myNickName());
        pdu.PropMap.put(ChatPDU.SENDERROLENAME, MeetingMgr.myRoleName());
        pdu.PropMap.put(ChatPDU.SENDERTYPE, UserMgr.getInstance().isManagerOrAssister() ? "1" : "0");
        long lServerTime = MeetingMgr.getInstance().getServerTime().getTime();
        // TIMESTAMP holds whole seconds of server time (truncated), e.g. 12345678 ms becomes
        // "12345".
        pdu.PropMap.put(ChatPDU.TIMESTAMP, String.valueOf(lServerTime / 1000));
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // TIME is always formatted in GMT+8, whatever the device's zone, e.g. a server time of 0
        // ms gives "08:00:00".
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        pdu.PropMap.put(ChatPDU.TIME, sdf.format(lServerTime));
        pdu.PropMap.put(ChatPDU.ENDTAG, "\n");
        if (!bPublic)
            m_bNewPrivateChat = true;
        MeetingMgr.getInstance().m_Room.sendPDU2(pdu);
    }

    //------------------------------------------------------------------ privileges

    public boolean canSendChat() {
        return canSendChatPub() || canSendChatPriv();
    }

    /**
     * The module and deny checks come first, so a manager or assistant is still blocked by a deny
     * status; otherwise they pass without the privilege.
     */
    public boolean canSendChatPub() {
        if (!m_bEnableModule || isDenyChat(true))
            return false;
        if (UserMgr.getInstance().isManagerOrAssister())
            return true;
        return PrivilegeMgr.getInstance().hasTheChangeablePriv(PRIV_PUBLIC_CHAT);
    }

    public boolean canSendChatPriv() {
        // Private chat needs no privilege, only the module switch and no deny status.
        return m_bEnableModule && !isDenyChat(false);
    }

    public boolean canSendPic() {
        return canSendChat();
    }

    private boolean isWindowStatusSet(String strFormat) {
        // One-element array used as an out parameter for getWindowStatus. A status counts only if
        // it was found and is non-zero, so a missing status means "not denied".
        boolean[] bFound = new boolean[1];
        int nValue = SyncMgr.getInstance().getWindowStatus(String.format(strFormat, MeetingMgr.myWebUserID()), bFound);
        return bFound[0] && nValue != 0;
    }

    public boolean isDenyAllChat() {
        return isWindowStatusSet(SyncMgr.WND_DENY_ALLCHAT_FORMAT);
    }

    public boolean isDenyChat(boolean bPublic) {
        // Deny-all blocks both kinds of chat; otherwise the status for the asked kind decides.
        return isDenyAllChat() || isWindowStatusSet(bPublic ? SyncMgr.WND_DENY_PUBCHAT_FORMAT : SyncMgr.WND_DENY_PRIVCHAT_FORMAT);
    }

    /**
     * True once this user wrote to the teacher in this class (private messages then stay shown).
     */
    public boolean isNewPrivateChat() {
        return m_bNewPrivateChat;
    }

    public void switchToPublicChat() {
        if (m_pVC != null && canSendChatPub())
            m_pVC.switchChatTo(ChatPDU.MSG_TYPE_PUBLIC);
    }

    public void onNotifyMeetingActionPDU(NotifyMeetingActionPDU pdu) {
        if (m_pVC != null) {
            m_pVC.onNotifyMeetingActionPDU(pdu);
            m_pVC.checkEnableInput(true);
        }
    }

    //------------------------------------------------------------------ word filter

    private void loadChatFilter() {
        // Cleared first, so a missing file leaves no words and therefore no filtering, rather than
        // stale words.
        m_FilterWords.clear();
        File file = new File(getChatFilterDir() + kChatFilterFileLocalName);
        if (!file.exists())
            return;
        // try-with-resources closes the reader. The file is read as UTF-8, and on an IOException
        // the words read so far stay in the list.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String strLine;
            while ((strLine = reader.readLine()) != null) {
                strLine = strLine.trim();
                if (!strLine.isEmpty())
                    m_FilterWords.add(strLine);
            }
        } catch (IOException e) {
            VPLog.logW("load chat filter failed msg=%s", e.getMessage());
        }
    }

    /**
     * Replaces each filtered word by as many '*'.
     */
    public String doChatFilterStr(String str) {
        // Null passes through unchanged.
        if (str == null)
            return null;
        for (String strWord : m_FilterWords) {
            // Replaces every occurrence. new char[n] is filled with '\0', and each '\0' becomes
            // '*', so "abc" turns into "***". Words are applied in list order, so text already
            // masked by an earlier word is not matched again by a later one.
            if (str.contains(strWord))
                str = str.replace(strWord, new String(new char[strWord.length()]).replace('\0', '*'));
        }
        return str;
    }

    /**
     * Filters the text items of the PDU (not the emotions); returns whether a word was hit.
     */
    public boolean doChatFilter(ChatPDU pdu) {
        boolean bHit = false;
        for (ChatInfo chatInfo : pdu.ChatList) {
            // Items with no content and emotion items are never changed.
            if (chatInfo.m_content == null || chatInfo.PropMap.containsKey(ChatPDU.CONEMOTION))
                continue;
            String strFiltered = doChatFilterStr(chatInfo.m_content);
            // Safe to call equals here: strFiltered is non-null because the content was non-null.
            if (!strFiltered.equals(chatInfo.m_content)) {
                chatInfo.m_content = strFiltered;
                bHit = true;
            }
        }
        return bHit;
    }

    /**
     * Net-disk settings from the room (JSON); "ChatFilter" names the filter file under ChatFilter/.
     */
    public void onNetDiskMessage(int nLen, String strSettingsJson) {
        if (strSettingsJson == null || strSettingsJson.isEmpty())
            return;
        try {
            JSONObject json = new JSONObject(strSettingsJson);
            // A missing key yields "", and the download is only requested once startInital has
            // created the thread.
            String strFilter = json.optString(NETDISK_CHATFILTER, "");
            if (!strFilter.isEmpty() && m_ChatFileThread != null)
                m_ChatFileThread.getChatFilter(strFilter);
        } catch (JSONException e) {
            VPLog.logW("net disk message parse failed msg=%s", e.getMessage());
        }
    }

    private void onChatFileResult(int nOp, boolean bSuccess, String strName) {
        // The filter result never touches the failure sets; a successful download reloads the word
        // list from the file just fetched.
        if (nOp == ChatFileThread.OP_GET_CHAT_FILTER) {
            if (bSuccess)
                loadChatFilter();
            return;
        }
        // Only failures are recorded here; a later success does not remove a name, which is what
        // delDownloadFailedImgs and delDownloadFailedVmgs are for.
        if (!bSuccess) {
            if (nOp == ChatFileThread.OP_GET_IMG)
                m_DownloadFailedImgs.add(strName);
            else if (nOp == ChatFileThread.OP_GET_VMG)
                m_DownloadFailedVmgs.add(strName);
        }
        // The list is refreshed after both success and failure of a picture or voice download.
        if (m_pVC != null)
            m_pVC.notifyChatListDataSetChanged();
    }

    //------------------------------------------------------------------ pictures and voice messages

    /**
     * Records the picture of a chat item under the message's id.
     */
    public void addChatPicName(ChatInfo chatInfo, boolean bAdd, int nChatID) {
        // The CONIMAGE property is preferred; the item's content is used when that property is
        // missing or empty.
        String strName = chatInfo.PropMap.get(ChatPDU.CONIMAGE);
        if (strName == null || strName.isEmpty())
            strName = chatInfo.m_content;
        if (!bAdd || strName == null || strName.isEmpty())
            return;
        ChatPicNameInfo info = m_ChatPicNameMap.get(nChatID);
        if (info == null) {
            info = new ChatPicNameInfo();
            m_ChatPicNameMap.put(nChatID, info);
        }
        if (!info.strNameList.contains(strName))
            info.strNameList.add(strName);
    }

    /**
     * Drops the pictures of one message; 0 drops them all.
     */
    public void deleteChatPicName(int nChatID) {
        // A chat id of 0 is treated as "all messages".
        if (nChatID == 0)
            m_ChatPicNameMap.clear();
        else
            m_ChatPicNameMap.remove(nChatID);
    }

    public boolean checkExistsDownloadFailedImgs(String strName) {
        return m_DownloadFailedImgs.contains(strName);
    }

    public void delDownloadFailedImgs(String strName) {
        m_DownloadFailedImgs.remove(strName);
    }

    public boolean checkExistsDownloadFailedVmgs(String strName) {
        return m_DownloadFailedVmgs.contains(strName);
    }

    public void delDownloadFailedVmgs(String strName) {
        m_DownloadFailedVmgs.remove(strName);
    }

    /**
     * A deleted or recalled voice message stops playing.
     */
    public void stopVoiceMsg(ChatPDU pdu) {
        if (m_pVC == null || !pdu.isVoiceMsg())
            return;
        for (ChatInfo chatInfo : pdu.ChatList) {
            // Only items whose CONVOICEMSG is exactly "1" are stopped; their content is passed as
            // the voice message's key.
            if ("1".equals(chatInfo.PropMap.get(ChatPDU.CONVOICEMSG)))
                m_pVC.stopVoiceMsg(chatInfo.m_content);
        }
    }

    //------------------------------------------------------------------ directories

    public static String getChatImgDir() {
        // Each directory ends in '/', so callers append file names directly, as loadChatFilter
        // does.
        return VPUtils.getVPLocalDir("Chat/");
    }

    public static String getImgDir() {
        return VPUtils.getVPLocalDir("Chat/Img/");
    }

    public static String getVmgDir() {
        return VPUtils.getVPLocalDir("Chat/Vmg/");
    }

    public static String getChatFilterDir() {
        return VPUtils.getVPLocalDir("Chat/Filter/");
    }
}
