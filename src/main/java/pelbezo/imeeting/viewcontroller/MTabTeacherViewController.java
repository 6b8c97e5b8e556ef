/*
 * Drives the teacher-side tab strip below the main view: six text buttons switch a shared
 * CustomViewPager between chat, ask, user list, hands-up, exam and document pages, and an up/down
 * image button collapses or expands the panel. initOnCreate must run first, because it fills
 * m_View and m_TabPager from the main activity, and almost every other method dereferences them.
 * Every tab click passes through forceUpDownBtn, which records m_bExpanded, redraws the toggle
 * icon and reports the new state through IMTabTeacherViewCallBack. The tip-dot methods read the
 * same page index and m_bExpanded to decide whether the user is already looking at new content.
 * SyncMgr broadcasts feed in window-status and user-status changes, which update the hands-up
 * list, the notice banner and the microphone indicator.
 */
package pelbezo.imeeting.viewcontroller;

import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelbezo.common.CustomViewPager;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.AudioMgr;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.UserStatusMgr;
import pelbezo.imeeting.handsup.HandsUpMgr;
import pelbezo.imeeting.iMeetingApp;

public class MTabTeacherViewController implements SyncMgr.IWindowSync, SyncMgr.IMsgStation {

	//-------------------public------------------------
	public int m_Val_PAGE_CHATMODE;
	public int m_Val_PAGE_ASKMODE;
	public int m_Val_PAGE_USERLISTMODE;
	public int m_Val_PAGE_HANDSUPMODE;
	public int m_Val_PAGE_DOCTHUMBNAILMODE;
	public int m_Val_PAGE_QEXAMMODE;

	//------------------------private ----------------------

	private View						m_View;
	private IMainActivity 	m_pIMainActivity = null;
	/**
	 * Panel state: m_bExpandButtonShow gates every forceUpDownBtn call, and m_bExpanded is the
	 * value reported to the callback and checked by the tip logic.
	 */
	private long						m_LastHandsupTime = 0;
	private boolean					m_bMICisOpen = false;

	//ViewPager 和 ViewPagers View item
	private View m_Pager_ChatView = null;
	private View m_Pager_AskQuestionView = null;

	private View m_Pager_UserListView = null;

	private View m_Pager_HandsUpView = null;
	private View m_Pager_DocQuickView = null;

	private CustomViewPager m_TabPager = null;

	private int m_nFirstVisibleIndex  = -1;
	private int m_nFirstVisiableY = 0;
	private int m_nLastItemCount = 0;
	private IMainActivity.ITabViewCallBack	m_ITabViewCallBack = null;
	private IMTabTeacherViewCallBack m_IMTabTeacherViewCallBack  = null;

	private boolean m_bExpandButtonShow = true;
	private boolean m_bExpanded = true;
	/**
	 * Tick of the last ACTION_UP that hid the soft keyboard, used to skip repeats within 1000
	 * ticks.
	 */
	private int m_lastClickTabTViewTick = 0;

	// BWM_USER_STATUS: 用户状态变化消息
	public void onBroadMessage(int msgID, int userID, long param, Object obj) {
		if(msgID == SyncMgr.BWM_USER_STATUS) {
			// syncUserID is read but not used; only events about the local user reach
			// onMyStatusChange.
			UserStatusMgr.UserStatusChange change = (UserStatusMgr.UserStatusChange) obj;
			int syncUserID = MeetingMgr.getInstance().m_SyncUserID;
			if(userID == MeetingMgr.myUserID())
				onMyStatusChange(change);
		}
	}

	public void onSetWindowStatus(String windowName, int status) {
		// compareTo(...) == 0 is an exact string match, and a null windowName would throw. A
		// hands-up window change refreshes the list only when this client is the presenter.
		if(windowName.compareTo("AHU") == 0 && UserMgr.getInstance().isPresenter())
			HandsUpMgr.getInstance().notifyNeedsRefresh(false);

		if(windowName.compareTo("DeclareText") == 0)
			showNoticeView();
	}

