package com.selmelia.android.powersdk.component.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selmelia.android.powersdk.component.permission.bean.Permission;
import com.selmelia.android.powersdk.component.permission.bean.Permissions;
import com.selmelia.android.powersdk.component.permission.bean.Special;
import com.selmelia.android.powersdk.component.permission.callbcak.CheckRequestPermissionListener;
import com.selmelia.android.powersdk.component.permission.callbcak.CheckRequestPermissionsListener;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限的检查与申请：未授予的权限由最近检查权限的页面上的一个无界面Fragment申请，结果交给监听
 */
public class SoulPermission {
    private static SoulPermission instance;
    private Activity topActivity;

    public static synchronized SoulPermission getInstance() {
        if (instance == null) {
            instance = new SoulPermission();
            ((Application) PWRContextUtil.getApplication().getApplicationContext())
                    .registerActivityLifecycleCallbacks(instance.tracker());
        }
        return instance;
    }

    private Application.ActivityLifecycleCallbacks tracker() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        };
    }

    public boolean checkPermission(Context context, String permissionName) {
        // the page that checks, or the page last resumed, is the one that asks next
        if (context instanceof Activity) {
            topActivity = (Activity) context;
        }
        return ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkSpecial(Special special) {
        return NotificationManagerCompat.from(PWRContextUtil.getApplication()).areNotificationsEnabled();
    }

    public void checkAndRequestPermission(String permissionName, CheckRequestPermissionListener listener) {
        checkAndRequestPermissions(Permissions.build(permissionName), new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                listener.onPermissionOk(allPermissions[0]);
            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                listener.onPermissionDenied(refusedPermissions[0]);
            }
        });
    }

    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        Context context = topActivity != null ? topActivity : PWRContextUtil.getApplication();
        List<String> missing = new ArrayList<>();
        for (String name : permissions.getPermissionNames()) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(granted(permissions.getPermissionNames()));
            return;
        }
        if (!(topActivity instanceof FragmentActivity)) {
            listener.onPermissionDenied(refused(missing.toArray(new String[0])));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.names = missing.toArray(new String[0]);
        fragment.all = permissions.getPermissionNames();
        fragment.listener = listener;
        ((FragmentActivity) topActivity).getSupportFragmentManager().beginTransaction().add(fragment, "soul_permission").commitNow();
    }

    private static Permission[] granted(String[] names) {
        Permission[] result = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            result[i] = new Permission(names[i], true);
        }
        return result;
    }

    private static Permission[] refused(String[] names) {
        Permission[] result = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            result[i] = new Permission(names[i], false);
        }
        return result;
    }

    /**
     * Asks for the permissions once it is added and reports the answer.
     */
    public static class RequestFragment extends Fragment {
        String[] names;
        String[] all;
        CheckRequestPermissionsListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (names == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(names, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> refused = new ArrayList<>();
            if (permissions.length == 0) {
                refused.addAll(Arrays.asList(names));
            }
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(permissions[i]);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (refused.isEmpty()) {
                listener.onAllPermissionOk(granted(all));
            } else {
                listener.onPermissionDenied(SoulPermission.refused(refused.toArray(new String[0])));
            }
        }
    }
}
