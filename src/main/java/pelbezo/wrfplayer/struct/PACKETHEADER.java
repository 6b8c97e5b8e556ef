/*
 * Builds the 22-byte header that goes in front of each audio or video packet during playback. A
 * caller fills an instance with initAudio or initVideo and then calls getContent, which packs the
 * fields into the reused m_data buffer. The audio media type comes from the record file header's
 * codec, sample rate and channel count. Sequence numbers come from static counters that every
 * instance shares, and resetSequence restarts all of them.
 */
package pelbezo.wrfplayer.struct;

import java.util.HashMap;
import java.util.Map;

import pelbezo.wrfplayer.WrfPlayerAVMgr;
import pelbezo.wrfplayer.WrfPlayerCtrlMgr;

public class PACKETHEADER 
{
	//packet
	public static final int MEETING_AUDIO_PACKET = 0X1;
	public static final int MEETING_VIDEO_PACKET = 0X2;
	public static final int PROXY_PACKET = 0X3;
	public static final int MEETING_COMPUTENETWORKRTT = 0X4;
	
	//media
	public static final int MEDIA_AUDIO_ILBC = 0X1;
	public static final int MEDIA_AUDIO_SPEEX_8 = 0X2;
	public static final int MEDIA_AUDIO_SPEEX_16 = 0X3;
	public static final int MEDIA_AUDIO_SPEEX_32 = 0X4;

	public static final int MEDIA_AUDIO_SPEEX_8_STEREO = 0X5;
	public static final int MEDIA_AUDIO_SPEEX_16_STEREO = 0X6;
	public static final int MEDIA_AUDIO_SPEEX_32_STEREO = 0X7;

	public static final int MEDIA_VIDEO_H265 = 0X9;
	public static final int MEDIA_VIDEO_IPP = 0XA;
	public static final int MEDIA_AUDIO_OPUS_48 = 0XB;
	public static final int MEDIA_AUDIO_OPUS_48_STEREO = 0XC;
	
	//codec id
	public static final int ID_CODEC_OPUS = 1330664787;//'OPUS'
	public static final int ID_CODEC_SPEX = 1397769560;//'SPEX'
	public static final int ID_CODEC_MP3 = 1280135219;//'LMP3'
	
	/**
	 * These counters run from 1 to 60000 and then wrap to 1. s_SequenceIndex serves audio,
	 * s_SequenceIndex2 ordinary video and s_SequenceIndex3 file-media-server video, so the call
	 * order across all instances decides each number.
	 */
	private static int s_SequenceIndex = 1;
    private static int s_SequenceIndex2 = 1;
    private static int s_SequenceIndex3 = 1;
    private static int s_SequenceIndex_Max = 60000;
    
    /**
     * Holds the next sequence number for each user ID. It is used only for video while the video
     * list is shown, and a user not yet in the map starts at 1.
     */
    private static Map<Integer,Integer> s_UsersVideoPacketSequenceMap = new HashMap<Integer,Integer>() ;
    
	/**
	 * getContent packs these into bytes 0-3, so each must fit its slot: packet type 4 bits, media
	 * type 8, each flag 1, channel count and channel 2 each, reserved 9.
	 */
	public int bitPacketType;
	public int bitMediaType;
	public int bitVideoKeyFrame;
	public int bitAudioKeyFrame;
	public int bit2SegmentFlag;
	public int bitSpeakerUser;
	public int bitMusic;
	public int bitVideoChannelsMinus1;
	public int bitVideoChannel;
	public int bitVideoFlip;
	public int bitReserved;
	
    public int dwSessionID;
    public int dwForwardID;
    public int dwTimeStamp;
    public int AVInfo;
    public short wSequence;
    
    /**
     * getContent rewrites and returns this same array, so a caller that keeps it sees it change on
     * the next call.
     */
    public byte[] m_data = new byte[22];
    
