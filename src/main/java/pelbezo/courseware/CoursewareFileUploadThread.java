/*
 * A Looper-backed worker thread that uploads local files, or the fixed screenshot image, to the
 * WebDAV server and reports each result back to a caller-supplied Handler. The caller constructs
 * it with that Handler, calls start(), then calls uploadLocalFile with a parameter map. The
 * request is queued to the thread's own Handler, so onPushLocalFile runs on the worker thread one
 * request at a time. The reply carries UPLOAD_LocalFile_OK or UPLOAD_LocalFile_FAIL with arg1 = 1
 * for an image upload and 0 otherwise, arg2 = file length, and obj = the original parameter map.
 * exit() stops the loop.
 */
package pelbezo.courseware;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.HashMap;

import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.docview.DocManger;
import pelbezo.imeeting.WebDAVServerMgr;
import pelbezo.imeeting.iMeetingApp;

public class CoursewareFileUploadThread extends Thread
{
    // 上传课件类型
    private static final int UPLOAD_LocalOtherFile = 1;     // 上传其他类型文件
    /**
     * Request codes for the worker Handler; they share values with the result codes below, which
     * is harmless because each set goes to a different Handler.
     */
    private static final int UPLOAD_LocalImageFile = 2;     // 上传图片到服务器
    // 上传文件是否成功的回调消息
    public static final int UPLOAD_LocalFile_OK   = 1;      // 文件上传成功的消息
    public static final int UPLOAD_LocalFile_FAIL = 2;      // 文件上传失败的消息

    // 参数信息
    public static final String kLocalFilePath = "LOCAL_FILE_PATH";      // 本地文件全路径
    public static final String kUploadFileName = "UPLOAD_FILE_NAME";    // 上传文件的文件名
    public static final String kPenImgID = "PEN_IMG_ID";                // 参数图片的ID, 在上传图片时使用
    public static final String kDocID = "DOC_ID";                       // 老师重新上传课件的docID信息
    public static final String kPageID = "PAGE_ID";                      // 上传到服务器时使用

    // 上传图片时的文件名
    public static final String LOCAL_DOCCONVERT_DIR_NAME = "DocConvert/";                   // 路径
    public static final String LOCAL_DOCCONVERT_PICFILE_NAME = "PadTeacherPhoto.png";       // 上传课件时截屏图片的文件名
    /**
     * Remote folder prefix placed before every upload name, so "b.pdf" is uploaded as
     * "DocConvert/b.pdf".
     */
    public static final String DocConvertDir = "DocConvert/";
    // 消息响应回调
    private Handler m_CallBackHandler = null;

    // 上传图片数据的Handler
    private Handler m_upLoadFileHandler = null;
    /**
     * Stays null until run() starts; exit() is a no-op before then.
     */
    private Looper m_Looper = null;

    // 构造函数
    public CoursewareFileUploadThread(Handler callBackHandle)
    {
        this.m_CallBackHandler = callBackHandle;
    }

    @Override
    public void run()
    {
        // prepare() must come before the Handler is created, because the Handler binds to this
        // thread's Looper.
        Looper.prepare();
        m_Looper = Looper.myLooper();
        // 处理消息的回调
        m_upLoadFileHandler = new Handler(m_Looper)
        {
            @Override
            public void handleMessage(Message msg)
            {
                // 需要处理上传课件的信息
                switch(msg.what)
                {
                    case UPLOAD_LocalOtherFile: // 需要上传课件信息
                    {
                        // 处理课件上传
                        onPushLocalFile(msg, false);
                        break;
                    }
                    case UPLOAD_LocalImageFile:
                    {
                        //处理图片上传
                        onPushLocalFile(msg, true);
                        break;
                    }
                }
            }
        };

        // Blocks here until exit() calls quit(); until the Handler above exists, uploadLocalFile
        // silently drops requests.
        Looper.loop();
    }

    /**
     *退出上传线程
     */
    public void exit()
    {
        // quit() discards queued requests that have not started; nulling the Handler first makes
        // later uploadLocalFile calls do nothing and stops result messages from being sent.
        if (m_Looper != null)
        {
            m_upLoadFileHandler = null;
            m_Looper.quit();
        }
    }

    /**
     * 响应上传文件消息
     * @param isImageFile 是否上传图片
     * @param params 上传参数
     */
    public void uploadLocalFile(boolean isImageFile, HashMap<String, String> params)
    {
        // Null before run() has set up the Handler or after exit(), in which case the request is
        // dropped and no callback is ever sent.
        if (m_upLoadFileHandler != null)
        {
            int nType = UPLOAD_LocalOtherFile;
            if (isImageFile) {
                nType = UPLOAD_LocalImageFile;
            }
            Message msg = m_upLoadFileHandler.obtainMessage(nType, 0, 0, params);
            m_upLoadFileHandler.sendMessage(msg);
        }
    }

