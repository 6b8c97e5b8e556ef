package stubs.meeting;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Part of the meeting-server stand-in: desktop share control. A client's rfb control 0x8402 with
 * type 54 (start request) is answered to it with the notify 0x8403 {58, subtype 1 start, short 0,
 * its user id}; the client then sends on bulk channel 2 the share request {short 4, int receiver,
 * short method, byte}, which goes to the whole room (the sharer's own link too) as the share start
 * {short 9, int sharer, int receiver, short method}. Other control types and channel-2 messages
 * (stop {short 5, int sharer}) go to the others as before.
 */
class DesktopShare {
    private final MeetingServer m_Server;

    DesktopShare(MeetingServer server) {
        m_Server = server;
    }

    /** A control PDU or bulk chunk of a user, after the sender id; false when it is relayed as it is. */
    boolean onPDU(MeetingServer.User from, int cmd, ByteBuffer b) {
        int at = b.position();
        if (cmd == 0x8402) {
            byte type = b.get(at);
            if (type == 55) return true;
            if (type != 54) return false;
            ByteBuffer r = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN);
            r.putShort((short) 0x8403).put((byte) 58).put((byte) 1).putShort((short) 0).putInt(from.userId);
            m_Server.sendPDUToUser(from.userId, r);
            return true;
        }
        // bulk head: channel byte, start position, total; then the message
        if ((b.get(at) & 0xFF) != 2 || b.remaining() < 8 + 8 || b.getShort(at + 8) != 4) return false;
        int receiver = b.getInt(at + 10);
        short method = b.getShort(at + 14);
        ByteBuffer r = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN);
        r.putShort((short) 0x8401).putInt(2).putInt(12);
        r.putShort((short) 9).putInt(from.userId).putInt(receiver).putShort(method);
        m_Server.sendToRoom(m_Server.getRoom(from.meetingId), r, 0);
        return true;
    }
}
