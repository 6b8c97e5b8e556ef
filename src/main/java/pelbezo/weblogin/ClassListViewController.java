/*
 * Shows the list of class entries held by VPWebLoginMgr, filters it from a search box, and starts
 * a join when a joinable entry is tapped. initOnCreate must run first, because every later method
 * uses the root view, activity and tip view it stores. refreshListActivity is run again each time
 * the entry data changes, and onResume, onPause and onDestroy follow the screen's lifecycle. A
 * one-second TimerTask posts to m_Timerhandler, and that handler requests a fresh list on every
 * sixtieth tick and also runs the delayed searches. A phone adapter or a pad adapter draws the
 * rows; each runs its own one-second countdown on the row whose Index_INI equals the manager's
 * m_disid, and adapterSetMapItems switches it between the full list and the search list.
 */
package pelbezo.weblogin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pelbezo.common.NoClassTipView;
import pelbezo.common.PullToRefreshListView;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

/**
 * Not a View itself: it holds the screen's root view and activity and receives lifecycle calls.
 * Both adapters are inner classes, so they read its fields (m_View, m_MeetingListView,
 * m_SearchItemView, m_TimerCounter) directly.
 */
public class ClassListViewController {
	
	/**
	 * Key added to each row map. Its value is the decimal string of one of the two type constants
	 * below, and getView parses it back to choose the normal row layout or the placeholder.
	 */
	public static final String MEETINGITEM_TYPE = "Item_Type";
	/**
	 * Type 1 is a real entry; type 2 marks the single placeholder row inserted when a search
	 * matches nothing.
	 */
	public final static int  LIST_MEETING_TYPE = 1;
	public final static int  LIST_SEARCH_NOMEETING_TYPE = 2;
	
	private View m_View = null;
	private Activity m_Context = null;
	private ListView m_MeetingListView;
	/**
	 * Filtered rows. Created on the first non-blank search, then cleared and refilled on each
	 * later one, so the same list object can stay in the adapter.
	 */
	List<Map<String, Object>> m_MeetingAdapterListSearch = null;
	/**
	 * All rows fetched from the manager by the last refreshListActivity; the adapter is first
	 * built with this reference.
	 */
	List<Map<String, Object>> m_MeetingAdapterListAll = null;
	/**
	 * One shared placeholder map. searchMeeting only sets its type key and inserts it at index 0
	 * of an empty search list.
	 */
	private Map<String,Object> m_searchNoMeetingMap = new HashMap<String, Object>();
	private BaseAdapter m_classListAdapter = null;
	//防止重复启动课程
	private int m_nMeetingListViewClickTime = 0;
	private NoClassTipView m_NoClassTipView = null;
	/**
	 * Search bar container, found in the activity on pads and inside m_View elsewhere; while it is
	 * null the search features stay unwired.
	 */
	private View	m_SearchItemView	= null;
	
	/**
	 * Number of one-second ticks between automatic list requests.
	 */
	private final int REFRESHCYCLE = 60;
	/**
	 * Tick counter for onTimer; a request goes out whenever it reaches a multiple of REFRESHCYCLE.
	 * Setting it to REFRESHCYCLE-1 forces a request on the next tick, and setting it to 0
	 * postpones the request by a full cycle.
	 */
	private int m_TimerCounter = 1;
	
