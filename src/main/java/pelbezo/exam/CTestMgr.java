/*
 * Tracks the in-class test object that the network object service delivers, decides from its
 * status, end time and this user's answer whether the user may still answer, and reports start and
 * stop to the attached view controller. Network callbacks replace or clear the held test object.
 * onCTestSetStatus and the server time set the close time. getOrdertimer then polls the room every
 * 2000 ms for the ranking until a non-empty result PDU arrives through the registered handler.
 * Most entry points do nothing while the module is disabled. startInital must run before drop
 * callbacks can look up objects, and leaveMeeting resets all state through myInit.
 */
package pelbezo.exam;

import android.os.Handler;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.VPSoundEffectPlayerMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.viewcontroller.TestViewController;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.ClassTestGetTestResultPDU;
import pelbezo.mtmgr.PDU.ClassTestNotifyTestResultPDU;
import pelbezo.netobj.INetObjCallback;
import pelbezo.netobj.INetObjClient;
import pelbezo.netobj.NetObjInfo;
import pelbezo.netobj.NetObject;

public class CTestMgr implements INetObjCallback ,ICTestEvent
{
	public Handler m_ReceivePDUHandler;
	private TestViewController m_pVC = null;
    /**
     * Built when the class loads, so the constructor's registration with MeetingMgr runs at the
     * first use of CTestMgr.
     */
    private static CTestMgr _instance = new CTestMgr();
	private boolean m_bInitialized = false;	// 初始化
	private INetObjClient m_NetObjService = null;
	private CTestObj m_pClassTestObj = null ;
	private int m_testTimes = 0;
	private long m_dwLastInitialTickcount = 0 ;
	/**
	 * Holds the single active ranking poll; each path that clears or replaces the test object
	 * cancels it first, so no more than one poll runs.
	 */
	private Timer m_Rankingtimer = null;//多次获取排名
	private boolean m_bHasGetRank = false;
	private int m_nGetOrdertimers = 0;//获取排名次数
    /**
     * Upper bound on ranking requests per poll; it starts at 5, but myInit lowers it to 3 for
     * every meeting after the first reset.
     */
    private int TOTAL_GETTESTRESULT = 5;
	/**
	 * Start time of the question last seen in onNObjRecvObj; 0 means no question has been recorded
	 * since the last reset.
	 */
	private int m_dwStartTestTime = 0 ; // 记录曾经开始过一次练习
    /**
     * Server time at which the test was seen with status 2, or 0; getOrdertimer uses it when the
     * question has no end time.
     */
    private int m_dwLastCloseTime = 0;

    // 屏蔽临时模块
    private boolean m_bEnableModule = true;
    public void setEnableModule(boolean bEnableModule) {
        m_bEnableModule = bEnableModule;
    }

	public void setVC ( TestViewController VC )
	{
        // The outgoing controller is told to leave before being dropped, so two controllers never
        // receive events at once.
        if (m_pVC != null) {
            m_pVC.leaveMeeting();
            m_pVC = null ;
        }
		m_pVC = VC ;
	}

    public CTestObj getObj(){
        return m_pClassTestObj;
    }

	public CTestMgr()
	{
		registerPDUReceiver();
	}

