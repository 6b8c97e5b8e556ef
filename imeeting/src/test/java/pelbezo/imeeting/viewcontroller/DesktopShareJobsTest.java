package pelbezo.imeeting.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pelbezo.imeeting.viewcontroller.ClassSession.waitUntil;

import android.view.View;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pelbezo.docview.DocPeer;
import pelbezo.imeeting.DesktopShareMgr;
import pelbezo.imeeting.MainActivity;
import pelbezo.imeeting.R;
import pelbezo.mtmgr.PDU.BufferPDU;
import pelbezo.mtmgr.PDU.NotifyUserStatusInfoPDU;

/**
 * Desktop share in class through the meeting-server stand-in: a student watches the teacher's
 * share; the teacher's pad starts and stops one.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopShareJobsTest {
    private ClassSession m_Session;
    private pelbezo.imeeting.IMainActivity m_Main;
    private DocPeer m_Peer;

    @After
    public void tearDown() throws Exception {
        if (m_Peer != null)
            m_Peer.leave();
        m_Session.close(m_Main);
    }

    @Test
    public void studentWatchesTheTeachersDesktopShare() throws Exception {
        m_Session = new ClassSession();
        MainActivity main = m_Session.enter(MainActivity.class, 501, "student1", 0);
        m_Main = main;
        // the teacher pad's second login, the one its desktop share goes through
        m_Peer = new DocPeer(m_Session.server.getAddress(), ClassSession.MEETING_ID, 900 | 0x4000000000000L, "王老师 桌面共享", (short) 0x200);
        int sharer = m_Peer.room.m_dwUserID;

        BufferPDU start = new BufferPDU();
        start.setCmd((short) -31742);
        start.m_Stream.put((byte) 54).put((byte) 0).putShort((short) 2).putInt(0);
        m_Peer.room.forwardByCommand(start, 0, true);
        waitUntil(() -> startNotice() != null);
        assertEquals(sharer, startNotice().getInt(6));
        NotifyUserStatusInfoPDU video = new NotifyUserStatusInfoPDU();
        video.ReqSourceUserID = sharer;
        video.UserStatusInfoData.TargetUserID = sharer;
        video.UserStatusInfoData.UserStatus = 14;
        video.UserStatusInfoData.UserStatusMask = 14;
        m_Peer.room.sendPDU2(video);
        ByteBuffer request = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN);
        request.putShort((short) 4).putInt(0).putShort((short) 2).put((byte) 0).flip();
        m_Peer.room.sendBulkData(2, request);

        waitUntil(() -> DesktopShareMgr.getInstance().isDesktopSharing() && main.isDesktopShareViewShow());
        assertTrue(DesktopShareMgr.getInstance().isDesktopSharing());
        assertEquals(sharer, DesktopShareMgr.getInstance().m_dwSharedUserId);
        assertTrue(main.isDesktopShareViewShow());
        View shareBox = main.findViewById(R.id.module_deskshareview_box);
        assertEquals(View.VISIBLE, shareBox.getVisibility());

        ByteBuffer stop = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        stop.putShort((short) 5).putInt(sharer).flip();
        m_Peer.room.sendBulkData(2, stop);
        waitUntil(() -> !DesktopShareMgr.getInstance().isDesktopSharing());
        assertFalse(DesktopShareMgr.getInstance().isDesktopSharing());
        assertFalse(main.isDesktopShareViewShow());
    }

    /** The server's desktop-share notify to the peer (0x8403: 58, subtype, short, user). */
    private ByteBuffer startNotice() {
        for (ByteBuffer b : m_Peer.pdus)
            if (b.order(ByteOrder.LITTLE_ENDIAN).getShort(0) == (short) 0x8403 && b.get(2) == 58 && b.get(3) == 1)
                return b;
        return null;
    }
}
