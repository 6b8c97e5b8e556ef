package com.selmelia.android.powersdk.component.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查，未授权时在最上层页面申请，结果通过回调返回
 */
public class SoulPermission {
    private static final String FRAGMENT_TAG = "pwr_permission_request";
    private static SoulPermission instance;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    private SoulPermission() {
        Application application = PWRContextUtil.getApplication();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                }
            });
        }
    }

    public static synchronized SoulPermission getInstance() {
        if (instance == null) {
            instance = new SoulPermission();
        }
        return instance;
    }

    public boolean checkPermission(Context context, String permissionName) {
        return ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkSpecial(Special special) {
        if (special == Special.NOTIFICATION) {
            return NotificationManagerCompat.from(PWRContextUtil.getApplication()).areNotificationsEnabled();
        }
        return false;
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
        Context context = PWRContextUtil.getApplication();
        List<String> missing = new ArrayList<>();
        List<Permission> granted = new ArrayList<>();
        for (String name : permissions.getPermissionNames()) {
            if (checkPermission(context, name)) {
                granted.add(new Permission(name, PackageManager.PERMISSION_GRANTED, false));
            } else {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(granted.toArray(new Permission[0]));
            return;
        }
        Activity activity = topActivity.get();
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            Permission[] refused = new Permission[missing.size()];
            for (int i = 0; i < refused.length; i++) {
                refused[i] = new Permission(missing.get(i), PackageManager.PERMISSION_DENIED, false);
            }
            listener.onPermissionDenied(refused);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(fragment.permissions, 1);
    }

    /**
     * 接收申请结果的无界面Fragment
     */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        CheckRequestPermissionsListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            List<Permission> refused = new ArrayList<>();
            Permission[] all = new Permission[names.length];
            for (int i = 0; i < names.length; i++) {
                boolean rationale = getActivity() != null && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), names[i]);
                all[i] = new Permission(names[i], grantResults[i], rationale);
                if (!all[i].isGranted()) {
                    refused.add(all[i]);
                }
            }
            if (listener != null) {
                if (refused.isEmpty()) {
                    listener.onAllPermissionOk(all);
                } else {
                    listener.onPermissionDenied(refused.toArray(new Permission[0]));
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
