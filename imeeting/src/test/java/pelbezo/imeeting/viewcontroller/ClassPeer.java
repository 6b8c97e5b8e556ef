package pelbezo.imeeting.viewcontroller;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pelbezo.docview.DocPeer;
import pelbezo.imeeting.DSMeetingMgr;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.mtmgr.BULKCONTROLDATA;
import pelbezo.mtmgr.PDU.ControlInfo;
import pelbezo.mtmgr.PDU.IPDU;
import pelbezo.mtmgr.PDU.MeetingControlInfoPDU;
import pelbezo.mtmgr.PDU.NotifyUserStatusInfoPDU;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.netobj.NetObject;
import pelbezo.netobj.VPByteStreamImpl;
import stubs.meeting.MeetingServer;

/**
 * Another client in the class (the teacher's, another student's) through the app's own room
 * and PDUs: sends PDUs and shared objects, keeps the shared-object messages it receives.
 */
class ClassPeer extends DocPeer {
    /** Received shared-object messages (op first). */
    final List<byte[]> objMessages = new CopyOnWriteArrayList<>();

    ClassPeer(ClassSession session, long webUserID, String nickName, short role) {
        super(prepare(session), ClassSession.MEETING_ID, webUserID, nickName, role);
        // the room tells the app's MeetingMgr its user id at login (one client a process on a device)
        for (MeetingServer.User u : session.server.getRoom(ClassSession.MEETING_ID).users.values())
            if (u.webUserId == MeetingMgr.myWebUserID()) MeetingMgr.getInstance().setMyUserID(u.userId);
    }

    /** The managers' handlers belong to the main thread, so they are made there before the peer's room runs. */
    private static String prepare(ClassSession session) {
        DSMeetingMgr.getInstance();
        return session.server.getAddress();
    }

    int userID() {
        return room.m_dwUserID;
    }

    void send(IPDU pdu) {
        room.sendPDU2(pdu);
    }

    /** A PDU forwarded by the server to one user (0: everybody else). */
    void forward(IPDU pdu, int toUserID) {
        room.forwardByCommand(pdu, toUserID, false);
    }

    /** A shared window status of the class (SyncMgr.setWindowStatus). */
    void setWindowStatus(String name, int value) {
        ControlInfo info = new ControlInfo();
        info.Name = name;
        info.dwUserData1 = value;
        MeetingControlInfoPDU pdu = new MeetingControlInfoPDU();
        pdu.dwCommand = 4;
        pdu.dwCurrentNum = 1;
        pdu.dwTotal = 1;
        pdu.dwFromUser = userID();
        pdu.SyncList.add(info);
        send(pdu);
    }

    /** Sets (or with status 0 clears) status bits of this client, as UserStatusMgr.enableMyStatus does. */
    void setMyStatus(int status, int mask) {
        NotifyUserStatusInfoPDU pdu = new NotifyUserStatusInfoPDU();
        pdu.ReqSourceUserID = userID();
        pdu.UserStatusInfoData.TargetUserID = userID();
        pdu.UserStatusInfoData.UserStatus = status;
        pdu.UserStatusInfoData.UserStatusMask = mask;
        send(pdu);
    }

    /** Publishes a shared object as NetObjClientImpl.publishNetObj does. */
    void publish(String className, NetObject obj) throws Exception {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        VPByteStreamImpl s = new VPByteStreamImpl(content);
        obj.encode(s);
        s.flush();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        s = new VPByteStreamImpl(out);
        s.writeByte(NetObjClientImpl.OP_OBJ);
        s.writeVPString(className);
        s.writeVPString(obj.getNetClassID().toString());
        s.writeInt(content.size());
        s.write(content.toByteArray());
        s.flush();
        room.sendBulkData(9990, ByteBuffer.wrap(out.toByteArray()));
    }

    /** The last received PDU with this command, or null. */
    ByteBuffer last(short cmd) {
        for (int i = pdus.size() - 1; i >= 0; i--)
            if (pdus.get(i).getShort(0) == cmd) return pdus.get(i).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        return null;
    }

    @Override
    public void onReceiveBulkData(byte conType, ByteBuffer data, short cmd) {
        ByteBuffer d = data.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        BULKCONTROLDATA head = new BULKCONTROLDATA();
        head.decode(d);
        byte[] msg = new byte[d.remaining()];
        d.get(msg);
        if (head.dwChannelID == 1) objMessages.add(msg);
        super.onReceiveBulkData(conType, data, cmd);
    }
}
