/*
 * Builds a custom top action bar inside an Activity: it inflates a layout into a RelativeLayout
 * container, shows or hides the title and icon buttons from a bitmask of flags, colors the bar by
 * a color type, and wires click handlers. Construct it, then call setActionbar, which inflates the
 * view; most other methods dereference m_actionbarView without a null check, so calling them
 * earlier throws. When the MYMIC flag is set, a java.util.Timer ticks every 100 ms and hops to the
 * UI thread to redraw the microphone icon from AudioMgr and UserMgr state. That timer runs until
 * stopTimer or leaveMeeting is called. The title's right padding is derived from how many
 * right-side buttons are visible.
 */
package pelbezo.imeeting.viewcontroller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pelbezo.common.PermissionUtil;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.AudioMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.iMeetingApp;

public class CustomActionbar
{
	/**
	 * Flags are single bits combined with |, e.g. TITLE|BACK|MORE = 1|2|8 = 11; the shifts give
	 * TITLE..UNDROATE the values 1..0x100, so the literal values from 0x200 on continue the
	 * sequence without overlap.
	 */
	public static final int			TITLE = 	1;					// 标题
	public static final int			BACK = 	TITLE << 1;			// 返回键
  	public static final int			USERINFO = 	BACK << 1;		// 用户中心
  	public static final int			MORE =		USERINFO << 1;	// 更多
  	public static final int			EVALUATE =	MORE << 1;		// 评价
  	public static final int			TANMU =	EVALUATE << 1;		// 弹幕
  	public static final int			GIFT =	TANMU << 1;			// 礼物
  	public static final int			MYMIC =	GIFT << 1;			// 我的麦克风
  	public static final int			UNDROATE =	MYMIC << 1;		// 撤销
  	public static final int			CLASSLIST_VIEWPAGER =	0x200;	// 顶部titleViewPager，包括课堂、讲堂
  	public static final int			CLASS_MARK =	0x400;	// 课堂评分
  	public static final int			SHARE =			0x800;	// 分享

  	/**
  	 * Added as-is to a right padding that is otherwise built from VPUtils.dip2px results, so it is
  	 * not converted from dp here.
  	 */
  	public static final int			TOOLBAR_RIGHTPADDING_ADDITIONAL = 2;//右边距 (默认可能把标题挤得有点偏移)，微调2dp
  	
  	/**
  	 * Selects the palette used by updateColortype; any other value leaves every color as 0.
  	 */
  	public static final int			COLORTYPE_NORMAL 			= 1;		// 普通类型，如课堂
  	public static final int			COLORTYPE_DIALOG 			= 2;		// 对话框类型，如图像美化
  	public static final int			COLORTYPE_MAIN 			= 3;		// 主界面
  	public static final int			COLORTYPE_NORMAL_TEACHER 			= 4;		// 课堂-老师

  	/**
  	 * Bitmask of the flags above; it decides button visibility, which listeners get attached and
  	 * whether the mic timer runs.
  	 */
  	private int                m_nType = 0;
  	/**
  	 * Id of an EditText in the activity that the user-button handler clears; 0 means there is
  	 * none.
  	 */
  	private int                m_searchEdittextID = 0;
  	/**
  	 * Set when init fails; every listener setter then returns without doing anything.
  	 */
  	private boolean			m_haveError = false;
  	private View			m_actionbarView = null;
  	private Activity			m_activity = null;
  	private Class<?>			m_backclass;	// 返回的目标class，为空时返回键不处理
  	/**
  	 * Timestamp from VPUtils.timeGetTime of the last accepted click, shared by all buttons wired
  	 * in setCtrlListener; starts at 0.
  	 */
  	private int				m_LastClickTime = 0;
  	private String			 m_title;
  	private int				m_ContainerID = 0;
  	
  	private int				m_colorType = 0;
  	
