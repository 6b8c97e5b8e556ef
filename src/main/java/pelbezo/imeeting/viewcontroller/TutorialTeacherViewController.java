package pelbezo.imeeting.viewcontroller;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import pelbezo.common.HighlightImageTeacherView;
import pelbezo.common.VPUtils;
import pelbezo.docview.DocManger;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

public class TutorialTeacherViewController {
	
	/**
	 * Bit flags for the pad pages, combined in m_nTutorialType. W_NONE also means that no page is
	 * shown.
	 */
	public static final int W_NONE 					= 0;
	public static final int W_DOC_OPEN				= 0x01;
	public static final int W_DOC_SWITCH			= 0x02;
	public static final int W_DOC_MOVE				= 0x04;
	public static final int W_MORE					= 0x08;

	/**
	 * The only phone page. It shares the value 0x01 with W_DOC_OPEN, so the phone and pad masks
	 * are kept under separate preference keys.
	 */
	public static final int W_PHONE_QUIDKDOC		= 0x01;

	private static final String LastVersionForTeacher 	= "LastVersionForTeacher";
	private static final String TutorialType  			= "TeacherTutorialType";

	private static final String LastVersionForTeacherHD = "LastVersionForTeacherHD";
	private static final String TutorialTypeHD 			= "TeacherTutorialTypeHD";

	/**
	 * The mask bits are stored under these keys: the plain keys in phone mode, the HD keys in pad
	 * mode.
	 */
	private View							m_view				= null;
	/**
	 * Stays 0 until onTimer first measures the overlay, so the width is taken once, after layout
	 * has happened.
	 */
	private int								m_iViewWidth		= 0;
	private HighlightImageTeacherView 		m_maskView 			= null;
	private View							m_docOpenView 		= null;		//打开文档
	private View							m_docMoveView		= null;		//移动文档前进后退按钮
	private View							m_docSwitchView 	= null;		//切换文档
	private View							m_moreView	 		= null;		//更多的按钮
	private View							m_topbar			= null;
	private View							m_docQuickViewTopblock	= null; //快速文档
	private View							m_Module_DocView	= null;
	private View							m_quickDocView		= null;		//快速文档按钮
	/**
	 * Page currently shown; W_NONE while the overlay is invisible.
	 */
	private int								m_viewType 			= W_NONE;
	/**
	 * Bitmask of pages the user has dismissed. A set bit means that page is never shown again.
	 */
	private int 							m_nTutorialType		= W_NONE;
	/**
	 * Counts onTimer calls since the last reset. A page is chosen only after 20 calls in pad mode
	 * or 40 in phone mode.
	 */
	private int								m_iTimerCounter		= 0;
	private boolean							m_bConnect			= true;
		
	/**
	 * The overlay starts INVISIBLE. initData needs the main activity to be available, because it
	 * reads preferences through it.
	 */
	public void initOnCreate(View view)	 {
		m_view = view;
		m_docOpenView = view.findViewById(R.id.docopenlayout);
		m_docMoveView = m_view.findViewById(R.id.docmovelayout);
		m_docSwitchView = m_view.findViewById(R.id.docswitchlayout);
		m_moreView = m_view.findViewById(R.id.morelayout);
		m_quickDocView = m_view.findViewById(R.id.quickdoclayout);
		m_maskView = (HighlightImageTeacherView)m_view.findViewById(R.id.highlightview);
		m_view.setVisibility(View.INVISIBLE);
		initData();
		initListener();
	}
	
	public void setTopBar(View view) {
		m_topbar = view;
	}
	public void setDocQUickViewTopBlock(View view) {
		m_docQuickViewTopblock = view;
	}	
	public void setModuleDocView(View view) {
		m_Module_DocView = view;
	}

