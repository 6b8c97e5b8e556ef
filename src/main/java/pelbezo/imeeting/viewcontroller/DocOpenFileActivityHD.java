/*
 * Registers itself with iMeetingApp, loads the dialog layout and hands its root to a new
 * DocOpenFileController, which starts fetching the list at once. The close button finishes the
 * activity.
 */
package pelbezo.imeeting.viewcontroller;

import android.os.Bundle;
import android.view.View;

import pelbezo.common.BaseActivity;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

/**
 * Teacher pad cloud document list (dialog-like), the same list as the teacher phone's tab.
 */
public class DocOpenFileActivityHD extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iMeetingApp.getInstance().m_pDocOpenFileActivityHD = this;
        setContentView(R.layout.doc_openfile_hd);
        // The controller is not kept in a field here; it lives on through the listeners it
        // installs.
        new DocOpenFileController(this).initOnCreate(findViewById(R.id.clouddoc_root));
        findViewById(R.id.clouddoc_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
