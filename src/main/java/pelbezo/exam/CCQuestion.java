/*
 * Holds one exercise question as it travels in the shared test object: start time, end time, then
 * the list of standard answers, one bit combination per question. decode reads these fields in the
 * same order that encode writes them.
 */
package pelbezo.exam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pelbezo.netobj.ArchiveObj;
import pelbezo.netobj.VPByteStream;

/**
 * 练习题目: 开始和结束时间(服务器秒), 每道题的标准答案(选项位组合).
 */
public class CCQuestion extends ArchiveObj {
    public int m_dwStartTime = 0;
    // 0 表示不限时
    public int m_dwEndTime = 0;
    /**
     * One entry per question. Bit i set means option i belongs to the correct answer.
     */
    public List<Integer> m_ItemList = new ArrayList<Integer>();

    @Override
    public void encode(VPByteStream bytes) throws IOException {
        bytes.writeInt(m_dwStartTime);
        bytes.writeInt(m_dwEndTime);
        bytes.writeVPObjList(m_ItemList);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void decode(VPByteStream bytes) throws IOException {
        m_dwStartTime = bytes.readInt();
        m_dwEndTime = bytes.readInt();
        m_ItemList = (List<Integer>) bytes.readVPObjList(Integer.class);
    }
}
