/*
 * Keeps the client-side list of meeting questions and keeps it in step with the room over two PDU
 * types. Outgoing requests go through sendQuesPdu. Incoming PDUs arrive on m_ReceivePDUHandler and
 * are decoded in onDealAskPdu or onDealAskTextPdu, which update m_QuestionMap and
 * m_AskQsOneStatusMap and pass each change to the question view controller, and to the doc and DS
 * view controllers when they exist. After login, requestAllQuesAndSetTimer clears the map, asks
 * for the full list and asks again on a timer until the map size matches the total the room
 * reported; a second timer drives the view's onTimer. leaveMeeting stops both timers and resets
 * state through myInit.
 */
package pelbezo.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import pelbezo.common.TfxStr;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.viewcontroller.AskQuestionViewController;
import pelbezo.imeeting.viewcontroller.DSViewController;
import pelbezo.imeeting.viewcontroller.DocViewController;
import pelbezo.mtmgr.PDU.AskQuestionInfo;
import pelbezo.mtmgr.PDU.AskQuestionPDU;
import pelbezo.mtmgr.PDU.AskQuestionTextPDU;

public class AskQuestionMgr {
	/**
	 * Created eagerly when the class loads, so the constructor's receiver registration runs at
	 * that moment and needs MeetingMgr's room sink to exist already.
	 */
	private static AskQuestionMgr _instance = new AskQuestionMgr();

	public static AskQuestionMgr getInstance() {
		return _instance;
	}
	
    /**
     * Request and reply codes carried in the PDU type byte; sendQuesPdu sets the SUBMIT and
     * REQUEST codes, and onDealAskPdu switches on the RETURN codes in replies.
     */
    public final static int SUBMITQUESTION = 1;
    public final static int RETURNQUESTION = 2;
    public final static int SUBMITABOUT = 3;
    public final static int RETURNABOUT = 4;
    public final static int SUBMITDELETE = 5;
    public final static int RETURNDELETE = 6;
    public final static int REQUESTALLQUES = 7;
    public final static int RETURNALLQUES = 8;
    public final static int REQPROXYALLQUES = 9;
    public final static int SUBMITSTATE = 10;
    public final static int RETURNSTATE = 11;
    
	//Operation types passed to the question list view
	public final static int OT_ADDITEM = 0;
	public final static int OT_DELETEITEM = 1;
	public final static int OT_INVALIDATEITEM = 2;
	public final static int OT_RESETITEM = 3;

	public static View m_View = null;
	
	public static Context m_ChatContext = null;
	AskQuestionViewController m_pVC = null;
	
	public Handler m_ReceivePDUHandler = null;
	/**
	 * Overwritten by the total in every question PDU received, of any type; allQuesRecved and
	 * canSubmitQuestion compare against it.
	 */
	private int m_QuestionsCount = -1;		//-1 until the total is reported
	/**
	 * Set when a full-list request is sent, so that only the first RETURNALLQUES reply after it
	 * resets the view list.
	 */
	private boolean m_bReturnAllQsFirst = false;
	/**
	 * Questions keyed by ID. The TreeMap keeps IDs in ascending order, so getQsIDByContent returns
	 * the lowest matching ID.
	 */
	public Map<Integer, AskQuestionInfo> m_QuestionMap = new TreeMap<Integer, AskQuestionInfo>();
	/**
	 * Per-question flag read by getOneAskQsAboutStatus; dealAskQsAboutMap sets it, and it is also
	 * set true for the user's own questions when they are returned, listed or deleted.
	 */
	public Map<Integer, Boolean> m_AskQsOneStatusMap = new TreeMap<Integer, Boolean>();
	private Timer m_timer = null;
	private Timer m_timerSortRefresh = null;
	/**
	 * Ticks of the retry timer since the last completeness check; reset to 0 each time it passes
	 * 10.
	 */
	private int m_dwPassSecondCount = 0;
	/**
	 * When false, incoming PDUs are dropped and startInital and requestAllQuesAndSetTimer return
	 * early; sendQuesPdu and the other outgoing calls are not gated by it.
	 */
	private boolean m_bEnableModule = true;
	
    /**
     * Resets state first, then registers the PDU receiver; runs once, through the eager singleton.
     */
    private AskQuestionMgr() {
    	myInit();
    	registerPDUReceiver();
    }
    
