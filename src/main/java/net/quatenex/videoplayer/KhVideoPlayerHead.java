/*
 * A GSYVideoPlayer subclass that overlays the video with a top status bar (network type, clock,
 * battery level), a loading panel and an error panel. The library drives playback state, and the
 * changeUiTo* overrides only switch the top container and loading panel. onError, onAutoCompletion
 * and loadError fill the error panel, whose button calls retryStart to run startPlayLogic again. A
 * Handler refreshes the clock every minute and a battery receiver updates the level; both start in
 * init and stop in onDetachedFromWindow. getRealMediaUrl resolves one HTTP redirect on a worker
 * thread while the caller blocks.
 */
package net.quatenex.videoplayer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

/**
 * <b>功能描述：</b>kh视频播放器<br>
 */
public class KhVideoPlayerHead extends GSYVideoPlayer {
    //错误页面
    private LinearLayout mLlError;
    private TextView mTvError;
    private TextView restart;
    private ImageView errorIv;//错误显示的icon
    //加载视频时的页面
    private LinearLayout loadingLl;

    private TextView netTv;//网络状态显示:wifi、4G
    private TextView timeTv;//时间显示:18:38
    /**
     * Drives the self-rescheduling clock: each message runs updateTime, which posts the next
     * message 60 s later.
     */
    private Handler timeHandler;
    private SimpleDateFormat dateFormat;//时间格式:HH:mm
    private TextView batteryTv;//电量显示:87
    /**
     * Set when the battery receiver is registered and cleared when it is unregistered;
     * onAttachedToWindow checks for null so the registration made in init is not repeated.
     */
    private BatteryChangeReceiver receiver;

    public KhVideoPlayerHead(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public KhVideoPlayerHead(Context context) {
        super(context);
    }

    public KhVideoPlayerHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kh_video_player_onlyhead;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Must follow super.init so the layout's views exist for the findViewById calls.
        initCustomViewAndClick();
    }

