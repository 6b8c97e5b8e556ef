package pelbezo.imeeting;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pelbezo.common.BaseActivity;
import pelbezo.common.CustomViewPager;
import pelbezo.common.KeyGen;
import pelbezo.common.MyFrameLayout;
import pelbezo.common.PermissionUtil;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.viewcontroller.ChatViewController;
import pelbezo.imeeting.viewcontroller.CustomActionbar;
import pelbezo.imeeting.viewcontroller.DSViewController;
import pelbezo.imeeting.viewcontroller.DocQuickViewController;
import pelbezo.imeeting.viewcontroller.DocViewController;
import pelbezo.imeeting.viewcontroller.DownToolViewController;
import pelbezo.imeeting.viewcontroller.MTabTeacherViewController;
import pelbezo.imeeting.viewcontroller.MTabViewController;
import pelbezo.imeeting.viewcontroller.QUnderstandTeacherViewController;
import pelbezo.imeeting.viewcontroller.TanmuViewController;
import pelbezo.imeeting.viewcontroller.VideoViewController;
import pelbezo.wrfplayer.WrfPlayerMainActivity.ENUM_VIEWTYPE;
import pelbezo.wrfplayer.WrfVideoViewController;

/**
 * Registers itself with iMeetingApp in onCreate as the main activity; the IMainActivity members it
 * has no use for are the stubs near the end of the class.
 */
public class VPMP4PlayerMainActivity extends BaseActivity implements IMainActivity
{
	/**
	 * Screen-bright wake lock kept while the activity is in front; m_bWklk records whether it is
	 * currently acquired, so the acquire in onCreate and onResume and the release in onPause and
	 * onDestroy stay paired.
	 */
	private PowerManager.WakeLock m_wklk;
	private String m_strTitle = ""; 
    private String m_strUrlMp4 = ""; 
    private String m_strUrlM3U8 = ""; 
    private String m_strPlayingReportURL = ""; 
    private String m_strVPPlayID = ""; 
    /**
     * Seek target in seconds, as text, computed by calcSeekTime in parseParam; onPrepared converts
     * it to milliseconds, uses it once and then clears it.
     */
    private String m_strSeekTo = ""; 
    /**
     * Tip read only on the first parseParam call and shown once after the first successful
     * prepare; it is cleared when shown, so a re-prepare does not repeat it.
     */
    private String m_strStartPlayTips = ""; 
    /**
     * Value sent as the Referer header on the redirect-resolving HEAD request; parseParam fills it
     * by decoding the "Verify" extra and clears it if decoding throws.
     */
    private String m_strHTTPReferer = ""; 
	/**
	 * From the "UsePlaySpeed" extra, where a missing or empty value counts as "1" and 0 turns it
	 * off; when false, the speed panel, speed changes other than 1.0x and the long-press fast mode
	 * are refused.
	 */
	private boolean m_bUsePlaySpeed = true; 
	/**
	 * URL actually given to setDataSource: the M3U8 URL when it passes isValidateMediaUrl,
	 * otherwise the MP4 URL, and possibly rewritten by the HTTP DNS step.
	 */
	private String m_strFileUrl = ""; 
	/**
	 * Non-empty only after the HTTP DNS rewrite; playerInit then switches to the Uri data source
	 * and sends this value as the Host header.
	 */
	private String m_strFileUrlHost = ""; 
	private boolean m_bWklk = false;
    private CustomActionbar m_actionbar = null; 
    private VPMP4PlayerControlBar m_PlayProBar = null; 
    /**
     * Tick count of the last accepted back-button press in the action bar, used to drop presses
     * that come within 1000 ms of it.
     */
    private int m_lastBackTickcount = 0; 
    private MyFrameLayout m_MainViewBox = null; 
    private SurfaceView m_SurfaceView = null; 
    private LinearLayout m_BufferViewBox = null; 
    private View m_PlayOverView = null; 
    private FrameLayout m_SpeedViewBox = null; 
    private RelativeLayout m_SpeedSelectView = null; 
    /**
     * True while the toolbar is shown; single taps use it to choose between showing and hiding.
     */
    public boolean m_bShowButtonView = false; 
    /**
     * True from a successful playerPlay until playerStop; seeks, gestures, timer updates and
     * reports check it so they only touch a player that has been started.
     */
    private boolean m_bPlayStart = false; 
	/**
	 * Set by onCompletion just before playerStop and cleared again by playerPlay and playerStop;
	 * while set, the report sends a position of 0.
	 */
	private boolean m_bPlayCompletion = false; 
    private boolean m_bAutoPause = false; 
    /**
     * Last playback position in ms, sampled by the progress timer and by onPause; onPrepared seeks
     * back to it when there is no SeekTo value, and onCompletion resets it to 0.
     */
    private int m_lCurrTime = 0; 
    /**
     * Timer ticks counted while the seek bar is not being dragged; every 300th tick, about every
     * five minutes of one-second ticks, reportPlayTotalTime runs.
     */
    private int m_nTimerCounter = 0; 
    private ValueAnimator m_MSpeedViewAnimator = null; 
    private ValueAnimator m_fastIconAnimator = null; 
	/**
	 * True while the speed panel is slid in; the next single tap only closes the panel instead of
	 * toggling the toolbar.
	 */
	private boolean m_bSpeedViewExpandInLandscapeMode = false; 
	/**
	 * Tick count of the last accepted overlay-button click; setClickListen drops clicks within
	 * 1000 ms of it.
	 */
	private int m_lastClickTickcount = 0; 
    /**
     * Played milliseconds not yet reported, scaled by speed; setPlayTotalTime adds to it and
     * reportPlayTotalTime sends whole seconds and keeps the remainder.
     */
    private int m_totalTime = 0; 
    /**
     * Tick count at which the current uninterrupted playing stretch began, or 0 when no stretch is
     * being timed.
     */
    private int m_startTimestamp = 0; 
    /**
     * Tick count of the last report; reports less than 2000 ms apart are skipped.
     */
    private int m_lastReportTimestamp = 0; 
    private java.util.Timer m_playerTimer = null; 
    private android.media.MediaPlayer m_MediaPlayer = null; 
    /**
     * Error text set by isValidateMediaUrl and playerInit; m_playerInitRunnable shows it on the
     * error overlay when playerInit fails.
     */
    private String m_strErrorText = ""; 
    public boolean m_bLockScreen = false; 
	/**
	 * Brightness, volume and position captured when a scroll gesture starts; each later scroll
	 * event applies the total finger offset to these baselines rather than adding up small steps.
	 */
	private float m_brightnessStandardVal = 0; 
	private int m_volumeStandardVal = 0; 
	private int m_progressStandardVal = 0; 
	private int m_progressCurrVal = 0; 
	/**
	 * The gesture the current touch sequence is locked into; onDown resets it to GESTURE_NONE, the
	 * first scroll or long press sets it, and touchUp finishes and clears it.
	 */
	private int m_longPressGestureMode = GESTURE_NONE; 
	public static final int GESTURE_NONE = 0; 
	public static final int GESTURE_BRIGHTNESS = 1; 
	public static final int GESTURE_VOLUME = 2; 
	public static final int GESTURE_FAST = 3; 
	public static final int GESTURE_PROGRESS = 4; 
	/**
	 * Current speed in percent, e.g. 125 for 1.25x; 0 means no speed has been applied yet, which
	 * makes onPrepared call initPlayerSpeed.
	 */
	private int m_nPlayerSpeed = 0; 
    /**
     * Speeds are kept in percent; setPlaySpeed divides by 100, so 75 becomes 0.75f and 300, used
     * only by the long press, becomes 3.0f.
     */
    public static final int MP4PLAYER_SPEED_300 = 300; 
    public static final int MP4PLAYER_SPEED_200 = 200; 
    public static final int MP4PLAYER_SPEED_150 = 150; 
    public static final int MP4PLAYER_SPEED_125 = 125; 
    public static final int MP4PLAYER_SPEED_100 = 100; 
    public static final int MP4PLAYER_SPEED_075 = 75; 

	Handler m_actionBarHideHandler = new Handler();
	/**
	 * Auto-hide for the toolbar; showToolBar reposts it with a 10 s delay, or 5 s when the screen
	 * is locked, and hideToolBar removes it.
	 */
	Runnable m_actionBarHideRunnable = new Runnable() {
		@Override
		public void run() 
        {
			hideToolBar(false);
		}
	};	

