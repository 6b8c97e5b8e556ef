/*
 * A full-screen video player view that adds custom overlays to its base player: a loading panel,
 * an error and replay panel, a slide-in speed menu, a lock button, and a status strip with the
 * clock, battery level and network type. init() forces full-screen and lock mode, wires the lock
 * button and rotation handling, then initCustomViewAndClick() finds the views, starts a clock that
 * ticks once a minute through a Handler, and registers battery and connectivity receivers that
 * onDetachedFromWindow() unregisters. Swipe gestures are sorted in touchSurfaceMoveFullLogic and
 * drive the overridden seek, volume and brightness dialogs, and the last two share
 * mDialogVolumeProgressBar. Playback errors and completion reuse one panel whose button calls
 * retryStart(), and getRealMediaUrl() resolves one HEAD redirect on a worker thread and filters
 * the URL by extension.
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
import android.os.BatteryManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import net.quatenex.videoplayer.utils.KhVPAnimUtil;
import net.quatenex.videoplayer.utils.KhVPFileUtil;

@Deprecated
public class KhVideoPlayer extends StandardGSYVideoPlayer
{

    /**
     * Recreated on each getRealMediaUrl call with a count of one; the worker thread counts it down
     * on both success and failure so the caller's await returns.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * Written by the worker thread and read by the caller after await returns; countDown
     * happens-before the return from await, so the caller sees the value. It is reset to empty at
     * the start of each call so a redirect from an earlier call is not reused.
     */
    private String strRedirectUrl;
    /**
     * Set only through setFileExt and read only in onAutoCompletion, to decide whether a finished
     * m3u8 source needs a network check.
     */
    private String fileExt;
    private TextView restart;
    private LinearLayout mLlError;
    private TextView mTvError;
    private ImageView errorIv;
    private LinearLayout loadingLl;
    private TextView speedTv;
    private LinearLayout speedLl;
    private TextView timeTv;
    private TextView batteryTv;
    private TextView netTv;
    private SimpleDateFormat dateFormat;
    private Handler timeHandler;
    private BatteryChangeReceiver receiver;
    private BroadcastReceiver netReceiver;
    private ImageView volumeIv;
    /**
     * volumezero records whether the volume icon currently shows the muted drawable, so the
     * drawable is swapped only on transitions; volumeIvInit records whether the icon was set once
     * since the dialog was built. Both are reset in dismissVolumeDialog.
     */
    private boolean volumezero = false;
    private boolean volumeIvInit = false;

    /**
     * Brightness counterparts of the two volume icon flags, reset in dismissBrightnessDialog.
     */
    private boolean lightzero = false;
    private boolean lightIvInit = false;
    private Dialog mLightDialog;
    /**
     * Starts false, so the first showSpeedDialog call slides the panel to offset 0; each later
     * call flips it and alternates between 0 and 150dp.
     */
    private boolean speedHide = false;
    private ImageView lightIv;

    public KhVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public KhVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KhVideoPlayer(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // Both flags are forced true whatever the constructor received; changeUiToError reads them
        // together to decide whether the lock button is shown.
        super.setIfCurrentIsFullscreen(true);
        super.setNeedLockFull(true);

        // The lock button is looked up in this view's own layout and made visible from the start,
        // with clicks routed to the overridden lockTouchLogic.
        mLockScreen = (ImageView) findViewById(R.id.lock_screen);

        mLockScreen.setVisibility(VISIBLE);
        mLockScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lockTouchLogic();
            }
        });
        //这里记得打开重力旋转的控制
        mOrientationUtils = new OrientationUtils((Activity) mContext, this);
        // mOrientationUtils is built on the line above from mContext cast to Activity, so this
        // view must be created with an Activity context or that cast throws ClassCastException.
        screenRotationControl(true);

        //更多：初始化自定义view设置按钮点击展示速度
        initCustomViewAndClick();
    }

    /**
     * Switches gravity rotation on or off as a unit: the orientation helper and the base player's
     * need-orientation, auto-rotate and landscape-only flags all get the same value. It does
     * nothing until mOrientationUtils exists, and lockTouchLogic turns it off while the screen is
     * locked.
     */
    private void screenRotationControl(boolean enable) {
        if (mOrientationUtils != null) {
            //这里最后打开转屏功能
            mOrientationUtils.setEnable(enable);
            setNeedOrientationUtils(enable);
            setRotateViewAuto(enable);
            setOnlyRotateLand(enable);
        }
    }

    /**
     * 设置自定义view
     */
    private void initCustomViewAndClick() {
        loadingLl = (LinearLayout) findViewById(R.id.ll_loading);
        // The loading panel stays visible from construction until onPrepared or changeUiToError
        // hides it.
        loadingLl.setVisibility(VISIBLE);
        speedTv = (TextView) findViewById(R.id.speed_tv);
        mLlError = (LinearLayout) findViewById(R.id.ll_error);
        mTvError = (TextView) findViewById(R.id.tv_error);
        errorIv = (ImageView) findViewById(R.id.error_iv);
        restart = (TextView) findViewById(R.id.restart);
        // One button serves both retry after an error and replay after completion; loadError and
        // onAutoCompletion only change its text.
        restart.setOnClickListener(v -> retryStart());
        speedTv.setOnClickListener(v -> {
            showSpeedDialog();
        });
        speedLl = (LinearLayout) findViewById(R.id.speed_ll);
        // Each of the five preset rows passes its fixed rate to operateSpeedTv, and changeSpeedTv
        // then highlights the row whose value matches.
        findViewById(R.id.speed_tv0).setOnClickListener(v -> {
            operateSpeedTv(0.75f);
        });
        findViewById(R.id.speed_tv1).setOnClickListener(v -> {
            operateSpeedTv(1.0f);
        });
        findViewById(R.id.speed_tv2).setOnClickListener(v -> {
            operateSpeedTv(1.25f);
        });
        findViewById(R.id.speed_tv3).setOnClickListener(v -> {
            operateSpeedTv(1.5f);
        });
        findViewById(R.id.speed_tv4).setOnClickListener(v -> {
            operateSpeedTv(2.0f);
        });
        timeTv = (TextView) findViewById(R.id.time_tv);
        batteryTv = (TextView) findViewById(R.id.battery_tv);
        dateFormat = new SimpleDateFormat("HH:mm");
        // The no-argument Handler binds to the looper of the thread that builds the view, so the
        // clock text is updated on that thread. Each message calls updateTime, which posts the
        // next message, so the clock keeps itself running.
        timeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                updateTime();
            }
        };
        // The first call shows the time at once and schedules the next tick a minute later.
        updateTime();
        registBatteryChangeReceiver();
        // The seek bar is seeded with the start offset; getSeekOnStart's long value is cast to
        // int.
        mProgressBar.setProgress((int) getSeekOnStart());
        netTv = (TextView) findViewById(R.id.net_type_tv);
        netTv.setText(getNetType());
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Both receivers registered during setup are stored in fields so onDetachedFromWindow can
        // unregister them and set them to null.
        netReceiver = new ConnectivityBroadcastReceiver();
        mContext.registerReceiver(netReceiver, filter);
    }

    @Override
    public int getLayoutId() {
        // Every view id looked up in init and initCustomViewAndClick must exist in this layout, or
        // the calls made on the found views throw NullPointerException.
        return R.layout.kh_video_player;
    }

    @Override
    public void showWifiDialog() {

        // No usable network and no cached copy of mOriginUrl: only the no-network toast is shown
        // and the method returns. Null is passed as the cache directory.
        if (!NetworkUtils.isAvailable(mContext) && !CacheFactory.getCacheManager().cachePreview(mContext, null, mOriginUrl)) {
            //没有网络，提示
            Toast.makeText(mContext, getResources().getString(R.string.no_net), Toast.LENGTH_LONG).show();
            return;
        }

        // A network that is available but not connected ends the check silently.
        if (!NetworkUtils.isConnected(mContext)) {
            return;
        }
        // An exception from the Wi-Fi check is logged and falls through to the mobile check
        // instead of ending the method.
        try {
            if (NetworkUtils.isWifiConnected(mContext)) {
                return;
            }
        } catch (Exception e) {
            Log.e("zzzzzz", "showWifiDialog: " + e);
        }
        //移动网络时提示
        if (NetworkUtils.is4G(mContext)) {
            // On a mobile connection the user gets a toast only; nothing here pauses or blocks
            // playback.
            Toast.makeText(mContext, getResources().getString(R.string.tips_not_wifi), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {

        // The seek dialog is built once and reused, sized to this view's width and height at build
        // time. The three window flags keep it from taking focus or touches, so the drag keeps
        // reaching the player underneath.
        if (mProgressDialog == null) {
            View localView = LayoutInflater.from(getActivityContext()).inflate(R.layout.video_progress_dialog_layout, null);
            mDialogSeekTime = ((TextView) localView.findViewById(R.id.tv_current));
            mDialogTotalTime = ((TextView) localView.findViewById(R.id.tv_duration));
            this.mProgressDialog = new Dialog(getActivityContext(), R.style.video_style_dialog_progress);
            this.mProgressDialog.setContentView(localView);
            this.mProgressDialog.getWindow().setLayout(getWidth(), getHeight());
            this.mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            this.mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if (!this.mProgressDialog.isShowing()) {
            this.mProgressDialog.show();
        }
        if (this.mDialogSeekTime != null) {
            this.mDialogSeekTime.setText(seekTime);
        }
        if (this.mDialogTotalTime != null) {
            // seekTime and totalTime arrive as formatted strings, and the total is shown after a
            // slash.
            this.mDialogTotalTime.setText(" / " + totalTime);
        }
    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        // The volume and brightness dialogs inflate the same layout and both store their bar in
        // mDialogVolumeProgressBar. The dialog shown last owns that field, and dismissing either
        // dialog clears it.
        if (mVolumeDialog == null) {
            View localView = LayoutInflater.from(getActivityContext()).inflate(R.layout.video_volume_dialog_layout, null);
            mDialogVolumeProgressBar = (ProgressBar) localView.findViewById(R.id.volume_light_progressbar);
            volumeIv = (ImageView) localView.findViewById(R.id.volume_light_iv);
            this.mVolumeDialog = new Dialog(getActivityContext(), R.style.video_style_dialog_progress);
            this.mVolumeDialog.setContentView(localView);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // WRAP_CONTENT in both directions and TOP | CENTER_HORIZONTAL gravity pin the dialog to
            // the top centre.
            mVolumeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams attributes = mVolumeDialog.getWindow().getAttributes();
            attributes.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            this.mVolumeDialog.getWindow().setAttributes(attributes);
        }
        if (!this.mVolumeDialog.isShowing()) {
            this.mVolumeDialog.show();
        }

        Log.e("zzzzzz", "showVolumeDialog: " + volumePercent);
        if (this.mDialogVolumeProgressBar != null) {
            // A negative percent counts as muted. The first update after a build sets the icon
            // whatever its state; after that the drawable changes only when the sign flips.
            // Example: -5 on a fresh dialog shows the muted icon and sets volumezero; a following
            // 30 restores the normal icon and clears it; further positive values leave the
            // drawable alone.
            if(volumePercent < 0) {
                if(!volumeIvInit) {
                    volumeIvInit = true;
                    volumeIv.setBackgroundResource(R.drawable.kh_vp_volume_close);
                }
                if(volumeIv != null && !volumezero) {
                    volumezero = true;
                    volumeIv.setBackgroundResource(R.drawable.kh_vp_volume_close);
                }
            } else {
                if(!volumeIvInit) {
                    volumeIvInit = true;
                    volumeIv.setBackgroundResource(R.drawable.kh_vp_volume);
                }
                if(volumeIv != null && volumezero) {
                    volumezero = false;
                    volumeIv.setBackgroundResource(R.drawable.kh_vp_volume);
                }
            }
            this.mDialogVolumeProgressBar.setProgress(volumePercent);
        }
    }

    @Override
    protected void dismissVolumeDialog() {
        // Dropping the dialog and bar references makes the next gesture build a fresh dialog, and
        // resetting both flags makes its first update set the icon again.
        if (mVolumeDialog != null) {
            this.mVolumeDialog.dismiss();
            this.mVolumeDialog = null;
            this.mDialogVolumeProgressBar = null;
            volumeIvInit = false;
            volumezero = false;
        }
    }

    @Override
    protected void showBrightnessDialog(float percent) {
        if (this.mLightDialog == null) {
            View localView = LayoutInflater.from(getActivityContext()).inflate(R.layout.video_volume_dialog_layout, null);
            mDialogVolumeProgressBar = (ProgressBar) localView.findViewById(R.id.volume_light_progressbar);
            lightIv = (ImageView) localView.findViewById(R.id.volume_light_iv);
            this.mLightDialog = new Dialog(getActivityContext(), R.style.video_style_dialog_progress);
            this.mLightDialog.setContentView(localView);
            mLightDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mLightDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mLightDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mLightDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams attributes = mLightDialog.getWindow().getAttributes();
            attributes.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            this.mLightDialog.getWindow().setAttributes(attributes);
        }
        if (!this.mLightDialog.isShowing()) {
            this.mLightDialog.show();
        }
        // percent is scaled by 100 into progress units. Example: 0.008 gives 0.8, which is at most
        // 1, so it is forced to 0 with the zero-light icon; 0.5 gives 50 with the normal icon.
        float result = percent * (float)100.0;

        if (this.mDialogVolumeProgressBar != null) {
            if(result <= 1) {
                result = 0;
                if(!lightIvInit) {
                    lightIvInit = true;
                    lightIv.setBackgroundResource(R.drawable.kh_vp_light_zero);
                }
                if(lightIv != null && !lightzero) {
                    lightzero = true;
                    lightIv.setBackgroundResource(R.drawable.kh_vp_light_zero);
                }
            } else {
                if(!lightIvInit) {
                    lightIvInit = true;
                    lightIv.setBackgroundResource(R.drawable.kh_vp_light);
                }
                if(lightIv != null && lightzero) {
                    lightzero = false;
                    lightIv.setBackgroundResource(R.drawable.kh_vp_light);
                }
            }
            // The cast truncates toward zero, so 37.9 becomes progress 37.
            this.mDialogVolumeProgressBar.setProgress((int) result);
        }
    }

    @Override
    protected void dismissBrightnessDialog() {
        // The same teardown as the volume dialog: references are cleared so the next brightness
        // gesture rebuilds the dialog and sets its icon afresh.
        if (this.mLightDialog != null) {
            this.mLightDialog.dismiss();
            this.mLightDialog = null;
            this.mDialogVolumeProgressBar = null;
            lightIvInit = false;
            lightzero = false;
        }
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {

        int curWidth = 0;
        if(getActivityContext() != null) {
            if(CommonUtil.getCurrentScreenLand((Activity) getActivityContext())){
                curWidth = mScreenHeight;
            } else {
                curWidth = mScreenWidth;
            }
        }
        // Nothing happens until the move on either axis exceeds mThreshold; then the progress
        // timer is cancelled and the gesture is sorted. Horizontal wins whenever absDeltaX reaches
        // the threshold, even if the vertical move also exceeds it.
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            cancelProgressTimer();
            if (absDeltaX >= mThreshold) {
                // A horizontal drag seeks only if the touch-down point lies more than
                // mSeekEndOffset from the screen's right edge. Example: width 1080, offset 50,
                // down at x=1050 gives 30, which is not more than 50, so mShowVKey is set instead.
                boolean curSeek = Math.abs(CommonUtil.getScreenWidth(getContext()) - mDownX) > mSeekEndOffset;
                if (curSeek) {
                    mChangePosition = true;
                    mDownPosition = getCurrentPositionWhenPlaying();
                } else {
                    mShowVKey = true;
                }
            } else {
                int curHei = CommonUtil.getScreenHeight(getContext());
                int curScreenWidth = CommonUtil.getScreenWidth(getContext());
                // noEnd is true when the touch-down point lies more than mSeekEndOffset above the
                // bottom edge of the screen.
                boolean noEnd = Math.abs(curHei - mDownY) > mSeekEndOffset;
                // The side is chosen only on the first sorting of a touch: a down point in the
                // left half, away from the bottom edge, means brightness. mFirstTouch is cleared
                // so later moves in the same gesture keep that choice.
                if (mFirstTouch) {
                    mBrightness = mDownX < curScreenWidth * 0.5f && noEnd;
                    mFirstTouch = false;
                }
                if (!mBrightness) {
                    mChangeVolume = noEnd;
                    // A volume gesture reads the music stream volume here as its starting value.
                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                // A drag that starts near the bottom edge sets mShowVKey instead of changing
                // volume or brightness.
                mShowVKey = !noEnd;
            }
        }
    }

    @Override
    protected void updateStartImage() {
        // The layout must give mStartButton as an ImageView, or this cast throws
        // ClassCastException.
        ImageView imageView = (ImageView) mStartButton;


        // Only the playing state shows the pause icon; every other state shows play.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            imageView.setImageResource(R.drawable.kh_vp_video_pause);
        } else {
            imageView.setImageResource(R.drawable.kh_vp_video_play);
        }
    }



    @Override
    protected void lockTouchLogic() {
        Log.e("zzzzzzzz", "lockTouchLogic: " + mIfCurrentIsFullscreen + "---" + mLockCurScreen + "---" + mNeedLockFull);
        // Unlocking restores the unlock icon and turns rotation back on. Locking hides every
        // widget, including the speed panel, and turns rotation off so the current orientation is
        // held.
        if (mLockCurScreen) {
            mLockScreen.setImageResource(R.drawable.kh_vp_unlock);
            mLockCurScreen = false;
            screenRotationControl(true);
        } else {
            mLockScreen.setImageResource(R.drawable.kh_vp_locked);
            mLockCurScreen = true;
            hideAllWidget();
            speedLl.setVisibility(GONE);
            screenRotationControl(false);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Cleanup follows setup: both dialogs are dismissed, the clock loop stops because all
        // pending messages are removed, and each receiver is unregistered once and then set to
        // null, since unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        super.onDetachedFromWindow();
        dismissVolumeDialog();
        dismissBrightnessDialog();
        if(timeHandler != null) {
            timeHandler.removeCallbacksAndMessages(null);
        }
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        if(netReceiver != null) {
            mContext.unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // The loading panel is hidden once the source is prepared.
        loadingLl.setVisibility(GONE);
        Log.e("zzzzzzzz", "onPrepared: ");
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what , extra );
        String errormsg = "播放失败!";

        // Maps MediaPlayer codes to messages: a dead server, and an unknown error with an I/O or
        // timeout extra, get their own text, and anything else gets the default. Every branch
        // calls loadError, which replaces the text when the device is offline. Example:
        // MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_TIMED_OUT shows the timeout text only while a
        // network is available.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            // 服务错误
            errormsg = "网络服务错误";
            loadError(errormsg);
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            // 未知错误
            if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                errormsg = "网络文件错误";
            } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                errormsg = "网络超时";
            } else {
                errormsg = "播放失败";
            }
            loadError(errormsg);
        } else {
            loadError(errormsg);
        }

    }

    /**
     * Shows the shared panel in its error form with the reload label. When no network is
     * available, the no-network text and icon replace the given message; otherwise the message is
     * shown as given, so an empty string shows blank text beside the error icon.
     */
    public void loadError(String error) {
        mLlError.setVisibility(VISIBLE);
        restart.setText("重新加载");

        if (!NetworkUtils.isAvailable(mContext)) {
            mTvError.setText("网络请求失败");
            errorIv.setBackgroundResource(R.drawable.kh_vp_no_net);
        } else {
            mTvError.setText(error);
            errorIv.setBackgroundResource(R.drawable.kh_vp_video_errors);
        }
    }

    //点击开始按钮时隐藏错误提示
    @Override
    protected void startButtonLogic() {
        // The base start logic runs first, then any error or replay panel is hidden.
        super.startButtonLogic();
        mLlError.setVisibility(GONE);
    }


    @Override
    protected void changeUiToError() {
        // super is not called here. The loading panel is hidden, both bars, the start button and
        // the bottom progress bar are shown, and the lock button appears only when the full-screen
        // and lock flags are both set, which init does.
        Log.e("zzzzzz", "changeUiToError: ");
        loadingLl.setVisibility(GONE);
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mLockScreen,
                (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        // After the base buffering layout, the start and lock buttons are kept visible.
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLockScreen, VISIBLE);
    }


    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        // The lock button is hidden in the complete-clear state; onAutoCompletion shows it again.
        setViewShowState(mLockScreen, GONE);

    }

    @Override
    public void onAutoCompletion() {
        // For an m3u8 source with no network, completion is treated as a network failure: the
        // error panel shows, progress resets to 0, and the method returns before the replay text
        // is set. Other sources, and m3u8 sources while online, get the replay panel with its icon
        // cleared by resource 0.
        super.onAutoCompletion();
        mLockScreen.setVisibility(VISIBLE);
        // Lower-casing lets extensions such as "M3U8" match as well.
        if(!TextUtils.isEmpty(fileExt) && fileExt.toLowerCase().endsWith("m3u8")) {


            if (!NetworkUtils.isAvailable(mContext) || !NetworkUtils.isConnected(mContext)) {
                loadError("");
                mProgressBar.setProgress(0);
                return;
            }
        }
        mLlError.setVisibility(VISIBLE);
        mTvError.setText("视频已播放完毕");
        restart.setText("重新观看");
        errorIv.setBackgroundResource(0);
    }

    @Override
    protected void touchDoubleUp(MotionEvent e) {
        super.touchDoubleUp(e);
        // Base double-tap handling runs first; when the error or replay panel is visible, a double
        // tap also restarts playback.
        if(mLlError != null && mLlError.getVisibility() == VISIBLE) {
            retryStart();
            return;
        }
    }


    /**
     * 设置文件后缀，播放完毕时用于判断是否为m3u8文件
     */
    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    /**
     * 重新开始播放
     */
    public void retryStart(){
        // The panel is hidden before playback starts so it does not cover the new load; both the
        // button and a double tap come here.
        mLlError.setVisibility(GONE);
        startPlayLogic();
    }

    /**
     * 判断传入的这个地址是否是重定向的地址，并检查视频格式
     * @param strSrcUrl 源视频URL
     * @return 返回重定向URL或源URL，失败时返回null
     */
    public String getRealMediaUrl(final String strSrcUrl) {
        // The call runs a HEAD request on a new thread and blocks the calling thread on the latch
        // until that request ends, bounded by the 5000 ms connect and 5000 ms read timeouts.
        strRedirectUrl = "";
        mCountDownLatch = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(strSrcUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("HEAD");
                    // With automatic redirects off, a 301, 302 or 303 reply comes back with its
                    // Location header, so only one hop is read. Any other code leaves
                    // strRedirectUrl empty, and the source URL is used.
                    conn.setInstanceFollowRedirects(false);
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    int code = conn.getResponseCode();
                    switch (code) {
                        case HttpURLConnection.HTTP_MOVED_PERM:
                        case HttpURLConnection.HTTP_MOVED_TEMP:
                        case HttpURLConnection.HTTP_SEE_OTHER:
                            // The Location value is kept as sent; if the header is absent it is
                            // null, which TextUtils.isEmpty treats as empty, so the source URL is
                            // used.
                            strRedirectUrl = conn.getHeaderField("Location");
                            break;
                    }
                    conn.disconnect();
                    mCountDownLatch.countDown();
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    Log.e("zzzzz", "getRealMediaUrl");
                    if (conn != null) {
                        conn.disconnect();
                    }
                    mCountDownLatch.countDown();
                }
            }
        }).start();
        try {
            // The calling thread blocks here until the request thread counts down. The latch is
            // released on success and in the exception path, so the wait ends once the HEAD
            // request finishes or fails.
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            // After an interrupt the wait ends early and strRedirectUrl may still be empty, so the
            // source URL is the one checked.
            Log.e("zzzzz", "getRealMediaUrl  mCountDownLatch.await失败:" + e.getMessage());
        }

        // If both URLs are empty, an empty-link error is shown and null returned. Otherwise the
        // redirect's extension decides if there is one, else the source's. Only m3u8 or mp4, in
        // any case, is returned; anything else shows the unsupported-format error and returns
        // null. Example: a source ending in .mp4 that answers 302 with a Location ending in .m3u8
        // returns the m3u8 URL.
        if(TextUtils.isEmpty(strRedirectUrl) && TextUtils.isEmpty(strSrcUrl)) {
            //播放链接为空，显示加载失败的错误图标
            loadError("视频链接为空");
            return null;
        } else if(!TextUtils.isEmpty(strRedirectUrl)) {
            // This local shadows the fileExt field; the field is set only through setFileExt.
            String fileExt = KhVPFileUtil.getFileExt(strRedirectUrl);

            if("m3u8".equalsIgnoreCase(fileExt) || "mp4".equalsIgnoreCase(fileExt)) {
                return strRedirectUrl;
            } else {
                loadError("不支持此视频格式");
                return null;
            }
        } else {
            String fileExt = KhVPFileUtil.getFileExt(strSrcUrl);
            if("m3u8".equalsIgnoreCase(fileExt) || "mp4".equalsIgnoreCase(fileExt)) {
                    return strSrcUrl;
                } else {
                    loadError("不支持此视频格式");
                    return null;
            }
        }
    }

    /**
     * The panel is made visible on every call and its slide target alternates: 0 brings it to
     * offset 0, and 150dp moves it out by 150dp.
     */
    private void showSpeedDialog() {
        speedLl.setVisibility(VISIBLE);
        if(speedHide) {
            KhVPAnimUtil.translationX(speedLl , dp2px(150));
            speedHide = false;
        } else {
            KhVPAnimUtil.translationX(speedLl , dp2px(0));
            speedHide = true;
        }
    }

    private void operateSpeedTv(float speed) {
        changeSpeedTv(speed);
        setSpeed(speed);
        // 1.0f is exact in binary, so picking the 1.0 row matches. Other rates use Float.toString,
        // giving labels such as "0.75X" or "2.0X".
        if(speed == 1.0) { //正常倍速时
            speedTv.setText("倍速");
        } else {
            speedTv.setText(speed+"X");
        }
    }

    /**
     * It also calls showSpeedDialog, so picking a rate toggles the panel again. The five presets
     * are all exact binary fractions, so the widened double compares match exactly.
     */
    public void changeSpeedTv(float speed){
        showSpeedDialog();
        TextView tv = (TextView) findViewById(R.id.speed_tv0);
        tv.setTextColor((double)speed == 0.75 ? Color.WHITE : getResources().getColor(R.color.ffffff_88));
        tv = (TextView) findViewById(R.id.speed_tv1);
        tv.setTextColor((double)speed == 1.0 ?  Color.WHITE :  getResources().getColor(R.color.ffffff_88));
        tv = (TextView) findViewById(R.id.speed_tv2);
        tv.setTextColor((double)speed == 1.25 ? Color.WHITE :  getResources().getColor(R.color.ffffff_88));
        tv = (TextView) findViewById(R.id.speed_tv3);
        tv.setTextColor((double)speed == 1.5 ? Color.WHITE : getResources().getColor(R.color.ffffff_88));
        tv = (TextView) findViewById(R.id.speed_tv4);
        tv.setTextColor((double)speed == 2.0 ? Color.WHITE : getResources().getColor(R.color.ffffff_88));
    }

    /**
     * Rounds to the nearest pixel: 150dp at density 2.75 gives 412.5 + 0.5 = 413.
     */
    public int dp2px(float value) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    private void updateTime() {
        // Shows 24-hour "HH:mm" in the default time zone and reschedules itself 60 seconds later,
        // so a minute change can appear up to a minute late.
        timeTv.setText(dateFormat.format(new Date()));
        timeHandler.sendEmptyMessageDelayed(0 , 60000);
    }

    //注册电池广播接收器
    private void registBatteryChangeReceiver() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level as
        // soon as it is registered.
        receiver = new BatteryChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mContext.registerReceiver(receiver, filter);
    }

    //获取当前连接的网络信息
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // Returns null when no network is active; in getNetType the resulting NullPointerException
        // is caught and the label stays "UNKNOWN".
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo();
    }

    public String getNetType(){
        String curType = "UNKNOWN";
        try {
            int type = getActiveNetworkInfo(mContext).getType();
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                    curType = "WIFI";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                // Ethernet is labelled like mobile; any other type stays "UNKNOWN".
                case ConnectivityManager.TYPE_ETHERNET:
                    curType = "4G";
                    break;
            }
        } catch (Exception e) {
            Log.e("zzzzz", "getNetType: " + e.getMessage());
        }
        return curType;
    }

    //网络变化广播接收器
    private class ConnectivityBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The label is read again one second later through the view's postDelayed, which runs
            // on the view's UI thread.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                //延迟刷新网络类型显示
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        netTv.setText(getNetType());
                    }
                } , 1000);
            }
        }
    }

    //电池变化广播接收器
    private class BatteryChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The raw EXTRA_LEVEL value is shown with a percent sign; if the extra is missing it
            // shows 0%.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryTv.setText(level + "%");
        }
    }
}
