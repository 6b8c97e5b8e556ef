/*
 * Builds the playback control bar by inflating a layout into a RelativeLayout container, then
 * exposes setters for its buttons, seek bar, time labels and listeners. setActionbar must run
 * before the other methods, because they dereference the view and seek bar that init fills in.
 * Touches in the surrounding band are remapped onto the seek bar. The nested listener reads
 * progress as thousandths of WrfPlayerCtrlMgr's total time. It shows throttled section-time tips
 * while the user drags, and on release it either seeks or, at the very end, stops playback.
 */
package pelbezo.wrfplayer;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import pelbezo.common.VPUtils;
import pelbezo.imeeting.ClassMarkMgr;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.R;

public class WrfPlayControlBar 
{
	private Activity m_activity = null;				//主activity句柄
	
	private View 			m_wrfPlayProbarView 	= null;					//播放条
	private SeekBar 		m_wrfPlaySeekBar	   	= null;					//播放进度条
	private int				m_ContainerID			= 0;					//外容器Id
	/**
	 * True when init could not find the container or inflate the bar.
	 */
	private boolean     	m_haveError = false;		
		
	public WrfPlayControlBar(Activity activity, int ContainerID)
	{
		m_activity = activity;
		m_ContainerID = ContainerID;
	}
	
	public void setActionbar()
	{
		m_haveError = !init();
	}
	
	private boolean init()
	{
		LayoutInflater inflater = m_activity.getLayoutInflater();
		RelativeLayout layout = (RelativeLayout) m_activity.findViewById(m_ContainerID);
		// Inflated with attachToRoot false, so the view is added below only after both null checks
		// pass.
		m_wrfPlayProbarView  = inflater.inflate(R.layout.wrfplayer_processbar, layout, false);
		if (layout == null || m_wrfPlayProbarView == null) 
		{
			return false;
		}
		
		layout.addView(m_wrfPlayProbarView);
		
		m_wrfPlaySeekBar = (SeekBar) m_wrfPlayProbarView.findViewById(R.id.seekbar);
		// Must follow the seek bar lookup, because the band's touch handler reads the seek bar's
		// hit rectangle.
		enlargeSeekBar();
		
		Button btnSpeed = (Button) m_wrfPlayProbarView.findViewById(R.id.wrfspeedbtn);
		Button btnSection = (Button) m_wrfPlayProbarView.findViewById(R.id.sectionbtn);
		float px;
		// On pad devices the section button is hidden, and the speed button gets text size 15 and
		// a 15 dp margin on each side, converted with dip2px.
		if(VPUtils.isPadDevice())
		{
			btnSection.setVisibility(View.GONE);
			
			btnSpeed.setTextSize(15);
			btnSection.setTextSize(15);
			
			RelativeLayout.LayoutParams speedParams =  (RelativeLayout.LayoutParams)btnSpeed.getLayoutParams();
			px = VPUtils.dip2px(15);
			speedParams.rightMargin = (int)px;
			px = VPUtils.dip2px(15);
			speedParams.leftMargin = (int)px;
			btnSpeed.setLayoutParams(speedParams);
		}
		
		return true;
	}
	
	public void setPaddingLeftRight(int nPaddingLR)
	{
		if(m_wrfPlayProbarView == null)
			return;
		
		m_wrfPlayProbarView.getPaddingLeft();
		m_wrfPlayProbarView.getPaddingRight();
		int nPaddingTop 	= m_wrfPlayProbarView.getPaddingTop();
		int nPaddingBottom 	= m_wrfPlayProbarView.getPaddingBottom();
		// Only the horizontal padding is replaced; top and bottom keep their current values.
		m_wrfPlayProbarView.setPadding(nPaddingLR, nPaddingTop, nPaddingLR, nPaddingBottom);
		
		Button btnSpeed = (Button) m_wrfPlayProbarView.findViewById(R.id.wrfspeedbtn);
		Button btnSection = (Button) m_wrfPlayProbarView.findViewById(R.id.sectionbtn);
		// m_activity must implement IMainActivity, or this cast throws ClassCastException.
		boolean IsFullScreen = ((IMainActivity) m_activity).isFullScreenMode();
		// The section button is shown only on a non-pad device in full-screen mode.
		if(VPUtils.isPadDevice())
		{
			btnSection.setVisibility(View.GONE);
		}
		else
		{
			if(IsFullScreen)
				btnSection.setVisibility(View.VISIBLE);
			else
				btnSection.setVisibility(View.GONE);
		}
	}
	
	public void setOnListener(View.OnTouchListener listener)
	{
		m_wrfPlayProbarView.setOnTouchListener(listener);
	}	
	
	public void setOnSeekBarListener(View.OnTouchListener listener)
	{
		m_wrfPlaySeekBar.setOnTouchListener(listener);
	}	
	
	public void setOnPlayListener(View.OnClickListener listener)
	{
		ImageButton btn = (ImageButton) m_wrfPlayProbarView.findViewById(R.id.wrfplaybtn);
		btn.setOnClickListener(listener);
	}
	
