/*
 * Hosts the meeting screen's custom action bar and, in wrf playback, a play control bar. init
 * builds a button bitmask from app settings and device type, records each optional button in a
 * boolean flag, and creates the CustomActionbar in the container picked by the layout type.
 * updateActionbarButtons later ORs those flags back into any caller mask, so optional buttons
 * persist across updates. recalcLayout insets the bars for landscape notch screens. Most methods
 * forward to m_actionbar or m_wrfPlayProcbar, so init must run first, and initWrfExt before any
 * playback method; otherwise those fields are still null.
 */
package pelbezo.imeeting.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import pelbezo.common.VPUtils;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.R;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.weblogin.VPWebLoginMgr;
import pelbezo.wrfplayer.WrfPlayControlBar;

public class MainToolLayout extends LinearLayout
{	
	/**
	 * Layout types passed to init. Types 1 and 2 both use the main-only container and type 3 the
	 * full-width one; any other value leaves the target id 0 and makes getActionBarContainer
	 * return null.
	 */
	public static final int LayoutType_AllAvailable = 1;
	//主面板有工具栏
	public static final int LayoutType_MainArea = 2;
	//工具栏占据全宽
	public static final int LayoutType_FullWidth = 3;
	
	/**
	 * Set by init; its initial 0 matches none of the layout constants.
	 */
	private int m_nLayoutType = 0;
	
	private CustomActionbar m_actionbar = null;	
	private WrfPlayControlBar m_wrfPlayProcbar = null;
	
	/**
	 * Flags for the optional buttons. init sets them, and the setShowHide methods change them
	 * without touching the bar until the next updateActionbarButtons call, which merges them into
	 * the mask.
	 */
	private boolean m_bShowMoreBtn = false;
	private boolean m_bShowEvaluateBtn = false;
	private boolean m_bShowTanmuBtn = false;
	private boolean m_bShowGiftBtn = false;
	private boolean m_bShowClassMark = false;
	
	/**
	 * When false, updateActionbarButtons clears MYMIC even if the caller's mask has it.
	 */
	private boolean m_bShowMyMicButton = false;
	
	private boolean m_bShowShareBtn = false;
	
	/**
	 * Values for setTanmuBtnState; any value other than TANMUVIEW_SHOW is handled as hide.
	 */
	public static final int TANMUVIEW_HIDE = 0;
	public static final int TANMUVIEW_SHOW = 1;
	
	public static final int TOOLBAR_LEFTPADDING=45;	
	
	public static final int TOOLBAR_RIGHTPADDING_ONEBUTTON = 44;
	
	/**
	 * This constructor does nothing else, so init is still required before use.
	 */
	public MainToolLayout(Context context)
	{
		super(context);
	}
	
