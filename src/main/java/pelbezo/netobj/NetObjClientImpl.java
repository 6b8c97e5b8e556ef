/*
 * A process-wide singleton keeps every shared object in two insertion-ordered maps keyed by object
 * id, one holding the object and one its wire class name, both changed under the instance lock.
 * Outgoing messages are built by send() or publishNetObj() as an op byte, strings and payload,
 * then passed to the NetObjSendData sink with the channel stored by init(). If no sink has been
 * set, messages are built but not sent. Incoming messages enter through recvData(), which
 * dispatches on the op byte to create, update, list, call or drop objects. Listeners are then
 * notified from a copied list, outside the lock.
 */
package pelbezo.netobj;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.wrfplayer.WrfRecordReader;

/**
 * 共享对象客户端. 与服务器经课堂的批量数据通道交换消息(VPByteStream 编码):
 * 客户端发 LIST{类名, 是否带内容}, CALL{对象号, 过程名和参数}, OBJ(本端新建的对象), DROP{对象号}; 服务器发 OBJ{类名, 对象号, 对象数据}, LISTEND{类名, 个数},
 * CALL{对象号, 过程名和参数}, DROP{对象号}.
 * 类名按 Windows 客户端的写法("CRemoteDocument", "CCTestObj"), 对应同名的类或去掉首字母 C 的类.
 */
public class NetObjClientImpl implements INetObjClient {
    /**
     * Each message in either direction starts with one of these bytes; recvData acts only on OBJ,
     * LISTEND, CALL and DROP and ignores any other byte, OP_LIST included.
     */
    public static final byte OP_LIST = 1;
    public static final byte OP_OBJ = 2;
    public static final byte OP_LISTEND = 3;
    public static final byte OP_CALL = 4;
    public static final byte OP_DROP = 5;
    /**
     * Wire class name of courseware documents; the document navigation methods keep only
     * m_ObjClass entries equal to this exact string.
     */
    private static final String DOC_CLASS = "CRemoteDocument";
    /**
     * Packages tried in this order by createNetObj; a class that is found but is not a NetObject
     * is skipped and the search goes on.
     */
    private static final String[] PACKAGES = {"pelbezo.docview.", "pelbezo.docview.penobj.", "pelbezo.vote.", "pelbezo.exam."};

    private static NetObjClientImpl s_Instance = null;

    // 收到过课件对象
    public boolean m_bHaveDocObj = false;
    /**
     * Object id to object, in first-insert order; putting an existing id again keeps its position,
     * so order follows when each id was first stored.
     */
    private final Map<String, NetObject> m_Objs = new LinkedHashMap<String, NetObject>();
    /**
     * Object id to wire class name, kept in step with m_Objs; listing and document order are read
     * from this map.
     */
    private final Map<String, String> m_ObjClass = new LinkedHashMap<String, String>();
    /**
     * setCallback adds each listener at most once and ignores null.
     */
    private final List<INetObjCallback> m_Callbacks = new ArrayList<INetObjCallback>();
    private NetObjSendData m_SendData = null;
    private WrfRecordReader m_WrfRecordReader = null;
    private int m_nUserID = 0;
    private short m_wChannel = 0;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls get the same
     * object.
     */
    public static synchronized NetObjClientImpl getInstance() {
        if (s_Instance == null)
            s_Instance = new NetObjClientImpl();
        return s_Instance;
    }

    /**
     * The stored channel is passed with every sendData call; the web user id, meeting id and
     * server address are only logged.
     */
    public void init(int nUserID, long ullWebUserID, int nMeetingID, String strServerAddr, short wChannel) {
        m_nUserID = nUserID;
        m_wChannel = wChannel;
        VPLog.logI("userid=%d meetingid=%d server=%s channel=%d", nUserID, nMeetingID, strServerAddr, wChannel);
    }

    public void setSendData(NetObjSendData sendData) {
        m_SendData = sendData;
    }

    @Override
    public void setWrfRecordReader(WrfRecordReader reader) {
        m_WrfRecordReader = reader;
    }

    @Override
    public synchronized void setCallback(INetObjCallback callback) {
        if (callback != null && !m_Callbacks.contains(callback))
            m_Callbacks.add(callback);
    }

    /**
     * A copy of the listener list, so callbacks run without holding this client's lock and a
     * listener added meanwhile does not disturb a loop in progress.
     */
    private synchronized List<INetObjCallback> callbacks() {
        return new ArrayList<INetObjCallback>(m_Callbacks);
    }

    @Override
    public NetObject createNetObj(String strClassName) {
        // Tries the name as given, then without a leading C. For "CRemoteDocument" it tries
        // pelbezo.docview.CRemoteDocument and the other three packages, then RemoteDocument in
        // each. A name without a leading C is tried twice in each package.
        String[] names = {strClassName, strClassName.startsWith("C") ? strClassName.substring(1) : strClassName};
        for (String name : names) {
            for (String pkg : PACKAGES) {
                try {
                    // Any failure here, such as a class that is missing or cannot be instantiated,
                    // is swallowed, and the next package is tried.
                    Object obj = Class.forName(pkg + name).newInstance();
                    // A new object is given this client, which callNetObjProcedure needs when it
                    // sends procedure calls.
                    if (obj instanceof NetObject) {
                        ((NetObject) obj).setNetObjClient(this);
                        return (NetObject) obj;
                    }
                } catch (Exception e) {
                    // 该包中没有这个类
                }
            }
        }
        // Returns null when no package holds a matching NetObject; onRecvObj then drops the
        // message.
        VPLog.logW("unknown class %s", strClassName);
        return null;
    }

