/*
 * Connects the side bar's seven buttons to an ISideBarController and sets their red dots from the
 * controller's answers. Each click calls the matching controller method and then redraws the four
 * dots, so a handler that clears a notification sees its dot go at once. SetShowButtons and
 * rightViewExpand also redraw the dots. The fold and expand methods switch the right panel's
 * visibility and the switch button's selected state, then request a new layout for the left panel.
 */
package pelbezo.imeeting.viewcontroller;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import pelbezo.imeeting.R;

/**
 * Side bar of the pad screens: buttons for chat, questions, users, hands-up and sections, the
 * danmaku switch and the expand button, each with its red dot; folding hides the right panel and
 * gives its width to the left one.
 */
public class SideBarViewController {
    /**
     * The four red-dot queries are read after every click, after SetShowButtons and after
     * expanding, so they must reflect the state at that moment.
     */
    public interface ISideBarController {
        void onChatButtonClicked();

        void onAskButtonClicked();

        void onUsersButtonClicked();

        void onHandsButtonClicked();

        void onSectionButtonClicked();

        void onDanmuSwitchButtonClicked();

        void onExpandButtonClicked();

        boolean isChatNotifyRedPointShow();

        boolean isAskNotifyRedPointShow();

        boolean isUsersNotifyRedPointShow();

        boolean isHandsNotifyRedPointShow();
    }

    private FrameLayout m_View = null;
    private ISideBarController m_Controller = null;

    public void initOnCreate(FrameLayout v, ISideBarController controller) {
        m_View = v;
        // The controller is stored before the null check. Each button gets an index from 0 to 6,
        // and setClick's switch maps that index back to a controller method.
        m_Controller = controller;
        if (m_View == null)
            return;
        setClick(R.id.sidebar_chat_btn, 0);
        setClick(R.id.sidebar_ask_btn, 1);
        setClick(R.id.sidebar_users_btn, 2);
        setClick(R.id.sidebar_hands_btn, 3);
        setClick(R.id.sidebar_section_btn, 4);
        setClick(R.id.sidebar_danmu_btn, 5);
        setClick(R.id.sidebar_expand_btn, 6);
    }

    /**
     * A missing id leaves that button unwired. Index 6, and any index not listed, goes to
     * onExpandButtonClicked.
     */
    private void setClick(int nID, final int nButton) {
        View btn = m_View.findViewById(nID);
        if (btn == null)
            return;
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a controller, clicks do nothing and the dots are not touched.
                if (m_Controller == null)
                    return;
                switch (nButton) {
                    case 0: m_Controller.onChatButtonClicked(); break;
                    case 1: m_Controller.onAskButtonClicked(); break;
                    case 2: m_Controller.onUsersButtonClicked(); break;
                    case 3: m_Controller.onHandsButtonClicked(); break;
                    case 4: m_Controller.onSectionButtonClicked(); break;
                    case 5: m_Controller.onDanmuSwitchButtonClicked(); break;
                    default: m_Controller.onExpandButtonClicked(); break;
                }
                refreshRedPoints();
            }
        });
    }

    private void showHide(int nID, boolean bShow) {
        // Works with a null view or a missing id, so the show and dot methods can run before
        // initOnCreate.
        View btn = m_View == null ? null : m_View.findViewById(nID);
        if (btn != null)
            btn.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches only these five buttons; the danmaku and expand buttons keep their current
     * visibility.
     */
    public void SetShowButtons(boolean bChat, boolean bAsk, boolean bUsers, boolean bHands, boolean bSection) {
        showHide(R.id.sidebar_chat_btn, bChat);
        showHide(R.id.sidebar_ask_btn, bAsk);
        showHide(R.id.sidebar_users_btn, bUsers);
        showHide(R.id.sidebar_hands_btn, bHands);
        showHide(R.id.sidebar_section_btn, bSection);
        refreshRedPoints();
    }

    private void refreshRedPoints() {
        if (m_Controller == null)
            return;
        // Only these four buttons have dots; section, danmaku and expand have none here.
        showHide(R.id.sidebar_chat_point, m_Controller.isChatNotifyRedPointShow());
        showHide(R.id.sidebar_ask_point, m_Controller.isAskNotifyRedPointShow());
        showHide(R.id.sidebar_users_point, m_Controller.isUsersNotifyRedPointShow());
        showHide(R.id.sidebar_hands_point, m_Controller.isHandsNotifyRedPointShow());
    }

    /**
     * Hides the right panel; the left one takes the whole width.
     */
    public void rightViewFold(RelativeLayout leftView, RelativeLayout rightView, FrameLayout sidebarView, ImageButton switchButton, int nDuration) {
        if (rightView != null)
            rightView.setVisibility(View.GONE);
        if (switchButton != null)
            switchButton.setSelected(false);
        if (leftView != null)
            leftView.requestLayout();
    }

    public void rightViewExpand(RelativeLayout leftView, RelativeLayout rightView, FrameLayout sidebarView, ImageButton switchButton, int nDuration) {
        if (rightView != null)
            rightView.setVisibility(View.VISIBLE);
        if (switchButton != null)
            switchButton.setSelected(true);
        if (leftView != null)
            leftView.requestLayout();
        // The right panel is visible again, so its dots are redrawn from the controller's current
        // answers.
        refreshRedPoints();
    }
}
