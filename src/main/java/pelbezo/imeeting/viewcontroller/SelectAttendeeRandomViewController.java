/*
 * Runs the on-screen random attendee draw. While the draw is running, the panel slides candidate
 * cards across. It then settles on the chosen attendee, shows that attendee's microphone
 * connection progress, and can add a praise animation. Session events arrive through the public
 * on... methods (start, candidate list, result, praise, stop, end) and through onBroadMessage for
 * user and status changes; each one moves m_nState and calls adjustUI to swap the layouts. A
 * java.util.Timer posts two ticks, one every 300 ms and one every 100 ms, to a Handler, so onTimer
 * runs on the thread that called startTimer: the slow tick slides cards and the fast tick steps
 * the ribbon and star effects. Teacher-pad and assistant clients get control buttons that call
 * SelectAttendeeMgr, while other clients can only watch and fold the panel away. initOnCreate must
 * run before anything else, because every other method reads the root view it stores.
 */
package pelbezo.imeeting.viewcontroller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import pelbezo.common.BaseActivity;
import pelbezo.common.CircleImageView;
import pelbezo.common.TextBannerView;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.AssistantActivity;
import pelbezo.imeeting.AudioMgr;
import pelbezo.imeeting.ClientComponentSetMgr;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.MainActivity;
import pelbezo.imeeting.MainActivityTeacherHD;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.SelectAttendeeMgr;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.UserStatusMgr;
import pelbezo.imeeting.VPSoundEffectPlayerMgr;
import pelbezo.imeeting.VideoMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.mtmgr.PDU.SelectAttendeePDU;

/**
 * The fields below hold draw state that is shared by the public callbacks, the timer ticks and the
 * delayed runnables. All of them run through Handlers, so they touch these fields from one looper
 * thread.
 */
public class SelectAttendeeRandomViewController implements SyncMgr.IMsgStation {
    /**
     * Host screen, fetched from iMeetingApp in initOnCreate. It is used for notifications, toolbar
     * buttons, switching activity tabs, and as the Activity that supplies bitmap resources.
     */
    private IMainActivity m_pIMainActivity = null;

    /**
     * Root panel passed to initOnCreate. Every findViewById in this class searches under it, and
     * MaskViewMgr shows and hides it as a layer.
     */
    private View m_View = null;
    private ViewGroup m_ViewBox = null;

    /**
     * Full candidate list from onRandomUserList. While drawing, it is the source
     * getNextAnimateUser copies from each time the animation queue runs dry, so the cards loop
     * through the candidates for as long as the draw lasts.
     */
    private ArrayList<LocalAttendeeInfo> m_RandomUserList = new ArrayList<LocalAttendeeInfo>();
    /**
     * Queue of cards still to slide in, consumed from the front. In the ING state it is refilled
     * endlessly; once a result arrives it holds exactly three entries and drains to empty, which
     * is how onTimer detects that the result slide has finished.
     */
    private ArrayList<LocalAttendeeInfo> m_AnimateUserList = new ArrayList<LocalAttendeeInfo>();

    /**
     * Ids of the four card slots, filled in initOnCreate. m_nHeaderIndex only grows, and taking it
     * modulo the slot count rotates the slot that animateUser reuses.
     */
    private ArrayList<Integer> m_UserHeader = new ArrayList<Integer>();
    private int m_nHeaderIndex = 0;
    /**
     * Start time of the last session handled in onStartRandom. Comparing it with a new start time
     * tells a new session apart from a repeated start notice for the same one.
     */
    private int m_dwStartTime = 0;

    /**
     * Values of m_nState. INIT hides everything, ING slides candidates, RESULT slides the final
     * cards in, SELECTED shows the chosen attendee with connection progress, PRAISE adds the
     * praise effects, and TOO_FEW shows the random_nouser_bottom panel on teacher and assistant
     * clients.
     */
    public static int STATE_RANDOM_INIT = 1;
    public static int STATE_RANDOM_ING = 2;
    public static int STATE_RANDOM_RESULT = 3;
    public static int STATE_RANDOM_SELECTED = 4;
    public static int STATE_RANDOM_PRAISE = 5;
    public static int STATE_RANDOM_TOO_FEW = 6;

    private int m_nState = STATE_RANDOM_INIT;
    /**
     * Number of cards queued for the result slide. It is set to 3 whenever a non-empty result
     * arrives during ING, because every list size is padded or cut to three entries. onTimer uses
     * it to work out how far along the slide is.
     */
    private int m_dwResultNum = 0;

    /**
     * The same instance is reused across sessions: setUserInfo overwrites it on each result, and
     * cleanRandom blanks its web ID and name. onBroadMessage keeps its dwUserID in step with
     * reconnects.
     */
    private LocalAttendeeInfo m_SelectUser = new LocalAttendeeInfo();        //被选中的用户
    /**
     * Set by showLayer and cleared by folding the panel or by cleanRandom(false). When it is true,
     * onStartRandom reopens the panel even if the start time repeats.
     */
    boolean m_bShowlayter = false;

    /**
     * Tick of the last accepted fold click. onBtnClickRandomPackup ignores any click that comes
     * within 1000 ms of it.
     */
    private int m_nLastPackupTime = 0;
    /**
     * Tick at which the result slide ran out of cards, or at which showLayer skipped the slide; 0
     * means not reached yet. onTimer moves to SELECTED once more than 1000 ms have passed since
     * it.
     */
    private int m_nStopAnimateStart = 0;

    /**
     * Ticks of the last accepted reselect and exclude clicks. Each button ignores repeat clicks
     * that come within 500 ms.
     */
    private int m_nLastReselectTime = 0;
    private int m_nLastExcludeTime = 0;


    /**
     * Counts 100 ms ticks in onTimer. Values 1 to 5 trigger the five ribbon or star effects in
     * turn, and resetting it to 0 replays them.
     */
    private int m_IntervalTime = 0;

    /**
     * Praise rotation and scale set, built lazily by showPraiseAnim on the first praise and reused
     * after that. m_bStartPraiseAnimSet makes sure it starts only once per praise, even though
     * onTimer keeps polling.
     */
    private AnimatorSet m_praiseAnimSet;
    private boolean m_bStartPraiseAnimSet = false;
    /**
     * Frame animation behind the praise image, started in showRandomSelected. onTimer compares its
     * current frame with the last one to know when to hand over to the animator set.
     */
    private AnimationDrawable m_praiseAnimDrawable;
    /**
     * One candidate card. An entry whose ullWebID is 0 counts as empty: getNextAnimateUser returns
     * such an entry when nothing is queued, and onTimer reads it as no card to slide.
     */
    public class LocalAttendeeInfo{
        public String strNickName = new String();
        public long ullWebID = 0;
        public int dwUserID = 0;
        public boolean bExclude = false;

