/*
 * Holds a recording file's header fields together with the numeric codes used by its records:
 * version values, attribute bit flags, event codes, chat property ids and value codes. The
 * instance fields are public and plain; several getters narrow the long fields to int. getSize
 * sums the fixed byte layout field by field.
 */
package pelbezo.wrfplayer.struct;

public class WrfRecordFileHeader {
    public int m_readLen = 0;

    /**
     * These three are static but not final, so they can be reassigned at run time.
     */
    public static int WRF_SUPPORTED_VERSION = 1100;
    public static int WRF_CURRENT_VERSION = 1600;
    public static int WRF_MOBILEIMG_FLAG	= 0x4D494D47;	//MIMG

    public static final String KEY_STARTTIME = "StartRecordTime";
    public static final String KEY_DELETEHEADER = "DeleteHeaderReason";
    public static final String KEY_DELETETAIL = "DeleteTailReason";
    public static final String KEY_SUPPORTDESKSHAREPAUSE = "DeskSharePause";

    //*.wrf Tag
    public int m_uFileTag = 0;
    public int m_dwSize = 0;
    public int m_uVersion = 0;
    //文件属性标志
    public int m_RecordAttrib = 0;


    //Media type identify ++++
    public static final int REC_ATTRIB_FLAG				=0x0001;
    /**
     * Attribute bits for m_RecordAttrib. Each is a distinct single bit, so they combine with | and
     * test with &. They are not listed in bit order: 0x0040 comes before 0x0010. REC_ATTRIB_FLAG
     * above has the same value as REC_ATTRIB_AUDIO.
     */
    public static final int REC_ATTRIB_AUDIO			=0x0001;
    public static final int REC_ATTRIB_DOC				=0x0002;
    public static final int REC_ATTRIB_VIDEO_NORMAL		=0x0004;
    public static final int REC_ATTRIB_VIDEO_DS			=0x0008;
    public static final int REC_ATTRIB_INCLUDE_IFRAME	=0x0040;
    public static final int REC_ATTRIB_CHAT				=0x0010;
    public static final int REC_ATTRIB_VOTE             =0x0020;
    public static final int REC_ATTRIB_VPPT             =0x0080;
    public static final int REC_ATTRIB_USERLIST         =0x0100;
    public static final int REC_ATTRIB_CLASS_TEST       =0x0200;
    public static final int REC_ATTRIB_SWITCH_VIDEO_WITH_AUDIO =0x0400;
    public static final int REC_ATTRIB_DOC_MOBILE_USE   =0x0800;
    public static final int REC_ATTRIB_RECORD_ALLVIDEO  =0x1000;
    public static final int REC_ATTRIB_VIDEO_NEWDS      =0x2000;
    public static final int REC_ATTRIB_SECTION_INFO     =0x4000;
    public static final int REC_ATTRIB_FAST_TEST        =0x8000;
    /**
     * These two bits lie above 16 bits, so the attribute value needs a full int.
     */
    public static final int REC_ATTRIB_CHAT_MOREINFO    =0x10000;
    public static final int REC_ATTRIB_64BIT_FILE       =0x20000;

    // main
    public long 	m_uStartRecordTime = 0;
    public long 	m_uEndRecordTime = 0;
    public int		m_uPrimaryIntervalSec = 0;
    public int 	    m_uAudioCodec = 0;
    public int		m_uAudioSampleRate = 0;
    public int 	    m_uAudioChannels = 0;
    public int 	    m_uVideoCodec = 0;
    /**
     * Java shorts are signed, so stored values above 32767 come back negative from the getters.
     */
    public short 	m_wWindowCount = 0;
    public short    m_wVideoBitRate = 0;
    public short    m_wVideoWidth = 0;
    public short    m_wVideoHeight = 0;
    /**
     * These two fields are not counted in getSize.
     */
    public long m_dwDeletedHeaderTimes = 0;
    public long m_dwDeletedTailTimes = 0;

