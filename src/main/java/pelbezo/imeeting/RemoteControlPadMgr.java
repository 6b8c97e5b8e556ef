/*
 * Singleton that runs a handheld remote-control session against one target user, identified by the
 * id given to setRealUserID. Document commands (next, previous, switch) and gyroscope-driven
 * pointer coordinates go to that user as SendUserMessagePDU option strings, and each action first
 * checks that the user is online and not a mobile user. Screenshots are handed to a background
 * AssistantPhotoThread, and replies from the host, passed into onHostNotify, move a three-stage
 * progress value. Results reach the UI as messages on the callback handler. setCallBackHandler
 * must run before upLoadPic, because an upload is only queued once that thread exists.
 */
package pelbezo.imeeting;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import java.util.Random;

import pelbezo.assistant.AssistantPhotoThread;
import pelbezo.common.AlbumCom;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.mtmgr.PDU.SendUserMessagePDU;

public class RemoteControlPadMgr  {
    public static final int PHOTO_CODE = 1;
    //仰角/俯角 和点的偏移程度
    private static final float ANGLESCALE = -4.3f;
    //最长等待时间
    private static final int MAXTIMEOUT = 10000;
    //单例
    private static final RemoteControlPadMgr _instance = new RemoteControlPadMgr();

    //真实用户id
    private long m_realWebUserID = 0;

    //  真实端的userid
    private int m_realUserID = 0;
    //陀螺仪对应的角度值
    private double m_attitude_yaw = 0;
    /**
     * Roll is stored, but only yaw and pitch feed the pointer position.
     */
    private double m_attitude_pitch = 0;
    private double m_attitude_roll = 0;

    //传感器
    private SensorManager m_SensorManager = null;
    private Sensor m_GyroscopeSensor = null;
    //公共位置数据X，Y（由陀螺仪（角度值）和上次的屏幕位置 计算而来）
    private double m_cps_Pos_X = 0;
    /**
     * Pointer position sent to the target; setAttitude always clamps it to [-1, 1] on both axes.
     */
    private double m_cps_Pos_Y = 0;
    //上次的屏幕位置
    private double m_cps_LastPos_X = 0;
    /**
     * Base that each new angle is added to; only stopGyroscope and init change it, so a new
     * gyroscope session resumes where the last one stopped.
     */
    private double m_cps_LastPos_Y = 0;

    //发送图片线程
    AssistantPhotoThread m_PhotoThread = null;
    //最后一次收到消息的时间。
    private long m_lastReceiveMsgTimer = 0;
    // 上传进度
    private int m_nAssistorUploadPicPercent = 0;//0-100%
    /**
     * The two host-side stages are set only from host replies, through the two setUploadProgress
     * helpers.
     */
    private int m_nHostDownloadPicPercent = 0;//0-100%
    private int m_nHostUploadDocPercent = 0;//0-100%

    /**
     * Receives what=1001 once total progress reaches 100, and what=1002 with arg1=1 for a host
     * error or timeout, or arg1=2 when the target is offline at upload time.
     */
    private Handler m_callBackHandler = null;

    //初始化
    public void init()
    {
        // Resets pointer, progress and timer state; the photo thread is only restarted if one was
        // already running, so a first call starts none.
        m_attitude_yaw = 0;
        m_attitude_pitch = 0;
        m_attitude_roll = 0;
        m_cps_Pos_X = 0;
        m_cps_Pos_Y = 0 ;
        m_cps_LastPos_X = 0;
        m_cps_LastPos_Y = 0;

        //图片线程
        if (m_PhotoThread != null) {
            // Replace the running thread with a fresh one bound to the current handler.
            setCallBackHandler(m_callBackHandler);
        }
        m_nAssistorUploadPicPercent = 0;
        m_nHostDownloadPicPercent = 0;
        m_nHostUploadDocPercent = 0;
        m_lastReceiveMsgTimer = 0;
    }

