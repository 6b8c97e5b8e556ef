/*
 * Wires the teacher side bar's five buttons to a callback and keeps their tip dots in step with
 * it. initOnCreate binds a click listener to each button by array index, and that same index picks
 * the callback method in onButtonClicked and the tip type asked of getIconTipTypeShow, so
 * BUTTON_IDS and TIP_IDS must stay aligned. The callback is set separately and may arrive after
 * initOnCreate; until then clicks and tip refreshes do nothing.
 */
package pelbezo.imeeting.viewcontroller;

import android.view.View;

import pelbezo.imeeting.R;

/**
 * Teacher phone side bar: main, chat, questions, hands-up and class-test buttons with their tip
 * dots (the tab panel's); it slides in with the other bars and goes away with them.
 */
public class TeacherBtnViewController {
    public interface ITeacherBtnViewCallBack {
        void onMainButtonClicked();

        void onChatButtonClicked();

        void onAskButtonClicked();

        void onHandsUpButtonClicked();

        void onClassTestButtonClicked();

        boolean getIconTipTypeShow(int nTipType);
    }

    private final static int[] BUTTON_IDS = {R.id.teacher_btn_main, R.id.teacher_btn_chat, R.id.teacher_btn_ask, R.id.teacher_btn_handsup, R.id.teacher_btn_classtest};
    /**
     * A 0 entry means that button has no tip dot; refreshTips skips it, so getIconTipTypeShow is
     * asked only for indexes 1 to 3.
     */
    private final static int[] TIP_IDS = {0, R.id.teacher_btn_chat_tip, R.id.teacher_btn_ask_tip, R.id.teacher_btn_handsup_tip, 0};

    private View m_View = null;
    private ITeacherBtnViewCallBack m_CallBack = null;

    public void initOnCreate(View v) {
        m_View = v;
        if (m_View == null)
            return;
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            View btn = m_View.findViewById(BUTTON_IDS[i]);
            if (btn == null)
                continue;
            // Copied per iteration so each listener reports its own index, e.g. the chat button
            // reports 1.
            final int nButton = i;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClicked(nButton);
                }
            });
        }
    }

    private void onButtonClicked(int nButton) {
        if (m_CallBack == null)
            return;
        switch (nButton) {
            case 0: m_CallBack.onMainButtonClicked(); break;
            case 1: m_CallBack.onChatButtonClicked(); break;
            case 2: m_CallBack.onAskButtonClicked(); break;
            case 3: m_CallBack.onHandsUpButtonClicked(); break;
            // Index 4, the class-test button, lands here.
            default: m_CallBack.onClassTestButtonClicked(); break;
        }
        // Tips are refreshed after the callback so any tip state the callback changed shows at
        // once.
        refreshTips();
    }

    public void setSideBarButtonClickListener(ITeacherBtnViewCallBack callBack) {
        m_CallBack = callBack;
    }

    private void refreshTips() {
        if (m_View == null || m_CallBack == null)
            return;
        for (int i = 0; i < TIP_IDS.length; i++) {
            // A missing tip view is skipped the same way as a 0 entry.
            View tip = TIP_IDS[i] == 0 ? null : m_View.findViewById(TIP_IDS[i]);
            if (tip != null)
                tip.setVisibility(m_CallBack.getIconTipTypeShow(i) ? View.VISIBLE : View.GONE);
        }
    }

    public boolean getSideBarViewVisible() {
        return m_View != null && m_View.getVisibility() == View.VISIBLE;
    }

    public void showBarView() {
        if (m_View != null)
            m_View.setVisibility(View.VISIBLE);
        // Tips are recomputed on each show, since their state may have changed while the bar was
        // hidden.
        refreshTips();
    }

    public void hideBarView() {
        if (m_View != null)
            m_View.setVisibility(View.GONE);
    }

    /**
     * No button stays marked as the active one.
     */
    public void cleanMainButtonAction() {
        if (m_View == null)
            return;
        // Only the selected state is cleared; visibility and listeners stay as they are.
        for (int nID : BUTTON_IDS) {
            View btn = m_View.findViewById(nID);
            if (btn != null)
                btn.setSelected(false);
        }
    }

    public void recalcLayout() {
        if (m_View != null)
            m_View.requestLayout();
    }

    public void leaveMeeting() {
        cleanMainButtonAction();
    }
}
