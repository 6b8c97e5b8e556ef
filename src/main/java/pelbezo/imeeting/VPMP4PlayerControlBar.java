/*
 * Builds and drives a media player's progress bar, which is inflated from a layout into a
 * container view of the host activity. setActionbar must run first, because init is the only place
 * that assigns the bar view and the seek bar that every other method dereferences. Callers wire
 * touch and click listeners through the setters, then push play state, times and progress in as
 * the media plays. Touches anywhere in the seek bar's surrounding area are remapped onto the seek
 * bar while seeking is enabled. MyOnSeekBarChangeListener throttles how often a seek position tip
 * is raised while the user drags.
 */
package pelbezo.imeeting;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import pelbezo.common.VPUtils;

public class VPMP4PlayerControlBar
{
	private Activity m_activity = null; 
	private View m_playProbarView = null;
	private SeekBar m_playSeekBar = null;
	private int m_ContainerID= 0;
	/**
	 * Set by setActionbar from the result of init: true when the container or the inflated bar
	 * view was null.
	 */
	private boolean m_haveError = false;
	/**
	 * Checked by the enlarged-area touch handler; when false, touches there are left unconsumed
	 * and do not reach the seek bar.
	 */
	private boolean m_bCanSeek = false;

	public VPMP4PlayerControlBar(Activity activity, int iContainerID)
	{
		m_activity = activity;
		m_ContainerID = iContainerID;
	}
	
	public void setActionbar()
	{
		if(init() == false)
		{
			m_haveError = true;
		}
		else
		{
			m_haveError = false;
		}
	}
	
	private boolean init()
	{	
		LayoutInflater factory = m_activity.getLayoutInflater();
		RelativeLayout rlContainer = (RelativeLayout) m_activity.findViewById(m_ContainerID);
		// The bar is inflated without attaching it, so it is added to the container by hand only
		// after both the container and the view are known to be non-null.
		m_playProbarView = factory.inflate((R.layout.wrfplayer_processbar), rlContainer, false);
		
		if(null == rlContainer || null == m_playProbarView)
		{
			return false;
		}
		
		rlContainer.addView(m_playProbarView);
		m_playSeekBar = (SeekBar) m_playProbarView.findViewById(R.id.seekbar);
		
		//scale seekbar, enlarge the active area.
		enlargeSeekBar();
		
		//根据不同sdk版本显示对应的倍速按钮。
		Button SpeedBtn = (Button)m_playProbarView.findViewById(R.id.wrfspeedbtn);
		Button SectionBtn = (Button)m_playProbarView.findViewById(R.id.sectionbtn);
		SectionBtn.setVisibility(View.GONE);
		// The speed button is shown only from API 23 up; below that it is hidden and the total
		// time text is moved to the parent's right edge to fill the gap.
		if(android.os.Build.VERSION.SDK_INT >= 23)
		{
			SpeedBtn.setVisibility(View.VISIBLE);
		}
		else
		{
			SpeedBtn.setVisibility(View.GONE);
			
			//UI调整
			TextView timeText = (TextView)m_playProbarView.findViewById(R.id.totalplaytimetext);
			RelativeLayout.LayoutParams params =  (android.widget.RelativeLayout.LayoutParams) timeText.getLayoutParams(); 
			// Passing 0 as the anchor clears any RIGHT_OF rule from the layout, so the text no
			// longer sits beside the now hidden speed button.
			params.addRule(RelativeLayout.RIGHT_OF,0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.rightMargin = (int) VPUtils.dip2px(20);
			timeText.setLayoutParams(params);
		}
	
		return true;
	}
	
	public void setPaddingLeftRight(int paddingLeftRight)
	{
		if(m_playProbarView != null)
		{
			int paddingLeft = m_playProbarView.getPaddingLeft();
			int paddingRight = m_playProbarView.getPaddingRight();
			int paddingTop = m_playProbarView.getPaddingTop();
			int paddingBottom = m_playProbarView.getPaddingBottom();
			
			// Only the left and right padding change; top and bottom are written back unchanged.
			m_playProbarView.setPadding(paddingLeftRight, paddingTop, paddingLeftRight, paddingBottom);
		}
	}

	public void setOnListener(View.OnTouchListener OnTouchListener)
	{
		m_playProbarView.setOnTouchListener(OnTouchListener);
	}
	
	public void setOnSeekBarListener(View.OnTouchListener OnTouchListener)
	{
		m_playSeekBar.setOnTouchListener(OnTouchListener);
	}
	
	public void setOnPlayListener(View.OnClickListener OnClickListener)
	{
		ImageButton PlayImgBtn = (ImageButton)m_playProbarView.findViewById(R.id.wrfplaybtn);
		PlayImgBtn.setOnClickListener(OnClickListener);			
	}
	
	public void setOnPauseListener(View.OnClickListener OnClickListener)
	{
		ImageButton PauseImgBtn = (ImageButton)m_playProbarView.findViewById(R.id.wrfpausebtn);
		PauseImgBtn.setOnClickListener(OnClickListener);			
	}
	
	public void setOnSpeedListener(View.OnClickListener OnClickListener)
	{
		Button SpeedBtn = (Button)m_playProbarView.findViewById(R.id.wrfspeedbtn);
		SpeedBtn.setOnClickListener(OnClickListener);			
	}
	
	public void setOnSectionListener(View.OnClickListener OnClickListener)
	{
		Button SectionBtn = (Button)m_playProbarView.findViewById(R.id.sectionbtn);
		SectionBtn.setOnClickListener(OnClickListener);			
	}
	
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener OnSeekBarChangeListener)
	{
		// The argument must be a MyOnSeekBarChangeListener, or this cast throws ClassCastException
		// before the seek bar gets a listener.
		m_onSeekBarChangeListener = (MyOnSeekBarChangeListener) OnSeekBarChangeListener;
		m_playSeekBar.setOnSeekBarChangeListener(OnSeekBarChangeListener);		
	}
	
