/*
 * Shows a course's replay files in a pull-to-refresh list, pages more rows in as the user nears
 * the bottom, and opens the right player when a row is tapped. refreshListActivity pulls the
 * current rows from VPWebLoginMgr into the shared list, wires the list listeners once, and creates
 * the adapter once. Scrolling near the end sets m_bLoadMorePage and starts a chain of handler
 * messages that requests up to PRELOADING_TIMES pages, one at a time. A tap passes through
 * playOneFile's time and state checks, then doPlayOneFile, which picks the MP4/M3U8 or WRF
 * launcher. showErrorView swaps the list for the tip view and stops any paging chain.
 */
package pelbezo.weblogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pelbezo.common.KeyGen;
import pelbezo.common.NoClassTipView;
import pelbezo.common.PullToRefreshListView;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.R;
import pelbezo.imeeting.VPMP4PlayerMainActivity;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.wrfplayer.WrfPlayerMainActivity;
import pelbezo.wrfplayer.WrfPlayerMainActivityHD;

/**
 * setCourseID must be called before any page request, because every request and every data lookup
 * is keyed by m_strCourseID.
 */
public class ReplayFileListViewController {
    private View m_View = null;
    private Activity m_Context = null;
    
	/*list adapter*/
	List<Map<String,Object>> m_ReplayFileAdapterList=null;//data map
	private ReplayFileListAdapter m_specialAdapter=null;//list adapter
    private PullToRefreshListView m_ReplayFileListView;
    /**
     * Tick time of the last accepted row tap. Zero means no tap yet, so the first tap always
     * passes the one-second debounce.
     */
    private int m_nReplayFileListViewClickTime=0;
    private NoClassTipView m_NoClassTipView=null;
    
    //课程id
    private String m_strCourseID="";
    //是否正在加载更多页中
    private boolean m_bLoadMorePage=false;
    
    /**
     * The "what" code of paging messages. In these messages arg1 is the row count when the last
     * request went out, and arg2 is how many more pages may still be requested.
     */
    private final int LOAD_MORE_PAGE_HANDLER=1000;
    private int PRELOADING_TIMES=3;       //一次性加载三页
    /**
     * onScroll starts paging once the last visible row is within this many rows of the end.
     */
    private int PRELOADING_LAST_CLASS=8; //拉到最后第八个自动加载
    /**
     * Right padding of the progress foreground image, shared by all rows. It starts large so the
     * bar looks empty until a real width is measured. After that, each newly bound row starts from
     * the last computed value.
     */
    private int m_learnToPadding=10000;
    /**
     * Drives paging without waiting for a callback. Each message checks whether the list has grown
     * past arg1, which means the last requested page has arrived. If so, it requests the next page
     * and decrements arg2. It then re-sends itself at once with the current size, so it keeps
     * polling until arg2 reaches zero or the footer row is no longer "LoadNextPage".
     */
    private Handler m_LoadMorePageHandler=new Handler(){
    	@Override
    	public void handleMessage(Message message){
    		if (m_LoadMorePageHandler!=null) {
    			// Clears any queued paging message, so only the one being handled can continue the
    			// chain.
    			m_LoadMorePageHandler.removeCallbacksAndMessages(null);
			}
    		
    		if (message.what==LOAD_MORE_PAGE_HANDLER) {
    			if (m_specialAdapter!=null) {
        			List<Map<String,Object>> dataListMap = m_specialAdapter.getDataListMap();
        			if (dataListMap.size()>0) {
    					Map<String,Object> lastItemMap = dataListMap.get(dataListMap.size()-1);
                		if (lastItemMap!=null) {
                			String strItemType=(String) lastItemMap.get("Item_Type");                                                   			
                			// With PRELOADING_TIMES 3, onScroll requests page one and sends arg2
                			// 2. Growth triggers page two with arg2 1, then page three with arg2
                			// 0. The next message finds arg2 0 and clears m_bLoadMorePage.
                			if (message.arg2>0 && strItemType.compareTo("LoadNextPage")==0) {
                				/*加载下一页数据*/
                				if (dataListMap.size()>message.arg1) {
	                				message.arg2=message.arg2-1;
	                				int nNextPage=VPUtils.atouid((String)lastItemMap.get("Next_Page"));
	                     			requestDataFromWeb(nNextPage);
	                			}
                				
                				/*發送更新列表*/
                				Message newhandlermessage = new Message();
        							newhandlermessage.what=LOAD_MORE_PAGE_HANDLER;
        							// Stores the current size as the new baseline, so the next
        							// page is requested only after this one lands.
        							newhandlermessage.arg1=dataListMap.size();
        							newhandlermessage.arg2=message.arg2;
            					if (m_LoadMorePageHandler!=null) {
            					    m_LoadMorePageHandler.sendMessage(newhandlermessage);
								}        		
                			}
                			else {
								// Paging ends when no budget is left or the footer no longer
								// offers a next page, for example after a "NoMorePage" row.
								// Clearing the flag lets a later scroll start a new chain.
								m_bLoadMorePage=false;
							}
                		}
                		else {
							m_bLoadMorePage=false;
						}
                	}
                	else {
                		m_bLoadMorePage=false;
                	}
                }
                else {
                	m_bLoadMorePage=false;
                }       				
    		}
    	
    		super.handleMessage(message);
    	}
    };
    
