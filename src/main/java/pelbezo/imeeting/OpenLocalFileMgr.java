/*
 * Runs one background upload worker for local files and turns its results into document and status
 * updates. The singleton starts the worker on login and stops it on leaving the meeting.
 * sendLocalFile builds a parameter map, marks a matching cloud document as opening, and queues the
 * upload on the worker. The worker reports back through m_UploadHandler, which opens the uploaded
 * file or inserts it as a pen image and updates the document status. It then closes the registered
 * image-upload activity or re-enables its send button.
 */
package pelbezo.imeeting;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import pelbezo.common.VPLog;
import pelbezo.courseware.CoursewareFileUploadThread;
import pelbezo.docview.DocManger;

public class OpenLocalFileMgr {
    private static OpenLocalFileMgr _instance = new OpenLocalFileMgr();
    public static OpenLocalFileMgr getInstance() { return _instance; }

    public void myInit()
    {

    }

    public void onLoginOK(){
        setCoursewareFileUploadThread();
    }

    public void leaveMeeting(){
        VPLog.log("leaveMeeting");
        exitCoursewareFileUploadThread();
    }

    private CoursewareFileUploadThread m_coursewareFileUploadThread = null;
    /**
     * Creates and starts the worker only when none exists, so repeated login callbacks never start
     * a second thread. The worker gets m_UploadHandler so that its results come back as messages.
     */
    public void setCoursewareFileUploadThread(){
        if(m_coursewareFileUploadThread == null) {
            m_coursewareFileUploadThread = new CoursewareFileUploadThread(m_UploadHandler);
            m_coursewareFileUploadThread.start();
        }
    }
    /**
     * Asks the worker to exit and drops the reference so the next login starts a fresh one. Until
     * then uploadLocalFile sees null and queues nothing.
     */
    public void exitCoursewareFileUploadThread(){
        if(m_coursewareFileUploadThread != null) {
            m_coursewareFileUploadThread.exit();
            m_coursewareFileUploadThread = null;
        }
        myInit();
    }

    /**
     * Activity set through setAct; it is touched only for image uploads, when the handler reports
     * success or failure.
     */
    private CoursewareUploadImageActivity m_Act = null;
    public void setAct(CoursewareUploadImageActivity act){
        m_Act = act;
    }

    public void sendLocalFile(String fileName, boolean isImg){
        sendLocalFile(fileName, isImg, null);
    }

    /**
     * A supplied paramSrc is changed in place: LOCAL_FILE_PATH and UPLOAD_FILE_NAME are written
     * into it. For non-images the upload name is cut to the last path segment, e.g.
     * "/sdcard/a/report.pdf" becomes "report.pdf". Images keep the full path as the name.
     */
    public void sendLocalFile(String fileName, boolean isImg, HashMap<String, String> paramSrc){
        VPLog.log("OpenLocalFileMgr send courseware image");
        HashMap<String, String> param = paramSrc;
        if (param == null) {
            param = new HashMap<>();
        }
        param.put("LOCAL_FILE_PATH", fileName);

        if(isImg == false) {
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
        }
        param.put("UPLOAD_FILE_NAME", fileName);
        // The remote URL under DocConvert/ is rebuilt the same way in the handler, so both lookups
        // of the document record use the same key.
        String remoteUrl = WebDAVServerMgr.getInstance().getFullWebDAVPath("DocConvert/" + fileName);
        String guid = DocManger.getInstance().getImgDocDBIDByRemoteUrl(remoteUrl);

        // Status 1 is set only when the worker is running and a record exists for the URL. Uploads
        // carrying DOC_ID (pen images inserted into an existing page) are skipped here and also
        // skipped in the handler.
        if (m_coursewareFileUploadThread != null && guid != null && !guid.isEmpty() && !param.containsKey("DOC_ID")) {
            DocManger.getInstance().updateCloudDocFileInfoMapDocStatus(guid, 1, true);
            DocManger.getInstance().updateDocOpenFileOpeningCount();
        }

        uploadLocalFile(isImg, param);
    }

    /**
     * Drops the request silently when no worker is running.
     */
    public void uploadLocalFile(boolean isImg, HashMap<String, String> param){
        if (m_coursewareFileUploadThread != null) {
            m_coursewareFileUploadThread.uploadLocalFile(isImg, param);
        }
    }

    public void uploadLocalFileSuccess(boolean isImg){
        if(isImg && m_Act != null){
            m_Act.finish();
        }
    }

    /**
     * Lets the user press send again after a failed image upload.
     */
    public void uploadLocalFileFail(boolean isImg){
        if(isImg && m_Act != null){
            m_Act.m_bCanClikSendBtn = true;
        }
    }