	public boolean isDocPage() {

		// Returns false rather than throwing if initOnCreate has not run yet.
		if(m_TabPager == null)
			return false;

		return (m_TabPager.getCurrentItem() == m_Val_PAGE_DOCTHUMBNAILMODE);
	}

	public void initOnCreate(View view){

		m_View = view;
		m_pIMainActivity = iMeetingApp.getInstance().getIMainActivity();
		HandsUpMgr.getInstance().setMTabTeacherViewController(this);

		m_View.findViewById(R.id.downview_title_bar).setVisibility(View.VISIBLE);
		iMeetingApp.getInstance().adjustViewHeightOnPad(m_View,R.id.downview_title_bar, R.dimen.vp_toolbar_h_hd);

		// Registration must be undone through unRegister, or SyncMgr keeps calling into this
		// controller after its view is gone.
		SyncMgr.getInstance().registerWindowSync(this);
		SyncMgr.getInstance().registerMsgStation(this);
		m_TabPager  = m_pIMainActivity.getChatCustomViewPager();
		m_Pager_ChatView = m_pIMainActivity.getChatViewPager();
		m_Pager_AskQuestionView = m_pIMainActivity.getAskViewPager();
		m_Pager_UserListView = m_pIMainActivity.getUserListViewPager();
		m_Pager_HandsUpView = m_pIMainActivity.getHandsUpViewPager();
		m_Pager_DocQuickView = m_pIMainActivity.getDocQuickViewPager();



		if(iMeetingApp.getInstance().isTeacherPhoneMode() == true)
		{
			m_View.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int evAction = event.getAction();
					// Example of the debounce: an ACTION_UP at tick 5000 hides the keyboard and
					// stores 5000. One at 5600 is ignored, since 600 is less than 1000, and one at
					// 6000 fires again.
					if (evAction == MotionEvent.ACTION_UP) {
						int curTick = VPUtils.getTickCount();

						if(iMeetingApp.getInstance().getMainActivity() != null && curTick - m_lastClickTabTViewTick >= 1000)
						{
							m_lastClickTabTViewTick = curTick;
							iMeetingApp.getInstance().hideSoftInput();
						}

					}

					// Returning true consumes every touch event on the panel background, not only
					// ACTION_UP.
					return true;
				}
			});

		}

		Button askques_btn = (Button)m_View.findViewById(R.id.btn_askques_view_btn);
		Button chat_btn = (Button) m_View.findViewById(R.id.btn_chat_view_btn);
		Button doc_btn = (Button) m_View.findViewById(R.id.btn_docquick_view_btn);
		Button handsup_btn = (Button) m_View.findViewById(R.id.btn_handsup_view_btn);
		Button exam_btn = (Button) m_View.findViewById(R.id.btn_exam_view_btn);
		Button userlist_btn = (Button) m_View.findViewById(R.id.btn_userlist_view_btn);

		// Only the document button's label changes, and only for ClientType_Meeting; every other
		// type keeps the layout's text.
		if(doc_btn != null && GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting)
			doc_btn.setText("\u767d\u677f");

		int highlightcolor = iMeetingApp.getInstance().getColor(R.color.vp_color_lightblue);
		int normalcolor = iMeetingApp.getInstance().getColor(R.color.vp_color_text_l);

		// Initial highlight marks chat as the selected tab. It does not move the pager, so it
		// matches the page only if the pager starts on m_Val_PAGE_CHATMODE.
		chat_btn.setTextColor(highlightcolor);
		askques_btn.setTextColor(normalcolor);
		exam_btn.setTextColor(normalcolor);
		handsup_btn.setTextColor(normalcolor);
		doc_btn.setTextColor(normalcolor);
		userlist_btn.setTextColor(normalcolor);

		// Every button gets 0 as bkgroundid. That value matters only in the else branches, which
		// the listed ids never reach.
		setClickListen(R.id.btn_askques_view_btn, 0, m_View);
		setClickListen(R.id.btn_chat_view_btn, 0, m_View);
		setClickListen(R.id.btn_handsup_view_btn, 0, m_View);
		setClickListen(R.id.btn_docquick_view_btn, 0, m_View);
		setClickListen(R.id.btn_exam_view_btn, 0, m_View);
		setClickListen(R.id.btn_userlist_view_btn, 0, m_View);
		setImageBtnClickListen(R.id.btn_updown, 0, m_View);

		final MTabTeacherViewController controllerThis = this;

		// Anonymous adapter that forwards the activity's tip requests to this controller's public
		// tip methods; getTabViewCallBack returns it.
		m_ITabViewCallBack = new IMainActivity.ITabViewCallBack() {

			public void clearChatTip() {
				controllerThis.clearChatTip();
			}

			public void setChatTip() {
				controllerThis.setChatTip();

			}

			public void clearAskTip() {
				controllerThis.clearAskTip();

			}

			public void setAskTip() {
				controllerThis.setAskTip();
			}

			public void clearHandsUpTip() {
				controllerThis.clearHandsUpTip();
			}

			public void setHandsUpTip() {
				controllerThis.setHandsUpTip();
			}
		};

	}
	public void unRegister(){
		SyncMgr.getInstance().unRegisterWindowSync(this);
		SyncMgr.getInstance().unRegisterMsgStation(this);
	}
	//---------------------------------------

	public IMainActivity.ITabViewCallBack getTabViewCallBack() {
		return m_ITabViewCallBack;
	}

	//点击事件
	public void setClickListen(int btnid ,final int bkgroundid, View view_template){

		// A null template is skipped silently, but a btnid missing from the template makes
		// findViewById return null, and the next line then throws.
		if(view_template == null)
			return;

		final Button btn = (Button) view_template.findViewById(btnid);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				int Vid= v.getId();
				if (Vid==R.id.btn_askques_view_btn){
					clickAskQuestionView(false);
				}
				else if (Vid==R.id.btn_chat_view_btn){
					clickChatView(false);
				} else if (Vid==R.id.btn_exam_view_btn){
					clickQExamView(false);
				}else if (Vid==R.id.btn_handsup_view_btn){
					clickHandsUpView(false);
				}
				else if (Vid==R.id.btn_docquick_view_btn){
					clickDocQuickView(false);
				}else if (Vid==R.id.btn_userlist_view_btn){
					clickUserListView(false);
				}
				else
					btn.setBackgroundResource(bkgroundid);
			}
		});

	}
	public void setImageBtnClickListen(int btnid ,final int bkgroundid, View view_template){
		final ImageButton imgbtn = (ImageButton) view_template.findViewById(btnid);
		imgbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				int Vid= v.getId();
				if (Vid==R.id.btn_updown){
					clickUpDownBtn();
				}
				else
					imgbtn.setImageResource(bkgroundid);
			}
		});

	}
	/**
	 * A user click (recoverSelectState false) always expands the panel first. Passing true
	 * restores the selection without touching the expand state.
	 */
	public final void clickAskQuestionView(boolean recoverSelectState){
		if(!recoverSelectState)
			forceUpDownBtn(true);

		// The ask dot is cleared before the same-page check, so clicking the tab you are already
		// on still removes its dot.
		clearAskTip();

		// Re-clicking the current tab only triggers a relayout. With recoverSelectState true, the
		// pager is set again and the colours are repainted even when the page is unchanged.
		if(m_TabPager.getCurrentItem() == m_Val_PAGE_ASKMODE && recoverSelectState == false) {
			m_pIMainActivity.recalcLayoutPost();
			return;
		}

		// The second argument true makes the page change scroll smoothly.
		m_TabPager.setCurrentItem(m_Val_PAGE_ASKMODE, true);
		iMeetingApp.getInstance().hideSoftInput();
		Button askques_btn = (Button) m_View.findViewById(R.id.btn_askques_view_btn);
		Button chat_btn = (Button) m_View.findViewById(R.id.btn_chat_view_btn);
		Button exam_btn = (Button) m_View.findViewById(R.id.btn_exam_view_btn);
		Button handsup_btn = (Button) m_View.findViewById(R.id.btn_handsup_view_btn);
		Button doc_btn = (Button) m_View.findViewById(R.id.btn_docquick_view_btn);
		Button userlist_btn = (Button) m_View.findViewById(R.id.btn_userlist_view_btn);

		int highlightcolor = iMeetingApp.getInstance().getColor(R.color.vp_color_lightblue);
		int normalcolor = iMeetingApp.getInstance().getColor(R.color.vp_color_text_l);

		// Exactly one button gets the highlight colour; every click method repaints all six
		// buttons so no earlier highlight is left behind.
		askques_btn.setTextColor(highlightcolor);
		chat_btn.setTextColor(normalcolor);
		exam_btn.setTextColor(normalcolor);
		handsup_btn.setTextColor(normalcolor);
		doc_btn.setTextColor(normalcolor);
		userlist_btn.setTextColor(normalcolor);

		m_pIMainActivity.recalcLayoutPost();
	}
	public final void clickChatView(boolean recoverSelectState) {
		if(!recoverSelectState)
			forceUpDownBtn(true);
		// Chat and ask are the only click methods that clear their own tip dot; the user-list,
		// hands-up, exam and document methods leave the dots alone.
		clearChatTip();

		if(m_TabPager.getCurrentItem() == m_Val_PAGE_CHATMODE && recoverSelectState == false) {
			m_pIMainActivity.recalcLayoutPost();
			return;
		}

		m_TabPager.setCurrentItem(m_Val_PAGE_CHATMODE, true);
		iMeetingApp.getInstance().hideSoftInput();
		Button askques_btn = (Button) m_View.findViewById(R.id.btn_askques_view_btn);
		Button chat_btn = (Button) m_View.findViewById(R.id.btn_chat_view_btn);
		Button exam_btn = (Button) m_View.findViewById(R.id.btn_exam_view_btn);
		Button handsup_btn = (Button) m_View.findViewById(R.id.btn_handsup_view_btn);
		Button doc_btn = (Button) m_View.findViewById(R.id.btn_docquick_view_btn);
		Button userlist_btn = (Button) m_View.findViewById(R.id.btn_userlist_view_btn);

		int highlightcolor = iMeetingApp.getInstance().getColor(R.color.vp_color_lightblue);
		int normalcolor = iMeetingApp.getInstance().getColor(R.color.vp_color_text_l);

		chat_btn.setTextColor(highlightcolor);
		askques_btn.setTextColor(normalcolor);
		exam_btn.setTextColor(normalcolor);
		handsup_btn.setTextColor(normalcolor);
		doc_btn.setTextColor(normalcolor);
		userlist_btn.setTextColor(normalcolor);

		m_pIMainActivity.recalcLayoutPost();
	}

	public final void clickUserListView(boolean recoverSelectState){

		if(!recoverSelectState)
			forceUpDownBtn(true);

		// Same flow as clickChatView, but no tip is cleared for this page.
		if(m_TabPager.getCurrentItem() == m_Val_PAGE_USERLISTMODE && recoverSelectState == false) {
			m_pIMainActivity.recalcLayoutPost();
			return;
		}

		m_TabPager.setCurrentItem(m_Val_PAGE_USERLISTMODE, true);
		iMeetingApp.getInstance().hideSoftInput();
		Button askques_btn = (Button) m_View.findViewById(R.id.btn_askques_view_btn);
		Button chat_btn = (Button) m_View.findViewById(R.id.btn_chat_view_btn);
		Button exam_btn = (Button) m_View.findViewById(R.id.btn_exam_view_btn);
		Button handsup_btn = (Button) m_View.findViewById(R.id.btn_handsup_view_btn);
		Button doc_btn = (Button) m_View.findViewById(R.id.btn_docquick_view_btn);
		Button userlist_btn = (Button) m_View.findViewById(R.id.btn_userlist_view_btn);

		int highlightcolor = iMeetingApp.getInstance().getColor(R.color.vp_color_lightblue);
		int normalcolor = iMeetingApp.getInstance().getColor(R.color.vp_color_text_l) ;

		userlist_btn.setTextColor(highlightcolor);
		handsup_btn.setTextColor(normalcolor);
		exam_btn.setTextColor(normalcolor);
		chat_btn.setTextColor(normalcolor);
		askques_btn.setTextColor(normalcolor);
		doc_btn.setTextColor(normalcolor);
		m_pIMainActivity.recalcLayoutPost();
	}

	public final void clickHandsUpView(boolean recoverSelectState){

		if(!recoverSelectState)
			forceUpDownBtn(true);

		// The hands-up dot stays on after switching here; only setHandsUpTip or clearHandsUpTip
		// changes it.
		if(m_TabPager.getCurrentItem() == m_Val_PAGE_HANDSUPMODE && recoverSelectState == false) {
			m_pIMainActivity.recalcLayoutPost();
			return;
		}

		m_TabPager.setCurrentItem(m_Val_PAGE_HANDSUPMODE, true);
		iMeetingApp.getInstance().hideSoftInput();
		Button askques_btn = (Button) m_View.findViewById(R.id.btn_askques_view_btn);
		Button chat_btn = (Button) m_View.findViewById(R.id.btn_chat_view_btn);
		Button exam_btn = (Button) m_View.findViewById(R.id.btn_exam_view_btn);
		Button handsup_btn = (Button) m_View.findViewById(R.id.btn_handsup_view_btn);
		Button doc_btn = (Button) m_View.findViewById(R.id.btn_docquick_view_btn);
		Button userlist_btn = (Button) m_View.findViewById(R.id.btn_userlist_view_btn);

		int highlightcolor = iMeetingApp.getInstance().getColor(R.color.vp_color_lightblue);
		int normalcolor = iMeetingApp.getInstance().getColor(R.color.vp_color_text_l);

		handsup_btn.setTextColor(highlightcolor);
		chat_btn.setTextColor(normalcolor);
		askques_btn.setTextColor(normalcolor);
		exam_btn.setTextColor(normalcolor);
		doc_btn.setTextColor(normalcolor);
		userlist_btn.setTextColor(normalcolor);

		m_pIMainActivity.recalcLayoutPost();
	}

	public final void clickQExamView(boolean recoverSelectState){
		if(!recoverSelectState)
			forceUpDownBtn(true);
		if(m_TabPager.getCurrentItem() == m_Val_PAGE_QEXAMMODE && recoverSelectState == false) {
			m_pIMainActivity.recalcLayoutPost();
			return;
		}

		m_TabPager.setCurrentItem(m_Val_PAGE_QEXAMMODE, true);
		iMeetingApp.getInstance().hideSoftInput();
		Button askques_btn = (Button) m_View.findViewById(R.id.btn_askques_view_btn);
		Button chat_btn = (Button) m_View.findViewById(R.id.btn_chat_view_btn);
		Button exam_btn = (Button) m_View.findViewById(R.id.btn_exam_view_btn);
		Button handsup_btn = (Button) m_View.findViewById(R.id.btn_handsup_view_btn);
		Button doc_btn = (Button) m_View.findViewById(R.id.btn_docquick_view_btn);
		Button userlist_btn = (Button) m_View.findViewById(R.id.btn_userlist_view_btn);

		int highlightcolor = iMeetingApp.getInstance().getColor(R.color.vp_color_lightblue);
		int normalcolor = iMeetingApp.getInstance().getColor(R.color.vp_color_text_l);

		exam_btn.setTextColor(highlightcolor);
		handsup_btn.setTextColor(normalcolor);
		chat_btn.setTextColor(normalcolor);
		askques_btn.setTextColor(normalcolor);
		doc_btn.setTextColor(normalcolor);
		userlist_btn.setTextColor(normalcolor);

		m_pIMainActivity.recalcLayoutPost();
	}
	public final void clickDocQuickView(boolean recoverSelectState) {
		if(!recoverSelectState)
			forceUpDownBtn(true);
		if(m_TabPager.getCurrentItem() == m_Val_PAGE_DOCTHUMBNAILMODE && recoverSelectState == false) {
			m_pIMainActivity.recalcLayoutPost();
			return;
		}

		m_TabPager.setCurrentItem(m_Val_PAGE_DOCTHUMBNAILMODE, true);
		iMeetingApp.getInstance().hideSoftInput();
		Button askques_btn = (Button) m_View.findViewById(R.id.btn_askques_view_btn);
		Button chat_btn = (Button) m_View.findViewById(R.id.btn_chat_view_btn);
		Button exam_btn = (Button) m_View.findViewById(R.id.btn_exam_view_btn);
		Button handsup_btn = (Button) m_View.findViewById(R.id.btn_handsup_view_btn);
		Button doc_btn = (Button) m_View.findViewById(R.id.btn_docquick_view_btn);
		Button userlist_btn = (Button) m_View.findViewById(R.id.btn_userlist_view_btn);
		int highlightcolor = iMeetingApp.getInstance().getColor(R.color.vp_color_lightblue);
		int normalcolor = iMeetingApp.getInstance().getColor(R.color.vp_color_text_l) ;

		doc_btn.setTextColor(highlightcolor);
		handsup_btn.setTextColor(normalcolor);
		chat_btn.setTextColor(normalcolor);
		askques_btn.setTextColor(normalcolor);
		exam_btn.setTextColor(normalcolor);
		userlist_btn.setTextColor(normalcolor);

		m_pIMainActivity.recalcLayoutPost();
	}

	public void setChatTip() {
		// The dot appears only when the user cannot already see chat: another page is selected,
		// the sidebar is shown, or the panel is collapsed. If chat is visible, the dot keeps
		// whatever state it had.
		if(m_TabPager.getCurrentItem() != m_Val_PAGE_CHATMODE || iMeetingApp.getInstance().isSideBarShow()
				|| m_bExpanded == false) {
			ImageView pointView = (ImageView)m_View.findViewById(R.id.chat_title_point);
			pointView.setVisibility(View.VISIBLE);
		}
	}

	public void clearChatTip(){
		ImageView pointView = (ImageView)m_View.findViewById(R.id.chat_title_point);
		pointView.setVisibility(View.INVISIBLE);
	}

	public boolean getChatTip() {
		ImageView pointView = (ImageView)m_View.findViewById(R.id.chat_title_point);
		return pointView.getVisibility() == View.VISIBLE;
	}

	public void setAskTip() {

		ImageView pointView = (ImageView)m_View.findViewById(R.id.ask_title_point);
		// Unlike setChatTip, this method also hides the dot when the ask page is in view, so every
		// call leaves the dot in a definite state.
		if(m_TabPager.getCurrentItem() == m_Val_PAGE_ASKMODE && iMeetingApp.getInstance().isSideBarShow() == false
				&& m_bExpanded == true)
			pointView.setVisibility(View.INVISIBLE);
		else
			pointView.setVisibility(View.VISIBLE);
	}

	public void clearAskTip() {
		ImageView pointView = (ImageView)m_View.findViewById(R.id.ask_title_point);
		pointView.setVisibility(View.INVISIBLE);
	}

	public boolean getAskTip() {
		ImageView pointView = (ImageView)m_View.findViewById(R.id.ask_title_point);
		return pointView.getVisibility() == View.VISIBLE;
	}

	public void setHandsUpTip() {
		ImageView pointView = (ImageView)m_View.findViewById(R.id.handsup_title_point);
		// The dot follows the count of users with STATUS_RAISE_HAND and ignores the current page and the
		// expand state. Any count above 0 shows it.
		int count = UserMgr.getInstance().getUserCountWithStatus(UserStatusMgr.STATUS_RAISE_HAND);
		if(count > 0)
			pointView.setVisibility(View.VISIBLE);
		else
			pointView.setVisibility(View.INVISIBLE);
	}

	public void clearHandsUpTip() {
		ImageView pointView = (ImageView)m_View.findViewById(R.id.handsup_title_point);
		pointView.setVisibility(View.INVISIBLE);
	}

	public boolean getHandsUpTip() {
		ImageView pointView = (ImageView)m_View.findViewById(R.id.handsup_title_point);
		return pointView.getVisibility() == View.VISIBLE;
	}

	// 1: 聊天, 2: 提问, 3: 举手
	public boolean getIconTipTypeShow(int curTab)
	{
		if(curTab == 1)
			return getChatTip();
		else if(curTab == 2)
			return getAskTip();
		else if(curTab == 3)
			return  getHandsUpTip();
		// Values outside 1 to 3 answer without reading any view: 4 gives false, and every other
		// value, such as 0 or 5, gives true.
		return curTab != 4;
	}

	public void clearCurrentPageTip() {
		// Only chat and ask dots are cleared here; the hands-up dot is left alone.
		if(m_TabPager.getCurrentItem() == m_Val_PAGE_CHATMODE)
			clearChatTip();

		if(m_TabPager.getCurrentItem() == m_Val_PAGE_ASKMODE)
			clearAskTip();
	}

	///////////////////////////NOTE/////////////////////////////////////////
	public void showNoticeView() {
		// The notice layout may be missing from the inflated view, in which case nothing is shown.
		final LinearLayout notice_layout  = (LinearLayout) m_View.findViewById(R.id.notice_layout);
		if (notice_layout == null)
			return;
		TextView noticetext = (TextView) m_View.findViewById(R.id.textNotice);
		ImageButton closebtn = (ImageButton) m_View.findViewById(R.id.btnClose);

		String textString = MeetingMgr.getInstance().getDeclareText();

		// The text is dereferenced directly, so getDeclareText must not return null. An empty
		// declaration hides the banner.
		if (textString.isEmpty()) {
			notice_layout.setVisibility(View.GONE);
		} else {
			notice_layout.setVisibility(View.VISIBLE);
			noticetext.setText(textString);
		}

		// Listeners are set again on every call. Each replaces the previous one, so repeated
		// window-status changes do not stack handlers.
		closebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notice_layout.setVisibility(View.GONE);
			}
		});

		// Swallows all touches on the banner so they do not fall through to views beneath it.
		notice_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	public void onChairManChange(boolean isChairman) {
	}
	public void onSetMeetingMode(byte meetingMode) {
	}
	public void onSyncUserIDChange(int oldUserID, int newUserID) {
	}
	public void onUserPrivilegeChange(int privilege) {
	}
	public void onWRFPlayingUserIDChange(int oldUserID, int newUserID) {
	}
	// 自己的状态变化通知
	public void onMyStatusChange(UserStatusMgr.UserStatusChange change) {
		// The hands-up flag is fetched into this array but not read afterwards.
		boolean[] hasHandsuped = new boolean[1];
		SyncMgr.getInstance().getWindowStatus("AHU", hasHandsuped);

		LinearLayout mic_layout = (LinearLayout) m_View.findViewById(R.id.mic_layout);

		// STATUS_SPEAKER_OPEN: 麦克风已打开
		if ((change.dwStatus & UserStatusMgr.STATUS_SPEAKER_OPEN)==0
				&&(change.dwOldStatus & UserStatusMgr.STATUS_SPEAKER_OPEN)>0){
			m_bMICisOpen = false;

			// Pads show the microphone state on the lower toolbar; phones toggle the local
			// mic_layout instead, when it exists.
			if(VPUtils.isPadDevice())
				m_pIMainActivity.getDownToolViewController().setToolBtnMicShowHide(false);
			else if(mic_layout != null)
				mic_layout.setVisibility(View.GONE);
		} else 	if ((change.dwStatus & UserStatusMgr.STATUS_SPEAKER_OPEN)>0
				&& (change.dwOldStatus & UserStatusMgr.STATUS_SPEAKER_OPEN)==0){
			m_bMICisOpen = true;

			if(VPUtils.isPadDevice())
				m_pIMainActivity.getDownToolViewController().setToolBtnMicShowHide(true);
			else if(mic_layout != null)
				mic_layout.setVisibility(View.VISIBLE);
		}
	}
	public boolean isMICOpen(){
		return m_bMICisOpen;
	}

	public void showVoiceSearchAnim() {
		ImageView imgvoice = (ImageView) m_View.findViewById(R.id.imgvoice);
		// Each call resets the background. The frame animation starts only while AudioMgr reports
		// recent microphone use; otherwise the static icon replaces it.
		if (AudioMgr.getInstance().isRecentlyMICUsing()) {
			imgvoice.setBackgroundResource(R.anim.vp_voice_search_anim);
			AnimationDrawable animationDrawable = (AnimationDrawable) imgvoice.getBackground();
			animationDrawable.start();
		} else {
			imgvoice.setBackgroundResource(R.drawable.voicesearch_btn_normal);
		}
	}


	/**
	 * Until a callback is set, forceUpDownBtn returns early, so tab clicks never change the expand
	 * state.
	 */
	public void setExpandButtonClickListener(IMTabTeacherViewCallBack callBack) {
		m_IMTabTeacherViewCallBack = callBack;
	}

	public void setExpandButtonShow(boolean bShow) {

		m_bExpandButtonShow = bShow;

		// Redraws the toggle right away with the current m_bExpanded; hiding the button also
		// blocks later forceUpDownBtn calls.
		setUpDownButtonStat(bShow,m_bExpanded);
	}
	public void setExpanded(boolean bExpanded) {
		// Sets the flag only: the toggle icon is not redrawn and the callback is not told.
		m_bExpanded = bExpanded;
	}
	public boolean getExpanded() {
		return m_bExpanded;
	}

	private final void clickUpDownBtn() {
		// Toggles the panel. clearCurrentPageTip runs after the toggle whether the panel opened or
		// closed.
		forceUpDownBtn(m_bExpanded == false);
		clearCurrentPageTip();
		m_pIMainActivity.recalcLayoutPost();
	}

	//bExpand 是最终结果
	public void forceUpDownBtn(boolean bExpand) {
		// Both guards leave the state untouched, so with no callback or a hidden button a tab
		// click still switches pages but the panel does not expand.
		if(m_IMTabTeacherViewCallBack == null)
			return;

		if(m_bExpandButtonShow == false)
			return;

		iMeetingApp.getInstance().hideSoftInput();
		// m_bExpanded is set before the relayout and the callback, so both see the new value; the
		// click methods then request a second relayout.
		m_bExpanded = bExpand;
		m_pIMainActivity.recalcLayoutPost();
		setUpDownButtonStat(m_bExpandButtonShow,m_bExpanded);
		m_IMTabTeacherViewCallBack.onSwitchButtonClicked(m_bExpanded);
	}

	private void setUpDownButtonStat(boolean bShow, boolean isExpanded) {
		final ImageButton updownBtn = (ImageButton) m_View.findViewById(R.id.btn_updown);

		// INVISIBLE rather than GONE keeps the button's space in the title bar.
		if(bShow )
			updownBtn.setVisibility(View.VISIBLE);
		else
			updownBtn.setVisibility(View.INVISIBLE);

		// The expanded state shows the close icon, and the collapsed state shows the open icon.
		if(isExpanded) {
			updownBtn.setImageResource(R.drawable.icon_mtb_close_t);
		} else {
			updownBtn.setImageResource(R.drawable.icon_mtb_open_t);
		}
	}

	public interface IMTabTeacherViewCallBack {
		/**
		 * Receives the final expand state after each forced toggle, not the state it had before
		 * the click.
		 */
		void onSwitchButtonClicked(boolean isExpanded);
	}

}
