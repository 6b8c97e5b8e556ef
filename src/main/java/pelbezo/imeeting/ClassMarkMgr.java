/*
 * Manages class marks for a meeting: it uploads a screenshot mark with a signed JSON description
 * on a background thread and reports the result to the MarkViewController on the UI thread. It
 * also downloads the mark list for a recording, parses it on the UI thread, sorts and numbers it,
 * and merges it with the auto sections passed to setAutoSections. After that it downloads each
 * mark's picture one at a time, with each finished download starting the next through
 * notifyDownloadResult. The two lists, two readiness flags and a tick that stamps the current list
 * are shared by the network threads and the UI-thread callbacks.
 */
package pelbezo.imeeting;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pelbezo.common.MD5;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.docview.DocManger;
import pelbezo.docview.RemoteDocument;
import pelbezo.imeeting.viewcontroller.MarkViewController;
import pelbezo.wrfplayer.WrfPlayerCtrlMgr;
import pelbezo.wrfplayer.WrfSectionViewController;
import pelbezo.wrfplayer.struct.WrfOneRecordSection;

/* 课堂标记管理器
* 上传截图标记
* 下载标记列表及其截图,并与录制的分段合并
 */
public class ClassMarkMgr {
    /**
     * Single eager instance, so every caller shares the lists, flags and tick below.
     */
    private static ClassMarkMgr _instance = new ClassMarkMgr();
    
    public static ClassMarkMgr getInstance() {
        return _instance;
    }
    
    /**
     * When false, startInital leaves the earlier lists and flags in place; no other method here
     * checks it.
     */
    private boolean m_bEnableModule = true;
    
    public void setEnableModule(boolean bEnable) {
        m_bEnableModule = bEnable;
    }
    
    /**
     * Resets both lists and both readiness flags but, unlike cleanWrfInfo, leaves
     * m_nGetMarkItemListTick as it is.
     */
    public void startInital() {
        if (m_bEnableModule == false) return;
        
        m_MarkItemList.clear();
        m_AllSections.clear();
        
        m_bGetMarkItemList = false;
        m_bGetAllAutoSections = false;
    }
    
    public void leaveMeeting() {
        cleanWrfInfo();
    }
    
    /**
     * Setting the tick to 0 makes any pending picture thread or UI callback from the earlier list
     * skip its work, because both require a nonzero tick that matches their snapshot.
     */
    public void cleanWrfInfo() {
        // 清除记录的分享的截图
        m_MarkItemList.clear();
        m_AllSections.clear();
        
        m_bGetMarkItemList = false;
        m_bGetAllAutoSections = false;
        
        m_nGetMarkItemListTick = 0;
    }
    
    // 上传截图
    private MarkViewController m_pVC = null;
    
    public void setVC(MarkViewController vc) {
        m_pVC = vc;
    }
    
    /**
     * Runs on its own thread because onPushMark blocks on the network and sleeps between retries,
     * so the caller returns at once.
     */
    public void pushMarkRequest(final MarkInfo info) {
        Thread main = new Thread() {
            public void run() {
                onPushMark(info);
            }
        };
        main.setName("ClassMarkMgr.pushMarkRequest");
        main.start();
    }
    
