/*
 * Adds custom overlay controls to a GSY video player view: loading and error panels, a side panel
 * for playback speed, an H5-style top bar with clock, battery and network type, and dialogs for
 * volume, brightness and seek gestures. initH5Video first resolves the media URL with a HEAD
 * request on a worker thread, and the calling thread waits for it; the URL's extension is kept in
 * fileExt, and then playback is set up and started. portraitVideo and landVideo switch the layout
 * by setting h5Land and showTopLayout, and every changeUiTo* method reads these two flags to
 * decide what happens to the top bar and the lock button. Battery and connectivity receivers are
 * registered in init and again on attach if they were cleared, and are unregistered on detach. A
 * Handler refreshes the clock text once a minute.
 */
package net.quatenex.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import moe.codeest.enviews.ENDownloadView;

import net.quatenex.videoplayer.utils.KhVPAnimUtil;
import net.quatenex.videoplayer.utils.KhVPFileUtil;
import net.quatenex.videoplayer.utils.KhVPUtil;

/**
 * Holds the view references looked up in init together with the mode flags. The gesture, lifecycle
 * and state callbacks of the base player all read and write these.
 */
public class KhBaseGSYVideoPlayer extends GSYVideoPlayer {

    // 缓冲 loading
    private LinearLayout loadingLl;
    // 加载错误
    private ImageView errorIv;
    /**
     * The error panel mLlError holds the message text, the icon errorIv and the restart button. It
     * is shared by the error state and the playback-finished state, and loadError and
     * onAutoCompletion fill it.
     */
    private TextView mTvError;
    private LinearLayout mLlError;
    private TextView restart;
    // 倍速
    private TextView speedTv;
    /**
     * speedLl holds the five speed entries. It is moved sideways by showSpeedDialog, and speedHide
     * records whether it is currently moved in.
     */
    private LinearLayout speedLl;
    private TextView speed0;
    private TextView speed1;
    private TextView speed2;
    private TextView speed3;
    private TextView speed4;
    // h5 顶部
    private ImageView startSmall;
    private TextView timeTv;
    private TextView batteryTv;
    private TextView netTv;
    private View topLeft;
    private View bottomLeft;
    private View fullRightPlaceholder;
    private ImageView fullscreenIv;
    public View backH5;
    public View shareH5;
    public View layoutTopH5;
    // loading等结构
    private FrameLayout rootFr;

    // 滑动进度
    protected Dialog mProgressDialog;
    protected TextView mDialogSeekTime;
    protected TextView mDialogTotalTime;

    // 滑动控制音量
    protected Dialog mVolumeDialog;
    protected ProgressBar mDialogVolumeProgressBar;
    private ImageView volumeIv;
    /**
     * These flags track which icon the volume dialog shows, so the background is only swapped when
     * the value crosses zero. releaseVolume resets them when the dialog is dropped.
     */
    private boolean volumezero = false;
    private boolean volumeIvInit = false;

    // 屏幕亮度
    private Dialog mLightDialog;
    private ImageView lightIv;
    /**
     * These play the same role for the brightness dialog icon, and releaseBright resets them.
     */
    private boolean lightzero = false;
    private boolean lightIvInit = false;

    /**
     * Every message this Handler receives calls updateTime, which posts the next message 60000 ms
     * later. Together they form a loop that ends only when onDetachedFromWindow removes all
     * messages.
     */
    private Handler timeHandler;
    private CountDownLatch mCountDownLatch;//用于获取子线程获取数据阻塞的一个锁
    /**
     * Written by the worker thread in getRealMediaUrl. It is read only after the latch has been
     * awaited, so the caller sees the value written in the worker's try block.
     */
    private String strRedirectUrl;
    private String fileExt; //视频后缀

    private BroadcastReceiver netReceiver;

    /**
     * true while the speed panel is moved in (offset 0), false once it has been moved back out.
     * showSpeedDialog flips it on each call, and onClickUiToggle, portraitVideo and landVideo read
     * it.
     */
    private boolean speedHide = false;
    private BatteryChangeReceiver receiver;
    /**
     * When true, every changeUiTo* method keeps mTopContainer and the lock button invisible,
     * whatever the playback state.
     */
    private boolean showTopLayout = false;
    /**
     * true after landVideo and false after portraitVideo. It decides whether the lock button is
     * always shown, the speed entry text size, and whether the H5 top bar comes back when the
     * speed panel closes.
     */
    private boolean h5Land = true;
    private SimpleDateFormat dateFormat;
    private String originUrl;
    /**
     * Together with isFinalVideo, this decides what happens at completion: a notice about the next
     * video, or a replay button. It also decides whether retryStart hands off to restartListener.
     */
    private boolean autoPlay = false;
    private boolean isFinalVideo;
    private String vTitle;
    /**
     * Set true by dismissControlView and false by cancelDismissControlView.
     */
    private boolean postDismiss;

    private CustomeReStartListener restartListener;
    /**
     * Stored by setParam and returned by getPortraitHeight; nothing else in this class reads it.
     */
    private int portraitHeight;

    public KhBaseGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public KhBaseGSYVideoPlayer(Context context) {
        super(context);
    }

