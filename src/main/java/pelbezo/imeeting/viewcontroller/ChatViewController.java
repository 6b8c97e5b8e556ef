/*
 * Runs the chat and question panels of a meeting client. It wires the input bar, emotion grid and
 * picture panel, checks rights and rate limits before sending, and builds each chat row's styled
 * text. Live chat arrives as a little-endian buffer decoded into a ChatPDU by onDealChatMessage.
 * Recorded chat arrives as a ChatMsg that onReceive splits with a regex into text, emotion, image
 * and voice items. Both paths end in ChatNewAdapter.onReceive, and chatItemLayout turns one stored
 * record into the spans and flags a row shows. initOnCreate has to run before the rest, because
 * the views, animations and SyncMgr registration it sets up are used everywhere else, and
 * unRegister undoes the registration; voice playback state sits in static fields shared with the
 * chatVmgOnClick listeners.
 */
package pelbezo.imeeting.viewcontroller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pelbezo.av.AVEngine;
import pelbezo.chat.AskQuestionMgr;
import pelbezo.chat.ChatListView;
import pelbezo.chat.ChatMgr;
import pelbezo.chat.ChatNewAdapter;
import pelbezo.chat.EmotionImageAdapter;
import pelbezo.chat.EmotionItemView;
import pelbezo.common.AlbumCom;
import pelbezo.common.BaseActivity;
import pelbezo.common.PermissionUtil;
import pelbezo.common.TfxStr;
import pelbezo.common.VPEditText;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.AudioMgr;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.MainActivity;
import pelbezo.imeeting.MainActivityHD;
import pelbezo.imeeting.MainActivityTeacherHD;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.PrivilegeMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.UserStatusMgr;
import pelbezo.imeeting.VideoMgr;
import pelbezo.imeeting.WebDAVServerMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.mtmgr.PDU.AskQuestionInfo;
import pelbezo.mtmgr.PDU.ChatInfo;
import pelbezo.mtmgr.PDU.ChatPDU;
import pelbezo.mtmgr.PDU.NotifyMeetingActionPDU;
import pelbezo.wrfplayer.WrfPlayerCtrlMgr;
import pelbezo.wrfplayer.struct.WrfRecordReaderDef;

/**
 * SyncMgr calls onBroadMessage, onSetWindowStatus, onUserPrivilegeChange and the empty callbacks
 * only while this instance is registered, which is from initOnCreate until unRegister.
 */