    public void setEnableModule(boolean bEnable) {
    	m_bEnableModule = bEnable;
    }
    
    public void setVC( AskQuestionViewController vc ) {
    	m_pVC = vc;
    }
    
    /**
     * Replaces both maps with new instances rather than clearing them, and drops the timer
     * references without cancelling them, so running timers must be cancelled before this is
     * called, as leaveMeeting does.
     */
    public void myInit() {
    	m_QuestionsCount = -1;
    	m_bReturnAllQsFirst = false;
    	m_QuestionMap = new TreeMap<Integer, AskQuestionInfo>();
    	m_AskQsOneStatusMap = new TreeMap<Integer, Boolean>();
    	m_timer = null;
    	m_timerSortRefresh = null;
    	m_dwPassSecondCount = 0;
    }
    
    public void startInital() {
    	if( !m_bEnableModule )
    		return;
    	VPLog.log("startInital");
    }

    /**
     * Clears the questions but keeps the per-question status flags, requests the full list with
     * retry timers, then lets the view refresh its question count.
     */
    public void onLoginOK() {
        VPLog.log("onLoginOK");
    	clearAll(false);
    	requestAllQuesAndSetTimer();
    	if( m_pVC!=null )
    		m_pVC.onQuestionNumChanged();
    }
    
    /**
     * Timers are cancelled before myInit nulls their references; without this their tasks would
     * keep posting to the handlers.
     */
    public void leaveMeeting() {
        if (m_timer!=null) {
        	m_timer.cancel();
        	m_timer = null;
        }
        if (m_timerSortRefresh!=null) {
        	m_timerSortRefresh.cancel();
        	m_timerSortRefresh = null;
        }
        myInit();
    }
	