    /**
     * Four 4-byte ints, two 8-byte times, five 4-byte ints and four 2-byte shorts: 16+16+20+8 = 60
     * bytes.
     */
    public static int getSize() {
        return 4/*sizeof(m_uFileTag)*/
                + 4/*sizeof(m_dwSize)*/
                + 4/*sizeof(m_uVersion)*/
                + 4/*sizeof(m_RecordAttrib)*/
                + 8/*sizeof(m_uStartRecordTime)*/
                + 8/*sizeof(m_uEndRecordTime)*/
                + 4/*sizeof(m_uPrimaryIntervalSec)*/
                + 4/*sizeof(m_uAudioCodec)*/
                + 4/*sizeof(m_uAudioSampleRate)*/
                + 4/*sizeof(m_uAudioChannels)*/
                + 4/*sizeof(m_uVideoCodec)*/
                + 2/*sizeof(m_wWindowCount)*/
                + 2/*sizeof(m_wVideoBitRate)*/
                + 2/*sizeof(m_wVideoWidth)*/
                + 2;/*sizeof(m_wVideoHeight)*/
    }

    /**
     * Subtracts in long and then narrows to int, so a span beyond the int range wraps.
     */
    public int getRecordTotalTime(){
        return (int) (m_uEndRecordTime - m_uStartRecordTime);
    }

    /**
     * The cast keeps only the low 32 bits of the long.
     */
    public int getRecordStart(){
        return (int)m_uStartRecordTime;
    }

    public int getRecordEndTime(){
        return (int)m_uEndRecordTime;
    }

    public int getVideoCodec(){
        return m_uVideoCodec;
    }

    public int getAudioCodec(){
        return m_uAudioCodec;
    }

    public int getFileTag(){
        return m_uFileTag;
    }

    public int getAudioSampleRate(){
        return m_uAudioSampleRate;
    }

    public int getAudioChannels(){
        return m_uAudioChannels;
    }

    public int getRecordAttrib(){
        return m_RecordAttrib;
    }

    public short getWindowCount(){
        return m_wWindowCount;
    }

    public short getVideoWidth(){
        return m_wVideoWidth;
    }

    public short getVideoHeight(){
        return m_wVideoHeight;
    }

    public short getVideoBitRate(){
        return m_wVideoBitRate;
    }

    public int getFileVersion(){
        return m_uVersion;
    }

    /**
     * Narrowed to int in the same way as the record times.
     */
    public int getDeletedHeadTimes(){
        return (int)m_dwDeletedHeaderTimes;
    }

    public int getDeletedTailTimes(){
        return (int)m_dwDeletedTailTimes;
    }

    //++ media type *.wrf
    public static final int REC_ASKQ_INFO               =16;

    /**
     * Every event code in this block lies in 0-255, the unsigned range returned by
     * WrfRecordElement.getEvent.
     */
    public static final int REC_DOC_BKIMG=0;
    public static final int REC_OBJ_CREATE=1;		//创建所有实体
    public static final int REC_OBJ_DROP=2;			//删除所有实体
    public static final int REC_OBJ_FUNCCALL=3;		//实体方法调用
    public static final int REC_DOC_BKIMG_MOBILE = 11;

    public static final int REC_SETCURVIEW=4;		//客户端本地定位功能！
    public static final int REC_SCROLL_VIEW=5;		//收集服务端的消息
    public static final int REC_CPS_VIEW=6;			//同步视口
    public static final int REC_FILE_END=7;			//录制文件的结束标识
    public static final int REC_LOCAL_VIEW_PAGE=8;		//客户端仅定位文档某一页的功能！
    public static final int REC_PAUSE_RESUME = 9;
    public static final int REC_KEYVALUE=10;		//收集服务端的自定义消息 <key,value> pair，可对应多个消息
    public static final int REC_FASTTEST_INFO=18;
    public static final int REC_JUMP_INFO=21;

    public static final int REC_SYNCOBJ_INFO=15;
    public static final int REC_VIDEO_OPENCLOSE = 14;

    /**
     * These sub-codes are not final, unlike the neighbouring codes, and their values overlap the
     * event codes numerically.
     */
    public static int VALUE_REC_FASTTEST_CREATE = 1;
    public static int VALUE_REC_FASTTEST_CLOSE = 2;
    public static int VALUE_REC_FASTTEST_STDANSWER = 3;
    public static final int REC_SECTION_INFO =17;

    public static int VALUE_REC_ASKQ_OPEN = 1;
    public static int VALUE_REC_ASKQ_CLOSE = 2;

    public static final int REC_CHAT_DELETE = 12;
    public static final int REC_CHAT_RECALL = 19;
    public static final int REC_CHAT_DELETE2 = 13;
    public static final int REC_CHAT_RECALL2 = 20;

