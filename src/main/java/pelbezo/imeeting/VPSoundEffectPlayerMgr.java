/*
 * Plays short meeting sound effects one at a time from a FIFO queue on a singleton. init preloads
 * every resource and starts a Timer whose thread calls checkPlay every 100 ms. playSound only
 * enqueues a task, and the timer thread starts, counts down and stops the task at the head. The
 * queue is shared between callers and the timer thread, so every method that touches it is
 * synchronized. leaveMeeting stops the timer and playback; m_bInit stays true, so playSound keeps
 * queuing tasks that nothing drains until init runs again.
 */
package pelbezo.imeeting;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pelbezo.av.VPSoundEffectPlayer;

public class VPSoundEffectPlayerMgr
{
	private class VPSoundEffectPlayTask
	{
		int iResID = 0;
		int iSoundLength = 0;
		boolean bPlaying = false;
		float fVolume = 1.0f;
	}

	/**
	 * Lengths are milliseconds: checkPlay takes 100 off the head task on each 100 ms tick and
	 * stops the sound when it reaches zero.
	 */
	public static final int SoundLengthTest = 5 * 1000;
	public static final int SoundLengthVote = 4 * 1000;
	public static final int SoundLengthWarning = 6 * 1000;
	public static final int SonudLengthConnect = 1 * 1000;
	public static final int SoundLengthPraise = 3 * 1000;
	public static final int SoundLengthMark = 1000;
	public static final int SoundLengthBell = 7000;

	public static final int SoundTypeVote = 1;
	public static final int SoundTypeTest = 2;
	public static final int SoundTypeWarning = 3;
	public static final int SoundTypeConnect = 4;
	public static final int SoundTypePraise = 5;
	public static final int SoundTypeMark = 6;
	public static final int SoundTypeBell = 7;
	
	public static final float SoundVolumeVote = 0.3f;
	public static final float SoundVolumeTest = 0.3f;
	public static final float SoundVolumeWarning = 1.0f;
	public static final float SoundVolumeConnect = 1.0f;
	public static final float SoundVolumePraise = 0.3f;
	public static final float SoundVolumeMark = 1.0f;
	public static final float SoundVolumeBell = 0.8f;

	private static VPSoundEffectPlayerMgr _instance = new VPSoundEffectPlayerMgr();

	public static VPSoundEffectPlayerMgr getInstance()
	{
		return _instance;
	}

	private VPSoundEffectPlayer m_player = new VPSoundEffectPlayer();

	private boolean m_bInit = false;

	private List<VPSoundEffectPlayTask> m_PlayTaskList = new ArrayList<VPSoundEffectPlayTask>();

	private Timer m_pTimer = null;
	private TimerTask m_pTimerTask = null;

	public void init(Context context)
	{

		m_player.init(context);
		m_player.preLoad(R.raw.vote_c);
		m_player.preLoad(R.raw.test_c);
		m_player.preLoad(R.raw.warning_c);
		m_player.preLoad(R.raw.connect);
		m_player.preLoad(R.raw.praise);
		m_player.preLoad(R.raw.mark);
		m_player.preLoad(R.raw.bell);
		
		m_bInit = true;

		// Cancelling any earlier timer keeps a repeated init from leaving two threads polling the
		// same queue.
		if (m_pTimer != null)
		{
			m_pTimer.cancel();
			m_pTimer = null;
		}

		m_pTimerTask = new TimerTask()
		{
			public void run()
			{
				checkPlay();
			}
		};

		m_pTimer = new Timer();
		m_pTimer.schedule(m_pTimerTask, 0, 100);
	}

	public synchronized boolean playSound(int type)
	{
		// Returns false before init or for an unknown type; true means queued, not that playback
		// started.
		if (!m_bInit)
			return false;

		int iResID;
		int iSoundLength = 0;
		float fVolume = 1.0f;
		switch (type)
		{
		case SoundTypeVote:
			iResID = R.raw.vote_c;
			iSoundLength = SoundLengthVote;
			fVolume = SoundVolumeVote;
			break;
		case SoundTypeTest:
			iResID = R.raw.test_c;
			iSoundLength = SoundLengthTest;
			fVolume = SoundVolumeTest;
			break;
		case SoundTypeWarning:
			iResID = R.raw.warning_c;
			iSoundLength = SoundLengthWarning;
			fVolume = SoundVolumeWarning;
			break;
		case SoundTypeConnect:
			iResID = R.raw.connect;
			iSoundLength = SonudLengthConnect;
			fVolume = SoundVolumeConnect;
			break;
		case SoundTypePraise:
			iResID = R.raw.praise;
			iSoundLength = SoundLengthPraise;
			fVolume = SoundVolumePraise;
			break;
		case SoundTypeMark:
			iResID = R.raw.mark;
			iSoundLength = SoundLengthMark;
			fVolume = SoundVolumeMark;
			break;
		case SoundTypeBell:
			iResID = R.raw.bell;
			iSoundLength = SoundLengthBell;
			fVolume = SoundVolumeBell;
			break;
		default:
			return false;
		}
		VPSoundEffectPlayTask task = new VPSoundEffectPlayTask();
		task.iResID = iResID;
		task.iSoundLength = iSoundLength;
		task.bPlaying = false;
		task.fVolume = fVolume;

		m_PlayTaskList.add(task);

		return true;
	}

	private synchronized void checkPlay()
	{
		if (m_PlayTaskList == null || m_PlayTaskList.size() < 1)
			return;

		VPSoundEffectPlayTask task = m_PlayTaskList.get(0);
		if (task.bPlaying) // playing
		{
			// Example: a bell of 7000 runs for 70 ticks after the tick that started it, about 7 s,
			// before the next task in the queue can start.
			task.iSoundLength -= 100;
			if (task.iSoundLength <= 0)
			{
				if (m_player != null)
					m_player.stopPlay(task.iResID);
				m_PlayTaskList.remove(0);
			}
		}
		else
		// not playing
		{
			// If startPlay returns false the task stays at the head and the start is retried on
			// the next tick.
			if (m_player != null)
				task.bPlaying = m_player.startPlay(task.iResID, false,
						task.fVolume);
		}

	}

	public synchronized void stopAllPlaySound()
	{
		if (m_PlayTaskList != null && m_PlayTaskList.size() > 0)
		{
			// Only the head can be playing, so stopping it and clearing the queue silences
			// everything.
			VPSoundEffectPlayTask task = m_PlayTaskList.get(0);
			if (task.bPlaying)
			{
				if (m_player != null)
					m_player.stopPlay(task.iResID);
			}
			m_PlayTaskList.clear();
		}
	}

	public void leaveMeeting()
	{
		if (m_pTimer != null)
		{
			m_pTimer.cancel();
			m_pTimer = null;
		}

		if (m_pTimerTask != null)
		{
			m_pTimerTask.cancel();
			m_pTimerTask = null;
		}

		// The timer is cancelled first so checkPlay cannot start a queued sound while the queue is
		// being cleared.
		stopAllPlaySound();

		if (m_player != null)
		{
			m_player.leaveMeeting();
		}
	}
}