    /**
     * 上传本地文件（可以是截屏的图片）
     * @param msg
     */
    private void onPushLocalFile(Message msg, boolean isImageFile)
    {
        // Only the presence of kDocID matters, never its value; an absent or null map leaves the
        // path empty, so the exists() check below fails and a FAIL result is sent.
        HashMap<String, String> uploadParam = (HashMap<String, String>)msg.obj;
        String strLocalFilePath = "";
        boolean bHaveDocID = false;

        if (uploadParam != null) {
            if (uploadParam.containsKey(CoursewareFileUploadThread.kLocalFilePath)) {
                strLocalFilePath = uploadParam.get(CoursewareFileUploadThread.kLocalFilePath);
            }
            if (uploadParam.containsKey(CoursewareFileUploadThread.kDocID)) {
                bHaveDocID = true;
            }
        }

        // For an image, the kLocalFilePath value is used unchanged as the remote name while the
        // bytes come from the fixed screenshot path; for other files only the last path part is
        // kept, e.g. "/sdcard/a/b.pdf" gives "b.pdf".
        String strName = strLocalFilePath;
        String strFilePath = strLocalFilePath;
        if (isImageFile) {
            // 上传图片时使用截屏图片的本地路径
            strFilePath = CoursewareFileUploadThread.getCourseWareUploadLocalPath();
        }
        File file = null;
        boolean bResult = false;
        try {
            file = new File(strFilePath);
            if (!isImageFile) {
                strName = file.getName();
            }
        }
        catch (Exception e) {}
        if (file != null && null != strName && !strName.isEmpty()
                && file.exists() ) {
            String strUploadName = CoursewareFileUploadThread.DocConvertDir + strName;
            final String remoteUrl = WebDAVServerMgr.getInstance().getFullWebDAVPath(strUploadName);

            // The document entry is registered on the UI thread before the push, so it is added
            // whether or not the upload then succeeds; it is skipped when the map has a kDocID
            // key.
            if (iMeetingApp.getInstance().getMainActivity() != null
                    && !bHaveDocID) {
                iMeetingApp.getInstance().getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DocManger.getInstance().addLocalFileDocInfo(remoteUrl);
                    }
                });
            }
            if (isImageFile) {
                bResult = WebDAVServerMgr.getInstance().pushFileToNet(file, strUploadName);
            } else {
                // Uri.encode escapes everything outside the unreserved set and the given allow
                // string, so the slash in "DocConvert/" becomes %2F and non-ASCII names are
                // percent-encoded as UTF-8, unlike the image path.
                String strNamePage = Uri.encode(strUploadName, "utf-8");
                bResult = WebDAVServerMgr.getInstance().pushFileToNet(file, strNamePage);
            }
        }
        // Truncated to int, so lengths above Integer.MAX_VALUE wrap.
        int nLength = (int)file.length();
        if (bResult)
        {
            if (m_upLoadFileHandler != null && m_CallBackHandler != null) {
                // 发送上传成功的消息
                int nSendtype = isImageFile ? 1 : 0;
                // The Message is taken from the worker's pool, but sendMessage on the callback
                // Handler retargets it, so it is handled on the caller's thread.
                Message sendMsg = m_upLoadFileHandler.obtainMessage(CoursewareFileUploadThread.UPLOAD_LocalFile_OK, nSendtype, nLength, uploadParam);
                m_CallBackHandler.sendMessage(sendMsg);
            }else{
                if(m_upLoadFileHandler==null){
                    VPLog.logW(" m_upLoadFileHandler=null");
                }
                if(m_CallBackHandler==null){
                    VPLog.logW(" m_CallBackHandler=null");
                }
            }
            // The screenshot is deleted only after a successful upload; a failed one leaves it on
            // disk.
            if (file.exists() && isImageFile) {
                file.delete();
            }
        }
        else
        {
            VPLog.log("upload chat image failed");
            if (m_upLoadFileHandler != null && m_CallBackHandler != null) {
                // 发送上传课件失败的消息
                int nSendtype = isImageFile ? 1 : 0;
                Message sendMsg = m_upLoadFileHandler.obtainMessage(CoursewareFileUploadThread.UPLOAD_LocalFile_FAIL, nSendtype, nLength, uploadParam);
                m_CallBackHandler.sendMessage(sendMsg);
            }else{
                if(m_upLoadFileHandler==null){
                    VPLog.logW(" m_upLoadFileHandler=null");
                }
                if(m_CallBackHandler==null){
                    VPLog.logW(" m_CallBackHandler=null");
                }
            }

        }
    }


    /**
     * 获取课件上传本地路径
     * @return String 返回路径
     */
    public static String getCourseWareUploadLocalPath()
    {
        // Fixed source for every image upload: the screenshot file name appended to the local
        // DocConvert/ directory that VPUtils returns.
        String strLocalPath = VPUtils.getVPLocalDir(CoursewareFileUploadThread.LOCAL_DOCCONVERT_DIR_NAME);
        // 拼接上传的文件名
        String strUpLoadName = strLocalPath + CoursewareFileUploadThread.LOCAL_DOCCONVERT_PICFILE_NAME;
        return strUpLoadName;
    }
}
