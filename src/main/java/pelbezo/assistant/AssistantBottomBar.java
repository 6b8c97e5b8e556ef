/*
 * Builds the assistant screen's bottom bar with four buttons (test, understand, race selection and
 * random selection) and forwards taps to AssistantActivity. The activity's lock value drives both
 * looks and behaviour. A lock of 0 leaves every button active, while 1 to 4 lock to the button
 * with that number: it stays white with its normal icon and the rest turn grey with disabled
 * icons. updateTabBarBtnEnable applies the looks, while the click filter reads the lock separately
 * at tap time.
 */
package pelbezo.assistant;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import pelbezo.imeeting.AssistantActivity;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

public class AssistantBottomBar {
    private AssistantActivity mActivity = null;

    private int mContainerID = 0;
    private View mBottomBarView = null;

    public AssistantBottomBar(AssistantActivity activity, int containerID) {
        mActivity = activity;
        mContainerID = containerID;
        initBottombar();
    }

    private boolean initBottombar() {

        LayoutInflater inflater = mActivity.getLayoutInflater();
        RelativeLayout container = (RelativeLayout) mActivity.findViewById(mContainerID);
        mBottomBarView = inflater.inflate(R.layout.assistant_bottom_layout, container, false);

        // A missing container leaves the bar unattached and its buttons without listeners.
        if (container == null || mBottomBarView == null)
            return false;

        container.addView(mBottomBarView);

        initListener();

        return true;
    }

    private void initListener() {
        // Buttons are found through the activity, so the bar must be attached before this runs.
        setListener(R.id.test);
        setListener(R.id.understand);
        setListener(R.id.select_attendee_race);
        setListener(R.id.select_attendee_random);
    }

    public void updateTabBarBtnEnable(int lockAtActivity) {

        // Does nothing before the layout exists or if any of the four buttons is missing.
        if (mBottomBarView == null)
            return;

        Button btn1 = mBottomBarView.findViewById(R.id.test);
        Button btn2 = mBottomBarView.findViewById(R.id.understand);
        Button btn3 = mBottomBarView.findViewById(R.id.select_attendee_race);
        Button btn4 = mBottomBarView.findViewById(R.id.select_attendee_random);

        if (btn1 == null || btn2 == null || btn3 == null || btn4 == null)
            return;

        // Lock numbers map to buttons in order: 1 is test, 2 understand, 3 race, 4 random. For
        // example, 2 keeps understand white with its normal icon and greys the other three, and
        // values outside 0 to 4 change nothing.
        if (lockAtActivity == 0) {
            setButtonStyle(btn1, R.drawable.icon_nav_c_2x, "#ffffff");
            setButtonStyle(btn2, R.drawable.icon_nav_d_2x, "#ffffff");
            setButtonStyle(btn3, R.drawable.icon_nav_q_2x, "#ffffff");
            setButtonStyle(btn4, R.drawable.icon_nav_x_2x, "#ffffff");
        } else if (lockAtActivity == 1) {
            setButtonStyle(btn1, R.drawable.icon_nav_c_2x, "#ffffff");
            setButtonStyle(btn2, R.drawable.icon_nav_d_disable_2x, "#666666");
            setButtonStyle(btn3, R.drawable.icon_nav_q_disable_2x, "#666666");
            setButtonStyle(btn4, R.drawable.icon_nav_x_disable, "#666666");
        } else if (lockAtActivity == 2) {
            setButtonStyle(btn2, R.drawable.icon_nav_d_2x, "#ffffff");
            setButtonStyle(btn1, R.drawable.icon_nav_c_disable_2x, "#666666");
            setButtonStyle(btn3, R.drawable.icon_nav_q_disable_2x, "#666666");
            setButtonStyle(btn4, R.drawable.icon_nav_x_disable, "#666666");
        } else if (lockAtActivity == 3) {
            setButtonStyle(btn3, R.drawable.icon_nav_q_2x, "#ffffff");
            setButtonStyle(btn1, R.drawable.icon_nav_c_disable_2x, "#666666");
            setButtonStyle(btn2, R.drawable.icon_nav_d_disable_2x, "#666666");
            setButtonStyle(btn4, R.drawable.icon_nav_x_disable, "#666666");
        } else if (lockAtActivity == 4) {
            setButtonStyle(btn4, R.drawable.icon_nav_x_2x, "#ffffff");
            setButtonStyle(btn1, R.drawable.icon_nav_c_disable_2x, "#666666");
            setButtonStyle(btn2, R.drawable.icon_nav_d_disable_2x, "#666666");
            setButtonStyle(btn3, R.drawable.icon_nav_q_disable_2x, "#666666");
        }

    }

    void setButtonStyle(Button btn, int resID, String textColor) {

        if (btn == null)
            return;

        Drawable drawable = iMeetingApp.getInstance().getDrawable(resID);
        // setCompoundDrawables draws the drawable at its current bounds, so they are set to its
        // minimum size first; with empty bounds the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // The icon goes in the top slot, above the button text.
        btn.setCompoundDrawables(null, drawable, null, null);

        // Colors are hex strings such as "#ffffff"; parseColor throws on a malformed one.
        btn.setTextColor(Color.parseColor(textColor));
    }

    private void setListener(int id) {
        mActivity.findViewById(id).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();

                // The lock is read at tap time, not taken from the last styling applied.
                int lockAtActivity = mActivity.getLockAtActivity();

                // A button acts when nothing is locked or the lock matches its own number; with
                // lock 3, only the race button responds.
                if (id == R.id.test && (lockAtActivity == 0 || lockAtActivity == 1)) {
                    afterClickTestBtn();
                } else if (id == R.id.understand && (lockAtActivity == 0 || lockAtActivity == 2)) {
                    afterClickUnderstandBtn();
                } else if (id == R.id.select_attendee_race && (lockAtActivity == 0 || lockAtActivity == 3)) {
                    afterClickSelectAttendeeRaceBtn();
                } else if (id == R.id.select_attendee_random && (lockAtActivity == 0 || lockAtActivity == 4)) {
                    afterClickSelectAttendeeRandomBtn();
                }
            }
        });
    }

    private void afterClickTestBtn() {

        // Each forwarder does nothing if no activity is held.
        if (mActivity == null)
            return;

        mActivity.afterClickTestBtn();
    }

    private void afterClickUnderstandBtn() {

        if (mActivity == null)
            return;

        mActivity.afterClickUnderstandBtn();
    }

    private void afterClickSelectAttendeeRaceBtn() {

        if (mActivity == null)
            return;

        mActivity.afterClickSelectAttendeeRaceBtn();
    }

    private void afterClickSelectAttendeeRandomBtn() {

        if (mActivity == null)
            return;

        mActivity.afterClickSelectAttendeeRandomBtn();
    }

}