    @Override
    public synchronized NetObject getNetObj(String strObjID) {
        return m_Objs.get(strObjID);
    }

    // 本端删除对象: 告诉服务器, 由服务器转给课堂中的其他人
    @Override
    public void dropNetObj(String strObjID) {
        // The DROP message carries only the op and id; it is sent before the local copy is removed
        // and recycled.
        send(OP_DROP, strObjID, null, null);
        removeNetObj(strObjID);
    }

    private void removeNetObj(String strObjID) {
        NetObject obj;
        // Both maps change under one lock so readers never see an id in only one of them; recycle
        // runs after the lock is released.
        synchronized (this) {
            obj = m_Objs.remove(strObjID);
            m_ObjClass.remove(strObjID);
        }
        if (obj != null)
            obj.recycle();
    }

    @Override
    public void getObjsFromNet(String strClassName, boolean bWithContent) {
        // Sends op, class name and the with-content flag as one boolean; the server's LISTEND for
        // that class is handled in recvData.
        send(OP_LIST, strClassName, null, bWithContent);
    }

    // 对象的过程调用(过程名和一个参数对象)发给服务器, 由服务器转给课堂中的其他人
    public void callNetObjProcedure(String strObjID, String strProName, ArchiveObj arg) {
        send(OP_CALL, strObjID, strProName, arg);
    }

    // 本端新建的对象: 存入本地并发给服务器, 由服务器转给课堂中的其他人
    public void publishNetObj(String strClassName, NetObject obj) {
        String strID = obj.getNetClassID().toString();
        // The object is stored locally before encoding, so an encode or send failure is only
        // logged, the object stays registered and listeners are still told it was published.
        synchronized (this) {
            m_Objs.put(strID, obj);
            m_ObjClass.put(strID, strClassName);
            if (DOC_CLASS.equals(strClassName))
                m_bHaveDocObj = true;
        }
        try {
            // The object is first encoded into its own buffer, so its byte count is known and can
            // be written before the content.
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            VPByteStreamImpl stream = new VPByteStreamImpl(content);
            obj.encode(stream);
            stream.flush();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream = new VPByteStreamImpl(out);
            stream.writeByte(OP_OBJ);
            stream.writeVPString(strClassName);
            stream.writeVPString(strID);
            stream.writeInt(content.size());
            stream.write(content.toByteArray());
            stream.flush();
            // Without a send sink the message is built but not sent.
            if (m_SendData != null)
                m_SendData.sendData(out.toByteArray(), m_wChannel);
        } catch (Exception e) {
            VPLog.logE("%s", e.toString());
        }
        for (INetObjCallback cb : callbacks())
            cb.onNObjPublished(obj);
    }

