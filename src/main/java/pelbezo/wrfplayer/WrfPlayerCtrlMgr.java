/*
 * Runs playback of a recorded meeting file from a local path or an http/https URL, as the single
 * shared controller behind the player screen. loadInfoFromProperties or loadWrfLoginInfoFromSDFile
 * set up the file and options, then play() opens the record reader and either prepares local data
 * at once or starts an async reader and waits in PS_BUFFERING until WM_FINISH_BUFFER arrives.
 * executePlay starts a 10 ms timer, and the records read in onMyMSTimer flow through m_RenderList,
 * rendPlayList and the play-message queue into doParseRecordElement. From there they go to
 * m_RenderHandler, which dispatches video, documents, chat, quizzes and questions. m_TimerCritSec
 * guards the reader loop against pause, stop and reset. Seeking, pause/resume markers, deleted
 * head/tail time and jumped ranges all map between file time and display time through
 * m_PauseTimeCalc.
 */
package pelbezo.wrfplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import pelbezo.common.BaseActivity;
import pelbezo.common.FormatTransfer;
import pelbezo.common.KeyGen;
import pelbezo.common.PermissionUtil;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.ClassMarkMgr;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.videomode.VideoViewSingleVideoLayout;
import pelbezo.mtmgr.PDU.ChatPDU;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.netobj.VPByteStream;
import pelbezo.netobj.VPByteStreamImpl;
import pelbezo.weblogin.VPWebLoginMgr;
import pelbezo.wrfplayer.struct.WrfOneRecordSection;
import pelbezo.wrfplayer.struct.WrfPauseTimeCalc;
import pelbezo.wrfplayer.struct.WrfRecordElement;
import pelbezo.wrfplayer.struct.WrfRecordElementSet;
import pelbezo.wrfplayer.struct.WrfRecordFileHeader;
import pelbezo.wrfplayer.struct.WrfRecordReaderDef;

public class WrfPlayerCtrlMgr {
	
	public static final String Default_Referer = "http://defaultref.example";
	/**
	 * Stamped on every message added to m_playMsgQ; stop() increments it, so doPlayMsg drops any
	 * message queued before the stop because its stamp no longer matches.
	 */
	public static long g_uTransactionId = 0;
	public static final int P_TIME = 1;
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and all callers
	 * share one set of playback state.
	 */
	private static WrfPlayerCtrlMgr _instance = new WrfPlayerCtrlMgr();
	public BaseActivity m_wrfPlayerMainActivity = null;
	private WrfRecordReader m_pRecordReader = null;
	public String m_strMediaFile = null;	// MediaFile
	public String m_strTestMediaFile = null;//本地测试文件
	public String m_strStartPlayTips = null;	// 开始播放提示语
    public String m_strPlayReportURL = null;	// 播放报告URL,用于传播放进度
    public String m_strPreviewEndTips = null;
    public String m_strHTTPReferer = null;
	private String m_strVPPlayID = "";
	private int m_nTimerCounter = 0;
	private String m_strLocalFileCache = null;
	/**
	 * Held by onMyMSTimer for a whole tick, and by pause, play-resume and myInit, so status
	 * changes and reader reset never happen in the middle of a read loop.
	 */
	private Object m_TimerCritSec = new Object();
	/**
	 * Guards m_RenderList, which the timer loop fills and rendPlayList and getPlayListTimes read.
	 */
	private Object m_RenderListCritSec = new Object();
	/**
	 * Guards m_playMsgQ between pushToPlayMsgQ, getPlayMsg and cleanPlayData.
	 */
	private Object m_playMsgQCritSec = new Object();
	private boolean m_bNetworkFile = false; // 网络文件，影响播放和同步通知
	private volatile boolean m_bIsSeeking = false; // 正在Seek
	private volatile boolean m_bPauseSeek = false;
	private volatile boolean m_bHasSendVideoM = false;	// 流媒体，影响提醒
	private volatile boolean m_bHasSendDSVideoM = false;	// 流媒体，影响提醒
	private volatile boolean m_bHaveVideo = false; // 录制时存在流媒体
	private volatile boolean m_bWrfHaveVideo = false; // 有NeedVideo属性
	/**
	 * When true, records gated by checkDoIt are processed no matter what the key-frame counter
	 * holds; a seek or a resume sets it true, and REC_PRIMARY_KEY_STOP clears it.
	 */
	private volatile boolean m_bProcessMainFrame = true; // 是否处理主关键帧数据
	/**
	 * Counts REC_PRIMARY_KEY_START markers seen since the last REC_PRIMARY_KEY_STOP; checkDoIt
	 * lets gated records through only while it is zero or m_bProcessMainFrame is set.
	 */
	private AtomicInteger m_nKeyFrameCounter = new AtomicInteger(0); // 关键帧计数器
	/**
	 * Set while a recorded pause is in effect; the timer loop then skips records until a
	 * REC_PAUSE_RESUME, and rendPlayList treats every listed element as due.
	 */
	private volatile boolean m_bWaitForResume = false; // 处于等待恢复状态,处理RendPlayList有影响
	private volatile boolean m_bPrepareOK = false; // prepare ok
	public volatile boolean m_bPlayToEnd = false;
	private boolean m_bShowChat = true;
	private boolean m_bShowPrivateChat = true;
	private boolean m_bWrfInPause = false;
	public boolean m_bTrackingTouchToEnd=false;
	public boolean m_bTrackingTouch=false;
	public boolean m_bIsNetworkOK=true;
	/**
	 * Together with m_nLastLocalTimeStamp this forms the anchor for pacing non-audio elements when
	 * no audio timestamp exists; both zero means no anchor, and the next element sets one.
	 */
	private long m_nLastFrameTimeStamp = 0; 	// 音频同步用的变量
	private long m_nLastLocalTimeStamp = 0; 	// 音频同步用的变量 
	/**
	 * Tick of the last non-desktop-share video frame; checkNoVideo compares it with now to detect
	 * a stream that has stopped.
	 */
	private volatile long m_nLastPlayWRFFrameTime = 0; // 检查流媒体用的变量
	private volatile boolean m_bNoticed = false;
	/**
	 * File time of the last element handed on for playback; getCurrTime turns it into display time
	 * for the progress bar.
	 */
	private long m_uLastPlayTimeForDisplay = 0; // UI显示用的时间
	/**
	 * File time of the last audio packet sent to the player, paired with the local clock time
	 * below; getLastPlayAudioTime extrapolates from the pair.
	 */
	private volatile long m_uLastPlayAudioFileTime = 0;
	private volatile long m_uLastPlayAudioLocalTime = 0;
	private long m_OriginalDeleteTimeHeader = 0; // 原始头部分被删除的时间
	private long m_OriginalDeleteTimeTail = 0; // 原始尾部分被删除的时间
	private long m_RecordFileEndTime = 0; // 录制文件结束时间
	/**
	 * Deleted head time after conversion by m_PauseTimeCalc; a nonzero value makes executePlay
	 * seek to display time 0 so playback starts after the removed head.
	 */
	private long m_DeleteTimeHeader = 0; // 头部分被删除的时间，经过暂停计算后的结果
	private long m_DeleteTimeTail = 0; // 尾部分被删除的时间
	/**
	 * File-time seek target consumed by the seek branch of onMyMSTimer; zero means no catch-up
	 * pass over elements before the target.
	 */
	private long m_uSeekTime = 0; // 跳转时间
	public long m_lPreviewTime = 0; // 试看时间
	public long m_lSeekTo = 0; // 初始跳转时间
	private long m_ullStartTick = 0;
	private long m_ullLastPlayTick = 0;
	/**
	 * Milliseconds actually played, scaled by speed, and summed across play segments;
	 * reportProgressToWeb sends it and resets it to zero.
	 */
	private long m_dwTotalPlayedTime = 0; 	// 总播放时间
	private volatile long m_nLastDSPlayWRFFrameTime = 0; // 检查桌面共享用的变量
	private volatile boolean m_bDSNoticed = false;
	private WrfVideoDecoderAndRenderHelper m_DecoderAndRenderHelper = null;
	public int m_playErrStauts = 0;
	// Regular check voice or video 
	private static final int REGULAR_VIDEO_MAXNUM = 5;
	/**
	 * Upper bound on chat records that rendChatTo rebuilds after a seek.
	 */
	private static final int SEEK_CHAT_MSG_COUNT = 100;
	/**
	 * Run lengths of consecutive "needs video" and "no video" results, used by
	 * isVideoNumMaxWithUpdate; a result of one kind resets the other counter to zero.
	 */
	private int m_nRegularCheckNeedVideoMaxNum = 0;
	private int m_nRegularCheckNoNeedVideoMaxNum = 0;
	private WrfAsyncFileReaderJob m_pAsyncFile = null;
	private WrfControlThread m_controlThread = null;
	private volatile PLAY_STATUS m_Status = PLAY_STATUS.PS_STOP;
	private volatile PLAY_STATUS m_statusBeforePause = PLAY_STATUS.PS_STOP;
	
	/**
	 * Reference count created as 1 by openRecordFile; stop() does its teardown only on the call
	 * that brings it to zero, and does nothing while it is null.
	 */
	private AtomicInteger m_nRef = null;
	private TimerTask m_TimerTask	 = null;
	private Timer m_MyTimer	 = null;

	public WrfPlayerMainActivity.ENUM_VIEWTYPE m_maskViewType = WrfPlayerMainActivity.ENUM_VIEWTYPE.EVT_NULL;
	private WrfPauseTimeCalc m_PauseTimeCalc = new WrfPauseTimeCalc();
	private Map<String, String> m_DescMap = new HashMap<String, String>();
	private Set<Integer> m_DeletedChatIDMap = new HashSet<Integer>();
	// 撤回的聊天ID
	private Set<Integer> m_RecalledChatIDMap = new HashSet<Integer>();
	/**
	 * Non-audio elements read ahead of the audio clock, kept in record-time order for chat;
	 * rendPlayList removes those that are due.
	 */
	private List<WrfRecordElement> m_RenderList =  new ArrayList<WrfRecordElement>();
	/**
	 * FIFO of elements waiting for doParseRecordElement, each stamped with the transaction id that
	 * was current when it was queued.
	 */
	private List<WrfRecordReaderDef.PlayMessage> m_playMsgQ = new ArrayList<WrfRecordReaderDef.PlayMessage>();
	private Handler m_wrfMainHandler = null;
	private Handler m_wrfMsgHandler = null;
	
	private TimerTask m_TimerTask2	 = null;
	private Timer m_MyTimer2	 = null;
	public String m_strValidationURL = "";
	public long m_lValidationTimeOut = 0;
	public String m_strValidationFailedPromptMessage = "";	//验证没通过的，播放提示信息串
	private int m_nValidaterCounter = 0;
	private int m_nValidationFailedCount = 0;
	private boolean m_bValidaterJsonLoaded = false;
	private String m_strValidationFilePath = "";

	/**
	 * The number of failed validation rounds at which doValidation sets the forced-stop prompt; a
	 * server answer that refuses playback jumps straight to this value.
	 */
	private static final int MaxValidationFailedCount = 5; 
	private static final int JSON_FORMAT_WRONG = 1; 
	private static final int JSON_ALLOW_PLAY = 2; 
	private static final int JSON_NOTALLOW_PLAY = 3; 
	public static final int WRF_ERR_NONE = 0;
	public static final int WRF_ERR_FILE_INVALID = 1;
	public static final String WRF_ERR_FILE_INVALID_TEXT = "播放失败，可能文件不存在或网络问题！";
	public static final int WRF_ERR_FILE_FORMAT = 2;
	public static final String WRF_ERR_FILE_FORMAT_TEXT = "播放失败，不支持当前文件的播放！";
	public static final int WRF_ERR_FILE_VERSION = 3;
	public static final String WRF_ERR_FILE_VERSION_TEXT = "播放失败，不支持当前版本文件的播放！";
	public static final int WRF_ERR_CONNECT = 4;
	public static final String WRF_ERR_CONNECT_TEXT = "哦，网络似乎开小差了～";
	private VideoViewSingleVideoLayout m_DSViewVideo = null;
	private boolean m_bDSOpen = false;
	public String m_strClassMarkURL = "";
	public long m_lSeekToMarkTime=0;
	private boolean m_bUsePlaySpeed = true;	//是否允许倍放
	private boolean m_bIsPostedAutoJump = false;

	/**
	 * Playback state machine: play() moves STOP to START, then either straight to PLAY (local
	 * file) or to BUFFERING, then BUFFER_FINISH and PLAY (network file); pause() and play() toggle
	 * PLAY and PAUSE.
	 */
	public enum PLAY_STATUS {	// 定义播放状态消息类型
		PS_START,
		PS_STOP,
		PS_PLAY,		// 播放状态
		PS_PAUSE,
		PS_BUFFERING,	// 缓冲中（只有网络文件播放用）
		PS_BUFFER_FINISH;	//缓冲完成(只有网络文件播放用)
	};

	/**
	 * Message codes for this class's own handlers; WM_CHECKNOVIDEO, WM_PLAYELEMENT,
	 * WM_FINISH_BUFFER and WM_AVSTART are handled by m_RenderHandler.
	 */
	public static final int WM_MYMSTIMER = 101;
	public static final int WM_REALSTOP = 102;
	public static final int WM_CHECKNOVIDEO = 104;
	public static final int WM_PLAYELEMENT = 105;
	public static final int WM_FINISH_BUFFER = 106;	//缓冲完成(在子线程通知主线程用)
	public static final int WM_AVOPT = 107;	//流媒体操作(包括开启关闭设备)
	public static final int WM_AVSTART = 108;	//流媒体操作(启动流媒体引擎)

	public static WrfPlayerCtrlMgr getInstance() {
        return _instance;
    }

	// 回放聊天图片目录
	public static String getImgDir() {
		// Each of these three getters asks VPUtils for a named subfolder of the app's local
		// directory.
		return VPUtils.getVPLocalDir("WrfImg");
	}

	// 回放语音消息目录
	public static String getVmgDir() {
		return VPUtils.getVPLocalDir("WrfVmg");
	}

	// 网络文件的本地缓存目录(.wtf/.wif)
	public static String getWPLocalCacheDir() {
		return VPUtils.getVPLocalDir("WPLocalCache");
	}
	
	/**
	 * Records the error code for the mask view to show, marks the mask as an error view and asks
	 * the main handler to show the overlay (arg1 = 1).
	 */
	public void showPlayErrMaskView(int statusID) {
		m_playErrStauts = statusID;
		m_maskViewType = WrfPlayerMainActivity.ENUM_VIEWTYPE.EVT_PLAY_ERR;
		sendMainMsg(WrfPlayerMainActivity.MH_OVERVIEW, 1, 0);
	}
	
	/**
	 * Silently drops the message when no main handler is attached, for example after leaveMeeting
	 * has cleared it.
	 */
	public void sendMainMsg(int iWhat, int iArg1, int iArg2) {
		if(m_wrfMainHandler != null) {
			Message m = m_wrfMainHandler.obtainMessage(iWhat, iArg1, iArg2);
	        m_wrfMainHandler.sendMessage(m);
		}
	}
	public void sendMainMsg(int iWhat, int iArg1, int iArg2, Object obj) {
		if(m_wrfMainHandler != null) {
			Message m = m_wrfMainHandler.obtainMessage(iWhat, iArg1, iArg2, obj);
	        m_wrfMainHandler.sendMessage(m);
		}
	}
	
	public long getDisplayTimeFromFileTime(long uTime) {
		return m_PauseTimeCalc.getDisplayTimeFromFileTime(uTime);
	}

