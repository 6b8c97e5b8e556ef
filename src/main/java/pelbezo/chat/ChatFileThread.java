/*
 * Runs a background looper thread that downloads chat images, voice messages and the chat filter
 * file from the WebDAV server into local folders. Callers post requests through getImg, getVmg and
 * getChatFilter, which queue them on the thread's own Handler. Each request is handled in turn by
 * getFileFromNet, which picks the remote folder and the local target by request code. The outcome
 * goes to the handler given to the constructor as a message with the same request code, the
 * caller's arg1, arg2 of 1 for success or 0 for failure, and the file name as obj.
 */
package pelbezo.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import de.aflx.sardine.Sardine;
import de.aflx.sardine.SardineFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pelbezo.common.VPLog;
import pelbezo.imeeting.WebDAVServerMgr;

public class ChatFileThread extends Thread {
	
	/**
	 * Request codes for the worker handler and for the result messages; the worker's switch acts
	 * on OP_GET_IMG, OP_GET_VMG and OP_GET_CHAT_FILTER and ignores other codes.
	 */
	public final static int OP_GET_IMG 		= 1;
	public final static int OP_PUSH_IMG 	= 2;
	public final static int OP_GET_VMG 		= 3;
	public final static int OP_PUSH_VMG 	= 4;
	
	public final static int OP_GET_CHAT_FILTER = 5;
	
	/**
	 * Remote folder prefixes; each is joined with the requested file name, and the result is
	 * passed to WebDAVServerMgr to get the full server path.
	 */
	public final static String ChatPicPath = "ChatPicture/";
	public final static String ChatVmgPath = "VoiceMsg/";	
	public final static String ChatFilterPath = "ChatFilter/";

	/**
	 * Created on this thread inside run, so it stays null until the looper has been prepared;
	 * requests made before then are dropped without notice.
	 */
	private Handler m_Handler = null;
	private Looper m_Looper = null;
	
	private Handler m_WebDavHandler = null; 

	public ChatFileThread(Handler webDavHandler) {
		super();
		this.m_WebDavHandler = webDavHandler;

	}

