package pelbezo.wrfplayer;

import pelbezo.av.AVEngine;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.wrfplayer.struct.PACKETHEADER;
import pelbezo.wrfplayer.struct.WrfRecordElement;

/**
 * 回放的音视频管理: hands the recorded audio (Opus) and video packets, each behind a 22-byte
 * PACKETHEADER, to its own AVEngine as if they came from the meeting server, and keeps the
 * playout clock that WrfPlayerCtrlMgr paces the other recorded events with.
 * The clock follows the audio queued so far: it runs at the play speed from the first packet and
 * stops at the end of the queued audio, so with no audio fed it reads 0xFFFFFFFF (no audio clock).
 */
public class WrfPlayerAVMgr {
	public static int m_iFakeSessionID = 1;
	public static int m_iFakeUserID = 100000001;
	public int m_iFakeDSUserID = 100000002;

	private static WrfPlayerAVMgr _instance = new WrfPlayerAVMgr();
	public AVEngine m_AVEngine = null;
	private boolean m_bAVStarted = false;
	private int m_nPlaySpeed = 100;

	private final Object m_ClockSync = new Object();
	private boolean m_bHaveAudio = false;	// 有音频时钟
	private long m_uAnchorTime = 0;		// 时钟起点(录制时间, ms)
	private long m_nAnchorTick = 0;		// 时钟起点(本地时间, ms)
	private double m_dQueuedEndTime = 0;	// 已送入音频的结束时间(录制时间, ms)

	public static WrfPlayerAVMgr getInstance() {
		return _instance;
	}

	public void startInital() {
		if (m_AVEngine == null) {
			m_AVEngine = new AVEngine(null);
		}
		m_nPlaySpeed = 100;
		PACKETHEADER.resetSequence();
		resetClock();
	}

	// 启动流媒体引擎(播放开始时)
	public void startAVEngine() {
		if (m_AVEngine == null || m_bAVStarted) {
			return;
		}
		m_AVEngine.SetAVEngineType(AVEngine.AVENGINE_TYPE_MAIN);
		m_AVEngine.Init(iMeetingApp.getInstance().getMainActivity(), null, null);
		m_AVEngine.StartDelayDelete();
		m_AVEngine.SetPlaySpeed(m_nPlaySpeed);
		m_AVEngine.StartAudioRender();
		m_bAVStarted = true;
		VPLog.logI("wrf AVEngine started");
	}

	public void stop() {
		if (m_AVEngine != null && m_bAVStarted) {
			m_AVEngine.StopAudioRender();
			m_AVEngine.StopAllVideoRender();
			m_AVEngine.StopDelayDelete();
			m_AVEngine.CleanOldAVData();
		}
		m_bAVStarted = false;
		resetClock();
	}

	public void leaveMeeting() {
		stop();
		PACKETHEADER.resetSequence();
	}

	public boolean setPlayerSpeed(int speed) {
		if (speed <= 0) {
			return false;
		}
		synchronized (m_ClockSync) {
			// 时钟按新速度从当前位置继续
			if (m_bHaveAudio) {
				m_uAnchorTime = (long) currentTime();
				m_nAnchorTick = VPUtils.getTickCount64();
			}
			m_nPlaySpeed = speed;
		}
		if (m_AVEngine != null && m_bAVStarted) {
			m_AVEngine.SetPlaySpeed(speed);
		}
		return true;
	}

	public int getPlayerSpeed() {
		return m_nPlaySpeed;
	}

	public void playAudio(WrfRecordElement pRecordElement) {
		if (pRecordElement == null) {
			return;
		}
		long uTime = pRecordElement.getRecordTime();
		byte[] content = pRecordElement.getContent();
		int nLen = content == null ? 0 : (int) pRecordElement.getContentLength();
		synchronized (m_ClockSync) {
			if (!m_bHaveAudio || currentTime() >= m_dQueuedEndTime) {
				// 队列已空: 时钟从这个包重新开始
				m_bHaveAudio = true;
				m_uAnchorTime = uTime;
				m_nAnchorTick = VPUtils.getTickCount64();
				m_dQueuedEndTime = uTime;
			}
			m_dQueuedEndTime = Math.max(m_dQueuedEndTime, uTime) + getOpusPacketMS(content, nLen);
		}
		if (m_AVEngine != null && m_bAVStarted && nLen > 0) {
			PACKETHEADER header = new PACKETHEADER();
			header.initAudio((int) uTime);
			m_AVEngine.IncomingAudioData(join(header.getContent(), content, nLen), 22 + nLen);
		}
	}

