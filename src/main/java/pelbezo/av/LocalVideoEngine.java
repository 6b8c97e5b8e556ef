/*
 * Controls local camera capture. Camera, HD, LED and codec preferences are read from app
 * preferences, combined with global settings and the current display rotation, and passed to the
 * native engine's StartVideoCaptureExt. The rotation used at start is remembered, so
 * startVideoCapture skips a restart unless the display has turned since. initOnCreate must run
 * before getCaptureSurfaceView can build the cached capture view, and restartCapture shows the
 * local user again in the single-video layout that holds that view.
 */
package pelbezo.av;

import android.view.Surface;
import android.view.SurfaceView;
import android.view.ViewParent;

import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.VideoMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.videomode.VideoViewSingleVideoLayout;

public class LocalVideoEngine
{
	// IMainActivity is main activity, this will used to create view
	private IMainActivity m_pIMainActivity = null;	
	// capture view will used to local video.
	private SurfaceView m_captureSurfaceView = null;

	// the angle of camera rotate last time.
	private int m_iCameraRotate = -1;
	// video capture status
	private boolean m_isVideoCapture = false;

	/**
	 * Also drops the cached capture view so a new one is built for the current activity.
	 */
	public void initOnCreate() {
		
		m_pIMainActivity = iMeetingApp.getInstance().getIMainActivity();	
		m_iCameraRotate = -1;
		m_captureSurfaceView = null;
	}

	public int getCameraType(){
		// A stored value of 1 selects the rear camera in startVideoCapture2; any other value
		// selects the front camera.
		return iMeetingApp.getInstance().getpreint("cameraType", 0);
	}
	public int getCameraHDType(){
		int nCameraHDType  = iMeetingApp.getInstance().getpreint("cameraHDType", 0);
		// The HD preference is used only when global high quality is on and the user is not a mini
		// class attendee; otherwise 0 is returned.
		if(GlobalSetting.getInstance().m_bHighVideoQuality&&!UserMgr.getInstance().isMiniClassAttendee()){
			return nCameraHDType;
		}else{
			return 0;
		}
	}

  public int getCameraLED(){
    return iMeetingApp.getInstance().getpreint("cameraLED", 0);
  }

  public boolean getH264Hw(){
         boolean bUse  = iMeetingApp.getInstance().getpreint("useH264Hw", 1) > 0;
         
         // Defaults to on; TV devices without H.264 hardware force it off.
         if(VPUtils.isTVDevice()&&!VPUtils.isTVDeviceHasH264HW())
         {
             bUse = false;
         }
         return bUse;
  }

  public boolean getH265(){
  	boolean bUse  = iMeetingApp.getInstance().getpreint("useH265", 1) > 0;
  	
  	// H.265 is gated by the same TV H.264 hardware check as getH264Hw.
  	if(VPUtils.isTVDevice()&&!VPUtils.isTVDeviceHasH264HW())
  	{
  		bUse = false;
  	}
  	return bUse;
  }

	/**
	 * Converts Surface rotation constants to degrees, for example ROTATION_270 to 270; ROTATION_0,
	 * or no main activity, gives 0.
	 */
	private int getDispalyRotation()
	{
		int iRotate = 0;
		if (iMeetingApp.getInstance().getMainActivity() != null)
		{
			int nRotate = iMeetingApp.getInstance().getMainActivity()
					.getWindowManager().getDefaultDisplay().getRotation();
			switch (nRotate)
			{
			case Surface.ROTATION_90:
				iRotate = 90;
				break;
			case Surface.ROTATION_180:
				iRotate = 180;
				break;
			case Surface.ROTATION_270:
				iRotate = 270;
				break;
			default:
				break;
			}
		}
		return iRotate;
	}

	/************************************************************************/
	/*        start & stop video capture           														*/
	/************************************************************************/
	public boolean isVideoCapture() {
		return m_isVideoCapture;
	}

	/**
	 * @Title : startVideoCapture
	 * @Description : start video capture; if already started, restart only when the rotation changed.
	 */
	public void startVideoCapture() {
		// first, check whether video capture has been started. restart video capture if rotation changed.
		if ( m_isVideoCapture ){
			// While capture runs, a repeat call restarts only if the rotation differs from the one
			// recorded at start.
			if ( !isCameraRotationChanged())
				return;
		}

		startVideoCapture2();
	}