	private MyOnSeekBarChangeListener m_onSeekBarChangeListener = null;
	public MyOnSeekBarChangeListener getOnSeekBarChangeListener()
	{
		return m_onSeekBarChangeListener;
	}
	
	/**
	 * showPlayBtn and showPauseBtn toggle one shared slot, so exactly one of the two buttons is
	 * visible after either call.
	 */
	public void showPlayBtn()
	{
		ImageButton PlayImgBtn = (ImageButton)m_playProbarView.findViewById(R.id.wrfplaybtn);
		ImageButton PauseImgBtn = (ImageButton)m_playProbarView.findViewById(R.id.wrfpausebtn);

		PlayImgBtn.setVisibility(View.VISIBLE);
		PauseImgBtn.setVisibility(View.GONE);		
	}
	
	public void showPauseBtn()
	{
		ImageButton PlayImgBtn = (ImageButton)m_playProbarView.findViewById(R.id.wrfplaybtn);
		ImageButton PauseImgBtn = (ImageButton)m_playProbarView.findViewById(R.id.wrfpausebtn);

		PlayImgBtn.setVisibility(View.GONE);
		PauseImgBtn.setVisibility(View.VISIBLE);			
	}	
	
	public void setSpeedButtonText(String SpeedButtonText)
	{
		Button SpeedBtn = (Button)m_playProbarView.findViewById(R.id.wrfspeedbtn);
		SpeedBtn.setText(SpeedButtonText);
		SpeedBtn.postInvalidate();
	}

	public void setCurTimeText(String curPlayTime)
	{
		TextView CurPlayTimeText = (TextView)m_playProbarView.findViewById(R.id.curplaytimetext);
		CurPlayTimeText.setText(curPlayTime);
		CurPlayTimeText.postInvalidate();

		
	}
	
	public void setTotalTimeText(String totalPlayTime)
	{
		TextView TotalPlayTimeText = (TextView)m_playProbarView.findViewById(R.id.totalplaytimetext);
		TotalPlayTimeText.setText(totalPlayTime);	
		TotalPlayTimeText.postInvalidate();
	}
	
	public void setProgress(int Progress)
	{
		m_playSeekBar.setProgress(Progress);
	}
	
	public void setCanSeek(boolean bCanSeek)
	{
		m_bCanSeek = bCanSeek;
	}
	
	public View getPlayCtrlBarView()
	{
		return m_playProbarView;
	}
	
