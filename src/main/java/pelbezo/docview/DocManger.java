/*
 * Manages the shared documents of a meeting as one eagerly created singleton. It decides which
 * network document object the single VPDocView shows, and opens, closes and switches documents
 * through the INetObjClient. It broadcasts the active document through SyncMgr window statuses and
 * follows the statuses it receives. It sends conversion requests to the server and decodes two
 * response PDUs into a DBID-keyed map of DocOpenFileInfo records, whose statuses feed the
 * document-count limits, failure tips and the controller listener. setAct must run before most
 * operations do anything, startInital swaps in the network client, and leaveMeeting clears all
 * state and drops the activity and view references.
 */
package pelbezo.docview;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Size;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

import pelbezo.common.TfxStr;
import pelbezo.common.VPLog;
import pelbezo.common.VPObservable;
import pelbezo.common.VPUtils;
import pelbezo.docview.penobj.ImgObj;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.MainActivityTeacherHD;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.OpenLocalFileMgr;
import pelbezo.imeeting.PrivilegeMgr;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.WebDAVServerMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.viewcontroller.DocOpenFileController;
import pelbezo.mtmgr.PDU.IPDU;
import pelbezo.mtmgr.PDU.ServerDocConvertOperatorPDU;
import pelbezo.mtmgr.PDU.ServerDocConvertOperatorResPDU;
import pelbezo.mtmgr.PDU.ServerDocQueryStatusPDU;
import pelbezo.mtmgr.PDU.ServerDocQueryStatusResPDU;
import pelbezo.netobj.INetObjClient;
import pelbezo.netobj.NetObjClientImpl;

//
// 共享文档统一管理类
//
public class DocManger implements SyncMgr.IWindowSync {

    // 定义一些值
    static final public String VALUE_DocType_UND = "DocType_UND";    // 未指定
    static final public String VALUE_DocType_PPT = "DocType_PPT";    // PPT
    static final public String VALUE_DocType_WORD = "DocType_WORD";    // WORD
    static final public String VALUE_DocType_EXCEL = "DocType_EXCEL";    // EXCEL
    static final public String VALUE_DocType_PDF = "DocType_PDF";    // PDF
    static final public String VALUE_DocType_PIC = "DocType_PIC";    // A List of PIC
    static final public String VALUE_DocType_UNKNOWN = "DocType_UNKNOWN";    // UNKNOWN EXTENSION

    // 控制文档加载个数的上限参数
    public static int MAX_DOC_COUNT = 10;

    // 单例
    private static DocManger _instance = new DocManger();

    // 在 u64PeerID 高 4 位设置 4，主要用来标记此帧为服务器转换课件
    // - 后 60 位用来存储 m_strDocDBID 转 long 值，以此生成 u64PeerID
    public static final long DOCCONVERT_WEBID = 0x4000000000000000L;
    /**
     * The masks split a create ID into its top 4-bit tag and its low 60-bit DBID. DBID "123" gives
     * 0x4000000000000000 + 123 = 0x400000000000007B; masking that with the first mask gives the
     * tag back, and with the second gives 123.
     */
    public static final long DOCCONVERT_WEBID_MASK = 0xF000000000000000L;
    public static final long DOCCONVERT_DBID_MASK = 0x0FFFFFFFFFFFFFFFL;

    public static final int DOCCONVERT_USERID = -16;

    /**
     * Set by setAct and cleared by leaveMeeting; while it is null, tab, close, open and whiteboard
     * operations return at once.
     */
    private IMainActivity m_Act = null;    // 引用主程序的指针

    // 维护所有服务器已上传的课件
    private Map<String, DocOpenFileInfo> m_allCloudDocFileInfoMap = new HashMap<>();

    // 维护本地已上传的课件
    private Map<String, String> m_LocalOpenFileIDMap = new HashMap<>();

    // 维护本地已上传的插入图片批注的课件，这部分要和普通打开文档分开
    private Map<String, String> m_LocalOpenImgPenDBIDMap = new HashMap<>();

    // 内部通知控制器刷新界面
    public DocOpenFileController.NotifyChangeListener m_listenerCloudDocOpenFileController = null;

    /**
     * Stays false until the first onLoginOK, which hands false to DocComm and then sets it, so
     * every later login is reported as a reconnect.
     */
    private boolean m_bIsReconnect = false;            // 记录是否是断开重连接进来的

    /**
     * Taken from the activity's controller in setAct; every use below checks it for null first.
     */
    private VPDocView m_DocView = null;              // 文档窗口

    /**
     * Starts as the NetObjClientImpl singleton and is replaced by the client passed to
     * startInital.
     */
    private INetObjClient m_pNetObjClient = NetObjClientImpl.getInstance();    // 共享对象管理器指针

    /**
     * Reloaded from the W_PAGENUM status on each getWDocName call, so its value between calls only
     * matters until the next call.
     */
    private int iNameIndex = 0;

    /**
     * Becomes true in onDocFramesRecvOK and false again on startInital, onLoginOK and
     * leaveMeeting. Until it is true, attachView does not broadcast, so documents arriving during
     * initial load send no sync.
     */
    private boolean m_bDocFrameReceived = false;

    /**
     * Time of the last accepted openDocFile call, used for its 1000-tick debounce.
     */
    private int m_lastOpenDocTickcount = 0;

    // 课件事件通知
    private VPObservable m_DocOperationObservable = null;
    /**
     * Network class IDs already seen by attachView. The first attach of an ID makes it active;
     * later attaches only re-activate it when it is current or nothing is shown. closeDoc removes
     * the ID so a reopened document counts as new again.
     */
    private Set<String> m_attached_frame_list = new HashSet<>();

    /**
     * When false, the PDU handler, onSetWindowStatus and startInital return early. setEnableModule
     * also forwards the value to DocComm.
     */
    private boolean m_bEnableModule = true;
    public void setEnableModule(boolean value) {
        m_bEnableModule = value;
        DocComm.getInstance().setEnableModule(value);
    }

    /**
     * 取得DocManager单例
     */
    public static DocManger getInstance() {
        return _instance;
    }

    /**
     * 构造函数
     */
    public DocManger() {
        // The observable must exist before any observer is added through addDocOperationObserver.
        m_DocOperationObservable = new VPObservable();

        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // both response PDUs are handled on that thread.
        registerPDUReceiver();

        //注册同步接口
        SyncMgr.getInstance().registerWindowSync(this);
    }

    // PDU接收模块
    public Handler m_ReceivePDUHandler;

    /**
     * 设置PDU接收器
     */
    private void registerPDUReceiver() {
        // msg.what carries the same short codes registered below. Each reaches its decoder with
        // the ByteBuffer in msg.obj, and any other code is ignored.
        m_ReceivePDUHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!m_bEnableModule) return;

                ByteBuffer bb = (ByteBuffer) msg.obj; //多播的协议数据

