/*
 * Java side of a native audio/video engine: the static initializer loads the native libraries,
 * most methods are native, and the Java methods wrap or relay around them. Remote video rendering
 * is tracked in a map from user ID to a packed frame size, guarded by synchronized(this). The
 * render start/stop wrappers keep that map and m_LocalRenderView in step with the native render
 * calls. Incoming video packets are parsed for user ID and size, dropped unless the user is
 * registered, and size changes are reported to the AVEngineCallback before the packet goes to
 * native code. Outgoing audio, video and desktop data and camera errors are forwarded to the same
 * callback when one is set.
 */
package pelbezo.av;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

import org.webrtc.videoengine.ViERenderer;
import org.webrtc.videoengine.VideoCaptureAndroid;

import pelbezo.chat.ChatMgr;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.VirtualBackgroundMgr;
import pelbezo.imeeting.iMeetingApp;

//AV engine
public class AVEngine implements android.hardware.Camera.ErrorCallback {
    static {
        // The vpsh library is loaded before AVEngineJni, and only when virtual background is
        // supported.
        if(VirtualBackgroundMgr.isSupport()){
            System.loadLibrary("vpsh");
        }
        System.loadLibrary( "AVEngineJni" );
    }
    public static final int AVENGINE_AUIDO_CODEC_TYPE_OPUS = 0;
    public static final int AVENGINE_AUIDO_CODEC_TYPE_SPEEX = 1;
    public static final int AVENGINE_TYPE_MAIN = 0;
    public static final int AVENGINE_TYPE_DESKTOP_SHARE = 1;
    public static final int AVENGINE_CAMERA_ROTATE_0 = 0;
    public static final int AVENGINE_CAMERA_ROTATE_90 = 90;
    public static final int AVENGINE_CAMERA_ROTATE_180 = 180;
    public static final int AVENGINE_CAMERA_ROTATE_270 = 270;
    public static final int AVENGINE_END_PLAY_CHAT_VMG = 1;
    public static final int AVENGINE_CAMERA_HDMODE_SMALL = 0;
    public static final int AVENGINE_CAMERA_HDMODE_MID = 1;
    public static final int AVENGINE_CAMERA_HDMODE_HIGH = 2;
    /**
     * May be null; every relay method below checks it before calling, so events are dropped
     * silently until a callback is set.
     */
    private AVEngineCallback _avEngineCallback = null;
    // user ID -> packed video size (low 16 bits width, high 16 bits height)
    private HashMap<Integer,Integer > m_videoSizeMap = null;
    /**
     * Size of the outgoing camera video, taken from sent packets in OnSendVideoData; stays 0 until
     * the first version-2 packet is seen.
     */
    private int m_iCameraWidth = 0;
    private int m_iCameraHeight = 0;
    /**
     * Non-null exactly while periodic delayed deletion is running; StartDelayDelete uses it to
     * refuse a second start.
     */
    private Timer m_deleteTimer = null;
    private int m_iAVEngineType = AVENGINE_TYPE_MAIN;

    /**
     * Package-private constructor that leaves the callback null and does not touch the camera
     * error listener.
     */
    AVEngine(){
        _avEngineCallback = null;
    }

    /**
     * Stores the callback but clears the camera error listener, so onError is only reached after
     * SetAVEngineCallback registers this object.
     */
    public AVEngine( AVEngineCallback cb ){
        _avEngineCallback = cb;
        VideoCaptureAndroid.SetCameraErrorCallback(null);
    }

