/*
 * Drives the tip-off reason picker. The hosting activity constructs it, calls initOnCreate with
 * the root view, then passes the chat bundle through setChatInfo. Initialisation picks the pad or
 * phone path and wires a close control to doExit. It then fills a list of maps with a heading row,
 * six reason rows, a submit row and a blank row, and binds that list to TipOffInfoAdapter. Row
 * clicks store the chosen reason in m_strSelected, which the adapter reads to mark the selected
 * row and to build the submitted report, after which doExit closes the screen.
 */
package pelbezo.imeeting.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pelbezo.common.BaseActivity;
import pelbezo.common.PullListview;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.MainActivity;
import pelbezo.imeeting.MainActivityHD;
import pelbezo.imeeting.MainActivityTVScreen;
import pelbezo.imeeting.MainActivityTeacher;
import pelbezo.imeeting.MainActivityTeacherHD;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

/**
 * @ModuleName: TipOffController
 * @Function: 交流举报
 */
public class TipOffController {
    /**
     * Map key holding each row's kind; the adapter switches on its value, one of the four
     * LIST_ITEM constants below.
     */
    public static String LIST_ITEM_TYPE = "ITEM_TYPE";
    public static final String LIST_ITEM_SEGMENT = "segment";
    public static final String LIST_ITEM_REASON = "reason";
    public static final String LIST_ITEM_SUBMIT = "submit";
    public static final String LIST_ITEM_BLANK = "blank";

    /**
     * Map key for a heading row's title text.
     */
    public static String SEGMENT_NAME = "SEGMENT_NAME";
    public static final String SEGMENT_SELECT_REASON = "选择原因";

    /**
     * Map key for a reason row's label; the label is also the value stored as the selection and
     * sent in the report.
     */
    public static String TIP_OFF_REASON = "TIP_OFF_REASON";

    public static final String TIP_OFF_SEX = "低俗色情";
    public static final String TIP_OFF_ILLEGAL = "违法违规";
    public static final String TIP_OFF_AD = "广告宣传";
    public static final String TIP_OFF_CHEAT = "涉嫌欺诈";
    public static final String TIP_OFF_REVILE = "辱骂我或他人";
    public static final String TIP_OFF_OTHER = "其它";


    private Context m_context = null;
    private View m_View = null;
    private PullListview m_listViewLayout = null;
    private TipOffInfoAdapter m_tipOffInfoAdapter = null;
    CustomActionbar m_actionbar = null;
    /**
     * Row model shared by reference with the adapter, so the rows added here are the ones the list
     * shows.
     */
    List<Map<String, Object>> m_tipOffInfoDataList = new ArrayList<>();
    /**
     * Set on the first doExit call, so later calls from the back key, close control or submit
     * button do nothing.
     */
    private boolean m_bExited = false;

    private Bundle m_chatInfoBundle;
    /**
     * Label of the chosen reason; empty until a reason row is tapped, and the submit button
     * ignores clicks while it is empty.
     */
    private String m_strSelected = "";

    public TipOffController(Context context) {
        m_context = context;
    }

    public void initOnCreate(View view) {
        m_View = view;

        if (VPUtils.isPadDevice()) {
            initForPad();
        } else {
            initForMobile();
        }
    }

    /**
     * Closes the tip-off screen at most once. On a pad it finishes the calling activity with the
     * base close animations, first notifying the main activity when its class is MainActivityHD or
     * MainActivityTVScreen. The teacher HD main activity only gets the finish, and any other main
     * activity class leaves the screen open. On a phone it finishes the registered phone tip-off
     * activity with a push-right animation.
     */
    public void doExit() {
        if (m_bExited) return;
        m_bExited = true;

        if (VPUtils.isPadDevice()) {
            if (iMeetingApp.getInstance().m_pMainActivity.getClass() == MainActivityHD.class) {
                MainActivityHD mainActivityHD = (MainActivityHD) iMeetingApp.getInstance().m_pMainActivity;
                if (mainActivityHD == null)
                    return;
                mainActivityHD.fromTipOffBack();
                ((Activity) m_context).finish();
                ((Activity) m_context).overridePendingTransition(BaseActivity.m_activityCloseExitAnimation, BaseActivity.m_activityCloseEnterAnimation);
            } else if (iMeetingApp.getInstance().m_pMainActivity.getClass() == MainActivityTeacherHD.class) {
                MainActivityTeacherHD mainActivityTeacherHD = (MainActivityTeacherHD) iMeetingApp
                        .getInstance().m_pMainActivity;
                if (mainActivityTeacherHD == null)
                    return;
                ((Activity) m_context).finish();
                ((Activity) m_context).overridePendingTransition(BaseActivity.m_activityCloseExitAnimation, BaseActivity.m_activityCloseEnterAnimation);
            } else if (iMeetingApp.getInstance().m_pMainActivity.getClass() == MainActivityTVScreen.class) {
                MainActivityTVScreen mainActivityTVScreen = (MainActivityTVScreen) iMeetingApp
                        .getInstance().m_pMainActivity;
                if (mainActivityTVScreen == null)
                    return;
                mainActivityTVScreen.fromTipOffBack();
                ((Activity) m_context).finish();
                ((Activity) m_context).overridePendingTransition(BaseActivity.m_activityCloseExitAnimation, BaseActivity.m_activityCloseEnterAnimation);
            }
        } else {
            iMeetingApp.getInstance().m_pTipOffActivity.finish();
            iMeetingApp.getInstance().m_pTipOffActivity.overridePendingTransition(R.anim.vp_push_right_in
                    , R.anim.vp_push_right_out);
        }
    }


