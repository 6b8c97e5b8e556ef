package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Forwarded log-file request and answer. Command 0 asks for the list, 1 answers it (page index of
 * total, up to 10 files a page), 2 asks to zip and upload the named files. Wire order: command,
 * source user, target user, transaction id, page count, page index, 1-byte file count, files
 * (create time, size, directory byte, name).
 */
public class LogFilePDU extends IPDU {
    public byte m_byCommandID = 0;
    public int m_dwSourceUserID = 0;
    public int m_dwTargetUserID = 0;
    public short m_wTransactionID = 0;
    public short m_wPduTotalNumber = 0;
    public byte m_byPDUIndex = 0;
    public List<LogInfo> m_LogFile = new ArrayList<LogInfo>();

    public static class LogInfo {
        public long lCreateTime = 0;
        public int dwLogFileSize = 0;
        public byte byLogFileDir = 0;
        public String strLogFileName = "";
    }

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_LogFile;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.put(m_byCommandID);
        pStream.putInt(m_dwSourceUserID);
        pStream.putInt(m_dwTargetUserID);
        pStream.putShort(m_wTransactionID);
        pStream.putShort(m_wPduTotalNumber);
        pStream.put(m_byPDUIndex);
        pStream.put((byte) m_LogFile.size());
        for (LogInfo info : m_LogFile) {
            pStream.putLong(info.lCreateTime);
            pStream.putInt(info.dwLogFileSize);
            pStream.put(info.byLogFileDir);
            WriteString(pStream, info.strLogFileName);
        }
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        m_byCommandID = pStream.get();
        m_dwSourceUserID = pStream.getInt();
        m_dwTargetUserID = pStream.getInt();
        m_wTransactionID = pStream.getShort();
        m_wPduTotalNumber = pStream.getShort();
        m_byPDUIndex = pStream.get();
        int count = pStream.get() & 0xFF;
        for (int i = 0; i < count; i++) {
            LogInfo info = new LogInfo();
            info.lCreateTime = pStream.getLong();
            info.dwLogFileSize = pStream.getInt();
            info.byLogFileDir = pStream.get();
            info.strLogFileName = ReadString(pStream);
            m_LogFile.add(info);
        }
        return true;
    }
}
