/*
 * Runs the teacher's attention panel and the SMS reminder flow that starts from it. Two timers on
 * a background thread post ticks to a main-thread Handler: the 1000 ms tick refreshes the
 * attentive and warned counts, and the 500 ms tick moves the SMS flow along its steps once
 * SendSMSMgr reports progress. Button handlers and ticks change m_isSendSMS, m_dwStep and
 * m_dwInterfaceResult, then call adjustView, which sets which panels are visible and ends in
 * setData to fill in numbers and text. The screen registers itself with iMeetingApp,
 * ScreenMonitorMgr and SendSMSMgr in onCreate and releases them in onDestroy.
 */
package pelbezo.imeeting.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import pelbezo.common.BaseActivity;
import pelbezo.common.CircleView;
import pelbezo.imeeting.MainActivityTeacherHD;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.ScreenMonitorMgr;
import pelbezo.imeeting.SendSMSMgr;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.iMeetingApp;

/**
 * The flow moves forward through the STEP_ constants: begin, fetching the template, showing it,
 * sending, then showing the result for about two seconds.
 */
public class StudentManagerActivityHD extends BaseActivity {
    
    /**
     * Step values stored in m_dwStep; setStep(STEP_BEGIN) also resets the interface result to
     * unknown.
     */
    public static final int STEP_BEGIN = 0;
    public static final int STEP_GETTING_TEMPLET = 1;
    public static final int STEP_SHOW_TEMPLET = 2;
    public static final int STEP_SENDING_SMS = 3;
    public static final int STEP_SHOW_RESULT = 4;

    private Context m_context = null;
    private RelativeLayout m_UserManagerView = null;
    /**
     * Warned and attentive counts from the previous read; onTimer redraws only when a new read
     * differs from them.
     */
    private int m_WarnNum = 0;
    private int m_EarnestNum = 0;
    /**
     * False shows the attention panel and true shows the SMS panels; adjustView and setData both
     * branch on it first.
     */
    private boolean m_isSendSMS = false;
    /**
     * Holds SendSMSMgr.SMS_TYPE_NOTARRIVE or SMS_TYPE_OFFLINE once a type button is pressed; the
     * initial 0 is handled as offline when building text.
     */
    private int m_dwSMSType=0;
    private int m_dwStep = 0;
    /**
     * Result code stored through setInterfaceResult and compared with
     * SendSMSMgr.INTERFACE_RESULT_SUCCESS and INTERFACE_RESULT_ERROR when the template or the
     * result is shown.
     */
    private int m_dwInterfaceResult = 0;
    /**
     * Counts 500 ms ticks spent in STEP_SHOW_RESULT, so four ticks come to about two seconds.
     */
    private int m_nShowResultSec = 0;
    
