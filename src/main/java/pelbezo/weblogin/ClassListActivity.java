/*
 * Main list screen after web login: a two-page pager, with the classroom list
 * (ClassListViewController) on page 0 and the replay course list (ReplayCourseListViewController)
 * on page 1, and action-bar buttons and swipes kept in step. onCreate registers the activity with
 * iMeetingApp and VPWebLoginMgr, or finishes when no login URL is set. Intents may carry a
 * MeetingID, which is joined and then cleared, and a WebUserID, which is stored in VPWebLoginMgr.
 * onResume reacts to app-wide flags for returning to login and switching classrooms. Data, ad and
 * error notifications are forwarded to both list controllers.
 */
package pelbezo.weblogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import pelbezo.common.BaseActivity;
import pelbezo.common.CustomViewPager;
import pelbezo.common.LineDrawView;
import pelbezo.common.NoClassTipView;
import pelbezo.common.VPLog;
import pelbezo.imeeting.ClassSwitchMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.viewcontroller.CustomActionbar;

public class ClassListActivity extends BaseActivity {
    
	private CustomActionbar			    m_actionbar 				= null;
	
	private CustomViewPager             m_ClassOrPlayerListPager   	= null;
	/**
	 * Holds the page views in page order; the adapter serves pages straight from this list.
	 */
	private List<View>                  m_ClassOrPlayerList 		= new ArrayList<View>();
    private PagerAdapter                m_ClassOrPlayerAdapter 	= null;
    
    private View                        m_Pager_ClassListView    	= null;
    private View                        m_Pager_PlayerListView 		= null;
    
    /**
     * Page indices are set in setViewPager from the order the views are added: class list 0,
     * replay list 1.
     */
    public  int                         m_Val_PAGE_CLASS;
    public  int                         m_Val_PAGE_PLAYER;
    
    private ClassListViewController		m_classListViewController   = null;
    private ReplayCourseListViewController m_replayListViewController = null;
    
    @Override
	protected void finalize()
	{
		// Only logs when this instance is garbage collected.
		VPLog.logI("");
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		VPLog.logI("Start");
		// Stores this instance on the app singleton so code holding iMeetingApp can reach the
		// current list screen.
		iMeetingApp.getInstance().m_pClassListActivity = this;
		
		setContentView(R.layout.meeting_list);		

		
		// init must run before loadIntent, because loadIntent may call joinMeeting on the class
		// list controller that init creates.
		init();		
		
		loadIntent(getIntent());
		
		// Without a non-empty login URL in VPWebLoginMgr nothing is refreshed and the activity
		// finishes; VPADMgr below still receives this activity in both cases.
		if (null != VPWebLoginMgr.getInstance().m_strURL && !VPWebLoginMgr.getInstance().m_strURL.isEmpty()) {
			refreshListActivity();
			
			// 重设数据接收者到本窗体
			VPWebLoginMgr.getInstance().setReceiver(this);
		} else {
			finish();
		}
		
		VPADMgr.getInstance().setActivity(this);
	}
	
	private void init()
	{
		// 初始化ActionBar
		m_actionbar = new CustomActionbar(this, LoginActivity.class, R.id.actionBarContainer, 516, ""); 
		// The action bar is configured before setViewPager, which registers the class and player
		// button listeners on it.
		m_actionbar.setActionbar(1);
		// 传递搜索编辑控件的ID
		m_actionbar.setSearchEditID(R.id.meetingSearchEdit);
		m_actionbar.setCtrlListener(UserInfoActivity.class);
		
		// 控件初始化
		m_ClassOrPlayerListPager = (CustomViewPager) findViewById(R.id.classorplayer_viewpager);
		LayoutInflater mLi = getLayoutInflater();
		// Both pages are inflated with the pager as parent for layout params but not attached;
		// setViewPager adds them to the pager later.
		m_Pager_ClassListView   = mLi.inflate(R.layout.classlistview, m_ClassOrPlayerListPager, false);							
		m_Pager_PlayerListView  = mLi.inflate(R.layout.replaycourselistview, m_ClassOrPlayerListPager, false);
				
		// The controllers exist before setViewPager runs, because its listeners call the class
		// list controller.
		m_classListViewController = new ClassListViewController();
		m_classListViewController.initOnCreate(m_Pager_ClassListView, this);
		
		m_replayListViewController = new ReplayCourseListViewController();
		m_replayListViewController.initOnCreate(m_Pager_PlayerListView, this);
		
		// 设置ViewPager
		setViewPager();
	}

