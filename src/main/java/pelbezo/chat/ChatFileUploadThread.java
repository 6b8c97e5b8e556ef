/*
 * Runs a background looper thread that uploads the chat image staged as chattemp.jpg in the chat
 * image directory to the WebDAV ChatPicture folder, under a name the caller gives. uploadImg
 * queues the name on the thread's own Handler. onPushPhoto then pushes the file and posts
 * UPLOAD_IMG_OK or UPLOAD_IMG_FAIL to the callback handler given to the constructor. The staged
 * file is deleted only after a successful upload.
 */
package pelbezo.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

import pelbezo.common.VPLog;
import pelbezo.imeeting.WebDAVServerMgr;

public class ChatFileUploadThread extends Thread{
	
	
	/**
	 * The what codes of the result messages sent to the callback handler, kept apart from the
	 * internal request code.
	 */
	public final static int  UPLOAD_IMG_OK = 1;
	public final static int  UPLOAD_IMG_FAIL = 2;
	
	private final static int CF_UPLOAD_IMG = 1;
	private final static String ChatPicDir = "ChatPicture/";

	/**
	 * Created inside run, so uploadImg does nothing until the thread has started its looper.
	 */
	private Handler m_upLoadFileHandler = null;
	private Looper m_Looper = null;
	private Handler m_CallBackHandler = null;
	
	public ChatFileUploadThread(Handler handler) {
		super();
		m_CallBackHandler=handler;

	}
	
	public void run() {

		Looper.prepare();
		this.m_Looper = Looper.myLooper();

		m_upLoadFileHandler = new Handler(m_Looper) {

			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case CF_UPLOAD_IMG:
					onPushPhoto(message);
					break;
				}

			};
		};

		Looper.loop();
	}
	
	public void exit() {
		if (m_Looper != null) {
			m_upLoadFileHandler = null;
			m_Looper.quit();
		}
	}

	public void uploadImg(String img) {

		if (m_upLoadFileHandler != null) {
			Message msg = m_upLoadFileHandler.obtainMessage(CF_UPLOAD_IMG, 0, 0, img);
			m_upLoadFileHandler.sendMessage(msg);
		}
	}
	
	private void onPushPhoto(Message message) {

		// The uploaded file is always this fixed staging path; the request only supplies the
		// remote name.
		String path = ChatMgr.getChatImgDir() + "chattemp.jpg";
		
		String imgName = (String)message.obj;
		
		File file = new File(path);
		
		boolean bres = false;

	
		// A null or empty name, or a missing staging file, counts as a failed upload.
		if (imgName != null&& !imgName.isEmpty()&&file.exists()) {
			bres = WebDAVServerMgr.getInstance().pushFileToNet(file, ChatPicDir+imgName);
		}

			if (bres) {
				if (m_upLoadFileHandler != null && m_CallBackHandler != null) {
					// The message is obtained from the worker handler, but sendMessage on the
					// callback handler delivers it to the callback handler.
					Message msg = m_upLoadFileHandler.obtainMessage(UPLOAD_IMG_OK, 0, 0, null);
					m_CallBackHandler.sendMessage(msg);
				} else {
					if (m_upLoadFileHandler == null)
						VPLog.logW(" m_upLoadFileHandler=null");
					if (m_CallBackHandler == null)
						VPLog.logW(" m_CallBackHandler=null");
					
				}
				if(file.exists())
				{
					file.delete();
				}	
			}else {
				
				VPLog.log("upload chat image failed");
				if (m_upLoadFileHandler != null && m_CallBackHandler != null) {
					Message msg = m_upLoadFileHandler.obtainMessage(UPLOAD_IMG_FAIL, 0, 0, null);
					m_CallBackHandler.sendMessage(msg);
				} else {
					if (m_upLoadFileHandler == null)
						VPLog.logW(" m_upLoadFileHandler=null");
					if (m_CallBackHandler == null)
						VPLog.logW(" m_CallBackHandler=null");
					
				}
				
			}
	}
	

}
