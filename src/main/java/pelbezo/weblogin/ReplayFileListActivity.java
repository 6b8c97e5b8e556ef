/*
 * Phone-layout screen hosting a replay file list, whose loading and display are left to a
 * ReplayFileListViewController. onCreate registers the activity in the app singleton, inflates the
 * list view into its container and hands it to the controller. A CourseID extra in the launching
 * or a new intent starts a web request, and the extra is then blanked so later resumes don't
 * repeat it. Lifecycle events are forwarded to the controller. The activity registers with
 * VPWebLoginMgr as receiver on create and on every resume.
 */
package pelbezo.weblogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pelbezo.common.BaseActivity;
import pelbezo.common.NoClassTipView;
import pelbezo.common.VPLog;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.viewcontroller.CustomActionbar;

public class ReplayFileListActivity extends BaseActivity {
    private CustomActionbar		 m_actionbar = null;      // top bar
    private View                 m_ReplayFileListView = null;
    private ReplayFileListViewController   m_replayFileListViewController = null;

    @Override
    protected void finalize() {
        VPLog.logI("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VPLog.logI("Start");
        // Published in the app singleton so code holding only iMeetingApp can reach this screen.
        iMeetingApp.getInstance().m_pReplayFileListActivity = this;
        this.setContentView(R.layout.replayfile_list);
        // init must precede loadIntent, which calls the controller without a null check.
        init();
        loadIntent(getIntent());
        refreshListActivity();

        VPWebLoginMgr.getInstance().setReceiver(this);
    }

    private void init() {

        m_actionbar = new CustomActionbar(this, ClassListActivity.class, R.id.actionBarContainer, 3, "\u8bfe\u7a0b\u5b66\u4e60");
        m_actionbar.setActionbar(1);
        m_actionbar.setCtrlListener(UserInfoActivity.class);
        ViewGroup fileListContainer = (ViewGroup) this.findViewById(R.id.replay_filelist_container);
        LayoutInflater inflater = this.getLayoutInflater();
        // With attachToRoot true, inflate returns the container itself, and that container is what
        // the controller receives as its root view.
        m_ReplayFileListView = inflater.inflate(R.layout.replayfilelistview, fileListContainer, true);
        m_replayFileListViewController = new ReplayFileListViewController();
        m_replayFileListViewController.initOnCreate(m_ReplayFileListView, this);
    }

    public void refreshListActivity() {
        if (m_replayFileListViewController != null ) {
            m_replayFileListViewController.refreshListActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        VPLog.logI(" Start");

        if( m_replayFileListViewController != null ) {
            m_replayFileListViewController.onResume();
        }
        // Runs on every resume, but a CourseID already consumed was blanked, so only a fresh value
        // triggers a new request.
        loadIntent(getIntent());

        VPWebLoginMgr.getInstance().setReceiver(this);

        // The pending exit reason is cleared before the dialog is shown, so it is reported once;
        // the Handler posts to the main looper because onResume runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if( !iMeetingApp.getInstance().m_strLastExitReason.isEmpty() ){
                    String strReason = iMeetingApp.getInstance().m_strLastExitReason;
                    iMeetingApp.getInstance().m_strLastExitReason = "";
                    iMeetingApp.getInstance().dialogBox(strReason);
                }
            }
        }, 500);

        // App-wide flag that closes this screen on return; it is reset before finish so it acts
        // only once.
        if( iMeetingApp.getInstance().m_bReturnToLoginView ) {
            iMeetingApp.getInstance().m_bReturnToLoginView = false;
            finish();
        }
        VPLog.logI(" Done");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The pending go-to action is cleared only when the activity is really leaving, not on an
        // ordinary pause.
        if(isFinishing())
        {
            VPWebLoginMgr.getInstance().m_nGoToAction = 0;
        }

        if( m_replayFileListViewController != null ) {
            m_replayFileListViewController.onPause();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // The controller is notified first, then the new intent's CourseID is loaded; this relies
        // on onCreate having already built the controller.
        m_replayFileListViewController.onNewIntent();
        loadIntent(intent);
        super.onNewIntent(intent);
    }

    private void loadIntent(final Intent intent) {
        String courseID = intent.getStringExtra("CourseID");
        if (courseID != null && !courseID.isEmpty()) {
            VPLog.logI("CourseID=%s.", courseID);
            // Blanking the extra marks it consumed, so the onResume that follows onCreate does not
            // request the same course a second time.
            intent.putExtra("CourseID", "");
            if (!courseID.isEmpty()) {
                m_replayFileListViewController.setCourseID(courseID);
                // Stores the course on the controller and then starts its web request with
                // argument 1.
                m_replayFileListViewController.requestDataFromWeb(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if( m_replayFileListViewController != null ) {
            m_replayFileListViewController.onDestroy();
        }
    }

    /**
     * Callable from any thread; the refresh is posted to the UI thread before the controller
     * touches the list.
     */
    public void notifyDataSetChangedPost() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_replayFileListViewController != null) {
                    m_replayFileListViewController.onNotifyDataSetChanged();
                }
            }
        });
    }

    public void showErrorView(String msg, NoClassTipView.TypeEnum typeEnum) {
        if( m_replayFileListViewController != null ) {
            m_replayFileListViewController.showErrorView(msg, typeEnum);
        }
    }
}
