package pelbezo.imeeting.viewcontroller;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pelbezo.imeeting.MainActivityTeacher;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.iMeetingApp;

/**
 * The teacher's and the pad's class screens open in a class on the meeting-server stand-in with
 * the ui controllers in place.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassScreensTest {
    private ClassSession m_Session;

    @Before
    public void setUp() throws Exception {
        m_Session = new ClassSession();
    }

    @Test
    public void teacherPhoneScreenOpens() throws Exception {
        MainActivityTeacher teacher = m_Session.enter(MainActivityTeacher.class, 900, "王老师", -2);
        assertTrue(MeetingMgr.getInstance().isMeetingLogined());
        assertNotNull(teacher.getChatViewController());
        assertTrue(iMeetingApp.getInstance().isTeacherPhoneMode());
        m_Session.close(teacher);
    }
}
