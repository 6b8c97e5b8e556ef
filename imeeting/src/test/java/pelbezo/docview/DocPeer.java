/*
 * Joins a meeting room as an extra client, builds net-object messages in memory (a new document
 * object, a list request, procedure calls on a document) and sends each one as bulk data on
 * channel 9990. Command PDUs that arrive are copied into pdus. Bulk data that arrives is split at
 * its control header: channel 2 payloads are copied into shares, and channel 1 payloads are read
 * as net-object messages that add, replace or remove entries in docs. The constructor logs in, so
 * every other method works on a peer that has already joined. The collections are concurrent ones,
 * so the room's callbacks can add to them while a test iterates over them.
 */
package pelbezo.docview;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import pelbezo.common.MD5;
import pelbezo.docview.penobj.PenObj;
import pelbezo.mtmgr.BULKCONTROLDATA;
import pelbezo.mtmgr.IRoom;
import pelbezo.mtmgr.IRoomSink;
import pelbezo.mtmgr.PDU.JoinMeetingPDU;
import pelbezo.mtmgr.Room;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.netobj.VPByteStreamImpl;
import pelbezo.netobj.WGuid;

/**
 * A second client of the class (the teacher, or a student) through the app's own room, join PDU
 * and document classes: it opens documents, turns pages and draws as net-object messages, and
 * keeps the documents and PDUs that come from the others.
 */
public class DocPeer implements IRoomSink {
    public final Room room = new Room(true);
    /**
     * Documents keyed by the string form of their net class id. openWhiteBoard and incoming OP_OBJ
     * messages add entries here, and OP_DROP removes them.
     */
    public final Map<String, RemoteDocument> docs = new ConcurrentHashMap<>();
    /** PDUs of the command link, command first. */
    public final List<ByteBuffer> pdus = new CopyOnWriteArrayList<>();
    /** Desktop-share messages (bulk channel 2), message type first. */
    public final List<ByteBuffer> shares = new CopyOnWriteArrayList<>();

    public DocPeer(String server, int meetingID, long webUserID, String nickName, short role) {
        // The sink is set before advLogin, so whatever the room delivers from login onward reaches
        // this object's callbacks.
        room.setRoomSink(this);
        JoinMeetingPDU pdu = new JoinMeetingPDU();
        pdu.szNickName = nickName;
        pdu.ullWebUserID = webUserID;
        pdu.dwMeetingID = meetingID;
        pdu.wUserRole = role;
        // a role without bit 2 (the teacher 4) signs as a guest does
        String sign = (role & 2) == 2 ? "" + meetingID + webUserID + role + "{SIG-SALT-PLACEHOLDER}" : meetingID + "{SIG-SALT-PLACEHOLDER}" + webUserID + role;
        // The upper-cased MD5 of that string goes into the join PDU's extra info under key 11.
        pdu.ExtraInfo.put((byte) 11, MD5.stringMD5(sign).toUpperCase());
        // A failed login becomes an IllegalStateException, so a constructed DocPeer has always
        // logged in.
        if (!room.advLogin(server, pdu, new IRoom.RetInfo(), false))
            throw new IllegalStateException("peer login failed");
    }

    /** A new whiteboard of the class, named by its number. */
    public RemoteDocument openWhiteBoard(String name) throws Exception {
        RemoteDocument doc = new RemoteDocument();
        doc.m_bWhiteBoard = 1;
        doc.m_strFileName = name;
        doc.addPage(new WPageObj());
        doc.addPage(new WPageObj());
        doc.addPage(new WPageObj());
        // The whiteboard gets three empty pages and is stored in docs before it is sent, so it can
        // be found by id as soon as calls refer to it.
        docs.put(doc.getNetClassID().toString(), doc);
        // The document is encoded into its own buffer first, so its byte count is known before
        // writeInt puts that count in front of the bytes.
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        VPByteStreamImpl s = new VPByteStreamImpl(content);
        doc.encode(s);
        s.flush();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        s = new VPByteStreamImpl(out);
        s.writeByte(NetObjClientImpl.OP_OBJ);
        s.writeVPString(DocComm.DOC_CLASS_NAME);
        s.writeVPString(doc.getNetClassID().toString());
        s.writeInt(content.size());
        s.write(content.toByteArray());
        s.flush();
        send(out.toByteArray());
        return doc;
    }

