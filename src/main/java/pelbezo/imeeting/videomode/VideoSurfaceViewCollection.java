/*
 * Caches one SurfaceView per user ID, created on first display and moved into whichever window
 * shows that user. It then starts rendering through the replay engine in WrfPlayer mode, or
 * otherwise through the room, which skips the local user. Closing a user removes the view from the
 * cache and its window and stops the same render path, so the next display creates a fresh view.
 */
package pelbezo.imeeting.videomode;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.wrfplayer.WrfPlayerAVMgr;

/**
 * One render view per video user, moved between the video windows that show the user. Remote
 * users are subscribed through the room (live) or rendered by the replay's engine.
 */
public class VideoSurfaceViewCollection {
	private final Map<Integer, SurfaceView> m_SurfaceViewMap = new HashMap<Integer, SurfaceView>();

	public void initOnCreate() {
		m_SurfaceViewMap.clear();
	}

	public SurfaceView getSurfaceViewForUserID(int userID) {
		return m_SurfaceViewMap.get(userID);
	}

	public boolean showUserVideoInView(int userID, View videoWindow, int nBGColor) {
		ViewGroup window = (ViewGroup) videoWindow;
		SurfaceView sv = m_SurfaceViewMap.get(userID);
		// A null renderer returns false before anything is cached, so the next call tries again.
		if (sv == null) {
			sv = MeetingMgr.getInstance().createRendererView(window.getContext());
			if (sv == null)
				return false;
			m_SurfaceViewMap.put(userID, sv);
		}
		// A view can have only one parent, so the SurfaceView is detached from its previous window
		// before being added here; a view already in this window stays where it is.
		if (sv.getParent() != window) {
			if (sv.getParent() != null)
				((ViewGroup) sv.getParent()).removeView(sv);
			window.addView(sv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		window.setBackgroundColor(nBGColor);
		// The render is started on every call, including when the view was already in place.
		if (iMeetingApp.getInstance().isWrfPlayerMode())
			WrfPlayerAVMgr.getInstance().m_AVEngine.StartVideoRenderExt(false, userID, sv);
		else if (userID != MeetingMgr.myUserID())
			MeetingMgr.getInstance().m_Room.displayVideoInView(userID, sv);
		return true;
	}

	public void closeUserVideoRender(int userID, View window) {
		SurfaceView sv = m_SurfaceViewMap.remove(userID);
		if (sv != null && sv.getParent() != null)
			((ViewGroup) sv.getParent()).removeView(sv);
		if (iMeetingApp.getInstance().isWrfPlayerMode())
			WrfPlayerAVMgr.getInstance().m_AVEngine.StopVideoRenderExt(userID);
		else if (userID != MeetingMgr.myUserID())
			MeetingMgr.getInstance().m_Room.closeVideo(userID);
	}

	/**
	 * Counts only the cached views that currently sit in a window.
	 */
	public int getRenderingVideoNum() {
		int count = 0;
		for (SurfaceView sv : m_SurfaceViewMap.values())
			if (sv.getParent() != null)
				count++;
		return count;
	}

	/**
	 * Stops every render and tells the room.
	 */
	public void closeAllVideoRender() {
		// The keys are copied first because closeUserVideoRender removes entries, which would
		// break iteration over the live key set.
		for (Integer userID : m_SurfaceViewMap.keySet().toArray(new Integer[0]))
			closeUserVideoRender(userID, null);
	}

	/**
	 * Drops the render views without telling the room (the screen is being rebuilt).
	 */
	public void closeAllVideoRender2() {
		for (SurfaceView sv : m_SurfaceViewMap.values())
			if (sv.getParent() != null)
				((ViewGroup) sv.getParent()).removeView(sv);
		// Cleared after the loop rather than inside it, for the same iteration reason.
		m_SurfaceViewMap.clear();
	}
}
