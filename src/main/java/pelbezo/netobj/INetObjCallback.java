/*
 * Listener for shared-object events from the object client: onNObjNewEvent returning false refuses
 * an object that arrives new, and the other methods report received, published, listed or dropped
 * objects.
 */
package pelbezo.netobj;

import java.util.List;

/**
 * 网络对象事件.
 */
public interface INetObjCallback {
    // 是否接受新建的对象
    boolean onNObjNewEvent(String strClassName, String strObjID, int nReqUserID, String strSource, String strEvent);

    void onNObjRecvObj(NetObject pObj, boolean bOldObj);

    void onNObjDroped(String strObjID, int nReserve);

    void onNObjRecvRes(boolean bSuccess, String strClassName, int nReason);

    void onNObjFunCall(byte[] data);

    void onNObjPublished(NetObject pObj);

    void onNObjRecvList(boolean bSuccess, String strClassName, List<NetObjInfo> list);

    void onNObjRecvImg(String strObjID, boolean bMoreToSend);

    void onNObjTokenStatus(byte byStatus, int nParam1, int nParam2);
}
