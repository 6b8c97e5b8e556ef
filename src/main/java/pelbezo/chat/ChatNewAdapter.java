/*
 * Holds the chat rows shown in a ChatListView and turns incoming ChatPDUs into those rows.
 * onReceive only queues a PDU and sets a flag. A lazily created Timer posts to a Handler every 500
 * ms, which runs checkRefreshData to drain the queue. That pass applies delete and recall
 * requests, clears public chat by serial number, appends chat and system-notify rows with time
 * separators, and decides whether to scroll to the end. A second Timer task every 3 s runs
 * checkRefreshReedit, which ends the re-edit window on recalled messages. getView reuses row views
 * through holders, attaches long-press and drag listeners that open the copy/delete/recall/report
 * popup, and hands the rest of the layout to the view controller, which calls back into the
 * chatItem* methods.
 */
package pelbezo.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Size;
import android.view.DragEvent;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import pelbezo.chat.ChatMgr.ChatDragData;
import pelbezo.chat.ChatMgr.ChatRecordObject;
import pelbezo.chat.ChatMgr.ChatViewHolder;
import pelbezo.common.BaseActivity;
import pelbezo.common.KeyGen;
import pelbezo.common.PopupList;
import pelbezo.common.PopupList.PopupListListener;
import pelbezo.common.VPUtils;
import pelbezo.docview.DocManger;
import pelbezo.gift.GiftImageData;
import pelbezo.gift.GiftMgr;
import pelbezo.imeeting.MainActivityHD;
import pelbezo.imeeting.MainActivityTVScreen;
import pelbezo.imeeting.MainActivityTeacherHD;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.WebDAVServerMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.viewcontroller.ChatViewController;
import pelbezo.imeeting.viewcontroller.TanmuViewController;
import pelbezo.imeeting.viewcontroller.TipOffActivity;
import pelbezo.imeeting.viewcontroller.TipOffActivityHD;
import pelbezo.mtmgr.PDU.ChatInfo;
import pelbezo.mtmgr.PDU.ChatPDU;
import pelbezo.mtmgr.PDU.ChatPDU.SystemNotifyType;
import pelbezo.mtmgr.PDU.NotifyMeetingActionPDU;
import pelbezo.wrfplayer.WrfPlayerCtrlMgr;

/**
 * Rows are ChatRecordObject entries in m_ChatList. setListView must be called before any refresh
 * that scrolls to the end, because checkRefreshData calls m_ChatListView.scrollToEnd without a
 * null check.
 */
public class ChatNewAdapter extends BaseAdapter
{
	// 拖拽数据类型
	public static final String MIME_TYPE_VPCHAT = "pelbezo.imeeting/chat";
	/**
	 * Re-edit window in seconds, compared with the difference of getServerTime2 and the recall
	 * time. 5 * 60 gives 300, so a message recalled at server second 1000 can be re-edited until
	 * second 1299. It is public and not final, so other code can change it at run time.
	 */
	public static long REEDIT_DURATION = 5 * 60;

    /**
     * The popup currently on screen. setPopupList opens nothing while this is non-null, and the
     * dismiss callback sets it back to null.
     */
    private PopupList m_popupList = null;
    
    /**
     * The list this adapter feeds. It is used for the at-bottom checks and for scrollToEnd.
     */
    private ChatListView m_ChatListView = null;
    
    /**
     * Created on the first onReceive and cancelled by stopTimer. A later onReceive creates it
     * again with both periodic tasks.
     */
    private java.util.Timer m_RefreshCheckTimer = null;

    /**
     * The last positive chat index seen while draining PDUs. checkClearPublicChatPDU derives the
     * next minimum serial from it, and clearPublicAll compares against it before dropping system
     * notices.
     */
    private int m_dwChatIndex = 0;
    // 服务器上有效的公开消息最小序列号
    private int m_dwSvrChatMinSerialNum = 0;
    
    /**
     * Minute value of the last row that showed a time header. A row shows its time only when its
     * minute differs from this by 3 or more.
     */
    private int m_nLastTimeMinutes = 0;
    
    /**
     * Set by onReceive when the queue has PDUs. checkRefreshData clears it after draining.
     */
    private boolean m_bNeedRefreshData = false;
    /**
     * Forces a notify and scroll on the next check, even when no PDU changed the list.
     */
    private boolean m_bForceRefreshData = false;

    // 平板拖拽时是否已离开视图
    private boolean m_bPadDragLeaveView = false;

    /**
     * Rows the adapter displays, oldest first. New rows are appended at the end and removals
     * search from the end.
     */
    private List<ChatRecordObject> m_ChatList = new ArrayList<ChatRecordObject>();
    /**
     * PDUs waiting for the next checkRefreshData pass. The whole queue is cleared at the end of
     * each pass.
     */
    private List<ChatPDU> m_ChatPendingList = new ArrayList<ChatPDU>();
    
    // 支持重编辑的消息
    private List<ChatRecordObject> m_ChatReeditList = new ArrayList<ChatRecordObject>();
    
    /**
     *  滚动到最后一项
     */
    private boolean m_bNeedAutoScrollToEnd = true;
	/**
	 * Tick count in ms of the last time onReceive re-evaluated m_bNeedAutoScrollToEnd. It
	 * throttles that check to once per second.
	 */
	private long m_dwLastNeedAutoScrollToEndTime = 0;

    public ChatNewAdapter()
    {
		super();
    }
    
    /**
     * Must be set before data arrives, since refresh and scroll logic use this view.
     */
    public void setListView(ChatListView v)
    {
    	m_ChatListView = v;
    }
    
	@Override
	public boolean areAllItemsEnabled()
	{
		// No item counts as enabled, so the ListView gives rows no selection or click handling.
		// All interaction comes from listeners on child views set in getView.
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		// Matches areAllItemsEnabled: no position is selectable.
		return false;
	}

	@Override
	public int getCount()
	{
		return m_ChatList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// A position past the end yields null instead of throwing.
		return position < m_ChatList.size() ? m_ChatList.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// Positions serve as ids, so ids change when earlier rows are removed.
		return position;
	}

    // 是否支持撤回消息
    public boolean isSupportRecall()
    {
    	// Recall needs the room's PDU version to reach a fixed minimum.
    	long lRoomPDUSyncVer = MeetingMgr.getInstance().GetRoomPDUVer();
    	boolean bSupport1 = (lRoomPDUSyncVer >= 160100L);

    	// 老师端若禁止撤回
    	boolean bSupport2 = true;
    	// For attendees, the CHAT_DENYRECALL window status can turn recall off. It only counts
    	// when getWindowStatus returns 1 and writes true into flag[0].
    	if (UserMgr.getInstance().isAttendee2())
    	{
    		boolean[] flag = new boolean[1];
    		if (SyncMgr.getInstance().getWindowStatus("CHAT_DENYRECALL", flag) == 1
    				&& flag[0] == true)
    		{
    			bSupport2 = false;
    		}
    	}
    	boolean bSupport = bSupport1 && bSupport2;
    	return bSupport;
    }
    
    // 是否支持举报消息
    public boolean isSupportReport()
    {
    	// Reporting depends on the room date version reaching a fixed threshold.
    	long sRoomDateVer = MeetingMgr.getInstance().getRoomDateVer();
    	boolean bSupport1 = sRoomDateVer >= 20230518;
    	return bSupport1;
    }

    // 设置消息长按弹窗
    private void setPopupList(final View v, final ChatRecordObject chatObj, final int yOffset)
    {
    	// The popup is anchored to the main activity, so nothing is shown without one.
    	if (iMeetingApp.getInstance().getMainActivity() == null)
    	{
    		return;
    	}
    	
    	final ChatPDU pdu = chatObj.m_ChatPDU;
		// Scans items from the start and skips over leading images. For [image, voice] the message
		// counts as voice. For [text, voice] the loop stops at the text and it does not count as
		// voice.
		boolean bVoiceMsg = false;
		for (ChatInfo chatInfo : pdu.ChatList)
		{
			String strImage = chatInfo.PropMap.get(ChatPDU.CONIMAGE);
			String strVoiceMsg = chatInfo.PropMap.get(ChatPDU.CONVOICEMSG);
			if (strVoiceMsg != null && 0 == strVoiceMsg.compareTo("1"))
			{
				bVoiceMsg = true;
				break;
			}
			// 图片项继续检查后续内容, 遇到其他内容则停止
			if (strImage != null && 0 == strImage.compareTo("1"))
			{
				continue;
			}
			break;
		}
		
		// Times here are in seconds. A message stamped 1000 can be recalled while server time is
		// at most 1059, since 1059 - 1000 = 59 < 60. At 1060 the entry is not offered.
		boolean bSelf = (pdu.getSenderWebID() == MeetingMgr.myWebUserID());
		// 非主讲的本人消息1分钟内可撤回
		boolean bAllowChatRecall = (bSelf
				&& !UserMgr.getInstance().isPresenter()
				&& MeetingMgr.getInstance().getServerTime2() - pdu.getChatRecordTime3() < 60);

    	// Menu entries are plain display strings, and onPopupListClick switches on the same
    	// strings, so both places must use identical text.
    	List<String> strList = new ArrayList<String>();
        // 有语音不允许拷贝
		if (!bVoiceMsg)
		{
        	strList.add("拷贝");
		}
		// Presenters get only "delete". The click handler then chooses between recall and delete.
		if (UserMgr.getInstance().isPresenter())
		{
			strList.add("删除");
		}
		else
		{
			if (bSelf && bAllowChatRecall && isSupportRecall())
			{
				strList.add("撤回");
			}
		}
        // 支持举报功能
        if (isSupportReport())
        {
            // 允许举报
            boolean allowReport = allowReport(pdu);
            // Report shows only for the message types allowReport accepts.
            if(allowReport)
            {
                strList.add("举报");
            }
        }
       
		// While a popup is open, further long presses or drag ends do nothing until it is
		// dismissed.
		if (m_popupList == null)
		{
			// Captured so the click handler can tell whether the presenter is acting on their own
			// message.
			final boolean bOperateMyself = bSelf;
			// Stored both locally and in the field, so the dismiss callback can reset the field.
			final PopupList popupList = m_popupList = new PopupList(iMeetingApp.getInstance().getMainActivity());
			// Callers pass yOffset as zero or negative, the row's distance above the list top.
			// Subtracting it moves the popup down. For example, yOffset -30 gives dip2px(-2) + 30
			// px.
			popupList.showPopupListWindow(v, 0, 0, VPUtils.dip2px(-2) - yOffset, strList, new PopupListListener()
			{
				@Override
				public void onPopupListDismiss(PopupWindow contextMenu, View contextView, int filterPosition)
				{
					// Clearing the field allows the next long press to open a popup.
					m_popupList = null;
				}

				@Override
				public boolean showPopupList(View adapterView, View contextView, int contextPosition)
				{
					// Always allows the popup to show.
					return true;
				}
				
				@Override
				public void onPopupListClick(View contextMenuView, int contextMenuIndex, int pos, TextView menuItem)
				{
					// The tapped entry is identified by its visible text.
					String strText = menuItem.getText().toString();
					switch (strText)
					{
					case "拷贝":
						// The text view is searched inside v. When v is the voice view, nothing is
						// found and nothing is copied.
						View chatTextContent = v.findViewById(R.id.chatitem_text_content);
						if (chatTextContent != null)
						{
							copyChatTextToClipboard(chatTextContent);
						}
						break;
					case "撤回":
						// The one-minute limit is checked again at click time, because the menu
						// may have stayed open past the limit.
						if (MeetingMgr.getInstance().getServerTime2() - pdu.getChatRecordTime3() < 60)
						{
							sendRecallChatMsgPDU(pdu);
						}
						else
						{
							iMeetingApp.getInstance().showAppTips("超过1分钟消息不能撤回");
						}
						break;
					case "删除":
						// Presenter status is checked again, since roles may change while the menu
						// is open.
						if (UserMgr.getInstance().isPresenter())
						{
							// Without recall support the presenter deletes, even for their own
							// messages.
							if (!isSupportRecall())
							{
								sendDeleteChatMsgPDU(pdu);
								break;
							}
							// 自己的消息撤回, 他人的消息删除
							if (bOperateMyself)
							{
								sendRecallChatMsgPDU(pdu);
							}
							else
							{
								sendDeleteChatMsgPDU(pdu);
							}
						}
						break;
					case "举报":
						{
							 Intent intent = null;
							 // Pad and TV use the HD report activity and first notify whichever
							 // main activity type is running.
							 if (VPUtils.isPadDevice() || VPUtils.isTVDevice())
							 {
							  	intent = new Intent(iMeetingApp.getInstance().getMainActivity(), TipOffActivityHD.class);
								 if(iMeetingApp.getInstance().getMainActivity() instanceof MainActivityHD){
									 ((MainActivityHD)iMeetingApp.getInstance().getMainActivity()).onClickedTipOff();
								 } else if (iMeetingApp.getInstance().getMainActivity() instanceof MainActivityTVScreen) {
									 ((MainActivityTVScreen)iMeetingApp.getInstance().getMainActivity()).onClickedTipOff();
								 }
							 }
							 else {
								 intent = new Intent(iMeetingApp.getInstance().getMainActivity(), TipOffActivity.class);
							 }
							if (intent != null)
							{
								// All report fields travel in one bundle under the "chatPDU"
								// extra.
								Bundle bundle = new Bundle();
								setTipOffInfo(bundle, chatObj);
								intent.putExtra("chatPDU", bundle);
								iMeetingApp.getInstance().getMainActivity().startActivity(intent);
							}
						}
						break;
					}
				}
				
			});
		}//m_popupList == null
    }//setPopupList
    