    public void onActionNext()
    {
        // Same guard order in every action: offline is reported before the mobile-user check, and
        // either one stops the command from being sent.
        if(isRealUserOnline() != true){
            iMeetingApp.getInstance().showAppTips("\u4e3b\u8bb2\u4e0d\u5728\u7ebf\uff0c\u65e0\u6cd5\u64cd\u4f5c\u6587\u6863");
            return;
        }
        else if(UserMgr.getInstance().isMobileUser(m_realUserID)){
            iMeetingApp.getInstance().showAppTips("\u4e3b\u8bb2\u662f\u79fb\u52a8\u8bbe\u5907\uff0c\u4e0d\u652f\u6301\u6388\u8bfe\u52a9\u624b");
            return;
        }

        // The option string alone tells the target which action to perform; the PDU is addressed
        // to m_realUserID.
        SendUserMessagePDU pdu = new SendUserMessagePDU();
        pdu.PropMap.put(SendUserMessagePDU.CMDASSIST_OPT,SendUserMessagePDU.ASSIST_OPT_NEXT);
        MeetingMgr.getInstance().m_Room.forwardByCommand(pdu, m_realUserID, false);
    }

    public void onActionPrev()
    {
        if(isRealUserOnline() != true){
            iMeetingApp.getInstance().showAppTips("\u4e3b\u8bb2\u4e0d\u5728\u7ebf\uff0c\u65e0\u6cd5\u64cd\u4f5c\u6587\u6863");
            return;
        }
        else if(UserMgr.getInstance().isMobileUser(m_realUserID)){
            iMeetingApp.getInstance().showAppTips("\u4e3b\u8bb2\u662f\u79fb\u52a8\u8bbe\u5907\uff0c\u4e0d\u652f\u6301\u6388\u8bfe\u52a9\u624b");
            return;
        }
        SendUserMessagePDU pdu = new SendUserMessagePDU();
        pdu.PropMap.put(SendUserMessagePDU.CMDASSIST_OPT,SendUserMessagePDU.ASSIST_OPT_PREV);
        MeetingMgr.getInstance().m_Room.forwardByCommand(pdu, m_realUserID, false);
    }

    /**
     * 发送截屏
     * */
    public void upLoadPic(Bitmap bitmap)
    {
        // The path is fixed, so every capture and upload use the same file.
        String file_path = getImgPath();
        VPLog.logI("upload assistant photo to net");

        // A null bitmap means the capture failed; nothing is sent and progress is left unchanged.
        if(bitmap == null) {//无法截图，停止下载
            VPLog.logI("assistant is failed");
            return;
        }
        // Offline is reported through the handler (1002, arg1=2), not as a tip.
        if(isRealUserOnline() != true){
            Message msg = new Message();
            msg.what = 1002;
            msg.arg1 = 2;
            m_callBackHandler.sendMessage(msg);
            return;
        }

        // Clearing the timer makes checkUploadTimeOut start a fresh wait once the assistor stage
        // reaches 100.
        m_lastReceiveMsgTimer = 0;//重新计时

        m_nAssistorUploadPicPercent = 0;//重置上传进度
        m_nHostDownloadPicPercent = 0;//重置上传进度
        m_nHostUploadDocPercent = 0;//重置上传进度

        // Without a thread from setCallBackHandler the bitmap is dropped silently, after the
        // progress reset above.
        if(m_PhotoThread != null){//线程开始上传
            m_PhotoThread.pushPhoto(bitmap, file_path);
        }
    }

    /**切换文档
     *发送命令到真实用户端
     * */
    public void onActionSwitchDoc()
    {
        if(isRealUserOnline() != true){
            iMeetingApp.getInstance().showAppTips("\u4e3b\u8bb2\u4e0d\u5728\u7ebf\uff0c\u65e0\u6cd5\u5207\u6362\u6587\u6863");
            return;
        }
        else if(UserMgr.getInstance().isMobileUser(m_realUserID)){
            iMeetingApp.getInstance().showAppTips("\u4e3b\u8bb2\u662f\u79fb\u52a8\u8bbe\u5907\uff0c\u4e0d\u652f\u6301\u6388\u8bfe\u52a9\u624b");
            return;
        }
        //发送广播到真实用户

        SendUserMessagePDU pdu = new SendUserMessagePDU();
        pdu.PropMap.put(SendUserMessagePDU.CMDASSIST_OPT,SendUserMessagePDU.ASSIST_OPT_SWTDOC);
        MeetingMgr.getInstance().m_Room.forwardByCommand(pdu, m_realUserID, false);
    }

    public void setRealWebUserID(long realWebUserID){
        VPLog.logI("realWebUserID=%d",realWebUserID);
        m_realWebUserID = realWebUserID;
    }

    public long getRealWebUserID(){
        return m_realWebUserID;
    }
    //设置真实用户的userid
    public void setRealUserID(int realUserID) {
        VPLog.logI("setRealUserID=%d",realUserID);
        m_realUserID = realUserID;
    }

