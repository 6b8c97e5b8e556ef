/*
 * Shows a teacher-side screen with one on/off switch per student privilege in a pull list, and
 * writes deferred changes back when the screen closes. onCreate builds the item list in initdata
 * before initview binds it, because the adapter keeps this same list object. Each switch reads and
 * records its state through its PrivilegeInfoItem. The close button and Back both run doExit,
 * which saves pending items and returns to the main teacher activity.
 */
package pelbezo.imeeting.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import pelbezo.common.BaseActivity;
import pelbezo.common.PullListview;
import pelbezo.imeeting.ClientComponentSetMgr;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.MainActivityTeacherHD;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

public class PrivilegeInfoActivityHD extends BaseActivity {
	
	private RelativeLayout m_PrivilegeView = null;
	private Context m_context = null;
	private PullListview m_listviewlayout;
	private PrivilegeInfoAdapter m_listAdapter;
	/**
	 * Shared with PrivilegeInfoAdapter by reference; row order is the order of the add calls in
	 * initdata.
	 */
	private List<PrivilegeInfoItem> m_PrivilegeInfoDataList = new ArrayList<PrivilegeInfoItem>();
	
	/**
	 * Row kinds stored in each item's m_nType; Type_Blank makes the adapter draw a spacer row, and
	 * PrivilegeInfoItemByWindowStatus inverts both reading and writing for Type_DenyRecallChat.
	 */
	static final int Type_Blank = 0;
	static final int Type_HandsUp = 1;
	static final int Type_HandWriting = 2;
	static final int Type_ScreenCap = 3;
	static final int Type_AskQues = 4;
	static final int Type_FreeNavigate = 5;
	static final int Type_ChatPub = 6;
	static final int Type_ChatPri = 7;
	static final int Type_SelfMic = 8;
	static final int Type_NoteDoc = 9;
	static final int Type_DenyRecallChat = 10;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		iMeetingApp.getInstance().m_pPrivilegeInfoActivityHD = this;

		setContentView(R.layout.privilegeinfo_hd);
		changeDialogStyle();
		
		m_PrivilegeView = (RelativeLayout)findViewById(R.id.privilege_info);
		m_context = this;
		
		ImageView closetbtn = (ImageView)findViewById(R.id.privilege_closetbtn);
		closetbtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				
				doExit();
			}
		});
		
		initdata(true);
		initview();

		m_PrivilegeView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back takes the same save-and-exit path as the close button; the event still goes to the
		// base class afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			
			doExit();
			
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// Requests sensor-driven landscape on every resume; the check skips the call when that
		// orientation is already requested.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}
	
	/**
	 * Builds two groups, each headed by a blank spacer row: first hand-raise, question, chat
	 * recall, public chat and microphone, then handwriting pad, sending pictures and annotating
	 * documents. Hand-raise and microphone appear only for the remote-education client type, and
	 * the question switch only when that component is shown. Window-status items take a status
	 * key; the others take the number given to PrivilegeInfoItemByDefaultPrivilege.
	 */
	public void initdata(boolean b)
	{
		PrivilegeInfoItemBlank blankItem = new PrivilegeInfoItemBlank();
		m_PrivilegeInfoDataList.add(blankItem);
		
		if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_RemoteEducation)
		{
			PrivilegeInfoItemByWindowStatus pHandsUpInfoItem = new PrivilegeInfoItemByWindowStatus(Type_HandsUp, 
					"举手", "AHU");
			m_PrivilegeInfoDataList.add(pHandsUpInfoItem);
		}
		
		if (ClientComponentSetMgr.getInstance().isComponentShow(ClientComponentSetMgr.COMPONENT_ASKQ))
		{
			PrivilegeInfoItemByWindowStatus pAskQuesInfoItem = new PrivilegeInfoItemByWindowStatus(Type_AskQues,
					"提问", "AAQ");
			m_PrivilegeInfoDataList.add(pAskQuesInfoItem);
		}
		
		PrivilegeInfoItemByWindowStatus pChatRecallInfoItem = new PrivilegeInfoItemByWindowStatus(Type_DenyRecallChat, 
				"学生撤销聊天消息", "CHAT_DENYRECALL");
		m_PrivilegeInfoDataList.add(pChatRecallInfoItem);
		
		PrivilegeInfoItemByDefaultPrivilege pChatPubInfoItem = new PrivilegeInfoItemByDefaultPrivilege(Type_ChatPub, 
				"公聊", 1);
		m_PrivilegeInfoDataList.add(pChatPubInfoItem);
		
		if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_RemoteEducation)
		{
			PrivilegeInfoItemByDefaultPrivilege pSelfMicInfoItem = new PrivilegeInfoItemByDefaultPrivilege(Type_SelfMic, 
					"麦克风", 16);
			m_PrivilegeInfoDataList.add(pSelfMicInfoItem);
		}
		
		PrivilegeInfoItemBlank blankItem2 = new PrivilegeInfoItemBlank();
		m_PrivilegeInfoDataList.add(blankItem2);
		
		PrivilegeInfoItemByWindowStatus pChatPadInfoItem = new PrivilegeInfoItemByWindowStatus(Type_HandWriting,
				"手写板", "CHAT_PAD");
		m_PrivilegeInfoDataList.add(pChatPadInfoItem);
		
		PrivilegeInfoItemByWindowStatus pChatCapInfoItem = new PrivilegeInfoItemByWindowStatus(Type_ScreenCap,
				"发送图片", "CHAT_CAP");
		m_PrivilegeInfoDataList.add(pChatCapInfoItem);
		
		PrivilegeInfoItemByDefaultPrivilege pNoteDocInfoItem = new PrivilegeInfoItemByDefaultPrivilege(Type_NoteDoc, 
				"标注文档", 128);
		m_PrivilegeInfoDataList.add(pNoteDocInfoItem);
		
		
	}
	
	private void initview()
	{
		m_listviewlayout = (PullListview)findViewById(R.id.privilegelist);

		m_listAdapter = new PrivilegeInfoAdapter(m_context, m_PrivilegeInfoDataList);
		m_listviewlayout.setAdapter(m_listAdapter);
		m_listAdapter.onNotifyDataSetChanged();
		onItemClickListener();
	}
	
	private void onItemClickListener()
	{
		
		m_listviewlayout.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// A tap changes no privilege; it only redraws the list so each switch reads
				// getPrivilege again.
				m_listAdapter.onNotifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Items with m_bSetPrivilegeImmediately set are skipped, so only deferred choices are saved
	 * here. When the app holds no main activity, it returns after saving without calling finish;
	 * otherwise it notifies the main activity, then finishes with the base class close animations.
	 */
	private void doExit()
	{
		for (PrivilegeInfoItem p : m_PrivilegeInfoDataList)
		{
			if (!p.m_bSetPrivilegeImmediately)
				p.savePrivilege();
		}
		
		
		MainActivityTeacherHD pMainActivity = (MainActivityTeacherHD)iMeetingApp.getInstance().m_pMainActivity;
		if (pMainActivity == null)
			return;
		
		pMainActivity.fromDetailedBack();
		
		((Activity) m_context).finish();
		((Activity) m_context).overridePendingTransition(m_activityCloseExitAnimation, m_activityCloseEnterAnimation);
		
	}
}
