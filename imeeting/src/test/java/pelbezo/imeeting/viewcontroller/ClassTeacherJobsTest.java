package pelbezo.imeeting.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelbezo.imeeting.viewcontroller.ClassSession.waitUntil;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pelbezo.imeeting.MainActivity;
import pelbezo.imeeting.R;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.netobj.VPByteStreamImpl;
import pelbezo.vote.CVoteNetObject;
import pelbezo.vote.CVoteUserAnswer;
import pelbezo.vote.VoteMgr;

/**
 * In-class jobs between the teacher's client (a second client in the class, through the app's
 * room and PDUs) and the student phone screen, on the meeting-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassTeacherJobsTest {
    private ClassSession m_Session;
    private ClassPeer m_Teacher;
    private MainActivity m_Main;

    @Before
    public void setUp() throws Exception {
        m_Session = new ClassSession();
        m_Teacher = new ClassPeer(m_Session, 900, "王老师", (short) 4);
    }

    @After
    public void tearDown() throws Exception {
        m_Teacher.leave();
        m_Session.close(m_Main);
    }

    private void enter() {
        m_Main = m_Session.enter(MainActivity.class, 501, "student1", 0);
    }

    private boolean shown(int id) {
        View v = m_Main.findViewById(id);
        return v != null && v.isShown();
    }

    /** Applies the calls the teacher's client received to its object, as its net object client does. */
    private void applyCalls(CVoteNetObject vote) throws Exception {
        for (byte[] msg : m_Teacher.objMessages) {
            VPByteStreamImpl s = new VPByteStreamImpl(msg);
            if (s.readByte() == NetObjClientImpl.OP_CALL && s.readVPString().equals(vote.getNetClassID().toString()))
                vote.onCallProcedure(s);
        }
        m_Teacher.objMessages.clear();
    }

    @Test
    public void voteAnsweredByTheStudentReachesTheTeacher() throws Exception {
        CVoteNetObject vote = new CVoteNetObject();
        vote.m_wsTitle = "这节课听懂了吗";
        vote.m_Options.add("懂了");
        vote.m_Options.add("没懂");
        // a vote that runs before the student comes in: the server keeps it
        java.lang.reflect.Field status = CVoteNetObject.class.getDeclaredField("m_nStatus");
        status.setAccessible(true);
        status.setInt(vote, VoteMgr.VOTE_STATUS_VOTING);
        m_Teacher.publish("CVoteNetObject", vote);
        enter();
        waitUntil(() -> shown(R.id.vote_options_box));
        LinearLayout options = (LinearLayout) m_Main.findViewById(R.id.vote_options_box);
        assertTrue(options.isShown());
        assertEquals("这节课听懂了吗", ((TextView) m_Main.findViewById(R.id.vote_title_text)).getText().toString());
        assertEquals(2, options.getChildCount());
        ((CheckBox) options.getChildAt(0)).setChecked(true);
        m_Main.findViewById(R.id.vote_submit_btn).performClick();
        assertTrue(VoteMgr.getInstance().isVoted());
        assertTrue(!options.isShown());

        waitUntil(() -> !m_Teacher.objMessages.isEmpty());
        applyCalls(vote);
        CVoteUserAnswer answer = vote.getUserAnswer(501);
        assertEquals("student1", answer.m_wsNickName);
        assertEquals(java.util.Arrays.asList(0), answer.m_Choices);
    }
}
