/*
 * Builds the assistant panel's bottom tab. The constructor inflates a tab header into the given
 * RelativeLayout container, then inflates a quick-test page and an understanding-assistant page
 * into two FrameLayouts of the activity. Each page's controller is created once, registered with
 * the FastTestMgr singleton and initialised with its inflated view. switchToPage then sets the
 * header title and shows one page container while hiding the other, checking FastTestMgr state
 * before refreshing a controller's layout. The header's up/down button forwards clicks to the
 * activity.
 */
package pelbezo.assistant;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pelbezo.exam.FastTestMgr;
import pelbezo.imeeting.AssistantActivity;
import pelbezo.imeeting.R;
import pelbezo.imeeting.viewcontroller.QExamTeacherViewController;
import pelbezo.imeeting.viewcontroller.QUnderstandAssistantViewController;

public class AssistantBottomTabViewAux
{
	private AssistantActivity mActivity = null;
	private int mContainerID = 0;
	
	private View mBottomTabView = null;
	
	/**
	 * Page ids are compared only by equality in switchToPage, and any other value falls back to
	 * TAB_PAGE_EMPTY.
	 */
	public final static int TAB_PAGE_EMPTY = 0x00;
	public final static int TAB_PAGE_FAST_TEST  =  0x01;
	public final static int TAB_PAGE_UNDERSTAND  =  0x10;
	private int mCurrentTabPageId = TAB_PAGE_EMPTY;
	private FrameLayout mCurrentTabAssistantContainerView = null;
	private FrameLayout mUnderAssistContainerView = null;
	View mPagerExamTeacherView = null;  //快速评测
	private QExamTeacherViewController mQExamTeacherViewController = null;
	View mPagerUnderstandTeacherView = null;  //理解助手
	private QUnderstandAssistantViewController mQUndAssistantViewController = null;
				
	public AssistantBottomTabViewAux(AssistantActivity activity, int containerId)
	{
		// mActivity must be assigned before the two init calls below, since both read it.
		mActivity = activity;
		mContainerID = containerId;
		
		mCurrentTabPageId = TAB_PAGE_EMPTY;
		
		//底端选项导航条目
		initBottomTabHead();
		//底端选项主体内容
		initBodyContent();
	}	
	
	/*
	 * 底端选项导航条目
	 */
	private boolean initBottomTabHead( )
	{
		LayoutInflater layoutInflater = mActivity.getLayoutInflater();
		RelativeLayout container = (RelativeLayout)mActivity.findViewById(mContainerID);
		// Inflating with attachToRoot false only borrows the container's layout params. The view
		// is attached explicitly below, and only when the container exists.
		View borderView = layoutInflater.inflate(R.layout.assistanttabview,container,false);
		mBottomTabView = borderView;
		if( container==null || mBottomTabView==null )
			return false;
		
		container.addView(borderView);
		// The button is looked up through the activity, so the listener is set only after the tab
		// view has been added to the container.
		initListener();
		
		return true;
	}
	/*
	 * 底端选项主体内容
	 */
	public boolean initBodyContent()
	{
		if( mActivity==null )	return false;
		LayoutInflater layoutInflater = mActivity.getLayoutInflater();
		
		//快速评测页面
		mCurrentTabAssistantContainerView = (FrameLayout)mActivity.findViewById(R.id.assistant_main_downview);
		// Controllers are created and registered with FastTestMgr only on the first call. Each
		// later call reuses them but still inflates and adds a new page view and runs initOnCreate
		// on it again.
		if(mQExamTeacherViewController==null)
		{
			mQExamTeacherViewController = new QExamTeacherViewController();
			
			//保存快速评测老师端控制器
			FastTestMgr.getInstance().setQExamAssistantViewController(mQExamTeacherViewController);
		}
		mQExamTeacherViewController.m_pExzmActivityTeacher = mActivity;
		mPagerExamTeacherView= layoutInflater.inflate(R.layout.exampagerview, mCurrentTabAssistantContainerView, false);
		mCurrentTabAssistantContainerView.addView(mPagerExamTeacherView);
		mQExamTeacherViewController.initOnCreate(mPagerExamTeacherView);
		
		
		//理解助手页面
		mUnderAssistContainerView = (FrameLayout)mActivity.findViewById(R.id.assistant_main_downview2);
		if( mQUndAssistantViewController ==null)
		{
			mQUndAssistantViewController = new QUnderstandAssistantViewController(mActivity);
			
			FastTestMgr.getInstance().setQUnderstandAssistantViewController(mQUndAssistantViewController);
		}
		mPagerUnderstandTeacherView= layoutInflater.inflate(R.layout.assistant_understand_view, mUnderAssistContainerView, false);
		mUnderAssistContainerView.addView(mPagerUnderstandTeacherView);
		mQUndAssistantViewController.initOnCreate(mPagerUnderstandTeacherView);
		
		return true;
	}
	/*
	 * 执行切换选项卡页面
	 */
	public void switchToPage(int pageId)
	{
		// The requested id is stored before the null check, so it is recorded even when no view
		// changes.
		mCurrentTabPageId = pageId;
		if( mActivity==null )	return;
		if( mCurrentTabPageId == TAB_PAGE_FAST_TEST)//快速评测
		{
			TextView tv = (TextView) mActivity.findViewById(R.id.assistant_tab_head_title);
			if( tv==null ) return;
			
			tv.setText(R.string.assistant_test);
			
			// The exam controller's result layout is refreshed only outside exam mode.
			if( !FastTestMgr.getInstance().isExamMode() ){
				
				mQExamTeacherViewController.switchOperatorResultLayout();
			}
			
			// After a successful switch, exactly one of the two page containers is visible.
			mCurrentTabAssistantContainerView.setVisibility(View.VISIBLE);
			mUnderAssistContainerView.setVisibility(View.GONE);
		}
		else if(mCurrentTabPageId ==TAB_PAGE_UNDERSTAND)//理解助手页面
		{
			TextView tv = (TextView) mActivity.findViewById(R.id.assistant_tab_head_title);
			if( tv==null ) return;
			
			tv.setText(R.string.assistant_understand);
			
			if( FastTestMgr.getInstance().isTesting() && ( FastTestMgr.getInstance().m_emCurrentType != 4) ){
				// mCurrentPageId is static on the controller class. Setting it here, before
				// switchOperatorResultLayout, makes the value visible to that call.
				QUnderstandAssistantViewController.mCurrentPageId = 1;
				mQUndAssistantViewController.switchOperatorResultLayout();
			}
	
			mCurrentTabAssistantContainerView.setVisibility(View.GONE);
			mUnderAssistContainerView.setVisibility(View.VISIBLE);
		}
		else
		{
			// An unknown id leaves the title and the visibility of both containers untouched.
			mCurrentTabPageId = TAB_PAGE_EMPTY;
		}
	}
	
	
	
	/*
	 * 底端选项导航条目的监听器
	 */
	private void initListener( )
	{
		//选项主体内容伸缩钮设置监听器
		setListener(R.id.assistant_btn_updown);
	}
	private void setListener(int id)
	{
		if( mActivity==null )	return;
		View v = mActivity.findViewById(id);
		v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v ){
            	// The click only forwards to the activity, and showing or hiding the body is left
            	// to afterClickTabDownBtn.
            	if( mActivity==null )  return;
            	//执行选项主体内容显隐
            	mActivity.afterClickTabDownBtn();
            }
        });
	}	
	
	

}
