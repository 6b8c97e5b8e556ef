/*
 * Base Activity for the app's screens. It tracks live instances in a static list and mirrors
 * lifecycle state into fields of the iMeetingApp singleton. It also forwards runtime-permission
 * and all-files-access results to the single pending PermissionUtil callback. onResume registers
 * the activity and marks it current and active, and onPause clears only the active mark. finish
 * and onDestroy unregister it and null out singleton references to it. Across all instances it
 * also pins the font scale to 1.0 and swallows orientation-request exceptions. On Android O, it
 * resets the fixed orientation of translucent or floating activities through reflection before
 * super.onCreate.
 */
package pelbezo.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import pelbezo.imeeting.iMeetingApp;

public class BaseActivity extends Activity
{

    /**
     * Holds the activities registered in onResume, in order of first resume; finish and onDestroy
     * remove them, and finishAll walks the list.
     */
    private static List<BaseActivity> s_ActivityList = new ArrayList<BaseActivity>();

    /**
     * Set only once, by the first onCreate; nothing in this class resets it, even after that
     * activity finishes.
     */
    public static BaseActivity s_pFirstActivity = null;//第一个创建的activity
    /**
     * True between onPause and the next onResume; exposed through isPause.
     */
    private boolean m_bActivityInPuase = false;
    /**
     * Shared by all instances; once canRunUmeng sees the accepted agreement version, it stays true
     * for the rest of the process.
     */
    public static boolean s_canRunUmeng = false;

    /**
     * Theme transition animation resources, resolved once by initActivityAnim from the window
     * animation style and shared by all instances; 0 means not yet resolved.
     */
    public static int m_activityCloseEnterAnimation = 0;
    public static int m_activityCloseExitAnimation = 0;

    public enum ActivityReturnState
    {
        FirstShow,
        HasGoToNext,
        Leaved, //activity已结束
    };
    /**
     * Set to FirstShow in onCreate and to Leaved in finish.
     */
    public ActivityReturnState m_activityReturnState;

    // 判断当前activity是否为透明或浮动窗口
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the Window style attributes through the internal R.styleable array and passes
            // them to the hidden static ActivityInfo.isTranslucentOrFloating. Any reflection
            // failure is printed and reports false.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation() {
        try {
            // Overwrites the orientation in the framework's cached ActivityInfo with UNSPECIFIED
            // by reflecting on mActivityInfo. Returns false when the field cannot be reached.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // On API 26 exactly, a translucent or floating activity with a fixed orientation throws
        // inside super.onCreate. So the orientation must be cleared before that call, not after
        // it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
        super.onCreate(savedInstanceState);

        closeAndroidPDialog();
        if (null == s_pFirstActivity)
            s_pFirstActivity = this;

        CrashHandler.getInstance().init(this);

        m_activityReturnState = ActivityReturnState.FirstShow;

        initActivityAnim();
    }