public class ChatViewController
        implements SyncMgr.IWindowSync, SyncMgr.IMsgStation {
    /**
     * Root view passed to initOnCreate. clickSendChat, clickShowEmotionView, getSendChatEdit and
     * showVoiceSearchAnim look up views in it, while most other lookups go through
     * m_Pager_ChatView. getSendChatEdit returns null while it is still unset.
     */
    private View m_View = null;
    private IMainActivity m_pIMainActivity = null;

    private long m_LastHandsupTime = 0;

    /**
     * Static, so every controller and every chatVmgOnClick listener sees the same value. It keeps
     * the last file name after playback ends, so only m_bPlayingVmg tells whether anything is
     * playing; stopVoiceMsg and chatVmgOnClick compare against it.
     */
    public static String m_PlayingVmgName; //正在播放语音聊天的语音名称
    public static boolean m_bPlayingVmg = false; //是否正在播放语音聊天

    /**
     * Durations in milliseconds, the unit setDuration takes. Only the add button's grow-back uses
     * 200; every other fade and scale, and the width animator, use 100.
     */
    private static final int PHOTO_ANIM_SEC_AE = 200;
    private static final int PHOTO_ANIM_SEC = 100;
    /**
     * Scale end points: the add button grows from 0.8 and the send button from 0.9, and both
     * shrink to 0.9 when they are replaced.
     */
    private static final float PS_ANIM_SCALE_AE = 0.8f;
    private static final float PS_ANIM_SCALE = 0.9f;

    // 聊天内容代码表情
    public Map<String, Integer> m_PicMap = new LinkedHashMap<>();

    /**
     * Target of the chat box, read by clickSendChat. checkEnableInput forces it to agree with the
     * current rights, and clickSwitchChatTo and switchChatTo flip it.
     */
    public boolean m_bChatToPub = false;  //true:公聊 false:与老师私聊

    /**
     * Both hold server time in whole seconds. A new send is refused while the current server
     * second is less than 5 past the stored one, and the stored value moves only when a send
     * passes that check.
     */
    private int m_iLastSendChatMsgTime = 0;  //上一个发言消息的时间
    private int m_iLastSendQuestionTime = 0;  //上一个提问消息的时间

    private boolean m_bMICisOpen = false;

    /**
     * The chat page and the question page hold views with the same ids (chatsend, sendchatcontent,
     * editsentlayout), so each lookup must go through the right pager to reach the right field.
     */
    private View m_Pager_ChatView = null;
    private View m_Pager_AskQuestionView = null;
    /**
     * Created on the first tap on the filter button and reused after that, so its layout is chosen
     * once, by device type, at that first tap.
     */
    private QuestionFilterWindow m_QuestionFilterWindow = null;

    private ChatNewAdapter m_ChatAdapter = new ChatNewAdapter();
    private ChatListView m_ChatListView = null;
    private Button m_btnNewMessage = null;
    /**
     * Scroll snapshot taken by onInputKeyBoardShow: index of the first visible row, its top offset
     * and the row count at that moment. An index of -1 means there is no snapshot, and a touch
     * scroll resets it to -1 so a later keyboard hide does not jump back to the old place.
     */
    private int m_nFirstVisibleIndex = -1;
    private int m_nFirstVisiableY = 0;
    private int m_nLastItemCount = 0;

    private int m_lastGiftBtnTickCount = 0;

    private IMainActivity.ITabViewCallBack m_ITabViewCallBack = null;

    /**
     * Set once by a pre-draw listener in initOnCreate and 0 until the list first draws;
     * resizeImage derives the phone maximum width from it as two thirds of this value.
     */
    private int m_iChatListViewWidth = 0;

    /**
     * Built once in initOnCreate and reused on every swap of the send and add buttons;
     * combineAnims wraps them in a new set each time.
     */
    private ScaleAnimation m_addBtnAnimEnlarge = null;
    private ScaleAnimation m_sendBtnAnimEnlarge = null;
    private ScaleAnimation m_addBtnAnimNarrow = null;
    private ScaleAnimation m_sendBtnAnimNarrow = null;

    private AlphaAnimation m_addBtnAnimAlpha = null;
    private AlphaAnimation m_addBtnAnimAlpha2 = null;
    private AlphaAnimation m_sendBtnAnimAlpha = null;
    private AlphaAnimation m_sendBtnAnimAlpha2 = null;

    /**
     * Width animation currently resizing sendchatcontent_layout. A running one is cancelled before
     * a new one starts, so two animators never write the width at the same time.
     */
    private ValueAnimator m_layoutSendAddAnimator = null;

    /**
     * Last seen value of changeable privilege 1. checkEnableInput shows its on/off tip only when
     * the value differs from this one, and then stores the new value.
     */
    private boolean m_bLastTipCanSendChatPub = false;

    /**
     * Static and reused: each image tap clears and refills it, then hands the same list object to
     * the image viewer.
     */
    private static ArrayList<String> m_ChatImagePathList = new ArrayList<String>();

    /**
     * Builds, without starting, a 100 ms linear animator that writes each value into the layout's
     * width; the layout's params must be RelativeLayout params for the cast. For example, going
     * from 120 to 60 it passes widths near 90 at the halfway point.
     */
    private ValueAnimator createLayoutSendAddAnimator(final int nWidthStart, final int nWidthEnd, final RelativeLayout intParamLayout) {
        ValueAnimator animator = ValueAnimator.ofInt(nWidthStart, nWidthEnd);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentParamValue = (Integer) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) intParamLayout.getLayoutParams();
                layoutParams.width = currentParamValue;
                intParamLayout.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(PHOTO_ANIM_SEC);
        return animator;
    }

    /**
     * Runs both animations together on one view; false lets each keep its own interpolator.
     * startAnimation takes a single Animation, so each call builds a new set around the shared
     * parts.
     */
    private static AnimationSet combineAnims(Animation first, Animation second) {
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(first);
        set.addAnimation(second);
        return set;
    }

    /**
     * Messages with what 1 carry the chat text length in arg1; the handler is given to the chat
     * field through setHandler in initOnCreate. Built with the no-argument constructor, so it runs
     * on the looper of the thread that created the controller.
     */
    private Handler m_TextHandler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 1) {
                int len = message.arg1;

                View PagerView = m_Pager_ChatView;
                Button addButton = (Button) PagerView.findViewById(R.id.addpicturebtn);
                Button sendButton = (Button) PagerView.findViewById(R.id.sendchatcontent);
                RelativeLayout sendButtonLayout = (RelativeLayout) PagerView.findViewById(R.id.sendchatcontent_layout);
                // Empty text swaps the send button back to the add button, and any other length
                // swaps the other way. Each branch returns early when its target button is already
                // visible, so repeated length messages while typing do not restart the animation.
                if (len == 0) {
                    if (addButton.getVisibility() == View.VISIBLE)  //如果加号已经显示，直接返回
                        return;

                    // Measures with the largest size a MeasureSpec can hold ((1<<30)-1, since the
                    // top two bits carry the mode) so the send button reports its natural width
                    // even while it is gone. The add button's width is whatever its last layout
                    // pass measured.
                    sendButton.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
                    int sendButtonWidth = sendButton.getMeasuredWidth();
                    int addButtonWidth = addButton.getMeasuredWidth();
                    addButton.clearAnimation();
                    sendButton.clearAnimation();

                    // The incoming button is brought to the front so it draws above the one fading
                    // out.
                    addButton.bringToFront();
                    addButton.setVisibility(View.VISIBLE);
                    addButton.startAnimation(combineAnims(m_addBtnAnimEnlarge, m_addBtnAnimAlpha));
                    sendButton.startAnimation(combineAnims(m_sendBtnAnimNarrow, m_sendBtnAnimAlpha));
                    sendButton.setVisibility(View.GONE);
                    if (m_layoutSendAddAnimator != null && m_layoutSendAddAnimator.isRunning()) {
                        m_layoutSendAddAnimator.cancel();
                        m_layoutSendAddAnimator = null;
                    }
                    // The container shrinks from the send button's width to the add button's width
                    // in step with the 100 ms fade.
                    m_layoutSendAddAnimator = createLayoutSendAddAnimator(sendButtonWidth, addButtonWidth, sendButtonLayout);
                    m_layoutSendAddAnimator.start();
                } else {
                    if (sendButton.getVisibility() == View.VISIBLE)  //如果发送已经显示，直接返回
                        return;

                    sendButton.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
                    int sendButtonWidth = sendButton.getMeasuredWidth();
                    int addButtonWidth = addButton.getMeasuredWidth();
                    addButton.clearAnimation();
                    sendButton.clearAnimation();
                    // The container is also scaled up from 0.9, so any animation left on it from
                    // an earlier swap is cleared first.
                    sendButtonLayout.clearAnimation();

                    sendButton.setVisibility(View.VISIBLE);
                    sendButton.bringToFront();
                    addButton.startAnimation(combineAnims(m_addBtnAnimNarrow, m_addBtnAnimAlpha2));
                    sendButton.startAnimation(combineAnims(m_sendBtnAnimEnlarge, m_sendBtnAnimAlpha2));
                    sendButtonLayout.startAnimation(m_sendBtnAnimEnlarge);
                    addButton.setVisibility(View.GONE);
                    if (m_layoutSendAddAnimator != null && m_layoutSendAddAnimator.isRunning()) {
                        m_layoutSendAddAnimator.cancel();
                        m_layoutSendAddAnimator = null;
                    }
                    // Reverse of the branch above: the container widens from the add button's
                    // width to the send button's width.
                    m_layoutSendAddAnimator = createLayoutSendAddAnimator(addButtonWidth, sendButtonWidth, sendButtonLayout);
                    m_layoutSendAddAnimator.start();
                }
            }
            super.handleMessage(message);
        }
    };

    /**
     * Follows new content only when the adapter says the list is already at the bottom, so a
     * reader who scrolled up keeps their place; scrollBottom below jumps every time it is called.
     */
    public void scrollBottomAtLastVisiblePosition() {
        if (m_ChatAdapter != null && m_ChatAdapter.isAtBottom()) {
            m_ChatListView.scrollToEnd();
            m_btnNewMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Used by the new-message button: jumps to the end and hides the button, since the latest row
     * is now in view.
     */
    public void scrollBottom() {
        if (m_ChatListView != null) {
            m_ChatListView.scrollToEnd();
            m_btnNewMessage.setVisibility(View.GONE);
        }
    }

    public void setNeedAutoScrollToEnd(boolean needAutoScrollToEnd) {
        if (m_ChatAdapter != null) {
            m_ChatAdapter.setNeedAutoScrollToEnd(needAutoScrollToEnd);
        }
    }

    /**
     * Mutable width and height pair; resizeImage writes the final drawn size back into it so the
     * caller can use it as the drawable bounds.
     */
    private class PicSize {
        private int height;
        private int width;
    }

    /**
     * Fits a chat image to the list. On phones the limits are two thirds of the list width and 120
     * dp high, on pads 175 dp square, and the minimum is 40 dp each way. size is both input and
     * output and ends as the drawn size. psTrueSize is the size the bitmap is scaled to; it can be
     * larger than size, and the excess is cropped from the right and bottom.
     */
    public Drawable resizeImage(Bitmap bit, PicSize size) {
        int maxWidth = m_iChatListViewWidth * 2 / 3;
        int maxHeight = (int) VPUtils.dip2px(120);
        int minWidth = (int) VPUtils.dip2px(40);
        int minHeight = (int) VPUtils.dip2px(40);
        if (VPUtils.isPadDevice()) {
            maxWidth = (int) VPUtils.dip2px(175);
            maxHeight = (int) VPUtils.dip2px(175);
        }

        //真实大小
        PicSize psTrueSize = new PicSize();
        psTrueSize.height = size.height;
        psTrueSize.width = size.width;

        // Both sides below the minimum: the longer side is scaled up to reach it. With an 80 px
        // minimum, a 30x20 image scales by 80/30 to 80x53, keeping its ratio. The *= truncates
        // back to int, and max(1, …) keeps any side from reaching zero.
        if (size.width < minWidth && size.height < minHeight) {
            float scale = 1.0f;
            if (size.width > size.height) {
                scale = minWidth * 1.0f / size.width;
            } else {
                scale = minHeight * 1.0f / size.height;
            }
            size.height *= scale;
            size.width *= scale;
            size.height = Math.max(1, size.height);
            size.width = Math.max(1, size.width);
            psTrueSize.height = size.height;
            psTrueSize.width = size.width;
        } else {
            //过大的缩小
            if (size.width > maxWidth) {
                float scale = maxWidth * 1.0f / size.width;
                size.height *= scale;
                size.width *= scale;
                size.height = Math.max(1, size.height);
                size.width = Math.max(1, size.width);
            }
            // Width and then height are capped in turn, each step scaling both sides. The height
            // step sees the height already reduced by the width step, so an image that is too wide
            // and too tall ends within both limits.
            if (size.height > maxHeight) {
                float scale = maxHeight * 1.0f / size.height;
                size.height *= scale;
                size.width *= scale;
                size.height = Math.max(1, size.height);
                size.width = Math.max(1, size.width);
            }

            // The capped size becomes the scale target. From here, when a side is under the
            // minimum, the target grows by the needed factor on both sides, but the drawn size
            // grows only on that one side, so the extra length on the other side is cropped later.
            psTrueSize.height = size.height;
            psTrueSize.width = size.width;
            //过小的拉大
            if (size.width < minWidth) {
                float scale = minWidth * 1.0f / size.width;
                size.width *= scale;
                psTrueSize.height *= scale;
                psTrueSize.width *= scale;
                psTrueSize.height = Math.max(1, psTrueSize.height);
                psTrueSize.width = Math.max(1, psTrueSize.width);
            }
            // Example with a 600 px maximum width, a 240 px maximum height and an 80 px minimum: a
            // 1000x100 image caps to 600x60; the height is then short by a factor of 80/60, so the
            // target becomes 800x80, the drawn size becomes 600x80, and the right 200 px are
            // cropped.
            if (size.height < minHeight) {
                float scale = minHeight * 1.0f / size.height;
                size.height *= scale;
                psTrueSize.height *= scale;
                psTrueSize.width *= scale;
                psTrueSize.height = Math.max(1, psTrueSize.height);
                psTrueSize.width = Math.max(1, psTrueSize.width);
            }
        }

        // Scales to the target and then crops from the top left to the drawn size, which is first
        // clamped to the scaled bitmap in case truncation left it a pixel larger. The temporary
        // scaled bitmap is recycled only when it is neither the caller's source nor the returned
        // result.
        Bitmap background = Bitmap.createScaledBitmap(bit, psTrueSize.width, psTrueSize.height, true);
        size.width = Math.min(size.width, background.getWidth());
        size.height = Math.min(size.height, background.getHeight());
        Bitmap newbit = Bitmap.createBitmap(background, 0, 0, size.width, size.height);
        if (background != null && background != newbit && background != bit && !background.isRecycled()) {
            background.recycle();
        }
        return new BitmapDrawable(newbit);
    }

    /**
     * Must run once before the other methods. It fetches both pagers from the main activity,
     * builds the eight button animations, registers with SyncMgr, fills the emotion map, wires the
     * list, buttons and inputs, then applies rights and the teacher-phone theme. setPicMap must
     * come before initialEmotion, whose adapter reads emotions by index.
     */
    public void initOnCreate(View v) {
        m_View = v;
        m_pIMainActivity = iMeetingApp.getInstance().getIMainActivity();
        m_Pager_ChatView = m_pIMainActivity.getChatViewPager();
        m_Pager_AskQuestionView = m_pIMainActivity.getAskViewPager();

        m_addBtnAnimEnlarge = new ScaleAnimation(PS_ANIM_SCALE_AE, 1, PS_ANIM_SCALE_AE, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        m_addBtnAnimEnlarge.setDuration(PHOTO_ANIM_SEC_AE);
        m_addBtnAnimAlpha = new AlphaAnimation(0.0f, 1.0f);
        m_addBtnAnimAlpha.setDuration(PHOTO_ANIM_SEC);
        m_sendBtnAnimEnlarge = new ScaleAnimation(PS_ANIM_SCALE, 1, PS_ANIM_SCALE, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        m_sendBtnAnimEnlarge.setDuration(PHOTO_ANIM_SEC);
        m_sendBtnAnimAlpha = new AlphaAnimation(1.0f, 0.0f);
        m_sendBtnAnimAlpha.setDuration(PHOTO_ANIM_SEC);

        m_addBtnAnimNarrow = new ScaleAnimation(1, PS_ANIM_SCALE, 1, PS_ANIM_SCALE, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        m_addBtnAnimNarrow.setDuration(PHOTO_ANIM_SEC);
        m_addBtnAnimAlpha2 = new AlphaAnimation(1.0f, 0.0f);
        m_addBtnAnimAlpha2.setDuration(PHOTO_ANIM_SEC);
        m_sendBtnAnimNarrow = new ScaleAnimation(1, PS_ANIM_SCALE, 1, PS_ANIM_SCALE, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        m_sendBtnAnimNarrow.setDuration(PHOTO_ANIM_SEC);
        m_sendBtnAnimAlpha2 = new AlphaAnimation(0.0f, 1.0f);
        m_sendBtnAnimAlpha2.setDuration(PHOTO_ANIM_SEC);

        // In recorded playback mode the chat input bar is hidden. Otherwise the chat starts in
        // private mode, and teacher clients hide the question page's input bar.
        if (iMeetingApp.getInstance().isWrfPlayerMode()) {
            m_pIMainActivity.getChatViewPager().findViewById(R.id.editsentlayout).setVisibility(View.GONE);
        } else {
            m_bChatToPub = false;
            //老师客户端, 不显示发送框
            if (iMeetingApp.getInstance().isTeacherUseCase()) {
                m_pIMainActivity.getAskViewPager().findViewById(R.id.editsentlayout).setVisibility(View.GONE);
            }
        }

        // Consumes every touch on the input bar, so touches there never reach the pager's own
        // click listener below, which hides the keyboard.
        if (m_pIMainActivity != null && m_pIMainActivity.getChatViewPager() != null) {
            View editSentLayout = m_pIMainActivity.getChatViewPager().findViewById(R.id.editsentlayout);
            if (editSentLayout != null) {
                editSentLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }


        //点击chatviewpager区域隐藏输入法
        m_Pager_ChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iMeetingApp.getInstance().hideSoftInput();
            }
        });

        // Matched by unRegister; until that is called, SyncMgr keeps calling back into this
        // instance.
        SyncMgr.getInstance().registerWindowSync(this);
        SyncMgr.getInstance().registerMsgStation(this);

        setPicMap();

        m_btnNewMessage = (Button) m_Pager_ChatView.findViewById(R.id.btn_newmessage);
        m_ChatListView = (ChatListView) m_Pager_ChatView.findViewById(R.id.chatListView);
        // On TV the list scrolls to new rows only when the last row is already visible, which is
        // what TRANSCRIPT_MODE_NORMAL does.
        if (VPUtils.isTVDevice()) {
            m_ChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        }
        m_ChatListView.setAdapter(m_ChatAdapter);
        m_ChatAdapter.setListView(m_ChatListView);

        //点击Listview收起软键盘的事件
        m_ChatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    iMeetingApp.getInstance().hideSoftInput();
                }
                return false;
            }
        });

        m_btnNewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollBottom();

            }
        });
        // A finger scroll drops the keyboard snapshot. When scrolling stops, the new-message
        // button check runs through the main activity's controller, which is skipped if the
        // activity or controller is missing.
        m_ChatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                    m_nFirstVisibleIndex = -1;
                }

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (iMeetingApp.getInstance().getIMainActivity() != null
                            && iMeetingApp.getInstance().getIMainActivity().getChatViewController() != null) {

                        iMeetingApp.getInstance().getIMainActivity().getChatViewController().checkNeedHideNewMsgBtnView();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        //点击聊天列表子项收起输入法
        m_ChatListView.setMyOnGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                iMeetingApp.getInstance().hideSoftInput();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                iMeetingApp.getInstance().hideSoftInput();
                return false;
            }
        });

        Button btnGift = (Button) m_Pager_ChatView.findViewById(R.id.giftbtn);

        // The gift button is wired only when gifts are allowed. adjustGiftButton runs after this
        // because it sets the send layout's margin from the button's visibility.
        if (iMeetingApp.getInstance().canSendGift()) {
            btnGift.setVisibility(View.VISIBLE);
            setClickListen(R.id.giftbtn, 0, m_Pager_ChatView);
        } else {
            btnGift.setVisibility(View.GONE);
        }

        adjustGiftButton();

        short wRole = MeetingMgr.myRole();
        // The top block holding the chat-permission switch appears only in teacher pad or phone
        // mode.
        View topBlockView = m_Pager_ChatView.findViewById(R.id.chat_topblock);
        if (iMeetingApp.getInstance().isTeacherPadMode() || iMeetingApp.getInstance().isTeacherPhoneMode()) {
            VPLog.logI(" isTeacher PhoneOrPad Mode !isOneToOneMode wRole=%d", wRole);
            topBlockView.setVisibility(View.VISIBLE);
        } else {
            VPLog.logI(" !isTeacher PhoneOrPad Mode wRole=%d", wRole);
            topBlockView.setVisibility(View.GONE);
        }

        ImageButton btnTopAllow = (ImageButton) m_Pager_ChatView.findViewById(R.id.chat_topblock_allow_btn);
        // Teachers toggle default attendee privilege 1 here. The toast names the new state, and
        // checkEnableInput redraws the switch icon from the updated privilege.
        btnTopAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iMeetingApp.getInstance().isTeacherPadMode() || iMeetingApp.getInstance().isTeacherPhoneMode()) {

                    if (PrivilegeMgr.getInstance().hasAttendeeDefaultPriv(1)) {
                        iMeetingApp.getInstance().showAppTips("取消公聊权限");
                        PrivilegeMgr.getInstance().deAssignAttendeeDefaultPriv(1);
                    } else {
                        iMeetingApp.getInstance().showAppTips("打开公聊权限");
                        PrivilegeMgr.getInstance().assignAttendeeDefaultPriv(1);
                    }
                    checkEnableInput(true);
                }
            }
        });


        // Records the list width once, before its first draw, then removes itself; returning true
        // lets that draw go ahead.
        ViewTreeObserver twochat_viewObserver = m_ChatListView.getViewTreeObserver();
        twochat_viewObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                m_iChatListViewWidth = m_ChatListView.getWidth();
                m_ChatListView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        m_ChatListView.setClickable(false);

        m_ChatListView.setBackgroundColor(Color.argb(255, 240, 240, 240));

        // Both pagers get a listener on sendchatcontent, and the listener picks chat or question
        // sending by the pager it was set up with.
        setImageBtnClickListen(R.id.switch_chat_to, 0, m_Pager_ChatView);
        setClickListen(R.id.sendchatcontent, 0, m_Pager_ChatView);
        setClickListen(R.id.sendchatcontent, 0, m_Pager_AskQuestionView);
        setClickListen(R.id.questionfilter, 0, m_Pager_AskQuestionView);
        setImageBtnClickListen(R.id.showemotionview, 0, m_Pager_ChatView);
        setClickListen(R.id.takephotobtn, 0, m_Pager_ChatView);
        setClickListen(R.id.selectpicbtn, 0, m_Pager_ChatView);
        setClickListen(R.id.addpicturebtn, 0, m_Pager_ChatView);
        // The chat field reports its text length to m_TextHandler, which drives the add/send
        // button swap.
        VPEditText chatsend = (VPEditText) m_Pager_ChatView.findViewById(R.id.chatsend);
        chatsend.setHandler(m_TextHandler);
        setSendTextListen(R.id.chatsend, m_Pager_ChatView);
        setSendTextListen(R.id.chatsend, m_Pager_AskQuestionView);

        // The question page is checked first and the chat page second; the chat check also sets
        // m_bChatToPub before the text colour is applied.
        checkEnableInput(false);
        checkEnableInput(true);
        updateChatViewSendTextColor();

        initialEmotion();

        // The emotion panel consumes its touches so they do not reach the pager beneath, and it
        // starts hidden.
        LinearLayout layout = (LinearLayout) m_Pager_ChatView.findViewById(R.id.expressionlayout);
        if (layout != null) {
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        }

        layout.setVisibility(View.GONE);

        // Same touch consumption for the picture panel.
        LinearLayout picturelayout = (LinearLayout) m_Pager_ChatView.findViewById(R.id.picturelayout);
        if (picturelayout != null) {
            picturelayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        }

        // The button margins need the pager's laid-out width, so adjustPicBtnPos posts its work
        // instead of reading the width now.
        adjustPicBtnPos();

        // Teacher phone theme: flat panel colours, teacher-specific button drawables and darker
        // panel backgrounds.
        if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
            VPLog.logI(" isTeacherPhoneMode wRole=%d", wRole);
            m_ChatListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            m_btnNewMessage.setBackgroundResource(R.drawable.btn_message_new_t);
            m_btnNewMessage.setTextColor(Color.rgb(0x12, 0x91, 0xca));
            chatsend.setBackgroundResource(R.drawable.text_wdce_chat_t);
            chatsend.setHintTextColor(Color.rgb(0x33, 0x33, 0x33));

            int c = iMeetingApp.getInstance().getColor(R.color.vp_bg_panel_t);
            m_ChatListView.setBackgroundColor(c);
            m_Pager_ChatView.setBackgroundColor(c);

            m_Pager_ChatView.findViewById(R.id.sendchatcontent).setBackgroundResource(R.drawable.bg_btn_blue_h60_t);

            View rlRootParent = m_Pager_ChatView.findViewById(R.id.editsentlayout);
            rlRootParent.setBackgroundColor(Color.parseColor("#00000000"));
            View chatsendparent = rlRootParent.findViewById(R.id.chatsend_layout);
            chatsendparent.setBackgroundColor(Color.parseColor("#00000000"));
            VPUtils.setViewSize(chatsendparent, -1, 0);

            View va = m_Pager_ChatView.findViewById(R.id.picturelayout);
            va.setBackgroundColor(Color.parseColor("#595a5a"));
            va = m_Pager_ChatView.findViewById(R.id.expressionlayout);
            va.setBackgroundColor(Color.parseColor("#595a5a"));

            va = m_Pager_ChatView.findViewById(R.id.picturelayout);
            TextView takePhotoTip = (TextView) va.findViewById(R.id.takephotobtn_tip);
            TextView selectPicTip = (TextView) va.findViewById(R.id.selectpicbtn_tip);
            c = iMeetingApp.getInstance().getColor(R.color.vp_color_text_l);
            takePhotoTip.setTextColor(c);
            selectPicTip.setTextColor(c);

            Button takePhotoBtn = (Button) va.findViewById(R.id.takephotobtn);
            Button selectPicBtn = (Button) va.findViewById(R.id.selectpicbtn);

            takePhotoBtn.setBackgroundResource(R.drawable.icon_more_camera_t);
            selectPicBtn.setBackgroundResource(R.drawable.icon_more_photo_t);
        }
    }

    /**
     * Two runnables are kept so a pending hide-only check and a pending show-or-hide check can be
     * debounced separately without cancelling each other.
     */
    Handler m_checkNeedHideNewMsgBtnViewHandler = new Handler();
    Runnable m_checkNeedHideNewMsgBtnViewRunnable = new Runnable() {

        @Override
        public void run() {
            checkNeedHideNewMsgBtnView2(false);
        }
    };
    Runnable m_checkNeedHideNewMsgBtnViewRunnable2 = new Runnable() {

        @Override
        public void run() {
            checkNeedHideNewMsgBtnView2(true);
        }
    };

    /**
     * With checkShow the button tracks the position exactly: shown away from the bottom, hidden at
     * the bottom. Without it the check can only hide the button, so reaching the bottom clears it
     * but scrolling up never shows it.
     */
    private void checkNeedHideNewMsgBtnView2(boolean checkShow) {
        if (m_ChatListView == null) {
            return;
        }
        //判断是否需要隐藏 滚动结束判断，若不在最后则显示

        boolean isAtBottom = m_ChatAdapter.isAtBottom();
        if (m_ChatAdapter != null && checkShow) {
            m_btnNewMessage.setVisibility(isAtBottom ? View.GONE : View.VISIBLE);
        } else {
            if (isAtBottom) {
                m_btnNewMessage.setVisibility(View.GONE);
            }
        }
    }

    public void checkNeedHideNewMsgBtnView() {
        checkNeedHideNewMsgBtnView(false);
    }

    /**
     * Each call cancels a pending check of the same kind and reposts it 500 ms later, so a burst
     * of calls leads to one check half a second after the last one.
     */
    public void checkNeedHideNewMsgBtnView(boolean checkShow) {
        if (checkShow) {
            m_checkNeedHideNewMsgBtnViewHandler.removeCallbacks(m_checkNeedHideNewMsgBtnViewRunnable2);
            m_checkNeedHideNewMsgBtnViewHandler.postDelayed(m_checkNeedHideNewMsgBtnViewRunnable2, 500);
        } else {
            m_checkNeedHideNewMsgBtnViewHandler.removeCallbacks(m_checkNeedHideNewMsgBtnViewRunnable);
            m_checkNeedHideNewMsgBtnViewHandler.postDelayed(m_checkNeedHideNewMsgBtnViewRunnable, 500);
        }
    }

    /**
     * Must be called before the controller is dropped, or SyncMgr keeps delivering callbacks to
     * it.
     */
    public void unRegister() {
        SyncMgr.getInstance().unRegisterWindowSync(this);
        SyncMgr.getInstance().unRegisterMsgStation(this);
    }

    /**
     * Insertion order is the grid order: emo0 is index 0 through emo11 at index 11, which
     * getIdByIndex reads back by walking the map. Each key is one to three characters in brackets,
     * 3 to 5 chars in all, and clickSendChat2 relies on that range when it looks for emotions.
     */
    private void setPicMap() {
        // 默认代码表情
        m_PicMap.put("[胜利]", R.drawable.emo0);
        m_PicMap.put("[不懂]", R.drawable.emo1);
        m_PicMap.put("[大拇指]", R.drawable.emo2);
        m_PicMap.put("[鼓掌]", R.drawable.emo3);
        m_PicMap.put("[好]", R.drawable.emo4);
        m_PicMap.put("[好厉害]", R.drawable.emo5);
        m_PicMap.put("[迷惑]", R.drawable.emo6);
        m_PicMap.put("[不明白]", R.drawable.emo7);
        m_PicMap.put("[思考]", R.drawable.emo8);
        m_PicMap.put("[鲜花]", R.drawable.emo9);
        m_PicMap.put("[疑问]", R.drawable.emo10);
        m_PicMap.put("[赞]", R.drawable.emo11);
    }

    public class PicInfo {
        public int picid;
        public String piccontent;
    }

    /**
     * Walks the map in insertion order until the position equals index; for example, index 2 gives
     * the third key with R.drawable.emo2. Above 11 it returns null. For a negative index nothing
     * matches, so it returns a PicInfo with picid 0 and null content.
     */
    public PicInfo getIdByIndex(int index) {
        if (index > 11)  //临时写死
            return null;

        PicInfo picinfo = new PicInfo();
        Integer picid;
        String piccontent;
        int pos = 0;
        Iterator mapIter = m_PicMap.entrySet().iterator();
        while (mapIter.hasNext()) {
            Map.Entry en = (Map.Entry) mapIter.next();
            if (pos == index) {
                piccontent = (String) en.getKey();
                picid = (Integer) en.getValue();
                picinfo.picid = picid.intValue();
                picinfo.piccontent = piccontent;
                break;
            }
            pos++;
        }
        return picinfo;
    }

    public int getMapSize() {
        return m_PicMap.size();
    }

    // 切换公聊/私聊
    private final void clickSwitchChatTo(boolean showTip) {
        // Switching needs both public and private rights. If either is missing the mode stays as
        // it is and, when showTip is set, a tip names the only mode allowed. After a flip,
        // checkEnableInput refreshes the hint and switch icon before the confirmation tip.
        if (!ChatMgr.getInstance().canSendChatPub() || !ChatMgr.getInstance().canSendChatPriv()) {
            if (showTip) {
                if (m_bChatToPub) {
                    iMeetingApp.getInstance().showAppTips("当前仅限进行公聊！");
                } else {
                    iMeetingApp.getInstance().showAppTips("当前仅限与老师进行私聊！");
                }
            }
            return;
        }

        m_bChatToPub = !m_bChatToPub;
        checkEnableInput(true);

        if (m_bChatToPub) {
            iMeetingApp.getInstance().showAppTips("切换到公聊");
        } else {
            iMeetingApp.getInstance().showAppTips("切换到与老师私聊");
        }
    }

    //老师和管理员发言文字颜色
    public void setSendTextColor() {
        // Colours both input fields orange for managers and answering teachers; it never sets the
        // colour back for other users.
        if (UserMgr.getInstance().isManagerOrAnsTeacher()) {
            EditText edit = (EditText) m_Pager_ChatView.findViewById(R.id.chatsend);
            EditText edit2 = (EditText) m_Pager_AskQuestionView.findViewById(R.id.chatsend);
            edit.setTextColor(Color.rgb(225, 106, 0));
            edit2.setTextColor(Color.rgb(225, 106, 0));
        }
    }

    //文本监听--获得焦点时更新发言颜色，删除键按表情整体删除
    public void setSendTextListen(final int id, View pagerView) {
        // Focus on the chat field reapplies the role colour. Every delete key-down the listener
        // sees goes to deleteEmotion and is consumed, so the field's own delete handling does not
        // run for it.
        if (pagerView == null) {
            return;
        }
        final EditText edit = (EditText) pagerView.findViewById(id);
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (id == R.id.chatsend) {
                        updateChatViewSendTextColor();
                    }
                }
            }
        });
        edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteEmotion(edit);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Unlike setSendTextColor, this also sets black for other users, so losing the role resets the
     * colour when it is called again on a privilege change.
     */
    private void updateChatViewSendTextColor() {
        if (m_Pager_ChatView == null) {
            return;
        }

        EditText edit = (EditText) m_Pager_ChatView.findViewById(R.id.chatsend);
        if (edit == null) {
            return;
        }

        if (UserMgr.getInstance().isManagerOrAnsTeacher()) {
            edit.setTextColor(Color.rgb(255, 106, 0));
        } else {
            edit.setTextColor(Color.rgb(0, 0, 0));
        }
    }

    /**
     * One listener per button, dispatching on view id. pagerView is captured so the shared send id
     * can tell the chat page from the question page. An id not handled below just gets bkgroundid
     * as its background.
     */
    public void setClickListen(final int id, final int bkgroundid, final View pagerView) {
        if (pagerView == null) {
            return;
        }
        final Button btn = (Button) pagerView.findViewById(id);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.sendchatcontent) {
                    if (pagerView == m_Pager_ChatView) {
                        clickSendChat();
                    } else {
                        clickSendAsk();
                    }
                } else if (viewId == R.id.takephotobtn) {
                    // Both picture buttons first need the picture right from ChatMgr, and TV
                    // devices are refused with a tip instead.
                    if (ChatMgr.getInstance().canSendPic()) {
                        if (VPUtils.isTVDevice()) {
                            iMeetingApp.getInstance().showAppTips("TV盒子无拍照功能");
                            return;
                        }
                        doTakePhoto();
                    } else {
                        iMeetingApp.getInstance().showAppTips("没有发送图片的权限");
                    }
                } else if (viewId == R.id.selectpicbtn) {
                    if (ChatMgr.getInstance().canSendPic()) {
                        if (VPUtils.isTVDevice()) {
                            iMeetingApp.getInstance().showAppTips("TV盒子无发送图片功能");
                            return;
                        }
                        doIntoAlbum();
                    } else {
                        iMeetingApp.getInstance().showAppTips("没有发送图片的权限");
                    }
                } else if (viewId == R.id.addpicturebtn) {
                    switchPictureView();
                } else if (viewId == R.id.giftbtn) {
                    // The tap time is stored for getLastGiftBtnTickCount before the gift box is
                    // shown. The keyboard is hidden, and the show call differs between the pad and
                    // phone activity classes.
                    m_lastGiftBtnTickCount = VPUtils.timeGetTime();

                    if (iMeetingApp.getInstance().getMainActivity() != null) {
                        final RelativeLayout giftSendBox = (RelativeLayout) iMeetingApp.getInstance().getMainActivity().findViewById(R.id.module_giftsendview_box);
                        if (giftSendBox != null) {
                            giftSendBox.setVisibility(View.VISIBLE);
                        }

                        iMeetingApp.getInstance().hideSoftInput();

                        BaseActivity baseActivity = iMeetingApp.getInstance().getMainActivity();

                        if (baseActivity != null && baseActivity instanceof MainActivityHD) {
                            MainActivityHD mainActivity = (MainActivityHD) baseActivity;

                            mainActivity.showHideGiftSendView(true);
                        } else if (baseActivity != null && baseActivity instanceof MainActivity) {
                            MainActivity mainActivity = (MainActivity) baseActivity;

                            mainActivity.showHideGiftSendView(true, true);
                        }
                    }
                } else if (viewId == R.id.questionfilter) {
                    //隐藏输入法
                    if (m_Pager_AskQuestionView != null) {
                        // The keyboard is hidden first and the popup waits 100 ms. Pads use a
                        // wrap-content layout shown next to the button; phones use a full-screen
                        // layout that slides in.
                        InputMethodManager inputMgr = (InputMethodManager) m_Pager_AskQuestionView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMgr != null) {
                            inputMgr.hideSoftInputFromWindow(m_Pager_AskQuestionView.getWindowToken(), 0);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (m_QuestionFilterWindow == null) {
                                    BaseActivity mainActivity = iMeetingApp.getInstance().getMainActivity();
                                    if (mainActivity != null) {
                                        if (VPUtils.isPadDevice()) {
                                            LayoutInflater mLayoutInflater = LayoutInflater.from(mainActivity);
                                            View popupWindowView = mLayoutInflater.inflate(R.layout.question_filter_popup_view_hd, null);
                                            if (popupWindowView != null)
                                                m_QuestionFilterWindow = new QuestionFilterWindow(popupWindowView,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        } else {
                                            LayoutInflater mLayoutInflater = LayoutInflater.from(mainActivity);
                                            View popupWindowView = mLayoutInflater.inflate(R.layout.question_filter_popup_view, null);
                                            if (popupWindowView != null)
                                                m_QuestionFilterWindow = new QuestionFilterWindow(popupWindowView,
                                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                        }
                                    }
                                }
                                if (m_QuestionFilterWindow != null) {
                                    if (VPUtils.isPadDevice()) {
                                        m_QuestionFilterWindow.showQuestionFilterHD();
                                    } else {
                                        m_QuestionFilterWindow.showQuestionFilter();
                                    }
                                }
                            }
                        }, 100);
                    }
                } else {
                    btn.setBackgroundResource(bkgroundid);
                }
            }
        });
    }

    public int getLastGiftBtnTickCount() {
        return m_lastGiftBtnTickCount;
    }

    /**
     * The send layout sits left of the gift button, so its right margin is 46 dp when the gift
     * button shows and 8 dp when it does not.
     */
    private void adjustGiftButton() {
        RelativeLayout rlRootParent = (RelativeLayout) m_Pager_ChatView.findViewById(R.id.sendchatcontent_layout);
        Button btnGift = (Button) m_Pager_ChatView.findViewById(R.id.giftbtn);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlRootParent.getLayoutParams();
        if (btnGift.getVisibility() == View.VISIBLE) {
            params.rightMargin = (int) VPUtils.dip2px(46);
        } else {
            params.rightMargin = (int) VPUtils.dip2px(8);
        }
        rlRootParent.setLayoutParams(params);
    }

    //增加图片按钮的按钮监听，因为和其他的有所区别，无法用普通的
    public void setImageBtnClickListen(final int id, final int bkgroundid, View pagerView) {
        // Same dispatch as setClickListen, for the two ImageButtons: the chat target switch and
        // the emotion panel toggle.
        final ImageButton imgbtn = (ImageButton) pagerView.findViewById(id);
        imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int imgId = v.getId();
                if (imgId == R.id.switch_chat_to) {
                    clickSwitchChatTo(true);
                } else if (imgId == R.id.showemotionview) {
                    clickShowEmotionView();
                } else {
                    imgbtn.setImageResource(bkgroundid);
                }
            }
        });

    }

    /**
     * Keeps STATUS_SPEAKER_OPEN in step with the speak right; the checks avoid setting a status
     * that is already set.
     */
    private void onSendAudio(int userId) {
        AudioMgr.getInstance().allowSpeak(userId);
        if (!UserStatusMgr.getInstance().hasUserStatus(userId, UserStatusMgr.STATUS_SPEAKER_OPEN)) {
            UserStatusMgr.getInstance().enableUserStatus(userId, UserStatusMgr.STATUS_SPEAKER_OPEN);
        }
    }

    /**
     * Counterpart of onSendAudio: denies speaking, then clears STATUS_SPEAKER_OPEN only when it is
     * set.
     */
    private void onNoSendAudio(int userId) {
        AudioMgr.getInstance().denySpeak(userId);
        if (UserStatusMgr.getInstance().hasUserStatus(userId, UserStatusMgr.STATUS_SPEAKER_OPEN)) {
            UserStatusMgr.getInstance().disableUserStatus(userId, UserStatusMgr.STATUS_SPEAKER_OPEN);
        }
    }

    @Override
    public void onBroadMessage(int nMsg, int wParam, long lParam, Object pParam) {
        // The wrf seek, stop and background messages and BWM_CHAT_VOICEEND stop any voice message
        // that is playing and refresh the list.
        switch (nMsg) {
            case SyncMgr.BWM_USER_STATUS: {
                UserStatusMgr.UserStatusChange statusChange = (UserStatusMgr.UserStatusChange) pParam;
                int iLocalUserID = MeetingMgr.getInstance().m_SyncUserID;
                int iMyUserID = MeetingMgr.myUserID();
            }
            break;
            //本地语音消息结束时停止播放
            case SyncMgr.BWM_WRF_SEEK:
            case SyncMgr.BWM_WRF_STOP:
            case SyncMgr.BWM_WRF_BACKGROUND:
            case SyncMgr.BWM_CHAT_VOICEEND: {
                // Acts only while something plays: the engine is told to end playback if it
                // exists, the shared flag is cleared, and the list is redrawn with the flag off.
                if (m_bPlayingVmg) {
                    AVEngine avEngine = MeetingMgr.getInstance().m_avEngine;
                    if (avEngine != null) {
                        avEngine.EndPlayVoiceMsg();
                    }
                    m_bPlayingVmg = false;
                    notifyChatListDataSetChanged();
                }
            }
            break;
        }
    }

    @Override
    public void onSetMeetingMode(byte byMode) {

    }

    @Override
    public void onChairManChange(boolean isMySelf) {


    }

    //用户权限改变
    @Override
    public void onUserPrivilegeChange(int nUserID) {
        // A change for the local user, or for ID 0, recolours the chat field to match the role.
        if (nUserID == MeetingMgr.myUserID() || nUserID == 0) {
            updateChatViewSendTextColor();
        }
    }

    @Override
    public void onSyncUserIDChange(int oldid, int newid) {
    }

    public void virScrollViewChanged() {
    }

    @Override
    public void onSetWindowStatus(String szWinID, int nStatus) {
        // 本人被禁言(全部/公聊/私聊)或解除禁言: 重新检查输入框
        long webID = MeetingMgr.myWebUserID();
        // Each of the three deny-chat window patterns is formatted with the local web user ID. Any
        // match rechecks the chat input whatever nStatus is, because checkEnableInput reads the
        // current deny state from ChatMgr itself.
        if (szWinID.equals(String.format(SyncMgr.WND_DENY_ALLCHAT_FORMAT, webID))
                || szWinID.equals(String.format(SyncMgr.WND_DENY_PUBCHAT_FORMAT, webID))
                || szWinID.equals(String.format(SyncMgr.WND_DENY_PRIVCHAT_FORMAT, webID))) {
            checkEnableInput(true);
        }
    }

    @Override
    public void onWRFPlayingUserIDChange(int i, int i1) {

    }

    // 判断是否是表情文字

    public boolean isEmotionText(CharSequence cs) {
        // Exact match against the 12 keys; callers pass Strings cut from the field text.
        Iterator mapIter = m_PicMap.entrySet().iterator();
        while (mapIter.hasNext()) {
            Map.Entry en = (Map.Entry<String, Integer>) mapIter.next();
            if (cs.equals(en.getKey())) {
                return true;
            }
        }
        return false;
    }

    //初始化表情
    public void initialEmotion() {
        // Pads, and phones whose shorter screen side is at most 360 dp, get 25 dp columns; larger
        // phones keep the layout's width.
        GridView expressionview = (GridView) m_Pager_ChatView.findViewById(R.id.expressionview);

        if (VPUtils.isPadDevice()) {
            //Pad端表情列宽
            expressionview.setColumnWidth((int) VPUtils.dip2px(25));
        } else {
            int[] screenSize = VPUtils.getScreenSize((Activity) m_pIMainActivity);
            int sizeMin = Math.min(screenSize[0], screenSize[1]);
            if (sizeMin <= VPUtils.dip2px(360)) {
                //小屏Phone端表情列宽
                expressionview.setColumnWidth((int) VPUtils.dip2px(25));
            }
        }
        // The adapter gets this controller so it can draw each cell through setEmotionItemView and
        // getIdByIndex.
        EmotionImageAdapter emotionAdapter = new EmotionImageAdapter(iMeetingApp.getInstance().getMainActivity(), this);
        expressionview.setAdapter(emotionAdapter);
        expressionview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                EditText edit = (EditText) m_Pager_ChatView.findViewById(R.id.chatsend);
                if (!edit.isEnabled())
                    return;

                Editable editableText = edit.getEditableText();
                // Cells 0 to 11 are emotions and cell 12 is the delete button, matching
                // setEmotionItemView. A tap inserts the bracketed code as plain text at the
                // cursor, and sending later splits it back out. A disabled field ignores the tap.
                int max = 12;
                if (position == max) {
                    // 删除图片
                    deleteEmotion(edit);
                } else {
                    PicInfo picInfo = getIdByIndex(position);
                    if (picInfo != null) {
                        SpannableString spanStr = new SpannableString(picInfo.piccontent);
                        editableText.insert(edit.getSelectionStart(), spanStr);
                    }
                }
            }

        });
    }

    /**
     * Removes a whole emotion code when the text before the cursor ends in one, and a single char
     * otherwise. With "ab[赞]" and the cursor at 5, the last "[" is at 2 and "[赞]" is a key, so
     * chars 2 to 5 go. With "ab[c" at 4, "[c" is not a key, so only char 3 goes. Nothing happens
     * at position 0.
     */
    private void deleteEmotion(EditText edit) {
        int selection = edit.getSelectionStart();
        if (selection > 0) {
            String text = edit.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                String text1 = text.substring(0, selection);
                int index = text1.lastIndexOf("[");
                if (index != -1) {
                    CharSequence emotion = text1.subSequence(index, selection);
                    // 判断是否是删除表情
                    if (isEmotionText(emotion)) {
                        // 删除表情
                        edit.getEditableText().delete(index, selection);
                        return;
                    }
                }
                // 删除文字
                edit.getEditableText().delete(text1.length() - 1, selection);
            }
        }
    }

    /**
     * Posted so the pager has its laid-out width. Three 50 dp slots leave four equal gaps, and
     * each layout's left margin is one gap; for example, a width of 1080 with 150 px slots gives
     * (1080-450)/4 = 157.
     */
    private void adjustPicBtnPos() {
        RelativeLayout takephotolayout = (RelativeLayout) m_Pager_ChatView.findViewById(R.id.takephotolayout);
        takephotolayout.post(new Runnable() {
            @Override
            public void run() {
                int screenWidth = m_Pager_ChatView.getWidth();
                int nPhotoSize = (int) VPUtils.dip2px(50);
                int nStartMargin = (screenWidth - nPhotoSize * 3) / 4;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) takephotolayout.getLayoutParams();
                params.setMargins(nStartMargin, 0, 0, 0);
                takephotolayout.setLayoutParams(params);
            }
        });

        RelativeLayout selectpiclayout = (RelativeLayout) m_Pager_ChatView.findViewById(R.id.selectpiclayout);
        selectpiclayout.post(new Runnable() {
            @Override
            public void run() {
                int screenWidth = m_Pager_ChatView.getWidth();
                int nPhotoSize = (int) VPUtils.dip2px(50);
                int nStartMargin = (screenWidth - nPhotoSize * 3) / 4;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectpiclayout.getLayoutParams();
                params.setMargins(nStartMargin, 0, 0, 0);
                selectpiclayout.setLayoutParams(params);
            }
        });
    }

    /**
     * Fills one chat row from a record. System notices (welcome, deny, undeny, recall) show only a
     * notice line. Other messages get a name line and three span builders, and the flags and text
     * are written into rcInfo for chatItemMainAreaLayout to lay out. Images missing on disk start
     * a download or show a retry icon.
     */
    public void chatItemLayout(ChatMgr.ChatRecordObject rcInfo, View convertView, int position) {
        ChatPDU sChatPDU = rcInfo.m_ChatPDU;
        // A zero local web ID is excluded so messages with no sender or target ID are never marked
        // as the user's own or as sent to the user.
        boolean bMychat = false;
        if (sChatPDU.getSenderWebID() == MeetingMgr
                .myWebUserID() && MeetingMgr.myWebUserID() != 0) {
            bMychat = true;
        }

        boolean bToMechat = false;
        if (sChatPDU.getSendToWebID() == MeetingMgr
                .myWebUserID() && MeetingMgr.myWebUserID() != 0) {
            bToMechat = true;
        }

        boolean bTeacher = sChatPDU.isTeacher();  //是否老师

        String strChatTime = "";
        String strChatSendName = "";
        String strChatToMeTips = "";

        strChatTime = sChatPDU.PropMap.get(ChatPDU.TIME);  //发言时间
        strChatSendName = sChatPDU.getSenderNameNew();

        strChatToMeTips = sChatPDU.PropMap.get(ChatPDU.DESTUSERNAME);  //对某人说
        //聊天气泡的布局
        LinearLayout mainAreaLayout = ((ChatMgr.ChatViewHolder) convertView.getTag()).mainAreaLayout;
        // The row's tag must be a ChatMgr.ChatViewHolder; all the views come from it.
        LinearLayout chattimeLayout = ((ChatMgr.ChatViewHolder) convertView.getTag()).chatTime;
        TextView chatTimeText = ((ChatMgr.ChatViewHolder) convertView.getTag()).chatTimeText;
        LinearLayout systemNotifyLayout = ((ChatMgr.ChatViewHolder) convertView.getTag()).systemNotify;
        TextView systemNotifyText = ((ChatMgr.ChatViewHolder) convertView.getTag()).systemNotifyText;
        Button reeditBtn = ((ChatMgr.ChatViewHolder) convertView.getTag()).reedit;

        boolean bWelcom = false;  //欢迎
        if (sChatPDU.enumSystemNotifyType == ChatPDU.SystemNotifyType.SystemNotifyWelcome) {
            bWelcom = true;
        }

        boolean bDenyChat = false;
        if (sChatPDU.enumSystemNotifyType == ChatPDU.SystemNotifyType.SystemNotifyDenyChat) {
            bDenyChat = true;
        }

        boolean bDenyChatCancel = false;
        if (sChatPDU.enumSystemNotifyType == ChatPDU.SystemNotifyType.SystemNotifyDenyChatCancel) {
            bDenyChatCancel = true;
        }

        boolean bRecallChat = false;
        if (sChatPDU.enumSystemNotifyType == ChatPDU.SystemNotifyType.SystemNotifyRecallMsg) {
            bRecallChat = true;
        }

        // Welcome, deny and undeny notices never show a time row, and this overwrites the record's
        // flag; recall notices keep theirs.
        if (bWelcom || bDenyChat || bDenyChatCancel) {
            rcInfo.m_bShowTime = false;
        }
        if (rcInfo.m_bShowTime) {
            chattimeLayout.setVisibility(View.VISIBLE);
        } else {
            chattimeLayout.setVisibility(View.GONE);
        }

        chatTimeText.setText(sChatPDU.getChatRecordTime());

        boolean bPrivateChat = false;
        // Only MSG_TYPE_PUBLIC counts as public; every other type is treated as private in the name
        // line.
        if (sChatPDU.bMessageType != ChatPDU.MSG_TYPE_PUBLIC) {
            bPrivateChat = true;
        }

        // Gift styling applies only when GIFTMSG is present and equals GIFTMSG_V; any other value
        // counts as ordinary chat.
        boolean bGiftChat = false;
        if (sChatPDU.PropMap.containsKey(ChatPDU.GIFTMSG)) {
            if (sChatPDU.PropMap.get(ChatPDU.GIFTMSG).equals(ChatPDU.GIFTMSG_V)) {
                bGiftChat = true;
            }
        }

        // sbContent is the visible body. sbEmoji is a plain summary where images, voice and gifts
        // become bracketed placeholders. sbQuoteContent gets the quoted nickname and content.
        SpannableStringBuilder sbContent = new SpannableStringBuilder();
        SpannableStringBuilder sbEmoji = new SpannableStringBuilder();
        SpannableStringBuilder sbQuoteContent = new SpannableStringBuilder();

        // Notices hide the bubble and show one line: fixed text in grey around the name from the
        // message content in the context colour, with both colours darker in teacher phone mode.
        if (bWelcom == true || bDenyChat == true || bDenyChatCancel == true || bRecallChat) {
            systemNotifyLayout.setVisibility(View.VISIBLE);
            reeditBtn.setVisibility(View.GONE);
            mainAreaLayout.setVisibility(View.GONE);

            int systemNotifyTextColor = Color.rgb(0x99, 0x99, 0x99);
            int systemNotifyContextColor = Color.rgb(0x5f, 0xb8, 0xf5);
            if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
                systemNotifyTextColor = Color.rgb(0x6e, 0x6f, 0x71);
                systemNotifyContextColor = Color.rgb(0x12, 0x91, 0xca);
            }

            if (bWelcom == true) {
                sbContent.append("欢迎");
                sbContent.setSpan(new ForegroundColorSpan(systemNotifyTextColor), sbContent.length() - "欢迎".length(), sbContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                String strName = sChatPDU.getChatContent();
                sbContent.append(strName);
                sbContent.setSpan(new ForegroundColorSpan(systemNotifyContextColor), sbContent.length() - strName.length(), sbContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sbContent.append("进入课堂");
                sbContent.setSpan(new ForegroundColorSpan(systemNotifyTextColor), sbContent.length() - "进入课堂".length(), sbContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                systemNotifyText.setText(sbContent);
            } else if (bDenyChat == true) {
                sbContent.append("");
                sbContent.setSpan(new ForegroundColorSpan(systemNotifyTextColor), sbContent.length() - 0, sbContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                String strName = sChatPDU.getChatContent();
                sbContent.append(strName);
                sbContent.setSpan(new ForegroundColorSpan(systemNotifyContextColor), sbContent.length() - strName.length(), sbContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sbContent.append("已被禁言");
                sbContent.setSpan(new ForegroundColorSpan(systemNotifyTextColor), sbContent.length() - "已被禁言".length(), sbContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                systemNotifyText.setText(sbContent);
            } else if (bDenyChatCancel == true) {
                sbContent.append("");
                sbContent.setSpan(new ForegroundColorSpan(systemNotifyTextColor), sbContent.length() - 0, sbContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                String strName = sChatPDU.getChatContent();
                sbContent.append(strName);
                sbContent.setSpan(new ForegroundColorSpan(systemNotifyContextColor), sbContent.length() - strName.length(), sbContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sbContent.append("已被解除禁言");
                sbContent.setSpan(new ForegroundColorSpan(systemNotifyTextColor), sbContent.length() - "已被解除禁言".length(), sbContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                systemNotifyText.setText(sbContent);
            } else if (bRecallChat) {
                systemNotifyText.setTextColor(systemNotifyTextColor);
                systemNotifyText.setText("你撤回了一条消息");
                reeditBtn.setTextColor(systemNotifyContextColor);
                // The recall notice always says the local user recalled a message, and the re-edit
                // button shows only if the record is marked re-editable.
                reeditBtn.setVisibility(rcInfo.m_bReeditable ? View.VISIBLE : View.GONE);
            }
        } else {
            systemNotifyLayout.setVisibility(View.GONE);
            mainAreaLayout.setVisibility(View.VISIBLE);

            // Name line rules. In playback, a private message becomes "S 对 T 说" only when the
            // recording holds the extra chat info. Live, a message to the user gets "对我说"
            // appended. An own message becomes "我", and a private one with a target name gets
            // "对T说" appended.
            if (iMeetingApp.getInstance().isWrfPlayerMode()) {
                if (!WrfPlayerCtrlMgr.getInstance().hasRecordChatMoreInfo()) {
                    chattimeLayout.setVisibility(View.GONE);
                }

                if (bPrivateChat && WrfPlayerCtrlMgr.getInstance().hasRecordChatMoreInfo()) {
                    strChatSendName = String.format("%s 对 %s 说", strChatSendName, strChatToMeTips);//                重新命名
                }
            } else {
                if (bToMechat) {
                    strChatSendName = String.format("%s%s", strChatSendName, "对我说");
                } else {
                    if (bMychat) {
                        strChatSendName = String.format("%s", "我");//                重新命名
                    }
                    if (bPrivateChat && strChatToMeTips != null && !strChatToMeTips.isEmpty()) {
                        strChatSendName = String.format("%s%s", strChatSendName, "对" + strChatToMeTips + "说");//                重新命名
                    }
                }
            }

            // The final name goes into the record for the adapter to show.
            rcInfo.m_strNameText = strChatSendName;

            for (ChatInfo chatInfo : sChatPDU.ChatList) {
                String strConImage = chatInfo.PropMap.get(ChatPDU.CONIMAGE);
                if (strConImage != null && strConImage.compareTo("1") == 0) {
                    continue;
                }
                chatInfo.m_content.isEmpty();
            }

            // bQuoteContent turns on after a deleted or recalled quote item, and every later quote
            // item is skipped, so the notice appears once. bPreImageLine records whether the
            // previous item ended in an image, which drives line breaks.
            boolean bQuoteContent = false;
            boolean bPreImageLine = false;
            for (ChatInfo chatInfo : sChatPDU.ChatList) {
                String strConQuote = chatInfo.PropMap.get(ChatPDU.CONQUOTE);
                String strConImage = chatInfo.PropMap.get(ChatPDU.CONIMAGE);
                String strConEmotion = chatInfo.PropMap.get(ChatPDU.CONEMOTION);
                String strConVoiceMsg = chatInfo.PropMap.get(ChatPDU.CONVOICEMSG);
                String strConVoiceMsgLen = chatInfo.PropMap.get(ChatPDU.CONVOICEMSGLEN);
                String strConGift = chatInfo.PropMap.get(ChatPDU.CONGIFT);
                String strGiftID = chatInfo.PropMap.get(ChatPDU.CONGIFT_GUID);
                String strQuoteDelOrRecall = chatInfo.PropMap.get(ChatPDU.CONQUOTEDELORRECALL);

                SpannableStringBuilder sb = null;
                boolean isQuoteContent = false;
                // Items tagged as quote nickname or quote content go into the quote builder, and
                // everything else into the body.
                if (strConQuote != null && (strConQuote.compareTo(ChatPDU.CONQUOTE_NICKNAME) == 0 || strConQuote.compareTo(ChatPDU.CONQUOTE_CONTENT) == 0)) {
                    sb = sbQuoteContent;
                    isQuoteContent = true;

                    if (bQuoteContent)
                        continue;

                    if ((strQuoteDelOrRecall != null) && strQuoteDelOrRecall.equals(ChatPDU.CONQUOTEDELORRECALL_DEL)) {
                        chatInfo.m_content = "内容已删除";
                        bQuoteContent = true;
                    } else if ((strQuoteDelOrRecall != null) && strQuoteDelOrRecall.equals(ChatPDU.CONQUOTEDELORRECALL_RECALL)) {
                        chatInfo.m_content = "内容已撤回";
                        bQuoteContent = true;
                    } else {
                        //引用的图片以文字显示
                        if (strConImage != null && strConImage.compareTo("1") == 0) {
                            // A quoted image is shown as the text "[图片]": clearing strConImage
                            // sends it through the text branch below.
                            chatInfo.m_content = "[图片]";
                            strConImage = "";
                        }
                    }
                } else {
                    sb = sbContent;
                }

                // Image item: the placeholder goes into the summary unless quoted, and an image in
                // the first position of its builder marks the first line as an image.
                if (strConImage != null && strConImage.compareTo("1") == 0) {
                    if (!isQuoteContent) {
                        sbEmoji.append("[图片]");
                    }

                    String strImageText = chatInfo.m_content;
                    if (sb.length() == 0) {
                        rcInfo.m_bFirstLineIsImg = true;
                    }

                    rcInfo.m_bLastLineIsImg = true;

                    // An image always starts a new line: one newline after a previous image, or
                    // one when the builder does not already end in a newline.
                    if (bPreImageLine)
                        sb.append("\n");

                    if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n')
                        sb.append("\n");

                    sb.append(strImageText);

                    // The content is the file name in braces, such as "{…png}"; stripping the
                    // first and last char leaves the file name under the chat or playback image
                    // directory.
                    String strTypePicName = strImageText.substring(1, strImageText.length() - 1);
                    String strChatImgDir = ChatMgr.getImgDir() + strTypePicName;

                    if (iMeetingApp.getInstance().isWrfPlayerMode()) {
                        strChatImgDir = WrfPlayerCtrlMgr.getImgDir() + strTypePicName;
                    }

                    // createFromPath returns null when the file is missing or cannot be decoded,
                    // which selects one of the three fallbacks below.
                    Drawable drawable = Drawable.createFromPath(strChatImgDir);
                    boolean isImgFileExists = true;
                    boolean bReDownload = false;
                    boolean bIsFromPath = true;
                    if (drawable == null) {
                        isImgFileExists = false;

                        // A name in ChatMgr's failed list gets the error image and a retry span.
                        // Any other missing file shows a loading icon and asks WebDAVServerMgr to
                        // fetch it for this row. In playback there is no fetch, and the error
                        // image is shown without a retry span.
                        if (!iMeetingApp.getInstance().isWrfPlayerMode() && ChatMgr.getInstance().checkExistsDownloadFailedImgs(strTypePicName)) {
                            if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
                                drawable = ((Context) iMeetingApp.getInstance().getIMainActivity()).getResources().getDrawable(R.drawable.img_error_image_t);
                            } else {
                                drawable = ((Context) iMeetingApp.getInstance().getIMainActivity()).getResources().getDrawable(R.drawable.img_error_image);
                            }

                            bReDownload = true;
                            bIsFromPath = false;
                        } else if (!iMeetingApp.getInstance().isWrfPlayerMode()) {
                            //无效的图片，则从WebDAV上下载
                            if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
                                drawable = ((Context) iMeetingApp.getInstance().getIMainActivity()).getResources().getDrawable(R.drawable.icon_chat_loading_t);
                            } else {
                                drawable = ((Context) iMeetingApp.getInstance().getIMainActivity()).getResources().getDrawable(R.drawable.icon_chat_loading);
                            }

                            WebDAVServerMgr.getInstance().getChatImgFromNet(strTypePicName, position, false);
                            bIsFromPath = false;
                        } else {
                            drawable = ((Context) iMeetingApp.getInstance().getIMainActivity()).getResources().getDrawable(R.drawable.img_error_image);
                            bReDownload = true;
                            bIsFromPath = false;
                        }
                    }

                    // Resource placeholders go through the same resizing, and the result always
                    // comes back as a BitmapDrawable.
                    PicSize size = new PicSize();
                    Bitmap bit = ((BitmapDrawable) drawable).getBitmap();
                    size.width = bit.getWidth();
                    size.height = bit.getHeight();
                    drawable = resizeImage(bit, size);

                    // Only a bitmap decoded from the file is recycled, and only when resizing made
                    // a new one. Placeholder bitmaps come from app resources, which may share them
                    // with other drawables.
                    if (bIsFromPath) {
                        if (bit != null && bit != ((BitmapDrawable) drawable).getBitmap()) {
                            bit.recycle();
                        }
                    }

                    // The drawn size from resizeImage, including any cropping, becomes the image
                    // bounds.
                    drawable.setBounds(0, 0, size.width, size.height);

                    ClickableSpan cS = null;

                    // A file that exists opens the viewer on tap. A failed live download gets the
                    // retry span instead, and a loading icon gets no span.
                    if (isImgFileExists) {
                        cS = new chatClickableSpan();
                        ((chatClickableSpan) cS).strTag = strImageText;
                    }

                    if (bReDownload && !iMeetingApp.getInstance().isWrfPlayerMode()) {
                        cS = new redownloadImgClickableSpan();
                        ((redownloadImgClickableSpan) cS).strTag = strImageText;
                        ((redownloadImgClickableSpan) cS).iPosition = position;
                    }

                    if (cS != null) {
                        sb.setSpan(cS,
                                sb.length() - strImageText.length(),
                                sb.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    // The image span covers the file-name text, so the text stays in the builder
                    // and is replaced on screen by the picture.
                    sb.setSpan(new ImageSpan(drawable, strImageText, ImageSpan.ALIGN_BOTTOM),
                            sb.length() - strImageText.length(),
                            sb.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // A newline after each image keeps text that follows off the image line; the
                    // last trailing newline is trimmed after the loop.
                    if (sb.charAt(sb.length() - 1) != '\n') {
                        sb.append("\n");
                    }

                    bPreImageLine = true;
                } else if (strConVoiceMsg != null && strConVoiceMsg.compareTo("1") == 0) {
                    if (!isQuoteContent) {
                        sbEmoji.append("[语音]");
                    }
                    // Voice items contribute only a placeholder; the adapter builds the voice view
                    // in the bubble, with the length parsed from CONVOICEMSGLEN.
                    m_ChatAdapter.chatItem_Vmg_Layout(chatInfo.m_content, VPUtils.atouid(strConVoiceMsgLen), mainAreaLayout, position);
                } else if (strConEmotion != null && strConEmotion.compareTo("1") == 0) {
                    String szEmotion = chatInfo.m_content;
                    if (!isQuoteContent) {
                        sbEmoji.append(szEmotion);
                    }
                    // Only codes in the map are drawn, and an unknown code adds nothing to the
                    // body. The height is 28 times getDPX and the width follows the drawable's
                    // ratio: a 48x48 drawable with getDPX of 2 gets 56x56 bounds.
                    if (m_PicMap.containsKey(szEmotion)) {
                        int PicID = m_PicMap.get(szEmotion);
                        if (iMeetingApp.getInstance().getIMainActivity() != null) {
                            Drawable drawableE = ((Context) iMeetingApp.getInstance().getIMainActivity()).getResources().getDrawable(PicID);
                            int idpx = 28 * iMeetingApp.getInstance().getDPX();
                            drawableE.setBounds(0, 0, drawableE.getIntrinsicWidth() * idpx / drawableE.getIntrinsicHeight(), idpx);
                            sb.append(szEmotion);
                            ImageSpan img = new ImageSpan(drawableE,
                                    szEmotion, ImageSpan.ALIGN_BOTTOM);
                            sb.setSpan(img, sb.length() - szEmotion.length(),
                                    sb.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            rcInfo.m_bLastLineIsImg = false;
                            bPreImageLine = false;
                        }
                    }
                } else if (strConGift != null && strConGift.compareTo("1") == 0) {
                    if (!isQuoteContent) {
                        sbEmoji.append("[礼物消息]");
                    }
                    m_ChatAdapter.chatItem_Gift_Layout(chatInfo, sb, mainAreaLayout, position);
                } else {
                    if (!isQuoteContent) {
                        sbEmoji.append(chatInfo.m_content);
                    }

                    // The base colour depends on whether the message is the user's own and whether
                    // the sender is a teacher, as chosen by the adapter.
                    int drawableColor = m_ChatAdapter.getColorForChat(bMychat, bTeacher);

                    // In a gift message, each text item can set its own colour through CONCOLOR.
                    // In teacher phone mode the second item is always white.
                    if (bGiftChat) {
                        if (chatInfo.PropMap.containsKey(ChatPDU.CONCOLOR)) {
                            drawableColor = VPUtils.convertColor(Integer.parseInt(chatInfo.PropMap.get
                                    (ChatPDU.CONCOLOR)));
                        }

                        if (iMeetingApp.getInstance().isTeacherPhoneMode() && sChatPDU.ChatList.size() > 1 && sChatPDU.ChatList.get(1) == chatInfo) {
                            drawableColor = Color.rgb(255, 255, 255);
                        }
                    }

                    // Quoted text uses a fixed quote colour, and the nickname gets a trailing "："
                    // unless a deleted or recalled quote was already shown.
                    String szResultTxt = chatInfo.m_content;
                    if (strConQuote != null && (strConQuote.compareTo(ChatPDU.CONQUOTE_NICKNAME) == 0 || strConQuote.compareTo(ChatPDU.CONQUOTE_CONTENT) == 0)) {
                        if (!bQuoteContent && strConQuote.compareTo(ChatPDU.CONQUOTE_NICKNAME) == 0) {
                            szResultTxt += "：";
                        }

                        if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
                            drawableColor = Color.rgb(0x66, 0x66, 0x66);
                        } else {
                            drawableColor = Color.rgb(0xc9, 0x9a, 0x7d);
                        }
                    }
                    sb.append(szResultTxt);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(drawableColor);
                    sb.setSpan(colorSpan,
                            sb.length() - szResultTxt.length(),
                            sb.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // An empty text item leaves the image flags alone, so it does not count as
                    // text between two images.
                    if (!szResultTxt.isEmpty()) {
                        rcInfo.m_bLastLineIsImg = false;
                        bPreImageLine = false;
                    }

                    // Gift text items marked CONBOLD "1" are also drawn bold over the same range.
                    if (bGiftChat) {
                        if (chatInfo.PropMap.containsKey(ChatPDU.CONBOLD)) {
                            String szBold = chatInfo.PropMap.get(ChatPDU.CONBOLD);
                            if (szBold.equals("1")) {
                                StyleSpan ss = new StyleSpan(android.graphics.Typeface.BOLD);
                                sb.setSpan(ss,
                                        sb.length() - szResultTxt.length(),
                                        sb.length(),
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }

            }
            // Only the body loses its trailing newline; the quote builder keeps one if it has one.
            if (sbContent.length() > 0 && sbContent.charAt(sbContent.length() - 1) == '\n')
                sbContent.delete(sbContent.length() - 1, sbContent.length());

            // The three builders go into the record, and the adapter then lays out the bubble from
            // the record.
            rcInfo.m_ssContent = sbContent;
            rcInfo.m_ssContent2 = sbEmoji;
            rcInfo.m_ssQuoteContent = sbQuoteContent;

            m_ChatAdapter.chatItemMainAreaLayout(rcInfo, mainAreaLayout, position);
        }
    }

    /**
     * Toggles voice playback through the shared static flag and name. Tapping the playing file
     * stops it. Tapping another file stops the current one and then starts the new one. With
     * nothing playing it starts. If the engine reports failure, the method returns before the flag
     * or name changes.
     */
    public static class chatVmgOnClick implements View.OnClickListener {
        public String strFileName = null;

        @Override
        public void onClick(View v) {
            if (strFileName == null)
                return;

            AVEngine avEngine = MeetingMgr.getInstance().m_avEngine;
            if (avEngine == null)
                return;

            String strVmgPath = "";
            if (iMeetingApp.getInstance().isWrfPlayerMode()) {
                strVmgPath = WrfPlayerCtrlMgr.getVmgDir() + strFileName;
            } else {
                strVmgPath = ChatMgr.getVmgDir() + strFileName;
            }

            if (m_bPlayingVmg) {
                if (strFileName.compareTo(m_PlayingVmgName) == 0) {
                    if (avEngine.EndPlayVoiceMsg() == false)
                        return;

                    m_bPlayingVmg = false;
                } else {
                    if (avEngine.EndPlayVoiceMsg() == false)
                        return;

                    m_bPlayingVmg = false;

                    if (avEngine.StartPlayVoiceMsg(strVmgPath) == false)
                        return;

                    m_bPlayingVmg = true;
                    m_PlayingVmgName = strFileName;
                }
            } else {
                if (avEngine.StartPlayVoiceMsg(strVmgPath) == false)
                    return;

                m_bPlayingVmg = true;
                m_PlayingVmgName = strFileName;
            }

            // The refresh goes through ChatMgr's controller, because this static listener has no
            // controller of its own.
            ChatMgr.getInstance().getVC().notifyChatListDataSetChanged();
        }
    }

    /**
     * Requests the voice file again with the true flag and removes it from ChatMgr's failed voice
     * list.
     */
    public static class redownloadVmgOnClick implements View.OnClickListener {
        public String strFileName = null;
        public int iPosition;

        @Override
        public void onClick(View v) {
            WebDAVServerMgr.getInstance().getChatVmgFromNet(strFileName, iPosition, true);
            ChatMgr.getInstance().delDownloadFailedVmgs(strFileName);
        }
    }

    /**
     * Static, so the 2-second guard on opening images applies across all image spans, not per
     * span.
     */
    private static int m_lastTickcountImg = 0;

    /**
     * Opens the tapped image in the viewer together with every known chat image, so the viewer
     * gets the whole set.
     */
    static class chatClickableSpan extends ClickableSpan {
        public String strTag;

        @Override
        public void onClick(View v) {//礼物发送界面显示时不处理
            // Taps are ignored while the gift send view is showing.
            BaseActivity baseActivity = iMeetingApp.getInstance().getMainActivity();
            boolean bVisible = false;
            if (baseActivity != null) {
                if (baseActivity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) baseActivity;
                    bVisible = mainActivity.isShowGiftSendView();
                } else if (baseActivity instanceof MainActivityHD) {
                    MainActivityHD mainActivity = (MainActivityHD) baseActivity;
                    bVisible = mainActivity.isShowGiftSendView();
                }
            }
            if (bVisible) {
                return;
            }

            // For example, a tap 1500 after the last accepted one is dropped, and one at 2000 or
            // more goes through and resets the mark.
            if (VPUtils.timeGetTime() - m_lastTickcountImg < (1000 * 2)) {
                return;
            }
            m_lastTickcountImg = VPUtils.timeGetTime();

            String strTypePicName = strTag.substring(1, strTag.length() - 1);
            String strPicPath = ChatMgr.getImgDir() + strTypePicName;
            if (iMeetingApp.getInstance().isWrfPlayerMode()) {
                strPicPath = WrfPlayerCtrlMgr.getImgDir() + strTypePicName;
            }

            //获取聊天图片的路径列表
            m_ChatImagePathList.clear();
            // Every name in every ChatPicNameInfo is added in the map's value order, prefixed with
            // the directory for the current mode.
            Iterator itor = ChatMgr.getInstance().m_ChatPicNameMap.values().iterator();
            while (itor.hasNext()) {
                ChatMgr.ChatPicNameInfo chatPicNameInfo = (ChatMgr.ChatPicNameInfo) itor.next();
                for (int i = 0; i < chatPicNameInfo.strNameList.size(); i++) {
                    String strOneImageName;
                    if (iMeetingApp.getInstance().isWrfPlayerMode()) {
                        strOneImageName = WrfPlayerCtrlMgr.getImgDir() + chatPicNameInfo.strNameList.get(i);
                    } else {
                        strOneImageName = ChatMgr.getImgDir() + chatPicNameInfo.strNameList.get(i);
                    }
                    m_ChatImagePathList.add(strOneImageName);
                }
            }
            if (iMeetingApp.getInstance().getIMainActivity() != null) {
                iMeetingApp.getInstance().getIMainActivity().onImageViewOpen(strPicPath, m_ChatImagePathList);

            }
        }
    }

    /**
     * Fetches the image again with the true flag and removes it from the failed list, then
     * redraws. On the redraw the file is still missing but the name is no longer in the failed
     * list, so the row shows the loading icon.
     */
    static class redownloadImgClickableSpan extends ClickableSpan {
        public String strTag;
        public int iPosition;

        @Override
        public void onClick(View v) {
            String strTypePicName = strTag.substring(1, strTag.length() - 1);
            WebDAVServerMgr.getInstance().getChatImgFromNet(strTypePicName, iPosition, true);
            ChatMgr.getInstance().delDownloadFailedImgs(strTypePicName);

            ChatMgr.getInstance().getVC().notifyChatListDataSetChanged();
        }
    }

    /**
     * true checks the chat page and false checks the question page. For chat it first settles the
     * privilege tip and corrects m_bChatToPub, then delegates to checkEnableInput2.
     */
    public void checkEnableInput(boolean bChatView) {
        if (bChatView == true) {
            //公聊权限变化时提示
            if (m_bLastTipCanSendChatPub != PrivilegeMgr.getInstance().hasTheChangeablePriv(1)) {
                // The tip is held back for non-attendees and until the time since the last meeting
                // login is more than 10000, so joining does not trigger it at once.
                m_bLastTipCanSendChatPub = PrivilegeMgr.getInstance().hasTheChangeablePriv(1);

                if (UserMgr.getInstance().isAttendee2() && MeetingMgr.getInstance().getLastMeetingLoginedTime() > 0 && VPUtils.timeGetTime64() - MeetingMgr.getInstance().getLastMeetingLoginedTime() > 10000) {
                    iMeetingApp.getInstance().showAppTips(m_bLastTipCanSendChatPub ? "公聊已开启" : "公聊已关闭");
                }
            }

            // Public mode without public rights falls back to private, and public rights without
            // private rights force public mode. With both rights the user's choice stands.
            if (m_bChatToPub && !ChatMgr.getInstance().canSendChatPub()) {
                m_bChatToPub = false;
            } else if (ChatMgr.getInstance().canSendChatPub() && !ChatMgr.getInstance().canSendChatPriv()) {
                m_bChatToPub = true;
            }

            checkEnableInput2(m_Pager_ChatView, true, m_bChatToPub);
            // Losing chat rights also closes the picture panel.
            if (!ChatMgr.getInstance().canSendChat()) {
                showHidePictureView(false);
            }
        } else {
            checkEnableInput2(m_Pager_AskQuestionView, false, false);
        }
    }

    /**
     * Static, so it reads everything from pagerView and the manager singletons and writes the
     * resulting enabled state, hints and icons onto that page. The shared tail enables or disables
     * the field and send button.
     */
    public static void checkEnableInput2(View pagerView, boolean bChatView, boolean bChatToPub) {
        EditText edit = null;
        Button btn = null;
        ImageButton switchBtn = null, emotionBtn = null;
        boolean bEnable = false;

        if (bChatView == true) {
            edit = (EditText) pagerView.findViewById(R.id.chatsend);
            btn = (Button) pagerView.findViewById(R.id.sendchatcontent);
            Button pictureBtn = (Button) pagerView.findViewById(R.id.addpicturebtn);
            switchBtn = (ImageButton) pagerView.findViewById(R.id.switch_chat_to);
            emotionBtn = (ImageButton) pagerView.findViewById(R.id.showemotionview);
            ImageButton allowBtn = null;
            LinearLayout layout = (LinearLayout) pagerView.findViewById(R.id.expressionlayout);

            // The hint names the current target only when chat is allowed; otherwise it is
            // replaced below.
            bEnable = ChatMgr.getInstance().canSendChat();
            if (bChatToPub == true) {
                switchBtn.setBackgroundResource(R.drawable.switch_gl_btn);

                if (bEnable)
                    edit.setHint("请输入公聊内容");
            } else {
                switchBtn.setBackgroundResource(R.drawable.switch_sl_btn);

                if (bEnable)
                    edit.setHint("想对老师说什么...");
            }

            // Disabled chat clears the draft, and the hint tells a muted user apart from one
            // without chat rights.
            if (bEnable == false) {
                edit.setText("");
                if (ChatMgr.getInstance().isDenyChat(bChatToPub)) {
                    if (VPUtils.isPadDevice() && iMeetingApp.getInstance().canSendGift()) {
                        edit.setHint("你已被禁言请文明发言");
                    } else {
                        edit.setHint("你已被禁言，请文明发言");
                    }
                } else {
                    edit.setHint("当前没有聊天权限");
                }
            }

            // The permission switch icon follows default attendee privilege 1, with a separate
            // drawable set for teacher phone mode.
            if (iMeetingApp.getInstance().isTeacherPadMode()) {
                allowBtn = (ImageButton) pagerView.findViewById(R.id.chat_topblock_allow_btn);
                if (allowBtn != null) {
                    if (PrivilegeMgr.getInstance().hasAttendeeDefaultPriv(1)) {
                        allowBtn.setImageResource(R.drawable.icon_switch_on);
                    } else {
                        allowBtn.setImageResource(R.drawable.icon_switch_off);
                    }
                }
            } else if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
                allowBtn = (ImageButton) pagerView.findViewById(R.id.chat_topblock_allow_btn);
                if (allowBtn != null) {
                    if (PrivilegeMgr.getInstance().hasAttendeeDefaultPriv(1)) {
                        allowBtn.setImageResource(R.drawable.icon_switch_on_t);
                    } else {
                        allowBtn.setImageResource(R.drawable.icon_switch_off_t);
                    }
                }
            }

            // The switch and emotion buttons are always shown but disabled without chat rights. An
            // open emotion panel keeps its keyboard icon when chat is enabled, and is closed when
            // it is not.
            if (switchBtn.getVisibility() != View.VISIBLE) {
                switchBtn.setVisibility(View.VISIBLE);
            }

            emotionBtn.setVisibility(View.VISIBLE);
            emotionBtn.setBackgroundResource(R.drawable.emotion_btn);

            if (bEnable) {
                switchBtn.setEnabled(true);
                emotionBtn.setEnabled(true);

                if (layout.getVisibility() == View.VISIBLE)
                    emotionBtn.setBackgroundResource(R.drawable.inputboard_btn);
            } else {
                switchBtn.setEnabled(false);
                emotionBtn.setEnabled(false);

                if (layout.getVisibility() == View.VISIBLE)
                    layout.setVisibility(View.GONE);
            }

            // Add button for empty text and send button otherwise, the same rule m_TextHandler
            // applies but without animation.
            edit.setVisibility(View.VISIBLE);
            if (edit.getText().toString() == null || edit.getText().toString().isEmpty()) {
                pictureBtn.setVisibility(View.VISIBLE);
                btn.setVisibility(View.GONE);
            } else {
                pictureBtn.setVisibility(View.GONE);
                btn.setVisibility(View.VISIBLE);
            }
        } else {
            // Question page: teachers get no input bar and only see whether questions are open.
            // Students get the input when they may ask and are not muted.
            if (pagerView == null)
                return;

            edit = (EditText) pagerView.findViewById(R.id.chatsend);
            btn = (Button) pagerView.findViewById(R.id.sendchatcontent);
            ImageView imageView = (ImageView) pagerView.findViewById(R.id.noaskques_img);
            TextView textView = (TextView) pagerView.findViewById(R.id.noaskques_text);
            ImageButton askTopAllowBtn = (ImageButton) pagerView.findViewById(R.id.askquestion_topblock_allow_btn);
            RelativeLayout askEditSentLayout = (RelativeLayout) pagerView.findViewById(R.id.editsentlayout);

            if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
                imageView.setBackgroundResource(R.drawable.img_answer_nocontents_t);
            } else {
                imageView.setBackgroundResource(R.drawable.img_answer_nocontents);
            }

            if (VPUtils.isPadDevice()) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }

            if (iMeetingApp.getInstance().isTeacherPadMode() || iMeetingApp.getInstance().isTeacherPhoneMode()) {
                askEditSentLayout.setVisibility(View.GONE);
                bEnable = AskQuestionMgr.getInstance().isAllowSubmitQuestion();
                if (!bEnable) {
                    textView.setText("当前未开启提问功能");
                    if (iMeetingApp.getInstance().isTeacherPadMode()) {
                        askTopAllowBtn.setImageResource(R.drawable.icon_switch_off);
                    } else if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
                        askTopAllowBtn.setImageResource(R.drawable.icon_switch_off_t);
                    }
                } else {
                    textView.setText("当前没人提问");
                    if (iMeetingApp.getInstance().isTeacherPadMode()) {
                        askTopAllowBtn.setImageResource(R.drawable.icon_switch_on);
                    } else if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
                        askTopAllowBtn.setImageResource(R.drawable.icon_switch_on_t);
                    }
                }

            } else {
                askEditSentLayout.setVisibility(View.VISIBLE);
                bEnable = AskQuestionMgr.getInstance().canUseAskQuestion();
                boolean isAllowSubmitQuestion = AskQuestionMgr.getInstance().isAllowSubmitQuestion();
                if (isAllowSubmitQuestion) {
                    if (AskQuestionMgr.getInstance().getQuestionFilterMode() == AskQuestionMgr.QUESTION_FILTER_ALL) {
                        textView.setText("暂时没有人提问！");
                    } else {
                        textView.setText("暂无问题");
                    }
                    AskQuestionMgr.getInstance().notifyAskQuestionListView();
                } else {
                    textView.setText("老师还未开启提问功能哦〜");
                    AskQuestionMgr.getInstance().notifyAskQuestionListView();
                }

                // A muted student loses input even where asking is allowed, and the draft is
                // cleared.
                bEnable = bEnable && !AskQuestionMgr.getInstance().isDenyAsk();
                if (!bEnable) {
                    edit.setText("");
                }

                if (bEnable) {
                    edit.setHint(String.format("请输入你的问题（不少于%d个字）", AskQuestionMgr.getInstance().getAskCharsLimit()));
                } else {
                    if (AskQuestionMgr.getInstance().isDenyAsk()) {
                        edit.setHint("你已被禁言，请文明发言");
                    } else {
                        edit.setHint("当前不允许提问");
                    }
                }
            }
        }

        // Focus is requested only when touch-mode focus was still off, so refreshing an already
        // enabled field does not grab focus again.
        edit.setEnabled(bEnable);
        edit.setFocusable(bEnable);
        if (bEnable) {
            if ((!edit.isFocusable() || !edit.isFocusableInTouchMode())) {
                edit.setFocusableInTouchMode(true);
                //TV设备不自动获取焦点
                if (!VPUtils.isTVDevice()) {
                    edit.requestFocus();
                }
            }
            if (!iMeetingApp.getInstance().isTeacherPhoneMode()) {
                edit.setBackgroundResource(R.drawable.border_edit);
            }

            btn.setEnabled(true);
        } else {
            if (!iMeetingApp.getInstance().isTeacherPhoneMode()) {
                edit.setBackgroundResource(R.drawable.border_edit_disable);
            }
            btn.setEnabled(false);
        }
    }

    //清空聊天列表
    public void clearAll() {
        // Clears the tab tip, the adapter rows and ChatMgr's picture names, re-checks the
        // new-message button, then clears the main activity's Tanmu controller too.
        if (m_ITabViewCallBack != null) {
            m_ITabViewCallBack.clearChatTip();
        }
        m_ChatAdapter.clearItems();
        ChatMgr.getInstance().deleteChatPicName(0);
        checkNeedHideNewMsgBtnView();

        if (iMeetingApp.getInstance().getIMainActivity() != null && iMeetingApp.getInstance().getIMainActivity().getTanmuViewController() != null) {
            iMeetingApp.getInstance().getIMainActivity().getTanmuViewController().clearAll();
        }
    }

    /**
     * Stops the adapter's timer; rows stay until clearAll.
     */
    public void leaveMeeting() {
        if (m_ChatAdapter != null) {
            m_ChatAdapter.stopTimer();
        }
    }

    /**
     * Toggles the emotion panel and always closes the picture panel. Closing the panel posts the
     * keyboard to reopen on the next loop; opening it hides the system keyboard so the two do not
     * overlap.
     */
    private final void clickShowEmotionView() {
        ImageButton showemotionview = (ImageButton) m_Pager_ChatView.findViewById(R.id.showemotionview);


        LinearLayout layout = (LinearLayout) m_View.findViewById(R.id.expressionlayout);
        showHidePictureView(false);

        if (layout.getVisibility() == View.VISIBLE) {
            showemotionview.setBackgroundResource(R.drawable.emotion_btn);
            layout.setVisibility(View.GONE);

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    EditText editText = (EditText) m_View.findViewById(R.id.chatsend);
                    iMeetingApp.getInstance().showSoftInput(editText);
                }
            });
        } else {
            showemotionview.setBackgroundResource(R.drawable.inputboard_btn);
            layout.setVisibility(View.VISIBLE);
            iMeetingApp.getInstance().hideSoftInputSystem();
        }
    }

    /**
     * Null-checked, so it is safe to call before the panel is laid out.
     */
    private final void hideEmotionView() {
        ImageButton showemotionview = (ImageButton) m_Pager_ChatView.findViewById(R.id.showemotionview);
        LinearLayout layout = (LinearLayout) m_View.findViewById(R.id.expressionlayout);
        if (showemotionview != null) {
            showemotionview.setBackgroundResource(R.drawable.emotion_btn);
        }
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the picture panel hides the keyboard and emotion panel and recomputes the button
     * margins; hiding it only makes it gone.
     */
    public final void showHidePictureView(boolean bShow) {
        LinearLayout picturelayout = (LinearLayout) m_Pager_ChatView.findViewById(R.id.picturelayout);

        if (bShow == true) {
            iMeetingApp.getInstance().hideSoftInputSystem();
            hideEmotionView();
            picturelayout.setVisibility(View.VISIBLE);
            adjustPicBtnPos();
        } else {
            picturelayout.setVisibility(View.GONE);
        }
    }

    private final void switchPictureView() {
        LinearLayout picturelayout = (LinearLayout) m_Pager_ChatView.findViewById(R.id.picturelayout);

        if (picturelayout.getVisibility() == View.VISIBLE) {
            showHidePictureView(false);
        } else {
            showHidePictureView(true);
        }
    }

    /**
     * Rechecks both pages, then invalidates both pagers so the new state is drawn.
     */
    public final void refreshInput() {
        checkEnableInput(true);
        checkEnableInput(false);

        m_Pager_ChatView.postInvalidate();
        m_Pager_AskQuestionView.postInvalidate();
    }

    //从列表判断是否有相同的问题文字，有则帮顶，无则提新问题
    private final void clickSendAsk() {
        // Order of checks: logged in, asking allowed and not muted, non-empty after trimming,
        // length after filtering between the ask limit and 200, submission still possible,
        // personal count under its limit, and 5 seconds since the last question.
        if (MeetingMgr.getInstance().isMeetingLogined() == false) {
            iMeetingApp.getInstance().showAppTips("当前未在登录状态，不允许发送");
            return;
        }

        if (!AskQuestionMgr.getInstance().canUseAskQuestion() || AskQuestionMgr.getInstance().isDenyAsk()) {
            iMeetingApp.getInstance().showAppTips("当前课堂不允许提问！");
            return;
        }

        EditText edit = (EditText) m_Pager_AskQuestionView.findViewById(R.id.chatsend);

        String strChat = edit.getEditableText().toString();
        // Empty text after TfxStr.trimRight and getStrForChat is dropped without a tip.
        String strChatNew = TfxStr.getStrForChat(TfxStr.trimRight(strChat));

        if (strChatNew.length() < 1)
            return;

        //过滤
        strChatNew = ChatMgr.getInstance().doChatFilterStr(strChatNew);
        //不少于限制字数
        int textLen = strChatNew.length();
        // The length is checked after doChatFilterStr, so the filtered text, not the typed text,
        // has to meet the limits.
        if (textLen < AskQuestionMgr.getInstance().getAskCharsLimit()) {
            iMeetingApp.getInstance().showAppTips("提问内容字数太少!");
            return;
        }
        if (textLen > 200) {//最多提问200字
            iMeetingApp.getInstance().showAppTips("内容过长不允许发送");
            return;
        }
        if (AskQuestionMgr.getInstance().canSubmitQuestion()) {
            int nMyQuestionNumber = AskQuestionMgr.getInstance().getMyQuestionCount();
            int nQuestionUserLimit = AskQuestionMgr.getInstance().getAskUserCountLimit();
            if (nMyQuestionNumber >= nQuestionUserLimit) {
                iMeetingApp.getInstance().showAppTips("个人提问个数不能超过限制个数！");
                return;
            }

            // Server time in seconds; a question within 5 seconds of the last accepted one is
            // refused, and the mark moves only after this check passes.
            int nCurrentSecond = Long.valueOf(MeetingMgr.getInstance().getServerTime().getTime() / 1000l).intValue();
            if (nCurrentSecond - m_iLastSendQuestionTime < 5) {
                iMeetingApp.getInstance().showAppTips("抱歉，发送信息速度过快！");
                return;
            }

            m_iLastSendQuestionTime = nCurrentSecond;

            // A positive ID means the same text is already listed. It is boosted with SUBMITABOUT
            // unless this user already did so (getOneAskQsAboutStatus) or its state is 2, and the
            // duplicate tip shows either way. Otherwise a new question is sent as SUBMITQUESTION.
            int iQsid = AskQuestionMgr.getInstance().getQsIDByContent(strChatNew);
            if (iQsid > 0) {
                AskQuestionInfo askQuestionInfo = AskQuestionMgr.getInstance().getQsInfoByID(iQsid);
                if (askQuestionInfo != null && !AskQuestionMgr.getInstance().getOneAskQsAboutStatus(iQsid) && askQuestionInfo.m_bState != AskQuestionMgr.QUESTION_STATE_ASK_ANSWERED) {
                    AskQuestionMgr.getInstance().sendQuesPdu(AskQuestionMgr.SUBMITABOUT, iQsid, "", (byte) 0); //帮顶
                    AskQuestionMgr.getInstance().dealAskQsAboutMap(iQsid, false, true);
                }

                iMeetingApp.getInstance().showAppTips("列表中已有相同问题！");
            } else {
                AskQuestionMgr.getInstance().sendQuesPdu(AskQuestionMgr.SUBMITQUESTION, 0, strChatNew, (byte) 0);//发送新问题
            }

            // The field is cleared and the keyboard hidden after a duplicate as well as after a
            // new question.
            edit.setText("");
            iMeetingApp.getInstance().hideSoftInput();
        } else {
            iMeetingApp.getInstance().showAppTips("提问数量已达到上限！");
        }
    }

    /**
     * Null until initOnCreate has run.
     */
    public final EditText getSendChatEdit() {
        if (m_View == null) {
            return null;
        }
        return (EditText) m_View.findViewById(R.id.chatsend);
    }

    /**
     * The field is cleared only after clickSendChat2 reports a send, so a refused message stays in
     * the field for editing.
     */
    private final void clickSendChat() {
        EditText etChat = (EditText) m_View.findViewById(R.id.chatsend);
        //发送成功就清除
        if (clickSendChat2(etChat, m_bChatToPub)) {
            etChat.setText("");
            iMeetingApp.getInstance().hideSoftInput();
            hideEmotionView();
        }
    }

    /**
     * Splits the field text into ChatInfo items: text runs carrying CONCOLOR and emotions marked
     * CONEMOTION. It returns true once the PDU is handed to ChatMgr. Every check before that shows
     * a tip, except empty text, and returns false.
     */
    public final boolean clickSendChat2(EditText etSendContent, boolean bPublic) {
        if (MeetingMgr.getInstance().isMeetingLogined() == false) {
            iMeetingApp.getInstance().showAppTips("当前未在登录状态，不允许发送");
            return false;
        }

        String strChat = etSendContent.getEditableText().toString();
        String strChatNew = TfxStr.getStrForChat(TfxStr.trimRight(strChat));

        int nLen = strChatNew.length();
        if (nLen < 1)
            return false;

        char[] pData = new char[nLen + 1];
        strChatNew.getChars(0, nLen, pData, 0);
        String strChatTextNew = String.valueOf(pData);

        if (TfxStr.getStrGBKLen(strChatTextNew) > 400) {
            iMeetingApp.getInstance().showAppTips("内容过长不允许发送");
            return false;
        }

        //判断是否能聊天 公聊和私聊的判断

        if (bPublic && !ChatMgr.getInstance().canSendChatPub()) {
            iMeetingApp.getInstance().showAppTips("当前无公聊权限，不允许发送");
            return false;
        }

        if (!bPublic && !ChatMgr.getInstance().canSendChatPriv()) {
            iMeetingApp.getInstance().showAppTips("当前无私聊权限，不允许发送");
            return false;
        }

        int nCurrentSecond = Long.valueOf(MeetingMgr.getInstance().getServerTime().getTime() / 1000l).intValue();
        // Only attendees are rate limited; other roles may send faster than once every 5 seconds.
        if (UserMgr.getInstance().isAttendee(0) && nCurrentSecond - m_iLastSendChatMsgTime < 5) {
            iMeetingApp.getInstance().showAppTips("抱歉，发送信息速度过快！");
            return false;
        }

        m_iLastSendChatMsgTime = nCurrentSecond;

        //发送时加入颜色属性
        ChatPDU sChatPDU = new ChatPDU();
        int drawableColor = Color.rgb(0x44, 0x44, 0x44);
        // ROLE_ASSISTANT and ROLE_PRESENTER send in orange and everyone else in dark grey. The
        // colour is attached to every text item as CONCOLOR.
        if (UserMgr.getInstance().userHaveRole(UserMgr.ROLE_ASSISTANT) || UserMgr.getInstance().userHaveRole(UserMgr.ROLE_PRESENTER)) {
            drawableColor = Color.rgb(255, 106, 0);
        }

        int nStart = 0;
        int nEmotionCount = 0;
        String strColor = String.valueOf(VPUtils.convertColor(drawableColor));
        // Example for "hi[赞]ok" (nLen 7): at i=2 the three chars "[赞]" are a key, so "hi" becomes
        // a coloured text item and "[赞]" an emotion item. nStart becomes 5, i resumes at 5, and
        // "ok" is added as the tail.
        for (int i = 0; i < nLen; i++) {
            char ch = pData[i];
            if (ch == '[') {
                boolean bEmotionText = false;
                String szEmotion = new String();
                // Tries 3, 4 and 5 chars from the "[", matching the key lengths in m_PicMap. Each
                // test i+k < nLen+1 keeps the slice inside the text.
                if (i + 3 < (nLen + 1) && m_PicMap.containsKey(String.valueOf(pData, i, 3))) {
                    bEmotionText = true;
                    szEmotion = String.valueOf(pData, i, 3);
                } else if (i + 4 < (nLen + 1) && m_PicMap.containsKey(String.valueOf(pData, i, 4))) {
                    bEmotionText = true;
                    szEmotion = String.valueOf(pData, i, 4);
                } else if (i + 5 < (nLen + 1) && m_PicMap.containsKey(String.valueOf(pData, i, 5))) {
                    bEmotionText = true;
                    szEmotion = String.valueOf(pData, i, 5);
                } else {
                    bEmotionText = false;
                }

                if (bEmotionText == true) {
                    // A fourth emotion rejects the whole message rather than sending it as text.
                    nEmotionCount++;
                    if (nEmotionCount > 3) {
                        iMeetingApp.getInstance().showAppTips("最多允许发送三个表情");
                        return false;
                    }

                    ChatInfo chatInfoText = new ChatInfo();
                    // The text before an emotion is always added, even when empty, such as when
                    // the message starts with an emotion.
                    chatInfoText.m_content = String.valueOf(pData, nStart, i - nStart);
                    chatInfoText.PropMap.put(ChatPDU.CONCOLOR, strColor);
                    sChatPDU.ChatList.add(chatInfoText);

                    ChatInfo chatInfoEmotion = new ChatInfo();
                    chatInfoEmotion.m_content = szEmotion;
                    chatInfoEmotion.PropMap.put(ChatPDU.CONEMOTION, "1");
                    sChatPDU.ChatList.add(chatInfoEmotion);

                    // i is set one short of nStart because the for loop adds one.
                    nStart = i + szEmotion.length();
                    i = nStart - 1;
                }
            }
        }

        if (nStart < nLen) {
            ChatInfo chatInfoTail = new ChatInfo();
            chatInfoTail.m_content = String.valueOf(pData, nStart, nLen - nStart);
            chatInfoTail.PropMap.put(ChatPDU.CONCOLOR, strColor);
            sChatPDU.ChatList.add(chatInfoTail);
        }

        // More than 127 items is refused.
        if (sChatPDU.ChatList.size() > 127) {
            iMeetingApp.getInstance().showAppTips("内容过长，或者为空都不允许发送");
            return false;
        }

        // A true result shows a tip and does not stop the send.
        if (ChatMgr.getInstance().doChatFilter(sChatPDU)) {
            iMeetingApp.getInstance().showAppTips("您发送的内容包含违规信息，请注意表达");
        }

        ChatMgr.getInstance().sendChatInfo(sChatPDU, bPublic);
        return true;
    }

    public int getChatIndex() {
        return m_ChatAdapter.getChatIndex();
    }

    //刷新聊天列表
    public void notifyChatListDataSetChanged() {
        // Goes through the list's getAdapter2 instead of the field, so initOnCreate must have set
        // up the list.
        ChatNewAdapter adapter = (ChatNewAdapter) m_ChatListView.getAdapter2();
        adapter.notifyDataSetChanged();
    }

    /**
     * clear() resets position to 0 and limit to capacity, so decoding always starts at the
     * buffer's first byte whatever its previous position was. The buffer is read as little-endian.
     */
    public void onDealChatMessage(ByteBuffer pBuffer) {
        if (pBuffer == null)
            return;

        ((Buffer) pBuffer).clear();
        pBuffer.order(ByteOrder.LITTLE_ENDIAN);

        ChatPDU sChatPDU = new ChatPDU();
        sChatPDU.decode(pBuffer);

        // A true return from the adapter lights the chat tab tip. Otherwise the tip is cleared
        // only when the list is empty.
        if (m_ChatAdapter.onReceive(sChatPDU)) {
            if (m_ITabViewCallBack != null) {
                m_ITabViewCallBack.setChatTip();
            }
        } else {
            if (m_ChatAdapter.getCount() < 1) {
                if (m_ITabViewCallBack != null) {
                    m_ITabViewCallBack.clearChatTip();
                }
            }
        }
    }

    /**
     * Rebuilds a ChatPDU from a recorded message in three steps: quote items when attribute bit 8
     * is set, then a delete or recall record, or else the text split into items with the header
     * fields filled. The result goes to the adapter through onReceive.
     */
    public void onReceive(WrfRecordReaderDef.ChatMsg chatMsg, boolean bSeekTo) {
        String strColor = String.valueOf(VPUtils.convertColor(Color.rgb(0x33, 0x33, 0x33)));
        String strChatMsgInfo = chatMsg.csMsgInfo;

        ChatPDU sChatPDU = new ChatPDU();
        sChatPDU.bSeekTo = bSeekTo;

        //引用消息
        if ((chatMsg.dwChatAttribute & 8) != 0) {
            strChatMsgInfo = chatMsg.getChatContent();
            ChatInfo chatInfoQuote = new ChatInfo();
            chatInfoQuote.m_content = chatMsg.getChatQuoteNickName();
            chatInfoQuote.PropMap.put(ChatPDU.CONQUOTE, ChatPDU.CONQUOTE_NICKNAME);
            chatInfoQuote.PropMap.put(ChatPDU.CONQUOTEFROM, chatMsg.getChatQuoteIndex());

            if (!chatMsg.getChatQuoteDelOrRecall().isEmpty()) {
                chatInfoQuote.PropMap.put(ChatPDU.CONQUOTEDELORRECALL, chatMsg.getChatQuoteDelOrRecall());
            }

            sChatPDU.ChatList.add(chatInfoQuote);

            ChatInfo chatInfoQuoteContent = new ChatInfo();
            chatInfoQuoteContent.m_content = chatMsg.getChatQuoteContent();
            chatInfoQuoteContent.PropMap.put(ChatPDU.CONQUOTE, ChatPDU.CONQUOTE_CONTENT);
            chatInfoQuoteContent.PropMap.put(ChatPDU.CONQUOTEFROM, chatMsg.getChatQuoteIndex());

            if (!chatMsg.getChatQuoteDelOrRecall().isEmpty()) {
                chatInfoQuoteContent.PropMap.put(ChatPDU.CONQUOTEDELORRECALL, chatMsg.getChatQuoteDelOrRecall());
            }

            sChatPDU.ChatList.add(chatInfoQuoteContent);
        }

        // Deleting a public message with chat ID 0 becomes a CHATCLEAR record. Any other delete,
        // and every recall, becomes a typed record that names the chat ID and index.
        if (chatMsg.bDeleteOpt || chatMsg.bRecallOpt) {
            if (chatMsg.bDeleteOpt) {
                if (chatMsg.bMessageType == ChatPDU.MSG_TYPE_PUBLIC && chatMsg.dwWrfChatID == 0) {
                    sChatPDU.PropMap.put(ChatPDU.CHATCLEAR, "1");
                } else {
                    sChatPDU.bMessageType = ChatPDU.MSG_TYPE_DELETE;
                    sChatPDU.markDeleted();
                    sChatPDU.PropMap.put(ChatPDU.WRFCHATID, Integer.valueOf(chatMsg.dwWrfChatID).toString());
                    sChatPDU.PropMap.put(ChatPDU.CHATINDEX, Integer.valueOf(chatMsg.dwChatIndex).toString());
                }
            } else {
                sChatPDU.bMessageType = ChatPDU.MSG_TYPE_RECALL;
                sChatPDU.markRecalled();
                sChatPDU.PropMap.put(ChatPDU.WRFCHATID, Integer.valueOf(chatMsg.dwWrfChatID).toString());
                sChatPDU.PropMap.put(ChatPDU.CHATINDEX, Integer.valueOf(chatMsg.dwChatIndex).toString());
            }
        } else {
            //匹配表情、图片、语音消息
            Pattern pattern = Pattern.compile("(\\[[\u4e00-\u9fa5]{1,3}\\])|(\\{\\w{8}\\-\\w{4}\\-\\w{4}\\-\\w{4}\\-\\w{12}\\.(([p|P][n|N][g|G])|([b|B][m|M][p|P])|([j|J][p|P][g|G]))\\})|(\\{\\w{8}\\-\\w{4}\\-\\w{4}\\-\\w{4}\\-\\w{12}\\.([v|V][m|M][g|G])\\}\\{duration\\=[0-9]{1,2}\\})");
            // Three alternatives: a bracketed emotion of one to three CJK characters (3 to 5
            // chars), an image name in braces such as {8-4-4-4-12 hex}.png (42 chars), and a voice
            // name in braces followed by "{duration=N}" with one or two digits.
            Matcher matcher = pattern.matcher(strChatMsgInfo);
            int nPreIndex = 0;
            while (matcher.find()) {
                int nStartIndex = matcher.start();
                // Text between matches becomes a grey item.
                if (nStartIndex > nPreIndex) {
                    ChatInfo chatInfoItem = new ChatInfo();
                    chatInfoItem.m_content = strChatMsgInfo.substring(nPreIndex, nStartIndex);
                    chatInfoItem.PropMap.put(ChatPDU.CONCOLOR, strColor);
                    sChatPDU.ChatList.add(chatInfoItem);
                }

                nPreIndex = matcher.end();

                String strPic = matcher.group();
                // Matches are sorted by length. Up to 5 chars and in the map means an emotion, and
                // exactly 42 means an image. 54 or 55 means a voice message: 42 plus "{duration="
                // (10), the one or two digits and "}". Anything else stays plain text.
                if (strPic.length() <= 5 && m_PicMap.containsKey(strPic)) {
                    ChatInfo chatInfoEmotion = new ChatInfo();
                    chatInfoEmotion.m_content = strPic;
                    chatInfoEmotion.PropMap.put(ChatPDU.CONEMOTION, "1");
                    sChatPDU.ChatList.add(chatInfoEmotion);
                } else if (strPic.length() == 42) {
                    ChatInfo chatInfoItemPic = new ChatInfo();
                    chatInfoItemPic.m_content = strPic;
                    // Image and voice names are upper-cased before storing, so they match however
                    // the recording spelled them.
                    chatInfoItemPic.m_content = chatInfoItemPic.m_content.toUpperCase();
                    chatInfoItemPic.PropMap.put(ChatPDU.CONIMAGE, "1");
                    sChatPDU.ChatList.add(chatInfoItemPic);
                } else if (strPic.length() == (42 + 12) || strPic.length() == (42 + 13)) {
                    String strPicName = strPic.substring(0, 42);
                    String strVmgDuration = strPic.substring(42);
                    // For "{duration=15}", the first 10 chars and the last one are dropped,
                    // leaving "15".
                    strVmgDuration = strVmgDuration.substring("{duration=".length(), strVmgDuration.length() - 1);
                    ChatInfo chatInfoItemPic = new ChatInfo();
                    chatInfoItemPic.m_content = strPicName;
                    chatInfoItemPic.m_content = chatInfoItemPic.m_content.toUpperCase();
                    chatInfoItemPic.PropMap.put(ChatPDU.CONVOICEMSG, "1");
                    chatInfoItemPic.PropMap.put(ChatPDU.CONVOICEMSGLEN, strVmgDuration);
                    sChatPDU.ChatList.add(chatInfoItemPic);
                } else {
                    ChatInfo chatInfoNotPic = new ChatInfo();
                    chatInfoNotPic.m_content = strPic;
                    chatInfoNotPic.PropMap.put(ChatPDU.CONCOLOR, strColor);
                    sChatPDU.ChatList.add(chatInfoNotPic);
                }
            }


            // One trailing full-width colon, ASCII colon or space is removed from the trimmed
            // caption.
            String strCaption = chatMsg.csCaption.trim();
            if (!strCaption.isEmpty() && (strCaption.charAt(strCaption.length() - 1) == '：' || strCaption.charAt(strCaption.length() - 1) == ':' || strCaption.charAt(strCaption.length() - 1) == ' ')) {
                strCaption = strCaption.substring(0, strCaption.length() - 1);
            }

            boolean bGiftInfo = false;
            // When the caption is exactly 8 chars it also gets a trailing space and the PDU gets
            // GIFTMSG below.
            int nLengthNeed = 8;

            if (strCaption.length() == nLengthNeed)// 礼物数据
            {
                bGiftInfo = true;
            }

            String strRecordTime = "";
            String strChatIndex = "";
            String strToName = "";
            // When the recording has extra properties, sender name, time, index and target name
            // come from them; the sender name replaces the trimmed caption.
            int nPropSize = chatMsg.RecordChatPropMap.size();
            if (nPropSize > 0) {
                strCaption = chatMsg.getSenderNameNew();
                strRecordTime = chatMsg.getChatRecordTime();
                strChatIndex = chatMsg.getChatIndex();
                strToName = chatMsg.getChatToName();
            }
            if (nPreIndex < strChatMsgInfo.length()) {
                ChatInfo chatInfoLast = new ChatInfo();
                chatInfoLast.m_content = strChatMsgInfo.substring(nPreIndex, strChatMsgInfo.length());
                chatInfoLast.PropMap.put(ChatPDU.CONCOLOR, strColor);

                // The last text item is marked as a gift when the caption was gift data or
                // attribute bit 2 is set. Each such case adds a space to the caption, so a gift
                // caption with trailing text ends with two spaces.
                if (bGiftInfo || ((chatMsg.dwChatAttribute & 2) == 2)) {
                    strCaption = strCaption + " ";
                    chatInfoLast.PropMap.put(ChatPDU.CONGIFT, "1");
                }

                sChatPDU.ChatList.add(chatInfoLast);
            }
            if (bGiftInfo) {
                strCaption = strCaption + " ";
            }
            // Attribute bit 4 sets SENDERTYPE to "1".
            if ((chatMsg.dwChatAttribute & 4) == 4) {
                sChatPDU.PropMap.put(ChatPDU.SENDERTYPE, "1");
            }
            if (bGiftInfo) {
                sChatPDU.PropMap.put(ChatPDU.GIFTMSG, ChatPDU.GIFTMSG_V);
            }
            // Sender and destination IDs are all "0", and ENDTAG is a newline.
            sChatPDU.bMessageType = chatMsg.bMessageType;
            sChatPDU.PropMap.put(ChatPDU.WRFCHATID, Integer.valueOf(chatMsg.dwWrfChatID).toString());
            sChatPDU.PropMap.put(ChatPDU.CHATINDEX, strChatIndex);
            sChatPDU.PropMap.put(ChatPDU.SENDERROLENAME, chatMsg.csSenderRoleName);
            sChatPDU.PropMap.put(ChatPDU.DESTUSERNAME, strToName);
            sChatPDU.PropMap.put(ChatPDU.DESTID, "0");
            sChatPDU.PropMap.put(ChatPDU.DESTWEBID, "0");
            sChatPDU.PropMap.put(ChatPDU.TIME, strRecordTime);
            sChatPDU.PropMap.put(ChatPDU.NICKNAME, strCaption);
            sChatPDU.PropMap.put(ChatPDU.SENDERID, "0");
            sChatPDU.PropMap.put(ChatPDU.SENDERWEBID, "0");
            sChatPDU.PropMap.put(ChatPDU.ENDTAG, "\n");
        }
        onReceive(sChatPDU);
    }

    public void refreshData() {
        if (m_ChatAdapter != null) {
            m_ChatAdapter.refreshData();
        }
    }

    /**
     * Unlike onDealChatMessage, this does not touch the chat tab tip.
     */
    public void onReceive(ChatPDU sChatPDU) {
        if (m_ChatAdapter != null) {
            m_ChatAdapter.onReceive(sChatPDU);
        }
    }

    /**
     * Called when playback ends; the flag is cleared and the list redrawn without it.
     */
    public void onRecvEndPlayChatVmg() {
        m_bPlayingVmg = false;
        notifyChatListDataSetChanged();
    }

    //vmgName 删除vmg消息的文件名，暂停播放聊天语音
    public void stopVoiceMsg(String vmgName) {
        if (!m_bPlayingVmg)//不在播放中，直接退出
            return;

        if (vmgName == null)//名字为空，直接退出
            return;

        if (m_PlayingVmgName == null)//正在播放的语音名字为空，直接退出
            return;

        if (!m_PlayingVmgName.equals(vmgName))//正在播放的语音名字与删除的语音文件名不同
            return;

        // Only when the playing file is the one named, the engine is stopped if it exists, the
        // flag is cleared and the rows are redrawn.
        AVEngine avEngine = MeetingMgr.getInstance().m_avEngine;
        if (avEngine != null) {
            avEngine.EndPlayVoiceMsg();//结束播放语音
        }
        m_bPlayingVmg = false;
        notifyChatListDataSetChanged();
    }

    /**
     * Returns null without a main activity. Inflating with no parent means the root's layout
     * attributes do not become params here.
     */
    public LinearLayout inflateChatItemView() {
        BaseActivity activity = iMeetingApp.getInstance().getMainActivity();
        if (activity == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        return (LinearLayout) inflater.inflate(R.layout.chatitemnewview, null);
    }

    /**
     * Positions up to 11 draw the emotion from getIdByIndex through ChatMgr's controller; anything
     * higher draws the delete icon, which differs in teacher phone mode.
     */
    public void setEmotionItemView(EmotionItemView emotionItem, int nPosition) {
        if (emotionItem == null) {
            return;
        }

        int nEmotionIndex = nPosition;
        if (nEmotionIndex <= 11)  //临时写死
        {
            int PicId = ChatMgr.getInstance().getVC().getIdByIndex(nEmotionIndex).picid;
            emotionItem.setImage(PicId);
        } else  //删除按钮
        {
            if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
                emotionItem.setImage(R.drawable.bg_expression_del_t);
            } else {
                emotionItem.setImage(R.drawable.icon_expression_del);
            }
        }
    }

    /**
     * When the keyboard opens, the emotion and picture panels close and the list position is
     * saved, so onInputKeyBoardHide can restore it.
     */
    public void onInputKeyBoardShow() {

        ImageButton showemotionview = (ImageButton) m_Pager_ChatView.findViewById(R.id.showemotionview);
        LinearLayout layout = (LinearLayout) m_Pager_ChatView.findViewById(R.id.expressionlayout);

        showemotionview.setBackgroundResource(R.drawable.emotion_btn);
        layout.setVisibility(View.GONE);

        showHidePictureView(false);

        if (m_ChatListView != null) {
            m_nFirstVisibleIndex = m_ChatListView.getFirstVisiblePosition();
            m_nLastItemCount = m_ChatListView.getCount();

            if (m_nFirstVisibleIndex >= 0) {
                View view = m_ChatListView.getChildAt(0);
                if (view != null) {
                    m_nFirstVisiableY = view.getTop();
                } else {
                    m_nFirstVisiableY = 0;
                }
            } else {
                m_nFirstVisibleIndex = -1;
            }
        }
    }

    /**
     * After 200 ms, only on pads in iMeeting mode: if no rows arrived, the saved row and offset
     * are restored. If rows arrived, the list jumps to the end. The snapshot is then cleared and
     * the new-message button re-checked.
     */
    public void onInputKeyBoardHide() {
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (VPUtils.isPadDevice() && iMeetingApp.getInstance().isIMeetingMode()) {
                    if (m_ChatListView != null && m_nFirstVisibleIndex != -1 && m_nLastItemCount == m_ChatListView.getCount()) {
                        m_ChatListView.setSelectionFromTop(m_nFirstVisibleIndex, m_nFirstVisiableY);
                    } else if (m_ChatListView != null && m_nFirstVisibleIndex != -1 && m_nLastItemCount < m_ChatListView.getCount()) {
                        m_ChatListView.scrollToEnd();
                    }
                    m_nFirstVisibleIndex = -1;
                    if (iMeetingApp.getInstance().getIMainActivity() != null && iMeetingApp.getInstance().getIMainActivity().getChatViewController() != null) {

                        iMeetingApp.getInstance().getIMainActivity().getChatViewController().checkNeedHideNewMsgBtnView();
                    }
                }
            }
        };
        handler.postDelayed(runnable, 200);
    }

    public boolean isMICOpen() {
        return m_bMICisOpen;
    }

    /**
     * Plays the voice animation while AudioMgr reports the microphone as recently in use, and
     * otherwise shows the static icon.
     */
    public void showVoiceSearchAnim() {
        ImageView img = (ImageView) m_View.findViewById(R.id.imgvoice);
        if (AudioMgr.getInstance().isRecentlyMICUsing()) {
            img.setBackgroundResource(R.anim.vp_voice_search_anim);
            AnimationDrawable drawable = (AnimationDrawable) img.getBackground();
            drawable.start();
        } else {
            img.setBackgroundResource(R.drawable.voicesearch_btn_normal);
        }
    }

    /**
     * Refused while local video capture holds the camera. Teacher pads mark the upload as chat
     * first, and the picture panel closes only when AlbumCom reports the capture started.
     */
    public void doTakePhoto() {
        if (VideoMgr.getInstance().getLocalVideoEngine().isVideoCapture()) {
            iMeetingApp.getInstance().showAppTips("摄像头被占用，请先关闭");
            return;
        }

        if (iMeetingApp.getInstance().isTeacherPadMode()) {
            BaseActivity mainActivity = iMeetingApp.getInstance().getMainActivity();
            if (mainActivity != null && mainActivity instanceof MainActivityTeacherHD) {
                MainActivityTeacherHD activityTeacherHd = (MainActivityTeacherHD) mainActivity;
                MainActivityTeacherHD.setCurrentPhotoUploadType(MainActivityTeacherHD.PhotoUploadType.PHOTO_UPLOAD_CHATTING);
            }
        }

        // Must stay the same path that getPhotoPath returns, since the captured photo is read from
        // there afterwards.
        if (AlbumCom.doTakePhoto(ChatMgr.getChatImgDir() + "chattemp.jpg", null)) {
            showHidePictureView(false);
        }
    }

    /**
     * Needs storage permission; unlike doTakePhoto, the picture panel closes before the album
     * opens, whatever the outcome.
     */
    public void doIntoAlbum() {
        if (!PermissionUtil.checkSDStoragePermission()) {
            iMeetingApp.getInstance().showAppTips("请在手机或Pad的应用权限管理中打开APP的读写存储权限，以便查看课件内容。");
            return;
        }

        if (iMeetingApp.getInstance().isTeacherPadMode()) {
            BaseActivity mainActivity = iMeetingApp.getInstance().getMainActivity();
            if (mainActivity != null && mainActivity instanceof MainActivityTeacherHD) {
                MainActivityTeacherHD activityTeacherHd = (MainActivityTeacherHD) mainActivity;
                MainActivityTeacherHD.setCurrentPhotoUploadType(MainActivityTeacherHD.PhotoUploadType.PHOTO_UPLOAD_CHATTING);
            }
        }

        showHidePictureView(false);
        AlbumCom.doIntoAlbum(null);
    }

    public String getPhotoPath() {
        return ChatMgr.getChatImgDir() + "chattemp.jpg";
    }

    /**
     * Thin pass-throughs to AlbumCom for the picked, cropped and captured picture steps.
     */
    public Bitmap getSelectPicBmp(Intent data) {
        return AlbumCom.getSelectPicBmp(data);
    }

    public void doCrop(Intent data) {
        AlbumCom.doCrop(data);
    }

    public Bitmap getCropBmp(Intent data) {
        return AlbumCom.getCropBmp(data);
    }

    /**
     * Closes both panels, then adjusts the gift send view: the phone activity in portrait calls it
     * with (true, false), and the pad activity with false.
     */
    public void hideSoftInput() {
        hideEmotionView();
        showHidePictureView(false);

        Activity commActivity = iMeetingApp.getInstance().getMainActivity();
        if (commActivity != null) {
            if (commActivity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) commActivity;
                if (commActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mainActivity.showHideGiftSendView(true, false);
                }
            } else if (commActivity instanceof MainActivityHD) {
                MainActivityHD mainActivity = (MainActivityHD) commActivity;
                mainActivity.showHideGiftSendView(false);
            }
        }

    }

    /**
     * Every use of the callback is null-checked, so leaving it unset only disables the tab tips.
     */
    public void setITabViewCallBack(IMainActivity.ITabViewCallBack callBack) {
        m_ITabViewCallBack = callBack;
    }

    // 提问筛选弹窗
    private class QuestionFilterWindow extends PopupWindow {

        /**
         * The window actually shown is m_popupWindow, built on first show and reused. This
         * object's own dismiss is overridden to close it.
         */
        private PopupWindow m_popupWindow = null;
        private View m_popupWindowView = null;
        private int m_popupWindowWidth = 0;
        private int m_popupWIndowHeight = 0;

        /**
         * Stores the content view and size for the lazily built inner popup and wires the filter
         * buttons.
         */
        public QuestionFilterWindow(View contentView, int width, int height) {
            m_popupWindowView = contentView;
            m_popupWindowWidth = width;
            m_popupWIndowHeight = height;

            setClickListen();
        }

        /**
         * Phone path: a focusable popup that closes on outside touch. It appears when the slide-in
         * animation starts, so the first frame is already offset.
         */
        public void showQuestionFilter() {
            if (m_popupWindowView == null)
                return;

            if (m_popupWindow == null) {
                m_popupWindow = new PopupWindow(m_popupWindowView, m_popupWindowWidth, m_popupWIndowHeight);
                if (m_popupWindow != null) {
                    //使其聚集
                    m_popupWindow.setFocusable(true);
                    // 设置允许在外点击消失
                    m_popupWindow.setOutsideTouchable(true);
                }
            }
            checkFilter();
            questionFilterInAnim();
        }

        /**
         * Pad path: shown above the filter button, centred on it and overlapping it by 4 dp. A
         * 100-wide button at x 500 and a 300x200 popup give x = 500+50-150 = 400, and y = button
         * top - 200 + 4 dp.
         */
        public void showQuestionFilterHD() {
            if (m_popupWindowView == null)
                return;

            if (m_popupWindow == null) {
                m_popupWindow = new PopupWindow(m_popupWindowView, m_popupWindowWidth, m_popupWIndowHeight);
                if (m_popupWindow != null) {
                    //使其聚集
                    m_popupWindow.setFocusable(true);
                    // 设置允许在外点击消失
                    m_popupWindow.setOutsideTouchable(true);
                }
            }

            checkFilter();

            if (m_Pager_AskQuestionView != null) {
                Button questionfilter = (Button) m_Pager_AskQuestionView.findViewById(R.id.questionfilter);
                int[] location = new int[2];
                questionfilter.getLocationOnScreen(location);
                // measure(0, 0) passes UNSPECIFIED specs, so the view reports its full wanted size
                // before it is ever shown.
                m_popupWindowView.measure(0, 0);
                int popupWindowWidth = m_popupWindowView.getMeasuredWidth();
                int popupWindowHeight = m_popupWindowView.getMeasuredHeight();
                int xLoc = location[0] + questionfilter.getWidth() / 2 - popupWindowWidth / 2;
                int yLoc = location[1] - popupWindowHeight + (int) VPUtils.dip2px(4);
                if (m_popupWindow != null) {
                    m_popupWindow.showAtLocation(questionfilter, Gravity.NO_GRAVITY, xLoc, yLoc);
                }
            }
        }

        /**
         * Each filter button stores its mode, re-highlights the buttons and closes the popup. On
         * phones the close button and the dimmed background close it too.
         */
        public void setClickListen() {
            if (m_popupWindowView == null)
                return;

            Button allquestionbtn = (Button) m_popupWindowView.findViewById(R.id.allquestions);
            Button myquestionbtn = (Button) m_popupWindowView.findViewById(R.id.myquestions);
            Button repliedbtn = (Button) m_popupWindowView.findViewById(R.id.repliedquestions);
            allquestionbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AskQuestionMgr.getInstance().setQuestionFilterMode(AskQuestionMgr.QUESTION_FILTER_ALL);
                    checkFilter();
                    dismiss();
                }
            });
            myquestionbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AskQuestionMgr.getInstance().setQuestionFilterMode(AskQuestionMgr.QUESTION_FILTER_MINE);
                    checkFilter();
                    dismiss();
                }
            });
            repliedbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AskQuestionMgr.getInstance().setQuestionFilterMode(AskQuestionMgr.QUESTION_FILTER_REPLIED);
                    checkFilter();
                    dismiss();
                }
            });

            if (!VPUtils.isPadDevice()) {
                Button closebtn = (Button) m_popupWindowView.findViewById(R.id.cancelquestionsfilter);
                ImageView bgimg = (ImageView) m_popupWindowView.findViewById(R.id.questionfilterbg);
                closebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                bgimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
        }

        /**
         * Highlights the active filter and sets the question page's empty-list text to match the
         * mode and whether questions are open.
         */
        private void checkFilter() {
            if (m_popupWindowView == null || m_Pager_AskQuestionView == null)
                return;

            Button allquestionbtn = (Button) m_popupWindowView.findViewById(R.id.allquestions);
            Button myquestionbtn = (Button) m_popupWindowView.findViewById(R.id.myquestions);
            Button repliedbtn = (Button) m_popupWindowView.findViewById(R.id.repliedquestions);
            TextView nocontent = (TextView) m_Pager_AskQuestionView.findViewById(R.id.noaskques_text);
            //选中颜色和正常颜色
            int selectedColor = iMeetingApp.getInstance().getColor(R.color.vp_color_lightblue);
            int normalColor = iMeetingApp.getInstance().getColor(R.color.vp_color_text);
            switch (AskQuestionMgr.getInstance().getQuestionFilterMode()) {
                case AskQuestionMgr.QUESTION_FILTER_ALL:
                    allquestionbtn.setTextColor(selectedColor);
                    myquestionbtn.setTextColor(normalColor);
                    repliedbtn.setTextColor(normalColor);
                    break;
                case AskQuestionMgr.QUESTION_FILTER_MINE:
                    allquestionbtn.setTextColor(normalColor);
                    myquestionbtn.setTextColor(selectedColor);
                    repliedbtn.setTextColor(normalColor);
                    break;
                case AskQuestionMgr.QUESTION_FILTER_REPLIED:
                    allquestionbtn.setTextColor(normalColor);
                    myquestionbtn.setTextColor(normalColor);
                    repliedbtn.setTextColor(selectedColor);
                    break;
            }

            if (AskQuestionMgr.getInstance().isAllowSubmitQuestion()) {
                if (AskQuestionMgr.getInstance().getQuestionFilterMode() == AskQuestionMgr.QUESTION_FILTER_ALL) {
                    nocontent.setText("暂时没有人提问！");
                } else {
                    nocontent.setText("暂无问题");
                }
            } else {
                nocontent.setText("老师还未开启提问功能哦〜");
            }
        }

        /**
         * Over 300 ms the background fades in and the panel slides up from 202 dp below.
         */
        private void questionFilterInAnim() {
            if (m_popupWindowView == null)
                return;

            ImageView bgimg = (ImageView) m_popupWindowView.findViewById(R.id.questionfilterbg);
            LinearLayout translayout = (LinearLayout) m_popupWindowView.findViewById(R.id.questionfilterlayout);
            float translation = VPUtils.dip2px(202);
            ObjectAnimator bgalpha = ObjectAnimator.ofFloat(bgimg, "alpha", 0, 1);
            ObjectAnimator transanim = ObjectAnimator.ofFloat(translayout, "translationY", translation, 0);
            bgalpha.setDuration(300);
            transanim.setDuration(300);
            AnimatorSet animatorSet = new AnimatorSet(); //组合动画
            animatorSet.playTogether(bgalpha, transanim); //设置动画
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (m_Pager_AskQuestionView != null || m_popupWindow.isShowing()) {
                        m_popupWindow.showAtLocation(m_Pager_AskQuestionView, Gravity.BOTTOM, 0, 0);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animatorSet.start();
        }

        /**
         * Reverse of the slide-in: the panel slides down by its measured height while the
         * background fades, and the popup is dismissed when the animation ends.
         */
        private void questionFilterOutAnim() {
            if (m_popupWindowView == null)
                return;

            ImageView bgimg = (ImageView) m_popupWindowView.findViewById(R.id.questionfilterbg);
            LinearLayout translayout = (LinearLayout) m_popupWindowView.findViewById(R.id.questionfilterlayout);
            int translation = translayout.getMeasuredHeight();
            ObjectAnimator transanim = ObjectAnimator.ofFloat(translayout, "translationY", 0, translation);
            ObjectAnimator bgalpha = ObjectAnimator.ofFloat(bgimg, "alpha", 1, 0);
            transanim.setDuration(300);
            bgalpha.setDuration(300);
            AnimatorSet animatorSet = new AnimatorSet(); //组合动画
            animatorSet.playTogether(transanim, bgalpha); //设置动画
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (m_popupWindow == null && m_popupWindow.isShowing()) {
                        return;
                    }
                    m_popupWindow.dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animatorSet.start();
        }

        /**
         * Pads close at once, and phones first play the slide-out.
         */
        @Override
        public void dismiss() {
            if (VPUtils.isPadDevice()) {
                m_popupWindow.dismiss();
            } else {
                questionFilterOutAnim();
            }
        }
    }

    /**
     * Passes the action to the adapter and lights the chat tab tip.
     */
    public void onNotifyMeetingActionPDU(NotifyMeetingActionPDU pdu) {
        if (m_ChatAdapter != null) {
            m_ChatAdapter.onNotifyMeetingActionPDU(pdu);
            if (m_ITabViewCallBack != null) {
                m_ITabViewCallBack.setChatTip();
            }
        }
    }

    /**
     * 按消息类型切换公聊/私聊。
     *
     * @param conchatType
     */
    public void switchChatTo(byte conchatType) {
        // Acts only when both targets are allowed. A message to the teacher switches a public box
        // to private, and a public message switches a private box to public. The switch tip shows,
        // and the missing-right tip cannot occur here.
        if (ChatMgr.getInstance().canSendChatPub() && ChatMgr.getInstance().canSendChatPriv()) {
            if (m_bChatToPub == true && conchatType == ChatPDU.MSG_TYPE_TO_ASK_TEACHER) {
                clickSwitchChatTo(false);
            } else if (m_bChatToPub == false && conchatType == ChatPDU.MSG_TYPE_PUBLIC) {
                clickSwitchChatTo(false);
            }
        }

    }
}