	//Register the AskQuestion PDUs with the room sink.
	private void registerPDUReceiver() {

		// The no-argument Handler binds to the Looper of the thread that constructs the singleton,
		// so PDU handling runs on that thread; msg.obj is expected to hold the raw PDU buffer.
		m_ReceivePDUHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if( !m_bEnableModule )
					return;
				ByteBuffer byteBuffer = (ByteBuffer)msg.obj;
				// Dispatches on the PDU type code; these are the same two codes registered with
				// the room sink below, and any other code is ignored.
				switch (msg.what) {
				case -32199:
					onDealAskPdu(byteBuffer);
					break;
				case -32194:
					onDealAskTextPdu(byteBuffer);
					break;
				}
			}
		};
		MeetingMgr.getInstance().m_RoomSink.setPDUReceiver((short) -32199, m_ReceivePDUHandler);			//提问
		MeetingMgr.getInstance().m_RoomSink.setPDUReceiver((short) -32194, m_ReceivePDUHandler);		//提问答案文字
	}
	
    public final static String ASK_QUESINFO = "askQuestionInfo";				//提问信息
    public final static String ASK_TEXTANSSHOW = "TextAnsShow";					//文本回答是否显示
    
    public final static int QUESTION_STATE_ASK_NEEDANSWER 		= 0;			//提问状态 待回答
    public final static int QUESTION_STATE_ASK_ANSWERING 		= 1;			//提问状态 回答中
    public final static int QUESTION_STATE_ASK_ANSWERED 		= 2;			//提问状态 已回答
    
    public final static int QUESTION_STATE_TEXTNOANSWER = 0;					//文本回答 待回答
    public final static int QUESTION_STATE_TEXTANSWERING 		= 1;			//文本回答 回答中
    public final static int QUESTION_STATE_TEXTANSWERED 		= 2;			//文本回答 已回答
    
    public final static int QUESTION_ORDER_ABOUTTIMERS = 0;			//问题列表排序策略，根据赞的次数来排序
    public final static int QUESTION_ORDER_ID = 1;					//问题列表排序策略，根据问题id来排序

    public final static int QUESTION_FILTER_ALL = 0;				//问题列表筛选类型 全部
    public final static int QUESTION_FILTER_MINE = 1;				//问题列表筛选类型 我提的
    public final static int QUESTION_FILTER_REPLIED = 2;			//问题列表筛选类型 已经被老师回答

    /*********************************************/
    //Intent Operation Type for AskQuestionModule
    /*********************************************/
    public final static int OT_QUESTIONSTATUS = 5;				//判断提问状态
    public final static int OT_TEXTQUESTIONSTATUS = 6;			//判断回答状态
    public final static int OT_TEXTANSWERSHOWFOLD = 7;			//是否展开回答内容
    public final static int OT_ALLOWASKQUESTION  = 8;			//是否允许提问
    public final static int OT_QUESTIONFILTERCHANGE = 9;		//提问筛选方式变化

  	/**
  	 * Send AskQuestion
  	 * @param iType
  	 * @param dwQsID
  	 * @param csQues
  	 * @param bState
  	 */
  	public void sendQuesPdu(int iType, int dwQsID, String csQues, Byte bState) {
  	    // Every PDU carries exactly one AskQuestionInfo, filled only with the fields its request
  	    // type needs; for REQUESTALLQUES it keeps its default values.
  	    AskQuestionPDU qsPdu = new AskQuestionPDU();
  	    qsPdu.m_bType = (byte)iType;
  	    qsPdu.m_ReqUserID = MeetingMgr.myUserID();
  	    
  	    AskQuestionInfo qs = new AskQuestionInfo();
  	    switch (iType) {
  	    case SUBMITQUESTION:
  	    	qs.m_QuesWebID = MeetingMgr.myWebUserID();
  	    	qs.m_content = csQues;
  	    	qs.m_szNickName = MeetingMgr.myNickName();
  	    	// The new question is not added locally; it enters m_QuestionMap only when the room
  	    	// sends it back as RETURNQUESTION.
  	    	MeetingMgr.getInstance().addVPActionData("vpask", 0);
  	    	break;
  	    case SUBMITDELETE:
  	    	qs.m_dwQuesID = dwQsID;
  	    	break;
  	    case SUBMITABOUT:
  	    	qs.m_dwQuesID = dwQsID;

  	    	{
  	  	    	// Logs the question ID under idindex as a decimal string, so ID 42 becomes "42".
  	  	    	String strQues_ID = String.format("%d",dwQsID);
  	  	    	Map<String, String> vpParams = new TreeMap<String, String>();
  	  	    	vpParams.put("idindex", strQues_ID);
  	  	    	MeetingMgr.getInstance().addVPActionData("vpask2", 0, vpParams);
  	    	}
  	    	break;
  	    case SUBMITSTATE:
  	    	qs.m_dwQuesID = dwQsID;
  	    	qs.m_bState = bState;
  	    	break;
  	    case REQUESTALLQUES:
  	    	// Reset before sending, so that the reply's first RETURNALLQUES clears the view list
  	    	// and allQuesRecved stays false until a reply reports the new total.
  	    	m_bReturnAllQsFirst = true;
  	    	m_QuestionsCount = -1;
  	    	break;
  		}
  	    VPLog.logI("- CQuestionMgr::SendQuesPdu() iType=%d dwQsID=%d csQues=%s", iType, dwQsID, csQues);
  	    qsPdu.m_QuesVec.add(qs);
  		MeetingMgr.getInstance().m_Room.sendPDU2(qsPdu);
  	}
  	
  	//Deal the question recved from the others.
  	private void onDealAskPdu(ByteBuffer byteBuffer) {
  	    AskQuestionPDU qsPDU = new AskQuestionPDU();
  		qsPDU.decode(byteBuffer);

  		// Every PDU type overwrites the total, not only full-list replies.
  		m_QuestionsCount = qsPDU.m_dwQuesTotal;
  		byte bType = qsPDU.m_bType;
  		// Resets the visible list once per full-list request, before this reply's items are added,
  		// so the view is rebuilt from an empty list.
  		if ( (bType==RETURNALLQUES) && m_bReturnAllQsFirst) {
  	  	    m_bReturnAllQsFirst = false;
  			if(m_pVC!=null)
  				m_pVC.operateToQuestionLayout(OT_RESETITEM,null);
  		}
  		
  		int iSize = qsPDU.m_QuesVec.size();
  		for (int i=0; i<iSize; i++) {
  			AskQuestionInfo qs = qsPDU.m_QuesVec.get(i);

  			switch ( bType ) {
  			case RETURNSTATE:
  				{
  					// A state update for an ID not in the map changes nothing locally, but the
  					// view is still notified below.
  					if ( m_QuestionMap.containsKey(qs.m_dwQuesID) ) {
  						AskQuestionInfo oneQuestionInfo = m_QuestionMap.get(qs.m_dwQuesID);
  						oneQuestionInfo.m_bState = qs.m_bState;
  						
  						oneQuestionInfo.m_uStartTime = qs.m_uStartTime;	
  						oneQuestionInfo.m_uEndTime = qs.m_uEndTime;
  						// State 2 (QUESTION_STATE_ASK_ANSWERED) hides the answering banners, and
  						// state 1 shows them for this question; any other value only updates the
  						// stored state and times.
  						if ( qs.m_bState==2) {
  		  	  	  	    	if (getDocViewController() != null)
  		  	  	  	    		getDocViewController().onAskQuestionAnswered();

  		  	  	  	    	if (getDSController()!=null)
  		  	  	  	    		getDSController().onAskQuestionAnswered();
  		  	  	  	    	
  		  	  	  	    	if (m_pVC!=null)
  		  	  	  	    		m_pVC.setIsShowAskQuesTeacherAnsingView(false);
  		  	  	  	    }
  		  	  	  	    else if (qs.m_bState==1) {
  		  	  	  	    	//Show that some one is asking question

  		  	  	  	    	if (getDocViewController() != null)
  		  	  	  	    		getDocViewController().showAskQuestionTeacherAnswerView(oneQuestionInfo.m_dwQuesID, false);
  		  	  	  	    	
  		  	  	  	    	if (getDSController()!=null)
  		  	  	  	    		getDSController().showAskQuestionTeacherAnswerView(oneQuestionInfo.m_dwQuesID, false);
  		  	  	  	    	
  		  	  	  	    	if (m_pVC!=null)
  		  	  	  	    		m_pVC.setIsShowAskQuesTeacherAnsingView(true);
  		  	  	  	    }
  						
  						// Broadcast on every state update for a known question, whatever the new
  						// state is.
  						SyncMgr.getInstance().broadMessage(SyncMgr.BWM_ASKQUES_ANSWERING, 0, 0L, 0);
  						// Puts back the same object that was already changed in place, so the
  						// map's contents stay as they are.
  						m_QuestionMap.put(qs.m_dwQuesID, oneQuestionInfo);
  					}
  					if(m_pVC!=null)
  						m_pVC.operateToQuestionLayout(OT_QUESTIONSTATUS, qs);
  				}
  				break;
  			case RETURNQUESTION:
  	  	  	    // Replaces any existing entry with the same ID by the received object.
  	  	  	    m_QuestionMap.put(qs.m_dwQuesID, qs);
  	  	  	    // The user's own questions are flagged true in the status map, so
  	  	  	    // getOneAskQsAboutStatus reports true for them.
  	  	  	    if (qs.m_QuesWebID== MeetingMgr.myWebUserID()) {
  	  	  	    	m_AskQsOneStatusMap.put(qs.m_dwQuesID, true);
  	  	  	    }
  	  	  	    if (qs.m_bState==1) {
  	  	  	    	//Show that some one is asking question

  	  	  	    	if (getDocViewController() != null)
  	  	  	    		getDocViewController().showAskQuestionTeacherAnswerView(qs.m_dwQuesID, false);
  	  	  	    	
  	  	  	    	if (getDSController()!=null)
  	  	  	    		getDSController().showAskQuestionTeacherAnswerView(qs.m_dwQuesID, false);
  	  	  	    	
  	  	  	    	if (m_pVC!=null)
  	  	  	    		m_pVC.setIsShowAskQuesTeacherAnsingView(true);
  	  	  	    }
  	  	     	if(m_pVC!=null)
  	  	     		m_pVC.operateToQuestionLayout(OT_ADDITEM, qs);
  	  	     	break;
  			case RETURNABOUT:	//返回刷新
  				if( m_QuestionMap.containsKey(qs.m_dwQuesID) ){
  		  	  	    AskQuestionInfo oneQuestionInfo = m_QuestionMap.get(qs.m_dwQuesID);
  		  	  	    // Only the count is copied; the view redraws the item even when the ID was
  		  	  	    // unknown.
  		  	  	    oneQuestionInfo.m_iAboutTimes = qs.m_iAboutTimes;
  		  	  	    m_QuestionMap.put(qs.m_dwQuesID, oneQuestionInfo);
  				}
  	    		if(m_pVC!=null)
  	    			m_pVC.operateToQuestionLayout(OT_INVALIDATEITEM, qs);
  				break;
  			case RETURNDELETE:
  				{
		  	  	    // A deleted question of the user's own still gets a true status flag, which
		  	  	    // stays until clearAll(true) or dealAskQsAboutMap removes it.
		  	  	    if ( m_QuestionMap.containsKey(qs.m_dwQuesID) )
		  	  	    	m_QuestionMap.remove(qs.m_dwQuesID);
		  	  	    if (qs.m_QuesWebID== MeetingMgr.myWebUserID()) {
		  	  	    	m_AskQsOneStatusMap.put(qs.m_dwQuesID, true);
		  	  	    }
		  	  	    if(m_pVC!=null)
		  	  	    	m_pVC.operateToQuestionLayout(OT_DELETEITEM, qs);
  				}
  				break;
  			case RETURNALLQUES:
  				{
			  	    // Handled like RETURNQUESTION. Later RETURNALLQUES PDUs for the same request
			  	    // skip the reset because the flag is already cleared, so their items are added
			  	    // to the list.
			  	    m_QuestionMap.put(qs.m_dwQuesID, qs);
			  	    if (qs.m_QuesWebID== MeetingMgr.myWebUserID()) {
			  	    	m_AskQsOneStatusMap.put(qs.m_dwQuesID, true);
			  	    }
   	  	  	    	if (qs.m_bState==1) {
	  	  	  	    	//Show that some one is asking question
	  	  	  	    	if (getDocViewController() != null)
	  	  	  	    		getDocViewController().showAskQuestionTeacherAnswerView(qs.m_dwQuesID, false);
	  	  	  	    	
	  	  	  	    	if (getDSController()!=null)
	  	  	  	    		getDSController().showAskQuestionTeacherAnswerView(qs.m_dwQuesID, false);
	  	  	  	    	
	  	  	  	    	if (m_pVC!=null)
	  	  	  	    		m_pVC.setIsShowAskQuesTeacherAnsingView(true);
	  	  	  	    }
			     	if(m_pVC!=null)
			     		m_pVC.operateToQuestionLayout(OT_ADDITEM,qs);
  				}
  				break;
  			}
  			
  		}
  		VPLog.logI("> CQuestionMgr::DealRecvPdu() bType=%d dwCount=%d", bType, m_QuestionsCount);
	}
  	
  	/**
  	 * Applies a text answer to a known question only when its state is 2
  	 * (QUESTION_STATE_TEXTANSWERED); any other state or an unknown ID changes nothing and sends
  	 * nothing to the view.
  	 */
  	private void onDealAskTextPdu(ByteBuffer byteBuffer) {
  		AskQuestionTextPDU askTextPDU = new AskQuestionTextPDU();
  		askTextPDU.decode(byteBuffer);

  		if ( m_QuestionMap.containsKey(askTextPDU.m_dwQuesID) ) {
  			AskQuestionInfo oneQuestionInfo = m_QuestionMap.get(askTextPDU.m_dwQuesID);
  			if (askTextPDU.m_bTextState == 2) {
  	  			oneQuestionInfo.m_bTextState = askTextPDU.m_bTextState;
  	  			oneQuestionInfo.m_AnswerWebID = askTextPDU.m_AnswerWebID;
  	  			oneQuestionInfo.m_szAnswerNickName = askTextPDU.m_szAnswerNickName;
  	  			oneQuestionInfo.m_szAnswer = askTextPDU.m_szAnswer;

  				m_QuestionMap.put(askTextPDU.m_dwQuesID, oneQuestionInfo);
  				if(m_pVC!=null)
  					m_pVC.operateToQuestionLayout(OT_TEXTQUESTIONSTATUS, oneQuestionInfo);
  			}
  		}
  	}

  	/**
  	 * False while the total is still -1, because a map size is never negative; a total of 5 with 5
  	 * stored questions gives true.
  	 */
  	public boolean allQuesRecved() {
  		return (m_QuestionMap.size()==m_QuestionsCount);
  	}

  	/**
  	 * Clearing first means the map is rebuilt only from the reply.
  	 */
  	public void requestAllQues() {
  	    m_QuestionMap.clear();
  		sendQuesPdu(REQUESTALLQUES, 0, "", (byte)0);
  	}
  	
  	public void requestAllQuesAndSetTimer() {
  		if( !m_bEnableModule )
  			return;
  		requestAllQues();
        // Cancels any earlier retry timer, so calling this again does not leave two timers
        // running.
        if (m_timer != null) {
        	m_timer.cancel();
        	m_timer = null;
        }
        m_dwPassSecondCount = 0;
        m_timer = new Timer();
		// Created on the calling thread, so the tick counting and the map work run there and not
		// on the Timer thread.
		Handler myHandler = new Handler(){
			public void handleMessage(Message msg){
				switch (msg.what) {
				case 11:
					m_dwPassSecondCount ++;
					// With a tick each second starting at once, the count first exceeds 10 on the
					// 11th tick, about 10 s after start; after the reset, the next check comes 11
					// ticks later. If the list is complete the timer stops; otherwise the whole
					// list is requested again.
					if (m_dwPassSecondCount>10) {
						m_dwPassSecondCount = 0;
						if ( allQuesRecved() ) {	//已经收齐所有的问题，退出循环请求
				            if (m_timer != null) {
				            	m_timer.cancel();
				            	m_timer = null;
				            }
						}
						else
							requestAllQues();
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
        // The TimerTask runs on the Timer's background thread and only posts a message, leaving
        // all state changes to myHandler.
        m_timer.schedule(new TimerTask(){
			public void run() {
				Message message = new Message();
				message.what = 11;
				myHandler.sendMessage(message);
				}
        }, 0, 1000);		//定时器每1秒触发一次

		//实时刷新提问排序
        if (m_timerSortRefresh != null) {
        	m_timerSortRefresh.cancel();
        	m_timerSortRefresh = null;
        }
        // A second 1 s timer that only calls the view's onTimer; it runs until leaveMeeting or the
        // next call here cancels it.
        m_timerSortRefresh = new Timer();
		Handler sortRefreshHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if (m_pVC!=null)
						m_pVC.onTimer();
					break;
				}
				super.handleMessage(msg);
			}
		};
        m_timerSortRefresh.schedule(new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				sortRefreshHandler.sendMessage(message);
			}
        }, 0, 1000);
  	}

    public void setAllowSubmitQuestion(boolean isClick) {
    	// Stored as window status "AAQ", with 1 for allowed and 0 for not allowed;
    	// isAllowSubmitQuestion reads it back.
    	SyncMgr.getInstance().setWindowStatus("AAQ", isClick?1:0 );
    }
    
    public boolean isAllowSubmitQuestion() {
    	boolean[] bClickStatus = new boolean[1];
    	int ret = SyncMgr.getInstance().getWindowStatus("AAQ", bClickStatus);
    	// A return of 0 or less means no status was read, and asking is then treated as not
    	// allowed.
    	if (ret>0)
    		return bClickStatus[0];
    	
        return false;
    }
    
    public boolean canUseAskQuestion() {
        return isAllowSubmitQuestion() && UserMgr.getInstance().isAttendee();
    }
    
    public boolean isDenyAsk() {
        return ChatMgr.getInstance().isDenyAllChat();
    }

    //是否允许提交提问，未超过最大问题条数才能提问
    public boolean canSubmitQuestion() {
        if (!canUseAskQuestion()) return false;
        // Compares the room-wide total, not this user's count; while the total is still -1, this
        // passes for any limit of 0 or more.
        return m_QuestionsCount < getAskTotalCountLimit();
    }
    
    //最大问题条数限制
    public int getAskTotalCountLimit() {
        // Each limit is one field of the comma-separated ask parameters, picked by index 1, 2 or 3
        // and parsed by VPUtils.atouid.
        String askParam  = TfxStr.tfxGetParm(MeetingMgr.getInstance().getAskParams(), ",", 1);
        return VPUtils.atouid(askParam);
    }
    
    //最大用户问题条数限制
    public int getAskUserCountLimit() {
        String askParam  = TfxStr.tfxGetParm(MeetingMgr.getInstance().getAskParams(), ",", 2);
        return VPUtils.atouid(askParam);
    }
    
    //提问长度限制
    public int getAskCharsLimit() {
        String askParam  = TfxStr.tfxGetParm(MeetingMgr.getInstance().getAskParams(), ",", 3);
        return VPUtils.atouid(askParam);
    }
    
    //获取自己的提问条数
    public int getMyQuestionCount() {
    	// Counts this user's questions whose state is not QUESTION_STATE_ASK_ANSWERED.
    	int iCount=0;
		Iterator<Entry<Integer, AskQuestionInfo>> it = m_QuestionMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<Integer, AskQuestionInfo> e = it.next();
			AskQuestionInfo question = e.getValue();
			if (question.m_QuesWebID == MeetingMgr.myWebUserID()
				&& question.m_bState!= QUESTION_STATE_ASK_ANSWERED	) {
				iCount++;
			}
		}
    	return iCount;
    }
    
   
    //获取总的提问条数
    public int getTotalQuestionCount() {
    	return m_QuestionMap.size();
    }
    
    /**
     * Scans in ascending ID order and returns the first ID whose content equals key exactly, or 0
     * when nothing matches or the map is empty.
     */
    public int getQsIDByContent(String key){
    	int iID=0;
    	if(m_QuestionMap.size()>0){
    		Iterator<Entry<Integer, AskQuestionInfo>> it = m_QuestionMap.entrySet().iterator();
    		while(it.hasNext()){
    			Map.Entry<Integer, AskQuestionInfo> e = it.next();
    			AskQuestionInfo question = e.getValue();
    			if(key.compareTo(question.m_content)==0){
    				iID=e.getKey();
    				break;
    			}
    		}
    	}
    	return iID;
    }

    public AskQuestionInfo getQsInfoByID(int iID){
    	if (m_QuestionMap.containsKey(iID)) {
    		return m_QuestionMap.get(iID);
    	} else
    		return null;
    }

    //判断我是否对某个提问点过赞
    public boolean getOneAskQsAboutStatus(int iQuestionID) {
    	if ( m_AskQsOneStatusMap.containsKey(iQuestionID) ) {
    		return m_AskQsOneStatusMap.get(iQuestionID);
    	} else
    		return false;
    }
    /**
     * b_isRemove takes priority over b_isAddInsert. Removing an absent ID does nothing; otherwise
     * the flag is stored as given, adding an entry or overwriting one.
     */
    public void dealAskQsAboutMap(int iQuestionID,boolean b_isRemove,boolean b_isAddInsert) {
    	if (b_isRemove == true) {
        	if ( m_AskQsOneStatusMap.containsKey(iQuestionID) )
        		m_AskQsOneStatusMap.remove(iQuestionID);
    	} else {	//add or update
    		m_AskQsOneStatusMap.put(iQuestionID, b_isAddInsert);
    	}
    }

    /**
     * With bClearStatus false the per-question status flags survive, as in onLoginOK. Either way
     * the view list is reset and the doc and DS views get onAskQuestionAnswered.
     */
    public void clearAll(boolean bClearStatus) {
        VPLog.log("clearAll bClearStatus=%b", bClearStatus);
        m_QuestionMap.clear();
        if (bClearStatus)
	        m_AskQsOneStatusMap.clear();
        m_bReturnAllQsFirst = false;
		if(m_pVC!=null)
			m_pVC.operateToQuestionLayout(OT_RESETITEM,null);
        if (getDocViewController() != null) {
  			getDocViewController().onAskQuestionAnswered();
  			// The question view's answering banner is hidden only when a doc controller exists.
  			if (m_pVC!=null)
  				m_pVC.setIsShowAskQuesTeacherAnsingView(false);
        }
        if (getDSController()!=null)
        	getDSController().onAskQuestionAnswered();
        
    }
    
	/**
	 * Returns null when there is no main activity or the activity has no doc controller.
	 */
	public DocViewController getDocViewController() {
		if (iMeetingApp.getInstance().getIMainActivity() == null)
			return null ;
		if (iMeetingApp.getInstance().getIMainActivity().getDocViewController()!=null)
			return iMeetingApp.getInstance().getIMainActivity().getDocViewController();
		return null;
	}
	
	public DSViewController getDSController() {
        if (iMeetingApp.getInstance().getIMainActivity() == null)
			return null ;
		if (iMeetingApp.getInstance().getIMainActivity().getDSViewController()!=null)
			return iMeetingApp.getInstance().getIMainActivity().getDSViewController();
		return null;
	}
    
    /**
     * Does nothing unless b_isNow is true. The state PDU is sent even when the question is not in
     * the map, but the two action records need the asker's web ID from the stored question.
     */
    public void teacherAnswering(int iQuestionID, boolean b_isNow) {
    	if (b_isNow == false)
    		return;
    	
		{
            getInstance().sendQuesPdu(SUBMITSTATE, iQuestionID, "", (byte)1);
            AskQuestionInfo oneQuInfo = getInstance().getQsInfoByID(iQuestionID);
            if (oneQuInfo != null) {
		        String strQues_ID = String.format("%d",iQuestionID);
		        String strQues_WebID = String.format("%d",oneQuInfo.m_QuesWebID);
		        Map<String, String> vpParams = new TreeMap<String, String>();
		        vpParams.put("idindex", strQues_ID);
		        vpParams.put("askerwebid", strQues_WebID);
		        // One record is logged for this user and another, through addVPActionDataForOther,
		        // for the asker, both with the question ID; the value argument is 0 here and 1 in
		        // teacherAnswerDone.
		        MeetingMgr.getInstance().addVPActionData("vpaska", 0, vpParams);
		        
                String strQues_ID1 = String.format("%d",iQuestionID);
                String strCoor_WebID = String.format("%d",MeetingMgr.myWebUserID());
                Map<String, String> vpParams1 = new TreeMap<String, String>();
                vpParams1.put("idindex", strQues_ID1);
                vpParams1.put("answererwebid", strCoor_WebID);
                MeetingMgr.getInstance().addVPActionDataForOther("vpasks", 0, oneQuInfo.m_QuesWebID,vpParams1);
            }
		}
    }

	public void teacherAnswerDone(int iQuestionID) {
		{
            // Works like teacherAnswering, with state 2 and action value 1, and without the
            // b_isNow check.
            getInstance().sendQuesPdu(SUBMITSTATE, iQuestionID, "", (byte)2);
            AskQuestionInfo oneQuInfo = getInstance().getQsInfoByID(iQuestionID);
            if (oneQuInfo != null) {
		        String strQues_ID = String.format("%d",iQuestionID);
		        String strQues_WebID = String.format("%d",oneQuInfo.m_QuesWebID);
		        Map<String, String> vpParams = new TreeMap<String, String>();
		        vpParams.put("idindex", strQues_ID);
		        vpParams.put("askerwebid", strQues_WebID);
		        MeetingMgr.getInstance().addVPActionData("vpaska", 1, vpParams);
		        
                String strQues_ID1 = String.format("%d",iQuestionID);
                String strCoor_WebID = String.format("%d",MeetingMgr.myWebUserID());
                Map<String, String> vpParams1 = new TreeMap<String, String>();
                vpParams1.put("idindex", strQues_ID1);
                vpParams1.put("answererwebid", strCoor_WebID);
                MeetingMgr.getInstance().addVPActionDataForOther("vpasks", 1, oneQuInfo.m_QuesWebID,vpParams1);
            }
		}
	}
	
	public void notifyAskQuestionListView() {
		if(m_pVC!=null)
			m_pVC.operateToQuestionLayout(OT_ALLOWASKQUESTION,null);
	}
	
	/**
	 * A result of -1 means no view controller is attached; it is not a filter mode.
	 */
	public int getQuestionFilterMode() {
		if ( m_pVC != null )
			return m_pVC.getQuestionFilterMode();
		return -1;
	}

	public void setQuestionFilterMode(int iFilterMode) {
		// The mode is kept only in the view controller, so a call made before setVC has no effect.
		if ( m_pVC != null ) {
			m_pVC.setQuestionFilterMode(iFilterMode);
			m_pVC.operateToQuestionLayout(OT_QUESTIONFILTERCHANGE,null);
		}
	}
}