    public void initAudio(int dwTimeStamp)
    {
    	bitPacketType = MEETING_AUDIO_PACKET;
    	initBitMediaType();
    	bitVideoKeyFrame = 0;
    	bitAudioKeyFrame = 1;
    	bit2SegmentFlag = 0;
    	bitSpeakerUser = 1;
    	bitMusic = 0;
    	bitVideoChannelsMinus1 = 0;
    	bitVideoChannel = 0;
    	bitVideoFlip = 0;
    	bitReserved = 0;
    	this.dwSessionID = WrfPlayerAVMgr.m_iFakeSessionID;
    	this.dwForwardID = WrfPlayerAVMgr.m_iFakeUserID;
    	this.dwTimeStamp = dwTimeStamp;
    	AVInfo = 0;
    	// Post-increment hands out the current value, then the check wraps the counter. The short
    	// cast keeps the low 16 bits, and getContent writes them as unsigned: 40000 becomes short
    	// -25536, bytes 0x40 0x9C.
    	wSequence = (short) s_SequenceIndex++;
        if(s_SequenceIndex > s_SequenceIndex_Max)
        {
            s_SequenceIndex = 1;
        }
    }
    
    public void initVideo(int iUserID,int dwTimeStamp, boolean bKeyFrame,short uWidth, short uHeight, boolean bIsFileMediaSvr, boolean bUseH265Video)
    {
    	{
            bitPacketType = MEETING_VIDEO_PACKET;
            if (bUseH265Video)
            {
            	bitMediaType = MEDIA_VIDEO_H265;
            }
            else
            {
            	bitMediaType = MEDIA_VIDEO_IPP;
            }
            bitVideoKeyFrame = ((bKeyFrame?1:0) & 0x1);
            bitAudioKeyFrame = 0;
            bit2SegmentFlag = 0;
            bitSpeakerUser = 1;
            bitMusic = 0;
            bitVideoChannelsMinus1 = 0;
            bitVideoChannel = 0;
            bitVideoFlip = 0;
            bitReserved = 0;

            this.dwSessionID = WrfPlayerAVMgr.m_iFakeSessionID;
            // Without the video list, every stream goes out under m_iFakeUserID and the shared
            // counter; with it, the packet carries iUserID.
            if(!WrfPlayerCtrlMgr.getInstance().isShowVideoList())
            {
            	this.dwForwardID = WrfPlayerAVMgr.m_iFakeUserID;
            }
            else
            {
            	this.dwForwardID = iUserID;
            }
            this.dwTimeStamp = dwTimeStamp;
            // Width goes in the upper 16 bits and height in the lower, so 640x480 gives
            // 0x028001E0.
            AVInfo = ((uWidth << 16) | uHeight);
            if (bIsFileMediaSvr)
            {
                wSequence = (short) s_SequenceIndex3++;
            }
            else
            {
                if(!WrfPlayerCtrlMgr.getInstance().isShowVideoList())
                {
                	wSequence = (short) (s_SequenceIndex2++);
                }
                else
                {
                	// each user keeps its own video packet sequence
                	Integer user_iter = s_UsersVideoPacketSequenceMap.get(iUserID);
                    if (null == user_iter)
                    {
                        user_iter = new Integer(1);
                    }
                    
                    wSequence = user_iter.shortValue();
                    Integer sequence = user_iter + 1;
                    if (sequence > s_SequenceIndex_Max)
                    {
                    	sequence = 1;
                    }
                    s_UsersVideoPacketSequenceMap.put(iUserID, sequence);
                }
            }
            // Both video counters are checked after either branch, because only one of them was
            // advanced.
            if (s_SequenceIndex2 > s_SequenceIndex_Max)
            {
                s_SequenceIndex2 = 1;
            }
            if (s_SequenceIndex3 > s_SequenceIndex_Max)
            {
                s_SequenceIndex3 = 1;
            }
        }
    }
    
