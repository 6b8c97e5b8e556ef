/*
 * A text box prefilled with the current announcement sits above a publish and a withdraw button;
 * either button writes the sync object and closes the screen.
 */
package pelbezo.imeeting;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import pelbezo.common.BaseActivity;

/**
 * 文字公告 (teacher pad): edits the class announcement, kept for everybody in the sync object
 * SyncMgr.WND_DECLARETEXT (value 1 shown, 0 withdrawn; the text rides along).
 */
public class AnnouncementActivityHD extends BaseActivity {
	private EditText m_EditText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iMeetingApp.getInstance().m_pAnnouncementActivityHD = this;
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.VERTICAL);
		m_EditText = new EditText(this);
		m_EditText.setHint("公告内容");
		// Prefilled with the text last stored with the sync object, so publishing again edits that
		// text instead of starting blank.
		m_EditText.setText(SyncMgr.getInstance().getWindowAddParam(SyncMgr.WND_DECLARETEXT));
		box.addView(m_EditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Button publish = new Button(this);
		publish.setText("发布");
		publish.setOnClickListener(v -> {
			// The text is read at click time; publishing empty text still sets status 1.
			SyncMgr.getInstance().setWindowStatusEx(SyncMgr.WND_DECLARETEXT, 1, m_EditText.getText().toString());
			// Both buttons close the screen right after writing, without waiting for any answer
			// from SyncMgr.
			finish();
		});
		box.addView(publish);
		Button withdraw = new Button(this);
		withdraw.setText("撤销");
		withdraw.setOnClickListener(v -> {
			SyncMgr.getInstance().setWindowStatusEx(SyncMgr.WND_DECLARETEXT, 0, "");
			finish();
		});
		box.addView(withdraw);
		setContentView(box);
	}
}