    private Timer m_timer = null;
    private TimerTask m_task500ms = null;
    private TimerTask m_task1000ms = null;
    /**
     * Background timer tasks post to this Handler; startTimer and stopTimer replace or clear it,
     * so messages from an older handler are dropped.
     */
    private Handler m_Timerhandler = null;
    /**
     * The layout's original loading text, put back each time a template fetch starts after a
     * failure message replaced it.
     */
    private CharSequence m_szLoadingText = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        iMeetingApp app = iMeetingApp.getInstance();
        // Registering the screen in the app lets onDestroy check whether it is still the
        // registered one before detaching the managers.
        app.m_pUserStatusInfoActivityHD = this;
        setContentView(R.layout.student_manager_hd);
        changeDialogStyle();
        m_UserManagerView = (RelativeLayout)findViewById(R.id.userManager_view);
        m_szLoadingText = ((TextView)findViewById(R.id.loading_text)).getText();
        m_context = this;
        ScreenMonitorMgr.getInstance().setAct(this);
        ScreenMonitorMgr.getInstance().startVPInfoQuery();
        SendSMSMgr.getInstance().setAct(this);
        ImageView btnClose = (ImageView)findViewById(R.id.userManager_closetbtn);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doExit();
            }
        });
        // Only one set of buttons is wired: the send-flow buttons when SMS is usable, otherwise
        // just BtnKnow, which closes the screen.
        if(canUseSMS()){
            setClickListen(R.id.notArriveBtn);
            setClickListen(R.id.OfflineBtn);
            setClickListen(R.id.BtnBack);
            setClickListen(R.id.BtnOK);
            setClickListen(R.id.BtnSend);
        }else{
            setClickListen(R.id.BtnKnow);
        }
        // The timer starts before the first counts are read, so the first 1000 ms tick compares
        // against those values.
        startTimer();
        m_UserManagerView.setVisibility(View.VISIBLE);
        m_WarnNum = ScreenMonitorMgr.getInstance().getWarningUser();
        m_EarnestNum = ScreenMonitorMgr.getInstance().getEarnestUser();
        adjustView();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same exit path as the close icon, then the key still goes to the base
        // class.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            doExit();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        // BaseActivity.onDestroy has cleared the app's reference, unless a newer screen holds it.
        if(iMeetingApp.getInstance().m_pUserStatusInfoActivityHD == null){
            ScreenMonitorMgr.getInstance().stopVPInfoQuery();
            ScreenMonitorMgr.getInstance().setAct(null);
            SendSMSMgr.getInstance().setAct(null);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The screen is kept in sensor landscape; the orientation is set only when it differs, so
        // a second call is not made.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {   
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } 
    }
    /**
     * All buttons share one listener type that branches on the clicked view's id, so a new button
     * needs its own branch here.
     */
    private void setClickListen(int resId){
        Button btn = (Button)findViewById(resId); 
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg) {
                // BtnOK (confirm on the template) and BtnSend (retry after a failed result) both
                // start a send.
                int nResId = arg.getId();
                if(nResId == R.id.notArriveBtn){	//未到
                   onNotArriveSms();
                }
                else if(nResId == R.id.OfflineBtn){	//离线
                    onOfflineSms();
                }
                else if(nResId == R.id.BtnKnow){
                    doExit();
                }
                else if(nResId == R.id.BtnBack){
                    doBackView();
                }
                else if(nResId == R.id.BtnOK || nResId == R.id.BtnSend){
                    onSendSMS();
                }
            }
        });
        
    }
    /**
     * Schedules a 500 ms and a 1000 ms task; each only posts a message whose what field is its
     * period, so onTimer always runs on the thread that created the Handler.
     */
    private void startTimer(){
        // Built with no looper argument, so it binds to the thread running onCreate, where UI
        // changes are allowed.
        m_Timerhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Skips messages delivered to a handler that startTimer replaced or stopTimer
                // cleared.
                if(this != m_Timerhandler){
                    return;
                }
                onTimer(msg.what);
            }
        };
        // Cancelling any existing Timer first stops it from running in parallel with the new one.
        if(m_timer != null){
            m_timer.cancel();
            m_timer = null;
        }
                    
        if(m_timer == null){
            m_timer = new Timer();
        }
        // Tasks are created only when null; stopTimer sets them back to null after cancelling.
        if(m_task500ms == null){
            m_task500ms = new TimerTask(){
                public void run() {
                    Message message = new Message();  
                    message.what = 500;
                    Handler handler = m_Timerhandler;
                    if(handler != null){
                        handler.sendMessage(message);
                    }
                }
            };
        }
        if(m_task1000ms == null){
            m_task1000ms = new TimerTask(){
                public void run() {
                    Message message = new Message();  
                    message.what = 1000;
                    Handler handler = m_Timerhandler;
                    if(handler != null){
                        handler.sendMessage(message);
                    }
                }
            };
        }

        if (m_timer != null && m_task500ms != null )
            m_timer.schedule(m_task500ms, 500, 500);
        if (m_timer != null && m_task1000ms != null )
            m_timer.schedule(m_task1000ms, 1000, 1000);
    }
    /**
     * Cancels the timer, both tasks and any queued messages, then nulls each field so a later
     * startTimer builds new ones.
     */
    private void stopTimer(){
        if(m_timer != null){
            m_timer.cancel();
            m_timer = null;
        }
        if(m_task500ms != null){
            m_task500ms.cancel();
            m_task500ms = null;
        }
        if(m_task1000ms != null){
            m_task1000ms.cancel();
            m_task1000ms = null;
        }
        if(m_Timerhandler != null){
            m_Timerhandler.removeCallbacksAndMessages(null);
            m_Timerhandler = null;
        }
    }
    
    
    /**
     * Dispatches on the period: 1000 for counts, 500 for the SMS step machine.
     */
    public void onTimer(int type){
        if(type == 1000){
            int warningNum = ScreenMonitorMgr.getInstance().getWarningUser();
            int earnestNum = ScreenMonitorMgr.getInstance().getEarnestUser();
            // Redraws only when either count changes, so the circle animations are not restarted
            // every second.
            if(m_WarnNum != warningNum || m_EarnestNum != earnestNum)
            {
                m_WarnNum = warningNum;
                m_EarnestNum = earnestNum;
                adjustView();
            }
        }
        if(type == 500){
            // While fetching, it waits for SendSMSMgr to report the template ready; while sending,
            // it waits for the result to be ready.
            if(m_dwStep == STEP_GETTING_TEMPLET){
                if(SendSMSMgr.getInstance().isShowTemplet()){
                    setStep(STEP_SHOW_TEMPLET);
                }
            }
            else if(m_dwStep == STEP_SENDING_SMS){
                if(SendSMSMgr.getInstance().isShowResult()){
                    setStep(STEP_SHOW_RESULT);
                    m_nShowResultSec = 0;
                }
            }
            else if(m_dwStep == STEP_SHOW_RESULT){
                // Example: the result appears, the counter goes 1, 2, 3, 4 over four ticks, and at
                // 4 the screen acts, about two seconds later.
                m_nShowResultSec++;
                // Success or a too-frequent refusal closes the screen; any other failure hides the
                // result row and shows BtnSend for a retry.
                if(m_nShowResultSec >= 4){
                    
                    // INTERFACE_RESULT_SUCCESS: sent successfully
                    if(m_dwInterfaceResult == SendSMSMgr.INTERFACE_RESULT_SUCCESS || SendSMSMgr.getInstance().isFrequently())
                    {
                        doExit();       
                    }else{
                        LinearLayout resultInfo = (LinearLayout)findViewById(R.id.result_layout);
                        Button sendButton = (Button)findViewById(R.id.BtnSend);
                        resultInfo.setVisibility(View.GONE);
                        sendButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private boolean canUseSMS(){
        return  SendSMSMgr.getInstance().isSmsUsable();
    }
    /**
     * Both type buttons record the type, show the loading step, request fresh student info, reset
     * the retry count and start the template download; only the type differs.
     */
    private void onNotArriveSms(){
        m_isSendSMS = true;
        m_dwSMSType = SendSMSMgr.SMS_TYPE_NOTARRIVE;
        setStep(STEP_GETTING_TEMPLET);
        ScreenMonitorMgr.getInstance().requestStudentInfo();
        SendSMSMgr.getInstance().setTryTimes(0);
        SendSMSMgr.getInstance().doDownloadTemplet();
    }
    private void onOfflineSms(){
        m_isSendSMS = true;
        m_dwSMSType = SendSMSMgr.SMS_TYPE_OFFLINE;
        setStep(STEP_GETTING_TEMPLET);
        ScreenMonitorMgr.getInstance().requestStudentInfo();
        SendSMSMgr.getInstance().setTryTimes(0);
        SendSMSMgr.getInstance().doDownloadTemplet();
    }
    /**
     * Returns to the attention panel; setStep(STEP_BEGIN) also clears the stored interface result.
     */
    private void doBackView(){
        m_isSendSMS = false;
        setStep(STEP_BEGIN);        
    }
    /**
     * The send is started only after the view has switched to the sending step, and the result
     * step is entered later by onTimer.
     */
    private void onSendSMS(){
        m_isSendSMS = true;
        // The result counter is reset here before sending, so the two-second result display
        // counted in onTimer starts from zero.
        m_dwStep = STEP_SENDING_SMS;
        setStep(STEP_SENDING_SMS);
        m_nShowResultSec = 0;
        SendSMSMgr.getInstance().doSendSMS();
        adjustView();
    }
    
    /**
     * Gives other code the type chosen here.
     */
    public int getSMSType(){
        return m_dwSMSType;
    }
    /**
     * Records a line such as "HH:mm role sent N reminders" with SyncMgr, using the server clock
     * and not the device clock; adjustView calls it only after a successful send.
     */
    private void setSMSContent(){
        int iUserRole = UserMgr.getInstance().getUserRole(MeetingMgr.myUserID());
        
        // The assistant bit is checked first, so a user with both role bits gets the assistant
        // label; a user with neither gets an empty role.
        SimpleDateFormat simpleDateFormat   =   new SimpleDateFormat("HH:mm");
        long dwServerTime = MeetingMgr.getInstance().getServerTime().getTime();
        String szTime = simpleDateFormat.format(dwServerTime);
        String szRole = "";
        String szContent = "";
        // role bits: ROLE_ASSISTANT = teaching assistant, ROLE_PRESENTER = lecturer
        if((iUserRole&UserMgr.ROLE_ASSISTANT) == UserMgr.ROLE_ASSISTANT) 
        {
            szRole = "助教";
        }
        else if((iUserRole&UserMgr.ROLE_PRESENTER) == UserMgr.ROLE_PRESENTER)
        {
            szRole = "主讲";
        }
        
        
        // The key and the user count both come from the same type branch, so the stored line
        // matches the reminder that was sent.
        String szKey = "";
        String szType = "";
        int iUserCount = 0;
        // Any type other than SMS_TYPE_NOTARRIVE, including the initial 0, is treated as offline.
        if(m_dwSMSType == SendSMSMgr.SMS_TYPE_NOTARRIVE)
        {
            szKey="SmsNotArrive";
            szType="未到";
            iUserCount = SendSMSMgr.getInstance().getNotArriveUser();
        }
        else
        {
            szKey="SmsOffline";
            szType="离线";
            iUserCount = SendSMSMgr.getInstance().getOfflineUser();
        }
        
        szContent = String.format("%s   %s已为%d名学生发送了%s提醒短信", szTime, szRole, iUserCount, szType);
        // The key matches the one setData reads back when the template is shown for the same type.
        SyncMgr.getInstance().setWindowStatusEx(szKey, 0, szContent);
    }
    /**
     * Every step change redraws at once, and entering STEP_BEGIN resets the interface result to
     * unknown.
     */
    public void setStep(int step){
        if(step == STEP_BEGIN){
            m_dwInterfaceResult = SendSMSMgr.INTERFACE_RESULT_UNKNOWN;
        }
        m_dwStep = step;
        adjustView();
    }
    /**
     * Only stores the code; it takes effect at the next adjustView or 500 ms tick.
     */
    public void setInterfaceResult(int res){
        m_dwInterfaceResult = res;
    }
    
    /**
     * Picks visible panels from m_isSendSMS and m_dwStep, then always calls setData to fill in
     * values.
     */
    private void adjustView(){
        TextView title = (TextView)findViewById(R.id.userManager_text);
        RelativeLayout userInfo = (RelativeLayout)findViewById(R.id.userManager_info);
        LinearLayout loadingInfo = (LinearLayout)findViewById(R.id.loading_info);
        RelativeLayout templetInfo = (RelativeLayout)findViewById(R.id.templet_info);
        // The attention panel shows the SMS entry buttons or BtnKnow, depending on whether SMS is
        // usable now.
        if(!m_isSendSMS){
            title.setText("查看认真度");
            userInfo.setVisibility(View.VISIBLE);
            loadingInfo.setVisibility(View.GONE);
            templetInfo.setVisibility(View.GONE);
            
            RelativeLayout BtnSendSMS = (RelativeLayout)findViewById(R.id.BtnSendSMS);
            Button BtnKnow = (Button)findViewById(R.id.BtnKnow);
            if(canUseSMS())
            {
                BtnSendSMS.setVisibility(View.VISIBLE);
                BtnKnow.setVisibility(View.GONE);
            }
            else
            {
                BtnSendSMS.setVisibility(View.GONE);
                BtnKnow.setVisibility(View.VISIBLE);
            }
        }
        else{
            title.setText("发短信");
            userInfo.setVisibility(View.GONE);
            // At STEP_BEGIN with m_isSendSMS true, both the loading and template panels are
            // hidden.
            if(m_dwStep == STEP_BEGIN){
                loadingInfo.setVisibility(View.GONE);
                templetInfo.setVisibility(View.GONE);
            }
            else if(m_dwStep == STEP_GETTING_TEMPLET){
                loadingInfo.setVisibility(View.VISIBLE);
                templetInfo.setVisibility(View.GONE);
                ((ProgressBar)findViewById(R.id.loading)).setVisibility(View.VISIBLE);
                ((ImageView)findViewById(R.id.error_img)).setVisibility(View.GONE);
                ((TextView)findViewById(R.id.loading_text)).setText(m_szLoadingText);
            }
            else if(m_dwStep == STEP_SHOW_TEMPLET){
                // INTERFACE_RESULT_ERROR: failed
                if(SendSMSMgr.getInstance().getSMSTemplet().isEmpty() || m_dwInterfaceResult == SendSMSMgr.INTERFACE_RESULT_ERROR || ScreenMonitorMgr.getInstance().isGetUserStatFailed())
                {
                    // The loading panel stays visible but turns into an error: spinner hidden,
                    // error image and failure text shown.
                    ProgressBar processBar = (ProgressBar)findViewById(R.id.loading);
                    ImageView iv = (ImageView)findViewById(R.id.error_img);
                    TextView loadingText = (TextView)findViewById(R.id.loading_text);
                    processBar.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                    loadingText.setText("获取短信模板失败！");
                    templetInfo.setVisibility(View.GONE);
                }
                else
                {
                    loadingInfo.setVisibility(View.GONE);
                    templetInfo.setVisibility(View.VISIBLE);

                    LinearLayout buttonInfo = (LinearLayout)findViewById(R.id.button_info);
                    LinearLayout sendingInfo = (LinearLayout)findViewById(R.id.sending_info);
                    FrameLayout resultInfo = (FrameLayout)findViewById(R.id.result_info);
                    
                    buttonInfo.setVisibility(View.VISIBLE);
                    sendingInfo.setVisibility(View.GONE);
                    resultInfo.setVisibility(View.GONE);
                }
            }
            else{
                // The remaining steps, sending and result, both keep the template panel open and
                // switch only its bottom area.
                loadingInfo.setVisibility(View.GONE);
                templetInfo.setVisibility(View.VISIBLE);
                
                LinearLayout buttonInfo = (LinearLayout)findViewById(R.id.button_info);
                LinearLayout sendingInfo = (LinearLayout)findViewById(R.id.sending_info);
                FrameLayout resultInfo = (FrameLayout)findViewById(R.id.result_info);
                
                // While sending, the confirm buttons are hidden so no second send can start from
                // them.
                if(m_dwStep == STEP_SENDING_SMS){
                    buttonInfo.setVisibility(View.GONE);
                    sendingInfo.setVisibility(View.VISIBLE);
                    resultInfo.setVisibility(View.GONE);
                }
                else if(m_dwStep == STEP_SHOW_RESULT){
                    buttonInfo.setVisibility(View.GONE);
                    sendingInfo.setVisibility(View.GONE);
                    resultInfo.setVisibility(View.VISIBLE);
                    
                    LinearLayout resultInfoLayout = (LinearLayout)findViewById(R.id.result_layout);
                    Button sendButton = (Button)findViewById(R.id.BtnSend);
                    resultInfoLayout.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    
                    ImageView resultImage= (ImageView)findViewById(R.id.result_img);
                    TextView resultText = (TextView)findViewById(R.id.result_text);
                    
                    // Only a success result saves the sent-reminder line through setSMSContent;
                    // failures show the frequency warning or a plain failure.
                    if(m_dwInterfaceResult == SendSMSMgr.INTERFACE_RESULT_SUCCESS)
                    {
                        resultImage.setBackgroundResource(R.drawable.img_ok);
                        resultText.setText("发送成功");
                        setSMSContent();
                    }
                    else{
                        if(SendSMSMgr.getInstance().isFrequently())
                        {
                            resultText.setText("请不要频繁发送短信");
                        }
                        else
                        {
                            resultText.setText("发送失败");
                        }
                        resultImage.setBackgroundResource(R.drawable.img_error);
                    }
                    
                }
            }
        }
        // setData runs after each visibility change, so text and counts match the step just drawn.
        setData();
    }
    
    /**
     * In attention mode it fills the online count and the two percentage circles; in SMS mode it
     * fills the template text only at STEP_SHOW_TEMPLET.
     */
    private void setData(){
        if(!m_isSendSMS)
        {
            TextView onLineNumText = (TextView)findViewById(R.id.onlineNum);
            onLineNumText.setText(String.format("在线人数：%d人", UserMgr.getInstance().getServerUserCount()));
            
            int nWarnNum = m_WarnNum;
            int nEarnestNum = m_EarnestNum;
            CircleView earnest = (CircleView)findViewById(R.id.earnestCircle);
            CircleView unearnest = (CircleView)findViewById(R.id.unearnestCircle);
            float fPercentEarnest = 0f;
            float fPercentUnearnest = 0f;
            // The two percentages share one denominator, so they add up to 100 when both counts
            // are non-negative, e.g. 6 attentive and 2 warned give 75 and 25.
            int total = nEarnestNum+nWarnNum;
            // A total of 0 would divide by zero, so both circles go to 0 instead; the clamps keep
            // each value in 0–100.
            if(total != 0){
                fPercentEarnest = (float)nEarnestNum / total * 100;
                if(fPercentEarnest > 100){
                    fPercentEarnest = 100;
                }
                if(fPercentEarnest < 0){
                    fPercentEarnest = 0;
                }
                fPercentUnearnest = (float)nWarnNum / total * 100;
                if(fPercentUnearnest > 100){
                    fPercentUnearnest = 100;
                }
                if(fPercentUnearnest < 0){
                    fPercentUnearnest = 0;
                }
            }
            else{
                fPercentEarnest = 0;
                fPercentUnearnest = 0;
            }

            // Both circles get the same settings and are invalidated so they redraw toward the new
            // targets.
            earnest.setType(CircleView.TYPE_REVERSIBLE);
            unearnest.setType(CircleView.TYPE_REVERSIBLE);
            earnest.setAutoFixAnimateTime(true);
            unearnest.setAutoFixAnimateTime(true);
            earnest.setTargetPercent(fPercentEarnest);
            unearnest.setTargetPercent(fPercentUnearnest);
            earnest.invalidate();
            unearnest.invalidate();
        }
        else
        {
            if(m_dwStep == STEP_SHOW_TEMPLET){
                
                TextView templet = (TextView)findViewById(R.id.templetText);
                templet.setText(SendSMSMgr.getInstance().getSMSTemplet());
                TextView templetRemind = (TextView)findViewById(R.id.templetRemind);
                // The count and type are chosen the same way as in setSMSContent, so the prompt
                // matches what will be recorded.
                int iCount = 0;
                String szType="";
                if(m_dwSMSType == SendSMSMgr.SMS_TYPE_NOTARRIVE)
                {
                    szType = "未到";
                    iCount = SendSMSMgr.getInstance().getNotArriveUser();
                }
                else
                {
                    szType = "离线";
                    iCount = SendSMSMgr.getInstance().getOfflineUser();
                }
                
                String szText = String.format("截止目前，共有%d名学生%s，确定发送%s短信？", 
                        iCount, szType, szType);
                templetRemind.setText(szText);
                
                // The prompt is set twice: first as plain text, then as styled text that replaces
                // it.
                SpannableString styledText = new SpannableString(szText);
                String szCount = String.format("%d", iCount);
                // The count starts right after the seven-character prefix, so with 12 students the
                // color covers characters 7 to 9.
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5b0a")), 7, 7+szCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                templetRemind.setText(styledText);
                
                TextView templetSended = (TextView)findViewById(R.id.templetSended);
                String szKey = (m_dwSMSType == SendSMSMgr.SMS_TYPE_NOTARRIVE)?"SmsNotArrive":"SmsOffline";
                // Shows the line earlier saved by setSMSContent under the same type key.
                String szAddTimes = SyncMgr.getInstance().getWindowAddParam(szKey);
                templetSended.setText(szAddTimes);
                
                // Sending is allowed only for a known type with at least one student; a count of 0
                // disables BtnOK and gives it the inactive background.
                boolean canSend = false;
                if(m_dwSMSType == SendSMSMgr.SMS_TYPE_OFFLINE && iCount != 0){
                    canSend = true;
                }
                else if(m_dwSMSType == SendSMSMgr.SMS_TYPE_NOTARRIVE && iCount != 0){
                    canSend = true;
                }
                Button okButton = (Button)findViewById(R.id.BtnOK);
                if(canSend){
                    okButton.setEnabled(true);
                    okButton.setBackgroundResource(R.drawable.btn_blue_r10h80_hd);
                }
                else{
                    okButton.setEnabled(false);
                    okButton.setBackgroundResource(R.drawable.btn_blue_r10h80_ino);
                }
            }
        }
    }
    /**
     * Clears both circles so their progress does not remain for the next time they are shown.
     */
    private void clearPercentData(){
        CircleView earnest = (CircleView)findViewById(R.id.earnestCircle);
        CircleView unearnest = (CircleView)findViewById(R.id.unearnestCircle);
        earnest.clearData();
        unearnest.clearData();
    }
    /**
     * Stops the status query and clears the circles before leaving; the screen then closes with
     * the close animations from BaseActivity.
     */
    private void doExit(){
        ScreenMonitorMgr.getInstance().stopVPInfoQuery();
        clearPercentData();
        iMeetingApp myApp = iMeetingApp.getInstance();
        MainActivityTeacherHD actManger = (MainActivityTeacherHD) myApp.m_pMainActivity;
        // With no main activity registered in the app, it returns early and the screen stays open.
        if(actManger == null){
            return;
        }
        actManger.fromDetailedBack();
        ((Activity) m_context).finish();
        ((Activity) m_context).overridePendingTransition(
                m_activityCloseExitAnimation, m_activityCloseEnterAnimation);
    }
}