	private void setViewPager() {
        
        // Indices are assigned in the same order the views are appended, so reordering these add
        // calls must change both index values too.
        m_ClassOrPlayerList.add(m_Pager_ClassListView);
        m_Val_PAGE_CLASS = 0;
        
        m_ClassOrPlayerList.add(m_Pager_PlayerListView);
        m_Val_PAGE_PLAYER = 1;       
        
        m_ClassOrPlayerListPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
                // Passes the page index and scroll fraction to the title underline so it follows
                // the swipe; the search box also loses focus on any scroll.
                LineDrawView draw = (LineDrawView) findViewById(R.id.actionbar_title_underline);
                draw.setOffset(position, arg1);
                
                if (m_classListViewController != null) {
                    m_classListViewController.meetingSearchClearFocus();
                }
            }

            @Override
            public void onPageSelected(int postion) 
            {
                // A swipe passes true, so the action bar is updated even though the pager already
                // sits on the target page.
                if (postion == m_Val_PAGE_CLASS)
                {                                       
                    clickClassButton(true);
                }
                else if(postion == m_Val_PAGE_PLAYER)
                {
                    // Moving to the replay page also clears the class search text, not only its
                    // focus.
                    if (m_classListViewController != null)
                    {   
                        m_classListViewController.meetingSearchClearFocus();
                        m_classListViewController.meetingSearchClearText();
                    }
                    clickPlayerButton(true);
                }
                
            }           
        });
        
        // PagerAdapter负责提供VIEW给ViewPager
        m_ClassOrPlayerAdapter = new PagerAdapter(){
            // Pages are not created or removed: instantiateItem returns the prebuilt view and
            // destroyItem only hides it, so each view keeps its state while off screen.
            @Override
            public int getCount() {
                return m_ClassOrPlayerList.size();
            }
            
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                m_ClassOrPlayerList.get(position).setVisibility(View.INVISIBLE);
            }   
            
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // The page objects are the views themselves, so an identity comparison is enough.
                return arg0 == arg1;
            }
            
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                m_ClassOrPlayerList.get(position).setVisibility(View.VISIBLE);
                return m_ClassOrPlayerList.get(position);
            }
        };
        
        
        m_ClassOrPlayerListPager.setAdapter(m_ClassOrPlayerAdapter);
        
        // instantiateItem does not add views to the container, so both pages are added to the
        // pager here.
        for (int i = 0; i < m_ClassOrPlayerList.size(); i++)
        {
            m_ClassOrPlayerListPager.addView(m_ClassOrPlayerList.get(i));
        }
        
        // Button taps pass false, so tapping the button of the page already shown returns early
        // and changes nothing.
        m_actionbar.setClassButtonOnClickListener(new View.OnClickListener() {           
            @Override
            public void onClick(View v) {
                clickClassButton(false);
                if (m_classListViewController != null) {
                    m_classListViewController.meetingSearchClearFocus();
                }
            }
        });
        
        m_actionbar.setPlayerButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPlayerButton(false);
                if (m_classListViewController != null) {
                    m_classListViewController.meetingSearchClearFocus();
                    m_classListViewController.meetingSearchClearText();
                }
            }
        });   
        
        // Marks the class button active to match the pager's initial page 0.
        m_actionbar.clickClassButton();

	}
	
	private void clickClassButton(boolean bFingerScroll)
	{
	    // bFingerScroll is true when a swipe already moved the pager; it skips this early return
	    // so the action bar still follows.
	    if (m_ClassOrPlayerListPager.getCurrentItem() == m_Val_PAGE_CLASS && !bFingerScroll) {
	        return;
	    }
        m_ClassOrPlayerListPager.setCurrentItem(m_Val_PAGE_CLASS, true);
        m_actionbar.clickClassButton();
	}
	
	
	private void clickPlayerButton(boolean bFingerScroll)
	{
        if (m_ClassOrPlayerListPager.getCurrentItem() == m_Val_PAGE_PLAYER && !bFingerScroll) {
            return;
        }
        m_ClassOrPlayerListPager.setCurrentItem(m_Val_PAGE_PLAYER, true);
        
        VPWebLoginMgr mgr = VPWebLoginMgr.getInstance();
        // If the replay course list was flagged as delayed, opening its page asks VPWebLoginMgr to
        // request it.
        if (mgr.m_bReplayCourseDelayed) {
            mgr.requestReplayCourseListInfo(1);
        }

        m_actionbar.clickPlayerButton();
	}
	
	 
	// 刷新教室列表和回放列表
	public void refreshListActivity() {
	    
	    // Refreshes both pages; each controller is null-checked before use.
	    if (m_classListViewController != null) {
	        m_classListViewController.refreshListActivity();
	    }
	    
	    if (m_replayListViewController != null) {
	        m_replayListViewController.refreshListActivity();
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	    VPLog.logI(" Start");
	    // The class controller is resumed only when neither a return to login nor a classroom
	    // switch is pending; both of those cases are handled further down.
	    if (!iMeetingApp.getInstance().m_bReturnToLoginView) {
	        if (iMeetingApp.getInstance().m_bSwitchingClassroom) {

	        } else {
	            if (m_classListViewController != null) {
	                m_classListViewController.onResume();
	            }
	        }
	    }
		
		// Re-reads the current intent on each resume; a joined MeetingID was reset to 0 on that
		// intent, so the same meeting is not joined twice.
		loadIntent(getIntent());
						
		// 重设数据接收者到本窗体
		VPWebLoginMgr.getInstance().setReceiver(this);
		
		// 新建一个Handler
		Handler timerHandler = new Handler();
				
		// Half a second after resume, any stored exit reason is shown in a dialog; it is cleared
		// first, so it is shown once.
		timerHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                
                if (!iMeetingApp.getInstance().m_strLastExitReason.isEmpty()) {
                    // 显示错误消息
                    String text = iMeetingApp.getInstance().m_strLastExitReason;
    
                    iMeetingApp.getInstance().m_strLastExitReason = "";
    
                    iMeetingApp.getInstance().dialogBox(text);
                }
            }
        }, 500); 
		
		// A pending return to login finishes this screen and clears the flag; the switching check
		// below still runs.
		if (iMeetingApp.getInstance().m_bReturnToLoginView) {
			iMeetingApp.getInstance().m_bReturnToLoginView = false;
			finish();
		}
		
		// After a classroom switch, the big classroom meeting ID from ClassSwitchMgr is joined; an
		// ID of 0 leaves the labeled block through break.
		if (iMeetingApp.getInstance().m_bSwitchingClassroom)
		{
		    iMeetingApp.getInstance().m_bSwitchingClassroom = false;
		    
		    joinBigClassroom:
                {
		    	    int iID = ClassSwitchMgr.getInstance().getBigClassroomMeetingID();
		    	    if (0 == iID)
		    	    	break joinBigClassroom;
		    	    
		    	    VPLog.logI(" ClassSwitch BigMeetingID=%d.", iID);
		    	    
                    if (!m_classListViewController.joinMeeting(iID)) {
                        // When the join fails, a third-party app call is only flagged as invalid;
                        // otherwise the user sees a tip that the class parameters are wrong or the
                        // class does not exist.
                        if (VPWebLoginMgr.getInstance().m_b3rdAppCall) {
                            VPWebLoginMgr.getInstance().m_bInvalid3rdAppCall = true;
                        } else {
                            iMeetingApp.getInstance().showAppTips("课堂启动参数错误或该课堂不存在");
                        }
                    }
                }
		}		
		VPLog.logI(" Done");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The pending go-to action is reset to 0 only when the activity is finishing, not on every
		// pause.
		if (isFinishing()) {
			VPWebLoginMgr.getInstance().m_nGoToAction = 0;
		}	
		
		if (m_classListViewController != null) {
		    m_classListViewController.onPause();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            
            // Back starts the home screen instead of passing the key to super; a failure to start
            // it is only logged, and false is returned.
            Intent i= new Intent(Intent.ACTION_MAIN); 
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(i);
            } catch (RuntimeException e) {
                VPLog.logW("ForceExit() RuntimeException %s", "" + e.toString());
            }
            return false;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		
		// The class controller is told about the new intent before loadIntent parses it and may
		// join its MeetingID.
		if (m_classListViewController != null) {	
		    m_classListViewController.onNewIntent();			
		}
			
		loadIntent(intent);
		super.onNewIntent(intent);
	}
	
	// 读取要加载的课堂信息和WebUserID信息
	private void loadIntent(Intent intent) {
	    
	    // 根据接收到的课堂ID直接进入课堂
	    int meetingID = intent.getIntExtra("MeetingID", 0);
	    // Writing MeetingID back as 0 on the same intent stops later reads, such as onResume
	    // through getIntent, from joining again.
	    if (meetingID != 0) {
	        
	        VPLog.logI("MeetingID=%d.", meetingID);
	        // 清除课堂信息
	        intent.putExtra("MeetingID", 0);
	        
	        // 如果课堂ID不为0，则进入课堂
	        if (meetingID != 0) {
	            if (!m_classListViewController.joinMeeting(meetingID)) {
	                if (VPWebLoginMgr.getInstance().m_b3rdAppCall) {
	                    VPWebLoginMgr.getInstance().m_bInvalid3rdAppCall = true;
	                } else {
	                    iMeetingApp.getInstance().showAppTips("课堂启动参数错误或该课堂不存在");
	                }
	            }
	        }
	    }
	    
	    // 读取WebUserID信息
	    long webUserID = intent.getLongExtra("WebUserID", 0);
	    // 0 means absent; a nonzero WebUserID replaces the one stored in VPWebLoginMgr.
	    if (webUserID != 0) {
	        VPLog.logI("webUserID=%d.", webUserID);
	        VPWebLoginMgr.getInstance().m_WebUserID = webUserID;
	    }
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
        if (m_classListViewController != null) {
            m_classListViewController.onDestroy();
        }
	}
	
	// 事件通知
	public void notifyDataSetChangedPost() {
		
		// runOnUiThread lets callers on any thread trigger the refresh; both controllers update in
		// one UI task.
		runOnUiThread(new Runnable() {
			public void run() {
				
				if (m_classListViewController != null) {
					m_classListViewController.onNotifyDataSetChanged();						
				}
				
				if (m_replayListViewController != null) {
				    m_replayListViewController.onNotifyDataSetChanged();
				}
			}
		});		
	}
	
	// 广告下载完成
	public void notifyADDownloadedPost() {
	    // Passed on to VPADMgr, which received this activity in onCreate.
	    VPADMgr.getInstance().notifyADDownloadedPost();
	}
	
	public void showErrorView(String strText, NoClassTipView.TypeEnum type) {
	    
        // The same error text and type are shown on both pages.
        if (m_classListViewController != null) {
            m_classListViewController.showErrorView(strText, type);                     
        }
        
        if (m_replayListViewController != null) {
            m_replayListViewController.showErrorView(strText, type);                     
        }
	}
}
