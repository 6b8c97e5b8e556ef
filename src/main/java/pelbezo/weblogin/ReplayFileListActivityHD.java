/*
 * Landscape variant of the replay file list, with the same controller setup and CourseID handling
 * as the phone screen. It adds a close button, and both that button and the back key finish the
 * screen with the base class's close animations. Landscape is forced on resume, and the screen
 * closes when a child reports back with a close flag. Unlike the phone screen, it neither forwards
 * pause, resume or destroy to the controller nor re-reads its intent after creation.
 */
package pelbezo.weblogin;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import pelbezo.common.BaseActivity;
import pelbezo.common.NoClassTipView;
import pelbezo.common.VPLog;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

public class ReplayFileListActivityHD extends BaseActivity {
    private View m_ReplayFileListView = null;
    private ReplayFileListViewController m_replayFileListViewController = null;
    /**
     * Request code this screen expects from a child it started; onActivityResult acts only on
     * results carrying this code.
     */
    public static final int CODE_RETURN_CLOSE_ACTIVITY = 1; // Close this activity code

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VPLog.logI(" Start");
        iMeetingApp.getInstance().m_pReplayFileListActivity = this;
        this.setContentView(R.layout.replayfile_list_hd);
        // Applied right after setContentView and before any views are looked up.
        changeDialogStyle();

        init();
        loadIntent(getIntent());
        refreshListActivity();

        VPWebLoginMgr.getInstance().setReceiver(this);
    }

    private void init() {
        ViewGroup fileListContainer = (ViewGroup) this.findViewById(R.id.replay_filelist_container);
        LayoutInflater inflater = this.getLayoutInflater();
        m_ReplayFileListView = inflater.inflate(R.layout.replayfilelistview, fileListContainer, true);
        m_replayFileListViewController = new ReplayFileListViewController();
        m_replayFileListViewController.initOnCreate(m_ReplayFileListView, this);
        ImageView closetbtn = (ImageView) findViewById(R.id.filelist_closetbtn);
        closetbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExit();
            }
        });
    }

    private void doExit() {
        finish();
        // The animation ids are BaseActivity fields; they are applied right after finish so the
        // closing transition uses them.
        overridePendingTransition(m_activityCloseExitAnimation, m_activityCloseEnterAnimation);
    }

    private void   loadIntent(final Intent intent) {
        String   courseID = intent.getStringExtra("CourseID");
        if (courseID != null && !courseID.isEmpty() ) {
            VPLog.logI("CourseID=%s.", courseID);
            // Blanking the extra marks the course as consumed on this intent.
            intent.putExtra("CourseID", "");
            if ( !courseID.isEmpty() ) {
                m_replayFileListViewController.setCourseID(courseID);
                m_replayFileListViewController.requestDataFromWeb(1);
            }
        }
    }

    public void refreshListActivity() {
        if (m_replayFileListViewController != null ) {
            m_replayFileListViewController.refreshListActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back both runs doExit and falls through to the default handling, so finish and the
        // transition are issued before the base class acts on the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-asserted on every resume, so returning from a screen in another orientation restores
        // sensor landscape; the check skips a redundant request.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public void showErrorView(String msg, NoClassTipView.TypeEnum typeEnum) {
        if( m_replayFileListViewController != null ) {
            m_replayFileListViewController.showErrorView(msg, typeEnum);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CODE_RETURN_CLOSE_ACTIVITY:
                // Only an OK result whose data carries CloseReplayFileListActivityHD=true closes
                // the list; any other outcome or request code leaves it open.
                if (resultCode == RESULT_OK && data.getBooleanExtra("CloseReplayFileListActivityHD", false)) {
                    finish();
                }
                break;
        }
    }
}
