/*
 * Holds one user's exercise answer: user ID, nickname, answer time and the chosen option bits for
 * each question. encode and decode share the same field order. CTestObj keys these records by
 * m_WebUserID, so a user holds at most one answer there.
 */
package pelbezo.exam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pelbezo.netobj.ArchiveObj;
import pelbezo.netobj.VPByteStream;

/**
 * 一个用户的练习答案: 每道题选中的选项(位组合).
 */
public class CUserAnswer extends ArchiveObj {
    public long m_WebUserID = 0;
    public String m_wsNickName = "";
    public int m_dwAnswerTime = 0;
    /**
     * One entry per question, laid out like the standard answers in CCQuestion so they can be
     * compared item by item.
     */
    public List<Integer> m_ItemList = new ArrayList<Integer>();

    @Override
    public void encode(VPByteStream bytes) throws IOException {
        bytes.writeLong(m_WebUserID);
        bytes.writeVPString(m_wsNickName);
        bytes.writeInt(m_dwAnswerTime);
        bytes.writeVPObjList(m_ItemList);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void decode(VPByteStream bytes) throws IOException {
        m_WebUserID = bytes.readLong();
        m_wsNickName = bytes.readVPString();
        m_dwAnswerTime = bytes.readInt();
        m_ItemList = (List<Integer>) bytes.readVPObjList(Integer.class);
    }
}