    public static final int REC_VIDEO_IFRAME = 225;
    public static final int REC_VIDEO_IFRAME2 = 227;
    public static final int REC_VIDEO_IFRAME3 = 229;

    //Websdk codes
    public static final int REC_VIDEO=241;
    public static final int REC_VIDEO2=226;
    public static final int REC_VIDEO3=228;
    public static final int REC_AUDIO=240;
    public static final int REC_AUDIO_MUTE=242;
    public static final int REC_CHAT=243;
    public static final int REC_CHAT_IMAGE=247;
    public static final int REC_CHAT_IMAGE_OLD=245;
    public static final int REC_CHAT_VMG=246;
    public static final int REC_SYNC=244;
    /**
     * This code shares 245 with REC_CHAT_IMAGE_OLD, so comparing an event against either constant
     * matches both.
     */
    public static final int REC_PK_USERLIST=245;

    /**
     * Chat property ids run from 1 to 13 without gaps across the two groups.
     */
    public static final int CHAT_PROP_TIME										=1;
    public static final int CHAT_PROP_NICKNAME									=2;
    public static final int CHAT_PROP_UNITNAME									=3;
    public static final int CHAT_PROP_DEPTNAME									=4;
    public static final int CHAT_PROP_DESTUSERNAME								=5;
    public static final int CHAT_PROP_SENDERWEBID								=6;
    public static final int CHAT_PROP_DESTWEBID									=7;

    public static final int CHAT_PROP_CONQUOTE_NICKNAME							=8;
    public static final int CHAT_PROP_CONQUOTE_CONTENT							=9;
    public static final int CHAT_PROP_CONQUOTE_CHATCONTENT						=10;
    public static final int CHAT_PROP_CHATINDEX									=11;
    public static final int CHAT_PROP_CONQUOTE_CHATINDEX						=12;
    public static final int CHAT_PROP_CONQUOTE_DELORRECALL						=13;

    /**
     * DOC_ATTRIB_FLAG equals DOC_ATTRIB_IS_WHITEBOARD. The IS_ values are single bits that combine
     * with | and test with &.
     */
    public static final int DOC_ATTRIB_FLAG										=1;
    public static final int DOC_ATTRIB_IS_WHITEBOARD							=0x01;
    public static final int DOC_ATTRIB_IS_ZIPFORMAT								=0x02;
    public static final int DOC_ATTRIB_IS_FITVIEWSIZE							=0x04;
    public static final int DOC_ATTRIB_IS_BLACKBG								=0x08;

    /**
     * 255 and 254 sit above every REC_ event code defined here, the highest of which is 247.
     */
    public static final int REC_PRIMARY_KEY_START								=255;
    public static final int REC_PRIMARY_KEY_STOP								=254;

    /**
     * CHAT_ATTRIB_FLAG equals the first bit, as with the document attributes.
     */
    public static final int CHAT_ATTRIB_FLAG								=0x01;
    public static final int CHAT_ATTRIB_VOICEMSG								=0x01;
    public static final int CHAT_ATTRIB_GIFTMSG									=0x02;
    public static final int CHAT_ATTRIB_TEACHERMSG								=0x04;
    public static final int CHAT_ATTRIB_CONQUOTE								=0x08;

    public static final String CHAT_PROP_CONQUOTE_DELORRECALL_DEL				="D";
    public static final String CHAT_PROP_CONQUOTE_DELORRECALL_RECALL			="R";

    /**
     * Sequential codes: 1 to 3 for video, then 4 to 8 for DS.
     */
    public static final int VALUE_REC_VIDEO_INFO = 1;
    public static final int VALUE_REC_VIDEO_OPEN = 2;
    public static final int VALUE_REC_VIDEO_CLOSE = 3;
    public static final int VALUE_REC_DS_INFO = 4;
    public static final int VALUE_REC_DS_OPEN = 5;
    public static final int VALUE_REC_DS_CLOSE = 6;
    public static final int VALUE_REC_DS_PAUSE = 7;
    public static final int VALUE_REC_DS_RESUME = 8;

    public static final int VIDEO_EXTINFO_NONE = 0;
    public static final int VIDEO_EXTINFO_LOCALTIME = 1;
    public static final int VIDEO_EXTINFO_EXTINFO = 2;
    //-- media type *.wrf
}