	/**
	 * @Title : startVideoCapture2
	 * @Description : start video capture
	 * @return int : return error value if error.
	 */
	private int startVideoCapture2() {		
		int cameraType = getCameraType();
		int iRet = 0;
		int cameraHDType =getCameraHDType();
		int cameraLED =getCameraLED();
    boolean bH264Hw =getH264Hw();
		boolean bUseH265=getH265();

		// H.265 needs hardware H.264 and is also off under the global H.264-only setting; for
		// example useH264Hw=1, useH265=1 and m_bH264Only=true give hardware H.264 without H.265.
		if(!bH264Hw){
			bUseH265 = false;
		}

		if(GlobalSetting.getInstance().m_bH264Only){
			bUseH265=false;
		}

		boolean bUseFrontCamera= cameraType!=1;
		// Any non-zero HD preference becomes capHDType 2; 0 stays 0, so a stored 1 is passed as 2.
		int capHDType=2;
		if(cameraHDType==0){
			capHDType=0;
		}
		final boolean bLEDOn = cameraLED == 1;

		// start camera
		m_iCameraRotate = getDispalyRotation();
		int nRet = MeetingMgr.getInstance().m_avEngine.StartVideoCaptureExt(m_iCameraRotate,bUseFrontCamera,capHDType,bLEDOn,bH264Hw,bUseH265);
		// The native call returns 0 on success; any other value leaves m_isVideoCapture false and
		// is returned to the caller.
		m_isVideoCapture = (nRet == 0);
		VPLog.logI("m_avEngine.StartVideoCapture nRet="+nRet);
		iRet = nRet;
		if(m_isVideoCapture)
		{
			VideoMgr.getInstance().checkVideo2SizeDelayed();
		}
		return iRet;
	}

	public void stopVideoCapture() {
		m_isVideoCapture = false;
		// Back to -1 so the next startVideoCapture call always starts capture.
		m_iCameraRotate = -1;
		MeetingMgr.getInstance().m_avEngine.StopVideoCapture();

		VPLog.logI("m_avEngine.StopVideoCapture" );
	}

	/**
	 * @Title : isCameraRotationChanged
	 * @Description : check if camera rotation changed after start video
	 */
	public boolean isCameraRotationChanged(){
		int rotate2 = getDispalyRotation();
		return m_iCameraRotate !=rotate2;
	}

	public SurfaceView getCaptureSurfaceView() {
		// Built once per initOnCreate; stays null while no main activity is set. Background 0 is
		// fully transparent.
		if(m_captureSurfaceView == null)
		{
			if(m_pIMainActivity != null)
			{
				m_captureSurfaceView = MeetingMgr.getInstance().createCaptureView(m_pIMainActivity.getActivity());	 
				m_captureSurfaceView.setBackgroundColor(0);
			}
		}
		 
		return m_captureSurfaceView;
	}
	public boolean restartCapture(){
		
		if(m_captureSurfaceView == null)
		{
			return false;
		}
		// The view is expected two levels below a VideoViewSingleVideoLayout; any other hierarchy
		// returns false and changes nothing.
		ViewParent parent=m_captureSurfaceView.getParent();
		if(parent==null)
		{
			return false;
		}
		ViewParent grandParent = parent.getParent();
		if(grandParent==null)
		{
			return false;
		}
		if(grandParent instanceof VideoViewSingleVideoLayout)
		{
			VideoViewSingleVideoLayout videoLayout=(VideoViewSingleVideoLayout)grandParent;
			// Name visibility is read before closing so it can be restored after showUserVideo.
			boolean bShowName=videoLayout.IsVideoUserNameVisible();
			videoLayout.closeUserVideo();
			boolean bret = videoLayout.showUserVideo(MeetingMgr.myUserID());
			if(bShowName)
			{
				videoLayout.setVideoUserName( UserMgr.getInstance().getUserNickNameByUserID(MeetingMgr.myUserID()));
			}
			return bret;
		}
		return false;
	}

}
