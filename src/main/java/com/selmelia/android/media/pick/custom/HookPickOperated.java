/*
 * Callback contract with three methods. Confirm and back each receive the activity and a list of
 * strings. The third forwards an activity result's request code, result code and intent.
 */
package com.selmelia.android.media.pick.custom;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 选择页的自定义处理：确定、返回、页面结果
 */
public interface HookPickOperated {
    void onConfirm(Activity activity, ArrayList<String> localMedia);

    void onBack(Activity activity, ArrayList<String> localMedia);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
