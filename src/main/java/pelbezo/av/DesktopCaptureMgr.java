/*
 * Drives screen capture for desktop sharing through a single shared instance.
 * startMediaProjectionService asks the user for screen-capture consent, and the host activity must
 * pass the result to onMediaProjectionServiceResult. That method stores the grant and binds
 * DesktopCaptureService. Once connected, it either asks for overlay permission, whose result must
 * go to onOverlayPermissionResult, or goes straight to DesktopShareMgr's share request.
 * startCapture later hands the stored grant to the service and starts native capture, and
 * stopCapture tears all of this down.
 */
package pelbezo.av;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;

import pelbezo.imeeting.DSMeetingMgr;
import pelbezo.imeeting.DesktopShareMgr;

public class DesktopCaptureMgr
{
    /**
     * Request codes for startActivityForResult; the host activity tells the two results apart by
     * comparing requestCode with these.
     */
    public static final int DS_OVERLAY_PERMISSION_CODE = 1001;
    public static final int DS_MEDIA_PROJECTION_SERVICE_CODE = 1000;

    /**
     * Created eagerly, so every caller of getInstance shares the fields below.
     */
    private static DesktopCaptureMgr _instance = new DesktopCaptureMgr();

    public static DesktopCaptureMgr getInstance(){
        return _instance;
    }

    /**
     * Set only after both the service and native capture have started; cleared by stopCapture.
     */
    private boolean m_isStartCapture = false;
    private DesktopCaptureMgr()
    {
    }

    private MediaProjectionManager m_MediaProjectionManager = null;
    private ServiceConnection m_ServiceConnection = null;
    private DesktopCaptureService m_DesktopCaptureService = null;
    private Activity m_pActivity = null;
    /**
     * Consent grant kept from onMediaProjectionServiceResult until startCapture hands it to the
     * service; stopCapture resets it to 0 and null.
     */
    private int m_ResultCode = 0;
    private Intent m_Data = null;

    public void startMediaProjectionService(Activity activity)
    {
        if(activity == null)
        {
            return;
        }

        // A new request first tears down any running capture or bound service, so an old binding
        // or grant is never reused.
        if(m_isStartCapture|| m_DesktopCaptureService != null)
        {
            stopCapture();
        }
        // Remembered so the result callbacks can reject results delivered to a different activity.
        m_pActivity = activity;

        m_MediaProjectionManager = (MediaProjectionManager)activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (m_MediaProjectionManager != null)
        {
            // The consent result arrives later in the activity's onActivityResult, which must call
            // onMediaProjectionServiceResult.
            activity.startActivityForResult(m_MediaProjectionManager.createScreenCaptureIntent(), DS_MEDIA_PROJECTION_SERVICE_CODE);
        }
    }

    public void onMediaProjectionServiceResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        // Also rejects late results after stopCapture has cleared m_pActivity.
        if(activity == null || activity != m_pActivity)
        {
            return;
        }
        if(requestCode == DS_MEDIA_PROJECTION_SERVICE_CODE)
        {
            if (resultCode == Activity.RESULT_OK && data != null)
            {
                m_ResultCode = resultCode;
                m_Data = data;
                // Binds only once; while a connection exists, a new grant is just stored and no
                // rebind happens.
                if (m_ServiceConnection == null)
                {
                    m_ServiceConnection = new ServiceConnection()
                    {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service)
                        {
                            if (service instanceof DesktopCaptureService.DesktopCaptureBinder)
                            {
                                m_DesktopCaptureService = ((DesktopCaptureService.DesktopCaptureBinder) service).getService();
                                // m_pActivity can be cleared by stopCapture between bind and
                                // connect, so it is checked again here.
                                if (m_pActivity != null && !android.provider.Settings.canDrawOverlays(m_pActivity))
                                {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + m_pActivity.getPackageName()));
                                    m_pActivity.startActivityForResult(intent, DS_OVERLAY_PERMISSION_CODE);
                                }
                                else
                                {
                                    DesktopShareMgr.getInstance().requestStartDesktopShare();
                                }
                            }
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                            m_DesktopCaptureService = null;
                        }
                    };
                    DesktopCaptureService.bindService(activity, m_ServiceConnection);
                }
            }
        }
    }

    /**
     * Continues to the share request for any result; none of the arguments are read.
     */
    public void onOverlayPermissionResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        DesktopShareMgr.getInstance().requestStartDesktopShare();
    }

    /**
     * Forwarded only while the service is bound and the activity is known.
     */
    public void onConfigurationChanged(){
        if(m_DesktopCaptureService != null&& m_pActivity != null)
        {
            m_DesktopCaptureService.onConfigurationChanged();
        }
    }

    /**
     * Needs a connected service; if the service is missing or refuses the grant, this returns
     * silently and m_isStartCapture stays false.
     */
    public void startCapture(int videoQuality, boolean enableOptimizeShareFullscreen, boolean enableOptimizeShareFullscreenMaxFps)
    {
        if(m_DesktopCaptureService == null || m_pActivity == null)
        {
            return;
        }

        if(!m_DesktopCaptureService.startCapture(m_pActivity, m_ResultCode, m_Data))
        {
            return;
        }

        // Native capture starts only after the service has accepted the grant.
        DSMeetingMgr.getInstance().m_avEngine.StartDesktopCaptureNative(videoQuality, enableOptimizeShareFullscreen, enableOptimizeShareFullscreenMaxFps);
        m_isStartCapture = true;
    }


    public void stopCapture()
    {
        m_isStartCapture = false;
        // Native capture is stopped even when it was never started.
        DSMeetingMgr.getInstance().m_avEngine.StopDesktopCaptureNative();

        // Cleared here because Android does not call onServiceDisconnected for an explicit unbind.
        m_DesktopCaptureService = null;

        // Unbinding needs the activity that bound; without it the connection is only dropped.
        if(m_ServiceConnection != null &&m_pActivity != null)
        {
            DesktopCaptureService.unbindService(m_pActivity, m_ServiceConnection);
        }
        m_ServiceConnection = null;

        m_pActivity = null;
        m_MediaProjectionManager = null;
        m_pActivity = null;
        m_ResultCode = 0;
        m_Data = null;
    }

    public boolean isStartCapture(){
        return m_isStartCapture;
    }
}
