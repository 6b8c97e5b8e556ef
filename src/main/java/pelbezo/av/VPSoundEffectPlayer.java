/*
 * Plays short sound effects, keyed by Android resource ID, through one SoundPool. preLoad starts
 * an asynchronous load and marks the sound as loading, and the load-complete listener changes it
 * to loaded or error. startPlay plays only loaded sounds and reloads failed ones. init must be
 * called first, since it creates the maps; leaveMeeting releases the pool, after which the other
 * methods return false until init runs again.
 */
package pelbezo.av;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import pelbezo.common.VPLog;

public class VPSoundEffectPlayer
{
	/**
	 * Status values stored in m_statusMap for each sound ID.
	 */
	private static final int s_sound_status_loading = 1;
	private static final int s_sound_status_loaded = 2;
	private static final int s_sound_status_load_error = 3;
	private Context m_context = null;
	private SoundPool m_soundPool = null;
	/** mapping resID to soundID **/
	private HashMap<Integer, Integer> m_soundMap = null;
	/** mapping soundID to soundStatus **/
	private HashMap<Integer, Integer> m_statusMap = null;
	/** mapping resID to streamID **/
	private HashMap<Integer, Integer> m_playingMap = null;
	/**
	 * Calling this again releases the previous pool, so earlier sound IDs are gone and the maps
	 * are replaced in the same call. A null context returns false and leaves the pool alone.
	 */
	public boolean init(Context context)
	{
		m_context = context;
		if(m_context == null)
			return false;
			
		else
		{
		     if(m_soundPool != null)
		     {
		         m_soundPool.release();
		     }
		     // At most 5 sounds play at once, on the music stream.
		     m_soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		     m_soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool soundPool, int soundID, int status) {
						VPLog.logI("soundID=" + soundID +" status=" + status);
						// Only sounds registered by preLoad are updated; status 0 is SoundPool's
						// success code.
						if(m_statusMap != null && m_statusMap.containsKey(soundID))
						{
							if(status == 0)
							{
								m_statusMap.put(soundID, s_sound_status_loaded);
							}
							else
							{
								m_statusMap.put(soundID, s_sound_status_load_error);
							}
						}
					}
		     }); 
		     
		     
		    m_playingMap = new HashMap<Integer, Integer>();
			m_statusMap = new HashMap<Integer, Integer>();
		    m_soundMap = new HashMap<Integer, Integer>();
			return true;
		}
	}
	/**
	 * A repeat call for a resource returns true without reloading, whether its load is pending,
	 * done or failed.
	 */
	public boolean preLoad(int resID)
	{
		if(m_context == null)
			return false;
		
		else if(m_soundMap.containsKey(resID))
		{
			VPLog.logI("resID=" + resID + " has load.");
			return true;
		}
		
		else
		{
			// load returns at once; the sound cannot play until the listener marks it loaded.
			int soundID = m_soundPool.load(m_context, resID, 1);
			m_soundMap.put(resID, soundID);
			m_statusMap.put(soundID, s_sound_status_loading);
			VPLog.logI("resID=" + resID + " soundID=" + soundID);
			return true;
		}
	}
	public boolean startPlay(int resID, boolean bLoop, float volume)
	{
		if(m_context == null)
			return false;

		// A sound that is already playing is stopped first, so each resID keeps at most one
		// tracked stream.
		if(isPlaying(resID))
		{
			stopPlay(resID);
		}
		
		if(!m_soundMap.containsKey(resID))
		{
			VPLog.logE("resID=" + resID + " no load");
			return false;
		}

		int soundID = m_soundMap.get(resID);
		Integer status = m_statusMap.get(soundID);
		// A sound still loading returns false with no retry; a failed one is dropped and loaded
		// again, so a later call can succeed.
		if(status != s_sound_status_loaded)
		{
			if(status == s_sound_status_load_error)
			{
				VPLog.logE("resID=" + resID + " soundID=" + soundID + " load error");
				m_statusMap.remove(soundID);
				m_soundMap.remove(resID);
				preLoad(resID);
			}
			return false;
		}

		final int defaultPriority = 1;//优先级，值越大越高
		final float rate = 1;//播放速率范围在0.5-2.0之间，1是正常，该值改变播放的音调
		final int loop = bLoop ? -1 : 0;//循环播放的次数，-1为永远，0为不循环
		int streamID = m_soundPool.play(soundID, volume, volume, defaultPriority, loop, rate);
		// play returns 0 on failure; only non-zero stream IDs are tracked.
		if(streamID == 0)
		{
			VPLog.logE("resID=" + resID + " soundID=" + soundID + " play failed");
			return false;
		}
		else
		{
			m_playingMap.put(resID, streamID);
			VPLog.logI("resID=" + resID + " soundID=" + soundID + " play success");
			return true;
		}
	}
	/**
	 * Also returns true when nothing is playing for this resID.
	 */
	public boolean stopPlay(int resID)
	{
		if(m_context == null)
			return false;
		
		else if(isPlaying(resID))
		{
			int streamID = m_playingMap.get(resID);
			m_soundPool.stop(streamID);
			m_playingMap.remove(resID);
			VPLog.logI("resID=" + resID + " stop success");
			return true;
		}
		
		else
			return true;
	}
	/**
	 * True from a successful startPlay until stopPlay or leaveMeeting, even after a non-looping
	 * sound has finished.
	 */
	public boolean isPlaying(int resID)
	{
		if(m_context == null)
			return false;
		
		else
		{
			return m_playingMap.containsKey(resID);
		}
	}

	public void leaveMeeting()
	{
		// With the context cleared, the other methods return false until the next init.
		m_context = null;
		if(m_soundPool != null)
		{
			m_soundPool.release();
		}
		m_soundPool = null;

		if(m_soundMap != null)
		{
			m_soundMap.clear();
		}

		if(m_statusMap != null)
		{
			m_statusMap.clear();
		}

		if(m_playingMap != null)
		{
			m_playingMap.clear();
		}
	}
}