	/**
	 * Resets options and per-file state for a new session and records the start tick, which
	 * reportProgressToWeb uses for its "start" seconds. On Android M or later without storage
	 * permission it asks for the permission and continues in afterPermissionCheck from the
	 * callback. Otherwise it calls afterPermissionCheck directly with null arrays.
	 */
	public void startInital() {
		m_bUsePlaySpeed = true;
		m_ullStartTick = VPUtils.getTickCount();
		m_strMediaFile = null;
		m_strStartPlayTips = null;
		m_strPlayReportURL = null;
		m_strPreviewEndTips = null;
		m_strHTTPReferer = null;
		m_lSeekTo = 0;
		m_lPreviewTime = 0;
		m_bPrepareOK = false;
		m_bShowChat = true;
		m_bShowPrivateChat = true;
		myInit();
        MeetingMgr.getInstance().setMyRole((short)0);
		WrfFastTestMgr.getInstance().startInital();
		final boolean bHasPermission = PermissionUtil.checkSDStoragePermission();		
		if (PermissionUtil.isAndroidMOrLater() && !bHasPermission) {
			BaseActivity pActivity = iMeetingApp.getInstance().m_pCurrentActivity;
			// Falls back to the main activity when no current activity is recorded; with neither,
			// no request is made and afterPermissionCheck is never reached.
			if (pActivity == null)
			{
				pActivity = iMeetingApp.getInstance().getMainActivity();
				VPLog.logI(" Activity=%s",String.valueOf(pActivity));
			}
			if (pActivity != null) {
				PermissionUtil.requestOnePermission(pActivity, 123,
											"VP.permission.STORAGE", "", new PermissionUtil.PermissionCallBack() {
					@Override
					public void onRequestPermissionsResult(int iRequestCode, String[] permissions, int[] grantResults) {
						afterPermissionCheck(iRequestCode, permissions, grantResults);
					}
				});
			}
		} else {
			afterPermissionCheck(0, null, null);
		}	
	}
	/**
	 * With result arrays from a permission request, it resets logging when either storage
	 * permission was granted and redraws the document view. With null arrays that part is skipped.
	 * In both cases it checks again 1000 ms later and shows a dialog if storage permission is
	 * still missing.
	 */
	private void afterPermissionCheck(int iRequestCode, String[] permissions, int[] grantResults) {
		if (permissions != null && grantResults != null)
		{
			boolean need_refresh = false;
			for (int i = 0; i < permissions.length; ++i)
			{
				String permission = permissions[i];
				int grand_result = grantResults[i];
				if (permission != null &&
						(permission.compareToIgnoreCase("android.permission.WRITE_EXTERNAL_STORAGE") == 0
						|| permission.compareToIgnoreCase("android.permission.READ_EXTERNAL_STORAGE") == 0))
				{
					if (grand_result == PackageManager.PERMISSION_GRANTED)
					{
						need_refresh = true;	
					}
				}
			}
			if (need_refresh) {
				VPLog.reset();
			}
			if (iMeetingApp.getInstance().getIMainActivity() != null && iMeetingApp.getInstance().getIMainActivity().getDocViewController() != null) {
				iMeetingApp.getInstance().getIMainActivity().getDocViewController().invalidateDocView();				
			}			
	    }
		// new Handler() binds to the calling thread's Looper, so this method must run on a thread
		// that has one, such as the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				boolean bPermissionSet = PermissionUtil.checkSDStoragePermission();
				if (bPermissionSet == false)
				{
					iMeetingApp.getInstance().dialogBox("请在手机或Pad的应用权限管理中打开APP的读写存储权限，以便查看课件内容。");
				}
			}
		}, 1000);
	}
	public void doExit() {
		if (iMeetingApp.getInstance().getIMainActivity() != null)
		{
			iMeetingApp.getInstance().getIMainActivity().onExit();
		}
	}
	/**
	 * Clears the handlers last so that messages myInit posts (cleanPlayData closing documents)
	 * still reach the message handler while it is attached.
	 */
	public void leaveMeeting() {
		myInit();
		iMeetingApp.getInstance().setIsInMeeting(false);
		WrfPlayerAVMgr.getInstance().leaveMeeting();
		WrfPlayerDocViewMgr.getInstance().leaveMeeting();
		ClassMarkMgr.getInstance().leaveMeeting();
		WrfFastTestMgr.getInstance().leaveMeeting();
		setWrfMainHandler(null);
		setWrfMsgHandler(null);
		m_bDSOpenUINeeded = true;
        m_VideoLayoutAbove1 = null;
        m_VideoLayoutAbove2 = null;
	}
	
	/**
	 * Puts every per-file flag, counter and timestamp back to its idle value, stops both timers
	 * and the control thread, and empties the render list and message queue. The reader is nulled
	 * under m_TimerCritSec so a running onMyMSTimer tick finishes before the reader disappears.
	 */
	private void myInit() {
		if(m_pRecordReader != null) {
			synchronized(m_TimerCritSec) {
				m_pRecordReader = null;
			}
		}
		m_nKeyFrameCounter.getAndSet(0);
		m_bNetworkFile = false;
		m_bWaitForResume = false;
        m_bProcessMainFrame = true;
        m_bPauseSeek = false;
        m_bIsSeeking = false;
        m_bTrackingTouch = false;
        m_bIsNetworkOK = true;
        m_bHasSendVideoM = false;
		m_bHasSendDSVideoM = false;
        m_bHaveVideo = false;
        m_bWrfHaveVideo = false;
        m_bNoticed = false;
		m_nLastPlayWRFFrameTime = 0; 
		// 音频同步用的变量
		m_nLastFrameTimeStamp = 0; 
		m_nLastLocalTimeStamp = 0; 
		m_uLastPlayTimeForDisplay = 0;
		m_uLastPlayAudioFileTime = 0;
		m_uLastPlayAudioLocalTime = 0;
	    m_nRegularCheckNeedVideoMaxNum = 0;
	    m_nRegularCheckNoNeedVideoMaxNum  = 0;
	    m_pAsyncFile = null;
	    m_controlThread = null;
		m_Status = PLAY_STATUS.PS_STOP;
		m_statusBeforePause = PLAY_STATUS.PS_STOP;
		m_nRef = null;
		m_strLocalFileCache = null;
		m_uSeekTime = 0;
		m_dwLastCheckNoVideoTime = 0;
		m_bDSOpen = false;
		stopMyTimer();
		cleanPlayData();
	}
	
	public void setWrfMainHandler(Handler handle) {
		m_wrfMainHandler = handle;
	}
	public void setWrfMsgHandler(Handler handle) {
		m_wrfMsgHandler = handle;
	}

	public void setLocalFileCache(String strFile) {
		m_strLocalFileCache = strFile;
	}
	
	public void setMediaFile(String strFile) {
		m_strMediaFile = strFile;
		String lowValue = strFile.toLowerCase();
		m_bNetworkFile = lowValue.indexOf("http://")==0 || lowValue.indexOf("https://")==0;
	}

	public void setSeeking(boolean bFlag) {
		m_bIsSeeking = bFlag;
	}

	/**
	 * Entering pause saves the current status so isPlayBeforPause can tell later whether to
	 * resume; leaving pause keeps the saved value.
	 */
	public void setWrfInPause(boolean bFlag) {
		m_bWrfInPause = bFlag;
		if(bFlag) {
			m_statusBeforePause = m_Status;
		}
	}

	public void setStatusBeforePause(PLAY_STATUS status) {
		m_statusBeforePause = status;
	}

	/**
	 * Display length equals the recorded length minus the deleted head and tail and all paused and
	 * jumped spans. For example, total 600000, head 10000, tail 5000, paused 20000 and jumped
	 * 15000 give 550000 ms. It returns 0 before a reader exists.
	 */
	public long getTotalTime() {
		if(m_pRecordReader == null) {
			return 0;
		}
		long lTotalPausedTime = m_PauseTimeCalc.getTotalPausedTime();
		long lTotalJumpedTime = m_PauseTimeCalc.getTotalJumpedTime();
		long lTotalTime = m_pRecordReader.getRecordFileHeader().getRecordTotalTime() 
				- m_OriginalDeleteTimeHeader //Total header deleted time
				- m_OriginalDeleteTimeTail //Total tail deleted time
				- lTotalPausedTime
				- lTotalJumpedTime;
		return lTotalTime;
	}

	/**
	 * Converts the file time of the last rendered element to display time; the calculator's -1,
	 * for a time that does not map, is shown as 0.
	 */
	public long getCurrTime() {
		if(m_pRecordReader == null) {
			return 0;
		}
		long ret = m_PauseTimeCalc.getDisplayTimeFromFileTime(m_uLastPlayTimeForDisplay);
		if(ret == -1) {
			return 0;
		}
		return ret;
	}

	public boolean isSeeking() {
		return m_bIsSeeking;
	}

	public boolean isShowChat() {
		return m_bShowChat;
	}

	public boolean isShowPrivateChat() {
		return m_bShowPrivateChat;
	}

	/**
	 * Returns -1 without doing anything while buffering, stopped, starting or already seeking.
	 * Otherwise it resumes a paused player through the main activity, broadcasts the seek start
	 * and clears video and question state. It then maps the display time to file time and asks the
	 * reader to move there. On success it arms the flags that the seek branch of onMyMSTimer
	 * consumes and empties the pending play data; the reader's position, or -1, is returned.
	 */
	public long seekPosition(long uTimeForDisplay) {
		if(m_Status == PLAY_STATUS.PS_BUFFERING || isStop() || isStart()) {
			return -1;
		}
		if(m_bIsSeeking) {
			return -1;
		}
		
		WrfFastTestMgr.getInstance().onEndTest(true);	// 结束测试
		if(isPause()) {
			// 播放
			BaseActivity pActiveBase = iMeetingApp.getInstance().getMainActivity();
			if(pActiveBase != null) {
				if(pActiveBase instanceof WrfPlayerMainActivity) {
					((WrfPlayerMainActivity)pActiveBase).playerPlay("");
				} else if (pActiveBase instanceof WrfPlayerMainActivityHD) {
					((WrfPlayerMainActivityHD)pActiveBase).playerPlay("");
				}
			}
		}
		SyncMgr.getInstance().broadMessage(SyncMgr.BWM_WRF_SEEK, 0, 0, null);	// 通知拖放开始

		m_pRecordReader.getRecordFileHeader().getRecordAttrib();
				
		m_DecoderAndRenderHelper.clearUsersVideoInfo();
		closeAskQ();
		m_uSeekTime = 0;
		m_bProcessMainFrame = true;

		// m_uSeekTime and m_uLastPlayTimeForDisplay take the file time, not the display time,
		// because the timer loop compares it with record times.
		long uTime = m_PauseTimeCalc.getFileTimeFromDisplayTime(uTimeForDisplay);
		long uSeekPos = m_pRecordReader.seekTimePosition(uTime);
		if(uSeekPos != -1) {
			m_bNoticed = false;
			m_bDSNoticed = false;
			m_nLastDSPlayWRFFrameTime = VPUtils.getTickCount();
			m_uSeekTime = uTime;
			m_uLastPlayTimeForDisplay = uTime;
			m_bIsSeeking = true;
			m_bPauseSeek = isPause();
			m_nRegularCheckNeedVideoMaxNum = 0;
		    m_nRegularCheckNoNeedVideoMaxNum  = 0;
			cleanPlayData();
		}
		else {
			VPLog.logI("uTime = %d", (int)uTime);
		}
		return uSeekPos;
	}
	
	/**
	 * True only when the given path equals the current cache path exactly, so callers can avoid
	 * deleting a cached file that is in use.
	 */
	public boolean isWrfFileInUse(String strFile) {
		if(m_strLocalFileCache == null) {
			return false;
		}
		if(m_strLocalFileCache.compareTo(strFile) == 0) {
			return true;
		}
		return false;
	}
	
	public void stopPrepare() {
		m_pRecordReader.stopPrepare();
	}

	/**
	 * Buffering refuses a pause. Otherwise the status change, closing the play segment and the
	 * progress report all happen under the timer lock, so no tick runs between them.
	 */
	public boolean pause() {
		synchronized(m_TimerCritSec) {
			if(m_Status == PLAY_STATUS.PS_BUFFERING) {
				return false;
			}
			m_Status = PLAY_STATUS.PS_PAUSE;
			checkCalcTotalPlayedTime();	// 计算本段播放时间
			reportProgressToWeb();	// 记录进度
		}
		return true;
	}
	
	/**
	 * Only the call that brings m_nRef to zero tears down. That teardown closes the question view,
	 * and if playback was not already stopped it marks the status, updates the bar and buffer view
	 * and reports progress. It also tells the reader to abort preparation and increments the
	 * transaction id to void queued messages. Finally it stops the async reader, timers and
	 * audio/video, broadcasts the stop and resets everything through myInit. The return value is
	 * always true.
	 */
	public boolean stop() {
		if (m_nRef != null && m_nRef.decrementAndGet() == 0) {
			closeAskQ();
			if(m_Status != PLAY_STATUS.PS_STOP) {
				m_Status = PLAY_STATUS.PS_STOP;
				sendMainMsg(WrfPlayerMainActivity.MH_WRFBAR, WrfPlayerMainActivity.MH_WRFBAR_BTN, 1);
				sendMainMsg(WrfPlayerMainActivity.MH_BUFFERVIEW, 0, 0);
				reportProgressToWeb();	// 记录进度

				if (m_pRecordReader != null)
				{
					m_pRecordReader.setStopPrepareFlag();
				}
				g_uTransactionId ++;
			}

			if(m_pAsyncFile != null) {
				m_pAsyncFile.exit();
			}
			if (m_pRecordReader != null)
			{
				m_pRecordReader.poststop();
			}
			
			WrfFastTestMgr.getInstance().onEndTest(true);	// 结束测试
			stopMyTimer();
			cleanPlayData();
			SyncMgr.getInstance().broadMessage(SyncMgr.BWM_WRF_STOP, 0, 0, null);	// 拖放停止
			WrfPlayerAVMgr.getInstance().stop();
			
			sendMainMsg(WrfPlayerMainActivity.MH_VIDEO, 0, 0);
			myInit();
			
		}
		return true;
	}
	
	/**
	 * The current segment is closed at the old speed before the new one applies; restarting the
	 * segment tick only while playing keeps paused time out of m_dwTotalPlayedTime.
	 */
	public boolean setPlayerSpeed(int speed) {
		checkCalcTotalPlayedTime();	// 计算本段播放时间
		if(isPlay()) {
			m_ullLastPlayTick = VPUtils.getTickCount();
		}
		return WrfPlayerAVMgr.getInstance().setPlayerSpeed(speed);
	}
	//是否允许倍放
	public boolean getUsePlaySpeed() {
		return m_bUsePlaySpeed;
	}

	public int getPlayerSpeed() {
		return WrfPlayerAVMgr.getInstance().getPlayerSpeed();
	}
	
	/**
	 * Reads playback options either from the web-login parameter map or from the "WRFPlay" section
	 * of the INI file. Empty or missing values get defaults: seek 0, preview 0, validation timeout
	 * 0, ShowChat "show", mark time 0, play speed "1". It returns false when the chosen source is
	 * missing or empty or when the URL cannot be decoded. Numeric options go through
	 * Long.parseLong, so they must be plain decimal text. A new play id is generated on each call.
	 */
	public boolean loadInfoFromProperties() {
		String strURL;
		String strSeekTo = "0";
		String strPreviewTime = "0";
		String strValidationTimeOut = "0";
		String strShowChat = "show";
		String strSeekToMarkTime = "0";
		String strUsePlaySpeed = "1";
		Map<String, String> paramMap = null;

		if( VPWebLoginMgr.getInstance().m_bUseReplayFileParamMap )
		{
			paramMap = VPWebLoginMgr.getInstance().getReplayFileParamMap();
			if( paramMap.isEmpty() )
			{
				VPLog.logE("paramMap.isEmpty()");
				return false;
			}
			
			strURL = paramMap.get("URL");
			strSeekTo = paramMap.get("SeekTo");
			strPreviewTime =  paramMap.get("PreviewTime");
			strShowChat =  paramMap.get("ShowChat");
			strValidationTimeOut = paramMap.get("ValidationTimeOut");
			m_strPlayReportURL = paramMap.get("PlayReportURL");
			m_strPreviewEndTips = paramMap.get("PreviewEndTips");
			m_strStartPlayTips = paramMap.get("StartPlayTips");
			m_strHTTPReferer = paramMap.get("Verify");
			m_strValidationURL = paramMap.get("ValidationURL");		
			m_strClassMarkURL = paramMap.get("ClassMarkURL");
			strSeekToMarkTime =  paramMap.get("SeekToMarkTime");
			strUsePlaySpeed = paramMap.get("UsePlaySpeed");
			m_strVPPlayID = VPUtils.generateGUID();
			
		}
		else
		{
			if( VPWebLoginMgr.getInstance().m_IniFile == null )
			{
				VPLog.logE("m_IniFile is null");
				return false;
			}
			
			strURL = VPWebLoginMgr.getInstance().m_IniFile.getValue("WRFPlay", "URL", "");
			strSeekTo = VPWebLoginMgr.getInstance().m_IniFile.getValue("WRFPlay", "SeekTo", "0");
			strPreviewTime =  VPWebLoginMgr.getInstance().m_IniFile.getValue("WRFPlay", "PreviewTime", "0");
			strShowChat =  VPWebLoginMgr.getInstance().m_IniFile.getValue("WRFPlay", "ShowChat", "show");
			strValidationTimeOut = VPWebLoginMgr.getInstance().m_IniFile.getValue("WRFPlay", "ValidationTimeOut", "0");
			m_strPlayReportURL = VPWebLoginMgr.getInstance().m_IniFile.getValue("WRFPlay", "PlayReportURL", "");
			m_strPreviewEndTips = VPWebLoginMgr.getInstance().m_IniFile.getValue("WRFPlay", "PreviewEndTips", "");
			m_strStartPlayTips = VPWebLoginMgr.getInstance().m_IniFile.getValue("WRFPlay", "StartPlayTips", "");
			m_strHTTPReferer = VPWebLoginMgr.getInstance().m_IniFile.getValue("WRFPlay", "Verify", "");
			m_strValidationURL = VPWebLoginMgr.getInstance().m_IniFile.getValue("WRFPlay", "ValidationURL", "");	
			m_strClassMarkURL = VPWebLoginMgr.getInstance().m_IniFile.getValue("WRFPlay", "ClassMarkURL", "");	
			strSeekToMarkTime = VPWebLoginMgr.getInstance().m_IniFile.getValue("WRFPlay", "SeekToMarkTime", "");			
			strUsePlaySpeed = VPWebLoginMgr.getInstance().m_IniFile.getValue("WRFPlay", "UsePlaySpeed", "1");
			m_strVPPlayID = VPUtils.generateGUID();
		}

		if(strURL == null) {
			strURL = "";
		}

		if((strSeekTo == null) || (strSeekTo.isEmpty() == true)) {
			strSeekTo = "0";
		}
		
		if((strPreviewTime == null) || (strPreviewTime.isEmpty() == true)) {
			strPreviewTime = "0";
		}
		
		if((strValidationTimeOut == null) || (strValidationTimeOut.isEmpty() == true)) {
			strValidationTimeOut = "0";
		}
				
		if((strShowChat == null) || (strShowChat.isEmpty() == true)) {
			strShowChat = "show";
		}

		if((strSeekToMarkTime == null) || (strSeekToMarkTime.isEmpty() == true)) {
			strSeekToMarkTime = "0";
		}
		
		if((strUsePlaySpeed == null) || (strUsePlaySpeed.isEmpty() == true)) {
			strUsePlaySpeed = "1";
		}

		if(m_strPlayReportURL == null) {
			m_strPlayReportURL = "";
		}
		
		if(m_strPreviewEndTips == null) {
			m_strPreviewEndTips = "";
		}
		
		if(m_strStartPlayTips == null) {
			m_strStartPlayTips = "";
		}

		if(m_strHTTPReferer == null) {
			m_strHTTPReferer = "";
		}
		if(m_strValidationURL == null) {
			m_strValidationURL = "";
		}
		if(m_strClassMarkURL == null) {
			m_strClassMarkURL = "";
		}
		m_bUsePlaySpeed = (VPUtils.atouid(strUsePlaySpeed) != 0);
		m_lPreviewTime = Long.parseLong(strPreviewTime);
		m_lValidationTimeOut = Long.parseLong(strValidationTimeOut);
		m_strValidationFailedPromptMessage = "";
		m_nValidationFailedCount = 0;
		m_lSeekToMarkTime = Long.parseLong(strSeekToMarkTime);
		// The MAC address is appended as a query parameter, so the validation URL is expected to
		// contain a query string already.
		if(m_strValidationURL != null && m_strValidationURL.isEmpty() == false) {
			m_strValidationURL += "&mac=";
			m_strValidationURL += VPUtils.getLocalMacAddress(iMeetingApp.getInstance().getMainActivity());
		}
		
		//是否播放聊天数据
		strShowChat = strShowChat.toLowerCase();
		if(strShowChat.compareTo("show") == 0) {
			m_bShowChat = true;
			m_bShowPrivateChat = true;
		}
		else if(strShowChat.compareTo("showpubliconly") == 0) {
			m_bShowChat = true;
			m_bShowPrivateChat = false;
		}
		else if(strShowChat.compareTo("hide") == 0) {
			m_bShowChat = false;
			m_bShowPrivateChat = false;
		}
		else {
			m_bShowChat = false;
			m_bShowPrivateChat = false;
		}
		VPLog.logI("WRFPlay URL is %s Before decodeStr", strURL);
		try {
			KeyGen genDecode = new KeyGen("PELBEZO");
			strURL = genDecode.decodeStr(strURL);
		} catch(Exception e) {
			VPLog.logE("decode is failed");
			return false;
		}
		// The seek time is given in seconds and is stored in milliseconds, so "90" becomes 90000.
		strSeekTo = iMeetingApp.getInstance().calcSeekTime(strURL, strSeekTo);
        m_lSeekTo = Long.parseLong(strSeekTo)*1000;
        try {
        	KeyGen genDecode = new KeyGen("PELBEZO");
        	// The Verify value is decoded only when present, and a decode failure clears the
        	// referer instead of failing the load.
        	if(!m_strHTTPReferer.isEmpty()) {
        		m_strHTTPReferer = genDecode.decodeStr(m_strHTTPReferer);
        	}
        } catch(Exception e) {
        	m_strHTTPReferer = "";
        }
		setMediaFile(strURL);
		return true;
	}
	
	//录制文件是否有编辑或邀请聊天更多信息?
	public boolean hasRecordChatMoreInfo() {
		return m_bHaveRecordChatMoreInfo;
	}
	
	/**
	 * Creates the reader if needed, opens the file and sets m_nRef to 1 so the next stop() tears
	 * down. It then picks the video decode mode from the header. ALLVIDEO means two videos, the DS
	 * attribute means one, and otherwise the window count decides: at most 1 means no video, and
	 * exactly 2 without NEWDS means one. Anything else means two; for example 3 windows, or 2
	 * windows with NEWDS, give two videos.
	 */
	public boolean openRecordFile() {
		m_bHaveRecordChatMoreInfo = false;
		m_nRef = new AtomicInteger(1);
		if(!createRecordReader()) {
			VPLog.logE("createRecordReader failed");
			return false;
		}
		if(!m_pRecordReader.openRecordFile(m_bShowChat)) {
			VPLog.logE("openRecordFile failed1");
			return false;
		}
		WrfRecordFileHeader recordHeader = m_pRecordReader.getRecordFileHeader();
		if (recordHeader == null) {
			VPLog.logE("openRecordFile failed2");
			return false;
		}
		int nAttrib = m_pRecordReader.getRecordFileHeader().getRecordAttrib();
		if((nAttrib & WrfRecordFileHeader.REC_ATTRIB_CHAT_MOREINFO) != 0) {	// 聊天更多信息
			m_bHaveRecordChatMoreInfo = true;
		}
        m_DecoderAndRenderHelper = new WrfVideoDecoderAndRenderHelper();

        m_DecoderAndRenderHelper.setPostUserVideoStatusNotification(m_PostUserVideoStatusNotificationHandler);
        if((nAttrib & WrfRecordFileHeader.REC_ATTRIB_RECORD_ALLVIDEO) != 0) {
        	m_DecoderAndRenderHelper.setWRFMode(WrfVideoDecoderAndRenderHelper.WRFMODE_TWOVIDEO);
        }
        else {
        	if((nAttrib & WrfRecordFileHeader.REC_ATTRIB_VIDEO_DS) == WrfRecordFileHeader.REC_ATTRIB_VIDEO_DS) {
        		m_DecoderAndRenderHelper.setWRFMode(WrfVideoDecoderAndRenderHelper.WRFMODE_ONEVIDEO);
        	}
        	else {
        		short nMaxWindowCount = m_pRecordReader.getRecordFileHeader().getWindowCount();
        		if(nMaxWindowCount <= 1) {	// 内部没有录制流媒体
        			m_DecoderAndRenderHelper.setWRFMode(WrfVideoDecoderAndRenderHelper.WRFMODE_ZEROVIDEO);
        		}
        		else if((nMaxWindowCount == 2) && ((nAttrib & WrfRecordFileHeader.REC_ATTRIB_VIDEO_NEWDS) == 0)) {
        			m_DecoderAndRenderHelper.setWRFMode(WrfVideoDecoderAndRenderHelper.WRFMODE_ONEVIDEO); // 默认大窗口
        		}
        		else {
        			m_DecoderAndRenderHelper.setWRFMode(WrfVideoDecoderAndRenderHelper.WRFMODE_TWOVIDEO);
        		}
        	}
        }
        VPLog.logI("openRecordFile success");
		return true;
	}
	
	/**
	 * Returns true without change while buffering. From pause it clears the pacing anchors, goes
	 * back to PLAY, retries the download and starts a new play segment. From stop it opens the
	 * file; a local file is prepared and started in this call, while a network file goes to
	 * PS_BUFFERING with a fresh async reader. An open failure posts an abnormal stop unless a stop
	 * already happened.
	 */
	public boolean play() {
		boolean bRet = false;
		// 缓冲状态不处理
		if(m_Status == PLAY_STATUS.PS_BUFFERING || 
				m_Status == PLAY_STATUS.PS_BUFFER_FINISH) {
			bRet=true;
		}
		else if(m_Status == PLAY_STATUS.PS_PAUSE) {
			synchronized(m_TimerCritSec) {
				m_nLastLocalTimeStamp = 0; 
				m_nLastFrameTimeStamp = 0; 
				m_Status = PLAY_STATUS.PS_PLAY;
				retryDownload();
			}
			checkCalcTotalPlayedTime();	// 计算本段播放时间
			m_ullLastPlayTick = VPUtils.getTickCount();
			bRet = true;
		}
		else if(m_Status == PLAY_STATUS.PS_STOP) {
			m_Status = PLAY_STATUS.PS_START;
			m_bPlayToEnd = false;
			m_bTrackingTouchToEnd = false;
			if (m_strMediaFile != null) {
				String lowValue = m_strMediaFile.toLowerCase();
				m_bNetworkFile = lowValue.indexOf("http://")==0 || lowValue.indexOf("https://")==0;
			}
			if((isNetworkFile() == true) && (isPrepareOK() == false)) {
				sendMainMsg(WrfPlayerMainActivity.MH_BUFFERVIEW, 1, 0);
				try {
					// Sleeps the calling thread for 500 ms after asking for the buffering view,
					// for a network file that is not yet prepared.
					Thread.sleep(500);
				}
				catch(Exception e) {					
				}
			}
			else {
				sendMainMsg(WrfPlayerMainActivity.MH_BUFFERVIEW, 0, 0);
			}

			bRet = openRecordFile();
			if(bRet == false && isStop()==false) {
				Message m = m_wrfMsgHandler.obtainMessage(WrfPlayerMainActivity.WM_STOPPLAY, WrfPlayerMainActivity.PLAYER_STOPPLAY_ABNORMAL, 0, null);
				m_wrfMsgHandler.sendMessage(m);
			}
			else if(isStop()==false) {
				if(!m_bNetworkFile) {
					doPrepareData(false); // 本地文件直接读取数据
					executePlay();
				}
				else {
					m_Status = PLAY_STATUS.PS_BUFFERING;
					
					// Any earlier async reader is stopped before a new one starts, so only one job
					// feeds the reader.
					if(m_pAsyncFile != null) {
						m_pAsyncFile.exit();
						m_pAsyncFile = null;
					}

					m_pAsyncFile = new WrfAsyncFileReaderJob();
					m_pAsyncFile.start();
					m_pAsyncFile.startRun();
				}
				bRet = true;
			}
		}
		m_ullLastPlayTick = VPUtils.getTickCount();
        VPLog.logI("onPlay result is %b", bRet);
		return bRet;
	}
	
	/**
	 * Asks the reader to prepare data. With bSendPlayMsg true and success, it moves to
	 * BUFFER_FINISH and posts WM_FINISH_BUFFER; the handler for that sets m_bPrepareOK and calls
	 * executePlay. Any failure posts an abnormal stop so the UI shows a warning, whichever
	 * argument was passed.
	 */
	public boolean doPrepareData(boolean bSendPlayMsg) {
		boolean bRet = false;
		if(m_pRecordReader != null) {
			bRet = m_pRecordReader.prepareData();
		}
		if(bSendPlayMsg) {
			if(bRet==true) {
				m_Status = PLAY_STATUS.PS_BUFFER_FINISH;
				Message m = m_RenderHandler.obtainMessage(WM_FINISH_BUFFER, 1, 0, null);
		        m_RenderHandler.sendMessage(m);
			}
		}
		if(!bRet) {	// 通知失败呢！也要弹出来警告！
			if(m_wrfMsgHandler != null) {
				Message m = m_wrfMsgHandler.obtainMessage(WrfPlayerMainActivity.WM_STOPPLAY, WrfPlayerMainActivity.PLAYER_STOPPLAY_ABNORMAL, 0, null);
		        m_wrfMsgHandler.sendMessage(m);
			}
		}
		return bRet;
	}
	
	// return
	// false:Don't do it because the counter has not just reached max
	// true: Do it because the counter just reached max
	public boolean isVideoNumMaxWithUpdate(boolean bCurHasNeedVideo){
		int nCurrNum = 0;
		if(bCurHasNeedVideo) {
			if (m_nRegularCheckNeedVideoMaxNum < REGULAR_VIDEO_MAXNUM) {
				m_nRegularCheckNeedVideoMaxNum ++; 
				nCurrNum = m_nRegularCheckNeedVideoMaxNum;
			}
			m_nRegularCheckNoNeedVideoMaxNum = 0;
		}
		else {
			m_nRegularCheckNeedVideoMaxNum = 0;
			if (m_nRegularCheckNoNeedVideoMaxNum < REGULAR_VIDEO_MAXNUM) {
				m_nRegularCheckNoNeedVideoMaxNum ++; 
				nCurrNum = m_nRegularCheckNoNeedVideoMaxNum;
			}
		}
		if(nCurrNum == REGULAR_VIDEO_MAXNUM) {
			return true;	
		}
		return false;	
	}
	
    /**
     * Receives message 1 from the 10 ms timer thread and forwards it to the control thread;
     * messages are ignored while the app is not in a meeting.
     */
    private Handler m_ControlHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(iMeetingApp.getInstance().getIsInMeeting()==false)
			{
				return;
			}
            switch(msg.what) {
            case 1:	// 定时器消息
            	if(m_controlThread != null) {
            		m_controlThread.sendTimerMsg();
            	}
            	break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Handler created when the class loads, bound to that thread's Looper. It runs video and
     * document playback, the no-video check, the end of buffering and the AV engine start.
     * Messages are dropped while the app is not in a meeting.
     */
    private Handler m_RenderHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(iMeetingApp.getInstance().getIsInMeeting()==false)
			{
				return;
			}
            switch(msg.what) {
            case WM_CHECKNOVIDEO:
            	checkNoVideo();
            	break;
            case WM_PLAYELEMENT:			
            	WrfRecordElement pRecordElement = (WrfRecordElement)msg.obj;
            	playElement(pRecordElement);
            	break;
            case WM_FINISH_BUFFER:
        		if(msg.arg1==1) {
        			m_bPrepareOK = true;
        			executePlay();	// 又回到主线程播放吧
        		}
            	break;
            case WM_AVSTART:
				WrfPlayerAVMgr.getInstance().startAVEngine();
        		break;
        	default:
        		break;
        	}
            super.handleMessage(msg);
        }
    };
	
	/**
	 * Starts playback of an opened, prepared file. It reads the describe records first so pause,
	 * jump and chat-deletion tables exist before the reader starts. It then starts the reader,
	 * sets the video flags and posts the AV engine start, and starts the timers before entering
	 * PLAY. After that it sets up the time calculator with the header's deletion times and
	 * computes the playback end time. A false return means no reader, no header or a failed reader
	 * start.
	 */
	private boolean executePlay() {
		if(m_pRecordReader == null) {
			return false;
		}
		WrfRecordFileHeader recordHeader = m_pRecordReader.getRecordFileHeader();
		if(recordHeader == null) {
			return false;
		}
		ClassMarkMgr.getInstance().cleanWrfInfo();
		readDescribData();
		checkDeskShareSupportPause();
		if(m_strClassMarkURL.isEmpty() == false)
			ClassMarkMgr.getInstance().getMarkItemListFromURL(m_strClassMarkURL);
		sendMainMsg(WrfPlayerMainActivity.MH_WRFBAR, WrfPlayerMainActivity.MH_WRFBAR_TOTALTIME, 0);	// 播放，重画
		if(!m_pRecordReader.start()) {
			return false;
		}
		int nAttrib = recordHeader.getRecordAttrib();
		m_DecoderAndRenderHelper.clearUsersVideoInfo();
		if((nAttrib & WrfRecordFileHeader.REC_ATTRIB_VIDEO_NORMAL) == 0) {
			m_bHasSendVideoM = false;	// 没有流媒体(设备能力那个)
			m_bHasSendDSVideoM = false;
			m_bHaveVideo = false;
			m_bWrfHaveVideo = false;
		}
		else {
			m_bHasSendVideoM = false;	// 需要流媒体(设备能力那个)
			m_bHasSendDSVideoM = false;
			m_bHaveVideo = false;
			m_bWrfHaveVideo = true;
		}

		sendMainMsg(WrfPlayerMainActivity.MH_VIDEO, 0, 0);	// 开始播放
		Message m = m_RenderHandler.obtainMessage(WM_AVSTART);
        m_RenderHandler.sendMessage(m);
		sendMainMsg(WrfPlayerMainActivity.MH_BUFFERVIEW, 0, 0);
		startMyTimer();	// 开启定时器
		m_Status = PLAY_STATUS.PS_PLAY;	// 播放状态

		m_OriginalDeleteTimeHeader = recordHeader.getDeletedHeadTimes();
		m_OriginalDeleteTimeTail = recordHeader.getDeletedTailTimes();
		m_PauseTimeCalc.setStartStopTime(recordHeader.getRecordStart(), recordHeader.getRecordEndTime());
		m_PauseTimeCalc.setHeaderTailTime(m_OriginalDeleteTimeHeader, m_OriginalDeleteTimeTail);
		m_DeleteTimeHeader = m_PauseTimeCalc.convertDeletedHeader(m_OriginalDeleteTimeHeader);
		m_DeleteTimeTail = m_PauseTimeCalc.convertDeletedTail(m_OriginalDeleteTimeTail);
		// seekPosition needs PLAY status to run, so this is placed after the status change;
		// display time 0 then maps to the first file time after the removed head.
		if(m_DeleteTimeHeader != 0) {
			// 这里没有加锁应该没有关系吧
			seekPosition(0);
		}
		// Records at or after this file time end playback in doParseRecordElement, so the deleted
		// tail is never played.
		m_RecordFileEndTime = recordHeader.getRecordEndTime() - m_DeleteTimeTail;
		
		// A player already paused by the user shows its first frame and then pauses again, with a
		// resume overlay unless an error overlay is showing.
		if(isWrfInPause()) {	// Rend initial Frame about pause
			Message msg = m_wrfMsgHandler.obtainMessage(WrfPlayerMainActivity.WM_PAUSEPLAY, 0, 0, null);
	        m_wrfMsgHandler.sendMessage(msg);
			if(m_maskViewType != WrfPlayerMainActivity.ENUM_VIEWTYPE.EVT_PLAY_ERR) {
				m_maskViewType = WrfPlayerMainActivity.ENUM_VIEWTYPE.EVT_PLAY_RESUME;
				sendMainMsg(WrfPlayerMainActivity.MH_OVERVIEW, 1, 0);
			}
		}
		sendMainMsg(WrfPlayerMainActivity.MH_SECTION_OK, 0, 0);
		
		return true;
	}
	
	/**
	 * One timer tick: it reads records until enough are buffered and hands the due ones on. It
	 * stops when stopped or starting, paused (unless a seek is running while paused), buffering,
	 * holding more than 500 ms of audio, at end of file, or once the non-audio list spans more
	 * than 3000 ms. The whole tick runs under m_TimerCritSec.
	 */
	public void onMyMSTimer() {
		synchronized(m_TimerCritSec) {
			while(true) {
				
				if(isStop() == true || isStart() == true) {
					break;
				}

				int nBufferType[] = new int[1];
				long nBufferWaitTime[] = new long[1];
				// Buffer state 1 means the network reader ran dry, so playback pauses; 2 means
				// data is back, and playback resumes unless the user paused or the network is
				// down.
				m_pRecordReader.getBufferStates(nBufferType, nBufferWaitTime);
				if(nBufferType[0] == 1) {
					m_Status = PLAY_STATUS.PS_PAUSE;
				}
				else if(nBufferType[0] == 2) {
					if(!m_bIsNetworkOK)
					{
						if(m_maskViewType != WrfPlayerMainActivity.ENUM_VIEWTYPE.EVT_PLAY_ERR) {
							showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_CONNECT);
						}
					}
					else if(!isWrfInPause()) {
						m_Status = PLAY_STATUS.PS_PLAY;	// 恢复播放
					}
					else {
						m_statusBeforePause = PLAY_STATUS.PS_PLAY;
						Message msg = m_wrfMsgHandler.obtainMessage(WrfPlayerMainActivity.WM_PAUSEPLAY, 0, 0, null);
				        m_wrfMsgHandler.sendMessage(msg);
					}
				}

				if((m_Status == PLAY_STATUS.PS_PAUSE) && (m_bPauseSeek == false)) {
					break;
				}
				if((m_Status == PLAY_STATUS.PS_BUFFERING) || 
						(m_Status == PLAY_STATUS.PS_BUFFER_FINISH)) {
					break;
				}
				// While a recorded pause is waiting for its resume, everything listed is flushed
				// at once, because rendPlayList treats all elements as due in that state.
				if(m_bWaitForResume == true) {
					rendPlayList();
				}
				
				WrfRecordElement pRecordElement[] = new WrfRecordElement[1];

				// 读取播放的缓冲区的音频数据
				long uRemainTime = WrfPlayerAVMgr.getInstance().getAudioDataRemainMS();
				// Audio already queued for more than 500 ms means the reader is ahead; only due
				// elements are released this tick.
				if(uRemainTime > 500) {
					// 保证缓冲区有足够多的音频数据
					rendPlayList();
					break;
				}

				if(m_pRecordReader.readMessageElement(pRecordElement, false) == false) { // 读数据
					rendPlayList();
					break;	// 文件到了末尾了
				}
				// 需要跳转啦
				if(m_bIsSeeking) {
					if(!m_bWaitForResume) {
						cleanPlayData();
					}
					if(m_bWaitForResume && (pRecordElement[0].getEvent() != WrfRecordFileHeader.REC_PAUSE_RESUME)) {	// 等待恢复暂停数据
						pRecordElement[0] = null;
						continue;
					}
					if(!m_bWaitForResume && (pRecordElement[0].getEvent() == WrfRecordFileHeader.REC_PAUSE_RESUME)) {
						onPauseResume(pRecordElement[0].getContent());
						pRecordElement[0] = null;
						continue;
					}
					if(!m_bWaitForResume && (pRecordElement[0].getEvent() != WrfRecordFileHeader.REC_PRIMARY_KEY_START)) {	// 跳转从关键帧标记处开始
						pRecordElement[0] = null;
						continue;
					}
					// This blocks the timer thread until the message handler signals chatReloadEvent. The
					// handler gets the key-frame record time in arg2. If a stop happened
					// meanwhile, the loop quits instead of replaying.
					Object chatReloadEvent = new Object();
					Message msg = m_wrfMsgHandler.obtainMessage(WrfPlayerMainActivity.WM_PLAYER_CHATMSG, WrfPlayerMainActivity.PLAYER_CHATMSG_SEEK_CHAT, (int)pRecordElement[0].getRecordTime(), chatReloadEvent);
			        m_wrfMsgHandler.sendMessage(msg);
			        VPUtils.doWaitFor(chatReloadEvent);
			        if(isStop()) {
			        	break;
			        }
					
					// Catch-up pass: every non-audio record up to the seek target is collected
					// without pacing and replayed at once with the seeking flag; audio before the
					// target is dropped. For example, with a target of 120000, records at 118000
					// and 119500 are replayed and the loop stops at the first record after 120000,
					// which is handled below as the first normal record.
					if(m_uSeekTime != 0) {
						List<WrfRecordElement> seekPlayList = new ArrayList<WrfRecordElement>();
						while(true) {	// 对数据进行计算
							int nEvent = pRecordElement[0].getEvent();
							long uRecordTime = pRecordElement[0].getRecordTime();
							if(uRecordTime > m_uSeekTime) {
								rendPlayList(seekPlayList);	// 处理CHAT_ELEMENT和聊天上墙信息
								break;
							}
							// 放弃音频数据
							if((nEvent == WrfRecordFileHeader.REC_AUDIO) || 
								(nEvent == WrfRecordFileHeader.REC_AUDIO_MUTE)) {
								pRecordElement[0] = null;
								if(m_pRecordReader.readMessageElement(pRecordElement, true) == false) {
									rendPlayList(seekPlayList);	// 处理CHAT_ELEMENT和聊天上墙信息
									break;
								}	
								continue;
							}
							pushToPlayList(pRecordElement[0], seekPlayList);
							pRecordElement[0] = null;
							if(m_pRecordReader.readMessageElement(pRecordElement, true) == false) {
								rendPlayList(seekPlayList);	// 处理CHAT_ELEMENT和聊天上墙信息
								break;
							}	
						}
					}
					// Clearing the seek state here also re-arms automatic jumping, so
					// checkNeedJump can post a new jump after this one finishes.
					m_uSeekTime = 0;
					m_bIsSeeking = false;
					if(m_bPauseSeek) {
						m_bPauseSeek = false;
					}
					if(m_bIsPostedAutoJump){
						m_bIsPostedAutoJump = false;	// 不管是否成功，总要重置这个变量
					}
				}

				// 检查数据是否是音频？
				if(pRecordElement[0] == null) {	// 跳转结束是可能为空的
					continue;
				}
				
				int nEvent = pRecordElement[0].getEvent();
				long uRecordTime = pRecordElement[0].getRecordTime();
				if((nEvent == WrfRecordFileHeader.REC_AUDIO) || 
						(nEvent == WrfRecordFileHeader.REC_AUDIO_MUTE)) {	// 音频数据
					// Audio is played only when its time lies outside any jumped range and the
					// status is PLAY; checkNeedJump then tests whether the extrapolated audio
					// position has entered a jumped range.
					long uNeedJumpPos = m_PauseTimeCalc.getNeedJumpPos(uRecordTime);
					if(uNeedJumpPos == -1 && m_Status == PLAY_STATUS.PS_PLAY) {
						WrfPlayerAVMgr.getInstance().playAudio(pRecordElement[0]); // 音频数据送语音播放
						if(pRecordElement[0] != null) {
							m_uLastPlayAudioFileTime = pRecordElement[0].getRecordTime();
							m_uLastPlayAudioLocalTime = VPUtils.timeGetTime64();
						}
					}
					checkNeedJump();
					// The audio payload is released here, after the packet has been handed to the
					// audio player.
					pRecordElement[0].m_pContent = null;
					pRecordElement[0] = null;
				}
				else {
					synchronized(m_RenderListCritSec) {
						pushToPlayList(pRecordElement[0], m_RenderList);
					}
				}

				// Reading goes on until the listed non-audio elements span more than 3000 ms of
				// record time; then the due ones are released and the tick ends.
				if(getPlayListTimes() <= 3000) {
					continue;
				}

				rendPlayList();
				break;
			};
		}
	}
	
	public String getDescInfo(String strID) {
		return m_DescMap.get(strID);
	}
	
	/**
	 * Scans all describe records before playback and fills the key/value map, the pause/resume and
	 * jump tables and the sets of deleted and recalled chat ids; all of these are cleared first so
	 * a replayed file does not mix in old entries. An exception from any record ends the scan and
	 * keeps what was read up to then.
	 */
	private void readDescribData() {
		if(m_pRecordReader == null) {
			return;
		}
		m_PauseTimeCalc.clear();
		m_DescMap.clear();
		m_DeletedChatIDMap.clear();
		m_RecalledChatIDMap.clear();
		try {
			while(true) {
				WrfRecordElement pRecordElement = new WrfRecordElement();
				if(!m_pRecordReader.readNextDescribElement(pRecordElement)) {
					break;
				}
			    ByteArrayInputStream bufferArray = new ByteArrayInputStream(pRecordElement.getContent());
			    VPByteStream strm = new VPByteStreamImpl(bufferArray);
			    int nEvent = pRecordElement.getEvent();
			    // Only the low byte of the event code selects the record kind.
			    switch((nEvent & 0xFF)) {
			    	case WrfRecordFileHeader.REC_KEYVALUE: {	// 描述信息
						String strID = strm.readVPString();
						String strValue = strm.readVPString();
						bufferArray.close();
						m_DescMap.put(strID, strValue);
					} break;
			    	case WrfRecordFileHeader.REC_PAUSE_RESUME: {	// 恢复暂停
			    		int nPauseTime = strm.readInt();
						int nResumeTime = strm.readInt();
						bufferArray.close();
						m_PauseTimeCalc.setPauseResumeInfo(nPauseTime, nResumeTime);
			    	} break;
			    	case WrfRecordFileHeader.REC_JUMP_INFO: {	// 跳转
			    		int nJumpTo = strm.readInt();
						int nOrigTime = strm.readInt();
						bufferArray.close();
						m_PauseTimeCalc.setJumpInfo(nJumpTo, nOrigTime);
					} break;
			    	case WrfRecordFileHeader.REC_CHAT_DELETE2: {	// 删除聊天列表
						strm.readBoolean();	
						int dwChatID = strm.readInt();	
						
						bufferArray.close();
						m_DeletedChatIDMap.add(dwChatID);
					} break;
			    	case WrfRecordFileHeader.REC_CHAT_RECALL2: {	// 撤回聊天列表
						int dwChatID = strm.readInt();	// 撤回的Chat ID
						bufferArray.close();
						m_RecalledChatIDMap.add(dwChatID);
					} break;
					default:
						break;
				}

			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Desktop sharing supports pause when the "DeskSharePause" description parses to a nonzero
	 * number; a missing value counts as 0.
	 */
	private void checkDeskShareSupportPause() {
		String strValue = getDescInfo("DeskSharePause");
		if(strValue == null) {
			strValue = "";
		}
		int nValue = VPUtils.atouid(strValue);
		m_bDeskShareSupportPause = nValue != 0;
	}
	
	/**
	 * Runs at most about every 200 ms from doParseRecordElement. Without the video list, 3000 ms
	 * with no frame turns the stream indicator off once, until the next frame clears m_bNoticed;
	 * with the list shown, each user's video timing is checked by the helper. Desktop share gets
	 * the same 3000 ms check and is closed unless the file supports share pause.
	 */
	private void checkNoVideo() {
		if(!this.isShowVideoList()) {
			if(VPUtils.getTickCount() - m_nLastPlayWRFFrameTime > 3000 && !m_bNoticed) {
				m_bNoticed = true;
				m_bHasSendVideoM = false;
				m_bHaveVideo = false;
				m_nLastPlayWRFFrameTime = VPUtils.getTickCount();
				sendMainMsg(WrfPlayerMainActivity.MH_VIDEO, 0, 0);	// 流媒体不再播放
			}
		}
		else {	// 视频列表显示时检查各用户视频
			if(m_DecoderAndRenderHelper != null) {
				m_DecoderAndRenderHelper.checkUsersVideoTick();
			}
		}
		if(VPUtils.getTickCount() - m_nLastDSPlayWRFFrameTime > 3000 && !m_bDSNoticed) {
			m_bHasSendDSVideoM = false;// 如果没有接收到桌面共享视频FRAME消息,把m_bHasSendDSVideoM标志置FALSE,防止出现断续发VIDEO消息
			m_bDSNoticed = true;
			m_nLastDSPlayWRFFrameTime = VPUtils.getTickCount();
			if(!m_bDeskShareSupportPause) {
				checkOpenCloseDSVideo(false, 0, "");	// 屏幕共享不再播放
			}
		}
	}
	
	/**
	 * Takes the oldest queued message and parses it only if it was queued since the last stop; the
	 * seeking flag is copied onto the element first so later handlers can tell catch-up playback
	 * from normal playback.
	 */
	private void doPlayMsg() {
		WrfRecordReaderDef.PlayMessage pPlayMsg = getPlayMsg();
		if(pPlayMsg == null) {
			return;
		}
		if(pPlayMsg.m_uTransactionID == g_uTransactionId) {
			pPlayMsg.pRecordElement.setSeek(pPlayMsg.m_bSeeking);	// 先设置跳转标志
			doParseRecordElement(pPlayMsg.pRecordElement);	// 处理该数据
		}	
	}
	
	/**
	 * Queues the element and then drains exactly one message, so the queue normally holds at most
	 * the element just added, and elements are parsed in the order they were pushed.
	 */
	private boolean pushToPlayMsgQ(WrfRecordElement pRecordElement, boolean bSeeking) {
		WrfRecordReaderDef.PlayMessage pPlayMsg = new WrfRecordReaderDef.PlayMessage();
        pPlayMsg.m_bSeeking = bSeeking;
        pPlayMsg.pControl = this;
        pPlayMsg.pRecordElement = pRecordElement;
        pPlayMsg.m_uTransactionID = g_uTransactionId;
		synchronized(m_playMsgQCritSec) {
			m_playMsgQ.add(pPlayMsg);
		}
		
		doPlayMsg();
		return true;
	}
	
	private WrfRecordReaderDef.PlayMessage getPlayMsg() {
		synchronized(m_playMsgQCritSec) {
			if(m_playMsgQ.size() != 0) {
				WrfRecordReaderDef.PlayMessage pPlayMsg = m_playMsgQ.get(0);
				m_playMsgQ.remove(0);
				return pPlayMsg;
			}
			return null;
		}
	}
	
	/**
	 * Empties every pending playback buffer: pacing anchors, the render list, the message queue,
	 * the open documents (through a message to the UI handler) and the queued audio/video data.
	 */
	private void cleanPlayData() {
		m_nLastLocalTimeStamp = 0; 
		m_nLastFrameTimeStamp = 0; 
		
		synchronized(m_RenderListCritSec) {
			m_RenderList.clear();
		}

		synchronized(m_playMsgQCritSec) {
			m_playMsgQ.clear();
		}

		if(m_wrfMsgHandler != null) {
			Message msg = m_wrfMsgHandler.obtainMessage(WrfPlayerMainActivity.WM_PLAYER_CLOSEALLDOC);
	        m_wrfMsgHandler.sendMessage(msg);
		}

		WrfPlayerAVMgr.getInstance().cleanOldAVData(); 
	}

	public boolean isNetworkFile() {
		return m_bNetworkFile;
	}

	public boolean isPrepareOK() {
		return m_bPrepareOK;
	}

	public PLAY_STATUS getPlayStatus() {
		return m_Status;
	}
	
	public boolean isPause() {
		return m_Status == PLAY_STATUS.PS_PAUSE;
	}

	public boolean isPlay() {
		return m_Status == PLAY_STATUS.PS_PLAY;
	}

	public boolean isStop() {
		return m_Status == PLAY_STATUS.PS_STOP;
	}

	public boolean isStart() {
		return m_Status == PLAY_STATUS.PS_START;
	}

	public boolean isPlayBeforPause() {
		return m_statusBeforePause == PLAY_STATUS.PS_PLAY;
	}

	public boolean isWrfInPause() {
		return m_bWrfInPause;
	}

	public boolean isWrfHaveVideo() {
		return m_bWrfHaveVideo;
	}

	public boolean isHaveVideo() {
		return m_bHaveVideo;
	}
	
	public WrfRecordFileHeader getRecordFileHeader() {
		if(m_pRecordReader == null) {
			return null;
		}
		return m_pRecordReader.getRecordFileHeader();
	}
	
	/**
	 * A record whose flag cannot be read counts as a pause. A pause enters wait-for-resume and
	 * marks the player as seeking, so the timer loop skips ahead. A resume clears both and allows
	 * key-frame data to be processed again.
	 */
	private void onPauseResume(byte[] content) {
		ByteArrayInputStream bufferArray = new ByteArrayInputStream(content);
	    VPByteStream strm = new VPByteStreamImpl(bufferArray);
		boolean bPause;
		try {
			bPause = strm.readBoolean();
		} catch(Exception e) {
			e.printStackTrace();
			bPause = true;
		}
		if(bPause) {	// 暂停状态
			m_bWaitForResume = true;	// 等待恢复中...
			m_bIsSeeking = true;
		}
		else {	// 恢复播放
			m_bIsSeeking = false;
			m_bWaitForResume = false;
			m_bProcessMainFrame = true;
		}
	}
	
	/**
	 * Chat records are inserted before the first element with a later record time, so chat stays
	 * in time order; for example, chat at 5200 goes between listed elements at 5000 and 5400. All
	 * other records are appended.
	 */
	private void pushToPlayList(WrfRecordElement pRecordElement, List<WrfRecordElement> renderList) {
		if(pRecordElement == null) {
			return;
		}
		if(pRecordElement.getEvent() == WrfRecordFileHeader.REC_CHAT) {	// 聊天数据按时间插入
			// 一般情况下是最后一笔的
			boolean bhasUpdate = false;
			for(int i=0; i<renderList.size(); i++) {
				WrfRecordElement info = renderList.get(i);
				if(info == null) {
					continue;
				}
				long uInfoTime = info.getRecordTime();
				if(uInfoTime > pRecordElement.getRecordTime()) {
					renderList.add(i, pRecordElement);
					bhasUpdate = true;
					break;
				}
			}	
			if(!bhasUpdate) {
				renderList.add(pRecordElement);
			}
		}
		else {
			renderList.add(pRecordElement);
		}
	}

	/**
	 * Adds the time since the segment began, scaled by the speed percentage, to the played total;
	 * for example, 2000 ms at speed 150 adds 3000 ms. The segment tick is then cleared, so a
	 * second call before a new segment adds nothing.
	 */
	private void checkCalcTotalPlayedTime() {
		if(m_ullLastPlayTick != 0) {
			int nCurrSpeed = getPlayerSpeed();
			m_dwTotalPlayedTime += (VPUtils.getTickCount() - m_ullLastPlayTick)*nCurrSpeed/100;
			m_ullLastPlayTick = 0;
		}
	}

	/**
	 * Sends the current position in whole seconds to the report URL and also saves it as the local
	 * seek time for the file. A position at or past the end, or a file played to the end, is
	 * reported as 0. The request includes seconds since startInital, played seconds, MAC, play id
	 * and a new report id. The caller waits for the request thread for up to 3000 ms.
	 */
	private void reportProgressToWeb() {
		long uCurr = getCurrTime();
		long uTotal = getTotalTime();

		if(m_strPlayReportURL == null || m_strPlayReportURL.isEmpty()) {
			return;
		}
		if(m_bPlayToEnd) {
			uCurr = 0;
			uTotal = 0;
		}
		int nCurr = 0;
		if(uCurr < uTotal) {
			nCurr = (int)(uCurr / 1000);
		}
		String strTime = String.format("%d", nCurr);
		final String strResult = m_strPlayReportURL + strTime;	// 记录播放进度
		iMeetingApp.getInstance().setLocalSeekTime(m_strMediaFile, nCurr);
		long uCurrTick = VPUtils.getTickCount();
		strTime = String.format("&start=%d", ((uCurrTick - m_ullStartTick) / 1000));
		checkCalcTotalPlayedTime();	// 计算本段播放时间
		long dwTotalPlayedTime = m_dwTotalPlayedTime;
		m_dwTotalPlayedTime = 0;
		if(isPlay()) {
			m_ullLastPlayTick = VPUtils.getTickCount();
		}
		final String strFinalReportURL=strResult+strTime+String.format("&played=%d", dwTotalPlayedTime / 1000)+String.format("&mac=%s", VPUtils.getLocalMacAddress(iMeetingApp.getInstance().getMainActivity()))+"&vpplayid="+m_strVPPlayID+"&vpreportid="+VPUtils.generateGUID();
		Thread thread = new Thread() {
			public void run() {
				VPUtils.downloadURL(strFinalReportURL, "", "");
			}
		};
		VPLog.logI(strFinalReportURL);
		thread.start();
		try {
			thread.join(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads urllogin.txt from the app directory and takes its second line as the test media path.
	 * A path not starting with "http" gets the local cache directory in front of it. The flag is
	 * set true only after both lines were read and the reader closed; a missing line returns early
	 * with the flag still false and the validation settings unchanged.
	 */
	public void loadWrfLoginInfoFromSDFile()
	{
		GlobalSetting.getInstance().m_bHasUrlLoginDotTXTFile = false;	// 文件读取过程中是这样，完成时再修改成true
		m_strTestMediaFile="";
		File txtFile = new File( VPUtils.getVPLocalDir("")+"urllogin.txt");
        if(txtFile.isFile() && txtFile.exists())
        {
            try{
                InputStreamReader isr = new InputStreamReader(new FileInputStream(txtFile),"UTF-8");
                BufferedReader br = new BufferedReader(isr);

				try {
					do {
						String strLine=br.readLine();
						if(strLine == null) {
							return;
						}
						strLine=br.readLine();
						if(strLine == null) {
							return;
						}
						m_strTestMediaFile = strLine.trim();// 去掉前后的空字符
						if(!m_strTestMediaFile.startsWith("http") && !m_strTestMediaFile.startsWith("https")) {
							m_strTestMediaFile = WrfPlayerCtrlMgr.getWPLocalCacheDir() + File.separator + m_strTestMediaFile;
						}
					} while(false);
				} catch(Exception e) {
					e.printStackTrace();
				} finally {
					try {
						br.close();
					} catch(IOException e) {
						e.printStackTrace();
					}
				}
                
                GlobalSetting.getInstance().m_bHasUrlLoginDotTXTFile = true;
            }catch(Exception e) {
                e.printStackTrace();
            }
            // 这里应该不支持验证的东西，自动置为空
			m_strValidationURL = "";
			m_lValidationTimeOut = 0;
			m_strValidationFailedPromptMessage = "";
			m_nValidationFailedCount = 0;
        }
	}

	/**
	 * Shows the validation prompt in a dialog on the player activity; pressing the button exits
	 * the main activity. Nothing is shown if no player activity is set.
	 */
	public void showForceMsg(){
		if(m_wrfPlayerMainActivity == null)
			return;	
		AlertDialog.Builder m_builder = new AlertDialog.Builder(m_wrfPlayerMainActivity);
		m_builder.setTitle("提示").setMessage(getInstance().m_strValidationFailedPromptMessage);
		m_builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog,int i){
				if(iMeetingApp.getInstance().getIMainActivity() != null)
				{
					iMeetingApp.getInstance().getIMainActivity().onExit();
				}
			}
		});
		m_builder.show();
	}

	/**
	 * Runs on m_RenderHandler's thread and sends each kind of record to its handler: video to the
	 * decoder, documents to the document manager, and video open/close, sync objects, questions
	 * and quizzes to the helpers below.
	 */
	private void playElement(WrfRecordElement pRecordElement) {
		if(pRecordElement == null) {
			return;
		}
		int nEvent = pRecordElement.getEvent() & 0xFF;
        switch(nEvent) {
            case WrfRecordFileHeader.REC_VIDEO_IFRAME:	// 视频数据
	    	case WrfRecordFileHeader.REC_VIDEO2:
	    	case WrfRecordFileHeader.REC_VIDEO_IFRAME2:
	    	case WrfRecordFileHeader.REC_VIDEO3:
	    	case WrfRecordFileHeader.REC_VIDEO_IFRAME3:
	    	case WrfRecordFileHeader.REC_VIDEO:
				playVideo(pRecordElement);
				break;
            case WrfRecordFileHeader.REC_OBJ_CREATE:	// 创建文档
				WrfPlayerDocViewMgr.getInstance().onCreateDocument(pRecordElement.getContent(), pRecordElement.getContentLength());
				WrfPlayerDocViewMgr.getInstance().refreshCurView();
                break;
            case WrfRecordFileHeader.REC_OBJ_DROP:	// 删除文档
				WrfPlayerDocViewMgr.getInstance().onDropDocument(pRecordElement.getContent(), pRecordElement.getContentLength());
                break;
			case WrfRecordFileHeader.REC_OBJ_FUNCCALL:	// 文档操作
				WrfPlayerDocViewMgr.getInstance().onDocFunction(pRecordElement.getContent(), pRecordElement.getContentLength());
				break;
            case WrfRecordFileHeader.REC_SETCURVIEW:	// 设置当前文档
				WrfPlayerDocViewMgr.getInstance().onSetCurView(pRecordElement.getContent(), pRecordElement.getContentLength());
				WrfPlayerDocViewMgr.getInstance().refreshCurView();
                break;
            case WrfRecordFileHeader.REC_SCROLL_VIEW:	// 滚动文档
				WrfPlayerDocViewMgr.getInstance().onScrollView(pRecordElement.getContent(), pRecordElement.getContentLength());
                break;
            case WrfRecordFileHeader.REC_CPS_VIEW:	// 移动文档
				WrfPlayerDocViewMgr.getInstance().onCPSMove(pRecordElement.getContent(), pRecordElement.getContentLength());
                break;
            case WrfRecordFileHeader.REC_VIDEO_OPENCLOSE:	// 视频开关
				onVideoOpenClose(pRecordElement);
				break;
           case WrfRecordFileHeader.REC_SYNCOBJ_INFO:
				onSyncObj(pRecordElement); // Sync OBJ;
				break;
           case WrfRecordFileHeader.REC_ASKQ_INFO:	// 提问
				playAskQ(pRecordElement);
				break;
            case WrfRecordFileHeader.REC_LOCAL_VIEW_PAGE:	// 本地翻页
            	WrfPlayerDocViewMgr.getInstance().onLocalViewPage(pRecordElement.getContent(), pRecordElement.getContentLength());
            	break;
            case WrfRecordFileHeader.REC_FASTTEST_INFO:	// 闪测数据
            	playFastTest(pRecordElement);
            	break;
            default:
                VPLog.logW("unknown event. bEvent=%d", nEvent);
                break;
        }
    }
	
	/**
	 * The reference is added before the element crosses to the render thread, so it stays valid
	 * while it waits in the handler queue.
	 */
	private void postPlayElement(WrfRecordElement pRecordElement) {
		if(pRecordElement == null) {
			return;
		}
		pRecordElement.addRef();	// 引用计数增加
		Message m=m_RenderHandler.obtainMessage(WM_PLAYELEMENT, 0, 0, pRecordElement);
        m_RenderHandler.sendMessage(m);
	}
	
	/**
	 * Removes the per-frame header and passes the payload to the AV manager. The old layout holds
	 * width, height and user id at bytes 0, 4 and 8. The two extended layouts add the local time
	 * at byte 12, and the third one ext flags at byte 16: bit 0 desktop share, bit 1 SVC, bit 2
	 * VBR, so a flags value of 5 means desktop share with VBR. Frames shorter than 12 bytes or
	 * longer than the buffer are dropped.
	 */
	private void playVideo(WrfRecordElement pRecordElement) {
		if(pRecordElement == null) {
			return;
		}
		byte[] byteContent = pRecordElement.getContent();
		int nLen = (int)pRecordElement.getContentLength();
		int uRecordTime = (int)pRecordElement.getRecordTime();
		int nEvent = pRecordElement.getEvent();

		boolean bKeyFrame = false;
		int nExtInfo = 0;	// 0:Old 1:Ex 2:Ex+ExtInfo
		long dwExtInfo = 0;
		int nWidth = 0;
		int nHeight = 0;
		int nUserID = 0;
		WrfRecordReaderDef.CRecordVideoFrameInfoEx3 pVideoFrameInfoEx = null;
		boolean isDSVideo = false;
		boolean isSVC = false;
		boolean isVBR = false;
		switch(nEvent) {
			case WrfRecordFileHeader.REC_VIDEO_IFRAME:
				bKeyFrame = (nEvent == WrfRecordFileHeader.REC_VIDEO_IFRAME);
				nExtInfo = 0;
				break;
	    	case WrfRecordFileHeader.REC_VIDEO2:
	    	case WrfRecordFileHeader.REC_VIDEO_IFRAME2:
	    			bKeyFrame = (nEvent == WrfRecordFileHeader.REC_VIDEO_IFRAME2);
	    			nExtInfo = 1;
	    			break;
	    	case WrfRecordFileHeader.REC_VIDEO3:
	    	case WrfRecordFileHeader.REC_VIDEO_IFRAME3:
	    			bKeyFrame = (nEvent == WrfRecordFileHeader.REC_VIDEO_IFRAME3);
	    			nExtInfo = 2;
			    	break;
			default:
				break;
		}

		int offset = 0;
		if(byteContent == null || nLen < 12 || nLen > byteContent.length) {
			return;
		}
		if(nExtInfo != 0) {
			pVideoFrameInfoEx = new WrfRecordReaderDef.CRecordVideoFrameInfoEx3();
			int iVideoInfoSize;
			if(nExtInfo == 1) {
				iVideoInfoSize = WrfRecordReaderDef.getRecordVideoFrameInfoExSize();
				if(iVideoInfoSize < 16 || nLen < iVideoInfoSize) {
					return;
				}
				isDSVideo = videoIsDS();
				isSVC = false;
				isVBR = false;
			}
			else if(nExtInfo == 2) {
				iVideoInfoSize = WrfRecordReaderDef.getRecordVideoFrameInfoEx3Size();
				if(iVideoInfoSize < 20 || nLen < iVideoInfoSize) {
					return;
				}
				dwExtInfo = FormatTransfer.readInt(byteContent,offset+4*4);
				if((dwExtInfo & 1) == 1) {	// 桌面共享
					isDSVideo = true;
				}else{
					isDSVideo = false;
				}
				
				if((dwExtInfo & 2) == 2) {	// SVC
					isSVC = true;
				}else{
					isSVC = false;
				}

				if((dwExtInfo & 4) == 4) {	// VBR
					isVBR = true;
				}else{
					isVBR = false;
				}
			}
			else {
				VPLog.logW("invalid data format nExtInfo=%d", nExtInfo);
				return;
			}
			pVideoFrameInfoEx.m_nWidth = FormatTransfer.readInt(byteContent, offset);
			pVideoFrameInfoEx.m_nHeight = FormatTransfer.readInt(byteContent, offset+4);
			pVideoFrameInfoEx.m_nUserID = FormatTransfer.readInt(byteContent, offset+8);
			pVideoFrameInfoEx.m_dwLocalTime = FormatTransfer.readInt(byteContent, offset+12);

			nWidth = pVideoFrameInfoEx.m_nWidth;
			nHeight = pVideoFrameInfoEx.m_nHeight;
			nUserID = pVideoFrameInfoEx.m_nUserID;
			// The payload after the header is copied into a new array, so the decoder never sees
			// header bytes; for a 1000-byte frame with a 20-byte header it gets 980 bytes.
			byteContent = new byte[nLen-iVideoInfoSize];
			System.arraycopy(pRecordElement.getContent(), iVideoInfoSize, byteContent, 0,
		    		nLen-iVideoInfoSize);
			nLen = byteContent.length;
			
		}
		else {
			WrfRecordReaderDef.RecordVideoFrameInfo pVideoFrameInfo = new WrfRecordReaderDef.RecordVideoFrameInfo();
			pVideoFrameInfo.m_nWidth = FormatTransfer.readInt(byteContent, offset);
			pVideoFrameInfo.m_nHeight = FormatTransfer.readInt(byteContent, offset+4);
			pVideoFrameInfo.m_nUserID = FormatTransfer.readInt(byteContent, offset+8);

			nWidth = pVideoFrameInfo.m_nWidth;
			nHeight = pVideoFrameInfo.m_nHeight;
			nUserID = pVideoFrameInfo.m_nUserID;
			
			int iVideoInfoSize = WrfRecordReaderDef.getRecordVideoFrameInfoSize();
			if(iVideoInfoSize < 0 || nLen < iVideoInfoSize) {
				return;
			}
			byteContent = new byte[nLen-iVideoInfoSize];
			System.arraycopy(pRecordElement.getContent(), iVideoInfoSize, byteContent, 0,
		    		nLen-iVideoInfoSize);
			nLen = byteContent.length;
		}

		// A desktop-share frame turns sharing on with the first frame after it was noticed off,
		// and frames are skipped until that user's key frame has arrived, since a decoder cannot
		// start in the middle of a sequence.
		if(isDSVideo) {
			m_nLastDSPlayWRFFrameTime = VPUtils.getTickCount();
			m_bDSNoticed = false;
			if(!m_bHasSendDSVideoM) {
				m_bHasSendDSVideoM = true;
				checkOpenCloseDSVideo(true, WrfPlayerAVMgr.getInstance().m_iFakeDSUserID, "");	// 流媒体需要播放
			}
			if(m_DecoderAndRenderHelper != null) {
				if(bKeyFrame) {
					m_DecoderAndRenderHelper.setDSVideoKeyframeArrived(nUserID);
				}
				if(!m_DecoderAndRenderHelper.isDSVideoKeyframeArrived(nUserID)) {
					return;	// 关键帧没到呢
				}
			}
		}
		else {
			m_nLastPlayWRFFrameTime = VPUtils.getTickCount();
			m_bNoticed = false;
			if(m_DecoderAndRenderHelper != null) {
				m_DecoderAndRenderHelper.updateUserVideoTick(nUserID);
			}
			if(!m_bHasSendVideoM) {
				m_bHasSendVideoM = true;
				m_bHaveVideo = true;
				sendMainMsg(WrfPlayerMainActivity.MH_VIDEO, 1, 0);	// 流媒体需要播放
			}
			// In two-video mode a phone decodes only the user currently shown, while a pad decodes
			// all users; each user's frames wait for that user's own key frame.
			if(m_DecoderAndRenderHelper.getWRFMode() == WrfVideoDecoderAndRenderHelper.WRFMODE_TWOVIDEO) {
				if(!(VPUtils.isPadDevice()) && (m_DecoderAndRenderHelper.getShowingVideoUserID() != nUserID)) {
					return;	// 手机端只播放正在显示的用户视频
				}
				if(bKeyFrame) {
					m_DecoderAndRenderHelper.setVideoKeyframeArrived(nUserID);
				}
				if(!m_DecoderAndRenderHelper.isVideoKeyframeArrived(nUserID)) {
					return;	// 关键帧没到呢
				}
			}
			// The single video view is resized only when the frame size changes.
			if(!isShowVideoList()) {
				WrfVideoViewController controller = iMeetingApp.getInstance().getIMainActivity().getWrfVideoViewController();
		        if(controller != null) {
		        	if((controller.getRemoteVideoHeight() != nHeight) ||
		        			(controller.getRemoteVideoWidth() != nWidth)) {
		        		controller.setRemoteVideoSize(nWidth, nHeight);
		        	}
		        }
			}
		}

		WrfPlayerAVMgr.getInstance().playVideo(byteContent, nUserID, uRecordTime, 
				bKeyFrame, (short)nWidth, (short)nHeight, isDSVideo, isSVC, isVBR);
	}
	
	public boolean videoIsDS() {
		if(m_pRecordReader == null) {
			return false;
		}
		return (m_pRecordReader.getRecordFileHeader().getRecordAttrib() & WrfRecordFileHeader.REC_ATTRIB_VIDEO_DS) == WrfRecordFileHeader.REC_ATTRIB_VIDEO_DS;
	}
	
	/**
	 * Posts the parsed chat to the message handler; records filtered out by getChatMsgFromElement
	 * send nothing.
	 */
	private void playChat(WrfRecordElement pRecordElement) {
		if(pRecordElement == null) {
			return;
		}
		WrfRecordReaderDef.ChatMsg pChatMsg = getChatMsgFromElement(pRecordElement);
		if(pChatMsg == null) {
			return;
		}
		Message msg = m_wrfMsgHandler.obtainMessage(WrfPlayerMainActivity.WM_PLAYER_CHATMSG, WrfPlayerMainActivity.PLAYER_CHATMSG_CHAT, 0, pChatMsg);
        m_wrfMsgHandler.sendMessage(msg);
	}
	
	private boolean isDeletedChat(int dwWrfChatID) {
		return false;
	}
	
	/**
	 * Parses chat, chat-delete and chat-recall records. Optional trailing fields are read only
	 * when enough bytes remain, so records from older recordings parse with zeros or empty strings
	 * in their place. A parse error keeps the fields read up to then. Null is returned for private
	 * chat that must not be shown: a to-one message in a network file, or any non-public message
	 * while private chat is hidden.
	 */
	private WrfRecordReaderDef.ChatMsg getChatMsgFromElement(WrfRecordElement pRecordElement) {
		if(pRecordElement == null) {
			return null;
		}
		byte[] byteContent = pRecordElement.getContent();
		if(byteContent == null) {
			return null;
		}
		VPByteStream strm;
		strm = new VPByteStreamImpl(byteContent);
		
		WrfRecordReaderDef.ChatMsg pChatMsg = new WrfRecordReaderDef.ChatMsg();
		boolean bPrivate = false;
		int nEvent = pRecordElement.getEvent();

		if(nEvent == WrfRecordFileHeader.REC_CHAT) {	// 聊天数据
			byte bMessageType = 0;
			int dwWrfChatID = 0;	// 录制文件生成的Chat ID
			int dwChatAttribute = 0;
			String csSenderRoleName = "";
			String csCaption = "";
			String csMsgInfo = "";

			try {
				csCaption = strm.readVPString();
				csMsgInfo = strm.readVPString();
				
				if(strm.available() >= 1) {
					bMessageType = strm.readByte();
				}
				if(strm.available() >= 4) {
					dwWrfChatID = strm.readInt();
				}
				if(strm.available() >= 4) {
					dwChatAttribute = strm.readInt();
				}
				if(strm.available() >= 4) {
					csSenderRoleName = strm.readVPString();
				}
				
				bPrivate = (bMessageType == ChatPDU.MSG_TYPE_TO_THE_ONE && m_bNetworkFile);
				if((bMessageType != ChatPDU.MSG_TYPE_PUBLIC) && !m_bShowPrivateChat) {
					bPrivate = true;
				}
				// With the chat-more-info attribute, a count byte is followed by that many
				// code/value pairs, stored in the message's property map.
				if(m_bHaveRecordChatMoreInfo) {
					byte bPropCount = strm.readByte();	// 保存个数的Code
					for(int i=0; i<bPropCount; i++) {
						Byte dwPropCode = 0;
						String strPropValue = "";
						if(strm.available() >= 1) {
							dwPropCode = strm.readByte();
						}
						if(strm.available() >= 4) {
							strPropValue = strm.readVPString();
						}

						pChatMsg.RecordChatPropMap.put((int)dwPropCode.byteValue(), strPropValue);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			pChatMsg.bDeleteOpt = false;	// 不是删除操作
			pChatMsg.bRecallOpt = false;	// 不是撤回操作
			pChatMsg.csCaption = csCaption;
			pChatMsg.csMsgInfo = csMsgInfo;
			pChatMsg.bMessageType = bMessageType;
			pChatMsg.dwWrfChatID = dwWrfChatID;
			pChatMsg.dwChatAttribute = dwChatAttribute;
			pChatMsg.csSenderRoleName = csSenderRoleName;
		}
		else if(pRecordElement.getEvent() == WrfRecordFileHeader.REC_CHAT_DELETE) {	// 删除聊天
			byte bMessageType = 0;
			int dwWrfChatID = 0;	// 录制文件生成的Chat ID
			int dwChatIndex = 0;

			try {
				bMessageType = strm.readBoolean() ? (byte)1 : 0;
				dwWrfChatID = strm.readInt();	// 录制文件生成的Chat ID
				if(strm.available() >= 4) {
					dwChatIndex = strm.readInt();	// 服务器端生成的Chat ID
				}
			} catch(Exception e) {
				e.printStackTrace();
			}

			pChatMsg.bDeleteOpt = true;	// 是删除的聊天消息
			pChatMsg.bMessageType = bMessageType;
			pChatMsg.dwWrfChatID = dwWrfChatID;
			pChatMsg.dwChatIndex = dwChatIndex;
		}
		else if(pRecordElement.getEvent() == WrfRecordFileHeader.REC_CHAT_RECALL) {	// 撤回聊天
			int dwWrfChatID = 0;	// 录制文件生成的Chat ID
			int dwChatIndex = 0;
			try {
				dwWrfChatID = strm.readInt();	// 录制文件生成的Chat ID
				if(strm.available() >= 4) {
					dwChatIndex = strm.readInt();	// 服务器端生成的Chat ID
				}
			} catch(Exception e) {
				e.printStackTrace();
			}

			pChatMsg.bRecallOpt = true;	// 是撤回的聊天消息
			pChatMsg.dwWrfChatID = dwWrfChatID;
			pChatMsg.dwChatIndex = dwChatIndex;
		}

		if(bPrivate) {
			return null;	// 不插入聊天列表吧
		}
		// 删除或者不播放的，不予显示
		if((pRecordElement.getEvent() == WrfRecordFileHeader.REC_CHAT) && (pChatMsg.dwWrfChatID != 0) && isDeletedChat(pChatMsg.dwWrfChatID)) {
			return null;
		}
		return pChatMsg;
	}
	
	/**
	 * Rebuilds the chat list for a seek to uTime. It walks the reader's chat set from newest to
	 * oldest and keeps at most 100 messages that are not filtered out, adding each one at the
	 * front so the list ends up oldest first. It returns null with no reader, while buffering, or
	 * when the reader finds nothing.
	 */
	public List<WrfRecordReaderDef.ChatMsg> rendChatTo(long uTime) {
		if(m_pRecordReader == null) {
			return null;
		}
		if(m_Status == PLAY_STATUS.PS_BUFFERING) {
			return null;
		}

		WrfRecordElementSet pRecordElementSet[] = new WrfRecordElementSet[1];
		if(m_pRecordReader.readChatMsg(uTime, pRecordElementSet) < 1) {
			return null;
		}
		List<WrfRecordReaderDef.ChatMsg> pChatMsgList = new ArrayList<WrfRecordReaderDef.ChatMsg>();

		int nCount = pRecordElementSet[0].getCount()>0 ? pRecordElementSet[0].getCount()-1 : -1;
		int nCurrCount = 1;
		for(int i = nCount; i >= 0; i--) {
			WrfRecordElement pRecordElement = pRecordElementSet[0].getRecordElement(i);
			if(pRecordElement == null) {
				continue;
			}
			if((pRecordElement.getEvent() != WrfRecordFileHeader.REC_CHAT) && (pRecordElement.getEvent() != WrfRecordFileHeader.REC_CHAT_DELETE) && (pRecordElement.getEvent() != WrfRecordFileHeader.REC_CHAT_RECALL)) {
				continue;
			}
			if(nCurrCount > SEEK_CHAT_MSG_COUNT) {
				break;
			}
			WrfRecordReaderDef.ChatMsg pChatMsg = getChatMsgFromElement(pRecordElement);
			if(pChatMsg == null) {
				continue;
			}

			if(nCurrCount == 1) {
				pChatMsgList.add(pChatMsg);
			}
			else {
				pChatMsgList.add(0, pChatMsg);	// 次序一定要对的啊
			}
			nCurrCount ++;
		}	

		pRecordElementSet[0].release();

		return pChatMsgList;
	}

	/**
	 * Moves every due element from m_RenderList into the message queue, in list order. With an
	 * audio clock, an element is due once its record time is at or before the last played audio
	 * time. With no audio (the all-ones sentinel), pacing uses a local clock anchor scaled by
	 * speed. For example, with an anchor at file time 10000, an element at 12000 and speed 200, it
	 * becomes due 1000 ms of local time after the anchor.
	 */
	private void rendPlayList() {
        List<WrfRecordElement> recordList = new ArrayList<WrfRecordElement>();
		int i = 0;
		synchronized(m_RenderListCritSec) {
			long lastTimeStamp = WrfPlayerAVMgr.getInstance().getLastTimestamp(); // 获取音频数据已经播放到的时间值
			while(i < m_RenderList.size()) {
				WrfRecordElement pRecordElement = m_RenderList.get(i);
				// 出现空值的处理
				if( pRecordElement == null )
				{
					m_RenderList.remove(i);
					continue;
				}
				
				long currTimeStamp = pRecordElement.getRecordTime();
				boolean bDue = false;

				if(lastTimeStamp == 0xFFFFFFFFL) { // 没有音频数据命令
					if(((m_nLastLocalTimeStamp == 0) && (m_nLastFrameTimeStamp == 0)) || (m_bWaitForResume == true)) {
						m_nLastFrameTimeStamp = currTimeStamp;
						m_nLastLocalTimeStamp = VPUtils.getTickCount64();
						bDue = true;
					}
					else
					{
						long dataMilContent = currTimeStamp - m_nLastFrameTimeStamp;
						long localMilTime = VPUtils.getTickCount64() - m_nLastLocalTimeStamp;

						if(localMilTime >= ((float)dataMilContent / (float)(getPlayerSpeed() / 100.0))) {
							bDue = true;
						}
					}
				} else { // 有音频数据命令
					m_nLastFrameTimeStamp = 0;
					m_nLastLocalTimeStamp = 0;
					if(currTimeStamp <= lastTimeStamp) {
						bDue = true;
					}
				}
				
				// 媒体命令处理
				if(m_bWaitForResume == true) {
					bDue = true;
				}
				if(bDue) {
					m_uLastPlayTimeForDisplay = pRecordElement.getRecordTime();
					m_RenderList.remove(i);
					recordList.add(pRecordElement);
				}
				else {
					i++;
				}
			}
		}
		
		// The queue is filled after the render-list lock is released, so parsing never runs while
		// that lock is held.
		for(i=0; i<recordList.size(); i++) {
			pushToPlayMsgQ(recordList.get(i), false);
		}
		recordList.clear();
	}

	/**
	 * Replays the elements collected during a seek at once, with the seeking flag. Audio only
	 * advances the audio timestamp. A first pass collects quiz ids that are closed within the
	 * batch, so their create, close and answer records are skipped; a quiz opened and closed
	 * before the seek target is then never shown.
	 */
	private void rendPlayList(List<WrfRecordElement> renderList) {
		Set<String> hashFastTestID = new HashSet<String>();
		for(int i=0; i<renderList.size(); i++) {
			WrfRecordElement pRecordElement = renderList.get(i);
			if(pRecordElement == null) {
				continue;
			}
			if(pRecordElement.getEvent() == WrfRecordFileHeader.REC_FASTTEST_INFO) {	// 闪测数据
				byte[] byteContent = pRecordElement.getContent();
				int nLen = (int)pRecordElement.getContentLength();
				
				VPByteStream strm = new VPByteStreamImpl(byteContent);
				String strTestID = null;
				
				try {
					int nTestActionID = strm.readInt();	// REC_FASTTEST_CREATE 等标志
					if(nTestActionID == WrfRecordFileHeader.VALUE_REC_FASTTEST_CLOSE) {
						strTestID = strm.readVPString();
						hashFastTestID.add(strTestID);	// 这个ID被关闭了, 暂且退出
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		for(int i=0; i<renderList.size(); i++) {
			WrfRecordElement pRecordElement = renderList.get(i);

			if(pRecordElement == null) {
				continue;
			}

			int nEvent = pRecordElement.getEvent();
			long uRecordTime = pRecordElement.getRecordTime();
			if((nEvent == WrfRecordFileHeader.REC_AUDIO) || 
					(nEvent == WrfRecordFileHeader.REC_AUDIO_MUTE)) {	// 音频数据
				WrfPlayerAVMgr.setAudioTimestamp(uRecordTime);
				continue;
			}

			boolean bPush = true;
			if(nEvent == WrfRecordFileHeader.REC_FASTTEST_INFO) {
				byte[] byteContent = pRecordElement.getContent();
				int nLen = (int)pRecordElement.getContentLength();
				
				VPByteStream strm = new VPByteStreamImpl(byteContent);
				String strTestID = "";
				
				try {
					int nTestActionID = strm.readInt();	// REC_FASTTEST_CREATE 等标志
					if(nTestActionID == WrfRecordFileHeader.VALUE_REC_FASTTEST_CREATE) {// 创建呢
						strTestID = strm.readVPString();
					}
					else if(nTestActionID == WrfRecordFileHeader.VALUE_REC_FASTTEST_CLOSE) {// 关闭呢
						strTestID = strm.readVPString();
					}
					else if(nTestActionID == WrfRecordFileHeader.VALUE_REC_FASTTEST_STDANSWER) { // 修改标准答案呢
						strTestID = strm.readVPString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(!strTestID.isEmpty() && hashFastTestID.contains(strTestID)) {
					// 这个ID已经被关闭了，不再操作了啊
					bPush = false;
				}
			}

			m_uLastPlayTimeForDisplay = pRecordElement.getRecordTime();
			
			if(bPush) {
				pushToPlayMsgQ(pRecordElement, true);
			}
		}
	}

	/**
	 * True while key-frame data is still wanted: right after a start, seek or resume, or after a
	 * REC_PRIMARY_KEY_STOP until the next REC_PRIMARY_KEY_START.
	 */
	private boolean checkDoIt() {
		if(m_bProcessMainFrame || (m_nKeyFrameCounter.get() == 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Parsing runs on the thread that pushed the element, normally the timer loop. Reaching the
	 * end time stops playback normally and shows the end overlay. Chat goes straight to the
	 * message handler. Document, question, quiz, sync and video open/close records are posted to
	 * the render thread only when checkDoIt allows it and no pause is pending. Video frames are
	 * always posted. Key-frame markers update the counter and flag.
	 */
	private void doParseRecordElement(WrfRecordElement pRecordElement) {
		if(pRecordElement == null) {
			return;
		}
		if(m_Status == PLAY_STATUS.PS_STOP) {
			return;
		}
		int nEvent = pRecordElement.getEvent() & 0xFF;
		long uRecordTime = pRecordElement.getRecordTime();
		// 是否超过了实际允许播放的距离了？
		if((m_RecordFileEndTime != 0) && (uRecordTime >= m_RecordFileEndTime) && 
				(nEvent != WrfRecordFileHeader.REC_FILE_END)) {
			sendMainMsg(WrfPlayerMainActivity.MH_VIDEO, 0, 0);
			Message msg = m_wrfMsgHandler.obtainMessage(WrfPlayerMainActivity.WM_STOPPLAY, WrfPlayerMainActivity.PLAYER_STOPPLAY_NORMAL, 0, null);
	        m_wrfMsgHandler.sendMessage(msg);
			m_maskViewType = WrfPlayerMainActivity.ENUM_VIEWTYPE.EVT_PLAY_END;	// 播放结束啦
			sendMainMsg(WrfPlayerMainActivity.MH_OVERVIEW, 1, 0);
			return;
		}
		
		switch(nEvent) {
	    	case WrfRecordFileHeader.REC_CHAT_DELETE:
			case WrfRecordFileHeader.REC_CHAT_RECALL:
			case WrfRecordFileHeader.REC_CHAT:	// 聊天数据
				playChat(pRecordElement);
                break;
            case WrfRecordFileHeader.REC_PAUSE_RESUME:	// 恢复暂停
            	if(checkDoIt()) {
            		onPauseResume(pRecordElement.getContent());
            	}
				break;
            case WrfRecordFileHeader.REC_FILE_END:		// 播放结束啦
				if(checkDoIt()) {
					sendMainMsg(WrfPlayerMainActivity.MH_VIDEO, 0, 0);
					Message msg = m_wrfMsgHandler.obtainMessage(WrfPlayerMainActivity.WM_STOPPLAY, WrfPlayerMainActivity.PLAYER_STOPPLAY_NORMAL, 0, null);
					m_wrfMsgHandler.sendMessage(msg);
					m_maskViewType = WrfPlayerMainActivity.ENUM_VIEWTYPE.EVT_PLAY_END;	// 播放结束啦
					sendMainMsg(WrfPlayerMainActivity.MH_OVERVIEW, 1, 0);
					return;
				}
				break;
            case WrfRecordFileHeader.REC_OBJ_CREATE:	// 文档数据
    	    case WrfRecordFileHeader.REC_OBJ_DROP:
    	    case WrfRecordFileHeader.REC_OBJ_FUNCCALL:
    	    case WrfRecordFileHeader.REC_SETCURVIEW:
    	    case WrfRecordFileHeader.REC_SCROLL_VIEW:
    	    case WrfRecordFileHeader.REC_CPS_VIEW:
    	    case WrfRecordFileHeader.REC_LOCAL_VIEW_PAGE:
    	    case WrfRecordFileHeader.REC_VIDEO_OPENCLOSE:
    	    case WrfRecordFileHeader.REC_SYNCOBJ_INFO:
    	    case WrfRecordFileHeader.REC_ASKQ_INFO:
    	    case WrfRecordFileHeader.REC_FASTTEST_INFO:	// 闪测数据
    	    	if(m_bWaitForResume || !checkDoIt()) {
    	    		break;
    	    	}
    	    	postPlayElement(pRecordElement);
    	    	break;
            case WrfRecordFileHeader.REC_VIDEO_IFRAME:	// 视频数据
    	    case WrfRecordFileHeader.REC_VIDEO2:
    	    case WrfRecordFileHeader.REC_VIDEO_IFRAME2:
    	    case WrfRecordFileHeader.REC_VIDEO3:
    	    case WrfRecordFileHeader.REC_VIDEO_IFRAME3:
    	    case WrfRecordFileHeader.REC_VIDEO:
    	    	postPlayElement(pRecordElement);
    	    	break;
    	    	
            // A key-frame block ends here, so data in later key-frame blocks is skipped until the
            // next seek or resume sets m_bProcessMainFrame again.
            case WrfRecordFileHeader.REC_PRIMARY_KEY_STOP:	// 上半部分关键帧 
            	m_bProcessMainFrame = false;
            	m_nKeyFrameCounter.getAndSet(0);
            	break;
        	case WrfRecordFileHeader.REC_PRIMARY_KEY_START:	// 下半部分关键帧
        		m_nKeyFrameCounter.getAndIncrement();
        		break;
			default:
				break;
		}

		// Throttles the no-video check to one message per 200 ms of parsing.
		if((VPUtils.getTickCount64() - m_dwLastCheckNoVideoTime) >= 200) {
			m_dwLastCheckNoVideoTime = VPUtils.getTickCount64();
	        Message m = m_RenderHandler.obtainMessage(WM_CHECKNOVIDEO, 0, 0, null);
	        m_RenderHandler.sendMessage(m);
		}
	}
	
	/**
	 * An open record shows the question view with its id, text and image URL. A close record reads
	 * its counts and hides the view. The other fields are read so the stream stays aligned.
	 */
	private void playAskQ(WrfRecordElement pRecordElement) {
		byte[] byteContent = pRecordElement.getContent();
		int nLen = (int)pRecordElement.getContentLength();
		
		VPByteStream strm = new VPByteStreamImpl(byteContent);
		int nTestActionID = 0;
		try {
			nTestActionID = strm.readInt();	// 提问操作标志
			if(nTestActionID == WrfRecordFileHeader.VALUE_REC_ASKQ_OPEN) {// 创建呢
				int iQuestionId;
				String csQuestionDesc;
				long llPPTPageTime;
				String csPPTImageUrl; 
				int uCountDownTime;
				int uStartTime;
				
				iQuestionId = strm.readInt();
				csQuestionDesc = strm.readVPString();
				llPPTPageTime = strm.readLong();
				csPPTImageUrl =  strm.readVPString();
				uCountDownTime = strm.readInt();
				uStartTime = strm.readInt();
				
				WrfPlayerDocViewMgr.getInstance().showAskQuestionTeacherAnswerView( iQuestionId, csQuestionDesc,csPPTImageUrl);
			}
			else if(nTestActionID == WrfRecordFileHeader.VALUE_REC_ASKQ_CLOSE) {// 关闭呢
				int dwQuestionIndex;
				int	dwStudentCount;
				int dwWASCount;
				dwQuestionIndex = strm.readInt();
				dwStudentCount = strm.readInt();
				dwWASCount = strm.readInt();
				closeAskQ();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void closeAskQ() {
		WrfPlayerDocViewMgr.getInstance().hideAskQuestionTeacherAnswerView();
	}
	
	/**
	 * Current wall-clock time in whole seconds since the epoch, narrowed to int.
	 */
	public int getServerTime2(){
		long timesamp = new Date(System.currentTimeMillis()).getTime();
		timesamp = timesamp / 1000;
		return Long.valueOf(timesamp).intValue();
	}
	
	/**
	 * Quiz create, close and standard-answer records are parsed here and then handled on the UI
	 * thread by the quiz manager; a parse error drops the record.
	 */
	private void playFastTest(WrfRecordElement pRecordElement) {
		byte[] byteContent = pRecordElement.getContent();
		int nLen = (int)pRecordElement.getContentLength();
		
		VPByteStream strm = new VPByteStreamImpl(byteContent);
		int nTestAction = 0;
		try {
			nTestAction = strm.readInt();	// REC_FASTTEST_CREATE 等标志
			if(nTestAction == WrfRecordFileHeader.VALUE_REC_FASTTEST_CREATE) {// 创建呢
				final String strTestID = strm.readVPString();
				final int nTestType = strm.readInt();
				final int nTestOptions = strm.readInt();
				iMeetingApp.getInstance().getMainActivity().runOnUiThread(new Runnable() {
					public void run() {
						WrfFastTestMgr.getInstance().onFastTestCreate(strTestID, nTestType, nTestOptions);
					}
				});
			}
			else if(nTestAction == WrfRecordFileHeader.VALUE_REC_FASTTEST_CLOSE) {// 关闭呢
				final String strTestID = strm.readVPString();
				iMeetingApp.getInstance().getMainActivity().runOnUiThread(new Runnable() {
					public void run() {
						WrfFastTestMgr.getInstance().onFastTestClose(strTestID);
					}
				});
			}
			else if(nTestAction == WrfRecordFileHeader.VALUE_REC_FASTTEST_STDANSWER) {// 设置标准答案
				final String strTestID = strm.readVPString();
				final Byte bStandardAnswer = strm.readByte();
				iMeetingApp.getInstance().getMainActivity().runOnUiThread(new Runnable() {
					public void run() {
						WrfFastTestMgr.getInstance().onFastTestStandardAnswer(strTestID, bStandardAnswer.byteValue());
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps an existing reader; a new one is also registered with the network object client.
	 */
	private boolean createRecordReader() {
		if(m_pRecordReader != null) {
			return true;
		}
		m_pRecordReader = new WrfRecordReader();
		NetObjClientImpl.getInstance().setWrfRecordReader(m_pRecordReader);
		return m_pRecordReader != null;
	}
	
	/**
	 * Starts a fresh control thread and two timers after stopping any old ones, so there is never
	 * more than one of each. The first timer posts a tick to m_ControlHandler every 10 ms. The
	 * second runs validation and progress reporting on the player activity's UI thread once a
	 * second.
	 */
	private void startMyTimer() {
		stopMyTimer();
		m_controlThread = new WrfControlThread();
		m_controlThread.start();
		m_TimerTask	 = new TimerTask() {
            public void run() {
                
                Message m = m_ControlHandler.obtainMessage(1);
                m_ControlHandler.sendMessage(m);

            }
        };

        m_MyTimer = new Timer();
        m_MyTimer.schedule(m_TimerTask, 10, 10);
        
        m_TimerTask2	 = new TimerTask() {
            public void run() {
                if(m_wrfPlayerMainActivity == null) {
                	return;
                }
                m_wrfPlayerMainActivity.runOnUiThread(new Runnable() {
                    public void run() {
                		m_nTimerCounter++;
                		
                		doValidation();					
                		doReportProgressToWeb();
                 }
                });
           }
      };
      
      m_MyTimer2 = new Timer();
      m_MyTimer2.schedule(m_TimerTask2, 1000, 1000);      
	}
	
	private void stopMyTimer() {
		if(m_MyTimer != null) {
			m_MyTimer.cancel();
			m_MyTimer = null;
		}
		if(m_TimerTask != null) {
			m_TimerTask.cancel();
			m_TimerTask = null;
		}
		if(m_controlThread != null) {
			m_controlThread.exit();
			m_controlThread = null;
		}
		if(m_MyTimer2 != null) {
			m_MyTimer2.cancel();
			m_MyTimer2 = null;
		}
		if(m_TimerTask2 != null) {
			m_TimerTask2.cancel();
			m_TimerTask2 = null;
		}
	}

	public void retryDownload() {
		if(m_pRecordReader != null) {
			m_pRecordReader.retryDownload();
		}
	}
	
	/**
	 * Record-time span between the first and last listed elements; this holds as a span only while
	 * the list is in time order.
	 */
	private long getPlayListTimes() {
		synchronized(m_RenderListCritSec) {
			if(m_RenderList.size() == 0) {
				return 0;
			}
			long uMinTime = m_RenderList.get(0).getRecordTime();
			long uMaxTime = m_RenderList.get(m_RenderList.size()-1).getRecordTime();

			return uMaxTime - uMinTime;
		}
	}
	
	/**
	 * Runs once a second on the UI thread while playing or paused, when a validation URL and a
	 * positive timeout are set. It starts a download when the counter modulo the timeout equals 1.
	 * It parses the downloaded file once it exists and deletes it. If the file is still missing
	 * when the counter modulo the timeout equals 0, that counts as a failed round. For example,
	 * with timeout 30 it downloads at ticks 1, 31 and so on, and counts a miss at 30.
	 */
	private void doValidation() {
		if(m_strValidationURL == null || m_strValidationURL.isEmpty() || m_lValidationTimeOut <= 0) {
			return;
		}
		
		if(!isPlay() && !isPause()) {
			return;
		}
		
		m_nValidaterCounter ++;
		if(m_strValidationFilePath == "") {
			m_strValidationFilePath = VPUtils.getVPLocalDir("tmp") + "Validation.json";
		}
		
		if((m_nValidaterCounter % m_lValidationTimeOut == 1)) {
			File file = new File(m_strValidationFilePath);
			if(file.exists()) {
				file.delete();
			}
			VPUtils.downloadURLAsync(m_strValidationURL, m_strValidationFilePath, "GBK");
			m_strValidationFailedPromptMessage = "";
			m_bValidaterJsonLoaded = false;
		}

		if(m_bValidaterJsonLoaded == false) {
			File file = new File(m_strValidationFilePath);
			if(file.exists()) {
				StringBuilder sb = new StringBuilder();
				try {
					BufferedReader reader = new BufferedReader(new FileReader(m_strValidationFilePath));
					String tempString = null;
					while ((tempString = reader.readLine()) != null) {
						sb.append("\r\n" + tempString);
					}
					reader.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
				file.delete();
				
				String strJson = sb.toString();
				m_bValidaterJsonLoaded = true;

					int nJsonResult = loadValidationJson(strJson);
					if(nJsonResult == JSON_FORMAT_WRONG) {
						m_nValidationFailedCount ++;
						
					} else if(nJsonResult == JSON_ALLOW_PLAY) {
						m_nValidationFailedCount = 0;
						
					} else if (nJsonResult == JSON_NOTALLOW_PLAY) {
						m_nValidationFailedCount = MaxValidationFailedCount;
					} else {
						m_nValidationFailedCount ++;
					}
			}
			else {
				if((m_nValidaterCounter % m_lValidationTimeOut == 0)) {
					m_nValidationFailedCount ++;
				}
			}
		}
		
		// Five failed rounds, or one refusal, set the forced-stop prompt; a server message already
		// set by loadValidationJson is kept.
		if((m_nValidationFailedCount >= MaxValidationFailedCount)){
			if(m_strValidationFailedPromptMessage.isEmpty()) {
			    m_strValidationFailedPromptMessage = "验证失败，已被迫停止播放";
			}
			
		}
	}
	
	/**
	 * "Play" 1 allows playback. "Play" 0 refuses it and stores the server's "Message", or a
	 * default text. org.json's optInt returns 0 for a missing key, so a response without "Play"
	 * also refuses. Any other value, or text that is not JSON, counts as a format error.
	 */
	int loadValidationJson(String strJson) {
		String message = "";
		try {
			JSONObject jso = new JSONObject(strJson);
			int allowPlay = jso.optInt("Play");
			if (allowPlay == 0) {
				if(jso.has("Message")){
					message = jso.optString("Message");
					m_strValidationFailedPromptMessage = message;
				}else{
					m_strValidationFailedPromptMessage = "您的账号在其他设备上使用，已被迫退出！";
				}
				return JSON_NOTALLOW_PLAY;
			} else if(allowPlay == 1){
				return JSON_ALLOW_PLAY;
			}

 		} catch (JSONException e) {
 			// 格式错误
 		}
		return JSON_FORMAT_WRONG;
	}
	private void doReportProgressToWeb() {
		// With the one-second timer this reports every 300 ticks, about every five minutes, and
		// only while playing.
		if(m_nTimerCounter%300 == 0 && m_Status == PLAY_STATUS.PS_PLAY) {
			reportProgressToWeb();	// 每隔五分钟加一次
		}
	}

	private boolean m_bHaveRecordChatMoreInfo = false;
	private volatile boolean m_bDeskShareSupportPause = false;
	private long m_dwLastCheckNoVideoTime = 0;
	/**
	 * Whether the UI currently wants the desktop-share window; it is combined with m_bDSOpen, the
	 * recorded share state, before the window is opened.
	 */
	private boolean m_bDSOpenUINeeded = true;	//上墙UI 状态消息
	private VideoViewSingleVideoLayout m_VideoLayoutAbove1 = null;
	private VideoViewSingleVideoLayout m_VideoLayoutAbove2 = null;
	private WrfVideoViewController m_VideoViewController = null;
	private WrfVideoModeViewController m_VideoModeViewController = null;
	Handler m_PostUserVideoStatusNotificationHandler = null;

	/**
	 * Handles video and desktop-share state changes. Statuses 1 and 2 set a user's video info, and
	 * 2 also marks the video open; 3 closes it. Statuses 4 and 5 set the sharer and open sharing,
	 * and 4 is ignored while sharing is paused and closes sharing when the user id is 0. Status 6
	 * closes sharing, and 7 and 8 pause and resume it. A truncated record is ignored.
	 */
	private void onVideoOpenClose(WrfRecordElement pRecordElement) {
		byte[] byteContent = pRecordElement.getContent();
		int nLen = (int)pRecordElement.getContentLength();
		
		VPByteStream strm = new VPByteStreamImpl(byteContent);
		String strUserName = new String();
		int dwUserID;
		int dwStatus;
		String csUserName;
		short wFlag;
		long uTime;

		try {
			dwUserID = strm.readInt();
	    	dwStatus = strm.readInt();
	    	csUserName = strm.readVPString();
	    	wFlag = strm.readShort();
	    	uTime = strm.readLong();
		} catch (IOException e) {
			return;
		}
		
		if(dwStatus == 1) {	// 打开视频
			m_DecoderAndRenderHelper.setVideoUserInfo(dwUserID, csUserName, wFlag);
		}
		else if(dwStatus == 2) {	// 视频已打开
			m_DecoderAndRenderHelper.setVideoUserInfo(dwUserID, csUserName, wFlag);
			m_DecoderAndRenderHelper.onVideoOpenClose(dwUserID, true);
		}
		else if(dwStatus == 3) {	// 关闭视频
			m_DecoderAndRenderHelper.onVideoOpenClose(dwUserID, false);
		}
		else if(dwStatus == 4) {	// 打开桌面共享
			if(!m_DecoderAndRenderHelper.isDSVideoPause()) {
				m_DecoderAndRenderHelper.setDSUserInfo(dwUserID, csUserName, wFlag);
				checkOpenCloseDSVideo((dwUserID!=0), WrfPlayerAVMgr.getInstance().m_iFakeDSUserID, csUserName);
			}
		}
		else if(dwStatus == 5) {	// 桌面共享已打开
			m_DecoderAndRenderHelper.setDSUserInfo(dwUserID, csUserName, wFlag);
			checkOpenCloseDSVideo(true, WrfPlayerAVMgr.getInstance().m_iFakeDSUserID, csUserName);
		}
		else if(dwStatus == 6) {	// 关闭桌面共享
			checkOpenCloseDSVideo(false, 0, "");
		}
		else if(dwStatus == 7) {	// 暂停桌面共享
			m_DecoderAndRenderHelper.onDSVideoPauseResume(dwUserID, true);
		}
		else if(dwStatus == 8) {	// 恢复桌面共享
			m_DecoderAndRenderHelper.onDSVideoPauseResume(dwUserID, false);
		}
	}
	
	/**
	 * Hiding closes the window at once; showing reopens it only if a share is currently running,
	 * and the choice is kept for later share events.
	 */
	public void switchOpenCloseDSVideo(boolean bIsShow) {
		if(m_DSViewVideo == null) {
			return;
		}

		if(bIsShow) {
			if(m_bDSOpen) {
				openCloseDSVideo(true);
			}
		}
		else {
			openCloseDSVideo(false);
		}
		m_bDSOpenUINeeded = bIsShow;
	}

	/**
	 * Opening clears the view before showing the shared-desktop stream under its fixed user id;
	 * both directions inform the main activity.
	 */
	private void openCloseDSVideo(boolean bShow) {
		if(bShow) {
			m_DSViewVideo.closeUserVideo();
			m_DSViewVideo.showUserVideo(WrfPlayerAVMgr.getInstance().m_iFakeDSUserID);
			m_DSViewVideo.setVideoUserName("");
		    iMeetingApp.getInstance().getIMainActivity().onDesktopShareStartStop(bShow);
		}
		else {
			m_DSViewVideo.closeUserVideo();
			iMeetingApp.getInstance().getIMainActivity().onDesktopShareStartStop(bShow);
		}
	}
	
	/**
	 * Tells the decoder helper about the change, then opens the window only on a change from
	 * closed to open while the UI wants it, and always closes it on a close. Nothing happens
	 * before a share view is set.
	 */
	public void checkOpenCloseDSVideo(boolean bOpen, int iVideoUserID, String strUserName) {
		if(m_DSViewVideo == null) {
			return;
		}
		
		m_DecoderAndRenderHelper.onDSOpenClose(iVideoUserID, bOpen);
		
		if(bOpen) {
			if(!m_bDSOpen && m_bDSOpenUINeeded) {
				openCloseDSVideo(true);
			}
		}
		else {
			openCloseDSVideo(false);
		}
		m_bDSOpen = bOpen;
	}
	
	public void setDSViewWindows(VideoViewSingleVideoLayout view) {
		m_DSViewVideo = view;
	}
	
	/**
	 * Both views are raised to the media-overlay layer at once, so they draw above the other video
	 * surfaces.
	 */
	public void setVideoWindowAbove(VideoViewSingleVideoLayout view1, VideoViewSingleVideoLayout view2) {
		m_VideoLayoutAbove1 = view1;
		m_VideoLayoutAbove2 = view2;
		
		setSurfaceViewZOrderMediaOverlay();
	}
	
	public void setSurfaceViewZOrderMediaOverlay() {
		if(m_VideoLayoutAbove1 != null) {
			m_VideoLayoutAbove1.setSurfaceViewZOrderMediaOverlay(true);
		}
		if(m_VideoLayoutAbove2 != null) {
			m_VideoLayoutAbove2.setSurfaceViewZOrderMediaOverlay(true);
		}
	}
	
	public boolean isSharingDS() {
		if(m_DecoderAndRenderHelper != null) {
			return m_DecoderAndRenderHelper.isSharingDS();
		}
		return false;
	}
	
	/**
	 * Passes a sync-object record (name, modal, op and JSON text) to the decoder helper; a
	 * truncated record is ignored.
	 */
	private void onSyncObj(WrfRecordElement pRecordElement) {
		byte[] byteContent = pRecordElement.getContent();
		int nLen = (int)pRecordElement.getContentLength();
		
		VPByteStream strm = new VPByteStreamImpl(byteContent); 
		String strUserName = new String();
		String name = new String();
		int modal;
		int op;
		String json;
		
		try {
	    	name = strm.readVPString();
	    	modal = strm.readInt();
	    	op = strm.readInt();
	    	json = strm.readVPString();

		} catch (IOException e) {
			return;
		}
		m_DecoderAndRenderHelper.onSyncObj(name, modal, op, json);
	}
	public void setVideoViewController( WrfVideoViewController controller )
	{
		m_VideoViewController = controller;
	}
	public void setVideoModeViewController( WrfVideoModeViewController controller )
	{
		m_VideoModeViewController = controller;
	}

	/**
	 * Kept here as well, so a helper created later in openRecordFile gets the same handler.
	 */
	public void setPostUserVideoStatusNotification(Handler aHandler){
		m_PostUserVideoStatusNotificationHandler = aHandler;
		if(m_DecoderAndRenderHelper != null) {
			m_DecoderAndRenderHelper.setPostUserVideoStatusNotification(aHandler);
		}
	}

	/**
	 * The video list is shown when the video-mode controller reports show type 4 or SHOWTYPE_LIST;
	 * with no controller set, it is not shown.
	 */
	public boolean isShowVideoList()
	{
		if( m_VideoModeViewController != null )
		{
			int nShowType = m_VideoModeViewController.getVideoModeShowType();
			if( nShowType == 4 ||
					nShowType == WrfVideoModeViewController.SHOWTYPE_LIST )	// 视频用户列表显示方式
			{
				return true;
			}
		}
		return false;
	}

	public List<Integer> getVideoUserList(){
		if(m_DecoderAndRenderHelper != null) {
			return m_DecoderAndRenderHelper.getVideoUserList();
		}
		return new ArrayList<Integer>(10);
	}
	public List<Integer> getVideoModeUserList(){
		if(m_DecoderAndRenderHelper != null) {
			return m_DecoderAndRenderHelper.getVideoModeUserList();
		}
		return new ArrayList<Integer>(10);
	}
	
	public boolean isVideoMode(){
		if(m_DecoderAndRenderHelper != null) {
			return m_DecoderAndRenderHelper.isVideoMode();
		}
		return false;
	}
	public int getVideoModeLayout(){
		if(m_DecoderAndRenderHelper != null) {
			return m_DecoderAndRenderHelper.getVideoModeLayout();
		}
		return -1;
	}
	public void setClearVideoKeyframe(){
		if(m_DecoderAndRenderHelper != null) {
			m_DecoderAndRenderHelper.setClearVideoKeyframe(0);
		}
	}
	public void postUserVideoStatusNotification( int iUserID ){
		if(m_DecoderAndRenderHelper != null) {
			m_DecoderAndRenderHelper.postUserVideoStatusNotification(iUserID);
		}
	}

	public String getUserNickNameByUserID(int iUserID){
		if(iUserID == 0) {
			return "";
		}
		if(m_DecoderAndRenderHelper != null) {
			return m_DecoderAndRenderHelper.getUserNickNameByUserID(iUserID);
		}
		return "";
	}
	public int getShowingVideoUserID(){
		if(m_DecoderAndRenderHelper != null) {
			return m_DecoderAndRenderHelper.getShowingVideoUserID();
		}
		return 0;
	}
	/**
	 * Builds the chapter list in display time. Walking backwards lets removals leave unvisited
	 * indexes in place. A section inside a jumped range is dropped if it is a mark; otherwise it
	 * moves to the jump target, once per display time. Sections within the last 10 s of the total
	 * are dropped. Indexes are then renumbered from 0.
	 */
	public List<WrfOneRecordSection> getSections() {
		List<WrfOneRecordSection> recordSectionList = new ArrayList<WrfOneRecordSection>();
		if(m_pRecordReader != null) {
			m_pRecordReader.getSections(recordSectionList);
		}
		Set<Long> timeSet = new HashSet<Long>();
		
		for(int i=recordSectionList.size()-1; i>=0; --i) {
			WrfOneRecordSection infoSection = recordSectionList.get(i);
			long uOrigTime = infoSection.m_uTime;
			long uNewTime = m_PauseTimeCalc.getDisplayTimeFromFileTime(uOrigTime);
			long uNeedJumpPos = m_PauseTimeCalc.getNeedJumpPos(uOrigTime);
				
			if(uNeedJumpPos != -1) {
				if(infoSection.m_bMark) {
					uNewTime = -1;
				}
				else if(timeSet.contains(uNewTime)) {
					uNewTime = -1;
				}
				else {
					timeSet.add(uNewTime);
					uNewTime = uNeedJumpPos;
				}
			}
			if(uNewTime == -1 || (uNewTime+10*1000)>getTotalTime()) {
				recordSectionList.remove(i);
			}
			else {
				infoSection.m_uDisplayTime = uNewTime;
			}
		}
		for(int i=0; i<recordSectionList.size(); ++i) {
			recordSectionList.get(i).m_uIndex = i;
		}
		return recordSectionList;
	}
	/**
	 * Converts a wall-clock time in seconds to display time, using the recording's
	 * "StartRecordTime" description. For example, start 1000, GMT 1060 and header start 5000 give
	 * file time 65000, which is then mapped to display time. It returns 0 without that
	 * description, and -1 when the time does not map, is past the total, or falls in a jumped
	 * range.
	 */
	public long changeGMTTimeToDisplayTime(long GMTTime){
		String strStartRecordTime = getDescInfo("StartRecordTime");
		if(strStartRecordTime == null) {
			return 0;
		}
		if(strStartRecordTime.isEmpty()) {
			return 0;
		}
		long uDisplayTime = -1;
		long uTotalTime = getTotalTime();
		long StartRecordTime =  Long.valueOf(Long.parseLong(strStartRecordTime));
		long nTime = ( (GMTTime - StartRecordTime)*1000 + getRecordFileHeader().getRecordStart() );
		uDisplayTime = getDisplayTimeFromFileTime(nTime);
		long uNeedJumpPos = m_PauseTimeCalc.getNeedJumpPos(nTime);
		
		if( uDisplayTime == -1  || uDisplayTime > uTotalTime || uNeedJumpPos != -1 ) {
			uDisplayTime = -1;
		}
		
		return uDisplayTime;
	}
	
	/**
	 * Estimates the current audio file time from the last packet sent plus local time elapsed
	 * since then; a packet at 40000 sent 250 ms ago gives 40250. It returns -1 before any audio
	 * has been played.
	 */
	long getLastPlayAudioTime() {
		if(m_uLastPlayAudioFileTime == 0) {
			return -1;
		}
		
		long uCurrTime = VPUtils.timeGetTime64();
		long uRet = (uCurrTime - m_uLastPlayAudioLocalTime) + m_uLastPlayAudioFileTime;
		return uRet;
	}
	
	/**
	 * When the estimated audio position falls inside a jumped range, a single seek to the jump
	 * target is posted to the UI thread. The flag blocks repeat posts until the seek branch of
	 * onMyMSTimer clears it.
	 */
	void checkNeedJump() {
		if(iMeetingApp.getInstance().getMainActivity() == null) {
			return;
		}
		long dwLastAudioPlayTimestamp = getLastPlayAudioTime();
		final long lJumpTo = m_PauseTimeCalc.getNeedJumpPos(dwLastAudioPlayTimestamp);
		if(lJumpTo == -1) {
			return;
		}
		VPLog.logI("- lJumpTo=%d dwLastAudioPlayTimestamp=%d m_bIsPostedAutoJump=%b", lJumpTo, dwLastAudioPlayTimestamp, m_bIsPostedAutoJump);
		if(!m_bIsPostedAutoJump) {
			m_bIsPostedAutoJump = true;
			iMeetingApp.getInstance().getMainActivity().runOnUiThread(new Runnable() {
			    public void run() {
			    	seekPosition(lJumpTo);
			    }
			});
		}
	}
}
