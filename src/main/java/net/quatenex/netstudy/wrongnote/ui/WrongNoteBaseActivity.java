/*
 * Base for the note activities. onCreate reads request_key and path_format from the intent,
 * inflates getLayoutId into a fullscreen window, and then calls initBundle, initView and initData
 * in that order. Both keys are copied into each intent passed to the two-argument
 * startActivityForResult. A RESULT_OK reply to WrongNote.REQUEST_CODE is handed on to this
 * activity's own caller, which then finishes, so a chain of screens returns one result. The show*
 * helpers work from any thread and turn their popup 90 degrees when orientation is horizontal.
 */
package net.quatenex.netstudy.wrongnote.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.quatenex.netstudy.wrongnote.WrongNote;

/**
 * @Description activity基类
 */
public abstract class WrongNoteBaseActivity extends AppCompatActivity {
    private static final String            TAG                  = "WrongNoteBaseActivity";
    /**
     * Values of orientation: 0 means vertical shooting and 1 means horizontal.
     */
    public static final  int               ON_VERTICAL_SCREEN   = 0;
    public static final  int               ON_HORIZONTAL_SCREEN = 1;
    public               int               statusBarHeight;
    /**
     * Subclasses overwrite it; it decides whether popups are turned by 0 or 90 degrees.
     */
    public               int               orientation          = ON_VERTICAL_SCREEN; //竖拍
    public               Dialog            mLoadingView;
    /**
     * Passed on to each launched screen and written into the returned result.
     */
    public               String            requestKey;
    public               String            pathFormat;
    protected            View              mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final int version = Build.VERSION.SDK_INT;
        // 8.0版本不能设置屏幕方向
        if (version == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            requestKey = getIntent().getStringExtra("request_key");
            pathFormat = getIntent().getStringExtra("path_format");
        }


        // Inflated without a parent and kept in mRootView for subclasses.
        mRootView = LayoutInflater.from(this).inflate(getLayoutId(), null, false);
        setContentView(mRootView);

        if (useFullScreen()) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        // The hooks run after setContentView, so findViewById works in initView and initData can
        // rely on the views.
        initBundle(getIntent().getExtras());
        initView(savedInstanceState);
        initData();

    }

    /**
     * Reads the internal Window styleable and calls the hidden
     * ActivityInfo.isTranslucentOrFloating; any reflection failure is logged and yields false, so
     * fixOrientation is skipped.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }


    /**
     * Sets the private mActivityInfo orientation to unspecified; returns true on success and false
     * when reflection fails, and onCreate does not use the returned value.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A null intent goes to super unchanged.
        if (intent != null) {
            intent.putExtra("request_key", requestKey);
            intent.putExtra("path_format", pathFormat);
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled replies and other request codes are ignored here.
        if (resultCode != RESULT_OK) {//如果只有用户操作完成 返回数据则回调
            return;
        }
        if (requestCode == WrongNote.REQUEST_CODE) {
            setWrongNoteResult(intent);
        }
    }

    /**
     * A null reply still yields a result. request_key is set to this screen's key, and finish
     * follows so the result reaches the caller.
     */
    protected void setWrongNoteResult(Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("request_key", requestKey);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Also hands the result to the library's permission handler.
        WrongNote.getInstance().getPermissionRequestImpl().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化布局
     *
     * @return 布局文件id
     */
    protected abstract int getLayoutId();

    /**
     * 设置activity的全屏，默认全屏
     *
     * @return true：全屏
     */
    protected boolean useFullScreen() {
        return true;
    }

    /**
     * 初始化Bundle
     */
    protected void initBundle(Bundle extras) {

    }

    /**
     * 初始化窗体
     */
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * Can be called from any thread; the dialog is always created on the main thread.
     */
    public void showLoadingView(String message) {
        if (isMainThread()) {
            showLoadingOnUIThread(message);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingOnUIThread(message);
                }
            });
        }
    }

    private void showLoadingOnUIThread(String message) {
        // Dismisses any earlier dialog so mLoadingView holds at most one.
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
        // The result of showLoading is null-checked before it is shown.
        mLoadingView = WrongNote.showLoading(this, message, orientation == ON_VERTICAL_SCREEN ? 0 : 90);
        if (mLoadingView != null) {
            mLoadingView.show();
        }
    }

    public void dismissLoadingView() {
        // Always posted through runOnUiThread, which runs at once on the main thread, so
        // background tasks can call it.
        runOnUiThread(() -> {
            if (mLoadingView != null&&mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
        });
    }

    /**
     * This and the following show* helpers share one pattern: call directly on the main thread,
     * otherwise post; the 0 or 90 turns the popup for horizontal orientation.
     */
    public void showToast(String message) {
        if (isMainThread()) {
            WrongNote.showToast(this, message, orientation == ON_VERTICAL_SCREEN ? 0 : 90);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WrongNote.showToast(WrongNoteBaseActivity.this, message, orientation == ON_VERTICAL_SCREEN ? 0 : 90);
                }
            });
        }
    }

    public void showSuccess(String message) {
        if (isMainThread()) {
            WrongNote.showSuccess(this, message, orientation == ON_VERTICAL_SCREEN ? 0 : 90);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WrongNote.showSuccess(WrongNoteBaseActivity.this, message, orientation == ON_VERTICAL_SCREEN ? 0 : 90);
                }
            });
        }
    }

    public void showFail(String message) {
        if (isMainThread()) {
            WrongNote.showFail(this, message, orientation == ON_VERTICAL_SCREEN ? 0 : 90);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WrongNote.showFail(WrongNoteBaseActivity.this, message, orientation == ON_VERTICAL_SCREEN ? 0 : 90);
                }
            });
        }
    }

    public void showWarn(String message) {
        if (isMainThread()) {
            WrongNote.showWarn(this, message, orientation == ON_VERTICAL_SCREEN ? 0 : 90);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WrongNote.showWarn(WrongNoteBaseActivity.this, message, orientation == ON_VERTICAL_SCREEN ? 0 : 90);
                }
            });
        }
    }

    public void showError(String message) {
        if (isMainThread()) {
            WrongNote.showError(this, message, orientation == ON_VERTICAL_SCREEN ? 0 : 90);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WrongNote.showError(WrongNoteBaseActivity.this, message, orientation == ON_VERTICAL_SCREEN ? 0 : 90);
                }
            });
        }
    }

    public boolean isMainThread() {
        // Compares thread ids to tell whether the caller is on the main looper's thread.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    public void setActivityResult(int code, Intent result) {
    }
}
