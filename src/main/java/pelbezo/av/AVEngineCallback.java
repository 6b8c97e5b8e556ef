/*
 * Receiver for AVEngine events: camera errors, changes in remote and camera video size, audio
 * volumes, and outgoing audio, video and desktop data.
 */
package pelbezo.av;

public interface AVEngineCallback {
    void OnVideoSize( int iVideoUserID,int iWidth,int iHeight );
    void OnCameraSize( int iWidth,int iHeight );
    void OnCameraError(int error);
    void OnAudioDataSend(byte[] audioBuffer,int iLen);
    void OnAudioDataRecVolume(int iVolume);
    void OnAudioDataPlayVolume(int iVolume);
    void OnVideoDataSend(byte[] videoBuffer,int iLen);
    void OnSendDesktopCaptureData(byte[] videoBuffer,int iLen);
}
