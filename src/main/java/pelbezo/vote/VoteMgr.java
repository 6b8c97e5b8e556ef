/*
 * A singleton that tracks the one vote net object of a meeting and drives the vote view and tips
 * from it. The calls must come in order: startInital stores the net-object client and registers
 * this as its callback, onLoginOK asks that client for "CVoteNetObject" objects, and onNObjRecvObj
 * keeps the delivered object and listens to its vote events. Dropping the object, or a successful
 * result with a non-zero reason, clears it and closes the view. m_bVoted is a latch shared by
 * hasMyAnswer, canVote and submitAnswer; it is reset only when a new vote object arrives or myInit
 * runs.
 */
package pelbezo.vote;

import java.util.List;

import pelbezo.common.VPLog;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.VPSoundEffectPlayerMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.viewcontroller.VoteViewController;
import pelbezo.netobj.INetObjCallback;
import pelbezo.netobj.INetObjClient;
import pelbezo.netobj.NetObjInfo;
import pelbezo.netobj.NetObject;

public class VoteMgr implements INetObjCallback, IVoteEvent
{
	//调查三种状态
	public static final byte VOTE_STATUS_NODEF = 0;	//调查状态-未定义
	public static final byte VOTE_STATUS_VOTING = 1;	//调查状态-进行中
	public static final byte VOTE_STATUS_CLOSE = 2;		//调查状态-结束	

	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static VoteMgr _instance = new VoteMgr();
	public static VoteMgr getInstance(){return _instance;}

	private INetObjClient m_NetObjService = null;
	private CVoteNetObject m_pVoteNetObj = null;	//课堂测验对象
	private boolean m_bInitialized = false;			//该模块是否初始化完成
	private boolean m_bVoted = false;				//当前用户是否已提交调查
	private VoteViewController m_pVC = null;		//课堂测验view
	/**
	 * When false, startInital returns before registering anything, and most callbacks return at
	 * once.
	 */
	private boolean m_bEnableModule = true; //是否启动该模块
	public void setEnableModule(boolean v){m_bEnableModule = v;}
	
	public VoteMgr()
	{
	}
	
	/**
	 * Resets the meeting state but leaves m_bEnableModule alone, so a disabled module stays
	 * disabled across meetings.
	 */
	public void myInit()
	{
		m_NetObjService = null;
		m_pVoteNetObj = null;
		m_bInitialized = false;
		m_bVoted = false;
		m_pVC = null;
	}
	
	public void leaveMeeting()
	{
		myInit();
	}
	
	public void startInital(INetObjClient pService)
	{
		if (!m_bEnableModule)
			return;
		VPLog.log("startInital");
		if (pService == null)
		{
			return;
		}
		m_NetObjService = pService;
		m_NetObjService.setCallback(this);
	}
	
	public void onLoginOK()
	{
		VPLog.log("onLoginOK");
		// Only attendees in iMeeting mode fetch the vote object, and only after startInital has
		// stored a client.
		if (iMeetingApp.getInstance().isIMeetingMode()) {
			if (UserMgr.getInstance().isAttendee()) {
				if(m_NetObjService!=null)
					m_NetObjService.getObjsFromNet("CVoteNetObject", true);
			}
		}
	}
	//外部传入课堂测验view
	public void setVC(VoteViewController pVC)
	{
		m_pVC = pVC;
	}
	//获得调查对象m_pVoteNetObj
	public CVoteNetObject getObj()
	{
		return m_pVoteNetObj;
	}

	@Override
	public boolean onNObjNewEvent(String netClassName, String Name, int reqUserID, String szSource, String szEvent) {
		if (!m_bEnableModule)
			return false;
		// For the vote class, false goes back to the client for managers and assistants; every
		// other user and class gets true.
		if (netClassName.compareTo("CVoteNetObject") == 0)
		{
			if (UserMgr.getInstance().isManagerOrAssister()) {
				return false;
			}
		}
		return true;
	}
	@Override
	public void onNObjRecvObj(NetObject pObj, boolean bIntialed) {
		if (!m_bEnableModule)
			return;
		if (pObj.getNetClassName().compareTo("CVoteNetObject") == 0)
		{
			// Arriving here means a fresh vote, so the answered latch is cleared and the view
			// re-checks its layout.
			m_pVoteNetObj = (CVoteNetObject)pObj;
			m_pVoteNetObj.setEventCallback(this);
			m_bInitialized = true;
			m_bVoted = false;
			if (m_pVC != null)
				m_pVC.checkVoteLayout();
		}
	}
	@Override
	public void onNObjDroped(String netObjFullName, int changeValue) {
		if (!m_bEnableModule)
			return;
		if(m_NetObjService == null)
			return;
		// The full name is looked up again only to read its class name, since the callback gets no
		// object.
		NetObject pObj = m_NetObjService.getNetObj(netObjFullName);
		if (pObj.getNetClassName().compareTo("CVoteNetObject") == 0)
		{
			m_pVoteNetObj = null;
			if (null != m_pVC)
			{
				m_pVC.dealVoteViewChange(false);					
			}
		}			
	}
	@Override
	public void onNObjRecvRes(boolean bSuccess, String netObjFullName, int resReason) {
		if (!m_bEnableModule)
			return;
		// Only a successful result with a non-zero reason for exactly "CVoteNetObject" counts as
		// losing the object.
		if (bSuccess && resReason!= 0 && netObjFullName.compareTo("CVoteNetObject")==0) {
			m_pVoteNetObj = null;
			if (null != m_pVC)
			{
				m_pVC.dealVoteViewChange(false);					
			}
		}
	}
	@Override
	public void onNObjFunCall(byte[] buff) {
		//do nothing
	}
	@Override
	public void onNObjPublished(NetObject pObj) {
		//do nothing
	}
	
