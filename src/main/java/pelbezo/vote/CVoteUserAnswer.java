/*
 * Holds one user's survey answer (web user ID, nickname, chosen option numbers, free text) and
 * serializes it through VPByteStream. decode must read the same four fields in exactly the order
 * encode writes them.
 */
package pelbezo.vote;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pelbezo.netobj.ArchiveObj;
import pelbezo.netobj.VPByteStream;

/**
 * 一个用户的调查答案: 选中的选项序号和填写的文字.
 */
public class CVoteUserAnswer extends ArchiveObj {
    public long m_ullWebUserID = 0;
    public String m_wsNickName = "";
    public List<Integer> m_Choices = new ArrayList<Integer>();
    public String m_wsText = "";

    @Override
    public void encode(VPByteStream bytes) throws IOException {
        bytes.writeLong(m_ullWebUserID);
        bytes.writeVPString(m_wsNickName);
        // The field order here is the wire format, so any added field must be written and read at
        // the same place in both methods.
        bytes.writeVPObjList(m_Choices);
        bytes.writeVPString(m_wsText);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void decode(VPByteStream bytes) throws IOException {
        m_ullWebUserID = bytes.readLong();
        m_wsNickName = bytes.readVPString();
        m_Choices = (List<Integer>) bytes.readVPObjList(Integer.class);
        m_wsText = bytes.readVPString();
    }
}
