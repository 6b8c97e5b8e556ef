/*
 * Runs a document quick-view panel that switches among three modes: a cloud document list in
 * portrait layout, the same list in landscape layout, and a thumbnail view of the active document.
 * In each mode it shows or hides toolbar buttons, page controls and a desktop-share area.
 * setContentType is the single path for changing mode: it stores the mode, lays out the views,
 * updates the document buttons and share view, and refreshes an empty list. Button clicks are
 * routed by view id to DocManger actions, an owner callback, or the teacher activity. An observer
 * registered on DocManger rewrites the page-number text when an "onDocSyncPageInfo" event arrives,
 * and unRegister removes it.
 */
package pelbezo.imeeting.viewcontroller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import pelbezo.common.VPObservable;
import pelbezo.docview.DocManger;
import pelbezo.docview.RemoteDocument;
import pelbezo.imeeting.DesktopShareMgr;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.MainActivityTeacher;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

public class DocQuickViewController
{	
	private View m_View = null;
	private IMainActivity m_pIMainActivity = null;
	private IDocQuickViewCallBack m_IDocQuickViewCallBack = null;
	private View m_Pager_DocQuickViewView = null;
	private DocOpenFileController m_DocOpenFileController = null;
	private DocViewController  m_DocViewController = null;
	private FrameLayout m_CloudDocViewBox = null;
	private FrameLayout m_ThumbnailViewBox = null;
	
	public static final int TYPE_CLOUD_DOC_LIST_PORTRAIT  = 1;
	public static final int TYPE_CLOUD_DOC_LIST_LANDSCAPE = 2;
	public static final int TYPE_DOC_THUMBNAIL            = 3;
	/**
	 * Holds one of the three TYPE_ constants and decides which layout doLayoutByContentType
	 * applies. It starts as the portrait list, but initOnCreate switches it straight to the
	 * thumbnail mode.
	 */
	private int m_nContentType = TYPE_CLOUD_DOC_LIST_PORTRAIT;//内容布局方式
	/**
	 * The observer is kept in a field so that unRegister can remove the same instance that
	 * registerObserver added.
	 */
	private Observer m_docObserver = null;//注册回调观察者
	/**
	 * The owner implements this and installs it with setDocQuickViewButtonClickListener; the
	 * full-screen button does nothing until it is set.
	 */
	public interface IDocQuickViewCallBack
	{
		void onFullScreenButtonClicked();
	}

	/**
	 * Precondition: setDocOpenFileController must be called before this, because its view is added
	 * to the list box. Call setDocViewController before using the page buttons, since they do
	 * nothing without it.
	 */
	@SuppressWarnings("deprecation")
	public void initOnCreate(View view)	
	{	
		m_pIMainActivity = iMeetingApp.getInstance().getIMainActivity();
		m_View = view;
		m_Pager_DocQuickViewView = m_pIMainActivity.getDocQuickViewPager();
		m_CloudDocViewBox = (FrameLayout)m_View.findViewById(R.id.docquickview_clouddoc_list_box);
		m_ThumbnailViewBox = (FrameLayout)m_View.findViewById(R.id.thumbnail_view_box);
		
		// 初始化文档列表
		m_CloudDocViewBox.removeAllViews();
		m_CloudDocViewBox.addView(m_DocOpenFileController.getView());
		m_DocOpenFileController.getView().setVisibility(View.VISIBLE);
		// This runs after m_pIMainActivity and m_View are assigned, because setContentType goes on
		// to call checkDSView and switchDocAndDSView, which read both.
		setContentType(TYPE_DOC_THUMBNAIL);
		
		//点击响应
		setClickListen(R.id.docquickview_topblock_openclouddoc_btn,0,m_View);
		setClickListen(R.id.docquickview_topblock_return_btn,0,m_View);
		setClickListen(R.id.docquickview_topblock_newwhiteboard_btn,0,m_View);
		setClickListen(R.id.button_intodeskshare,0,m_View);
		setClickListen(R.id.button_intodocview,0,m_View);
		
		setImageBtnClickListen(R.id.docquickview_topblock_switchdoc_btn,0,m_View);
		setImageBtnClickListen(R.id.docquickview_topblock_closedoc_btn,0,m_View);
		setImageBtnClickListen(R.id.docquickview_topblock_fullscreen_btn,0,m_View);
		setImageBtnClickListen(R.id.thumbnail_nextpage_btn,0,m_View);
		setImageBtnClickListen(R.id.thumbnail_prevpage_btn,0,m_View);
		
		setThumbnailViewBoxSize();
		
		//注册回调
		registerObserver();

	}
	
