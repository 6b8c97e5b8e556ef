/*
 * Tests, under Robolectric, the hands-up flow on the teacher phone activity with two students as
 * extra class clients. Each student is made through student(), which keeps the peer in m_Students
 * so tearDown can make every one leave before the session closes, and which waits until UserMgr
 * knows the peer. handsUpNames turns the ids in HandsUpMgr's list into nicknames, so the test can
 * check order and content. Then the all-down button must empty that list, clear the status bit and
 * reach the students' clients.
 */
package pelbezo.imeeting.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelbezo.imeeting.viewcontroller.ClassSession.waitUntil;

import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pelbezo.imeeting.MainActivityTeacher;
import pelbezo.imeeting.R;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.UserStatusMgr;
import pelbezo.imeeting.handsup.HandsUpMgr;

/**
 * In-class jobs on the teacher's phone screen, with students as second clients of the class
 * (through the app's room and PDUs) on the meeting-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassTeacherScreenJobsTest {
    private ClassSession m_Session;
    private MainActivityTeacher m_Main;
    private final List<ClassPeer> m_Students = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        m_Session = new ClassSession();
        m_Main = m_Session.enter(MainActivityTeacher.class, 900, "王老师", -2);
    }

    @After
    public void tearDown() throws Exception {
        for (ClassPeer p : m_Students) p.leave();
        m_Session.close(m_Main);
    }

    /**
     * Blocks until the teacher side maps the web user id to a nonzero user id, so later status
     * changes have a known user to land on.
     */
    private ClassPeer student(long webUserID, String nickName) {
        ClassPeer p = new ClassPeer(m_Session, webUserID, nickName, (short) 2);
        m_Students.add(p);
        waitUntil(() -> UserMgr.getInstance().getUserIDByWebUserID(webUserID) != 0);
        return p;
    }

    private List<String> handsUpNames() {
        List<String> names = new ArrayList<>();
        // Keeps HandsUpMgr's order, so the assertion below also checks the list order.
        for (int id : HandsUpMgr.getInstance().getHandsUpUsersList())
            names.add(UserMgr.getInstance().getUserDataByID(id).m_NickName);
        return names;
    }

    @Test
    public void raisedHandsListedByNameUntilAllHandsDown() {
        ClassPeer bob = student(601, "bob");
        ClassPeer amy = student(602, "amy");
        // Both arguments set the same bit, which hasUserStatus checks again after all-down.
        bob.setMyStatus(0x20, 0x20);
        // Waiting between the two raises fixes their order: the student who raised second must be
        // listed first.
        waitUntil(() -> handsUpNames().size() == 1);
        amy.setMyStatus(0x20, 0x20);
        waitUntil(() -> handsUpNames().size() == 2);
        assertEquals(java.util.Arrays.asList("amy", "bob"), handsUpNames());
        ListView list = (ListView) m_Main.findViewById(R.id.handsup_listview);
        // The list view's adapter and the count label must agree with HandsUpMgr's two entries.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("举手(2)", ((TextView) m_Main.findViewById(R.id.handsup_count_text)).getText().toString());

        m_Main.findViewById(R.id.handsup_alldown_btn).performClick();
        waitUntil(() -> handsUpNames().isEmpty());
        assertTrue(handsUpNames().isEmpty());
        // All-down clears the bit in UserStatusMgr as well as emptying HandsUpMgr's list.
        assertTrue(!UserStatusMgr.getInstance().hasUserStatus(bob.userID(), 0x20));
        // the students' clients were told as well
        waitUntil(() -> amy.last((short) 0x824c) != null);
        assertTrue(amy.last((short) 0x824c) != null);
    }
}
