/*
 * Tablet variant of the class-list screen: after the base onResume it requests sensor landscape,
 * skipping the call when that is already requested.
 */
package pelbezo.weblogin;

import android.content.pm.ActivityInfo;

/**
 * 平板上的课堂列表: 与手机相同的界面控制, 布局取 sw600dp 资源, 固定横屏.
 */
public class ClassListActivityHD extends ClassListActivity {
    @Override
    protected void onResume() {
        super.onResume();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }
}
