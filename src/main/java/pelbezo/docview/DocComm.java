package pelbezo.docview;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pelbezo.imeeting.MeetingMgr;
import pelbezo.netobj.INetObjCallback;
import pelbezo.netobj.INetObjClient;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.netobj.NetObjInfo;
import pelbezo.netobj.NetObject;

/**
 * Documents of the class as net objects (class "CRemoteDocument"): asks the room for them after
 * login, hands each one that arrives to DocManger, tells it when the list is complete and when a
 * document goes away, and creates new whiteboards. Callbacks come on the network thread and are
 * passed to the main thread.
 */
public class DocComm implements INetObjCallback {
    private static DocComm _instance = new DocComm();

    public static DocComm getInstance() {
        return _instance;
    }

    public static final String DOC_CLASS_NAME = "CRemoteDocument";

    private boolean m_bEnableModule = true;
    private INetObjClient m_pNetObjClient = null;
    private final Map<String, RemoteDocument> m_Docs = new HashMap<String, RemoteDocument>();
    private final Handler m_Handler = new Handler(Looper.getMainLooper());

    private DocComm() {
    }

    public void setEnableModule(boolean bEnable) {
        m_bEnableModule = bEnable;
    }

    public void startInital(INetObjClient client) {
        m_pNetObjClient = client;
        m_Docs.clear();
        if (client != null)
            client.setCallback(this);
    }

    public void onLoginOK(boolean bReconnect) {
        m_Docs.clear();
        if (m_bEnableModule && m_pNetObjClient != null)
            m_pNetObjClient.getObjsFromNet(DOC_CLASS_NAME, true);
    }

    public void leaveMeeting() {
        m_Docs.clear();
    }

    /**
     * A new whiteboard (pages of the board's size, named by its number) for the class.
     */
    public void addWhiteBoard(String strName) {
        if (m_pNetObjClient == null)
            return;
        RemoteDocument doc = (RemoteDocument) m_pNetObjClient.createNetObj(DOC_CLASS_NAME);
        if (doc == null)
            return;
        doc.m_bWhiteBoard = 1;
        doc.m_strFileName = strName;
        doc.m_uCreateID = MeetingMgr.myWebUserID();
        doc.addPage(new WPageObj());
        if (m_pNetObjClient instanceof NetObjClientImpl)
            ((NetObjClientImpl) m_pNetObjClient).publishNetObj(DOC_CLASS_NAME, doc);
        onDocArrived(doc);
    }

    private void onDocArrived(RemoteDocument doc) {
        m_Docs.put(doc.getNetClassID().toString(), doc);
        DocManger.getInstance().attachView(doc);
        DocManger.getInstance().onCheckHaveDocObj();
    }

    /**
     * Page pictures are read from files as they are shown; nothing is held per document.
     */
    public void clearImgList(RemoteDocument doc) {
    }

    /**
     * The picture of the page shown is wanted first; pictures are read from their files when
     * shown, so there is no queue to reorder.
     */
    public void docPageToTop(String strPageFileID) {
        DocManger.getInstance().bkImgRefreshByID(strPageFileID);
    }

    public void docPageToTop2(String strDocID) {
    }

    //------------------------------------------------------------------ net object callbacks

    @Override
    public boolean onNObjNewEvent(String strClassName, String strObjID, int nReqUserID, String strSource, String strEvent) {
        return true;
    }

    @Override
    public void onNObjRecvObj(final NetObject pObj, final boolean bOldObj) {
        if (!m_bEnableModule || !(pObj instanceof RemoteDocument))
            return;
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                RemoteDocument doc = (RemoteDocument) pObj;
                if (bOldObj && m_Docs.containsKey(doc.getNetClassID().toString()))
                    DocManger.getInstance().bkImgRefreshByID(doc.getNetClassID().toString());
                else
                    onDocArrived(doc);
            }
        });
    }

    @Override
    public void onNObjDroped(final String strObjID, int nReserve) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                RemoteDocument doc = m_Docs.remove(strObjID);
                if (doc != null) {
                    DocManger.getInstance().closeDoc(doc, false);
                    DocManger.getInstance().onCheckHaveDocObj();
                }
            }
        });
    }

    @Override
    public void onNObjRecvList(boolean bSuccess, String strClassName, List<NetObjInfo> list) {
        if (!DOC_CLASS_NAME.equals(strClassName))
            return;
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                DocManger.getInstance().onDocFramesRecvOK();
                DocManger.getInstance().onCheckHaveDocObj();
            }
        });
    }

    @Override
    public void onNObjRecvRes(boolean bSuccess, String strClassName, int nReason) {
    }

    @Override
    public void onNObjFunCall(byte[] data) {
    }

    @Override
    public void onNObjPublished(NetObject pObj) {
    }

    @Override
    public void onNObjRecvImg(String strObjID, boolean bMoreToSend) {
        DocManger.getInstance().bkImgRefreshByID(strObjID);
    }

    @Override
    public void onNObjTokenStatus(byte byStatus, int nParam1, int nParam2) {
    }
}