	//scale seekbar, enlarge the active area.
	private void enlargeSeekBar()
	{
		RelativeLayout seekbarbound = (RelativeLayout)m_playProbarView.findViewById(R.id.seekbarbound);
		seekbarbound.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v,MotionEvent event)
			{
				// The x offset is taken from the seek bar's left edge and clamped to its width; y
				// is fixed at the seek bar's vertical middle. With left 40 and width 600, a touch
				// at 20 becomes 0 and one at 700 becomes 600.
				if(m_bCanSeek)
				{
					Rect rect = new Rect();
					m_playSeekBar.getHitRect(rect);
					float y = rect.top + rect.height() / 2;
					float x = event.getX() - rect.left;
					x = x < 0 ? 0 : x;
					x = x > rect.width() ? rect.width() : x;
					MotionEvent eventTemp=MotionEvent.obtain(event.getDownTime(),event.getEventTime(),event.getAction(),x,y,event.getMetaState());
					
					if(m_activity instanceof VPMP4PlayerMainActivity)
					{
						// While the main activity reports a progress gesture, the touch is left
						// unconsumed so that gesture is not disturbed; otherwise the activity sees
						// the drag before the seek bar does.
						if(((VPMP4PlayerMainActivity)m_activity).isProgressGesture())
						{
							return false;
						}
						
						((VPMP4PlayerMainActivity)m_activity).controlSeekBarDrag(eventTemp);
					}

					return m_playSeekBar.onTouchEvent(eventTemp);
				}
				else
				{
					return false;
				}
			}
		});
	}

	public static class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
	{
		/**
		 * m_nSeekPos is the latest user position; m_nLastPromptedSeekPos is the position last
		 * shown, letting the deferred check skip a repeated tip.
		 */
		int m_nSeekPos = 0;
		int m_nLastPromptedSeekPos = 0;
		int m_dwLastShowSeekTipTime = 0;
		/**
		 * 显示seek提示
		 */
		public interface ShowSectionTime
		{
			void doShowSectionTime(boolean cancelMute,int seekPos, boolean bIsFromTouchSeekControl);			
		}
		//定义好接口之后，你需要定义一个这个接口的实例对象，并将它传递到调用接口方法的代码中。这称为“注册listener”。
		private ShowSectionTime m_showSectionTime = null;		
		public MyOnSeekBarChangeListener(ShowSectionTime showSectionTime)
		{
			setDatas(showSectionTime);
		}

		private void setDatas(ShowSectionTime showSectionTime)
		{
			m_showSectionTime = showSectionTime;
		}
		
		private void showSeekSectionTime()
		{
			if (m_showSectionTime == null)
			{
				return;
			}
			
			m_dwLastShowSeekTipTime = (int)VPUtils.getTickCount();
			m_nLastPromptedSeekPos=m_nSeekPos;

			m_showSectionTime.doShowSectionTime(true,m_nSeekPos,false);						
		}
		
		public boolean m_bTrackingTouch = false;
		
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser)
		{
			if (fromUser)
			{
				m_nSeekPos = progress;
				// A tip is raised at once only if more than 50 ticks have passed since the last
				// one. Otherwise a check is posted for 100 ms later. Example: tip at 1000, change
				// at 1030 gives 30, so the tip is deferred and runs only if the position has moved
				// since.
				if((int)(VPUtils.getTickCount()) - m_dwLastShowSeekTipTime > 50)
					showSeekSectionTime();
				else
				{
					// new Handler() binds to the calling thread's looper, which for SeekBar
					// callbacks is the UI thread.
					Handler h = new Handler();
					h.postDelayed(new Runnable()
					{
						public void run()
						{
							if(m_nSeekPos != m_nLastPromptedSeekPos)
							{
								showSeekSectionTime();
							}
						}
					}, 100);
				}
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar)
		{
			m_bTrackingTouch=true;
		}

		public void onStopTrackingTouch(SeekBar seekBar)
		{
			m_bTrackingTouch=false;
		
			// The final call passes false and true, the reverse of the throttled tips, marking the
			// seek as finished from touch.
			if (m_showSectionTime != null) 
				m_showSectionTime.doShowSectionTime(false, m_nSeekPos,true);			 
		}

	}
}