    // 设置举报消息体
    private void setTipOffInfo(Bundle bundle, ChatRecordObject chatObj)
    {
    	// Fills the report bundle with string fields. Any field the message doesn't supply stays
    	// an empty string.
    	ChatPDU chatPDU = chatObj.m_ChatPDU;
    	String WID = chatPDU.PropMap.get(ChatPDU.SENDERWEBID); // 发布人的WebID
        String CTP = ""; // 消息类型
        String CTM = ""; // 消息时间
        String CID = ""; // 消息编号(公聊用)
        String CTX = ""; // 消息文本内容
        String NPFX = "";
        String NCPD = "";
        String NUSR = "";
        String NPWD = "";
        String PURL = ""; // 图片网络路径
        String VURL = ""; // 语音网络路径

		// CTP is "1" for public chat and "2" for the private and question/answer types. Any other
		// type leaves it empty.
		if(chatPDU.bMessageType == ChatPDU.MSG_TYPE_PUBLIC){ //公聊
			CTP = "1";
		}
		else if(chatPDU.bMessageType == ChatPDU.MSG_TYPE_TO_THE_ONE ||
				chatPDU.bMessageType == ChatPDU.MSG_TYPE_TO_ASK_TEACHER ||
				chatPDU.bMessageType == ChatPDU.MSG_TYPE_TO_TEACHER_ANSWER){ //聊天
			CTP = "2";
		}

		CTM = chatPDU.getChatRecordTime4();
        CID = chatPDU.PropMap.get(ChatPDU.CHATINDEX);

        // 内容
        CTX = chatObj.m_ssContent2.toString();

        // bNet turns true when any item is an image or voice. Only then are the server prefix and
        // encoded credentials filled in.
        boolean bNet = false;
        for (ChatInfo chatInfo : chatPDU.ChatList)
        {
            String strImage = chatInfo.PropMap.get(ChatPDU.CONIMAGE);  // 图片
            String strVoiceMsg = chatInfo.PropMap.get(ChatPDU.CONVOICEMSG);  // 语音

            if(strImage != null && 0 == strImage.compareTo("1")){
				if (!chatInfo.m_content.isEmpty())
				{
					// File names arrive wrapped in one leading and one trailing character, which
					// substring(1, length - 1) strips. A 10-character content keeps characters 1
					// to 8.
					String fn = chatInfo.m_content.substring(1, chatInfo.m_content.length() - 1);
					if (PURL.isEmpty())
					{
						// The first name is taken as is and later ones are joined with ';'. Images
						// a then b give "a;b".
						PURL = PURL + fn;
					}
					else
					{
						PURL = PURL + ";" + fn;
					}
				}

                // NCPD holds the folder of the last media item seen. An image followed by voice
                // ends as "VoiceMsg/".
                NCPD = "ChatPicture/";
                bNet = true;
            }
            else if(strVoiceMsg != null && 0 == strVoiceMsg.compareTo("1")){
                if (!chatInfo.m_content.isEmpty())
                {
                    // Each voice item overwrites VURL, so only the last one is reported.
                    VURL = chatInfo.m_content.substring(1, chatInfo.m_content.length() - 1);
                }
                NCPD = "VoiceMsg/";
                bNet = true;
            }
        }

        if(bNet)
        {
            String strIP = WebDAVServerMgr.getInstance().getServerIP();
            int serverPort = WebDAVServerMgr.getInstance().getServerPort();
            String rootPath = WebDAVServerMgr.getInstance().getRootPath();
            int meetingID = MeetingMgr.getInstance().meetingID();
            NPFX = String.format("http://%s:%d%s/%d/", strIP, serverPort, rootPath, meetingID);

            KeyGen crypt = null;
            try
            {
                // The server user name and password are encoded with KeyGen before going into the
                // bundle.
                crypt = new KeyGen("KEYGEN_KEY_PLACEHOLDER");
                NUSR = crypt.encodeStr(WebDAVServerMgr.getInstance().getUserName());
                NPWD = crypt.encodeStr(WebDAVServerMgr.getInstance().getPassWord());
            } catch (Exception e) {
                // On failure only NUSR is reset. NPWD keeps whatever value it had when the
                // exception occurred.
                NUSR = "";
            }
        }

        // Bundle keys are the same short field names used above.
        bundle.putString("WID", WID);
        bundle.putString("CTP", CTP);
        bundle.putString("CTM", CTM);
        bundle.putString("CID", CID);
        bundle.putString("CTX", CTX);

        bundle.putString("NPFX", NPFX);
        bundle.putString("NCPD", NCPD);
        bundle.putString("NUSR", NUSR);
        bundle.putString("NPWD", NPWD);
        bundle.putString("PURL", PURL);
        bundle.putString("VURL", VURL);
    }
    
    private void sendDeleteChatMsgPDU(ChatPDU chatPDU)
    {
		// Builds a delete request from and to our own user id. It names the target by chat index
		// and raw time and carries our web id, not the original sender's. The local list is
		// unchanged here: rows go only when a delete PDU is drained by checkRefreshData.
		ChatPDU reqPDU = new ChatPDU();
		reqPDU.bMessageType = ChatPDU.MSG_TYPE_DELETE;
		reqPDU.ReqSourceUserID = MeetingMgr.myUserID();
		reqPDU.ReqTargetUserID = MeetingMgr.myUserID();
		reqPDU.PropMap.put(ChatPDU.SENDERWEBID, String.format("%d", MeetingMgr.myWebUserID()));
		reqPDU.PropMap.put(ChatPDU.CHATINDEX, String.format("%d", chatPDU.getChatIndex()));
		reqPDU.PropMap.put(ChatPDU.TIME, chatPDU.getChatRecordTimeRaw());
		MeetingMgr.getInstance().m_Room.sendPDU2(reqPDU);
    }
    
    // 发送撤回消息PDU
    private void sendRecallChatMsgPDU(ChatPDU chatPDU)
    {
		// Same shape as the delete request but typed MSG_TYPE_RECALL. The row becomes a recall
		// notice only when a recall PDU is later drained.
		ChatPDU chatPDUTmp = new ChatPDU();

		chatPDUTmp.bMessageType = ChatPDU.MSG_TYPE_RECALL;

		chatPDUTmp.ReqSourceUserID = MeetingMgr.myUserID();
		chatPDUTmp.ReqTargetUserID = MeetingMgr.myUserID();
		chatPDUTmp.PropMap.put(ChatPDU.SENDERWEBID, String.format("%d", MeetingMgr.myWebUserID()));
		chatPDUTmp.PropMap.put(ChatPDU.CHATINDEX, String.format("%d", chatPDU.getChatIndex()));
		chatPDUTmp.PropMap.put(ChatPDU.TIME, chatPDU.getChatRecordTimeRaw());

		MeetingMgr.getInstance().m_Room.sendPDU2(chatPDUTmp);
    }
    