        /**
         * Copies the web ID and nickname, then resolves dwUserID through UserMgr at call time. If
         * the attendee later rejoins under a new user ID, only m_SelectUser is updated, through
         * onBroadMessage.
         */
        public void setUserInfo(SelectAttendeePDU.AttendeeInfo userInfo){
            this.ullWebID = userInfo.ullWebID;
            this.strNickName = userInfo.strNickName;
            this.dwUserID = UserMgr.getInstance().getUserIDByWebUserID(this.ullWebID);
        }
    }
    /**
     * During ING, an empty queue is refilled with a copy of the whole candidate list, so the cards
     * cycle without end. In any other state the queue only drains. For example, three queued
     * result cards come out over three calls, and the fourth call returns a fresh entry with
     * ullWebID 0.
     */
    public LocalAttendeeInfo getNextAnimateUser(){
        LocalAttendeeInfo UserInfo = new LocalAttendeeInfo();
        if( m_nState == STATE_RANDOM_ING ) {
            if (m_AnimateUserList.size() == 0)
                m_AnimateUserList.addAll(m_RandomUserList);
        }
        if( m_AnimateUserList.size() != 0 ) {
            UserInfo = m_AnimateUserList.get(0);
            m_AnimateUserList.remove(0);
        }
        return UserInfo;
    }
    /**
     * Fills the next card slot with the attendee's avatar and name and slides it horizontally from
     * its layout position by fromXDelta. Nothing happens while the main activity reports it is
     * paused, so no slot advances during that time.
     */
    private void animateUser(final LocalAttendeeInfo UserInfo, float fromXDelta, long duration  ){
        if( iMeetingApp.getInstance().getMainActivity() != null && iMeetingApp.getInstance().getMainActivity().isPause() )
            return;
        // The index is increased before it is used. With four slots, successive calls use user_2,
        // user_3, user_4, user_1 and then repeat.
        m_nHeaderIndex++;
        Integer id = m_UserHeader.get(m_nHeaderIndex%m_UserHeader.size());
        final RelativeLayout userView = (RelativeLayout) m_View.findViewById(id);
        showUser(UserInfo, userView,null);
        userView.clearAnimation();
        // A negative fromXDelta moves the card left. setFillAfter keeps the card at its end
        // position until clearAnimation is called on the slot, either the next time it is reused
        // or in adjustUI.
        Animation animation = new TranslateAnimation( 0,fromXDelta,0,0 );
        animation.setDuration( duration );
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        animation.setAnimationListener( new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }  );
        userView.startAnimation(animation);



    }

    /**
     * Cancels the timer and both tasks and drops the handler reference. A task that is already
     * firing reads the field, finds null, and posts nothing, so no tick reaches onTimer after this
     * returns.
     */
    public void stopTimer(){
        if( m_RandomTimer != null ){
            m_RandomTimer.cancel();
            m_RandomTimer = null;
        }
        if( m_RandomTimerTask != null ){
            m_RandomTimerTask.cancel();
            m_RandomTimerTask = null;
        }
        if( m_RandomTimerTaskAnim != null ){
            m_RandomTimerTaskAnim.cancel();
            m_RandomTimerTaskAnim = null;
        }
        if( m_RandomTimeoutHandler != null ){
            m_RandomTimeoutHandler = null;
        }
    }

    /**
     * Always starts from a clean state by calling stopTimer, then builds a new Timer, Handler and
     * tasks. Calling it twice restarts both tick phases rather than doubling them.
     */
    public void startTimer(){
        stopTimer();
        if( m_RandomTimer != null ){
            m_RandomTimer.cancel();
            m_RandomTimer = null;
        }
        if( m_RandomTimer == null ) {
            m_RandomTimer = new Timer();
        }

        // The no-argument Handler binds to the Looper of the calling thread, so onTimer and every
        // view change it makes run there and not on the Timer thread.
        m_RandomTimeoutHandler = new Handler(){
            @Override
            public void handleMessage( Message msg ){
                super.handleMessage(msg);
                onTimer( msg.what );
            }
        };

        if( m_RandomTimerTask == null ){
            m_RandomTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The what value 300 marks the slow tick, which onTimer uses to slide cards
                    // and to detect the end of the result.
                    Message msg = new Message();
                    msg.what = 300;
                    Handler handler = m_RandomTimeoutHandler;
                    if( handler != null )
                        handler.sendMessage( msg );
                }
            };
            // The first slow tick runs immediately and then one runs every 300 ms. A 1200 ms slide
            // therefore overlaps four cards, which matches the four slots, so each slot is reused
            // just as its previous slide ends.
            m_RandomTimer.schedule( m_RandomTimerTask,0,300 );
        }


        if( m_RandomTimerTaskAnim == null ){
            m_RandomTimerTaskAnim = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    // The what value 100 marks the fast tick, which drives the m_IntervalTime
                    // counter for the ribbon and star effects.
                    msg.what = 100;
                    Handler handler = m_RandomTimeoutHandler;
                    if( handler != null )
                        handler.sendMessage( msg );
                }
            };
            // The fast tick starts after 100 ms and then runs every 100 ms on the same Timer
            // thread as the slow tick.
            m_RandomTimer.schedule( m_RandomTimerTaskAnim,100,100 );
        }
    }

    /**
     * Values of m_nUserStatus shown on the selected attendee's avatar. setUserStatus draws each
     * one and chains PREPARECONNECT, then CHECKCONNECT, which decides through checkUserStatus,
     * then CONNECTING, then SPEAKING using delayed posts.
     */
    public static int USER_STATUS_OFFLINE = 6;
    public static int USER_STATUS_NOSPEAKER = 5;
    public static int USER_STATUS_SPEAKING = 4;
    public static int USER_STATUS_CONNECTING = 3;
    public static int USER_STATUS_CHECKCONNECT = 2;
    public static int USER_STATUS_PREPARECONNECT = 1;
    public static int USER_STATUS_NULL = 0;
    private int m_nUserStatus = USER_STATUS_NULL;

    /**
     * Set and cleared only by startTimer and stopTimer. The tasks read m_RandomTimeoutHandler each
     * time they fire, not once when they are created.
     */
    Timer m_RandomTimer = null;
    TimerTask m_RandomTimerTask = null;
    TimerTask m_RandomTimerTaskAnim = null;
    Handler m_RandomTimeoutHandler = null;

    /**
     * Stores the root view and hides it until showLayer runs, fills the four card slot ids, loads
     * the banner tips, wires the buttons and registers for SyncMgr broadcasts. It has to run
     * before any other method, because all of them dereference m_View.
     */
    public void initOnCreate(View rootView) {
        m_View = rootView;
        rootView.setVisibility(View.INVISIBLE);
        m_ViewBox = (ViewGroup) m_View.getParent();

        m_pIMainActivity = iMeetingApp.getInstance().getIMainActivity();
        m_UserHeader.add(R.id.user_1);
        m_UserHeader.add(R.id.user_2);
        m_UserHeader.add(R.id.user_3);
        m_UserHeader.add(R.id.user_4);
        // Tip lines for both banners. Teacher-pad and assistant clients get instructions for the
        // controls, and other clients get attendee-side lines.
        List<String> datas = new ArrayList<String>();

        if( iMeetingApp.getInstance().isAssistantMode() || iMeetingApp.getInstance().isTeacherPadMode() ) {
            datas.add("点击选TA按钮，即可以锁定选人哦～");
            datas.add("学生回答后点击表扬TA，及时鼓励哦～");
            datas.add("嘟声后，将打开选中学生麦克风");
        } else {
            datas.add("快选我，快选我~");
            datas.add("emmm~  祝我好运~");
            datas.add("嘟声后，才可与老师通话哦~");
        }

        m_TextBannerView = (TextBannerView) m_View.findViewById(R.id.random_text_textview);
        m_TextBannerView.setDatas(datas);
        // Both banners stay stopped here. adjustUI starts the first one in ING and the second one
        // in TOO_FEW.
        m_TextBannerView.stopViewAnimator();

        m_TextBannerView2 = (TextBannerView) m_View.findViewById(R.id.random_text_textview2);
        m_TextBannerView2.setDatas(datas);
        m_TextBannerView2.stopViewAnimator();

        // The fold button is wired for every client. The end, select, praise, reselect and exclude
        // buttons are wired only on teacher-pad and assistant clients, so on other clients those
        // buttons have no listener set here.
        setClickListen( R.id.button_random_packup, m_View );
        if( iMeetingApp.getInstance().isAssistantMode() || iMeetingApp.getInstance().isTeacherPadMode() ) {
            setClickListen( R.id.button_random_end, m_View );
            setClickListen( R.id.button_select_him, m_View );
            setClickListen( R.id.button_praise, m_View );
            setClickListen( R.id.button_reselect, m_View );
            setClickListen( R.id.button_exclude, m_View );
        }

        // A clickable root view consumes taps that land on empty parts of the panel, so they do
        // not reach the views beneath it.
        m_View.setClickable(true);

        // From here on, onBroadMessage receives user add, delete and status broadcasts.
        // leaveMeeting undoes this.
        SyncMgr.getInstance().registerMsgStation(this);
    }

    /**
     * Resetting the sound time makes the next CONNECTING display for the local attendee count as a
     * first play, with the longer delay, and stops broadcasts from reaching this panel.
     */
    public void leaveMeeting() {
        m_nLastPlaySoundTime = 0;
        SyncMgr.getInstance().unRegisterMsgStation(this);
    }
    /**
     * Returns the panel to its idle state: candidates and the selected name and web ID are
     * cleared, the layout goes back to INIT, the ticks stop, the avatar animation stops and the
     * layer is hidden.
     */
    public void cleanRandom( boolean bShowTips ) {
        m_nStopAnimateStart = 0;
        m_RandomUserList.clear();
        m_SelectUser.ullWebID = 0;
        m_SelectUser.strNickName = "";
        adjustUI(STATE_RANDOM_INIT);
        stopTimer();
        ((CircleImageView)m_View.findViewById(R.id.circleImageView)).stopAnim();
        hideLayer();
        // Only when bShowTips is false are the start time and shown flag cleared. The next
        // onStartRandom then counts as new data unless it carries a start time of 0.
        if(!bShowTips){
            m_dwStartTime = 0;
            m_bShowlayter = false;
        }
        // Drops any pending auto-close, so a praise timer from this session cannot end a later
        // one.
        m_autoCloseHandler.removeCallbacks(m_autoCloseRunnable);
    }

    /**
     * Casts the view to Button, so every id passed here must be a Button in the panel's layout.
     * One listener serves all the buttons and dispatches on the clicked view's id.
     */
    private void setClickListen(int id, View rootView) {
        Button btn = (Button) rootView.findViewById(id);
        btn.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {

                        int touchId = view.getId();

                        if (touchId == R.id.button_random_packup) {
                            onBtnClickRandomPackup();

                        } else if (touchId == R.id.button_random_end) {

                            // In the too-few state the session is ended at once without a
                            // confirmation dialog. In every other state the user is asked first.
                            if( m_nState == STATE_RANDOM_TOO_FEW )
                                onBtnClickRandomEnd( false  );
                            else
                                onBtnClickRandomEnd( true  );
                        }else if (touchId == R.id.button_select_him) {
                            onBnClickedStop();
                        }
                        else if (touchId == R.id.button_praise) {
                            onBtnClickedPraise();
                        }
                        else if(touchId == R.id.button_reselect) {
                            onBtnClickedReselect();
                        }
                        else if(touchId == R.id.button_exclude) {
                            onBtnClickedExclude();
                        }
                    }
                }
        );

    }

    /**
     * Asks the manager to stop the draw and greys the button so the request is not sent twice.
     * onStopRandom greys it again when the stop is broadcast back.
     */
    private void onBnClickedStop() {
        SelectAttendeeMgr.getInstance().randomSelectStop();
        setSelectHimBtnEnable(false);
    }

    /**
     * A disabled button is also drawn in grey, 0x999999, so its look matches its state. The
     * enabled colour comes from the app's resources.
     */
    private void setBtnPraiseEnable(boolean bEnable) {
        Button btnPraise = (Button) m_View.findViewById(R.id.button_praise);
        if (btnPraise != null) {
            if (bEnable) {
                btnPraise.setEnabled(true);
                btnPraise.setTextColor(iMeetingApp.getInstance().getColor(R.color.vp_color_text_w));

            } else {
                btnPraise.setEnabled(false);
                btnPraise.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            }
        }
    }

    /**
     * The button is greyed right after sending. showRandomSelected greys it again when the praise
     * state arrives, and adjustUI re-enables it the next time the selected layout is built.
     */
    private void onBtnClickedPraise(){
        SelectAttendeeMgr.getInstance().goodAnswer();
        setBtnPraiseEnable(false);
    }

    /**
     * Debounce based on tick counts. For example, a click at tick 10000 is accepted and one at
     * 10300 is ignored, because 300 is less than 500; the ignored click does not move the stored
     * time.
     */
    private void onBtnClickedReselect() {
        int dwCurrentTime = VPUtils.getTickCount();
        if( dwCurrentTime - m_nLastReselectTime < 500 )
            return;
        m_nLastReselectTime = dwCurrentTime;

        // Stops with a tip when the random select component is not shown for this class.
        if( !ClientComponentSetMgr.getInstance().isComponentShow( ClientComponentSetMgr.COMPONENT_RD_SELECT )) {
            iMeetingApp.getInstance().showAppTips("当前课堂不支持此项功能！");
            return;
        }
        // In normal meeting mode a new draw needs at least one attendee with a microphone
        // installed; otherwise a tip is shown and nothing is requested.
        if( MeetingMgr.getInstance().isNormalMeetingMode() && UserMgr.getInstance().getAttendeeCountWithStatus( UserStatusMgr.STATUS_AUDIO_INSTALL ) < 1 ){
            iMeetingApp.getInstance().showAppTips("课堂中学员均无麦克风设备，无法进行抢答和随机选人活动");
            return;
        }

        // Confirming ends the current session before a new one is requested. The old selected user
        // therefore loses STATUS_SPEAKER_OPEN and video-to-all before the next draw.
        iMeetingApp.getInstance().dialogBox("确定要重新发起随机选人吗？", null,
                "确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        endRandomSelect();
                        SelectAttendeeMgr.getInstance().beginRandomSelect( false );
                    }
                },
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, null, null);

    }

    /**
     * Toggles whether the selected attendee is left out of later draws and broadcasts the new
     * flag. Nothing happens when the manager reports the feature as unsupported, and repeat clicks
     * within 500 ms are dropped.
     */
    private void onBtnClickedExclude() {
        //首先判断是否支持排除已选学生功能
        if (!SelectAttendeeMgr.getInstance().isSupportExcludeSelect())
            return;

        int nCurrentTime = VPUtils.getTickCount();
        if (nCurrentTime - m_nLastExcludeTime < 500) {
            return;
        }
        m_nLastExcludeTime = nCurrentTime;

        Button btnExclude = (Button)m_View.findViewById( R.id.button_exclude);

        if( btnExclude != null ){

            //状态取反，然后根据状态设置按钮属性
            m_SelectUser.bExclude = !m_SelectUser.bExclude;

            // The button's selected state mirrors the flag. adjustUI applies the flag again
            // whenever it rebuilds the selected layout, and onRandomUserResult resets it to false
            // for each new result.
            if( m_SelectUser.bExclude ){
                btnExclude.setSelected(true);
            }else{
                btnExclude.setSelected( false );
            }

            //同步排除状态
            SelectAttendeeMgr.getInstance().excludeSelectChosenUser( m_SelectUser.bExclude );
        }
    }

    /**
     * After notifying the manager, clears STATUS_SPEAKER_OPEN and turns off video-to-all for the
     * selected user. The user is left alone when no web ID is held or it does not resolve to a
     * positive user ID.
     */
    private void endRandomSelect() {
        SelectAttendeeMgr.getInstance().endRandomSelect();
        if(m_SelectUser.ullWebID > 0 ) {
            int userID = UserMgr.getInstance().getUserIDByWebUserID(m_SelectUser.ullWebID);
            if( userID > 0 ){
                if( UserStatusMgr.getInstance().hasUserStatus(userID, UserStatusMgr.STATUS_SPEAKER_OPEN )){
                    UserStatusMgr.getInstance().disableUserStatus(userID, UserStatusMgr.STATUS_SPEAKER_OPEN);
                }
                if( UserStatusMgr.getInstance().hasUserVideoToAllStatus( userID ) ){
                    VideoMgr.getInstance().onCameraButtonClicked2( userID, 1, false, false );
                }
            }
        }
    }

    /**
     * Both paths end through endRandomSelect; with bNotify, that only happens after the user
     * confirms the dialog. Nothing happens if no host screen was found in initOnCreate.
     */
    public void onBtnClickRandomEnd( boolean bNotify ) {
        if (m_pIMainActivity == null)
            return;

        if( bNotify ) {
            iMeetingApp.getInstance().dialogBox("确定结束随机选人活动吗？", null,
                    "确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            endRandomSelect();
                        }
                    },
                    "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }, null, null);

        }else {
            endRandomSelect();
        }
    }
    /**
     * Called when too few candidates are available. Only teacher-pad and assistant clients have a
     * layout for this state; on other clients adjustUI shows the selected layout for it.
     */
    public void onTooFew(){
        adjustUI( STATE_RANDOM_TOO_FEW );
    }
    /**
     * Folds the panel away but keeps the session running. Clicks within 1000 ms of the last
     * accepted one are ignored.
     */
    private void onBtnClickRandomPackup() {
        int dwCurrentTime = VPUtils.getTickCount();
        if (dwCurrentTime - m_nLastPackupTime < 1000) {
            return;
        }
        m_nLastPackupTime = dwCurrentTime;

        if (m_pIMainActivity != null) {
            // Shows the toolbar button so the folded panel can be opened again.
            m_pIMainActivity.getDownToolViewController().setToolBtnSelectAttendeeShowHide(true);
        }

        // Clearing the flag means a repeated start notice with the same start time will not pop
        // the panel back up; see onStartRandom.
        m_bShowlayter = false;
        hideLayer();
        VPLog.logI("- onBtnClickRandomPackup()");
    }

    /**
     * Draws one card. The avatar bitmap comes from SelectAttendeeMgr using the web ID and a short
     * name fragment at 60 dp, and the full nickname goes into the name label. strStatus is not
     * read.
     */
    private void showUser(LocalAttendeeInfo UserInfo, RelativeLayout rl, String strStatus  ){

        String strContactName = UserInfo.strNickName;
        String strContactNameWord = null;
        // The fragment is the last two characters of the nickname: "abcde" gives "de", while "ab",
        // "a" or "" are used whole.
        if( strContactName.length() > 2 )
            strContactNameWord = strContactName.substring( (strContactName.length()-2),strContactName.length() );
        else
            strContactNameWord = strContactName;

        Bitmap bmpContact = SelectAttendeeMgr.getInstance().createBitmap(UserInfo.ullWebID,strContactNameWord,
                (int) VPUtils.dip2px(60), (int) VPUtils.dip2px(60), (int) VPUtils.dip2px(20), null);

        ((CircleImageView) rl.findViewById(R.id.userheader)).setImageBitmap(bmpContact);

        TextView username = (TextView) rl.findViewById(R.id.username);
        username.setText(UserInfo.strNickName.toCharArray(), 0, UserInfo.strNickName.length());

    }

    /**
     * Stops and redraws all four card slots, but only while the draw is sliding; in any other
     * state the slots are left as they are.
     */
    public  void clearAllAnimations(){
        if( m_nState == STATE_RANDOM_ING ) {

            for (int i = 0; i < m_UserHeader.size(); i++) {
                Integer id = m_UserHeader.get(i);
                RelativeLayout userView = (RelativeLayout) m_View.findViewById(id);
                userView.clearAnimation();
                userView.invalidate();
            }
        }
    }
    /**
     * 64-bit tick of the last connect sound. 0 means none has played since construction or
     * leaveMeeting, which turns on the longer first-play delay in setUserStatus.
     */
    private long m_nLastPlaySoundTime = 0;
    /**
     * Enables or disables the select button and greys its text when disabled. It does nothing if
     * the button is missing from the layout.
     */
    private void setSelectHimBtnEnable(boolean bEnable) {
        Button selectHim = (Button)m_View.findViewById( R.id.button_select_him);
        if(selectHim != null )
        {
            selectHim.setEnabled(bEnable);
            if( bEnable )
                selectHim.setTextColor( iMeetingApp.getInstance().getColor(R.color.vp_color_text_w) );
            else{
                selectHim.setTextColor( Color.rgb( 0x99, 0x99, 0x99 ) );
            }
        }
    }
    /**
     * Stores the new state and rebuilds the visible layout for it. Other clients and teacher-pad
     * or assistant clients use separate branches with different buttons. Either way,
     * clearAnimation is called on all card slots when entering INIT or ING, so no card keeps its
     * last slide position.
     */
    private void adjustUI( int nState) {

        // Branch for clients that are neither assistant nor teacher-pad. Here only the fold button
        // is managed, and it is anchored below whichever layout is active.
        if( !iMeetingApp.getInstance().isAssistantMode() && !iMeetingApp.getInstance().isTeacherPadMode() ){
            m_nState = nState;
            RelativeLayout randomlayout = (RelativeLayout) m_View.findViewById(R.id.random_ing);
            RelativeLayout selectedlayout = (RelativeLayout) m_View.findViewById(R.id.random_selected);
            ImageView randomPraise = (ImageView) m_View.findViewById(R.id.random_praise);
            Button btnPackup = (Button) m_View.findViewById(R.id.button_random_packup);

            // The fold button is shown unless the state is INIT. nId names the layout it is placed
            // below.
            boolean bBtnPackup  =true;
            int nId = R.id.random_ing;

            if( nState == STATE_RANDOM_INIT ){
                randomlayout.setVisibility(View.INVISIBLE);
                selectedlayout.setVisibility(View.INVISIBLE);
                randomPraise.setVisibility(View.INVISIBLE);
                bBtnPackup = false;
                setUserStatus( USER_STATUS_NULL );
                m_TextBannerView.stopViewAnimator();

                for( int i = 0; i < m_UserHeader.size();i++ ){
                    Integer id = m_UserHeader.get(i);
                    RelativeLayout userView = (RelativeLayout) m_View.findViewById( id );
                    userView.clearAnimation();
                    userView.setVisibility(View.INVISIBLE);
                    userView.invalidate();
                }
            } else if( nState == STATE_RANDOM_ING ){
                nId = R.id.random_ing;
                randomlayout.setVisibility(View.VISIBLE);
                selectedlayout.setVisibility(View.INVISIBLE);
                randomPraise.setVisibility(View.INVISIBLE);

                setUserStatus( USER_STATUS_NULL );

                for( int i = 0; i < m_UserHeader.size();i++ ){
                    Integer id = m_UserHeader.get(i);
                    RelativeLayout userView = (RelativeLayout) m_View.findViewById( id );
                    userView.clearAnimation();
                    userView.setVisibility(View.INVISIBLE);
                    userView.invalidate();
                }

                TextBannerView textBannerView = (TextBannerView) m_View.findViewById(R.id.random_text_textview);
                textBannerView.setVisibility(View.VISIBLE);
                m_TextBannerView.stopViewAnimator();
                m_TextBannerView.startViewAnimator();

            }else {
                nId = R.id.random_selected;
                randomlayout.setVisibility(View.INVISIBLE);
                m_TextBannerView.stopViewAnimator();
                selectedlayout.setVisibility(View.VISIBLE);
                showRandomSelected();
            }

            // addRule with BELOW replaces any earlier anchor for the same rule, so the button
            // follows the current layout. setLayoutParams applies the change.
            if( bBtnPackup ) {
                RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) btnPackup.getLayoutParams();
                layoutparam.addRule( RelativeLayout.BELOW, nId);
                btnPackup.setVisibility(View.VISIBLE);
                btnPackup.setLayoutParams(layoutparam);
            }
            else{
                btnPackup.setVisibility(View.INVISIBLE);
            }

        }
        else {
            // Teacher-pad and assistant branch. Here the end button takes the fold button's place
            // and the control buttons switch with the state.
            m_nState = nState;
            RelativeLayout randomlayout = (RelativeLayout) m_View.findViewById(R.id.random_ing);
            RelativeLayout nonQuestLayout = (RelativeLayout) m_View.findViewById(R.id.random_nouser_bottom);
            RelativeLayout selectedlayout = (RelativeLayout) m_View.findViewById(R.id.random_selected);
            ImageView randomPraise = (ImageView) m_View.findViewById(R.id.random_praise);
            Button btnPackup = (Button) m_View.findViewById(R.id.button_random_packup);
            // The fold button is removed from layout, because these clients close the session with
            // the end button instead.
            if (btnPackup.getVisibility() != View.GONE)
                btnPackup.setVisibility(View.GONE);
            TextView titleText = (TextView) m_View.findViewById(R.id.random_textview);
            titleText.setText("随机选人");
            Button btnEnd = (Button) m_View.findViewById(R.id.button_random_end);
            boolean bBtnEnd = true;
            int nId = R.id.random_ing;
            // INIT hides every layout, stops both banners, clears the avatar status and resets the
            // slots. The end button is hidden too.
            if (nState == STATE_RANDOM_INIT) {
                randomlayout.setVisibility(View.INVISIBLE);
                selectedlayout.setVisibility(View.INVISIBLE);
                randomPraise.setVisibility(View.INVISIBLE);
                nonQuestLayout.setVisibility(View.INVISIBLE);
                setUserStatus(USER_STATUS_NULL);
                bBtnEnd = false;

                m_TextBannerView.stopViewAnimator();
                m_TextBannerView2.stopViewAnimator();

                for (int i = 0; i < m_UserHeader.size(); i++) {
                    Integer id = m_UserHeader.get(i);
                    RelativeLayout userView = (RelativeLayout) m_View.findViewById(id);
                    userView.clearAnimation();
                    userView.setVisibility(View.INVISIBLE);
                    userView.invalidate();
                }
            } else if (nState == STATE_RANDOM_ING) {
                // ING shows the candidate slots with a fresh background, makes the select button
                // visible and enabled, and hides praise, reselect and exclude until a result
                // arrives.
                ImageView imageView = m_View.findViewById(R.id.random_bg_flag);
                imageView.setImageResource(R.drawable.bg_pop_ksqd);

                nId = R.id.random_ing;
                randomlayout.setVisibility(View.VISIBLE);
                selectedlayout.setVisibility(View.INVISIBLE);
                randomPraise.setVisibility(View.INVISIBLE);
                nonQuestLayout.setVisibility(View.INVISIBLE);

                setUserStatus(USER_STATUS_NULL);

                Button btn = (Button) m_View.findViewById(R.id.button_select_him);
                if(btn != null){
                    btn.setVisibility(View.VISIBLE);
                }
                setSelectHimBtnEnable(true);

                btn = (Button) m_View.findViewById(R.id.button_praise);
                if(btn != null){
                    btn.setVisibility(View.INVISIBLE);
                }
                btn = (Button) m_View.findViewById(R.id.button_reselect);
                if(btn != null){
                    btn.setVisibility(View.INVISIBLE);
                }
                btn = (Button) m_View.findViewById(R.id.button_exclude);
                if(btn != null){
                    btn.setVisibility(View.INVISIBLE);
                }

                TextBannerView textBannerView = (TextBannerView) m_View.findViewById(R.id.random_text_textview);
                textBannerView.setVisibility(View.VISIBLE);
                m_TextBannerView.stopViewAnimator();
                m_TextBannerView.startViewAnimator();

                m_TextBannerView2.stopViewAnimator();

            } else if( m_nState == STATE_RANDOM_TOO_FEW ) {
                m_TextBannerView.stopViewAnimator();
                m_TextBannerView2.startViewAnimator();

                nonQuestLayout.setVisibility(View.VISIBLE);
                randomlayout.setVisibility(View.INVISIBLE);
                selectedlayout.setVisibility(View.INVISIBLE);
                randomPraise.setVisibility(View.INVISIBLE);

                Button btn = (Button) m_View.findViewById(R.id.button_select_him);
                if (btn != null) {
                    btn.setVisibility(View.INVISIBLE);
                }
                btn = (Button) m_View.findViewById(R.id.button_praise);
                if (btn != null) {
                    btn.setVisibility(View.INVISIBLE);
                }
                btn = (Button) m_View.findViewById(R.id.button_reselect);
                if (btn != null) {
                    btn.setVisibility(View.INVISIBLE);
                }
                btn = (Button) m_View.findViewById(R.id.button_exclude);
                if (btn != null) {
                    btn.setVisibility(View.INVISIBLE);
                }
            } else {

                // RESULT, SELECTED and PRAISE: the selected layout is shown with the praise and
                // reselect buttons, and the select button is hidden but re-enabled so it is ready
                // for the next draw.
                nId = R.id.random_selected;

                randomlayout.setVisibility(View.INVISIBLE);

                m_TextBannerView.stopViewAnimator();

                m_TextBannerView2.stopViewAnimator();

                selectedlayout.setVisibility(View.VISIBLE);

                setBtnPraiseEnable( true );
                Button btn = (Button) m_View.findViewById(R.id.button_praise);
                if(btn != null){
                    btn.setVisibility(View.VISIBLE);
                }
                btn = (Button) m_View.findViewById(R.id.button_reselect);
                if(btn != null){
                    btn.setVisibility(View.VISIBLE);
                }

                btn = (Button) m_View.findViewById(R.id.button_exclude);
                // The exclude button is shown only when the manager supports it. Its selected look
                // is restored from m_SelectUser, and its touch area is widened through VPUtils.
                boolean bSupport = SelectAttendeeMgr.getInstance().isSupportExcludeSelect();
                if(btn != null){
                    btn.setVisibility( bSupport ? View.VISIBLE : View.INVISIBLE );

                    if ( bSupport ) {
                        btn.setSelected( m_SelectUser.bExclude );
                        VPUtils.expandViewTouchDelegate(btn, 6, 16, 0, 0);
                    }
                }
                btn = (Button) m_View.findViewById(R.id.button_select_him);
                if(btn != null){
                    btn.setVisibility(View.INVISIBLE);
                }

                setSelectHimBtnEnable(true);
                // Fills in the title, name and avatar of the selected user, and starts the praise
                // frames when the state is PRAISE.
                showRandomSelected();

            }

            // The end button sits below the active layout in every state except INIT, where it is
            // hidden.
            if (bBtnEnd) {
                RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) btnEnd.getLayoutParams();
                layoutparam.addRule(RelativeLayout.BELOW, nId);
                if (btnEnd.getVisibility() != View.VISIBLE)
                    btnEnd.setVisibility(View.VISIBLE);
                btnEnd.setLayoutParams(layoutparam);
            } else {
                btnEnd.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Offline wins over everything, and a missing STATUS_SPEAKER_OPEN gives NOSPEAKER. With the bit
     * present, CHECKCONNECT, NOSPEAKER, OFFLINE and CONNECTING become CONNECTING, while
     * PREPARECONNECT, SPEAKING and NULL are kept. setUserStatus is always re-entered, so the
     * current state's effects and delayed steps start again.
     */
    private void checkUserStatus() {
        // dwUserID comes from setUserInfo and is refreshed by onBroadMessage, so a reconnect under
        // a new user ID is still matched here.
        if( UserMgr.getInstance().isUserOnlineForSelectAttendee( m_SelectUser.dwUserID) ) {
            if(UserStatusMgr.getInstance().hasUserStatus(m_SelectUser.dwUserID, UserStatusMgr.STATUS_SPEAKER_OPEN)){
                if( m_nUserStatus != USER_STATUS_PREPARECONNECT &&
                    m_nUserStatus != USER_STATUS_SPEAKING &&
                    m_nUserStatus != USER_STATUS_NULL)
                    m_nUserStatus = USER_STATUS_CONNECTING;
            }else{
                m_nUserStatus = USER_STATUS_NOSPEAKER;
            }
        }else{
            m_nUserStatus = USER_STATUS_OFFLINE;
        }
        setUserStatus( m_nUserStatus );
    }

    /**
     * Stores the status and redraws the large avatar at 104 dp over the default student image,
     * then applies the overlay for that status. The staged statuses post delayed steps; each one
     * checks that m_nUserStatus has not changed before advancing, so a newer status cancels the
     * older chain.
     */
    private void setUserStatus(int nUserStatus) {
        m_nUserStatus = nUserStatus;

        String strContactName = m_SelectUser.strNickName;
        String strContactNameWord = null;
        if( strContactName.length() > 2 )
            strContactNameWord = strContactName.substring( (strContactName.length()-2), strContactName.length() );
        else
            strContactNameWord = strContactName;
        Bitmap bmpHeader = VPUtils.getBitmapRes(m_pIMainActivity.getActivity(), R.drawable.img_student);
        Bitmap bmpContact = SelectAttendeeMgr.getInstance().createBitmap(m_SelectUser.ullWebID, strContactNameWord
                , (int) VPUtils.dip2px(104), (int) VPUtils.dip2px(104), (int) VPUtils.dip2px(35), bmpHeader);
        CircleImageView imageView = (CircleImageView)m_View.findViewById(R.id.circleImageView);
        imageView.setImageBitmap( bmpContact );

        // NULL removes the mask, animation, text and front bitmap, leaving a plain avatar.
        if( m_nUserStatus == USER_STATUS_NULL ){
            imageView.setShowMask(false);
            imageView.stopAnim();
            imageView.setText( "" );
            imageView.setFrontBitmap( null );
            return;
        }

        // Plays the light burst and resets m_IntervalTime, so the ribbons replay during the 100 ms
        // ticks. One second later the status moves to CHECKCONNECT if nothing has replaced it.
        if( m_nUserStatus == USER_STATUS_PREPARECONNECT ){

            showLightAnim();
            m_IntervalTime = 0;
            new Handler().postDelayed( new Runnable() {
                @Override
                public void run() {
                    if( m_nUserStatus == USER_STATUS_PREPARECONNECT )
                        setUserStatus( USER_STATUS_CHECKCONNECT );
                }
            },1000);
            return;
        }
        // CHECKCONNECT is transient: checkUserStatus turns it into CONNECTING, NOSPEAKER or
        // OFFLINE and draws again.
        if( m_nUserStatus == USER_STATUS_CHECKCONNECT ){
            checkUserStatus();
            return;
        }

        // Masks the avatar with a connecting label. After 2000 ms, or 3500 ms when the sound plays
        // for the first time, the status moves on to SPEAKING.
        if( m_nUserStatus == USER_STATUS_CONNECTING ){
            imageView.setShowMask( true );
            imageView.stopAnim();
            imageView.setText("连麦中" );

            // 首次播放提示音时延后播放，并相应延长进入通话状态的时间
            boolean bFirstPlay = false;
            int hadDuration = 1500;
            // The sound plays only on the selected attendee's own client, and at most once in any
            // 1500 ms. On the first play the sound waits 1500 ms; on later plays it starts at
            // once. The stored time is taken when the play is scheduled, not when the sound
            // starts.
            if( m_SelectUser.dwUserID == MeetingMgr.myUserID()) {
                long nCurrentTime = VPUtils.getTickCount64();
                if ( (nCurrentTime - m_nLastPlaySoundTime) > hadDuration ) {
                    if( m_nLastPlaySoundTime == 0 )
                        bFirstPlay = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VPSoundEffectPlayerMgr.getInstance().playSound(VPSoundEffectPlayerMgr.SoundTypeConnect);
                        }
                    }, bFirstPlay?hadDuration:0 );

                    m_nLastPlaySoundTime = VPUtils.getTickCount64();
                }
            }
            new Handler().postDelayed( new Runnable() {
                @Override
                public void run() {
                    if( m_nUserStatus == USER_STATUS_CONNECTING )
                        setUserStatus( USER_STATUS_SPEAKING );
                }
            },bFirstPlay?3500:2000);
            return;
        }

        // Loops four talking frames at 150 ms each, one cycle every 600 ms, over the masked
        // avatar.
        if( m_nUserStatus == USER_STATUS_SPEAKING ) {
            imageView.setShowMask( true );
            imageView.stopAnim();
            imageView.setText("" );

            List<Integer> resourceList = new ArrayList<Integer>();
            resourceList.add( R.drawable.icon_talking );
            resourceList.add( R.drawable.icon_talking_1 );
            resourceList.add( R.drawable.icon_talking_2 );
            resourceList.add( R.drawable.icon_talking_3 );
            imageView.setImages(resourceList);
            imageView.setIntervalTime(150);
            imageView.startAnim();
            return;
        }

        // The attendee is online but STATUS_SPEAKER_OPEN is missing, so the avatar shows a muted
        // label.
        if( m_nUserStatus == USER_STATUS_NOSPEAKER ){
            imageView.setShowMask( true );
            imageView.stopAnim();
            imageView.setText("已静音" );
            return;
        }
        // The attendee is not online for this draw; the avatar shows an offline label until a
        // status or user broadcast changes it.
        if( m_nUserStatus == USER_STATUS_OFFLINE ) {
            imageView.setShowMask( true );
            imageView.stopAnim();
            imageView.setText("已离线" );
            return;
        }
    }

    /**
     * Created at construction, so the auto-close runs on the constructing thread's looper.
     * endPraiseAnim posts to it, and cleanRandom cancels it.
     */
    Handler m_autoCloseHandler = new Handler();
    Runnable m_autoCloseRunnable = new Runnable() {
        @Override
        public void run() {
            //教师、助教端自己发起的随机选人，表扬动画结束后自动结束
            if( (iMeetingApp.getInstance().isAssistantMode() || iMeetingApp.getInstance().isTeacherPadMode()) && SelectAttendeeMgr.getInstance().isMySendRandom()
                    && SelectAttendeeMgr.getInstance().isRandom() ){
                endRandomSelect();
            }
        }
    };
    /**
     * Draws the selected attendee into the result layout. In PRAISE it also starts the praise
     * frame animation that onTimer watches; in any other state it removes the praise image from
     * layout.
     */
    public void showRandomSelected() {
        RelativeLayout randomSelected = (RelativeLayout) m_View.findViewById(R.id.random_selected);

        ImageView titleimg = (ImageView) m_View.findViewById(R.id.random_title);
        // The title image switches to its own-selection variant when the selected attendee is the
        // local user.
        if (m_SelectUser.dwUserID == MeetingMgr.myUserID()) {
            titleimg.setImageResource(R.drawable.img_sjxr_font_student_sel);
        } else {
            titleimg.setImageResource(R.drawable.img_sjxr_font_student);
        }

        TextView username = (TextView) randomSelected.findViewById(R.id.random_result_nickname);
        username.setText(m_SelectUser.strNickName.toCharArray(), 0, m_SelectUser.strNickName.length());

        String strContactName = m_SelectUser.strNickName;
        String strContactNameWord = null;
        if( strContactName.length() > 2 )
            strContactNameWord = strContactName.substring( (strContactName.length()-2), strContactName.length() );
        else
            strContactNameWord = strContactName;
        Bitmap bmpHeader = VPUtils.getBitmapRes(m_pIMainActivity.getActivity(), R.drawable.img_student);
        Bitmap bmpContact = SelectAttendeeMgr.getInstance().createBitmap(m_SelectUser.ullWebID, strContactNameWord
                , (int) VPUtils.dip2px(104), (int) VPUtils.dip2px(104), (int) VPUtils.dip2px(35), bmpHeader);
        CircleImageView imageView = (CircleImageView)randomSelected.findViewById(R.id.circleImageView);
        imageView.setImageBitmap( bmpContact );

        ImageView randomPraise = (ImageView)m_View.findViewById(R.id.random_praise);
        // Entering praise resets the star counter and the start-once flag, so a second praise in
        // the same session replays the whole sequence.
        if( m_nState == STATE_RANDOM_PRAISE ) {

            randomPraise.setVisibility(View.VISIBLE);
            m_IntervalTime = 0;

            randomPraise.setBackgroundResource(R.anim.vp_sjxr_praise_anim);
            m_praiseAnimDrawable = (AnimationDrawable)randomPraise.getBackground();
            m_praiseAnimDrawable.start();
            m_bStartPraiseAnimSet = false;
            setBtnPraiseEnable(false);
        }
        else
            randomPraise.setVisibility(View.GONE);
    }

    /**
     * Tick dispatcher called through m_RandomTimeoutHandler. what 300 slides the next card or
     * completes the result; what 100 advances the ribbon or star counter.
     */
    private void onTimer( int what ){
        if(what == 300) {
            LocalAttendeeInfo UserInfo = getNextAnimateUser();
            if (UserInfo.ullWebID != 0) {
                // Candidate cards cross the full 360 dp in 1200 ms.
                int targetTime = 1200;
                if (m_nState == STATE_RANDOM_RESULT) {
                    // Result cards stop short, with each later card travelling less. With three
                    // queued cards, the first leaves two in the queue, so remaining is 1, giving a
                    // width of 360-30-80=250 dp over (int)(250*3.3)=825 ms. The second gets 170 dp
                    // over 561 ms, and the third gets 90 dp over 297 ms.
                    int nRemainingNum = m_dwResultNum - m_AnimateUserList.size();
                    int nWidthDelta = 360 - 30 - 80 * nRemainingNum;
                    targetTime = (int) (nWidthDelta * 3.3);
                    animateUser(UserInfo, -VPUtils.dip2px(nWidthDelta), targetTime);
                } else {
                    animateUser(UserInfo, -VPUtils.dip2px(360), targetTime);
                }
            } else if (m_nState == STATE_RANDOM_RESULT) {
                if (m_nStopAnimateStart == 0)
                    m_nStopAnimateStart = VPUtils.getTickCount();
                if (m_AnimateUserList.isEmpty() && m_nStopAnimateStart != 0) {
                    int nCurrentTime = VPUtils.getTickCount();
                    if ((nCurrentTime - m_nStopAnimateStart) > 1000) {
                        adjustUI(STATE_RANDOM_SELECTED);
                        setUserStatus(USER_STATUS_PREPARECONNECT);
                    }
                }
            }
        }
        // The ribbons run only while the selected attendee is still connecting. Their counter was
        // reset by PREPARECONNECT, so the first tick after it only moves 0 to 1, ribbon one shows
        // on the next tick about 200 ms later, and ribbon five shows on the sixth.
        if(what == 100){
            if( (m_nState == STATE_RANDOM_SELECTED) &&
                (m_nUserStatus == USER_STATUS_PREPARECONNECT || m_nUserStatus == USER_STATUS_CHECKCONNECT || m_nUserStatus == USER_STATUS_CONNECTING )) {
                if( m_IntervalTime == 1 ) {
                    ImageView ivBlue = (ImageView) m_View.findViewById( R.id.random_ribbon1 );
                    // Each ribbon fades in while moving from its offset back to its layout
                    // position; here that is from 20 dp left and 10 dp down.
                    AnimatorSet animBlue = getMoveInAnimatorSet(ivBlue,-VPUtils.dip2px(20),0,VPUtils.dip2px(10),0);
                    animBlue.start();
                }
                if( m_IntervalTime == 2 ) {
                    ImageView ivBlue = (ImageView) m_View.findViewById( R.id.random_ribbon2 );
                    AnimatorSet animBlue = getMoveInAnimatorSet(ivBlue,VPUtils.dip2px(20),0,VPUtils.dip2px(10),0);
                    animBlue.start();
                }

                if( m_IntervalTime == 3 ) {
                    ImageView ivBlue = (ImageView) m_View.findViewById( R.id.random_ribbon3 );
                    AnimatorSet animBlue = getMoveInAnimatorSet(ivBlue,-VPUtils.dip2px(10),0,-VPUtils.dip2px(20),0);
                    animBlue.start();
                }

                if( m_IntervalTime == 4 ) {
                    ImageView ivBlue = (ImageView) m_View.findViewById( R.id.random_ribbon4);
                    AnimatorSet animBlue = getMoveInAnimatorSet(ivBlue,VPUtils.dip2px(50),0,-VPUtils.dip2px(20),0);
                    animBlue.start();
                }

                if( m_IntervalTime == 5 ) {
                    ImageView ivBlue = (ImageView) m_View.findViewById( R.id.random_ribbon5 );
                    AnimatorSet animBlue = getMoveInAnimatorSet(ivBlue,-VPUtils.dip2px(30),0,VPUtils.dip2px(40),0);
                    animBlue.start();
                }

                m_IntervalTime++;
            }
            else if( m_nState == STATE_RANDOM_PRAISE ) {
                int count = m_praiseAnimDrawable.getNumberOfFrames();
                Drawable lastFrame = m_praiseAnimDrawable.getFrame(count-1);
                Drawable currentFrame = m_praiseAnimDrawable.getCurrent();
                if( lastFrame != currentFrame )
                    return;
                else{
                    m_praiseAnimDrawable.stop();
                }
                // The set is built on the first praise and kept for later ones. The flag stops it
                // being started again on every tick while the stars play.
                if( m_praiseAnimSet == null )
                    showPraiseAnim();
                if( !m_praiseAnimSet.isRunning() && !m_bStartPraiseAnimSet ) {
                    m_praiseAnimSet.start();
                    m_bStartPraiseAnimSet = true;
                }
                // Stars fade in on ticks 1 to 5 in the order 3, 1, 4, 2, 5. The counter keeps
                // rising afterwards with no effect until a reset replays them.
                if( m_IntervalTime == 1 ) {
                    ImageView ivStar = (ImageView) m_View.findViewById( R.id.random_star3 );
                    ivStar.startAnimation(getFadeInAnimation(ivStar));
                }
                if( m_IntervalTime == 2 ) {
                    ImageView ivStar = (ImageView) m_View.findViewById( R.id.random_star1 );
                    ivStar.startAnimation(getFadeInAnimation(ivStar));
                }
                if( m_IntervalTime == 3 ) {
                    ImageView ivStar = (ImageView) m_View.findViewById( R.id.random_star4 );
                    ivStar.startAnimation(getFadeInAnimation(ivStar));
                }
                if( m_IntervalTime == 4 ) {
                    ImageView ivStar = (ImageView) m_View.findViewById( R.id.random_star2 );
                    ivStar.startAnimation(getFadeInAnimation(ivStar));
                }
                if( m_IntervalTime == 5 ) {
                    ImageView ivStar = (ImageView) m_View.findViewById( R.id.random_star5 );
                    ivStar.startAnimation(getFadeInAnimation(ivStar));
                }

                m_IntervalTime++;
            }
        }

    }

    /**
     * Runs the light frame animation on the light image for 1800 ms and then stops it, whatever
     * the status has become by then.
     */
    private void showLightAnim() {
        ImageView ivLight = (ImageView) m_View.findViewById( R.id.random_light );
        ivLight.setBackgroundResource(R.anim.vp_sjxr_light_anim);
        final AnimationDrawable animation = (AnimationDrawable) ivLight.getBackground();
        animation.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if( animation != null )
                    animation.stop();
            }
        }, 1800  );
    }

    /**
     * Rotates the praise image 30 degrees each way and scales it from 1 to 1.2 to 0.8 over 1500
     * ms. When this set starts, the background is swapped to the final praise image; when it ends,
     * the stars are reset and endPraiseAnim runs.
     */
    private void showPraiseAnim() {
        final ImageView praiseImg = (ImageView)m_View.findViewById(R.id.random_praise);

        ObjectAnimator shakePra = ObjectAnimator.ofFloat(praiseImg, "rotation", 0, 30,0,-30,0);

        ObjectAnimator animOvershootX = ObjectAnimator.ofFloat(praiseImg, "scaleX", 1f,1.2f, 0.8f);
        ObjectAnimator animOvershootY = ObjectAnimator.ofFloat(praiseImg, "scaleY", 1f,1.2f, 0.8f);
        m_praiseAnimSet = new AnimatorSet();
        m_praiseAnimSet.play(shakePra).with(animOvershootX).with(animOvershootY);
        m_praiseAnimSet.setDuration(1500);

        m_praiseAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                praiseImg.setBackgroundResource(R.drawable.img_praise_end);
            }
            @Override
            public void onAnimationEnd(Animator a) {
                praiseImg.setVisibility(View.VISIBLE);
                m_IntervalTime = 0;
                endPraiseAnim();
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Eases the praise image from 0.8 back to full size over 1000 ms. After that, the stars replay
     * at 1500 ms and 3000 ms, the image fades out at 4500 ms, and the auto-close is due at 4500
     * ms.
     */
    private void endPraiseAnim() {
        final ImageView praiseImg = (ImageView)m_View.findViewById(R.id.random_praise);

        ObjectAnimator animToSmallX = ObjectAnimator.ofFloat(praiseImg, "scaleX", 0.8f,1f);
        ObjectAnimator animToSmallY = ObjectAnimator.ofFloat(praiseImg, "scaleY", 0.8f, 1f);
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.play(animToSmallX).with(animToSmallY);
        finalSet.setDuration(1000);
        finalSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator a) {
                m_IntervalTime = 0;
                delayShowStarAnimation(1500);
                delayShowStarAnimation(3000);
                delayHideView( praiseImg, 4500  );
                //动画结束后的自动关闭功能，仅在教师、助教端自己发起时生效.
                m_autoCloseHandler.removeCallbacks(m_autoCloseRunnable);
                m_autoCloseHandler.postDelayed(m_autoCloseRunnable, 4500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        finalSet.start();
    }

    /**
     * Builds a 500 ms set that moves a view from (startX, startY) to (endX, endY) while fading it
     * in from transparent. When the set ends, the view fades out again 200 ms later.
     */
    private AnimatorSet getMoveInAnimatorSet(View view,float startX, float endX,float startY, float endY) {
        ObjectAnimator animMoveX = ObjectAnimator.ofFloat(view, "translationX",startX, endX);
        ObjectAnimator animMoveY = ObjectAnimator.ofFloat(view, "translationY",startY, endY);
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(view, "alpha",0f, 1);

        AnimatorSet set = new AnimatorSet();
        set.play(animMoveX).with(animMoveY).with(animAlpha);
        set.setDuration(500);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator a) {
                view.clearAnimation();
                view.setVisibility(View.VISIBLE);
                delayHideView( view, 200 );
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return set;
    }

    /**
     * 150 ms fade-in with deceleration. When it ends, the view fades out 50 ms later, so each star
     * blinks once for about 350 ms.
     */
    private Animation getFadeInAnimation(final View view) {
        AlphaAnimation fadeAnimation = new AlphaAnimation( 0.0f , 1.0f ) ;
        fadeAnimation.setInterpolator( new DecelerateInterpolator() );
        fadeAnimation.setDuration( 150 ) ;
        fadeAnimation.setAnimationListener( new Animation.AnimationListener(){

            @Override
            public void onAnimationEnd( Animation animation ) {
                view.setVisibility(View.VISIBLE);
                delayHideView( view, 50 );
            }

            @Override
            public void onAnimationRepeat( Animation animation ) {}

            @Override
            public void onAnimationStart( Animation animation ) {}
        }  ) ;
        return fadeAnimation ;
    }

    /**
     * 150 ms fade-out that leaves the view invisible when it ends.
     */
    private Animation getFadeOutAnimation( final View view ) {
        AlphaAnimation fadeAnimation = new AlphaAnimation( 1.0f , 0.0f ) ;
        fadeAnimation.setInterpolator( new DecelerateInterpolator() );
        fadeAnimation.setDuration( 150 ) ;
        fadeAnimation.setAnimationListener( new Animation.AnimationListener(){

            @Override
            public void onAnimationEnd( Animation animation ) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat( Animation animation ) {}

            @Override
            public void onAnimationStart( Animation animation ) {
            }
        }  ) ;
        return fadeAnimation ;
    }

    /**
     * Fades the view out after millis, but only if it is still visible then, so a view that was
     * already hidden is left alone. Nothing happens for a null view.
     */
    private void delayHideView(final View view, int millis ) {
        if( view == null  )
            return;
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                if( view.getVisibility() == View.VISIBLE ) {
                    Animation animOut = getFadeOutAnimation(view);
                    view.startAnimation(animOut);
                }
            }
        },millis );


    }

    /**
     * Resets the star counter after millis, replaying the star sequence, but only if the panel is
     * still in the praise state.
     */
    private void delayShowStarAnimation( int millis ) {
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                if( m_nState == STATE_RANDOM_PRAISE )
                    m_IntervalTime = 0;
            }
        },millis );
    }

    /**
     * Two tip banners. The first runs during ING; the second runs only in the teacher-pad and
     * assistant TOO_FEW state.
     */
    private TextBannerView m_TextBannerView;
    private TextBannerView m_TextBannerView2;

    /**
     * Resets the candidates and layout, then after 50 ms checks that the draw is still active
     * before deciding whether to show the panel and starting the ticks. Teacher-pad and assistant
     * clients also switch their tool tab to 4; other clients go further only when
     * UserMgr.isAttendee2 holds.
     */
    public void onStartRandom(final int dwStartTime) {
        if( iMeetingApp.getInstance().isAssistantMode() || iMeetingApp.getInstance().isTeacherPadMode() ){
            m_RandomUserList.clear();
            adjustUI( STATE_RANDOM_INIT  );
            if( m_pIMainActivity instanceof AssistantActivity){
                ((AssistantActivity)m_pIMainActivity).setCurrentActivity(4, true);
            }
            if( m_pIMainActivity instanceof MainActivityTeacherHD){
                m_pIMainActivity.getDocViewController().getDocToolBar().refreshDocToolBarUI( 4 );
            }

            // Deferred by 50 ms and run only if SelectAttendeeMgr still reports a draw. A start
            // that is ended within that window therefore shows nothing and starts no timer.
            new Handler().postDelayed( new Runnable() {
                @Override
                public void run() {
                    if( SelectAttendeeMgr.getInstance().isRandom()){
                        // New data means a different start time or a panel that is currently open.
                        // For example, a second notice with the same start time after the panel
                        // was folded gives false, so the panel stays folded while the ticks
                        // restart.
                        boolean bNewData = ( m_dwStartTime != dwStartTime || m_bShowlayter );
                        if( bNewData ){
                            Activity mainActivity = m_pIMainActivity.getActivity();
                            if( mainActivity instanceof MainActivity ){
                                if( ((MainActivity) mainActivity).isFullScreenMode() ) {
                                    ((MainActivity) mainActivity).exitFullScreen();
                                }
                            }

                            if( mainActivity instanceof AssistantActivity){
                                // In the assistant screen, current view 1 keeps the panel hidden;
                                // any other view shows it.
                                if( ((AssistantActivity)mainActivity).getCurrentView() == 1 ){
                                    hideLayer();
                                }else{
                                    showLayer();
                                }
                            }else
                                showLayer();
                        }
                        m_dwStartTime= dwStartTime;

                        // The timer restarts whether or not the panel is shown, so the cards keep
                        // moving in the background.
                        startTimer();
                    }
                }
            },50 );
        }
        else {
            m_RandomUserList.clear();
            adjustUI( STATE_RANDOM_INIT  );
            if( UserMgr.getInstance().isAttendee2()){
                new Handler().postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        if( SelectAttendeeMgr.getInstance().isRandom()){
                            boolean bNewData = ( m_dwStartTime != dwStartTime || m_bShowlayter );
                            if( bNewData ){
                                // Only when isAttendee holds does the panel pop up. The toolbar
                                // button appears either way, so the panel can be opened by hand.
                                if( UserMgr.getInstance().isAttendee() ) {
                                    Activity mainActivity = m_pIMainActivity.getActivity();
                                    if (mainActivity instanceof MainActivity) {
                                        if (((MainActivity) mainActivity).isFullScreenMode()) {
                                            ((MainActivity) mainActivity).exitFullScreen();
                                        }
                                    }
                                    showLayer();
                                }
                                if ( iMeetingApp.getInstance().getIMainActivity() != null )
                                    iMeetingApp.getInstance().getIMainActivity().getDownToolViewController().setToolBtnSelectAttendeeShowHide(true);
                            }
                            m_dwStartTime= dwStartTime;

                            startTimer();
                        }
                    }
                },50 );
            }
        }

    }


    /**
     * Switches to ING before adding the entries, then appends one card per attendee with its user
     * ID resolved now. The 300 ms tick starts cycling through them on its next run.
     */
    public void onRandomUserList(ArrayList<SelectAttendeePDU.AttendeeInfo> attendeeList) {
        adjustUI( STATE_RANDOM_ING );
        for(int i = 0; i < attendeeList.size(); i ++) {
            SelectAttendeePDU.AttendeeInfo attendeeInfo = attendeeList.get(i);
            LocalAttendeeInfo UserInfo = new LocalAttendeeInfo();
            UserInfo.ullWebID = attendeeInfo.ullWebID;
            UserInfo.strNickName = attendeeInfo.strNickName;
            UserInfo.dwUserID = UserMgr.getInstance().getUserIDByWebUserID(UserInfo.ullWebID);
            m_RandomUserList.add(UserInfo);
        }

    }
    public void onRandomUserResult(ArrayList<SelectAttendeePDU.AttendeeInfo> attendeeList) {

        // When the result arrives outside ING, the slide is skipped and the result layout is shown
        // straight away. The ELSE path builds the three-card slide that onTimer plays out.
        if( m_nState != STATE_RANDOM_ING ) {
            adjustUI(STATE_RANDOM_RESULT);
        } else{
            m_AnimateUserList.clear();
            m_nState = STATE_RANDOM_RESULT;
            // An empty result keeps the RESULT state but leaves m_SelectUser and m_dwResultNum as
            // they were.
            if( attendeeList.isEmpty() )
                return;

            // One attendee fills all three cards. Two attendees are queued second, first, second.
            // Three or more use only the first three, queued second, first, third. In every case
            // the selected attendee, entry 0, is the second card to slide in.
            if( attendeeList.size() == 1){
                LocalAttendeeInfo UserInfo = new LocalAttendeeInfo();
                UserInfo.setUserInfo( attendeeList.get(0) );
                m_AnimateUserList.add( UserInfo  );
                m_AnimateUserList.add( UserInfo  );
                m_AnimateUserList.add( UserInfo  );

            }else if( attendeeList.size() == 2 ) {

                LocalAttendeeInfo UserInfo1 = new LocalAttendeeInfo();
                UserInfo1.setUserInfo( attendeeList.get(0) );

                LocalAttendeeInfo UserInfo2 = new LocalAttendeeInfo();
                UserInfo2.setUserInfo( attendeeList.get(1) );


                m_AnimateUserList.add( UserInfo2  );
                m_AnimateUserList.add( UserInfo1  );
                m_AnimateUserList.add( UserInfo2  );
            }
            else {
                LocalAttendeeInfo UserInfo1 = new LocalAttendeeInfo();
                UserInfo1.setUserInfo( attendeeList.get(0) );

                LocalAttendeeInfo UserInfo2 = new LocalAttendeeInfo();
                UserInfo2.setUserInfo( attendeeList.get(1) );

                LocalAttendeeInfo UserInfo3 = new LocalAttendeeInfo();
                UserInfo3.setUserInfo( attendeeList.get(2) );

                m_AnimateUserList.add( UserInfo2  );
                m_AnimateUserList.add( UserInfo1  );
                m_AnimateUserList.add( UserInfo3  );
            }
            // Always 3 here, because every branch above queues three cards.
            m_dwResultNum = m_AnimateUserList.size();
        }

        if( attendeeList.size() > 0  ){
            // Entry 0 is the selected attendee. Its exclude flag starts false for each new result.
            m_SelectUser.setUserInfo( attendeeList.get(0) );
            m_SelectUser.bExclude = false;

            // Teacher and assistant clients publish the selected user to SelectAttendeeMgr. Only
            // the client that started the session sets the speaking status: if the user has status
            // STATUS_AUDIO_INSTALL, it allows speaking and adds STATUS_SPEAKER_OPEN. Only that
            // client writes the action logs.
            if(iMeetingApp.getInstance().isAssistantMode() || iMeetingApp.getInstance().isTeacherPadMode()){
                //设置全局前置变量.
                SelectAttendeeMgr.getInstance().m_ullRandomOnTopWebID = m_SelectUser.ullWebID;

                // The manager receives m_SelectUser itself, and the on-top web ID is set to the
                // selected attendee.
                SelectAttendeeMgr.getInstance().setM_TheRandomChosenUser( m_SelectUser );

                //只有发起者进行相关设置.
                if( SelectAttendeeMgr.getInstance().isMySendRandom() ){
                    int dwUserID = UserMgr.getInstance().getUserIDByWebUserID( m_SelectUser.ullWebID );
                    if( UserStatusMgr.getInstance().hasUserStatus( dwUserID, UserStatusMgr.STATUS_AUDIO_INSTALL ) ) {
                        AudioMgr.getInstance().allowSpeak(dwUserID);
                        if( !UserStatusMgr.getInstance().hasUserStatus( dwUserID, UserStatusMgr.STATUS_SPEAKER_OPEN ) )
                            UserStatusMgr.getInstance().enableUserStatus(dwUserID, UserStatusMgr.STATUS_SPEAKER_OPEN);
                    }

                    // The web ID is formatted as a decimal string for the uid log field; the id
                    // field carries the session GUID from the manager.
                    String strWebUserID = String.format("%d",attendeeList.get(0).ullWebID);

                    //记录随机选人结果.
                    Map<String, String> log = new TreeMap<String, String>();
                    log.put("id", SelectAttendeeMgr.getInstance().m_strRandGUID);
                    // The log map is sent once without uid under one action name, then again with
                    // uid under another.
                    MeetingMgr.getInstance().addVPActionDataForOther("vprand2", 1, attendeeList.get(0).ullWebID, log);

                    log.put("uid",strWebUserID);
                    MeetingMgr.getInstance().addVPActionData("vprand",1,log);
                }
            }

            //更新选中学生的显示.
            showRandomSelected();

        }
    }
    /**
     * Switches to praise, starts the praise frames through showRandomSelected and plays the praise
     * sound. The 100 ms tick handles the rest of the sequence.
     */
    public void onRandomAttendeeGoodAnswer() {
        m_nState = STATE_RANDOM_PRAISE;
        showRandomSelected();
        VPSoundEffectPlayerMgr.getInstance().playSound(VPSoundEffectPlayerMgr.SoundTypePraise);
    }
    /**
     * Teacher-pad and assistant clients grey the select button when the stop is broadcast; other
     * clients change nothing here.
     */
    public void onStopRandom() {
        //教师、助教端点击选TA变灰，不可再次点击
        if(iMeetingApp.getInstance().isAssistantMode() || iMeetingApp.getInstance().isTeacherPadMode() ){
            setSelectHimBtnEnable(false);
        }
    }
    /**
     * Every client resets through cleanRandom(false). Teacher-pad and assistant clients switch the
     * tool tab back to 0. Other clients hide the toolbar button and show notification 1 when the
     * log's "sn" entry is "1".
     */
    public void onEndRandom(Map<String, String> log) {
        if( iMeetingApp.getInstance().isAssistantMode() || iMeetingApp.getInstance().isTeacherPadMode() ){
            cleanRandom(false);
            if( m_pIMainActivity != null ){
                if( m_pIMainActivity instanceof BaseActivity){
                    if( m_pIMainActivity instanceof AssistantActivity){
                        ((AssistantActivity)m_pIMainActivity).setCurrentActivity(0, true);
                    }
                    else if( m_pIMainActivity instanceof MainActivityTeacherHD){
                        m_pIMainActivity.getDocViewController().getDocToolBar().refreshDocToolBarUI( 0 );
                    }
                }
            }
        }else{
            cleanRandom(false);
            if( m_pIMainActivity != null ){
                m_pIMainActivity.getDownToolViewController().setToolBtnSelectAttendeeShowHide(false);
            }
            String strNotify = log.get("sn");
            if (strNotify != null && strNotify.equals("1")) {
                m_pIMainActivity.showNotify(1, null);
            }
        }

    }

    /**
     * Hides the soft keyboard and closes all dialogs before the panel appears as a mask layer, and
     * marks the panel as shown for onStartRandom.
     */
    public  void showLayer(){
        iMeetingApp.getInstance().hideSoftInput();
        iMeetingApp.getInstance().endAllDialogs();

        m_bShowlayter = true;
        m_pIMainActivity.showNotify(2, null);

        MaskViewMgr.getInstance().showLayer(m_View);

        // Opening the panel in the middle of a result skips the rest of the slide: with the queue
        // cleared and a stop time set, onTimer switches to SELECTED once 1000 ms have passed since
        // the first empty tick. The status is checked when a user ID is known.
        if( m_nState == STATE_RANDOM_RESULT ) {
            if (m_nStopAnimateStart == 0)
                m_nStopAnimateStart = VPUtils.getTickCount();
            m_AnimateUserList.clear();
            if (m_SelectUser.dwUserID != 0)
                checkUserStatus();
        }
    }

    /**
     * Hides the panel layer but leaves the session state and the ticks running.
     */
    public void hideLayer(){
        MaskViewMgr.getInstance().hideLayer(m_View);
    }

    @Override
    public void onBroadMessage(int msg, int nUserID, long tTimeStamp, Object obj) {

        // For BWM_ADDUSER, nUserID is matched to the selected user by web ID, so
        // m_SelectUser.dwUserID follows a new user ID for the same web ID.
        if( msg == SyncMgr.BWM_ADDUSER || msg == SyncMgr.BWM_AFTERDELETEUSER ){
            if( msg == SyncMgr.BWM_ADDUSER ){
                long webID = UserMgr.getInstance().getWebUserIDByUserID(nUserID);
                if( webID == m_SelectUser.ullWebID )
                    m_SelectUser.dwUserID = nUserID;
            }
            // The selected layout is redrawn whenever the selected attendee joins or is deleted.
            if( nUserID == m_SelectUser.dwUserID ) {
                showRandomSelected();
            }

            //这里对选中的学生 属性变化时，主动调用 通知状态更新
            if( m_nState == STATE_RANDOM_SELECTED || m_nState == STATE_RANDOM_PRAISE ){
                // Re-evaluating the status only in SELECTED or PRAISE keeps the connection chain
                // from starting during the slide.
                checkUserStatus();
            }
        }
        else if( msg == SyncMgr.BWM_USER_STATUS && nUserID == m_SelectUser.dwUserID ){
            // Each bit below is read from both the new and the old status masks, so a change can
            // be detected.
            UserStatusMgr.UserStatusChange statusChange = (UserStatusMgr.UserStatusChange) obj;

            // For example, if STATUS_AUDIO_INSTALL is set in dwStatus but not in dwOldStatus, Got
            // is true and Had is false, so the pair differs and counts as a change.
            boolean bAudioInstallGot = ( statusChange.dwStatus & UserStatusMgr.STATUS_AUDIO_INSTALL ) == UserStatusMgr.STATUS_AUDIO_INSTALL;
            boolean bAudioInstallHad = ( statusChange.dwOldStatus & UserStatusMgr.STATUS_AUDIO_INSTALL ) == UserStatusMgr.STATUS_AUDIO_INSTALL;

            boolean bSpeakerOpenGot = ( statusChange.dwStatus & UserStatusMgr.STATUS_SPEAKER_OPEN ) == UserStatusMgr.STATUS_SPEAKER_OPEN;
            boolean bSpeakerOpenHad = ( statusChange.dwOldStatus & UserStatusMgr.STATUS_SPEAKER_OPEN ) == UserStatusMgr.STATUS_SPEAKER_OPEN;

            boolean bVideoInstallGot = ( statusChange.dwStatus & UserStatusMgr.STATUS_VIDEO_INSTALL ) == UserStatusMgr.STATUS_VIDEO_INSTALL;
            boolean bVideoInstallHad = ( statusChange.dwOldStatus & UserStatusMgr.STATUS_VIDEO_INSTALL ) == UserStatusMgr.STATUS_VIDEO_INSTALL;

            boolean bVideoGot = ( statusChange.dwStatus & UserStatusMgr.STATUS_VIDEO ) == UserStatusMgr.STATUS_VIDEO;
            boolean bVideoHad = ( statusChange.dwOldStatus & UserStatusMgr.STATUS_VIDEO ) == UserStatusMgr.STATUS_VIDEO;

            boolean bVideoTeacherGot = ( statusChange.dwStatus & UserStatusMgr.STATUS_VIDEO_TEACHER ) == UserStatusMgr.STATUS_VIDEO_TEACHER;
            boolean bVideoTeacherHad = ( statusChange.dwOldStatus & UserStatusMgr.STATUS_VIDEO_TEACHER ) == UserStatusMgr.STATUS_VIDEO_TEACHER;

            // 仅在相关状态位发生变化时刷新选中学生的状态
            if( bAudioInstallGot != bAudioInstallHad || bSpeakerOpenGot != bSpeakerOpenHad || bVideoInstallGot != bVideoInstallHad || bVideoGot != bVideoHad || bVideoTeacherGot != bVideoTeacherHad ){
                // A change to any of the five bits triggers checkUserStatus, but only once the
                // selected attendee is on screen.
                if( m_nState == STATE_RANDOM_SELECTED || m_nState == STATE_RANDOM_PRAISE ){
                    checkUserStatus();
                }
            }
        }
    }

    /**
     * Returns the host screen's Activity, or null when no host screen was found in initOnCreate.
     */
    public Activity getActivity(){
        return (m_pIMainActivity != null) ? m_pIMainActivity.getActivity(): null;
    }
}