    /**
     * 自定义View
     */
    private void initCustomViewAndClick() {
        loadingLl = (LinearLayout) findViewById(R.id.ll_loading);
        // The loading panel starts visible and is hidden by onPrepared or by the changeUiTo*
        // methods.
        loadingLl.setVisibility(View.VISIBLE);

        //错误页面
        mLlError = (LinearLayout) findViewById(R.id.ll_error);
        mTvError = (TextView) findViewById(R.id.tv_error);
        errorIv = (ImageView) findViewById(R.id.error_iv);
        restart = (TextView) findViewById(R.id.restart);
        // The error panel's button restarts playback through retryStart, both after an error and
        // after completion.
        restart.setOnClickListener(view -> retryStart());

        //播放器顶部为显示的组件
        netTv = (TextView) findViewById(R.id.net_type_tv);
        // Filled once from getNetType when the view is built.
        netTv.setText(getNetType());

        timeTv = (TextView) findViewById(R.id.time_tv);
        batteryTv = (TextView) findViewById(R.id.battery_tv);
        // HH:mm gives a 24-hour clock, e.g. 18:38.
        dateFormat = new SimpleDateFormat("HH:mm");//设置日期格式
        timeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                updateTime();
            }
        };
        // The first call shows the time at once and starts the one-minute loop.
        updateTime();

        registBatteryChangeReceiver();
    }

    @Override
    public void showWifiDialog() {
        // Checks run in order: with no network and no cached copy of mOriginUrl, warn and stop; if
        // not connected or on Wi-Fi, stay silent; only a 4G connection gets the not-Wi-Fi toast.
        if (!NetworkUtils.isAvailable(mContext) && !CacheFactory.getCacheManager().cachePreview(mContext, null, mOriginUrl)) {
            Toast.makeText(mContext,getResources().getString(R.string.no_net), Toast.LENGTH_LONG).show();
            return;
        }
        if (!NetworkUtils.isConnected(mContext)) {
            return;
        }
        try {
            if (NetworkUtils.isWifiConnected(mContext)) {
                return;
            }
        } catch (Exception e) {
            // A failed Wi-Fi check is logged and treated as not Wi-Fi, so the 4G check still runs.
            Log.e("zzzzzz","showWifiDialog: "+e);
        }
        if (NetworkUtils.is4G(mContext)) {//仅4G网络时提示
            Toast.makeText(mContext,getResources().getString(R.string.tips_not_wifi), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void startPlayLogic() {
        // The callback is notified before prepareVideo, so listeners see the start request before
        // preparation begins.
        if (mVideoAllCallBack != null) {
            Debuger.printfLog("onClickStartThumb");
            mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
        }
        prepareVideo();
        // Arms the library's timer that later hides the control views.
        startDismissControlViewTimer();
    }

    /**
     * 单击触摸
     */
    @Override
    protected void onClickUiToggle(MotionEvent e) {
        // Each branch toggles the top container for the current state: when it is visible, the
        // state's clear variant runs; when it is hidden, the show variant runs. An error with
        // mSurfaceErrorPlay false is handled like playing; with it true, or in any state not
        // listed, a tap changes nothing.
        if (!mSurfaceErrorPlay && mCurrentState == CURRENT_STATE_ERROR) {
            if (mTopContainer != null) {
                if (mTopContainer.getVisibility() == View.VISIBLE) {
                    changeUiToPlayingClear();
                } else {
                    changeUiToPlayingShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PREPAREING) {
            if (mTopContainer != null) {
                if (mTopContainer.getVisibility() == View.VISIBLE) {
                    changeUiToPrepareingClear();
                } else {
                    changeUiToPreparingShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (mTopContainer != null) {
                if (mTopContainer.getVisibility() == View.VISIBLE) {
                    changeUiToPlayingClear();
                } else {
                    changeUiToPlayingShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (mTopContainer != null) {
                if (mTopContainer.getVisibility() == View.VISIBLE) {
                    changeUiToCompleteClear();
                } else {
                    changeUiToCompleteShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mTopContainer != null) {
                if (mTopContainer.getVisibility() == View.VISIBLE) {
                    changeUiToPauseClear();
                } else {
                    changeUiToPauseShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            if (mTopContainer != null) {
                if (mTopContainer.getVisibility() == View.VISIBLE) {
                    changeUiToPlayingBufferingClear();
                } else {
                    changeUiToPlayingBufferingShow();
                }
            }
        }

    }

    /**
     * 隐藏所有的控件
     */
    @Override
    protected void hideAllWidget() {
        // Only the top container is hidden; the loading and error panels keep their visibility.
        setViewShowState(mTopContainer, INVISIBLE);
    }

    /**
     * A double tap does nothing.
     */
    @Override
    protected void touchDoubleUp(MotionEvent e) {

    }

    /**
     * The seek, volume and brightness dialogs are left empty; touchSurfaceMoveFullLogic also turns
     * off those gestures.
     */
    @Override
    protected void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {

    }

    @Override
    protected void dismissProgressDialog() {

    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {

    }

    @Override
    protected void dismissVolumeDialog() {

    }

    @Override
    protected void showBrightnessDialog(float percent) {

    }

    @Override
    protected void dismissBrightnessDialog() {

    }

    /**
     * 播放缓冲显示情况-隐藏
     */
    protected void changeUiToPlayingBufferingClear() {
        setViewShowState(mTopContainer, INVISIBLE);
        loadingLl.setVisibility(INVISIBLE);
    }

    /**
     * 播放完成显示情况-隐藏顶部布局
     */
    protected void changeUiToCompleteClear() {
        setViewShowState(mTopContainer, INVISIBLE);
        loadingLl.setVisibility(INVISIBLE);
    }

    /**
     * 预备状态隐藏顶部布局
     */
    protected void changeUiToPrepareingClear() {
        Debuger.printfLog("changeUiToPrepareingClear");
        setViewShowState(mTopContainer, INVISIBLE);
        loadingLl.setVisibility(INVISIBLE);
    }

    /**
     * 播放状态隐藏顶部布局
     */
    protected void changeUiToPlayingClear() {
        Debuger.printfLog("changeUiToPlayingClear");
        // The playing and paused states share changeUiToClear.
        changeUiToClear();
    }

    /**
     * 暂停状态隐藏顶部布局
     */
    protected void changeUiToPauseClear() {
        Debuger.printfLog("changeUiToPauseClear");
        changeUiToClear();
    }

    @SuppressLint("ResourceAsColor")
    protected void changeUiToClear() {
        setViewShowState(mTopContainer, INVISIBLE);
        loadingLl.setVisibility(INVISIBLE);
    }

    /**
     * 普通状态显示顶部布局
     */
    @Override
    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        loadingLl.setVisibility(INVISIBLE);
    }

    /**
     * 预备状态使顶部布局显示
     */
    @Override
    protected void changeUiToPreparingShow() {
        // Unlike the other show variants, preparing leaves the loading panel as it is.
        setViewShowState(mTopContainer, VISIBLE);
    }

    /**
     * 播放状态使顶部布局显示
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void changeUiToPlayingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        loadingLl.setVisibility(INVISIBLE);
    }

    /**
     * 暂停状态使顶部布局显示
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void changeUiToPauseShow() {
        setViewShowState(mTopContainer, VISIBLE);
        loadingLl.setVisibility(INVISIBLE);
    }

    /**
     * 错误状态使隐藏所有布局
     */
    @Override
    protected void changeUiToError() {
        setViewShowState(mTopContainer, INVISIBLE);
        // Uses GONE rather than INVISIBLE; the error panel itself is shown by loadError, which
        // onError calls.
        loadingLl.setVisibility(GONE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        setViewShowState(mTopContainer, VISIBLE);
        loadingLl.setVisibility(INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        // Buffering is the only show state that makes the loading panel visible.
        loadingLl.setVisibility(VISIBLE);
    }

    /**
     * prepare成功后隐藏加载页面与错误页面
     */
    @Override
    public void onPrepared() {
        super.onPrepared();
        // Once prepared, the loading panel and any earlier error panel are removed.
        loadingLl.setVisibility(GONE);
        if (mLlError != null && mLlError.getVisibility() == VISIBLE) {
            mLlError.setVisibility(GONE);
        }
        Log.e("zzzzzzzz","onPrepared: ");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timeHandler != null) {
            // Removing all messages stops the one-minute clock loop.
            timeHandler.removeCallbacksAndMessages(null);
        }
        if (receiver != null) {
            // Unregistering and nulling the field lets onAttachedToWindow register again when the
            // view is reattached.
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (receiver == null) {
            registBatteryChangeReceiver();
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // Maps MediaPlayer codes to a message: server died, unknown with extra IO, unknown with
        // extra timed out, any other unknown, and anything else. For example,
        // what=MEDIA_ERROR_UNKNOWN with extra=MEDIA_ERROR_TIMED_OUT gives the timeout text.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            loadError("网络服务错误");
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {//未知
            //-1004	  无法连接服务器或代理服务器，服务器端无响应。
            //-110     无法连接服务器或代理服务器。
            if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                loadError("网络文件错误");
            } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                loadError("网络超时");
            } else {
                loadError("播放失败");
            }
        } else {
            loadError("播放失败!");
        }
    }

    /**
     * Created anew with a count of 1 by each getRealMediaUrl call.
     */
    private CountDownLatch mCountDownLatch;

    public void loadError(String msg) {
        mLlError.setVisibility(VISIBLE);
        restart.setText("重新加载");
        // Without a network, the msg passed in is ignored and a network-failure text and icon are
        // shown instead.
        if (!NetworkUtils.isAvailable(mContext)) {
            mTvError.setText("网络请求失败");
            errorIv.setBackgroundResource(R.drawable.kh_vp_no_net);
        } else {
            mTvError.setText(msg);
            errorIv.setBackgroundResource(R.drawable.kh_vp_video_errors);
        }
    }

    @Override
    protected void startButtonLogic() {
        super.startButtonLogic();
        // Starting through the start button also hides the error panel.
        mLlError.setVisibility(GONE);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Completion reuses the error panel as an end screen, with a replay label and no icon.
        mLlError.setVisibility(VISIBLE);
        mTvError.setText("视频已播放完毕");
        restart.setText("重新观看");
        errorIv.setBackgroundResource(0);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The flags are cleared after super has handled the move, so a drag neither seeks nor
        // changes volume or brightness.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;

        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;

        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }

    public void retryStart() {
        mLlError.setVisibility(GONE);
        startPlayLogic();
    }

    /**
     * Written by the worker thread and read after the latch releases; reset to empty on each call.
     */
    private String strRedirectUrl;

    /**
     * 在子线程中以HEAD请求获取重定向后的地址，并阻塞等待结果
     */
    public String getRealMediaUrl(String srcUrl) {
        strRedirectUrl = "";
        mCountDownLatch = new CountDownLatch(1);
        final String localSrcUrl = srcUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    final URL url = new URL(localSrcUrl);//给定一个重定向的url 地址
                    conn = (HttpURLConnection) url.openConnection();
                    // HEAD fetches only the headers; connecting and reading each time out after 5
                    // s.
                    conn.setRequestMethod("HEAD");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    int responseCode = conn.getResponseCode();//获得重定向的响应码
                    // Only 301, 302 and 303 set strRedirectUrl; any other code leaves it empty.
                    if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                            || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                            || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                        // 获取重定向的地址
                        strRedirectUrl = conn.getHeaderField("Location");
                    }
                    conn.disconnect();
                    // The success path and the exception path both count down, so await returns
                    // either way.
                    mCountDownLatch.countDown();//是线程等待减1
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    Log.e("zzzzz", "getRealMediaUrl");
                    if (conn != null) {
                        conn.disconnect();
                    }
                    mCountDownLatch.countDown();//是线程等待减1
                }
            }
        }).start();
        try {
            // Blocks the calling thread until the worker counts down; if interrupted, the method
            // goes on with whatever strRedirectUrl holds.
            mCountDownLatch.await();

        } catch (InterruptedException e) {
            Log.e("zzzzz", "getRealMediaUrl  mCountDownLatch.await失败:" + e.getMessage());
        }

        // Returns the redirect target when one was found, otherwise srcUrl. It returns null only
        // when both are empty, after showing the error panel. For example, a 302 with Location L
        // returns L, and a 200 returns srcUrl.
        if (TextUtils.isEmpty(strRedirectUrl) && TextUtils.isEmpty(srcUrl)) {
            loadError("视频链接为空");
            return null;
        }else{
            return !TextUtils.isEmpty(strRedirectUrl) ? strRedirectUrl : srcUrl;
        }
    }

    /**
     * 更新时间显示
     */
    private void updateTime() {
        timeTv.setText(dateFormat.format(new Date()));
        // Reschedules itself; handleMessage does not look at the message's what value of 0.
        timeHandler.sendEmptyMessageDelayed(0, 60000);
    }

    /**
     * 电量监听
     */
    private void registBatteryChangeReceiver() {
        receiver = new BatteryChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
        // right after registration.
        mContext.registerReceiver(receiver, intentFilter);
    }

    private class BatteryChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the raw level extra, or 0 if it is missing; no scale is applied.
            int level = intent.getIntExtra("level", 0);
            batteryTv.setText("" + level);
        }
    }

    private class ConnectivityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the network type 1 s after a connectivity change.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {//wifi连接上与否
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        netTv.setText(getNetType());
                    }
                }, 1000);
            }
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        android.net.ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo();
    }

    /**
     * function:获取网络状态
     */
    public String getNetType() {
        try {
            NetworkInfo activeNetworkInfo = getActiveNetworkInfo(mContext);
            // A null active network makes getType throw, and the catch turns that into UNKNOWN.
            int type = activeNetworkInfo.getType();
            if (ConnectivityManager.TYPE_WIFI == type) {
                return "WIFI";
            }
            // Mobile and ethernet are both labelled 4G; any other type gives UNKNOWN.
            if (ConnectivityManager.TYPE_MOBILE == type || ConnectivityManager.TYPE_ETHERNET == type) {
                return "4G";
            }
        } catch (Exception e) {
            Log.e("zzzzz","getNetType: "+e.getMessage());
        }
        return "UNKNOWN";
    }
}
