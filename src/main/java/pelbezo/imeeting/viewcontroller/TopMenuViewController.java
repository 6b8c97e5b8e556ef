/*
 * Wires the clickable items of a top menu view to callbacks on a listener interface and hides
 * items whose components are switched off. initOnCreate stores the root view and listener, then
 * calls setMenus, which looks up each item by id and, when the item exists, attaches a click
 * listener. Every listener shares the one m_lastClickTick, so a click on any item that comes
 * within MINCLICKTICK of the last accepted click on any item is dropped. Roll call and meeting
 * rate are hidden, together with their split lines, when ClientComponentSetMgr reports their
 * component hidden; the other five items are wired unconditionally.
 */
package pelbezo.imeeting.viewcontroller;

import android.view.View;
import android.widget.LinearLayout;

import pelbezo.common.VPUtils;
import pelbezo.imeeting.ClientComponentSetMgr;
import pelbezo.imeeting.R;

public class TopMenuViewController {

    /**
     * One callback per menu item. Each one runs only after the shared click throttle lets the
     * click through, and only while m_pITopMenuController is non-null.
     */
    public interface ITopMenuController {
        void onRollCallMenuClicked();
        void onMeetingRateMenuClicked();
        void onMuteAllMenuClicked();
        void onAnnouncementMenuClicked();
        void onPrivilegeMenuClicked();
        void onVirtualBgMenuClicked();
        void onMoreInfoMenuClicked();
    }
    /**
     * Public and read at click time, not captured, so a listener assigned after initOnCreate is
     * the one that gets called. While it is null, clicks do nothing but still advance the throttle
     * tick.
     */
    public ITopMenuController m_pITopMenuController = null;
    private View m_View = null;

    /**
     * Measured in the units returned by VPUtils.getTickCount, and shared by all seven menu items
     * rather than kept per item.
     */
    private static final int MINCLICKTICK = 1000; //热点区域快速点击事件处理
    /**
     * Tick of the last accepted click. Example: if the last accepted click was at 5000, a click at
     * 5400 gives 400 < 1000 and is dropped without moving the tick; a click at 6100 gives 1100, is
     * accepted and sets the tick to 6100.
     */
    private int m_lastClickTick = 0;

    /**
     * Must run before the menu is usable, because the items have no listeners until setMenus runs.
     * Calling it again re-reads the component settings and replaces every listener.
     */
    public void initOnCreate(View view, ITopMenuController pITopMenuController) {
        m_View = view;
        m_pITopMenuController = pITopMenuController;

        setMenus();
    }

