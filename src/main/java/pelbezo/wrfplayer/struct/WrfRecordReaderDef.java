/*
 * Defines the record structures a reader fills in and the byte sizes used to step over them in a
 * file, with separate sizes for 32-bit and 64-bit layouts. The video-frame info classes extend one
 * another, and their size getters add up the same way: each adds 4 bytes to its parent's size.
 * doBytesToString turns fixed-width, zero-padded byte fields such as m_Desc or m_FileID into Java
 * strings. ChatMsg holds one chat entry, and its getters read values from RecordChatPropMap, keyed
 * by the CHAT_PROP_ constants in WrfRecordFileHeader.
 */
package pelbezo.wrfplayer.struct;

import java.util.Map;
import java.util.TreeMap;

import pelbezo.wrfplayer.WrfPlayerCtrlMgr;

public class WrfRecordReaderDef {
    /**
     * The values are distinct single bits (1, 2, 4), so they can be combined with OR and tested
     * one by one with AND.
     */
    public static final int INFO_RECORDVIDEOFRAMEINFOEX3_FROMDS = 1;
    public static final int INFO_RECORDVIDEOFRAMEINFOEX3_FLIP = 2;
    public static final int INFO_RECORDVIDEOFRAMEINFOEX3_265 = 4;

    public WrfRecordReaderDef() {
    }

    public static class PlayMessage {
        public WrfPlayerCtrlMgr pControl = null;
        public WrfRecordElement pRecordElement = null;
        public long m_uTransactionID = 0L;
        public boolean m_bSeeking = false;

        public PlayMessage() {
        }
    }

    public static class CRecordVideoFrameInfoEx3 extends RecordVideoFrameInfoEx {
        public long m_dwExtInfo;

        public CRecordVideoFrameInfoEx3() {
        }
    }

    /**
     * Chains up the hierarchy: 12 + 4 + 4 = 20 bytes. Each added field counts as 4 bytes, even
     * though it is held in a Java long.
     */
    public static int getRecordVideoFrameInfoEx3Size() {
        return getRecordVideoFrameInfoExSize() + 4;
    }

    public static class RecordVideoFrameInfoEx extends RecordVideoFrameInfo {
        public long m_dwLocalTime;

        public RecordVideoFrameInfoEx() {
        }
    }

    /**
     * 12 + 4 = 16 bytes, for the m_dwLocalTime field added to the base frame info.
     */
    public static int getRecordVideoFrameInfoExSize() {
        return getRecordVideoFrameInfoSize() + 4;
    }

    public static class RecordVideoFrameInfo {
        public int m_nUserID;
        public int m_nWidth;
        public int m_nHeight;

        public RecordVideoFrameInfo() {
        }
    }

    /**
     * Three 4-byte ints: width, height and user id give 3 × 4 = 12 bytes.
     */
    public static int getRecordVideoFrameInfoSize() {
        return 12;
    }

    /**
     * Returns the bytes before the first zero byte, decoded with the platform default charset. For
     * example, {65, 66, 0, 67} gives "AB". It returns the whole array if no zero byte occurs, ""
     * for an empty array or a leading zero, and null for null.
     */
    public static String doBytesToString(byte[] szBytes) {
        if (szBytes == null) {
            return null;
        } else {
            int i = 0;

            while (i < szBytes.length && szBytes[i] != 0) {
                ++i;
            }

            return new String(szBytes, 0, i);
        }
    }

    public static class FrameIndexObject {
        public byte[] m_Desc = new byte[32];
        public long m_uTimePos = 0L;
        public long m_nFilePos = 0L;
        public long m_nChatFilePos = 0L;

        public FrameIndexObject() {
        }
    }

    /**
     * A 32-byte description plus three position values: 32 + 3 × 8 = 56 when 64-bit, and 32 + 3 ×
     * 4 = 44 otherwise.
     */
    public static int getFrameIndexObjectSize(boolean b64) {
        return b64 ? 56 : 44;
    }

    public static class DocIndexObject {
        public byte[] m_ObjectID = new byte[40];
        public String m_csObjectID = null;
        public long m_nFilePos = 0L;
        public long m_nContentLength = 0L;

        public DocIndexObject() {
        }
    }

    /**
     * A 40-byte id plus two values: 40 + 2 × 8 = 56, or 40 + 2 × 4 = 48. m_csObjectID is not part
     * of the packed size.
     */
    public static int getDocIndexObjectSize(boolean b64) {
        return b64 ? 56 : 48;
    }

    public static class ChatVmgIndexObject {
        public byte[] m_FileID = new byte[52];
        public String m_csFileID = null;
        public long m_nFilePos = 0L;
        public long m_nContentLength = 0L;

        public ChatVmgIndexObject() {
        }
    }