    public String getStrSelected() {
        return m_strSelected;
    }

    public void setChatInfo(Bundle bundle) {
        m_chatInfoBundle = bundle;
    }

    public Bundle getChatInfo() {
        return m_chatInfoBundle;
    }

    /**
     * Phone path: builds the action bar in the registered phone tip-off activity, picking the
     * teacher or ordinary main activity class by the app's teacher phone mode, and makes its back
     * control exit; without that activity nothing is built.
     */
    private void initForMobile() {
        if (iMeetingApp.getInstance().m_pTipOffActivity == null)
            return;

        m_actionbar = new CustomActionbar(iMeetingApp.getInstance().m_pTipOffActivity,
                iMeetingApp.getInstance().isTeacherPhoneMode() ? MainActivityTeacher.class : MainActivity.class,
                R.id.actionBarContainer, 3, "交流举报");
        m_actionbar.setActionbar(CustomActionbar.COLORTYPE_NORMAL);
        m_actionbar.setBackCtrlListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExit();
            }
        });
        initData();
        initView();
    }

    /**
     * Pad path: needs the HD activity registered first, then makes the close icon inside the given
     * view exit before building the rows and the list.
     */
    private void initForPad() {
        if (iMeetingApp.getInstance().m_pTipOffActivityHD == null)
            return;

        ImageView closeWidget = (ImageView) m_View.findViewById(R.id.tip_off_close_btn);
        closeWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExit();
            }
        });
        initData();
        initView();
    }

    private void initView() {
        m_listViewLayout = (PullListview) m_View.findViewById(R.id.tip_off_info_list);
        // A layout without this list leaves the rows unbound and sets no click handler.
        if (m_listViewLayout == null)
            return;

        m_tipOffInfoAdapter = new TipOffInfoAdapter(m_context, m_tipOffInfoDataList, TipOffController.this);
        m_listViewLayout.setAdapter(m_tipOffInfoAdapter);
        m_tipOffInfoAdapter.notifyDataSetChanged();

        onItemClickListener();

    }

    /**
     * Order here is display order: index 0 heading, 1 to 6 reasons, 7 submit, 8 blank; the adapter
     * chooses each reason row's divider lines by its label, not by its index.
     */
    private void initData() {
        // 添加大标题
        Map<String, Object> itemSegment = new HashMap<>();
        itemSegment.put(LIST_ITEM_TYPE, LIST_ITEM_SEGMENT);
        itemSegment.put(SEGMENT_NAME, SEGMENT_SELECT_REASON);
        m_tipOffInfoDataList.add(itemSegment);

        Map<String, Object> itemSex = new HashMap<>();
        itemSex.put(LIST_ITEM_TYPE, LIST_ITEM_REASON);
        itemSex.put(TIP_OFF_REASON, TIP_OFF_SEX);
        m_tipOffInfoDataList.add(itemSex);

        Map<String, Object> itemIllegal = new HashMap<>();
        itemIllegal.put(LIST_ITEM_TYPE, LIST_ITEM_REASON);
        itemIllegal.put(TIP_OFF_REASON, TIP_OFF_ILLEGAL);
        m_tipOffInfoDataList.add(itemIllegal);

        Map<String, Object> itemAd = new HashMap<>();
        itemAd.put(LIST_ITEM_TYPE, LIST_ITEM_REASON);
        itemAd.put(TIP_OFF_REASON, TIP_OFF_AD);
        m_tipOffInfoDataList.add(itemAd);

        Map<String, Object> itemCheat = new HashMap<>();
        itemCheat.put(LIST_ITEM_TYPE, LIST_ITEM_REASON);
        itemCheat.put(TIP_OFF_REASON, TIP_OFF_CHEAT);
        m_tipOffInfoDataList.add(itemCheat);

        Map<String, Object> itemRevile = new HashMap<>();
        itemRevile.put(LIST_ITEM_TYPE, LIST_ITEM_REASON);
        itemRevile.put(TIP_OFF_REASON, TIP_OFF_REVILE);
        m_tipOffInfoDataList.add(itemRevile);

        Map<String, Object> itemOther = new HashMap<>();
        itemOther.put(LIST_ITEM_TYPE, LIST_ITEM_REASON);
        itemOther.put(TIP_OFF_REASON, TIP_OFF_OTHER);
        m_tipOffInfoDataList.add(itemOther);

        Map<String, Object> itemSubmit = new HashMap<>();
        itemSubmit.put(LIST_ITEM_TYPE, LIST_ITEM_SUBMIT);
        m_tipOffInfoDataList.add(itemSubmit);

        Map<String, Object> itemBlank = new HashMap<>();
        itemBlank.put(LIST_ITEM_TYPE, LIST_ITEM_BLANK);
        m_tipOffInfoDataList.add(itemBlank);

    }

    private void onItemClickListener() {
        if (m_listViewLayout != null) {
            m_listViewLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The id comes from the adapter's getItemId, which returns the position, so it
                    // indexes this same list; for example id 3 gives the TIP_OFF_AD row.
                    Map<String, Object> itemMap = m_tipOffInfoDataList.get((int) id);
                    String strType = (String) itemMap.get(LIST_ITEM_TYPE);
                    // Only reason rows change the selection; tapping the heading, submit or blank
                    // row keeps the previous choice.
                    if (strType != null && strType.compareTo(LIST_ITEM_REASON) == 0) {
                        m_strSelected = (String) itemMap.get(TIP_OFF_REASON);
                    }
                    // Redraws every row so the selected marker moves to the newly chosen reason.
                    m_tipOffInfoAdapter.notifyDataSetChanged();
                }
            });
        }

    }
}
