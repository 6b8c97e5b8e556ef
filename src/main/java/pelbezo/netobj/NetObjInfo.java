/*
 * One list entry: object id, wire class name and creator id.
 */
package pelbezo.netobj;

/**
 * 网络对象列表中的一项.
 */
public class NetObjInfo {
    public String m_strObjID = "";
    public String m_strClassName = "";
    public long m_uCreateID = 0;
}