	public MainToolLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * The mask is built in steps. For example, on a phone with sharing off, every URL setting
	 * empty and AV enabled, the mask is 139 plus TANMU, with MYMIC set again.
	 */
	public void init(int layoutType)
	{
		m_nLayoutType = layoutType;
		
		int nButtons = 0;
		if (iMeetingApp.getInstance().canShareMeeting())
		{
			// 2187 is 139 plus SHARE (0x800), the bit updateActionbarButtons adds when
			// m_bShowShareBtn is set. Both base masks also carry MORE (8), which
			// updateActionbarButtons reads back as the more button.
			nButtons = 2187;
			m_bShowShareBtn = true;
		}
		else
		{
			nButtons = 139;
			m_bShowShareBtn = false;
		}
		
		// An empty evaluate URL keeps both the flag and the bit off.
		if (!GlobalSetting.getInstance().m_strEvaluateURL.isEmpty())
		{
			m_bShowEvaluateBtn = true;
			nButtons |= CustomActionbar.EVALUATE;
		}
				
		String strClassMarkURL = GlobalSetting.getInstance().m_strClassMarkURL;
		if (!strClassMarkURL.isEmpty())
		{			
			m_bShowClassMark = true;
			nButtons |= CustomActionbar.CLASS_MARK;
		}
		
		// Every non-pad device gets the tanmu button, whatever the settings say.
		if (!VPUtils.isPadDevice()) //iPad上没有弹幕
		{
			m_bShowTanmuBtn = true;
			nButtons |= CustomActionbar.TANMU;
		}
		
		// This step must come after the base mask is chosen, because 139 and 2187 both contain
		// MYMIC (0x80). Clearing here is what removes the mic button when AV is disabled or in wrf
		// player mode.
		if ((UserMgr.getInstance().isNeedDisableAV()) || (iMeetingApp.getInstance().isWrfPlayerMode()))
		{
			m_bShowMyMicButton = false;
			nButtons &= ~CustomActionbar.MYMIC;
		}
		else
		{
			m_bShowMyMicButton = true;
			nButtons |= CustomActionbar.MYMIC;
		}
		
		VPWebLoginMgr.getInstance().get3rdRunFrom();
		
		// The gift button needs all three: a gift URL, a phone, and not being in wrf player mode.
		if ( !GlobalSetting.getInstance().m_strGiftURL.isEmpty()
				&&(!VPUtils.isPadDevice()) 
				&&(!iMeetingApp.getInstance().isWrfPlayerMode()))
		{
			m_bShowGiftBtn = true;
			nButtons |= CustomActionbar.GIFT;
		}
		
		// An unknown layout type leaves nTarget at 0 when it reaches the CustomActionbar
		// constructor.
		int nTarget = 0;
		if (m_nLayoutType == LayoutType_AllAvailable || m_nLayoutType == LayoutType_MainArea)
		{
			nTarget = R.id.actionBarContainer_mainonly;
		}
		else if (m_nLayoutType == LayoutType_FullWidth)
		{
			nTarget = R.id.actionBarContainer_fullwidth;
		}

		m_actionbar = new CustomActionbar(iMeetingApp.getInstance().getMainActivity(), null, nTarget, nButtons
				,GlobalSetting.getInstance().m_strMeetingName);
		m_actionbar.setActionbar(CustomActionbar.COLORTYPE_MAIN);
		if (!VPUtils.isPadDevice())
		{
			// Only phones get text size 15 and the padding constants; pad devices keep the bar's
			// own values.
			m_actionbar.setTextSizeAndPadding(15,MainToolLayout.TOOLBAR_LEFTPADDING,MainToolLayout.TOOLBAR_RIGHTPADDING_ONEBUTTON);	
		}
	}
	
	/**
	 * Uses the same type-to-container rule as init. Returns null for an unknown type or when the
	 * id is not found under this view.
	 */
	public RelativeLayout getActionBarContainer()
	{	
		RelativeLayout actionbarContainer = null;	
		if (m_nLayoutType == LayoutType_AllAvailable || m_nLayoutType == LayoutType_MainArea)
		{
			actionbarContainer = (RelativeLayout) findViewById(R.id.actionBarContainer_mainonly);			
		}
		else if (m_nLayoutType == LayoutType_FullWidth)
		{
			actionbarContainer = (RelativeLayout) findViewById(R.id.actionBarContainer_fullwidth);
		}
		
		return actionbarContainer;
	}
	
	/**
	 * In landscape on a notch screen, dip2px(NOTCH_SIZE) becomes the left/right padding of both
	 * bars and the left margin of main_buttonview2. Any other orientation resets all three to 0,
	 * which undoes an inset from an earlier rotation. Null bars are skipped, so this works before
	 * initWrfExt.
	 */
	public void recalcLayout()
	{		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_buttonview2);
		
		Activity activity = iMeetingApp.getInstance().getMainActivity();
		
		if (VPUtils.isPadDevice())
			return;
		
		if (activity != null )
		{
			boolean isLandscape  = false;
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				isLandscape  = true;
			}
			