    /**
     * Stores the signed JSON in the caller's paramMap under "json", then posts the form together
     * with the file. A try counts only if the HTTP upload succeeds and the reply's result is "ok".
     * There are up to 3 tries with 5 s pauses between them, so the worst case is three requests
     * plus 10 s of sleep.
     */
    private void onPushMark(MarkInfo Info) {
        // 生成json串
        String strJson = MakeMarkJson(Info);
        Info.paramMap.put("json", strJson);
        
        // 上传数据项  
        int nRetry = 3;
        boolean bUploadSuccess = false;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < nRetry; i++) {
            if (i != 0) {
                try {
                    Thread.sleep(5000);// 毫秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            
            // 上传文件  
            out.reset();
            // out is reset just above, so a reply from an earlier try is never parsed together
            // with this one.
            bUploadSuccess = VPUtils.doUploadByURL(Info.strUploadURL, "", Info.paramMap, Info.strFilePath, "GBK", out);
            if (bUploadSuccess) {
                bUploadSuccess = parseJsonResult(out.toString());
                if (bUploadSuccess) {
                    break;
                }
            }
        }
        
        if (!bUploadSuccess) {
            VPLog.logW("Upload failed");
        }
        
        // 通知给上层 
        if (iMeetingApp.getInstance().getMainActivity() != null) {
            // The result is copied into a final local so the Runnable can capture it; with no main
            // activity the view controller is never told.
            final boolean bUploadResult = bUploadSuccess;
            iMeetingApp.getInstance().getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (m_pVC != null) {
                        m_pVC.uploadMarkResult(bUploadResult, Info.strFilePath);
                    }
                }
            });
        }
    }
    
    /**
     * Returns true only when the reply is JSON whose "result" equals "ok" ignoring case, e.g.
     * "OK"; a missing key, any other value or malformed JSON gives false.
     */
    private boolean parseJsonResult(String strJson) {
        boolean bUploadSuccess = false;
        // 解析json解析返回值
        try {
            JSONObject json = new JSONObject(strJson);
            if (!json.has(MARK_RESULT)) {
                VPLog.logW("has no result");
                return false;
            } else {
                String strResult = json.getString(MARK_RESULT);
                strResult = strResult.toLowerCase();
                if (strResult.equals("ok")) {
                    bUploadSuccess = true;
                }
            }
        } catch (JSONException e) {
            VPLog.logW("parse json failed msg=%s", e.getMessage());
        }
        
        return bUploadSuccess;
    }
    
    /**
     * Builds the upload JSON; if a JSONException occurs it returns "" and that empty string is
     * still sent as the json parameter.
     */
    private String MakeMarkJson(MarkInfo info) {
        String key = VPMARKMD5KEY;
        // MD5(action + markType + markText + webUserID + meetingID + timesID + createTime + key)
        String strJson = "";
        JSONObject json = new JSONObject();
        try {
            json.put(MARK_ACTION, info.strAction);           // 行为
            json.put(MARK_TYPE, info.strMarkType);           // 标记类型
            json.put(MARK_TEXT, info.strMarkText);           // 标记文本 
            json.put(MARK_MIME, info.strMIME);               // 文件类型
            json.put(MARK_WEBUSERID, String.valueOf(info.nWebUserID)); // 用户id
            json.put(MARK_MEETINGID, String.valueOf(info.nMeetingID)); // 房号
            json.put(MARK_TIMESID, String.valueOf(info.nTimesID)); // 场次id
            json.put(MARK_CREATETIME, String.valueOf(info.nCreateTime)); // 创建时间
            
            String strMD5Source;
            // The verify digest is a GBK MD5 of the fields joined with no separators, then the
            // key. For example, action "add", type "1", text "", user 7, meeting 100, times 2,
            // createTime 5 give "add1710025" followed by the key; changing the order or the fields
            // changes the digest.
            strMD5Source = info.strAction + info.strMarkType + info.strMarkText;
            strMD5Source += String.valueOf(info.nWebUserID) + String.valueOf(info.nMeetingID) + String.valueOf(info.nTimesID);
            
            strMD5Source += String.valueOf(info.nCreateTime);
            strMD5Source += key;
            
            String strMD5 = MD5.stringMD5GBK(strMD5Source);
            json.put(MARK_VERIFY, strMD5);
            
            // 文档名
            String strDocName = "";
            int nPageNum = 0;
            // One-element array used as an out-parameter that receives the window's open flag.
            boolean[] bOpenFlag = new boolean[1];
            // During desktop share the name and page come from the "DS_DOC_INFO" window, and the
            // page is forced to 0 when that window is not open. Otherwise the active document
            // supplies them, with page 0 when its name is empty. With no active document the
            // values stay "" and 0.
            if (iMeetingApp.getInstance().getIMainActivity().isDesktopShareViewShow()) {
                nPageNum = SyncMgr.getInstance().getWindowStatus("DS_DOC_INFO", bOpenFlag);
                if (!bOpenFlag[0]) {
                    nPageNum = 0;
                }
                strDocName = SyncMgr.getInstance().getWindowAddParam("DS_DOC_INFO");
            } else {
                RemoteDocument doc = DocManger.getInstance().getActiveDoc();
                if (doc != null) {
                    strDocName = doc.getDocumentName();
                    nPageNum = doc.getCurPageNow();
                    if (strDocName.isEmpty()) {
                        nPageNum = 0;
                    }
                }
            }
            
            json.put(MARK_DOCNAME, strDocName);
            json.put(MARK_DOCPAGE, String.valueOf(nPageNum));
            strJson = json.toString();
        } catch (JSONException e) {
            VPLog.logW("Make json failed Msg=%s", e.getMessage());
        }
        
        return strJson;
    }
    
    /**
     * Filled in by the caller before pushMarkRequest; paramMap is a sorted TreeMap, and onPushMark
     * overwrites any "json" entry the caller put there.
     */
    public static class MarkInfo {
        public String strUploadURL = "";
        public String strAction = "";
        public String strMarkType = "";
        public String strMarkText = "";
        public String strMIME = "";
        public long nWebUserID = 0;
        public int nMeetingID = 0;
        public int nTimesID = 0;
        public long nCreateTime = 0;
        public String strFilePath = "";
        public Map<String, String> paramMap = new TreeMap<String, String>();
    }
    
    /**
     * Key names shared by the upload JSON, the upload reply and the mark-list reply.
     */
    public static final String MARK_RESULT = "result";
    public static final String MARK_ACTION = "action";
    public static final String MARK_TYPE = "markType";
    public static final String MARK_PICURL = "picURL";
    public static final String MARK_TEXT = "markText";
    public static final String MARK_MIME = "MIME";
    public static final String MARK_WEBUSERID = "webUserID";
    public static final String MARK_DOCNAME = "docName";
    public static final String MARK_DOCPAGE = "docPage";
    public static final String MARK_ID = "markID";
    public static final String MARK_VERIFY = "verify";
    public static final String MARK_MEETINGID = "meetingID";
    public static final String MARK_TIMESID = "timesID";
    public static final String MARK_PICTYPE = "picType";
    public static final String MARK_CREATETIME = "createTime";
    
    /**
     * Key of the array of mark items in the markList reply.
     */
    public static final String MARK_ITEMLIST = "markItemList";
    
    /**
     * Appended as the last piece of the MD5 source in MakeMarkJson.
     */
    private static String VPMARKMD5KEY = "VERIFY_KEY_PLACEHOLDER";
    
    //--- 以下是看截图 ---
    
    private WrfSectionViewController m_pWrfVC = null;
    public void setWrfVC(WrfSectionViewController vc) {
        m_pWrfVC = vc;
    }
    
    /**
     * After a parse the marks are sorted and each item's m_uIndex equals its position here; the
     * picture chain walks this list by that index.
     */
    List<WrfOneRecordSection> m_MarkItemList = new ArrayList<WrfOneRecordSection>(); 
    /**
     * Holds the auto sections from setAutoSections, plus the marks once mergeAllSections has run.
     */
    List<WrfOneRecordSection> m_AllSections = new ArrayList<WrfOneRecordSection>(); 
    
    /**
     * Tell mergeAllSections which side is ready; the merge only goes ahead when both conditions it
     * checks are met.
     */
    private boolean m_bGetAllAutoSections = false;
    private boolean m_bGetMarkItemList = false;
    
    /**
     * Nonzero only after a successful parse and reset to 0 at the start of each parse and in
     * cleanWrfInfo; picture threads compare against it to drop work for a stale list.
     */
    private int m_nGetMarkItemListTick = 0; // 记录请求的时间戳
    
    // 下载标记列表 
    public void getMarkItemListFromURL(final String strURL) {
        // (1)获得开始录制的时间(通过描述信息去获取)
        String strStartRecordTime = WrfPlayerCtrlMgr.getInstance().getDescInfo("StartRecordTime");
        // Without a start record time no request is made and m_bGetMarkItemList stays false, so
        // mergeAllSections keeps waiting whenever the player has a mark URL set.
        if (strStartRecordTime == null || strStartRecordTime.isEmpty()) { // 没有找到开始录制时间
            return;
        }
        
        // (2)组合URL
        String strReqURL = strURL + "&action=markList";
        
        // (3)启动线程去下载   
        Thread main = new Thread() {
            public void run() {
                doDownloadItemList(strReqURL);
            }
        };
        main.setName("ClassMarkMgr.getMarkItemListFromURL");
        main.start();
    }
    
    /**
     * Makes up to 3 tries 5 s apart; a try counts only when downloadURL returns true with a
     * non-empty body. That body is handed to parseMarkItemJson and retrying stops, whatever that
     * call returns.
     */
    private void doDownloadItemList(String strURL) {
        // 下载数据项
        int nRetry = 3;
        boolean bDownloadSuccess = false;
        
        Integer[] errc = { 0 };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < nRetry; i++) {
            if (i != 0) {
                try {
                    Thread.sleep(5000);// 毫秒  
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            
            // 下载文件
            out.reset();
            boolean bRet = VPUtils.downloadURL(strURL, "", out, "GBK", errc, null, null);
            VPLog.logI("Ret=%b URL=%s", bRet, strURL);
            if (bRet) {
                String strJson = out.toString();
                if (!strJson.isEmpty()) {
                    bDownloadSuccess = parseMarkItemJson(strJson);
                    break;
                }
            }
        }
        
        // When every try fails, or no main activity exists, the list is still marked as obtained
        // (empty) so the merge can go ahead with the auto sections alone.
        if (bDownloadSuccess == false) { // 解析失败
            m_bGetMarkItemList = true;
            mergeAllSections();
        }
    }
    
    /**
     * Returns true once parsing has been posted to the UI thread, not when parsing succeeds.
     * Parsing there keeps changes to m_MarkItemList on the same thread as the picture callbacks
     * that read it.
     */
    private boolean parseMarkItemJson(final String strJson) {
        boolean bRet = false;
        // 通知给上层 
        if (iMeetingApp.getInstance().getMainActivity() != null) {
            bRet = true; // 通知主线程去做
            iMeetingApp.getInstance().getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The picture chain starts at index 0 only when the list parsed fully.
                    if (doParseMarkItemJson(strJson)) {
                        checkDownloadItemPicture(0);
                    }
                }
            });
        }
        
        return bRet;
    }
    
    /**
     * Sets the obtained flag and zeroes the tick before parsing, so any older picture chain stops
     * even if this parse fails. It checks that result is "ok" (ignoring case) and action is
     * "markList" (case-sensitive) before it reads the items.
     */
    private boolean doParseMarkItemJson(String strJson) {
        boolean bFindOK = true;
        m_MarkItemList.clear();
        
        // 首先标记为获得到markList
        m_bGetMarkItemList = true;
        m_nGetMarkItemListTick = 0;
        
        try {
            JSONObject json = new JSONObject(strJson);
            // Each break parse skips the rest of the block, but the merge below still runs.
            parse: {
                if (!json.has(MARK_RESULT)) {
                    VPLog.logW("json has no result");
                    bFindOK = false;
                    break parse;
                }
                
                String strResult = json.getString(MARK_RESULT);
                strResult = strResult.toLowerCase();
                if (!strResult.equals("ok")) {
                    VPLog.logW("json strResult=%s", strResult);
                    bFindOK = false;
                    break parse;
                }
                
                if (!json.has(MARK_ACTION)) {
                    VPLog.logW("json has no action");
                    bFindOK = false;
                    break parse;
                }
                
                String strMarkAction = json.getString(MARK_ACTION);
                if (!strMarkAction.equals("markList")) {
                    VPLog.logW("mark action error strMarkAction=%s", strMarkAction);
                    bFindOK = false;
                    break parse;
                }
                
                // 正式开始处理
                JSONArray markItemlist = json.getJSONArray(MARK_ITEMLIST);
                int nArrayCount = markItemlist.length();
                for (int i = 0; i < nArrayCount; i++) {
                    JSONObject markItemJson = markItemlist.getJSONObject(i);
                    
                    WrfOneRecordSection item = new WrfOneRecordSection(markItemJson);
                    // Items with display time -1 are dropped. Items with time 0 are kept only when
                    // the StartRecordTime description is non-null; an empty string still passes
                    // this check. All other items are kept.
                    if (item.m_uDisplayTime != -1) {
                        if (item.m_uDisplayTime != 0) {
                            m_MarkItemList.add(item);
                        } else {
                            // 处理时间为0的情况，开始录制的时间为空就不显示
                            String strStartTime = WrfPlayerCtrlMgr.getInstance().getDescInfo("StartRecordTime");
                            if (strStartTime == null) {
                                VPLog.logW("item.m_uDisplayTime == 0 strStartTime=%s", "");
                            } else {
                                m_MarkItemList.add(item);
                            }
                        }
                    }
                }
                
                // Sorted with WrfOneRecordSection's natural ordering.
                Collections.sort(m_MarkItemList); // 按时间排序
                
                // 设置位置   
                int nMarkSize = m_MarkItemList.size();
                for (int i = 0; i < nMarkSize; i++) {
                    WrfOneRecordSection item = m_MarkItemList.get(i);
                    // Renumbers after sorting, so three sorted items get indexes 0, 1 and 2.
                    item.m_uIndex = i;
                }
                
                // Stamped only after a full parse; on any failure the tick stays 0 and no picture
                // download will run.
                m_nGetMarkItemListTick = VPUtils.getTickCount();
            }
        } catch (JSONException e) {
            bFindOK = false;
            VPLog.logW("msg=%s strJson=%s", e.getMessage(), strJson);
        }
        
        // Runs on success and failure alike, so the auto sections are still merged with whatever
        // marks were read.
        mergeAllSections(); // 进行合并
        
        return bFindOK;
    }
    
    /**
     * Needs the auto sections and a non-empty start time, and also the mark list when the player
     * has a mark URL. It is called from both the auto-section and mark-list paths, so whichever
     * finishes second does the merge. It appends the marks to m_AllSections as they stand; only
     * setAutoSections clears that list.
     */
    public void mergeAllSections() {
        if (m_bGetAllAutoSections == false) {
            return;
        }
        
        String strStartTime = WrfPlayerCtrlMgr.getInstance().getDescInfo("StartRecordTime");
        if (strStartTime == null || strStartTime.isEmpty()) {
            return;
        }
        
        // 判断网络下载是否完成
        if (WrfPlayerCtrlMgr.getInstance().m_strClassMarkURL.isEmpty() == false) {
            if (m_bGetMarkItemList == false) {
                return;
            }
        }
        
        // 进行m_MarkItemList和m_AllSections进行合并
        int nMarkSize = m_MarkItemList.size();
        for (int i = 0; i < nMarkSize; i++) {
            WrfOneRecordSection item = m_MarkItemList.get(i);
            m_AllSections.add(item);
        }
        
        Collections.sort(m_AllSections); // 按时间排序
        
        // 通知上层
        WrfPlayerCtrlMgr.getInstance().sendMainMsg(6, 0, 0);
    }
    
    /**
     * Copies the caller's items into m_AllSections, so later changes to the caller's list itself
     * do not show here, though the item objects are shared. It then marks the auto sections ready
     * and tries the merge.
     */
    public void setAutoSections(List<WrfOneRecordSection> oSectionList) {
        m_AllSections.clear();
        
        int nOtherSize = oSectionList.size();
        for (int i = 0; i < nOtherSize; i++) {
            WrfOneRecordSection item = oSectionList.get(i);
            m_AllSections.add(item);
        }
        
        m_bGetAllAutoSections = true;
        mergeAllSections();
    }
    
    /**
     * While the player is stopped this returns a fresh empty list; otherwise it returns the live
     * internal list, so changes the caller makes alter this manager's state.
     */
    public List<WrfOneRecordSection> getAllSections() {
        if (WrfPlayerCtrlMgr.getInstance().isStop() == true) {
            return new ArrayList<WrfOneRecordSection>();
        }
        
        return m_AllSections;
    }
    
    /**
     * Same rule as getAllSections, applied to the mark list.
     */
    public List<WrfOneRecordSection> getMySections() {
        if (WrfPlayerCtrlMgr.getInstance().isStop() == true) {
            return new ArrayList<WrfOneRecordSection>();
        }
        
        return m_MarkItemList;
    }
    
    /**
     * An index past the end ends the chain, e.g. with 3 marks it stops at 3. A picture already on
     * disk is reported as not failed without downloading; otherwise a download starts.
     */
    public void checkDownloadItemPicture(int nIndex) {
        if (nIndex >= m_MarkItemList.size()) {
            return;
        }
        
        WrfOneRecordSection item = m_MarkItemList.get(nIndex);
        String strDownloadURL = item.m_strPicURL;
        String strFilePath = item.m_strSavePicPath;
        if (VPUtils.isFilePathExists(strFilePath) == true) {
            // notifyDownloadResult posts to the UI thread rather than calling back directly, so
            // this chain does not nest calls.
            notifyDownloadResult(false, nIndex);
        } else {
            downloadMarkPicture(nIndex, strDownloadURL, strFilePath);
        }
    }
    
    public void downloadMarkPicture(final int nIndex, final String strDownloadURL, final String strSaveFilePath) {
        // The tick is snapshotted here, and the thread downloads only if the snapshot is nonzero
        // and still current. If the list was replaced or cleared in the meantime, nothing is
        // reported and the chain ends.
        final int nRequestTick = m_nGetMarkItemListTick;
        
        Thread main = new Thread() {
            public void run() {
                if (nRequestTick != 0 && m_nGetMarkItemListTick != 0) {
                    if (nRequestTick == m_nGetMarkItemListTick) {
                        doDownloadMarkPicture(nIndex, strDownloadURL, strSaveFilePath);
                    }
                }
            }
        };
        main.setName("ClassMarkMgr.downloadMarkPicture");
        main.start();
    }
    
    /**
     * Makes up to 3 tries 5 s apart, saving straight to the file, then reports the failure flag as
     * the opposite of success.
     */
    public void doDownloadMarkPicture(int nIndex, String strDownloadURL, String strSaveFilePath) {
        // 下载数据项
        int nRetry = 3;
        boolean bDownloadSuccess = false;
        
        for (int i = 0; i < nRetry; i++) {
            if (i != 0) {
                try {
                    Thread.sleep(5000);// 毫秒  
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            
            // 下载文件
            bDownloadSuccess = VPUtils.downloadURL(strDownloadURL, strSaveFilePath);
            VPLog.logI("Ret=%b URL=%s", bDownloadSuccess, strDownloadURL);
            
            if (bDownloadSuccess == true) {
                break;
            }
        }
        
        notifyDownloadResult(!bDownloadSuccess, nIndex);
    }
    
    /**
     * Re-checks the tick on the UI thread against the value captured when the report was made. It
     * then records the failed flag on the item, tells WrfSectionViewController, and moves on to
     * nIndex + 1, so only one picture downloads at a time.
     */
    private void notifyDownloadResult(final boolean bDownloadFailed, final int nIndex) {
        // 通知给上层
        if (iMeetingApp.getInstance().getMainActivity() != null) {
            final int nRequestTick = m_nGetMarkItemListTick;
            iMeetingApp.getInstance().getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (nRequestTick != 0 && m_nGetMarkItemListTick != 0) {
                        if (nRequestTick == m_nGetMarkItemListTick) {
                            WrfOneRecordSection item = m_MarkItemList.get(nIndex);
                            if (item != null) {
                                item.m_bDownloadFailed = bDownloadFailed;
                            }
                            
                            // 通知给上层
                            if (m_pWrfVC != null) {
                                m_pWrfVC.checkUpdateMySectionItem(item);
                            }
                            
                            checkDownloadItemPicture(nIndex + 1);
                        }
                    }
                }
            });
        }
    }
    
    /**
     * Reads the flag set by notifyDownloadResult; it stays false until that item's picture has
     * been reported.
     */
    public boolean isMySectionPictureDownloadFailed(int nIndex) {
        WrfOneRecordSection item = m_MarkItemList.get(nIndex);
        if (item != null) {
            return item.m_bDownloadFailed;
        }
        
        return false;
    }
    
    /**
     * Formats seconds as a clock string. For example, 3725 gives hour 1, minu 2, sec 5, so
     * "01:02:05"; 125 with bHour false gives "02:05". Zero or negative input gives "00:00", or
     * "00:00:00" when bHour is true.
     */
    public String getSectionTime(int nTimeSeconds, boolean bHour) {
        String strTime = "";
        if (nTimeSeconds > 0) {
            int hour = nTimeSeconds / 3600;
            int minu = (nTimeSeconds - hour * 3600) / 60;
            int sec = (nTimeSeconds - hour * 3600 - minu * 60);
            // The hour field appears when it is nonzero or when bHour asks for it; 100 hours or
            // more prints more than two digits.
            if (hour > 0 || bHour == true) {
                strTime = String.format("%02d:%02d:%02d", hour, minu, sec);
            } else {
                strTime = String.format("%02d:%02d", minu, sec);
            }
        } else {
            if (bHour == true) {
                strTime = "00:00:00";
            } else {
                strTime = "00:00";
            }
        }
        
        return strTime;
    }
}