    // 处理上传线程返回的上传结果
    private Handler m_UploadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            boolean isImg;
            String filePathFromWebDAV ="";
            switch (msg.what) {
                default:
                    break;
                // 上传完成
                case 1: {
                    // arg1 nonzero marks an image upload. arg2 carries a message ID that is passed
                    // on to DocManger unchanged.
                    isImg = !(msg.arg1 == 0);
                    int dwMsgID = msg.arg2;
                    HashMap<String, String> param = (HashMap<String, String>)msg.obj;
                    boolean hasDocId = false;
                    if (param != null && param.containsKey("DOC_ID")) {
                        hasDocId = true;
                    }

                    filePathFromWebDAV= "";
                    if(param != null && param.containsKey("UPLOAD_FILE_NAME")) {
                        filePathFromWebDAV = param.get("UPLOAD_FILE_NAME");
                    }
                    // If UPLOAD_FILE_NAME is missing, the name stays empty and the path ends at
                    // "DocConvert/".
                    String remoteUrl = WebDAVServerMgr.getInstance().getFullWebDAVPath("DocConvert/" + filePathFromWebDAV);

                    if (isImg) {
                        // Image documents are titled from the server time, e.g. 14:05:09 gives
                        // "图片140509".
                        String imgFileName = "图片" + new SimpleDateFormat("HHmmss").format(MeetingMgr.getInstance().getServerTime());
                        DocManger.getInstance().openLocalDoc(remoteUrl, imgFileName, dwMsgID, true);
                    } else {
                        if(hasDocId){
                            String docId = "";
                            if(param != null && param.containsKey("DOC_ID")) {
                                docId = param.get("DOC_ID");
                            }

                            String pageId = "";
                            if(param != null && param.containsKey("PAGE_ID")) {
                                pageId = param.get("PAGE_ID");
                            }

                            String imgId = "";
                            if(param != null && param.containsKey("PEN_IMG_ID")) {
                                imgId = param.get("PEN_IMG_ID");
                            }
                            DocManger.getInstance().insertImgPenObj2(remoteUrl, dwMsgID, docId, pageId, imgId);
                        }else {
                            // The upload is treated as a PPT only when the openDocUseH5PPT
                            // preference is nonzero, isPPTFile confirms the URL, and
                            // m_bH5PPTUseServer is set. When the preference is 0, isPPTFile is not
                            // called.
                            Boolean isPPT = iMeetingApp.getInstance().getpreint("openDocUseH5PPT", 0) == 0 ? false : DocManger.getInstance().isPPTFile(remoteUrl);
                            if (!GlobalSetting.getInstance().m_bH5PPTUseServer) {
                                isPPT = false;
                            }
                            DocManger.getInstance().openLocalDoc(remoteUrl, filePathFromWebDAV, dwMsgID, isPPT);
                        }
                    }

                    // Only uploads without DOC_ID were marked opening in sendLocalFile, so only
                    // they get their status moved on here.
                    if (!hasDocId) {
                        String guid = DocManger.getInstance().getImgDocDBIDByRemoteUrl(remoteUrl);
                        if (guid != null && !guid.isEmpty()) {
                            DocManger.getInstance().updateCloudDocFileInfoMapDocStatus(guid, 1);
                            DocManger.getInstance().updateDocOpenFileOpeningCount();
                        }
                    }

                    uploadLocalFileSuccess(isImg);
                }
                break;
                // 上传失败
                case 2: {
                    isImg = !(msg.arg1 == 0);

                    HashMap<String, String> param = (HashMap<String, String>)msg.obj;
                    boolean hasDocId = false;
                    if (param != null && param.containsKey("DOC_ID")) {
                        hasDocId = true;
                    }

                    filePathFromWebDAV= "";
                    if(param != null && param.containsKey("UPLOAD_FILE_NAME")) {
                        filePathFromWebDAV = param.get("UPLOAD_FILE_NAME");
                    }

                    iMeetingApp.getInstance().showAppTips("很抱歉，上传失败");

                    if (!hasDocId) {
                        String remoteUrl = WebDAVServerMgr.getInstance().getFullWebDAVPath("DocConvert/" + filePathFromWebDAV);
                        String guid = DocManger.getInstance().getImgDocDBIDByRemoteUrl(remoteUrl);
                        if (guid != null && !guid.isEmpty()) {
                            // On failure the record gets status 5 instead of 1, and the opening
                            // count is refreshed.
                            DocManger.getInstance().updateCloudDocFileInfoMapDocStatus(guid, 5, true);
                            DocManger.getInstance().updateDocOpenFileOpeningCount();
                        }
                    }

                    uploadLocalFileFail(isImg);
                }
                break;
            }

            // Passed to the base handler after the result is processed, including for unknown
            // message codes.
            super.handleMessage(msg);
        }
    };
}
