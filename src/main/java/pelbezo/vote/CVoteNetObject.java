/*
 * Survey shared object: title, options, status and one answer per web user id. Answers added
 * locally are stored and, when asked, sent as the AnsAppend procedure. The same procedure arriving
 * from the server is decoded and stored without being sent again. A full decode replaces title,
 * options, status and every answer, then tells the registered listener if answers were wiped or
 * the status changed.
 */
package pelbezo.vote;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pelbezo.netobj.NetObject;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.netobj.VPByteStream;

/**
 * 课堂调查(共享对象): 标题, 选项, 状态和各用户的答案.
 * 状态变化随对象的新内容到达; 提交答案以过程 "AnsAppend" 发给服务器.
 */
public class CVoteNetObject extends NetObject {
    public static final String PROC_ANS_APPEND = "AnsAppend";

    public String m_wsTitle = "";
    public List<String> m_Options = new ArrayList<String>();
    private int m_nStatus = 0;
    // 最后一次改变状态的一方, 1 为主讲
    private int m_nStatusWho = 1;
    /**
     * Keyed by web user id, so a second answer from the same user replaces the first and keeps its
     * position.
     */
    private final Map<Long, CVoteUserAnswer> m_Answers = new LinkedHashMap<Long, CVoteUserAnswer>();
    private IVoteEvent m_EventCallback = null;

    @Override
    public String getNetClassName() {
        return "CVoteNetObject";
    }

    @Override
    public int getChildObjID(List<String> pathKeys, boolean isReturnLastNode) {
        return 0;
    }

    public void setEventCallback(IVoteEvent callback) {
        m_EventCallback = callback;
    }

    public int getVoteStatus() {
        return m_nStatus;
    }

    public synchronized CVoteUserAnswer getUserAnswer(long ullWebUserID) {
        return m_Answers.get(ullWebUserID);
    }

    public synchronized List<CVoteUserAnswer> getAllAnswers() {
        return new ArrayList<CVoteUserAnswer>(m_Answers.values());
    }

    // 加入答案; bSend 时同时发给服务器
    public void ansAppend(CVoteUserAnswer answer, boolean bSend, int nReserve) {
        synchronized (this) {
            m_Answers.put(answer.m_ullWebUserID, answer);
        }
        // Calls replayed from the server pass bSend false, so a received answer is not echoed
        // back; without a client the answer is stored only locally.
        if (bSend && getNetObjClient() != null)
            ((NetObjClientImpl) getNetObjClient()).callNetObjProcedure(getNetClassID().toString(), PROC_ANS_APPEND, answer);
    }

    @Override
    public void onCallProcedure(VPByteStream stream) {
        try {
            // Other procedure names are ignored, and a read error drops the call without notice.
            String strName = stream.readVPString();
            if (PROC_ANS_APPEND.equals(strName)) {
                CVoteUserAnswer answer = new CVoteUserAnswer();
                answer.decode(stream);
                ansAppend(answer, false, 0);
            }
        } catch (IOException e) {
        }
    }

    @Override
    public void onCallProcedure(String strProName, List<Object> value) {
    }

    @Override
    public void encode(VPByteStream bytes) throws IOException {
        super.encode(bytes);
        bytes.writeVPString(m_wsTitle);
        bytes.writeVPObjList(m_Options);
        bytes.writeInt(m_nStatus);
        bytes.writeInt(m_nStatusWho);
        // Answers are written from a copy taken under the lock.
        bytes.writeVPObjList(getAllAnswers());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void decode(VPByteStream bytes) throws IOException {
        super.decode(bytes);
        m_wsTitle = bytes.readVPString();
        m_Options = (List<String>) bytes.readVPObjList(String.class);
        // The old status is kept so a change can be detected after reading.
        int nOldStatus = m_nStatus;
        m_nStatus = bytes.readInt();
        m_nStatusWho = bytes.readInt();
        List<CVoteUserAnswer> answers = (List<CVoteUserAnswer>) bytes.readVPObjList(CVoteUserAnswer.class);
        boolean bCleaned;
        synchronized (this) {
            // Answers count as cleaned only when the incoming list is empty and some existed
            // before: 3 stored and 0 received fires onVoteCleanAns, while 0 stored and 0 received
            // does not.
            bCleaned = answers.isEmpty() && !m_Answers.isEmpty();
            m_Answers.clear();
            for (CVoteUserAnswer answer : answers)
                m_Answers.put(answer.m_ullWebUserID, answer);
        }
        // Without a listener the data is still updated but not reported; a clean is reported
        // before a status change.
        if (m_EventCallback == null)
            return;
        if (bCleaned)
            m_EventCallback.onVoteCleanAns();
        if (nOldStatus != m_nStatus)
            m_EventCallback.onVoteSetStatus(m_nStatus, m_nStatusWho);
    }
}
