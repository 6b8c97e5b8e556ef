package pelbezo.imeeting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import pelbezo.chat.ChatFileUploadThread;
import pelbezo.chat.ChatMgr;
import pelbezo.common.BaseActivity;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.mtmgr.PDU.ChatInfo;
import pelbezo.mtmgr.PDU.ChatPDU;

/**
 * Preview of a chat picture (album, AlbumType 0, or camera, 1) saved as chattemp.jpg in the chat
 * folder. The user can rotate it, go back, or send it: the picture is put on the file server
 * under a new GUID name and a chat message carrying that name goes to the class (ChatToPub) or
 * to the teacher.
 */
public class ChatUploadImageActivity extends BaseActivity {
	private Bitmap m_bmpPhoto = null;
	private boolean m_bChatToPub = false;
	private boolean m_bSending = false;
	private ChatFileUploadThread m_UploadThread = null;
	private String m_strPicName = "";

	private final Handler m_UploadHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ChatFileUploadThread.UPLOAD_IMG_OK) {
				ChatPDU pdu = new ChatPDU();
				ChatInfo picInfo = new ChatInfo();
				// 聊天中的图片写作 {文件名}, 文件名为 GUID.JPG
				picInfo.m_content = "{" + m_strPicName + "}";
				picInfo.PropMap.put(ChatPDU.CONIMAGE, "1");
				pdu.ChatList.add(picInfo);
				ChatMgr.getInstance().sendChatInfo(pdu, m_bChatToPub);
				finish();
			} else {
				m_bSending = false;
				iMeetingApp.getInstance().showAppTips("图片发送失败");
			}
		}
	};

	private String getPhotoPath() {
		return ChatMgr.getChatImgDir() + "chattemp.jpg";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatuploadimage);
		m_bChatToPub = getIntent().getBooleanExtra("ChatToPub", false);
		m_bmpPhoto = BitmapFactory.decodeFile(getPhotoPath());
		((ImageView) findViewById(R.id.photoimg)).setImageBitmap(m_bmpPhoto);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int nid = v.getId();
				if (nid == R.id.btn_rotation)
					rotatePhoto();
				else if (nid == R.id.btn_revoke)
					finish();
				else if (nid == R.id.btn_photosure)
					sendPic();
			}
		};
		findViewById(R.id.btn_rotation).setOnClickListener(listener);
		findViewById(R.id.btn_revoke).setOnClickListener(listener);
		findViewById(R.id.btn_photosure).setOnClickListener(listener);
	}

	private void rotatePhoto() {
		if (m_bmpPhoto == null)
			return;
		Matrix matrix = new Matrix();
		matrix.setRotate(90, m_bmpPhoto.getWidth() / 2.0f, m_bmpPhoto.getHeight() / 2.0f);
		m_bmpPhoto = Bitmap.createBitmap(m_bmpPhoto, 0, 0, m_bmpPhoto.getWidth(), m_bmpPhoto.getHeight(), matrix, true);
		((ImageView) findViewById(R.id.photoimg)).setImageBitmap(m_bmpPhoto);
	}

	private void sendPic() {
		if (m_bSending || m_bmpPhoto == null)
			return;
		if (!ChatMgr.getInstance().canSendPic()) {
			iMeetingApp.getInstance().showAppTips("当前不能发送图片");
			return;
		}
		m_bSending = true;
		VPUtils.saveBitmap(m_bmpPhoto, getPhotoPath());
		m_strPicName = (VPUtils.generateGUID() + ".jpg").toUpperCase();
		if (m_UploadThread == null) {
			m_UploadThread = new ChatFileUploadThread(m_UploadHandler);
			m_UploadThread.start();
		}
		// The thread builds its handler when it starts; the request waits for it.
		m_UploadHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				m_UploadThread.uploadImg(m_strPicName);
			}
		}, 100);
		VPLog.logI("send chat picture %s", m_strPicName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (m_UploadThread != null)
			m_UploadThread.exit();
	}
}