	//注册回调
	private void registerObserver() {
		m_docObserver = new Observer() {
			public void update(Observable o, Object arg) {
				// The cast assumes every notification argument is a VPEvent; any other event name
				// is ignored.
				VPObservable.VPEvent event = (VPObservable.VPEvent) arg;

				if (event.strEventName.equals("onDocSyncPageInfo")) {
					onDocSyncPageInfo();
				}
			}
		};
		DocManger.getInstance().addDocOperationObserver(m_docObserver);


	}
	//反注册
	public void unRegister() {
		DocManger.getInstance().deleteDocOperationObserver(m_docObserver);
	}
	//点击响应回调函数
	public void setDocQuickViewButtonClickListener(IDocQuickViewCallBack callBack)
	{
		m_IDocQuickViewCallBack = callBack;
	}
	/**
	 * Returns without wiring anything when view is null. The id must belong to a Button, or the
	 * cast fails.
	 */
	public void setClickListen(int btnId,final int bkgroundid,View view)
	{
		if(view == null)
			return;
		final Button btn = (Button)view.findViewById(btnId);
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The listener dispatches on the id of the clicked view, which shadows the btnId
				// parameter, so one listener body serves every button.
				final int btnId = v.getId();
				if(btnId == R.id.docquickview_topblock_newwhiteboard_btn)//新建白板
				{	
					DocManger.getInstance().addWhiteBoard();
					// After the whiteboard is added, the panel switches to thumbnail mode so the
					// board's pages and controls are shown.
					setContentType(TYPE_DOC_THUMBNAIL);
				}
				else if(btnId == R.id.docquickview_topblock_openclouddoc_btn)//切换到文件列表界面
				{					
					setContentType(TYPE_CLOUD_DOC_LIST_PORTRAIT);				
				}
				else if(btnId == R.id.docquickview_topblock_return_btn)//返回
				{
					setContentType(TYPE_DOC_THUMBNAIL);				
				}
				else if(btnId == R.id.button_intodeskshare)
				{
					//按钮切换到共享桌面
					clickIntoDeskShare();		
				}
				else if(btnId == R.id.button_intodocview)
				{
					//按钮切到文档界面
					clickIntoDocView();		
				}
				else
				{
					btn.setBackgroundResource(bkgroundid);
				}
			}
		});
	}
	//按钮切换到共享桌面界面
	private void clickIntoDeskShare(){
		if(m_pIMainActivity != null){
			// The cast is valid only when the hosting activity is a MainActivityTeacher; any other
			// activity throws ClassCastException here.
			MainActivityTeacher mainActivityteacher = (MainActivityTeacher) m_pIMainActivity.getActivity();
			mainActivityteacher.clickIntoDeskShare();
		}
	}
	// 切换到文档界面
	public void clickIntoDocView(){
		if(m_pIMainActivity != null){
			MainActivityTeacher mainActivityteacher = (MainActivityTeacher) m_pIMainActivity.getActivity();
			mainActivityteacher.clickIntoDocView();
		}
	}
	//设置图片按钮点击响应
	public void setImageBtnClickListen(int btnId,final int bkgroundid,View view)
	{
		// Unlike setClickListen, this has no null check on view, so a null view fails on
		// findViewById.
		final ImageButton btn = (ImageButton)view.findViewById(btnId);
		btn.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override
			public void onClick(View v) 
			{
				final int btnId = v.getId();
				if(btnId == R.id.docquickview_topblock_switchdoc_btn)//切换文档
				{
					onSwitchDocBtn();			
				}
				else if(btnId == R.id.docquickview_topblock_closedoc_btn)//关闭当前文档
				{
					onCloseDocBtn();				
				}
				else if(btnId == R.id.docquickview_topblock_fullscreen_btn)//全屏播放
				{
					onFullScreenBtn();			
				}
				else if(btnId == R.id.thumbnail_nextpage_btn)//下一页
				{
					onThumbnailNextPageBtn();			
				}
				else if(btnId == R.id.thumbnail_prevpage_btn)//上一页
				{
					onThumbnailPrevPageBtn();			
				}
				else
				{
					btn.setImageResource(bkgroundid);
				}
			}
		});	
	}
	
	//获取共享桌面显示界面
	public LinearLayout getDSViewBox()
	{
		return (LinearLayout)m_View.findViewById(R.id.thumbnail_deskshareview_box);
	}
	
	//检查共享桌面界面及切换按钮是否显示
	public void checkDSView()
	{
		// Example: sharing is on, the share view is not shown, and full screen is off. The share
		// box becomes INVISIBLE, the button bar VISIBLE, and only intoDeskShare is shown. Exactly
		// one of the two switch buttons is shown while sharing outside full screen, and neither
		// otherwise.
		LinearLayout dsViewBox = (LinearLayout)m_View.findViewById(R.id.thumbnail_deskshareview_box);
		RelativeLayout  buttonView = (RelativeLayout)m_View.findViewById(R.id.thumbnail_buttonview);
		Button   intoDeskShare     = (Button)buttonView.findViewById(R.id.button_intodeskshare);
		Button   intoDocView       = (Button)buttonView.findViewById(R.id.button_intodocview);
		boolean bFullScreenMode = false;
		boolean bDeskShareViewShow = false;
		// When no main activity is set, both flags stay false, so the share box is hidden and only
		// the sharing state decides the button bar.
		if(m_pIMainActivity != null){
			bFullScreenMode = m_pIMainActivity.isFullScreenMode();
			bDeskShareViewShow = m_pIMainActivity.isDesktopShareViewShow();			
		}
		if(DesktopShareMgr.getInstance().isDesktopSharing() && bDeskShareViewShow && !bFullScreenMode){
			// 显示共享桌面的View
			dsViewBox.setVisibility(View.VISIBLE);
			// 检查一下是否需要查看 停止共享按钮
			DesktopShareMgr.getInstance().checkDSStopStatusView();
		}else{
			dsViewBox.setVisibility(View.INVISIBLE);
		}
		if (DesktopShareMgr.getInstance().isDesktopSharing() && !bFullScreenMode) {
			buttonView.setVisibility(View.VISIBLE);
			if(bDeskShareViewShow ){
				intoDeskShare.setVisibility(View.GONE);
				intoDocView  .setVisibility(View.VISIBLE);
			}else{
				intoDeskShare.setVisibility(View.VISIBLE);
				intoDocView  .setVisibility(View.GONE);
			}
		} else {
			buttonView.setVisibility(View.INVISIBLE);
			intoDeskShare.setVisibility(View.GONE);
			intoDocView  .setVisibility(View.GONE);
		}
	}
	
	//切换文档
	private void onSwitchDocBtn()
	{
		// Switching is ignored until the meeting is logged in.
		if (!MeetingMgr.getInstance().isMeetingLogined())
			return;
		DocManger.getInstance().switchToNextDoc(true);
	}

	//全屏播放
	private void onFullScreenBtn()
	{
		if(m_IDocQuickViewCallBack != null)
		{
			m_IDocQuickViewCallBack.onFullScreenButtonClicked();
		}
	}
	//关闭当前文档
	private void onCloseDocBtn()
	{
		if (!MeetingMgr.getInstance().isMeetingLogined())
			return;

		DocManger mgr = DocManger.getInstance();
		
		RemoteDocument doc = mgr.getActiveDoc();
		// The id is captured before the dialog opens, so confirming closes the document that was
		// active at click time. It is an empty string when there is no active document.
		final String strCloseDocID = (doc != null)?doc.getNetClassID().toString():"";
		AlertDialog.Builder builder = new AlertDialog.Builder(iMeetingApp.getInstance().getMainActivity()); // 创建对话框构建器
		builder.setTitle("提示") // 设置对话框标题
				.setMessage("是否关闭当前文档？") // 设置提示
			       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			        	      @Override			        	     
			        	      public void onClick(DialogInterface dialog, int which) {
			        	    	// With an empty id, confirming closes nothing.
			        	    	if(strCloseDocID != null && !strCloseDocID.isEmpty())
			        	    		DocManger.getInstance().closeDoc(strCloseDocID);
			        	      }
			       }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			        	      @Override			        	     
			        	      public void onClick(DialogInterface dialog, int which) {		        	    			
			        	    	  dialog.cancel();
			        	      }
			       }).show();
	}
	
	//缩略图上一页
	private void onThumbnailPrevPageBtn()
	{
		// Page turns go through the document view controller and do nothing until
		// setDocViewController has supplied one.
		if(m_DocViewController != null)
		{
			m_DocViewController.getDocView().doPreAction();
		}
	}
	//缩略图下一页
	private void onThumbnailNextPageBtn()
	{
		if(m_DocViewController != null)
		{
			m_DocViewController.getDocView().doNextAction();
		}
	}

	// 根据当前状态切换文档按钮/DS界面的显示
	public void switchDocAndDSView() {
		// Outside teacher phone mode nothing here runs, so the layout from doLayoutByContentType
		// is left as set and checkDSView is not called.
		if(!iMeetingApp.getInstance ().isTeacherPhoneMode ()){
			return;
		}
		boolean bShowButton  = true;
		// The document buttons show only in thumbnail mode with at least one document, an existing
		// doc view controller and a non-empty tab table. Example: thumbnail mode with 2 documents
		// but an empty tab table hides them.
		if(m_nContentType == TYPE_DOC_THUMBNAIL && DocManger.getInstance().getDocCount() != 0
				&& iMeetingApp.getInstance().getIMainActivity().getDocViewController() != null
				&& iMeetingApp.getInstance().getIMainActivity().getDocViewController().getTabTable().size () != 0){
			bShowButton = true;
		}
		else
		{
			bShowButton = false;
		}
		View SwitchDocBtn = m_View.findViewById(R.id.docquickview_topblock_switchdoc_btn);
		View CloseDocBtn = m_View.findViewById(R.id.docquickview_topblock_closedoc_btn);
		View PageInfo = m_View.findViewById(R.id.quickview_pageinfo_text);
		View NextPageBtn = m_View.findViewById(R.id.thumbnail_nextpage_btn);
		View PrevPageBtn = m_View.findViewById(R.id.thumbnail_prevpage_btn);

		if(bShowButton)
		{
			// Visibility is written only when it differs from the target state, so repeated calls
			// leave views that are already correct untouched.
			if(SwitchDocBtn.getVisibility () != View.VISIBLE)
				SwitchDocBtn.setVisibility(View.VISIBLE);
			if(CloseDocBtn.getVisibility () != View.VISIBLE)
				CloseDocBtn.setVisibility(View.VISIBLE);
			if(PageInfo.getVisibility () != View.VISIBLE)
				PageInfo.setVisibility(View.VISIBLE);
			if(NextPageBtn.getVisibility () != View.VISIBLE)
				NextPageBtn.setVisibility(View.VISIBLE);
			if(PrevPageBtn.getVisibility () != View.VISIBLE)
				PrevPageBtn.setVisibility(View.VISIBLE);
		}
		else
		{
			if(SwitchDocBtn.getVisibility () != View.GONE)
				SwitchDocBtn.setVisibility(View.GONE);
			if(CloseDocBtn.getVisibility () != View.GONE)
				CloseDocBtn.setVisibility(View.GONE);
			if(PageInfo.getVisibility () != View.GONE)
				PageInfo.setVisibility(View.GONE);
			if(NextPageBtn.getVisibility () != View.GONE)
				NextPageBtn.setVisibility(View.GONE);
			if(PrevPageBtn.getVisibility () != View.GONE)
				PrevPageBtn.setVisibility(View.GONE);
		}
		
		// 判断是否要显示共享桌面
		checkDSView();
	}

	/**
	 * Refreshes the cloud list only while a list mode is showing and the list is empty; in
	 * thumbnail mode it does nothing.
	 */
	public void doCloudDocListRefreshWhenNone(){
		if(m_nContentType == TYPE_CLOUD_DOC_LIST_PORTRAIT || m_nContentType == TYPE_CLOUD_DOC_LIST_LANDSCAPE){
			// 当前是显示文档列表的，则检查文档列表的数目，如果为0，则刷新一下
			if(m_DocOpenFileController != null && m_DocOpenFileController.isEmptyCloudDocList()){
				m_DocOpenFileController.doRefresh();
			}
		}
	}
	
	public FrameLayout getCloudDocViewBox()
	{
		return m_CloudDocViewBox;
	}

	public FrameLayout getThumbnailViewBox()
	{
		return m_ThumbnailViewBox;
	}
	
	public void setDocOpenFileController(DocOpenFileController  docOpenFileController)
	{
		m_DocOpenFileController = docOpenFileController;
	}

	public void setDocViewController(DocViewController  docViewController)
	{
		m_DocViewController = docViewController;
	}
	
	/**
	 * Order matters. The layout runs first, and then switchDocAndDSView can hide the switch, close
	 * and page controls that doLayoutDocThumbnail made visible, for example when no document is
	 * open.
	 */
	public void setContentType(int nContentType)
	{
		m_nContentType = nContentType;
		doLayoutByContentType();
		switchDocAndDSView();
		doCloudDocListRefreshWhenNone();
	}
	
	/**
	 * Portrait mode maps to the thumbnail view, not to the portrait list.
	 */
	public void setPortraitMode()
	{
		setContentType(TYPE_DOC_THUMBNAIL);
	}
	public boolean isDocThumbnail()
	{
		return (m_nContentType==TYPE_DOC_THUMBNAIL)?true:false;		
	}

	public void setLandscapeMode()
	{
		setContentType(TYPE_CLOUD_DOC_LIST_LANDSCAPE);
	}

	/**
	 * Any value other than the three TYPE_ constants leaves every view as it was.
	 */
	public void doLayoutByContentType()
	{
		if(m_nContentType == TYPE_CLOUD_DOC_LIST_PORTRAIT)
		{
			doLayoutCloudDocListPortrait();
		}
		else if(m_nContentType == TYPE_CLOUD_DOC_LIST_LANDSCAPE)
		{
			doLayoutCloudDocListLandscape();
		}
		else if(m_nContentType == TYPE_DOC_THUMBNAIL)
		{
			doLayoutDocThumbnail();
		}
	}
	
	/**
	 * Only the portrait list gives way to the thumbnail view after a document is chosen; the
	 * landscape list stays on screen.
	 */
	public void onOpenNewDocSelected()
	{
		if(m_nContentType == TYPE_CLOUD_DOC_LIST_PORTRAIT)
		{
			setContentType(TYPE_DOC_THUMBNAIL);
		}
	}
		
	//设置竖屏使用的控件
	private void doLayoutCloudDocListPortrait()
	{
		// In the portrait list mode the return button leads back to thumbnails, the thumbnail
		// frame is removed from layout, and the share area and button bar are hidden.
		m_View.findViewById(R.id.docquickview_topblock_clouddoc_text).setVisibility(View.GONE);
		m_View.findViewById(R.id.docquickview_topblock_openclouddoc_btn).setVisibility(View.GONE);
		m_View.findViewById(R.id.docquickview_topblock_return_btn).setVisibility(View.VISIBLE);
		m_View.findViewById(R.id.docquickview_topblock_newwhiteboard_btn).setVisibility(View.GONE);
		
		m_View.findViewById(R.id.docquickview_topblock_switchdoc_btn).setVisibility(View.GONE);
		m_View.findViewById(R.id.docquickview_topblock_closedoc_btn).setVisibility(View.GONE);
				
		m_View.findViewById(R.id.docquickview_topblock_fullscreen_btn).setVisibility(View.VISIBLE);
		
		m_View.findViewById(R.id.docquickview_clouddoc_list_box).setVisibility(View.VISIBLE);
		
		m_View.findViewById(R.id.docquickview_frame_thumbnail).setVisibility(View.GONE);
		
		m_View.findViewById(R.id.thumbnail_deskshareview_box).setVisibility(View.INVISIBLE);
		m_View.findViewById(R.id.thumbnail_buttonview).setVisibility(View.INVISIBLE);
	}
	//设置横屏使用的控件
	private void doLayoutCloudDocListLandscape()
	{	
		m_View.findViewById(R.id.docquickview_topblock_clouddoc_text).setVisibility(View.VISIBLE);
		m_View.findViewById(R.id.docquickview_topblock_openclouddoc_btn).setVisibility(View.GONE);
		m_View.findViewById(R.id.docquickview_topblock_return_btn).setVisibility(View.GONE);
		m_View.findViewById(R.id.docquickview_topblock_newwhiteboard_btn).setVisibility(View.GONE);
		
		m_View.findViewById(R.id.docquickview_topblock_switchdoc_btn).setVisibility(View.GONE);
		m_View.findViewById(R.id.docquickview_topblock_closedoc_btn).setVisibility(View.GONE);
		
		m_View.findViewById(R.id.docquickview_topblock_fullscreen_btn).setVisibility(View.GONE);
		
		//横屏模式才打开文档列表
		m_View.findViewById(R.id.docquickview_clouddoc_list_box).setVisibility(View.VISIBLE);
		
		m_View.findViewById(R.id.docquickview_frame_thumbnail).setVisibility(View.GONE);
		
		m_View.findViewById(R.id.thumbnail_deskshareview_box).setVisibility(View.INVISIBLE);
		m_View.findViewById(R.id.thumbnail_buttonview).setVisibility(View.INVISIBLE);
		
		//客户端类型为ClientType_Meeting时不显示文档列表
		if(GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting){
			m_View.findViewById(R.id.docquickview_topblock_clouddoc_text).setVisibility(View.GONE);
			m_View.findViewById(R.id.docquickview_clouddoc_list_box).setVisibility(View.GONE);
		}
		
	}
	//设置缩略图使用的控件
	private void doLayoutDocThumbnail()
	{
		m_View.findViewById(R.id.docquickview_topblock_clouddoc_text).setVisibility(View.GONE);
		m_View.findViewById(R.id.docquickview_topblock_openclouddoc_btn).setVisibility(View.VISIBLE);
		m_View.findViewById(R.id.docquickview_topblock_return_btn).setVisibility(View.GONE);
		m_View.findViewById(R.id.docquickview_topblock_newwhiteboard_btn).setVisibility(View.GONE);
		
		m_View.findViewById(R.id.docquickview_topblock_switchdoc_btn).setVisibility(View.VISIBLE);
		m_View.findViewById(R.id.docquickview_topblock_closedoc_btn).setVisibility(View.VISIBLE);
		m_View.findViewById(R.id.docquickview_topblock_fullscreen_btn).setVisibility(View.VISIBLE);
		
		m_View.findViewById(R.id.docquickview_clouddoc_list_box).setVisibility(View.GONE);
		
		m_View.findViewById(R.id.docquickview_frame_thumbnail).setVisibility(View.VISIBLE);
		
		//客户端类型为ClientType_Meeting时隐藏打开文档列表按钮，显示新建白板按钮
		if(GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting){
			m_View.findViewById(R.id.docquickview_topblock_openclouddoc_btn).setVisibility(View.INVISIBLE);
			m_View.findViewById(R.id.docquickview_topblock_newwhiteboard_btn).setVisibility(View.VISIBLE);
		}
		
		// The share area and switch buttons are evaluated again after the thumbnail frame becomes
		// visible, because the list layouts hide them unconditionally.
		checkDSView();
	}
	
	//文档页面回调响应
	private void onDocSyncPageInfo()
	{
		// With no active document the page text is hidden and the counts are not read.
		RemoteDocument doc = DocManger.getInstance().getActiveDoc();
		if(doc == null)
		{
			m_View.findViewById(R.id.quickview_pageinfo_text).setVisibility(View.GONE);
			return;
		}
		
		m_View.findViewById(R.id.quickview_pageinfo_text).setVisibility(View.VISIBLE);

		int totalPage =  doc.getPageCount();
		int curPage = doc.getCurPageNow();
		
		// Example: page 3 of 10 formats as "第3/10页", using getCurPageNow and getPageCount as they
		// are returned.
		String sPageInfo = String.format("第%d/%d页", curPage,totalPage);

		TextView pageInfoText = (TextView) m_View.findViewById(R.id.quickview_pageinfo_text);
		pageInfoText.setText(sPageInfo);
	}
	
	private void setThumbnailViewBoxSize()
	{
	}

}
