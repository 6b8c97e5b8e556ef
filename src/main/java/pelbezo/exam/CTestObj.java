/*
 * Keeps a classroom exercise shared with the server: the question, a status byte, a count of
 * answer changes, and the answers keyed by web user ID. decode replaces the whole state, compares
 * it with the state before, and fires the matching callbacks. addUserAnswer stores one answer,
 * notifies the callback and, when asked, sends it as the AddUserAnswer procedure. An incoming call
 * of that procedure goes through addUserAnswer with sending off, so a received answer is not sent
 * back. The answer map is accessed under the object's lock.
 */
package pelbezo.exam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pelbezo.netobj.NetObject;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.netobj.VPByteStream;

/**
 * 课堂练习(共享对象, 服务器上的类名 "CCTestObj"): 题目, 状态(1 进行中, 2 结束)和各用户的答案.
 * 变化随对象的新内容到达; 提交答案以过程 "AddUserAnswer" 发给服务器.
 */
public class CTestObj extends NetObject {
    public static final String PROC_ADD_USER_ANSWER = "AddUserAnswer";

    public CCQuestion m_Question = new CCQuestion();
    private byte m_bStatus = 0;
    private int m_nChangeAnsTimes = 0;
    /**
     * Insertion order is kept, so getAllAnswers and encode list answers in arrival order. A user's
     * later answer replaces the earlier one in the same position.
     */
    private final Map<Long, CUserAnswer> m_Answers = new LinkedHashMap<Long, CUserAnswer>();
    private ICTestEvent m_EventCallback = null;

    @Override
    public String getNetClassName() {
        return "CTestObj";
    }

    @Override
    public int getChildObjID(List<String> pathKeys, boolean isReturnLastNode) {
        // Returns 0 for any path.
        return 0;
    }

    public void setEventCallback(ICTestEvent callback) {
        m_EventCallback = callback;
    }

    public byte getStatus() {
        return m_bStatus;
    }

    public CCQuestion getQuestion() {
        return m_Question;
    }

    public synchronized CUserAnswer getUserAnswer(long ullWebUserID) {
        return m_Answers.get(ullWebUserID);
    }

    public synchronized List<CUserAnswer> getAllAnswers() {
        // A copy is returned, so callers can iterate it after the lock is released.
        return new ArrayList<CUserAnswer>(m_Answers.values());
    }

    // 加入答案; bSend 时同时发给服务器
    public void addUserAnswer(CUserAnswer answer, boolean bSend, int nReserve) {
        synchronized (this) {
            m_Answers.put(answer.m_WebUserID, answer);
        }
        // The callback runs outside the lock.
        if (m_EventCallback != null)
            m_EventCallback.onCTestAddUserAnswer(answer);
        // The answer is sent only when a client is attached.
        if (bSend && getNetObjClient() != null)
            ((NetObjClientImpl) getNetObjClient()).callNetObjProcedure(getNetClassID().toString(), PROC_ADD_USER_ANSWER, answer);
    }

    @Override
    public void onCallProcedure(VPByteStream stream) {
        try {
            // The procedure name comes first in the stream, then the answer. Other procedure names
            // are ignored.
            if (PROC_ADD_USER_ANSWER.equals(stream.readVPString())) {
                CUserAnswer answer = new CUserAnswer();
                answer.decode(stream);
                addUserAnswer(answer, false, 0);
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
        m_Question.encode(bytes);
        bytes.writeByte(m_bStatus);
        bytes.writeInt(m_nChangeAnsTimes);
        bytes.writeVPObjList(getAllAnswers());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void decode(VPByteStream bytes) throws IOException {
        super.decode(bytes);
        CCQuestion question = new CCQuestion();
        question.decode(bytes);
        // A new question is detected only by a changed start time. Changed standard answers under
        // the same start time fire the standard-answer event instead.
        boolean bNewQuestion = question.m_dwStartTime != m_Question.m_dwStartTime;
        boolean bStdChanged = !question.m_ItemList.equals(m_Question.m_ItemList);
        m_Question = question;
        byte bOldStatus = m_bStatus;
        m_bStatus = bytes.readByte();
        int nOldTimes = m_nChangeAnsTimes;
        m_nChangeAnsTimes = bytes.readInt();
        List<CUserAnswer> answers = (List<CUserAnswer>) bytes.readVPObjList(CUserAnswer.class);
        boolean bCleaned;
        synchronized (this) {
            // This is a "cleaned" event only when the incoming list is empty and local answers
            // existed. An empty list replacing an empty map fires nothing.
            bCleaned = answers.isEmpty() && !m_Answers.isEmpty();
            m_Answers.clear();
            for (CUserAnswer answer : answers)
                m_Answers.put(answer.m_WebUserID, answer);
        }
        // The state is updated even when no callback is set.
        if (m_EventCallback == null)
            return;
        // Events fire in a fixed order: clean, then question or standard answer, then change
        // count, then status.
        if (bCleaned)
            m_EventCallback.onCTestCleanAns();
        if (bNewQuestion)
            m_EventCallback.onCTestAddQuestion();
        else if (bStdChanged)
            m_EventCallback.onCTestChangeStdAnswer();
        if (nOldTimes != m_nChangeAnsTimes)
            m_EventCallback.onCTestSetChangeAnsTimes(m_nChangeAnsTimes);
        if (bOldStatus != m_bStatus)
            m_EventCallback.onCTestSetStatus(m_bStatus);
    }
}
