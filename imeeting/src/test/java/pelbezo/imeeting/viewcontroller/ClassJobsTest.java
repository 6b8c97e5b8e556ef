package pelbezo.imeeting.viewcontroller;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pelbezo.imeeting.MainActivity;
import pelbezo.imeeting.MeetingMgr;

@RunWith(RobolectricTestRunner.class)
public class ClassJobsTest {
    private ClassSession m_Session;

    @Before
    public void setUp() throws Exception {
        m_Session = new ClassSession();
    }

    @After
    public void tearDown() throws Exception {
        m_Session.close();
    }

    @Test
    public void studentEntersClass() {
        MainActivity main = m_Session.enter(MainActivity.class, 501, "student1", 0);
        assertTrue(MeetingMgr.getInstance().isMeetingLogined());
    }
}