    @Override
    public void onError(int error, android.hardware.Camera camera){
        // Only these three camera error codes are forwarded; any other code, or an unset callback,
        // is ignored.
        if(_avEngineCallback != null && (error == Camera.CAMERA_ERROR_UNKNOWN || error == Camera.CAMERA_ERROR_EVICTED || error == Camera.CAMERA_ERROR_SERVER_DIED) )
        {
            _avEngineCallback.OnCameraError(error);
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return ViERenderer.CreateRenderer(context,false);
    }
    public static SurfaceView CreateCaptureView(Context context) {
        return ViERenderer.CreateLocalRenderer(context);
    }

    /**
     * Unlike the constructor, this also registers this object as the camera error listener, so
     * onError starts forwarding errors.
     */
    public void SetAVEngineCallback( AVEngineCallback cb ){
        _avEngineCallback = cb;
        VideoCaptureAndroid.SetCameraErrorCallback(this);
    }
    public void SetAVEngineType( int iType ){
        m_iAVEngineType = iType;
    }
    /**
     * Calls while the timer runs are no-ops. The task fires at once and then every 1000 ms; the
     * Timer thread only posts message 11, so DelayDelete(false) runs on the thread whose Looper
     * the no-argument Handler bound to, which means this must be called on a Looper thread.
     */
    public void StartDelayDelete(){

        if( m_deleteTimer != null ){
            return;
        }
        m_deleteTimer = new Timer();
        final Handler timerHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if( msg.what == 11 ){
                    DelayDelete(false);
                }
            }
        };

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 11;
                timerHandler.sendMessage(message);
            }
        };
        m_deleteTimer.schedule(timerTask, 0, 1000);

    }
    /**
     * Cancels the periodic task, then runs one forced DelayDelete(true), even when the timer was
     * never started.
     */
    public void StopDelayDelete(){
        if( m_deleteTimer != null ){
            m_deleteTimer.cancel();
            m_deleteTimer = null;
        }

        DelayDelete(true);
    }
    /**
     * Public entry to the private native StartVideoCapture; all arguments are passed through
     * unchanged.
     */
    public int StartVideoCaptureExt( int iDeviceUniqueId,
                              boolean frontCameraType,
                              int ivideoEngineOrientation,
                              boolean bVideo_169,
                              boolean bAddGPUImageFilter,
                              boolean bOnlyCaptureIIDVideo ){
        return StartVideoCapture(iDeviceUniqueId,
                frontCameraType,
                ivideoEngineOrientation,
                bVideo_169,
                bAddGPUImageFilter,
                bOnlyCaptureIIDVideo);
    }

    /**
     * Size of the last bitmap passed to SetCameraLowFlowBitmap; 0 until one is set.
     */
    private int m_nCameraLowFlowBitmapWidth = 0;
    private int m_nCameraLowFlowBitmapHeight = 0;
    public Point GetCameraLowFlowBitmapSize(){
        return new Point(m_nCameraLowFlowBitmapWidth,m_nCameraLowFlowBitmapHeight);
    }
    /**
     * A null bitmap is ignored and leaves the stored size unchanged. Otherwise the pixels are
     * copied into a heap buffer of getByteCount bytes and handed to native code with the
     * dimensions; for example a 320x240 ARGB_8888 bitmap gives 307200 bytes.
     */
    public void SetCameraLowFlowBitmap(Bitmap bitmap){
        if( bitmap == null){
            return;
        }
        int iWidth = bitmap.getWidth();
        int iHeight = bitmap.getHeight();
        m_nCameraLowFlowBitmapWidth = iWidth;
        m_nCameraLowFlowBitmapHeight = iHeight;
        int size = bitmap.getByteCount();
        int rowBytes = bitmap.getRowBytes();
        ByteBuffer buffer = ByteBuffer.allocate(size);
        bitmap.copyPixelsToBuffer(buffer);

        SetCameraLowFlowImg(buffer.array(),size,iWidth,iHeight);
    }
    /**
     * Registers the user with packed size 0 (width 0, height 0) so IncomingVideoDataExt accepts
     * its packets and the first packet with a real size fires OnVideoSize. Registering again
     * resets the size to 0. The map is updated under the lock, and the native render call is made
     * outside it.
     */
    public int StartVideoRenderExt( boolean bFillScreen,
                             int iVideoUserID,
                             SurfaceView surfaceView ){
        synchronized( this ) {
            if (m_videoSizeMap == null) {
                m_videoSizeMap = new HashMap<Integer, Integer>();
            }
            VPLog.logI( "StartVideoRenderExt Count=%d iVideoUserID=%d",m_videoSizeMap.size(),iVideoUserID );
            m_videoSizeMap.put(iVideoUserID,0);
        }
        if( iMeetingApp.getInstance().isIMeetingMode() ){
            if( iVideoUserID == MeetingMgr.myUserID() ){
                m_LocalRenderView = surfaceView;
            }
        }
        return StartVideoRender( bFillScreen,iVideoUserID,surfaceView);
    }
    /**
     * Removes the user before stopping the native render, so packets arriving in between are
     * already dropped by IncomingVideoDataExt.
     */
    public int StopVideoRenderExt( int iVideoUserID ){
        synchronized( this ) {
            if( m_videoSizeMap != null ){
                VPLog.logI( "StopVideoRenderExt Count=%d iVideoUserID=%d",m_videoSizeMap.size(),iVideoUserID );
                m_videoSizeMap.remove( Integer.valueOf(iVideoUserID) );
            }
        }
        if( iMeetingApp.getInstance().isIMeetingMode() ){
            if( iVideoUserID == MeetingMgr.myUserID() ){
                m_LocalRenderView = null;
            }
        }
        return StopVideoRender( iVideoUserID );
    }
    /**
     * Takes a copy of the user IDs and clears the map under the lock, then stops each render
     * outside it; the result is always 0.
     */
    public int StopAllVideoRender(){
        Set<Integer> UsersID = null;
        synchronized( this ) {
            if( m_videoSizeMap != null && m_videoSizeMap.size() > 0 ){
                UsersID = new HashSet<Integer>(m_videoSizeMap.keySet());
                m_videoSizeMap.clear();
            }
        }
        if( UsersID != null ){
            for( Integer iVideoUserID:UsersID ){
                if( iMeetingApp.getInstance().isIMeetingMode() ){
                    if( iVideoUserID == MeetingMgr.myUserID() ){
                        m_LocalRenderView = null;
                    }
                }
                StopVideoRender( iVideoUserID );
            }
        }

        return 0;
    }
    /**
     * When the map is non-empty this returns the map's own key-set view, not a copy, so later map
     * changes show through it and removing from it removes from the map. Otherwise it returns a
     * new empty set.
     */
    public Set<Integer> GetVideoUsersID(){
        Set<Integer> UsersID = null;
        synchronized( this ) {
            if( m_videoSizeMap != null && m_videoSizeMap.size() > 0 ){
                UsersID = m_videoSizeMap.keySet();
            }
        }

        if( UsersID == null ){
            return new HashSet<Integer>();
        }
        return UsersID;
    }
    /**
     * Copies the registered IDs under the lock, picks those not in OnStageUserIDs, stops their
     * renders without holding the lock, and only then removes them from the map in a second locked
     * step. OnStageUserIDs must be non-null whenever any user is registered.
     */
    public void StopVideoRenderExceptUsers(Set<Integer> OnStageUserIDs){
        Set<Integer> UsersID = null;
        synchronized( this ) {
            if( m_videoSizeMap != null && m_videoSizeMap.size() > 0 ){
                UsersID = new HashSet<Integer>(m_videoSizeMap.keySet());
            }
        }
        Set<Integer> deleteSet = new HashSet<Integer>();
        if( UsersID != null && UsersID.size() > 0 ){
            for( Integer iVideoUserID:UsersID ){
                if( OnStageUserIDs.contains(iVideoUserID) == false ){
                    deleteSet.add(iVideoUserID);
                }
            }
        }
        if( deleteSet.size() > 0 ){
            for( Integer iVideoUserID:deleteSet ){
                VPLog.logI( "StopVideoRenderExceptUsers Count=%d iVideoUserID=%d",m_videoSizeMap.size(),iVideoUserID );
                if( iMeetingApp.getInstance().isIMeetingMode() ){
                    if( iVideoUserID == MeetingMgr.myUserID() ){
                        m_LocalRenderView = null;
                    }
                }
                StopVideoRender( iVideoUserID );
            }
        }
        synchronized( this ) {
            if( deleteSet.size() > 0 ){
                for( Integer iVideoUserID:deleteSet ){
                    m_videoSizeMap.remove(iVideoUserID);
                }
            }
        }
    }
    /**
     * Returns the low 16 bits of the packed value as a short. For example 0x01E00280 gives 0x0280
     * = 640; unregistered users give 0.
     */
    public int GetShowVideoWidth( int iUserID ){
        synchronized( this ) {
            int width = 0;
            if( m_videoSizeMap == null || m_videoSizeMap.containsKey(iUserID) == false ){
                return 0;
            }
            width = m_videoSizeMap.get( iUserID );
            return (short)(width & 0xFFFF);
        }
    }
    /**
     * Returns the high 16 bits as a short. For example 0x01E00280 gives 0x01E0 = 480.
     */
    public int GetShowVideoHeight( int iUserID ){
        synchronized( this ) {
            int height = 0;
            if( m_videoSizeMap == null || m_videoSizeMap.containsKey(iUserID) == false ){
                return 0;
            }
            height = m_videoSizeMap.get( iUserID );
            return (short)((height & 0xFFFF0000) >> 16);
        }
    }
    public int GetCameraWidth(){
        return m_iCameraWidth;
    }
    public int GetCameraHeight(){
        return m_iCameraHeight;
    }
    /**
     * Packets shorter than 20 bytes are dropped because the header reads go up to byte 19, and so
     * are lengths past the array end. Packets from users not registered by StartVideoRenderExt are
     * also dropped. A size change is stored under the lock and reported after it is released, and
     * then the packet goes to native IncomingVideoData.
     */
    public void IncomingVideoDataExt( byte[] bytes, int bytelen ){
        if( bytes == null || bytelen < 20 || bytelen > bytes.length ){
            return;
        }
        int iUserID = GetVideoUserID(bytes,bytelen);
        int width = 0;
        int height = 0;
        int originalWidth = 0;
        int originalHeight = 0;
        boolean bValid = false;
        synchronized( this ) {
            if( m_videoSizeMap != null && m_videoSizeMap.containsKey(iUserID) ){
                int valueInt  = m_videoSizeMap.get(iUserID);
                originalWidth = (short)(valueInt & 0xFFFF);
                originalHeight = (short)((valueInt & 0xFFFF0000) >> 16);
                width = (short)GetVideoWidth(bytes,bytelen);
                height = (short)GetVideoHeight(bytes,bytelen);
                if( width != originalWidth || height != originalHeight ){
                    // Repacks with height in the high half: height 480 and width 640 give
                    // (480<<16)|640 = 0x01E00280.
                    valueInt = (height << 16) | width;
                    m_videoSizeMap.put(iUserID,valueInt);
                }
                bValid = true;
            }
        }
        if( bValid ){
            // Fired outside the synchronized block so the callback cannot run while the map lock
            // is held.
            if( width != originalWidth || height != originalHeight ) {
                if (_avEngineCallback != null) {
                    _avEngineCallback.OnVideoSize(iUserID, width, height);
                }
            }
            IncomingVideoData(bytes,bytelen);
        }
    }

    /**
     * Little-endian 32-bit user ID from bytes 8 to 11. Each byte is masked after shifting because
     * Java bytes sign-extend; for example 0x39,0x30,0x00,0x00 gives 0x3039 = 12345.
     */
    private int  GetVideoUserID( byte[] bytes, int bytelen ){
        int iUserID = 0;
        iUserID = (bytes[8] & 0xFF);
        iUserID |= ((bytes[9]<<8) & 0xFF00);
        iUserID |= ((bytes[10]<<16) & 0xFF0000);
        iUserID |= ((bytes[11]<<24) & 0xFF000000);
        return iUserID;
    }
    /**
     * Little-endian 16-bit width from bytes 16 and 17; for example 0x80,0x02 gives 0x0280 = 640.
     */
    private int  GetVideoWidth( byte[] bytes, int bytelen ){
        int iWidth = 0;
        iWidth = (bytes[16] & 0xFF);
        iWidth |= ((bytes[17]<<8) & 0xFF00);
        return iWidth;
    }
    /**
     * Little-endian 16-bit height from bytes 18 and 19; for example 0xE0,0x01 gives 0x01E0 = 480.
     */
    private int  GetVideoHeight( byte[] bytes, int bytelen ){
        int iHeight= 0;
        iHeight = (bytes[18] & 0xFF);
        iHeight |= ((bytes[19]<<8) & 0xFF00);
        return iHeight;
    }
    /**
     * Posts AVENGINE_END_PLAY_CHAT_VMG to the chat manager's receive handler; nothing is sent when
     * that handler is null.
     */
    public void OnEndPlayVoiceMsg(){
        Handler hander = ChatMgr.getInstance().m_ReceiveChatVmgHandler;
        if( hander != null ){
            Message msg = hander.obtainMessage();
            msg.what = AVENGINE_END_PLAY_CHAT_VMG;
            hander.sendMessage(msg);
        }

    }
    /**
     * Only the low 4 bits of byte 0 are checked; for example 0x82 gives 2 and is accepted, while
     * 0x81 gives 1 and is rejected.
     */
    private boolean IsVideoPacket( byte[] bytes, int bytelen ){
        boolean bValid = false;
        int byte1 = bytes[0];
        int nVersion = (byte1&0xF);
        if( nVersion == 2 ){
            bValid = true;
        }
        return bValid;
    }

    /**
     * Divides lost by total packets from two separate native reads, and returns 0 when either
     * count is 0, which also avoids dividing by zero. For example 5 lost of 200 gives 0.025.
     */
    public double GetAVLostPacketsRate(){
        int total = GetAVTotalPacketsCount();
        int lost = GetAVLostPacketsCount();
        if( lost == 0 || total == 0 ){
            return 0;
        }
        return (double)lost / (double)total;
    }
    public void OnSendAudioData(byte[] audioBuffer,int iLen){
        if( _avEngineCallback != null ){
            _avEngineCallback.OnAudioDataSend(audioBuffer,iLen);
        }
    }
    public void OnAudioDataRecVolume(int iVolume){
        if( _avEngineCallback != null ){
            _avEngineCallback.OnAudioDataRecVolume( iVolume );
        }
    }
    public void OnAudioDataPlayVolume(int iVolume){
        if( _avEngineCallback != null ){
            _avEngineCallback.OnAudioDataPlayVolume( iVolume );
        }
    }

    /**
     * For version-2 packets the frame size is read from the header, and OnCameraSize fires only
     * when it differs from the stored camera size. Every packet is forwarded to OnVideoDataSend
     * whether it parsed or not.
     */
    public void OnSendVideoData(byte[] videoBuffer,int iLen){
        if( IsVideoPacket(videoBuffer,iLen) ){
            int width = GetVideoWidth(videoBuffer,iLen);
            int height = GetVideoHeight(videoBuffer,iLen);
            if( width != m_iCameraWidth || height != m_iCameraHeight ){
                m_iCameraWidth = width;
                m_iCameraHeight = height;
                if( _avEngineCallback != null ){
                    _avEngineCallback.OnCameraSize(m_iCameraWidth,m_iCameraHeight);
                }
            }
        }
        if( _avEngineCallback != null ){
            _avEngineCallback.OnVideoDataSend(videoBuffer,iLen);
        }
    }
    public void OnSendDesktopCaptureData(byte[] videoBuffer,int iLen){
        if( _avEngineCallback != null ){
            _avEngineCallback.OnSendDesktopCaptureData(videoBuffer,iLen);
        }
    }
    /**
     * Returns the input array unchanged when both levels are 0, when there is no main activity,
     * when OpenGL ES 2 is unsupported, or when any exception or OutOfMemoryError occurs. Otherwise
     * the buffer is treated as ARGB_8888 pixels of iWidth by iHeight, and the result is a new
     * array from the filtered bitmap.
     */
    public byte[] OnGPUImageFilter(byte[] videoBuffer,int iWidth,int iHeight,int iBlurLevel,int iBrightnessValue)
    {
        if(iBlurLevel == 0 && iBrightnessValue == 0)
        {
            //not Add filter
        }
        else if(iMeetingApp.getInstance().getMainActivity() == null)
        {
            //Context is null
        }
        else
        {
            try{
                if(!VPUtils.supportsOpenGLES2(iMeetingApp.getInstance().getMainActivity().getApplicationContext()))
                {
                    return videoBuffer;
                }

                List<jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter> filters = new ArrayList<jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter>();
                filters.clear();

                // copyPixelsFromBuffer throws if videoBuffer holds fewer than iWidth*iHeight*4
                // bytes; the generic catch then makes the method return the original array.
                Bitmap desBit = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
                ByteBuffer byteBuffer = ByteBuffer.wrap(videoBuffer);
                desBit.copyPixelsFromBuffer(byteBuffer);
                if(desBit != null)
                {
                    GPUImage gpuImage = new GPUImage(iMeetingApp.getInstance().getMainActivity().getApplicationContext());
                    gpuImage.setImage(desBit);

                    // Higher blur levels give a smaller filter argument: level 4 gives 11.0 - 2.0
                    // = 9.0, and level 22 gives 0.
                    if(iBlurLevel != 0)
                    {
                        //Add blur filter
                        GPUImageFilter filter = new GPUImageBilateralBlurFilter(11.0f - ((float)iBlurLevel * 0.5f));
                        filters.add(filter);
                    }
                    if(iBrightnessValue != 0)
                    {
                        //Add brightness filter
                        GPUImageFilter brightnessFilter = null;
                        float fBrightness = 0.0f;
                        // Positive values are scaled more gently than negative ones: 10 gives 0.5,
                        // while -5 gives -0.5.
                        if( iBrightnessValue >= 0 ){
                            fBrightness = ((float)iBrightnessValue)/20.0f;
                        }
                        else{
                            fBrightness = ((float)iBrightnessValue)/10.0f;
                        }
                        brightnessFilter = new GPUImageBrightnessFilter( fBrightness );
                        filters.add(brightnessFilter);
                    }

                    if(filters.size() > 0)
                    {
                        // The group applies the filters in list order, so blur runs before
                        // brightness.
                        gpuImage.setFilter(new GPUImageFilterGroup(filters));
                        Bitmap brightIamge = gpuImage.getBitmapWithFilterApplied();
                        ByteBuffer bufferAfter = ByteBuffer.allocate(brightIamge.getByteCount());
                        brightIamge.copyPixelsToBuffer(bufferAfter);
                        videoBuffer = bufferAfter.array();
                    }
                }
            }
            catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch(IllegalStateException e)
            {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return videoBuffer;
    }
    /**
     * Delegates to the DesktopCaptureMgr singleton's capture state.
     */
    public boolean IsDesktopCapture(){
        return DesktopCaptureMgr.getInstance().isStartCapture();
    }
    /**
     * Set by StartVideoRenderExt to the view of the local user in meeting mode, and cleared by
     * each stop path for that user.
     */
    public SurfaceView m_LocalRenderView = null;

    public native int Init(Context context, SurfaceView surface1, SurfaceView surface2);
    public native void CleanOldAVData();
    public native int StopVideoCapture();
    private native int StartVideoCapture( int iDeviceUniqueId,
                                          boolean frontCameraType,
                                          int ivideoEngineOrientation,
                                          boolean bVideo_169,
                                          boolean bAddGPUImageFilter,
                                          boolean bOnlyCaptureIIDVideo );
    public native int SetAudioDenoiseStatus(int iLevel);
    public native int GetAudioDenoiseStatus();
    public native int SetAudioAGCStatus( int iLevel );
    public native int GetAudioAGCStatus( );
    public native int Reset();
    public native boolean InitHumanSegRes(AssetManager asset,boolean autoDownload);
    public native int StartAudioCapture();
    public native int StartAudioRender();

    public native int GetSpeakerUsers(int[] users);
    /**
     * Private render calls are reached only through the Ext wrappers and
     * StopAllVideoRender/StopVideoRenderExceptUsers, which keep m_videoSizeMap in step.
     */
    private native int StartVideoRender(boolean bFillScreen,int iVideoUserID,SurfaceView surfaceView);
    private native int StopVideoRender(int iVideoUserID);
    private native void SetVideoUserID( int iVideoUserID );
    public native int GetAudioPlayoutSampleRate();
    public native int GetAudioRecordingSampleRate();
    public native int StartDesktopCaptureNative( int iMaxFrameRate ,boolean bCaptureSpeaker,boolean bAACCodec);
    public native int StopDesktopCaptureNative();
    public native int GetDesktopCapHDMode();
    public native void SetDesktopCapHDMode( int iDesktopCapHDMode );
    public native void EnableCaptureVoteAudio( boolean bVideoCapture,boolean bAudioCapture );
    public native void EnablePlayVoteAudio( boolean bEnable );
    public native boolean IsCaptureVoteAudioEnabled();
    public native boolean IsPlayVoteAudioEnabled();
    public native void SetAudioTransmit( boolean bAudioTransmit );
    public native void SetVideoTransmit( boolean bEnable );
    public native boolean GetVideoTransmit();
    public native void Set169VideoFirst( boolean bFirst169 );
    public native void OnDesktopCaptureAudioData( byte[] audioData,int iLenght,int sampleRate,int channel );
    public native void OnDesktopCaptureData( byte[] videoBuffer,int len,int width,int height );
    public native boolean IsCaptureMicAudioEnabled();
    public native boolean GetNeedDesktopCaptureAudio();
    public native void SetNeedDesktopCaptureAudio( boolean bEnable );
    public native void SetVideoVerifyInterval(int interval);

    public native void StartCountAVLostPackets( int interval );
    public native void ResetAVLostPackets();
    public native void StopCountAVLostPackets();
    public native int GetAVTotalPacketsCount();
    public native int GetAVLostPacketsCount();
    public native void VoteDeviceAudioIncoming( int UserID,int sampleRate,int channel,byte[] bytes,int len );
    /**
     * Reached only from IncomingVideoDataExt, after the length check and the registered-user
     * filter.
     */
    private native void IncomingVideoData( byte[] bytes,int bytelen );
    public native void IncomingAudioData( byte[] bytes,int bytelen );

    public native void SetMeetingInfo( int roomID,int GroupID,int SubID,int SubRole );
    public native void RollCallCollectorCreate();
    public native void RollCallCollectorSetShrinkCount( int count );
    public native void RollCallCollectorInsertMouseData( int x,int y,int UnixTime );
    public native void RollCallCollectorSetIDInfo( int id,long rollCallID,int rollCallType );
    public native byte[] RollCallCollectorGetResultData();

    public native void SetDermabrasionLevel(int level);
    public native void SetBrightnessScale(int scale);
    public native void SetHumansegUseGPU(boolean use);
    public native void SetVirtualBackground(byte[] data, int width, int height, int length);
    public native void SetVirtualBackgroundBlurred(boolean blurred);

    public native void SetPresenterID( int iPresenterID );
    public native void EnableCameraLowFlow( boolean bEnable );
    /**
     * Fed by SetCameraLowFlowBitmap, which also records the bitmap size returned by
     * GetCameraLowFlowBitmapSize.
     */
    private native void SetCameraLowFlowImg(byte[] data,int len,int width,int height);

    public native boolean CameraLowFlowIsEnabled( );
    public native int StopAudioCapture();
    public native int StopAudioRender();
    public native void SetPlaySpeed( int iPlaySpeed );
    public native int GetPlaySpeed(  );
    public native int VpmgToJpeg( String strInputSzFile,String strOutputSzFile,int iIndex,boolean bCover,int[] width_height );
    /**
     * Called with false on each timer tick from StartDelayDelete, and once with true from
     * StopDelayDelete.
     */
    public native void DelayDelete(boolean bForced);
    public native boolean StartPlayVoiceMsg( String strFileName );
    public native boolean EndPlayVoiceMsg();
    public native int GetAudioDataRemainMS();
    public native int GetAudioDataPlayTimeStamp(int flag);

};
