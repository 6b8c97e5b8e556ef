/*
 * An activity that reads loop, title and url extras, resolves the url through getRealMediaUrl,
 * configures a KhVideoPlayerHead and starts it. Its pause, resume, destroy and back events are
 * passed on to the player or to the library's manager.
 */
package net.quatenex.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import net.quatenex.videoplayer.utils.KhVPFileUtil;

public class KhVideoPlayerHeadActivityTest extends Activity {
    private String url;
    private KhVideoPlayerHead videoPlayer;
    private boolean loop;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kh_video_player_ac);

        Intent intentAc = getIntent();
        if (intentAc != null) {
            loop = intentAc.getBooleanExtra("loop", false);
            title = intentAc.getStringExtra("title");
            url = intentAc.getStringExtra("url");
        }

        init();
    }

    public void init() {
        videoPlayer = (KhVideoPlayerHead) findViewById(R.id.video_player);
        // Runs the blocking redirect lookup on the calling thread, so onCreate waits until the
        // HEAD request ends or times out.
        url = videoPlayer.getRealMediaUrl(url);
        String extName=KhVPFileUtil.getFileExt(url);
        // Links whose extension ends in m3u8 pass false as setUp's cache flag; all others pass
        // true.
        if(!TextUtils.isEmpty(extName)&&extName.toLowerCase().endsWith("m3u8")){
            videoPlayer.setUp(url, false, title);
        }else{
            videoPlayer.setUp(url, true, title);
        }
        videoPlayer.setDismissControlTime(5000);
        videoPlayer.showWifiDialog();
        videoPlayer.setLooping(loop);
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        videoPlayer.setNeedOrientationUtils(false);
        videoPlayer.setNeedAutoAdaptation(true);//屏幕自适应 ijkplayer适配宽高
        // With this set to true, onClickUiToggle ignores taps in the error state.
        videoPlayer.setSurfaceErrorPlay(true);//视频错误时可以滑动
        videoPlayer.startPlayLogic();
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
        super.onDestroy();
        // Releases every player the library manages, not only this one.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Clears the callback before leaving so it receives no more events from this player.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

}