    /**
     * A 52-byte file id plus position and length: 52 + 2 × 8 = 68, or 52 + 2 × 4 = 60.
     */
    public static int getChatVmgIndexObjectSize(boolean b64) {
        return b64 ? 68 : 60;
    }

    public static class ChatImgIndexObject {
        public byte[] m_FileID = new byte[52];
        public String m_csFileID = null;
        public long m_nFilePos = 0L;
        public long m_nContentLength = 0L;

        public ChatImgIndexObject() {
        }
    }

    /**
     * Same layout and sizes as the chat vmg index entry.
     */
    public static int getChatImgIndexObjectSize(boolean b64) {
        return b64 ? 68 : 60;
    }

    public static class ChatMsg {
        public boolean bDeleteOpt = false;
        public boolean bRecallOpt = false;
        public String csCaption = "";
        public String csMsgInfo = "";
        public byte bMessageType = 0;
        public int dwChatIndex = 0;
        public int dwWrfChatID = 0;
        public int dwChatAttribute = 0;
        public String csSenderRoleName = "";
        /**
         * Maps property ids to string values. TreeMap keeps the entries ordered by id, and a
         * missing id makes get return null.
         */
        public Map<Integer, String> RecordChatPropMap = new TreeMap<>();

        public ChatMsg() {
        }

        /**
         * Returns the nickname property, or "" when it is absent.
         */
        public String getSenderNameNew() {
            String strSenderTrueName = this.RecordChatPropMap.get(WrfRecordFileHeader.CHAT_PROP_NICKNAME);
            if (strSenderTrueName == null) {
                strSenderTrueName = "";
            }

            String strUnitName = this.RecordChatPropMap.get(WrfRecordFileHeader.CHAT_PROP_UNITNAME);
            String strDeptName = this.RecordChatPropMap.get(WrfRecordFileHeader.CHAT_PROP_DEPTNAME);
            return strSenderTrueName;
        }

        public String getChatRecordTime() {
            String time = this.RecordChatPropMap.get(WrfRecordFileHeader.CHAT_PROP_TIME);
            // Both a missing value and an empty one become "", so callers never get null here.
            return time != null && !time.isEmpty() ? time : "";
        }

        public String getChatToName() {
            String toInfo = this.RecordChatPropMap.get(WrfRecordFileHeader.CHAT_PROP_DESTUSERNAME);
            return toInfo != null && !toInfo.isEmpty() ? toInfo : "";
        }

        public String getChatContent() {
            // When the CONQUOTE bit is set in dwChatAttribute, the text comes from the map, and
            // this returns null if that property is missing. Otherwise it returns csMsgInfo. For
            // example, an attribute with that bit clear returns csMsgInfo unchanged.
            return (this.dwChatAttribute & WrfRecordFileHeader.CHAT_ATTRIB_CONQUOTE) != 0 ? this.RecordChatPropMap.get(WrfRecordFileHeader.CHAT_PROP_CONQUOTE_CHATCONTENT) : this.csMsgInfo;
        }

        public String getChatQuoteNickName() {
            // Returns "" without the CONQUOTE bit. With the bit set, it returns the map value,
            // which can be null.
            return (this.dwChatAttribute & WrfRecordFileHeader.CHAT_ATTRIB_CONQUOTE) != 0 ? this.RecordChatPropMap.get(WrfRecordFileHeader.CHAT_PROP_CONQUOTE_NICKNAME) : "";
        }

        public String getChatQuoteContent() {
            return (this.dwChatAttribute & WrfRecordFileHeader.CHAT_ATTRIB_CONQUOTE) != 0 ? this.RecordChatPropMap.get(WrfRecordFileHeader.CHAT_PROP_CONQUOTE_CONTENT) : "";
        }

        public String getChatIndex() {
            String chatIndex = this.RecordChatPropMap.get(WrfRecordFileHeader.CHAT_PROP_CHATINDEX);
            return chatIndex != null && !chatIndex.isEmpty() ? chatIndex : "";
        }

        public String getChatQuoteIndex() {
            return (this.dwChatAttribute & WrfRecordFileHeader.CHAT_ATTRIB_CONQUOTE) != 0 ? this.RecordChatPropMap.get(WrfRecordFileHeader.CHAT_PROP_CONQUOTE_CHATINDEX) : "";
        }

        public String getChatQuoteDelOrRecall() {
            // Unlike the other quote getters, this one does not check the CONQUOTE bit: it reads
            // the property whenever it is present and non-empty.
            String quoteDelRecallDesc = this.RecordChatPropMap.get(WrfRecordFileHeader.CHAT_PROP_CONQUOTE_DELORRECALL);
            return quoteDelRecallDesc != null && !quoteDelRecallDesc.isEmpty() ? quoteDelRecallDesc : "";
        }
    }
}
