/*
 * Mirrors the device screen into an ImageReader through a MediaProjection and feeds each RGBA
 * frame to the desktop-share AV engine from a worker thread at about 15 frames per second. On
 * Android 10 and later it can also capture playback audio on a second thread. A caller binds
 * through bindService, takes the service from DesktopCaptureBinder and calls startCapture on the
 * UI thread with the screen-capture consent result; that call starts the foreground notification,
 * the frame pipeline, a 200 ms timer and, if overlay permission is granted, a draggable floating
 * control. The timer polls rotation, the DesktopShareMgr audio flag and how long the floating view
 * has been idle, and posts that work to the UI thread through the stored Activity. destroySession,
 * run from onDestroy, releases everything and resets the fields so a later startCapture begins
 * again from scratch.
 */
package pelbezo.av;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import pelbezo.common.VPUtils;
import pelbezo.imeeting.AudioMgr;
import pelbezo.imeeting.DSMeetingMgr;
import pelbezo.imeeting.DesktopShareMgr;
import pelbezo.imeeting.MainActivityTeacherHD;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.UserStatusMgr;
import pelbezo.imeeting.iMeetingApp;

public class DesktopCaptureService extends Service {

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the connection then receives the
     * DesktopCaptureBinder from onBind, and its getService gives the caller direct access to this
     * instance.
     */
    public static void bindService(Context context, ServiceConnection conn) {
        context.bindService(new Intent(context, DesktopCaptureService.class), conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Takes the same connection that was passed to bindService; once the last client unbinds, the
     * system can destroy the service, which runs destroySession.
     */
    public static void unbindService(Context context, ServiceConnection conn){
        context.unbindService(conn);
    }

    /**
     * Each bind returns a new binder object, but every one of them resolves to this same service
     * instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new DesktopCaptureBinder();
    }

    /**
     * In-process binder with no IPC interface, so callers invoke startCapture and
     * onConfigurationChanged directly on the returned object.
     */
    public class DesktopCaptureBinder extends Binder {
        public DesktopCaptureService getService() {
            return DesktopCaptureService.this;
        }
    }

    @Override
    public void onDestroy() {
        // The session is released before super.onDestroy, so threads, projection, virtual display,
        // overlay view and foreground state are already gone when the service ends.
        destroySession();
        super.onDestroy();
    }

    /**
     * Clearing m_bImageReading first lets the frame loop leave on its own before the join. The
     * reader is closed only after that thread has stopped, because the loop calls
     * acquireLatestImage on it.
     */
    private void destroySession() {
        m_bImageReading = false;
        if (m_ImageReaderThread != null) {
            try{
                // Waits up to 3 s for the loop to see the cleared flag; the interrupt afterwards
                // wakes it if it is still in its between-frame sleep.
                m_ImageReaderThread.join(3000);
            }catch (Exception e) {
                e.printStackTrace();
            }
            m_ImageReaderThread.interrupt();
            m_ImageReaderThread = null;
        }

        if (m_MediaProjection != null) {
            m_MediaProjection.stop();
            m_MediaProjection = null;
        }

        if (m_VirtualDisplay != null) {
            m_VirtualDisplay.release();
            m_VirtualDisplay = null;
        }

        if (m_ImageReader != null) {
            m_ImageReader.close();
            m_ImageReader = null;
        }

        if (m_MediaProjectionManager != null) {
            m_MediaProjectionManager = null;
        }

        // Resetting the last-frame cache stops onCapturedImage's null-image path from resending a
        // frame left over from an earlier session.
        m_iVideoWidth = 0;
        m_iVideoHeight = 0;
        m_pVideoDataBuffer = null;
        m_nVideoBufferLength = 0;
        m_DisplayMetrics = null;

        if (m_timer != null) {
            m_timer.cancel();
            m_timer = null;
        }
        m_timerCounter = 0;

        // The overlay exists only if overlay permission was granted in startCapture, so both
        // references are checked before removeView.
        if (m_WindowManager != null && m_floatView != null) {
            m_WindowManager.removeView(m_floatView);
            m_WindowManager = null;
            m_floatView = null;
        }
        m_iLastActionUpTick = 0;
        m_bTouchDown = false;
        m_iLastClickTick = 0;

        // stopAudioRecord joins the audio thread and releases the recorder; m_bOpeningMic is reset
        // so the next session starts the microphone handshake in startAudioRecord from its first
        // step.
        stopAudioRecord();
        m_bOpeningMic = false;

        stopForeground(true);

        // Clearing m_bStarted lets startCapture run again, and clearing m_Activity drops the
        // reference to the activity once the session is over.
        m_bStarted = false;
        m_Activity = null;
    }

    /**
     * Builds the ongoing notification shown while sharing; when an activity is given, tapping it
     * launches that package's launcher intent, which brings the app back to the front.
     */
    private void setForeground(Activity activity) {
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setSmallIcon(R.drawable.icon_statuesbar);
        builder.setContentTitle("屏幕共享中");
        builder.setContentText("点击回到课堂");
        if (activity != null) {
            Intent nfIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            builder.setContentIntent(PendingIntent.getActivity(DesktopCaptureService.this, 0, nfIntent, 0));
        }

        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 a notification needs a channel, so the channel is created (creating one with
        // an existing id only updates it) and attached to the builder.
        if(Build.VERSION.SDK_INT >= 26) {
            NotificationChannel nc = new NotificationChannel(DC_CHANNEL_ID, "DesktopCapture", NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(nc);
            builder.setChannelId(DC_CHANNEL_ID);
        }

        //调用build方法，从Builder生成Notification
        Notification n = builder.build();
        // Running as a foreground service keeps the capture alive while the app is in the
        // background.
        if (n != null) {
            startForeground(DC_NOTIFICATION_ID,n);
        }
    }

    private MediaProjectionManager m_MediaProjectionManager = null;
    private MediaProjection m_MediaProjection = null;
    private DisplayMetrics m_DisplayMetrics = null;
    private VirtualDisplay m_VirtualDisplay = null;
    private ImageReader m_ImageReader = null;
    /**
     * Created by startCapture2 and stopped by destroySession or by the next startCapture2;
     * m_bImageReading is the loop condition it checks on every frame.
     */
    Thread m_ImageReaderThread = null;
    boolean m_bImageReading = false;
    private AudioRecord m_AudioRecord = null;
    /**
     * Loop condition of the audio thread; startAudioRecord also sets it while the recorder is
     * being built.
     */
    private Boolean m_bAudioRecording = false;
    private Thread m_AudioRecordingThread = null;
    private final Boolean m_bDeviceSupportCaptureAudio = Build.VERSION.SDK_INT >= 29; //支持音频共享的设备必须 >= Android 10(API 29)
    /**
     * True after startAudioRecord has asked AudioMgr to open the microphone and is waiting for the
     * speaker status to appear on a later timer check.
     */
    private Boolean m_bOpeningMic = false;
    private Timer m_timer = null;
    private TimerTask m_timerTask = null;

    /**
     * Counts 200 ms timer ticks; every multiple of 5 runs the once-per-second rotation and audio
     * checks.
     */
    private int m_timerCounter = 0;
    /**
     * -1 before startCapture, then 1 for landscape and 0 for portrait; getScreenSize uses it to
     * order width and height, and onTimer compares it with the live rotation.
     */
    private int m_nScreenLand = -1;
    /*
     * 用于选择异常时，保存上一次正常的数据
     */
    int m_iVideoWidth = 0;
    /**
     * Width and height of the cached frame, sent with the buffer again when no new image is
     * available.
     */
    int m_iVideoHeight = 0;
    private byte[] m_pVideoDataBuffer = null;

    /**
     * Byte length of the cached frame; a change in plane size, such as after rotation, triggers a
     * new allocation.
     */
    private int m_nVideoBufferLength = 0;
    /**
     * Target frame rate of the image loop: 1000 / 15 gives a 66 ms period after truncation.
     */
    private int m_iFPS = 15;

    /**
     * Floating control added to the WindowManager; null when overlay permission was missing.
     */
    private View m_floatView = null;
    protected WindowManager m_WindowManager = null;
    /**
     * Layout states set by updateFloatViewToStatus: the EXPAND states show the panel with one
     * arrow, and the REDUCE states show only one arrow.
     */
    private final int FLOAT_VIEW_STATUS_NULL = 0;
    private final int FLOAT_VIEW_STATUS_EXPAND_LEFT = 1;
    private final int FLOAT_VIEW_STATUS_EXPAND_RIGHT = 2;
    private final int FLOAT_VIEW_STATUS_REDUCE_LEFT = 3;
    private final int FLOAT_VIEW_STATUS_REDUCE_RIGHT = 4;
    private int m_iFloatViewStatus = FLOAT_VIEW_STATUS_NULL;
    /**
     * Tick of the last touch release or automatic collapse; 0 means unset, so the first
     * checkFloatViewStatus call only seeds it.
     */
    private int m_iLastActionUpTick = 0;
    /**
     * Tick of the last handled tap, used for the 500 ms tap debounce in the touch listener.
     */
    private int m_iLastClickTick = 0;
    /**
     * True between ACTION_DOWN and ACTION_UP, so the idle check never collapses the view while a
     * finger is on it.
     */
    private boolean m_bTouchDown = false;
    /**
     * Layout params shared by the overlay for its whole life: dragging and edge snapping change x
     * and y and reapply them through updateViewLayout. The window type is TYPE_APPLICATION_OVERLAY
     * from API 26 and TYPE_SYSTEM_ALERT before it, and FLAG_NOT_FOCUSABLE leaves key input to the
     * app underneath.
     */
    final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
    );
    private boolean m_bStarted = false;
    private Activity m_Activity = null;
    /**
     * The channel id and the startForeground id are separate values that happen to share digits.
     */
    private final static String DC_CHANNEL_ID = "1000";
    private final static int DC_NOTIFICATION_ID = 1000;

    /**
     * 32 kHz stereo 16-bit PCM works out to 32000 × 2 channels × 2 bytes = 128000 bytes per
     * second.
     */
    private final int DC_AUDIO_SAMPLERATE = 32000;
    private final int DC_AUDIO_CHANNELS = AudioFormat.CHANNEL_IN_STEREO;
    private final int DC_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Each read is DC_AUDIO_FRAMESIZE × DC_AUDIO_BYTES_PER_SAMPLE = 2560 bytes, which at 128000
     * bytes per second is 20 ms of audio.
     */
    private final int DC_AUDIO_FRAMESIZE = 1280;
    private final int DC_AUDIO_BYTES_PER_SAMPLE = 2; //每个采样点占2字节

    /*
     * 开始录屏
     * 注意：该函数运行在UI线程中
     */
    public boolean startCapture(final Activity activity, final int nResultCode, final Intent intent) {
        // Returns true at once if already started. The projection is built from the consent
        // dialog's result code and intent; if either the manager or the projection cannot be
        // obtained, the service stops itself and returns false.
        if (m_bStarted) {
            return true;
        }

        // Set before startCapture2, because getScreenSize decides from it which dimension is the
        // width.
        m_nScreenLand = isScreenLand(activity) ? 1 : 0;
        // The service is put into the foreground before the projection is requested, because
        // recent Android versions require a foreground service for screen capture.
        setForeground(activity);
        m_MediaProjectionManager = (MediaProjectionManager)getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (m_MediaProjectionManager == null) {
            DesktopCaptureService.this.stopSelf();
            return false;
        }
        m_MediaProjection = m_MediaProjectionManager.getMediaProjection(nResultCode, intent);
        if (m_MediaProjection == null) {
            DesktopCaptureService.this.stopSelf();
            return false;
        }
        // onStop runs when the projection ends, for example when the user revokes it from system
        // UI. The overlay is hidden and DesktopShareMgr is told to stop, but only while it still
        // reports an active capture.
        m_MediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                if (DesktopShareMgr.getInstance().isDesktopCapture()) {
                    if (m_floatView != null) {
                        m_floatView.setVisibility(View.GONE);
                    }
                    DesktopShareMgr.getInstance().stopDesktopCapture();
                }
                super.onStop();
            }
        }, null);
        // Must be set before startCapture2, which returns early without an activity.
        m_Activity = activity;
        startCapture2();

        // The first run is immediate, then one every 200 ms; onTimer runs on the Timer's own
        // thread, not the UI thread.
        m_timer = new Timer();
        m_timerTask = new TimerTask() {
            @Override
            public void run() {
                onTimer();
            }
        };
        m_timer.schedule(m_timerTask, 0l, 200l);



        // Without overlay permission, sharing still runs and only the notification is shown. The
        // view starts in EXPAND_LEFT because createFloatView places it at x = 0.
        if (Settings.canDrawOverlays(activity)) {
            m_floatView = createFloatView(R.layout.desktop_capture_float_view, R.id.float_root);
            updateFloatViewToStatus(FLOAT_VIEW_STATUS_EXPAND_LEFT);
        }
        m_bStarted = true;
        return true;
    }