			if (isLandscape )
			{
				boolean isNotchScreen = VPUtils.isNotchScreenNow(activity);
				if (m_actionbar != null)
					m_actionbar.setPaddingLeftRight((int)(isNotchScreen ? VPUtils.dip2px(VPUtils.NOTCH_SIZE):0));
				
				if (m_wrfPlayProcbar != null)
					m_wrfPlayProcbar.setPaddingLeftRight((int)(isNotchScreen ? VPUtils.dip2px(VPUtils.NOTCH_SIZE):0));
				
				if (layout != null)
				{
					// The cast requires main_buttonview2 to sit in a RelativeLayout.
					// setLayoutParams re-applies the edited params so the new margin takes effect.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout.getLayoutParams();
					params.leftMargin = (int)(isNotchScreen ? VPUtils.dip2px(VPUtils.NOTCH_SIZE):0);				
					layout.setLayoutParams(params);	
				}
				
			} 
			else 
			{
				if (m_actionbar != null)
					m_actionbar.setPaddingLeftRight(0);
				
				if (m_wrfPlayProcbar != null)
					m_wrfPlayProcbar.setPaddingLeftRight(0);
				
				if (layout != null)
				{
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout.getLayoutParams();
					params.leftMargin = 0;
					layout.setLayoutParams(params);
				}
			}
		}
	}
	
	/**
	 * Calls init first so the action bar exists, then adds the playback bar. Every type except
	 * full width uses wrfplayproContainer.
	 */
	public void initWrfExt(int layoutType)
	{
		init(layoutType);
		
		int nTarget = R.id.wrfplayproContainer;
		if (layoutType == LayoutType_FullWidth)
		{
			nTarget = R.id.wrfplayproContainer_fullwidth;
		}		
		m_wrfPlayProcbar = new WrfPlayControlBar(iMeetingApp.getInstance().getMainActivity(), nTarget);
		
		m_wrfPlayProcbar.setActionbar();
	}
	
	/**
	 * true shows the play button and false the pause button.
	 */
	public void showPausePlayBtn(boolean bShowPlayBtn)
	{
		if (bShowPlayBtn)
		{
			m_wrfPlayProcbar.showPlayBtn();
		}
		else
		{
			m_wrfPlayProcbar.showPauseBtn();
		}
	}
	
	public void setSpeedButtonText(String text)
	{
		m_wrfPlayProcbar.setSpeedButtonText(text);
	}
	
	/**
	 * Example: a caller passes only MORE while the share and tanmu flags are set and the mic flag
	 * is true. The bar then receives MORE|SHARE|TANMU|MYMIC.
	 */
	public void updateActionbarButtons(int nButtons)
	{
		if (m_bShowEvaluateBtn)
			nButtons |= CustomActionbar.EVALUATE;
		
		if (m_bShowShareBtn)
			nButtons |= CustomActionbar.SHARE;
		
		if (m_bShowTanmuBtn)
		{
			nButtons |= CustomActionbar.TANMU;
		}
		
		if (m_bShowGiftBtn)
		{
			nButtons |= CustomActionbar.GIFT;
		}
		
		if (m_bShowClassMark)
		{
			nButtons |= CustomActionbar.CLASS_MARK;
		}
		
		if (m_bShowMyMicButton)
		{
			nButtons |= CustomActionbar.MYMIC;
		}
		else
		{
			nButtons &= ~CustomActionbar.MYMIC;
		}	
		
		m_actionbar.updateButtons(nButtons);
		
		// The more-button state follows the MORE bit of the merged mask, not the mask as passed in.
		if ((nButtons & CustomActionbar.MORE) != 0)
			m_bShowMoreBtn = true;
		else
			m_bShowMoreBtn = false;
	}
	
	public boolean isShowMoreBtn()
	{
		return m_bShowMoreBtn;
	}
	
	public boolean isShowEvaluateBtn()
	{
		return m_bShowEvaluateBtn;
	}
	
	public boolean isShowTanmuBtn()
	{
		return m_bShowTanmuBtn;
	}
	
	public void setButtonEnable(boolean enable)
	{
		m_actionbar.setButtonEnable(enable);
	}
	
	/**
	 * Only updates the flag; the bar changes on the next updateActionbarButtons call. The tanmu,
	 * gift and share setters below work the same way.
	 */
	public void setShowHideEvaluateBtn(boolean show)
	{
		if (show)
		{
			m_bShowEvaluateBtn = true;
		}
		else
		{
			m_bShowEvaluateBtn = false;
		}
	}
	
	public void setShowHideGiftBtn(boolean show)
	{
		if (show)
		{
			m_bShowGiftBtn = true;
		}
		else
		{
			m_bShowGiftBtn = false;
		}
	}
	
	public void setShowHideTanmuBtn(boolean show)
	{
		if (show)
		{
			m_bShowTanmuBtn = true;
		}
		else
		{
			m_bShowTanmuBtn = false;
		}
	}
	
	/**
	 * Besides switching the icon, stores 1 or 0 under the "tanmushow" preference key.
	 */
	public void setTanmuBtnState(int state)
	{
		if (state == TANMUVIEW_SHOW)
		{
			m_actionbar.setButtonIconTanmu(true);
			iMeetingApp.getInstance().setpre("tanmushow", 1);
		}
		else
		{
			m_actionbar.setButtonIconTanmu(false);
			iMeetingApp.getInstance().setpre("tanmushow", 0);
		}
	}
	
	public void setShowHideShareBtn(boolean show)
	{
		if (show)
		{
			m_bShowShareBtn = true;
		}
		else
		{
			m_bShowShareBtn = false;
		}
	}

	/**
	 * These listener setters hand the listener straight to the action bar, so they need init to
	 * have run.
	 */
	public void setBackBtnListener(View.OnClickListener listener)
	{
		m_actionbar.setBackCtrlListener(listener);
	}
	
	public void setMoreBtnListener(View.OnClickListener listener)
	{
		m_actionbar.setMoreCtrlListener(listener);
	}
	
	public void setEvaluateBtnListener(View.OnClickListener listener)
	{
		m_actionbar.setEvaluateCtrlListener(listener);
	}
	
	public void setTanmuBtnListener(View.OnClickListener listener)
	{
		m_actionbar.setTanmuCtrlListener(listener);
	}

	public void setGiftBtnListener(View.OnClickListener listener)
	{
		m_actionbar.setGiftCtrlListener(listener);
	}
	
	public void setMyMicBtnListener(View.OnClickListener listener)
	{
		m_actionbar.setMyMicCtrlListener(listener);
	}
	
	public void setClassMarkBtnListener(View.OnClickListener listener)
	{
		m_actionbar.setClassMarkBtnListener(listener);
	}
	
	public void setShareMeetingBtnListener(View.OnClickListener listener)
	{
		m_actionbar.setShareMeetingBtnListener(listener);
	}
	
	/**
	 * These wrf setters and the time and progress setters below all need initWrfExt, which is what
	 * creates m_wrfPlayProcbar.
	 */
	public void setOnWrfListener(OnTouchListener listener)
	{
		m_wrfPlayProcbar.setOnListener(listener);
	}

	public void setOnSeekBarListener(OnTouchListener listener)
	{
		m_wrfPlayProcbar.setOnSeekBarListener(listener);
	}
	
	public void setOnWrfPlayListener(View.OnClickListener listener)
	{
		m_wrfPlayProcbar.setOnPlayListener(listener);
	}

	public void setOnWrfPauseListener(View.OnClickListener listener)
	{
		m_wrfPlayProcbar.setOnPauseListener(listener);
	}

	public void setOnWrfSpeedListener(View.OnClickListener listener)
	{
		m_wrfPlayProcbar.setOnSpeedListener(listener);
	}

	public void setOnWrfSectionListener(View.OnClickListener listener)
	{
		m_wrfPlayProcbar.setOnSectionListener(listener);
	}

	public void setOnWrfSeekBarChangeListener( SeekBar.OnSeekBarChangeListener l)
	{
		m_wrfPlayProcbar.setOnSeekBarChangeListener(l);
	}
	
	public void setWrfCurTimeText(String text)
	{
		m_wrfPlayProcbar.setWrfCurTimeText(text);
	}

	public void setWrfTotalTimeText(String text)
	{
		m_wrfPlayProcbar.setWrfTotalTimeText(text);
	}

	public void setWrfProgress(int progress)
	{
		m_wrfPlayProcbar.setProgress(progress);
	}
	
	/**
	 * The background string goes to the action bar as given.
	 */
	public void setActionBarBackGround( String strBackGround)
	{
		m_actionbar.setBackGround(strBackGround);
	}
	
	public void leaveMeeting()
	{
		m_actionbar.leaveMeeting();
	}

	/**
	 * Returns the name for down, up and move events, and an empty string for any other action.
	 */
	private String getActionName(int action) 
	{
    	String str_action = "";
    	switch(action)
    	{
    	case MotionEvent.ACTION_DOWN:
    		str_action="ACTION_DOWN";
    		break;
    	case MotionEvent.ACTION_UP:
    		str_action="ACTION_UP";
    		break;
    	case MotionEvent.ACTION_MOVE:
    		str_action="ACTION_MOVE";
    		break;
    	default:
    		break;
    	}
    	return str_action;
    }
	
}