    /**
     * Layout: op byte, id or class string, then the procedure name if given, then either the
     * argument's own encoding or one boolean. A null argument adds nothing, as for DROP. An
     * argument of any other type throws a ClassCastException, which is caught and logged.
     */
    private void send(byte op, String strIDOrClass, String strProName, Object arg) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            VPByteStreamImpl stream = new VPByteStreamImpl(out);
            stream.writeByte(op);
            stream.writeVPString(strIDOrClass);
            if (strProName != null)
                stream.writeVPString(strProName);
            if (arg instanceof ArchiveObj)
                ((ArchiveObj) arg).encode(stream);
            else if (arg != null)
                stream.writeBoolean((Boolean) arg);
            stream.flush();
            if (m_SendData != null)
                m_SendData.sendData(out.toByteArray(), m_wChannel);
        } catch (Exception e) {
            VPLog.logE("%s", e.toString());
        }
    }

    @Override
    public void cleanAllObjs() {
        // Objects are taken out under the lock and recycled after it. Listeners are not told,
        // unlike a DROP from the server.
        List<NetObject> objs;
        synchronized (this) {
            objs = new ArrayList<NetObject>(m_Objs.values());
            m_Objs.clear();
            m_ObjClass.clear();
            m_bHaveDocObj = false;
        }
        for (NetObject obj : objs)
            obj.recycle();
    }

    // 服务器发来的一条消息
    public void recvData(byte[] data) {
        try {
            // Any read error, or an exception from a handler or listener, is caught and logged
            // here, so one bad message ends only its own handling.
            VPByteStreamImpl stream = new VPByteStreamImpl(data);
            byte op = stream.readByte();
            if (op == OP_OBJ) {
                String strClass = stream.readVPString();
                String strID = stream.readVPString();
                byte[] content = stream.readVPBuffer();
                onRecvObj(strClass, strID, content);
            } else if (op == OP_LISTEND) {
                // LISTEND is answered from the local maps: each stored object whose class string
                // matches exactly is listed with its creator id, and success is always reported as
                // true.
                String strClass = stream.readVPString();
                List<NetObjInfo> list = new ArrayList<NetObjInfo>();
                synchronized (this) {
                    for (Map.Entry<String, String> e : m_ObjClass.entrySet()) {
                        if (!e.getValue().equals(strClass))
                            continue;
                        NetObjInfo info = new NetObjInfo();
                        info.m_strObjID = e.getKey();
                        info.m_strClassName = e.getValue();
                        info.m_uCreateID = m_Objs.get(e.getKey()).m_uCreateID;
                        list.add(info);
                    }
                }
                for (INetObjCallback cb : callbacks())
                    cb.onNObjRecvList(true, strClass, list);
            } else if (op == OP_CALL) {
                // A call for an id not held locally is ignored; otherwise the object reads the
                // procedure name and argument from the rest of the stream.
                NetObject obj = getNetObj(stream.readVPString());
                if (obj != null)
                    obj.onCallProcedure(stream);
            } else if (op == OP_DROP) {
                String strID = stream.readVPString();
                // The object is removed and recycled before listeners hear of it; they are told
                // even when the id was unknown.
                removeNetObj(strID);
                for (INetObjCallback cb : callbacks())
                    cb.onNObjDroped(strID, 0);
            }
        } catch (Exception e) {
            VPLog.logE("recvData %s", e.toString());
        }
    }

    /**
     * An id already held is decoded in place without asking listeners; a new id is offered to each
     * listener first.
     */
    private void onRecvObj(String strClass, String strID, byte[] content) throws java.io.IOException {
        NetObject obj = getNetObj(strID);
        boolean bOld = obj != null;
        // Any single listener returning false stops creation, and later listeners are not asked.
        if (!bOld) {
            for (INetObjCallback cb : callbacks())
                if (!cb.onNObjNewEvent(strClass, strID, 0, "", ""))
                    return;
            // An unknown class ends handling here; createNetObj has already logged a warning.
            obj = createNetObj(strClass);
            if (obj == null)
                return;
        }
        // Decoding comes before the maps are updated, so a decode exception leaves a new object
        // unregistered and no listener is told.
        obj.decode(new VPByteStreamImpl(content));
        synchronized (this) {
            m_Objs.put(strID, obj);
            m_ObjClass.put(strID, strClass);
            if (DOC_CLASS.equals(strClass))
                m_bHaveDocObj = true;
        }
        // bOld tells listeners whether this was an update of an object already held.
        for (INetObjCallback cb : callbacks())
            cb.onNObjRecvObj(obj, bOld);
    }

    // ---- 课件 ----
    @Override
    public synchronized List<String> getAllDocObjIDs() {
        // Ids come in the first-arrival order kept by the LinkedHashMap, rebuilt on each call, so
        // drops and arrivals show at once.
        List<String> ids = new ArrayList<String>();
        for (Map.Entry<String, String> e : m_ObjClass.entrySet())
            if (DOC_CLASS.equals(e.getValue()))
                ids.add(e.getKey());
        return ids;
    }

    @Override
    public int getDocCount() {
        return getAllDocObjIDs().size();
    }

    // strDocID 为空时返回第一个课件
    @Override
    public String getNextDocID(String strDocID) {
        // Example with documents [A, B, C]: the next of B is C, the next of C is "", the next of
        // an unknown id is "", and the next of null or "" is A.
        List<String> ids = getAllDocObjIDs();
        if (strDocID == null || strDocID.isEmpty())
            return ids.isEmpty() ? "" : ids.get(0);
        int n = ids.indexOf(strDocID);
        return n >= 0 && n + 1 < ids.size() ? ids.get(n + 1) : "";
    }

    @Override
    public String getPreDocID(String strDocID) {
        List<String> ids = getAllDocObjIDs();
        // indexOf gives -1 for an unknown or null id and 0 for the first, and both return ""; with
        // [A, B, C] the previous of C is B.
        int n = ids.indexOf(strDocID);
        return n > 0 ? ids.get(n - 1) : "";
    }

    @Override
    public String getLastDocID() {
        List<String> ids = getAllDocObjIDs();
        return ids.isEmpty() ? "" : ids.get(ids.size() - 1);
    }

    // 背景图文件的本地路径; 点播时先从录像文件中取出
    @Override
    public String getBKImgPath(String strFileID, int nType) {
        // 点播时 WrfRecordReader.readBKImg 把背景图存为 <BKImgDir><id>.tmp
        String strPath = VPUtils.getBKImgDir() + strFileID + (m_WrfRecordReader != null ? ".tmp" : "");
        // During playback a missing file is extracted first, and existence is checked again
        // afterwards, so "" means the image is unavailable either way.
        if (!new File(strPath).exists() && m_WrfRecordReader != null)
            m_WrfRecordReader.readBKImg(strFileID);
        return new File(strPath).exists() ? strPath : "";
    }
}
