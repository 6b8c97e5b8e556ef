/*
 * Runs the question-and-answer list page. Every received question is kept as a row map in
 * m_MapItems, keyed by question ID, while m_IndexItems holds only the IDs that pass the current
 * filter, in display order; both are handed to AskQuestionAdapter, and insertOneQuestionStatusView
 * fills each row's status area. Updates arrive through operateToQuestionLayout as AskQuestionMgr
 * operation codes. Each one edits the two collections and then either redraws at once or sets a
 * flag that onTimer later turns into a sort and redraw. The two comparators read live question
 * data from AskQuestionMgr, and initOnCreate must run before any method that uses
 * m_Pager_AskQuestionView.
 */
package pelbezo.imeeting.viewcontroller;

import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pelbezo.chat.AskQuestionAdapter;
import pelbezo.chat.AskQuestionMgr;
import pelbezo.chat.AskQuestionTeacherAnswerView;
import pelbezo.chat.ChatMgr;
import pelbezo.common.HoverButton;
import pelbezo.common.PopupList;
import pelbezo.common.PullListview;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.mtmgr.PDU.AskQuestionInfo;

public class AskQuestionViewController {

    //文本答疑按钮增加热区
    public static int ASKQUESTION_ADDONE_TOP = 20;    //上下左右留白，增加热区
    public static int ASKQUESTION_ADDONE_BOTTOM = 20;
    public static int ASKQUESTION_ADDONE_LEFT = 20;
    public static int ASKQUESTION_ADDONE_RIGHT = 20;

    /**
     * Colours come in pairs. The _T value is chosen wherever isTeacherPhoneMode() is true, and the
     * plain value in every other mode, as in the list background and the row text colours below.
     */
    public static int BACKCOLOR = Color.rgb(0xff,0xff,0xff);
    public static int BACKCOLOR_T = Color.rgb(0x26,0x28,0x2a);
    public static int TEXTCOLOR = Color.rgb(0x33,0x33,0x33);
    public static int TEXTCOLOR_T = Color.rgb( 0xff,0xff,0xff);
    public static int ABOUTTEXTCOLOR = Color.rgb(0x99,0x99,0x99);
    public static int ABOUTTEXTCOLOR_T = Color.rgb(0x66,0x66,0x66);
    public static int ANSWERTEXTCOLOR = Color.rgb(0x66,0x66,0x66);
    public static int ANSWERTEXTCOLOR_T = Color.rgb(0xAB,0xAB,0xAB);
    public static int BUTTONTEXTCOLOR = Color.rgb(0x70,0xb3,0xfe);
    public static int BUTTONTEXTCOLOR_T = Color.rgb(0x02,0x90,0xCA);
    public static int LINECOLOR = Color.rgb(0xc7,0xca,0xcd);
    public static int LINECOLOR_T = Color.rgb(0x47,0x47,0x47);
    private View m_View = null;

    /**
     * Row data keyed by question ID. Each value map holds the AskQuestionInfo under
     * "askQuestionInfo" and, once toggled, a Boolean under "TextAnsShow". Questions stay here
     * whatever the filter, so OT_QUESTIONFILTERCHANGE can rebuild the visible list from it. The
     * TreeMap hands keys back in ascending ID order.
     */
    private Map<Integer,Map<String,Object>>            m_MapItems = new TreeMap<Integer, Map<String,Object>>( );
    /**
     * Visible question IDs in display order. insertOneQuestionStatusView maps a row index straight
     * into this list and then reads m_MapItems without a null check, so every ID here needs an
     * entry in m_MapItems.
     */
    private List<Integer>                              m_IndexItems = new ArrayList<Integer>();
    private AskQuestionAdapter                         m_askQueAdapter = null;
    private PopupList                                  m_popupList = null;

    private View                                        m_Pager_AskQuestionView = null;
    private PullListview                                m_askListView = null;
    /**
     * The value -1 means there is no saved position to restore. A user touch-scroll also resets
     * it, so a scroll the user made is not undone when the keyboard closes.
     */
    private int                                         m_nFirstVisibleIndex = -1;        //软键盘弹出时记录首个可见项，收起后恢复其在屏幕上的位置
    /**
     * Top edge, in pixels, of the first visible child when the keyboard opened. It can be negative
     * for a partly scrolled-off row, and it is passed with the index to setSelectionFromTop.
     */
    private int                                         m_nFirstVisiableY = 0;
    private int                                         m_nLastItemCount = 0;
    /**
     * Only SortComparatorTeacher reads this value. The sort button flips it between
     * QUESTION_ORDER_ID and QUESTION_ORDER_ABOUTTIMERS.
     */
    private int                                         m_askQueOrder = AskQuestionMgr.QUESTION_ORDER_ID;//取值 1：时间排序，0：同问排序
    /**
     * Changing this requires an OT_QUESTIONFILTERCHANGE operation to rebuild m_IndexItems.
     */
    private int                                         m_QuestionFilterMode = AskQuestionMgr.QUESTION_FILTER_ALL;//0:全部； 1:我同问的; 2：老师回复的
    /**
     * Set when a teacher taps the answer button on a row and a document controller exists.
     * showAskAnsweringView reads it to decide whether to build the answering panel or hide it.
     */
    private boolean                                     m_bShowAskQuesTeacherAnsingView = false;
    /**
     * Set by delaySortRefresh and cleared by onTimer, so several updates within one timer period
     * cost a single sort and redraw.
     */
    private boolean                                     m_bNeedDelaySortRefresh = false;//是否需要延迟刷新

