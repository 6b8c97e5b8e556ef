/*
 * Plays back a recorded session file by reading it through several independent handles, each
 * keeping its own position, over one shared cache. openRecordFile starts the two worker threads
 * and opens the handles. It then checks the header and the section-position table, loads the
 * document-image and frame indexes, and reads the description elements and section list. After
 * start(), the main thread streams message and chat elements into m_CachedMessages, which callers
 * drain with readMessageElement, and the document thread loads background images into m_NetObjMaps
 * for readBKImg. Seeks reach the main thread as WM_SEEKPOS messages, and teardown runs through
 * poststop.
 */
package pelbezo.wrfplayer;

import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import pelbezo.common.FormatTransfer;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.netobj.VPByteStream;
import pelbezo.netobj.VPByteStreamImpl;
import pelbezo.wrfplayer.IWrfMediaFile.MediaFileType;
import pelbezo.wrfplayer.struct.PACKETHEADER;
import pelbezo.wrfplayer.struct.WrfOneRecordSection;
import pelbezo.wrfplayer.struct.WrfRecordElement;
import pelbezo.wrfplayer.struct.WrfRecordElementSet;
import pelbezo.wrfplayer.struct.WrfRecordFileHeader;
import pelbezo.wrfplayer.struct.WrfRecordMediaPosInfo;
import pelbezo.wrfplayer.struct.WrfRecordReaderDef;

public class WrfRecordReader {
    /**
     * Upper bound on m_CachedMessages: once the cache holds more than 2000 elements, doMainWork
     * stops reading and polls every 200 ms until consumers drain it below this size.
     */
    private static int WM_MAXCACHE_COUNT = 2000;
    /**
     * Static, so one lock is shared by every reader instance in the process. It serializes seeks
     * and reads on the handles between the main thread's WM_SEEKPOS handling, element reads in
     * doReadNextElement and the image loaders, because each handle's file position is shared
     * mutable state.
     */
    public static Object m_ReadSync = new Object();

    private String m_strMediaFileName = null;
    /**
     * Time of the last element read from the main handle. Both this and the data time below are
     * reset to 0 on every WM_SEEKPOS.
     */
    private long m_uLastReadMediaTime = 0;
    /**
     * Time of the last main element that is neither REC_AUDIO nor REC_AUDIO_MUTE.
     * doReadNextMessageObject passes it as the end time for chat reads, so chat never runs ahead
     * of the message data. While it is 0, as after a seek, no chat elements are read at all.
     */
    private long m_uLastReadDataMediaTime = 0;

    /**
     * Tick deadline for a buffering pause, or 0 when not buffering. doReadNextElement and the seek
     * handler set it to now + 5000 when required blocks are not yet cached, and getBufferStates
     * reports and clears it.
     */
    private long m_nWaitToTickForBuffer = 0;

    private boolean m_bMediaFileOpen = false;
    /**
     * Decides whether the chat, seek-chat, chat-image and chat-vmg handles are created. When false
     * they stay null and every chat path returns early.
     */
    private boolean m_bReadChatData = true;
    /**
     * Cleared by the image loaders whenever an element cannot be read or its length does not match
     * the index.
     */
    private boolean m_bFileOK = true;
    /**
     * True only while doReadDocWork is looping. readBKImg asks the document thread to load a
     * missing image only when this is set, otherwise it just checks the map.
     */
    private volatile boolean m_bCanLoadImage = false;

    /**
     * Exit requests set by stop. Each worker loop polls its flag after its timed wait and notifies
     * the matching exit object before leaving.
     */
    private volatile boolean m_bExitDocThreadEvent = false;
    private volatile boolean m_bExitMainThreadEvent = false;
    /**
     * Set while a worker is inside its loop, so stop waits for the exit notification only from a
     * thread that can still send it; otherwise stop would block forever.
     */
    private volatile boolean m_bNeedWaitDocThreadEvent = false;
    private volatile boolean m_bNeedWaitMainThreadEvent = false;
    private volatile boolean m_bStopPrepare = false;
    /**
     * File positions of chat elements already delivered through m_pChatFile, so a position read
     * twice yields no duplicate element. It is cleared by start and by every seek.
     */
    private Set<Long> m_ChatReadPosSet = new HashSet<Long>();
    /**
     * Guards m_CachedMessages, which the main thread fills while readMessageElement removes from
     * it and seeks clear it.
     */
    private Object m_MessageSync = new Object();
    /**
     * Guards m_NetObjMaps, written by loadBKImg on the document thread and read by readBKImg on
     * the caller's thread.
     */
    private Object m_ObjectSync = new Object();

    /**
     * Monitor objects for the wait/notify handshake between stop and the two worker loops. The
     * wait objects cut short a worker's timed sleep, and the exit objects tell stop that a worker
     * has left.
     */
    private Object m_hExitDocThreadEvent = new Object();
    private Object m_hWaitDocThreadEvent = new Object();
    private Object m_hExitMainThreadEvent = new Object();
    private Object m_hWaitMainThreadEvent = new Object();

    /**
     * Backing store for every handle. Each handle is given it through setLocalFileInterface. stop
     * closes it and sets it to null, and methods that copy it into a local and find null return
     * false.
     */
    private WrfNetFileCache m_NetFileCache = new WrfNetFileCache();

    /**
     * One handle per stream so interleaved reads keep separate positions. m_pSeekChatFile reads
     * chat ahead to a target time in readChatMsg, while m_pChatFile follows playback.
     */
    private IWrfMediaFile m_pMainMediaFile = null;
    private IWrfMediaFile m_pDocImgFile = null;
    private IWrfMediaFile m_pChatFile = null;
    private IWrfMediaFile m_pSeekChatFile = null;
    private IWrfMediaFile m_pChatImgFile = null;
    private IWrfMediaFile m_pDescribFile = null;
    private IWrfMediaFile m_pChatVmgFile = null;

    /**
     * Document-image index entries (object ID, file position, element length), filled once by
     * readDocIndexInfo and walked by the document thread.
     */
    public List<WrfRecordReaderDef.DocIndexObject> m_DocImgIndexesArray;
    /**
     * Frame index entries pairing a record time with message and chat file positions.
     * openRecordFile refuses files where this stays empty, so later code may use element 0 freely.
     */
    public List<WrfRecordReaderDef.FrameIndexObject> m_FrameIndexObjectArray;
    public List<WrfRecordReaderDef.ChatImgIndexObject> m_ChatImgIndexesArray;
    public List<WrfRecordReaderDef.ChatVmgIndexObject> m_ChatVmgIndexesArray;
    /**
     * Elements of the description section in file order. readNextDescribElement consumes them from
     * the front.
     */
    public List<WrfRecordElement> m_DescribInfo;
    public List<WrfRecordElement> m_CachedMessages;
    /**
     * Loaded document-image elements keyed by object ID string.
     */
    public Map<String, WrfRecordElement> m_NetObjMaps;

    /**
     * Starts at 1. stop decrements it and tears everything down only when the count reaches 0.
     */
    private AtomicInteger m_nRef = new AtomicInteger(1);

    private WrfDoMainThread m_hMainThread = null;
    private WrfDoDocReadThread m_hDocumentReadThread = null;

    private WrfRecordFileHeader m_ReadFileHeader = new WrfRecordFileHeader();
    private WrfRecordMediaPosInfo m_RecordMediaPosInfo = new WrfRecordMediaPosInfo();

    /**
     * Sections built from REC_SECTION_INFO description elements. getSections exposes them only
     * when the header carries REC_ATTRIB_SECTION_INFO.
     */
    private List<WrfOneRecordSection> m_RecordSectionList;

    /**
     * Set from REC_ATTRIB_64BIT_FILE in the header. It selects 8-byte instead of unsigned 4-byte
     * position values and the wider index record sizes.
     */
    private boolean m_b64BitFile = false;

    public WrfRecordReader() {
        super();
        m_DocImgIndexesArray=new ArrayList<WrfRecordReaderDef.DocIndexObject>();
        m_FrameIndexObjectArray= new ArrayList<WrfRecordReaderDef.FrameIndexObject>();
        m_ChatImgIndexesArray= new ArrayList<WrfRecordReaderDef.ChatImgIndexObject>();
        m_ChatVmgIndexesArray= new ArrayList<WrfRecordReaderDef.ChatVmgIndexObject>();
        m_DescribInfo= new ArrayList<WrfRecordElement>();
        m_CachedMessages= new ArrayList<WrfRecordElement>();
        m_NetObjMaps= new HashMap<String, WrfRecordElement>();
        m_RecordSectionList=new ArrayList<WrfOneRecordSection>();
    }

    /**
     * Returns true at once when already open. Otherwise any failure logs, usually shows an error
     * mask, and returns false with m_bMediaFileOpen still false. The handles must be opened before
     * checkMediaVersion, because every later step reads through m_pMainMediaFile and relies on the
     * position table it fills.
     */
    public boolean openRecordFile(boolean bReadChat) {
        if ( m_bMediaFileOpen ) {
            return true;
        }
        // readRecordHeadInfo only ever sets this flag to true, so it must be cleared before a new
        // file is parsed.
        m_b64BitFile = false;

        // Ends any worker threads left from an earlier open before fresh ones are created, so two
        // main or document threads never run at once.
        if (m_hMainThread != null) {
            m_hMainThread.exit();
            m_hMainThread = null;
        }

        if (m_hDocumentReadThread != null) {
            m_hDocumentReadThread.exit();
            m_hDocumentReadThread = null;
        }

        if (m_RecordSectionList!=null){
            m_RecordSectionList.clear();
        }

        m_hMainThread = new WrfDoMainThread(this);
        m_hMainThread.start();
        m_hDocumentReadThread = new WrfDoDocReadThread(this);
        m_hDocumentReadThread.start();

        m_strMediaFileName = WrfPlayerCtrlMgr.getInstance().m_strMediaFile;

        // The stop check follows the cache open, so a stop requested while the cache was opening
        // is honoured before any handle is created.
        final boolean isSuccess = m_NetFileCache.open();

        if (WrfPlayerCtrlMgr.getInstance().isStop()) {
            VPLog.logI("wrf play is stop");
            return false;
        }

        // A failed cache open is fatal only for network files. Local files go on and read
        // directly.
        if (!isSuccess && WrfPlayerCtrlMgr.getInstance().isNetworkFile()) {
            VPLog.logI("wrf play is invalid");
            WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_INVALID);
            return false;
        }

        m_pMainMediaFile = new WrfMediaFile();
        m_pMainMediaFile.setLocalFileInterface(m_NetFileCache);

        m_pDocImgFile = new WrfMediaFile();
        m_pDocImgFile.setLocalFileInterface(m_NetFileCache);

        m_bReadChatData = bReadChat;

        // Without chat data these four handles stay null. readChatMsg, readImgDataInfo,
        // readVmgDataInfo and doReadNextMessageObject then all skip their chat work.
        if( m_bReadChatData ) {
            m_pChatFile = new WrfMediaFile();
            m_pChatFile.setLocalFileInterface(m_NetFileCache);


            m_pSeekChatFile = new WrfMediaFile();
            m_pSeekChatFile.setLocalFileInterface(m_NetFileCache);

            m_pChatImgFile = new WrfMediaFile();
            m_pChatImgFile.setLocalFileInterface(m_NetFileCache);

            m_pChatVmgFile = new WrfMediaFile();
            m_pChatVmgFile.setLocalFileInterface(m_NetFileCache);
        }

