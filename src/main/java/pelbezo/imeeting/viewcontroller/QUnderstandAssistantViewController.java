/*
 * Drives the understood-or-not quick poll tab inside AssistantActivity: the publish button starts
 * a FastTestMgr test, the over button ends it, and two bars show the share of each answer. View
 * work runs on m_controlHandler, which belongs to the thread that built this controller; a Timer
 * posts P_TIME to it every 2 seconds, and initData registers it with FastTestMgr. initOnCreate
 * must run first, since it stores the root view, wires the buttons and starts the timer.
 * mCurrentPageId is static, so every instance shares one current page.
 */
package pelbezo.imeeting.viewcontroller;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pelbezo.common.HoverButton;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.exam.FastTestMgr;
import pelbezo.exam.IFastTestMgr;
import pelbezo.imeeting.AssistantActivity;
import pelbezo.imeeting.R;

public class QUnderstandAssistantViewController {
	public final static int START_PAGE_ID 			= 0;
	public final static int UNDERSTAND_PUBLISH_PAGE = 1;
	public final static int UNDERSTAND_RESULT_PAGE 	= 2;
	public final static int END_PAGE_ID				= 3;

	/**
	 * Starts at 0, which isValidPageId rejects, so P_SWITCHLAYOUT changes nothing until a finish
	 * callback sets a page.
	 */
	public static int mCurrentPageId;
	
	private AssistantActivity mBindActivity = null;
	private View mView = null;
	private HoverButton mPublishBtn = null;
	private HoverButton mOverBtn = null;
	
	public QUnderstandAssistantViewController(AssistantActivity context)
	{
		mBindActivity = context;
	}
	
	
	/**
	 * Tick of the last accepted result refresh; initData resets it to 0.
	 */
	private int m_lastRefreshTick = 0;
	
	/**
	 * Message codes for m_controlHandler; P_TIME comes from the internal timer and leads to the
	 * same refresh as P_RefrshResult.
	 */
	private final static int P_TIME = 1;
	public final static int P_RefrshResult = 2;
	public final static int P_SWITCHLAYOUT = 4;
	public final static int P_LEAVEMEETING = 5;
	public final static int P_SetTimeLabelValue = 6;
	