	private void registerPDUReceiver()
	{
		// Only the notify-test-result command is routed here; the buffer in msg.obj is decoded
		// only for that command.
		m_ReceivePDUHandler = new Handler() 
		{
			public void handleMessage(Message msg)
			{
                // 屏蔽临时模块
                if (!m_bEnableModule) {
                    return;
                }

				ByteBuffer buffer = (ByteBuffer) msg.obj;
	    		if(msg.what == CMD_PDU_Value.CMD_CLASSTEST_NOTIFY_TESTRESULT)//考试结果
	    		{
	    			onDealTestResultPdu(buffer);
	    		}
			}
		};
		
		MeetingMgr.getInstance().m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_CLASSTEST_NOTIFY_TESTRESULT, m_ReceivePDUHandler);
	}
	
	private void onDealTestResultPdu(ByteBuffer buffer){
            if(m_pClassTestObj==null){
                return;
            }
            ClassTestNotifyTestResultPDU pdu = new ClassTestNotifyTestResultPDU();
            pdu.decode(buffer);

            // A result counts as received if either the three counts or the user list is
            // non-empty; an empty result leaves the poll running so its next tick asks again.
            int totalTestCount = pdu.wLowNum + pdu.wSameNum + pdu.wHighNum;
            int totalListCount = pdu.UserInfo_Vector.size();

            // 结果为空时等下次获取
            if(totalTestCount != 0 || totalListCount != 0){
                    if(m_Rankingtimer!=null)
                    {
                        m_Rankingtimer.cancel();
                        m_Rankingtimer = null ;
                    }

                    // Setting this makes the next poll tick take the cancel branch instead of
                    // sending another request.
                    m_bHasGetRank = true ;

                    if(m_pVC != null){
                        m_pVC.onDealTestResultPdu(pdu);
                    }
            }
    }

    @Override
	public boolean onNObjNewEvent(String classname, String sObjID, int nObjType, String sSerializableClassID, String sInitParam) {
        // 屏蔽临时模块
        if (!m_bEnableModule) {
            return false;
        }

        // Returns true for any class other than "CCTestObj", and for "CCTestObj" only when the
        // user is neither manager nor assister.
        return  classname.compareTo("CCTestObj") != 0 || !UserMgr.getInstance().isManagerOrAssister();
	}

	@Override
	public void onNObjRecvObj(NetObject pObj, boolean bOldObj) {
        // 屏蔽临时模块
        if (!m_bEnableModule) {
            return;
        }

        if(pObj.getNetClassName().compareTo("CTestObj")==0)
        {
            // Each received test object replaces the held one, clears the ranking flag and stops
            // any poll left from the previous question.
            m_pClassTestObj = (CTestObj)pObj ;
            m_pClassTestObj.setEventCallback(this);
            m_bInitialized = true ;
            m_bHasGetRank = false ;
            boolean bOn = true ;

            m_dwLastCloseTime = 0 ;

            if(m_Rankingtimer!=null) //进行下一题测验命令接受时，需要停止排名定制器
            {
                m_Rankingtimer.cancel();
                m_Rankingtimer = null ;
            }

            if ( m_pClassTestObj .getStatus() == 2 )
                m_dwLastCloseTime = MeetingMgr.getInstance().getServerTime2() ;

            // bOn stays true only when the user can still answer and the question's start time
            // matches the one already recorded, which is also when the sound plays. The first
            // sighting of a start time, a changed start time, or a closed test all report false.
            if(canTest()) //判断题目的测验开始与否，若过了测验开始时间不显示。
            {
                if ( getCurTestTime () == 0 )
                {
                    setCurTestTime ( m_pClassTestObj.m_Question.m_dwStartTime );
                    bOn = false ;
                }
                else if ( m_pClassTestObj.m_Question.m_dwStartTime == getCurTestTime () )
                {
                    if(!iMeetingApp.getInstance().isTVUIMode2()){
                        VPSoundEffectPlayerMgr.getInstance().playSound(VPSoundEffectPlayerMgr.SoundTypeTest);//并且是自己没有回答过题，就放声音（这个声音就相当于准备回答了吧。）
                    }

                }
                else
                {
                    setCurTestTime ( m_pClassTestObj.m_Question.m_dwStartTime );
                    bOn = false ;
                }
            }
            else
            {
                bOn = false ;
            }

            if ( m_pVC != null )
            {
                m_pVC.onCheckStartTest ( bOn );
            }
        }

	}

	@Override
	public void onNObjRecvList(boolean bSucc, String sClassName, List<NetObjInfo> pList) {
        // 屏蔽临时模块
        if (!m_bEnableModule) {
            return;
        }
	}

	@Override
	public void onNObjDroped(String sObjID, int nReserve) {
        // 屏蔽临时模块
        if (!m_bEnableModule) {
            return;
        }

        if(null == m_NetObjService) {
            return;
        }
		NetObject pObj = m_NetObjService.getNetObj(sObjID);
		// Assumes the service still resolves the dropped ID to an object, because getNetClassName
		// is called on the result directly.
		if(pObj.getNetClassName().compareTo("CTestObj")==0)
		{
            m_pClassTestObj = null ;

            if(m_Rankingtimer!=null) //进行下一题测验命令接受时，需要停止排名定制器
            {
                m_Rankingtimer.cancel();
                m_Rankingtimer = null ;
            }

            if ( m_pVC != null )
                m_pVC.onCheckStopTest();
		}
	}
	
	@Override
	public void onNObjRecvRes(boolean bForward, String sClassName, int ErrID) {
        // 屏蔽临时模块
        if (!m_bEnableModule) {
            return;
        }
		// A forwarded error for "CCTestObj" counts as initialized with no test, so canTest returns
		// false and the view is told to stop.
		if(bForward && 0 != ErrID && sClassName.compareTo("CCTestObj") == 0)
		{
			m_pClassTestObj = null ;
			m_bInitialized = true ;
	
            if(m_Rankingtimer!=null) //进行下一题测验命令接受时，需要停止排名定制器
            {
                m_Rankingtimer.cancel();
                m_Rankingtimer = null ;
            }
            
            if ( m_pVC != null )
                m_pVC.onCheckStopTest();
		}
	}

	@Override
	public void onNObjRecvImg(String sObjID, boolean bMoreToSend) {
        // 屏蔽临时模块
        if (!m_bEnableModule) {
            return;
        }
	}

	@Override
	public void onNObjFunCall(byte[] aryDatas) {
        // 屏蔽临时模块
        if (!m_bEnableModule) {
            return;
        }
	}

	@Override
	public void onNObjTokenStatus(byte byStatus, int nQueue0, int nQueue1) {
        // 屏蔽临时模块
        if (!m_bEnableModule) {
            return;
        }
	}

	@Override
	public void onNObjPublished(NetObject pNetObject) {
        // 屏蔽临时模块
        if (!m_bEnableModule) {
            return;
        }
	}

	@Override
	public void onCTestSetStatus(byte bStatus) {
        // 屏蔽临时模块
        if (!m_bEnableModule) {
            return;
        }
        // The close time is cleared on each status change and set again only for status 2, so
        // reopening a test drops the earlier close time.
        m_dwLastCloseTime = 0 ;

		VPLog.log("onCTestSetStatus bStatus=%d",bStatus);
		if( bStatus==2)
         {
        	 m_dwLastCloseTime = MeetingMgr.getInstance().getServerTime2();
        	 if(m_pVC != null){
                 m_pVC.onCheckStopTest2();
            }
         }
	}

	@Override
	public void onCTestClean() {
		VPLog.log("onCTestClean");
	}

	@Override
	public void onCTestCleanAns() {
        VPLog.log("onCTestCleanAns");
	}

	@Override
	public void onCTestAddUserAnswer(CUserAnswer pAnswer) {
        VPLog.log("onCTestAddUserAnswer");
	}

	@Override
	public void onCTestAddQuestion() {
        VPLog.log("onCTestAddQuestion");
	}

	@Override
	public void onCTestChangeStdAnswer() {
        // 屏蔽临时模块
        if (!m_bEnableModule) {
            return;
        }
        VPLog.log("onCTestChangeStdAnswer");
        if(UserMgr.getInstance().isAttendee()){
            // Only attendees who have already answered are told the standard answer changed, since
            // only they have a report to refresh.
            if(hasMyAnswer()){
                if(m_pVC != null){
                    m_pVC.refreshResult();
                }
                iMeetingApp.getInstance().showAppTips("练习答案有调整，您可以重新查看练习报告");
            }
        }
	}

	@Override
	public void onCTestSetChangeAnsTimes(int iTimes) {
        // 屏蔽临时模块
        if (!m_bEnableModule) {
            return;
        }
        VPLog.log("onCTestSetChangeAnsTimes time=%d",iTimes);
	}

	public void myInit ()
	{
		m_bInitialized = false ;
		m_NetObjService = null ;
		m_pClassTestObj = null ;
		m_testTimes = 0 ;
		m_dwLastInitialTickcount = 0 ;
		m_Rankingtimer = null ;
		m_bHasGetRank =  false;
		m_nGetOrdertimers = 0 ;
		m_dwStartTestTime= 0 ;
		// After a reset the poll sends at most 3 ranking requests instead of the initial 5.
		TOTAL_GETTESTRESULT = 3;
	}
	
	public void startInital(INetObjClient pService)
	{
        // 屏蔽临时模块
        if (!m_bEnableModule) {
            return;
        }

        VPLog.log("startInital");
		if(null==pService)
			return ;
		m_NetObjService = pService;
		m_NetObjService.setCallback(this);
	}
	
	public void onLoginOK()
	{
        // 屏蔽临时模块
        if (!m_bEnableModule) {
            return;
        }

        VPLog.log("onLoginOK");
		// Throttles list requests: logins at ticks 5000 and 5800 differ by 800, which is at most
		// 1000, so the second one returns without asking again.
		if(VPUtils.timeGetTime64() - m_dwLastInitialTickcount <= 1000) // 1秒内不重复请求列表
			return ;
		
		m_dwLastInitialTickcount = VPUtils.timeGetTime64();
        	
		// The test list is requested only in iMeeting mode, only by attendees, and only after
		// startInital has stored a service.
		if(iMeetingApp.getInstance().isIMeetingMode()){
            if(UserMgr.getInstance().isAttendee()){
                if(m_NetObjService!=null){
                    m_NetObjService.getObjsFromNet("CCTestObj",true);
                }
            }

		}
	}

	public void leaveMeeting()
	{
		// The poll is cancelled before the controller is released and the state reset, so no
		// further tick can use the cleared fields.
		if(m_Rankingtimer!=null) //进行下一题测验命令接受时，需要停止排名定制器
		{
			m_Rankingtimer.cancel();
			m_Rankingtimer = null ;
		}
		if(null!=m_pVC)
        {
            m_pVC.leaveMeeting();
            m_pVC = null ;
        }
			
		myInit();
	}
	
	public static CTestMgr getInstance() {
        return _instance;
    }
	
	public boolean hasMyAnswer()
	{
		if(null == m_pClassTestObj)
			return false ;
		
		// An answer is found by this user's web user ID; any stored answer counts, even a partial
		// one.
		CUserAnswer pSelfAnswer = m_pClassTestObj.getUserAnswer(MeetingMgr.myWebUserID());
		
		if(null != pSelfAnswer)
			return true ;
		
		return false ;
	}
	
	public boolean canTest()
	{
		if(null == m_pClassTestObj )
			return false  ; 
		
		// The checks run in order: no object, status 2, not initialized, status other than 1, or
		// server time past a non-zero end time each block answering. A question with end time 0
		// never expires here.
		if(m_pClassTestObj.getStatus() == 2)
			return false;
		
		if(!m_bInitialized)
		{
			return false ;
		}
			
		
		if( m_pClassTestObj .getStatus() != 1 )
		{
			return false ;
		}
		
		// 时间已到
        if ((m_pClassTestObj.m_Question.m_dwEndTime != 0) && MeetingMgr.getInstance()
                .getServerTime2() > m_pClassTestObj.m_Question.m_dwEndTime) {
			
			return false ;
		}

		CUserAnswer pSelfAnswer = m_pClassTestObj.getUserAnswer(MeetingMgr.myWebUserID());
		
		if(null == pSelfAnswer)
		{
			return true ;
		} 
			
		// A partial answer still allows answering: with 3 question items and 2 answered, canTest
		// returns true; with all 3 answered, it returns false.
		int iSize = pSelfAnswer.m_ItemList.size() ;
		
		if ( iSize == m_pClassTestObj.m_Question.m_ItemList.size() )
		{
			return false;
		}
		else
			return true ;
	}
	
	public void submitAnswer ( CUserAnswer pAnswer, boolean bByClick )
	{
		if ( pAnswer == null )
			return;

		// Programmatic submits skip canTest, so when bByClick is false the caller must only submit
		// while a test object is held.
		if ( bByClick &&  !canTest () )
		{
			iMeetingApp.getInstance().showAppTips("抱歉，您已答题或主讲已关闭课堂练习，不能进行课堂练习答题！");
			return ;
		}
		
		// The answer is stamped with this user's web ID, nickname and the current server time
		// before being added to the test object.
		UserMgr.UserInfoData pSelfUser = UserMgr.getInstance().getUserDataByID(MeetingMgr.myUserID());
		pAnswer.m_WebUserID = pSelfUser.m_ullWebUserID ;
		pAnswer.m_wsNickName = pSelfUser.m_NickName ;
		pAnswer.m_dwAnswerTime = MeetingMgr.getInstance().getServerTime2() ;
		m_pClassTestObj.addUserAnswer(pAnswer, true,0);
		VPLog.log ( "testid=%s bByClick=%b", m_pClassTestObj.getNetClassID().toString(),bByClick );
	}

     public void getOrdertimer(int count){
         if(m_Rankingtimer!=null)
         {
             m_Rankingtimer.cancel();
             m_Rankingtimer = null ;
         }

         // m_pClassTestObj must be non-null here, since getQuestion is called on it before any
         // check.
         CCQuestion pQuestion = m_pClassTestObj.getQuestion() ;
         if(null==pQuestion)
             return ;
         int testEndTime = 0 ;

         // For count 1 the poll waits until 7 time units after the earlier of end time and now:
         // end 1000 at server time 1005 gives min(1007, 1012) = 1007. With no end time it waits
         // until the close time plus 7.
         if(count == 1){//答过题且没收到答案
             if(pQuestion.m_dwEndTime>0)
                 testEndTime = Math.min(pQuestion.m_dwEndTime+7, MeetingMgr.getInstance().getServerTime2()+7) ;
             else
                 testEndTime = m_dwLastCloseTime +7;
         }else{
             testEndTime = MeetingMgr.getInstance().getServerTime2();
         }

         m_nGetOrdertimers = 0 ;
         Timer _timer = m_Rankingtimer = new Timer();
         final int endTime = testEndTime ;
         // The handler is bound to the calling thread's looper, so ticks from the Timer thread are
         // handled there instead of on the Timer thread.
         final Handler myHandler = new Handler() {
             public void handleMessage(Message msg) {
                 if (msg.what == 111) {
                     if(MeetingMgr.getInstance().getServerTime2()>endTime
                             && CTestMgr.getInstance().isFinish())
                     {
                         // Requests go out only after endTime has passed and isFinish is true.
                         // With a cap of 3 and no result, requests go out while the counter is 0,
                         // 1 and 2; when it reaches 3 the poll is cancelled.
                         if(!m_bHasGetRank && m_nGetOrdertimers < TOTAL_GETTESTRESULT)
                         {
                             ClassTestGetTestResultPDU pPdu = new ClassTestGetTestResultPDU() ;
                             pPdu.ullWebUserID = MeetingMgr.myWebUserID() ;
                             MeetingMgr.getInstance().m_Room.sendPDU2(pPdu);
                         }
                         else
                         {
                             if(m_Rankingtimer!=null) //进行下一题测验命令接受时，需要停止排名定制器
                             {
                                 m_Rankingtimer.cancel();
                                 m_Rankingtimer = null ;
                             }
                         }

                         m_nGetOrdertimers++ ;
                     }
                 }
             }
         };
         // First tick runs immediately, then every 2000 ms until one of the cancel paths stops the
         // timer.
         _timer.schedule(new TimerTask() {
             @Override
             public void run() {
                 Message message = new Message();
                 message.what = 111;
                 myHandler.sendMessage(message);
             }
         }, 0, 2000);
     }

	public int getCurTestTime()
	{
		return m_dwStartTestTime;
	}
	
	/**
	 * Package-private: only code in this package can change the recorded start time.
	 */
	void setCurTestTime( int dwTestTime )
	{
		m_dwStartTestTime = dwTestTime ;
	}
	
	public boolean isFinish()
	{
		CTestObj pobj = m_pClassTestObj ;
		// With no test object held, the test counts as finished, so a running poll may go on to
		// request the ranking.
		if(null == pobj)
			return true ;
		
		CCQuestion pQuestion = pobj.getQuestion();
		int dwEndTime = 0 ;
		if(null!=pQuestion)
			dwEndTime = pQuestion.m_dwEndTime;
		
		// Finished means status 2, or a non-zero end time that the server time has passed.
		if( pobj.getStatus() == 2 || (dwEndTime>0 && MeetingMgr.getInstance().getServerTime2() > dwEndTime ))
			return true ;
		else
			return false ;
	}
}