    /**
     * Each lookup is null-checked, so a layout that lacks an item simply skips it. Hiding is done
     * only once, here, so later changes to component settings are not reflected until setMenus
     * runs again.
     */
    private void setMenus() {
        LinearLayout rollcall_layout = ((LinearLayout) m_View.findViewById(R.id.topmenu_rollcall_layout));
        if (rollcall_layout != null) {
            // Roll call needs both COMPONENT_CLASSMGR and COMPONENT_ROLL_CALL shown, while meeting
            // rate below needs only COMPONENT_CLASSMGR. A hidden item also hides its split line so
            // no separator is left dangling.
            if (!ClientComponentSetMgr.getInstance().isComponentShow(ClientComponentSetMgr.COMPONENT_CLASSMGR) || !ClientComponentSetMgr.getInstance().isComponentShow(ClientComponentSetMgr.COMPONENT_ROLL_CALL)) {
                rollcall_layout.setVisibility(View.GONE);
                View line = m_View.findViewById(R.id.split_line_1);
                if (line != null){
                    line.setVisibility(View.GONE);
                }
            } else {
                rollcall_layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // A dropped click returns before the tick is touched, so the window is
                        // always measured from the last accepted click and not from the last tap.
                        if (VPUtils.getTickCount() - m_lastClickTick < MINCLICKTICK){
                            return;
                        }else{
                            // The tick is updated before the null check on the listener, so an
                            // accepted click uses up the window even when nobody handles it.
                            m_lastClickTick = VPUtils.getTickCount();
                        }

                        if (m_pITopMenuController != null) {
                            m_pITopMenuController.onRollCallMenuClicked();
                        }
                    }
                });
            }
        }

        LinearLayout meetingrate_layout = ((LinearLayout) m_View.findViewById(R.id.topmenu_meetingrate_layout));
        if (meetingrate_layout != null) {
            if (!ClientComponentSetMgr.getInstance().isComponentShow(ClientComponentSetMgr.COMPONENT_CLASSMGR)) {
                meetingrate_layout.setVisibility(View.GONE);
                View line = m_View.findViewById(R.id.split_line_2);
                if (line != null){
                    line.setVisibility(View.GONE);
                }
            } else {
                meetingrate_layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (VPUtils.getTickCount() - m_lastClickTick < MINCLICKTICK){
                            return;
                        }else{
                            m_lastClickTick = VPUtils.getTickCount();
                        }

                        if (m_pITopMenuController != null) {
                            m_pITopMenuController.onMeetingRateMenuClicked();
                        }
                    }
                });
            }
        }

        // Mute all, announcement, privilege, virtual background and more info have no component
        // check and stay visible whenever they exist in the layout.
        LinearLayout muteall_layout = ((LinearLayout) m_View.findViewById(R.id.topmenu_mute_all));
        if (muteall_layout != null) {
            muteall_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (VPUtils.getTickCount() - m_lastClickTick < MINCLICKTICK){
                        return;
                    }else{
                        m_lastClickTick = VPUtils.getTickCount();
                    }

                    if (m_pITopMenuController != null) {
                        m_pITopMenuController.onMuteAllMenuClicked();
                    }
                }
            });
        }

        LinearLayout announcement_layout = ((LinearLayout) m_View.findViewById(R.id.topmenu_announcement_layout));
        if (announcement_layout != null) {
            announcement_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (VPUtils.getTickCount() - m_lastClickTick < MINCLICKTICK){
                        return;
                    }else{
                        m_lastClickTick = VPUtils.getTickCount();
                    }

                    if (m_pITopMenuController != null) {
                        m_pITopMenuController.onAnnouncementMenuClicked();
                    }
                }
            });
        }

        LinearLayout privilege_layout = ((LinearLayout) m_View.findViewById(R.id.topmenu_privilege_layout));
        if (privilege_layout != null) {
            privilege_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (VPUtils.getTickCount() - m_lastClickTick < MINCLICKTICK){
                        return;
                    }else{
                        m_lastClickTick = VPUtils.getTickCount();
                    }

                    if (m_pITopMenuController != null) {
                        m_pITopMenuController.onPrivilegeMenuClicked();
                    }
                }
            });
        }

        LinearLayout virtualbg_layout = ((LinearLayout) m_View.findViewById(R.id.topmenu_virtualbg_layout));
        if (virtualbg_layout != null) {
            virtualbg_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (VPUtils.getTickCount() - m_lastClickTick < MINCLICKTICK){
                        return;
                    }else{
                        m_lastClickTick = VPUtils.getTickCount();
                    }

                    if (m_pITopMenuController != null) {
                        m_pITopMenuController.onVirtualBgMenuClicked();
                    }
                }
            });
        }

        LinearLayout moreinfo_layout = ((LinearLayout) m_View.findViewById(R.id.topmenu_moreinfo_layout));
        if (moreinfo_layout != null) {
            moreinfo_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (VPUtils.getTickCount() - m_lastClickTick < MINCLICKTICK){
                        return;
                    }else{
                        m_lastClickTick = VPUtils.getTickCount();
                    }

                    if (m_pITopMenuController != null) {
                        m_pITopMenuController.onMoreInfoMenuClicked();
                    }
                }
            });
        }
    }

}