	private Handler m_controlHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			// arg1 carries the seconds left.
			case P_SetTimeLabelValue:
				setTimeLabelValue(msg.arg1);
				break;
			case P_TIME:
			case P_RefrshResult:
				refreshResultContent();
				break;
			case P_SWITCHLAYOUT:
				switchOperatorResultLayout();
				break;
			// Only stops the timer; the views and the handler registration stay as they are.
			case P_LEAVEMEETING:
				leaveMeeting();
			default:
				break;
			}
			
			super.handleMessage(msg);
		}
	};
		
	/**
	 * isValidPageId returns true only for ids 1 and 2, so only the publish page or the result
	 * page is applied.
	 */
	public void switchOperatorResultLayout()
	{
		if (isValidPageId(mCurrentPageId))
			swithToPage(mCurrentPageId);
	}
	
	private TimerTask m_timerTask = null;
	private Timer m_myTimer = null;
	
	/**
	 * Cancels any earlier timer first, so repeated calls leave only one running. The task runs on
	 * the Timer's own thread, so it posts P_TIME to the handler rather than touching views; the
	 * first run is after 110 ms, then every 2000 ms.
	 */
	private void startMyTimer() 
	{
		stopMyTimer();
		
        m_timerTask = new TimerTask()
        {
			@Override
			public void run()
			{
				Message msg = m_controlHandler.obtainMessage(P_TIME);
				m_controlHandler.sendMessage(msg);
			}
        };
        m_myTimer = new Timer();          
        m_myTimer.schedule(m_timerTask, 110, 2000);
	}
	
	private void stopMyTimer()
	{
		if(m_myTimer != null){
			m_myTimer.cancel();
			m_myTimer = null;
		}
		if(m_timerTask != null){
			m_timerTask.cancel();
			m_timerTask = null;
		}
	}
	
	private String m_strTimeLabelValue = "";
	/**
	 * Turns seconds left into the mm:ss text used in the title, then refreshes. Example: 125 gives
	 * 2 minutes 5 seconds, "02:05"; 3600 or more shows "--:--"; a negative value gives an empty
	 * string, which drops the parentheses from the title.
	 */
	public void setTimeLabelValue(int value)
	{
		String strLeftTime;
		int nLeftTime = value;
		if (nLeftTime >= 0) {
			int nLeftMinites = nLeftTime / 60;
			Integer nLeftHour = nLeftMinites / 60;
			Integer minute = nLeftMinites % 60;
			Integer second = nLeftTime % 60;

			if (nLeftHour > 0)
				strLeftTime = "--:--";
			else
				strLeftTime = String.format("%02d:%02d", minute, second);
		} else {
			strLeftTime = "";
		}
		
		m_strTimeLabelValue = strLeftTime;
		refreshResultContent();
	}
	
	/**
	 * Marks the test as running and selects the result page, both in the static page id and on the
	 * activity.
	 */
	public void onFinishStartTest ()
	{
		FastTestMgr.getInstance().setStatus(IFastTestMgr.QuickTestStatus.QTS_TESTING);
		mCurrentPageId = UNDERSTAND_RESULT_PAGE;
		if (mBindActivity != null) {
			mBindActivity.setCurrentActivity(UNDERSTAND_RESULT_PAGE, true);
		}
		
		VPLog.logI("QUnderstandAssistantViewController onFinishStartTest() Done");
	}
	
	/**
	 * Sets the static page id to the publish page but asks the activity for START_PAGE_ID, then
	 * clears the bars and closes the tab.
	 */
	public void onFinishEndTest(Boolean b)
	{
		b.booleanValue();
		mCurrentPageId = UNDERSTAND_PUBLISH_PAGE;

		if (mBindActivity != null) {
			mBindActivity.setCurrentActivity(START_PAGE_ID, true);
		}
		
		resetUnderstandUIandClose();
		
		VPLog.logI("QUnderstandAssistantViewController OnFinishEndTest() Done");
	}
	
	void leaveMeeting() {
		stopMyTimer();
	}

	public void initOnCreate(View v)
	{
		mView = v;
		initInternal();
	}
	
	private void initInternal()
	{
		initData();
		initView();
		initListener();
	
		startMyTimer();
	}
	
	private void initData() {
		FastTestMgr.getInstance().setActivityHandler2(m_controlHandler);
		
		m_lastRefreshTick = 0;
	}
	
	private void initView() {
		if ((mBindActivity == null) || (mView == null))
			return;

		TextView textView = (TextView) mBindActivity
				.findViewById(R.id.assistant_tab_head_title);
		if (textView != null) {
			textView.setText(R.string.assistant_understand);
		}
		
	}
	
	private void initListener() 
	{
		if (mBindActivity == null || mView == null)
			return;
		
		mPublishBtn = (HoverButton) mView.findViewById(R.id.assistant_publish_answer_btn);
		mOverBtn = (HoverButton) mView.findViewById(R.id.assistant_over_answer_btn);
		
		if (mPublishBtn != null) {
			mPublishBtn.setOnClickListener(new View.OnClickListener()  
	        {  
	            @Override  
	            public void onClick(View v)  
	            {  
	            	if (!((HoverButton) v).checkCanClick()) {
	    				return;
	    			}
	            	
	            	OnBtnClickPublish();
	            }


	        });  
		}
		
		if (mOverBtn != null) {
			mOverBtn.setOnClickListener(new View.OnClickListener()  
	        {  
	            @Override  
	            public void onClick(View v)  
	            {  
	    			if (!((HoverButton) v).checkCanClick()) {
	    				return;
	    			}
	    			
	    			OnbtnClickOver();
	            }


	        });  
		}
	}
	
	/**
	 * The tab bar update runs before the canBeginTest check, so it happens even when no test
	 * starts.
	 */
	private void OnBtnClickPublish() {
		if (mBindActivity != null) {
			mBindActivity.updateTabBarBtnEnable(1);
		}
		
		if (!FastTestMgr.getInstance().canBeginTest())
			return;

		FastTestMgr.getInstance().setResultType(IFastTestMgr.ResultType.RESULTTYPE_ALL);
		FastTestMgr.getInstance().beginTest(4, 2);
	}
	
	/**
	 * Ends the test and resets the result type, then clears the bars and goes back to the publish
	 * page right away.
	 */
	private void OnbtnClickOver() {
		FastTestMgr.getInstance().endTest();
		FastTestMgr.getInstance().setResultType(IFastTestMgr.ResultType.RESULTTYPE_ALL);
		
		VPLog.logI("UnderstandOrNot activity done!");
		
		resetUnderstandUIandClose();
	}
	
	private void resetUnderstandUIandClose() {
		resetResultView();
		swithToPage(UNDERSTAND_PUBLISH_PAGE);
		
		if (mBindActivity != null) {
			mBindActivity.afterClickTabDownBtn();
		}
	}
	
	/**
	 * Ignores ids other than the publish and result pages, and does nothing if either panel is
	 * missing; otherwise exactly one panel is left visible.
	 */
	private void swithToPage(int currentPage) {
		if (mView == null)
			return;
		
		if (isValidPageId(currentPage) == false)
			return;
		
		RelativeLayout pubView = (RelativeLayout) mView.findViewById(R.id.understand_publish_view);
		LinearLayout resultView = (LinearLayout) mView.findViewById(R.id.understand_result_view);
		if (pubView == null || resultView == null)
			return;
		
		if (currentPage == UNDERSTAND_PUBLISH_PAGE) {
			pubView.setVisibility(View.VISIBLE);
			resultView.setVisibility(View.GONE);
		}
		else if (currentPage == UNDERSTAND_RESULT_PAGE) {
			resultView.setVisibility(View.VISIBLE);
			pubView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Goes on only while a test is running and getLockAtActivity returns 2; any other value ends
	 * the call. Calls less than 1000 ticks after the last accepted one are dropped, so the timer,
	 * P_RefrshResult and setTimeLabelValue together redraw at most once per interval.
	 */
	private void refreshResultContent() {
		if (mBindActivity == null)
			return;

		boolean bTesting = FastTestMgr.getInstance().isTesting();
		boolean bActivityTop = (mBindActivity.getLockAtActivity() == 2) ? false
				: true;
		if (bTesting == false || bActivityTop == true)
			return;

		int curTick = VPUtils.getTickCount();
		if (curTick - m_lastRefreshTick < 1000)
			return;
		m_lastRefreshTick = curTick;

		List results = FastTestMgr.getInstance().getResult(FastTestMgr.getInstance().m_emCurrentType);
		if (results.size() <= 0)
			return;

		// Bars are redrawn only when there are exactly two entries, using the first entry's
		// dwValue over dwTotal. Example: 3 of 4 gives 0.75. A total of zero draws flat bars
		// instead of dividing.
		if (results.size() == 2) {
			FastTestMgr.TestResultItemInfo itemResult = (FastTestMgr.TestResultItemInfo) results.get(0);
			if (itemResult.dwTotal == 0) {
				adjustHistogramLength(0.0f, false);
			} else {
				float percentage = (itemResult.dwValue * 1.0f) / (itemResult.dwTotal) ;
				adjustHistogramLength(percentage, true);
			}
		}
		
		TextView countTxtView = (TextView) mBindActivity.findViewById(R.id.participants_count);
		if (countTxtView != null) {
			// The participant count comes from the first entry even when the list size is not two.
			countTxtView.setText("共" + ((FastTestMgr.TestResultItemInfo) results.get(0)).dwTotal + "人参与");
		}
		
		TextView title = (TextView) mBindActivity
				.findViewById(R.id.assistant_tab_head_title);
		if (title == null)
			return;
		
		StringBuilder sb = new StringBuilder();
		// The title is the fixed label alone, or the label followed by the time left in full-width
		// parentheses, such as "（02:05）".
		if (m_strTimeLabelValue.isEmpty()) {
			sb.append("懂了吗");
		} else {
			sb.append("懂了吗");
			sb.append("（");
			sb.append(m_strTimeLabelValue);
			sb.append("）");
		}
		
		title.setText(sb.toString()); 
	}
	
	/**
	 * Both bars share a 100 dip scale. Example with dip2px(100) at 100 px: 0.6667 rounds to 0.667,
	 * and the int casts give heights 66 and 33. A zero height becomes 3 dip so the bar stays
	 * visible, and layout params are reapplied only when the height changes. The labels use the
	 * unrounded share: 66.7% and 33.3%.
	 */
	private void adjustHistogramLength(float percentage, boolean bHaveResult) {
		if (mBindActivity == null)
			return;
		
		TextView understandHisTxtView = (TextView)mBindActivity.findViewById(R.id.understand_histogram);
		TextView notUnderstandHisTxtView = (TextView)mBindActivity.findViewById(R.id.not_understand_histogram);
		TextView udstdPcntTxtView = (TextView)mBindActivity.findViewById(R.id.udstnd_hist_ratio);
		TextView notUdstdPcntTxtView = (TextView)mBindActivity.findViewById(R.id.not_udstnd_hist_ratio);
		if (understandHisTxtView == null || notUnderstandHisTxtView == null
				|| udstdPcntTxtView == null || notUdstdPcntTxtView == null)
			return;
		
		if (bHaveResult == false) {
			 udstdPcntTxtView.setText("0.0%");
			 notUdstdPcntTxtView.setText("0.0%");
			 
			 ViewGroup.LayoutParams layoutParams = understandHisTxtView.getLayoutParams();
			 layoutParams.height = (int) VPUtils.dip2px(3);
			 understandHisTxtView.setLayoutParams(layoutParams);
			 
			 layoutParams = notUnderstandHisTxtView.getLayoutParams();
			 layoutParams.height = (int) VPUtils.dip2px(3);
			 notUnderstandHisTxtView.setLayoutParams(layoutParams);
		} else {
			BigDecimal decimal = new BigDecimal(percentage);
			float pcntDecimal = decimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
			int understandHisHeight = (int) (VPUtils.dip2px(100) * pcntDecimal);
			int notUnderstandHisHeight = (int) (VPUtils.dip2px(100) * (1 - pcntDecimal));
	        
			ViewGroup.LayoutParams layoutParams = understandHisTxtView.getLayoutParams();
	        if (layoutParams.height != understandHisHeight) {
	        	layoutParams.height = understandHisHeight == 0 ? (int)VPUtils.dip2px(3) : understandHisHeight;
	        	understandHisTxtView.setLayoutParams(layoutParams);
	        }
	        layoutParams = notUnderstandHisTxtView.getLayoutParams();
	        if (layoutParams.height != notUnderstandHisHeight) {
	        	layoutParams.height = notUnderstandHisHeight == 0 ? (int)VPUtils.dip2px(3) : notUnderstandHisHeight;
	        	notUnderstandHisTxtView.setLayoutParams(layoutParams);
	        }
	        
	        DecimalFormat format = new DecimalFormat("0.0");
	        float percent = percentage * 100;
	        float notUdstdPercent = 100 - percent;
	        String percentTxt = format.format(percent);
	        String notUdstdPcntTxt = format.format(notUdstdPercent);
	        udstdPcntTxtView.setText(new StringBuilder(percentTxt).append("%").toString());
	        notUdstdPcntTxtView.setText(new StringBuilder(notUdstdPcntTxt).append("%").toString());
		}
	}
	
	/**
	 * Leaves the same state as the no-result branch of adjustHistogramLength: both bars at 3 dip
	 * and both labels at 0.0%.
	 */
	private void resetResultView() {
		if (mBindActivity == null)
			return;
		
		TextView udsdHistTxtView = (TextView)mBindActivity.findViewById(R.id.understand_histogram);
		TextView notUdstdHistTxtView = (TextView)mBindActivity.findViewById(R.id.not_understand_histogram);
		TextView udsdPcntTxtView = (TextView)mBindActivity.findViewById(R.id.udstnd_hist_ratio);
		TextView notUdstdPcntTxtView = (TextView)mBindActivity.findViewById(R.id.not_udstnd_hist_ratio);
		if (udsdHistTxtView == null || notUdstdHistTxtView == null
				|| udsdPcntTxtView == null || notUdstdPcntTxtView == null)
			return;
		
		udsdPcntTxtView.setText("0.0%");
		notUdstdPcntTxtView.setText("0.0%");
		
		ViewGroup.LayoutParams layoutParams = udsdHistTxtView.getLayoutParams();
		layoutParams.height = (int) VPUtils.dip2px(3);
		udsdHistTxtView.setLayoutParams(layoutParams);

		layoutParams = notUdstdHistTxtView.getLayoutParams();
		layoutParams.height = (int) VPUtils.dip2px(3);
		notUdstdHistTxtView.setLayoutParams(layoutParams);
	}
	
	private boolean isValidPageId(int pageId) {
		if ((pageId > START_PAGE_ID) && (pageId < END_PAGE_ID))
			return true;
		else 
			return false;
	}
};