	/**
	 * Stores the root view and activity used by all later lookups, builds the empty-state tip view
	 * in its container, picks the search bar and wires the controls; it must come before
	 * refreshListActivity.
	 */
	public void initOnCreate(View vw, Activity ctx) {
		m_View = vw;
		m_Context = ctx;

		m_NoClassTipView = new NoClassTipView(m_Context,(ViewGroup)m_View.findViewById(R.id.meetingNoneListView_Container));
		// Tapping the tip view retries the list download.
		m_NoClassTipView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onRetryButtonClicked();
				
			}
		});
		
		// On pads the search bar lies outside m_View, so it is looked up in the whole activity.
		if(VPUtils.isPadDevice())
		{
			m_SearchItemView = m_Context.findViewById(R.id.SearchBar);
		} else {
			m_SearchItemView = m_View.findViewById(R.id.SearchBar);
		}
		
        //注册所有CONTROL的监听事件
        ListenerAllControl();
		
	}
	/**
	 * Resets the manager's request state, then asks it for the list again.
	 */
	private void onRetryButtonClicked(){
		
		VPWebLoginMgr.getInstance().resetRequest();
		VPWebLoginMgr.getInstance().requestMeetingListInfo();
	}

	public BaseAdapter getAdapter()
	{
		return m_classListAdapter;
	}
	
	/**
	 * Redraws the rows; does nothing before refreshListActivity has created the adapter.
	 */
	public void onNotifyDataSetChanged()
	{
		BaseAdapter adapter = getAdapter();
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Starts the countdown of whichever adapter type is in use; a null adapter does nothing.
	 */
	public void startTimer()
	{
		BaseAdapter adapter = getAdapter();
		if(adapter != null)
		{
			if(adapter instanceof ClassListAdapter )
			{
				((ClassListAdapter)adapter).startTimer();
			}
			else if(adapter instanceof ClassListHDAdapter)
			{
				((ClassListHDAdapter)adapter).startTimer();
			}
		}
	}
	
	/**
	 * Stops the countdown of whichever adapter type is in use; a null adapter does nothing.
	 */
	public void stopTimer()
	{
		BaseAdapter adapter = getAdapter();
		if(adapter != null)
		{
			if(adapter instanceof ClassListAdapter )
			{
				((ClassListAdapter)adapter).stopTimer();
			}
			else if(adapter instanceof ClassListHDAdapter)
			{
				((ClassListHDAdapter)adapter).stopTimer();
			}
		}
	}
	
	/**
	 * Forces a list request on the next tick: 59 + 1 = 60, a multiple of REFRESHCYCLE.
	 */
	public void onNewIntent()
	{
		m_TimerCounter = REFRESHCYCLE-1;
	}
	
	/**
	 * Stops both the refresh task and the adapter countdown while the screen is hidden; onResume
	 * recreates them.
	 */
	public void onPause()
	{
		if(m_task1Sec != null)
		{
			m_task1Sec.cancel();
			m_task1Sec = null;
		}
		
		stopTimer();
	}
	
	/**
	 * Recreates the refresh task if onPause or joinMeeting cancelled it, restarts the countdown,
	 * and decides how soon the next list request goes out.
	 */
	public void onResume()
	{
		if(m_task1Sec == null)
		{
			m_task1Sec = new TimerTask() {
				
				@Override
				public void run() {
					Message message = new Message();   
					message.what = 1000;
					// The what value 1000 equals REFRESH_TIME_LEFT, so onTimer runs on the
					// handler's thread and not on the Timer thread that runs this task.
					m_Timerhandler.sendMessage(message);
				}
			};
			// Uses the controller's single Timer. A cancelled Timer cannot schedule again, so
			// onDestroy has to be the last lifecycle call.
			m_timer.schedule(m_task1Sec, 1000, 1000);
		}
		
		// Stopping first drops any running countdown before a new one is scheduled, so repeated
		// resumes do not stack timers.
		stopTimer();
		startTimer();
		
		// If the manager's last request is at least 3000 old, the next tick sends a request;
		// otherwise a full cycle passes. Example: a request 5000 ago sets 59, so the next request
		// follows about one second later.
		if(VPUtils.getTickCount() - VPWebLoginMgr.getInstance().m_nLastRequestTickcount >= 3000)
		{
			m_TimerCounter = REFRESHCYCLE-1;
		}
		else
		{
			m_TimerCounter = 0;
		}
		
		// The app-wide flag is cleared here, so it forces only one quick refresh.
		if(iMeetingApp.getInstance().m_bNeedRefreshClassListView)
		{
			iMeetingApp.getInstance().m_bNeedRefreshClassListView = false;
			m_TimerCounter = REFRESHCYCLE-1;
		}
	}
	
	/**
	 * Final teardown: cancels the refresh task, the controller's Timer for good, and the adapter
	 * countdown.
	 */
	public void onDestroy()
	{
		if(m_task1Sec != null)
		{
			m_task1Sec.cancel();
			m_task1Sec = null;
		}
		m_timer.cancel();
		stopTimer();
	}
	
	/**
	 * Rebuilds the screen from the manager's current data. It tags the rows, reapplies any search,
	 * toggles the no-class tip, creates the adapter and list listeners on first use, hands m_disid
	 * to the adapter and restarts its countdown.
	 */
	public void refreshListActivity(){
		VPWebLoginMgr WebLoginMgr = VPWebLoginMgr.getInstance();
		if(WebLoginMgr != null)
		{
			m_MeetingAdapterListAll = WebLoginMgr.getClassDataList();
			int Item_Type = LIST_MEETING_TYPE;
			String strType = Integer.toString(Item_Type);
			// Every fetched row gets type "1" so getView draws it as a normal entry and not as the
			// placeholder.
			for(Map<String, Object> item : m_MeetingAdapterListAll)
			{
				item.put(MEETINGITEM_TYPE, strType);
			}
			
			
			// When search text is present, the new data is filtered again at once, which also
			// points the adapter at the search list.
			if(searchEditHaveText())
			{
				if(m_SearchItemView != null)
				{
					if(!VPUtils.isTVDevice())
					{
						EditText searchEdit = (EditText) m_SearchItemView.findViewById(R.id.meetingSearchEdit);
						if(searchEdit != null)
						{
							searchMeeting(searchEdit.getText().toString());
						}
					}
				}
			}
			
			ListView listview = (ListView)m_View.findViewById(R.id.meetingListView);
			// m_bHaveClass alone picks between the list and the no-class tip; the search result
			// does not affect this choice.
			if(WebLoginMgr.m_bHaveClass)
			{
				listview.setVisibility(View.VISIBLE);
				m_NoClassTipView.hideTipWindow();
			}
			else
			{
				listview.setVisibility(View.GONE);
				m_NoClassTipView.setTipText("最近没课，听听音乐休息休息吧~");
				m_NoClassTipView.setTipType(NoClassTipView.TypeEnum.NoContent);
				m_NoClassTipView.showTipWindow();
			}
		}
		
		// The ListView is looked up once and then reused.
		if (m_MeetingListView == null) {
			m_MeetingListView = (ListView)m_View.findViewById(R.id.meetingListView);
		}
		
		// TV devices get no search box; the list takes focus and the D-pad center key acts as a
		// tap.
		if(VPUtils.isTVDevice())
		{
			m_MeetingListView.setFocusable(true);
			m_MeetingListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
				}
			});
			
			m_MeetingListView.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if(event.getAction() == KeyEvent.ACTION_DOWN)
					{
						switch (keyCode) {
							// Forwards a click to the selected row's meeting_rightview, which
							// holds the pad adapter's join handler. The key is consumed even when
							// no row or view is found.
							case KeyEvent.KEYCODE_DPAD_CENTER:
								
								View item = m_MeetingListView.getSelectedView();
								if(item == null)
								{
									return true;
								}
								
								View right = item.findViewById(R.id.meeting_rightview);
								if(right == null)
								{
									return true;
								}
								
								right.performClick();
								return true;
	
							default:
								break;
						}
					}
					
					// Other keys and key-up events fall through to the ListView's own handling.
					return false;
				};
			});
			
			m_MeetingListView.requestFocus();
		}
	 
		// Built only once, holding the full list reference from this first call; later list swaps
		// go through adapterSetMapItems.
		if(m_classListAdapter == null)
		{
			if(VPUtils.isPadDevice())
			{
				m_classListAdapter = new ClassListHDAdapter(m_Context, m_MeetingAdapterListAll);
			}
			else
			{
				m_classListAdapter = new ClassListAdapter(m_Context, m_MeetingAdapterListAll);
			}
			m_MeetingListView.setAdapter(m_classListAdapter);
			// Only a PullToRefreshListView gets the pull gesture.
			if(m_MeetingListView instanceof PullToRefreshListView)
			{
				((PullToRefreshListView)m_MeetingListView).setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					public void onRefresh() {
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								// Runs off the UI thread: it requests the list and then holds the
								// refresh indicator for 4 s. Any exception, including an
								// interrupt, is printed and ignored.
								try {
									VPWebLoginMgr.getInstance().requestMeetingListInfo();
									Thread.sleep(4000);
								} catch (Exception e) {
									e.printStackTrace();
								}
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								// Runs on the UI thread: redraws the rows and ends the pull
								// indicator.
								m_classListAdapter.notifyDataSetChanged();
								((PullToRefreshListView) m_MeetingListView).onRefreshComplete();
							}

						}.execute();

					}
				});
			}
		}
		
		// setDisMitd resets the adapter's countdown row to -1 until getView finds the matching row
		// again. The countdown restarts only when m_disid is not -1.
		if(m_classListAdapter instanceof ClassListAdapter )
		{
			((ClassListAdapter)m_classListAdapter).setDisMitd(VPWebLoginMgr.getInstance().m_disid);
			((ClassListAdapter)m_classListAdapter).stopTimer();
			if(VPWebLoginMgr.getInstance().m_disid != -1)
			{
				((ClassListAdapter)m_classListAdapter).startTimer();
			}
		}
		else if(m_classListAdapter instanceof ClassListHDAdapter)
		{
			((ClassListHDAdapter)m_classListAdapter).setDisMitd(VPWebLoginMgr.getInstance().m_disid);
			((ClassListHDAdapter)m_classListAdapter).stopTimer();
			if(VPWebLoginMgr.getInstance().m_disid != -1)
			{
				((ClassListHDAdapter)m_classListAdapter).startTimer();
			}
		}
		
		// Redraw so that getView applies the new tags, join states and countdown row.
		m_classListAdapter.notifyDataSetChanged();
		
		// Any touch on the list takes focus from the search box, and its focus listener then hides
		// the keyboard. Returning false lets the list still scroll and handle clicks.
		m_MeetingListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(!VPUtils.isTVDevice())
				{
					if(m_SearchItemView != null)
					{
						EditText searchEdit = (EditText) m_SearchItemView.findViewById(R.id.meetingSearchEdit);
						searchEdit.clearFocus();
					}
				}
				return false;
			}
		});
		
		// id comes from getItemId, which is the row's index in the list the adapter shows, so
		// header rows do not shift it.
		m_MeetingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paret, View view, int position,
					long id) {
				List<Map<String, Object>> searchList;
				// Chooses the same list the adapter was given: the search list while text is
				// present, otherwise the full list.
				if(searchEditHaveText())
				{
					searchList = m_MeetingAdapterListSearch;
				} else {
					searchList = m_MeetingAdapterListAll;
				}
				final int nID = (int)id;
				Integer nCanjoin = VPUtils.atouid((String)searchList.get(nID).get("CanJoin_Added"));
				Integer nMeetingInIndex = VPUtils.atouid((String)searchList.get(nID).get("Index_INI"));

				// A row whose CanJoin_Added cannot be read, or reads 0, cannot be joined yet, so
				// the tap does nothing.
				if (nCanjoin == null) {
					return;
				}

				if (0 == nCanjoin) {
					return;
				}
				// An entry the manager reports as ended is not joined; a list request is forced on
				// the next tick instead.
				if(VPWebLoginMgr.getInstance().checkMeetingEnd(nMeetingInIndex))
                {
					m_TimerCounter = REFRESHCYCLE-1;
					return;
                }
									

				// A tap less than 3000 after the last accepted one is ignored. The stored time
				// changes only when a tap passes this check.
				if (0 != m_nMeetingListViewClickTime && VPUtils.timeGetTime() - m_nMeetingListViewClickTime < 3000/*点击较快，屏蔽两次点击*/) {
					return;
				}
				m_nMeetingListViewClickTime = VPUtils.timeGetTime();

				String strID = (String)searchList.get(nID).get("MeetId");
				VPLog.logI("strID=%s.", strID);
				// Clearing the search text afterwards brings back the full list through the
				// TextWatcher.
				boolean OK = joinMeeting(VPUtils.atouid(strID));
				meetingSearchClearText();
				if(!OK)
				{
					iMeetingApp.getInstance().showAppTips("课堂启动参数错误");
				}
            }  
        }); 
	}

	/**
	 * Returns false only when the manager instance is null. Otherwise it joins and stops both
	 * timers, and onResume restarts them.
	 */
	protected boolean joinMeeting(Integer meetingID) {
		VPWebLoginMgr web = VPWebLoginMgr.getInstance();
		if(web == null)
		{
			return false;
		}
		web.joinMeeting(m_Context, meetingID);
		if(m_task1Sec != null)
		{
			m_task1Sec.cancel();
			m_task1Sec = null;
		}
		stopTimer();
		return true;
	}
	
	/**
	 * Hides the list and shows the error text and type in the tip view; does nothing before
	 * initOnCreate has built the tip view.
	 */
	public void showErrorView( String strErrorText,NoClassTipView.TypeEnum eType) {
		
		if (m_NoClassTipView == null)
			return;
		
		if (m_MeetingListView != null)
			m_MeetingListView.setVisibility(View.GONE);

		m_NoClassTipView.setTipText(strErrorText, true);
		m_NoClassTipView.setTipType(eType);
		m_NoClassTipView.showTipWindow();
	}
	
	/**
	 * Wires the back-to-top button, the search box, and the clear and cancel buttons. Skipped on
	 * TV, and when initOnCreate found no search bar or root view.
	 */
	protected void ListenerAllControl() {
				/*
				 * 置顶 搜索部分空间
				 */
		if(VPUtils.isTVDevice())
		{
			return;
		}
		if(m_SearchItemView == null || m_View == null)
		{
			return;
		}
		final Button meetingSearchClearBtn = (Button)m_SearchItemView.findViewById(R.id.meetingSearchClear);
		final EditText meetingSearchEdit = (EditText)m_SearchItemView.findViewById(R.id.meetingSearchEdit);
		final Button returnListTop = (Button)m_View.findViewById(R.id.returnListTop);
		final ListView meetlistView = (ListView)m_View.findViewById(R.id.meetingListView);
		// The back-to-top button shows once the estimated scroll offset reaches one list height.
		meetlistView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				final int vHeight = view.getHeight();
				final int vScrollY = getListViewScrollY(view);
				if(vScrollY >= vHeight) {
					returnListTop.setVisibility(View.VISIBLE);
				} else {
					returnListTop.setVisibility(View.GONE);
				}
			}
			
			// Estimates the offset from the first visible child on the assumption that all rows
			// are equally tall. Example: 200 px rows, row 4 first visible with its top at -50
			// gives 4*200 + 50 = 850 px; pads add 30 dp.
			private int getListViewScrollY(AbsListView view) {
				int vScrollY = 0;
				View v0 = view.getChildAt(0);
				if (v0 == null) {
					return 0;
				}
				if(VPUtils.isPadDevice())
				{
					vScrollY += (int)VPUtils.dip2px(30f);
				}
				// Header rows are left out of the count; a negative value while a header is
				// visible becomes 0.
				int firstVisibleNum = view.getFirstVisiblePosition() - m_MeetingListView.getHeaderViewsCount();
				if (firstVisibleNum < 0) firstVisibleNum = 0;
				vScrollY -= v0.getTop();
				vScrollY += firstVisibleNum * v0.getHeight();
				return vScrollY;
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
		});
		// Drops search focus, then scrolls smoothly to the first row.
		returnListTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				meetingSearchEdit.clearFocus();
				// If the smooth scroll has not reached the top after 500 ms, setSelection jumps
				// there.
				meetlistView.smoothScrollToPosition(0);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (meetlistView.getFirstVisiblePosition() > 0 ) {
							meetlistView.setSelection(0);
						}
					}
				}, 500);
			}
		});
			/*
			 * 清除按键
			 */
		meetingSearchClearBtn.setOnClickListener(new View.OnClickListener() {
			//点击清除按键
			@Override
			public void onClick(View v) {
				meetingSearchClearText();
			}
		});
			/*
			 * 搜索功能具体实现
			 */
		meetingSearchEdit.addTextChangedListener(new TextWatcher() {
		            //在输入框中文字改变之后调用
			public void afterTextChanged(Editable s) {
			}
			//在输入框中输入文字之前调用
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			//在输入框中输入文字时调用
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing postpones the next automatic list request by a full cycle.
				m_TimerCounter = 0;
				if(s.length() == 0) {
					meetingSearchClearBtn.setVisibility(View.GONE);
				} else {
					meetingSearchClearBtn.setVisibility(View.VISIBLE);
				}			
				
				// 延迟100ms搜索，届时文字未变才执行
		        Message message = Message.obtain();
		        // Example: typing "a" then "b" within 100 ms queues "a" and "ab". When "a" is
		        // handled the box holds "ab", so only the "ab" message runs searchMeeting.
		        message.what = SEARCH_MSG;
		        message.obj = s.toString();
		        m_Timerhandler.sendMessageDelayed(message, 100);
			}
		});
			//输入框获得/失去焦点的Listener
		meetingSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On phones, focus shows the cancel button and makes the edit frame end left of
				// it.
				if(hasFocus){
					meetingSearchEdit.setHint("搜索课程/主讲");
					if(!VPUtils.isPadDevice()){
						RelativeLayout editframe = (RelativeLayout)m_SearchItemView.findViewById(R.id.searchEditFrame);
						Button cancelButton = (Button)m_SearchItemView.findViewById(R.id.meetingSearchCancel);
						cancelButton.setVisibility(View.VISIBLE);
						
						RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) editframe.getLayoutParams();
						params.addRule(RelativeLayout.LEFT_OF, cancelButton.getId());
						int leftMargin = (int)VPUtils.dip2px(8f);
						// The third setMargins argument is the right margin; its value is held in
						// leftMargin.
						params.setMargins(params.leftMargin, params.topMargin, leftMargin, params.bottomMargin);
						editframe.setLayoutParams(params);
					}
				} else {
					meetingSearchEdit.setHint("搜索");
					if(!VPUtils.isPadDevice()){
						RelativeLayout editframe = (RelativeLayout)m_SearchItemView.findViewById(R.id.searchEditFrame);
						android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) editframe.getLayoutParams();
						// An anchor of 0 removes the LEFT_OF rule, so the frame widens again.
						params.addRule(RelativeLayout.LEFT_OF, 0);
						int leftMargin = (int)VPUtils.dip2px(11f);
						params.setMargins(params.leftMargin, params.topMargin, leftMargin, params.bottomMargin);
						editframe.setLayoutParams(params);
					}
					// Losing focus also hides the soft keyboard.
					InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
			}
		});
		
		// The cancel button exists only on phones. It hides itself, drops focus and empties the
		// search.
		if(!VPUtils.isPadDevice()){
			final Button m_meetingSearchCancelBtn = (Button)m_SearchItemView.findViewById(R.id.meetingSearchCancel);
			m_meetingSearchCancelBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					m_meetingSearchCancelBtn.setVisibility(View.INVISIBLE);
					meetingSearchClearFocus();
					meetingSearchClearText();
				}
			});
		}
	}
	
	/**
	 * True only when a search box exists, the device is not a TV, and the text has a character
	 * other than whitespace; the result is a boxed Boolean.
	 */
	public Boolean searchEditHaveText() {
		if(m_SearchItemView == null)
		{
			return false;
		}
		if(VPUtils.isTVDevice())
		{
			return false;
		}
		EditText searchEdit = (EditText) m_SearchItemView.findViewById(R.id.meetingSearchEdit);
		if (searchEdit == null) {
			return false;
		}
		String strText = searchEdit.getText().toString();
		return !strText.trim().isEmpty();
	}
	/*
	 * 按搜索标准搜索出对应的课程信息
	 */
	protected void searchMeeting(String searchString) {
		// Keeps rows whose subject or chairman text contains the query, case-insensitively, and
		// points the adapter at them. Example: "MAT" matches the subject "Math 101". A null query
		// is logged and ignored.
		if (searchString == null) {
			VPLog.logE("searchText = null");
			return;
		}
		searchString = searchString.trim();
		// A whitespace-only query puts the full list back.
		if(searchString.isEmpty()){
			adapterSetMapItems(m_MeetingAdapterListAll);
			return ;
		}
		if(m_MeetingAdapterListSearch == null) {
			m_MeetingAdapterListSearch = new ArrayList<Map<String, Object>>();
		}
		// The same list object is cleared and refilled, so the reference the adapter holds stays
		// current.
		m_MeetingAdapterListSearch.clear();
		
		String MeetingSubject = null;
		String TeacherName = null;
		for (Map<String, Object> mapObj : m_MeetingAdapterListAll) {
			MeetingSubject = (String)mapObj.get("Meeting-Subject");
			TeacherName = (String)mapObj.get("MeetingChairman_Text");
			if((MeetingSubject != null && MeetingSubject.toLowerCase().contains(searchString.toLowerCase()))
					|| (TeacherName != null && TeacherName.toLowerCase().contains(searchString.toLowerCase()))) 
			{
				m_MeetingAdapterListSearch.add(mapObj);
			}
		}
		
		// The adapter gets the search list before the placeholder is added, so the placeholder
		// shows up in it too.
		adapterSetMapItems(m_MeetingAdapterListSearch);
		
		if (m_View != null) {
			ListView meetlistView = (ListView)m_View.findViewById(R.id.meetingListView);
			// With no match, the shared placeholder map tagged type 2 becomes the only row, and
			// phones switch the list background colour.
			if(m_MeetingAdapterListSearch.size() == 0) {
				int type = LIST_SEARCH_NOMEETING_TYPE;
				String strType = Integer.toString(type);
				m_searchNoMeetingMap.put(MEETINGITEM_TYPE, strType);
				m_MeetingAdapterListSearch.add(0,m_searchNoMeetingMap);
						
				if(!VPUtils.isPadDevice() && meetlistView != null){
					meetlistView.setBackgroundResource(R.color.vp_bg1);
				}
			} else if(!VPUtils.isPadDevice() && meetlistView != null){
				meetlistView.setBackgroundResource(R.color.vp_bg2);
			}
		}
	}
	
	/**
	 * Swaps the row list of whichever adapter exists without redrawing; the change shows on the
	 * next notifyDataSetChanged.
	 */
	protected void adapterSetMapItems(List<Map<String,Object>> mapItems) {
		if(m_classListAdapter instanceof ClassListAdapter )
		{
			((ClassListAdapter)m_classListAdapter).setM_MapItems(mapItems);       	
		}
		else if(m_classListAdapter instanceof ClassListHDAdapter)
		{
			((ClassListHDAdapter)m_classListAdapter).setM_MapItems(mapItems);

		}
	}
	
	/**
	 * Expects m_SearchItemView to be non-null; it is not checked here.
	 */
	public void meetingSearchClearFocus() {
		EditText searchEdit = (EditText) m_SearchItemView.findViewById(R.id.meetingSearchEdit);
		if (searchEdit != null) {
			searchEdit.clearFocus();
		}
	}
	
	public void meetingSearchClearText() {
		EditText searchEdit = (EditText) m_SearchItemView.findViewById(R.id.meetingSearchEdit);
		// Skips setText when the box is already empty, so a no-op clear triggers no TextWatcher
		// callback and queues no search.
		if (searchEdit != null && !searchEdit.getText().toString().isEmpty()) {
			searchEdit.setText("");
		}
	}
	
	/**
	 * Message code for a delayed search; obj carries the query text.
	 */
	public static final int SEARCH_MSG = 1;
	/**
	 * Message code for the one-second refresh tick; it matches the what value sent by m_task1Sec.
	 */
	private final int REFRESH_TIME_LEFT = 1000;
	/**
	 * Refresh tick task; null while paused and after a join.
	 */
	private TimerTask m_task1Sec = null;
	/**
	 * Created on the thread that builds the controller, so every search and every onTimer call
	 * runs on that thread's looper.
	 */
	private Handler m_Timerhandler = new Handler(){ 
		
        public void handleMessage(Message msg) { 
        	super.handleMessage(msg); 
        	switch (msg.what) {
                case SEARCH_MSG:
                	String searchText = null;
                	if (msg.obj == null) {
                		return;
                	}
                	if(m_SearchItemView != null)
                	{
                		if(VPUtils.isTVDevice())
                    	{
                    		break;
                    	}
                		EditText searchEdit = (EditText) m_SearchItemView.findViewById(R.id.meetingSearchEdit);
                    	searchText = msg.obj.toString();
                		// Only the newest query runs. After filtering, the rows are redrawn and
                		// the list returns to its first row.
                		if (searchEdit != null && searchText.equals(searchEdit.getText().toString())) {
                			searchMeeting(searchEdit.getText().toString());
                			m_classListAdapter.notifyDataSetChanged();
                			if(m_View != null){
                				ListView meetlistView = (ListView)m_View.findViewById(R.id.meetingListView);
                				meetlistView.setSelection(0);
                			}
                		}
                	}
                	
                    break;
                case REFRESH_TIME_LEFT:
                    onTimer(msg.what);
                    break;
                default:
                    break;
            }
        } 
    };

	/**
	 * Timer for the refresh task only; each adapter declares its own m_timer field, which hides
	 * this one inside that adapter.
	 */
	private Timer m_timer = new Timer();
	/**
	 * Counts one tick and requests the list on each multiple of REFRESHCYCLE. From the start value
	 * of 1, the first request comes after 59 ticks.
	 */
	protected void onTimer(int timerID) {
		m_TimerCounter++;
		if(m_TimerCounter%REFRESHCYCLE == 0)
		{
			VPWebLoginMgr.getInstance().requestMeetingListInfo();
		}		
	}
	
	/**
	 * Phone adapter: one row from meeting_list_style per map in m_MapItems, with a live countdown
	 * on the row of the upcoming entry.
	 */
	public final class ClassListAdapter extends BaseAdapter{
		private Context m_context;                        
		private LayoutInflater m_listContainer;           
		
		/**
		 * The same list object as the controller's full list or search list; it changes only
		 * through setM_MapItems.
		 */
		private List<Map<String, Object>> m_MapItems;
		
		public ClassListAdapter(Context context,List<Map<String, Object>> mapItems) {
			m_context = context;
			m_listContainer = LayoutInflater.from(context);
			m_MapItems = mapItems;
		}

		public void setM_MapItems(List<Map<String, Object>> mapItems) {
			m_MapItems = mapItems;
		}
		
		@Override
		public int getCount() {
			return m_MapItems.size();
		}

		@Override
		public Object getItem(int arg0) {
			return m_MapItems.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The id is the position, and onItemClick uses it as a list index.
			return arg0;
		}

		@Override
		public View getView(int nPosition, View convertView, ViewGroup parent) {
			ListItemView  mListItemView = null;
			// Holder pattern: child views are looked up once per inflated row and kept in the
			// row's tag.
			if (convertView == null) {
				mListItemView = new ListItemView();
				convertView = m_listContainer.inflate(R.layout.meeting_list_style, null);  

				mListItemView.meetingTitle = (TextView)convertView.findViewById(R.id.meetingTitle);
				mListItemView.meetingInfo = (TextView)convertView.findViewById(R.id.meetingInfo);
				mListItemView.AttendClassText = (TextView)convertView.findViewById(R.id.AttendClassText);
				mListItemView.meetingTime = (TextView)convertView.findViewById(R.id.meetingTime);
				mListItemView.classImage = (ImageView)convertView.findViewById(R.id.classImage);
				mListItemView.meetingLine2 = (ImageView)convertView.findViewById(R.id.meetingLine2);
				mListItemView.AttendClassImage = (ImageView)convertView.findViewById(R.id.AttendClassImage);
				mListItemView.meetingJigou = (TextView)convertView.findViewById(R.id.jigou);
				mListItemView.meetingTeacher = (TextView)convertView.findViewById(R.id.teacher);
				mListItemView.gointoclass  = (RelativeLayout)convertView.findViewById(R.id.gointoclass);
				mListItemView.lefttimelayout  = (RelativeLayout)convertView.findViewById(R.id.lefttime);
				mListItemView.lefttimetext  = (TextView)convertView.findViewById(R.id.lefttimetext);
				mListItemView.meetingJigouImg = (ImageView)convertView.findViewById(R.id.icon_szjk);
				mListItemView.meetingTypeItem = (RelativeLayout)convertView.findViewById(R.id.meetingTypeItem);
				mListItemView.searchNoMeeting = (LinearLayout)convertView.findViewById(R.id.searchNoMeeting);
				convertView.setTag(mListItemView); 
			}
			else
			{
				mListItemView = (ListItemView)convertView.getTag();
			}
			
			Map<String, Object> mapObj = m_MapItems.get(nPosition);
			String strTitle = (String)mapObj.get("Meeting-Subject");
			String strTime = (String)mapObj.get("MeetingDuration_Text");
			String strInfo = (String)mapObj.get("CourseTimesInfo_Text");
			String strImgFN = (String)mapObj.get("ClassListImage_FileName");
			String strJigou = (String)mapObj.get("Jigou_Text");
			String strTeacher = (String)mapObj.get("MeetingChairman_Text");
			Integer nCanjoin = VPUtils.atouid((String)mapObj.get("CanJoin_Added"));
			Integer nIndexIni = VPUtils.atouid((String)mapObj.get("Index_INI"));
			// The type comes from the tag the controller adds. Type 2 draws only the placeholder,
			// sized to the list's height, and returns early.
			Integer nItemType = VPUtils.atouid((String)mapObj.get("Item_Type"));
			
			if (nItemType == LIST_MEETING_TYPE) {
				mListItemView.meetingTypeItem.setVisibility(View.VISIBLE);
				mListItemView.searchNoMeeting.setVisibility(View.GONE);
			} else if (nItemType == LIST_SEARCH_NOMEETING_TYPE) {
				mListItemView.searchNoMeeting.setVisibility(View.VISIBLE);
				mListItemView.meetingTypeItem.setVisibility(View.GONE);
				//通过ListView去获取高度
				if(m_View != null){
					ListView meetlistView = (ListView)m_View.findViewById(R.id.meetingListView);
					if(meetlistView != null){
						int height = meetlistView.getHeight();
						RelativeLayout.LayoutParams searchParmas = (android.widget.RelativeLayout.LayoutParams) mListItemView.searchNoMeeting.getLayoutParams();
						searchParmas.height = height;
						mListItemView.searchNoMeeting.setLayoutParams(searchParmas);
					}
				}
				return convertView;
			} 
			
			if(strTitle != null)
			{
				mListItemView.meetingTitle.setText(strTitle);
			}
			
			if(strTime != null)
			{
				mListItemView.meetingTime.setText(strTime);
			}
			
			// The cover is decoded from the file path. A missing file, an undecodable image, a
			// zero size or an OutOfMemoryError falls back to the bundled default image.
			Boolean bSetDefault = true;
			if(strImgFN != null)
			{
				try{
					File fileImg = new File(strImgFN);
					if(fileImg.exists())
					{
						Bitmap imgBitmap = BitmapFactory.decodeFile(strImgFN);
						if(imgBitmap != null && imgBitmap.getHeight() != 0 && imgBitmap.getWidth() != 0)
						{
							mListItemView.classImage.setImageBitmap(imgBitmap);
							bSetDefault = false;
						}
					}
				}catch(OutOfMemoryError OOM)
				{
					bSetDefault = true;
				}
				
			}
			
			if(bSetDefault)
			{
				try{
					Bitmap imgBitmap = BitmapFactory.decodeResource(m_context.getResources(),R.drawable.img_default_course_02);
					mListItemView.classImage.setImageBitmap(imgBitmap);
				}catch(OutOfMemoryError OOM)
				{
				}
			}

			// Rows are recycled, so each state sets both of its alternatives. State 1 shows the
			// live badge, its animation and the join area; state 0 shows the time and hides the
			// join area.
			if(nCanjoin == 1)
			{
				mListItemView.AttendClassImage.setVisibility(View.VISIBLE);
				mListItemView.AttendClassText.setVisibility(View.VISIBLE);
				mListItemView.meetingTime.setVisibility(View.GONE);
				AnimationDrawable animation = (AnimationDrawable)mListItemView.AttendClassImage.getBackground();
				animation.start();
				mListItemView.gointoclass.setVisibility(View.VISIBLE);
				mListItemView.lefttimelayout.setVisibility(View.GONE);
			}
			else if(nCanjoin == 0)
			{
				mListItemView.AttendClassImage.setVisibility(View.GONE);
				mListItemView.AttendClassText.setVisibility(View.GONE);
				mListItemView.meetingTime.setVisibility(View.VISIBLE);
				mListItemView.gointoclass.setVisibility(View.GONE);

				// The waiting row whose Index_INI equals the manager's m_disid shows the countdown
				// and records its position for the timer task.
				if(VPWebLoginMgr.getInstance().m_disid != -1 && nIndexIni == VPWebLoginMgr.getInstance().m_disid)
				{
					mListItemView.lefttimelayout.setVisibility(View.VISIBLE);
					m_leftpostion = nPosition;
				}
				else
				{	
					mListItemView.lefttimelayout.setVisibility(View.GONE);
				}
			}
			
			// Missing info is shown as empty text.
			if(strInfo == null)
			{
				strInfo = "";
			}
			mListItemView.meetingInfo.setText(strInfo);
			// The organisation text and its icon are shown together or hidden together.
			if(strJigou != null)
			{
				mListItemView.meetingJigou.setVisibility(View.VISIBLE);
				mListItemView.meetingJigouImg.setVisibility(View.VISIBLE);
				mListItemView.meetingJigou.setText(strJigou);
			}
			else
			{
				mListItemView.meetingJigou.setVisibility(View.GONE);
				mListItemView.meetingJigouImg.setVisibility(View.GONE);
			}
			
			if(strTeacher != null)
			{
				mListItemView.meetingTeacher.setText(strTeacher);
			}
			
			return convertView;
		}

		/**
		 * Starts the one-second countdown on a new Timer of this adapter, after stopping any
		 * earlier one.
		 */
		public void startTimer()
		{
			stopTimer();
			
			m_timer = new Timer();
			m_timertask = new TimerTask() {
				
				@Override
				public void run() {
					if(m_Context == null)
					{
						return;
					}
					// The work moves to the UI thread because it reads the ListView and sets text.
					m_Context.runOnUiThread(new Runnable() {
						public void run() {
							if (VPWebLoginMgr.getInstance().m_disid != -1) {
								Long disTime = VPWebLoginMgr.getInstance().getWebServerTime().getTime();
								// Time left in ms = class start - server time - lead time. At or
								// below 0, a new list is requested instead of drawing.
								Long leftime = VPWebLoginMgr.getInstance().m_ClassStartTime - disTime - VPWebLoginMgr.getInstance().m_ClassBeforeMilliSecs;
								if(leftime <= 0)
								{
									VPWebLoginMgr.getInstance().requestMeetingListInfo();
									return;
								}
								// Converts the row's adapter position into an index among the
								// visible children. Example: position 7, one header and first
								// visible 5 give child 3. A row off screen gives null, and the
								// tick is skipped.
								int currentID = m_leftpostion + m_MeetingListView.getHeaderViewsCount() - m_MeetingListView.getFirstVisiblePosition();
								View vw = m_MeetingListView.getChildAt(currentID);
								if(vw == null)
								{
									return;
								}
									
								TextView text =  (TextView)vw.findViewById(R.id.lefttimetext);
								if(text != null)
								{
									// Example: 3725000 ms becomes 3725 s, shown as "  01:02:05
									// ".
									text.setText(intToDate((int)(leftime/1000)));
									text.invalidate();// 页面刷新
								}
							}
						}
					});
				}
			};
			if(m_timer != null && m_timertask != null)
			{
				m_timer.schedule(m_timertask, 1000, 1000);
			}
		}
		
		/**
		 * Cancels and clears both the Timer and its task; calling it while nothing runs does
		 * nothing.
		 */
		public void stopTimer()
		{
			if(m_timer != null)
			{
				m_timer.cancel();
				m_timer = null;
			}
			if(m_timertask != null)
			{
				m_timertask.cancel();
				m_timertask = null;
			}
		}
		
		private int m_id = -1;
		/**
		 * Stores the session value and forgets the countdown row; the next getView pass records it
		 * again.
		 */
		public void setDisMitd(int session)
		{
			m_id = session;
			m_leftpostion = -1;
		}
		
		/**
		 * Formats seconds as zero-padded HH:MM:SS with two leading and four trailing spaces.
		 * Negative input gives zeros, and hours above 99 print in full. Example: 3725 gives 5 s,
		 * then 62 min gives 2 min and 1 h.
		 */
		public String intToDate(int nsec)
		{
			if(nsec < 0)
			{
				return "  00:00:00    ";
			}
			int second = nsec%60;
			nsec = (nsec - second)/60;
			
			int minute = nsec%60;
			nsec = (nsec - minute)/60;
			
			int hour = nsec;
			String a = "  ";
			
			if(hour < 10)
			{
				a = a + "0"+hour+":";
			}
			else
			{
				a = a + hour+":";
			}
			
			if(minute < 10)
			{
				a = a + "0"+minute+":";
			}
			else
			{
				a = a + minute+":";
			}
			
			if(second < 10)
			{
				a = a + "0"+second+"    ";
			}
			else
			{
				a = a + second+"    ";
			}
			
			
			return a;
		}
		
		public List<Map<String, Object>> getDataListMap() {
			return m_MapItems;
		}
		
		private Timer m_timer = null;
		private TimerTask m_timertask = null;
		/**
		 * Adapter position of the countdown row, or -1 when there is none.
		 */
		public int m_leftpostion = -1;
		
		/**
		 * View holder kept as each inflated row's tag.
		 */
		public final class ListItemView{    
			public ImageView AttendClassImage;
			public TextView AttendClassText;
			public ImageView classImage;
			public RelativeLayout gointoclass;
			public RelativeLayout lefttimelayout;
			public TextView lefttimetext;
			public TextView meetingInfo;
			public TextView meetingJigou;
			public ImageView meetingJigouImg;
			public ImageView meetingLine2;
			public TextView meetingTeacher;
			public TextView meetingTime;
			public TextView meetingTitle;
			public RelativeLayout meetingTypeItem;
			public LinearLayout searchNoMeeting;
		}
	}
	
	/**
	 * Pad adapter: draws meeting_list_style_hd rows with blank spacers above the first row and
	 * below the last. Joins go through each row's right-hand view rather than the list's item
	 * click.
	 */
	public final class ClassListHDAdapter extends BaseAdapter{
		private Context m_context;                        
		private LayoutInflater m_listContainer;           
	
		public ClassListHDAdapter(Context context,List<Map<String, Object>> mapItems) 
		{
			m_context = context;
			m_listContainer = LayoutInflater.from(context);
			m_MapItems = mapItems;
		}
		
		private List<Map<String, Object>> m_MapItems;
		
		public void setM_MapItems(List<Map<String, Object>> mapItems) {
			m_MapItems = mapItems;
		}
		
		@Override
		public int getCount() {
			return m_MapItems.size();
		}
	
		@Override
		public Object getItem(int arg0) {
			return m_MapItems.get(arg0);
		}
	
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
	
		@Override
		public View getView(int nPosition, View convertView, ViewGroup parent) 
		{
			ListItemView  mListItemView = null;
			if (convertView == null) {
				mListItemView = new ListItemView();
				// The holder also keeps the parent and the current position.
				mListItemView.parent = parent;
				convertView = m_listContainer.inflate(R.layout.meeting_list_style_hd, null);  
	
				mListItemView.firstblanklayout = (LinearLayout)convertView.findViewById(R.id.firstblanklayout);
				mListItemView.finalblanklayout =(LinearLayout)convertView.findViewById(R.id.finalblanklayout);
				mListItemView.rightview = (RelativeLayout)convertView.findViewById(R.id.meeting_rightview);
				mListItemView.meetingTitle = (TextView)convertView.findViewById(R.id.meeting_classtitle);
				mListItemView.meetingInfo = (TextView)convertView.findViewById(R.id.meeting_classnum);
				mListItemView.frontline = (ImageView) convertView.findViewById(R.id.meeting_frontline);
				mListItemView.classImage = (ImageView) convertView.findViewById(R.id.meeting_classcover);
				mListItemView.gointoclass = (RelativeLayout) convertView.findViewById(R.id.gointoclass);
				mListItemView.lefttimelayout = (RelativeLayout) convertView.findViewById(R.id.lefttime);
				mListItemView.lefttimetext = (TextView) convertView.findViewById(R.id.lefttimetext);
				mListItemView.meetingJigou = (TextView)convertView.findViewById(R.id.jigou);
				mListItemView.meetingTeacher = (TextView)convertView.findViewById(R.id.teacher);
				mListItemView.meetingJigouImg = (ImageView)convertView.findViewById(R.id.icon_szjk);
				
				mListItemView.beingmeeting = (RelativeLayout) convertView.findViewById(R.id.meeting_duringclass);
				mListItemView.watingmeeting = (RelativeLayout) convertView.findViewById(R.id.meeting_waitclass);
				
				mListItemView.meetingday = (TextView) convertView.findViewById(R.id.meeting_data_day);
				mListItemView.meetingtime = (TextView) convertView.findViewById(R.id.meeting_classtime);
				mListItemView.meetingSignImg = (ImageView) convertView.findViewById(R.id.meeting_atclassimg);
				mListItemView.meetingTypeItem = (RelativeLayout)convertView.findViewById(R.id.meetingTypeItem);
				mListItemView.searchNoMeeting = (LinearLayout)convertView.findViewById(R.id.searchNoMeeting);
				mListItemView.returnAllMeeting = (Button)convertView.findViewById(R.id.returnAllMeeting);
				convertView.setTag(mListItemView); 
			}
			else
			{
				mListItemView = (ListItemView)convertView.getTag();
			}
			
			// Set on every bind, because a recycled holder moves to new positions.
			mListItemView.nPosition = nPosition;
			
			Map<String, Object> mapObj = m_MapItems.get(nPosition);
			String strTitle = (String)mapObj.get("Meeting-Subject");
			String strTime = (String)mapObj.get("MeetingDuration_Text");
			String strInfo = (String)mapObj.get("CourseTimesInfo_Text");
			String strImgFN = (String)mapObj.get("ClassListImage_FileName");
			String strJigou = (String)mapObj.get("Jigou_Text");
			String strTeacher = (String)mapObj.get("MeetingChairman_Text");
			Integer nCanjoin = VPUtils.atouid((String)mapObj.get("CanJoin_Added"));
			Integer nIndexIni = VPUtils.atouid((String)mapObj.get("Index_INI"));
			Integer nItemType = VPUtils.atouid((String)mapObj.get("Item_Type"));
			
			// Type 2 draws only the placeholder and returns early; type 1 draws the full entry.
			if (nItemType == LIST_MEETING_TYPE) {
				mListItemView.meetingTypeItem.setVisibility(View.VISIBLE);
				mListItemView.searchNoMeeting.setVisibility(View.GONE);
			} else if (nItemType == LIST_SEARCH_NOMEETING_TYPE) {
				mListItemView.searchNoMeeting.setVisibility(View.VISIBLE);
				mListItemView.meetingTypeItem.setVisibility(View.GONE);
				//搜索不到会议
				if(m_View != null){
					ListView meetlistView = (ListView)m_View.findViewById(R.id.meetingListView);
					LinearLayout firstblanklayout = (LinearLayout)convertView.findViewById(R.id.firstblanklayout);
					LinearLayout finalblanklayout = (LinearLayout)convertView.findViewById(R.id.finalblanklayout);
					// The placeholder's height is the list height minus the heights of both
					// spacers.
					int height = meetlistView.getHeight() - firstblanklayout.getHeight() - finalblanklayout.getHeight();
					RelativeLayout.LayoutParams searchParmas = (android.widget.RelativeLayout.LayoutParams) mListItemView.searchNoMeeting.getLayoutParams();
					searchParmas.height = height;
					mListItemView.searchNoMeeting.setLayoutParams(searchParmas);
				}
				
				// The button empties and unfocuses the search box; the TextWatcher then restores
				// the full list.
				mListItemView.returnAllMeeting.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!VPUtils.isTVDevice()){
							EditText searchEdit = (EditText) m_SearchItemView.findViewById(R.id.meetingSearchEdit);
							if (searchEdit != null) {
								searchEdit.setText("");
								searchEdit.clearFocus();
							}
						}
					}
				});
				return convertView;
			} 
		
	
			if(strTitle != null)
			{
				mListItemView.meetingTitle.setText(strTitle);
			}
	
			Boolean bSetDefault = true;
			if(strImgFN != null)
			{
				try{
					File fileImg = new File(strImgFN);
					if(fileImg.exists())
					{
						Bitmap imgBitmap = BitmapFactory.decodeFile(strImgFN);
						if(imgBitmap != null && imgBitmap.getHeight() != 0 && imgBitmap.getWidth() != 0)
						{
							mListItemView.classImage.setImageBitmap(imgBitmap);
							bSetDefault = false;
						}
					}
				}catch(OutOfMemoryError OOM)
				{
					bSetDefault = true;
				}
				
			}
			
			if(bSetDefault)
			{
				try{
					Bitmap imgBitmap = BitmapFactory.decodeResource(m_context.getResources(),R.drawable.img_default_course_02);
					mListItemView.classImage.setImageBitmap(imgBitmap);
				}catch(OutOfMemoryError OOM)
				{
				}
			}
			// The first row hides its divider and shows the top spacer; only the last row shows
			// the bottom spacer.
			if(nPosition == 0)
			{
				mListItemView.frontline.setVisibility(View.GONE);
				mListItemView.firstblanklayout.setVisibility(View.VISIBLE);
			}
			else
			{
				mListItemView.frontline.setVisibility(View.VISIBLE);
				mListItemView.firstblanklayout.setVisibility(View.GONE);
			}
			
			if(nPosition == m_MapItems.size() - 1)
			{
				mListItemView.finalblanklayout.setVisibility(View.VISIBLE);
			}
			else
			{
				mListItemView.finalblanklayout.setVisibility(View.GONE);
			}
			
			// Listeners are set again on each bind so the stored position follows recycling.
			setViewListener(convertView,mListItemView,nPosition);
				
			
			// State 1 shows the live block with its animation and join area; state 0 shows the
			// waiting block, a day and time, and the countdown when it applies.
			if(nCanjoin == 1)
			{
				mListItemView.beingmeeting.setVisibility(View.VISIBLE);
				mListItemView.watingmeeting.setVisibility(View.GONE);
				ImageView AttendClassImage = (ImageView) mListItemView.beingmeeting.findViewById(R.id.attendclassimg);
				AnimationDrawable animation = (AnimationDrawable)AttendClassImage.getBackground();
				animation.start();
				mListItemView.gointoclass.setVisibility(View.VISIBLE);
				mListItemView.lefttimelayout.setVisibility(View.GONE);
				
				mListItemView.rightview.setBackgroundResource(R.drawable.meeting_item_bg_hd);
			}
			else if(nCanjoin == 0)
			{
				mListItemView.beingmeeting.setVisibility(View.GONE);
				mListItemView.watingmeeting.setVisibility(View.VISIBLE);
				mListItemView.gointoclass.setVisibility(View.GONE);
	
				if(VPWebLoginMgr.getInstance().m_disid != -1 && nIndexIni == VPWebLoginMgr.getInstance().m_disid)
				{
					mListItemView.lefttimelayout.setVisibility(View.VISIBLE);
					m_leftpostion = nPosition;
				}
				else
				{	
					mListItemView.lefttimelayout.setVisibility(View.GONE);
				}
				// Expects MeetingDuration_Text to hold a day and a time separated by a comma. A
				// day part equal to the fixed label (trailing space included) gets a different
				// sign image.
				String[] timedata = strTime.split(",");
				if(timedata[0].compareTo("明天 ") == 0)
				{
					mListItemView.meetingSignImg.setBackgroundResource(R.drawable.ing_atclass_jj_hd);
				}
				else
				{
					mListItemView.meetingSignImg.setBackgroundResource(R.drawable.img_atclass_wait_hd);
				}
				mListItemView.meetingday.setText(timedata[0]);
				mListItemView.meetingtime.setText(timedata[1]);
				mListItemView.rightview.setBackgroundResource(R.drawable.bg_list_hd);
			}
	
			
			if(strInfo == null)
			{
				strInfo = "";
			}
			mListItemView.meetingInfo.setText(strInfo);
			if(strJigou != null)
			{
				mListItemView.meetingJigou.setVisibility(View.VISIBLE);
				mListItemView.meetingJigouImg.setVisibility(View.VISIBLE);
				mListItemView.meetingJigou.setText(strJigou);
			}
			else
			{
				mListItemView.meetingJigou.setVisibility(View.GONE);
				mListItemView.meetingJigouImg.setVisibility(View.GONE);
			}
			
			if(strTeacher != null)
			{
				mListItemView.meetingTeacher.setText(strTeacher);
			}
	
			return convertView;
		}
		
		/**
		 * Stores the position in rightview's tag and sets its join handler, which repeats the list
		 * tap checks.
		 */
		private void setViewListener(View convertView, final ListItemView mListItemView,int nPosition) {
			mListItemView.rightview.setTag(nPosition);
			mListItemView.rightview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					
					// On TV a hidden view is ignored, since clicks arrive from the D-pad handler;
					// elsewhere search focus is dropped first.
					if(VPUtils.isTVDevice())
					{
						if(!VPUtils.isViewVisible(view))
						{
							return;
						}
					}
					else
					{
						meetingSearchClearFocus();
					}
					Integer paraIndex = (Integer)view.getTag();
					
					if(paraIndex == null)
					{
						return;
					}
					if(m_MapItems == null)
					{
						return;
					}
					// The stored position must still lie inside the current list.
					if(paraIndex < 0 || paraIndex >= m_MapItems.size())
					{
						return;
					}
					
					List<Map<String, Object>> searchList = m_MapItems;
					
					Map<String, Object> mapObj = searchList.get(paraIndex);
					Integer nCanjoin = VPUtils.atouid((String)mapObj.get("CanJoin_Added"));
					Integer nMeetingInIndex = VPUtils.atouid((String)mapObj.get("Index_INI"));
					
					if (nCanjoin == null) {
						return;
					}
					
					if (0 == nCanjoin) {
						return;
					}
					
					if(VPWebLoginMgr.getInstance().checkMeetingEnd(nMeetingInIndex))
					{
						m_TimerCounter = REFRESHCYCLE-1;
						return;
					}
					
					
					// This reads the adapter's own m_nMeetingListViewClickTime field, which hides
					// the controller's, so pad taps use their own 3000 window.
					if (0 != m_nMeetingListViewClickTime && VPUtils.timeGetTime() - m_nMeetingListViewClickTime < 3000/*点击较快，屏蔽两次点击*/) {
						return;
					}
					m_nMeetingListViewClickTime = VPUtils.timeGetTime();
					
			
					String listenType = (String)mapObj.get("listenType");					
					String strID = (String)mapObj.get("MeetId");
					VPLog.logI("strID=%s.", strID);
					boolean OK = joinMeeting(VPUtils.atouid(strID));
					
					if(!VPUtils.isTVDevice())
					{
						meetingSearchClearText();
					}
					
					if(!OK)
					{
						iMeetingApp.getInstance().showAppTips("课堂启动参数错误");
					}
				}		
			});
	
		}
		
		/**
		 * Replaces the Timer, but builds a task only if none exists. Each caller in this code runs
		 * stopTimer first, which clears the task, so a new task is built each time.
		 */
		public void startTimer()
		{
			if(m_timer != null)
			{
				m_timer.cancel();
				m_timer = null;
			}
			
			if(m_timer == null)
			{
				m_timer = new Timer();
			}
			
			if(m_timertask == null)
			{
				m_timertask = new TimerTask() {
				
					@Override
					public void run() {
						// Each tick reaches m_handler as message 1010.
						sendMessage(1010);
					}
				};
				
			}
			if(m_timer != null && m_timertask != null)
			{
				m_timer.schedule(m_timertask, 1000, 1000);
			}
		}
		
		public void stopTimer()
		{
			if(m_timer != null)
			{
				m_timer.cancel();
				m_timer = null;
			}
			if(m_timertask != null)
			{
				m_timertask.cancel();
				m_timertask = null;
			}
		}
		
		/**
		 * Posts an empty message with the given code to m_handler, if it exists.
		 */
		public void sendMessage(int timer)
		{
			if(m_handler != null)
			{
				Message msg = Message.obtain(m_handler, timer);
				m_handler.sendMessage(msg);
			}
		}
		
		public void setDisMitd(int session)
		{
			m_id = session;
			m_leftpostion = -1;
		}
		
		public String intToDate(int nsec)
		{
			if(nsec < 0)
			{
				return "  00:00:00    ";
			}
			int second = nsec%60;
			nsec = (nsec - second)/60;
			
			int minute = nsec%60;
			nsec = (nsec - minute)/60;
			
			int hour = nsec;
			String a = "  ";
			
			if(hour < 10)
			{
				a = a + "0"+hour+":";
			}
			else
			{
				a = a + hour+":";
			}
			
			if(minute < 10)
			{
				a = a + "0"+minute+":";
			}
			else
			{
				a = a + minute+":";
			}
			
			if(second < 10)
			{
				a = a + "0"+second+"    ";
			}
			else
			{
				a = a + second+"    ";
			}
			
			return a;
		}
		
		public List<Map<String, Object>> getDataListMap() {
			return m_MapItems;
		}
		
		private Timer m_timer = null;
		private TimerTask m_timertask = null;
		
		private int m_id = -1;
		public int m_leftpostion = -1;
		/**
		 * Built together with the adapter on its thread. Code 1010 runs the same countdown step as
		 * the phone adapter.
		 */
		private Handler m_handler = new Handler(){
			public void handleMessage(Message msg)
			{
				if(msg.what == 1010)
				{
					m_Context.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (VPWebLoginMgr.getInstance().m_disid != -1) {
								Long disTime = VPWebLoginMgr.getInstance().getWebServerTime().getTime();
								Long leftime = VPWebLoginMgr.getInstance().m_ClassStartTime - disTime  - VPWebLoginMgr.getInstance().m_ClassBeforeMilliSecs;
								if(leftime <= 0)
								{
									VPWebLoginMgr.getInstance().requestMeetingListInfo();
									return;
								}
								int currentID = m_leftpostion + m_MeetingListView.getHeaderViewsCount() - m_MeetingListView.getFirstVisiblePosition();
								View vw = m_MeetingListView.getChildAt(currentID);
								if(vw == null)
								{
									return;
								}
								TextView text =  (TextView)vw.findViewById(R.id.lefttimetext);
								
								if(text == null)
								{								
									return;
								}
								text.setText(intToDate((int)(leftime/1000)));
								text.invalidate();// 页面刷新
							}
						}
					});
				}
			}
		};
		
		private int m_nMeetingListViewClickTime = 0;
		
		/**
		 * View holder kept as each inflated pad row's tag, with the position and parent of its
		 * last bind.
		 */
		public final class ListItemView{    
			public RelativeLayout beingmeeting;
			public ImageView classImage;
			public LinearLayout finalblanklayout;
			public LinearLayout firstblanklayout;
			public ImageView frontline;
			public RelativeLayout gointoclass;
			public RelativeLayout lefttimelayout;
			public TextView lefttimetext;
			public TextView meetingInfo;
			public TextView meetingJigou;
			public ImageView meetingJigouImg;
			public ImageView meetingSignImg;
			public TextView meetingTeacher;
			public TextView meetingTitle;
			public RelativeLayout meetingTypeItem;
			public TextView meetingday;
			public TextView meetingtime;
			public int nPosition;
			public ViewGroup parent;
			public Button returnAllMeeting;
			public RelativeLayout rightview;
			public LinearLayout searchNoMeeting;
			public RelativeLayout watingmeeting;
		}
	}
}
