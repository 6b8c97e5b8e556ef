package net.quatenex.videoplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selmelia.android.powersdk.base.util.PwrNotifyUtil;
import com.selmelia.android.powersdk.component.util.PWRDataUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.quatenex.videoplayer.utils.KhVPFileUtil;

/**
 * 课后视频播放页（点播 / 回看）。extras: title, url；点播另有 uploadUrl、watchPos（秒）、intervalTime（秒）：
 * 从上次观看位置开始播放，每隔 intervalTime 秒把当前位置上报到 uploadUrl（带 Authorization），
 * 并以 "video_progress_callback" 通知网页当前秒数；退出时再上报一次。
 */
public class KhVideoPlayerActivity extends Activity {
    private KhVideoPlayer videoPlayer;
    private String uploadUrl;
    private long intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            handler.postDelayed(this, intervalMillis);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        uploadUrl = getIntent().getStringExtra("uploadUrl");
        long watchPos = parseSeconds(getIntent().getStringExtra("watchPos"));
        intervalMillis = parseSeconds(getIntent().getStringExtra("intervalTime")) * 1000;

        videoPlayer = new KhVideoPlayer(this);
        setContentView(videoPlayer);
        videoPlayer.getBackButton().setOnClickListener(v -> onBackPressed());
        // 取真实地址（跟随重定向，只支持 mp4 / m3u8），不可用时播放器已显示错误
        String realUrl = videoPlayer.getRealMediaUrl(url);
        if (realUrl == null) {
            return;
        }
        videoPlayer.setUp(realUrl, !"m3u8".equalsIgnoreCase(KhVPFileUtil.getFileExt(realUrl)), title);
        videoPlayer.setSeekOnStart(watchPos * 1000);
        videoPlayer.showWifiDialog();
        videoPlayer.startPlayLogic();
        if (!TextUtils.isEmpty(uploadUrl) && intervalMillis > 0) {
            handler.postDelayed(reportTask, intervalMillis);
        }
    }

    private static long parseSeconds(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 当前观看秒数：通知网页，并上报到 uploadUrl */
    private void reportProgress() {
        int time = (int) (videoPlayer.getCurrentPositionWhenPlaying() / 1000);
        Map<String, Object> param = new HashMap<>();
        param.put("time", time);
        PwrNotifyUtil.getInstance().notify("video_progress_callback", param);
        if (TextUtils.isEmpty(uploadUrl)) {
            return;
        }
        String authorization = PWRDataUtil.getData("kehou_authorization");
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setRequestProperty("Authorization", authorization);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(("watchPosition=" + time).getBytes(StandardCharsets.UTF_8));
                }
                conn.getResponseCode();
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(reportTask);
        if (!TextUtils.isEmpty(uploadUrl)) {
            reportProgress();
        }
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }
}