    /** Asks for the documents the class already has, as a client does after its login. */
    public void listDocs() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        VPByteStreamImpl s = new VPByteStreamImpl(out);
        s.writeByte(NetObjClientImpl.OP_LIST);
        s.writeVPString(DocComm.DOC_CLASS_NAME);
        s.writeBoolean(true);
        s.flush();
        send(out.toByteArray());
    }

    public void viewPage(RemoteDocument doc, int page) throws Exception {
        call(doc, "viewPage", new RemoteDocument.DocCallArg(page));
    }

    public void addPenObj(RemoteDocument doc, int page, PenObj obj) throws Exception {
        // The local page changes before the call goes out, so doc holds the pen object whether or
        // not anyone answers.
        doc.getPage(page).mAnnotationList.add(obj);
        call(doc, "addPenObj", new RemoteDocument.DocCallArg(page, obj));
    }

    public void deletePenObjs(RemoteDocument doc, int page, List<WGuid> ids) throws Exception {
        doc.deletePenObjs(page, ids, false, false);
        call(doc, "deletePenObjs", new RemoteDocument.DocCallArg(page, ids));
    }

    /**
     * Every call is laid out as OP_CALL, document id, procedure name, then the argument's own
     * encoding. onReceiveBulkData reads the same layout back, finds the document by id and hands
     * the rest of the stream to onCallProcedure.
     */
    private void call(RemoteDocument doc, String proName, RemoteDocument.DocCallArg arg) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        VPByteStreamImpl s = new VPByteStreamImpl(out);
        s.writeByte(NetObjClientImpl.OP_CALL);
        s.writeVPString(doc.getNetClassID().toString());
        s.writeVPString(proName);
        arg.encode(s);
        s.flush();
        send(out.toByteArray());
    }

    private void send(byte[] message) {
        // flip sets position 0 and limit to the message length, so the whole message is readable
        // when it is handed to sendBulkData.
        ByteBuffer b = ByteBuffer.allocate(message.length);
        b.put(message).flip();
        room.sendBulkData(9990, b);
    }

    public void leave() {
        room.leaveMeeting();
    }

    //------------------------------------------------------------------ from the others

    public void onReceive(byte conType, ByteBuffer data, short cmd) {
        // Copies only the remaining bytes and keeps the source's byte order. It reads through a
        // duplicate, so the caller's buffer position does not move. Each stored copy starts at the
        // command, which the tests read with getShort(0).
        ByteBuffer copy = ByteBuffer.allocate(data.remaining()).order(data.order());
        copy.put(data.duplicate()).flip();
        pdus.add(copy);
    }

    public void onReceiveBulkData(byte conType, ByteBuffer data, short cmd) {
        BULKCONTROLDATA head = new BULKCONTROLDATA();
        // decode consumes the control header, so the bytes left in data are the channel's payload.
        head.decode(data);
        if (head.dwChannelID == 2)
            shares.add(ByteBuffer.allocate(data.remaining()).order(java.nio.ByteOrder.LITTLE_ENDIAN).put(data.duplicate()).flip());
        if (head.dwChannelID != 1)
            return;
        byte[] message = new byte[data.remaining()];
        data.get(message);
        // A message that cannot be read turns into an IllegalStateException thrown from the
        // callback.
        try {
            VPByteStreamImpl s = new VPByteStreamImpl(message);
            byte op = s.readByte();
            // An OP_OBJ for any other class is skipped. A document whose id is already in docs is
            // replaced by the newly decoded one.
            if (op == NetObjClientImpl.OP_OBJ && DocComm.DOC_CLASS_NAME.equals(s.readVPString())) {
                String id = s.readVPString();
                RemoteDocument doc = new RemoteDocument();
                doc.decode(new VPByteStreamImpl(s.readVPBuffer()));
                docs.put(id, doc);
            } else if (op == NetObjClientImpl.OP_CALL) {
                // A call for an id that is not in docs is dropped without reading the rest of the
                // message.
                RemoteDocument doc = docs.get(s.readVPString());
                if (doc != null)
                    doc.onCallProcedure(s);
            } else if (op == NetObjClientImpl.OP_DROP) {
                docs.remove(s.readVPString());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Disconnects, user calls and relogins are ignored by this peer.
     */
    public void onDisconnect(byte conType, int reason) {
    }

    public void onUserCall(int callType, int callParam, Object callData) {
    }

    public void onRelogin() {
    }
}