    /*
     * 开始录屏2，用来处理屏幕旋转事件
     * 注意：该函数运行在UI线程中
     */
    private void startCapture2() {
        // Also rebuilds the pipeline after rotation: any previous thread is joined before its
        // reader and display are released, and then a reader, display and thread are created for
        // the current size.
        if (m_Activity == null || m_MediaProjection == null) {
            return;
        }

        if (m_ImageReader != null) {
            m_bImageReading = false;
            if (m_ImageReaderThread != null) {
                try{
                    m_ImageReaderThread.join(3000);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                m_ImageReaderThread.interrupt();
                m_ImageReaderThread = null;
            }

            if (m_VirtualDisplay != null) {
                m_VirtualDisplay.release();
                m_VirtualDisplay = null;
            }

            if (m_ImageReader != null) {
                m_ImageReader.close();
                m_ImageReader = null;
            }
        }

        // getRealMetrics includes the system bars, so the capture covers the full physical
        // display.
        m_DisplayMetrics = new DisplayMetrics();
        m_Activity.getWindowManager().getDefaultDisplay().getRealMetrics(m_DisplayMetrics);
        Size screenSize = getScreenSize();
        final int screenWidth = screenSize.getWidth();
        final int screenHeight = screenSize.getHeight();
        final int screenDensityDpi = m_DisplayMetrics.densityDpi;

        // Two buffers let acquireLatestImage drop an older frame and return the newest one.
        m_ImageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);

        // AUTO_MIRROR makes the virtual display show the default display's content, rendered into
        // the reader's surface at the screen density.
        m_VirtualDisplay = m_MediaProjection.createVirtualDisplay("DesktopCapture",
                screenWidth, screenHeight, screenDensityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, m_ImageReader.getSurface(), null, null);

        m_ImageReaderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (m_bImageReading && m_ImageReader != null) {
                    // acquireLatestImage returns null when no new frame has arrived;
                    // onCapturedImage then resends the cached frame, so the engine keeps getting
                    // frames while the screen is static.
                    Image image = m_ImageReader.acquireLatestImage();
                    int nStartTick = VPUtils.getTickCount();
                    onCapturedImage(image);
                    if (image != null) {
                        image.close();
                    }
                    int nEndTick = VPUtils.getTickCount();
                    // Subtracts the processing time from the 66 ms period: for example, 20 ms of
                    // work leaves a 46 ms sleep, and 70 ms of work gives a negative value, so
                    // there is no sleep.
                    long nSleepTick = (long)(1000.0 / m_iFPS) - (nEndTick - nStartTick);
                    if (nSleepTick > 0) {
                        try{
                            Thread.sleep(nSleepTick);
                        }catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, "Image Reader Thread");
        // The flag is set before start so the loop condition is already true on its first check.
        m_bImageReading = true;
        m_ImageReaderThread.start();
    }

    /*
     * 处理横竖屏切换
     * 注意：该函数运行在UI线程中
     */
    public void onConfigurationChanged() {
        // After rebuilding the capture at the new size, the float view is collapsed and snapped to
        // an edge, because its position was computed against the old screen width.
        if (m_bStarted && m_ImageReader != null && m_Activity != null) {
            startCapture2();
            expandFloatView(false);
        }
    }

    /*
     * 获取当前是否是横屏
     */
    public boolean isScreenLand(Activity activity) {
        // Rotations of 90 and 270 count as landscape relative to the display's natural
        // orientation; any failure falls back to portrait.
        try {
            int nRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            if (nRotation == Surface.ROTATION_90 || nRotation == Surface.ROTATION_270) {
                return true;
            } else {
                return false;
            }
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * 获取录屏分辨率
     */
    Size getScreenSize() {
        // Orders the real display metrics by m_nScreenLand: for example, metrics of 1080 × 2340 in
        // landscape give 2340 × 1080. Without metrics it returns 0 × 0.
        int screenWidth = 0;
        int screenHeight = 0;
        if (m_DisplayMetrics != null) {
            if (m_nScreenLand == 1) {
                screenWidth = Math.max(m_DisplayMetrics.widthPixels, m_DisplayMetrics.heightPixels);
                screenHeight = Math.min(m_DisplayMetrics.widthPixels, m_DisplayMetrics.heightPixels);
            } else {
                screenWidth = Math.min(m_DisplayMetrics.widthPixels, m_DisplayMetrics.heightPixels);
                screenHeight = Math.max(m_DisplayMetrics.widthPixels, m_DisplayMetrics.heightPixels);
            }
        }
        return new Size(screenWidth, screenHeight);
    }

    /*
     * Timer回调
     * 注意：该函数不在UI线程中，后续跳转到UI逻辑时使用runOnUiThread
     */
    private void onTimer() {
        // The float-view check runs on every tick; the rotation and audio checks run on every
        // fifth tick, about once a second. UI work goes through runOnUiThread.
        ++m_timerCounter;

        if (m_bStarted && m_timerCounter % 5 == 0 && m_Activity != null) {
            int nScreenLand = isScreenLand(m_Activity) ? 1 : 0;
            if (nScreenLand != m_nScreenLand) {
                // The new orientation is stored at once, so later ticks do not post further
                // rebuilds for the same rotation.
                m_nScreenLand = nScreenLand;
                m_Activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //这里延时10毫秒，等待横竖屏切换结束
                        new Handler().postDelayed(new Runnable() {
                            // The Handler is created inside runOnUiThread, so the delayed rebuild
                            // also runs on the main looper.
                            public void run() {
                                onConfigurationChanged();
                            }
                        }, 10);
                    }
                });
            }
        }

        if (m_bDeviceSupportCaptureAudio && m_timerCounter % 5 == 0 && m_Activity != null) {
            m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkCaptureAudioStatus();
                }
            });
        }

        if (m_Activity != null) {
            m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkFloatViewStatus();
                }
            });
        }
    }

    /*
     * 检测音频共享状态
     * 注意：该函数运行在UI线程中
     */
    private void checkCaptureAudioStatus() {
        // Brings the recorder in line with DesktopShareMgr's need-audio flag once a second, then
        // refreshes the audio label. The label is visible only on devices where audio capture is
        // supported.
        if (!m_bStarted || !m_bDeviceSupportCaptureAudio) {
            return;
        }

        boolean bNeedCaptureAudio = DesktopShareMgr.getInstance().GetNeedDesktopCaptureAudio();
        if (bNeedCaptureAudio) {
            if (!m_bAudioRecording) {
                startAudioRecord();
            }
        } else {
            if (m_bAudioRecording) {
                stopAudioRecord();
            }
        }

        if (m_floatView == null) {
            return;
        }
        View audioView = m_floatView.findViewById(R.id.desktop_capture_audio);
        if (audioView.getVisibility() == View.VISIBLE) {
            ImageView audioImgView = m_floatView.findViewById(R.id.desktop_capture_audio_img);
            TextView audioTxView = m_floatView.findViewById(R.id.desktop_capture_audio_text);
            // The label follows m_bAudioRecording rather than the requested flag, so it reads off
            // while the microphone handshake is still pending or has failed.
            if (m_bAudioRecording) {
                audioImgView.setImageResource(R.drawable.img_desktopshare_audio_open);
                audioTxView.setText("共享音频:开");
            } else {
                audioImgView.setImageResource(R.drawable.img_desktopshare_audio_close);
                audioTxView.setText("共享音频:关");
            }
        }
    }

    /*
     * 检测浮窗4秒不操作自动缩小
     * 注意：该函数运行在UI线程中
     */
    private void checkFloatViewStatus() {
        // After 4000 ms without a release, if no finger is down and the view is expanded, it
        // collapses and the tick is reset. For example, a release at 10000 leads to a collapse on
        // the first tick at 14000 or later.
        if (!m_bStarted) {
            return;
        }

        int nCurTick = VPUtils.getTickCount();
        if (m_iLastActionUpTick == 0) {
            m_iLastActionUpTick = nCurTick;
        } else {
            if (nCurTick - m_iLastActionUpTick >= 4000) {
                if (!m_bTouchDown) {
                    if (m_iFloatViewStatus == FLOAT_VIEW_STATUS_EXPAND_LEFT || m_iFloatViewStatus == FLOAT_VIEW_STATUS_EXPAND_RIGHT) {
                        expandFloatView(false);
                        m_iLastActionUpTick = nCurTick;
                    }
                }
            }
        }
    }

    /*
     * 开启录音
     * 注意：该函数运行在UI线程中
     */
    private void startAudioRecord() {
        // Uses a handshake spread over successive timer ticks. If the speaker status is not open,
        // the first call asks AudioMgr to open the microphone and sets m_bOpeningMic. If the
        // status is still not open on the next call, the manager's audio request is withdrawn.
        // Once the status is open, the playback recorder and its reading thread are started.
        if (!m_bDeviceSupportCaptureAudio) {
            return;
        }

        if (m_bAudioRecording) {
            stopAudioRecord();
        }

        if (!m_bOpeningMic && !UserStatusMgr.getInstance().hasUserStatus(MeetingMgr.myUserID(), UserStatusMgr.STATUS_SPEAKER_OPEN)) {
            AudioMgr.getInstance().onMicButtonClicked(0);
            m_bOpeningMic = true;
        } else if(m_bOpeningMic && !UserStatusMgr.getInstance().hasUserStatus(MeetingMgr.myUserID(), UserStatusMgr.STATUS_SPEAKER_OPEN)) {
            DesktopShareMgr.getInstance().SetNeedDesktopCaptureAudio(false);
            m_bOpeningMic = false;
        } else if(UserStatusMgr.getInstance().hasUserStatus(MeetingMgr.myUserID(), UserStatusMgr.STATUS_SPEAKER_OPEN)) {
            // Set before the build attempt and reassigned below from whether a recorder exists.
            m_bAudioRecording = true;
            if (m_AudioRecord == null) {
                if (m_MediaProjection != null) {
                    try {
                        // Playback capture is limited to media, game and unknown usages, and it is
                        // tied to the active projection.
                        AudioPlaybackCaptureConfiguration config = new AudioPlaybackCaptureConfiguration.Builder(m_MediaProjection)
                                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                                .build();

                        AudioFormat format = new AudioFormat.Builder()
                                .setEncoding(DC_AUDIO_ENCODING)
                                .setSampleRate(DC_AUDIO_SAMPLERATE)
                                .setChannelMask(DC_AUDIO_CHANNELS)
                                .build();
                        // The internal buffer is sized to exactly one 2560-byte read.
                        m_AudioRecord = new AudioRecord.Builder()
                                .setAudioFormat(format)
                                .setBufferSizeInBytes(DC_AUDIO_FRAMESIZE * DC_AUDIO_BYTES_PER_SAMPLE)
                                .setAudioPlaybackCaptureConfig(config)
                                .build();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // If building failed, the flag stays false, so checkCaptureAudioStatus tries again
            // each second while the manager still wants audio.
            m_bAudioRecording = m_AudioRecord != null;
            if (m_AudioRecord != null) {
                m_AudioRecord.startRecording();
                m_AudioRecordingThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (m_bAudioRecording) {
                            // A fresh array for each read; only full 2560-byte reads are
                            // forwarded, so short reads and negative error codes are dropped.
                            byte[] audioData = new byte[DC_AUDIO_FRAMESIZE * DC_AUDIO_BYTES_PER_SAMPLE];
                            int len = m_AudioRecord.read(audioData, 0, DC_AUDIO_FRAMESIZE * DC_AUDIO_BYTES_PER_SAMPLE);
                            if (len == DC_AUDIO_FRAMESIZE * DC_AUDIO_BYTES_PER_SAMPLE) {
                                MeetingMgr.getInstance().m_avEngine.OnDesktopCaptureAudioData(audioData, len, DC_AUDIO_SAMPLERATE, DC_AUDIO_BYTES_PER_SAMPLE);
                            }
                        }
                    }
                }, "DesktopCaptureService Audio Capture");
                m_AudioRecordingThread.start();
                iMeetingApp.getInstance().showAppTips("您正在共享设备音频，某些应用可能不支持");

            }
            // The handshake is complete whether or not a recorder started.
            m_bOpeningMic = false;
        }
    }

    /*
     * 关闭录音
     */
    private void stopAudioRecord() {
        // The flag is cleared first so the reading loop can exit. The recorder is stopped and
        // released only after the thread has been joined, or after 3 s.
        if (!m_bDeviceSupportCaptureAudio) {
            return;
        }

        m_bAudioRecording = false;

        if (m_AudioRecordingThread != null) {
            try{
                m_AudioRecordingThread.join(3000);
            }catch (Exception e) {
                e.printStackTrace();
            }
            m_AudioRecordingThread.interrupt();
            m_AudioRecordingThread = null;
        }
        if (m_AudioRecord != null) {
            m_AudioRecord.stop();
            m_AudioRecord.release();
            m_AudioRecord = null;
        }
    }

    /*
     * 获取一个录屏帧
     * 注意：该函数运行在子线程中
     */
    public void onCapturedImage(Image image) {
        // Copies plane 0, the RGBA pixels, into a reused buffer and sends it with the image size
        // to the engine. The buffer holds all of the plane's remaining bytes, which can include
        // row padding beyond width × 4.
        if (image != null) {
            try {
                int iScreenWidth = image.getWidth();
                int iScreenHeight = image.getHeight();
                ByteBuffer screenData = image.getPlanes()[0].getBuffer();
                if (screenData != null) {
                    int iScreenLen = screenData.remaining();
                    // Reallocates only when the size changes: for example, 1080 × 2340 with no
                    // padding needs 10108800 bytes, and the array is kept until a rotation changes
                    // that total.
                    if (m_pVideoDataBuffer == null || iScreenLen != m_nVideoBufferLength) {
                        m_pVideoDataBuffer = new byte[iScreenLen];
                        m_nVideoBufferLength = iScreenLen;
                    }
                    if (m_pVideoDataBuffer != null && m_nVideoBufferLength > 0) {
                        screenData.get(m_pVideoDataBuffer);
                        m_iVideoWidth = iScreenWidth;
                        m_iVideoHeight = iScreenHeight;
                        DSMeetingMgr.getInstance().m_avEngine.OnDesktopCaptureData(m_pVideoDataBuffer, m_nVideoBufferLength, iScreenWidth, iScreenHeight);
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null image means no new frame, so the last good frame and its dimensions are sent
            // again if one exists.
            if (m_pVideoDataBuffer != null && m_nVideoBufferLength > 0 && m_iVideoWidth > 0 && m_iVideoHeight > 0) {
                DSMeetingMgr.getInstance().m_avEngine.OnDesktopCaptureData(m_pVideoDataBuffer, m_nVideoBufferLength, m_iVideoWidth, m_iVideoHeight);
            }
        }
    }

    /*
     * 创建浮窗控件
     * 注意：该函数运行在UI线程中
     */
    private View createFloatView(final int iViewResId, final int iRootResId) {
        // Inflates the layout and adds it at the top left, 80 dp down, or 12 dp below the tab bar
        // when the activity is MainActivityTeacherHD. The touch listener on the root view handles
        // dragging and taps.
        final View floatView = LayoutInflater.from(this).inflate(iViewResId, null);

        m_WindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int nOffsetY = (int)VPUtils.dip2px(80);
        if (m_Activity != null && m_Activity instanceof MainActivityTeacherHD) {
            nOffsetY = ((MainActivityTeacherHD)m_Activity).getTapbarBottom() + (int)VPUtils.dip2px(12);
        }
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = nOffsetY;

        m_WindowManager.addView(floatView, params);

        View audioView = floatView.findViewById(R.id.desktop_capture_audio);
        if (audioView != null) {
            // The audio toggle is shown only where playback capture is supported, API 29 and
            // later.
            audioView.setVisibility(m_bDeviceSupportCaptureAudio ? View.VISIBLE : View.GONE);
        }

        // Drags and taps are told apart by movement: a MOVE event counts when the raw position
        // moved at least 3 px since the previous event, and the third such event turns on
        // dragging. Taps are hit-tested with the ACTION_DOWN position against the bounds of the
        // visible child views.
        floatView.findViewById(iRootResId).setOnTouchListener(new View.OnTouchListener() {
            private float mTouchCurrentX;
            private float mTouchCurrentY;
            private float mTouchStartX;
            private float mTouchStartY;
            private int mStartX;
            private int mStartY;
            private int mStopX;
            private int mStopY;
            private boolean isMove;
            private int iMaybeMoveCount;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Ignores touches once the session has started tearing down.
                if (m_DisplayMetrics == null || m_WindowManager == null || m_floatView == null || m_Activity == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isMove = false;
                        iMaybeMoveCount = 0;
                        mTouchStartX = event.getRawX();
                        mTouchStartY = event.getRawY();
                        mStartX = (int) event.getX();
                        mStartY = (int) event.getY();
                        m_bTouchDown = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mTouchCurrentX = event.getRawX();
                        mTouchCurrentY = event.getRawY();
                        if (Math.abs(mTouchCurrentX - mTouchStartX) >= 3 || Math.abs(mTouchCurrentY - mTouchStartY) >= 3) {
                            ++iMaybeMoveCount;
                            if (iMaybeMoveCount >= 3) {
                                isMove = true;
                            }
                        }
                        if (isMove) {
                            // The start point is updated after every event, so each MOVE adds only
                            // the delta since the previous one.
                            params.x += mTouchCurrentX - mTouchStartX;
                            params.y += mTouchCurrentY - mTouchStartY;
                            m_WindowManager.updateViewLayout(m_floatView, params);
                        }
                        mTouchStartX = mTouchCurrentX;
                        mTouchStartY = mTouchCurrentY;
                        break;
                    case MotionEvent.ACTION_UP:
                        mStopX = (int) event.getX();
                        mStopY = (int) event.getY();
                        int curTick = VPUtils.getTickCount();

                        if (!isMove) {
                            // Taps within 500 ms of the previous handled tap are ignored.
                            if (curTick - m_iLastClickTick > 500) {
                                Rect stopRect = null;
                                Rect audioRect = null;
                                Rect rightRect = null;
                                Rect leftRect = null;
                                View expandView = m_floatView.findViewById(R.id.desktop_capture_expand_view);
                                if (expandView != null && expandView.getVisibility() == View.VISIBLE) {
                                    View stopView = m_floatView.findViewById(R.id.desktop_capture_stop);
                                    if (stopView != null && stopView.getVisibility() == View.VISIBLE) {
                                        stopRect = new Rect(stopView.getLeft(), stopView.getTop(), stopView.getRight(), stopView.getBottom());
                                    }
                                    View audioItemView = m_floatView.findViewById(R.id.desktop_capture_audio);
                                    if (audioItemView != null && audioItemView.getVisibility() == View.VISIBLE) {
                                        audioRect = new Rect(audioItemView.getLeft(), audioItemView.getTop(), audioItemView.getRight(), audioItemView.getBottom());
                                    }
                                }
                                View rightArrowView = m_floatView.findViewById(R.id.desktop_capture_right_arrow);
                                if (rightArrowView != null && rightArrowView.getVisibility() == View.VISIBLE) {
                                    rightRect = new Rect(rightArrowView.getLeft(), rightArrowView.getTop(), rightArrowView.getRight(), rightArrowView.getBottom());
                                }
                                View leftArrowView = m_floatView.findViewById(R.id.desktop_capture_left_arrow);
                                if (leftArrowView != null && leftArrowView.getVisibility() == View.VISIBLE) {
                                    leftRect = new Rect(leftArrowView.getLeft(), leftArrowView.getTop(), leftArrowView.getRight(), leftArrowView.getBottom());
                                }
                                // Tested in order stop, audio, right arrow, left arrow; the stop
                                // button first brings the app's launcher activity to the front and
                                // then ends sharing.
                                if (stopRect != null && stopRect.contains(mStartX, mStartY)) {
                                    if (m_Activity != null) {
                                        Intent appIntent = m_Activity.getPackageManager().getLaunchIntentForPackage(m_Activity.getPackageName());
                                        if (appIntent != null) {
                                            m_Activity.startActivity(appIntent);
                                        }
                                    }
                                    DesktopShareMgr.getInstance().stopDesktopCapture();
                                } else if (audioRect != null && audioRect.contains(mStartX, mStartY)) {
                                    boolean bOldCaptureAudio = DesktopShareMgr.getInstance().GetNeedDesktopCaptureAudio();
                                    // Only flips the manager's flag; checkCaptureAudioStatus
                                    // starts or stops the recorder within a second.
                                    DesktopShareMgr.getInstance().SetNeedDesktopCaptureAudio(!bOldCaptureAudio);
                                } else if (rightRect != null && rightRect.contains(mStartX, mStartY)) {
                                    onArrowViewClick();
                                } else if (leftRect != null && leftRect.contains(mStartX, mStartY)) {
                                    onArrowViewClick();
                                }
                                m_iLastClickTick = curTick;
                            }
                        } else {
                            // At the end of a drag, a collapsed view is laid out again for
                            // whichever half it was dropped in and snapped to the left edge.
                            if (m_iFloatViewStatus == FLOAT_VIEW_STATUS_REDUCE_LEFT || m_iFloatViewStatus == FLOAT_VIEW_STATUS_REDUCE_RIGHT) {
                                expandFloatView(false);
                            }
                        }
                        m_bTouchDown = false;
                        // A release restarts the 4-second idle countdown, whether it ended a tap
                        // or a drag.
                        m_iLastActionUpTick = curTick;
                        break;
                }
                return isMove;
            }
        });

        return floatView;
    }

    /*
     * 当点击箭头按钮时，根据浮窗状态自动展开或者缩小浮窗
     * 注意：该函数运行在UI线程中
     */
    void onArrowViewClick() {
        // Toggles between the expanded and collapsed states; in the NULL state it does nothing.
        if (m_iFloatViewStatus == FLOAT_VIEW_STATUS_EXPAND_LEFT || m_iFloatViewStatus == FLOAT_VIEW_STATUS_EXPAND_RIGHT) {
            expandFloatView(false);
        } else if (m_iFloatViewStatus == FLOAT_VIEW_STATUS_REDUCE_LEFT || m_iFloatViewStatus == FLOAT_VIEW_STATUS_REDUCE_RIGHT) {
            expandFloatView(true);
        }
    }

    /*
     * 自动展开或者缩小浮窗
     * 根据浮窗中心所在的半屏，吸附到左侧或右侧边缘
     * 注意：该函数运行在UI线程中
     */
    void expandFloatView(boolean bAutoMoveToEdge) {
        // Picks the state from the half of the screen holding the view's centre. For example, with
        // a 1080-wide screen and the view spanning 0 to 300, the centre 150 < 540 gives
        // EXPAND_LEFT when expanding or REDUCE_RIGHT when collapsing, followed by a snap to the
        // left edge.
        if (m_DisplayMetrics != null && m_WindowManager != null && m_floatView != null && m_Activity != null) {
            Size screenSize = getScreenSize();
            final int screenWidth = screenSize.getWidth();
            int[] loc = new int[2];
            m_floatView.getLocationOnScreen(loc);
            int viewLeft = loc[0];
            int viewRight = viewLeft + m_floatView.getWidth();
            int viewCenterX = (viewLeft + viewRight) / 2;
            if (viewCenterX < screenWidth / 2) {
                updateFloatViewToStatus(bAutoMoveToEdge ? FLOAT_VIEW_STATUS_EXPAND_LEFT : FLOAT_VIEW_STATUS_REDUCE_RIGHT);
                // The 50 ms delay lets the view be measured again after its visibility changes,
                // before its width is used for the snap.
                floatViewMoveToEdgeDelay(true, 50);
            } else {
                updateFloatViewToStatus(bAutoMoveToEdge ? FLOAT_VIEW_STATUS_EXPAND_RIGHT : FLOAT_VIEW_STATUS_REDUCE_LEFT);
                floatViewMoveToEdgeDelay(false, 50);
            }
        }
    }

    /*
     * 根据浮窗状态变更浮窗状态和布局
     * 注意：该函数运行在UI线程中
     */
    void updateFloatViewToStatus(int iStatus) {
        // Shows the arrows and panel and sets their rounded backgrounds for the given state; an
        // unknown value changes no views but is still stored.
        if (m_floatView == null) {
            return;
        }
        View rightArrowView = m_floatView.findViewById(R.id.desktop_capture_right_arrow);
        View leftArrowView = m_floatView.findViewById(R.id.desktop_capture_left_arrow);
        View expandView = m_floatView.findViewById(R.id.desktop_capture_expand_view);

        switch (iStatus) {
            case FLOAT_VIEW_STATUS_EXPAND_LEFT:
                rightArrowView.setVisibility(View.GONE);
                expandView.setVisibility(View.VISIBLE);
                expandView.setBackgroundResource(R.drawable.desktop_capture_expand_bg_left_round);
                leftArrowView.setVisibility(View.VISIBLE);
                leftArrowView.setBackgroundResource(R.drawable.desktop_capture_arrow_bg_right_round);
                break;
            case FLOAT_VIEW_STATUS_REDUCE_LEFT:
                rightArrowView.setVisibility(View.GONE);
                expandView.setVisibility(View.GONE);
                leftArrowView.setVisibility(View.VISIBLE);
                leftArrowView.setBackgroundResource(R.drawable.desktop_capture_arrow_bg_left_round);
                break;
            case FLOAT_VIEW_STATUS_EXPAND_RIGHT:
                rightArrowView.setVisibility(View.VISIBLE);
                rightArrowView.setBackgroundResource(R.drawable.desktop_capture_arrow_bg_left_round);
                expandView.setVisibility(View.VISIBLE);
                expandView.setBackgroundResource(R.drawable.desktop_capture_expand_bg_right_round);
                leftArrowView.setVisibility(View.GONE);
                break;
            case FLOAT_VIEW_STATUS_REDUCE_RIGHT:
                rightArrowView.setVisibility(View.VISIBLE);
                rightArrowView.setBackgroundResource(R.drawable.desktop_capture_arrow_bg_right_round);
                expandView.setVisibility(View.GONE);
                leftArrowView.setVisibility(View.GONE);
                break;
        }
        m_iFloatViewStatus = iStatus;
    }

    /*
     * 浮窗状态变更时的时间过渡
     * 注意：该函数运行在UI线程中
     */
    void floatViewMoveToEdgeDelay(final boolean bLeft, int delayMs) {
        // new Handler() binds to the calling thread's looper, the UI thread, so the snap runs
        // there.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                floatViewMoveToEdge(bLeft);
            }
        }, delayMs);
    }

    /*
     * 浮窗状态变更时的自动吸边
     * 注意：该函数运行在UI线程中
     */
    void floatViewMoveToEdge(boolean bLeft) {
        // Moves the view only when it touches neither edge: left sets x to 0, and right sets x to
        // screenWidth − viewWidth, for example 1080 − 300 = 780. The width comes from
        // getScreenSize, so it follows the current orientation.
        if (m_DisplayMetrics != null && m_WindowManager != null && m_floatView != null && m_Activity != null) {
            Size screenSize = getScreenSize();
            final int screenWidth = screenSize.getWidth();
            final int viewWidth = m_floatView.getWidth();
            int[] loc = new int[2];
            m_floatView.getLocationOnScreen(loc);
            int viewLeft = loc[0];
            int viewRight = viewLeft + viewWidth;
            if (viewLeft != 0 && viewRight != screenWidth) {
                if (bLeft) {
                    if (viewLeft != 0) {
                        params.x = 0;
                        m_WindowManager.updateViewLayout(m_floatView, params);
                    }
                } else {
                    if (viewRight != screenWidth) {
                        params.x = screenWidth - viewWidth;
                        m_WindowManager.updateViewLayout(m_floatView, params);
                    }
                }
            }
        }
    }
}
