/*
 * Receives the tap on a push notification and routes its data URI. When no pusher object is held,
 * notifications and the badge are cleared, the message is parsed from the URI and passed to
 * launchActivity, and this activity finishes; otherwise the whole intent goes to handleMessage. On
 * Android 8.0 a translucent or floating theme first has its requested orientation cleared by
 * reflection, before super.onCreate runs.
 */
package com.selmelia.android.powersdk.push.huawei;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.selmelia.android.powersdk.base.util.PwrBadgeUtils;
import com.selmelia.android.powersdk.base.util.PwrNotificationUtils;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.push.PwrAbstractPusher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 应用被杀死后推送通知，点击打开的Activity
 */
public class PwrPushActivity extends Activity
{
    private static final String TAG = PwrPushActivity.class.getSimpleName();
    /**
     * Main-looper handler that defers the relaunch work to a later pass of the message loop, after
     * onCreate returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Android 8.0 上透明界面请求屏幕方向会报错
        // Only fullscreen opaque activities can request orientation,
        // 因此需要在onCreate前进行屏幕旋转的修改
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating())
        {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        PWRLogUtil.debug(TAG, "--onCreate--");
        final Uri uri = this.getIntent().getData();
        PWRLogUtil.debug(TAG, "uri：" + (uri != null ? uri.toString() : null));

        // Without a URI there is no message to route, so the activity closes at once.
        if (uri == null)
        {
            PWRLogUtil.error(TAG, "uri对象为空，不处理");
            finish();
        }
        else
        {
            if (PwrAbstractPusher.get() == null)
            {
                PWRLogUtil.debug(TAG, "Pusher对象为空，说明应用被杀死了，重新拉起app");
                // Because this is posted, notification cleanup, message parsing, the launch and
                // finish all run after onCreate completes rather than inside it.
                handler.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        PwrNotificationUtils.cancelAllNotification();
                        PwrBadgeUtils.resetBadgeCount(PwrPushActivity.this);

                        // dealMsgJson turns the URI into the JSON string that launchActivity
                        // receives.
                        String msgJson = PwrAbstractPusher.dealMsgJson(uri);

                        PWRLogUtil.debug(TAG, "处理完后的内容：" + msgJson);
                        PwrAbstractPusher.launchActivity(PwrPushActivity.this, msgJson);
                        // 销毁当前透明的activity
                        PwrPushActivity.this.finish();
                    }
                });

            }
            else
            {
                PWRLogUtil.debug(TAG, "Pusher对象不为空，说明应用还没杀死，处理消息");
                Intent intent = this.getIntent();
                // Here the full intent is passed on rather than only its URI, and this method does
                // not finish the activity itself.
                PwrAbstractPusher.handleMessage(this, intent);
            }
        }
    }

    /**
     * 是否是透明的界面
     */
    private boolean isTranslucentOrFloating()
    {
        boolean isTranslucentOrFloating = false;
        try
        {
            // Resolves the platform's internal Window styleable array against this activity's
            // theme, then calls the hidden static ActivityInfo.isTranslucentOrFloating on the
            // result.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        }
        catch (Exception e)
        {
            // Any reflection failure leaves the result false, so onCreate skips the orientation
            // change.
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * 设置屏幕旋转
     */
    private boolean fixOrientation()
    {
        try
        {
            // Reaches the activity's private ActivityInfo and sets its requested orientation to
            // unspecified, which has to happen before super.onCreate reads it.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            // The boolean reports whether the reflection succeeded; onCreate ignores it.
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