	@Override
	public void onVoteSetStatus(int nStatus, int nStatusWho) {
		if (!m_bEnableModule)
			return;
		if (nStatus == VOTE_STATUS_VOTING)		//开始课堂测验
		{
			// canVote also needs the stored object to report VOTE_STATUS_VOTING, so a user who has
			// already answered gets no sound or tip, but the view is still switched on below.
			if (canVote() && !iMeetingApp.getInstance().isTVUIMode2()) {
				VPSoundEffectPlayerMgr.getInstance().playSound(VPSoundEffectPlayerMgr.SoundTypeVote);
				iMeetingApp.getInstance().showAppTips("老师发布了课堂调查，快来完成调查问卷吧！");
				if (m_pVC != null) m_pVC.delayShowVoteTip();
			}
			if (m_pVC != null)
			{
				m_pVC.dealVoteViewChange(true);				
			}
		}
		else if (nStatus == VOTE_STATUS_CLOSE)	//结束课堂测验，恢复正常课堂界面
		{
			// If the user has already voted, a close status does nothing here, so the view is not
			// told to close. Any status other than VOTING or CLOSE is ignored.
			if(!m_bVoted){
				//非演讲者（老师、PowerPoint），关闭调查时的提示
				if (UserMgr.getInstance().isAttendee()) {
					// The end tip is shown only when nStatusWho is 1.
					if (nStatusWho == 1 && !iMeetingApp.getInstance().isTVUIMode2())
						iMeetingApp.getInstance().showAppTips("课堂调查已结束!");
				}
				if (m_pVC != null)
				{
					m_pVC.dealVoteViewChange(false);				
				}
			}
		}
	}
	@Override
	public void onVoteCleanAns() {
	}

	@Override
	public void onNObjRecvList(boolean success, String netObjClassFullName, List<NetObjInfo> lsObjs) {
		
	}
	@Override
	public void onNObjRecvImg(String imgName, boolean bTumbnail) {
		
	}
	@Override
	public void onNObjTokenStatus(byte status, int reason, int token) {
		
	}
	
	//当前用户是否已提交过调查
	public boolean isVoted(){return m_bVoted;}
	//判断该用户是否已经有调查答案
	//若有，则将m_bVoted=true
	public boolean hasMyAnswer()
	{
		// A side effect: finding this user's answer on the object sets the m_bVoted latch.
		if (m_pVoteNetObj == null)
			return false;
		if(m_pVoteNetObj.getUserAnswer(MeetingMgr.myWebUserID()) != null) {
			m_bVoted = true;
			return true;
		}
		return false;
	}
	//返回用户是否可以提交调查
	public boolean canVote()
	{
		// The checks run in order. Example: the server already holds an answer for myWebUserID, so
		// the latch is set and false is returned, and later calls stop at the first check without
		// asking the object again.
		if(m_bVoted==true)
			return false;
		if (m_pVoteNetObj == null)
			return false;
		if(m_pVoteNetObj.getUserAnswer(MeetingMgr.myWebUserID()) != null) {
			m_bVoted = true;
			return false;
		}
		return m_pVoteNetObj.getVoteStatus() == VOTE_STATUS_VOTING;
	}
	//获取调查是否进行中
	private Boolean isVoting(){		
		if (m_pVoteNetObj == null)
			return false;
		if(m_pVoteNetObj.getVoteStatus() == VOTE_STATUS_VOTING)
			return true;
		return false;
	}
	//提交调查答案
	public void submitAnswer(CVoteUserAnswer answer)
	{
		if(answer == null)
			return;
		if(!canVote())
			return;
		// The answer is stamped with the sender's web user ID and nickname, taken from the local
		// user's record, before it is appended.
		UserMgr.UserInfoData userInfo = UserMgr.getInstance().getUserDataByID(MeetingMgr.myUserID());
		String wsNickName = userInfo.m_NickName;
		long ullWebUserID =  userInfo.m_ullWebUserID;
		answer.m_ullWebUserID = ullWebUserID;
		answer.m_wsNickName = wsNickName;
		m_pVoteNetObj.ansAppend(answer, true, 0);//向服务器发送当前调查答案
		// Setting the latch after sending makes any second submit stop at canVote.
		m_bVoted = true;
	}
}