	/**
	 * When the stored version differs from the current version code, the mask is reset to W_NONE
	 * and the new version is saved. This also applies when nothing is stored yet and the default
	 * string is read. commit writes synchronously before the mask is read back.
	 */
	private void initData() {
		String currVersion = null;
		String lastVersion = null;
		SharedPreferences sp;

		if (iMeetingApp.getInstance().isTeacherPadMode()) {
			sp = iMeetingApp.getInstance().getMainActivity().getSharedPreferences("first_pref", Context.MODE_PRIVATE);
			lastVersion = sp.getString(LastVersionForTeacherHD, "无限宝版本");
			currVersion = VPUtils.getAppVersionCode(iMeetingApp.getInstance().getMainActivity());
			// a new app version shows the tutorial again
			if(lastVersion.compareTo(currVersion) != 0) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt(TutorialTypeHD, W_NONE);
				editor.putString(LastVersionForTeacherHD, currVersion);
				editor.commit();
			}
			m_nTutorialType = sp.getInt(TutorialTypeHD, W_NONE);
		} else {
			sp = iMeetingApp.getInstance().getMainActivity().getSharedPreferences("first_pref", Context.MODE_PRIVATE);
			lastVersion = sp.getString(LastVersionForTeacher, "无限宝版本");
			currVersion = VPUtils.getAppVersionCode(iMeetingApp.getInstance().getMainActivity());		
			if(lastVersion.compareTo(currVersion) != 0) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt(TutorialType, W_NONE);
				editor.putString(LastVersionForTeacher, currVersion);
				editor.commit();
			}
			m_nTutorialType = sp.getInt(TutorialType, W_NONE);
		}
	}
	
	private void initListener() {
		setClickListener(R.id.btn_iknow_opendoc);
		setClickListener(R.id.btn_iknow_switchdoc);
		setClickListener(R.id.btn_iknow_movedoc);
		setClickListener(R.id.btn_iknow_more);
		setClickListener(R.id.btn_iknow_quickdoc);
		// Returning true consumes every touch on the tutorial layout, so taps cannot reach the UI
		// underneath while a page is shown.
		m_view.findViewById(R.id.tutoriallayout).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	
	private void setClickListener(int resid) {
		m_view.findViewById(resid).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_iknow_opendoc ||
					v.getId() == R.id.btn_iknow_switchdoc ||
					v.getId() == R.id.btn_iknow_movedoc ||
					v.getId() == R.id.btn_iknow_more ||
					v.getId() == R.id.btn_iknow_quickdoc)
				{
					// mark the shown tutorial page as seen
					m_nTutorialType |= m_viewType;
					// Example: in pad mode with mask 0x01, dismissing the doc switch page (0x02)
					// saves 0x03. Resetting the counter makes the next page wait a full 20 or 40
					// calls.
					m_iTimerCounter = 0;
					SharedPreferences sharedPreferences = iMeetingApp.getInstance().getMainActivity()
							.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
						editor.putInt(TutorialType, m_nTutorialType);									
					} else {
						editor.putInt(TutorialTypeHD, m_nTutorialType);					
					}
					editor.commit();
					// Hides the whole overlay; the next page can only come from a later onTimer
					// call.
					switchView(W_NONE);
				}
			}
		});
	}
	
	/**
	 * In pad mode, each call bumps the counter inside needShowTutorial. From the 20th call on, a
	 * page is chosen in the order open, switch, move, more. A page that is already shown and still
	 * applies makes needShowTutorial return false, so that page stays up.
	 */
	public void onTimer() {
		if (needShowTutorial() == false) {
			return;
		}
		if (iMeetingApp.getInstance().isTeacherPhoneMode() && iMeetingApp.getInstance().getIMainActivity() != null && iMeetingApp.getInstance().getIMainActivity().isFullScreenMode() == false ||
				iMeetingApp.getInstance().isTeacherPadMode()) 
		{
			// The width is measured only in pad mode, or in phone mode outside full screen.
			// adjustTutorialView changes layout only in phone mode.
			if (m_iViewWidth == 0) {
				m_iViewWidth = m_view.getWidth();
				adjustTutorialView();
			}
		}
		// Resetting here means that, after a page change, re-evaluation waits another full count.
		m_iTimerCounter = 0;
		if (iMeetingApp.getInstance().isTeacherPadMode()) {
			if (needShowDocOpenView()) {
				switchView(W_DOC_OPEN);
			}else if (needShowDocSwitchView()) {
				switchView(W_DOC_SWITCH);
			}else if (needShowDocMoveView()) {
				switchView(W_DOC_MOVE);
			} else if(needShowMoreView()) {
				switchView(W_MORE);
			}else{
				switchView(W_NONE);
			} 
		} else if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
			// When quick doc does not apply, nothing is switched here, because needShowTutorial
			// has already hidden a stale page.
			if (needShowQuickDocView()) {
				switchView(W_PHONE_QUIDKDOC);
			}
		}
	}
	
	/**
	 * Sets the bottom margin of the quick-doc image to width − 160dp + 30dp + 20dp, which is width
	 * − 110dp. Example: a width of 1080px at 3px per dp gives 1080 − 480 + 90 + 60 = 750px.
	 */
	private void adjustTutorialView() {
		if (m_iViewWidth == 0) {
			return;
		}
		if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
			View img = m_quickDocView.findViewById(R.id.quickdocimg);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
			int margin = m_iViewWidth - (int)VPUtils.dip2px(160.0f) + (int)VPUtils.dip2px(30.0f) + (int)VPUtils.dip2px(20.0f);
			lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, margin);
			img.setLayoutParams(lp);
		}
	}
	
	/**
	 * Returns true when onTimer should pick a page again. The counter advances only once the early
	 * checks (TV device, finished mask, disconnected) pass. If no page applies any more, this
	 * method hides the overlay itself and returns false.
	 */
	private boolean needShowTutorial() {
		if (VPUtils.isTVDevice()) {
			return false;
		}
		if (iMeetingApp.getInstance().isTeacherPadMode()) {
			if (m_nTutorialType == 0xFF || !m_bConnect) {
				return false;
			}
			m_iTimerCounter++;
			if (m_iTimerCounter < 20) {
				return false;
			}
			// Nothing is shown yet, so a page should be chosen.
			if (m_viewType == W_NONE) {
				return true;
			}
			// If the page already shown still applies, the answer is false so it stays up. If it
			// no longer applies but another page does, the answer is true so onTimer switches.
			boolean bDocOpen = needShowDocOpenView();
			if (bDocOpen && m_viewType == W_DOC_OPEN) {
				return false;
			}
			boolean bDocMove = needShowDocMoveView();
			if (bDocMove && m_viewType == W_DOC_MOVE) {
				return false;
			}
			boolean bDocSwitch = needShowDocSwitchView();
			if (bDocSwitch && m_viewType == W_DOC_SWITCH) {
				return false;
			}
			boolean bMore = needShowMoreView();
			if (bMore && m_viewType == W_MORE) {
				return false;
			}
			if (!bDocOpen && !bDocMove && !bDocSwitch && !bMore) {
				switchView(W_NONE);
				return false;
			}
			return true;
		} else {
			// Phone mode stops for good once the quick-doc bit is set.
			if (m_nTutorialType == W_PHONE_QUIDKDOC || !m_bConnect) {
				return false;
			}
			m_iTimerCounter++;
			if (m_iTimerCounter < 40) {
				return false;
			}
			if (m_viewType == W_NONE) {
				return true;
			}
			boolean bRet = needShowQuickDocView();
			if (bRet && m_viewType == W_PHONE_QUIDKDOC) {
				return false;
			}
			if (!bRet) {
				switchView(W_NONE);
				return false;
			}
			return true;
		}
	}
	
	/**
	 * Disconnecting hides any page, and needShowTutorial then refuses to run. Reconnecting
	 * restarts the count from zero.
	 */
	public void onConnect(boolean bConnect) {
		m_bConnect = bConnect;
		if (m_bConnect == false) {
			switchView(W_NONE);
		} else {
			m_iTimerCounter = 0;
		}
		
	}
	
	private boolean needShowDocOpenView() {
		// (~mask) & bit is zero exactly when the bit is set, that is, when the page was already
		// dismissed. The found buttons are not null-checked, so the top bar must contain these
		// ids.
		if (m_topbar == null || ((~m_nTutorialType) & W_DOC_OPEN) == 0) {
			return false;
		}
		View openDocBtn = m_topbar.findViewById(R.id.topbar_open_doc_btn);
		View newDocBtn  = m_topbar.findViewById(R.id.topbar_new_whiteboard_btn);		
		if (openDocBtn.getVisibility() != View.VISIBLE || newDocBtn.getVisibility() != View.VISIBLE) {
			return false;
		}		
		return true;
	}
	private boolean needShowDocSwitchView() {
		if (m_topbar == null || ((~m_nTutorialType) & W_DOC_SWITCH) == 0) {
			return false;
		}		
		View switchDocBtn = m_topbar.findViewById(R.id.topbar_switch_doc_btn);
		View docNameLayout = m_topbar.findViewById(R.id.topbar_doc_name_layout);
		// The switch page also needs more than one open document in DocManger.
		if (docNameLayout.getVisibility() != View.VISIBLE || switchDocBtn.getVisibility() != View.VISIBLE || DocManger.getInstance().getDocCount() <= 1) {
			return false;
		}
		return true;
	}
	private boolean needShowDocMoveView() {
		// The move page needs m_Module_DocView to have been set, although only the doc name layout
		// in the top bar is checked for visibility.
		if (m_topbar == null || m_Module_DocView == null || ((~m_nTutorialType) & W_DOC_MOVE) == 0) {
			return false;
		}   
		View docNameLayout = m_topbar.findViewById(R.id.topbar_doc_name_layout);
		if (docNameLayout.getVisibility() != View.VISIBLE) {
			return false;
		}
		return true;
	}
	
	private boolean needShowQuickDocView() {
		// The quick-doc page needs all of these: not yet dismissed, the main activity and both
		// controllers present, the quick-doc block set, not full screen, thumbnail mode, an
		// expanded tab on the doc page, and both block buttons visible.
		if (((~m_nTutorialType) & W_PHONE_QUIDKDOC) == 0 ||
			iMeetingApp.getInstance().getIMainActivity() == null ||
			iMeetingApp.getInstance().getIMainActivity().getDocQuickViewController() == null || 
			iMeetingApp.getInstance().getIMainActivity().getMTabTeacherViewController() == null || 
			m_docQuickViewTopblock == null ||
			iMeetingApp.getInstance().getIMainActivity().isFullScreenMode() ||
			iMeetingApp.getInstance().getIMainActivity().getDocQuickViewController().isDocThumbnail() == false ||
			iMeetingApp.getInstance().getIMainActivity().getMTabTeacherViewController().getExpanded() == false ||
			iMeetingApp.getInstance().getIMainActivity().getMTabTeacherViewController().isDocPage() == false)
		{
			return false;
		}
		
		View switchDocBtn = m_docQuickViewTopblock.findViewById(R.id.docquickview_topblock_switchdoc_btn);
		View closeDocBtn = m_docQuickViewTopblock.findViewById(R.id.docquickview_topblock_closedoc_btn);
		if (switchDocBtn.getVisibility() != View.VISIBLE || closeDocBtn.getVisibility() != View.VISIBLE) {
			return false;
		}
		return true;
	}

	private boolean needShowMoreView() {
		// ClientType_Meeting never gets the "more" page.
		if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
			return false;
		}
		if (m_topbar == null || ((~m_nTutorialType) & W_MORE) == 0) {
			return false;
		}
		
		View moreBtn = m_topbar.findViewById(R.id.topbar_more_info_btn);
		if (moreBtn.getVisibility() != View.VISIBLE) {
			return false;
		}
		return true;
	}
	/**
	 * Records the type first. The mask is retyped and redrawn only when its type differs. The
	 * quick-doc view is never hidden here; W_NONE hides the whole overlay instead.
	 */
	private void switchViewForPhone(int type)  {
		m_viewType = type;
		if (m_viewType == W_NONE) {
			if (m_view.getVisibility() != View.INVISIBLE) {
				m_view.setVisibility(View.INVISIBLE);
			}
		}else{
			if (m_maskView != null && m_viewType != m_maskView.getType()) {
				m_maskView.setType(m_viewType);
				m_maskView.invalidate();
			}
			if (m_view.getVisibility() != View.VISIBLE) {
				m_view.setVisibility(View.VISIBLE);
			}
			if (type == W_PHONE_QUIDKDOC) {
				if (m_quickDocView.getVisibility() != View.VISIBLE){
					m_quickDocView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * For each page type exactly one of the four page views is made VISIBLE and the rest GONE.
	 * Each visibility is set only when it differs from the current one.
	 */
	private void switchViewForPad(int type) {
		m_viewType = type;
		if (m_viewType == W_NONE) {
			if (m_view.getVisibility() != View.INVISIBLE) {
				m_view.setVisibility(View.INVISIBLE);
			}
		}else{
			if (m_maskView != null && m_viewType != m_maskView.getType()) {
				m_maskView.setType(m_viewType);
				m_maskView.invalidate();
			}
			if (m_view.getVisibility() != View.VISIBLE) {
				m_view.setVisibility(View.VISIBLE);
			}
			if (type == W_DOC_MOVE) {
				if (m_docMoveView.getVisibility() != View.VISIBLE){
					m_docMoveView.setVisibility(View.VISIBLE);
				}
				if (m_docSwitchView.getVisibility() != View.GONE)
					m_docSwitchView.setVisibility(View.GONE);
				if (m_docOpenView.getVisibility() != View.GONE) {
					m_docOpenView.setVisibility(View.GONE);
				}
				if (m_moreView.getVisibility() != View.GONE) {
					m_moreView.setVisibility(View.GONE);
				}
			} else if (type == W_DOC_OPEN) {
				if (m_docMoveView.getVisibility() != View.GONE){
					m_docMoveView.setVisibility(View.GONE);
				}
				if (m_docSwitchView.getVisibility() != View.GONE)
					m_docSwitchView.setVisibility(View.GONE);
				if (m_docOpenView.getVisibility() != View.VISIBLE) {
					m_docOpenView.setVisibility(View.VISIBLE);
				}
				if (m_moreView.getVisibility() != View.GONE) {
					m_moreView.setVisibility(View.GONE);
				}
			} else if (type == W_DOC_SWITCH) {
				if (m_docMoveView.getVisibility() != View.GONE){
					m_docMoveView.setVisibility(View.GONE);
				}
				if (m_docSwitchView.getVisibility() != View.VISIBLE)
					m_docSwitchView.setVisibility(View.VISIBLE);
				if (m_docOpenView.getVisibility() != View.GONE) {
					m_docOpenView.setVisibility(View.GONE);
				}
				if (m_moreView.getVisibility() != View.GONE) {
					m_moreView.setVisibility(View.GONE);
				}
			} else if (type == W_MORE) {
				if (m_docMoveView.getVisibility() != View.GONE){
					m_docMoveView.setVisibility(View.GONE);
				}
				if (m_docSwitchView.getVisibility() != View.GONE)
					m_docSwitchView.setVisibility(View.GONE);
				if (m_docOpenView.getVisibility() != View.GONE) {
					m_docOpenView.setVisibility(View.GONE);
				}
				if (m_moreView.getVisibility() != View.VISIBLE) {
					m_moreView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	/**
	 * If the app is in neither pad nor phone teacher mode, nothing changes, including m_viewType.
	 */
	private void switchView(int type) {
		if (iMeetingApp.getInstance().isTeacherPadMode()) {
			switchViewForPad(type);
		} else if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
			switchViewForPhone(type);
		}
		
	}
}