    /**
     * Tab host callback. It receives setAskTip when a question is added and clearAskTip when no
     * questions remain.
     */
    private IMainActivity.ITabViewCallBack              m_ITabViewCallBack = null;
    //操作开始答题，点回复等操作
    private View.OnKeyListener mNewButtonKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == keyEvent.ACTION_DOWN) {
                return true;
            }
            return false;
        }
    };
    //操作开始答题，点回复等操作
    private View.OnTouchListener mNewButtonTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                HoverButton btn = (HoverButton) view;
                // A button that reports it cannot be clicked ends the gesture here with no action.
                if (btn.checkCanClick() == false)
                    return false;

                String strAction = btn.getCripStr();
                int quesID = btn.getCripShort();
                AskQuestionInfo pInfo = AskQuestionMgr.getInstance().getQsInfoByID(quesID);
                // Same-ask: a SUBMITABOUT request goes out only when this user has not same-asked
                // yet and the question is not answered. The local same-ask record is updated
                // whether or not a request was sent.
                if (strAction == "Tms") {
                    if(pInfo != null)
                    {
                        if((AskQuestionMgr.getInstance().getOneAskQsAboutStatus(quesID) == false) && (pInfo.m_bState != AskQuestionMgr.QUESTION_STATE_ASK_ANSWERED)) {
                            //未同问时，同问过去，
                            AskQuestionMgr.getInstance().sendQuesPdu(AskQuestionMgr.SUBMITABOUT, quesID, "", (byte)0);

                        }
                    }
                    AskQuestionMgr.getInstance().dealAskQsAboutMap(quesID, false, true);
                } else if (strAction == "SeeAns") {
                    //展开老师文本回复
                    Map<String, Object> map = null;
                    if(m_MapItems != null)
                        map = m_MapItems.get(pInfo.m_dwQuesID);
                    if(map != null) {
                        Boolean textAnsShow = (Boolean) map.get("TextAnsShow");
                        if (textAnsShow == null) textAnsShow = false;
                        map.put("TextAnsShow", !textAnsShow);
                        m_MapItems.put(pInfo.m_dwQuesID, map);
                        if(m_askQueAdapter != null)
                            m_askQueAdapter.onNotifyDataSetChanged();

                    }
                } else if (strAction == "TeachAns") {
                    // The answering view opens only when the document controller has no question
                    // in progress, that is, when getAskQuestionID() returns 0; otherwise a tip is
                    // shown. In both cases the answering flag is set once a controller exists, and
                    // the row is redrawn.
                    Map<String, Object> map = null;
                    if(m_MapItems != null)
                        map = m_MapItems.get(pInfo.m_dwQuesID);
                    if(map != null) {
                        if (AskQuestionMgr.getInstance().getDocViewController() != null) {
                            if (AskQuestionMgr.getInstance().getDocViewController().getAskQuestionID() != 0) {
                                iMeetingApp.getInstance().showAppTips("当前还有未解答完毕的问题");
                            } else {
                                AskQuestionMgr.getInstance().getDocViewController().showAskQuestionTeacherAnswerView(pInfo.m_dwQuesID, true);
                            }
                            setIsShowAskQuesTeacherAnsingView(true);
                        }

                        m_MapItems.put(pInfo.m_dwQuesID, map);
                        if(m_askQueAdapter != null)
                            m_askQueAdapter.onNotifyDataSetChanged();
                    }
                }

            }
            return false;
        }
    };

    /**
     * Wires the page to its views and must be called before operateToQuestionLayout or
     * onQuestionNumChanged. The top bar is shown or hidden by mode, the button handlers are set on
     * every call, and the adapter with its list listeners is created only while m_askQueAdapter is
     * still null. A second call therefore does not build a second adapter.
     */
    public void initOnCreate(View parent) {

        IMainActivity mainA = iMeetingApp.getInstance().getIMainActivity();
        m_View = parent;
        m_Pager_AskQuestionView = mainA.getAskViewPager();

        View topBlockView = m_Pager_AskQuestionView.findViewById(R.id.askquestion_topblock);
        //老师pad下，显示允许提问
        if (iMeetingApp.getInstance().isTeacherPadMode()) {
            topBlockView.setVisibility(View.VISIBLE);
        }
        //老师phone下，显示允许提问
        else if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
            if(topBlockView.getVisibility() != View.VISIBLE) {
                topBlockView.setVisibility(View.VISIBLE);
            }
            VPUtils.setViewSize(topBlockView, 0, VPUtils.dip2px(48));
            topBlockView.setBackgroundColor(iMeetingApp.getInstance().getColor(R.color.vp_bg_panel_t));
            ImageView divideLine = m_Pager_AskQuestionView.findViewById(R.id.askquestion_topblock_bottom_dottedline);
            VPUtils.setViewSize(divideLine, 0, 1);
            divideLine.setBackgroundColor(iMeetingApp.getInstance().getColor(R.color.vp_bg_panel_splitline_t));
        }
        //所有学生模式下，隐藏提问
        else{
            // Student modes hide the top bar and switch the empty-state picture.
            topBlockView.setVisibility(View.GONE);
            m_Pager_AskQuestionView.findViewById(R.id.noaskques_img).setBackgroundResource(R.drawable.img_answer_nocontents_t);
        }
        //设置是否允许提问//总开关
        ImageButton statusButton = m_Pager_AskQuestionView.findViewById(R.id.askquestion_topblock_allow_btn);

        // Toggles the meeting-wide permission to ask questions. The chat view, if present, is then
        // asked to recheck its input, so the input follows the new setting.
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AskQuestionMgr.getInstance().isAllowSubmitQuestion()) {
                    AskQuestionMgr.getInstance().setAllowSubmitQuestion(false);
                    iMeetingApp.getInstance().showAppTips("取消提问权限");
                }
                else {
                    AskQuestionMgr.getInstance().setAllowSubmitQuestion(true);
                    iMeetingApp.getInstance().showAppTips("打开提问权限");
                }

                if(ChatMgr.getInstance().getVC() != null)
                    ChatMgr.getInstance().getVC().checkEnableInput(false);
            }
        });

        //设置排序按钮
        final Button sortBtn = m_Pager_AskQuestionView.findViewById(R.id.askquestion_topblock_sort_btn);
        // Each tap flips the order and relabels the button with the new mode, then re-sorts at
        // once rather than waiting for onTimer.
        sortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(m_askQueOrder == AskQuestionMgr.QUESTION_ORDER_ID) {
                    m_askQueOrder = AskQuestionMgr.QUESTION_ORDER_ABOUTTIMERS;
                    sortBtn.setText("同问");
                    iMeetingApp.getInstance().showAppTips("切换为同问排序");
                }
                else if(m_askQueOrder == AskQuestionMgr.QUESTION_ORDER_ABOUTTIMERS) {
                    m_askQueOrder = AskQuestionMgr.QUESTION_ORDER_ID;
                    sortBtn.setText("时间");
                    iMeetingApp.getInstance().showAppTips("切换为时间排序");
                }

                sortAndRefresh();
            }
        });

        // The adapter receives both collections. Each later change to them in this class is
        // followed by a notify call so the list redraws.
        if(m_askQueAdapter == null) {
            PullListview askques = (PullListview) m_Pager_AskQuestionView.findViewById(R.id.listviewaskques);
            if(iMeetingApp.getInstance().isTeacherPhoneMode()) {
                askques.setBackgroundColor(BACKCOLOR_T);
            }
            else
                askques.setBackgroundColor(BACKCOLOR);
            //点击列表时隐藏软键盘
            askques.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            iMeetingApp.getInstance().hideSoftInput();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            m_askListView = askques;
            m_askQueAdapter = new AskQuestionAdapter(iMeetingApp.getInstance().getMainActivity(), this.m_MapItems, m_IndexItems, this);
            askques.setAdapter(m_askQueAdapter);

            RelativeLayout nodata = (RelativeLayout) m_Pager_AskQuestionView.findViewById(R.id.noaskques_layout);
            if(iMeetingApp.getInstance().isTeacherPhoneMode())
                nodata.setBackgroundColor(BACKCOLOR_T);
            else
                nodata.setBackgroundColor(BACKCOLOR);
            // The nodata layout is shown by the list whenever the adapter has no rows. It gets the
            // same background and keyboard-hiding touch handling as the list.
            askques.setEmptyView(nodata);
            nodata.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            iMeetingApp.getInstance().hideSoftInput();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            // A touch-scroll clears the position saved by onInputKeyBoardShow, so
            // onInputKeyBoardHide has nothing to restore and the user's scroll stays.
            m_askListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    if(scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        m_nFirstVisibleIndex = -1;
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            // The scrollable empty-state area also hides the keyboard on touch, so a tap anywhere
            // on the page closes it.
            ScrollView noaskquesScrollView = m_Pager_AskQuestionView.findViewById(R.id.noaskques_scroll);
            noaskquesScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            iMeetingApp.getInstance().hideSoftInput();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

        }

        // Long-press delete is bound only in the two teacher modes, so student lists have no
        // delete popup.
        if(iMeetingApp.getInstance().isTeacherPadMode() || iMeetingApp.getInstance().isTeacherPhoneMode()) {
            onItemLongClickListener();
        }



    }

    //长按问题后，弹出删除问题的列表窗口
    private void onItemLongClickListener() {
        PullListview askques = (PullListview) m_Pager_AskQuestionView.findViewById(R.id.listviewaskques);

        List<String> list = new ArrayList<String>();
        list.add("删除问题");
        if (m_popupList == null) {
            m_popupList = new PopupList(iMeetingApp.getInstance().getMainActivity());
            m_popupList.bind(askques, list, 0.0f, VPUtils.dip2px(14), new PopupList.PopupListListener() {
                @Override
                public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                    //长按某个问题项时，禁止listview的滑动
                    if(m_Pager_AskQuestionView != null) {
                        ((PullListview) m_Pager_AskQuestionView.findViewById(R.id.listviewaskques)).setListCanScrooll(false);
                    }

                    if (m_askQueAdapter != null) {
                        m_askQueAdapter.setSelectedItem(contextPosition);
                        m_askQueAdapter.notifyDataSetInvalidated();
                    }
                    return true;
                }
                @Override
                public void onPopupListClick(View contextView, int contextPosition, int position, TextView v) {
                    //删除问题操作
                    int quesID = m_IndexItems.get(contextPosition - 1);
                    AskQuestionInfo pInfo = AskQuestionMgr.getInstance().getQsInfoByID(quesID);
                    if (pInfo != null) {
                        // A question that is being answered cannot be deleted. Only a tip is shown
                        // and nothing is sent.
                        if (pInfo.m_bState == AskQuestionMgr.QUESTION_STATE_ASK_ANSWERING) {
                            iMeetingApp.getInstance().showAppTips("该题目正在解答，请稍后删除！");
                        } else {
                            // Sends the delete request and drops the local same-ask record. The
                            // row itself is removed when the OT_DELETEITEM operation arrives.
                            AskQuestionMgr.getInstance().sendQuesPdu(AskQuestionMgr.SUBMITDELETE, quesID, "", (byte) 0);
                            AskQuestionMgr.getInstance().dealAskQsAboutMap(quesID, true, false);
                        }
                    }
                    // Logged on every click, including when the question is no longer known to the
                    // manager and nothing was sent.
                    VPLog.logI("contextPosition=%d, quesID=%d", contextPosition, quesID);
                }

                @Override
                public void onPopupListDismiss(PopupWindow window, View v, int position) {
                    if (m_askQueAdapter != null) {
                        m_askQueAdapter.setSelectedItem(0);
                        m_askQueAdapter.notifyDataSetInvalidated();
                    }
                    //窗口消失时，恢复listview滑动
                    if(m_Pager_AskQuestionView != null)
                        ((PullListview) m_Pager_AskQuestionView.findViewById(R.id.listviewaskques)).setListCanScrooll(true);
                }
            });
        }
    }

    //隐藏删除问题弹出窗口
    public void hideDeletePopupWindow() {
        if (m_popupList != null) m_popupList.hidePopupListWindow();
        if(m_askQueAdapter != null) m_askQueAdapter.setSelectedItem(0);
        if(m_askQueAdapter != null) m_askQueAdapter.notifyDataSetInvalidated();

        //窗口消失时，恢复listview滑动
        if(m_Pager_AskQuestionView != null)
            ((PullListview) m_Pager_AskQuestionView.findViewById(R.id.listviewaskques)).setListCanScrooll(true);
    }

    //输入法软键盘隐藏后
    public void onInputKeyBoardHide() {
        // The Handler is bound to the calling thread's looper, so the restore runs on that thread
        // 200 ms later rather than immediately.
        Handler handler = new Handler();
        //延迟恢复列表的首个可见项位置
        handler.postDelayed(new Runnable() {
            public void run() {
                // The position is restored only on pad devices in iMeeting mode, and the saved
                // index is then cleared. In other cases the saved index is left as it is.
                if(VPUtils.isPadDevice() && iMeetingApp.getInstance().isIMeetingMode()) {
                    if (m_askListView != null && m_nFirstVisibleIndex != -1)
                        m_askListView.setSelectionFromTop(m_nFirstVisibleIndex, m_nFirstVisiableY);
                    m_nFirstVisibleIndex = -1;
                }
            }
        }, 200);
    }


    /**
     * Saves the list position for onInputKeyBoardHide. For example, if position 4 is first and its
     * child top is -30, then setSelectionFromTop(4, -30) later puts that row back 30 pixels above
     * the list's top edge.
     */
    public void onInputKeyBoardShow() {
        if(m_askListView != null ) {
            m_nFirstVisibleIndex = m_askListView.getFirstVisiblePosition();//记录当前第一个可见项
            m_nLastItemCount = m_askListView.getCount();
            // A negative first position is stored as -1, meaning nothing to restore. A missing
            // first child saves an offset of 0.
            if (m_nFirstVisibleIndex >= 0) {
                View item = m_askListView.getChildAt(0);
                if (item != null) {
                    m_nFirstVisiableY = item.getTop();      //当前项的位置
                } else {
                    m_nFirstVisiableY = 0;
                }
            } else {
                m_nFirstVisibleIndex = -1;
            }
        }
    }

    /**
     * Applies one change from AskQuestionMgr, selected by iOperateType, to the row maps and the
     * visible ID list. Some cases redraw at once, while status and same-ask changes only flag a
     * delayed sort that onTimer performs. Unknown codes are ignored.
     */
    public void operateToQuestionLayout(int iOperateType, AskQuestionInfo quesInfo){
        ListView askques = (ListView) m_Pager_AskQuestionView.findViewById(R.id.listviewaskques);
        switch (iOperateType){
            // After the row is inserted, the tab tip is set and the count label in the top bar is
            // refreshed.
            case AskQuestionMgr.OT_ADDITEM:{
                //新增一条问题
                insertOneQuestion(askques, quesInfo);
                if(m_ITabViewCallBack != null) m_ITabViewCallBack.setAskTip();
                onQuestionNumChanged();
            }
            break;

            // The entry is removed from both collections. The list is redrawn only when the ID was
            // visible, because a filtered-out question has no row to remove.
            case AskQuestionMgr.OT_DELETEITEM:{
                //删除一条问题
                if(m_MapItems.containsKey(quesInfo.m_dwQuesID))
                    m_MapItems.remove(quesInfo.m_dwQuesID);
                int index = -1;
                if(m_IndexItems != null) index = m_IndexItems.indexOf(quesInfo.m_dwQuesID);
                if(index != -1) {
                    m_IndexItems.remove(index);
                    if(m_askQueAdapter != null)
                        m_askQueAdapter.onNotifyDataSetChanged();
                }
                // The local same-ask record for the question is dropped here as well, whether or
                // not it was visible. The tab tip is cleared once no question remains.
                AskQuestionMgr.getInstance().dealAskQsAboutMap(quesInfo.m_dwQuesID, true, false);
                if(m_MapItems == null || m_MapItems.size() < 1) {
                    if(m_ITabViewCallBack != null)
                        m_ITabViewCallBack.clearAskTip();
                }
                onQuestionNumChanged();
            }
            break;
            // Under the "mine" filter a question that is missing is appended first, for example
            // after this user same-asks it. The appended ID waits for the delayed sort to reach
            // its place.
            case AskQuestionMgr.OT_INVALIDATEITEM:{
                //判断该问题是否在筛选条件列表里, 同问后延迟排序问题
                AskQuestionInfo info =  AskQuestionMgr.getInstance().getQsInfoByID(quesInfo.m_dwQuesID);
                Map<String, Object> map = null;
                if(m_MapItems != null && info != null)
                    map = m_MapItems.get(info.m_dwQuesID);
                if(map != null) {
                    if(m_QuestionFilterMode == AskQuestionMgr.QUESTION_FILTER_MINE && !m_IndexItems.contains(quesInfo.m_dwQuesID))
                        m_IndexItems.add(quesInfo.m_dwQuesID);
                    AskQuestionInfo rowInfo = (AskQuestionInfo) map.get("askQuestionInfo");
                    if (rowInfo == null) {
                        break;
                    }
                    // Only the same-ask count is copied from the manager's record into the row's
                    // info. The redraw waits for onTimer through delaySortRefresh.
                    rowInfo.m_iAboutTimes = info.m_iAboutTimes;
                    map.put("askQuestionInfo", rowInfo);
                    m_MapItems.put(info.m_dwQuesID, map);
                    delaySortRefresh();
                }

            }
            break;

            // Empties both collections and clears the tab tip. The count label in the top bar is
            // not refreshed in this case.
            case AskQuestionMgr.OT_RESETITEM:{
                //清空所有问题
                if(m_IndexItems != null)
                    m_IndexItems.clear();
                if(m_MapItems != null) {
                    m_MapItems.clear();
                    if(m_askQueAdapter != null)
                        m_askQueAdapter.onNotifyDataSetChanged();
                }
                if(m_MapItems == null || m_MapItems.size() < 1) {
                    if(m_ITabViewCallBack != null)
                        m_ITabViewCallBack.clearAskTip();
                }
            }
            break;

            // Only questions currently in m_IndexItems are updated. An answered question is moved
            // to the end right away: with IDs [7, 5, 3] and 5 answered, the list becomes [7, 3, 5]
            // until the delayed sort reorders it by comparator. Other states are updated in place.
            case AskQuestionMgr.OT_QUESTIONSTATUS:{
                //问题状态改变，已解答的移到列表末尾
                int index = -1;
                if(m_IndexItems != null)
                    index = m_IndexItems.indexOf(quesInfo.m_dwQuesID);
                if(index != -1) {
                    Map<String, Object> map = m_MapItems.get(quesInfo.m_dwQuesID);

                    if(map != null) {
                        if (quesInfo.m_bState == AskQuestionMgr.QUESTION_STATE_ASK_ANSWERED) {
                            AskQuestionInfo info = (AskQuestionInfo) map.get("askQuestionInfo");
                            if (info == null)
                                break;
                            info.m_bState = quesInfo.m_bState;
                            m_IndexItems.remove(index);
                            map.put("askQuestionInfo", info);
                            m_IndexItems.add(quesInfo.m_dwQuesID);

                            m_MapItems.put(info.m_dwQuesID, map);
                        } else {
                            AskQuestionInfo info = (AskQuestionInfo)map.get("askQuestionInfo");
                            if (info == null)
                                break;
                            info.m_bState = quesInfo.m_bState;
                            map.put("askQuestionInfo", info);
                            m_MapItems.put(quesInfo.m_dwQuesID, map);
                        }
                        delaySortRefresh();
                    }
                }
            }
            break;
            // The row's info is replaced by the received object. Under the "replied" filter a
            // newly answered question is appended and the list is sorted at once, not delayed,
            // before the redraw.
            case AskQuestionMgr.OT_TEXTQUESTIONSTATUS:{
                //收到老师文本回复
                Map<String, Object> map = null;
                if(m_MapItems != null)
                    map = m_MapItems.get(quesInfo.m_dwQuesID);
                if(map != null) {
                    //清空原来的，替换新的
                    map.put("askQuestionInfo", quesInfo);
                    m_MapItems.put(quesInfo.m_dwQuesID, map);
                    if(m_QuestionFilterMode == AskQuestionMgr.QUESTION_FILTER_REPLIED && !m_IndexItems.contains(quesInfo.m_dwQuesID))
                    {
                        m_IndexItems.add(quesInfo.m_dwQuesID);
                        sortListDataItems();
                    }
                    if(m_askQueAdapter != null)
                        m_askQueAdapter.onNotifyDataSetChanged();
                }

            }
            break;

            // Flips the fold flag in the same way as the "SeeAns" tap, and also replaces the row's
            // info with the received object.
            case AskQuestionMgr.OT_TEXTANSWERSHOWFOLD:{
                //展开或收起该问题的文本回复
                Map<String, Object> map = null;
                if(m_MapItems != null)
                    map = m_MapItems.get(quesInfo.m_dwQuesID);
                if(map != null) {
                    Boolean textAnsShow = (Boolean)map.get("TextAnsShow");
                    if(textAnsShow == null) textAnsShow = false;
                    map.put("TextAnsShow", !textAnsShow);
                    map.put("askQuestionInfo", quesInfo);
                    m_MapItems.put(quesInfo.m_dwQuesID,map);
                    if(m_askQueAdapter != null)
                        m_askQueAdapter.onNotifyDataSetChanged();
                }
            }
            break;
            // Only a redraw happens here; the list data does not change.
            case AskQuestionMgr.OT_ALLOWASKQUESTION:{
                if(m_askQueAdapter != null)
                    m_askQueAdapter.onNotifyDataSetChanged();
            }
            break;

            // Nothing happens until the adapter exists. Otherwise the visible list is rebuilt from
            // m_MapItems in ascending ID order, keeping entries that pass the filter, and then
            // sorted. An unrecognised filter value matches no case, so the list ends up empty.
            case AskQuestionMgr.OT_QUESTIONFILTERCHANGE:{
                //按筛选条件重建列表数据并排序刷新
                if(m_askQueAdapter != null) {
                    m_IndexItems.clear();
                    if(m_MapItems != null){
                        for(Map.Entry<Integer, Map<String, Object>> entry: m_MapItems.entrySet()){
                            Integer key = entry.getKey();
                            if(key == null) continue;
                            Map<String, Object> itemMap = entry.getValue();
                            if(itemMap == null) continue;
                            AskQuestionInfo info = (AskQuestionInfo) itemMap.get("askQuestionInfo");
                            if(info == null) continue;

                            //根据列表筛选条件，填充列表数据
                            switch(m_QuestionFilterMode){
                                case AskQuestionMgr.QUESTION_FILTER_ALL:
                                    m_IndexItems.add(key);
                                    break;
                                case AskQuestionMgr.QUESTION_FILTER_MINE:{
                                    if (AskQuestionMgr.getInstance().getOneAskQsAboutStatus(key) == true)
                                        m_IndexItems.add(key);
                                }
                                    break;
                                case AskQuestionMgr.QUESTION_FILTER_REPLIED:{
                                    if(info.m_bTextState == AskQuestionMgr.QUESTION_STATE_TEXTANSWERED)
                                        m_IndexItems.add(info.m_dwQuesID);
                                }
                                    break;
                            }
                        }
                    }
                    sortAndRefresh();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Stores the manager's record of the question rather than the passed object, and returns early
     * when the manager does not know the ID. The row map is always stored; the current filter only
     * decides whether the ID also enters the visible list.
     */
    public void insertOneQuestion(ListView askListView, AskQuestionInfo info)
    {
        AskQuestionInfo storedInfo = AskQuestionMgr.getInstance().getQsInfoByID(info.m_dwQuesID);
        if(storedInfo == null) return;
        //当有增加问题项时，隐藏删除问题弹出窗口
        if(iMeetingApp.getInstance().isTeacherPadMode() || iMeetingApp.getInstance().isTeacherPhoneMode())
            hideDeletePopupWindow();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("askQuestionInfo", storedInfo);
        m_MapItems.put(storedInfo.m_dwQuesID,map);

        //判断该问题是否在筛选条件列表里已显示
        Boolean bRet = true;
        switch(m_QuestionFilterMode){
            case AskQuestionMgr.QUESTION_FILTER_ALL:
                break;
            case AskQuestionMgr.QUESTION_FILTER_MINE:
                if (AskQuestionMgr.getInstance().getOneAskQsAboutStatus(storedInfo.m_dwQuesID) == true)
                    bRet = true;
                else
                    bRet = false;
                break;
            case AskQuestionMgr.QUESTION_FILTER_REPLIED:
                if(storedInfo.m_bTextState == AskQuestionMgr.QUESTION_STATE_TEXTANSWERED)
                    bRet = true;
                else
                    bRet = false;
                break;
            default:
                break;
        }
        if(bRet) {
            // An answered question is appended and any other is put at the front. The sort that
            // follows decides its final place either way.
            if(storedInfo.m_bState == AskQuestionMgr.QUESTION_STATE_ASK_ANSWERED)
                m_IndexItems.add(storedInfo.m_dwQuesID);
            else
                m_IndexItems.add(0, storedInfo.m_dwQuesID);

            // The first visible position and its top offset are taken before sorting. At position
            // 0 nothing is restored, so the new question stays visible at the top.
            int firstVisibleTop = 0;
            int firstVisiableIndex = 0;
            if(m_askListView != null ){
                firstVisiableIndex = m_askListView.getFirstVisiblePosition();//记录当前第一个可见项
                if(firstVisiableIndex > 0){
                    View item = m_askListView.getChildAt(0);
                    if(item != null) {
                        firstVisibleTop = item.getTop();
                        if (firstVisiableIndex == 1)
                            firstVisibleTop = (int)(firstVisibleTop + VPUtils.dip2px(13));

                    }
                }
            }

            sortAndRefresh();
            // In ID order the view is re-anchored one row further down at the same offset. For
            // example, a view starting at position 4 with offset -20 becomes
            // setSelectionFromTop(5, -20), which keeps the same question in place when the new one
            // sorts above it.
            if(iMeetingApp.getInstance().isTeacherPadMode() || iMeetingApp.getInstance().isTeacherPhoneMode()){
                if(m_askQueOrder == AskQuestionMgr.QUESTION_ORDER_ID &&  firstVisiableIndex > 0)
                    m_askListView.setSelectionFromTop(firstVisiableIndex + 1, firstVisibleTop);
            }

        }
    }

    /**
     * Fills the status area of the row for m_IndexItems[quesLayoutIndex]. It writes the same-ask
     * count and the text answer, and stamps each HoverButton with an action string and the
     * question ID, which mNewButtonTouchListener reads back on tap. The index must be in range,
     * and the ID must have a row map.
     */
    public void insertOneQuestionStatusView(RelativeLayout allView, LinearLayout statusView, int quesLayoutIndex) {
        int id = m_IndexItems.get(quesLayoutIndex);
        Map<String, Object> quesInfoMap = m_MapItems.get(id);
        AskQuestionInfo info = (AskQuestionInfo) quesInfoMap.get("askQuestionInfo");
        if(info == null) return;

        Short tag = (Short) statusView.getTag();
        if (tag == null)
            statusView.setTag((short)2);

        TextView aboutTexyView = (TextView) statusView.findViewById(R.id.askques_showabouttimes);
        // For example, an m_iAboutTimes of 3 gives the label "3人提问".
        String aboutTextStr = String.format("%d人提问", info.m_iAboutTimes);
        aboutTexyView.setText(aboutTextStr);
        if(iMeetingApp.getInstance().isTeacherPhoneMode())
            aboutTexyView.setTextColor(ABOUTTEXTCOLOR_T);
        else
            aboutTexyView.setTextColor(ABOUTTEXTCOLOR);
        //同问次数
        HoverButton replyTimes = (HoverButton) allView.findViewById(R.id.btn_quescounttimes);
        replyTimes.setCripStr("Tms");
        replyTimes.setCripShort(info.m_dwQuesID);
        if(AskQuestionMgr.getInstance().getOneAskQsAboutStatus(info.m_dwQuesID) == true) {
            //已同问的问题隐藏同问按钮
            replyTimes.setVisibility(View.GONE);
        }

        HoverButton replyTxtContent = (HoverButton) statusView.findViewById(R.id.btn_textanswerquestion123);
        replyTxtContent.setCripShort(info.m_dwQuesID);
        replyTxtContent.setVisibility(View.VISIBLE);

        //是否有文本回复
        if(info.m_bTextState == AskQuestionMgr.QUESTION_STATE_TEXTANSWERED) {
            replyTxtContent.setText("展开回复");
            replyTxtContent.setCripStr("SeeAns");
            replyTxtContent.setVisibility(View.VISIBLE);

            TextView txtContent = (TextView) statusView.findViewById(R.id.textanswercontent);
            txtContent.setText(info.m_szAnswer);
            if(iMeetingApp.getInstance().isTeacherPhoneMode()) {
                txtContent.setTextColor(ANSWERTEXTCOLOR_T);
                txtContent.setBackgroundResource(R.drawable.bg_answer_t);
            }
            else {
                txtContent.setTextColor(ANSWERTEXTCOLOR);
                txtContent.setBackgroundResource(R.drawable.bg_answer);
            }
        }
        else
        {
            replyTxtContent.setText("回复");
            replyTxtContent.setCripStr("TxtAns");
            replyTxtContent.setVisibility(View.GONE);

        }
        if(iMeetingApp.getInstance().isTeacherPhoneMode())
            replyTxtContent.setTextColor(BUTTONTEXTCOLOR_T);
        else
            replyTxtContent.setTextColor(BUTTONTEXTCOLOR);

        //老师可以操作回复
        HoverButton technfunction = (HoverButton) statusView.findViewById(R.id.btn_answer);
        technfunction.setCripShort(info.m_dwQuesID);
        if(iMeetingApp.getInstance().isTeacherPhoneMode()) {
            technfunction.setTextColor(BUTTONTEXTCOLOR_T);
        }
        else
            technfunction.setTextColor(BUTTONTEXTCOLOR);

        // The answer button appears only in teacher modes and only for questions still waiting for
        // an answer. It is hidden in every other case.
        if (iMeetingApp.getInstance().isTeacherPadMode() || iMeetingApp.getInstance().isTeacherPhoneMode()) {
            if (info.m_bState == AskQuestionMgr.QUESTION_STATE_ASK_NEEDANSWER) {
                technfunction.setCripStr("TeachAns");
                technfunction.setVisibility(View.VISIBLE);
            } else
                technfunction.setVisibility(View.GONE);
        } else {
            technfunction.setVisibility(View.GONE);
        }
        //同问次数增加热区
        VPUtils.expandViewTouchDelegate(replyTimes, ASKQUESTION_ADDONE_TOP, ASKQUESTION_ADDONE_BOTTOM, ASKQUESTION_ADDONE_LEFT, ASKQUESTION_ADDONE_RIGHT);

        //回复按钮，展开回复按钮，操作回复按钮
        replyTxtContent.setOnTouchListener(mNewButtonTouchListener);
        replyTxtContent.setOnKeyListener(mNewButtonKeyListener);
        //回复按钮设置
        technfunction.setOnTouchListener(mNewButtonTouchListener);
        technfunction.setOnKeyListener(mNewButtonKeyListener);
    }

    //设置老师答题页面是否显示
    public void setIsShowAskQuesTeacherAnsingView(boolean bShow)
    {
        m_bShowAskQuesTeacherAnsingView = bShow;
    }

    public boolean isShowAskQuesTeacherAnsingView()
    {
        return m_bShowAskQuesTeacherAnsingView;
    }

    /**
     * When the flag is set, a new AskQuestionTeacherAnswerView is built on each call for the
     * question the document controller is answering, and it replaces any earlier child. With no
     * controller the layout is left unchanged.
     */
    public void showAskAnsweringView(LinearLayout teachViewLy) {
        if(m_bShowAskQuesTeacherAnsingView == false)
        {
            teachViewLy.setVisibility(View.GONE);
        }else {
            if (AskQuestionMgr.getInstance().getDocViewController() != null) {
                int quesID = AskQuestionMgr.getInstance().getDocViewController().getAskQuestionID();
                AskQuestionTeacherAnswerView view = new AskQuestionTeacherAnswerView(iMeetingApp.getInstance().getIMainActivity().getActivity(), quesID);
                teachViewLy.setVisibility(View.VISIBLE);
                teachViewLy.removeAllViews();
                teachViewLy.addView(view);
            }
        }
    }

    public void onQuestionNumChanged()
    {
        // For example, a total of 3 and a limit of 20 give the label "问题数（3/20）".
        String content = String.format("问题数（%d/%d）",AskQuestionMgr.getInstance().getTotalQuestionCount(), AskQuestionMgr.getInstance().getAskTotalCountLimit());
        TextView questionNumText = (TextView) m_Pager_AskQuestionView.findViewById(R.id.askquestion_topblock_text1);
        questionNumText.setText(content);
    }

    /**
     * Gives other row code the same key and touch handlers used by the status buttons.
     */
    public View.OnKeyListener getButtonKeyListener()
    {
        return mNewButtonKeyListener;
    }

    public View.OnTouchListener getButtonTouchListener()
    {
        return mNewButtonTouchListener;
    }

    public void setITabViewCallBack(IMainActivity.ITabViewCallBack callBack)
    {
        m_ITabViewCallBack = callBack;
    }

    //学生端排序：状态升序，同状态下已解答按结束时间降序，其余按同问次数降序
    private class SortComparator implements Comparator<Integer>{
        @Override
        public int compare(Integer lhs, Integer rhs) {
            AskQuestionInfo info1 = AskQuestionMgr.getInstance().getQsInfoByID(lhs);
            AskQuestionInfo info2 = AskQuestionMgr.getInstance().getQsInfoByID(rhs);
            if(info1 != null && info2 != null)
            {
                //问题项状态优先
                int state1 = 0, state2 = 0;

                if(info1.m_bState == AskQuestionMgr.QUESTION_STATE_ASK_NEEDANSWER || info1.m_bState == AskQuestionMgr.QUESTION_STATE_ASK_ANSWERING)
                    state1 = 1;
                else if(info1.m_bState == AskQuestionMgr.QUESTION_STATE_ASK_ANSWERED)
                    state1 = 2;

                if(info2.m_bState == AskQuestionMgr.QUESTION_STATE_ASK_NEEDANSWER || info2.m_bState == AskQuestionMgr.QUESTION_STATE_ASK_ANSWERING)
                    state2 = 1;
                else if(info2.m_bState == AskQuestionMgr.QUESTION_STATE_ASK_ANSWERED)
                    state2 = 2;
                if(state1 > state2)
                    return 1;
                if(state1 < state2)
                    return -1;

                //同状态下，按条件排序
                if(info1.m_bState == AskQuestionMgr.QUESTION_STATE_ASK_ANSWERED)
                {
                    if (info1.m_uEndTime > info2.m_uEndTime)
                        return -1;
                    else if (info1.m_uEndTime < info2.m_uEndTime)
                        return 1;
                    else {
                        if (info1.m_dwQuesID > info2.m_dwQuesID)
                            return -1;
                        else if (info1.m_dwQuesID < info2.m_dwQuesID)
                            return 1;
                    }
                }
                else
                {
                    //同问，最后提问，降序
                    if (info1.m_iAboutTimes > info2.m_iAboutTimes)
                        return -1;
                    else if (info1.m_iAboutTimes < info2.m_iAboutTimes)
                        return 1;
                    else {
                        if (info1.m_dwQuesID > info2.m_dwQuesID)
                            return -1;
                        else if (info1.m_dwQuesID < info2.m_dwQuesID)
                            return 1;
                    }
                }


            }
            return 0;
        }
    }
    //老师端排序：根据状态升序排列列表数据，相同状态下按当前排序方式（时间或同问）降序
    private class SortComparatorTeacher implements Comparator<Integer>{
        @Override
        public int compare(Integer lhs, Integer rhs) {
            AskQuestionInfo info1 = AskQuestionMgr.getInstance().getQsInfoByID(lhs);
            AskQuestionInfo info2 = AskQuestionMgr.getInstance().getQsInfoByID(rhs);
            if(info1 != null && info2 != null)
            {
                //问题项状态优先
                int state1 = 0, state2 = 0;
                if(info1.m_bState == AskQuestionMgr.QUESTION_STATE_ASK_NEEDANSWER || info1.m_bState == AskQuestionMgr.QUESTION_STATE_ASK_ANSWERING)//===>升序排列
                    state1 = 1;
                else if(info1.m_bState == AskQuestionMgr.QUESTION_STATE_ASK_ANSWERED)
                    state1 = 2;

                if(info2.m_bState == AskQuestionMgr.QUESTION_STATE_ASK_NEEDANSWER || info2.m_bState == AskQuestionMgr.QUESTION_STATE_ASK_ANSWERING)//===>升序排列
                    state2 = 1;
                else if(info2.m_bState == AskQuestionMgr.QUESTION_STATE_ASK_ANSWERED)
                    state2 = 2;
                if(state1 > state2)
                    return 1;
                if(state1 < state2)
                    return -1;

                //同状态下，按条件排序
                if(info1.m_bState == AskQuestionMgr.QUESTION_STATE_ASK_ANSWERED)
                {
                    if (info1.m_uEndTime > info2.m_uEndTime) //降序
                        return -1;
                    else if (info1.m_uEndTime < info2.m_uEndTime)
                        return 1;
                    else {
                        if (info1.m_dwQuesID > info2.m_dwQuesID) //降序
                            return -1;
                        else if (info1.m_dwQuesID < info2.m_dwQuesID)
                            return 1;
                    }
                }
                else
                {
                    if (m_askQueOrder == AskQuestionMgr.QUESTION_ORDER_ID) {
                        if (info1.m_dwQuesID > info2.m_dwQuesID) //已提问-时间降序
                            return -1;
                        else if (info1.m_dwQuesID < info2.m_dwQuesID)
                            return 1;
                    } else if (m_askQueOrder == AskQuestionMgr.QUESTION_ORDER_ABOUTTIMERS) {
                        if (info1.m_iAboutTimes > info2.m_iAboutTimes)
                            return -1;
                        else if (info1.m_iAboutTimes < info2.m_iAboutTimes)
                            return 1;
                        else {
                            if (info1.m_dwQuesID > info2.m_dwQuesID)
                                return -1;
                            else if (info1.m_dwQuesID < info2.m_dwQuesID)
                                return 1;
                        }
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Defers the sort to the next onTimer call, so changes that arrive close together are sorted
     * once.
     */
    private void delaySortRefresh(){
        m_bNeedDelaySortRefresh = true;
    }

    /**
     * The list is sorted before the redraw, so the adapter never draws from a half-sorted list.
     */
    private void sortAndRefresh(){
        sortListDataItems();
        if(m_askQueAdapter != null)
            m_askQueAdapter.notifyDataSetChanged();
    }

    /**
     * The comparator is chosen on each call from the current mode, so only the teacher modes
     * honour m_askQueOrder.
     */
    private void sortListDataItems(){
        if(iMeetingApp.getInstance().isTeacherPadMode() || iMeetingApp.getInstance().isTeacherPhoneMode()) {
            Collections.sort(m_IndexItems, new SortComparatorTeacher());
        }
        else{
            Collections.sort(m_IndexItems, new SortComparator());
        }


    }

    /**
     * Does nothing unless a delayed sort is pending. The flag is cleared before sorting, so a
     * change flagged during the sort waits for the next call.
     */
    public void onTimer(){
        if( m_bNeedDelaySortRefresh == true){
            m_bNeedDelaySortRefresh = false;
            sortAndRefresh();
        }
    }

    public int getQuestionFilterMode(){
        return m_QuestionFilterMode;
    }
    /**
     * Only records the mode. The list is not refiltered until operateToQuestionLayout is called
     * with OT_QUESTIONFILTERCHANGE.
     */
    public void setQuestionFilterMode(int mode){
        m_QuestionFilterMode = mode;
    }
}
