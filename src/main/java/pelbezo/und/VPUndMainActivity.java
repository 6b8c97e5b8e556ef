/*
 * Offline-reading screen that shows the file name and size from the path held by VPUndDataMgr. It
 * registers with the manager on create, so refreshes reach it, and unregisters on destroy. The
 * on-screen back button and the hardware back key both switch the app to meeting work mode, hand
 * control to the calling app and finish.
 */
package pelbezo.und;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import pelbezo.common.BaseActivity;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

/**
 * 离线阅读界面: 显示要打开的文件和它的状态; 返回时回到调用方应用.
 */
public class VPUndMainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.und_main);
        VPUndDataMgr.getInstance().setActivity(this);
        findViewById(R.id.und_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExit();
            }
        });
        // Fills the name and state once at start; later refreshes come through
        // VPUndDataMgr.updateProcessBar.
        updateProcessBar();
    }

    // 文件名和状态
    void updateProcessBar() {
        // An empty path shows no name and the not-found text. Otherwise the size is rounded up to
        // whole KB: 1025 bytes gives 2 KB, and 0 bytes gives 0 KB.
        String strPath = VPUndDataMgr.getInstance().m_strUndFilePath;
        File file = new File(strPath);
        ((TextView) findViewById(R.id.und_file_name)).setText(strPath.isEmpty() ? "" : file.getName());
        ((TextView) findViewById(R.id.und_file_state)).setText(
                strPath.isEmpty() || !file.exists() ? "文件不存在或无法打开" : String.format("%d KB", (file.length() + 1023) / 1024));
    }

    private void doExit() {
        // Order matters: the work mode is reset, control goes to the other app, and only then does
        // this screen finish.
        iMeetingApp.getInstance().setClientWorkMode(iMeetingApp.ENUM_CLIENT_WORK_MODE.CWM_IMEETING);
        iMeetingApp.getInstance().goto3rdApp(this);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doExit();
            // Returning true consumes the back key, so only doExit handles it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VPUndDataMgr.getInstance().setActivity(null);
    }
}