    /**
     * Keeps the root view and the activity, which later act as the context for views, dialogs and
     * player intents. It also creates the empty/error tip view, whose click runs a fresh retry.
     */
    public void initOnCreate(View view,Activity activity)
    {
        m_View= view;
        m_Context=activity;
        
		m_NoClassTipView=new NoClassTipView(activity, R.id.fileNoneListView_Container);
		m_NoClassTipView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				onRetryButtonClicked();	
			}
		});
    }

    /**
     * Clears the manager's request state before asking for page one again, so a failed earlier
     * request does not block the retry.
     */
    private void onRetryButtonClicked() {    	
		VPWebLoginMgr.getInstance().resetRequest();
		int nPageNum=1;
		requestDataFromWeb(nPageNum);
    }
    
    public void onDestroy()
    {
    	
    }

    public void onResume()
    {
    	
    }
    
    public void onPause()
    {
    	
    }
    
    public void onNewIntent()
    {
    	
    }
    
    public void setCourseID(String strCourseID){
    	m_strCourseID=strCourseID;
    }
    
    public ReplayFileListAdapter getAdapter(){
    	return m_specialAdapter;
    }
    
    /**
     * Redraws the list from the data the adapter already holds. Before the first
     * refreshListActivity there is no adapter, and nothing happens.
     */
    public void onNotifyDataSetChanged(){
    	if ( getAdapter()!=null ) {
    		getAdapter().onNotifyDataSetChanged();
    	}
    }
    
	/**
	 * Call this each time the manager has new rows for this course. It re-reads them, hands them
	 * to the adapter, shows the list and hides the tip view. On the first call it also wires the
	 * listeners and creates the adapter.
	 */
	public void refreshListActivity(){
		
		VPWebLoginMgr mInstance = VPWebLoginMgr.getInstance();
		if(mInstance!=null) {
			m_ReplayFileAdapterList=mInstance.getReplayFileDataList(m_strCourseID);			
			if(m_specialAdapter!=null) {
			    m_specialAdapter.setDataListMap(m_ReplayFileAdapterList);
			}
			((PullToRefreshListView)m_View.findViewById(R.id.fileListView)).setVisibility(View.VISIBLE);
		    m_NoClassTipView.hideTipWindow();
		}
		
		// Listeners are attached only once, the first time the list view is found. Later calls
		// just refresh the data.
		if (m_ReplayFileListView == null)
		{
			m_ReplayFileListView = (PullToRefreshListView) m_View.findViewById(R.id.fileListView);
			m_ReplayFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Ignores taps that come less than 1000 ms after the last accepted tap. This
					// keeps a double tap from opening two players.
					if( m_nReplayFileListViewClickTime!=0 && VPUtils.timeGetTime()-m_nReplayFileListViewClickTime<1000 ){
		            	return;
		            }
	
		            m_nReplayFileListViewClickTime=VPUtils.timeGetTime();
		            
					// getItemId returns the position, so the id is used as an index into the
					// fetched row list.
					int nPos = (int)id;
					
					Map<String,Object> fileItemMap = m_ReplayFileAdapterList.get(nPos);
					if (fileItemMap!=null) {
						playOneFile(fileItemMap);
					}
				}} );
			
			m_ReplayFileListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                	
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                        int visibleItemCount, int totalItemCount) {
                	// Triggers once the last visible row reaches within PRELOADING_LAST_CLASS+1
                	// rows of the end. For example, with 30 rows the check passes when
                	// firstVisibleItem+visibleItemCount is 21 or more.
                	if (firstVisibleItem+visibleItemCount>=totalItemCount-1-PRELOADING_LAST_CLASS) {
                		if (!m_bLoadMorePage && m_specialAdapter!=null) {
                			List<Map<String,Object>> dataListMap = m_specialAdapter.getDataListMap();
                			if (dataListMap.size()>0) {
        					Map<String,Object> lastItemMap = dataListMap.get(dataListMap.size()-1);
                    		if (lastItemMap!=null) {
                    			String strItemType;
                    			strItemType=(String) lastItemMap.get("Item_Type");
                    			// A last row of type "LoadNextPage" carries Next_Page, the page
                    			// number to fetch next. Any other footer means there is nothing
                    			// more to load.
                    			if (strItemType.compareTo("LoadNextPage")==0) {
                    				/*加载下一页数据*/
                    				m_bLoadMorePage=true;
                    				int nNextPage=VPUtils.atouid((String)lastItemMap.get("Next_Page"));
                        			requestDataFromWeb(nNextPage);
                        			
                        			/*發送更新列表*/
                        			Message newhandlermessage = new Message();
                					newhandlermessage.what=LOAD_MORE_PAGE_HANDLER;
                					newhandlermessage.arg1=dataListMap.size();
                					// One page has just been requested, so the handler may request
                					// PRELOADING_TIMES-1 more.
                					newhandlermessage.arg2=PRELOADING_TIMES-1;
                					if (m_LoadMorePageHandler!=null){
                						// Dropping queued messages before sending keeps a single
                						// paging chain alive.
                						m_LoadMorePageHandler.removeCallbacksAndMessages(null);
                						m_LoadMorePageHandler.sendMessage(newhandlermessage);      					
            				        }               					
                    			}
                    		}
                			}
                		}
                	} 
                }
                
            });
            // On TV devices the list takes focus, and row 1 is selected after 100 ms so the first
            // real row shows in full.
            if(VPUtils.isTVDevice()) {
            	//解决电视显示不全问题
            	m_ReplayFileListView.requestFocus();            	
        		Handler handler = new Handler();
        		final long delton_millis = 100L;
        		handler.postDelayed(new Runnable() {
        			public void run() {
        				m_ReplayFileListView.setSelection(1);
        			}
        		}, delton_millis);
            }  
		}
		// The adapter is created once, sharing the fetched list. Later refreshes swap the list
		// through setDataListMap instead of building a new adapter.
		if (m_specialAdapter==null) {
			m_specialAdapter = new ReplayFileListAdapter(m_Context,m_ReplayFileAdapterList);
			m_ReplayFileListView.setAdapter(m_specialAdapter);
			m_ReplayFileListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()  
	        {  
	            public void onRefresh()   
	            {  
	            	// A pull asks for page one, then waits 4 s in the background before
	            	// onPostExecute redraws the list and closes the refresh header on the UI
	            	// thread.
	            	AsyncTask<Void,Void,Void> asyncTask=new AsyncTask<Void,Void,Void>()  
	                {  
	                    protected Void doInBackground(Void... params)   
	                    {   
	                    	try  
	                        {  
	                    		int nIndexBegin=1;
	                    		requestDataFromWeb(nIndexBegin);
	                            Thread.sleep(4000);  
	                        } catch (Exception e)   
	                        {  
	                            e.printStackTrace();  
	                        }  
	                    	return null;  
	                    } 
	                    protected void onPostExecute(Void result)   
	                    {  
	                    	m_specialAdapter.onNotifyDataSetChanged();  
	                    	m_ReplayFileListView.onRefreshComplete();  
	                    }  
	                };  
	                asyncTask.execute();  
	            }
	        });
		}		
		m_specialAdapter.onNotifyDataSetChanged();  
	}
	
	/**
	 * Returns true only when the file starts playing at once. Rows that are not "NormalItem", rows
	 * shown too early, unready files and stopped files return false. An expired file also returns
	 * false, even though the confirm dialog may start it later.
	 */
	protected boolean playOneFile(Map<String,Object> fileItemMap)
	{
		boolean bRet=false;
		
		String strItemType=(String) fileItemMap.get("Item_Type");
		if(strItemType==null || strItemType.compareTo("NormalItem")!=0){
			return false;
		}
		
		String strFileType=(String) fileItemMap.get("FileType");
		String strFileState=(String) fileItemMap.get("FileState");
		String strPlayState=(String) fileItemMap.get("PlayState");
		String strConfirmStartPlayMessage=(String) fileItemMap.get("ConfirmStartPlay");
		// AllowPlayTime is in seconds since the epoch, and zero means no limit. A value of
		// 1700000000 becomes 1700000000000 ms. Until then, the user only sees a tip with that time
		// in month-day hour:minute form. Text that is not numeric makes Long.valueOf throw.
		String allowPlayTimeStr = (String) fileItemMap.get("AllowPlayTime");
		if (allowPlayTimeStr != null) {
			long allowPlayTimeSeconds = Long.valueOf(allowPlayTimeStr);
			if (allowPlayTimeSeconds != 0) {
				Date allowPlayTime = new Date(allowPlayTimeSeconds * 1000);
				Date now = new Date();
				if (now.before(allowPlayTime)) {

					String formatedTime = new SimpleDateFormat("M-d HH:mm").format(allowPlayTime);
					String tip = "抱歉，该视频需要" + formatedTime + "之后才能观看";
					iMeetingApp.getInstance().showAppTips(tip);
					return false;
				}
			}
		}
		
		// FileState must not be null, because compareTo would throw. "1" and "3" are not playable
		// yet, and only "2" goes on to the PlayState check.
		if (strFileState.compareTo("1")==0) {
			//待更新状态
			bRet=false;
		}
		else if (strFileState.compareTo("3")==0) {
			//转化中状态
			bRet=false;
		}
		else if (strFileState.compareTo("2")==0) {
			//已更新状态			
			//计算有效期状态
			if (strPlayState.compareTo("3")==0) {
				//该视频或直播回放已停止观看，请联系老师或管理员。
				bRet=false;
			}
			else if (strPlayState.compareTo("1")==0) {
				//已过期，确认后仍可观看
				if (strConfirmStartPlayMessage==null || strConfirmStartPlayMessage.isEmpty()) {
					strConfirmStartPlayMessage="开始播放后即开始计算有效期";
				}
				iMeetingApp.getInstance().dialogBox(strConfirmStartPlayMessage, "提示","立即观看", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						doPlayOneFile(fileItemMap);
				    }
				},"取消",  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
					    dialog.cancel();
					}
				},null, null);
				bRet=false;				
			}
			else if (strPlayState.compareTo("2")==0) {
				//可观看
				doPlayOneFile(fileItemMap);
				bRet=true;
			}
			else{
				//data error
			}			
		}
		else{
			//data error
		}
		
		return bRet;
	}
	
	/**
	 * Sends the row to a player by FileType. A missing type, or a type other than the two known
	 * ones, opens nothing.
	 */
	protected void doPlayOneFile(Map<String,Object> fileItemMap) {
		String strFileType=(String) fileItemMap.get("FileType");
		if (strFileType==null) {
			return;
		}

		if (strFileType.compareTo("MP4orM3U8")==0) {
			doPlayMP4orM3U8File(fileItemMap);
		}
		else if(strFileType.compareTo("WRF")==0) {
			doPlayWRFFile(fileItemMap);
		}
		else{
			//data error
		}
	}
	
	/**
	 * Decodes both stream addresses with the same KeyGen. A failed decode turns into an empty
	 * string, so the length check below handles it the same as a missing address.
	 */
	protected void doPlayMP4orM3U8File(Map<String,Object> fileItemMap) {
		//pelbezo.imeeting.VPMP4PlayerMainActivity
		String strMp4Encrypted = (String) fileItemMap.get("URLMP4");
		String strM3U8Encrypted = (String) fileItemMap.get("URLM3U8");
		String strMp4=null,strM3U8=null;
		
		try{
			strMp4=new KeyGen("PELBEZO").decodeStr(strMp4Encrypted);
		}catch(Exception e){
			strMp4=null;
			VPLog.logE("decode is failed");
		}
		
		try{
			strM3U8=new KeyGen("PELBEZO").decodeStr(strM3U8Encrypted);
		}catch(Exception e){
			strM3U8=null;
			VPLog.logE("decode is failed");
		}
		
		if (strMp4==null) {
			strMp4="";
		}
		if (strM3U8==null) {
			strM3U8="";
		}
		
		// At least one decoded address must be 5 or more characters long. If both are shorter, a
		// tip is shown and no player starts.
		if (strMp4.length()<5 && strM3U8.length()<5) {
			iMeetingApp.getInstance().showAppTips("抱歉，当前文件路径错误！");
			return;
		}
		
		// The app's meeting flag and work mode are set before the player activity starts.
		iMeetingApp.getInstance().setIsInMeeting(true);
	    iMeetingApp.getInstance().setClientWorkMode(iMeetingApp.ENUM_CLIENT_WORK_MODE.CWM_MP4PLAYER);
		
		Intent intent = new Intent();
		
		intent.setClass(m_Context, VPMP4PlayerMainActivity.class);	
		intent.putExtra("Title", (String)fileItemMap.get("Title"));
		intent.putExtra("URLMP4", strMp4);
		intent.putExtra("URLM3U8", strM3U8);		
		intent.putExtra("PlayingReportURL", (String)fileItemMap.get("PlayingReportURL"));		
		intent.putExtra("SeekTo", (String)fileItemMap.get("SeekTo"));
		intent.putExtra("UsePlaySpeed", (String)fileItemMap.get("UsePlaySpeed"));		
		intent.putExtra("StartPlayTips", (String)fileItemMap.get("StartPlayTips"));
		intent.putExtra("Verify", (String)fileItemMap.get("Verify"));
		// Starts the player with request code 1. Any result comes back to the activity given to
		// initOnCreate.
		m_Context.startActivityForResult(intent, 1);
	}
	
	/**
	 * Sets up GlobalSetting, the work mode and the meeting title. It then has VPWebLoginMgr build
	 * the parameter map for this course and Index_INI before launching. Pad devices get the HD
	 * player activity.
	 */
	protected void doPlayWRFFile(Map<String,Object> fileItemMap) {
		GlobalSetting.getInstance().myInit();
		iMeetingApp.getInstance().setIsInMeeting(true);
	    iMeetingApp.getInstance().setClientWorkMode(iMeetingApp.ENUM_CLIENT_WORK_MODE.CWM_WREPLAYER);
	    
	    //赋值录音文件名
	    String strTitle = (String)fileItemMap.get("Title");
		String WRF_ID = (String)fileItemMap.get("Index_INI");
		GlobalSetting.getInstance().m_strMeetingName = strTitle;	    
	    
	    VPWebLoginMgr.getInstance().createReplayFileParamMap(m_strCourseID,WRF_ID);
	    
	    Intent intent = new Intent();
		if(!VPUtils.isPadDevice())
		{
			intent.setClass(m_Context, WrfPlayerMainActivity.class);
		}
		else
		{
			intent.setClass(m_Context, WrfPlayerMainActivityHD.class);
		}
		m_Context.startActivityForResult(intent, 1);
		m_Context.overridePendingTransition(R.anim.vp_fade_out, R.anim.vp_fade_in);
	}
	
	/**
	 * Asks VPWebLoginMgr for one page of this course's replay files. This call only starts the
	 * request: the rows show up after the next refreshListActivity.
	 */
	public void requestDataFromWeb(int intPageNum){
		VPWebLoginMgr.getInstance().requestReplayFileListInfo(m_strCourseID,intPageNum);
	}
	
	/**
	 * Hides the list and shows the tip view with the given text and type. It also cancels pending
	 * paging messages and clears m_bLoadMorePage, so a later scroll can start paging again.
	 * Nothing happens if initOnCreate has not run.
	 */
	public void showErrorView(String tip, NoClassTipView.TypeEnum errorType) {
		if(m_NoClassTipView==null){
			return;
		}
		if(m_ReplayFileListView!=null){
			m_ReplayFileListView.setVisibility(View.GONE);
		}
			
		m_NoClassTipView.setTipText(tip,true);
		m_NoClassTipView.setTipType(errorType);
		m_NoClassTipView.showTipWindow();

        if (m_LoadMorePageHandler!=null) {
			m_LoadMorePageHandler.removeCallbacksAndMessages(null);
		}	
		m_bLoadMorePage=false;
	}
	
	/*ReplayFileListAdapter*/
	public final class ReplayFileListAdapter extends BaseAdapter {  
        private LayoutInflater m_listContainer;           //视图容器  
        private List<Map<String,Object>> m_MapItems = null;  
        @SuppressWarnings("unused")
		private Context m_context=null;  
        /**
         * Row 0 is the course header and the last row is the footer, so neither can be tapped.
         * Only the rows in between are selectable.
         */
        public boolean isEnabled(int position){
        	if (position==0) {
        		//第一個是占位
        		return false;      
        	}
        	
        	if (position==getCount()-1) {
        		//最後一個是底部內容
        		return false;      
        	}
        	
        	return true;
        }
        
        public boolean areAllItemsEnabled(){
        	return false;  
        }
  
        /**
         * Holds the found child views of one inflated row. A recycled row skips all findViewById
         * calls.
         */
        public final class ListItemView  
        {                
            public RelativeLayout itemCourseInfoLayout;
            public RelativeLayout itemMainLayout;
            public RelativeLayout itemBottomLayout;
        	public TextView texttotalnum;
        	public TextView textsubject;
        	public TextView textteacher;
        	public RelativeLayout courseInfo_TipsLayout;
        	public TextView textTips;
        	public TextView textCourseTitle;
            public RelativeLayout courseLearnInfoLayout;
        	public ImageView imgcourseLearnInfoProgressForeground;
        	public TextView textlearnInfo;
        	
        	public TextView textmainitemIndex;
        	public TextView textmainitemFileTitle;
        	public TextView textmainitemFileTime;
        	public TextView textmainitemRemainTime;
        	public ImageView imgmainitemRecentLearned;
        	public ImageView imgPlay;
        	public ImageView imgExpired;
        	public TextView textWaitupdate;
        	
        	public RelativeLayout itemSplitLine;
        	public TextView textBottom;
        }
        
        /**
         * Keeps a reference to the caller's list, not a copy, so changes in that list show after
         * the next notify.
         */
        public ReplayFileListAdapter(Context context, List<Map<String,Object>> Map) {  
            this.m_context=context;  
            this.m_listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文  
            this.m_MapItems = Map;       //获得list map的引用
        }
  
        public int getCount() {  
            return m_MapItems.size();  
        }  
  
        public Object getItem(int arg0) {  
            return m_MapItems.get(arg0);  
        }

        /**
         * The id is the position. The tap handler in the controller relies on this to index its
         * row list.
         */
        public long getItemId(int arg0) {  
            return arg0;  
        }
  
        public View getView(int position, View convertView, ViewGroup parent) {
        	ListItemView  listItemView = null;
            // A new row is inflated, its views are cached in a holder, and the holder is saved as
            // the tag. A recycled row reuses its holder. Its old visibility and text stay unless
            // the branch below overwrites them.
            if (convertView== null) {  
                //获取list_item布局文件的视图  
            	listItemView = new ListItemView();
                convertView = m_listContainer.inflate(R.layout.replayfile_list_style, null);   
                // 获取自定义布局文件的视图 ,课程信息
        		listItemView.itemCourseInfoLayout = (RelativeLayout)convertView.findViewById(R.id.item_CourseInfo_Layout);
        		listItemView.itemMainLayout = (RelativeLayout)convertView.findViewById(R.id.item_Main_Layout);
        		listItemView.itemBottomLayout = (RelativeLayout)convertView.findViewById(R.id.item_Bottom_Layout);
        		listItemView.courseInfo_TipsLayout = (RelativeLayout)convertView.findViewById(R.id.CourseInfo_TipsLayout);
        		listItemView.textTips = (TextView)convertView.findViewById(R.id.text_Tips);
            	listItemView.textCourseTitle = (TextView)convertView.findViewById(R.id.text_CourseTitle);
            	listItemView.texttotalnum = (TextView)convertView.findViewById(R.id.text_totalnum);
            	listItemView.textsubject = (TextView)convertView.findViewById(R.id.text_subject);
            	listItemView.textteacher = (TextView)convertView.findViewById(R.id.text_teacher);
            	listItemView.courseLearnInfoLayout = (RelativeLayout)convertView.findViewById(R.id.layout_learninfos);
            	//layout_learninfos,根据学习进度隐藏
            	listItemView.imgcourseLearnInfoProgressForeground = (ImageView)convertView.findViewById(R.id.img_learn_progress_foreground);
            	listItemView.textlearnInfo = (TextView)convertView.findViewById(R.id.text_learn_info); 

            	//componment
            	listItemView.textmainitemIndex = (TextView)convertView.findViewById(R.id.text_mainitem_Index);
        		listItemView.textmainitemFileTitle = (TextView)convertView.findViewById(R.id.text_mainitem_FileTitle);
        		listItemView.textmainitemFileTime = (TextView)convertView.findViewById(R.id.text_mainitem_FileTime);
        		listItemView.textmainitemRemainTime = (TextView)convertView.findViewById(R.id.text_mainitem_RemainTime);
        		listItemView.imgmainitemRecentLearned= (ImageView)convertView.findViewById(R.id.img_mainitem_RecentLearned); 
        		listItemView.imgPlay = (ImageView)convertView.findViewById(R.id.img_play);
        		listItemView.imgExpired = (ImageView)convertView.findViewById(R.id.img_expired);
        		listItemView.textWaitupdate = (TextView)convertView.findViewById(R.id.text_waitupdate);
        		
        		listItemView.itemSplitLine = (RelativeLayout)convertView.findViewById(R.id.item_SplitLine);
        		listItemView.textBottom = (TextView)convertView.findViewById(R.id.text_Bottom);

                convertView.setTag(listItemView);  
            }  
            else {  
                listItemView = (ListItemView)convertView.getTag();  
            }
            
            Map<String,Object> rowmap = m_MapItems.get(position);
            String itemType = (String)rowmap.get("Item_Type");
            if (itemType.compareTo("CourseInfoItem")==0) {
            	listItemView.itemCourseInfoLayout.setVisibility(View.VISIBLE);
            	listItemView.itemMainLayout.setVisibility(View.GONE);
            	listItemView.itemBottomLayout.setVisibility(View.GONE);
            	
            	listItemView.itemCourseInfoLayout.setFocusable(false);
            	
            	// On pads the course panel gets 25 dp of top and bottom padding, keeping its
            	// current left and right padding.
            	if (VPUtils.isPadDevice()) {
	        		View viewCourseInfoPanel= listItemView.itemCourseInfoLayout.findViewById(R.id.CourseInfo_Panel);
	    			int left = viewCourseInfoPanel.getPaddingLeft();
	    			int right = viewCourseInfoPanel.getPaddingRight();
	    			viewCourseInfoPanel.setPadding(left, (int)VPUtils.dip2px(25), right, (int)VPUtils.dip2px(25));
				}
        		
            	String strCourseName = "";
        		String strTotalNum = "";
        		String strProgressTotalNum = "";
        		String strSubjectName = "";
        		String strPresenterName = "";
        		String strExpiredTip = "";
        		String strLearnedTo = "";        		
            	strCourseName = (String)rowmap.get("CourseName");
            	strTotalNum = (String)rowmap.get("TotalNum");
            	strProgressTotalNum = (String)rowmap.get("TotalNum2");
            	strSubjectName = (String)rowmap.get("SubjectName");
            	strPresenterName = (String)rowmap.get("PresenterName");
            	strExpiredTip = (String)rowmap.get("ExpiredTip2");
            	strLearnedTo = (String)rowmap.get("LearnedTo");
            	// TotalNum2 is the total used for progress. When it is missing or empty, it falls
            	// back to TotalNum.
            	if (strProgressTotalNum==null || strProgressTotalNum.isEmpty()) {
            		strProgressTotalNum=strTotalNum;
				}
            	            	
            	listItemView.textCourseTitle.setText(strCourseName);
            	listItemView.texttotalnum.setText("共"+strTotalNum+"课时");
            	listItemView.textsubject.setText(strSubjectName);
            	listItemView.textteacher.setText(strPresenterName);
            	
            	//设置学习信息
            	if (strExpiredTip!=null && !strExpiredTip.isEmpty()) {
            		listItemView.courseInfo_TipsLayout.setVisibility(View.VISIBLE);
            		listItemView.textTips.setText(strExpiredTip);
				}
            	else {
            		listItemView.courseInfo_TipsLayout.setVisibility(View.GONE);
				}

            	//设置学习進度
            	if (strLearnedTo!=null && !strLearnedTo.isEmpty() && strProgressTotalNum!=null) {
            		
            		listItemView.courseLearnInfoLayout.setVisibility(View.VISIBLE); 
            		
            		int intTotal=0;
	            	int intLearned=0;
	            	float learnedProgressScale=0.0f;
	            	// LearnedTo "5" and a total of "20" give a scale of 0.25 and the text "5/20".
	            	// The ratio is clamped to 0..1, and a zero total gives 0. If parsing fails,
	            	// whatever was parsed before the failure stays and the rest stays 0.
	            	try{
	            		intLearned=Integer.parseInt(strLearnedTo);	            	
		            	intTotal=Integer.parseInt(strProgressTotalNum);
		            	
		            	if(intTotal!=0){
		            		learnedProgressScale=(float)intLearned/intTotal;
		            		if (learnedProgressScale<0) {
		            			learnedProgressScale=0.0f;
							}
		            		
		            		if (learnedProgressScale>1) {
		            			learnedProgressScale=1.0f;
							}
		            	}
		            	else {
		            		learnedProgressScale=0.0f;
						}	            	
	            	}catch(NumberFormatException e){
	            		
	            	}
	            	
	            	String strFormat="%d/%d";
	            	Object[] args={intLearned,intTotal};
	            	strFormat=String.format(strFormat,args);	            	
	            	listItemView.textlearnInfo.setText(strFormat);
	            	
	            	//设置layout_learninfos的padding
	            	listItemView.imgcourseLearnInfoProgressForeground.setPadding(0, 0, m_learnToPadding, 0);

	            	//根据學習進度改变padding,等到布局RelativeLayout都绘制完成，开始改变student_info_progress_backgroud的padding
	            	//贼坑的getMeasuredWidth
	        		final int startLayoutWidthHandler = VPUtils.getTickCount();
	        		final ListItemView finalHolder=listItemView;
	        		final float finalPercent=learnedProgressScale;
					// The image width is only known after layout. This runnable first runs after
					// 10 ms and, while the measured width is still 0, runs again every 100 ms. It
					// stops after 2000 ms of tick count. With a width of 300 and 0.4 progress, the
					// right padding is 180, leaving 120 px of bar showing.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							int width = finalHolder.imgcourseLearnInfoProgressForeground.getMeasuredWidth();
							if (width != 0) {
								// 宽度有值
								m_learnToPadding = (int)(width - finalPercent*width);
								finalHolder.imgcourseLearnInfoProgressForeground.setPadding(0, 0,
										m_learnToPadding, 0);
								
							} else {
								// 宽度没有值
								int tickCount = VPUtils.getTickCount();
								if (tickCount - startLayoutWidthHandler < 2000) {
									// 延时
									new Handler().postDelayed(this, 100);
								} else {
									// 超时了，结束不管了	
									return;
								}
							}
						}
					}, 10); 
            	} else {
            		listItemView.courseLearnInfoLayout.setVisibility(View.GONE);  
            	}
            	         	
            }
            else if (itemType.compareTo("NoMorePage")==0) {
            	listItemView.itemCourseInfoLayout.setVisibility(View.GONE);
            	listItemView.itemMainLayout.setVisibility(View.GONE);
            	listItemView.itemBottomLayout.setVisibility(View.VISIBLE);
            	listItemView.textBottom.setVisibility(View.VISIBLE);
            	
            	listItemView.textBottom.setText("没有更多了");
            }
            else if (itemType.compareTo("LoadNextPage")==0) {
            	listItemView.itemCourseInfoLayout.setVisibility(View.GONE);
            	listItemView.itemMainLayout.setVisibility(View.GONE);
            	listItemView.itemBottomLayout.setVisibility(View.VISIBLE);
            	listItemView.textBottom.setVisibility(View.VISIBLE);
            	
            	listItemView.textBottom.setText("正在加载下一页");
            }
            else if (itemType.compareTo("NormalItem")==0) {
            	listItemView.itemCourseInfoLayout.setVisibility(View.GONE);            	
            	listItemView.itemBottomLayout.setVisibility(View.GONE);
            	listItemView.itemMainLayout.setVisibility(View.VISIBLE);
            	
            	// On pads the right-hand column of a file row gets a 25 dp right margin.
            	if (VPUtils.isPadDevice()) {
	        		View viewMainitemRightLayout= listItemView.itemMainLayout.findViewById(R.id.mainitem_Right_Layout);
	    			RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) viewMainitemRightLayout.getLayoutParams();
	    			params.rightMargin=(int)VPUtils.dip2px(25);		
				}
            	
    			// The row just before the footer is the last file row, so its divider is hidden.
    			if (position==m_MapItems.size()-2) {
    				listItemView.itemSplitLine.setVisibility(View.GONE);
            	}
    			else {
    				listItemView.itemSplitLine.setVisibility(View.VISIBLE);            				
            	}
            	
				String strTitle="";	
				String strFileType="";
				String strFileState="";				
				String strPlayState="";
				String strFileSeconds="";
				String strIndex="";
				String strExpireRemainTime="";
				
				strTitle = (String)rowmap.get("Title");
            	strFileType = (String)rowmap.get("FileType");
            	strFileState = (String)rowmap.get("FileState");
            	strPlayState = (String)rowmap.get("PlayState");
            	strFileSeconds = (String)rowmap.get("FileTime");
            	strIndex = (String)rowmap.get("Index_INI");
            	strExpireRemainTime = (String)rowmap.get("ExpireRemainTime");
            	String strRecentLearned = (String)rowmap.get("RecentLearned");
            	
            	// FileTime is in seconds and is converted to milliseconds for formatting. A value
            	// of 0, or one that parses to 0, leaves the time blank.
            	String strFileTime = VPUtils.formatTime(VPUtils.atouid(strFileSeconds)*1000);
            	if (VPUtils.atouid(strFileSeconds)==0) {
            		strFileTime="";
				}
            	if (strIndex!=null) {
            		listItemView.textmainitemIndex.setText(strIndex);
				}
            	else {
            		listItemView.textmainitemIndex.setText("");
				}
          
            	if (strTitle!=null) {
            		listItemView.textmainitemFileTitle.setText(strTitle);
				}
            	else{
            		listItemView.textmainitemFileTitle.setText("无标题");
				}
            	
            	// Files still waiting, still converting, or stopped (PlayState "3") get the
            	// lighter title color. FileState and PlayState must both be present here.
            	if(strFileState.compareTo("1")==0 || strFileState.compareTo("3")==0 || strPlayState.compareTo("3")==0){
            		listItemView.textmainitemFileTitle.setTextColor(iMeetingApp.getInstance().getColor(R.color.vp_color_text_l));
                }else{
                	listItemView.textmainitemFileTitle.setTextColor(iMeetingApp.getInstance().getColor(R.color.vp_color_text));
                }
            	
            	if (strFileTime!=null) {
            		listItemView.textmainitemFileTime.setText(strFileTime);
				}
            	else {
            		listItemView.textmainitemFileTime.setText("未知");
				}
            	
            	//file remain time default is hidden
            	if (strExpireRemainTime!=null && !strExpireRemainTime.isEmpty()) {
            		listItemView.textmainitemRemainTime.setText(strExpireRemainTime);
            		listItemView.textmainitemRemainTime.setVisibility(View.VISIBLE);    		
            	} else {
            		listItemView.textmainitemRemainTime.setText("");
            		listItemView.textmainitemRemainTime.setVisibility(View.GONE);
            	} 	
            	
            	if (strRecentLearned!=null && strRecentLearned.compareTo("1")==0) {
            		listItemView.imgmainitemRecentLearned.setVisibility(View.VISIBLE);    		
            	} else {
            		listItemView.imgmainitemRecentLearned.setVisibility(View.GONE);
            	} 
            	
            	// FileState "1" replaces the time text and shows the waiting label. State "2"
            	// shows either the play icon or the expired icon, based on PlayState. State "3"
            	// shows the converting label, and any other state hides all three markers.
            	if (strFileState.compareTo("1")==0) {
            		//待更新
            		listItemView.textmainitemFileTime.setText("暂无视频");
            		listItemView.imgPlay.setVisibility(View.GONE);
            		listItemView.imgExpired.setVisibility(View.GONE);
            		listItemView.textWaitupdate.setText("待更新");
            		listItemView.textWaitupdate.setVisibility(View.VISIBLE);
				}
            	else if (strFileState.compareTo("2")==0) {
            		//已更新状态
            		if (strPlayState.compareTo("3")==0) {
            			//该视频或直播回放已停止观看，请联系老师或管理员。 
            			listItemView.imgPlay.setVisibility(View.GONE);
                		listItemView.imgExpired.setVisibility(View.VISIBLE);
                		listItemView.textWaitupdate.setVisibility(View.GONE);
					}
            		else if (strPlayState.compareTo("1")==0 || strPlayState.compareTo("2")==0) {
						//已过期、可观看
            			listItemView.imgPlay.setVisibility(View.VISIBLE);
                		listItemView.imgExpired.setVisibility(View.GONE);
                		listItemView.textWaitupdate.setVisibility(View.GONE);
					}	
				}
            	else if (strFileState.compareTo("3")==0) {
            		listItemView.imgPlay.setVisibility(View.GONE);
            		listItemView.imgExpired.setVisibility(View.GONE);
            		listItemView.textWaitupdate.setText("转换中");
            		listItemView.textWaitupdate.setVisibility(View.VISIBLE);
				}
            	else{
            		listItemView.imgPlay.setVisibility(View.GONE);
            		listItemView.imgExpired.setVisibility(View.GONE);
            		listItemView.textWaitupdate.setVisibility(View.GONE);
            	}
            }
            
            
            return convertView;  
        }
        
        public void onNotifyDataSetChanged(){
        	super.notifyDataSetChanged();
        }
        
        //list reset  
        public void setDataListMap(List<Map<String, Object>> Map_List){    
        	this.m_MapItems = Map_List;  
            this.onNotifyDataSetChanged();  
            
        }
        
        public List<Map<String, Object>> getDataListMap(){    
        	return m_MapItems;  
        }
    }
}