    public int getRealUserID(){
        return m_realUserID;
    }

    /**
     * Zero means no target has been set, and the short-circuit then skips the UserMgr lookup.
     */
    public boolean isRealUserOnline(){
        //m_realUserID不存在赋值情况下直接返回
        return m_realUserID != 0 && UserMgr.getInstance().isUserOnline(m_realUserID);
    }
//拍照按钮被点击
    public void takePhoto()
    {
        VPLog.logI("use system camera to take photo");
        if(isRealUserOnline() != true){
            iMeetingApp.getInstance().showAppTips("\u4e3b\u8bb2\u4e0d\u5728\u7ebf\uff0c\u65e0\u6cd5\u62cd\u7167");
            return;
        }
        else if(UserMgr.getInstance().isMobileUser(m_realUserID)){
            iMeetingApp.getInstance().showAppTips("\u4e3b\u8bb2\u662f\u79fb\u52a8\u8bbe\u5907\uff0c\u4e0d\u652f\u6301\u6388\u8bfe\u52a9\u624b");
            return;
        }
        // The camera writes to the same path that upLoadPic later uses.
        AlbumCom.doTakePhoto( getImgPath(), null);
    }

    /*
    * 计算当前的屏幕位置，并把屏幕坐标发给主讲旁听者
    * */
    public void setAttitude(double yaw, double pitch, double roll)
    {
        m_attitude_yaw = yaw;
        m_attitude_pitch = pitch;
        m_attitude_roll = roll;

        //屏幕坐标计算，ANGLESCALE为角度和偏移度的对应
        m_cps_Pos_X = m_cps_LastPos_X + yaw/3.1415926*ANGLESCALE;
        // Example with last X = 0 and yaw = 0.1: 0.1/3.1415926*-4.3 ≈ -0.137; a yaw of about 0.73
        // or more already clamps X to -1.
        if(m_cps_Pos_X >= 1){
            m_cps_Pos_X = 1;
        }
        if(m_cps_Pos_X <= -1){
            m_cps_Pos_X = -1;
        }

        // Pitch moves Y by the same scale, so positive angles move the pointer toward -1.
        m_cps_Pos_Y = m_cps_LastPos_Y + pitch/3.1415926*ANGLESCALE;
        if(m_cps_Pos_Y >= 1){
            m_cps_Pos_Y = 1;
        }
        if(m_cps_Pos_Y <= -1){
            m_cps_Pos_Y = -1;
        }

        // The position is still updated while the target is offline; only the send is skipped.
        if(isRealUserOnline() != true){
            return;
        }

        //真实端
        SendUserMessagePDU pdu = new SendUserMessagePDU();
        // Doubles are appended as decimal text, e.g. ASSIST_OPT_CPS + "-0.137...,0.0".
        pdu.PropMap.put(SendUserMessagePDU.CMDASSIST_OPT,SendUserMessagePDU.ASSIST_OPT_CPS + m_cps_Pos_X + "," + m_cps_Pos_Y);
        MeetingMgr.getInstance().m_Room.forwardByCommand(pdu,m_realUserID,false);
    }

