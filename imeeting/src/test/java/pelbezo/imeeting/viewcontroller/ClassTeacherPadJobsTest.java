/*
 * Tests, under Robolectric in a landscape tablet configuration, the teacher pad's quick tests and
 * "understood?" polls while a student takes part over the class's PDUs. setUp builds a
 * ClassSession, attaches ClassJobs to its server, enters the pad activity as the teacher, joins
 * one student peer and waits until UserMgr has a user id for that student. Each test sends
 * FastTestPDUs from a ClassPeer, or clicks a button, then polls with waitUntil until the screen or
 * the student's received PDUs change. tearDown makes the student leave before the session is
 * closed with the main activity.
 */
package pelbezo.imeeting.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelbezo.imeeting.viewcontroller.ClassSession.waitUntil;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pelbezo.imeeting.MainActivityTeacherHD;
import pelbezo.imeeting.QExamActivityTheacherHD;
import pelbezo.imeeting.R;
import pelbezo.imeeting.UserMgr;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.FastTestPDU;
import stubs.meeting.ClassJobs;

/**
 * In-class jobs started on the teacher's pad screen, with a student as a second client of the class
 * (through the app's room and PDUs) on the meeting-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class ClassTeacherPadJobsTest {
    private ClassSession m_Session;
    private MainActivityTeacherHD m_Main;
    private ClassPeer m_Student;

    @Before
    public void setUp() throws Exception {
        m_Session = new ClassSession();
        // Constructed only for its effect on the session's server; the instance is not kept.
        new ClassJobs(m_Session.server);
        m_Main = m_Session.enter(MainActivityTeacherHD.class, 900, "王老师", -2);
        m_Student = new ClassPeer(m_Session, 601, "bob", (short) 2);
        // A result of 0 means the pad has no user for this web user yet, so tests start only once
        // the student is known.
        waitUntil(() -> UserMgr.getInstance().getUserIDByWebUserID(601) != 0);
    }

    @After
    public void tearDown() throws Exception {
        m_Student.leave();
        m_Session.close(m_Main);
    }

    /**
     * Returns null until the student has received a create/close PDU; otherwise it decodes the
     * latest one into a fresh FastTestPDU, so each call sees the newest action.
     */
    private FastTestPDU studentGot() {
        java.nio.ByteBuffer b = m_Student.last(CMD_PDU_Value.CMD_FASTTEST_CREATE_CLOSE);
        if (b == null) return null;
        FastTestPDU pdu = new FastTestPDU(CMD_PDU_Value.CMD_FASTTEST_CREATE_CLOSE);
        pdu.decode(b);
        return pdu;
    }

    @Test
    public void understoodAnswersCountedOnTheTeachersPad() {
        // the "understood?" question comes from the class's other teacher client (the PC)
        ClassPeer pc = new ClassPeer(m_Session, 901, "王老师PC", (short) 4);
        FastTestPDU create = new FastTestPDU(CMD_PDU_Value.CMD_FASTTEST_CREATE_CLOSE);
        create.strTestID = "u-1";
        create.nTestType = 4;
        create.nTestOptions = 2;
        pc.send(create);
        TextView understood = (TextView) m_Main.findViewById(R.id.understand_histogram);
        // The histogram view appears only once the question from the second teacher client has
        // reached the pad.
        waitUntil(() -> understood.isShown());
        assertTrue(understood.isShown());
        FastTestPDU answer = new FastTestPDU(CMD_PDU_Value.CMD_FASTTEST_ANSWER);
        answer.strTestID = "u-1";
        answer.ullWebUserID = 601;
        answer.nAnswer = 1; // 懂了
        m_Student.send(answer);
        // One answer of 1 gives the understood row a count of 1, while the other row must stay at
        // 0.
        waitUntil(() -> "懂了 1".equals(understood.getText().toString()));
        assertEquals("懂了 1", understood.getText().toString());
        assertEquals("没懂 0", ((TextView) m_Main.findViewById(R.id.not_understand_histogram)).getText().toString());
        pc.leave();
    }

    @Test
    public void teacherPublishesAQuickTestAndSeesTheAnswers() {
        // The exam screen is a separate activity built on its own, beside the main activity the
        // session entered.
        QExamActivityTheacherHD exam = Robolectric.buildActivity(QExamActivityTheacherHD.class).setup().get();
        exam.findViewById(R.id.qexam_teacher_publish_btn).performClick();
        waitUntil(() -> studentGot() != null);
        FastTestPDU test = studentGot();
        // The first PDU the student receives after publishing must be the create action.
        assertEquals(FastTestPDU.ACTION_CREATE, test.bAction);
        assertEquals(4, test.nTestOptions);

        FastTestPDU answer = new FastTestPDU(CMD_PDU_Value.CMD_FASTTEST_ANSWER);
        answer.strTestID = test.strTestID;
        answer.ullWebUserID = 601;
        answer.nAnswer = 2; // B
        m_Student.send(answer);
        TextView result = (TextView) exam.findViewById(R.id.qexam_teacher_result_text);
        waitUntil(() -> result.getText().toString().contains("B: 1 / 1"));
        // With a single answer, B reads 1 / 1 and A reads 0 / 1; startsWith ignores any rows after
        // B, and the full text is the failure message.
        assertTrue(result.getText().toString(), result.getText().toString().startsWith("A: 0 / 1\nB: 1 / 1"));

        exam.findViewById(R.id.qexam_teacher_end_btn).performClick();
        // studentGot is non-null here because the create has already arrived; the wait ends when
        // the latest PDU carries the close action.
        waitUntil(() -> studentGot().bAction == FastTestPDU.ACTION_CLOSE);
        assertEquals(FastTestPDU.ACTION_CLOSE, studentGot().bAction);
    }
}