        if (! m_pMainMediaFile.open() ) {
            VPLog.logI("m_pMainMediaFile open fail");
            WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_INVALID);
            return false;
        }

        m_pMainMediaFile.setMediaFileType(MediaFileType.MT_Element);


        if (!m_pDocImgFile.open() ) {
            VPLog.logI("m_pDocImgFile open fail");
            WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_INVALID);
            return false;
        }

        m_pDocImgFile.setMediaFileType(MediaFileType.MT_BKImage);


        if( m_bReadChatData ) {

            if ( !m_pChatFile.open() ) {
                VPLog.logI("m_pChatFile open fail");
                WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_INVALID);
                return false;
            }
            m_pChatFile.setMediaFileType(MediaFileType.MT_Chat);

            if ( !m_pSeekChatFile.open() ) {
                VPLog.logI("m_pSeekChatFile open fail");
                WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_INVALID);
                return false;
            }
            m_pSeekChatFile.setMediaFileType(MediaFileType.MT_SeekChat);

            if ( !m_pChatImgFile.open() ) {
                VPLog.logI("m_pChatImgFile open fail");
                WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_INVALID);
                return false;
            }
            m_pChatImgFile.setMediaFileType(MediaFileType.MT_ChatImage);

            if ( !m_pChatVmgFile.open() ) {
                VPLog.logI("m_pChatVmgFile open fail");
                WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_INVALID);
                return false;
            }
            m_pChatVmgFile.setMediaFileType(MediaFileType.MT_ChatVmg);
        }

        // checkMediaVersion shows its own error mask, so none is shown here. It must run first:
        // the index readers below depend on m_RecordMediaPosInfo and m_b64BitFile, which it fills.
        if (! checkMediaVersion() ){
            VPLog.logI("checkMediaVersion fail");
            return false;
        }

        if (!readDocIndexInfo()) {
            VPLog.logI("readDocIndexInfo fail");
            WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_INVALID);
            return false;
        }

        if (!readFrameIndexInfo()) {
            VPLog.logI("readFrameIndexInfo fail");
            WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_INVALID);
            return false;
        }

        // The description handle exists only when the section has a length. readDescribDataInfo
        // still runs and returns true at once when the length is 0.
        if ( m_RecordMediaPosInfo.m_dwDescribDataLen != 0 ){
            m_pDescribFile = new WrfMediaFile();
            m_pDescribFile.setLocalFileInterface(m_NetFileCache);
            if ( !m_pDescribFile.open() ) {
                VPLog.logI("m_pDescribFile open fail");
                WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_INVALID);
                return false;
            }
            m_pDescribFile.setMediaFileType(MediaFileType.MT_Describ);
        }

        if ( !readDescribDataInfo() ){
            VPLog.logI("readDescribDataInfo fail");
            WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_INVALID);
            return false;
        }

        // An empty frame index is rejected here because start, readChatMsg and seeking all read
        // element 0 of it.
        if (m_FrameIndexObjectArray.size() == 0) {
            VPLog.logI("m_FrameIndexObjectArray size is 0");
            WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_INVALID);
            return false;
        }

        // Local files get their chat images and voice files extracted right away. For network
        // files prepareData is not called here.
        if ( !WrfPlayerCtrlMgr.getInstance().isNetworkFile() ) {
            prepareData();
        }

        m_bMediaFileOpen = true;

        return true;
    }
    /**
     * Fills the header and position table, then checks that every section ends inside the file.
     * For example, a message section at 1000 with length 500 needs at least 1500 bytes, so a
     * 1400-byte file fails with WRF_ERR_FILE_FORMAT. A total length of 0 skips the size checks.
     */
    private boolean checkMediaVersion() {
        boolean bEnough;
        long nMediaLength;

        if (readRecordHeadInfo() == false) {
            VPLog.logI("readRecordHeadInfo fail");
            return false;
        }

        if (readRecordMediaPosInfo() == false) {
            VPLog.logI("readRecordMediaPosInfo fail");
            WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_FORMAT);
            return false;
        }

        // For network files the size comes from the cache rather than from a local File.
        if ( WrfPlayerCtrlMgr.getInstance().isNetworkFile() ) {
            WrfNetFileCache pNetFileCache = m_NetFileCache;
            if (pNetFileCache == null) return false;
            nMediaLength = pNetFileCache.getFileTotalLen();
        } else {
            nMediaLength = new File(WrfPlayerCtrlMgr.getInstance().m_strMediaFile).length();
        }

        bEnough = true;
        if (nMediaLength != 0) {
            if (nMediaLength < m_RecordMediaPosInfo.m_dwMsgFilePos + m_RecordMediaPosInfo.m_dwMsgDataLen) bEnough = false;

            if (nMediaLength < (m_RecordMediaPosInfo.m_dwDocImgIndexFilePosMobile + m_RecordMediaPosInfo.m_dwDocImgIndexDataLenMobile)) bEnough = false;

            if (nMediaLength < m_RecordMediaPosInfo.m_dwFrameIndexFilePos + m_RecordMediaPosInfo.m_dwFrameIndexDataLen) bEnough = false;
            if (nMediaLength < m_RecordMediaPosInfo.m_dwChatFilePos + m_RecordMediaPosInfo.m_dwChatDataLen) bEnough = false;
            if (nMediaLength < m_RecordMediaPosInfo.m_dwDescribFilePos + m_RecordMediaPosInfo.m_dwDescribDataLen) bEnough = false;
            if (nMediaLength < m_RecordMediaPosInfo.m_dwImgFilePos + m_RecordMediaPosInfo.m_dwImgDataLen) bEnough = false;
        }

        if (!bEnough) {
            VPLog.logI("bEnough is false");

            WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_FORMAT);
            return false;
        }

        return true;
    }



    /**
     * The header starts with a tag and its own byte size, then optional fields read only while
     * bytes remain. It must be used up exactly. Reading every field takes 8 + 9×4 + 4×2 + 2×4 = 60
     * bytes, so m_dwSize 60 passes, while 64 leaves 4 bytes and fails as a format error.
     */
    private boolean readRecordHeadInfo() {
        boolean bReadSucess;
        int nHeaderLeft;

        m_pMainMediaFile.seek(0);

        bReadSucess = true;

        boolean outSuccess[] = new boolean[1];
        m_ReadFileHeader.m_uFileTag = m_pMainMediaFile.readInt(outSuccess);
        bReadSucess = outSuccess[0];
        // A failed read or any other tag value rejects the file as not in this format.
        if (bReadSucess == false || m_ReadFileHeader.m_uFileTag != 5722694) {
            VPLog.logI("m_uFileTag read fail or not is WRF");
            WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_FORMAT);

            return false;
        }

        m_ReadFileHeader.m_dwSize = m_pMainMediaFile.readInt(outSuccess);
        bReadSucess = outSuccess[0];

        if (bReadSucess == false) {
            VPLog.logI("m_dwSize read fail");
            WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_FORMAT);
            return false;
        }

        // The tag and size fields already consumed 8 of the m_dwSize bytes.
        nHeaderLeft = m_ReadFileHeader.m_dwSize - 8;

        if (nHeaderLeft >= 4 && bReadSucess) {
            m_ReadFileHeader.m_uVersion = m_pMainMediaFile.readInt(outSuccess);
            bReadSucess = outSuccess[0];
            nHeaderLeft -= 4;
        }

        // The version must lie in the supported range, checked inclusively at both ends, or the
        // version error mask is shown.
        if (m_ReadFileHeader.m_uVersion < WrfRecordFileHeader.WRF_SUPPORTED_VERSION || m_ReadFileHeader.m_uVersion > WrfRecordFileHeader.WRF_CURRENT_VERSION) {

            WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_VERSION);
            return false;
        }


        if (nHeaderLeft >= 4 && bReadSucess) {

            m_ReadFileHeader.m_RecordAttrib = m_pMainMediaFile.readInt(outSuccess);
            bReadSucess = outSuccess[0];
            nHeaderLeft -= 4;
        }

        // REC_ATTRIB_64BIT_FILE switches all later position parsing to 8-byte values.
        if ((m_ReadFileHeader.m_RecordAttrib & WrfRecordFileHeader.REC_ATTRIB_64BIT_FILE) == WrfRecordFileHeader.REC_ATTRIB_64BIT_FILE) {
            m_b64BitFile = true;
        }

        if (nHeaderLeft >= 4 && bReadSucess) {
            // Start and end times are stored as unsigned 32-bit values, so a stored value with the
            // top bit set stays positive in the long field.
            m_ReadFileHeader.m_uStartRecordTime =VPUtils.unSignedInt(m_pMainMediaFile.readInt(outSuccess));
            bReadSucess = outSuccess[0];
            nHeaderLeft -= 4;
        }

        if (nHeaderLeft >= 4 && bReadSucess) {
            m_ReadFileHeader.m_uEndRecordTime = VPUtils.unSignedInt(m_pMainMediaFile.readInt(outSuccess));
            bReadSucess = outSuccess[0];
            nHeaderLeft -= 4;
        }

        if (nHeaderLeft >= 4 && bReadSucess) {
            m_ReadFileHeader.m_uPrimaryIntervalSec = m_pMainMediaFile.readInt(outSuccess);
            bReadSucess = outSuccess[0];
            nHeaderLeft -= 4;
        }

        if (nHeaderLeft >= 4 && bReadSucess) {
            m_ReadFileHeader.m_uAudioCodec = m_pMainMediaFile.readInt(outSuccess);
            bReadSucess = outSuccess[0];
            nHeaderLeft -= 4;
        }

        // Only Opus audio is accepted. Any other codec is reported as a version problem, not a
        // format problem.
        if (m_ReadFileHeader.m_uAudioCodec != PACKETHEADER.ID_CODEC_OPUS) {
            VPLog.logI("audio codec is old. FileName=%s ver=%d flag=%d", m_strMediaFileName, m_ReadFileHeader.m_uVersion, m_ReadFileHeader.m_RecordAttrib);
            WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_VERSION);
            return false;
        }

        if (nHeaderLeft >= 4 && bReadSucess) {
            m_ReadFileHeader.m_uAudioSampleRate = m_pMainMediaFile.readInt(outSuccess);
            bReadSucess = outSuccess[0];
            nHeaderLeft -= 4;
        }

        if (nHeaderLeft >= 4 && bReadSucess) {
            m_ReadFileHeader.m_uAudioChannels = m_pMainMediaFile.readInt(outSuccess);
            bReadSucess = outSuccess[0];
            nHeaderLeft -= 4;
        }

        if (nHeaderLeft >= 4 && bReadSucess) {
            m_ReadFileHeader.m_uVideoCodec = m_pMainMediaFile.readInt(outSuccess);
            bReadSucess = outSuccess[0];
            nHeaderLeft -= 4;
        }

        if (nHeaderLeft >= 2 && bReadSucess) {
            m_ReadFileHeader.m_wWindowCount =  m_pMainMediaFile.readShort(outSuccess);
            bReadSucess = outSuccess[0];
            nHeaderLeft -= 2;
        }

        if (nHeaderLeft >= 2 && bReadSucess) {
            m_ReadFileHeader.m_wVideoBitRate =  m_pMainMediaFile.readShort(outSuccess);
            bReadSucess = outSuccess[0];
            nHeaderLeft -= 2;
        }

        if (nHeaderLeft >= 2 && bReadSucess) {

            m_ReadFileHeader.m_wVideoWidth =m_pMainMediaFile.readShort(outSuccess);
            bReadSucess = outSuccess[0];
            nHeaderLeft -= 2;
        }

        if (nHeaderLeft >= 2 && bReadSucess) {

            m_ReadFileHeader.m_wVideoHeight =   m_pMainMediaFile.readShort(outSuccess);
            bReadSucess = outSuccess[0];
            nHeaderLeft -= 2;
        }

        if (nHeaderLeft >= 4 && bReadSucess) {

            m_ReadFileHeader.m_dwDeletedHeaderTimes = VPUtils.unSignedInt(m_pMainMediaFile.readInt(outSuccess));
            bReadSucess = outSuccess[0];
            nHeaderLeft -= 4;
        }

        if (nHeaderLeft >= 4 && bReadSucess) {

            m_ReadFileHeader.m_dwDeletedTailTimes = VPUtils.unSignedInt(m_pMainMediaFile.readInt(outSuccess));
            bReadSucess = outSuccess[0];
            nHeaderLeft -= 4;
        }

        // Leftover header bytes or any failed read mean the layout differs from what this reader
        // expects.
        if (nHeaderLeft != 0 || !bReadSucess) {
            VPLog.logI("nHeaderLeft is %d,bReadSucess is %b", nHeaderLeft, bReadSucess);
            WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_FORMAT);
            return false;
        }

        // Files lacking REC_ATTRIB_DOC_MOBILE_USE are rejected, because only the mobile document
        // index and image sections are used later.
        if( (m_ReadFileHeader.m_RecordAttrib & WrfRecordFileHeader.REC_ATTRIB_DOC_MOBILE_USE) == 0 ) {
            VPLog.log("m_RecordAttrib is error");
            WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_VERSION);
            return false;
        }

        return true;
    }


    /**
     * Reports buffering through the out arrays. State 0 means no buffering. State 1 means waiting,
     * with the milliseconds left. State 2 means the wait is over, either because the deadline
     * passed or because playback is paused, and the deadline is cleared. For example, a deadline
     * at tick 10000 read at tick 8500 gives state 1 and about 1500 ms. Always returns true.
     */
    public boolean getBufferStates(int[] outState,long[] outTime) {

        if ( m_nWaitToTickForBuffer == 0 ) {
            outState[0] = 0;
            outTime[0] = 0;
        } else {

            long nCurrentTick = VPUtils.getTickCount();
            if (nCurrentTick >= m_nWaitToTickForBuffer) {
                outState[0] = 2;
                outTime[0] = 0;
                m_nWaitToTickForBuffer = 0;
            } else {
                outState[0] = 1;
                outTime[0] = m_nWaitToTickForBuffer - VPUtils.getTickCount();
                if (WrfPlayerCtrlMgr.getInstance().isWrfInPause()) {
                    outState[0] = 2;
                    outTime[0] = 0;
                    m_nWaitToTickForBuffer = 0;
                }
            }
        }

        return true;
    }



    /**
     * Reads one position-table value at the current main-handle position: 8 bytes in 64-bit files,
     * otherwise an unsigned 4-byte value widened to long.
     */
    public long readMediaPosInfoValue(boolean[] outSuccess) {
        if ( m_b64BitFile ) return m_pMainMediaFile.readLongLong(outSuccess);
        return m_pMainMediaFile.readUInt(outSuccess);

    }

    /**
     * The position table starts right after the header, at offset m_dwSize, and has its own size
     * field. Position/length pairs are read in a fixed order while bytes remain. With a 32-bit
     * file and size 36, 32 bytes remain, so only the first eight values (message, doc-image index,
     * frame index, doc image) are read and the rest keep their earlier values. Unlike the header,
     * leftover bytes are not an error.
     */
    private boolean readRecordMediaPosInfo() {
        boolean bReadSucess;
        int nReadLen;
        int nValueLen;
        int nReadLeft;


        m_pMainMediaFile.seek(m_ReadFileHeader.m_dwSize);
        bReadSucess = true;

        // m_dwSize
        boolean outSuccess[] = new boolean[1];
        m_RecordMediaPosInfo.m_dwSize = m_pMainMediaFile.readInt(outSuccess);
        bReadSucess = outSuccess[0];

        nReadLen = (int) m_RecordMediaPosInfo.m_dwSize;
        // A size larger than this reader's known layout is capped, so extra trailing fields are
        // never read.
        nReadLen = Math.min(nReadLen, m_b64BitFile ? WrfRecordMediaPosInfo.getSize() : WrfRecordMediaPosInfo.getSize32() );



        if (bReadSucess == false) {
            VPLog.logI("m_dwSize read fail");
            return false;
        }

        // The 4-byte size field itself counts against the declared size.
        nReadLeft = nReadLen - 4;
        nValueLen = m_b64BitFile ? 8 : 4;

        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwMsgFilePos = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }
        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwMsgDataLen = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }


        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwDocImgIndexFilePos = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }
        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwDocImgIndexDataLen = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }


        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwFrameIndexFilePos = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }
        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwFrameIndexDataLen = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }


        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwDocImgFilePos = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }
        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwDocImgDataLen = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }


        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwChatFilePos = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }
        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwChatDataLen = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }


        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwDescribFilePos = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }
        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwDescribDataLen = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }


        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwImgFilePos = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }
        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwImgDataLen = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }


        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwVmgFilePos = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }
        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwVmgDataLen = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }


        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwDocImgIndexFilePosMobile = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }
        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwDocImgIndexDataLenMobile = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }


        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwDocImgFilePosMobile = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }
        if (bReadSucess && nReadLeft >= nValueLen) {
            m_RecordMediaPosInfo.m_dwDocImgDataLenMobile = readMediaPosInfoValue(outSuccess);
            bReadSucess = outSuccess[0];
            nReadLeft -= nValueLen;
        }

        if (!bReadSucess) {
            VPLog.logI("read fail,nReadLen=%d,nReadLeft=%d", nReadLen, nReadLeft);
            return false;
        }

        return true;
    }

    /**
     * Each record holds the object ID bytes followed by file position and element length (8+8
     * bytes in 64-bit files, unsigned 4 + 4 otherwise). A missing section counts as success, and a
     * length that is not a whole number of records fails. The range is fetched into the cache
     * before reading.
     */
    private boolean readDocIndexInfo() {
        long nObjIndexFilePos = m_RecordMediaPosInfo.m_dwDocImgIndexFilePosMobile;
        int nObjIndexLen = (int) m_RecordMediaPosInfo.m_dwDocImgIndexDataLenMobile;

        if ( nObjIndexLen == 0 || nObjIndexFilePos == 0 ) {
            return true;
        }

        if (nObjIndexLen % WrfRecordReaderDef.getDocIndexObjectSize(m_b64BitFile) != 0) {
            VPLog.logI("nObjIndexLen is %d", nObjIndexLen);
            return false;
        }

        WrfNetFileCache pNetFileCache=m_NetFileCache;
        if ( pNetFileCache == null ) return false;
        // The index bytes must be in the cache before the handle reads them; a failed download
        // fails the open.
        if ( !pNetFileCache.downloadData(nObjIndexFilePos, nObjIndexLen, 5) ) {
            VPLog.logI(" download error");
            return false;
        }

        // seek to position
        if (m_pMainMediaFile.seek(nObjIndexFilePos) == false) {
            VPLog.logI("seek nObjIndexFilePos(%d) fail", nObjIndexFilePos);
            return false;
        }

        // read index info
        byte[] arrObjIndex = new byte[nObjIndexLen];
        int nReadLen = m_pMainMediaFile.read(arrObjIndex, nObjIndexLen);
        if (nReadLen != nObjIndexLen) {
            VPLog.logI("read nObjIndexLen(%d) byte fail", nObjIndexLen);
            return false;
        }

        // get index value
        int nCount = nObjIndexLen / WrfRecordReaderDef.getDocIndexObjectSize(m_b64BitFile);
        // Parsing only into an empty list keeps a second call from appending the same entries
        // again.
        if (m_DocImgIndexesArray.size() == 0) {

            for (int iI = 0; iI < nCount; ++iI) {
                WrfRecordReaderDef.DocIndexObject pObj = new WrfRecordReaderDef.DocIndexObject();
                System.arraycopy(arrObjIndex, iI * WrfRecordReaderDef.getDocIndexObjectSize(m_b64BitFile), pObj.m_ObjectID, 0, pObj.m_ObjectID.length);
                if ( m_b64BitFile ) {
                    // With an object ID of length L, record i's position is at i×size + L and its
                    // length follows 8 bytes (64-bit) or 4 bytes (32-bit) later.
                    pObj.m_nFilePos = FormatTransfer.readLongLong(arrObjIndex, iI * WrfRecordReaderDef.getDocIndexObjectSize(m_b64BitFile) + pObj.m_ObjectID.length);
                    pObj.m_nContentLength = FormatTransfer.readLongLong(arrObjIndex, iI * WrfRecordReaderDef.getDocIndexObjectSize(m_b64BitFile) + pObj.m_ObjectID.length + 8);
                } else {
                    pObj.m_nFilePos = FormatTransfer.readUInt(arrObjIndex, iI * WrfRecordReaderDef.getDocIndexObjectSize(m_b64BitFile) + pObj.m_ObjectID.length);
                    pObj.m_nContentLength = FormatTransfer.readInt(arrObjIndex, iI * WrfRecordReaderDef.getDocIndexObjectSize(m_b64BitFile) + pObj.m_ObjectID.length + 4);
                }
                pObj.m_csObjectID = WrfRecordReaderDef.doBytesToString(pObj.m_ObjectID);
                m_DocImgIndexesArray.add(pObj);
            }
        }
        return true;
    }

    /**
     * Converts a raw position value taken from an index buffer into a long: 8 bytes as a 64-bit
     * value in 64-bit files, otherwise 4 bytes as an unsigned 32-bit value.
     */
    public long parseMediaPosInfoValue(byte[] data ) {
        if ( m_b64BitFile ) return FormatTransfer.hBytesToLongLong(data);
        return FormatTransfer.reverseUInt(FormatTransfer.hBytesToInt(data));
    }

    /**
     * The record layout depends on the file width. 64-bit records hold time, message position and
     * chat position (8 bytes each), then the description bytes. 32-bit records hold time and
     * message position (4 bytes each), 32 description bytes, then the chat position. In a 32-bit
     * file record i therefore has its time at i×size, position at +4, description at +8 and chat
     * position at +40.
     */
    private boolean readFrameIndexInfo() {
        long nFrameIndexFilePos = m_RecordMediaPosInfo.m_dwFrameIndexFilePos;
        int nFrameIndexLen = (int) m_RecordMediaPosInfo.m_dwFrameIndexDataLen;

        if ( nFrameIndexLen == 0 || nFrameIndexFilePos == 0 )  {
            return true;
        }

        if (nFrameIndexLen % WrfRecordReaderDef.getFrameIndexObjectSize(m_b64BitFile) != 0) {
            VPLog.logI("nFrameIndexLen is %d", nFrameIndexLen);
            return false;
        }

        WrfNetFileCache pNetFileCache=m_NetFileCache;
        if ( pNetFileCache == null ) return false;
        if ( !pNetFileCache.downloadData(nFrameIndexFilePos, nFrameIndexLen, 5) ) {
            VPLog.logI(" download error");
            return false;
        }

        // seek to position
        if (m_pMainMediaFile.seek(nFrameIndexFilePos) == false) {
            VPLog.logI("m_pMainMediaFile seek %d fail", nFrameIndexFilePos);
            return false;
        }

        // read index info
        byte[] arrObjIndex = new byte[nFrameIndexLen];
        int nReadLen = m_pMainMediaFile.read(arrObjIndex, nFrameIndexLen);
        if (nReadLen != nFrameIndexLen) {
            VPLog.logI("m_pMainMediaFile read %d fail", nFrameIndexLen);
            return false;
        }

        int nValLen = m_b64BitFile ? 8 : 4;
        int offset = 0;

        // get index value
        int nCount = nFrameIndexLen / WrfRecordReaderDef.getFrameIndexObjectSize(m_b64BitFile);
        if (m_FrameIndexObjectArray.size() == 0) {
            for (int iI = 0; iI < nCount; ++iI) {
                WrfRecordReaderDef.FrameIndexObject pObj = new WrfRecordReaderDef.FrameIndexObject();
                // The scratch array is filled by arraycopy before each parse, so one array serves
                // all three values of a record.
                byte[] dat = new byte[nValLen];

                offset = iI * WrfRecordReaderDef.getFrameIndexObjectSize(m_b64BitFile);

                System.arraycopy(arrObjIndex, offset, dat, 0, nValLen);
                pObj.m_uTimePos = parseMediaPosInfoValue(dat);

                offset += nValLen;
                System.arraycopy(arrObjIndex, offset, dat, 0, nValLen);
                pObj.m_nFilePos = parseMediaPosInfoValue(dat);
                offset += nValLen;

                if ( m_b64BitFile ) {
                    System.arraycopy(arrObjIndex, offset, dat, 0, nValLen);
                    pObj.m_nChatFilePos = parseMediaPosInfoValue(dat);
                    offset += nValLen;

                    System.arraycopy(arrObjIndex, offset, pObj.m_Desc, 0, pObj.m_Desc.length);
                    offset += pObj.m_Desc.length;
                } else {
                    System.arraycopy(arrObjIndex, offset, pObj.m_Desc, 0, pObj.m_Desc.length);
                    offset += 32;

                    System.arraycopy(arrObjIndex, offset, dat, 0, nValLen);
                    pObj.m_nChatFilePos = parseMediaPosInfoValue(dat);
                    offset += nValLen;
                }

                m_FrameIndexObjectArray.add(pObj);
            }
        }
        return true;
    }


    /**
     * Clears the caller's list and copies the parsed sections into it only when the header has
     * REC_ATTRIB_SECTION_INFO. Returns false only for a null argument.
     */
    boolean getSections(List<WrfOneRecordSection> sections) {
        if (sections == null) return false;
        sections.clear();

        if ((m_ReadFileHeader.m_RecordAttrib & WrfRecordFileHeader.REC_ATTRIB_SECTION_INFO) == WrfRecordFileHeader.REC_ATTRIB_SECTION_INFO) {
            if (m_RecordSectionList != null) {
                sections.addAll(m_RecordSectionList);
            }
        }
        return true;
    }

    /**
     * Reads every description element into m_DescribInfo, then rebuilds m_RecordSectionList from
     * its REC_SECTION_INFO elements. Each section's content is a skipped int, time, document
     * attribute, document and page GUID strings, page number, stay time, document name, and
     * trailing page object bytes. A missing description section still returns true.
     */
    private boolean readDescribDataInfo() {
        long nDescribFilePos;
        int  nDescribLen;
        VPByteStream pByteStream = null;

        nDescribFilePos = m_RecordMediaPosInfo.m_dwDescribFilePos;
        nDescribLen = (int) m_RecordMediaPosInfo.m_dwDescribDataLen;
        if (nDescribLen != 0 && nDescribFilePos != 0) {
            WrfNetFileCache pNetFileCache = m_NetFileCache;
            if (pNetFileCache == null) return false;

            // The extra true argument is passed only for this section; the other sections use the
            // three-argument download.
            if ( !pNetFileCache.downloadData(nDescribFilePos, nDescribLen, 5, true) ) {
                VPLog.logI(" download error");
                return false;
            }

            if (m_pDescribFile.seek(nDescribFilePos) == false) {
                VPLog.logI("m_pDescribFile seek %d fail", nDescribFilePos);
                return false;
            }

            while (doReadNextElement(m_pDescribFile, m_DescribInfo, 0));

            if (m_RecordSectionList != null) {
                m_RecordSectionList.clear();
            }
            if ((m_ReadFileHeader.m_RecordAttrib & WrfRecordFileHeader.REC_ATTRIB_SECTION_INFO) == WrfRecordFileHeader.REC_ATTRIB_SECTION_INFO) {


                for (int nIndex = 0; nIndex < m_DescribInfo.size(); ++nIndex) {
                    WrfRecordElement pRecElem = m_DescribInfo.get(nIndex);
                    if (pRecElem.getEvent() == WrfRecordFileHeader.REC_SECTION_INFO) {
                        WrfOneRecordSection pOneSection = new WrfOneRecordSection();
                        byte[] content = pRecElem.getContent();
                        pByteStream =new VPByteStreamImpl(content);
                        try {
                            pByteStream.readInt();
                            pOneSection.m_uTime = pByteStream.readInt();
                            pOneSection.m_dwDocAttribute = pByteStream.readInt();
                            pOneSection.m_strDocGUID = pByteStream.readVPString();
                            pOneSection.m_strPageGUID = pByteStream.readVPString();
                            pOneSection.m_uPageNo = pByteStream.readInt();
                            pOneSection.m_uPageStayTime = pByteStream.readInt();
                            pOneSection.m_strDocName = pByteStream.readVPString();

                            // Whatever remains after the fixed fields is kept as the page object
                            // data.
                            pOneSection.m_PageObjDataLength = (long) pByteStream.available();
                            pOneSection.m_PageObjData = new byte[(int) pOneSection.m_PageObjDataLength];
                            pByteStream.readFully(pOneSection.m_PageObjData);

                            // Whiteboard sections are labelled by name alone. Other sections
                            // append the page number, so a document named Lesson on page 3 becomes
                            // "Lesson 3".
                            if ((pOneSection.m_dwDocAttribute & WrfRecordFileHeader.DOC_ATTRIB_IS_WHITEBOARD) != 0) {
                                pOneSection.m_strDesc = pOneSection.m_strDocName;
                            } else {
                                pOneSection.m_strDesc = String.format("%s %d", pOneSection.m_strDocName, pOneSection.m_uPageNo);
                            }

                            m_RecordSectionList.add(pOneSection);

                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Extracts chat images to the image directory. The section starts with its own int length that
     * replaces the position-table length, followed by records of file ID, position and length. A
     * parse error keeps the records parsed so far. Each image is then written by loadChatImg,
     * whose result is not checked.
     */
    private boolean readImgDataInfo() {
        long nImgFilePos;
        int  nIndexBufferSize;
        byte arrIndexBuffer[];
        int  nObjectCount;
        int  nIndex;
        int nReadLen;

        if ( m_pChatImgFile == null ) return true;
        nImgFilePos = m_RecordMediaPosInfo.m_dwImgFilePos;
        nIndexBufferSize = (int) m_RecordMediaPosInfo.m_dwImgDataLen;


        if ( nImgFilePos == 0 || nIndexBufferSize == 0 ) {
            return true;
        }


        WrfNetFileCache pNetFileCache=m_NetFileCache;
        if ( pNetFileCache == null ) return false;
        if ( !pNetFileCache.downloadData(nImgFilePos, nIndexBufferSize, 5) ) {
            VPLog.logI(" download error");
            return false;
        }

        if (m_pChatImgFile.seek(nImgFilePos) == false) {
            VPLog.logI("m_pChatImgFile seek %d fail", nImgFilePos);
            return false;
        }

        boolean outSuccess[] = new boolean[1];
        // From here the buffer size is the count stored in the file, not the section length from
        // the position table.
        nIndexBufferSize = m_pChatImgFile.readInt(outSuccess);
        if ( !outSuccess[0] ) {
            VPLog.logI("m_pChatImgFile read false,nIndexBufferSize=%d", nIndexBufferSize);
            return false;
        }

        arrIndexBuffer = new byte[nIndexBufferSize];

        nReadLen = m_pChatImgFile.read(arrIndexBuffer, nIndexBufferSize);
        if (nReadLen != nIndexBufferSize) {
            VPLog.logI("m_pChatImgFile read false,nReadLen=%d",nReadLen);
            return false;
        }


        // Integer division drops any trailing partial record.
        nObjectCount = nIndexBufferSize / WrfRecordReaderDef.getChatImgIndexObjectSize(m_b64BitFile);
        m_ChatImgIndexesArray.clear();
        VPByteStream pByteStream = null;

        pByteStream = new VPByteStreamImpl(arrIndexBuffer);
        for (nIndex = 0; nIndex < nObjectCount; ++nIndex) {
            try {
                WrfRecordReaderDef.ChatImgIndexObject pChatImgIndexObj = new WrfRecordReaderDef.ChatImgIndexObject();
                pByteStream.readFully(pChatImgIndexObj.m_FileID, 0, pChatImgIndexObj.m_FileID.length);
                if ( m_b64BitFile ) { // 64BitFile
                    pChatImgIndexObj.m_nFilePos = pByteStream.readLong();
                    pChatImgIndexObj.m_nContentLength = pByteStream.readLong();
                } else {// for 32bit
                    pChatImgIndexObj.m_nFilePos = VPUtils.unSignedInt(pByteStream.readInt());
                    pChatImgIndexObj.m_nContentLength = (long)pByteStream.readInt();
                }

                pChatImgIndexObj.m_csFileID = WrfRecordReaderDef.doBytesToString(pChatImgIndexObj.m_FileID);
                m_ChatImgIndexesArray.add(pChatImgIndexObj);
            } catch(Exception e) {
                e.printStackTrace();
                VPLog.logI("m_ChatImgIndexesArray add fail");
                break;
            }
        }


        nObjectCount = m_ChatImgIndexesArray.size();
        for (nIndex = 0; nIndex < nObjectCount; ++nIndex) {
            WrfRecordReaderDef.ChatImgIndexObject pChatImgIndexObj = m_ChatImgIndexesArray.get(nIndex);
            loadChatImg(pChatImgIndexObj);
        }

        return true;
    }

    /**
     * Extracts chat voice files to the vmg directory. It follows the same layout and steps as
     * readImgDataInfo, using the vmg section and m_pChatVmgFile.
     */
    private boolean readVmgDataInfo() {
        long nVmgFilePos;
        int  nIndexBufferSize;
        byte arrIndexBuffer[];
        int  nObjectCount;
        int  nIndex;
        int  nReadLen;


        if ( m_pChatVmgFile == null ) return true;
        nVmgFilePos = m_RecordMediaPosInfo.m_dwVmgFilePos;
        nIndexBufferSize = (int) m_RecordMediaPosInfo.m_dwVmgDataLen;

        if ( nVmgFilePos == 0 || nIndexBufferSize == 0 ) {
            // no vmg data
            return true;
        }

        WrfNetFileCache pNetFileCache=m_NetFileCache;
        if ( pNetFileCache == null ) return false;
        if ( !pNetFileCache.downloadData(nVmgFilePos, nIndexBufferSize, 5) ) {
            VPLog.logI(" download error");
            return false;
        }

        if (m_pChatVmgFile.seek(nVmgFilePos) == false) {
            VPLog.logI("m_pChatVmgFile seek %d fail", nVmgFilePos);
            return false;
        }

        boolean[] outSuccess = new boolean[1];
        nIndexBufferSize = m_pChatVmgFile.readInt(outSuccess);
        if ( !outSuccess[0] ) {
            VPLog.logI("m_pChatVmgFile read fail,nIndexBufferSize=%d", nIndexBufferSize);
            return false;
        }

        arrIndexBuffer = new byte[nIndexBufferSize];

        nReadLen = m_pChatVmgFile.read(arrIndexBuffer, nIndexBufferSize);
        if (nReadLen != nIndexBufferSize) {
            VPLog.logI("m_pChatVmgFile read fail,nReadLen=%d", nReadLen);
            return false;
        }



        // Integer division drops any trailing partial record.
        nObjectCount = nIndexBufferSize / WrfRecordReaderDef.getChatVmgIndexObjectSize(m_b64BitFile);
        m_ChatVmgIndexesArray.clear();
        VPByteStream pByteStream = null;
        pByteStream = new VPByteStreamImpl(arrIndexBuffer);
        for (nIndex = 0; nIndex < nObjectCount; ++nIndex) {

            try {
                WrfRecordReaderDef.ChatVmgIndexObject pChatVmgIndexObj = new WrfRecordReaderDef.ChatVmgIndexObject();
                pByteStream.readFully(pChatVmgIndexObj.m_FileID, 0, pChatVmgIndexObj.m_FileID.length);
                if ( m_b64BitFile ) { // 64BitFile
                    pChatVmgIndexObj.m_nFilePos = pByteStream.readLong();
                    pChatVmgIndexObj.m_nContentLength = pByteStream.readLong();
                } else {// for 32bit
                    pChatVmgIndexObj.m_nFilePos = VPUtils.unSignedInt(pByteStream.readInt());
                    pChatVmgIndexObj.m_nContentLength = (long)pByteStream.readInt();
                }

                pChatVmgIndexObj.m_csFileID = WrfRecordReaderDef.doBytesToString(pChatVmgIndexObj.m_FileID);
                m_ChatVmgIndexesArray.add(pChatVmgIndexObj);

            } catch (Exception e) {
                e.printStackTrace();
                VPLog.logI("m_ChatVmgIndexesArray add fail");
                break;
            }
        }


        nObjectCount = m_ChatVmgIndexesArray.size();
        for (nIndex = 0; nIndex < nObjectCount; ++nIndex) {
            WrfRecordReaderDef.ChatVmgIndexObject pChatVmgIndexObj = m_ChatVmgIndexesArray.get(nIndex);
            loadChatVmg(pChatVmgIndexObj);
        }

        return true;
    }



    /**
     * Reads all chat elements from the first frame's chat position up to uEndTime with the seek
     * handle, returns them in ppElementSet[0] and gives their count. The playing chat handle is
     * then moved to where the seek handle stopped, so playback resumes after the delivered
     * elements. With uEndTime 0 no chat element is read, because doReadNextElement stops chat
     * reads at once for that value.
     */
    public int readChatMsg(long uEndTime, WrfRecordElementSet[] ppElementSet) {
        WrfRecordElementSet pElementSet;

        if ( m_pSeekChatFile==null ) {
            return 0;
        }

        if ( ppElementSet == null ) return 0;

        if (m_RecordMediaPosInfo.m_dwChatDataLen == 0 || m_FrameIndexObjectArray.get(0).m_nChatFilePos == 0) {
            return 0;
        }

        m_pSeekChatFile.seek(m_FrameIndexObjectArray.get(0).m_nChatFilePos);

        List<WrfRecordElement> arrRecordList = new ArrayList<WrfRecordElement>();
        while (doReadNextElement(m_pSeekChatFile, arrRecordList, uEndTime));

        pElementSet = new WrfRecordElementSet();
        int nRecCount = arrRecordList.size();
        for (int nIndex = 0; nIndex < nRecCount; ++nIndex) {
            pElementSet.addRecordElement(arrRecordList.get(nIndex));
        }

        if ( m_pChatFile != null ) {
            // Syncing the playing handle keeps these elements from being delivered a second time
            // through readMessageElement.
            m_pChatFile.seek(m_pSeekChatFile.getPosition());
        }

        ppElementSet[0] = pElementSet;
        return nRecCount;
    }

    /**
     * Writes the stored content of a background image to a .tmp file named after the ID and
     * returns 1 for a plain image, 2 for a ZIP or H5JZ package, or 0 on any failure. If the
     * element is not loaded yet and the document thread is active, a read request is sent and the
     * call blocks in waitRead before the map is checked again.
     */
    public int readBKImg(String strFileId) {
        WrfRecordElement pRE;
        // IDs that match no document index entry are rejected before any lock is taken or any load
        // is asked for.
        if (!bObjectExists(strFileId)) {
            return 0;
        }
        synchronized (m_ObjectSync) {
            WrfRecordElement tmpRE = m_NetObjMaps.get(strFileId);
            if (tmpRE == null) {
                pRE = null;
            } else {
                pRE = tmpRE;
            }
        }
        if ( pRE == null ) {
            if ( m_bCanLoadImage ) {
                m_hDocumentReadThread.sendReadMsg(strFileId);
                m_hDocumentReadThread.waitRead();
            }

            synchronized(m_ObjectSync) {
                WrfRecordElement tmpRE = m_NetObjMaps.get(strFileId);
                if (tmpRE != null) {
                    pRE = tmpRE;
                }
            }
        }

        if (pRE == null) return 0;

        String tempImgFile;
        try {
            VPLog.logI("- readBKImg() file_id=%s", strFileId);
            tempImgFile = VPUtils.getBKImgDir() + strFileId + ".tmp";
            // The canonical-path check rejects IDs that would place the file outside the
            // directory, such as ones containing "../".
            if ( !isPathInDir(VPUtils.getBKImgDir(), tempImgFile) ) {
                VPLog.logW("- readBKImg invalid file_id=%s", strFileId);
                return 0;
            }
        } catch (OutOfMemoryError ex) {
            String s = ex.getMessage();
            if ( s == null ) s = "";
            VPLog.logW("- getBKImgPath() Exception. msg=%s", s);
            return 0;
        } catch (Exception e) {
            String s = e.getMessage();
            if ( s == null ) s = "";
            VPLog.logW("- getBKImgPath() Exception. msg=%s", s);
            return 0;
        }

        try {
            try {
                int dwFileFlag;
                String strFormat;
                int dwFileAttrib;
                int dwFileSize;
                int dwCompressSize;
                new File(VPUtils.getBKImgDir()).mkdirs();
                VPByteStream pByteStream = new VPByteStreamImpl(pRE.getContent());
                // The content starts with a flag that must equal WRF_MOBILEIMG_FLAG, then a byte
                // and a string that are skipped, the format string, attribute, size and compressed
                // size ints, and finally the compressed image bytes.
                dwFileFlag = pByteStream.readInt();

                if ( dwFileFlag != WrfRecordFileHeader.WRF_MOBILEIMG_FLAG ) {
                    VPLog.logW("- readBKImg error format. file_id=%s dwFileFlag=%d", strFileId, dwFileFlag);
                    return 0;
                }

                pByteStream.readByte();
                pByteStream.readVPString();
                strFormat = pByteStream.readVPString();
                dwFileAttrib = pByteStream.readInt();
                dwFileSize = pByteStream.readInt();
                dwCompressSize = pByteStream.readInt();
                // The array length comes from the stored compressed size, and readFully throws if
                // fewer bytes remain, which the catch below turns into 0.
                byte[] imgBuffer = new byte[dwCompressSize];
                pByteStream.readFully(imgBuffer);

                // 1: plain image, 2: zip package
                int im_type = 1;
                if ( strFormat.equals("ZIP") || strFormat.equals("H5JZ") ) {
                    im_type = 2;
                }

                VPUtils.saveBufferToFile(imgBuffer, tempImgFile);

                return im_type;
            } catch (Exception e) {
                String s = e.getMessage();
                if ( s == null ) s = "";
                VPLog.logW("- readBKImg() Exception. file_id=%s msg=%s", strFileId, s);
            }
            return 0;
        } catch (OutOfMemoryError ex) {
            String s = ex.getMessage();
            if ( s == null ) s = "";
            VPLog.logW("- getBKImgPath() Exception. msg=%s", s);
        }

        return 0;
    }

    /**
     * The do-while(false) block gives a single exit for breaks. Local files only extract chat
     * images and voice files. Network files also fetch the mobile document-image region, the chat
     * region and the first 1 MiB of the message region, then switch the cache to automatic
     * download of the message region. m_bStopPrepare is checked between steps and ends the call
     * with false.
     */
    public boolean prepareData() {
        boolean result = true;



        do {

            if (m_pMainMediaFile == null) {
                VPLog.logI("m_pMainMediaFile is null");
                result = false;
                break;
            }

            if (m_pDocImgFile == null) {
                VPLog.logI("m_pDocImgFile is null");
                result = false;
                break;
            }

            if (m_bStopPrepare) {
                VPLog.logI("m_bStopPrepare is true");
                return false;
            }

            if (m_bReadChatData) {
                if (!readImgDataInfo()) {
                    VPLog.logI("readImgDataInfo is fail");
                    result = false;
                    break;
                }

                if (!readVmgDataInfo()) {
                    VPLog.logI("readVmgDataInfo is fail");
                    result = false;
                    break;
                }
            }

            if (m_bStopPrepare) {
                VPLog.logI("m_bStopPrepare is true");
                return false;
            }

            // For local files the break keeps the result from the extraction steps, true unless
            // one of them failed.
            if ( !WrfPlayerCtrlMgr.getInstance().isNetworkFile() ) {
                break;
            }

            WrfNetFileCache pNetFileCache=m_NetFileCache;
            if ( pNetFileCache == null ) return false;
            result = pNetFileCache.downloadData(m_RecordMediaPosInfo.m_dwDocImgFilePosMobile, (int) m_RecordMediaPosInfo.m_dwDocImgDataLenMobile, 5);
            if (m_bStopPrepare) {
                VPLog.logI("m_bStopPrepare is true");
                return false;
            }
            if (!result) {
                VPLog.logI("downloadData DocImg fail");
                WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_INVALID);
                break;
            }
            result = m_NetFileCache.downloadData(m_RecordMediaPosInfo.m_dwChatFilePos, (int) m_RecordMediaPosInfo.m_dwChatDataLen, 5);
            if (m_bStopPrepare) {
                VPLog.logI("m_bStopPrepare is true");
                return false;
            }

            if (!result) {
                VPLog.logI("downloadData Chat fail");
                WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_INVALID);
                break;
            }


            // Only the first 1024×1024 bytes of the message region are fetched in advance;
            // automatic download fetches the rest during playback.
            result = m_NetFileCache.downloadData(m_RecordMediaPosInfo.m_dwMsgFilePos, 1024*1024, 5);
            if ( m_bStopPrepare ) {
                VPLog.logI("m_bStopPrepare is true");
                return false;
            }
            if ( !result ) {
                VPLog.logI("downloadData Msg fail");
                WrfPlayerCtrlMgr.getInstance().showPlayErrMaskView(WrfPlayerCtrlMgr.WRF_ERR_FILE_INVALID);
                break;
            }


            // Normal downloading is stopped before automatic download of the message region
            // begins.
            m_NetFileCache.stopNormalDownLoad();
            pNetFileCache = m_NetFileCache;
            if ( pNetFileCache == null ) {
                return false;
            }
            pNetFileCache.startAutoDownload(MediaFileType.MT_Element, m_RecordMediaPosInfo.m_dwMsgFilePos, m_RecordMediaPosInfo.m_dwMsgDataLen);

        } while (false);

        return result;
    }

    /**
     * Reads one element (4-byte unsigned time, 1-byte event, 4-byte length, content) at the
     * handle's position and appends it to arrRecord, returning true only when something was
     * appended. Any failure after the time field rewinds to the element start, so the next call
     * retries the same element. Broken content also asks seekToNext to skip ahead to the next
     * frame.
     */
    private boolean doReadNextElement(IWrfMediaFile pMediaFile, List<WrfRecordElement> arrRecord, long uEndTime) {
        boolean result;
        boolean bReadSucess;
        long nFilePos;
        long nEndPos;
        long nTime;
        byte nEvent;
        int nDataLength;
        byte arrContent[];
        int nReadLen;
        boolean isChat = false;

        result = false;
        do {

            if (pMediaFile == null) {
                VPLog.logI("pMediaFile is null");
                break;
            }

            synchronized (m_ReadSync) {

                // Section bounds are chosen by handle identity. Any other handle gets an end of 0,
                // which turns off the end-of-section check.
                if(pMediaFile == m_pMainMediaFile)
                {
                    nFilePos = m_RecordMediaPosInfo.m_dwMsgFilePos;
                    nEndPos = m_RecordMediaPosInfo.m_dwMsgDataLen;
                    nEndPos += nFilePos;
                }
                else if (pMediaFile == m_pChatFile || pMediaFile == m_pSeekChatFile) {
                    isChat = true;
                    nFilePos = m_RecordMediaPosInfo.m_dwChatFilePos;
                    nEndPos = m_RecordMediaPosInfo.m_dwChatDataLen;
                    nEndPos += nFilePos;
                } else if (pMediaFile == m_pDescribFile) {
                    nFilePos = m_RecordMediaPosInfo.m_dwDescribFilePos;
                    nEndPos = m_RecordMediaPosInfo.m_dwDescribDataLen;
                    nEndPos += nFilePos;
                } else if (pMediaFile == m_pChatImgFile) {
                    nFilePos = m_RecordMediaPosInfo.m_dwImgFilePos;
                    nEndPos = m_RecordMediaPosInfo.m_dwImgDataLen;
                    nEndPos += nFilePos;
                } else {
                    nFilePos = 0;
                    nEndPos = 0;
                }

                long nCurPos = pMediaFile.getPosition();
                // Reaching the section end returns false without reading, which ends the callers'
                // read loops.
                if (nEndPos > 0 && nCurPos >= nEndPos) {
                    break;
                }

                bReadSucess = true;

                boolean outSuccess[] = new boolean[1];

                nTime = VPUtils.unSignedInt(pMediaFile.readInt(outSuccess));

                bReadSucess &= outSuccess[0];
                if (bReadSucess == false) {
                    VPLog.logI("pMediaFile read fail,nTime=%d", (int) nTime);
                    break;
                }

                // An element later than the limit is left unread. With uEndTime 5000, an element
                // at 5200 rewinds the handle and returns false.
                if (uEndTime > 0 && nTime > uEndTime) {
                    pMediaFile.seek(nCurPos);
                    break;
                }

                // A zero limit means no chat may be read, for example right after a seek before
                // any non-audio message element.
                if (uEndTime == 0 && isChat) {
                    pMediaFile.seek(nCurPos);
                    break;
                }

                nEvent = pMediaFile.readByte(outSuccess);
                bReadSucess &= outSuccess[0];
                if (bReadSucess == false) {
                    VPLog.logI("pMediaFile read event fail");
                    pMediaFile.seek(nCurPos);
                    break;
                }


                nDataLength = pMediaFile.readInt(outSuccess);
                bReadSucess &= outSuccess[0];
                if (bReadSucess == false) {
                    VPLog.logI("pMediaFile read fail,nDataLength=%d", nDataLength);
                    pMediaFile.seek(nCurPos);
                    break;
                }

                WrfNetFileCache pNetFileCache=m_NetFileCache;
                if ( pNetFileCache == null ) {
                    return false;
                }

                if ( pNetFileCache.isHeaderDownloaded() ) {
                    // 检查数据是否已经下载完毕, 如果没有则中断读取过程, 并开始缓冲
                    int dwStartBlock0,dwPartialLastBlock0;
                    // Checks the blocks from the element start through its content plus 1024
                    // bytes, capped at the section end. With the start at 10000, length 300 and
                    // end 20000, blocks covering 10000 to 11324 must be complete.
                    long nCheckEndPos = Math.min(nCurPos + nDataLength + 1024, nEndPos);
                    dwStartBlock0 = pNetFileCache.getPosBlock(nCurPos);
                    dwPartialLastBlock0 = pNetFileCache.getPosBlock(nCheckEndPos);
                    if ( pNetFileCache.checkAllBlockOK(dwStartBlock0, dwPartialLastBlock0) != 0 && dwPartialLastBlock0 <= pNetFileCache.getTotalBlockNum() ) {
                        pMediaFile.seek(nCurPos);
                        // Only the first miss sets the deadline, so repeated misses while
                        // buffering do not push it further out.
                        if ( m_nWaitToTickForBuffer == 0 ) {
                            m_nWaitToTickForBuffer = VPUtils.getTickCount() + 5000;
                        }

                        break;
                    }
                }

                arrContent = null;

                do {

                    if (nDataLength > 0) {
                        // Content that would run past the section end is treated as corrupt.
                        if (nEndPos > 0 && nCurPos + nDataLength > nEndPos)  {
                            VPLog.logI("nFilePos(%d) + nDataLength(%d) > nEndPos(%d)", nCurPos, nDataLength, nEndPos);
                            pMediaFile.seek(nCurPos);
                            // After a rewind, seekToNext posts a jump to the next frame so
                            // playback can go on past the damaged element.
                            seekToNext(nCurPos);
                            break;
                        }

                        try {
                            arrContent = new byte[nDataLength];
                        } catch(OutOfMemoryError memErr) {
                            VPLog.logE(" OutOfMemoryError. nDataLength=%d", nDataLength);
                            arrContent = null;
                        }
                        if ( arrContent == null ) {
                            pMediaFile.seek(nCurPos);
                            seekToNext(nCurPos);
                            break;
                        }


                        nReadLen = pMediaFile.read(arrContent, nDataLength);

                        if (nReadLen != nDataLength) {
                            VPLog.logI("pMediaFile read fail");
                            pMediaFile.seek(nCurPos);
                            seekToNext(nCurPos);
                            break;
                        }
                    }

                    WrfRecordElement pRecord = new WrfRecordElement();
                    pRecord.m_uTime = nTime;
                    pRecord.m_uEvent = nEvent;
                    pRecord.m_dwContentLength = nDataLength;
                    pRecord.m_pContent = arrContent;


                    // Only message elements advance the read times; audio and mute events advance
                    // only the overall one.
                    if ( pMediaFile == m_pMainMediaFile ) {
                        m_uLastReadMediaTime = nTime;
                        if ( (nEvent & 0xFF) != WrfRecordFileHeader.REC_AUDIO && (nEvent & 0xFF) != WrfRecordFileHeader.REC_AUDIO_MUTE) {
                            m_uLastReadDataMediaTime = nTime;
                        }
                    }

                    checkPreDownload(pRecord);

                    // Duplicate suppression applies to the playing chat handle only, so
                    // readChatMsg's seek handle can reread positions freely. A duplicate leaves
                    // the handle after the element and returns false.
                    if (pMediaFile == m_pChatFile) {
                        if ( m_ChatReadPosSet.contains(nCurPos) ) {
                            break;
                        } else {
                            m_ChatReadPosSet.add(nCurPos);
                        }
                    }

                    synchronized(m_MessageSync) {
                        try {
                            arrRecord.add(pRecord);
                        } catch(Exception e) {
                            e.printStackTrace();
                            VPLog.logI("arrRecord add fail");
                        }

                    }
                    result = true;

                } while (false);

                // The loop exists only so break can leave the synchronized block; exactly one
                // element is tried per call.
                break;
            }

        } while (false);

        return result;
    }

    /**
     * Moves the oldest description element into pRecord and removes it, returning false once all
     * have been consumed.
     */
    public boolean readNextDescribElement(WrfRecordElement pRecord) {
        if( m_DescribInfo.size() > 0 ) {
            pRecord.copy(m_DescribInfo.get(0));
            m_DescribInfo.remove(0);
            return true;
        } else {
            VPLog.log("readNextDescribElement fail");
        }

        return false;
    }

    /**
     * Hands the oldest cached element to ppRecordElement[0]. When the cache is empty and
     * bReadMedia is true, it first reads on the caller's thread through doReadNextMessageObject.
     * Returns true only when an element was delivered.
     */
    public boolean readMessageElement(WrfRecordElement[] ppRecordElement, boolean bReadMedia) {
        int nCount;
        boolean result = false;

        if ( ppRecordElement == null ) {
            VPLog.logI("pRecordElement is null");
        } else {
            synchronized(m_MessageSync) {
                nCount = m_CachedMessages.size();
            }

            if (nCount == 0 && bReadMedia == false) {
                result = false;
            } else {
                if (nCount == 0) {
                    if (doReadNextMessageObject() == false) {
                        VPLog.logI("nCount = %d ,doReadNextMessageObject fail", nCount);
                        return false;
                    } else {
                        result = true;
                    }
                } else {
                    result = true;
                }

                // The cache is checked again under the lock because a seek on the main thread may
                // have cleared it since the count was taken.
                synchronized(m_MessageSync) {
                    if (m_CachedMessages.size() > 0) {
                        ppRecordElement[0] = m_CachedMessages.get(0);
                        m_CachedMessages.remove(0);
                    } else {
                        result = false;
                    }
                }
            }
        }

        return result;
    }

    private void cleanCachedMessages() {
        synchronized(m_MessageSync) {
            int nCount = m_CachedMessages.size();
            for (int iI = 0; iI < nCount; ++iI) {
                WrfRecordElement at = m_CachedMessages.get(iI);
            }
            m_CachedMessages.clear();
        }
    }

    /**
     * Reads one main element, then up to 100 chat elements that are not later than the last
     * non-audio main time. After a main element at 12000, chat up to 12000 is read, at most 100
     * per call. Returns true if either stream produced anything.
     */
    private boolean doReadNextMessageObject() {
        boolean bChatResult = false;

        boolean bMainResult = doReadNextElement(m_pMainMediaFile, m_CachedMessages, 0);
        boolean bReadSucess = false;

        // The cap of 100 keeps one call from draining a long chat stretch before the next main
        // element is read.
        for (int iI = 0; iI < 100; ++iI) {
            if (m_pChatFile != null && m_RecordMediaPosInfo.m_dwChatDataLen > 0) {
                bChatResult = doReadNextElement(m_pChatFile, m_CachedMessages, m_uLastReadDataMediaTime);
            } else {
                bChatResult = false;
            }

            if (bChatResult == true) {
                bReadSucess = true;
            } else {
                break;
            }
        }

        return bMainResult || bReadSucess;
    }

    /**
     * Finds the first frame entry whose message position lies strictly after nFilePos and posts a
     * seek there. With frames at 0, 4096 and 9000 and a failure at 5000, it seeks to 9000. If no
     * later frame exists nothing is posted, and the handle stays at the rewound position.
     */
    private void seekToNext(long nFilePos)
    {
        int nIndex;

        if ( m_FrameIndexObjectArray.size() < 1 ) {
            return;
        }

        int nCount = m_FrameIndexObjectArray.size();
        for ( nIndex=0; nIndex<nCount; ++nIndex ) {
            WrfRecordReaderDef.FrameIndexObject svItem = m_FrameIndexObjectArray.get(nIndex);
            if ( svItem.m_nFilePos>nFilePos ) {
                // 清除Cached, 使到定位操作尽快被执行
                cleanCachedMessages();
                SeekObject seekObj = new SeekObject();
                seekObj.m_nFilePos = svItem.m_nFilePos;
                seekObj.m_nChatFilePos = svItem.m_nChatFilePos;
                m_hMainThread.sendMessage(WM_SEEKPOS, 0, 0, seekObj);
                break;
            }
        }
    }

    /**
     * Loads one document-image element at its indexed position under m_ReadSync and stores it in
     * m_NetObjMaps under its object ID, replacing any earlier entry. The indexed length must equal
     * the content length plus the element header, so content of 1000 bytes needs an index length
     * of 1009. Any mismatch or read failure clears m_bFileOK and returns false.
     */
    public boolean loadBKImg(WrfRecordReaderDef.DocIndexObject indexObj) {
        WrfRecordElement pElement = null;
        if (indexObj == null) {
            VPLog.logI("indexOjb is null");
            m_bFileOK = false;
            return false;
        }
        if ( indexObj.m_csObjectID == null ) {
            VPLog.logI("indexObj.m_csObjectID is null");
            m_bFileOK = false;
            return false;
        }
        {
            pElement = new WrfRecordElement();

            synchronized ( m_ReadSync ) {
                if ( m_pDocImgFile == null ) {
                    VPLog.logI("m_pDocImgFile==null,img_id:%s", indexObj.m_csObjectID);
                    m_bFileOK = false;
                    return false;
                }

                m_pDocImgFile.seek(indexObj.m_nFilePos);
                boolean readSucess[] = new boolean[1];
                pElement.m_uTime = m_pDocImgFile.readInt(readSucess);
                if (!readSucess[0]) {
                    m_bFileOK = false;
                    VPLog.logI("m_pDocImgFile read m_uTime fail,img_id=%s", indexObj.m_csObjectID);
                    return false;
                }

                pElement.m_uEvent = m_pDocImgFile.readByte(readSucess);
                if (!readSucess[0]) {
                    m_bFileOK = false;
                    VPLog.logI("m_pDocImgFile read m_uEvent fail,img_id=%s", indexObj.m_csObjectID);
                    return false;
                }

                pElement.m_dwContentLength = m_pDocImgFile.readInt(readSucess);
                if (!readSucess[0]) {
                    m_bFileOK = false;
                    VPLog.logI("m_pDocImgFile read m_dwContentLength fail,img_id=%s", indexObj.m_csObjectID);
                    return false;
                }

                // index length includes the 9-byte element header (time, event, length)
                long nElementLen = pElement.m_dwContentLength + 4+4+1;
                if (nElementLen != indexObj.m_nContentLength) {
                    m_bFileOK = false;
                    VPLog.logI("length is not match,pElement.m_dwContentLength=%d,nExtLen=%d,indexObj.m_nContentLength=%d,img_id=%s", pElement.m_dwContentLength, (4 + 4 + 1), indexObj.m_nContentLength, indexObj.m_csObjectID);
                    return false;
                }

                if (pElement.m_dwContentLength > 0) {
                    try {
                        pElement.m_pContent = new byte[(int) pElement.m_dwContentLength];
                    } catch(OutOfMemoryError memErr) {
                        VPLog.logE(" OutOfMemoryError. m_dwContentLength=%d img_id=%s", (int) pElement.m_dwContentLength, indexObj.m_csObjectID);
                        m_bFileOK = false;
                        return false;
                    }
                    if (pElement.m_pContent == null ) {
                        VPLog.logI("m_pDocImgFile read m_pContent fail,img_id=%s", indexObj.m_csObjectID);
                        m_bFileOK = false;
                        return false;
                    }

                    int readLen = m_pDocImgFile.read(pElement.m_pContent, (int) pElement.m_dwContentLength);
                    if (readLen != pElement.m_dwContentLength) {
                        VPLog.logI("m_pDocImgFile read nReadLen fail,img_id=%s", indexObj.m_csObjectID);
                        pElement.m_pContent = null;
                        m_bFileOK = false;
                        return false;
                    }

                }
            }

            // The element is published only after it has been fully read, so readBKImg never sees
            // a partly filled element.
            synchronized(m_ObjectSync) {
                m_NetObjMaps.put(indexObj.m_csObjectID, pElement);
            }
            return true;
        }

    }

    /**
     * Reads one chat-image element under m_ReadSync and writes its content to the image directory
     * under its file ID. Unlike document images, the index length here must equal the content
     * length alone, with no header bytes added.
     */
    private boolean loadChatImg(WrfRecordReaderDef.ChatImgIndexObject indexObj) {
        WrfRecordElement pElement=null;
        if ( indexObj == null ) {
            VPLog.logI("indexObj is null");
            return false;
        }

        if ( indexObj.m_csFileID == null ) {
            VPLog.logI("m_csFileID is null");
            return false;
        }

        pElement = new WrfRecordElement();

        synchronized ( m_ReadSync ) {
            if ( m_pChatImgFile == null ) {
                VPLog.logI("m_pChatImgFile==null,img_id:%s", indexObj.m_csFileID);
                return false;
            }

            // seek to position
            if ( m_pChatImgFile.seek(indexObj.m_nFilePos) == false ) {
                VPLog.logI("m_pChatImgFile seek fail,img_id:%s", indexObj.m_csFileID);
                return false;
            }

            // read element
            boolean[] bReadSucess = new boolean[1];
            pElement.m_uTime = VPUtils.unSignedInt(m_pChatImgFile.readInt(bReadSucess));
            if ( bReadSucess[0] == false ) {
                VPLog.logI("read m_uTime fail,img_id:%s", indexObj.m_csFileID);
                return false;
            }


            pElement.m_uEvent = m_pChatImgFile.readByte(bReadSucess);
            if (bReadSucess[0] == false) {
                VPLog.logI("read m_uEvent fail,img_id:%s", indexObj.m_csFileID);
                return false;
            }

            pElement.m_dwContentLength = m_pChatImgFile.readInt(bReadSucess);
            if (bReadSucess[0] == false) {
                VPLog.logI("read m_dwContentLength fail,img_id:%s", indexObj.m_csFileID);
                return false;
            }


            if (pElement.m_dwContentLength != indexObj.m_nContentLength) {
                VPLog.logI("content length is not match,pElement.m_dwContentLength=%d,indexObj.m_nContentLength=%d,img_id:%s", (int) pElement.m_dwContentLength, (int) indexObj.m_nContentLength, indexObj.m_csFileID);
                return false;
            }


            if (pElement.m_dwContentLength > 0 ) {
                byte[] arrContent = new byte[(int) pElement.m_dwContentLength];

                int nReadLen = m_pChatImgFile.read(arrContent, (int) pElement.m_dwContentLength);
                if (nReadLen != pElement.m_dwContentLength) {
                    VPLog.logI("read content fail,nReadLen = %d,m_dwContentLength=%d",nReadLen,(int) pElement.m_dwContentLength);
                    m_bFileOK = false;
                    return false;
                }

                pElement.m_pContent = arrContent;
            }
        }

        String strFullPathName = WrfPlayerCtrlMgr.getImgDir() + indexObj.m_csFileID;
        // IDs resolving outside the image directory are refused before anything is written.
        if ( !isPathInDir(WrfPlayerCtrlMgr.getImgDir(), strFullPathName) ) {
            VPLog.logI("invalid img_id:%s", indexObj.m_csFileID);
            return false;
        }

        return VPUtils.saveBufferToFile(pElement.m_pContent, strFullPathName);

    }

    /**
     * Same steps as loadChatImg for voice files, written to the vmg directory. It is called only
     * from readVmgDataInfo, which has already checked that m_pChatVmgFile is not null.
     */
    private boolean loadChatVmg(WrfRecordReaderDef.ChatVmgIndexObject indexObj) {
        if ( indexObj == null ) {
            VPLog.logI("indexObj is null");
            return false;
        }

        if ( indexObj.m_csFileID == null ) {
            VPLog.logI("m_csFileID is null");
            return false;
        }

        if ( m_pChatVmgFile.seek(indexObj.m_nFilePos) == false ) {
            VPLog.logI("m_pChatVmgFile seek fail,vmg_id:%s", indexObj.m_csFileID);
            return false;
        }


        WrfRecordElement pElement = new WrfRecordElement();
        boolean bReadSucess[] = new boolean[1];
        pElement.m_uTime = VPUtils.unSignedInt(m_pChatVmgFile.readInt(bReadSucess));
        if ( !bReadSucess[0] ) {
            VPLog.logI("read m_uTime fail,vmg_id:%s", indexObj.m_csFileID);
            return false;
        }


        pElement.m_uEvent = m_pChatVmgFile.readByte(bReadSucess);
        if (!bReadSucess[0]) {
            VPLog.logI("read m_uEvent fail,vmg_id:%s", indexObj.m_csFileID);
            return false;
        }


        pElement.m_dwContentLength = m_pChatVmgFile.readInt(bReadSucess);
        if (!bReadSucess[0]) {
            VPLog.logI("read m_dwContentLength fail,vmg_id:%s", indexObj.m_csFileID);
            return false;
        }


        if (pElement.m_dwContentLength != indexObj.m_nContentLength) {
            VPLog.logI("content length is not match,pElement.m_dwContentLength=%d,indexObj.m_nContentLength=%d,vmg_id:%s",(int)pElement.m_dwContentLength, (int)indexObj.m_nContentLength, indexObj.m_csFileID);
            return false;
        }

        if (pElement.m_dwContentLength > 0) {
            byte arrContent[] = new byte[(int) pElement.m_dwContentLength];

            int nReadLen = m_pChatVmgFile.read(arrContent, (int) pElement.m_dwContentLength);
            if (nReadLen != pElement.m_dwContentLength) {
                VPLog.logI("loadChatVmg is fail,vmg_id:%s,nReadLen=%d,m_dwContentLength=%d",indexObj.m_csFileID,nReadLen,(int) pElement.m_dwContentLength);
                m_bFileOK = false;
                return false;
            }

            pElement.m_pContent = arrContent;
        }

        String strFullPathName = WrfPlayerCtrlMgr.getVmgDir() + indexObj.m_csFileID;
        if ( !isPathInDir(WrfPlayerCtrlMgr.getVmgDir(), strFullPathName) ) {
            VPLog.logI("invalid vmg_id:%s", indexObj.m_csFileID);
            return false;
        }

        return VPUtils.saveBufferToFile(pElement.m_pContent, strFullPathName);

    }

    /**
     * Canonical paths resolve ".." parts and links before the prefix test. The separator appended
     * to the base keeps a sibling such as "/data/img2" from passing as inside "/data/img". A null
     * or empty directory means the current directory, and any IOException gives false.
     */
    private static boolean isPathInDir(String strDir, String strPath) {
        try {
            String strBase = new File((strDir == null || strDir.isEmpty()) ? "." : strDir).getCanonicalPath();
            String strTarget = new File(strPath).getCanonicalPath();
            String strPrefix = strBase.endsWith(File.separator) ? strBase : strBase + File.separator;
            return strTarget.startsWith(strPrefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Compares the requested ID with the same-length prefix of each index entry's raw ID bytes,
     * decoded with the platform default charset. So "abc" matches an entry whose bytes begin
     * "abc".
     */
    private boolean bObjectExists(String csObjectID) {
        for (int iI = 0; iI < m_DocImgIndexesArray.size(); ++iI) {
            WrfRecordReaderDef.DocIndexObject svItem = m_DocImgIndexesArray.get(iI);

            String strIndexID;

            strIndexID = new String(svItem.m_ObjectID).substring(0, csObjectID.length());

            int nCompare = csObjectID.compareTo(strIndexID);
            if ( nCompare == 0 ) {
                return true;
            }
        }

        return false;
    }

    /**
     * Scans the frame index backwards for the last entry at or before uWantTime, posts a seek to
     * it and returns its time. With frames at 1000, 5000 and 9000, a request for 7000 returns
     * 5000. A time between the record start and the first frame seeks to the first frame. Anything
     * else returns -1 without seeking.
     */
    public long seekTimePosition(long uWantTime) {
        long uSeekedTime;
        WrfRecordReaderDef.FrameIndexObject svItem;

        if (m_FrameIndexObjectArray.size() < 1) {
            return (long) -1;
        }

        VPLog.log("- uWantTime=%d", uWantTime);
        // Find near time pos
        uSeekedTime = (long) -1;

        for (int iI = m_FrameIndexObjectArray.size() - 1; iI >= 0; --iI) {
            svItem = m_FrameIndexObjectArray.get(iI);

            if (svItem.m_uTimePos > uWantTime) {
                continue;
            }

            // 清除Cached, 使到定位操作尽快被执行
            cleanCachedMessages();
            uSeekedTime = svItem.m_uTimePos;
            SeekObject seekObj = new SeekObject();
            seekObj.m_nFilePos = svItem.m_nFilePos;
            seekObj.m_nChatFilePos = svItem.m_nChatFilePos;
            m_hMainThread.sendMessage(WM_SEEKPOS, 0, 0, seekObj);
            break;

        }

        if (uSeekedTime == (long) -1) {
            if (m_FrameIndexObjectArray.isEmpty()) return uSeekedTime;
            if (m_ReadFileHeader.m_uStartRecordTime <= uWantTime && uWantTime <= m_FrameIndexObjectArray.get(0).m_uTimePos) {
                // 清除Cached, 使到定位操作尽快被执行
                cleanCachedMessages();
                uSeekedTime = m_FrameIndexObjectArray.get(0).m_uTimePos;
                SeekObject seekObj = new SeekObject();
                seekObj.m_nFilePos = m_FrameIndexObjectArray.get(0).m_nFilePos;
                seekObj.m_nChatFilePos = m_FrameIndexObjectArray.get(0).m_nChatFilePos;
                m_hMainThread.sendMessage(WM_SEEKPOS, 0, 0,seekObj);
            }
        }

        return uSeekedTime;
    }

    /**
     * Acts only once the cache header is downloaded. For REC_LOCAL_VIEW_PAGE elements with content
     * it reads the document and page strings and logs them; parse errors are ignored.
     */
    private void checkPreDownload(WrfRecordElement pRecord) {
        WrfNetFileCache pNetFileCache=m_NetFileCache;
        if ( pNetFileCache == null ) return ;

        if ( pNetFileCache.isHeaderDownloaded() == false ) {
            return ;
        }

        if ( pRecord.getEvent()==WrfRecordFileHeader.REC_LOCAL_VIEW_PAGE ) {
            if ( pRecord.getContent() == null ) {
                return ;
            }


            VPByteStream pByteStream = new VPByteStreamImpl(pRecord.getContent());
            String strDocRec;
            String strPageNo;
            try {
                strDocRec = pByteStream.readVPString();
                strPageNo = pByteStream.readVPString();
                VPLog.log("- checkPreDownload() doc_id=%s page_id=%s", strDocRec, strPageNo);
            } catch(IOException e) {
            }

        }
    }

    /**
     * Returns the reader's own header object, so later field changes are seen by the caller.
     */
    public WrfRecordFileHeader getRecordFileHeader()  {
        return m_ReadFileHeader;
    }

    /**
     * Needs a successful open and a non-empty frame index. It rewinds the main handle and, when
     * chat data exists, the chat handle to the first frame's positions, then lets both worker
     * threads begin. A chat position of 0 leaves the chat handle where it is.
     */
    public boolean start(){
        if ( !m_bMediaFileOpen ) {
            return false;
        }
        if ( m_FrameIndexObjectArray.size() == 0 ) {
            return false;
        }

        synchronized ( m_ReadSync ) {
            m_ChatReadPosSet.clear();
        }

        m_pMainMediaFile.seek(m_FrameIndexObjectArray.get(0).m_nFilePos);

        if ( m_pChatFile != null && m_RecordMediaPosInfo.m_dwChatDataLen > 0 ) {
            if ( m_FrameIndexObjectArray.get(0).m_nChatFilePos > 0 ) {
                m_pChatFile.seek(m_FrameIndexObjectArray.get(0).m_nChatFilePos);
            }
        }

        m_hMainThread.startMainWork();
        m_hDocumentReadThread.startReadDocWork();

        return true;
    }

    /**
     * Loop of the document thread. Each pass handles pending WM_DOC_READ requests, sleeps up to 50
     * ms unless woken, leaves if stop asked, then loads every indexed image not yet in
     * m_NetObjMaps. The loop ends normally only on a pass that finds all images already loaded, so
     * when any image needed loading at least two passes run.
     */
    public void doReadDocWork() {
        m_bCanLoadImage = true;
        m_bNeedWaitDocThreadEvent = true;

        while (true) {
            Message msg = new Message();
            while (m_hDocumentReadThread.peekMessage(msg)) {
                switch(msg.what) {
                    case WM_DOC_READ: {
                        m_hDocumentReadThread.docReadWndProc(msg);
                        break;
                    }
                    default:
                        // Other message types are dropped and draining goes on.
                        continue;
                }
            }


            // stop notifies this object so the exit check below runs at once instead of after the
            // timeout.
            VPUtils.doWaitFor(m_hWaitDocThreadEvent, 50);

            if (m_bExitDocThreadEvent) {
                VPUtils.doNotify(m_hExitDocThreadEvent);
                m_bNeedWaitDocThreadEvent = false;
                return ;
            }

            boolean loadSuccess = true;

            for (int iI = 0; iI < m_DocImgIndexesArray.size(); iI++) {
                WrfRecordReaderDef.DocIndexObject svItem = m_DocImgIndexesArray.get(iI);

                String objectID;
                WrfRecordElement pElement;

                objectID = svItem.m_csObjectID;

                synchronized(m_ObjectSync) {
                    pElement = m_NetObjMaps.get(objectID);
                }

                if (pElement == null) {
                    loadSuccess = false;
                    // A single failed load ends the document thread's work, leaving the remaining
                    // images unloaded.
                    boolean bLoadBKImgResult = loadBKImg(svItem);
                    if (bLoadBKImgResult == false) {
                        m_bNeedWaitDocThreadEvent = false;
                        return ;
                    }
                }
            }

            if ( loadSuccess == true ) {
                break;
            }
        }

        m_bNeedWaitDocThreadEvent = false;
        m_bCanLoadImage = false;
    }
    public void retryDownload() {
        WrfNetFileCache pNetFileCache=m_NetFileCache;
        if ( pNetFileCache != null ) {
            pNetFileCache.retryDownload();
        }
    }


    /**
     * Loop of the main thread. Each pass checks for exit, applies pending seeks, pauses while the
     * cache is over its limit, and otherwise reads the next message and chat batch. When nothing
     * could be read, as at the end of data or while buffering, it sleeps up to 3 seconds or until
     * stop wakes it.
     */
    public void doMainWork(){
        SeekObject pSeekPos;

        m_bNeedWaitMainThreadEvent = true;

        while (true) {

            if (m_bExitMainThreadEvent) {
                VPUtils.doNotify(m_hExitMainThreadEvent);
                m_bNeedWaitMainThreadEvent = false;
                break;
            }

            Message msg = new Message();
            while (m_hMainThread.peekMessage(msg)) {
                switch (msg.what) {
                    case WM_SEEKPOS: {
                       // Repositioning happens under m_ReadSync, so no element read can interleave
                       // between the two seeks and the cache reset.
                       synchronized (m_ReadSync) {
                           pSeekPos = (SeekObject) msg.obj;
                           long nFilePos = pSeekPos.m_nFilePos;
                           long nChatFilePos = pSeekPos.m_nChatFilePos;

                           if ( m_pMainMediaFile != null ) {
                               m_pMainMediaFile.seek(nFilePos);
                           }

                           // Clearing the delivered-position set lets chat elements before the new
                           // position be delivered again after a backward seek.
                           m_ChatReadPosSet.clear();
                           if ( m_pChatFile != null ) {
                               m_pChatFile.seek(nChatFilePos);
                           }
                           cleanCachedMessages();
                           m_uLastReadMediaTime = 0;
                           m_uLastReadDataMediaTime = 0;

                           // 检查当前定位的位置是否已经下载数据。
                           int dwStartBlock0,dwPartialLastBlock0;
                           dwStartBlock0 = m_NetFileCache.getPosBlock(nFilePos);
                           VPLog.logI( " WM_SEEKPOS SeekTo nPos=%d dwStartBlock0=%d",nFilePos,dwStartBlock0);
                           if ( m_NetFileCache.isHeaderDownloaded() ) {
                               // Remaining message bytes from the seek target to the section end.
                               // With the section at 1000 and length 50000, seeking to 21000
                               // leaves 30000, so blocks for 21000 to 51000 are checked, and if
                               // any are missing automatic download restarts from 21000 with a
                               // 5-second buffer deadline.
                               long nRemainLength=(m_RecordMediaPosInfo.m_dwMsgFilePos+m_RecordMediaPosInfo.m_dwMsgDataLen) - nFilePos;
                               dwStartBlock0 = m_NetFileCache.getPosBlock(nFilePos);
                               dwPartialLastBlock0 = m_NetFileCache.getPosBlock(nFilePos+nRemainLength);
                               if ( m_NetFileCache.checkAllBlockOK(dwStartBlock0, dwPartialLastBlock0) != 0 ) {
                                   m_NetFileCache.startAutoDownload(MediaFileType.MT_Element, nFilePos, nRemainLength);
                                   m_nWaitToTickForBuffer = VPUtils.getTickCount() + 5000;
                               }
                           }
                       }
                        break;
                    }
                    default:
                        continue;
                }
            }

            // Back-pressure: while more than WM_MAXCACHE_COUNT elements wait, the thread sleeps in
            // 200 ms steps and still checks for exit.
            if ( m_CachedMessages.size()>WM_MAXCACHE_COUNT ) {
                VPUtils.doWaitFor(m_hWaitMainThreadEvent, 200);
                if (m_bExitMainThreadEvent) {
                    VPUtils.doNotify(m_hExitMainThreadEvent);
                    m_bNeedWaitMainThreadEvent = false;
                    break;
                }
                continue;
            }

            if (doReadNextMessageObject() == false) {
                VPUtils.doWaitFor(m_hWaitMainThreadEvent, 3000);
                if (m_bExitMainThreadEvent) {
                    VPUtils.doNotify(m_hExitMainThreadEvent);
                    m_bNeedWaitMainThreadEvent = false;
                    break;
                }
            }
        }

    }

    private void cleanNetObjMaps() {
        synchronized(m_ObjectSync) {
            Iterator iterator = m_NetObjMaps.keySet().iterator();
            while(iterator.hasNext()){
                String key = (String)iterator.next();
                WrfRecordElement value = m_NetObjMaps.get(key);
            }
            m_NetObjMaps.clear();
        }
    }

    /**
     * Runs only when the reference count drops to 0. The order matters: flags are set and the wait
     * objects notified first, so sleeping workers wake, and stop waits for their exit notice only
     * if they are inside their loops. Only then are the threads, cache and handles closed. The
     * time each worker took to exit is logged.
     */
    private void stop() {


        if (m_nRef.decrementAndGet() == 0) {
            synchronized(m_ReadSync) {
                m_ChatReadPosSet.clear();
            }

            cleanNetObjMaps();

            m_bMediaFileOpen = false;
            m_bExitDocThreadEvent = true;
            m_bExitMainThreadEvent = true;
            m_bCanLoadImage = false;
            int nBeginTime = 0;
            int nDocEndTime = 0;
            int nMainEndTime = 0;
            nBeginTime = VPUtils.getTickCount();
            // Waking the document thread before waiting cuts its 50 ms sleep short; the same is
            // done for the main thread's 200 ms and 3 s sleeps below.
            VPUtils.doNotify(m_hWaitDocThreadEvent);
            if ( m_bNeedWaitDocThreadEvent) {
                VPUtils.doWaitFor(m_hExitDocThreadEvent);
            }
            nDocEndTime = VPUtils.getTickCount();
            VPUtils.doNotify(m_hWaitMainThreadEvent);
            if ( m_bNeedWaitMainThreadEvent) {
                VPUtils.doWaitFor(m_hExitMainThreadEvent);
            }
            nMainEndTime = VPUtils.getTickCount();
            VPLog.logI("DocThread stop time %d",nDocEndTime-nBeginTime);
            VPLog.logI("WaitMainThread stop time %d",nMainEndTime-nDocEndTime);

            if ( m_hMainThread != null ) {
                m_hMainThread.exit();
                m_hMainThread = null;
            }

            if ( m_hDocumentReadThread != null ) {
                m_hDocumentReadThread.exit();
                m_hDocumentReadThread = null;
            }

            // After this the field is null, and any method that finds it so returns early or fails
            // instead of touching a closed cache.
            if (m_NetFileCache != null ) {
                m_NetFileCache.close();
                m_NetFileCache = null;
            }

            if (m_RecordSectionList!=null){
                m_RecordSectionList.clear();
            }

            closeAllMeadiaFile();
        }
    }

    /**
     * stop can block until both workers exit, so it runs on a fresh thread and the caller returns
     * at once.
     */
    public void poststop() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        });
        thread.start();
    }
    /**
     * The document-image and chat-image handles are closed under m_ReadSync because loadBKImg and
     * loadChatImg check them for null under that same lock before reading.
     */
    private void closeAllMeadiaFile() {
        if (m_pMainMediaFile != null ) {
            m_pMainMediaFile.close();
            m_pMainMediaFile = null;
        }

        synchronized ( m_ReadSync ) {
            if (m_pDocImgFile != null ) {
                m_pDocImgFile.close();
                m_pDocImgFile = null;
            }
        }
        if (m_pChatFile != null ) {
            m_pChatFile.close();
            m_pChatFile = null;
        }
        if (m_pSeekChatFile != null ) {
            m_pSeekChatFile.close();
            m_pSeekChatFile = null;
        }

        synchronized ( m_ReadSync ) {
            if (m_pChatImgFile != null ) {
                m_pChatImgFile.close();
                m_pChatImgFile = null;
            }
        }

        if (m_pDescribFile != null ) {
            m_pDescribFile.close();
            m_pDescribFile = null;
        }
        if (m_pChatVmgFile != null ) {
            m_pChatVmgFile.close();
            m_pChatVmgFile = null;
        }
    }

    /**
     * Only raises the flag that prepareData checks between its steps.
     */
    public void setStopPrepareFlag() {
        m_bStopPrepare = true;
    }

    /**
     * Also closes the cache, but only when both the main and document-image handles exist. Unlike
     * stop, the cache field is kept.
     */
    public void stopPrepare() {
        m_bStopPrepare = true;

        if (m_pMainMediaFile == null) return;

        if (m_pDocImgFile == null) return;
        if ( m_NetFileCache != null ) {
            m_NetFileCache.close();
        }


    }

    /**
     * Message id for seek requests posted to the main thread with a SeekObject payload.
     */
    private final static int WM_SEEKPOS = 2;
    private final static int WM_DOC_READ = 2;

    /**
     * Payload of a seek request: the message and chat file positions copied from one frame index
     * entry.
     */
    public static class SeekObject {
        public long m_nFilePos = 0;
        public long m_nChatFilePos = 0;
    }
}