	public void setOnPauseListener(View.OnClickListener listener)
	{
		ImageButton btn = (ImageButton) m_wrfPlayProbarView.findViewById(R.id.wrfpausebtn);
		btn.setOnClickListener(listener);
	}	
	
	public void setOnSpeedListener(View.OnClickListener listener)
	{
		Button btn = (Button) m_wrfPlayProbarView.findViewById(R.id.wrfspeedbtn);
		btn.setOnClickListener(listener);		
	}
	
	public void setOnSectionListener(View.OnClickListener listener)
	{
		Button btn = (Button) m_wrfPlayProbarView.findViewById(R.id.sectionbtn);
		btn.setOnClickListener(listener);		
	}
	
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener)
	{
		m_wrfPlaySeekBar.setOnSeekBarChangeListener(listener);	
	}
	
	/**
	 * Play and pause are toggled so that exactly one of them is visible.
	 */
	public void showPlayBtn()
	{
		ImageButton btnPlay = (ImageButton) m_wrfPlayProbarView.findViewById(R.id.wrfplaybtn);
		ImageButton btnPause = (ImageButton) m_wrfPlayProbarView.findViewById(R.id.wrfpausebtn);
		btnPlay.setVisibility(View.VISIBLE);
		btnPause.setVisibility(View.GONE);			
	}
	
	public void showPauseBtn()
	{
		ImageButton btnPlay = (ImageButton) m_wrfPlayProbarView.findViewById(R.id.wrfplaybtn);
		ImageButton btnPause = (ImageButton) m_wrfPlayProbarView.findViewById(R.id.wrfpausebtn);
		btnPlay.setVisibility(View.GONE);
		btnPause.setVisibility(View.VISIBLE);					
	}

	public void setSpeedButtonText(String sText)
	{
		Button btn = (Button) m_wrfPlayProbarView.findViewById(R.id.wrfspeedbtn);
		btn.setText(sText);
		btn.postInvalidate();		
	}
	
	public void setWrfCurTimeText(String sCurText)
	{
		TextView txtCurTime = (TextView) m_wrfPlayProbarView.findViewById(R.id.curplaytimetext);
		txtCurTime.setText(sCurText);
		txtCurTime.postInvalidate();
	}

	public void setWrfTotalTimeText(String sTotalText)
	{
		TextView txtTalTime = (TextView) m_wrfPlayProbarView.findViewById(R.id.totalplaytimetext);
		txtTalTime.setText(sTotalText);
		txtTalTime.postInvalidate();		
	}
	
	public void setProgress(int nProgress)
	{
		m_wrfPlaySeekBar.setProgress(nProgress);
	}
	
	public View getPlayCtrlBarView()
	{
		return m_wrfPlayProbarView;
	}
	
	private void enlargeSeekBar()
	{
		final RelativeLayout seekbarbound = (RelativeLayout)m_wrfPlayProbarView.findViewById(R.id.seekbarbound);
		seekbarbound.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Outside the paused or playing states the touch is declined, so the seek bar
				// cannot be dragged.
				if(!(WrfPlayerCtrlMgr.getInstance().isPause() || WrfPlayerCtrlMgr.getInstance().isPlay()))
				{
					return false;
				}
				Rect rect = new Rect();
				float x ;
				float y ;
				m_wrfPlaySeekBar.getHitRect(rect);
				// y is pinned to the seek bar's vertical centre, and x is shifted into its
				// coordinates and clamped to its width. With left 40 and width 600, a touch at 20
				// gives 0 and a touch at 700 gives 600.
				y = rect.top + rect.height() / 2;
				x = event.getX() - rect.left;
				if (x < 0)
					x = 0;
				else
					if(x > rect.width())
						x = rect.width();
				MotionEvent eventEx= MotionEvent.obtain(event.getDownTime(), 
						event.getEventTime(), event.getAction(), x, y, event.getMetaState());

				// While the activity is handling a progress gesture, the touch is declined so the
				// bar does not move too. Otherwise the activity sees the drag before the seek bar
				// does.
				if(m_activity instanceof WrfPlayerMainActivity)
				{
					if(((WrfPlayerMainActivity)m_activity).isProgressGesture())
						return false;
					((WrfPlayerMainActivity)m_activity).controlSeekBarDrag(eventEx);
				}
				else if(m_activity instanceof WrfPlayerMainActivityHD)
				{
					if(((WrfPlayerMainActivityHD)m_activity).isProgressGesture())
						return false;
					((WrfPlayerMainActivityHD)m_activity).controlSeekBarDrag(eventEx);
				}
				// The seek bar handles the remapped event, and its result becomes this handler's
				// result.
				return m_wrfPlaySeekBar.onTouchEvent(eventEx) ;
			}
		}) ;
	}
	
	public static  class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener    
	{     
		/**
		 * Last progress the user set; the next two fields record the position and tick of the last
		 * tip shown, for throttling.
		 */
		int         m_nSeekPos             = 0; 
		int         m_nLastPromptedSeekPos = 0; 
		int         m_dwLastShowSeekTipTime   = 0; 
		
		private Handler m_wrfMsgHandler = null;
		private Handler m_wrfMainHandler = null;
		private ShowSectionTime m_showSectionTime = null;
		
		public interface ShowSectionTime
		{
			void doShowSectionTime(boolean bShow, String strShow);
		}		
		
		public MyOnSeekBarChangeListener(Handler handler, Handler mainHandler,ShowSectionTime showTime) 
		{
			setDatas(handler,mainHandler,showTime);
		}
		
		private void setDatas(Handler handler, Handler mainHandler,ShowSectionTime showTime)
		{
			m_wrfMsgHandler = handler;
			m_wrfMainHandler = mainHandler;
			m_showSectionTime = showTime;
		}
		
		private void showSeekSectionTime()
		{
			if ( m_showSectionTime == null )
				return;
			
			// Recorded first, so that onProgressChanged can throttle by time and the delayed
			// runnable can skip a position already shown.
			m_dwLastShowSeekTipTime  = VPUtils.getTickCount();
			m_nLastPromptedSeekPos = m_nSeekPos;

			long nTotalTime = WrfPlayerCtrlMgr.getInstance().getTotalTime();
			// Progress 500 with total 120000 gives 60000 - 999 = 59001, and 59001/1000 = 59 is
			// passed to getSectionTime.
			int nCurTime = (int)(m_nSeekPos * nTotalTime/1000) - 999; // 向前后退一个；
			// bHour is true when nTotalTime/1000 exceeds 3600; for example, 4000000 gives 4000.
			boolean bHour =(nTotalTime/1000)>3600;
			String strSection =ClassMarkMgr.getInstance().getSectionTime(nCurTime/1000, bHour);
			m_showSectionTime.doShowSectionTime(true, strSection);
		}
		@Override    
		public void onStartTrackingTouch(SeekBar seekBar) 
		{    
			// Shared flag on the manager marking a drag in progress; onStopTrackingTouch clears
			// it.
			WrfPlayerCtrlMgr.getInstance().m_bTrackingTouch = true;
		}    

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
		{   
			// Programmatic setProgress calls are ignored, so m_nSeekPos only follows user drags.
			if ( fromUser == false )
				return;
			
			m_nSeekPos = progress;
			
			// A tip shows at once if more than 50 ticks have passed since the last one. Otherwise
			// a runnable re-checks 100 ms later and shows it only if the position changed, so
			// rapid moves collapse into one tip.
			if ( VPUtils.getTickCount() - m_dwLastShowSeekTipTime > 50 )
				showSeekSectionTime();
			else
			{
				// new Handler() binds to the Looper of the thread delivering this callback.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() 
				{
					public void run() 
					{
						if ( m_nSeekPos != m_nLastPromptedSeekPos )
							showSeekSectionTime();
					}
				}, 100);
			}
		}    

		public void onStopTrackingTouch(SeekBar seekBar) 
		{  
			WrfPlayerCtrlMgr.getInstance().m_bTrackingTouch = false;	
			
			// When playback is stopped, releasing the thumb neither seeks nor stops.
			if ( WrfPlayerCtrlMgr.getInstance().isStop() )
			{
				return;
			}
			
			// Releasing at the very end does not seek. It sends WM_STOPPLAY and switches the mask
			// view to play end instead.
			if ( m_nSeekPos == 1000 )
			{
				// Set before the stop message is sent, so the stop can be told apart as a drag to
				// the end.
				WrfPlayerCtrlMgr.getInstance().m_bTrackingTouchToEnd = true;	
								
				Message msgStop = m_wrfMsgHandler.obtainMessage(WrfPlayerMainActivity.WM_STOPPLAY, WrfPlayerMainActivity.PLAYER_STOPPLAY_NORMAL, 0, null);
				m_wrfMsgHandler.sendMessage(msgStop);
				
				// The mask type is set on the manager before MH_OVERVIEW is posted with arg1 1 and
				// the EVT_PLAY_END ordinal.
				WrfPlayerCtrlMgr.getInstance().m_maskViewType = WrfPlayerMainActivity.ENUM_VIEWTYPE.EVT_PLAY_END;
				
				Message msg = m_wrfMainHandler.obtainMessage(WrfPlayerMainActivity.MH_OVERVIEW,
								1, WrfPlayerMainActivity.ENUM_VIEWTYPE.EVT_PLAY_END.ordinal());
				m_wrfMainHandler.sendMessage(msg);
			}
			else
			{
				long nTotalTime = WrfPlayerCtrlMgr.getInstance().getTotalTime();
				// Computed in long and then cast; progress 250 with total 200000 seeks to 50000.
				WrfPlayerCtrlMgr.getInstance().seekPosition((int)(m_nSeekPos* nTotalTime/1000));
				if(m_showSectionTime != null )
				{
					// Unlike the drag tip, no 999 is subtracted here, and the tip is hidden with
					// false.
					int nCurTime = (int)(m_nSeekPos * nTotalTime/1000) ;
					boolean bHour =(nTotalTime/1000)>3600;
					String strSection =ClassMarkMgr.getInstance().getSectionTime(nCurTime/1000, bHour);
					m_showSectionTime.doShowSectionTime(false, strSection);	
				}
			}
			

		}    
	}; 
}
