package pelbezo.imeeting.viewcontroller;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pelbezo.common.MD5;
import pelbezo.mtmgr.BULKCONTROLDATA;
import pelbezo.mtmgr.IRoom;
import pelbezo.mtmgr.IRoomSink;
import pelbezo.mtmgr.PDU.IPDU;
import pelbezo.mtmgr.PDU.JoinMeetingPDU;
import pelbezo.mtmgr.Room;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.netobj.NetObject;
import pelbezo.netobj.VPByteStreamImpl;

/**
 * Another client in the class (the teacher's, another student's) through the app's own room
 * and PDUs; keeps what it receives.
 */
class ClassPeer implements IRoomSink {
    final Room room = new Room(true);
    /** Received command PDUs, command first. */
    final List<ByteBuffer> pdus = new CopyOnWriteArrayList<>();
    /** Received shared-object messages (op first). */
    final List<byte[]> objMessages = new CopyOnWriteArrayList<>();

    ClassPeer(ClassSession session, long webUserID, String nickName, short role) {
        room.setRoomSink(this);
        JoinMeetingPDU pdu = new JoinMeetingPDU();
        pdu.szNickName = nickName;
        pdu.ullWebUserID = webUserID;
        pdu.dwMeetingID = ClassSession.MEETING_ID;
        pdu.wUserRole = role;
        String salt = "{SIG-SALT-PLACEHOLDER}";
        boolean guest = (role & 0x2) != 0x2;
        pdu.ExtraInfo.put((byte) 11, MD5.stringMD5(guest ? ClassSession.MEETING_ID + salt + webUserID + role
                : "" + ClassSession.MEETING_ID + webUserID + role + salt).toUpperCase());
        // the room tells the app's MeetingMgr its user id at login: one client a process on a device
        int me = pelbezo.imeeting.MeetingMgr.myUserID();
        pelbezo.imeeting.DSMeetingMgr.getInstance(); // its handler belongs to the main thread
        boolean ok = room.advLogin(session.server.getAddress(), pdu, new IRoom.RetInfo(), false);
        pelbezo.imeeting.MeetingMgr.getInstance().setMyUserID(me);
        if (!ok)
            throw new IllegalStateException("peer login failed");
    }

    int userID() {
        return room.m_dwUserID;
    }

    /** A PDU to the server, or forwarded to one user (0: everybody else). */
    void send(IPDU pdu) {
        room.sendPDU2(pdu);
    }

    void forward(IPDU pdu, int toUserID) {
        room.forwardByCommand(pdu, toUserID, false);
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

    void leave() {
        room.leaveMeeting();
    }

    public void onReceive(byte conType, ByteBuffer data, short cmd) {
        ByteBuffer copy = ByteBuffer.allocate(data.remaining()).order(ByteOrder.LITTLE_ENDIAN);
        copy.put(data.duplicate()).flip();
        pdus.add(copy);
    }

    public void onReceiveBulkData(byte conType, ByteBuffer data, short cmd) {
        BULKCONTROLDATA head = new BULKCONTROLDATA();
        head.decode(data);
        byte[] msg = new byte[data.remaining()];
        data.get(msg);
        if (head.dwChannelID == 1) objMessages.add(msg);
    }

    public void onDisconnect(byte conType, int reason) {}
    public void onUserCall(int callType, int callParam, Object callData) {}
    public void onRelogin() {}
}