                switch (msg.what) {
                    case -32174:    // 文档转换操作的响应
                        onServerDocConvertOperatorResMessage(bb);
                        break;
                    case -32172:    // 文档状态查询的响应
                        onServerDocQueryStatusResMessage(bb);
                        break;
                    default:
                        break;
                }
            }
        };

        // Both response codes are routed to the one handler; without these calls no conversion or
        // status response would reach this class.
        MeetingMgr.getInstance().m_RoomSink.setPDUReceiver((short) -32174, m_ReceivePDUHandler);
        MeetingMgr.getInstance().m_RoomSink.setPDUReceiver((short) -32172, m_ReceivePDUHandler);
    }

    /**
     * 注册接收课件动作事件通知
     */
    public void addDocOperationObserver(Observer observer)
    {
        m_DocOperationObservable.addObserver(observer);
    }

    /**
     * 注册取消接收课件动作事件通知
     */
    public void deleteDocOperationObserver(Observer observer)
    {
        m_DocOperationObservable.deleteObserver(observer);
    }

    /**
     * 通知所有接收课件动作事件的内部对象
     */
    public void notifyVPObservable(VPObservable.VPEvent event)
    {
        // onCheckHaveDocObj posts its onDocNumChange event through this method.
        m_DocOperationObservable.setChanged();
        m_DocOperationObservable.notifyObservers(event);
    }

    //
    // 功能：设置主程序
    //
    public void setAct(IMainActivity act) {
        // act must be non-null because its controller is read at once. The view it returns may be
        // null, and the log then prints 0.
        m_Act = act;

        m_DocView = act.getDocViewController().getDocView();

        VPLog.logI("setAct m_DocView=%d", (m_DocView != null) ? m_DocView.hashCode() : 0);
    }

    //
    // 功能：初始化
    //
    public void startInital(INetObjClient pNetObjClient) {
        if (!m_bEnableModule)
            return;

        VPLog.logI("StartInital");

        // Resetting the frame flag and the attached list makes documents attached after init
        // activate as new and wait for onDocFramesRecvOK before syncing.
        m_bDocFrameReceived = false;

        m_attached_frame_list.clear();

        m_pNetObjClient = pNetObjClient;
        pNetObjClient.setWrfRecordReader(null);

        DocComm.getInstance().startInital(pNetObjClient);
    }

    //
    // 功能：退出会议, 回收内存
    //
    public void leaveMeeting() {
        // 清空数据
        iNameIndex = 0;
        m_lastOpenDocTickcount = 0;
        m_bIsReconnect = false;
        m_bDocFrameReceived = false;
        // 维护服务器已上传的课件
        m_allCloudDocFileInfoMap.clear();

        // 维护本地已上传的课件
        m_LocalOpenFileIDMap.clear();

        m_LocalOpenImgPenDBIDMap.clear();

        // 所有的文档ID
        m_attached_frame_list.clear();

        // With false, objects are dropped in bulk through cleanAllObjs, without per-document tab
        // updates or sync broadcasts.
        closeAllDocs(false);
        DocComm.getInstance().leaveMeeting();

        if (m_DocView != null) {
            m_DocView.clearMemory();
        }

        m_Act = null;               // 引用主程序的指针
        m_DocView = null;                   // 文档窗口

        CCJavaPlotDxfEnt.SetDsView(null);
    }

    // 功能：关闭全部共享文档
    public void closeAllDocs(boolean managerOnly)
    {
        // In managerOnly mode only a manager or assistant may close, and documents are closed one
        // at a time through closeDoc(String). Each close moves the view to the previous document,
        // and the loop ends when the last close clears the active view through switchToPreDoc.
        if (managerOnly)
        {
            if (!UserMgr.getInstance().isManager() && !iMeetingApp.getInstance().isAssistantMode()) {
                return;
            }
            while (getInstance().getActiveDoc() != null)
            {
                RemoteDocument doc = getInstance().getActiveDoc();
                if (doc != null) {
                    closeDoc(doc.getNetClassID().toString());
                } else {
                    return;
                }
            }
        }
        else
        {
            if (m_pNetObjClient != null) {
                m_pNetObjClient.cleanAllObjs();
            }
        }
    }

    //
    // 功能：登录上会议系统后调用,我们可以修改本地显示的数据
    //
    public void onLoginOK() {
        VPLog.logI("onLoginOK");
        m_bDocFrameReceived = false;

        // The old value is captured before the flag is set, so DocComm receives false on the first
        // login and true after it.
        boolean bReconnect = m_bIsReconnect;
        if (!m_bIsReconnect) m_bIsReconnect = true;

        // Clears the shown document and every network object, so objects of the earlier session
        // are received again rather than reused.
        if (m_DocView != null) {
            m_DocView.setActiveView(null);
            m_DocView.invalidate();     // 刷新显示
        }

        if (m_pNetObjClient != null) {
            m_pNetObjClient.cleanAllObjs();
        }

        DocComm.getInstance().onLoginOK(bReconnect);

        // Teacher pad and phone modes also ask the server for the status of uploaded documents,
        // under the same check that docConvertAvailable uses.
        if ((iMeetingApp.getInstance().isTeacherPadMode()
                || iMeetingApp.getInstance().isTeacherPhoneMode())
                && IPDU.canOpenDoc()
                && !GlobalSetting.getInstance().m_strDocURL.isEmpty())
        {
            queryServerDocStatus();
        }
    }

    public boolean docConvertAvailable()
    {
        // Same condition openDocFile checks before it shows the open dialog.
        return (IPDU.canOpenDoc() && !GlobalSetting.getInstance().m_strDocURL.isEmpty());
    }

    //
    // 功能：返回各个操作对象指针
    //
    // 共享数据对象管理器
    public INetObjClient getNetObjClient() {
        return m_pNetObjClient;
    }

    // 设置当前处于激活状态的共享文档
    public void setActiveViewByDocID(String strDocID) {
        // Has three outcomes. A null ID clears the view, an unknown ID falls back to the last
        // document, and a known ID selects its tab and then shows it. Every outcome that passes
        // the activity check ends in syncDocViewSend, so synced users follow the choice.
        if (m_Act == null) return;

        if (strDocID == null) {
            VPLog.logW("- SetActiveViewByDocID error doc. strDocID == null");

            if (m_DocView != null) {
                m_DocView.setActiveView(null);
                m_DocView.invalidate();     // 刷新显示
            }

            //文档同步
            syncDocViewSend();
            return;
        }

        // Assumes a network client is set; the ID is looked up directly without a null check on
        // the client.
        RemoteDocument pNewActiveDoc = (RemoteDocument) m_pNetObjClient.getNetObj(strDocID);

        if (pNewActiveDoc == null) {
            VPLog.logW("- SetActiveViewByDocID error doc. doc_id=%s", strDocID);

            switchToLastDoc();

            //文档同步
            syncDocViewSend();
            return;
        }

        VPLog.log("- SetActiveViewByDocID. doc_id=%s", strDocID);

        m_Act.getDocViewController().docSwitchToTab(strDocID);//选中文档tab

        if (m_DocView != null) {
            //自动加载背景和笔记数据
            m_DocView.setActiveView(pNewActiveDoc);

            m_DocView.invalidate();     // 刷新显示
        }

        //文档同步
        syncDocViewSend();
    }

    //
    // 获取已经加载的共享文档数
    //
    public int getDocCount() {
        // Returns 0 when no network client has been set.
        if (m_pNetObjClient == null)
            return 0;
        else
            return m_pNetObjClient.getDocCount();
    }

    //
    // 切换到下一个文档
    //
    public void switchToNextDoc(boolean bShowTips) {
        // With exactly one document only a tip is shown. With none, the lookup below starts from
        // an empty ID.
        if (getDocCount() == 1) {
            iMeetingApp.getInstance().showAppTips("当前只有一个文档，无需切换");
            return;
        }

        String nextDocID;
        RemoteDocument pActiveDoc = getInstance().getActiveDoc();
        if (pActiveDoc != null)
            nextDocID = m_pNetObjClient.getNextDocID(pActiveDoc.getNetClassID().toString());
        else
            nextDocID = m_pNetObjClient.getNextDocID("");

        if (nextDocID != null && !nextDocID.isEmpty()) {
            setActiveViewByDocID(nextDocID);

            // Read after the switch so the tip names the document actually shown, which may be the
            // fallback from setActiveViewByDocID.
            RemoteDocument pDoc = getActiveDoc();

            if (pDoc != null && bShowTips) {
                String strMsg = String.format("切换到《%s》", pDoc.getDocumentName());
                iMeetingApp.getInstance().showAppTips(strMsg);
            }
        }
    }

    // 发送同步消息
    public void syncDocViewSend() {
        // Only users with sync privilege broadcast. Others change their local view without telling
        // anyone.
        if (!PrivilegeMgr.getInstance().hasPrivilegeToSync())
            return;

        String strPicID = "";
        RemoteDocument pCurrentDoc = getInstance().getActiveDoc();
        if (pCurrentDoc != null)
            strPicID = pCurrentDoc.getNetClassID().toString();

        boolean isVideoMode = false;

        if (iMeetingApp.getInstance().getIMainActivity() != null) {
            isVideoMode = iMeetingApp.getInstance().getIMainActivity().isUIInVideoMode();
        }

        // In video mode the D-FBAR status is not sent; the D-DOC status goes out only when a
        // document is active.
        if (!isVideoMode) {
            SyncMgr.getInstance().setWindowStatus("D-FBAR", 0x8068);
        }

        if (!strPicID.isEmpty()) {
            // The active document's network class ID travels as the extra parameter; receivers
            // read it back in onSetWindowStatus and pass it to setActiveViewByDocID.
            SyncMgr.getInstance().setWindowStatusEx("D-DOC", 0, strPicID);
        }

        // 广播底层文档窗口位置
        if (pCurrentDoc != null)
            pCurrentDoc.syncToNet();
    }

    public void syncFromNet() {

    }

    //
    // 功能：同步到最后一个课件文档
    //
    public void syncToLastDocFromNet() {
        // One-element array used as an out parameter that reports whether a D-DOC status exists.
        // If it does, the stored value is fired again through SyncMgr instead of waiting for a new
        // change.
        boolean[] bFound = new boolean[1];
        int nValue = SyncMgr.getInstance().getWindowStatus("D-DOC", bFound);
        if (bFound[0]) {
            SyncMgr.getInstance().fireOnSetWindowStatus("D-DOC", nValue);
        }

        getInstance().syncFromNet();
    }

    //
    // 功能：为文档挂接视图并加入文档tab
    //
    public void attachView(RemoteDocument newDoc)
    {
        if (m_Act == null) return;

        if (newDoc == null) return;

        // For document objects, this links a matching DocOpenFileInfo record to the network ID,
        // decoded from the create ID in checkUpdateDocOpenFileGUID.
        if (newDoc.isDoc())
            checkUpdateDocOpenFileGUID(newDoc.m_uCreateID);

        // 为这个对象选择一个View
        if (m_DocView != null)
            newDoc.setView(m_DocView);

        // 选中状态发生变化
        if (m_Act.getDocViewController().docAttachToTab(newDoc) == 1) {
            m_Act.getDocViewController().m_bNeedsEnlargeDocAnimation = true;

            if (m_DocView != null) {
                String strID = newDoc.getNetClassID().toString();
                if (m_attached_frame_list.contains(strID)) {
                    // 已挂接过的文档只在它是当前文档或没有当前文档时激活
                    String strCurDocID = "";
                    if (m_DocView.getCurDoc() != null)
                    {
                        strCurDocID = m_DocView.getCurDoc().getNetClassID().toString();
                    }
                    // Example: re-attaching A while A is current, or while nothing is shown,
                    // re-activates A; re-attaching A while B is current leaves B on screen.
                    if ((!strID.isEmpty() && strID.compareTo(strCurDocID) == 0) || strCurDocID.isEmpty())
                    {
                        m_DocView.setActiveView(newDoc);
                        m_DocView.invalidate();
                    }
                } else {
                    m_attached_frame_list.add(strID);
                    m_DocView.setActiveView(newDoc);
                    m_DocView.invalidate();     // 刷新显示

                    // 将最后操作的doc切换为tab选中状态，并同步至当前位置
                    if (UserMgr.getInstance().isAttendee2()) {
                        if (!PrivilegeMgr.getInstance().hasPrivilegeToSync()) {
                            syncToLastDocFromNet();
                        }
                    }
                }
            }

            m_Act.getDocViewController().m_bNeedsEnlargeDocAnimation = false;
        }

        // Broadcasting waits until all frames have arrived, so the load phase does not overwrite
        // the synced document choice.
        if (m_bDocFrameReceived) {
            syncDocViewSend();
        }
    }

    public void onDocRefresh(RemoteDocument newDoc, boolean bIsCreatingNewDoc) {

    }

    public void allDocPageToTop() {

    }

    public void getDocmentIDs(List<String> pOut) {

    }

    // 返回当前选中的文档
    public RemoteDocument getActiveDoc() {
        // Null when no view is set.
        if (m_DocView != null) {
            return m_DocView.getCurDoc();
        }

        return null;
    }

    public boolean canDoPreAction()
    {
        if (m_DocView != null)
            return m_DocView.canDoPreAction();

        return false;
    }

    public boolean canDoNextAction()
    {
        if (m_DocView != null)
            return m_DocView.canDoNextAction();

        return false;
    }

    public boolean canCloseDoc(String strDocID)
    {
        // Unknown IDs cannot be closed. Managers may close any document, and other users only
        // documents whose create ID equals their web user ID.
        RemoteDocument pNewActiveDoc = (RemoteDocument) m_pNetObjClient.getNetObj(strDocID);

        if (pNewActiveDoc == null)
            return false;

        // 老师/助教可以关闭 所有文档
        if (UserMgr.getInstance().isManager()) {
            return true;
        }

        // 产生者才能关闭自己的文档
        if (MeetingMgr.myWebUserID() == pNewActiveDoc.m_uCreateID) {
            return true;
        }

        return false;
    }

    //
    // 功能：关闭一个课件
    //
    public void closeDoc(String strDocID) {
        if (m_Act == null) return;

        // The conversion record is cancelled before the permission check, so the server-side
        // request is cancelled even when the close below is refused.
        RemoteDocument pNewActiveDoc = (RemoteDocument) m_pNetObjClient.getNetObj(strDocID);
        if (pNewActiveDoc == null) {
            VPLog.logE("- closeDoc error doc. doc_id=%s", strDocID);
            return;
        }

        // 查找转换的docid
        DocOpenFileInfo docOpenFileInfo = getDocOpenFileInfoByGuid(pNewActiveDoc.getNetClassID().toString());
        if (docOpenFileInfo != null)
        {
            // Passing false stops cancelOpenDocFileFromCloud from calling closeDoc again, which
            // would loop back here.
            cancelOpenDocFileFromCloud(docOpenFileInfo.m_strDocDBID, false);
            VPLog.logI("closeDoc doc_dbid=%s", docOpenFileInfo.m_strDocDBID);
        }

        // The permission is only enforced in iMeeting mode; in other modes anyone may close.
        if (!canCloseDoc(strDocID) && iMeetingApp.getInstance().isIMeetingMode()) {
            return;
        }

        closeDoc(pNewActiveDoc, true);

        //文档同步
        syncDocViewSend();
    }

    //
    // 功能：关闭当前激活的课件
    //
    public void closeActiveDoc() {
        RemoteDocument pDoc = getInstance().getActiveDoc();
        if (pDoc != null) {
            closeDoc(pDoc.getNetClassID().toString());
        }
    }

    //
    // 功能：关闭一个文档
    //
    public void closeDoc(RemoteDocument pNewActiveDoc, boolean bNetDelete) {
        if (m_Act == null) return;

        if (pNewActiveDoc == null) return;

        VPLog.logI("- DocManger::CloseDoc() 关闭<<%s>> doc_id=%s 总页数(%d) bNetDelete=%b", pNewActiveDoc.getDocumentName(), pNewActiveDoc.getNetClassID().toString(), pNewActiveDoc.getPageCount(), bNetDelete);

        // 清空这个课件的图片列表
        DocComm.getInstance().clearImgList(pNewActiveDoc);

        m_attached_frame_list.remove(pNewActiveDoc.getNetClassID().toString());

        // 选中状态发生变化
        m_Act.getDocViewController().docClose(pNewActiveDoc);

        if (m_DocView != null) {
            m_DocView.invalidate();
            m_DocView.cleanForegroundView();
        }

        // 关闭网络流
        if (bNetDelete) {
            // 切换一下
            if (getActiveDoc() == pNewActiveDoc) {
                switchToPreDoc(true);
            } else {
                if (getDocCount() <= 1) {
                    setActiveViewByDocID(null);
                }
            }

            // 再关闭
            this.m_pNetObjClient.dropNetObj(pNewActiveDoc.getNetClassID().toString());    // 删除对象

            // 文档同步
            syncDocViewSend();
        } else {
            // 切换一下
            if (getActiveDoc() == pNewActiveDoc) {
                switchToPreDoc(false);
            } else {
                if (getDocCount() < 1) {
                    setActiveViewByDocID(null);
                }
            }

            // 文档同步
            syncDocViewSend();
        }

        // Only the teacher HD activity has a switch button and a switch menu to refresh.
        if (m_Act instanceof MainActivityTeacherHD) {
            ((MainActivityTeacherHD) m_Act).showOrHideSwitchDocBtn();
            ((MainActivityTeacherHD) m_Act).closeSwitchDocMenu();
        }
    }

    public void bkImgRefreshByID(String strID) {
        // strID may name a pen-image page or a plain page; getPenImgPageID falls back to the ID
        // itself. The view redraws with its scale reset only when the owning document is shown and
        // that page is current.
        if (strID == null || strID.isEmpty()) {
            return;
        }


        String strPenImgPageID = RemoteDocument.getPenImgPageID(strID);
        if (strPenImgPageID == null || strPenImgPageID.isEmpty()) {
            strPenImgPageID = strID;
        }

        // 更新背景资源
        String strDocID = RemoteDocument.getImgDocID(strID);
        RemoteDocument pDoc = (RemoteDocument) m_pNetObjClient.getNetObj(strDocID);
        if (pDoc != null && m_DocView != null && m_DocView.isActiveView(pDoc)) {
            if (pDoc.isCurrPage(strPenImgPageID)) {
                m_DocView.invalidateWithResetScale();
            }
        }
    }

    // 去到指定页面
    public void setViewPosByDocID(String strViewID, int nWidth, int nHeight, int x) {
        if (m_DocView == null) {
            return;
        }

        // From the D-POS status, onSetWindowStatus passes the two parsed numbers as nWidth and
        // nHeight and the status value as x.
        m_DocView.setViewPosByDocID(strViewID, nWidth, nHeight, x);
    }

    // 拖动元素
    public void setElPosByObj(String strObjID, int x, int y) {
        if (m_DocView == null)
            return;

        // Redraws a 24-pixel square around the element's old position and then around its new one,
        // so the old mark is erased and the new one drawn. Example: offset (100,50), fit scale 2,
        // m_endx and m_endy 0, old position (10,20) gives the rectangle (108,78)-(132,102).
        Point ptOffset = m_DocView.getOffsetPoint();

        // The old position must be read before setValue replaces it.
        int pX = m_DocView.m_ElePos.getiPosX();
        int pY = m_DocView.m_ElePos.getiPosY();

        m_DocView.m_ElePos.setValue(strObjID, x, y);

        m_DocView.invalidate((int)(ptOffset.x + pX * m_DocView.m_MoveCtrol.getPageFitScale() - 10 + m_DocView.m_MoveCtrol.m_endx - 2), (int)(ptOffset.y+pY* m_DocView.m_MoveCtrol.getPageFitScale()-10+ m_DocView.m_MoveCtrol.m_endy-2), (int)(ptOffset.x+pX* m_DocView.m_MoveCtrol.getPageFitScale()+10+ m_DocView.m_MoveCtrol.m_endx+2), (int)(ptOffset.y+pY* m_DocView.m_MoveCtrol.getPageFitScale()+10+ m_DocView.m_MoveCtrol.m_endy+2));

        pX = m_DocView.m_ElePos.getiPosX();
        pY = m_DocView.m_ElePos.getiPosY();

        m_DocView.invalidate((int) (ptOffset.x + pX * m_DocView.m_MoveCtrol.getPageFitScale() - 10 + m_DocView.m_MoveCtrol.m_endx - 2), (int) (ptOffset.y + pY * m_DocView.m_MoveCtrol.getPageFitScale() - 10 + m_DocView.m_MoveCtrol.m_endy - 2), (int) (ptOffset.x + pX * m_DocView.m_MoveCtrol.getPageFitScale() + 10 + m_DocView.m_MoveCtrol.m_endx + 2), (int) (ptOffset.y + pY * m_DocView.m_MoveCtrol.getPageFitScale() + 10 + m_DocView.m_MoveCtrol.m_endy + 2));
    }

    //
    // 功能：消息响应
    //
    @Override
    public void onSetWindowStatus(String strWinName, int nValue) {
        // D-DOC activates the document named in the extra parameter, and an empty one is ignored.
        // CPS moves an element and D-POS, on TV devices only, positions a page; both split their
        // parameter on ":" into ID, x and y. Fields 2 and 3 must be decimal integers, because
        // Integer.parseInt throws NumberFormatException otherwise.
        if (!m_bEnableModule) return;

        if (strWinName.compareTo("D-DOC") == 0) {
            String strTag = SyncMgr.getInstance().getWindowAddParam("D-DOC");
            if (!strTag.isEmpty()) {
                setActiveViewByDocID(strTag);
            }
        } else if (strWinName.compareTo("CPS") == 0) {
            boolean[] bFound = new boolean[1];
            SyncMgr.getInstance().getWindowStatus("CPS", bFound);
            String strTag = SyncMgr.getInstance().getWindowAddParam("CPS");
            String strDocID = TfxStr.tfxGetParm(strTag, ":", 1);
            String strX = TfxStr.tfxGetParm(strTag, ":", 2);
            int x = Integer.parseInt(strX);
            String strY = TfxStr.tfxGetParm(strTag, ":", 3);
            int y = Integer.parseInt(strY);
            setElPosByObj(strDocID, x, y);
        } else if (strWinName.compareTo("D-POS") == 0) {
            if (VPUtils.isTVDevice()) {
                boolean[] bFound = new boolean[1];
                nValue = SyncMgr.getInstance().getWindowStatus("D-POS", bFound);
                String strTag = SyncMgr.getInstance().getWindowAddParam("D-POS");
                String strDocID = TfxStr.tfxGetParm(strTag, ":", 1);
                String strX = TfxStr.tfxGetParm(strTag, ":", 2);
                int x = Integer.parseInt(strX);
                String strY = TfxStr.tfxGetParm(strTag, ":", 3);
                int y = Integer.parseInt(strY);
                setViewPosByDocID(strDocID, x, y, nValue);
            }
        }
    }

    @Override
    public void onChairManChange(boolean bIsSelfChairMan) {
    }

    @Override
    public void onSetMeetingMode(byte bMode) {
    }

    //
    // 功能：处理用户权限改变的回调
    //
    @Override
    public void onUserPrivilegeChange(int dwPriv) {
        if (m_DocView != null) {
            m_DocView.onUserPrivilegeChange(dwPriv);
        }
    }

    //
    // 功能：处理同步用户ID改变的回调
    //
    @Override
    public void onSyncUserIDChange(int dwOldUserID, int dwNewUserID) {
        // Privileges are rechecked only when the local user is the old or the new sync user.
        if (dwOldUserID == MeetingMgr.myUserID() || dwNewUserID == MeetingMgr.myUserID()) {
            if (m_DocView != null) {
                m_DocView.onUserPrivilegeChange(0); // 这可以类型参数可以忽略
            }
        }
    }

    //
    // 功能：处理回放用户ID改变的回调
    //
    @Override
    public void onWRFPlayingUserIDChange(int dwOldUserID, int dwNewUserID) {
        if (m_DocView != null) {
            m_DocView.onUserPrivilegeChange(0); // 这可以类型参数可以忽略
        }
    }

    //
    // 功能：已经全部数据接收完毕，可以认为我们可以显示文档和处理文档同步事宜了
    //
    public void onDocFramesRecvOK() {
        VPLog.logI("m_bDocFrameReceived = true");
        // Once set, attachView starts broadcasting; MeetingMgr is then asked to sync its data view
        // from the network.
        m_bDocFrameReceived = true;

        MeetingMgr.getInstance().syncDataViewFromNet(null);
    }

    /**
     * 打开一个Doc文件
     */
    public void openDocFile() {
        if (m_Act == null) return;

        // Refused without conversion support or without a document URL. It is also refused when
        // loaded plus converting documents reach MAX_DOC_COUNT, for example 8 + 2 = 10.
        if (!IPDU.canOpenDoc())
        {
            iMeetingApp.getInstance().dialogBox("抱歉，当前课堂不支持打开课件");
            return;
        }

        if (GlobalSetting.getInstance().m_strDocURL.isEmpty())
        {
            iMeetingApp.getInstance().dialogBox("抱歉，当前课堂不支持打开课件");
            return;
        }

        if ((getInstance().getDocCount() + getInstance().getDocOpenFileOpeningFromCloudCount()) >= MAX_DOC_COUNT) {
            iMeetingApp.getInstance().showAppTips("已经达到最大的共享文档个数，请先关闭一些已经打开的文档");
            return;
        }

        // Debounce: the time is stored only when a call is accepted. With the last accepted call
        // at 5000, a call at 5600 is ignored and one at 6000 opens the dialog, so rapid taps do
        // not extend the wait.
        if ((VPUtils.timeGetTime() - m_lastOpenDocTickcount) >= 1000) {
            m_lastOpenDocTickcount = VPUtils.timeGetTime();

            m_Act.showOpenDocFileActivity();

            m_Act.setVideoMode(false);
        }
    }

    /**
     * 判断该Doc是否为批注插入图片
     */
    private boolean isOpenImgPenFile(String docdbid) {
        // True only for DBIDs registered by insertImgPenObj2.
        return m_LocalOpenImgPenDBIDMap.containsKey(docdbid);
    }

    /**
     * 课程批注-插入图片
     *
     * @param strImgPath 图片路径
     * @param x          插入图片在会话坐标系的x
     * @param y          插入图片在会话坐标系的y
     */
    public ImgObj insertImgPenObj(String strImgPath, int x, int y) {

        // Places the image on the current page at once and then uploads the file. The image keeps
        // its own size when its area is at most 640x480. Otherwise it is fitted by width or by
        // height, whichever gives the smaller area.
        if (!isSupportInsertPenImg()) {
            iMeetingApp.getInstance().showAppTips("服务器版本不匹配，该功能无法使用");
            return null;
        }

        RemoteDocument pCurDoc = getActiveDoc();
        if (pCurDoc == null)
            return null;

        WPageObj pPageObj = pCurDoc.getCurrentPage();
        if (pPageObj == null)
            return null;

        Size imgSize = VPUtils.loadImgSize(strImgPath);

        int iImgW = 0;
        int iImgH = 0;

        if (imgSize != null) {
            iImgW = imgSize.getWidth();
            iImgH = imgSize.getHeight();
        }

        // A missing or zero-sized image is refused before any object is created.
        if (iImgW == 0 || iImgH == 0) {
            iMeetingApp.getInstance().showAppTips("课件插入图片时遇到异常图片");
            return null;
        }

        int iTargetWidth = 640;
        int iTargetHeight = 480;

        boolean bNeedSacle = false;

        if (iImgW * iImgH > iTargetWidth * iTargetHeight) {
            bNeedSacle = true;
        } else {
            iTargetWidth = iImgW;
            iTargetHeight = iImgH;
        }

        // Example: 1600x900 is larger than 307,200 pixels. Fitting by width gives 640x360 and
        // fitting by height gives 853x480; 230,400 < 409,440, so the image becomes 640x360. A
        // 400x300 image stays 400x300.
        if (bNeedSacle) {
            int iFitWidthHeight = iTargetWidth * iImgH / iImgW;     // 按目标宽度缩放后的高度
            int iFitHeightWidth = iTargetHeight * iImgW / iImgH;    // 按目标高度缩放后的宽度

            // 取面积较小的一种缩放方式
            if (iTargetWidth * iFitWidthHeight < iFitHeightWidth * iTargetHeight) {
                iTargetHeight = iFitWidthHeight;
            } else {
                iTargetWidth = iFitHeightWidth;
            }
        }

        int left = x;
        int top = y;
        int right = x + iTargetWidth;
        int bottom = y + iTargetHeight;

        ImgObj pImgObj = new ImgObj(left, top, right, bottom);

        pImgObj.m_wsCreateNickName = MeetingMgr.myNickName();
        pImgObj.m_ullWebUserID = MeetingMgr.myWebUserID();

        // The ImgObj is added locally before the upload. The attribute map carries the document,
        // page and pen-image IDs; insertImgPenObj2 takes the same three IDs.
        pCurDoc.addPenObj(pCurDoc.getCurPageNow(), pImgObj, true, false);
        HashMap<String, String> attrMap = new HashMap<>();
        attrMap.put("DOC_ID", pCurDoc.getNetClassID().toString());
        attrMap.put("PAGE_ID", pPageObj.wBackImg.m_wgFileID.toString());
        attrMap.put("PEN_IMG_ID", pImgObj.m_wgFileID.toString());
        OpenLocalFileMgr.getInstance().sendLocalFile(strImgPath, false, attrMap);
        return pImgObj;
    }

    /**
     * 课程批注-插入图片（带参数）
     *
     * @param strRemoteUrl 图片路径
     * @param nDocLength   图片长度
     */
    public void insertImgPenObj2(
            String strRemoteUrl,
            int nDocLength,
            String targetDocID,
            String targetPageID,
            String insertPenImgID
    ) {
        // Requests conversion of an uploaded image for a pen-image insert. The DBID is reused when
        // the URL was registered locally and generated otherwise, while the request GUID is always
        // new.
        if (!isSupportInsertPenImg()) {
            iMeetingApp.getInstance().showAppTips("服务器版本不匹配，该功能无法使用");
            return;
        }

        RemoteDocument pPenImgDoc = (RemoteDocument) m_pNetObjClient.getNetObj(targetDocID);

        if (pPenImgDoc == null) {
            VPLog.logW("insertImgPenObj getNetObj null strRemoteUrl=%s docid=%s pageid=%s penimgid=%s",
                    strRemoteUrl, targetDocID, targetPageID, insertPenImgID);
            iMeetingApp.getInstance().showAppTips("待插入图片的课件已关闭，图片插入失败");
            return;
        }

        SimpleDateFormat timeFmt = new SimpleDateFormat("HHmmss");
        // The name is a fixed prefix followed by the server time as HHmmss.
        String strName = "图片" + timeFmt.format(MeetingMgr.getInstance().getServerTime());

        ServerDocConvertOperatorPDU pdu = new ServerDocConvertOperatorPDU();
        pdu.m_wType = 1;             // 请求转换
        pdu.m_dwUserID = MeetingMgr.myUserID();
        pdu.m_ullWebID = MeetingMgr.myWebUserID();
        pdu.m_strUserNickName = MeetingMgr.myNickName();
        pdu.m_dwDocLength = nDocLength;
        pdu.m_strDocURL = strRemoteUrl;

        // 查找该课件是否已经打开
        DocOpenFileInfo docOpenFileInfo = getDocOpenFileInfoByRemoteUrl(strRemoteUrl);
        if (docOpenFileInfo != null) {
            pdu.m_strDocDBID = docOpenFileInfo.m_strDocDBID;
        } else {
            pdu.m_strDocDBID = VPUtils.generateGUID();
        }

        pdu.m_strDocGUID = VPUtils.generateGUID();
        // Recording the DBID marks responses for this request as a pen-image insert, so they do
        // not change the opening count or the document list.
        m_LocalOpenImgPenDBIDMap.put(pdu.m_strDocDBID, pdu.m_strDocDBID);
        pdu.m_strDocName = strName;

        String strValue = String.format("%d", MeetingMgr.myWebUserID());

        pdu.m_Info.put(ServerDocConvertOperatorPDU.SERVERDOC_CONVERT_OUTTYPE, "2");
        pdu.m_Info.put(ServerDocConvertOperatorPDU.SERVERDOC_CONVERT_CREATEID, strValue);
        pdu.m_Info.put(ServerDocConvertOperatorPDU.SERVERDOC_CONVERT_ACCESSKEY, WebDAVServerMgr.getInstance().getUserName());
        pdu.m_Info.put(ServerDocConvertOperatorPDU.SERVERDOC_CONVERT_SECRETKEY, WebDAVServerMgr.getInstance().getPassWord());
        // The target document, page and pen-image IDs go with the request in its info map.
        pdu.m_Info.put(ServerDocConvertOperatorPDU.SERVERDOC_CONVERT_DOCID, targetDocID);
        pdu.m_Info.put(ServerDocConvertOperatorPDU.SERVERDOC_CONVERT_PAGEID, targetPageID);
        pdu.m_Info.put(ServerDocConvertOperatorPDU.SERVERDOC_CONVERT_PENIMGID, insertPenImgID);
        MeetingMgr.getInstance().m_Room.sendPDU2(pdu);

        VPLog.logI("insertImgPenObj strRemoteUrl=%s", strRemoteUrl);

        MeetingMgr.getInstance().addVPActionData("vpdoc", 0);
    }

    //
    // 功能：增加一个白板, 太多时候警告报错
    //
    public void addWhiteBoard() {
        // Requires a logged-in meeting. The limit here counts open tabs, not documents still
        // converting.
        if (m_Act == null) return;

        if (!MeetingMgr.getInstance().isMeetingLogined()) {
            return;
        }

        int dwCount = m_Act.getDocViewController().getTabTable().size();
        if (dwCount >= MAX_DOC_COUNT) {
            m_Act.showAppTips("已经达到最大的共享文档个数，请先关闭一些已经打开的文档");
            return;
        } else {
            // 得到白板的文档名字
            String strFileName = getWDocName();

            // 增加白板文档
            DocComm.getInstance().addWhiteBoard(strFileName);

            MeetingMgr.getInstance().addVPActionData("vpdoc2", 0);

            m_Act.setVideoMode(false);
        }
    }

    public boolean isBlackBG() {
        if (m_DocView != null) {
            return m_DocView.isBlackBG();
        }

        return false;
    }

    // 功能：增加一个白板时得到白板的名字
    // 说明：白板序号通过同步状态分配，并跳过已被其他白板使用的序号，
    // 避免出现相同的白板名称
    public String getWDocName() {
        // Numbering starts from the synced W_PAGENUM value, or 0 when it is absent, and skips
        // numbers used by open whiteboards. Example: W_PAGENUM 3 with whiteboards "4" and "6"
        // tries 4, finds it taken, picks 5, stores 5 and returns "5". A non-numeric whiteboard
        // name counts as 0 and never collides, since candidates start at 1.
        if (m_Act == null) return "";

        boolean[] bFound = new boolean[1];
        iNameIndex = SyncMgr.getInstance().getWindowStatus("W_PAGENUM", bFound);
        if (!bFound[0]) {
            iNameIndex = 0;
        }

        ArrayList<String> pTabTable = m_Act.getDocViewController().getTabTable();

        while (true) {
            ++iNameIndex;
            String NewName = String.valueOf(iNameIndex);
            boolean bFoundSame = false;

            if (pTabTable != null) {
                for (int i = 0; i < pTabTable.size(); ++i) {
                    String strDocID = pTabTable.get(i);
                    RemoteDocument pDoc = (RemoteDocument) m_pNetObjClient.getNetObj(strDocID);

                    if (pDoc != null && pDoc.isWhiteBoard()) {
                        int iDocNameIndex = 0;

                        String strDocName = pDoc.m_strFileName;

                        try {
                            iDocNameIndex = Integer.valueOf(strDocName);
                        } catch (NumberFormatException e) {
                            iDocNameIndex = 0;
                        }

                        if (iDocNameIndex == iNameIndex) {
                            bFoundSame = true;
                            break;
                        }
                    }
                }
            }

            if (!bFoundSame) {
                // Storing the chosen number lets the next call, from this or another client, start
                // after it.
                SyncMgr.getInstance().setWindowStatus("W_PAGENUM", iNameIndex);
                return NewName;
            }
        }
    }

    // 功能：检查是否允许增加课件
    public boolean canAddDoc() {
        // Needs changeable privilege 64 and no WRF playback user, shown by an ID of 0.
        return (PrivilegeMgr.getInstance().hasTheChangeablePriv(64))
                && MeetingMgr.getInstance().getWRFPlayingUserID() == 0;
    }

    //
    // 是否有笔记权限
    public boolean canNoteDoc() {
        // Always false outside iMeeting mode. Otherwise privilege 128 or teacher phone or pad mode
        // is needed, and no playback may be running.
        if (!iMeetingApp.getInstance().isIMeetingMode()) return false;
        return (PrivilegeMgr.getInstance().hasTheChangeablePriv(128)
                || iMeetingApp.getInstance().isTeacherPhoneMode()
                || iMeetingApp.getInstance().isTeacherPadMode())
                && MeetingMgr.getInstance().getWRFPlayingUserID() == 0;
    }

    /**
     * 功能：检查是否允许换页或者移动
     */
    public boolean canOptDocViewPage() {
        // Checks run in order: an active view-only playback forbids navigation even to users who
        // could sync. Sync privilege, then roles 8 or 4, then the view's own attendee rule each
        // allow it.
        if (!iMeetingApp.getInstance().isIMeetingMode()) return false;

        // 有人回放的时候，不允许移动和换页
        if (MeetingMgr.getInstance().getWRFPlayingUserIDForViewOnly() != 0)
            return false;

        // 在同步的情况下可以任意换页
        if (PrivilegeMgr.getInstance().hasPrivilegeToSync())
            return true;

        // 具有这两种角色的用户可以任意换页
        if (UserMgr.getInstance().userHaveRole((short) 8) ||
                UserMgr.getInstance().userHaveRole((short) 4)) {
            return true;
        }

        // 其他可定制的办法
        return (m_DocView != null) && m_DocView.canAttendeeNavigate();
    }

    /**
     * 判断服务器版本是否支持插入图片批注
     */
    public boolean isSupportInsertPenImg() {
        // Both insert methods refuse with a tip when the room's date version is below this
        // constant.
        return MeetingMgr.getInstance().getRoomDateVer() >= 20220606;
    }

    public void checkDocCompModeChange() {
        if (m_DocView != null) {
            m_DocView.checkDocCompModeChange();
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    // 内部使用接口
    ///////////////////////////////////////////////////////////////////////////////
    public boolean getIsDocFrameReceived()
    {
        return m_bDocFrameReceived;
    }

    //
    // 功能：切换到最后一个Doc
    //
    private void switchToLastDoc() {
        // Called when a requested ID is unknown. It shows the last document, or clears the view
        // when there is none, and leaves the sync broadcast to the caller. getLastDocID must not
        // return null.
        if (m_Act == null) return;

        String strLastDocID = m_pNetObjClient.getLastDocID();
        if (strLastDocID.isEmpty()) {
            if (m_DocView != null) {
                m_DocView.setActiveView(null);
                m_DocView.invalidate();     // 刷新显示
            }
        } else {
            RemoteDocument pNewActiveDoc = (RemoteDocument) m_pNetObjClient.getNetObj(strLastDocID);

            m_Act.getDocViewController().docSwitchToTab(strLastDocID);

            if (m_DocView != null) {
                m_DocView.setActiveView(pNewActiveDoc);
                m_DocView.invalidate();     // 刷新显示
            }
        }
    }

    //
    // 功能：切换到上一个Doc
    //
    private void switchToPreDoc(boolean bNetDelete) {
        // bNetDelete callers have not dropped the closing document yet, so one remaining document
        // already means none will be left.
        if (bNetDelete) {
            if (getDocCount() <= 1) {
                if (m_DocView != null) {
                    m_DocView.setActiveView(null);
                }

                return;
            }
        } else {
            if (getDocCount() < 1) {
                if (m_DocView != null) {
                    m_DocView.setActiveView(null);
                }

                return;
            }
        }

        String strID;
        RemoteDocument pDoc = getInstance().getActiveDoc();
        // Without an active document, the first document from getNextDocID("") is used instead of
        // a predecessor.
        if (pDoc != null)
            strID = m_pNetObjClient.getPreDocID(pDoc.getNetClassID().toString());
        else
            strID = m_pNetObjClient.getNextDocID("");

        if (strID != null && !strID.isEmpty()) {
            setActiveViewByDocID(strID);
        }
    }

    /**
     * Record of one conversion, stored by DBID. m_dwLastResponse 1 or 8 counts as opening, and 4,
     * 5 or 6 trigger a failure tip. Strings default to empty so isEmpty and equals work on new
     * records.
     */
    public static class DocOpenFileInfo {

        public String m_strDocURL = "";                // 文档 URL
        public String m_strDocDBID = "";               // 数据库唯一号（操作文件的唯一号,因临时要插入图片需要打开临时的ppt文件，生成guid）
        public String m_strDocGUID = "";               // 课堂唯一号（存在多人打开一份文件，guid就会不一样， key = guid）
        public String m_strDocName = "";               // 文档名称
        public String m_strDocDateTime = "";           // 日期时间
        public String m_strDocExt = "";                // 文件后缀
        public int m_dwDocLength = 0;                  // 文件大小
        public int m_dwLastResponse = 0;               // 上次响应结果
        public boolean m_bFromLocalFile = false;       // 是否是本地打开课件

    }

    //
    // 功能：用户打开 DocFile 控制器调用, 设置通知器
    //
    public void setNotifyCloudDocInfoChangeListener (DocOpenFileController.NotifyChangeListener listener){
        m_listenerCloudDocOpenFileController = listener;
    }

    //
    // 功能：更新课件文件详细信息的GUID值
    // 说明：SyncMgr保存打开PPT课件的ID（显示页面）
    //      DocManage保存记录DocOpenFileInfo（显示列表）
    //      RemoteDocument保存打开PPT，PPTPic的文件ID（重复打开识别）
    // 这样根据DocOpenFileInfo就可以读取到相应课件的PPT打开记录
    //
    public void updateCloudDocFileDocGUID(DocOpenFileInfo docOpenFileInfo, String strDocDBID) {
        // With an empty GUID, the record takes whatever ID findDocIDFromDBID returns, which may be
        // empty. A stored GUID is replaced only when a loaded document with a different ID is
        // found, so a missing document keeps the old link.
        if (docOpenFileInfo == null)
            return;

        // guid 为空时直接按 DBID 查找已打开的课件
        if (docOpenFileInfo.m_strDocGUID.isEmpty())
        {
            docOpenFileInfo.m_strDocGUID = findDocIDFromDBID(strDocDBID);
        }
        else
        {
            // 存在的guid需要判断是否是真实的，不然关闭打开同一个课件Doc都没有(guid有所变化，无法标示该课件已打开)
            String strUpdateDocGUID = findDocIDFromDBID(strDocDBID);
            if (!strUpdateDocGUID.isEmpty() && !docOpenFileInfo.m_strDocGUID.equals(strUpdateDocGUID))
            {
                docOpenFileInfo.m_strDocGUID = strUpdateDocGUID;
            }
        }
    }

    //
    // 功能：一个文件打开的信息
    //
    public void updateCloudDocFileInfoMap(DocOpenFileInfo docOpenFileInfo) {
        // The record must be non-null. A new DBID is stored as given. For a known DBID the new
        // record replaces the old one but inherits its status and GUID, so a list refresh does not
        // lose conversion progress or the link to the loaded document.
        String strDocDBID = docOpenFileInfo.m_strDocDBID;


        if (!m_allCloudDocFileInfoMap.containsKey(strDocDBID))
        {
            m_allCloudDocFileInfoMap.put(strDocDBID, docOpenFileInfo);
            updateCloudDocFileDocGUID(docOpenFileInfo, strDocDBID);
        }
        else
        {
            DocOpenFileInfo oldValue = m_allCloudDocFileInfoMap.get(strDocDBID);

            int lastResponse = oldValue.m_dwLastResponse;
            String value = oldValue.m_strDocGUID;

            docOpenFileInfo.m_dwLastResponse = lastResponse;
            docOpenFileInfo.m_strDocGUID = value;
            docOpenFileInfo.m_bFromLocalFile = docOpenFileInfo.m_bFromLocalFile;

            m_allCloudDocFileInfoMap.put(strDocDBID, docOpenFileInfo);
            updateCloudDocFileDocGUID(docOpenFileInfo, strDocDBID);
        }
    }

    public void updateCloudDocFileInfoMapDocStatus(String strDocDBID, int status) {
        // Passing false means status changes to 4, 5 or 6 do show a tip.
        updateCloudDocFileInfoMapDocStatus(strDocDBID, status, false);
    }

    //
    // 功能：文档转换的状态
    //
    public void updateCloudDocFileInfoMapDocStatus(String strDocDBID, int status, boolean bFromServertime) {
        // An empty DBID resets every record's status to 0 without tips. An unknown DBID gets a
        // placeholder record with only its DBID and status, so any tip uses the short prefix. A
        // tip appears only when the status changes to 4, 5 or 6 and bFromServertime is false.
        // Example: "lesson" with extension "doc" going from 1 to 6 shows the conversion-failure
        // tip naming 《lesson.doc》, and a repeated 6 shows nothing.
        int oldStatus = 0;
        String docName = "";

        if (strDocDBID.isEmpty())
        {
            // 重置所有课件的状态
            Iterator<DocOpenFileInfo> pInfo = m_allCloudDocFileInfoMap.values().iterator();
            while (pInfo.hasNext()) {
                DocOpenFileInfo docOpenFileInfo = pInfo.next();
                docOpenFileInfo.m_dwLastResponse = 0;
            }
            return;
        }

        if (!m_allCloudDocFileInfoMap.containsKey(strDocDBID))
        {
            DocOpenFileInfo docOpenFileInfo = new DocOpenFileInfo();
            m_allCloudDocFileInfoMap.put(strDocDBID, docOpenFileInfo);

            docOpenFileInfo.m_strDocDBID = strDocDBID;
            docOpenFileInfo.m_dwLastResponse = status;

            updateCloudDocFileDocGUID(docOpenFileInfo, strDocDBID);
        }
        else
        {
            DocOpenFileInfo docOpenFileInfo = m_allCloudDocFileInfoMap.get(strDocDBID);

            oldStatus = docOpenFileInfo.m_dwLastResponse;
            docOpenFileInfo.m_dwLastResponse = status;

            String strDocName = docOpenFileInfo.m_strDocName;
            docName = (strDocName != null) ?  strDocName : "";

            String strDocExt = docOpenFileInfo.m_strDocExt;
            if (strDocExt != null && !strDocExt.isEmpty())
                docName += "." + strDocExt;

            updateCloudDocFileDocGUID(docOpenFileInfo, strDocDBID);
        }

        if (oldStatus != status) {
            String strPrefix;
            String strMessage = "";

            if (!docName.isEmpty()) {
                strPrefix = "文档打开失败：" + "打开《" + docName + "》" + "时";
            } else {
                strPrefix = "文档打开失败：";
            }

            if (status == 4) {
                strMessage = strPrefix + "无法分配转换服务器";
            }
            else if (status == 5) {
                strMessage = strPrefix + " 文档获取失败";
            }
            else if (status == 6) {
                strMessage = strPrefix + " 文档转换失败";
            }

            if (!strMessage.isEmpty() && !bFromServertime)
                iMeetingApp.getInstance().showAppTips(strMessage, iMeetingApp.getInstance().m_pMainActivity);
        }
    }

    public String getDocExtFromURL(String strRemoteURL) {
        // The path is cut at the last slash first, so dots in directory names are ignored.
        // Example: "a/b.c/file.Tx" gives "Tx", and "a/b.c/readme" gives "".
        int index = strRemoteURL.lastIndexOf('/');
        if (index != -1) {
            strRemoteURL = strRemoteURL.substring(index + 1);
        }

        String ret = "";
        index = strRemoteURL.lastIndexOf(".");

        if (index != -1) {
            ret = strRemoteURL.substring(index + 1);
        }

        return ret;
    }

    public boolean isPPTFile(String strRemoteURL) {
        String strExt = getDocExtFromURL(strRemoteURL);
        // The comparison ignores case, so an upper-case extension also matches.
        return strExt.equalsIgnoreCase("ppt") || strExt.equalsIgnoreCase("pptx");
    }

    /**
     * 添加本地文件
     */
    public void addLocalFileDocInfo(String strRemoteUrl) {
        // The first call for a URL creates a local record whose DBID is a new GUID and maps the
        // URL to it. Later calls reuse that record. Either way the status becomes 1, which counts
        // as opening, and the count shown in the view is refreshed.
        String strDocDBID = "";
        DocOpenFileInfo docOpenFileInfo = getDocOpenFileInfoByRemoteUrl(strRemoteUrl);
        if (docOpenFileInfo == null)
        {
            strDocDBID = VPUtils.generateGUID();

            docOpenFileInfo = new DocOpenFileInfo();
            docOpenFileInfo.m_bFromLocalFile = true;
            docOpenFileInfo.m_strDocDBID = strDocDBID;
            docOpenFileInfo.m_strDocURL = strRemoteUrl;

            m_LocalOpenFileIDMap.put(strRemoteUrl, strDocDBID);
        }
        else
        {
            strDocDBID = docOpenFileInfo.m_strDocDBID;
        }

        updateCloudDocFileInfoMap(docOpenFileInfo);

        updateCloudDocFileInfoMapDocStatus(strDocDBID, 1);

        updateDocOpenFileOpeningCount();
    }


    public DocOpenFileInfo getDocFileInfoByDocDBID(String strDocDBID)
    {
        // Null for an unknown DBID.
        return m_allCloudDocFileInfoMap.get(strDocDBID);
    }

    /**
     * 通过课件GUID获取文件打开信息
     *
     * @param strDocGUID 课件GUID
     * @return 返回已打开页的状态信息
     */
    public DocOpenFileInfo getDocOpenFileInfoByGuid(String strDocGUID) {
        // Linear scan over all records; the first record in HashMap order whose GUID equals the
        // argument wins.
        Iterator<DocOpenFileInfo> pInfo = m_allCloudDocFileInfoMap.values().iterator();
        while (pInfo.hasNext())
        {
            DocOpenFileInfo docOpenFileInfo = pInfo.next();
            if (docOpenFileInfo.m_strDocGUID.equals(strDocGUID))
                return docOpenFileInfo;
        }
        return null;
    }

    //
    // 功能：用于本地转换同步列表
    //
    public DocOpenFileInfo getDocOpenFileInfoByRemoteUrl(String strRemoteUrl) {
        // Finds only records registered through addLocalFileDocInfo. Other URLs map to an empty
        // DBID.
        return getDocFileInfoByDocDBID(getImgDocDBIDByRemoteUrl(strRemoteUrl));
    }

    public String getImgDocDBIDByRemoteUrl(String strRemoteUrl) {
        String strValue = m_LocalOpenFileIDMap.get(strRemoteUrl);
        return (strValue != null) ? strValue : "";
    }

    /**
     * 检测房间中是否存在doc文档
     */
    public void onCheckHaveDocObj() {

        //通知云端ppt管理器刷新当前数据
        onNotifyCloudDocOpenFileController();

        //通知文档数据变化
        VPObservable.VPEvent event = new VPObservable.VPEvent();
        event.strEventName = "onDocNumChange";
        DocManger.getInstance().notifyVPObservable(event);
    }

    public void onNotifyCloudDocOpenFileController() {
        if (m_listenerCloudDocOpenFileController != null) {
            m_listenerCloudDocOpenFileController.onNotify();
        }
    }

    /**
     * 打开本地Doc文件
     *
     * @param strRemoteUrl 文档路径
     * @param strName      文档名称
     * @param nDocLength   文档大小
     * @param bChangeTextMode 为false时附加输出类型参数
     */
    public void openLocalDoc(String strRemoteUrl,
                             String strName,
                             int nDocLength,
                             boolean bChangeTextMode) {
        // Refused only when loaded plus converting documents exceed MAX_DOC_COUNT. A known URL
        // reuses its DBID, and each request gets a fresh GUID. No record is stored here, so the
        // first response for a new DBID creates a placeholder through
        // updateCloudDocFileInfoMapDocStatus.
        if ((getDocCount() + getDocOpenFileOpeningFromCloudCount()) > MAX_DOC_COUNT) {
            VPLog.logW("openLocalDoc MAX_DOC_COUNT strRemoteUrl=%s", strRemoteUrl);
            iMeetingApp.getInstance().showAppTips("已经达到最大的共享文档个数，请先关闭一些已经打开的文档");
            return;
        }

        ServerDocConvertOperatorPDU pdu = new ServerDocConvertOperatorPDU();
        pdu.m_dwUserID = MeetingMgr.myUserID();
        pdu.m_ullWebID = MeetingMgr.myWebUserID();
        pdu.m_strUserNickName = MeetingMgr.myNickName();
        pdu.m_dwDocLength = nDocLength;
        pdu.m_strDocURL = strRemoteUrl;

        // 查找该课件是否已经打开
        DocOpenFileInfo docOpenFileInfo = getDocOpenFileInfoByRemoteUrl(strRemoteUrl);
        if (docOpenFileInfo != null) {
            pdu.m_strDocDBID = docOpenFileInfo.m_strDocDBID;
        } else {
            pdu.m_strDocDBID = VPUtils.generateGUID();
        }

        pdu.m_strDocGUID = VPUtils.generateGUID();
        pdu.m_strDocName = strName;
        pdu.m_wType = 1;             // 请求转换

        // The output-type entry is added only when bChangeTextMode is false.
        if (!bChangeTextMode) {
            pdu.m_Info.put(ServerDocConvertOperatorPDU.SERVERDOC_CONVERT_OUTTYPE, "2");
        }

        pdu.m_Info.put(ServerDocConvertOperatorPDU.SERVERDOC_CONVERT_CREATEID, String.valueOf(MeetingMgr.myWebUserID()));
        pdu.m_Info.put(ServerDocConvertOperatorPDU.SERVERDOC_CONVERT_ACCESSKEY, WebDAVServerMgr.getInstance().getUserName());
        pdu.m_Info.put(ServerDocConvertOperatorPDU.SERVERDOC_CONVERT_SECRETKEY, WebDAVServerMgr.getInstance().getPassWord());

        MeetingMgr.getInstance().m_Room.sendPDU2(pdu);

        MeetingMgr.getInstance().addVPActionData("vpdoc", 0);

        VPLog.logI("- m_wType=%d, m_strDocDBID=%s, m_strDocGUID=%s, m_strDocName=%s, m_strDocURL=%s, m_dwDocLength=%d", pdu.m_wType, pdu.m_strDocDBID, pdu.m_strDocGUID, pdu.m_strDocName, pdu.m_strDocURL, pdu.m_dwDocLength);
    }

    /**
     * 云端打开课件
     *
     * @param strDocDBID 文档数据库标志
     */
    public boolean openDocFileFromCloud(String strDocDBID) {
        // Requires an existing record. Its GUID is replaced by a fresh one before sending, and
        // updateCloudDocFileDocGUID later swaps in the real network ID once the document loads.
        DocOpenFileInfo docOpenFileInfo = m_allCloudDocFileInfoMap.get(strDocDBID);
        if (docOpenFileInfo == null) {
            return false;
        }

        docOpenFileInfo.m_strDocGUID = VPUtils.generateGUID();

        String strDocName = docOpenFileInfo.m_strDocName;
        if (!docOpenFileInfo.m_strDocExt.isEmpty()) {
            strDocName += "." + docOpenFileInfo.m_strDocExt;
        }

        ServerDocConvertOperatorPDU pdu = new ServerDocConvertOperatorPDU();
        pdu.m_wType = 1;             // 请求转换
        pdu.m_dwUserID = MeetingMgr.myUserID();
        pdu.m_ullWebID = MeetingMgr.myWebUserID();
        pdu.m_dwDocLength = docOpenFileInfo.m_dwDocLength;
        pdu.m_strUserNickName = MeetingMgr.myNickName();
        pdu.m_strDocURL = docOpenFileInfo.m_strDocURL;
        pdu.m_strDocDBID = docOpenFileInfo.m_strDocDBID;
        pdu.m_strDocGUID = docOpenFileInfo.m_strDocGUID;
        pdu.m_strDocName = strDocName;

        // The output-type entry is sent unless the useH5PPT preference is nonzero and
        // m_bH5PPTUseServer is set.
        if (iMeetingApp.getInstance().getpreint("useH5PPT", 0) == 0 || !GlobalSetting.getInstance().m_bH5PPTUseServer)
            pdu.m_Info.put(ServerDocConvertOperatorPDU.SERVERDOC_CONVERT_OUTTYPE, "2");

        MeetingMgr.getInstance().m_Room.sendPDU2(pdu);

        MeetingMgr.getInstance().addVPActionData("vpdoc", 0);

        VPLog.logI("- m_wType=%d, m_strDocDBID=%s, m_strDocGUID=%s, m_strDocName=%s", pdu.m_wType, pdu.m_strDocDBID, pdu.m_strDocGUID, pdu.m_strDocName);
        return true;
    }

    //
    // 功能：处理服务器返回的Doc状态码(负责显示提示信息)
    //
    private void onServerDocConvertOperatorResMessage(ByteBuffer bb) {
        if (bb == null) return;

        // ByteBuffer.clear resets position to 0 and limit to capacity, so decoding starts at the
        // first byte; the PDU is little-endian.
        bb.clear();
        bb.order(ByteOrder.LITTLE_ENDIAN);        // 设置字节顺序

        ServerDocConvertOperatorResPDU pdu = new ServerDocConvertOperatorResPDU();
        pdu.decode(bb);

        VPLog.logI("- m_dwResponse=%d, m_strDocDBID=%s, m_strDocGUID=%s", pdu.m_dwResponse, pdu.m_strDocDBID, pdu.m_strDocGUID);

        updateCloudDocFileInfoMapDocStatus(pdu.m_strDocDBID, pdu.m_dwResponse);

        // Pen-image inserts update their status but leave the opening count and the controller
        // list alone.
        if (!isOpenImgPenFile(pdu.m_strDocDBID)) {
            // 更新正在打开的文档个数
            updateDocOpenFileOpeningCount();

            // 通知内部控制器更新UI
            onNotifyCloudDocOpenFileController();
        }
    }

    //
    // 功能：查询服务器已上传的Doc文档信息
    //
    public void queryServerDocStatus() {
        ServerDocQueryStatusPDU pdu = new ServerDocQueryStatusPDU();
        pdu.m_dwUserID = MeetingMgr.myUserID();

        // The response arrives through the handler registered in the constructor and is decoded by
        // onServerDocQueryStatusResMessage.
        MeetingMgr.getInstance().m_Room.sendPDU2(pdu);

        VPLog.logI("- send");
    }

    //
    // 功能：处理服务器返回的已上传的Doc文档信息响应
    //
    private void onServerDocQueryStatusResMessage(ByteBuffer bb) {
        if (bb == null) return;

        bb.clear();
        bb.order(ByteOrder.LITTLE_ENDIAN);        // 设置字节顺序

        ServerDocQueryStatusResPDU pdu = new ServerDocQueryStatusResPDU();
        pdu.decode(bb);

        VPLog.logI("- m_DocDBID_Status_map.size()=%d", pdu.m_DocDBID_Status_map.size());

        Iterator<Map.Entry<String, Byte>> pInfo = pdu.m_DocDBID_Status_map.entrySet().iterator();
        while (pInfo.hasNext()) {
            Map.Entry<String, Byte> entry = pInfo.next();
            // Each Byte status is unboxed and widened into the int overload, so tips may also
            // appear for statuses reported here. Byte is signed, so values above 127 arrive as
            // negative numbers.
            updateCloudDocFileInfoMapDocStatus(entry.getKey(), entry.getValue());
        }

        // 统计正在打开的共享文档
        updateDocOpenFileOpeningCount();

        // 通知内部控制器更新UI
        onNotifyCloudDocOpenFileController();
    }

    //
    // 功能：取消打开Doc
    //
    public void cancelOpenDocFileFromCloud(String strDocDBID, boolean bCloseDoc) {
        ServerDocConvertOperatorPDU pdu = new ServerDocConvertOperatorPDU();
        // The cancel is always sent. With bCloseDoc, the loaded document is also closed, found by
        // the record's GUID or else by a DBID search; closeDoc logs and returns when the ID is not
        // a loaded object.
        pdu.m_wType = 2;                    // 取消
        pdu.m_dwUserID = MeetingMgr.myUserID();
        pdu.m_strDocDBID = strDocDBID;

        MeetingMgr.getInstance().m_Room.sendPDU2(pdu);

        // 需要时同时关闭已打开的课件
        if (bCloseDoc) {
            DocOpenFileInfo docFileInfo = getDocFileInfoByDocDBID(strDocDBID);
            String strDocID = (docFileInfo != null) ? docFileInfo.m_strDocGUID : "";

            if (strDocID != "") {
                closeDoc(strDocID);
            } else {
                strDocID = findDocIDFromDBID(strDocDBID);
                if (strDocID != null) {
                    closeDoc(strDocID);
                }
            }
        }

        VPLog.logI("- m_wType=%d, m_strDocDBID=%s", pdu.m_wType, pdu.m_strDocDBID);
    }

    //
    // 功能：统计正在打开的共享文档
    //
    public int getDocOpenFileOpeningFromCloudCount() {
        int nCount = 0;
        Iterator<DocOpenFileInfo> pInfo = m_allCloudDocFileInfoMap.values().iterator();

        while (pInfo.hasNext())
        {
            DocOpenFileInfo docOpenFileInfo = pInfo.next();
            // Statuses 1 and 8 count as still opening; isDocOpenFileOpening uses the same rule.
            if (docOpenFileInfo.m_dwLastResponse == 1 || docOpenFileInfo.m_dwLastResponse == 8) {
                // 统计打开文档操作的数量
                ++nCount;
            }
        }

        return nCount;
    }

    //
    // 功能：更新正在打开的共享文档个数界面
    //
    public void updateDocOpenFileOpeningCount() {
        int nCount = getDocOpenFileOpeningFromCloudCount();
        if (m_DocView != null) {
            m_DocView.updateDocOpenFileOpeningCount(nCount);
        }
    }

    //
    // 功能：查询Doc是否正在打开
    //
    public boolean isDocOpenFileOpening(String strDocDBID){
        DocOpenFileInfo docFileInfo = getDocFileInfoByDocDBID(strDocDBID);
        if(docFileInfo == null){
            return false;
        }

        int nResponse = docFileInfo.m_dwLastResponse;
        return (nResponse == 1 || nResponse == 8) ? true : false;
    }

    //
    // 功能：find DocObj Docid from Docdbid
    //
    public String findDocIDFromDBID(String strDocDBID){
        // Rebuilds the create ID a converted document carries and scans all document objects for
        // it. Example: DBID "123" looks for m_uCreateID 0x400000000000007B. A non-numeric DBID
        // leaves only the tag value. The result is empty for a null or empty DBID or when nothing
        // matches.
        if (strDocDBID == null || strDocDBID.isEmpty()) {
            return "";
        }

        long ullPeerID = DOCCONVERT_WEBID;
        try {
            ullPeerID += Long.valueOf(strDocDBID);
        } catch (Exception e) {
        }

        INetObjClient pNetClient = getNetObjClient();

        List<String> pAllDocs = pNetClient.getAllDocObjIDs();
        for (int i = 0; i < pAllDocs.size(); ++i) {
            String strDocID = pAllDocs.get(i);
            if (strDocID == null || strDocID.isEmpty())
                continue;

            RemoteDocument pLoadDoc = (RemoteDocument) pNetClient.getNetObj(strDocID);
            if (pLoadDoc != null && pLoadDoc.m_uCreateID == ullPeerID) {
                return pLoadDoc.getNetClassID().toString();
            }
        }
        return "";
    }

    //
    // 功能：查询Doc是否已经打开
    //
    public boolean isDocOpenFileOpened(String strDocDBID){
        if (strDocDBID == null || strDocDBID.isEmpty()) {
            return false;
        }
        // Opened means a loaded document object carries this DBID's create ID.
        return !findDocIDFromDBID(strDocDBID).isEmpty();
    }

    /**
     * 判断并更新指定文件对应的DocOpenFileInfo
     *
     * @param ullCreateID 创建人标识CreateID
     */
    private void checkUpdateDocOpenFileGUID(long ullCreateID) {
        // Inverse of findDocIDFromDBID: only create IDs whose top four bits hold the conversion
        // tag are handled. Example: 0x400000000000007B yields DBID "123", and its record's GUID is
        // set to the loaded document's ID.
        long ullPeerID = ullCreateID & DOCCONVERT_WEBID_MASK;
        if (ullPeerID != DOCCONVERT_WEBID)
            return;

        long ullValue = ullCreateID & DOCCONVERT_DBID_MASK;

        String strDocDBID = String.valueOf(ullValue);
        DocOpenFileInfo docFileInfo = getDocFileInfoByDocDBID(strDocDBID);
        if (docFileInfo != null) {
            String strDocID = findDocIDFromDBID(strDocDBID);
            docFileInfo.m_strDocGUID = strDocID;
        }
    }
}