    private void copyChatTextToClipboard(View chatContent)
    {
		// SecurityException and any other exception are caught and only printed, so a failed copy
		// leaves no tip.
		try
		{
			ClipboardManager clipboardManager = iMeetingApp.getInstance().getClipboardManager();
			if (clipboardManager != null)
			{
				// The clipboard is blanked first. If it still reports text afterwards, the method
				// returns without copying.
				if (clipboardManager.hasText())
				{
					clipboardManager.setText("");
					
					if (clipboardManager.hasText())
					{
						return;
					}
				}
				
				// The text view's tag is the ChatRecordObject set in chatItemMainAreaLayout. With
				// no tag, the visible text is copied.
				TextView chatContentTextView = (TextView)chatContent;
				ChatRecordObject chatObj = (ChatRecordObject)chatContentTextView.getTag();
				if (chatObj != null)
				{
					// 拷贝引用内容+聊天内容
					String str = "";
					// The quote comes first, then a newline, then the content. Quote "A: hi" and
					// content "ok" give "A: hi\nok".
					if (chatObj.m_ssQuoteContent != null && chatObj.m_ssQuoteContent.length() > 0)
					{
						str = chatObj.m_ssQuoteContent + "\n";
					}
					str += chatObj.m_ssContent2;
					clipboardManager.setText(str);
				}
				else
				{
				    clipboardManager.setText(chatContentTextView.getText().toString());
				}

				// The tip appears only when the clipboard holds text after the copy.
				if (clipboardManager.hasText())
				{
					iMeetingApp.getInstance().showAppTips("交流内容已复制到剪切板，快去粘贴吧~");
				}
			}
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
    }

	// 长按开始拖拽聊天内容
	private void dragChat(View v, boolean bClickQuote)
	{
		// v must be one of the tagged text views. m_bQuote records whether the drag started on the
		// quote view.
		TextView chatContentTextView = (TextView) v;
		ChatRecordObject chatObj = (ChatRecordObject) chatContentTextView.getTag();
		ChatDragData chatDragData = new ChatDragData();
		chatDragData.m_ChatRecordObject = chatObj;
		chatDragData.m_bQuote = bClickQuote;

		View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(chatContentTextView);
		// 每次都要动态更新
		chatDragData.m_ShadowBuilderSize = new Size(chatContentTextView.getWidth(), chatContentTextView.getHeight());
		// The ClipData only carries the chat MIME type and an empty item. The record travels as
		// the drag's local state, which drop targets read with DragEvent.getLocalState.
		ClipData clipData = new ClipData("vpchat", new String[]
		{
		MIME_TYPE_VPCHAT
		}
		, new ClipData.Item(""));

		// 触发后会有振动效果
		chatContentTextView.startDragAndDrop(clipData, shadowBuilder,
				chatDragData, 0);

		// FLAG_IGNORE_GLOBAL_SETTING makes the long-press haptic fire even when haptics are off in
		// system settings.
		chatContentTextView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
	}

	private void onClickReedit(ChatRecordObject chatObj)
    {
		// Re-edit needs the main activity, its chat view controller and the send box. If any is
		// missing the tap does nothing.
		if (iMeetingApp.getInstance().getIMainActivity() == null)
		{
			return;
		}
		if (iMeetingApp.getInstance().getIMainActivity().getChatViewController() == null)
		{
			return;
		}
		final EditText edit = iMeetingApp.getInstance().getIMainActivity().getChatViewController().getSendChatEdit();
		if (edit == null)
		{
			return;
		}

		// 仅考虑文字内容
		String strNewQuote = "";
		// Only plain text items are joined. Quote, image, voice and gift items are skipped, so
		// [quote, "hello", image, " world"] yields "hello world".
		if (chatObj != null)
		{
			ChatPDU pdu = chatObj.m_ChatPDU;
			for (ChatInfo chatInfo: pdu.ChatList)
			{
				String strQuote = chatInfo.PropMap.get(ChatPDU.CONQUOTE);
				String strImage = chatInfo.PropMap.get(ChatPDU.CONIMAGE);
				String strVoiceMsg = chatInfo.PropMap.get(ChatPDU.CONVOICEMSG);
				String strGift = chatInfo.PropMap.get(ChatPDU.CONGIFT);
				if ((strQuote != null && (0 == strQuote.compareTo(ChatPDU.CONQUOTE_NICKNAME)
						|| 0 == strQuote.compareTo(ChatPDU.CONQUOTE_CONTENT)))
					|| (strImage != null && 0 == strImage.compareTo("1"))
					|| (strVoiceMsg != null && 0 == strVoiceMsg.compareTo("1"))
					|| (strGift != null && 0 == strGift.compareTo("1"))
						)
				{
					continue;
				}
        		// Item contents are appended in order with no separator.
        		strNewQuote += chatInfo.m_content;
			}

			// 把输入框指向对应的聊天
			ChatMgr.getInstance().getVC().switchChatTo(pdu.bMessageType);
		}

		// 允许发言时重新聚焦到输入框
		if (ChatMgr.getInstance().canSendChatPub()
				|| ChatMgr.getInstance().canSendChatPriv())
		{
			// Replaces whatever is in the send box and puts the caret at the end. This happens
			// only when public or private sending is allowed.
			edit.setText(strNewQuote);
			edit.setSelection(strNewQuote.length());
			
			// Shows the soft keyboard 500 ms later through a Handler on the calling thread, not
			// immediately.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					iMeetingApp.getInstance().showSoftInput(edit);
				}
			}, 500);
		}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	// A recycled row carries a ChatViewHolder as its tag, and its main area carries a
    	// ChatMainAreaViewHolder. Both are set below, so convertView must come from this adapter.
    	ChatViewHolder layoutHolder = null;
    	LinearLayout convertLayout = null;
    	ChatMainAreaViewHolder mainAreaHolder = null;
    	if (convertView != null)
    	{
    		convertLayout = (LinearLayout)convertView;
    		layoutHolder = (ChatViewHolder)convertLayout.getTag();
    		mainAreaHolder = (ChatMainAreaViewHolder)layoutHolder.mainAreaLayout.getTag();
    	}
    	else
    	{
        	// A new row can't be built without the main activity, so null is returned in that
        	// case.
        	if (iMeetingApp.getInstance().getMainActivity() == null)
        	{
        		return null;
        	}

    		layoutHolder = new ChatViewHolder();
    		mainAreaHolder = new ChatMainAreaViewHolder();
    		
    		// 聊天项布局
    		convertLayout = ChatMgr.getInstance().getVC().inflateChatItemView();
    		
    		// The inflater is taken from the row's context and used for the voice layout below.
    		LayoutInflater inflater = LayoutInflater.from(convertLayout.getContext());
    		
    		// 底层布局
    		layoutHolder.mainAreaLayout = convertLayout.findViewById(R.id.chatitem_mainarea);
    		layoutHolder.blankLayout0 = convertLayout.findViewById(R.id.firstblank);
        	layoutHolder.blankLayoutTop = convertLayout.findViewById(R.id.otherblank_top);
        	layoutHolder.blankLayoutBottom = convertLayout.findViewById(R.id.otherblank_bottom);
        	layoutHolder.chatTime = convertLayout.findViewById(R.id.chat_time);
        	layoutHolder.chatTimeText = convertLayout.findViewById(R.id.chat_time_text);
        	
        	// 系统通知布局
        	layoutHolder.systemNotify = convertLayout.findViewById(R.id.systemnotify);
        	layoutHolder.systemNotifyText = convertLayout.findViewById(R.id.systemnotifycontent);

        	// 支持重编辑
        	layoutHolder.reedit = convertLayout.findViewById(R.id.reedit);
        	
        	// 默认隐藏
        	layoutHolder.systemNotify.setVisibility(View.GONE);

    		// mainArea布局
    		mainAreaHolder.mainLayout = layoutHolder.mainAreaLayout;
			mainAreaHolder.chatContentLayout = (RelativeLayout)layoutHolder.mainAreaLayout.findViewById(R.id.chatitem_content_layout);
			mainAreaHolder.headerImgView = (ImageView)layoutHolder.mainAreaLayout.findViewById(R.id.chatitem_img_head);
			// 显示角色名字
			mainAreaHolder.roleTextView = layoutHolder.mainAreaLayout.findViewById(R.id.chatitem_roletext);
			mainAreaHolder.nameTextView = (TextView)layoutHolder.mainAreaLayout.findViewById(R.id.chatitem_nametext);
			mainAreaHolder.chatContentTextView = (TextView)layoutHolder.mainAreaLayout.findViewById(R.id.chatitem_text_content);
			mainAreaHolder.chatQuoteContentTextView = (TextView)layoutHolder.mainAreaLayout.findViewById(R.id.chatitem_quote_text_content);
			mainAreaHolder.chatQuoteContentLayout = (RelativeLayout)layoutHolder.mainAreaLayout.findViewById(R.id.chatitem_content_quote_layout);
			mainAreaHolder.chatOneImgLayout = (RelativeLayout)layoutHolder.mainAreaLayout.findViewById(R.id.chatoneimglayout);
			mainAreaHolder.oneImgView = (ImageView)layoutHolder.mainAreaLayout.findViewById(R.id.chatoneimg_img);
			mainAreaHolder.chatVmgLayout = (LinearLayout)layoutHolder.mainAreaLayout.findViewById(R.id.chatvmglayout);
			// The voice layout is inflated without attaching it. It is added to chatVmgLayout only
			// when a row is laid out as voice.
			mainAreaHolder.vmgLayout = inflater.inflate(R.layout.chatvmglayout, convertLayout, false);
			mainAreaHolder.vmgBackView = mainAreaHolder.vmgLayout.findViewById(R.id.chatvmgbackview);
			mainAreaHolder.vmgFrontView = mainAreaHolder.vmgLayout.findViewById(R.id.chatvmgfrontview);
			mainAreaHolder.vmgTimeView = mainAreaHolder.vmgLayout.findViewById(R.id.chatvmgtimeview);
			mainAreaHolder.vmgErrorView = mainAreaHolder.vmgLayout.findViewById(R.id.chatvmgerrorview);
			
			// Teacher phone mode overrides text colours, the voice background and the image
			// border.
			if (iMeetingApp.getInstance().isTeacherPhoneMode())
			{
				layoutHolder.chatTimeText.setTextColor(Color.parseColor("#666666"));
				layoutHolder.systemNotifyText.setTextColor(Color.parseColor("#666666"));
				mainAreaHolder.vmgBackView.setBackgroundResource(R.drawable.bg_voice_t);
				mainAreaHolder.vmgTimeView.setTextSize(11);
				mainAreaHolder.chatOneImgLayout.setBackgroundResource(R.drawable.chat_oneimage_border_t);
			}
			
			// LinkMovementMethod lets ClickableSpans inside the content text react to taps.
			mainAreaHolder.chatContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
			
			convertLayout.setTag(layoutHolder);
			layoutHolder.mainAreaLayout.setTag(mainAreaHolder);
		}
    	
    	// The first row shows the leading blank instead of the top blank. Every row keeps the
    	// bottom blank.
    	if (position == 0)
    	{
        	layoutHolder.blankLayout0.setVisibility(View.VISIBLE);
        	layoutHolder.blankLayoutTop.setVisibility(View.GONE);
        	layoutHolder.blankLayoutBottom.setVisibility(View.VISIBLE);
    	}
    	else
    	{
        	layoutHolder.blankLayout0.setVisibility(View.GONE);
        	layoutHolder.blankLayoutTop.setVisibility(View.VISIBLE);
        	layoutHolder.blankLayoutBottom.setVisibility(View.VISIBLE);
    	}

        // 测量阶段不绑定数据
        if (parent instanceof ChatListView) {
            if (((ChatListView) parent).isOnMeasure) {
                return convertLayout;
            }
        }
		
		// position indexes m_ChatList directly and must be below getCount().
		final ChatRecordObject chatObj = m_ChatList.get( position );

		// Listeners are replaced on every bind and capture this bind's chatObj, so a recycled view
		// always acts on the row it currently shows.
		layoutHolder.reedit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 把之前的内容放回输入框
				if (chatObj != null)
				{
					onClickReedit(chatObj);
				}
			}
		});

		// 计算弹窗偏移所需的各层视图
		final View itemView = convertLayout;
		final View mainArea = mainAreaHolder.mainLayout;
		final View chatContentLayout = mainAreaHolder.chatContentLayout;
		final View chatContentTextView = mainAreaHolder.chatContentTextView;
		final View chatQuoteContentTextView = mainAreaHolder.chatQuoteContentTextView;
		final View chatVmgLayout = mainAreaHolder.chatVmgLayout;
        
			// On a presenter pad the long press starts a drag. Otherwise it opens the popup.
			// Returning false leaves the event unconsumed.
			mainAreaHolder.chatContentTextView.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					if (triggerableDrag())
					{
						dragChat(v, false);
					}
					else
					{
						// Adds the tops of each nested layer to get the text's position relative
						// to the list. With item -80, mainArea 10, content 5 and text 20 the sum
						// is -45 and is passed on. A sum of zero or more is passed as 0.
						int yOffset = itemView.getTop()+mainArea.getTop()+chatContentLayout.getTop()+chatContentTextView.getTop();
						setPopupList(v, chatObj, yOffset >= 0 ? 0 : yOffset);
					}

					return false;
				}
			});

		// Same as the content view, but the drag is marked as coming from the quote.
		mainAreaHolder.chatQuoteContentTextView.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				if (triggerableDrag())
				{
					dragChat(v, true);
				}
				else
				{
					int yOffset = itemView.getTop() + mainArea.getTop() + chatContentLayout.getTop() + chatQuoteContentTextView.getTop();
					setPopupList(v, chatObj, yOffset >= 0 ? 0 : yOffset);
				}
				// return true表示被消费了，就不会继续往下层事件反馈了
				return false;
			}
		});
		
		// Returns true so drag events keep arriving. When a drag ends, the popup opens unless an
		// exit was seen after the last enter. The exit flag is shared by every row and is reset
		// when consumed.
		mainAreaHolder.chatContentTextView.setOnDragListener(new OnDragListener()
		{
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				if (triggerableDrag())
				{
					switch (event.getAction())
					{
						case DragEvent.ACTION_DRAG_STARTED:
							break;
						case DragEvent.ACTION_DRAG_ENTERED:
							m_bPadDragLeaveView = false;
							break;
						case DragEvent.ACTION_DRAG_EXITED:
							m_bPadDragLeaveView = true;
							break;
						case DragEvent.ACTION_DRAG_ENDED:
							if (m_bPadDragLeaveView)
							{
								m_bPadDragLeaveView = false;
								break;
							}
							// 在原消息项上结束拖拽时弹出菜单
							int yOffset = itemView.getTop()+mainArea.getTop()+chatContentLayout.getTop()+chatContentTextView.getTop();
							setPopupList(v, chatObj, yOffset >= 0 ? 0 : yOffset);
							break;
					}
				}
				return true;
			}
		});

		// Mirrors the content drag listener, with the offset computed from the quote view's top.
		mainAreaHolder.chatQuoteContentTextView.setOnDragListener(new OnDragListener()
		{
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				if (triggerableDrag())
				{
					switch (event.getAction())
					{
						case DragEvent.ACTION_DRAG_STARTED:
							break;
						case DragEvent.ACTION_DRAG_ENTERED:
							m_bPadDragLeaveView = false;
							break;
						case DragEvent.ACTION_DRAG_EXITED:
							m_bPadDragLeaveView = true;
							break;
						case DragEvent.ACTION_DRAG_ENDED:
							if (m_bPadDragLeaveView)
							{
								m_bPadDragLeaveView = false;
								break;
							}
							// 在原消息项上结束拖拽时弹出菜单
							int yOffset = itemView.getTop()+mainArea.getTop()+chatContentLayout.getTop()+chatQuoteContentTextView.getTop();
							setPopupList(v, chatObj, yOffset >= 0 ? 0 : yOffset);
							break;
					}
				}
				return true;
			}
		});

			// Voice bubbles only open the popup. The offset is based on the voice layout's top,
			// and no drag is offered.
			mainAreaHolder.vmgBackView.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					int yOffset = itemView.getTop()+mainArea.getTop()+chatVmgLayout.getTop();
					setPopupList(v, chatObj, yOffset >= 0 ? 0 : yOffset);
					
					return false;
				}
			});
			
			// Fills the row content through the view controller, passing the row view and
			// position.
			ChatMgr.getInstance().getVC().chatItemLayout(chatObj, convertLayout, position);
			
			// Schedules a redraw of the bound row.
			convertLayout.postInvalidate(); 
    	return convertLayout;
    }//getView

    public boolean onReceive(ChatPDU pdu)
    {
    	// The Timer thread only posts messages. The no-argument Handler belongs to the looper of
    	// the thread that first calls onReceive, and the checks run there. Both tasks start at
    	// once, then repeat every 500 ms (code 11, data) and every 3000 ms (code 12, re-edit).
    	if (m_RefreshCheckTimer == null)
    	{
    		m_RefreshCheckTimer = new  java.util.Timer();

    		final Handler myHandler = new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
	            	if (msg.what == 11)
	            	{
	            		checkRefreshData();
	            	}
	            	else if (msg.what == 12)
	            	{
	            		checkRefreshReedit();
	            	}
	            }
	        };

	        TimerTask task = new TimerTask() {
    			@Override 
    			public void run()
    			{
                    Message msg = new Message();
                    msg.what = 11;
                    myHandler.sendMessage(msg);
     			}
    	    };

            TimerTask reeditTask = new TimerTask() {
                @Override
                public void run()
                {
                    Message msg = new Message();
                    msg.what = 12;
                    myHandler.sendMessage(msg);
                }
            };

    	    m_RefreshCheckTimer.schedule(task, 0, 500);	
            m_RefreshCheckTimer.schedule(reeditTask, 0, 3000);
    	}

    	// When the list follows the end, an open popup is closed, since the list is about to move
    	// under it.
    	if (m_bNeedAutoScrollToEnd)
    	{
    		// 当前可自动滚动到最底部, 则收到消息全部都在底部显示
    		if (m_popupList != null)
	    	{
	    		// 如果弹窗已弹出先关闭
	    		m_popupList.hidePopupListWindow();
	    	}
    	}
    	else
    	{
    		// 每秒判断一次是否能自动滚动到最底部消息
    		if (VPUtils.getTickCount64() - m_dwLastNeedAutoScrollToEndTime > 1000)
			{
				// Re-checks the bottom position at most once per second. With the last check at
				// 5000 ms, a call at 5800 skips and a call at 6100 re-evaluates.
				m_dwLastNeedAutoScrollToEndTime = VPUtils.getTickCount64();
				m_bNeedAutoScrollToEnd = isAtBottom2();
			}
    	}

    	// On a phone in full screen, auto-scroll is forced on in player mode, and in meeting mode
    	// only for attendees.
    	if (!VPUtils.isPadDevice() && iMeetingApp.getInstance().isFullScreenMode())
		{
            if (iMeetingApp.getInstance().isWrfPlayerMode())
            {
                m_bNeedAutoScrollToEnd = true;
            }
            else if (iMeetingApp.getInstance().isIMeetingMode())
            {
                if (UserMgr.getInstance().isAttendee2())
                {
					m_bNeedAutoScrollToEnd = true;
                }
            }
		}

    	// The PDU only joins the queue here. Rows change on the next timer tick, up to 500 ms
    	// later.
    	m_bNeedRefreshData = true;
        m_ChatPendingList.add(pdu);
        
        // The return value only reports whether the PDU is a chat message. Whether it will be
        // shown is not considered.
        return pdu.isChat();
    }//onReceive
    
    public void stopTimer()
    {
    	// Cancels both periodic tasks. The next onReceive creates a fresh timer.
    	if (m_RefreshCheckTimer != null)
    	{
    		m_RefreshCheckTimer.cancel();
    		m_RefreshCheckTimer = null;
    	}
    }

    public int getChatIndex()
    {
    	return m_dwChatIndex;
    }

    public void clearItems()
    {
		// Resets all list state. The minimum serial is set to 1, so any later minimum above 1
		// triggers incremental clearing.
		m_dwChatIndex = 0;
		m_nLastTimeMinutes = 0;
		
		m_ChatList.clear();
		m_ChatPendingList.clear();

		m_dwSvrChatMinSerialNum = 1;

		m_bNeedRefreshData = true;
		
    	// refreshData runs a pass at once over the now empty queue and notifies the list.
    	refreshData();
    }

	/**
	 * 清空公聊内容
	 * @param dwWebChatMinSerialNum: 当前的公聊序列号, 为0时清除全部
	 */
    private boolean clearPublicAll(int dwWebChatMinSerialNum)
    {
    	// A minimum serial of 0 means clear everything.
    	boolean bClearAll = (dwWebChatMinSerialNum == 0);
    	
    	boolean bClear = false;
    	// i moves forward only when the current row stays, because a removal shifts the next row
    	// into slot i.
    	for (int i = 0; i < m_ChatList.size();)
    	{
    		// Public rows with an index strictly between 0 and the minimum go; with minimum 10,
    		// indexes 3 and 9 are removed and 10 or 0 stay. System notices go only on a full
    		// clear, or when the minimum equals m_dwChatIndex + 1, which means all known public
    		// messages were cleared.
    		ChatPDU pdu = m_ChatList.get(i).m_ChatPDU;

			if (pdu.bMessageType == ChatPDU.MSG_TYPE_PUBLIC)
			{
				// 清除所有 或者 清除(0, dwWebChatMinSerialNum)
				if(bClearAll || (pdu.getChatIndex() > 0 && pdu.getChatIndex() < dwWebChatMinSerialNum))
				{
					//消息清空
					if (iMeetingApp.getInstance().isWrfPlayerMode())
					{
						// Stored picture names are keyed by WRF chat id in player mode and by chat
						// index otherwise.
						ChatMgr.getInstance().deleteChatPicName(pdu.getWRFChatID());
					}
					else
					{
						ChatMgr.getInstance().deleteChatPicName(pdu.getChatIndex());
					}
					// The pdu reference is still held, so its voice can be stopped after the row
					// is removed.
					m_ChatList.remove(i);

					// 停止语音
					ChatMgr.getInstance().stopVoiceMsg(pdu);

					bClear = true;
				}
				else
				{
					++i;
				}
			}
			else if (pdu.enumSystemNotifyType != SystemNotifyType.SystemNotifyNone
					&& (bClearAll || dwWebChatMinSerialNum == m_dwChatIndex + 1))
			{
				// 清除系统消息
				m_ChatList.remove(i);
				
				bClear = true;
			}
			else
			{
				// Private rows, and system notices not matched above, stay.
				++i;
			}
    	}
    	// Time headers are recomputed over the remaining rows from minute 0. Here every row type
    	// can start a header. Minutes 10, 11, 14, 15 show headers on 10 and 14.
    	if (bClear)
    	{
			m_nLastTimeMinutes = 0;

			for (int i = 0; i < m_ChatList.size(); ++i)
			{
				ChatRecordObject chatRecordObject = m_ChatList.get(i);
				chatRecordObject.m_bShowTime = false;
				if ((Math.abs(m_nLastTimeMinutes - chatRecordObject.m_ChatPDU.getChatRecordTime2()) >= 3))
				{
					chatRecordObject.m_bShowTime = true;
					m_nLastTimeMinutes = chatRecordObject.m_ChatPDU.getChatRecordTime2();
				}
			}
			
			// 清除后无消息时，隐藏未读聊天提示
			if (0 == m_ChatList.size())
			{
				if (iMeetingApp.getInstance().getIMainActivity() != null)
				{
					clearChatTip();
				}
			}
    	}
    	// 清除老师端悬浮聊天弹幕
    	if (iMeetingApp.getInstance().getIMainActivity() != null)
    	{
    		// The presenter's floating chat overlay is cleared with the same serial, whether or
    		// not rows were removed here.
    		TanmuViewController tvc = iMeetingApp.getInstance().getIMainActivity().getTanmuViewController();
    		if (tvc != null)
    		{
    			tvc.clearPublicAll(dwWebChatMinSerialNum);
    		}
    	}
		return bClear;
    }
    
	// 清空后无消息则隐藏聊天提示
    private void clearChatTip()
    {
		if (iMeetingApp.getInstance().getIMainActivity() == null)
		{
			return;
		}

    	// Player and assistant modes have no tab tip to clear.
    	if (iMeetingApp.getInstance().isWrfPlayerMode() || iMeetingApp.getInstance().isAssistantMode())
		{
			return;
		}
		
		// Presenters clear through the phone or pad tab controller, depending on mode. Everyone
		// else uses the tab view controller.
		if (UserMgr.getInstance().isPresenter())
		{
			if (iMeetingApp.getInstance().isTeacherPhoneMode()
					&& iMeetingApp.getInstance().getIMainActivity().getMTabTeacherViewController() != null)
			{
				iMeetingApp.getInstance().getIMainActivity().getMTabTeacherViewController().clearChatTip();
			}
			else if (iMeetingApp.getInstance().isTeacherPadMode()
					&& iMeetingApp.getInstance().getIMainActivity().getMTabViewController() != null)
			{
				iMeetingApp.getInstance().getIMainActivity().getMTabViewController().clearChatTip();
			}
		}
		else
		{
			if (iMeetingApp.getInstance().getIMainActivity().getMTabViewController() != null)
			{
				iMeetingApp.getInstance().getIMainActivity().getMTabViewController().clearChatTip();
			}
		}
    }

	public void refreshData()
	{
		// Runs a pass synchronously. It notifies and scrolls to the end even when the queue is
		// empty.
		m_bForceRefreshData = true;
		
		m_bNeedAutoScrollToEnd = true;

		checkRefreshData();
	}

	/**
	 * 设置是否需要自动滚动到最底部
	 * @param bNeedAutoScrollToEnd
	 */
	public void setNeedAutoScrollToEnd(boolean bNeedAutoScrollToEnd)
	{
		// Lets the chat view controller turn following the newest message on or off.
		m_bNeedAutoScrollToEnd = bNeedAutoScrollToEnd;
	}

	// 检查重编辑是否过期
	private void checkRefreshReedit()
    {
		// Re-edit expiry is skipped while there is no main activity.
		if (iMeetingApp.getInstance().getMainActivity() == null)
		{
			return;
		}

		boolean bOperated = false;
		// Entries are kept in the order they were added.
		if (m_ChatReeditList.size() == 0)
		{
			return;
		}
		for (int i = 0; i < m_ChatReeditList.size(); ++i)
		{
			ChatRecordObject chatObj = m_ChatReeditList.get(i);
			ChatPDU pdu = chatObj.m_ChatPDU;
			// Only rows that are still recall notices are checked against the window.
			if (pdu.enumSystemNotifyType == SystemNotifyType.SystemNotifyRecallMsg)
			{
				long diffTime = MeetingMgr.getInstance().getServerTime2() - pdu.getChatRecallTime();

				// 时间判定
				if (chatObj.m_bReeditable && diffTime >= REEDIT_DURATION)
				{
					// 超过指定时间不能重编辑
					chatObj.m_bReeditable = false;
					// remove(i--) keeps i on the element that moved into the freed slot.
					m_ChatReeditList.remove(i--);
					bOperated = true;
				}
				else
				{
					// 尚未超过指定时间无需移除
					break;
				}
			}
		}
		
		// Rows whose re-edit link just expired are redrawn.
		if (bOperated)
		{
			notifyDataSetChanged();
		}
    }

	private void checkRefreshData()
    {
		// With no main activity the queue is left intact for a later tick.
		if (iMeetingApp.getInstance().getMainActivity() == null)
		{
			return;
		}

		// The drain runs only when PDUs arrived or a refresh was forced. The auto-scroll check
		// after this block runs on every tick.
		if (m_bNeedRefreshData || m_bForceRefreshData)
		{
            // A forced refresh counts as a change, so the list is notified even when the queue is
            // empty.
            boolean bOperated = m_bForceRefreshData;
            
            TanmuViewController tvc = null;
            if (iMeetingApp.getInstance().getIMainActivity() != null)
            {
                if (iMeetingApp.getInstance().getIMainActivity().getTanmuViewController() != null)
                {
                    tvc = iMeetingApp.getInstance().getIMainActivity().getTanmuViewController();
                }
            }

			// 是否可以删除消息
			boolean bCanDelete = true;
			// Turns true once any chat PDU is drained in this pass. It is passed to the
			// new-message button check.
			boolean bChatValid = false;
			for (int i = 0; i < m_ChatPendingList.size(); ++i)
			{
				ChatPDU pdu = m_ChatPendingList.get(i);


				// Once a PDU carrying CHATCANTDELETE is seen, every later delete in this batch is
				// ignored. Earlier deletes in the batch were already applied.
				if(pdu.PropMap.containsKey(ChatPDU.CHATCANTDELETE) && pdu.PropMap.get(ChatPDU.CHATCANTDELETE).equals(ChatPDU.CHATCANTDELETE_V))
				{
					bCanDelete = false;
				}

				if(pdu.PropMap.containsKey(ChatPDU.GIFTMSG) && pdu.PropMap.get(ChatPDU.GIFTMSG).equals(ChatPDU.GIFTMSG_V))
				{
				}

				// 把消息PDU处理完毕
				if (ChatPDU.MSG_TYPE_DELETE == pdu.bMessageType)
				{
					// The overlay is told to delete even when no local row matched.
					if (bCanDelete)
					{
						if (doDeleteOneChatMsg(pdu))
						{
							bOperated = true;
						}

						// 清除老师端悬浮聊天弹幕
						if (tvc != null) 
						{
							tvc.doDeleteOneChatMsg(pdu);
						}
					}
				}
				else if (ChatPDU.MSG_TYPE_RECALL == pdu.bMessageType)
				{
					// A recall that matched no local row is skipped, including its overlay update.
					if (!doRecallOneChatMsg(pdu))
					{
						continue;
					}
					bOperated = true;

					// 清除老师端悬浮聊天弹幕
					if (tvc != null)
					{
						tvc.doDeleteOneChatMsg(pdu);
					}
				}
				else if (ChatPDU.MSG_TYPE_SYSYTEM_NOTIFY == pdu.bMessageType
						|| ChatPDU.MSG_TYPE_PUBLIC == pdu.bMessageType
						|| ChatPDU.MSG_TYPE_TO_THE_ONE == pdu.bMessageType
						|| ChatPDU.MSG_TYPE_TO_ASK_TEACHER == pdu.bMessageType
						|| ChatPDU.MSG_TYPE_TO_TEACHER_ANSWER == pdu.bMessageType
						)
				{
					// Indexed chat and notify PDUs move m_dwChatIndex forward, or backward if the
					// index is lower.
					if (pdu.getChatIndex() > 0)
					{
						m_dwChatIndex = pdu.getChatIndex();
					}

					// Clear flags and minimum serials are applied before this PDU's own row is
					// added.
					bOperated |= checkClearPublicChatPDU(pdu);

					if (pdu.isChat())
					{
						// Deleted messages get no row, but may still trigger the welcome notice.
						if (pdu.isDeleted())
						{
							bOperated |= addWelcomeMsg(pdu);
						}
						else if (pdu.isRecalled() && pdu.getSenderWebID() != MeetingMgr.getInstance().myWebUserID())
						{
							// 他人撤回的消息不显示
							bOperated |= addWelcomeMsg(pdu);
						}
						else
						{
							// 聊天信息入列
							ChatRecordObject chatObj = new ChatRecordObject();
							// The chat record wraps the PDU; time header and recall state are set
							// below.
							chatObj.m_ChatPDU = pdu;
							chatObj.m_bShowTime = false;

                            // A message that arrives already recalled, and is our own, becomes a
                            // recall notice with re-edit state.
                            if (pdu.isRecalled())
                            {
								dealRecallMsg(chatObj);
                            }

							// 撤回类型的消息也要显示时间
							if ((Math.abs(m_nLastTimeMinutes - pdu.getChatRecordTime2()) >= 3) 
									&& (pdu.enumSystemNotifyType == SystemNotifyType.SystemNotifyNone
										|| pdu.enumSystemNotifyType == SystemNotifyType.SystemNotifyRecallMsg))
							{
								// Only normal messages and recall notices start a time header.
								// With the last header at minute 20, a row at 22 shows none and a
								// row at 23 shows one.
								chatObj.m_bShowTime = true;
								m_nLastTimeMinutes = pdu.getChatRecordTime2();
							}

							// Appended at the end, keeping arrival order.
							m_ChatList.add(chatObj);

							// 记录聊天发过的图片名称
							for (ChatInfo chatInfo : chatObj.m_ChatPDU.ChatList)
							{
								// Records the message's picture names under the WRF id in player
								// mode, otherwise under the chat index.
								if (iMeetingApp.getInstance().isWrfPlayerMode())
								{
									ChatMgr.getInstance().addChatPicName(chatInfo, true, pdu.getWRFChatID());
								}
								else
								{
									ChatMgr.getInstance().addChatPicName(chatInfo, true, pdu.getChatIndex());
								}
							}

                            // The welcome notice is queued through onReceive into
                            // m_ChatPendingList while this loop runs. The loop re-reads size(), so
                            // that notice is drained in this same pass before the clear.
                            bOperated |= addWelcomeMsg(pdu);

                            // 老师端支持悬浮聊天弹幕
                            // 且过滤掉跳转时已有的公聊消息
                            if (tvc != null && pdu.enumSystemNotifyType == SystemNotifyType.SystemNotifyNone && !pdu.bSeekTo)
                            {
                                // Only normal, non-seek messages reach the overlay. This leaves
                                // out messages already present when playback seeks.
                                tvc.onReceive(pdu);
                            }
                            
                            // Any appended chat row counts as a change.
                            bOperated = true;
						}
						bChatValid = true;
					}
					else 
					{
						// Non-chat notify PDUs may still produce the welcome notice.
						bOperated |= addWelcomeMsg(pdu);
					}
				}

			}
			// Everything queued, including notices added during this pass, has been handled.
			m_ChatPendingList.clear();

			if (bOperated || m_bForceRefreshData)
			{
				// 刷新聊天界面
				notifyDataSetChanged();
				
				// The list jumps to the end and any open popup closes.
				if (m_bNeedAutoScrollToEnd)
				{
					// 要滚到最底
					m_ChatListView.scrollToEnd();
					if (m_popupList != null)
					{
						// 如果弹窗已弹出先关闭
						m_popupList.hidePopupListWindow();
					}
				}

				if (iMeetingApp.getInstance().getIMainActivity() != null
						&& iMeetingApp.getInstance().getIMainActivity().getChatViewController() != null)
				{
					// Lets the chat view decide whether to hide its new-message button, based on
					// whether chat arrived.
					iMeetingApp.getInstance().getIMainActivity().getChatViewController().checkNeedHideNewMsgBtnView(bChatValid);
				}
			}
			// Both flags reset only after a full drain.
			m_bNeedRefreshData = false;
			m_bForceRefreshData = false;
			
			// 清除后无消息时，隐藏未读聊天提示
			if (0 == m_ChatList.size())
			{
				if (iMeetingApp.getInstance().getIMainActivity() != null)
				{
					clearChatTip();
				}
			}
			if (bOperated)
            {
                if (tvc != null)
                {
					// The overlay refreshes only when this pass changed something.
					tvc.refreshData();
                }
            }
		}

		// 已在底部且滚动结束后不再自动滚动
		if (isAtBottom2())
		{
			// Once at the bottom and more than 500 ms after the last scrollToEnd, following stops.
			// With the last scroll at 10000 ms, a tick at 10600 turns it off. onReceive or
			// refreshData can turn it back on.
			if (VPUtils.getTickCount64() - m_ChatListView.getLastScrollToEndTime() > 500)
			{
				m_bNeedAutoScrollToEnd = false;
			}
		}
    }//checkRefreshData

	private boolean isAtBottom2()
	{
		// With no list attached, the answer is false.
		if (m_ChatListView != null)
		{
			return m_ChatListView.isAtBottom();
		}
		
		return false;
	}

	public boolean isAtBottom()
	{
		// Also true while a scroll to the end is still pending, before the list gets there.
		return isAtBottom2() || m_bNeedAutoScrollToEnd;
	}
	
	private boolean addWelcomeMsg(ChatPDU pdu)
    {
        // 首次登录在消息尾部显示欢迎
		if (pdu.isEnd() && MeetingMgr.getInstance().isFirstLogin())
		{
			// On first login, the last PDU of a batch queues a welcome system notice with our
			// nickname.
			addSystemNotifyMsg(SystemNotifyType.SystemNotifyWelcome, MeetingMgr.myNickName());
            return true;
		}
        return false;
    }

	/**
	 * 检测并清理公聊内容
	 * @param pdu: 要处理的chatpdu
	 */
	private boolean checkClearPublicChatPDU(ChatPDU pdu)
	{
		// 判断是否需要清空公聊消息
		if (pdu.isClearFlag())
		{
			// A clear flag wipes all public rows and system notices.
			clearPublicAll(0);
			
			// Everything up to the last seen index counts as cleared. With last index 42 the
			// minimum becomes 43.
			m_dwSvrChatMinSerialNum = m_dwChatIndex + 1;
			
			// 滚动到底部
			if (iMeetingApp.getInstance().getIMainActivity() != null)
			{
				if (iMeetingApp.getInstance().getIMainActivity().getChatViewController() != null)
				{
					// After a full clear the chat view is scrolled to the bottom.
					iMeetingApp.getInstance().getIMainActivity().getChatViewController().scrollBottom();
				}
			}
			
			return true;
		}
		else
		{
	        // 如果PDU有最小序列号属性, 则清除序列号之前的公聊, 有清除动作则刷新数据
			String strWebChatMinSerialNum = pdu.PropMap.get(ChatPDU.CHATMINSERIALNUM);
            // The value must be a decimal integer for parseInt.
            if (strWebChatMinSerialNum != null && !strWebChatMinSerialNum.isEmpty())
            {
				// 增量清除
				final int iWebChatMinSerialNum = Integer.parseInt(strWebChatMinSerialNum);
				// Tracks whether the incremental clear removed anything, so the pass knows to
				// refresh.
				boolean bClear = false;
				// Rows are cleared only when the minimum rises. From 10 to 15, indexes 1 to 14 go.
				// A lower value of 8 clears nothing, but the stored minimum still drops to 8.
				if (m_dwSvrChatMinSerialNum < iWebChatMinSerialNum)
				{
					// 可以清除之前消息
					bClear = clearPublicAll(iWebChatMinSerialNum);
				}

				m_dwSvrChatMinSerialNum = iWebChatMinSerialNum;

				return bClear;
            }
		}
		
		return false;
	}

	/**
	 * 删除聊天项目
	 */
	private boolean doDeleteOneChatMsg(ChatPDU pdu)
    {
    	// The match rule depends on which id the PDU carries. A nonzero WRF id matches by WRF id.
    	// Otherwise a nonzero chat index matches by index. Otherwise private rows are matched by
    	// raw time and sender.
    	Action a = null;
    	final int nDelIndex = pdu.getChatIndex();
		final int nWRFChatID = pdu.getWRFChatID();
		final long nSender = pdu.getSenderWebID();
		final String strTime = pdu.PropMap.get(ChatPDU.TIME);
		if (nWRFChatID != 0)
		{
			a = new Action()
			{
				@Override
				public boolean Run(ChatRecordObject chatObj)
				{
					if (chatObj.m_ChatPDU.getWRFChatID() == nWRFChatID)
						return true;
					return false;
				}
			};
		}
		else if (nDelIndex != 0)
		{
			a = new Action()
			{
				@Override
				public boolean Run(ChatRecordObject chatObj)
				{
					// Public rows always compare by index. Private rows compare by index only when
					// isNewPrivateChat is true, and are skipped otherwise.
					boolean bContinue = ChatPDU.MSG_TYPE_PUBLIC == chatObj.m_ChatPDU.bMessageType ? false : !ChatMgr.getInstance().isNewPrivateChat();
					if (bContinue)
					{
						return false;
					}
					
					if (chatObj.m_ChatPDU.getChatIndex() == nDelIndex)
					{
						return true;
					}
					
					return false;
				}
			};
		}
		else
		{
			a = new Action()
			{
				@Override
				public boolean Run(ChatRecordObject chatObj)
				{
					// 按发送时间和发送人匹配非公聊消息
					if (ChatPDU.MSG_TYPE_PUBLIC != chatObj.m_ChatPDU.bMessageType)
					{
						if (chatObj.m_ChatPDU.getChatRecordTimeRaw().equals(strTime)
								&& chatObj.m_ChatPDU.getSenderWebID() == nSender)
						{
							return true;
						}
					}
					
					return false;
				}
			};
		}
		
		if (a == null)
		{
			return false;
		}

		// Searches from newest to oldest and stops at the first match. Rows newer than the target
		// that quote its index are marked as quoting deleted content. For [5, 6 quoting 5, 7],
		// deleting 5 checks 7, marks 6 and removes 5.
		int i = m_ChatList.size() - 1;
		boolean bOperated = false;
		for (; i >= 0; --i)
		{
			ChatRecordObject chatObj = m_ChatList.get(i);
			
			if (a.Run(chatObj))
	    	{
				// Picture names are dropped using the delete PDU's ids, not the matched row's.
				if (iMeetingApp.getInstance().isWrfPlayerMode())
				{
					ChatMgr.getInstance().deleteChatPicName(pdu.getWRFChatID());
				}
				else
				{
					ChatMgr.getInstance().deleteChatPicName(pdu.getChatIndex());
				}

				m_ChatList.remove(i);

				// 暂停语音
				ChatMgr.getInstance().stopVoiceMsg(chatObj.m_ChatPDU);
				bOperated = true;
				
				break;
			}
			else
			{
				// 检查引用的部分
				for (ChatInfo chatInfo : chatObj.m_ChatPDU.ChatList)
				{
					String strQuote = chatInfo.PropMap.get(ChatPDU.CONQUOTE);
					if (strQuote != null && (0 == strQuote.compareTo(ChatPDU.CONQUOTE_NICKNAME)
							|| 0 == strQuote.compareTo(ChatPDU.CONQUOTE_CONTENT)))
					{
						// The quoting source is compared with the PDU's chat index in every match
						// mode.
						String strQuoteFrom = chatInfo.PropMap.get(ChatPDU.CONQUOTEFROM);
						// 找到引用了被删除消息的项
						if (strQuoteFrom != null && !strQuoteFrom.isEmpty() && Integer.valueOf(strQuoteFrom) == nDelIndex)
						{
							// 标记引用内容已删除
							chatInfo.PropMap.put(ChatPDU.CONQUOTEDELORRECALL, ChatPDU.CONQUOTEDELORRECALL_DEL);
							bOperated = true;
							break;
						}
					}
				}
			}
		}


		if (bOperated)
		{
			// Time headers are recomputed from minute 0 over the whole list, for normal rows and
			// recall notices only.
			m_nLastTimeMinutes = 0;

			for (i = 0; i < m_ChatList.size(); ++i)
			{
				ChatRecordObject chatRecordObject = m_ChatList.get(i);
				chatRecordObject.m_bShowTime = false;
				if ((Math.abs(m_nLastTimeMinutes - chatRecordObject.m_ChatPDU.getChatRecordTime2()) >= 3) 
						&&  (chatRecordObject.m_ChatPDU.enumSystemNotifyType == SystemNotifyType.SystemNotifyNone
							|| chatRecordObject.m_ChatPDU.enumSystemNotifyType == SystemNotifyType.SystemNotifyRecallMsg))
				{
					chatRecordObject.m_bShowTime = true;
					m_nLastTimeMinutes = chatRecordObject.m_ChatPDU.getChatRecordTime2();
				}
			}
		}
		
		return bOperated;
    }
	
	private boolean doRecallOneChatMsg(ChatPDU pdu)
    {
    	Action a = null;
    	// Uses the same three match rules and backward search as doDeleteOneChatMsg.
    	final int nDelIndex = pdu.getChatIndex();
		final int nWRFChatID = pdu.getWRFChatID();
		final long nSender = pdu.getSenderWebID();
		final String strTime = pdu.PropMap.get(ChatPDU.TIME);
		
		if (nWRFChatID != 0)
		{
			a = new Action()
			{
				@Override
				public boolean Run(ChatRecordObject chatObj)
				{
					if (chatObj.m_ChatPDU.getWRFChatID() == nWRFChatID)
						return true;
					return false;
				}
			};
		}
		else if (nDelIndex != 0)
		{
			a = new Action()
			{
				@Override
				public boolean Run(ChatRecordObject chatObj)
				{
					boolean bContinue = ChatPDU.MSG_TYPE_PUBLIC == chatObj.m_ChatPDU.bMessageType ? false : !ChatMgr.getInstance().isNewPrivateChat();
					if (bContinue)
					{
						return false;
					}
					
					if (chatObj.m_ChatPDU.getChatIndex() == nDelIndex)
					{
						return true;
					}
					
					return false;
				}
			};
		}
		else
		{
			a = new Action()
			{
				@Override
				public boolean Run(ChatRecordObject chatObj)
				{
					// 按发送时间和发送人匹配非公聊消息
					if (ChatPDU.MSG_TYPE_PUBLIC != chatObj.m_ChatPDU.bMessageType)
					{
						if (chatObj.m_ChatPDU.getChatRecordTimeRaw().equals(strTime) 
							&& chatObj.m_ChatPDU.getSenderWebID() == nSender)
						{
							return true;
						}
					}
					
					return false;
				}
			};
		}
		
		if (a == null)
		{
			return false;
		}

		int i = m_ChatList.size() - 1;
		boolean bOperated = false;
		for (; i >= 0; --i)
		{
			ChatRecordObject chatObj = m_ChatList.get(i);
			
			if (a.Run(chatObj))
	    	{
				if (iMeetingApp.getInstance().isWrfPlayerMode())
				{
					ChatMgr.getInstance().deleteChatPicName(pdu.getWRFChatID());
				}
				else
				{
					ChatMgr.getInstance().deleteChatPicName(pdu.getChatIndex());
				}

				// Another user's recalled message disappears.
				if (chatObj.m_ChatPDU.getSenderWebID() != MeetingMgr.getInstance().myWebUserID())
				{
					// 他人的消息直接移除
					m_ChatList.remove(i);
				}
				else
				{
					// 自己的消息保留为撤回提示, 支持重编辑
					String strTimestamp = pdu.PropMap.get(ChatPDU.TIMESTAMP);
					// Our own message stays as a recall notice stamped with the recall time, which
					// the re-edit window is measured from.
					chatObj.m_ChatPDU.PropMap.put(ChatPDU.CHATRECALLTIMESTAMP, strTimestamp);
					dealRecallMsg(chatObj);
				}

				// Voice playback of the matched message stops in both cases.
				ChatMgr.getInstance().stopVoiceMsg(chatObj.m_ChatPDU);
				bOperated = true;
				
				break;
			}
			else
			{
				// 检查引用的部分
				for (ChatInfo chatInfo : chatObj.m_ChatPDU.ChatList)
				{
					String strQuote = chatInfo.PropMap.get(ChatPDU.CONQUOTE);
					if (strQuote != null && (0 == strQuote.compareTo(ChatPDU.CONQUOTE_NICKNAME)
							|| 0 == strQuote.compareTo(ChatPDU.CONQUOTE_CONTENT)))
					{
						String strQuoteFrom = chatInfo.PropMap.get(ChatPDU.CONQUOTEFROM);
						// 找到引用了被撤回消息的项
						if (strQuoteFrom != null && !strQuoteFrom.isEmpty() && Integer.valueOf(strQuoteFrom) == nDelIndex)
						{
							// 标记引用内容已撤回
							chatInfo.PropMap.put(ChatPDU.CONQUOTEDELORRECALL, ChatPDU.CONQUOTEDELORRECALL_RECALL);
							// The quote is marked as recalled instead of deleted.
							bOperated = true;
							break;
						}
					}
				}
			}
		}

		if (bOperated)
		{
			// The separator rebuild is the same as after a delete.
			m_nLastTimeMinutes = 0;

			for (i = 0; i < m_ChatList.size(); ++i)
			{
				ChatRecordObject chatRecordObject = m_ChatList.get(i);
				chatRecordObject.m_bShowTime = false;
				if ((Math.abs(m_nLastTimeMinutes - chatRecordObject.m_ChatPDU.getChatRecordTime2()) >= 3) 
						&&  (chatRecordObject.m_ChatPDU.enumSystemNotifyType == SystemNotifyType.SystemNotifyNone
							|| chatRecordObject.m_ChatPDU.enumSystemNotifyType == SystemNotifyType.SystemNotifyRecallMsg))
				{
					chatRecordObject.m_bShowTime = true;
					m_nLastTimeMinutes = chatRecordObject.m_ChatPDU.getChatRecordTime2();
				}
			}
		}
		
		return bOperated;
	}

	// 系统消息-消息撤回
	private void dealRecallMsg(ChatRecordObject chatObj)
	{
		// The row becomes a recall notice.
		chatObj.m_ChatPDU.enumSystemNotifyType = SystemNotifyType.SystemNotifyRecallMsg;

		// 只包含图片和语音的消息不能重编辑
		boolean bNotAllowEdit = true;
		// Any item that is neither image nor voice makes the message editable. An all-media or
		// empty item list stays non-editable.
		for (ChatInfo chatInfo: chatObj.m_ChatPDU.ChatList)
		{
			String strImage = chatInfo.PropMap.get(ChatPDU.CONIMAGE);
			String strVoiceMsg = chatInfo.PropMap.get(ChatPDU.CONVOICEMSG);
			if ((strImage != null && 0 == strImage.compareTo("1"))
					|| (strVoiceMsg != null && 0 == strVoiceMsg.compareTo("1"))
					)
			{
			}
			else
			{
				bNotAllowEdit = false;
				break;
			}
		}

		if (bNotAllowEdit)
		{
			chatObj.m_bReeditable = false;
		}
		else
		{
			// 时间判定
			long diffTime = MeetingMgr.getInstance().getServerTime2() - chatObj.m_ChatPDU.getChatRecallTime();
			// Editable only while inside REEDIT_DURATION. Editable rows join m_ChatReeditList,
			// which checkRefreshReedit expires later.
			chatObj.m_bReeditable = !(diffTime >= REEDIT_DURATION);
			if (chatObj.m_bReeditable)
            {
                m_ChatReeditList.add(chatObj);
            }
		}
	}

	/**
	 * 添加系统消息
	 * @param type
	 * @param strNickName
	 */
    private void addSystemNotifyMsg(SystemNotifyType type, String strNickName)
    {
        // A local PDU whose only content is the nickname, typed as a system notify of the given
        // kind.
        ChatPDU chatPdu = new ChatPDU();
        ChatInfo localChatContent = new ChatInfo();
        localChatContent.m_content = strNickName;
        chatPdu.ChatList.add(localChatContent);

        // Time is the server time as "HH:mm:ss" with a trailing space.
        String ChatTime = new SimpleDateFormat("HH:mm:ss").format(MeetingMgr.getInstance().getServerTime());
        ChatTime += " ";
        chatPdu.PropMap.put(ChatPDU.TIME, ChatTime);
        chatPdu.bMessageType = ChatPDU.MSG_TYPE_SYSYTEM_NOTIFY;
        chatPdu.ReqSourceUserID = MeetingMgr.myUserID();
        chatPdu.ReqTargetUserID = MeetingMgr.myUserID();
        chatPdu.enumSystemNotifyType = type;

        // The notice is queued like any received PDU and shows on the next drain, or in the
        // current one if a drain is running.
        onReceive(chatPdu);
    }
	
    /**
     * 通知是否允许文字聊天
     * 
     * @param pdu
     */
    public void onNotifyMeetingActionPDU(NotifyMeetingActionPDU pdu)
    {
        // Operation 3 posts a chat-denied notice and 4 a chat-allowed notice. The name is "你"
        // (you) when we are the target.
        if (pdu.m_wOptType == 3)
        {
        	String strNickName = null;
			if (pdu.m_dwDstUserID != MeetingMgr.getInstance().myUserID())
			{
				strNickName = pdu.m_strDstNickName;
			}
			else
			{
				strNickName = "你";
			}
            addSystemNotifyMsg(SystemNotifyType.SystemNotifyDenyChat, strNickName);
        }
        else if (pdu.m_wOptType == 4)
        {
        	String strNickName = null;
			if (pdu.m_dwDstUserID != MeetingMgr.getInstance().myUserID())
			{
				strNickName = pdu.m_strDstNickName;
			}
			else
			{
				strNickName = "你";
			}
            addSystemNotifyMsg(SystemNotifyType.SystemNotifyDenyChatCancel, strNickName);
        }

        // Every call forces a refresh, including for other operation types.
        m_bForceRefreshData = true;
    }

	/**
	 * Which content the main area shows. The chatItem* methods set it, and chatItemMainAreaLayout
	 * turns it into visibility.
	 */
	public enum ItemMainAreaType
	{
		IMAT_Null,
		IMAT_NormalChat,
		IMAT_OneImg,
		IMAT_Voice,
		IMAT_Gift
	}
    
    /**
     * Cached views of a row's main area. One holder per row view, tagged on the main area layout.
     */
    public static class ChatMainAreaViewHolder
    {
		/**
		 * Kept between binds. chatItemMainAreaLayout reads the value left by the chatItem* calls,
		 * or by the holder's previous bind.
		 */
		public ItemMainAreaType showType = ItemMainAreaType.IMAT_Null;
    	
    	public LinearLayout mainLayout;
    	public RelativeLayout chatContentLayout;
    	public ImageView headerImgView;
    	// 显示角色名字
    	public TextView roleTextView;
    	public TextView nameTextView;
    	public TextView chatContentTextView; //注意chatContentTextView的tag
    	public RelativeLayout chatQuoteContentLayout; //引用总的layout
    	public TextView chatQuoteContentTextView; //注意chatQuoteContentTextView的tag
    	public RelativeLayout chatOneImgLayout;
    	public ImageView oneImgView;
    	public LinearLayout chatVmgLayout;
    	public View vmgLayout;
    	public ImageView vmgBackView;
    	public ImageView vmgFrontView;
    	public TextView vmgTimeView;
    	public ImageView vmgErrorView;
    }

    public void chatItemMainAreaLayout(ChatRecordObject chatObj, View view, int position)
    {
    	// view must be the main area whose tag is a ChatMainAreaViewHolder.
    	ChatPDU pdu = chatObj.m_ChatPDU;

		ChatMainAreaViewHolder holder = (ChatMainAreaViewHolder)view.getTag();
		RelativeLayout chatContent = holder.chatContentLayout;
    	ImageView img = holder.headerImgView;
		TextView roleNameTextView = holder.roleTextView;
    	TextView nameTextView = holder.nameTextView;
    	TextView chatTextView = holder.chatContentTextView;
    	TextView chatQuoteContentTextView = holder.chatQuoteContentTextView;;
    	RelativeLayout chatQuoteContentLayout = holder.chatQuoteContentLayout;
    	RelativeLayout chatOneImgLayout = holder.chatOneImgLayout;
    	LinearLayout chatVmgLayout = holder.chatVmgLayout;
		String userRoleName = pdu.getSenderRoleName();
    	
		// Defaults are the student bubble, student avatar and grey name text.
		int bg_resource = R.drawable.img_message_student_bg;
		int img_resource = R.drawable.img_message_student;
		int txt_color = Color.rgb(0x99, 0x99, 0x99);
		if (iMeetingApp.getInstance().isTeacherPhoneMode())
		{
			txt_color = Color.rgb(0x66, 0x66, 0x66);
		}

		int DisplayRoleName = 0;
		// Gift rows use the system avatar and the name "系统消息" (system message).
		if (holder.showType == ItemMainAreaType.IMAT_Gift)
		{
			// 系统功能聊天
			if (iMeetingApp.getInstance().isTeacherPhoneMode())
			{
				bg_resource = R.drawable.img_message_student_bg_t;
			}
			else
			{
				bg_resource = R.drawable.img_message_student_bg;
			}
			img_resource = R.drawable.img_message_xtxx;
		}
		else if (!userRoleName.isEmpty())
		{
			// 主讲、助教、答疑、学生
			if (iMeetingApp.getInstance().isTeacherPhoneMode())
			{
				bg_resource = R.drawable.img_message_teacher_bg_t;
			}
			else
			{
				bg_resource = R.drawable.img_message_teacher_bg;
			}
			// Role labels show for any sender with a role name. Player mode hides them when the
			// recording lacks extra chat info.
			DisplayRoleName = 1;

			if (iMeetingApp.getInstance().isWrfPlayerMode() && !WrfPlayerCtrlMgr.getInstance().hasRecordChatMoreInfo())
			{
				DisplayRoleName = 0;
			}

			// The avatar is chosen by role name. Unknown roles get the student avatar.
			if (userRoleName.equals("主讲"))
			{
				img_resource = R.drawable.img_message_teacher;
			}
			else if (userRoleName.equals("助教"))
			{
				img_resource = R.drawable.img_message_zj;
			}
			else if (userRoleName.equals("答疑"))
			{
				img_resource = R.drawable.img_message_dy;
			}
			else
			{
				img_resource = R.drawable.img_message_student;
			}
		}
		else
		{
			// 非老师
			if (iMeetingApp.getInstance().isTeacherPhoneMode())
			{
				img_resource = R.drawable.img_message_student;
				bg_resource = R.drawable.img_message_student_bg_t;
			}
			else
			{
				img_resource = R.drawable.img_message_student;
				bg_resource = R.drawable.img_message_student_bg;
			}
			if (chatObj.m_ChatPDU.getSenderWebID() == MeetingMgr.getInstance().myWebUserID()
					&& MeetingMgr.getInstance().myWebUserID() != 0)
			{
				// 自己发的消息
				if (iMeetingApp.getInstance().isTeacherPhoneMode())
				{
					// Our own message, matched by a nonzero web id, gets a distinct bubble.
					bg_resource = R.drawable.img_message_teacher_bg_t;
				}
				else
				{
					bg_resource = R.drawable.img_message_me_bg;
				}
			}
		}

    	// 设置对应气泡
		chatContent.setBackgroundResource(bg_resource);

		// 设置对应头像
		img.setImageResource(img_resource);

		if (DisplayRoleName != 0)
		{
			// The role is shown in brackets and the name loses its left margin. Without a role the
			// name gets a 5dp margin.
			roleNameTextView.setText("【"+userRoleName+"】");
			roleNameTextView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams roleParams = (LinearLayout.LayoutParams)nameTextView.getLayoutParams();
			roleParams.leftMargin = 0;
			nameTextView.setLayoutParams(roleParams);
		}
		else
		{
			roleNameTextView.setVisibility(View.GONE);
			LinearLayout.LayoutParams roleParams = (LinearLayout.LayoutParams)nameTextView.getLayoutParams();
			roleParams.leftMargin = (int)VPUtils.dip2px(5);
			nameTextView.setLayoutParams(roleParams);
		}

		// 设置对应文字颜色
		if (holder.showType == ItemMainAreaType.IMAT_Gift)
		{
			nameTextView.setTextColor(txt_color);
			if (iMeetingApp.getInstance().isWrfPlayerMode()) {
				nameTextView.setText("系统消息");
			} else {
				nameTextView.setText("系统消息");
			}
		}
		else
		{
			nameTextView.setTextColor(txt_color);
			nameTextView.setText(chatObj.m_strNameText);
		}

		// Non-empty text forces NormalChat, overriding any type set earlier. The text views get
		// the record as their tag so copy and drag can find it.
		if (chatObj.m_ssContent.length() != 0)
		{
			holder.showType = ItemMainAreaType.IMAT_NormalChat;
    		chatTextView.setText(chatObj.m_ssContent);
    		chatTextView.setTag(chatObj);
    		
    		// 设置引用文本
    		if (chatObj.m_ssQuoteContent.length() != 0)
    		{
    			// 显示背景
    			int bg_quote_resource = R.drawable.img_message_quote_bg;
    			if (iMeetingApp.getInstance().isTeacherPhoneMode())
    			{
					bg_quote_resource = R.drawable.img_message_quote_bg_t;
    			}
				chatQuoteContentTextView.setBackgroundResource(bg_quote_resource);
				
    			chatQuoteContentTextView.setText(chatObj.m_ssQuoteContent);
    			chatQuoteContentTextView.setTag(chatObj);
    		}
    		else
    		{
    			chatQuoteContentTextView.setTag(null);
    		}	
    	}
    	else
    	{
    		// Rows without text drop stale tags, so copy falls back to the visible text.
    		chatTextView.setTag(null);
    		chatQuoteContentTextView.setTag(null);
    	}

    	// Every part is hidden first, then the part matching showType is shown. Removing children
    	// keeps the shared voice layout from being added under two parents.
    	chatContent.setVisibility(View.GONE);
    	chatTextView.setVisibility(View.GONE);
    	chatQuoteContentLayout.setVisibility(View.GONE);
    	
    	chatOneImgLayout.setVisibility(View.GONE);
    	
    	chatVmgLayout.removeAllViews();
    	chatVmgLayout.setVisibility(View.GONE);
    	
    	if (holder.showType == ItemMainAreaType.IMAT_NormalChat)
    	{
			chatContent.setVisibility(View.VISIBLE);
	    	chatTextView.setVisibility(View.VISIBLE);
	    	if (chatObj.m_ssQuoteContent.length() != 0)
    		{
	    		chatQuoteContentLayout.setVisibility(View.VISIBLE);
    		}
    		
    		// 微调上下间距
    		float padTop = chatObj.m_bFirstLineIsImg ? VPUtils.dip2px(12) : VPUtils.dip2px(9);
    		float padBottom = chatObj.m_bLastLineIsImg ? VPUtils.dip2px(12) : VPUtils.dip2px(9);
			
    		chatContent.setPadding(chatContent.getPaddingLeft(),
    				(int)padTop,
    				chatContent.getPaddingRight(),
    				(int)padBottom);
    	}
    	else if (holder.showType == ItemMainAreaType.IMAT_Voice)
    	{
    		chatContent.setVisibility(View.GONE);

    		// The holder's own voice layout is reattached on each bind.
    		chatVmgLayout.removeAllViews();
    		chatVmgLayout.addView(holder.vmgLayout);
    		chatVmgLayout.setVisibility(View.VISIBLE);
    	}
    	else if (holder.showType == ItemMainAreaType.IMAT_OneImg)
    	{
    		chatOneImgLayout.setVisibility(View.VISIBLE);
    	}

    }

	public void chatItem_OneImg_Layout(Drawable drawable, final ClickableSpan clickableSpan,
									   View view, int position)
    {
    	// drawable must be a BitmapDrawable, since its bitmap is extracted.
    	ChatMainAreaViewHolder holder = (ChatMainAreaViewHolder)view.getTag();
    	holder.showType = ItemMainAreaType.IMAT_OneImg;

		// 显示一张图片
		final Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
		// Wraps the bitmap with 4dp rounded corners.
		RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(BaseActivity.s_pFirstActivity.getResources(), bitmap);
		// 设置圆角弧度
		rbd.setCornerRadius(VPUtils.dip2px(4));

		holder.oneImgView.setImageDrawable(rbd);

		// 点击图片，做与ClickableSpan相同的动作
		holder.oneImgView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if (clickableSpan != null) {
					clickableSpan.onClick(v);
				}
			}
		});
    }

	public void chatItem_Vmg_Layout(String strVmgUrl, int nPlayTime, View view, int position)
    {
    	ChatMainAreaViewHolder holder = (ChatMainAreaViewHolder)view.getTag();
    	holder.showType = ItemMainAreaType.IMAT_Voice;
    	
    	LinearLayout vmglayout = holder.chatVmgLayout;
    	ImageView vmgbackview = holder.vmgBackView;
    	ImageView vmgfrontview = holder.vmgFrontView;
    	TextView vmgtimeview = holder.vmgTimeView;
    	ImageView vmgerrorview = holder.vmgErrorView;
    	
    	//调整宽度
    	final int max_width = 200;
    	final int min_width = 100;
		// Width in raw pixels grows with duration. Integer math gives 7 s → 100 + 700/60 = 111, 30
		// s → 150, 60 s → 200. There is no upper clamp, so 90 s gives 250.
		int len = min_width + (max_width - min_width) * nPlayTime / 60;
		android.view.ViewGroup.LayoutParams params = vmgbackview.getLayoutParams();
		params.width = len;
		vmgbackview.setLayoutParams(params);
		
		// Duration is shown in seconds followed by a double quote.
		vmgtimeview.setText(String.format("%d\"", nPlayTime));
		// Strips the one-character wrapper around the file name, as in setTipOffInfo.
		String strFileName = strVmgUrl.substring(1, strVmgUrl.length() - 1);
		
       	// The error icon shows unless the file exists or a download starts.
       	boolean bHide = true;
       	String strLocalChatVmgPath = ChatMgr.getVmgDir();
		strLocalChatVmgPath += strFileName;
		
		String strChatVmgPath;
        if (iMeetingApp.getInstance().isWrfPlayerMode())
        {
            strChatVmgPath = WrfPlayerCtrlMgr.getVmgDir();
            strChatVmgPath += strFileName;
        }
        else
        {
            strChatVmgPath = strLocalChatVmgPath;
        }
		
       	File fChatVmg = new File(strChatVmgPath);
       	// Checks the player folder in player mode, otherwise the local chat voice folder.
       	if (!fChatVmg.exists())
		{
    		// A known failed download makes the bubble clickable to retry, with the row position.
    		if (!iMeetingApp.getInstance().isWrfPlayerMode()
					&& ChatMgr.getInstance().checkExistsDownloadFailedVmgs(strFileName))
    		{
    			vmgbackview.setClickable(true);
    			if (iMeetingApp.getInstance().isTeacherPhoneMode())
        		{
        			vmgfrontview.setBackgroundResource(R.drawable.img_voice03_t);
        		}
        		else
        		{
        			vmgfrontview.setBackgroundResource(R.drawable.img_voice03);
        		}
	    		ChatViewController.redownloadVmgOnClick vmgOnClickListener = new ChatViewController.redownloadVmgOnClick();
	    		vmgOnClickListener.strFileName = strFileName;
	    		vmgOnClickListener.iPosition = position;
	    		vmgbackview.setOnClickListener(vmgOnClickListener);
    		}
    		else
    		{
    			if (iMeetingApp.getInstance().isWrfPlayerMode())
    			{
    				// In player mode a missing file stays a static, non-clickable icon with the
    				// error shown.
    				vmgbackview.setClickable(false);
    				vmgfrontview.setBackgroundResource(R.drawable.img_voice03);
    			}
    			else
    			{
	    			vmgbackview.setClickable(false);
		       		vmgfrontview.setBackgroundResource(R.anim.vp_voice_msg_downloading);
		       		// Starts a network download for this row position and animates the icon until
		       		// it finishes.
		       		WebDAVServerMgr.getInstance().getChatVmgFromNet(strFileName, position, false);
		       		AnimationDrawable vmglistAnim = (AnimationDrawable) vmgfrontview.getBackground();
		       		vmglistAnim.start();
		       		bHide = false;
    			}
    		}
    	}
       	else
       	{
       		//正在播放
       		if (ChatViewController.m_bPlayingVmg && ChatViewController.m_PlayingVmgName.compareTo(strFileName) == 0)
    		{
    			// When this file is the one playing, the playing animation is shown.
    			if (iMeetingApp.getInstance().isTeacherPhoneMode())
        		{
					vmgfrontview.setBackgroundResource(R.anim.vp_voice_msg_playing_t);
        		}
        		else
        		{
					vmgfrontview.setBackgroundResource(R.anim.vp_voice_msg_playing);
        		}
		       	AnimationDrawable vmglistAnim = (AnimationDrawable) vmgfrontview.getBackground();
	      		vmglistAnim.start();
    		}
    		else
    		{
        		if (iMeetingApp.getInstance().isTeacherPhoneMode())
        		{
        			vmgfrontview.setBackgroundResource(R.drawable.img_voice03_t);
        		}
        		else
        		{
        			vmgfrontview.setBackgroundResource(R.drawable.img_voice03);
        		}
    		}
       		
			// Existing files play on tap through chatVmgOnClick.
			vmgbackview.setClickable(true);
       		ChatViewController.chatVmgOnClick vmgOnClickListener = new ChatViewController.chatVmgOnClick();
       		vmgOnClickListener.strFileName = strFileName;
    		vmgbackview.setOnClickListener(vmgOnClickListener);
    		
    		// 停止听课时音频不可点击
			if (iMeetingApp.getInstance().isWrfPlayerMode() && WrfPlayerCtrlMgr.getInstance().isStop())
            {
				// While the player is stopped, voice bubbles show a static icon and can't be
				// tapped.
				if (iMeetingApp.getInstance().isTeacherPhoneMode())
				{
					vmgfrontview.setBackgroundResource(R.drawable.img_voice03_t);
				}
				else
				{
					vmgfrontview.setBackgroundResource(R.drawable.img_voice03);
				}
				vmgbackview.setClickable(false);
            }
			bHide = false;
       	}

       	// bHide stays true only for files that are missing and not downloading.
       	if (bHide)
       	{
       		vmgerrorview.setVisibility(View.VISIBLE);
       		vmgtimeview.setVisibility(View.GONE);
       	}
       	else
       	{
       		vmgerrorview.setVisibility(View.GONE);
       		vmgtimeview.setVisibility(View.VISIBLE);
       	}
    }
	
	public void chatItem_Gift_Layout(ChatInfo chatContent, SpannableStringBuilder strContent,
									 View view, int position)
	{
		ChatMainAreaViewHolder holder = (ChatMainAreaViewHolder)view.getTag();
		// The gift text is appended to strContent, and the span covers exactly that appended tail.
		holder.showType = ItemMainAreaType.IMAT_Gift;
		
		String giftChatString = chatContent.m_content;
		String giftGUID = chatContent.PropMap.get(ChatPDU.CONGIFT_GUID);
		
		strContent.append(giftChatString);
		
		// The default orange is replaced when the item carries CONCOLOR, which is parsed as an
		// integer and converted by VPUtils.
		int color = Color.rgb(255, 106, 0);
		if (chatContent.PropMap.containsKey(ChatPDU.CONCOLOR))
		{
			String sztemp = chatContent.PropMap.get(ChatPDU.CONCOLOR);
			int nColor = Integer.parseInt(sztemp);
			color = VPUtils.convertColor(nColor);
		}
		
		// Without a gift GUID the text is only coloured.
		if (giftGUID == null || giftGUID.isEmpty())
		{
			strContent.setSpan(new ForegroundColorSpan(color),
                    strContent.length() - chatContent.m_content.length(),
                    strContent.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			return;
		}
		
		//图片放进气泡
        Drawable drawable = null;
    	GiftImageData data = GiftMgr.getInstance().getOneGiftImgData(giftGUID);
    	if (data != null && data.m_bLoad)
    	{
        	// The gift image is used only once GiftMgr reports it loaded.
        	drawable = data.getGiftImg(40);
    	}
    	
		if (drawable != null)
		{
			// Shown at 20dp square, replacing the appended text and aligned to the text bottom.
			int len = (int)VPUtils.dip2px(20);

			drawable.setBounds(0, 0, len, len);
			ImageSpan span = new ImageSpan(drawable, giftChatString, ImageSpan.ALIGN_BOTTOM);
			strContent.setSpan(span, strContent.length() - giftChatString.length(),
					strContent.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		else
		{
			// Falls back to coloured text while the image is unavailable.
			strContent.setSpan(new ForegroundColorSpan(color),
					strContent.length() - giftChatString.length(),
					strContent.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	
	public int getColorForChat(boolean bSelf, boolean bNeedHighlight)
	{
		// Dark text by default and white in teacher phone mode. Highlight wins over self:
		// highlight is orange in both modes, and own messages are orange on teacher phone and
		// white otherwise.
		int nRGB = Color.rgb(0x33, 0x33, 0x33);
		if (iMeetingApp.getInstance().isTeacherPhoneMode())
		{
			nRGB = Color.rgb(0xff, 0xff, 0xff);
		}
		
		if (bNeedHighlight)
		{
			if (iMeetingApp.getInstance().isTeacherPhoneMode())
			{
				nRGB = Color.rgb(0xFA, 0x89, 0x43);
			}
			else
			{
				nRGB = Color.rgb(0xFA, 0x89, 0x43);
			}
		}
		else if(bSelf)
		{
			if (iMeetingApp.getInstance().isTeacherPhoneMode())
			{
				nRGB = Color.rgb(0xFA, 0x89, 0x43);
			}
			else
			{
				nRGB = Color.rgb(0xff, 0xff, 0xff);
			}
		}

		return nRGB;
	}

	/**
	 * 老师端可拖拽
	 */
	private boolean triggerableDrag()
	{
		// Dragging needs every check to pass: a pad in meeting mode, presenter role, pen image
		// insertion supported, an active document, and a teacher HD main activity.
		if (!VPUtils.isPadDevice())
		{
			return false;
		}
		
		if (!iMeetingApp.getInstance().isIMeetingMode())
		{
			return false;
		}
		
		if (!UserMgr.getInstance().isPresenter())
		{
			return false;
		}

		if (!DocManger.getInstance().isSupportInsertPenImg())
		{
			return false;
		}
		
		if (DocManger.getInstance().getActiveDoc() == null)
		{
			return false;
		}

		BaseActivity activity = iMeetingApp.getInstance().getMainActivity();
		if (activity == null || !(activity instanceof MainActivityTeacherHD))
		{
			return false;
		}
		
		return true;
	}

	/**
	 * 是否允许举报
	 */
	private boolean allowReport(ChatPDU pdu)
	{
	    // 仅公聊、讨论可举报
        if (pdu.bMessageType == ChatPDU.MSG_TYPE_PUBLIC
                ||pdu.bMessageType == ChatPDU.MSG_TYPE_TO_THE_ONE
                ||pdu.bMessageType == ChatPDU.MSG_TYPE_TO_ASK_TEACHER
                ||pdu.bMessageType == ChatPDU.MSG_TYPE_TO_TEACHER_ANSWER
        )
        {
            // Public chat and the three private or question/answer types can be reported. Other
            // types can't.
            return true;
        }
	    return false;
	}

	//回调方法
	private interface Action
	{
		/**
		 * Predicate for the delete and recall searches. It returns true for the row to act on.
		 */
		boolean Run(ChatRecordObject chatRecordObject);
	}

}//ChatNewAdapter