    /**
     * Receives delayed messages from delayCloseMP4TipView whose what is a GESTURE_ id, and fades
     * out the matching overlay.
     */
    private Handler m_gestureViewHandler = new Handler() 
    {
        public void handleMessage(Message msg) 
        {
            // Drops every other pending message first, so a close queued for one overlay cannot
            // fire after this one has been handled.
            if(m_gestureViewHandler != null) m_gestureViewHandler.removeCallbacksAndMessages(null);
            switch (msg.what) 
            {
                case GESTURE_BRIGHTNESS: 
                    showBrightnessVal(false, 0, true);
                    break;
                case GESTURE_VOLUME: 
                    showVolumeVal(false, 0, true);
                    break;
                case GESTURE_FAST: 
                    showPlayFast(false, true);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

	Handler m_playerInitHandler = new Handler();
	/**
	 * Posted to the main thread by parseParam's worker once the URLs are resolved; if playerInit
	 * fails, the error overlay shows the text left in m_strErrorText.
	 */
	Runnable m_playerInitRunnable = new Runnable() {
		@Override
		public void run() 
        {
            if(!playerInit())
            {
                showWhichOverView(ENUM_VIEWTYPE.EVT_PLAY_ERR);
                updatePlayErrText(m_strErrorText);
            }
		}
	};	

    /**
     * Counts parseParam calls; the first call alone creates the play id and reads the start tip,
     * so retries keep the same play id.
     */
    private int m_nParseParamCounter = 0; 
    /**
     * Set once, on the first I/O error, so the next parseParam rewrites the URL through HTTP DNS;
     * because it stays set, a second I/O error is shown instead of retried.
     */
    private boolean m_bNeedHttpDNS = false; 
	/**
	 * Duration in ms taken in onPrepared; getReportUrl treats a position at or past it as finished
	 * and reports 0.
	 */
	private long m_nDuration = 0; 
	/**
	 * Cleared for 400 ms after a double tap so a burst of taps toggles play and pause only once.
	 */
	private boolean m_bCanDoubleClickScreen = true; 
	

	/**
	 * State for recalcLayout: a pending-recalc flag and the window size seen at the last recalc,
	 * used to skip global-layout callbacks that did not change the size.
	 */
	private boolean m_bNeedRecalcLayout = false; 
	private int m_screenWidthAfterLastLayout = 0; 
	private int m_screenHeightAfterLastLayout = 0; 

	/**
	 * Returns the redirect target only when it passes isValidateMediaUrl; otherwise, including on
	 * any exception, the input URL is returned unchanged. Example: a 302 whose Location ends in
	 * ".mp4" gives that Location, while a 200 leaves strRetUrl empty, which fails the check, so
	 * the input comes back.
	 */
	private String getRealMediaUrl(String strUrl)
	{
		String strRetUrl = "";
		HttpURLConnection conn = null;
		try 
		{
			// Resolve a single redirect with a HEAD request
			if( isValidateMediaUrl(strUrl) )
			{
				// The 5 s value is passed as both timeout arguments of the connection helper.
				int nTimeoutMS = 5000;
				conn = VPUtils.createHttpConnection(strUrl, nTimeoutMS, nTimeoutMS, "HEAD");
				// A null connection means the helper could not open one; the URL is then used as
				// given.
				if(conn == null) return strUrl;
				if(m_strHTTPReferer != null && !m_strHTTPReferer.isEmpty()) conn.setRequestProperty("Referer", m_strHTTPReferer);    
				else conn.setRequestProperty("Referer", "http://defaultref.example");

				// Only 301, 302 and 303 read the Location header; every other status leaves the
				// result empty and so falls back to the input.
				int code = conn.getResponseCode();
				if(code == HttpURLConnection.HTTP_MOVED_PERM ||
	                    code == HttpURLConnection.HTTP_MOVED_TEMP ||
	                    code == HttpURLConnection.HTTP_SEE_OTHER)
	            {
	                strRetUrl = conn.getHeaderField("Location");
	            }
	            conn.disconnect();
			}
		} 
		catch (MalformedURLException e) { e.printStackTrace(); }
		catch (IOException e) { e.printStackTrace(); } 
		catch (Exception e) { e.printStackTrace(); }
		finally
		{
			if(conn != null) conn.disconnect();
		}

		if( isValidateMediaUrl(strRetUrl) ) return strRetUrl;
		return strUrl;
	}

    /**
     * Reads the launch extras and resolves the media URL on a worker thread, then posts playerInit
     * to the main thread. It is called again on retry and after the first I/O error. Each call
     * posts one more init.
     */
    private boolean parseParam() 
    {
        m_nParseParamCounter ++;
        Intent intent;
        intent = getIntent();	
        m_strTitle = intent.getStringExtra("Title");
        m_strUrlMp4 = intent.getStringExtra("URLMP4");
        m_strUrlM3U8 = intent.getStringExtra("URLM3U8");

		String strSeekTo = intent.getStringExtra("SeekTo");
		// The key is the MP4 and M3U8 URLs joined, the same key getReportUrl passes to
		// setLocalSeekTime, so a position saved during playback is what a later launch of the same
		// media looks up.
		m_strSeekTo = iMeetingApp.getInstance().calcSeekTime(m_strUrlMp4+m_strUrlM3U8, strSeekTo);

		m_strPlayingReportURL = intent.getStringExtra("PlayingReportURL");
		String strUsePlaySpeed = intent.getStringExtra("UsePlaySpeed");
		// A missing or empty extra counts as "1", so speed control is on unless the caller sends a
		// value that parses to 0.
		if(strUsePlaySpeed == null || strUsePlaySpeed.isEmpty()) strUsePlaySpeed = "1";
		Integer nUsePlaySpeed = VPUtils.atouid(strUsePlaySpeed);
		if(nUsePlaySpeed != 0) m_bUsePlaySpeed = true;
		else m_bUsePlaySpeed = false;

        if(m_nParseParamCounter == 1)
        {
        	m_strVPPlayID = VPUtils.generateGUID();
        	m_strStartPlayTips = intent.getStringExtra("StartPlayTips");
        	if(m_strStartPlayTips == null) m_strStartPlayTips = "";
        }
        m_strHTTPReferer = intent.getStringExtra("Verify");
        if(m_strHTTPReferer == null) m_strHTTPReferer = "";
        try 
        {
        	KeyGen kg = new KeyGen("YOUR_KEYGEN_KEY");
        	// Decoding errors land in the catch below and leave the referer empty, so
        	// getRealMediaUrl goes on without the decoded value.
        	if(!m_strHTTPReferer.isEmpty()) m_strHTTPReferer = kg.decodeStr(m_strHTTPReferer);
		} 
        catch (Exception e) 
        {
        	m_strHTTPReferer = "";
		}

		// The HEAD requests run on a worker thread because Android does not allow network I/O on
		// the main thread; the result reaches the main thread only through the posted runnable.
		new Thread(new Runnable() 
        {
			@Override
			public void run() 
            {
				if( isValidateMediaUrl(m_strUrlMp4) ) m_strUrlMp4 = getRealMediaUrl(m_strUrlMp4);
				if( isValidateMediaUrl(m_strUrlM3U8) ) m_strUrlM3U8 = getRealMediaUrl(m_strUrlM3U8);

	            // The M3U8 URL wins whenever it is valid; the MP4 URL is used otherwise.
	            m_strFileUrl = m_strUrlMp4;
	            if( isValidateMediaUrl(m_strUrlM3U8) ) m_strFileUrl = m_strUrlM3U8;

                if(m_bNeedHttpDNS && !m_strFileUrl.isEmpty())
                {
                    // The rewrite map holds the new URL under key 1 and the original host under
                    // key 2; an empty map leaves m_strFileUrl and m_strFileUrlHost unchanged.
                    Map<Integer, String> mapUrlMask = VPUtils.getNewRequestURLForHttpDNS(m_strFileUrl,true);
                    if( !mapUrlMask.isEmpty() )
                    {
                        String url = mapUrlMask.get(1);
                        String host = mapUrlMask.get(2);
                        m_strFileUrl = url;
                        m_strFileUrlHost = host;
                    }
                }

				// m_playerInitHandler was created on the main thread, so playerInit runs there;
				// posted from onCreate, it runs only after onCreate returns and the views exist.
				m_playerInitHandler.postDelayed(m_playerInitRunnable, 0);
			}
		}).start();
        return true;
    }
	/**
	 * Called from onPrepared while m_nPlayerSpeed is still 0; it applies 1.0x without a tip, and
	 * later prepares reapply the stored speed instead.
	 */
	private void initPlayerSpeed()
    {
        // With speed control off and a speed already stored, only the tip is shown and the player
        // is left as it is.
        if(!m_bUsePlaySpeed && m_nPlayerSpeed != 0)
        {
            iMeetingApp.getInstance().showAppTips("当前不支持倍速播放");
            return;
        }
		if(m_nPlayerSpeed == 0)
		{
			int iPlaySpeed = MP4PLAYER_SPEED_100;
			setPlaySpeed2(iPlaySpeed, false);
		}
    }
    /**
     * PlaybackParams exist from API 23, so older devices and a missing player return false and the
     * caller keeps its stored speed. Any exception from the player also returns false.
     */
    private boolean setPlaySpeed(int iPlaySpeed)
    {
        if(m_MediaPlayer == null) return false;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        try
        {
            VPLog.logI("setPlaySpeed() iPlaySpeed == " + iPlaySpeed);
            boolean bNeedStart = false;
            bNeedStart = m_MediaPlayer.isPlaying();
            // Banks the time played at the old speed before the speed changes, so each stretch is
            // scaled by the speed it actually ran at.
            setPlayTotalTime();
            PlaybackParams params = m_MediaPlayer.getPlaybackParams();
            params.setSpeed((float)(iPlaySpeed) / 100);
            m_MediaPlayer.setPlaybackParams(params);
            // Setting a non-zero speed can start a paused MediaPlayer, so the player is paused and
            // restarted only if it was playing, keeping the play state the user had.
            m_MediaPlayer.pause();
            if(bNeedStart)
            {
                m_MediaPlayer.start();
                // A new stretch starts here so the next setPlayTotalTime scales it by the new
                // speed.
                m_startTimestamp = VPUtils.getTickCount();
            }
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }
	/**
	 * Applies a speed, then on success stores it, updates the speed button, e.g. 150 gives "1.5X",
	 * and shows the switch tip when bShowDialog is set; every path that passes the speed-control
	 * check ends by sliding the speed panel out.
	 */
	private void setPlaySpeed2(int iPlaySpeed, boolean bShowDialog)
	{
	    boolean bResult = setPlaySpeed(iPlaySpeed);
        if(!m_bUsePlaySpeed && iPlaySpeed != MP4PLAYER_SPEED_100)
        {
            iMeetingApp.getInstance().showAppTips("当前不支持倍速播放");
            return;
        }
		if(bResult)
		{
			// m_nPlayerSpeed changes only when the player accepted the new speed, so a failed
			// change leaves the button and the stored value as they were.
			m_nPlayerSpeed = iPlaySpeed;
			String strSpeedText = getPlaySpeedText(iPlaySpeed);
			String strButtonText = strSpeedText + "X";
			if(m_PlayProBar != null) m_PlayProBar.setSpeedButtonText(strButtonText);
			if(bShowDialog) {
				String strMsg = "已切换为" + strSpeedText + "倍速播放";
				iMeetingApp.getInstance().showAppTips(strMsg);
			}
		}
		onSpeedSelectView(false);
	}
	/**
	 * Reads the speed back in percent, e.g. 1.5f gives 150; a missing player, an older API or an
	 * exception all give 100.
	 */
	private int getPlaySpeed()
    {
        if(m_MediaPlayer == null) return 100;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return 100;
        try
        {
            PlaybackParams params = m_MediaPlayer.getPlaybackParams();
            return (int)(params.getSpeed() * 100);
        }
        catch(Exception e) { }
        return 100;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
        VPLog.logI(" Start");
        // Lets app-wide code reach this activity through iMeetingApp; onDestroy clears the
        // reference only if it still points here.
        iMeetingApp.getInstance().m_pMainActivity = this;
		ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = activityManager.getMemoryClass();
		int memLargeClass = activityManager.getLargeMemoryClass();
		
		VPLog.logI(" memClass=%dMB memLargeClass=%dMB", memClass, memLargeClass);
        iMeetingApp.getInstance().setClientWorkMode(iMeetingApp.ENUM_CLIENT_WORK_MODE.CWM_MP4PLAYER);			

        PowerManager pmm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        m_wklk = pmm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cn");
        if (!m_bWklk) 
        {
            m_wklk.acquire();
            m_bWklk = true;
        }	
        
        iMeetingApp.getInstance().setIsInMeeting(true);
        // parseParam runs before setContentView; this works because the player init it triggers is
        // posted to the main thread and runs after onCreate has built every view.
        parseParam();
		setContentView(R.layout.vpmp4player_main);
		this.initMediaPlayer();
		this.initModuleView();
		this.initToolBarLayout(); 
		this.initToolBtnLayout(); 
		this.initPlayOverView(); 
		this.initBufferView(); 
		this.initSpeedSelectView(); 
        this.hideToolBar(false);

        // A change in system bar visibility forces a layout recalculation, since the usable area
        // changes.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        recalcLayout(true);
                    }
                });

		// On phones every global layout pass calls recalcLayout(false), which only acts when the
		// window size changed since the last recalculation.
		if( !VPUtils.isPadDevice() )
        {
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener
                (
                    new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {
                            recalcLayout(false);
                        }
                    }
                );
        }

		// Both paths end in afterPermissionCheck: through the request callback when asking, or
		// directly with null arguments when already granted or before Android M.
		boolean bHadPermissionSDStorage = PermissionUtil.checkSDStoragePermission();
		if(PermissionUtil.isAndroidMOrLater() && !bHadPermissionSDStorage)
		{
			PermissionUtil.requestOnePermission(this, 123, "VP.permission.STORAGE", "", new PermissionUtil.PermissionCallBack() {
				@Override
				public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
					afterPermissionCheck(requestCode, permissions, grantResults);
				}
			});
		}
		else
		{
			afterPermissionCheck(0, null, null);
		}
		VPLog.logI("Done");
	}
	/**
	 * When a read or write storage grant is found in the results, the log is reset. Whatever the
	 * results, one second later the permission is checked again and a dialog asks the user to
	 * grant storage if it is still missing.
	 */
	private void afterPermissionCheck(int requestCode, String[] permissions, int[] grantResults)
	{
		boolean bPermissionStorageOK = false;
		if(permissions != null && grantResults != null) {
			for (int i = 0; i < permissions.length; i++) 
			{
				String strPermission = permissions[i];
				int grantResult = grantResults[i];
				if (strPermission != null && (strPermission.compareToIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0 || strPermission.compareToIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE) == 0)) 
				{
					if (grantResult == PackageManager.PERMISSION_GRANTED)
						bPermissionStorageOK = true;
				}
			}
			if( bPermissionStorageOK ) VPLog.reset();
		}

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				boolean bHadPermissionSDStorage = PermissionUtil.checkSDStoragePermission();		
				if( !bHadPermissionSDStorage )
				{
					iMeetingApp.getInstance().dialogBox("请在手机或Pad的应用权限管理中打开APP的读写存储权限，以便查看课件内容。");
				}
			}
		}, 1000);
	}

	/**
	 * Letterboxes the video inside the real screen size with margins on the SurfaceView. Example:
	 * screen 2400x1080, video 1280x720: the width at full height is 1080*1280/720 = 1920, so 240
	 * px margins go left and right. A zero video size returns early, which also avoids dividing by
	 * zero.
	 */
	private void adjustMediaPlayerSize()
    {
        if( m_MediaPlayer == null ) return;
        int videoWidth = m_MediaPlayer.getVideoWidth();
        int videoHeight = m_MediaPlayer.getVideoHeight();
        if( videoHeight == 0 || videoWidth == 0) return;

        int[] nScreenSize = VPUtils.getRealScreenSize(this); 
        int nScreenWidth = nScreenSize[0];
        int nScreenHeight = nScreenSize[1];

        int nRefWidth = nScreenHeight * videoWidth / videoHeight;
        int nWidthLeftRight = (nScreenWidth - nRefWidth) / 2;
        
        if(nWidthLeftRight >= 0)
        {
            FrameLayout.LayoutParams videoViewLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            videoViewLP.setMargins(nWidthLeftRight, 0, nWidthLeftRight, 0);
            m_SurfaceView.setLayoutParams(videoViewLP);
        }
        else
        {
            int nRefHeight = nScreenWidth * videoHeight / videoWidth;
            int nHeightTopBottom = (nScreenHeight - nRefHeight) / 2;
            FrameLayout.LayoutParams videoViewLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            videoViewLP.setMargins(0, nHeightTopBottom, 0, nHeightTopBottom);
            m_SurfaceView.setLayoutParams(videoViewLP);
        }
    }

	private void initMediaPlayer() 
    {
        m_MediaPlayer = new android.media.MediaPlayer();
    	if( m_MediaPlayer == null ) return;
        m_MediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    	final VPMP4PlayerMainActivity pThis = this;
    	m_MediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) 
            {
	            int videoWidth = mp.getVideoWidth();
	            int videoHeight = mp.getVideoHeight();
				VPLog.logI("MediaPlayer onPrepared() OK width=%d height=%d", videoWidth, videoHeight);
	            // A zero video size, as with audio-only media or a size not known yet, skips the
	            // resize here; the size-changed listener resizes once the size is known.
	            pThis.adjustMediaPlayerSize();
				showHideBufferView(false);
	            // The duration is shown in the control bar and kept in m_nDuration for the report
	            // logic.
	            long totalTime = mp.getDuration();
	            m_nDuration = totalTime;
		        m_PlayProBar.setTotalTimeText(VPUtils.formatTime(totalTime));
				// playerPlay sets m_bPlayStart, which the seek check below requires.
				playerPlay(); 
		        if(m_nPlayerSpeed == 0) initPlayerSpeed();
		        else setPlaySpeed2(m_nPlayerSpeed, false);
		        // A SeekTo value wins over the last remembered position and is used once: "90"
		        // becomes 90000 ms and is then cleared, so a later re-prepare resumes from
		        // m_lCurrTime instead.
		        int localScrollTime = m_lCurrTime;
		        if(m_strSeekTo != null && !m_strSeekTo.isEmpty()) 
                {
		        	localScrollTime = VPUtils.atouid(m_strSeekTo);
		        	localScrollTime *= 1000;
		        	m_strSeekTo = "";
                }
		        if(localScrollTime > 0 && m_bPlayStart)
		        {
		        	final int needToSeek = (int)localScrollTime;
	            	// The seek runs 500 ms after start and checks again that the player still
	            	// exists and playback is still started, since it may have been stopped in
	            	// between.
	            	new Handler().postDelayed(new Runnable(){
	   				@Override
	   				public void run() {
							try 
	                        {
	                        	if(m_MediaPlayer != null && m_bPlayStart) m_MediaPlayer.seekTo(needToSeek);
							} 
	                        catch (IllegalStateException e) 
	                        {
								VPLog.logE("m_MediaPlayer.seekTo() IllegalStateException");
							}
	   				}
	            	},500);
		        }
		        if( m_strStartPlayTips != null && !m_strStartPlayTips.isEmpty() )
		        {
		        	final String strStartPlayTips = m_strStartPlayTips;
		        	m_strStartPlayTips = "";
					new Handler().post(new Runnable() {			
						@Override
						public void run() {
							iMeetingApp.getInstance().showAppTips(strStartPlayTips);
						}
					});
		        }
			}
		});
    	m_MediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) 
            {
				String strErrorText = "哦，网络似乎开小差了～";
				// Cleared only for an unrecognised error code, which is then logged and shows no
				// overlay.
				boolean need_show = true;
				// A dead server is only logged and gets the default message.
				if( what == MediaPlayer.MEDIA_ERROR_SERVER_DIED )
                {
                    VPLog.logI("MediaPlayer OnErrorListener() 网络服务错误");
                }
				else if( what == android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN )
                {
					if( extra == MediaPlayer.MEDIA_ERROR_IO )
                    {
						VPLog.logI("MediaPlayer OnErrorListener() 网络文件错误");
						// Retry once, resolving the host through HTTP DNS
                        if(!m_bNeedHttpDNS)
                        {
	                        m_bNeedHttpDNS = true;
	                    	parseParam();
	                    	return true;
                        }
						strErrorText = "播放失败，可能文件不存在或网络问题！";
                    }
					else if( extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT )
                    {
						VPLog.logI("MediaPlayer OnErrorListener() 网络超时");
                    }
					else
                    {
						VPLog.logI("MediaPlayer OnErrorListener() 播放失败");
						strErrorText = "播放失败，可能文件不存在或网络问题！";
                    }
                }
				else if(what == -10102)
				{
	                // With a valid MP4 URL, m_strFileUrl is set to it before the error overlay is
	                // shown; otherwise the overlay says the file cannot be played.
	                if(!isValidateMediaUrl(m_strUrlMp4) )
	                {
						VPLog.logI("MediaPlayer OnErrorListener() what == -10102");
						strErrorText = "播放失败，不支持当前文件的播放！";
	                }
	                else 
	                {
	                    m_strFileUrl = m_strUrlMp4;
						VPLog.logI("MediaPlayer OnErrorListener() what == -10102 change to MP4");
						strErrorText = "播放失败，可能文件不存在或网络问题！";
	                }
				}
				else
                {
					VPLog.logI("MediaPlayer OnErrorListener() 异常错误，不应该出现");
					strErrorText = "播放失败，可能文件不存在或网络问题！";
					need_show = false;
                }
                if( need_show )
                {
	                // The overlay is skipped only when playback had started and already completed.
	                if( !m_bPlayStart || !m_bPlayCompletion )
	                {
	        			showHideBufferView(false);
	                	showWhichOverView(ENUM_VIEWTYPE.EVT_PLAY_ERR);
	                	updatePlayErrText(strErrorText);
	    				playerStop();
	                }
                }
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// the completion listener.
				return true;
			}
		});
    	m_MediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {		
			@Override
			public void onCompletion(MediaPlayer mp) 
            {
				VPLog.logI("MediaPlayer onCompletion() OK");
				// Set before playerStop so the final report inside playerStop sends a position of
				// 0; playerStop then clears the flag again.
				m_bPlayCompletion = true;
				playerStop(); 
	    		m_PlayProBar.setCurTimeText(VPUtils.formatTime(0L));
				m_PlayProBar.setProgress(0);
				// Zeroing the remembered position makes the next prepare, e.g. after Replay, start
				// from the beginning.
				m_lCurrTime = 0;
	        	showHideBufferView(false);
	        	showWhichOverView(ENUM_VIEWTYPE.EVT_PLAY_END);
			}
		});
		m_MediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {		
			@Override
			public void onSeekComplete(MediaPlayer mp) 
            {
	        	// Hides the buffering view that each seek shows before calling seekTo.
	        	showHideBufferView(false);
			}
		});
		m_MediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) 
            {
				adjustMediaPlayerSize();
			}
		});
		m_MediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {					
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) 
            {
			}
		});
	}

	private void initModuleView() 
    {
        m_MainViewBox = (MyFrameLayout)findViewById(R.id.mainview_box); 
        m_MainViewBox.setTouchCallback(new MyFrameLayout.TouchCallback() {
            @Override
            public void touchUp(MotionEvent event) 
            {
                // touchUp finishes whatever gesture this touch was locked into, then resets the
                // mode to GESTURE_NONE.
                if (m_bLockScreen) return;
				if( m_longPressGestureMode == GESTURE_FAST )
                {
                    if( !m_bUsePlaySpeed ) return;
    				// Undoes the long-press 3x speed by reapplying the stored m_nPlayerSpeed,
    				// which the long press never changed.
    				setPlaySpeed(m_nPlayerSpeed);
    				if( !m_bPlayStart ) return;
    				if( !m_MediaPlayer.isPlaying() ) return;
					showPlayFast(false, true);
                }
				else if( m_longPressGestureMode == GESTURE_PROGRESS )
				{
                    // Clearing the flag lets the progress timer update the bar again after the
                    // drag.
                    m_PlayProBar.getOnSeekBarChangeListener().m_bTrackingTouch = false;
				    if( m_bPlayStart )
                    {
                        showHideBufferView(true);
        				try 
                        {
    						// m_progressCurrVal was computed and clamped by
    						// onButtonViewAdjustProgress during the scroll.
    						m_MediaPlayer.seekTo(m_progressCurrVal);
    					} 
                        catch (IllegalStateException e) 
                        {
    						VPLog.logE("m_MediaPlayer.seekTo() IllegalStateException");
    					}
                    }
                    showSectionTimeByPosTime(false, 0);
                }
				else if( m_longPressGestureMode == GESTURE_BRIGHTNESS )
                {
                	// The brightness and volume overlays stay up for 3 s after the finger lifts,
                	// then m_gestureViewHandler fades them.
                	delayCloseMP4TipView(GESTURE_BRIGHTNESS, 3000);
                }
				else if( m_longPressGestureMode == GESTURE_VOLUME )
				{
                	delayCloseMP4TipView(GESTURE_VOLUME, 3000);
				}
				m_longPressGestureMode = GESTURE_NONE;
            }
        });
        m_MainViewBox.setMyOnGestureListener(new GestureDetector.SimpleOnGestureListener() {
        	// A confirmed single tap only arrives once a double tap has been ruled out, so the two
        	// actions never both fire for one double tap.
        	public boolean onSingleTapConfirmed(MotionEvent e) 
            {
        		VPMP4PlayerMainActivity.this.onButtonViewClicked();
        		return false;
        	}
        	public boolean onDoubleTap(MotionEvent e) 
            {
        		if(m_bLockScreen) return false;
        		VPMP4PlayerMainActivity.this.onButtonViewDoubleClicked();
        		return false;
        	}
            public boolean onDown(MotionEvent e) 
            {
                if (m_bLockScreen) return true;
                // Each new touch starts without a gesture mode; the first scroll or a long press
                // chooses one.
                m_longPressGestureMode = GESTURE_NONE;
                return true;
            }
            public void onLongPress(MotionEvent e) 
            {
                if( !m_bPlayStart ) return;
                if( !m_MediaPlayer.isPlaying()) return;
                if (m_bLockScreen) return;
                if( !m_bUsePlaySpeed ) return;
                // The fast mode speeds the player to 3x without storing it in m_nPlayerSpeed, so
                // touchUp can restore the chosen speed.
                m_longPressGestureMode = GESTURE_FAST;
           		if(setPlaySpeed(MP4PLAYER_SPEED_300)) showPlayFast(true, true);
            }
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
            {
            	if( !m_bPlayStart ) return true;
            	if (m_bLockScreen) return true;
                if( m_MainViewBox == null ) return true;
            	// The first scroll event locks the gesture: mostly horizontal means seeking,
            	// otherwise the left half of the view controls brightness and the right half
            	// volume. Later events pass the total offset from the down point, e2 minus e1, not
            	// the per-event distance.
            	if( m_longPressGestureMode == GESTURE_NONE )
                {
            		if( (Math.abs(distanceX) - Math.abs(distanceY)) > 0 )
                    {
                        m_PlayProBar.getOnSeekBarChangeListener().m_bTrackingTouch = true;
            			m_longPressGestureMode = GESTURE_PROGRESS;
						m_progressStandardVal = m_MediaPlayer.getCurrentPosition();
						onButtonViewAdjustProgress(e2.getX() - e1.getX());
                    }
                    else
                    {
                        boolean isLeft = (e1.getX() < (m_MainViewBox.getWidth() / 2));
                        m_longPressGestureMode = isLeft ? GESTURE_BRIGHTNESS : GESTURE_VOLUME;
                        if( m_longPressGestureMode == GESTURE_BRIGHTNESS )
                        {
                            Window window = getWindow();
                            if( window != null )
                            {
                                WindowManager.LayoutParams lp = window.getAttributes();
                                m_brightnessStandardVal = lp.screenBrightness;
                                // A window brightness outside 0..1, such as the default "no
                                // override" value, falls back to the system setting on a 0..255
                                // scale, with 128 if it is not found; e.g. 128 gives about 0.50.
                                if( m_brightnessStandardVal < 0 || m_brightnessStandardVal > 1.0f )
                                {
                                    int systemBrightness = Settings.System.getInt(getContentResolver(),
                                            Settings.System.SCREEN_BRIGHTNESS, 128);
                                    m_brightnessStandardVal = systemBrightness / 255f;
                                }
                            }
                        }
                        else
                        {
                            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);	
                            if( audioManager != null ) m_volumeStandardVal = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
                        }
                    }
            	}
            	else if( m_longPressGestureMode == GESTURE_BRIGHTNESS ) onButtonViewAdjustBrightness(e1.getY() - e2.getY());
            	else if( m_longPressGestureMode == GESTURE_VOLUME ) onButtonViewAdjustVolume(e1.getY() - e2.getY());
				else if( m_longPressGestureMode == GESTURE_PROGRESS ) onButtonViewAdjustProgress(e2.getX() - e1.getX());
        		return true;
            }
        });
        m_SurfaceView = (SurfaceView)m_MainViewBox.findViewById(R.id.surfaceView);
		SurfaceHolder holder = m_SurfaceView.getHolder();
		holder.addCallback(new SurfaceHolder.Callback() { 		
            @Override 
			public void surfaceCreated(SurfaceHolder holder) 
            {
        		VPLog.logI("MediaPlayer surfaceCreated() OK");
        		if( m_MediaPlayer == null ) return;
				// The player draws into this surface; onPause hides the SurfaceView, which
				// destroys the surface, and onResume shows it again, which lands here.
				m_MediaPlayer.setDisplay(holder);
				if( m_bPlayStart )
                {
					if( !m_MediaPlayer.isPlaying() )
                    {
						try 
                        {
							// When started but paused, seeking to the current position makes the
							// player redraw a frame onto the new surface.
							m_MediaPlayer.seekTo(m_MediaPlayer.getCurrentPosition());
						} 
                        catch (IllegalStateException e) 
                        {
							VPLog.logE("m_MediaPlayer.seekTo() IllegalStateException");
						}
                    }
                }
			} 
			@Override 
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
            {				 
			} 
			@Override 
			public void surfaceDestroyed(SurfaceHolder holder) 
            {
        		// Detaches the player so it never renders into a destroyed surface.
        		if( m_MediaPlayer != null ) m_MediaPlayer.setDisplay(null);
        		VPLog.logI("MediaPlayer surfaceDestroyed() OK");
			} 
		});		
	}

    private void initPlayOverView() 
    {
        LinearLayout overViewBox = (LinearLayout)findViewById(R.id.playoverview_box);
        LayoutInflater inflater = getLayoutInflater();
        // Pads get the larger overlay layout; on TV the retry button gets a focusable-looking
        // background.
        if(VPUtils.isPadDevice())
        {
            m_PlayOverView = inflater.inflate(R.layout.wrfplayer_overview_hd, overViewBox, false);
        }
        else
        {
            m_PlayOverView = inflater.inflate(R.layout.wrfplayer_overview, overViewBox, false);
        }
        overViewBox.removeAllViews();
        overViewBox.addView(m_PlayOverView);
        if(VPUtils.isTVDevice()) {
            View btn = m_PlayOverView.findViewById(R.id.btn_retry);
            btn.setBackgroundResource(R.drawable.btn_play_bg);
        }
        // The overlay consumes every touch so taps and gestures do not reach the video view below
        // it.
        m_PlayOverView.setOnTouchListener(new View.OnTouchListener() 
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                return true;
            }
        });
        setClickListen(R.id.btn_replay, m_PlayOverView);
        setClickListen(R.id.btn_backkehounet, m_PlayOverView);
        setClickListen(R.id.btn_backkehounet2, m_PlayOverView);
        setClickListen(R.id.btn_resumeplay, m_PlayOverView);
        setClickListen(R.id.btn_retry, m_PlayOverView);
        showHidePlayOverView(false, ENUM_VIEWTYPE.EVT_NULL);
    }

	private void initBufferView()
    {
        m_BufferViewBox = (LinearLayout)findViewById(R.id.bufferview_box);
        LayoutInflater inflater = getLayoutInflater();
        View bufferView = inflater.inflate(R.layout.wrfplayer_bufferview, m_BufferViewBox, false);
        TextView textview = (TextView)bufferView.findViewById(R.id.wrfbuffertext);
        textview.setTextColor(Color.parseColor("#999999"));
        m_BufferViewBox.removeAllViews();
        m_BufferViewBox.addView(bufferView);
        ImageView imageview = (ImageView)bufferView.findViewById(R.id.buffertipimg);
        // The buffering animation starts once here; afterwards only the box's visibility is
        // toggled.
        AnimationDrawable animation = (AnimationDrawable)imageview.getBackground();
        animation.start();
        this.showHideBufferView(false);
	}

	private void initToolBtnLayout() {
		RelativeLayout toolBtnLayout = (RelativeLayout) findViewById(R.id.toolBtnLayout);
        boolean bNotchScreen = VPUtils.isNotchScreenNow(iMeetingApp.getInstance().getMainActivity());

        if(toolBtnLayout != null) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)
					toolBtnLayout.getLayoutParams();
			// On a notch screen the lock button area is shifted right by the notch size.
			lp.leftMargin = (int) (bNotchScreen ? VPUtils.dip2px(VPUtils.NOTCH_SIZE) : 0);
			toolBtnLayout.setLayoutParams(lp);
		}

		Button btn_lockscreen = (Button)findViewById(R.id.button_lockScreen);
		RelativeLayout.LayoutParams lp =
				(RelativeLayout.LayoutParams) btn_lockscreen.getLayoutParams();
        if(VPUtils.isPadDevice() || VPUtils.isTVDevice()) {
            lp.leftMargin = (int)VPUtils.dip2px(40);
        }else {
            lp.leftMargin = (int) VPUtils.dip2px(10);
        }
		btn_lockscreen.setLayoutParams(lp);
        btn_lockscreen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
            {
				// Toggling the lock makes gestures and double taps ignore the screen; showToolBar
				// then shows only the lock button while locked.
				m_bLockScreen = !m_bLockScreen;
				v.setBackgroundResource(m_bLockScreen ? R.drawable.btn_lock_screen : R.drawable.btn_unlock_screen);
				showToolBar();
			}
		});		
	}

	private void initSpeedSelectView() 
    {
        LayoutInflater inflater = getLayoutInflater();
		// The panel is inflated without a parent and then added to its box, which
		// onSpeedSelectView slides in and out with its right margin.
		m_SpeedSelectView = (RelativeLayout)inflater.inflate(R.layout.wrfplayer_speedview, null);
		m_SpeedViewBox = (FrameLayout)findViewById(R.id.module_speedview_box);
		if(VPUtils.isPadDevice() || VPUtils.isTVDevice()) {
            m_SpeedViewBox.setBackgroundResource(R.drawable.bg_speed_select_gradient);
        }else {
            m_SpeedViewBox.setBackgroundResource(R.color.vp_action_bar_popup_bg);
        }
	    m_SpeedViewBox.addView(m_SpeedSelectView);
		initSpeedSelectClickListen();
	}

	private void initSpeedSelectClickListen() {
		if(m_SpeedSelectView == null) return;
		TextView item_speed_200 = (TextView)m_SpeedSelectView.findViewById(R.id.item_speed_200);
		TextView item_speed_150 = (TextView)m_SpeedSelectView.findViewById(R.id.item_speed_150);
		TextView item_speed_125 = (TextView)m_SpeedSelectView.findViewById(R.id.item_speed_125);
		TextView item_speed_100 = (TextView)m_SpeedSelectView.findViewById(R.id.item_speed_100);
		TextView item_speed_075 = (TextView)m_SpeedSelectView.findViewById(R.id.item_speed_075);
		if(item_speed_200 == null || item_speed_150 == null || item_speed_125 == null
				|| item_speed_100 == null || item_speed_075 == null)
			return;

		item_speed_075.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) 
            {
				setPlaySpeed2(MP4PLAYER_SPEED_075, true);
			}
		});
		item_speed_100.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				setPlaySpeed2(MP4PLAYER_SPEED_100, true);
			}
		});
		item_speed_125.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				setPlaySpeed2(MP4PLAYER_SPEED_125, true);
			}
		});
		item_speed_150.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				setPlaySpeed2(MP4PLAYER_SPEED_150, true);
			}
		});
		item_speed_200.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				setPlaySpeed2(MP4PLAYER_SPEED_200, true);
			}
		});
	}

    /**
     * Slides the speed panel by animating the box's right margin between the hidden value, minus
     * its width, and 0. The box keeps a fixed width and full height. Example on a phone: showing
     * animates from -dip2px(200) to 0 over 200 ms; when the margin already equals the target, it
     * is set without animation.
     */
    private void onSpeedSelectView(boolean bShow)
	{
        if(!m_bUsePlaySpeed)
        {
            if(bShow) iMeetingApp.getInstance().showAppTips("当前不支持倍速播放");
            return;
        }
		if(m_SpeedViewBox == null) return;

		m_SpeedViewBox.setVisibility(View.VISIBLE);
		this.setSpeedSelectViewColor();
		m_bSpeedViewExpandInLandscapeMode = bShow;
		// Cancelling a running slide first triggers its cancel listener, which snaps the margin to
		// that slide's target before the new one starts.
		if (m_MSpeedViewAnimator != null && m_MSpeedViewAnimator.isRunning())
		{
			m_MSpeedViewAnimator.cancel();
			m_MSpeedViewAnimator = null;
		}
        final FrameLayout.LayoutParams lpDownView = (FrameLayout.LayoutParams)m_SpeedViewBox.getLayoutParams();
        final int startMargin = lpDownView.rightMargin;
        final int startWidth = getSpeedViewSize(false);
        final int finalWidth = getSpeedViewSize(true);
        lpDownView.height = finalWidth;
        lpDownView.width = startWidth;
        // The animation always starts from the opposite end, getSpeedViewMargin(!bShow), not from
        // the current margin; the check below uses the current margin only to decide whether to
        // animate at all.
        final int startRightMargin = getSpeedViewMargin(!bShow);
        final int endRightMargin = getSpeedViewMargin(bShow);
        boolean bNeedAnimate = false;
        if ( startMargin != endRightMargin )
        {
            bNeedAnimate = true;
            m_MSpeedViewAnimator = ValueAnimator.ofInt(startRightMargin, endRightMargin);
            m_MSpeedViewAnimator.setInterpolator(new LinearInterpolator());
            m_MSpeedViewAnimator.setRepeatCount(0);
            m_MSpeedViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    int value = (Integer) animation.getAnimatedValue();
                    lpDownView.setMargins(0, 0, value, 0);
                    m_SpeedViewBox.setLayoutParams(lpDownView);
                }
            });
        }
        if( bNeedAnimate )
		{
			m_MSpeedViewAnimator.setDuration(200);
	        m_MSpeedViewAnimator.addListener(new Animator.AnimatorListener(){
				@Override
				public void onAnimationCancel(Animator animation) 
                {
                    // The end listener forwards here, so a finished or cancelled slide both leave
                    // the margin at this slide's target.
                    int margin = getSpeedViewMargin(bShow);
                    lpDownView.setMargins(0, 0, margin, 0);
                    m_SpeedViewBox.setLayoutParams(lpDownView);
				}
		        public void onAnimationEnd(Animator animation) 
                {
                    onAnimationCancel(animation);
				}
		        public void onAnimationRepeat(Animator animation) {}
		        public void onAnimationStart(Animator animation) {}
			});
	        m_MSpeedViewAnimator.start();
        }
        else
        {
			int margin = getSpeedViewMargin(bShow);
			lpDownView.setMargins(0, 0, margin, 0);
			m_SpeedViewBox.setLayoutParams(lpDownView);

	        lpDownView.width = startWidth;
			lpDownView.height = finalWidth;
			m_SpeedViewBox.setLayoutParams(lpDownView);
        }

	}	
	private void setSpeedSelectViewColor()
	{
		if(m_SpeedSelectView == null) return;
		TextView item_speed_200 = (TextView)m_SpeedSelectView.findViewById(R.id.item_speed_200);
		TextView item_speed_150 = (TextView)m_SpeedSelectView.findViewById(R.id.item_speed_150);
		TextView item_speed_125 = (TextView)m_SpeedSelectView.findViewById(R.id.item_speed_125);
		TextView item_speed_100 = (TextView)m_SpeedSelectView.findViewById(R.id.item_speed_100);
		TextView item_speed_075 = (TextView)m_SpeedSelectView.findViewById(R.id.item_speed_075);
		if(item_speed_200 == null || item_speed_150 == null || item_speed_125 == null
				|| item_speed_100 == null || item_speed_075 == null)
			return;

		// Colors stay unchanged for a speed that has no item
		if(m_nPlayerSpeed != MP4PLAYER_SPEED_075 && m_nPlayerSpeed != MP4PLAYER_SPEED_100
				&& m_nPlayerSpeed != MP4PLAYER_SPEED_125 && m_nPlayerSpeed != MP4PLAYER_SPEED_150
				&& m_nPlayerSpeed != MP4PLAYER_SPEED_200)
			return;

		// The current speed's item is blue, rgb(51, 153, 255), and the rest use the normal text
		// color.
		int colorNormal = iMeetingApp.getInstance().getColor(R.color.vp_color_text_w);
		int colorSelected = Color.rgb(51, 153, 255);
		item_speed_075.setTextColor(m_nPlayerSpeed == MP4PLAYER_SPEED_075 ? colorSelected : colorNormal);
		item_speed_100.setTextColor(m_nPlayerSpeed == MP4PLAYER_SPEED_100 ? colorSelected : colorNormal);
		item_speed_125.setTextColor(m_nPlayerSpeed == MP4PLAYER_SPEED_125 ? colorSelected : colorNormal);
		item_speed_150.setTextColor(m_nPlayerSpeed == MP4PLAYER_SPEED_150 ? colorSelected : colorNormal);
		item_speed_200.setTextColor(m_nPlayerSpeed == MP4PLAYER_SPEED_200 ? colorSelected : colorNormal);
	}
    /**
     * true gives MATCH_PARENT, used as the panel height; false gives the panel width, 200 dp on
     * phones and 400 dp on pads and TVs.
     */
    public int getSpeedViewSize(boolean isFinalShow)
    {
        if (isFinalShow) return FrameLayout.LayoutParams.MATCH_PARENT;
		int width = 200;
		if (VPUtils.isPadDevice() || VPUtils.isTVDevice()) {
			width = 400;
		}
		return (int)VPUtils.dip2px(width);
    }
    /**
     * The hidden margin is minus the panel width, so the panel sits entirely past the right edge;
     * e.g. 200 dp at a 3x density gives -600 px.
     */
    public int getSpeedViewMargin(boolean isFinalShow)
    {
        if (isFinalShow) {
            return 0;
        }else {
        	int width = 200;
			if (VPUtils.isPadDevice() || VPUtils.isTVDevice()) {
				width = 400;
			}
            return -(int) VPUtils.dip2px((width));
        }
    }
    public void setClickListen(int id, View parent)
	{
		Button button = (Button)parent.findViewById(id);
		button.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) 
            {
				// One timestamp is shared by all overlay buttons, so any two clicks less than 1000
				// ms apart count once.
				if(VPUtils.timeGetTime() - m_lastClickTickcount < 1000)
                {
					return;
                }
				m_lastClickTickcount = VPUtils.timeGetTime();
				int nViewId = v.getId();
				if(nViewId == R.id.btn_replay)
                {
					// Replay reuses a still-started player by seeking to 0; after completion or an
					// error playerStop has cleared m_bPlayStart, so the whole URL resolve and
					// prepare path runs again through parseParam.
					if(m_bPlayStart && m_MediaPlayer != null)
                    {
						try 
                        {
							m_MediaPlayer.seekTo(0);
						} 
                        catch (IllegalStateException e) 
                        {
							VPLog.logE("m_MediaPlayer.seekTo() IllegalStateException");
						}
                        playerPlay(); 
                    }
                    else
                    {
                		parseParam();
                    }
                }
				else if(nViewId == R.id.btn_backkehounet || nViewId == R.id.btn_backkehounet2)
                {
					VPMP4PlayerMainActivity.this.onExit();
                }
				else if(nViewId == R.id.btn_resumeplay )
                {
                    playerPlay(); 
                }
				else if(nViewId == R.id.btn_retry)
                {
					// Retry likewise resumes a started player and otherwise restarts from
					// parseParam.
					if(m_bPlayStart) playerPlay(); 
                    else parseParam();
                }
			}
		});		
	}

	private void initToolBarLayout() 
    {
		String strTitle = m_strTitle; 
        m_actionbar = new CustomActionbar(this, null, R.id.actionBarContainer, 3, strTitle);
		m_actionbar.setActionbar(3);
		m_actionbar.setBackGround("#c0000000");
		RelativeLayout actionBarLayout = (RelativeLayout)findViewById(R.id.actionBarContainer);
		// The action bar consumes touches so they do not reach the gesture layer beneath.
		actionBarLayout.setOnTouchListener(new View.OnTouchListener() 
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                return true;
            }
        });

		m_actionbar.setBackCtrlListener(new OnClickListener() {			
            @Override
            public void onClick(View v) 
            {
                // Back presses within 1000 ms of the last one are dropped; an accepted one asks
                // for confirmation before exiting.
                if(VPUtils.timeGetTime() - m_lastBackTickcount < 1000)
                {
                    return;
                }
                m_lastBackTickcount = VPUtils.timeGetTime();
                exitMeeting();
            }
        });

		m_PlayProBar = new VPMP4PlayerControlBar(this, R.id.playproContainer);
		m_PlayProBar.setActionbar();
        iMeetingApp.getInstance().adjustViewHeightOnPad
                (
                    m_PlayProBar.getPlayCtrlBarView(),
                    R.id.seekbarlayout,
                    R.dimen.vp_seekbar_h_hd
                );
		m_PlayProBar.setProgress(0);
		m_PlayProBar.setOnListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
    			int action = event.getAction();
    			// Touching the control bar shows the toolbar again, which also restarts its
    			// auto-hide delay.
    			if(action == MotionEvent.ACTION_DOWN)
                {
                    showToolBar();
                }
				return true;
			}
        });
        
        m_PlayProBar.setOnSeekBarListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                // While a horizontal seek gesture is active, seek-bar touches are swallowed.
                // Otherwise the event is consumed before playback starts, which keeps the bar from
                // moving, and is left to the SeekBar once playing.
                if(isProgressGesture()) return true;
                controlSeekBarDrag(event);
                return !m_bPlayStart;
            }
        });

		m_PlayProBar.setOnPlayListener(new OnClickListener() {
            @Override
            public void onClick(View v) 
            {
				playerPlay();
            }
        });

		m_PlayProBar.setOnPauseListener(new OnClickListener() {
            @Override
            public void onClick(View v) 
            {
				if(m_MediaPlayer == null ) return;
				if(m_MediaPlayer.isPlaying()) playerPause(true);
            }
        });	
		
		m_PlayProBar.setOnSpeedListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(m_bShowButtonView) {
					hideToolBar(false);
				}
				onSpeedSelectView(true);
			}
		});

		m_PlayProBar.setOnSeekBarChangeListener(new VPMP4PlayerControlBar.MyOnSeekBarChangeListener(
				new VPMP4PlayerControlBar.MyOnSeekBarChangeListener.ShowSectionTime() {
					@Override
					public void doShowSectionTime(boolean bShow, int posPercent, boolean bFromUser) 
                    {
						if(m_MediaPlayer == null) return;
				        if (bFromUser && m_bPlayStart) 
                        {
				        	long duration = m_MediaPlayer.getDuration();
				            // posPercent is in thousandths of the duration: 250 with a 600000 ms
				            // duration seeks to 150000 ms.
				            int progress = (int)(posPercent * duration/ 1000);
				    		showHideBufferView(true);
				            try 
                            {
								m_MediaPlayer.seekTo(progress);
							}
                            catch (IllegalStateException e) 
                            {
								VPLog.logE("m_MediaPlayer.seekTo() IllegalStateException");
							} catch (Exception e) {
                                e.printStackTrace();
							}
				        }
				        showSectionTimeByPosPercent(bShow, posPercent);
					}
				}
			));
	}

    /**
     * Converts a thousandths position to ms the same way as the seek listener and shows the time
     * label; nothing happens before playback starts.
     */
    private void showSectionTimeByPosPercent(boolean bShow, int posPercent)
    {
		if(m_MediaPlayer == null) return;
    	if( m_bPlayStart )
    	{
        	long duration = m_MediaPlayer.getDuration();
            int progress = (int)(posPercent * duration/ 1000);
            showSectionTimeByPosTime(bShow, progress);
    	}
    }
	/**
	 * Shows "current/total" over the video, e.g. 125000 ms of 600000 ms as "02:05" and "/10:00";
	 * hiding fades the label only if it is visible.
	 */
	private void showSectionTimeByPosTime(boolean bShow, long posTime) 
    {
		RelativeLayout seekTimeLayout = (RelativeLayout)findViewById(R.id.sectionseektime);
		if(bShow) 
        {
			long totalTime = m_MediaPlayer.getDuration();
			int sectionTotalTime = (int)(totalTime/1000);
			
			String totalTimeStr = getSectionTime(sectionTotalTime);
			totalTimeStr = "/" + totalTimeStr;
			
			int sectionOffSet = (int)(posTime/1000);
			String sectionTimeStr = getSectionTime(sectionOffSet);
			
			TextView tv = (TextView)seekTimeLayout.findViewById(R.id.sectionseektimetext1);
			TextView tv2 = (TextView)seekTimeLayout.findViewById(R.id.sectionseektimetext2);
			if (sectionTimeStr.isEmpty()) 
            {
				totalTimeStr = "";
			}
            
			tv.setText(sectionTimeStr);
			tv2.setText(totalTimeStr);
			// Stops a running fade, so a label shown again during its fade-out is not hidden when
			// the fade ends.
			cancelFadeOut(seekTimeLayout);
			if(seekTimeLayout.getVisibility() != View.VISIBLE) seekTimeLayout.setVisibility(View.VISIBLE);
		}
        else
        {
			if(seekTimeLayout.getVisibility() == View.VISIBLE) fadeOutGestureView(seekTimeLayout);
		}
	}
	/**
	 * Formats seconds as mm:ss, or hh:mm:ss from one hour up: 3725 gives 1 hour, then 125 s, then
	 * "01:02:05". Zero or negative input gives "00:00".
	 */
	public String getSectionTime(int sectionTotalTime)
    {
		String totalTimeStr = "00:00";
		if (sectionTotalTime > 0)
        {
			int hours = 0;
			if (sectionTotalTime >= 3600)
            {
				hours = sectionTotalTime/3600;
				sectionTotalTime = sectionTotalTime - hours*3600;
			}
			int minute = sectionTotalTime/60;
			int second = sectionTotalTime - minute*60;
			if (hours > 0)
            {
				totalTimeStr = String.format("%02d:%02d:%02d", hours, minute, second);
			}
            else
            {
				totalTimeStr = String.format("%02d:%02d", minute, second);
			}
		}
		return totalTimeStr;
	}
	@Override
	public void onButtonViewClicked() 
    {
        boolean bAlsoDoCommonOP = true;
        // While the speed panel is open, a tap only closes it; otherwise it toggles the toolbar.
        if (m_bSpeedViewExpandInLandscapeMode)
        {
        	onSpeedSelectView(false);
        	bAlsoDoCommonOP = false;
        }
	    if (bAlsoDoCommonOP)
	    {
			if(m_bShowButtonView) hideToolBar(false);
			else showToolBar();
	    }
	}
	@Override
	public void onButtonViewDoubleClicked() 
    {
        if(m_MediaPlayer == null ) return;
        if(!m_bCanDoubleClickScreen) return; 
		// Double tap toggles play and pause only after playback has started, but the 400 ms
		// lockout is applied either way.
		if( m_bPlayStart ) 
        {
			if( m_MediaPlayer.isPlaying() ) playerPause(true);
			else playerPlay();
        }
		m_bCanDoubleClickScreen = false; 
		new Handler().postDelayed(new Runnable() 
        {
			@Override
			public void run() 
            {
				m_bCanDoubleClickScreen = true; 
			}
		}, 400);
	}

	public void showToolBar() 
    {
        // The toolbar stays hidden while the end, resume or error overlay is shown.
        if(m_PlayOverView.getVisibility() == View.VISIBLE) return;
		m_bShowButtonView = true;
		Animation animation = getAlphaAnimation(0, 1, 500);
		RelativeLayout toolBarLayout = (RelativeLayout)findViewById(R.id.toolBarLayout);
		Button lockCtrl = (Button)findViewById(R.id.button_lockScreen);
		
		// When locked, only the lock button appears, the rest of the toolbar is hidden through
		// hideToolBar(true), and the auto-hide is shortened to 5 s.
		if(m_bLockScreen){
			if(lockCtrl.getVisibility() != View.VISIBLE)
            {
				lockCtrl.setVisibility(View.VISIBLE);
		    	lockCtrl.startAnimation(animation);
            }
			hideToolBar(true);
			m_actionBarHideHandler.removeCallbacks(m_actionBarHideRunnable);
			m_actionBarHideHandler.postDelayed(m_actionBarHideRunnable, 5000);
			return;
		}

		if(toolBarLayout.getVisibility() != View.VISIBLE)
			toolBarLayout.startAnimation(animation);
    	if(lockCtrl.getVisibility() != View.VISIBLE)
    		lockCtrl.startAnimation(animation);

    	toolBarLayout.setVisibility(View.VISIBLE);
		lockCtrl.setVisibility(View.VISIBLE);
		
		m_actionBarHideHandler.removeCallbacks(m_actionBarHideRunnable);
		m_actionBarHideHandler.postDelayed(m_actionBarHideRunnable, 10000);
	}
	private void hideToolBar(boolean lock)
    {
		// lock=true hides the toolbar while keeping m_bShowButtonView and the lock button, as the
		// locked showToolBar needs; every call cancels the pending auto-hide.
		if(!lock) m_bShowButtonView = false;
	    RelativeLayout toolBarLayout = (RelativeLayout)findViewById(R.id.toolBarLayout);
	    Button lockCtrl = (Button)findViewById(R.id.button_lockScreen);

		Animation animation = getAlphaAnimation(1, 0, 500);
		if(m_bLockScreen && lockCtrl.getVisibility() != View.VISIBLE)
        {
		    lockCtrl.setVisibility(View.GONE);
		    lockCtrl.startAnimation(animation);
        }

		if(toolBarLayout.getVisibility() != View.GONE)
        {
			toolBarLayout.setVisibility(View.GONE);
			toolBarLayout.startAnimation(animation);
		}
		
        if(lockCtrl.getVisibility() != View.GONE && !lock)
        {
        	lockCtrl.setVisibility(View.GONE);
        	lockCtrl.startAnimation(animation);
        }

		m_actionBarHideHandler.removeCallbacks(m_actionBarHideRunnable);
	}
	public Animation getAlphaAnimation(float fromAlpha, float toAlpha,int duration)
    {
		AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(duration);
		return animation;
	}

	private void showHidePlayOverView(final boolean bShow, ENUM_VIEWTYPE nViewType)
    {
    	if(bShow)
        {
        	if(m_PlayOverView.getVisibility() != View.VISIBLE)
            {
            	m_PlayOverView.setVisibility(View.VISIBLE);
            }
            // On TV the resume overlay leaves the toolbar visible; every other overlay hides it.
            if(!(VPUtils.isTVDevice() && nViewType == ENUM_VIEWTYPE.EVT_PLAY_RESUME))
            {
                hideToolBar(false);
            }
        }
        else
        {
            if(m_PlayOverView.getVisibility() != View.GONE)
            {
                m_PlayOverView.setVisibility(View.GONE);
            }
        }
    }
    private void showWhichOverView(ENUM_VIEWTYPE nViewType )
    {
        showHidePlayOverView(true, nViewType);
    	RelativeLayout endView = (RelativeLayout)m_PlayOverView.findViewById(R.id.palyendview);
    	RelativeLayout resumeView = (RelativeLayout)m_PlayOverView.findViewById(R.id.playresumeview);
    	RelativeLayout neterrView = (RelativeLayout)m_PlayOverView.findViewById(R.id.playneterrview);
    	// Each branch makes its own panel visible and hides the other two, so at most one of end,
    	// resume and error shows at a time.
    	if(nViewType == ENUM_VIEWTYPE.EVT_PLAY_END ||
    			nViewType == ENUM_VIEWTYPE.EVT_PREVIEW_END ||
    			nViewType == ENUM_VIEWTYPE.EVT_VALIDATION_FAILED)
        {
        	VPLog.logI("ENUM_VIEWTYPE.EVT_PLAY_END || EVT_PREVIEW_END || EVT_VALIDATION_FAILED");
        	if(endView.getVisibility() != View.VISIBLE)
            {
        		endView.setVisibility(View.VISIBLE);
            }
        	if(resumeView.getVisibility() == View.VISIBLE)
            {
        		resumeView.setVisibility(View.GONE);
            }
        	if(neterrView.getVisibility() == View.VISIBLE)
            {
        		neterrView.setVisibility(View.GONE);
            }
        }
        else if(nViewType == ENUM_VIEWTYPE.EVT_PLAY_RESUME)
        {
        	VPLog.logI("ENUM_VIEWTYPE.EVT_PLAY_RESUME");
        	if(resumeView.getVisibility() != View.VISIBLE)
            {
        		resumeView.setVisibility(View.VISIBLE);
            }
        	if(endView.getVisibility() == View.VISIBLE)
            {
        		endView.setVisibility(View.GONE);
            }
        	if(neterrView.getVisibility() == View.VISIBLE)
            {
        		neterrView.setVisibility(View.GONE);
            }
        }
        else if(nViewType == ENUM_VIEWTYPE.EVT_PLAY_ERR)
        {
        	VPLog.logI("ENUM_VIEWTYPE.EVT_PLAY_ERR");
            if(neterrView.getVisibility() != View.VISIBLE)
            {
        		neterrView.setVisibility(View.VISIBLE);
            }
            if(resumeView.getVisibility() == View.VISIBLE)
            {
        		resumeView.setVisibility(View.GONE);
            }
            if(endView.getVisibility() == View.VISIBLE)
            {
        		endView.setVisibility(View.GONE);
            }
        }
    }
    private void updatePlayOverText(String strTipText)
    {
        TextView textview = (TextView)m_PlayOverView.findViewById(R.id.tiptext);
        textview.setText(strTipText);
    }
    private void updatePlayErrText(String strErrText)
    {
        TextView textview = (TextView)m_PlayOverView.findViewById(R.id.tiptext2);
        textview.setText(strErrText);
    }
	private void showHideBufferView(boolean bShow) 
    {
    	if(bShow)
        {
    		if(m_BufferViewBox.getVisibility() != View.VISIBLE)
    			m_BufferViewBox.setVisibility(View.VISIBLE);
        }
        else 
        {
    		if(m_BufferViewBox.getVisibility() != View.GONE)
    			m_BufferViewBox.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the time since m_startTimestamp, scaled by speed, to m_totalTime. Example: started at
     * tick 10000, now 25000, speed 150: 15000*150/100 = 22500 ms. The timestamp is then zeroed, so
     * a second call adds nothing until a new stretch is started.
     */
    private void setPlayTotalTime()
    {
        int curTickCount = 0;
        if(m_startTimestamp > 0)
        {
            curTickCount = VPUtils.getTickCount();
            int dwOffset = curTickCount - m_startTimestamp;

            if(m_nPlayerSpeed > 0)
            {
				dwOffset = (dwOffset * m_nPlayerSpeed) / 100;
            }
            m_totalTime += dwOffset;
            m_startTimestamp = 0;
        }
    }

    /**
     * Appends the reported seconds, the play id, a new report id, the MAC address and the current
     * position in seconds; e.g. 65432 ms gives time=65. The position is 0 after completion or at
     * or past the end, and it is also saved locally under the same key parseParam reads back.
     */
    private String getReportUrl(int playedTime)
    {
    	String strTotalTime = Integer.toString(playedTime);
    	String strUrl = m_strPlayingReportURL + "&played=" + strTotalTime;
        strUrl += "&vpplayid=" + m_strVPPlayID;
        String strGUID = VPUtils.generateGUID();
        strUrl += "&vpreportid=" + strGUID;
        String strMac = VPUtils.getLocalMacAddress(iMeetingApp.getInstance().getMainActivity());
        strUrl += "&mac=" + strMac;
		int playtime = m_MediaPlayer.getCurrentPosition();
		if( playtime >= m_nDuration && m_nDuration > 0 ) playtime = 0;
		if( m_bPlayCompletion ) playtime = 0;
        playtime /= 1000;
		strUrl += "&time=" + playtime;
        iMeetingApp.getInstance().setLocalSeekTime(m_strUrlMp4+m_strUrlM3U8, playtime);
    	return strUrl;
    }
    private void reportPlayTotalTime()
    {
		if(m_MediaPlayer == null) return;
    	// URLs shorter than 5 characters, including an empty one, count as no report URL.
    	if( m_strPlayingReportURL == null || m_strPlayingReportURL.length() < 5) return;
    	if(VPUtils.getTickCount() - m_lastReportTimestamp < 2000 ) return;
    	m_lastReportTimestamp = VPUtils.getTickCount();
        setPlayTotalTime();
        // Banking the time ends the current stretch, so a new one starts immediately if the player
        // is still playing.
        if(m_MediaPlayer.isPlaying()) m_startTimestamp = VPUtils.getTickCount();

        // Only whole seconds are sent and the remainder is kept: 7350 ms reports 7 and leaves 350
        // for the next report; under one second nothing is sent.
        int totalTime = m_totalTime/1000;
        m_totalTime = m_totalTime - totalTime*1000;
        if(totalTime > 0)
        {
    		final String strFinalReportURL = getReportUrl(totalTime);
			Thread thread = new Thread(){
        		public void run(){
        			VPUtils.downloadURL(strFinalReportURL, "", "");
        		}
        	};
			VPLog.logI(strFinalReportURL);
        	thread.start();
        	try {
				// The calling thread waits up to 3 s for the request thread before going on.
				thread.join(3000);
			} catch (InterruptedException e) {					
				e.printStackTrace();
			}
        }
    }

	/**
	 * Valid means the text after the last dot is "mp4" or "m3u8" in any case, with m3u8 refused
	 * below KitKat. So ".../a.mp4?x=1" fails, its extension being "mp4?x=1". Failures other than
	 * null also set m_strErrorText.
	 */
	private boolean isValidateMediaUrl(String strUrl)
	{
		if(strUrl == null) return false;
		int dotpos = strUrl.lastIndexOf(".");
        if( dotpos <= 0 )
        {
			m_strErrorText = "视频链接为空";
			VPLog.logE("isValidateMediaUrl() error=%s strUrl=%s", "视频链接为空", strUrl);
			return false;
        }
        String strExt = strUrl.substring(dotpos+1, strUrl.length());
		if("m3u8".equalsIgnoreCase(strExt) || "mp4".equalsIgnoreCase(strExt))
        {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			{
				if("m3u8".equalsIgnoreCase(strExt))
				{
			        m_strErrorText = "不支持此视频格式";
					return false;
				}
			}
        }
		else
        {
	        m_strErrorText = "不支持此视频格式";
			VPLog.logE("isValidateMediaUrl() error=%s strUrl=%s", "不支持此视频格式", strUrl);
	        return false;
        }
        return true;
	}
	private boolean playerInit()
    {
    	showHidePlayOverView(false, ENUM_VIEWTYPE.EVT_NULL);
		// Stopping first also resets the player to its idle state, the only state in which
		// MediaPlayer accepts setDataSource.
		playerStop(); 
		if(m_MediaPlayer == null) 
		{
    		m_strErrorText = "播放器创建失败";
			return false;
		}
    	boolean bIsValidateFileUrl = isValidateMediaUrl(m_strFileUrl);
    	if(!bIsValidateFileUrl) 
        {
	    	// An invalid file URL falls back to the MP4 URL when that one is at least 5 characters
	    	// and valid.
	    	if(m_strUrlMp4 == null || m_strUrlMp4.length() < 5)
	    		return false;
	    	else
            {
	    		m_strFileUrl = m_strUrlMp4;
	    		bIsValidateFileUrl = isValidateMediaUrl(m_strFileUrl);
	    		if(!bIsValidateFileUrl) return false;
            }
        }
		try 
        {
        	boolean bUriMode = false;
    		// After an HTTP DNS rewrite the URL points at a resolved address, so the original host
    		// goes along as the Host header through the Uri data source.
    		if(!m_strFileUrlHost.isEmpty())
            {
	    		Map<String, String> map = new HashMap<String, String>();
	    		map.put("Host", m_strFileUrlHost);
	    		Uri uri = Uri.parse(m_strFileUrl);
	    		m_MediaPlayer.setDataSource(this, uri, map);
	    		bUriMode = true;
    		}
			if(!bUriMode) m_MediaPlayer.setDataSource(m_strFileUrl);
		} 
		catch (Exception e) 
        {
			m_strErrorText = "播放失败";
			VPLog.logE("playerInit() m_MediaPlayer.setDataSource() Exception");
			return false;
		}
		try 
        {
			// Preparation is asynchronous; playback begins in the onPrepared listener, and
			// failures arrive at the error listener.
			m_MediaPlayer.prepareAsync();
		} 
		catch (IllegalStateException e) 
        {
			m_strErrorText = "播放失败";
			VPLog.logE("playerInit() m_MediaPlayer.prepareAsync() IllegalStateException");
			return false;
		}
		showHideBufferView(true);
		m_PlayProBar.setProgress(0);
    	return bIsValidateFileUrl;
    }
	public boolean playerPlay()
    {
    	showHidePlayOverView(false, ENUM_VIEWTYPE.EVT_NULL);
    	if(m_MediaPlayer == null) return false;
    	// An already-playing player only gets the pause button synced, with no new timer and no
    	// flag changes.
    	if(m_MediaPlayer.isPlaying())
        {
    		m_PlayProBar.showPauseBtn();
            return true;
        }
        try 
        {
            m_MediaPlayer.start();
        } 
        catch (IllegalStateException e) 
        {
            VPLog.logE("playerPlay() m_MediaPlayer.start() IllegalStateException");
            return false;
        }
		m_PlayProBar.showPauseBtn();
        // One timer per playing session: created on the first start and cancelled by playerStop,
        // so pausing and resuming reuse it.
        if(m_playerTimer == null)
        {
	        m_playerTimer = new Timer();
	       	final Handler handler = new Handler(){		
	            @Override
	            public void handleMessage(Message msg) 
                {
	            	// The TimerTask runs on the timer's own thread, so it only posts message 11
	            	// here and the views are updated on the main thread.
	            	if( msg.what == 11 && m_bPlayStart && m_MediaPlayer != null && m_PlayProBar != null )
                    {
	            		if( !m_PlayProBar.getOnSeekBarChangeListener().m_bTrackingTouch)
                        {
	            			int theTime = m_MediaPlayer.getCurrentPosition();
	            			m_lCurrTime = theTime;
	                        m_nTimerCounter ++;
		            		int duration = m_MediaPlayer.getDuration();
		            		if(theTime > duration) theTime = m_MediaPlayer.getDuration();
		            		m_PlayProBar.setCurTimeText(VPUtils.formatTime(theTime));
		            		// Progress is in thousandths of the duration: 30000 of 600000 ms gives
		            		// 50; anything above 995 snaps to 1000 so the bar fills at the end.
		            		int current = duration != 0 ? (int)((long)theTime*1000/duration) : 0;
		            		if( current > 995 ) current = 1000;
		            		m_PlayProBar.setProgress(current);
	                        if(m_nTimerCounter % 300 == 0)
	                        {
	                            reportPlayTotalTime();
	                        }
	            		}
                    }
	            }
	        };
	        TimerTask task =  new TimerTask()
            {
	            @Override
	            public void run() 
                {
	                Message message = new Message();
	                message.what = 11;
	                handler.sendMessage(message);
	            }
	        };
	        m_playerTimer.schedule(task, 0, 1000);
        }
        m_bAutoPause = false;
        m_bPlayStart = true;
		m_bPlayCompletion = false;
		m_PlayProBar.setCanSeek(true);
        // Banks any stretch still being timed before a new one starts, so no interval is counted
        // twice.
        setPlayTotalTime();
        m_startTimestamp = VPUtils.getTickCount();
        return true;
    }
	private void playerPause(boolean isShowPlayOver)
    {
		if(isShowPlayOver)
        {
			// The resume overlay appears 200 ms after the pause.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showWhichOverView(ENUM_VIEWTYPE.EVT_PLAY_RESUME);
				}
			}, 200);
		}
    	if(m_MediaPlayer == null) return;
        if(m_bPlayStart) 
        {
			try 
            {
				m_MediaPlayer.pause();
			}
            catch (IllegalStateException e) 
            {
				VPLog.logE("playerPause() m_MediaPlayer.pause() IllegalStateException");
			}
            // Pausing sends a report, so time played since the last report is not held back until
            // the next tick.
            reportPlayTotalTime();
        }
		m_PlayProBar.showPlayBtn();

        setPlayTotalTime();
	}
	private void playerStop()
    {
		// Every overlay tied to playback is closed first: the time label, the speed panel and all
		// gesture views.
		this.showSectionTimeByPosTime(false, 0);

		this.onSpeedSelectView(false);

		hideOtherGestureView(0);
		m_SpeedViewBox.setVisibility(View.GONE);

    	if(m_MediaPlayer == null) return;
        if(m_bPlayStart) 
        {
			try 
            {
				// stop is called only after playback has started; the report inside still sees
				// m_bPlayCompletion when called from onCompletion.
				m_MediaPlayer.stop();
			} 
            catch (IllegalStateException e) 
            {
				VPLog.logE("playerStop() m_MediaPlayer.stop() IllegalStateException");
			}
            reportPlayTotalTime();
        }
        // reset runs in every case, returning the player to idle for the next playerInit.
        m_MediaPlayer.reset(); 
		m_PlayProBar.setCurTimeText(VPUtils.formatTime(0));
		m_PlayProBar.setProgress(0);
		m_PlayProBar.showPlayBtn();
        if(m_playerTimer != null)
        {
            m_playerTimer.cancel();
            m_playerTimer = null;
        }
        m_bPlayStart = false;
		m_bPlayCompletion = false;
		m_PlayProBar.setCanSeek(false);
        setPlayTotalTime();
    }

	public void exitMeeting()
    {
        new AlertDialog.Builder(this).setTitle("退出")
                .setMessage("是否退出播放？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        onExit();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                }).show();
    }
	@Override
	public void onExit()
    {
        // Stopping first sends the last report before the player is released.
        playerStop();
    	if(m_MediaPlayer != null)
        {
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }
		Intent backIntent = new Intent();
		// The result extra tells the launching screen to close its replay list as well.
		backIntent.putExtra("CloseReplayFileListActivityHD", true);
		this.setResult(RESULT_OK, backIntent);
        this.finish();
	}
	@Override
	protected void onPause() 
    {
        super.onPause();
        VPLog.logI(" Start");
		if(m_MediaPlayer != null && m_bPlayStart)
        {
			// The position is saved so a later prepare can resume there.
			m_lCurrTime = m_MediaPlayer.getCurrentPosition();
			if( m_MediaPlayer.isPlaying() ) 
            {
				// A player that was playing is paused with the resume overlay; onResume does not
				// restart it, so the overlay stays until the user acts.
				m_bAutoPause = true;
				playerPause(true);
			}
		}
		// Hiding the SurfaceView destroys its surface; surfaceDestroyed then detaches the player.
		this.m_SurfaceView.setVisibility(View.GONE);
        if(m_bWklk)
        {
            m_wklk.release();
            m_bWklk = false;
        }
	}
	@Override
	protected void onResume() 
    {
		VPLog.logI("onResume");
        super.onResume();
		this.m_SurfaceView.setVisibility(View.VISIBLE);
        // The player is kept in sensor landscape each time it comes to the front.
        if(this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
        {
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
		SurfaceHolder holder = m_SurfaceView.getHolder();
		if(holder == null) 
        {
			VPLog.logI("onResume() m_SurfaceView.getHolder() == null");
		}
		
		// The recalculation is posted so it runs after the resume has been handled.
		new Handler().post(new Runnable() {			
			@Override
			public void run() {
				recalcLayout(true);
			}
		});

        if(!m_bWklk) 
        {
            m_wklk.acquire();
            m_bWklk = true;
        }
	}
    @Override
    protected void onDestroy()
    {
        VPLog.logI("Start");
        super.onDestroy();
        if( m_wklk != null )
        {
            if(m_bWklk) 
            {
                m_wklk.release();
                m_bWklk = false;
            }
            m_wklk = null;
        }
        if(m_MediaPlayer != null )
        {
            playerStop(); 
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }
        iMeetingApp.getInstance().setIsInMeeting(false);
        if( iMeetingApp.getInstance().m_pMainActivity == this ) iMeetingApp.getInstance().m_pMainActivity = null;
        VPLog.logI("Done");
    }

	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if(onKeyDownVP(keyCode,event)) return true;
	    return super.dispatchKeyEvent(event);
	}

	public boolean onKeyDownVP(int keyCode, KeyEvent event) {
		if(!VPUtils.isTVDevice()) return false;

		// While the end or error overlay is showing, keys are left to its buttons; only the resume
		// overlay lets D-pad keys control playback.
		if(m_PlayOverView.getVisibility() == View.VISIBLE) {
            boolean bIsResume = false;
            RelativeLayout resumeView = (RelativeLayout)m_PlayOverView.findViewById(R.id.playresumeview);
            if(resumeView.getVisibility() == View.VISIBLE) {
                bIsResume = true;
            }
            if(!bIsResume) return false;
        }
		// Up and down only log; left and right seek 10 s; center toggles play. These keys are
		// consumed on both press and release, but act only on press.
		switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                   onKeyUpDown();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                 	onKeyDownDown();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                   onKeyLeftDown();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                 	onKeyRightDown();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    onKeyCenterDown();
                }
                break;
            default:
                return false;
        }
		return true;
	}
	private void onKeyCenterDown() {
        VPLog.logI("");
	    if(m_MediaPlayer == null) return;
        showToolBar();
        if(m_MediaPlayer.isPlaying()) playerPause(true);
		else playerPlay();
	}
	private void onKeyLeftDown() {
        VPLog.logI("");
        seekFromCurrent(-10);
	}
	private void onKeyRightDown() {
        VPLog.logI("");
        seekFromCurrent(10);
	}
	private void onKeyUpDown() {
        VPLog.logI("");
	}
	private void onKeyDownDown() {
        VPLog.logI("");
	}
	/**
	 * Seeks relative to the current position, clamped to [0, duration - 2000]. Example: 5000 ms
	 * minus 10 s gives 0; 595000 ms plus 10 s in a 600000 ms file gives 598000. A paused player is
	 * started first; nothing happens before playback starts or after completion.
	 */
	private void seekFromCurrent(int seconds) {
		if(m_MediaPlayer == null) return;
        if(!m_bPlayStart || m_bPlayCompletion) return;

        if(!m_MediaPlayer.isPlaying()) playerPlay();
        showToolBar();

        long diff = seconds * 1000;
        long pos = m_MediaPlayer.getCurrentPosition();
        pos += diff;

        if (pos > m_MediaPlayer.getDuration() - 2000) pos = m_MediaPlayer.getDuration() - 2000;
        if (pos <= 0) pos = 0;

        try
        {
        	m_MediaPlayer.seekTo((int)pos);
        } 
        catch (IllegalStateException e)
        {
        	VPLog.logE("m_MediaPlayer.seekTo() IllegalStateException");
        }
        showSectionTimeByPosTime(true, pos);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
	   			{
                    // Back opens the exit confirmation instead of closing the activity.
                    exitMeeting();
					return false;
	   			}
            case KeyEvent.KEYCODE_VOLUME_UP:
				// The volume keys are handled here with the app's own volume overlay and consumed
				// by returning true.
				newKeyCodeVolume(1);
				return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
				newKeyCodeVolume(-1);
				return true;

            default:
                return false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
		super.onConfigurationChanged(newConfig);		
		recalcLayout(true);
    }
    /**
     * bDoNow forces a recalculation; otherwise it only runs when the window size differs from the
     * last recorded one. Portrait shows the system bars without padding; landscape hides them and
     * pads both bars by the notch size on notch screens. Pads are skipped entirely.
     */
    public void recalcLayout(boolean bDoNow)
    {
        if  ( VPUtils.isPadDevice() ) return;
        if( bDoNow ) m_bNeedRecalcLayout = true;
        else if(!m_bNeedRecalcLayout)
        {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int nCurWidth = dm.widthPixels;
            int nCurHeight = dm.heightPixels;
            if ( ( (m_screenWidthAfterLastLayout != nCurWidth) || (m_screenHeightAfterLastLayout != nCurHeight)  ) )
            {
                m_screenWidthAfterLastLayout = nCurWidth;
                m_screenHeightAfterLastLayout = nCurHeight;
                m_bNeedRecalcLayout = true;
            }
        }

        if(!m_bNeedRecalcLayout) return;
        m_bNeedRecalcLayout = false;

		Resources resources = this.getResources();
		Configuration configuration = resources.getConfiguration();
		int ori = configuration.orientation;

		if(ori == Configuration.ORIENTATION_PORTRAIT)
        {
			VPUtils.showHideAllBars(this, true);
			if(m_actionbar != null) m_actionbar.setPaddingLeftRight(0); 
			if(m_PlayProBar != null) m_PlayProBar.setPaddingLeftRight(0); 
		}
		else if(ori == Configuration.ORIENTATION_LANDSCAPE)
        {
			VPUtils.showHideAllBars(this, false);

	        boolean bNotchScreen = VPUtils.isNotchScreenNow(this);
	        if(m_actionbar != null) m_actionbar.setPaddingLeftRight( (int)(bNotchScreen ? VPUtils.dip2px(VPUtils.NOTCH_SIZE) : 0) ); 
			if(m_PlayProBar != null) m_PlayProBar.setPaddingLeftRight( (int)(bNotchScreen ? VPUtils.dip2px(VPUtils.NOTCH_SIZE) : 0) ); 
		}
		this.adjustMediaPlayerSize();
    }

	

	
	@Override
	public boolean isUIInVideoMode() {
		return false;
	}
	public void onButtonViewAdjustProgress(float deltaX)
    {
        if( m_MainViewBox == null || m_MainViewBox.getWidth() == 0 ) return;
        float dpX = VPUtils.px2dip(deltaX);
        // The offset becomes 100 ms of seek per dp: a 150 dp swipe moves the target 15000 ms from
        // the position where the gesture started, clamped to [0, duration].
        int delta = (int)(dpX * 1000.0f) / 10;

		int totalTime = m_MediaPlayer.getDuration();
		m_progressCurrVal = m_progressStandardVal + delta;
		if(m_progressCurrVal < 0 ) m_progressCurrVal = 0;
		else if(m_progressCurrVal > totalTime) m_progressCurrVal = totalTime;

		int current = 0;
        if(m_PlayProBar != null)
        {
			if( totalTime != 0 ) current = (int)((long)m_progressCurrVal*1000/totalTime);
			m_PlayProBar.setProgress(current);
        }
		this.showSectionTimeByPosTime(true, m_progressCurrVal);
    }
	public void onButtonViewAdjustBrightness(float deltaY)
    {
        Window window = this.getWindow();
        if (window == null) return;
        if( m_MainViewBox == null || m_MainViewBox.getHeight() == 0 ) return;
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // A swipe over two thirds of the view height covers the full 0..1 range: with a height of
        // 1080 the divisor is 720, so a 360 px upward swipe adds 0.5.
        float brightness = m_brightnessStandardVal + (deltaY / (m_MainViewBox.getHeight() * 2 / 3)) * 1.0f;

        if( brightness < 0 )  brightness = 0;
        else if( brightness > 1.0f )  brightness = 1.0f;
        // The override applies to this window only, not to the system brightness setting.
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
        showBrightnessVal(true, brightness, true);
    }
	public void onButtonViewAdjustVolume(float deltaY)
    {
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);	
		if( audioManager == null ) return;
		if( m_MainViewBox == null || m_MainViewBox.getHeight() == 0 ) return;
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Uses the same two-thirds scale in volume steps: with a maximum of 15 and a divisor of
        // 720, a 240 px swipe adds 5 steps, truncated toward zero.
        float delta = (deltaY / (m_MainViewBox.getHeight() * 2 / 3)) * streamMaxVolume;
        int volumeNow = m_volumeStandardVal + (int)delta;
		if( volumeNow < 0 ) volumeNow = 0;
		else if( volumeNow > streamMaxVolume ) volumeNow = streamMaxVolume;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeNow, AudioManager.FLAG_PLAY_SOUND);
        showVolumeVal(true, volumeNow, true);
    }
	/**
	 * Hides every gesture overlay except the one given, at once and without fading; 0 matches none
	 * of the gesture ids, so it hides them all.
	 */
	private void hideOtherGestureView(int hideGestureView)
	{
		if( hideGestureView != GESTURE_BRIGHTNESS ) showBrightnessVal(false, 0, false);
		if( hideGestureView != GESTURE_VOLUME ) showVolumeVal(false, 0, false);
		if( hideGestureView != GESTURE_FAST ) showPlayFast(false, false);
	}
	private void showPlayFast(final boolean bShow, boolean bFadeOut)
	{
		final RelativeLayout player_fast_layout = (RelativeLayout) findViewById(R.id.play_fast_layout);
		if (player_fast_layout == null) return;
		
		if (bShow)
		{
			if(m_gestureViewHandler == null) return;
			m_gestureViewHandler.removeCallbacksAndMessages(null);
			cancelFadeOut(player_fast_layout);

			if (player_fast_layout.getVisibility() != View.VISIBLE)
			{
	            hideOtherGestureView(GESTURE_FAST);
	            player_fast_layout.setVisibility(View.VISIBLE);
			}
			final ImageView icon1 = (ImageView)player_fast_layout.findViewById(R.id.play_fast_icon1);
			final ImageView icon2 = (ImageView)player_fast_layout.findViewById(R.id.play_fast_icon2);
			final ImageView icon3 = (ImageView)player_fast_layout.findViewById(R.id.play_fast_icon3);
			if (icon1 == null || icon2 == null || icon3 == null) return;

			if (m_fastIconAnimator != null) m_fastIconAnimator.cancel();
			// The value runs 0 to 5 every 600 ms, repeating; each icon's alpha is the value minus
			// its index, clamped to 0..1, so the arrows light up one after another. Example at
			// 2.5: alphas 1, 0.5 and 0.
			final ValueAnimator animatorFastIcon = ValueAnimator.ofFloat(0, 5.0f);
			animatorFastIcon.setInterpolator(new LinearInterpolator());
			animatorFastIcon.setRepeatCount(-1);
			animatorFastIcon.setDuration(600);
			animatorFastIcon.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() 
	        {
				public void onAnimationUpdate(ValueAnimator animation) 
	            {
			    	float animateValue = ((Float) animation.getAnimatedValue()).floatValue();
			    	float alpha1 = animateValue - 1.0f;
			    	float alpha2 = animateValue - 2.0f;
			    	float alpha3 = animateValue - 3.0f;
			    	if( alpha1 < 0 ) alpha1 = 0;
			    	if( alpha1 > 1.0f ) alpha1 = 1.0f;
			    	if( alpha2 < 0 ) alpha2 = 0;
			    	if( alpha2 > 1.0f ) alpha2 = 1.0f;
			    	if( alpha3 < 0 ) alpha3 = 0;
			    	if( alpha3 > 1.0f ) alpha3 = 1.0f;
			    	icon1.setAlpha(alpha1);
			    	icon2.setAlpha(alpha2);
			    	icon3.setAlpha(alpha3);
				}
	        });
			animatorFastIcon.start();
			m_fastIconAnimator = animatorFastIcon;
		}
		else
		{
			// The looping animator is always cancelled, even when the layout is already hidden, so
			// it never keeps running in the background.
			if (m_fastIconAnimator != null)
			{
				m_fastIconAnimator.cancel();
				m_fastIconAnimator = null;
			}
			if (player_fast_layout.getVisibility() != View.VISIBLE) return;
			if (bFadeOut)
			{
				fadeOutGestureView(player_fast_layout);
			}
			else
			{
	            player_fast_layout.setVisibility(View.GONE);
			}
		}
	}
	private void showBrightnessVal(boolean bShow, float val, boolean bFromTouchMove) 
    {
		RelativeLayout progress_brightness_layout = (RelativeLayout) findViewById(R.id.progress_brightness_layout);
		if (progress_brightness_layout == null) return;
		
		if (bShow)
		{
            SeekBar seek_brightness = (SeekBar) progress_brightness_layout.findViewById(R.id.brightness_bar);
            // val is a brightness from 0 to 1 scaled to the bar's maximum; a result of 0 switches
            // to the dark icon.
            int intVal = (int)(seek_brightness.getMax() * val); 
			ImageView brightness_icon = (ImageView) progress_brightness_layout.findViewById(R.id.brightness_icon);
			int newIcon = intVal <= 0 ? R.drawable.icon_dark : R.drawable.icon_bright; 
			brightness_icon.setImageResource(newIcon);
			seek_brightness.setProgress(intVal);
	
			if(m_gestureViewHandler == null) return;
			// Showing a value cancels any pending delayed close, so the overlay stays up while the
			// finger is still moving.
			m_gestureViewHandler.removeCallbacksAndMessages(null);
			cancelFadeOut(progress_brightness_layout);
			if (progress_brightness_layout.getVisibility() != View.VISIBLE) {
	            hideOtherGestureView(GESTURE_BRIGHTNESS);
	            progress_brightness_layout.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if (progress_brightness_layout.getVisibility() != View.VISIBLE) return;
			if (bFromTouchMove)
			{
				fadeOutGestureView(progress_brightness_layout);
			}
			else
			{
                progress_brightness_layout.setVisibility(View.GONE);
			}
		}
	}
	private void showVolumeVal(boolean bShow, int val, boolean bFromTouchMove) 
    {
		RelativeLayout progress_volume_layout = (RelativeLayout) findViewById(R.id.progress_volume_layout);
		if (progress_volume_layout == null) return;
		if (bShow) 
		{
            SeekBar seek_volume = (SeekBar) progress_volume_layout.findViewById(R.id.volume_bar);
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);	
			if( audioManager != null )
			{
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // The bar's maximum follows the music stream's maximum so val can be set as a step
                // count.
                seek_volume.setMax(max);
			}
			ImageView volume_icon = (ImageView) progress_volume_layout.findViewById(R.id.volume_icon);
			int newIcon = val <= 0 ? R.drawable.icon_novoice : R.drawable.icon_voice; 
			volume_icon.setImageResource(newIcon);
	        seek_volume.setProgress(val);
			
			if(m_gestureViewHandler == null) return;
			m_gestureViewHandler.removeCallbacksAndMessages(null);
			cancelFadeOut(progress_volume_layout);
			if (progress_volume_layout.getVisibility() != View.VISIBLE) {
	            hideOtherGestureView(GESTURE_VOLUME);
	            progress_volume_layout.setVisibility(View.VISIBLE);
			}
		} else {
			if (progress_volume_layout.getVisibility() != View.VISIBLE) return;
			if (bFromTouchMove) {
				fadeOutGestureView(progress_volume_layout);
			} else {
	            progress_volume_layout.setVisibility(View.GONE);
			}
		}
	}	
	private void cancelFadeOut(View view)
	{
		Animation animation = view.getAnimation();
		if (animation != null)
		{
			// The listener is removed before clearing, so ending the fade cannot run the callback
			// that sets the view to GONE.
			animation.setAnimationListener(null);
			view.clearAnimation();
		}
	}
	private void fadeOutGestureView(View modleView)
	{
        if (modleView == null) return;
        final View view = modleView;
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(200);
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The GONE change is posted so it runs after the animation callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                    }
                });
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationStart(Animation animation) {}
        });
        modleView.startAnimation(animation);
	}
    private void delayCloseMP4TipView(int gesture, int delay)
    {
        if(m_gestureViewHandler == null) return;
        // The message's what is the gesture id, which m_gestureViewHandler maps to the overlay to
        // close.
        final Message msg = m_gestureViewHandler.obtainMessage(gesture);
        if (delay > 0) m_gestureViewHandler.sendMessageDelayed(msg, delay);
		else m_gestureViewHandler.sendMessage(msg);
    }
    private void newKeyCodeVolume(int adjust)
    {
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);	
		if( audioManager == null ) return;
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Moves one step per key press within 0..max and shows the volume overlay, which closes 3
        // s later.
        int volumeNow = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + adjust;
        if( volumeNow < 0 ) volumeNow = 0;
        else if( volumeNow > streamMaxVolume ) volumeNow = streamMaxVolume;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeNow, AudioManager.FLAG_PLAY_SOUND);
        showVolumeVal(true, volumeNow, true);

        delayCloseMP4TipView(GESTURE_VOLUME, 3000);
    }

	public void controlSeekBarDrag(MotionEvent event)
	{
		int action = event.getAction();
		// Holding the seek bar cancels the toolbar's auto-hide; lifting shows the toolbar, which
		// starts a fresh delay.
		if(action == MotionEvent.ACTION_DOWN) {
	        m_actionBarHideHandler.removeCallbacks(m_actionBarHideRunnable);
		}else if(action == MotionEvent.ACTION_UP) {
            showToolBar();
		}
	}
	public boolean isProgressGesture()
	{
		return m_longPressGestureMode == GESTURE_PROGRESS;
	}
    /**
     * The IMainActivity members below have no role in this player; they return null, false, 0 or
     * true, or do nothing, apart from getActivity.
     */
    @Override
    public View getChatViewPager() {
        return null;
    }

    @Override
    public View getUserListViewPager()
    {
        return null;
    }

    @Override
    public CustomViewPager getChatCustomViewPager() {
        return null;
    }

    @Override
    public View getAskViewPager()
    {
        return null;
    }

    @Override
    public View getClassTestViewPager()
    {
        return null;
    }
    @Override
    public View getDocQuickViewPager() {
        return null;
    }

    @Override
    public View getVideoModeViewPager()
    {
        return null;
    }
    public View getHandsUpViewPager()
    {
        return null;
    }
	
	@Override
	public void showOpenDocFileActivity() {

	}
	@Override
	public void checkToolViews()
    {
		
	}
	public ChatViewController getChatViewController()
	{
		return null;
	}
	public WrfVideoViewController getWrfVideoViewController() {
		return null;
	}
	public VideoViewController getVideoViewController()
	{
		return null;
	}

	@Override
	public boolean isDesktopShareViewShow() {
		
		return false;
	}
	@Override
	public MTabViewController getMTabViewController(){
		return null;
	}

	@Override
	public void showVoteEditPage(int classVoteId, String classVoteName) {

	}

	@Override
	public void setVideoMode(boolean isVideoMode) {
	}
	@Override
	public void switchShowController(int whichController) {}
	@Override
	public Activity getActivity() {
		return this;
	}
	@Override
	public Handler getLoginResultHandler() {
		return null;
	}
	
	@Override
	public void recalcLayoutPost(){
	}
	@Override
	public void recalcLayoutPost(boolean bRecalc) {
		
	}
	
	@Override
	public void checkUserListViewVisible() { 
	}

    @Override
	public void closeShowOpenDocMenuController(View viewFather) {
		

	}
	@Override
	public TanmuViewController getTanmuViewController() {
		return null;
	}
	@Override
	public void startMarkCustom() {
	}
	@Override
	public void endMarkCustom() {
	}
	@Override
	public void resetVideoViewSizeIfCornor() { }

	@Override
	public Object getNeedClearDataVal(String strKey) {
		return null;
	}

	@Override
	public void setNeedClearData(String strKey, Object val) {
	}
	@Override
	public int getCurrentShowControllerType() {
		return 0;
	}

	@Override
	public MTabTeacherViewController getMTabTeacherViewController() {
		return null;
	}

	@Override
	public void hideSoftInput() {
		
	}
	@Override
	public boolean isFullScreenMode(){
		return true;
	}

	@Override
	public VideoDocShowType getCurrentVideoDocShowType() {
		return null;
	}

	@Override
	public void setVideoDocShowMode(VideoDocShowType showType) {
		
	}

	@Override
	public void showNotify(int id, Object obj) {
	}

	@Override
	public int getLastTestTickcount() {
		
		return 0;
	}

	@Override
	public int getLastVoteTickcount() {

		return 0;
	}
	@Override
	public int getLastQExamTickcount() {

		return 0;
	}

	@Override
	public void onCTestButtonClicked() {
		
	}
	@Override
	public void finishVoteEdit(int classVoteId, String answer) {

	}

	@Override
	public void onDesktopShareStartStop(boolean bStart) {
		
	}

	@Override
	public void onDesktopShareCheckPaused() {
		
	}
    @Override
	public DSViewController getDSViewController() {
		return null;
	}
	@Override
	public void onLocalVideoSizeChanged() {
		
	}

	@Override
	public void closeQExamController() {
		
	}

	@Override
	public void showQExamController() {
		
	}
    @Override
	public void onQExamButtonClicked() {
		
	}

    @Override
	public void onSAttendeeButtonClicked() {
		
	}

	@Override
	public void onVoteButtonClicked() {
		
	}

	@Override
	public void onTimer(int timerType) {
		
	}

	@Override
	public void onRemoteVideoSizeChanged() {
		
		
	}

    @Override
    public DocViewController getDocViewController() {
        return null;
    }

    @Override
	public DownToolViewController getDownToolViewController() {
		
		return null;
	}

	@Override
	public void showAppTips(String text) {
		
	}

	@Override
	public DocQuickViewController getDocQuickViewController()
	{
		return null;
	}

	@Override
	public void onImageViewOpen(String url, ArrayList<String> imgUrlList)
	{

	}

	@Override
	public void kickout(int uid) {

	}
	@Override
	public void alertWarning(String message) {

	}
	@Override
	public QUnderstandTeacherViewController getUnderstandTeacherViewController() {
		return null;
	}

	@Override
	public void closeShowController(int controllerType) {

	}

	/**
	 * Builds the speed label for the button and the tip; any value not in the list, such as the
	 * long-press 300, gives "1.0".
	 */
	private String getPlaySpeedText(int iPlaySpeed)
    {
        String strSpeedText = "1.0";
		switch (iPlaySpeed)
		{
            case MP4PLAYER_SPEED_200: 
                strSpeedText = "2.0";
				break;
            case MP4PLAYER_SPEED_150: 
                strSpeedText = "1.5";
				break;
            case MP4PLAYER_SPEED_125: 
                strSpeedText = "1.25";
				break;
            case MP4PLAYER_SPEED_100: 
                strSpeedText = "1.0";
				break;
            case MP4PLAYER_SPEED_075: 
                strSpeedText = "0.75";
				break;
			default:
				break;
		}
		return strSpeedText;
	}


}