	public void playVideo(byte[] content, int nUserID, long uRecordTime, boolean bKeyFrame,
			short nWidth, short nHeight, boolean isDSVideo, boolean isSVC, boolean isVBR) {
		if (m_AVEngine == null || !m_bAVStarted || content == null) {
			return;
		}
		PACKETHEADER header = new PACKETHEADER();
		header.initVideo(nUserID, (int) uRecordTime, bKeyFrame, nWidth, nHeight, false, false);
		if (isDSVideo) {
			header.dwForwardID = m_iFakeDSUserID;
		}
		m_AVEngine.IncomingVideoDataExt(join(header.getContent(), content, content.length), 22 + content.length);
	}

	// 录制时间: 音频已经播放到的位置, 没有音频时为 0xFFFFFFFF
	public long getLastTimestamp() {
		synchronized (m_ClockSync) {
			if (!m_bHaveAudio) {
				return 0xFFFFFFFFL;
			}
			return (long) Math.min(currentTime(), m_dQueuedEndTime);
		}
	}

	// 还没有播放的音频(ms)
	public long getAudioDataRemainMS() {
		synchronized (m_ClockSync) {
			if (!m_bHaveAudio) {
				return 0;
			}
			return (long) Math.max(0, m_dQueuedEndTime - currentTime());
		}
	}

	// 跳过的音频只移动时钟, 不播放
	public static void setAudioTimestamp(long uRecordTime) {
		WrfPlayerAVMgr mgr = getInstance();
		synchronized (mgr.m_ClockSync) {
			mgr.m_bHaveAudio = true;
			mgr.m_uAnchorTime = uRecordTime;
			mgr.m_nAnchorTick = VPUtils.getTickCount64();
			mgr.m_dQueuedEndTime = uRecordTime;
		}
	}

	public void cleanOldAVData() {
		resetClock();
		if (m_AVEngine != null && m_bAVStarted) {
			m_AVEngine.CleanOldAVData();
		}
	}

	private void resetClock() {
		synchronized (m_ClockSync) {
			m_bHaveAudio = false;
			m_uAnchorTime = 0;
			m_nAnchorTick = 0;
			m_dQueuedEndTime = 0;
		}
	}

	private double currentTime() {
		return m_uAnchorTime + (VPUtils.getTickCount64() - m_nAnchorTick) * m_nPlaySpeed / 100.0;
	}

	/**
	 * Duration of one Opus packet from its TOC byte (RFC 6716 3.1): the configuration gives the
	 * frame size, the code the frame count.
	 */
	static double getOpusPacketMS(byte[] packet, int nLen) {
		if (packet == null || nLen < 1) {
			return 0;
		}
		int toc = packet[0] & 0xFF;
		int config = toc >> 3;
		double frameMS;
		if (config < 12) {
			frameMS = new double[] {10, 20, 40, 60}[config & 3];
		} else if (config < 16) {
			frameMS = (config & 1) == 0 ? 10 : 20;
		} else {
			frameMS = new double[] {2.5, 5, 10, 20}[config & 3];
		}
		int code = toc & 3;
		int frames = code == 0 ? 1 : (code < 3 ? 2 : (nLen > 1 ? packet[1] & 0x3F : 0));
		return frameMS * frames;
	}

	private static byte[] join(byte[] header, byte[] content, int nLen) {
		byte[] data = new byte[header.length + nLen];
		System.arraycopy(header, 0, data, 0, header.length);
		if (nLen > 0) {
			System.arraycopy(content, 0, data, header.length, nLen);
		}
		return data;
	}
}