  	private Timer m_timer = null;
	private TimerTask m_task100ms = null;
	/**
	 * Incremented on each timer tick; its value mod 4 picks the animation frame.
	 */
	private int m_nTimerCounter = 0;
	/**
	 * Counted by updateButtons; the BACK and UNDROATE buttons are not counted.
	 */
	private int m_nRightButtonNum = 0;
	private int m_nRightButtonAdditionalWidth = TOOLBAR_RIGHTPADDING_ADDITIONAL;//右边距(默认可能把标题挤得有点偏移)，微调2dp
	/**
	 * Remains 0 until setTextSizeAndPadding is called, so before that the title's right padding is
	 * only the additional width.
	 */
	private int m_nOneRightButtonWidthDP = 0;
	/**
	 * Once true, startTimer returns immediately, so the mic timer can no longer be restarted.
	 */
	private boolean m_bLeaveMeeting = false;
	
	public CustomActionbar( Activity activity, Class<?> backclass, int ContainerID, int type, String title ) 
	{
		m_activity = activity;
		m_backclass = backclass;
		m_ContainerID = ContainerID;
		m_nType = type;
		m_title = title;

		// The timer starts here, before setActionbar has built the view, so setActionbar should
		// follow construction promptly.
		if( (m_nType&MYMIC) == MYMIC ) {
			startTimer();
		}
	}
	
	public void setActionbar(int colortype)
	{
		// Call once after construction; a second call would inflate and add another bar to the
		// container.
		m_haveError = !init(colortype);
	}

	private boolean init(int colortype)
	{
		// 加载标题栏布局并放入容器
		LayoutInflater inflater = m_activity.getLayoutInflater();
		// findViewById returns null if the id is not in the activity's current layout, which makes
		// init return false.
		RelativeLayout container = (RelativeLayout) m_activity.findViewById(m_ContainerID);
		// Inflated with attachToRoot false, so the view has to be added to the container
		// explicitly below.
		m_actionbarView = inflater.inflate(R.layout.actionbar_layout, container, false);
	
		if( container == null || m_actionbarView == null )
		{
			return false;
		}

		container.addView(m_actionbarView);
		
		// The pager row and the plain title are alternatives, but updateButtons runs after this
		// and sets the title's visibility again from the TITLE flag, so the TITLE flag decides the
		// final title state.
		if( (m_nType&CLASSLIST_VIEWPAGER) == CLASSLIST_VIEWPAGER ) {
			m_actionbarView.findViewById(R.id.actionbar_title_pagers).setVisibility(View.VISIBLE);
			m_actionbarView.findViewById(R.id.actionbar_title).setVisibility(View.GONE);
		} else {
			m_actionbarView.findViewById(R.id.actionbar_title_pagers).setVisibility(View.GONE);
			m_actionbarView.findViewById(R.id.actionbar_title).setVisibility(View.VISIBLE);
		}
		
		// Colors are applied before updateButtons so that updateColortype sees the icons for the
		// current flags.
		setColortype(colortype);

		updateButtons();

		TextView title = (TextView)m_actionbarView.findViewById(R.id.actionbar_title);
		if( title != null )
		{
			title.setText(m_title);
			title.postInvalidate();
		}

		return true;
	}
	
	/**
	 * Applies the same value to left and right and keeps top and bottom; does nothing before
	 * setActionbar.
	 */
	public void setPaddingLeftRight(int padding){
		if(null != m_actionbarView){
			int left = m_actionbarView.getPaddingLeft();
			int right = m_actionbarView.getPaddingRight();
			int top = m_actionbarView.getPaddingTop();
			int bottom = m_actionbarView.getPaddingBottom();
			
			m_actionbarView.setPadding(padding, top, padding, bottom);
		}
	}

	/**
	 * Replaces the whole mask rather than adding bits; listeners already set stay in place, but a
	 * newly shown button needs its setter called again because each setter checks the mask at call
	 * time.
	 */
	public void updateButtons(int type)
	{
		m_nType = type;
		updateButtons();

		if( (m_nType & MYMIC) == MYMIC )
		{
			// Has no effect after leaveMeeting because startTimer returns early.
			startTimer();
		} 
		else
		{
			stopTimer();
		}
	}