    private void initBitMediaType()
    {
    	// The type stays MEDIA_AUDIO_ILBC unless the header names SPEX at 8000, 16000 or 32000 Hz,
    	// or OPUS at 48000 Hz. One channel picks mono and any other count picks stereo, so SPEX,
    	// 16000 Hz, 2 channels gives MEDIA_AUDIO_SPEEX_16_STEREO (6). The header must not be null.
    	WrfRecordFileHeader refh = WrfPlayerCtrlMgr.getInstance().getRecordFileHeader();
    	bitMediaType =  MEDIA_AUDIO_ILBC;
    	if (refh.m_uAudioCodec == ID_CODEC_SPEX)
        {
            if (refh.m_uAudioSampleRate == 8000)
            {
                if (refh.m_uAudioChannels == 1)
                {
                	bitMediaType = MEDIA_AUDIO_SPEEX_8;
                }
                else
                {
                	bitMediaType = MEDIA_AUDIO_SPEEX_8_STEREO;
                }
            }
            else if (refh.m_uAudioSampleRate == 16000)
            {
                if (refh.m_uAudioChannels == 1)
                {
                	bitMediaType = MEDIA_AUDIO_SPEEX_16;
                }
                else
                {
                	bitMediaType = MEDIA_AUDIO_SPEEX_16_STEREO;
                }
            }
            else if (refh.m_uAudioSampleRate == 32000)
            {
                if (refh.m_uAudioChannels == 1)
                {
                	bitMediaType = MEDIA_AUDIO_SPEEX_32;
                }
                else
                {
                	bitMediaType = MEDIA_AUDIO_SPEEX_32_STEREO;
                }
            }
        }
        else if (refh.m_uAudioCodec == ID_CODEC_OPUS)
        {
            if (refh.m_uAudioSampleRate == 48000)
            {
                if (refh.m_uAudioChannels == 1)
                {
                	bitMediaType = MEDIA_AUDIO_OPUS_48;
                }
                else
                {
                	bitMediaType = MEDIA_AUDIO_OPUS_48_STEREO;
                }
            }
        }
    	
    }
    
    public byte[] getContent()
    {
    	// content = 22 bytes
        //0-3
        m_data[0] = (byte)((bitPacketType | (bitMediaType << 4)) & 0xFF);
        m_data[1] = (byte)(((bitMediaType) >> 4) & 0xFF);
        m_data[1] |= (bitVideoKeyFrame) << 4;
        m_data[1] |= (bitAudioKeyFrame) << 5;
        m_data[1] |= (bit2SegmentFlag) << 6;
        m_data[2] = (byte)((bitSpeakerUser | (bitMusic << 1) 
        			| (bitVideoChannelsMinus1 << 2) | (bitVideoChannel << 4) 
        			| (bitVideoFlip << 6) | (bitReserved <<7) ) & 0xFF );
        // Bit 7 of byte 2 carries bit 0 of bitReserved, and byte 3 carries its next eight bits.
        m_data[3] = (byte)((bitReserved >> 1) & 0xFF);
        //4-7
        m_data[4] = (byte)(dwSessionID&0xFF);
        m_data[5] = (byte)((dwSessionID>>8)&0xFF);
        m_data[6] = (byte)((dwSessionID>>16)&0xFF);
        m_data[7] = (byte)((dwSessionID>>24)&0xFF);
        //8-11
        m_data[8] = (byte)(dwForwardID&0xFF);
        m_data[9] = (byte)((dwForwardID>>8)&0xFF);
        m_data[10] = (byte)((dwForwardID>>16)&0xFF);
        m_data[11] = (byte)((dwForwardID>>24)&0xFF);
        //12-15
        m_data[12] = (byte)(dwTimeStamp&0xFF);
        m_data[13] = (byte)((dwTimeStamp>>8)&0xFF);
        m_data[14] = (byte)((dwTimeStamp>>16)&0xFF);
        m_data[15] = (byte)((dwTimeStamp>>24)&0xFF);
        //16-19
        m_data[16] = (byte)((AVInfo >> 16)&0xFF);
        m_data[17] = (byte)((AVInfo >> 24)&0xFF);
        m_data[18] = (byte)(AVInfo&0xFF);
        m_data[19] = (byte)((AVInfo >> 8)&0xFF);
        //20-21
        m_data[20] = (byte) (wSequence&0xFF);
        m_data[21] = (byte)((wSequence >> 8)&0xFF);
        
        return  m_data;
    }
    
    public static void resetSequence()
    {
    	// Restarts every counter at 1 and forgets each user's sequence.
    	s_SequenceIndex = 1;
    	s_SequenceIndex2 = 1;
    	s_SequenceIndex3 = 1;
    	s_UsersVideoPacketSequenceMap.clear();
    }
}