    private void initActivityAnim() {
        // Only runs while either value is still 0, so normally just the first activity resolves
        // them, using its own theme.
        if (m_activityCloseEnterAnimation == 0 || m_activityCloseExitAnimation == 0) {
            // Two lookups: first the theme's windowAnimationStyle resource ID, then the animation
            // attributes inside that style; a missing style or attribute leaves 0.
            TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
            int resId = a.getResourceId(0, 0);
            a.recycle();

            a = getTheme().obtainStyledAttributes(resId,
                    new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityOpenExitAnimation});
            m_activityCloseEnterAnimation = a.getResourceId(0, 0);
            m_activityCloseExitAnimation = a.getResourceId(1, 0);
            a.recycle();
        }
    }

    /**
     * Finishes every registered activity except exceptActivity; passing null finishes them all.
     */
    public static void finishAll(BaseActivity exceptActivity)
    {
        // finish()会将activity从列表中移除，因此每次循环都重新取列表大小
        for (int i = 0; i < s_ActivityList.size(); ++i)
        {
            BaseActivity activity = s_ActivityList.get(i);
            if (activity != null
                    && (exceptActivity == null
                    || (exceptActivity != null && exceptActivity != activity)))
            {
                // i-- offsets the removal done by finish(). With list [A, B, C] and exceptActivity
                // B: A is finished at index 0, and the index returns to 0. B is then skipped, and
                // C at index 1 is finished, leaving [B].
                i--;
                activity.finish();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes the activity again in case it was destroyed without passing through finish().
        s_ActivityList.remove(this);
        // The else-if chain clears only the first singleton slot that refers to this activity.
        if (iMeetingApp.getInstance().m_pClassListActivity == this)
        {
            iMeetingApp.getInstance().m_pClassListActivity = null;
        }
        else if (iMeetingApp.getInstance().m_pReplayFileListActivity == this)
        {
            iMeetingApp.getInstance().m_pReplayFileListActivity = null;
        }
        else if (iMeetingApp.getInstance().m_pDetailedInfoActivity == this)
        {
            iMeetingApp.getInstance().m_pDetailedInfoActivity = null;
        }
        else if (iMeetingApp.getInstance().m_pUserInfoActivity == this)
        {
            iMeetingApp.getInstance().m_pUserInfoActivity = null;
        }
        else if (iMeetingApp.getInstance().m_pPolicyActivity == this)
        {
            iMeetingApp.getInstance().m_pPolicyActivity = null;
        }
        else if (iMeetingApp.getInstance().m_pVoteEditActivity == this)
        {
            iMeetingApp.getInstance().m_pVoteEditActivity = null;
        }
        else if (iMeetingApp.getInstance().m_pEvaluateActivity == this)
        {
            iMeetingApp.getInstance().m_pEvaluateActivity = null;
        }
        else if (iMeetingApp.getInstance().m_pUserListActivity == this)
        {
            iMeetingApp.getInstance().m_pUserListActivity = null;
        }
        else if(iMeetingApp.getInstance().m_pAnnouncementActivityHD == this)
        {
            iMeetingApp.getInstance().m_pAnnouncementActivityHD = null;
        }
        else if (iMeetingApp.getInstance().m_pPrivilegeInfoActivityHD == this)
        {
            iMeetingApp.getInstance().m_pPrivilegeInfoActivityHD = null;
        }
        else if (iMeetingApp.getInstance().m_pRollcallInfoActivityHD == this)
        {
            iMeetingApp.getInstance().m_pRollcallInfoActivityHD = null;
        }
        else if (iMeetingApp.getInstance().m_pDocOpenFileActivityHD == this)
        {
            iMeetingApp.getInstance().m_pDocOpenFileActivityHD = null;
        }
        else if (iMeetingApp.getInstance().m_pUserStatusInfoActivityHD == this)
        {
            iMeetingApp.getInstance().m_pUserStatusInfoActivityHD = null;
        }
        else if (iMeetingApp.getInstance().m_pTipOffActivity == this)
        {
            iMeetingApp.getInstance().m_pTipOffActivity = null;
        }
        else if (iMeetingApp.getInstance().m_pTipOffActivityHD == this)
        {
            iMeetingApp.getInstance().m_pTipOffActivityHD = null;
        }
    }

    @Override
    public void finish()
    {
        VPLog.logI("Start");
        super.finish();
        // References are cleared in finish rather than waiting for onDestroy, so finishAll and
        // other callers see the activity unregistered immediately.
        if (iMeetingApp.getInstance().m_pCurrentActivity == this)
        {
            iMeetingApp.getInstance().m_pCurrentActivity = null;
        }
        if (iMeetingApp.getInstance().m_pMainActivity == this)
        {
            iMeetingApp.getInstance().m_pMainActivity = null;
        }

        // 从视图队列中删除当前
        s_ActivityList.remove(this);

        m_activityReturnState = ActivityReturnState.Leaved;

        VPLog.logI("Done");
    }

    @Override
    protected void onResume()
    {
        VPLog.logI("Start");
        super.onResume();
        m_bActivityInPuase = false;

        canRunUmeng();
        iMeetingApp iApp = iMeetingApp.getInstance();
        // Resuming makes this activity both active, which onPause clears, and current, which only
        // finish clears.
        iApp.m_pActiveActivity = this;
        iApp.m_pCurrentActivity = this;

        // Guarded so repeated resumes do not add duplicates. Removal happens in finish() and onDestroy().
        if (!s_ActivityList.contains(this))
            s_ActivityList.add(this);
        VPLog.logI("Done");
    }

    @Override
    protected void onPause()
    {
        VPLog.logI("Start");
        super.onPause();
        m_bActivityInPuase = true;

        canRunUmeng();
        iMeetingApp iApp = iMeetingApp.getInstance();
        // The field is cleared only while it still points here, so a reference another activity
        // has already set is kept.
        if (iApp.m_pActiveActivity == this)
        {
            iApp.m_pActiveActivity = null;
        }

        VPLog.logI("Done");
    }

    public boolean isPause()
    {
        return m_bActivityInPuase;
    }

    /**
     * 将窗口宽度设为铺满
     */
    protected void changeDialogStyle()
    {
        // Only the width is replaced; other layout attributes are kept. Returns without change
        // when the window or its attributes are absent.
        Window dialogWindow = getWindow();
        if (dialogWindow == null)
        {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (lp == null)
        {
            return;
        }

        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The callback is cleared before it is invoked, so a new request made inside it can
        // register its own callback without being wiped out afterwards.
        PermissionUtil.closeTipView();
        if (PermissionUtil.sPermissionCallBack != null) {
            PermissionUtil.PermissionCallBack callback = PermissionUtil.sPermissionCallBack;
            PermissionUtil.sPermissionCallBack = null;
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2000 is handled as the return from the all-files-access settings screen.
        // Its outcome comes from Environment.isExternalStorageManager, and both entries get the
        // same grant or denial. The pending callback is consumed even when it is null.
        if (requestCode == 2000) {
            PermissionUtil.PermissionCallBack callback = PermissionUtil.sPermissionCallBack;
            PermissionUtil.sPermissionCallBack = null;
            // 将所有文件访问权限的结果转换为读写存储权限的结果
            String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            int[] grantResults = new int[2];
            if (Environment.isExternalStorageManager()) {
                grantResults[0] = PackageManager.PERMISSION_GRANTED;
                grantResults[1] = PackageManager.PERMISSION_GRANTED;
            } else {
                grantResults[0] = PackageManager.PERMISSION_DENIED;
                grantResults[1] = PackageManager.PERMISSION_DENIED;
            }
            if (callback != null) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public Resources getResources()
    {
        Resources res = super.getResources();
        // Forces fontScale back to 1.0, so the system font-size setting does not resize this app's
        // text. The configuration is changed in place on the Resources object returned here.
        if (res != null && res.getConfiguration().fontScale != 1.0f)
        {
            Configuration config = res.getConfiguration();
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    private void closeAndroidPDialog(){
        // From Android P, hidden-API use can show a warning dialog. Setting ActivityThread's
        // mHiddenApiWarningShown to true marks that dialog as already shown. The first block only
        // makes a String constructor of PackageParser$Package accessible. Each block fails
        // independently, and failures are only printed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true once the agreement version stored in show_Privacy equals the current one,
     * ignoring case, and caches that in s_canRunUmeng. An empty or different stored value keeps it
     * false and is checked again on every resume and pause.
     */
    boolean canRunUmeng() {

        //如果已经同意显示协议,则开启
        if (s_canRunUmeng) {
            return true;
        }

        SharedPreferences sharedata_read = getSharedPreferences("show_Privacy", 0);
        //上次同意的版本
        String strAgreementVersion_Last = sharedata_read.getString("AgreementVersion", "");
        //当前协议版本
        final String strAgreementVersion_Now = "1.4";
        if (strAgreementVersion_Last.compareToIgnoreCase(strAgreementVersion_Now) == 0) {
            s_canRunUmeng = true;
        }

        return s_canRunUmeng;

    }


    // 忽略设置屏幕方向时抛出的异常
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            // For example, on API 26 the platform can reject a fixed orientation for a translucent
            // activity. Such an exception is printed and the request is dropped.
            super.setRequestedOrientation(requestedOrientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