	/**
	 * Each flag toggles exactly one view; TANMU additionally widens the extra padding. Example:
	 * USERINFO|TANMU|TITLE with dip2px(width) = 80 gives count 2 and additional 2+8 = 10, so
	 * rightPadding = 80*2+10 = 170.
	 */
	private void updateButtons()
	{
		TextView title = (TextView)m_actionbarView.findViewById(R.id.actionbar_title);
		ImageView nav_back_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_back_btn);
		ImageView nav_user_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_user_btn);
		ImageView nav_more_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_more_btn);
		ImageView nav_evaluate_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_evaluate_btn);
		ImageView nav_tanmu_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_tanmu_btn);
		ImageView nav_gift_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_gift_btn);
		ImageView nav_mymic_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_mymic_btn);
		ImageView nav_undroate_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_undroate_btn);
		ImageView nav_classmark_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_classmark_btn);
		ImageView nav_share_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_share_btn);
		
		// Reset before counting so that repeated calls do not accumulate.
		m_nRightButtonNum = 0;
		m_nRightButtonAdditionalWidth = TOOLBAR_RIGHTPADDING_ADDITIONAL;
		if( ((m_nType&TITLE) != 0) )
		{
			title.setVisibility( View.VISIBLE );
		} else {
			title.setVisibility( View.GONE );
		}
		
		if( (m_nType&BACK) != 0)
		{
			nav_back_btn.setVisibility( View.VISIBLE );
		} else {
			nav_back_btn.setVisibility( View.GONE );
		}
		
		if( (m_nType&USERINFO) != 0)
		{
			m_nRightButtonNum++;
			nav_user_btn.setVisibility( View.VISIBLE );
		} else {
			nav_user_btn.setVisibility( View.GONE );
		}
	
		if( (m_nType&MORE) != 0)
		{
			m_nRightButtonNum++;
			nav_more_btn.setVisibility( View.VISIBLE );
		} else {
			nav_more_btn.setVisibility( View.GONE );
		}

		if( (m_nType&EVALUATE) != 0)
		{
			m_nRightButtonNum++;
			nav_evaluate_btn.setVisibility( View.VISIBLE );
		} else {
			nav_evaluate_btn.setVisibility( View.GONE );
		}
		
		if( (m_nType&TANMU) != 0)
		{
			m_nRightButtonNum++;
			m_nRightButtonAdditionalWidth += 8; // 弹幕按钮 有点大，再多留8像素
			nav_tanmu_btn.setVisibility( View.VISIBLE );
		} else {
			nav_tanmu_btn.setVisibility( View.GONE );
		}
		
		if( (m_nType&GIFT) != 0)
		{
			m_nRightButtonNum++;
			nav_gift_btn.setVisibility( View.VISIBLE );
		} else {
			nav_gift_btn.setVisibility( View.GONE );
		}
		
		// Shown without incrementing the count, so it does not widen the title's right padding.
		if( (m_nType&UNDROATE) != 0)
		{
			nav_undroate_btn.setVisibility( View.VISIBLE );
		} else {
			nav_undroate_btn.setVisibility( View.GONE );
		}
		
		if( (m_nType&MYMIC) != 0)
		{
			m_nRightButtonNum++;
			nav_mymic_btn.setVisibility( View.VISIBLE );
		} else {
			nav_mymic_btn.setVisibility( View.GONE );
		}
		
		if( (m_nType&CLASS_MARK) != 0)
		{
			m_nRightButtonNum++;
			nav_classmark_btn.setVisibility( View.VISIBLE );
		} else {
			nav_classmark_btn.setVisibility( View.GONE );
		}
		
		if( (m_nType&SHARE) != 0)
		{
			m_nRightButtonNum++;
			nav_share_btn.setVisibility( View.VISIBLE );
		} else {
			nav_share_btn.setVisibility( View.GONE );
		}
		
		// The cast applies to the dip2px result before multiplying; right padding is never smaller
		// than left, e.g. left 200 and computed 170 gives right 200.
		if( (m_nType&TITLE) != 0) {
			int leftPadding = title.getPaddingLeft();
			int rightPadding = (int) VPUtils.dip2px(m_nOneRightButtonWidthDP) * m_nRightButtonNum + m_nRightButtonAdditionalWidth;
			if( rightPadding <= leftPadding ) {
				rightPadding = leftPadding;
			}
			
			title.setPadding(leftPadding, 0, rightPadding, 0);
			title.postInvalidate();
		}
	}
	
	/**
	 * Also stores the text in m_title, unlike setText, which only changes the view.
	 */
	public void updateTitle(String str)
	{
		m_title = str;
		TextView title = (TextView)m_actionbarView.findViewById(R.id.actionbar_title);
		if( title != null )
		{
			title.setText(m_title);
			title.postInvalidate();
		}
	}

	/**
	 * Acts on all ten buttons, whether they are visible or hidden.
	 */
	public void setButtonEnable(boolean enable)
	{
		ImageView nav_back_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_back_btn);
		ImageView nav_user_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_user_btn);
		ImageView nav_more_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_more_btn);
		ImageView nav_evaluate_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_evaluate_btn);
		ImageView nav_tanmu_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_tanmu_btn);
		ImageView nav_gift_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_gift_btn);
		ImageView nav_mymic_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_mymic_btn);
		ImageView nav_undroate_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_undroate_btn);
		ImageView nav_classmark_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_classmark_btn);
		ImageView nav_share_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_share_btn);
		
		VPUtils.enableImageView(nav_back_btn, enable);
		VPUtils.enableImageView(nav_user_btn, enable);
		VPUtils.enableImageView(nav_more_btn, enable);
		VPUtils.enableImageView(nav_evaluate_btn, enable);
		VPUtils.enableImageView(nav_tanmu_btn, enable);
		VPUtils.enableImageView(nav_gift_btn, enable);
		VPUtils.enableImageView(nav_mymic_btn, enable);
		VPUtils.enableImageView(nav_undroate_btn, enable);
		VPUtils.enableImageView(nav_classmark_btn, enable);
		VPUtils.enableImageView(nav_share_btn, enable);
	}
	
	/**
	 * With color type 0 or an unknown value, bg and fg stay 0, which as an Android color int is
	 * fully transparent. The bottom line is hidden with INVISIBLE, so it keeps its layout space.
	 */
	private void updateColortype() {
		int bgColor = 0;
		int fgColor = 0; // 前景颜色，包括字体颜色
		int lineColor = 0;
		boolean bShowBottomLine = false;

		switch (m_colorType) {
		case COLORTYPE_NORMAL:// 普通类型，如课堂
			bgColor = iMeetingApp.getInstance().getColor(R.color.vp_action_bar_bg);
			fgColor = iMeetingApp.getInstance().getColor(R.color.vp_action_bar_text);
			lineColor = iMeetingApp.getInstance().getColor(R.color.vp_action_bar_bottom_line);
			bShowBottomLine = true;
			break;
		case COLORTYPE_DIALOG:
			bgColor = iMeetingApp.getInstance().getColor(R.color.vp_action_bar_dialog_bg);
			fgColor = iMeetingApp.getInstance().getColor(R.color.vp_action_bar_dialog_text);
			lineColor = iMeetingApp.getInstance().getColor(R.color.vp_action_bar_dialog_bottom_line);
			bShowBottomLine = true;
			break;
		case COLORTYPE_MAIN:
			bgColor = iMeetingApp.getInstance().getColor(R.color.vp_action_bar_main_bg);
			fgColor = iMeetingApp.getInstance().getColor(R.color.vp_action_bar_main_text);
			lineColor = iMeetingApp.getInstance().getColor(R.color.vp_action_bar_main_bottom_line);
			bShowBottomLine = false;
			break;
		case COLORTYPE_NORMAL_TEACHER:// 普通类型，如课堂-老师
			bgColor = iMeetingApp.getInstance().getColor(R.color.vp_bg_panel_t);
			fgColor = iMeetingApp.getInstance().getColor(R.color.vp_color_text_w);
			lineColor = iMeetingApp.getInstance().getColor(R.color.vp_bg_panel_splitline_t);
			bShowBottomLine = true;
			break;
		default:
			break;
		}

		m_actionbarView.setBackgroundColor(bgColor);

		TextView title = (TextView) m_actionbarView.findViewById(R.id.actionbar_title);
		ImageView line_bottom = (ImageView) m_actionbarView.findViewById(R.id.actionbar_bottom_line);
		title.setTextColor(fgColor);
		if (bShowBottomLine) {
			line_bottom.setVisibility(View.VISIBLE);
			line_bottom.setBackgroundColor(lineColor);
		} else {
			line_bottom.setVisibility(View.INVISIBLE);
		}

		// The black back and user icons are set only for NORMAL and DIALOG; other types leave
		// whatever drawable the view already has, including a black one set earlier.
		if ((m_nType & BACK) != 0) {
			ImageView backBtn = (ImageView) m_actionbarView.findViewById(R.id.nav_back_btn);
			if (m_colorType == COLORTYPE_NORMAL || m_colorType == COLORTYPE_DIALOG) {
				backBtn.setImageDrawable(iMeetingApp.getInstance().getDrawable(R.drawable.nav_back_button_black));
			}
		}

		if ((m_nType & USERINFO) != 0) {
			ImageView userBtn = (ImageView) m_actionbarView.findViewById(R.id.nav_user_btn);
			if (m_colorType == COLORTYPE_NORMAL || m_colorType == COLORTYPE_DIALOG) {
				userBtn.setImageDrawable(iMeetingApp.getInstance().getDrawable(R.drawable.nav_user_button_black));
			}
		}
		title.postInvalidate();
	}

	/**
	 * Stores the button width for later updateButtons calls and recomputes padding from the count
	 * left by the last updateButtons. The left padding set here persists because updateButtons
	 * reuses getPaddingLeft.
	 */
	public void setTextSizeAndPadding(int textSize, int leftPaddingDp, int btnWidthDp)
	{
		m_nOneRightButtonWidthDP = btnWidthDp;
		TextView title = (TextView)m_actionbarView.findViewById(R.id.actionbar_title);
		// Text size is interpreted in sp.
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		int leftPadding = (int) VPUtils.dip2px(leftPaddingDp);
		int rightPadding = (int) VPUtils.dip2px(m_nOneRightButtonWidthDP) * m_nRightButtonNum + m_nRightButtonAdditionalWidth;
		if( rightPadding <= leftPadding ) {
			rightPadding = leftPadding;
		}
		title.setPadding(leftPadding, 0, rightPadding, 0);
		title.setGravity(Gravity.LEFT);
		title.postInvalidate();
	}

	public void setSearchEditID(int nID)
	{
		m_searchEdittextID = nID;
	}
	/**
	 * ActivityClass is the target for the user, more and evaluate buttons alike. The user button
	 * keeps the current activity alive, while more and evaluate finish it. All handlers share one
	 * 2-second click throttle, so a click on any of them blocks the others too.
	 */
	public void setCtrlListener(final Class<?> ActivityClass)
	{
		if( m_haveError == true ){
			return;
		}

		ImageView nav_back_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_back_btn);
		ImageView nav_user_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_user_btn);
		ImageView nav_more_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_more_btn);
		ImageView nav_evaluate_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_evaluate_btn);

		if( (m_nType&BACK) != 0)
		{
			nav_back_btn.setOnClickListener(new ImageView.OnClickListener()
			{

				@Override
				public void onClick(View v) 
				{
					if( bCanClick() == false ) 
					{
						return;
					}

					backKey();
				}
			});
		}

		if( (m_nType&USERINFO) != 0)
		{
			nav_user_btn.setOnClickListener(new ImageView.OnClickListener()
			{

				@Override
				public void onClick(View v) 
				{
					if( bCanClick() == false ){
						return;
					}

					Intent intent = new Intent( m_activity, ActivityClass );
					m_activity.startActivity(intent);
					m_activity.overridePendingTransition(R.anim.vp_push_left_in, R.anim.vp_push_left_out);

					// After the new activity is started, the search field loses focus and is
					// emptied, so it is blank on return.
					if( m_searchEdittextID != 0 ){
						EditText edt = (EditText) m_activity.findViewById(m_searchEdittextID);
						if( edt != null ) {
							edt.clearFocus();
							String s = edt.getText().toString();
							if( !s.isEmpty() ) {
								edt.setText("");
							}
						}
					}
				}
			});
		}

		if((m_nType&MORE)!=0)
		{
			nav_more_btn.setOnClickListener(new ImageView.OnClickListener()
			{

				@Override
				public void onClick(View v) 
				{
					if( bCanClick() == false ) 
					{
						return;
					}

					Intent intent = new Intent( m_activity, ActivityClass );
					m_activity.startActivity(intent);
					m_activity.overridePendingTransition(R.anim.vp_push_left_in, R.anim.vp_push_left_out);
					m_activity.finish();
					
				}
			});
		}

		if((m_nType&EVALUATE)!=0)
		{
			nav_evaluate_btn.setOnClickListener(new ImageView.OnClickListener()
			{

				@Override
				public void onClick(View v) 
				{
					if( bCanClick() == false ) 
					{
						return;
					}

					Intent intent = new Intent( m_activity, ActivityClass );
					m_activity.startActivity(intent);
					m_activity.overridePendingTransition(R.anim.vp_push_left_in, R.anim.vp_push_left_out);
					m_activity.finish();
				}
			});
		}
	}
	
	/**
	 * Calling this after setCtrlListener replaces the back handler, which otherwise calls backKey;
	 * colors are re-applied as well.
	 */
	public void setBackCtrlListener(final OnClickListener l)
	{
		if( m_haveError == true ){
			return;
		}
		
		ImageView nav_back_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_back_btn);

		if( (m_nType&BACK) != 0)
		{
			nav_back_btn.setOnClickListener(l);
			updateColortype();
		}
	}
	
	/**
	 * Unlike the other setters, this attaches the listener whether or not UNDROATE is set; only
	 * the recoloring depends on the flag.
	 */
	public void setUndRoateListener(final OnClickListener l)
	{
		if( m_haveError == true ){
			return;
		}
		
		ImageView nav_undroate_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_undroate_btn);
		nav_undroate_btn.setOnClickListener(l);

		if( (m_nType&UNDROATE) != 0)
		{
			updateColortype();
		}
	}
	
	public void setMoreCtrlListener(final OnClickListener l)
	{
		if( m_haveError == true ){
			return;
		}
		
		ImageView nav_more_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_more_btn);

		if( (m_nType&MORE) != 0)
		{
			nav_more_btn.setOnClickListener(l);
			updateColortype();
		}
	}
	
	public void setEvaluateCtrlListener(final OnClickListener l)
	{
		if( m_haveError == true ){
			return;
		}
		
		ImageView nav_evaluate_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_evaluate_btn);
		if( (m_nType&EVALUATE) != 0)
		{
			nav_evaluate_btn.setOnClickListener(l);
			updateColortype();
		}
	}
	
	public void setTanmuCtrlListener(final OnClickListener l)
	{
		if( m_haveError == true ){
			return;
		}
		
		ImageView nav_tanmu_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_tanmu_btn);
		if( (m_nType&TANMU) !=0 )
		{
			nav_tanmu_btn.setOnClickListener(l);
			updateColortype();
		}
	}
	
	public void setGiftCtrlListener(final OnClickListener l)
	{
		if( m_haveError == true ){
			return;
		}
		
		ImageView nav_gift_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_gift_btn);
		if( (m_nType&GIFT) !=0 )
		{
			nav_gift_btn.setOnClickListener(l);
			updateColortype();
		}
	}
	
	public void setMyMicCtrlListener(final OnClickListener l)
	{
		if( m_haveError == true ){
			return;
		}
		
		ImageView nav_mymic_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_mymic_btn);
		if( (m_nType&MYMIC) !=0 )
		{
			nav_mymic_btn.setOnClickListener(l);
			updateColortype();
		}
	}
	
	public void setClassMarkBtnListener(final OnClickListener l)
	{
		if( m_haveError == true ){
			return;
		}
		
		ImageView nav_classmark_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_classmark_btn);
		if( (m_nType&CLASS_MARK) !=0 )
		{
			nav_classmark_btn.setOnClickListener(l);
			updateColortype();
		}
	}
	
	public void setShareMeetingBtnListener(final OnClickListener l)
	{
		if( m_haveError == true ){
			return;
		}
		
		ImageView nav_share_btn = (ImageView)m_actionbarView.findViewById(R.id.nav_share_btn);
		if( (m_nType&SHARE) !=0 )
		{
			nav_share_btn.setOnClickListener(l);
			updateColortype();
		}
	}

	public View getActionbarView()
	{
		return m_actionbarView;
	}

	/**
	 * Throws if called before setActionbar, because there is no null check.
	 */
	public void setBackEnable(boolean enable)
	{
		ImageView backimg = (ImageView)m_actionbarView.findViewById(R.id.nav_back_btn);
		backimg.setEnabled(enable);
	}
	
	/**
	 * m_backclass only acts as a switch: it is never launched, the current activity just finishes
	 * with the push-right animation.
	 */
	public void backKey()
	{
		if (m_backclass == null) {
			return;
		}

		m_activity.finish(); // finish自己
		m_activity.overridePendingTransition(R.anim.vp_push_right_in, R.anim.vp_push_right_out);
	}

	/**
	 * Changes only the view; m_title keeps the older text.
	 */
	public void setText(String s)
	{
		TextView actionbartitle = (TextView)m_actionbarView.findViewById(R.id.actionbar_title);
		actionbartitle.setText(s);
		actionbartitle.postInvalidate();
	}

	// 两次点击间隔至少2秒
	private boolean bCanClick()
	{
		// Example: with the last accepted click at 5000 ms, a click at 6500 is rejected and one at
		// 7000 is accepted and stored. With the initial 0, any first click at or after 2000
		// passes.
		int nNow = VPUtils.timeGetTime();
		if( (nNow >= m_LastClickTime + 2000) )
		{
			m_LastClickTime = nNow;
			return true;
		}
		else 
		{
			return false;
		}
	}

	public void setColortype(int colortype)
	{
		m_colorType = colortype;
		updateColortype();
	}
	
	/**
	 * Color.parseColor throws IllegalArgumentException for strings it cannot parse. Any later
	 * updateColortype call, including from the listener setters, overwrites this background.
	 */
	public void setBackGround(String colorStr){
		m_actionbarView.setBackgroundColor(Color.parseColor(colorStr));
	}
	
	// 切换弹幕按钮图标
	public void setButtonIconTanmu(boolean enable) {
		// Swaps only the icon; visibility and the click handler are unchanged.
		ImageView nav_tanmu_btn = (ImageView) m_actionbarView.findViewById(R.id.nav_tanmu_btn);
		if (enable == true) {
			nav_tanmu_btn.setImageResource(R.drawable.icon_topbar_tanmu_switch_on_t);
		} else {
			nav_tanmu_btn.setImageResource(R.drawable.icon_topbar_tanmu_switch_off_t);
		}
	}

	private void startTimer() 
	{
		if(m_bLeaveMeeting)
		{
			return;
		}
		// Cancels any previous timer first, so repeated calls never leave two timers running.
		stopTimer();

		m_timer = new Timer();
		m_task100ms = new TimerTask()
		{

			@Override
			public void run() 
			{
				// TimerTask runs on the Timer's own thread; view changes are posted to the UI
				// thread with runOnUiThread.
				m_activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						onTimer();
					}
				});
			}
		};

		if( m_timer != null && m_task100ms != null ) 
		{
			// 延迟100毫秒，再每隔100毫秒运行一次
			m_timer.schedule(m_task100ms, 100, 100);
		}
		
	}

	/**
	 * With nothing running this does nothing, so it can be called repeatedly, e.g. from activity
	 * teardown.
	 */
	public void stopTimer() 
	{
		if( m_timer != null ) 
		{
			m_timer.cancel();
			m_timer.purge();
			m_timer = null;
		}

		if( m_task100ms != null ) 
		{
			m_task100ms.cancel();
			m_task100ms = null;
		}
	}
	
	/**
	 * Animates only when the mic was recently used, permission is granted and UserMgr reports
	 * STATE_ENABLED for index 0; otherwise it sets a static icon. Frames by counter: 1→202, 2→203,
	 * 3→204, 4→201, then repeating.
	 */
	private void onTimer()
	{
		m_nTimerCounter++;
		if( AudioMgr.getInstance().isRecentlyMICUsing() && PermissionUtil.getMicPermissionResult() == true )
		{
			UserMgr user = UserMgr.getInstance();
			if (user.getAudioState(0) == UserMgr.UserMediaState.STATE_ENABLED )
			{
				int nIcon = 0;
				if( (m_nTimerCounter%4) == 0 )
				{
					nIcon = R.drawable.icon_user_voice201;
				} 
				else if( (m_nTimerCounter%4) == 1 )
				{
					nIcon = R.drawable.icon_user_voice202;
				} 
				else if( (m_nTimerCounter%4) == 2 )
				{
					nIcon = R.drawable.icon_user_voice203;
				} 
				else if( (m_nTimerCounter%4) == 3 )
				{
					nIcon = R.drawable.icon_user_voice204;
				}

				setButtonIcon( R.id.nav_mymic_btn, nIcon );
			}
			else 
			{
				checkMicPermission();
			}
		}
		else
		{
			checkMicPermission();

		}
	}

	/**
	 * Permanent for this instance: later updateButtons calls with MYMIC set will not restart the
	 * timer.
	 */
	public void leaveMeeting()
	{
		m_bLeaveMeeting = true;
		stopTimer();
	}
	
	/**
	 * No permission gives the disabled icon; UNKNOWN, UNINSTALLED or DISABLED give the off icon;
	 * ENABLED gives the normal icon; any other state leaves the icon unchanged.
	 */
	private void checkMicPermission() {
		if (PermissionUtil.getMicPermissionResult() == false) {
			setButtonIconMicDisable();
		} else {
			UserMgr mgr = UserMgr.getInstance();
			UserMgr.UserMediaState state = mgr.getAudioState(0);

			if ((state == UserMgr.UserMediaState.STATE_UNKNOWN)
					|| (state == UserMgr.UserMediaState.STATE_UNINSTALLED)) {
				setButtonIconMicOff();
			} else {
				if (state == UserMgr.UserMediaState.STATE_DISABLED) {
					setButtonIconMicOff();
				} else if (state == UserMgr.UserMediaState.STATE_ENABLED) {
					setButtonIconMicNormal();
				}
			}
		}
	}

	private void setButtonIcon(int nID, int nIcon)
	{
		// findViewById may return null for an id that is not in the bar, in which case the icon
		// change is skipped.
		ImageView imageView = (ImageView)m_actionbarView.findViewById(nID);

		if( imageView != null )
		{
			imageView.setImageResource(nIcon);
		}
	}

	private void setButtonIconMicNormal()
	{
		setButtonIcon( R.id.nav_mymic_btn, R.drawable.topbar_mic_btn_selector );
	}
	
	private void setButtonIconMicOff()
	{
		setButtonIcon( R.id.nav_mymic_btn, R.drawable.topbar_mic_off_btn_selector );
	}
	
	private void setButtonIconMicDisable()
	{
		setButtonIcon( R.id.nav_mymic_btn, R.drawable.topbar_mic_disable_btn_selector);
	}
	
	/** 设置课堂按钮点击事件 */
	public void setClassButtonOnClickListener(OnClickListener l) 
	{
		// The pager row exists in the layout even while it is GONE, so this works whether or not
		// CLASSLIST_VIEWPAGER is set.
		View pagers = m_actionbarView.findViewById(R.id.actionbar_title_pagers);
		Button cls = (Button)pagers.findViewById(R.id.btn_class_view_btn);
		cls.setOnClickListener(l);
	}
	
	/** 设置播放器按钮点击事件 */
	public void setPlayerButtonOnClickListener(OnClickListener l) 
	{
		View pagers = m_actionbarView.findViewById(R.id.actionbar_title_pagers);
		Button player = (Button)pagers.findViewById(R.id.btn_player_view_btn);
		player.setOnClickListener(l);
	}
	
	/** 选中课堂按钮 */
	public void clickClassButton() 
	{
		clickBtnStatus(R.id.btn_class_view_btn);
	}
	
	/** 选中播放器按钮 */
	public void clickPlayerButton() 
	{
		clickBtnStatus(R.id.btn_player_view_btn);
	}
	
	/** 更新按钮文字颜色 */
	public final void clickBtnStatus(int resId) 
	{
		// The button whose id equals resId gets the selected color and the other gets the normal
		// one; an id that matches neither leaves both buttons in the normal color.
		View pagers = m_actionbarView.findViewById(R.id.actionbar_title_pagers);
		List<Button> buttons = new ArrayList<Button>();
		buttons.add((Button)pagers.findViewById(R.id.btn_class_view_btn));
		buttons.add((Button)pagers.findViewById(R.id.btn_player_view_btn));
		
		int select_color = iMeetingApp.getInstance().getColor(R.color.vp_color_text);
		int normal_color = iMeetingApp.getInstance().getColor(R.color.vp_color_text_l);
		for (int i = 0; i < buttons.size(); ++i) {
			Button btn = buttons.get(i);
			if (btn != null) {
				if (btn.getId() == resId) {
					btn.setTextColor( select_color );
				} else {
					btn.setTextColor( normal_color );
				}
			}
		}
	}
};