	@Override
	public void run() {

		// prepare must come before myLooper and before creating the Handler, which binds to this
		// thread's looper; loop then blocks and handles queued requests until exit quits it.
		Looper.prepare();
		this.m_Looper = Looper.myLooper();

		m_Handler = new Handler(m_Looper) {

			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case OP_GET_IMG:
					onGetImg(message);
					break;

				case OP_GET_VMG:
					onGetVmg(message);
					break;
					
				case OP_GET_CHAT_FILTER:
					onGetChatFilter(message);
					break;
					
				}

			}
		};

		Looper.loop();
	}

	/**
	 * Clearing the handler first turns later getImg, getVmg and getChatFilter calls into no-ops;
	 * quit ends the loop without handling requests that are still queued.
	 */
	public void exit() {
		if (m_Looper != null) {
			m_Handler = null;
			m_Looper.quit();
		}
	}

	public void getImg(String img, int uid) {

		if (m_Handler != null) {
			// The uid travels in arg1 and the file name in obj, so both come back unchanged in the
			// result message.
			Message msg = m_Handler.obtainMessage(OP_GET_IMG, uid, 0, img);
			m_Handler.sendMessage(msg);
		}
	}

	public void getVmg(String img, int uid) {

		if (m_Handler != null) {
			Message msg = m_Handler.obtainMessage(OP_GET_VMG, uid, 0, img);
			m_Handler.sendMessage(msg);
		}
	}
	
	public void getChatFilter(String szFilter)
	{
		if (m_Handler != null) {
			Message msg = m_Handler.obtainMessage(OP_GET_CHAT_FILTER, 0, 0, szFilter);
			m_Handler.sendMessage(msg);
		}
	}

	private void onGetImg(Message message) {
		
		boolean bSuc = false;
		// An IOException is logged and counted as a failure, so a result message with arg2 of 0 is
		// still sent.
		try {
			bSuc = getFileFromNet(message);
		} catch (IOException e) {
			VPLog.logW(e.toString());
			e.printStackTrace();
		}
		
		if (bSuc && m_WebDavHandler != null) {
			Message msg = m_WebDavHandler.obtainMessage(ChatFileThread.OP_GET_IMG, message.arg1, 1, message.obj);
			m_WebDavHandler.sendMessage(msg);
		}else{
			Message msg = m_WebDavHandler.obtainMessage(ChatFileThread.OP_GET_IMG, message.arg1, 0, message.obj);
			m_WebDavHandler.sendMessage(msg);
		}
		
	}
	
	private void onGetVmg(Message message) {

		boolean bSuc = false;
		try {
			bSuc = getFileFromNet(message);
		} catch (IOException e) {
			VPLog.logW(e.toString());
			e.printStackTrace();
		}
		if (bSuc && m_WebDavHandler != null) {
			Message msg = m_WebDavHandler.obtainMessage(ChatFileThread.OP_GET_VMG, message.arg1, 1,	message.obj);
			m_WebDavHandler.sendMessage(msg);
		}else{
			Message msg = m_WebDavHandler.obtainMessage(ChatFileThread.OP_GET_VMG, message.arg1, 0,	message.obj);
			m_WebDavHandler.sendMessage(msg);
		}
	}
	
	private void onGetChatFilter(Message message)
	{
		boolean bSuc = false;
		try {
			bSuc = getFileFromNet(message);
		} catch (IOException e) {
			VPLog.logW(e.toString());
			e.printStackTrace();
		}
		// Unlike the image and voice paths, no result is sent here when there is no result
		// handler.
		if(m_WebDavHandler != null)
		{
			if (bSuc) 
			{
				Message msg = m_WebDavHandler.obtainMessage(ChatFileThread.OP_GET_CHAT_FILTER, message.arg1, 1,	message.obj);
				m_WebDavHandler.sendMessage(msg);
			}
			else
			{
				Message msg = m_WebDavHandler.obtainMessage(ChatFileThread.OP_GET_CHAT_FILTER, message.arg1, 0,	message.obj);
				m_WebDavHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Returns false when the file is not on the server. For OP_GET_IMG with the name a.jpg, the
	 * remote path is ChatPicture/a.jpg and the local path is the image directory plus a.jpg.
	 * Network and file errors are thrown to the caller.
	 */
	private boolean getFileFromNet(Message message) throws IOException {
		String filename = (String) message.obj;
		Sardine sardine = SardineFactory.begin(WebDAVServerMgr.getInstance().getUserName(),WebDAVServerMgr.getInstance().getPassWord());

		String url = null;

		if (message.what == OP_GET_IMG) {
			url = ChatPicPath + filename;
		}

		else if (message.what == OP_GET_VMG) {
			url = ChatVmgPath + filename;
		}

		else if (message.what == OP_GET_CHAT_FILTER){
			url = ChatFilterPath + filename;
		}

		if (url == null) {
			return false;
		}

		url = WebDAVServerMgr.getInstance().getFullWebDAVPath(url);
		if (!sardine.exists(url)) {
		return false;
		}

		InputStream inputStream = sardine.get(url);

		String path = null;
		if (message.what == OP_GET_IMG) {
			path = ChatMgr.getImgDir();
		}

		else if (message.what == OP_GET_VMG) {
			path = ChatMgr.getVmgDir();
		}
		
		else if (message.what == OP_GET_CHAT_FILTER){
			path = ChatMgr.getChatFilterDir();
		}

		if (path == null) {
			return false;
		}

		// the chat filter is always stored under its fixed local name
		if(message.what == OP_GET_CHAT_FILTER)
		{
			path = path + ChatMgr.kChatFilterFileLocalName;
		}
		else
		{
			// Image and voice names come from the request, so the joined path is checked to stay
			// inside the target directory; a name such as ../x.jpg resolves outside it and the
			// download is abandoned.
			File dir = new File(path);
			path = path + filename;
			if (!isInsideDir(dir, new File(path))) {
				inputStream.close();
				return false;
			}
		}
		File file = new File(path);
		
		// An existing file is overwritten from the start by the FileOutputStream below.
		if (!file.exists()) {
			file.createNewFile();
		}
		
		FileOutputStream bos = null;
		try {
		bos = new FileOutputStream(file);
		
		// Data is copied in 1 KB chunks; nRead can be less than 1024, so only that many bytes are
		// decoded and written.
		byte buff[] = new byte[1024];
		while (true) {
			int nRead = inputStream.read(buff, 0, 1024);
			if (nRead == -1) {
				break;
			}
			
			/// chat filter file is encrypted on the remote server,
			/// here decrypt it while writing to local path
			if(message.what == OP_GET_CHAT_FILTER)
			{
				/// encrypted with XOR 165 so decrypt XOR 165 again
				int nXorKey = 165;
				for(int i=0;i < nRead;i++)
				{
					int b = (int)buff[i];				
					buff[i] = (byte) (b ^ nXorKey);
				}
			}
			bos.write(buff, 0, nRead);
		}
		
		} finally {
			// The nested finally closes the output stream even when closing the input stream
			// throws.
			try {
				inputStream.close();
			} finally {
				if (bos != null) {
					bos.close();
				}
			}
		}

		return true;
	}

	/**
	 * Compares canonical paths, which resolve .. and symbolic links. The separator is appended so
	 * that a directory /data/img does not accept /data/img2/x, which only shares the text prefix.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	
}