    public void onHostNotify(String strText){
        //回复协议	1、 xxx 主持人端已经下截照片，0-100表示进度（整数）
        if(strText.startsWith(SendUserMessagePDU.ASSIST_RESPONSE_DLPIC)){
            // The progress is the integer text after the prefix; a non-integer suffix makes
            // Integer.valueOf throw NumberFormatException.
            int   progressNum = Integer.valueOf(strText.substring(SendUserMessagePDU.ASSIST_RESPONSE_DLPIC.length(),strText.length()));
            setUploadProgressHostDownloadPicProgress(progressNum);
            updateLastReceiveRTimer();//刷新计时
        }

        //回复协议	2、 xxx 主持人端已经切换新文档，0-100表示进度（整数）
       else if(strText.startsWith(SendUserMessagePDU.ASSIST_RESPONSE_UPPIC)){
            int progressNum = Integer.valueOf(strText.substring(SendUserMessagePDU.ASSIST_RESPONSE_UPPIC.length(),strText.length()));
            setUploadProgressHostUploadDocProgress( progressNum);
            updateLastReceiveRTimer();//刷新计时
            // This runs on every upload reply whose total is at or above 100, so 1001 may be sent
            // more than once.
            if(m_callBackHandler!=null){
                if(getTotalProgress()>=100){
                    Message msg = new Message();
                    msg.what=1001;
                    m_callBackHandler.sendMessage(msg);//进度更新到100已经可以通知化; 该条消息在100时送出一个就行，
                }
            }
            //回复协议	3、 xxx 主持人端下截照片异常
        }else if(strText.startsWith(SendUserMessagePDU.ASSIST_RESPONSE_PICERR)){
            // A host capture error is reported like a timeout (1002, arg1=1), and the timer is not
            // refreshed.
            if(m_callBackHandler!=null) {
                Message msg = new Message();
                msg.what = 1002;
                msg.arg1=1;
                m_callBackHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Any host reply restarts the timeout window that checkUploadTimeOut measures.
     */
    private void updateLastReceiveRTimer() {
        m_lastReceiveMsgTimer = VPUtils.getTickCount();
    }
    public boolean checkUploadTimeOut(){
        // While the assistor stage is below 100, a timeout is never reported.
        if(m_nAssistorUploadPicPercent<100) {//上传过程中不判断
            return false;
        }
        // The first check after upload completes only starts the clock, so a timeout needs at
        // least two calls.
        if(m_lastReceiveMsgTimer==0){//首次发送
            m_lastReceiveMsgTimer = VPUtils.getTickCount();
        }else{
            // MAXTIMEOUT is compared in VPUtils.getTickCount units; once it is reached, true is
            // returned even without a handler.
            if(VPUtils.getTickCount() - m_lastReceiveMsgTimer >= MAXTIMEOUT){
                if(m_callBackHandler!=null) {
                    // The timer is cleared only when a handler exists, so the next check starts a
                    // new window.
                    m_lastReceiveMsgTimer = 0;
                    Message msg = new Message();
                    msg.what = 1002;
                    msg.arg1=1;
                    m_callBackHandler.sendMessage(msg);
                }
                return true;
            }
        }
        return false;
    }
    //模拟助手端上传图片的进度
    public void updateUploadProgressAssistorUploadPicProgress(){
        // Simulated progress: below 10 each call adds 3–6 (nextInt(4) gives 0–3), otherwise 24–27,
        // so 100 takes 6 to 8 calls, e.g. 3, 6, 9, 12, 36, 60, 84, 100.
        if(m_nAssistorUploadPicPercent<100){
            Random rand = new Random();
            if( m_nAssistorUploadPicPercent < 10 ){
                int m_nAssistorUploadPicPercente= rand.nextInt(4);
                m_nAssistorUploadPicPercent += (3+m_nAssistorUploadPicPercente);
            }else{
                int nPlus = rand.nextInt(4);
                m_nAssistorUploadPicPercent += (24+nPlus);
            }
        }
        // Caps the overshoot, e.g. 84+24=108 becomes 100.
        if(m_nAssistorUploadPicPercent>=100){
            m_nAssistorUploadPicPercent = 100;
        }
    }
    /**
     * A download reply implies the assistor upload finished, so that stage is forced to 100 and
     * the later stage is cleared.
     */
    private void setUploadProgressHostDownloadPicProgress(int nProgress){
        m_nAssistorUploadPicPercent   = 100;
        m_nHostDownloadPicPercent = nProgress;
        m_nHostUploadDocPercent = 0;
    }
    /**
     * An upload reply implies both earlier stages are complete.
     */
    private void setUploadProgressHostUploadDocProgress(int nProgress){
        m_nAssistorUploadPicPercent   = 100;
        m_nHostDownloadPicPercent = 100;
        m_nHostUploadDocPercent = nProgress;
    }
    /**
     * 总进度
     * */
    public int getTotalProgress(){
        // Weights sum to 1: 100, 100, 50 gives 25+20+27.5 = 72; only all three at 100 gives 100.
        return (int) (m_nAssistorUploadPicPercent * 0.25f + m_nHostDownloadPicPercent * 0.2f + m_nHostUploadDocPercent * 0.55f);
    }

    public static RemoteControlPadMgr getInstance() {
        return _instance;
    }

    public void setCallBackHandler(Handler handler) {
        //设置回调之前先退出线程
        if (m_PhotoThread != null) {
            // The old thread is stopped before a new one is created, so at most one is held at a
            // time.
            m_PhotoThread.exit();
            m_PhotoThread = null;
        }

        m_callBackHandler = handler;
        //启动线程
        m_PhotoThread = new AssistantPhotoThread(handler);
        // The new thread gets the same handler that this class uses for its own messages.
        m_PhotoThread.start();
    }

    /// 助手的临时截图路径
    public  static  String getImgPath(){
        // VPUtils supplies the base directory; the file name never changes.
        return VPUtils.getVPLocalDir("Helper/") + "AssistPhoto.png";
    }

    /**
     * 禁用传感器
     */
    public void stopGyroscope(AssistantActivity activity) {
        if (m_SensorManager != null) {
            VPLog.logI("stop Gyroscope");
            // Saving the current position makes the next setAttitude build on it instead of
            // jumping back to the start.
            m_cps_LastPos_X = m_cps_Pos_X;
            m_cps_LastPos_Y = m_cps_Pos_Y;
            // Does nothing if startGyroscope never got as far as fetching the sensor manager.
            m_SensorManager.unregisterListener(activity);
        }
    }
    /**
     * 开启传感器
     */
    public void startGyroscope(AssistantActivity activity) {
        // Failing either check leaves the sensor manager unset, so a later stopGyroscope does
        // nothing.
        if (isRealUserOnline() != true) {
            iMeetingApp.getInstance().showAppTips("\u4e3b\u8bb2\u4e0d\u5728\u7ebf\uff0c\u65e0\u6cd5\u4f7f\u7528\u6fc0\u5149\u7b14");
            return;
        } else if (UserMgr.getInstance().isMobileUser(m_realUserID)) {
            iMeetingApp.getInstance().showAppTips("\u4e3b\u8bb2\u662f\u79fb\u52a8\u8bbe\u5907\uff0c\u4e0d\u652f\u6301\u6388\u8bfe\u52a9\u624b");
            return;
        }

            VPLog.logI("start Gyroscope");

            // 获取传感器管理器对象
            m_SensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            // 根据传感器类型，获得Sensor对象。这里是陀螺仪
        m_GyroscopeSensor = m_SensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            // Devices without a gyroscope get a tip and no listener, but the manager stays stored.
            if (m_GyroscopeSensor != null) {
                // The activity itself is the listener, so its callbacks must pass angles on to
                // setAttitude; the game delay gives a fast update rate.
                m_SensorManager.registerListener(activity, m_GyroscopeSensor, SensorManager.SENSOR_DELAY_GAME);
            } else {
                VPLog.logI("start Gyroscope faild");
                iMeetingApp.getInstance().showAppTips("\u8be5\u624b\u673a\u4e0d\u652f\u6301\u6fc0\u5149\u7b14");
                return;
            }
        }

    /**
     * 点击麦克风图标 执行的操作
    */
    public void onMicButtonClicked(){
        // The server version is checked before the target's state, so a version mismatch is
        // reported first.
        if(isSupportAssistantMic() != true){
            iMeetingApp.getInstance().showAppTips("\u670d\u52a1\u5668\u7248\u672c\u4e0d\u5339\u914d\uff0c\u8be5\u529f\u80fd\u65e0\u6cd5\u4f7f\u7528");
            return;
        }
        if(isRealUserOnline() != true){
            iMeetingApp.getInstance().showAppTips("\u4e3b\u8bb2\u4e0d\u5728\u7ebf\uff0c\u65e0\u6cd5\u6253\u5f00\u9ea6\u514b\u98ce");
            return;
        }
        else if(UserMgr.getInstance().isMobileUser(m_realUserID)){
            iMeetingApp.getInstance().showAppTips("\u4e3b\u8bb2\u662f\u79fb\u52a8\u8bbe\u5907,\u4e0d\u652f\u6301\u6253\u5f00\u9ea6\u514b\u98ce");
            return;
        }
            // The call is only reached after all three checks pass.
            AudioMgr.getInstance().onMicButtonClicked(0);
    }
    //服务器支持的版本
    public boolean isSupportAssistantMic() {
        // Only rooms whose data version is at or above this fixed threshold support the assistant
        // microphone.
        if(MeetingMgr.getInstance().getRoomDateVer()>=20220228){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Keeps the low 48 bits of the given id and sets a fixed top byte, e.g. 5 becomes
     * 0x3100000000000005; the two bytes between them are always zero.
     */
    public static long createWebUserIDFromRealID(long realUid/*母端用户ID*/){
        //开头写死为0x31
        return (0x3100000000000000L)|(realUid&0x0000ffffffffffffL);
    }

}