    public KhBaseGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KhBaseGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kh_video_player;
    }

    @Override
    protected void init(Context context) {
        // The findViewById calls below rely on the layout from getLayoutId, which the base init
        // sets up, so the base init must run first.
        super.init(context);
        // A finger must move more than 40 px before touchSurfaceMoveFullLogic treats the drag as a
        // seek, volume or brightness gesture.
        mThreshold = 40;
        // The view is marked fullscreen from the start, so the lock branch in onClickUiToggle,
        // which requires mIfCurrentIsFullscreen, applies here.
        setIfCurrentIsFullscreen(true);
        setNeedLockFull(true);
        mLockScreen = (ImageView)findViewById(R.id.lock_screen);
        mLockScreen.setVisibility(VISIBLE);
        mLockScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lockTouchLogic();
            }
        });
        // mContext is cast to Activity, so this player must be created with an Activity context or
        // the cast throws ClassCastException.
        mOrientationUtils = new OrientationUtils((Activity)mContext, this);
        screenRotationControl(true);
        initCustomViewAndClick();
    }

    /**
     * Turns orientation handling on or off as a group, and does nothing if mOrientationUtils is
     * null. System rotation is always ignored and only landscape rotation is allowed; initH5Video
     * later relaxes the landscape-only setting.
     */
    public void screenRotationControl(boolean isOpen){
        if(mOrientationUtils!=null){
            mOrientationUtils.setEnable(isOpen);
            setNeedOrientationUtils(isOpen);
            setRotateViewAuto(isOpen);
            setRotateWithSystem(false);
            setOnlyRotateLand(true);
        }
    }
    
    /**
     * Looks up and wires the custom views and starts the clock, battery and network updates.
     * dateFormat and timeHandler must be created before the first updateTime call, because
     * updateTime uses both of them.
     */
    private void initCustomViewAndClick() {
        rootFr = (FrameLayout) findViewById(R.id.root_fr);
        // 缓冲
        loadingLl = (LinearLayout) findViewById(R.id.ll_loading);
        // The loading overlay is shown from the start, and onPrepared hides it once the player is
        // ready.
        loadingLl.setVisibility(View.VISIBLE);
        // 倍速
        speedTv = (TextView) findViewById(R.id.speed_tv);
        mLlError = (LinearLayout) findViewById(R.id.ll_error);
        mTvError = (TextView) findViewById(R.id.tv_error);
        errorIv = (ImageView) findViewById(R.id.error_iv);
        restart = (TextView) findViewById(R.id.restart);
        // 重新loading
        restart.setOnClickListener((v) -> retryStart());

        speedTv.setOnClickListener((v) -> showSpeedDialog());
        speedLl = (LinearLayout) findViewById(R.id.speed_ll);
        speed0 = (TextView) findViewById(R.id.speed_tv0);
        speed1 = (TextView) findViewById(R.id.speed_tv1);
        speed2 = (TextView) findViewById(R.id.speed_tv2);
        speed3 = (TextView) findViewById(R.id.speed_tv3);
        speed4 = (TextView) findViewById(R.id.speed_tv4);
        // The five entries map to speeds 0.75, 1, 1.25, 1.5 and 2. changeSpeedTv highlights the
        // entry by comparing against exactly these values.
        speed0.setOnClickListener((v) -> operateSpeedTv(0.75f));
        speed1.setOnClickListener((v) -> operateSpeedTv(1f));
        speed2.setOnClickListener((v) -> operateSpeedTv(1.25f));
        speed3.setOnClickListener((v) -> operateSpeedTv(1.5f));
        speed4.setOnClickListener((v) -> operateSpeedTv(2f));
        fullscreenIv = (ImageView) findViewById(R.id.full_screen);
        fullRightPlaceholder = findViewById(R.id.full_right_placeholder);

        topLeft = findViewById(R.id.top_left);
        bottomLeft = findViewById(R.id.bottom_left);
        // The left spacers are as wide as the status bar in the landscape layout. portraitVideo
        // narrows them to 10 px and landVideo restores this width.
        topLeft.setLayoutParams(new LinearLayout.LayoutParams(KhVPUtil.getStatusBarHeight(mContext), ViewGroup.LayoutParams.MATCH_PARENT));
        bottomLeft.setLayoutParams(new LinearLayout.LayoutParams(KhVPUtil.getStatusBarHeight(mContext), ViewGroup.LayoutParams.MATCH_PARENT));
        layoutTopH5 = findViewById(R.id.layout_top_h5);
        backH5 = findViewById(R.id.back_h5);
        shareH5 = findViewById(R.id.share_h5);

        // h5 top
        startSmall = (ImageView) findViewById(R.id.start_small);
        startSmall.setOnClickListener((v) -> {
            clickStartIcon();
        });
        timeTv = (TextView) findViewById(R.id.time_tv);
        batteryTv = (TextView) findViewById(R.id.battery_tv);

        // Uses a 24-hour clock, so 2:05 pm shows as 14:05.
        dateFormat = new SimpleDateFormat("HH:mm");
        timeHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                updateTime();
            }
        };
        // The first call sets the text now and starts the one-minute refresh loop.
        updateTime();
        registBatteryChangeReceiver();

        // Moves the progress bar and the position to whatever seek-on-start value is set when init
        // runs.
        mProgressBar.setProgress((int) getSeekOnStart());
        seekTo((int) getSeekOnStart());
        // 网络状态
        netTv = (TextView) findViewById(R.id.net_type_tv);
        netTv.setText(getNetType());
        // Registered here on creation. onAttachedToWindow registers again only if
        // onDetachedFromWindow has cleared netReceiver, which avoids a second registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netReceiver = new ConnectivityBroadcastReceiver();
        mContext.registerReceiver(netReceiver, intentFilter);
    }

    public ImageView getFullScreenIv(){
        return fullscreenIv;
    }

    /**
     * Shows or hides the fullscreen button and stores the portrait height and the auto-play flag.
     * autoPlay affects the completion UI and retryStart.
     */
    public void setParam(boolean showfullScreen, int portraitHeight, boolean needAutoPlay){
        fullscreenIv.setVisibility(showfullScreen?VISIBLE:GONE);
        this.portraitHeight = portraitHeight;
        this.autoPlay = needAutoPlay;
    }

    public void setIsFinalVideo(boolean isFinalVideo) {
        this.isFinalVideo = isFinalVideo;
    }

    public int getPortraitHeight(){
        return this.portraitHeight;
    }

    /**
     * Resolves the URL, then configures and starts playback. If getRealMediaUrl returns null it
     * has already shown an error, and nothing is set up. The method blocks for the duration of the
     * HEAD request made by getRealMediaUrl.
     */
    public void initH5Video(String videoUrl, String title, int currentSecond, boolean isFinalVideo){
        originUrl = getRealMediaUrl(videoUrl);
        vTitle = title;
        this.isFinalVideo = isFinalVideo;
        if (originUrl == null){
            return;
        }
        // fileExt was set as a side effect of getRealMediaUrl. Only streams ending in m3u8 are set
        // up with caching off; every other accepted file has caching on.
        if (!TextUtils.isEmpty(fileExt) && fileExt.toLowerCase().endsWith("m3u8")){
            setUp(originUrl, false, title);
        }else{
            setUp(originUrl,  true , title);
        }

        // Converts seconds to milliseconds; for example, currentSecond 90 becomes a start position
        // of 90000.
        setSeekOnStart(currentSecond*1000);
        setDismissControlTime(5000);
        showWifiDialog();
        setIsTouchWiget(true);
        setShowFullAnimation(false);
        screenRotationControl(true);
        // Undoes the landscape-only rotation that screenRotationControl set just before, so
        // portrait rotation is allowed too.
        setOnlyRotateLand(false);
        setNeedAutoAdaptation(true);
        setSurfaceErrorPlay(true);
        startPlayLogic();
    }

    /**
     * Switches to the smaller portrait layout: a 40 dp start button, 10 px spacers, the H5 top bar
     * instead of mTopContainer, and a visible fullscreen button. The H5 bar stays invisible while
     * the speed panel is moved in.
     */
    public void portraitVideo(boolean showTopLayout){
        this.showTopLayout = showTopLayout;
        h5Land = false;
        mTopContainer.setVisibility(GONE);
        mLockScreen.setVisibility(GONE);
        if (speedHide){
            layoutTopH5.setVisibility(INVISIBLE);
        }else{
            layoutTopH5.setVisibility(VISIBLE);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp2px(40), dp2px(40));
        lp.gravity = Gravity.CENTER;
        mStartButton.setLayoutParams(lp);
        // These widths are raw pixels, not dp, unlike the status-bar width used in landscape.
        topLeft.setLayoutParams(new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT));
        bottomLeft.setLayoutParams(new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT));
        fullRightPlaceholder.setVisibility(GONE);
        fullscreenIv.setVisibility(VISIBLE);
        setHideKey(false);
        // h5Land was already set to false above, so updateSpeedTv picks the 14 sp text size along
        // with the 30 dp rows.
        updateSpeedTv(30);
    }

    /**
     * Switches to the landscape layout: a 60 dp start button, status-bar-wide spacers and the
     * right placeholder, with the H5 bar and fullscreen button hidden. The top container and lock
     * button are hidden while the speed panel is moved in.
     */
    public void landVideo(boolean showTopLayout){
        this.showTopLayout = showTopLayout;
        h5Land = true;
        if (speedHide){
            mTopContainer.setVisibility(GONE);
            mLockScreen.setVisibility(GONE);
        }else{
            mTopContainer.setVisibility(VISIBLE);
            mLockScreen.setVisibility(VISIBLE);
        }
        layoutTopH5.setVisibility(GONE);
        android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(dp2px(60), dp2px(60));
        lp.gravity = Gravity.CENTER;
        mStartButton.setLayoutParams(lp);
        topLeft.setLayoutParams(new LinearLayout.LayoutParams(KhVPUtil.getStatusBarHeight(mContext), ViewGroup.LayoutParams.MATCH_PARENT));
        bottomLeft.setLayoutParams(new LinearLayout.LayoutParams(KhVPUtil.getStatusBarHeight(mContext), ViewGroup.LayoutParams.MATCH_PARENT));
        fullRightPlaceholder.setVisibility(VISIBLE);
        fullscreenIv.setVisibility(GONE);
        setHideKey(true);
        updateSpeedTv(50);
    }


    /**
     * Sets every speed entry to height dp tall and full width. The text size follows h5Land: 20 sp
     * in landscape and 14 sp otherwise, so callers must set h5Land first.
     */
    private void updateSpeedTv(int height){
        speed0.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(height)));
        speed1.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(height)));
        speed2.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(height)));
        speed3.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(height)));
        speed4.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(height)));

        if (h5Land) {
            speed0.setTextSize(20);
            speed1.setTextSize(20);
            speed2.setTextSize(20);
            speed3.setTextSize(20);
            speed4.setTextSize(20);
        }else{
            speed0.setTextSize(14);
            speed1.setTextSize(14);
            speed2.setTextSize(14);
            speed3.setTextSize(14);
            speed4.setTextSize(14);
        }
    }

    public void setRestartListener(CustomeReStartListener restartListener){
        this.restartListener = restartListener;
    }

    @Override
    public void startPlayLogic() {
        if (mVideoAllCallBack != null) {
            Debuger.printfLog("onClickStartThumb");
            mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
        }
        prepareVideo();
        startDismissControlViewTimer();
        dismissControlView();
    }

    @Override
    public void showWifiDialog() {
        if (!NetworkUtils.isAvailable(mContext) &&
                !CacheFactory.getCacheManager().cachePreview(mContext, null, mOriginUrl)) {
            Toast.makeText(mContext, getResources().getString(R.string.no_net), Toast.LENGTH_LONG).show();
            return;
        }
        if (!NetworkUtils.isConnected(mContext)){
            return;
        }
        try {
            if (NetworkUtils.isWifiConnected(mContext)){
                return;
            }
        }catch (Exception e){
            Log.e("zzzzzz", "showWifiDialog: "+e);
        }
        if (NetworkUtils.is4G(mContext)){
            Toast.makeText(mContext, getResources().getString(R.string.tips_not_wifi), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
        // The dialog is built on first use and sized to this view. The not-focusable,
        // not-touch-modal and not-touchable flags let the drag continue to reach the player
        // underneath.
        if (mProgressDialog == null) {
            View localView = LayoutInflater.from(getActivityContext()).inflate(R.layout.video_progress_dialog_layout, null);
            mDialogSeekTime = (TextView)localView.findViewById(R.id.tv_current);
            mDialogTotalTime = (TextView)localView.findViewById(R.id.tv_duration);
            mProgressDialog = new android.app.Dialog(getActivityContext(), R.style.video_style_dialog_progress);
            mProgressDialog.setContentView(localView);
            mProgressDialog.getWindow().setLayout(getWidth(), getHeight());
            mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        if (mDialogSeekTime != null) {
            mDialogSeekTime.setText(seekTime);
        }
        if (mDialogTotalTime != null) {
            // The total is prefixed so the dialog reads like "01:20 / 05:00".
            mDialogTotalTime.setText(" / " + totalTime);
        }
    }

    @Override
    protected void dismissProgressDialog() {
        // Nulling the field makes the next seek drag inflate a new dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        // Both dialogs share mDialogVolumeProgressBar, so the brightness dialog is closed first.
        // This way only one dialog is open and the field points at this dialog's bar.
        releaseBright();
        if (mVolumeDialog == null) {
            View localView = LayoutInflater.from(getActivityContext()).inflate(R.layout.video_volume_dialog_layout, null);
            mDialogVolumeProgressBar = (ProgressBar)localView.findViewById(R.id.volume_light_progressbar);
            volumeIv = (ImageView) localView.findViewById(R.id.volume_light_iv);
            mVolumeDialog = new android.app.Dialog(getActivityContext(), R.style.video_style_dialog_progress);
            mVolumeDialog.setContentView(localView);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mVolumeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = mVolumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            mVolumeDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!mVolumeDialog.isShowing()) {
            mVolumeDialog.show();
        }

        if (mDialogVolumeProgressBar != null) {
            // A negative percent is shown with the muted icon. On the first update after creation
            // the icon is set from the current side of zero; after that, volumezero switches it
            // only when the value crosses zero. For example, 30 then -5 then 10 sets the volume
            // icon, then the muted icon, then the volume icon again.
            if (volumePercent < 0){ // 静音
                if (!volumeIvInit){
                    volumeIvInit = true;
                    volumeIv.setBackgroundResource(R.drawable.kh_vp_volume_close);
                }
                if (volumeIv!=null && !volumezero){
                    volumezero = true;
                    volumeIv.setBackgroundResource(R.drawable.kh_vp_volume_close);
                }
            }else{
                if (!volumeIvInit){
                    volumeIvInit = true;
                    volumeIv.setBackgroundResource(R.drawable.kh_vp_volume);
                }
                if (volumeIv!=null && volumezero){
                    volumezero = false;
                    volumeIv.setBackgroundResource(R.drawable.kh_vp_volume);
                }
            }
            mDialogVolumeProgressBar.setProgress(volumePercent);
        }
    }

    @Override
    protected void dismissVolumeDialog() {
        if (mVolumeDialog != null) {
            // The dialog is closed 2500 ms after the gesture ends, not at once. Starting a
            // brightness gesture closes it immediately through releaseVolume.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    releaseVolume();
                }
            }, 2500);
        }
    }

    /**
     * Clears the shared progress bar reference and the icon flags, so the next showVolumeDialog
     * rebuilds the dialog and sets its icon again.
     */
    private void releaseVolume(){
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
            mVolumeDialog = null;
            mDialogVolumeProgressBar = null;
            volumeIvInit = false;
            volumezero = false;
        }
    }

    @Override
    protected void showBrightnessDialog(float percent) {
        releaseVolume();
        if (mLightDialog == null) {
            View localView = LayoutInflater.from(getActivityContext()).inflate(R.layout.video_volume_dialog_layout, null);
            mDialogVolumeProgressBar = (ProgressBar) localView.findViewById(R.id.volume_light_progressbar);
            lightIv = (ImageView) localView.findViewById(R.id.volume_light_iv);
            mLightDialog = new android.app.Dialog(getActivityContext(), R.style.video_style_dialog_progress);
            mLightDialog.setContentView(localView);
            mLightDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mLightDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mLightDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mLightDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = mLightDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            mLightDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!mLightDialog.isShowing()) {
            mLightDialog.show();
        }
        if (mDialogVolumeProgressBar != null) {
            // The icon switching mirrors the volume dialog, with lightzero tracking whether the
            // zero icon is currently set.
            if (percent <= 1){
                percent = 0;
                if (!lightIvInit){
                    lightIvInit = true;
                    lightIv.setBackgroundResource(R.drawable.kh_vp_light_zero);
                }
                if (lightIv!=null && !lightzero){
                    lightzero = true;
                    lightIv.setBackgroundResource(R.drawable.kh_vp_light_zero);
                }
            }else{
                if (!lightIvInit){
                    lightIvInit = true;
                    lightIv.setBackgroundResource(R.drawable.kh_vp_light);
                }
                if (lightIv!=null && lightzero){
                    lightzero = false;
                    lightIv.setBackgroundResource(R.drawable.kh_vp_light);
                }
            }
            mDialogVolumeProgressBar.setProgress((int) percent);
        }
    }

    @Override
    protected void dismissBrightnessDialog() {
        if (mLightDialog != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    releaseBright();
                }
            }, 2500);
        }
    }

    /**
     * Clears the shared progress bar reference and the brightness icon flags along with the
     * dialog.
     */
    private void releaseBright(){
        if (mLightDialog != null) {
            mLightDialog.dismiss();
            mLightDialog = null;
            mDialogVolumeProgressBar = null;
            lightIvInit = false;
            lightzero = false;
        }
    }

    @Override
    protected void onBrightnessSlide(float percent) {
        if (mBrightnessData < 0) {
            mBrightnessData = KhVPUtil.getScreenBrightness(mContext);
            mBrightnessData+=percent * 100;
        }else{
            mBrightnessData = mBrightnessData + percent * 100 + (percent > 0 ? 5 : -5);
        }
        // Clamped to 0..100 before it is turned into a window brightness.
        if (mBrightnessData > 100){
            mBrightnessData = 100;
        }else if (mBrightnessData<0){
            mBrightnessData = 0;
        }
        Activity activity = (Activity) mContext;
        WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
        // Only this activity's window brightness is changed. The floor of 0.01 keeps the window
        // from going fully dark, so a value of 0 becomes 0.01.
        localLayoutParams.screenBrightness = mBrightnessData/100;
        if (localLayoutParams.screenBrightness > 1) {
            localLayoutParams.screenBrightness = 1;
        } else if (localLayoutParams.screenBrightness < 0.01F) {
            localLayoutParams.screenBrightness = 0.01F;
        }
        activity.getWindow().setAttributes(localLayoutParams);
        showBrightnessDialog(mBrightnessData);
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        KhBaseGSYVideoPlayer sf = (KhBaseGSYVideoPlayer) from;
        KhBaseGSYVideoPlayer st = (KhBaseGSYVideoPlayer) to;
        if (st.mProgressBar != null && sf.mProgressBar != null){
            st.mProgressBar.setProgress(sf.mProgressBar.getProgress());
            st.mProgressBar.setSecondaryProgress(sf.mProgressBar.getSecondaryProgress());
        }

        if (st.mTotalTimeTextView != null && sf.mTotalTimeTextView != null){
            st.mTotalTimeTextView.setText(sf.mTotalTimeTextView.getText());
        }

        if (st.mCurrentTimeTextView != null && sf.mCurrentTimeTextView != null){
            st.mCurrentTimeTextView.setText(sf.mCurrentTimeTextView.getText());
        }
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY){
        if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE){
            this.guesterIsOpen(false);
            return;
        }

        int width = mScreenHeight;
        if (getActivityContext() == null || !CommonUtil.getCurrentScreenLand((Activity) getActivityContext())) {
            width = mScreenWidth;
        }

        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            cancelProgressTimer();
            if (absDeltaX >= mThreshold) {
                if (Math.abs(CommonUtil.getScreenWidth(getContext()) - mDownX) > mSeekEndOffset) {
                    mChangePosition = true;
                    mDownPosition = getCurrentPositionWhenPlaying();
                } else {
                    mShowVKey = true;
                }
            } else {
                int screenHeight = CommonUtil.getScreenHeight(getContext());
                int screenWidth = CommonUtil.getScreenWidth(getContext());

                // noEnd is false when the touch began within mSeekEndOffset of the bottom edge. In
                // that case neither brightness nor volume changes and mShowVKey is set.
                boolean noEnd = Math.abs(screenHeight - mDownY) > mSeekEndOffset;
                if (mFirstTouch) {
                    // Brightness or volume is chosen once per touch, on the first move. On a 1080
                    // px wide screen, a touch at x=300 (left half) away from the bottom edge
                    // adjusts brightness.
                    mBrightness = (mDownX < screenWidth * 0.5f) && noEnd;
                    mFirstTouch = false;
                }
                if (!mBrightness) {
                    mChangeVolume = noEnd;
                    // The starting volume is captured on each move while adjusting volume.
                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                mShowVKey = !noEnd;
            }
        }
    }

    /**
     * Sets the brightness, seek and volume gesture flags together.
     */
    private void guesterIsOpen(boolean bOpen) {
        mBrightness = bOpen;
        mChangePosition = bOpen;
        mChangeVolume = bOpen;
    }

    @Override
    protected void touchSurfaceUp() {
        if ("m3u8".equalsIgnoreCase(fileExt)){
            if (mSeekTimePosition==0)
                mSeekTimePosition = 1;
        }
        super.touchSurfaceUp();
        if (mChangePosition) {
            if (getGSYVideoManager() == null || mCurrentState != CURRENT_STATE_PAUSE) {
                return;
            }
            clickStartIcon();
        }
    }

    @Override
    protected void clickStartIcon() {
        super.clickStartIcon();
        updateStartImage();
        dismissControlView();
    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {
        // While the screen is locked in fullscreen, a tap only toggles the lock button on
        // ACTION_UP and never reaches the controls.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            if (e != null && e.getAction() == MotionEvent.ACTION_UP){
                if (mLockScreen.getVisibility() == VISIBLE){
                    setViewShowState(mLockScreen, View.INVISIBLE);
                }else{
                    setViewShowState(mLockScreen, View.VISIBLE);
                }
            }
            return;
        }

        // While the speed panel is moved in, a tap only moves it back out and changes nothing
        // else.
        if (speedLl != null && speedHide){
            showSpeedDialog();
            return;
        }

        // Each state branch uses the bottom container's visibility as the toggle: visible leads to
        // the matching clear method, otherwise to the matching show method.
        if (mIfCurrentIsFullscreen && !mSurfaceErrorPlay && mCurrentState == CURRENT_STATE_ERROR) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPlayingClear();
                } else {
                    changeUiToPlayingShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PREPAREING) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPrepareingClear();
                } else {
                    changeUiToPreparingShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPlayingClear();
                } else {
                    changeUiToPlayingShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPauseClear();
                } else {
                    changeUiToPauseShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToCompleteClear();
                } else {
                    changeUiToCompleteShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPlayingBufferingClear();
                } else {
                    changeUiToPlayingBufferingShow();
                }
            }
        }
        // Every tap that reaches this point schedules the start button to hide after 3000 ms.
        dismissControlView();
    }

    /**
     * 延时消失
     */
    protected void dismissControlView() {
        cancelDismissControlView();
        postDismiss = true;
        postDelayed(dismissControlTask, 3000);
    }

    protected void cancelDismissControlView() {
        postDismiss = false;
        removeCallbacks(dismissControlTask);
    }

    @Override
    protected void hideAllWidget() {
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mTopContainer, View.INVISIBLE);
        mLockScreen.setVisibility(INVISIBLE);
    }

    /**
     * Hides only the start button, and only while playback is active (not normal, error or
     * complete). It posts itself again every 3000 ms while mPostDismiss is true.
     */
    Runnable dismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != CURRENT_STATE_NORMAL
                    && mCurrentState != CURRENT_STATE_ERROR
                    && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
                setViewShowState(mStartButton, INVISIBLE);
                if (mPostDismiss) {
                    postDelayed(this, 3000);
                }
            }
        }
    };

    @Override
    protected void changeUiToNormal() {
        if (showTopLayout){
            setViewShowState(mTopContainer, View.INVISIBLE);
            setViewShowState(mLockScreen, View.INVISIBLE);
        }else{
            setViewShowState(mTopContainer, View.VISIBLE);
            if (h5Land){
                setViewShowState(mLockScreen, View.VISIBLE);
            }else{
                setViewShowState(mLockScreen,
                        mIfCurrentIsFullscreen && mNeedLockFull? View.VISIBLE:View.GONE);
            }
        }
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        updateStartImage();
        loadingLl.setVisibility(View.INVISIBLE);

        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        // Hiding the loading view also resets its animation, so the next preparing or buffering
        // state starts it fresh.
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        Debuger.printfLog("changeUiToPreparingShow");
        if (showTopLayout){
            setViewShowState(mTopContainer, View.INVISIBLE);
            setViewShowState(mLockScreen, View.INVISIBLE);
        }else{
            setViewShowState(mTopContainer, View.VISIBLE);
            if (h5Land){
                setViewShowState(mLockScreen, View.VISIBLE);
            }else{
                setViewShowState(mLockScreen,
                        mIfCurrentIsFullscreen && mNeedLockFull? View.VISIBLE:View.GONE);
            }
        }
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.VISIBLE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            if (((ENDownloadView) mLoadingProgressBar).getCurrentState() == 0) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }

    }

    @Override
    protected void changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow");
        if (showTopLayout) {
            setViewShowState(mTopContainer, View.INVISIBLE);
            setViewShowState(mLockScreen, View.INVISIBLE);
        }else{
            setViewShowState(mTopContainer, View.VISIBLE);
            if (h5Land){
                setViewShowState(mLockScreen, View.VISIBLE);
            }else{
                setViewShowState(mLockScreen,
                        mIfCurrentIsFullscreen && mNeedLockFull? View.VISIBLE:View.GONE);
            }
        }
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        updateStartImage();
        loadingLl.setVisibility(View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    protected void changeUiToPauseShow() {
        // Same as playing-show, and it also refreshes the pause cover.
        Debuger.printfLog("changeUiToPauseShow");
        if (showTopLayout){
            setViewShowState(mTopContainer, View.INVISIBLE);
            setViewShowState(mLockScreen, View.INVISIBLE);
        }else{
            setViewShowState(mTopContainer, View.VISIBLE);
            if (h5Land){
                setViewShowState(mLockScreen, View.VISIBLE);
            }else{
                setViewShowState(mLockScreen,
                        mIfCurrentIsFullscreen && mNeedLockFull? View.VISIBLE:View.GONE);
            }
        }
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        updateStartImage();
        loadingLl.setVisibility(View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updatePauseCover();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        if (showTopLayout){
            setViewShowState(mTopContainer, View.INVISIBLE);
            setViewShowState(mLockScreen, View.INVISIBLE);
        }else{
            setViewShowState(mTopContainer, View.VISIBLE);
            if (h5Land){
                setViewShowState(mLockScreen, View.VISIBLE);
            }else{
                setViewShowState(mLockScreen,
                        mIfCurrentIsFullscreen && mNeedLockFull? View.VISIBLE:View.GONE);
            }
        }
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        loadingLl.setVisibility(View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.VISIBLE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            if (((ENDownloadView) mLoadingProgressBar).getCurrentState() == 0) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }
    }

    @Override
    protected void changeUiToCompleteShow() {
        if (showTopLayout){
            setViewShowState(mTopContainer, View.INVISIBLE);
            setViewShowState(mLockScreen, View.INVISIBLE);
        }else{
            setViewShowState(mTopContainer, View.VISIBLE);
            if (h5Land){
                setViewShowState(mLockScreen, View.VISIBLE);
            }else{
                setViewShowState(mLockScreen,
                        mIfCurrentIsFullscreen && mNeedLockFull? View.VISIBLE:View.GONE);
            }
        }
        setViewShowState(mBottomContainer, View.VISIBLE);
        // The start button stays visible at completion only when another video is going to
        // auto-play.
        if (autoPlay && !isFinalVideo){
            setViewShowState(mStartButton, View.VISIBLE);
        }else{
            setViewShowState(mStartButton, View.INVISIBLE);
        }
        updateStartImage();
        loadingLl.setVisibility(View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    protected void changeUiToError() {
        setViewShowState(mTopContainer, View.INVISIBLE);
        if (showTopLayout) {
            setViewShowState(mLockScreen, View.INVISIBLE);
        }else{
            if (h5Land){
                setViewShowState(mLockScreen, View.VISIBLE);
            }else{
                setViewShowState(mLockScreen,
                        mIfCurrentIsFullscreen && mNeedLockFull? View.VISIBLE:View.GONE);
            }
        }
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        updateStartImage();
        loadingLl.setVisibility(View.GONE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        releaseBright();
        releaseVolume();
        if (timeHandler != null){
            timeHandler.removeCallbacksAndMessages(null);
        }
        if (receiver != null){
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        if (netReceiver != null){
            mContext.unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (receiver == null){
            registBatteryChangeReceiver();
        }
        if (netReceiver == null){
            netReceiver = new ConnectivityBroadcastReceiver();
            mContext.registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Hides the bars and loadingLl. The lock button follows the same mode rules as the show
     * methods.
     */
    protected void changeUiToPrepareingClear() {
        Debuger.printfLog("changeUiToPrepareingClear");
        setViewShowState(mTopContainer, View.INVISIBLE);
        if (showTopLayout){
            setViewShowState(mLockScreen, View.INVISIBLE);
        }else{
            if (h5Land){
                setViewShowState(mLockScreen, View.VISIBLE);
            }else{
                setViewShowState(mLockScreen,
                        mIfCurrentIsFullscreen && mNeedLockFull? View.VISIBLE:View.GONE);
            }
        }
        setViewShowState(mBottomContainer, View.INVISIBLE);
        loadingLl.setVisibility(View.INVISIBLE);

        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    /**
     * Playing-clear and pause-clear both use changeUiToClear, which also sets the lock button to
     * GONE.
     */
    protected void changeUiToPlayingClear() {
        Debuger.printfLog("changeUiToPlayingClear");
        changeUiToClear();
    }

    protected void changeUiToPauseClear() {
        Debuger.printfLog("changeUiToPauseClear");
        changeUiToClear();
    }

    /**
     * Keeps the loading progress view visible and animating while the bars, start button and
     * loadingLl are hidden.
     */
    protected void changeUiToPlayingBufferingClear() {
        setViewShowState(mTopContainer, View.INVISIBLE);
        if (showTopLayout){
            setViewShowState(mLockScreen, View.INVISIBLE);
        }else{
            if (h5Land){
                setViewShowState(mLockScreen, View.VISIBLE);
            }else{
                setViewShowState(mLockScreen,
                        mIfCurrentIsFullscreen && mNeedLockFull? View.VISIBLE:View.GONE);
            }
        }
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        updateStartImage();
        loadingLl.setVisibility(View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            if (((ENDownloadView) mLoadingProgressBar).getCurrentState() == 0) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }
    }

    /**
     * Hides every control, including the lock button, and resets the loading animation.
     */
    protected void changeUiToClear() {
        Debuger.printfLog("changeUiToClear");
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mLockScreen, View.GONE);
        loadingLl.setVisibility(View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    /**
     * Like complete-show with the bars hidden; the start button follows the same autoPlay and
     * isFinalVideo rule.
     */
    protected void changeUiToCompleteClear() {
        setViewShowState(mTopContainer, View.INVISIBLE);
        if (showTopLayout) {
            setViewShowState(mLockScreen, View.INVISIBLE);
        }else{
            if (h5Land){
                setViewShowState(mLockScreen, View.VISIBLE);
            }else{
                setViewShowState(mLockScreen,
                        mIfCurrentIsFullscreen && mNeedLockFull? View.VISIBLE:View.GONE);
            }
        }
        setViewShowState(mBottomContainer, View.INVISIBLE);
        if (autoPlay && !isFinalVideo){
            setViewShowState(mStartButton, View.VISIBLE);
        }else{
            setViewShowState(mStartButton, View.INVISIBLE);
        }
        updateStartImage();
        loadingLl.setVisibility(View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    /**
     * mStartButton must be an ImageView for this cast. The large and small buttons are kept in
     * step: the PLAYING state gets the play drawables and every other state gets the pause
     * drawables.
     */
    protected void updateStartImage() {
        ImageView imageView = ((ImageView) mStartButton);
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            imageView.setImageResource(R.drawable.kh_vp_video_play);
            startSmall.setImageResource(R.drawable.kh_vp_video_play_small);
        } else {
            imageView.setImageResource(R.drawable.kh_vp_video_pause);
            startSmall.setImageResource(R.drawable.kh_vp_video_pause_small);
        }
    }


    /**
     * Restarts both base timers: progress updates and the control dismiss timer.
     */
    public void restartTimerTask() {
        startProgressTimer();
        startDismissControlViewTimer();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        loadingLl.setVisibility(GONE);
        if (mLlError!=null && mLlError.getVisibility()==VISIBLE){
            mLlError.setVisibility(GONE);
        }
        Log.e("zzzzzzzz", "onPrepared: ");
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED){ // 服务错误
            loadError("网络服务错误");
        }else if(what == MediaPlayer.MEDIA_ERROR_UNKNOWN){
            if (extra == MediaPlayer.MEDIA_ERROR_IO){
                loadError("网络文件错误");
            }else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT){
                loadError("网络超时");
            }else{
                loadError("播放失败");
            }
        }else{
            loadError("播放失败!");
        }
    }


    /**
     * Shows the error panel with the reload label. The message and icon depend on network
     * availability at call time: with no network, a fixed network-failure text and the no-network
     * icon are shown instead of msg.
     */
    public void loadError(String msg){
        mLlError.setVisibility(VISIBLE);
        restart.setText("重新加载");
        if (!NetworkUtils.isAvailable(mContext)) {
            mTvError.setText("网络请求失败");
            errorIv.setBackgroundResource(R.drawable.kh_vp_no_net);
        } else {
            mTvError.setText(msg);
            errorIv.setBackgroundResource(R.drawable.kh_vp_video_errors);
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        mLockScreen.setVisibility(GONE);
        mStartButton.setVisibility(GONE);
        if (!TextUtils.isEmpty(fileExt) && fileExt.toLowerCase().endsWith("m3u8")){
            if (!NetworkUtils.isAvailable(mContext) || !NetworkUtils.isConnected(mContext)){
                loadError("");
                mProgressBar.setProgress(0);
                return;
            }
        }
        if (autoPlay && !isFinalVideo){ // 自动播放下一个视频
            mLlError.setVisibility(VISIBLE);
            restart.setVisibility(INVISIBLE);
            mTvError.setText("即将播放下一个视频");
            // Resource id 0 removes the icon background.
            errorIv.setBackgroundResource(0);
            return;
        }

        mLockScreen.setVisibility(VISIBLE);
        mLlError.setVisibility(VISIBLE);
        restart.setVisibility(VISIBLE);
        mTvError.setText("视频已播放完毕");
        restart.setText("重新观看");
        errorIv.setBackgroundResource(0);
    }

    @Override
    protected void touchDoubleUp(MotionEvent e) {
        super.touchDoubleUp(e);
        if (mLlError!=null && mLlError.getVisibility() == VISIBLE){
            retryStart();
        }
    }

    @Override
    protected void lockTouchLogic() {
        if (mLockCurScreen) {
            mLockScreen.setImageResource(R.drawable.kh_vp_unlock);
            mLockCurScreen = false;
            changeUiToNormal();
        } else {
            mLockScreen.setImageResource(R.drawable.kh_vp_locked);
            mLockCurScreen = true;
            hideAllWidget();
            mLockScreen.setVisibility(VISIBLE);
        }
    }

    /**
     * With auto-play on the final video, the restart is handed to restartListener, and nothing
     * happens if none is set. Otherwise the panel is hidden and playback is prepared and started
     * again.
     */
    public void retryStart(){
        if (autoPlay && isFinalVideo){
            if (restartListener != null){
                restartListener.onReStart();
            }
            return;
        }
        mLlError.setVisibility(GONE);
        startPlayLogic();
    }

    /**
     * Sends a HEAD request on a new thread with redirects off and records the Location of a 301,
     * 302 or 303 response. The calling thread blocks on the latch until the worker finishes, for
     * at most about the 5 s connect plus 5 s read timeouts. The redirect target wins over the
     * source URL, and in both cases the extension must be m3u8 or mp4 or null is returned after
     * loadError.
     */
    public String getRealMediaUrl(final String strSrcUrl) {
        // Cleared so that a redirect found by an earlier call cannot be reused.
        strRedirectUrl = "";
        // A fresh latch is created for each call, so the await below waits only for this call's
        // worker.
        mCountDownLatch = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(strSrcUrl).openConnection();
                    // Auto-following is turned off so the 3xx response and its Location header can
                    // be seen here.
                    conn.setInstanceFollowRedirects(false);
                    conn.setRequestMethod("HEAD");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);

                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                            || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                            || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                        strRedirectUrl = conn.getHeaderField("Location");
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    Log.e("zzzzz", "getRealMediaUrl");
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // The latch is counted down in this finally block, so await below returns in
                    // every case.
                    mCountDownLatch.countDown();
                }
            }
        }).start();
        try {
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            Log.e("zzzzz", "getRealMediaUrl  mCountDownLatch.await失败:" + e.getMessage());
        }
        // A null or empty source makes new URL throw inside the worker; the exception is caught
        // there, strRedirectUrl stays empty, and this branch reports the empty link.
        if (TextUtils.isEmpty(strRedirectUrl) && TextUtils.isEmpty(strSrcUrl)){
            loadError("视频链接为空");
            return null;
        } else if (!TextUtils.isEmpty(strRedirectUrl)) {// 有重定向
            fileExt = KhVPFileUtil.getFileExt(strRedirectUrl);
            // The redirect extension is compared without case but stored as it is; initH5Video
            // lowercases it before its m3u8 check.
            if (!"m3u8".equalsIgnoreCase(fileExt) && !"mp4".equalsIgnoreCase(fileExt)){
                loadError("不支持此视频格式");
                return null;
            }
            return strRedirectUrl;
        }  else {
            // For a source ending in clip.MP4 that does not redirect, fileExt becomes "mp4" (if
            // getFileExt returns "MP4") and the source URL is returned unchanged.
            fileExt = KhVPFileUtil.getFileExt(strSrcUrl);
            if (!TextUtils.isEmpty(fileExt)){
                fileExt = fileExt.toLowerCase();
            }
            if (!"m3u8".equalsIgnoreCase(fileExt) && !"mp4".equalsIgnoreCase(fileExt)){
                loadError("不支持此视频格式");
                return null;
            }
            return strSrcUrl;
        }
    }

    /**
     * Each call cancels the start-button hide, hides the other controls and toggles the speed
     * panel. If the panel is in (speedHide), it is moved to a 150 dp offset and the H5 bar returns
     * in portrait. Otherwise it is moved to offset 0 and the H5 bar is hidden. speedLl itself
     * stays VISIBLE either way.
     */
    private void showSpeedDialog() {
        cancelDismissControlView();
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mLockScreen, View.INVISIBLE);
        speedLl.setVisibility(View.VISIBLE);

        if (speedHide){
            KhVPAnimUtil.translationX(speedLl, dp2px(150));
            speedHide = false;
            if (!h5Land){
                setViewShowState(layoutTopH5, View.VISIBLE);
            }else{
                setViewShowState(layoutTopH5, View.INVISIBLE);
            }
        }else{
            KhVPAnimUtil.translationX(speedLl, dp2px(0));
            speedHide = true;
            setViewShowState(layoutTopH5, View.INVISIBLE);
        }
    }

    /**
     * changeSpeedTv calls showSpeedDialog, so picking a speed also toggles the panel back out. The
     * label uses Float.toString: 1.25f shows "1.25X", 2f shows "2.0X", and 1.0 resets the default
     * label.
     */
    private void operateSpeedTv(float speed) {
        changeSpeedTv(speed);
        setSpeed(speed);
        if (speed == 1.0) {
            speedTv.setText("倍速");
        } else {
            speedTv.setText(speed + "X");
        }
    }

    /**
     * Highlights the chosen entry in white and dims the rest. The exact float comparisons work
     * because 0.75, 1, 1.25, 1.5 and 2 are all exactly representable.
     */
    public void changeSpeedTv(float speed) {
        showSpeedDialog();
        TextView speedTv0 = (TextView) findViewById(R.id.speed_tv0);
        speedTv0.setTextColor(speed == 0.75 ? Color.WHITE : getResources().getColor(R.color.ffffff_88));
        TextView speedTv1 = (TextView) findViewById(R.id.speed_tv1);
        speedTv1.setTextColor(speed == 1 ? Color.WHITE : getResources().getColor(R.color.ffffff_88));
        TextView speedTv2 = (TextView) findViewById(R.id.speed_tv2);
        speedTv2.setTextColor(speed == 1.25 ? Color.WHITE : getResources().getColor(R.color.ffffff_88));
        TextView speedTv3 = (TextView) findViewById(R.id.speed_tv3);
        speedTv3.setTextColor(speed == 1.5 ? Color.WHITE : getResources().getColor(R.color.ffffff_88));
        TextView speedTv4 = (TextView) findViewById(R.id.speed_tv4);
        speedTv4.setTextColor(speed == 2 ? Color.WHITE : getResources().getColor(R.color.ffffff_88));
    }


    /**
     * Rounds to the nearest pixel. At density 1.5, 150 dp gives 225+0.5, which truncates to 225;
     * at 2.75, 40 dp gives 110.5, which truncates to 110.
     */
    public int dp2px(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }

    /**
     * Each call reschedules itself through timeHandler 60 s later. The refresh is not aligned to
     * the minute boundary, so the clock can lag by up to a minute.
     */
    private void updateTime() {
        timeTv.setText(dateFormat.format(new Date()));
        timeHandler.sendEmptyMessageDelayed(0, 60000);
    }


    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level at
     * once and batteryTv is filled without waiting for a change.
     */
    private void registBatteryChangeReceiver() {
        receiver = new BatteryChangeReceiver();
        IntentFilter batteryChangeFilter = new IntentFilter();
        batteryChangeFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        //注册广播
        mContext.registerReceiver(receiver, batteryChangeFilter);
    }

    /**
     * 监听电量变化
     */
    private class BatteryChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent){
            // Shows the raw "level" extra followed by a percent sign; a missing extra shows 0%.
            int currentLevel = intent.getIntExtra("level",0);
            batteryTv.setText(currentLevel+"%");
        }
    }

    private class ConnectivityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The network label is read one second after each connectivity broadcast, not at
                // the moment it arrives.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        netTv.setText(getNetType());
                    }
                }, 1000);
            }
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network. getNetType catches the
     * resulting exception and reports UNKNOWN.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * Wi-Fi is labelled WIFI, mobile and ethernet are both labelled 4G, and any other type, no
     * network, or any exception gives UNKNOWN.
     */
    public String getNetType() {
        try{
            NetworkInfo networkInfo = getActiveNetworkInfo(mContext);
            String typeName = "UNKNOWN";
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    typeName = "WIFI";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_ETHERNET:
                    typeName = "4G";
                    break;
                default:
                    break;
            }
            return typeName;
        }catch (Exception e){
            Log.e("zzzzz", "getNetType: "+e.getMessage());
            return "UNKNOWN";
        }
    }

    //定义一个回调接口
    public interface CustomeReStartListener {
        /**
         * Called by retryStart when the user asks to restart after the final video in auto-play
         * mode.
         */
        void onReStart();
    }
}
