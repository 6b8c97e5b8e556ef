/*
 * Wraps a runtime-permission library singleton to check and request single Android permissions.
 * Each request comes with an explanation dialog and a fallback prompt that sends the user to
 * system settings. The named helpers all feed one five-argument checkPermission, which records
 * each denial under the permission name through PWRDataUtil. That stored marker decides whether
 * the next call asks the system again or goes straight to the settings prompt. Results reach the
 * caller as a string through PWRCommonCallBack: ok, denied, goSetting or cancel.
 */
package com.selmelia.android.powersdk.component.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.selmelia.android.powersdk.component.constant.PWRConstant;
import com.selmelia.android.powersdk.component.interfaces.PWRCommonCallBack;
import com.selmelia.android.powersdk.component.interfaces.PwrSingleClickListener;
import com.selmelia.android.powersdk.component.permission.bean.Permission;
import com.selmelia.android.powersdk.component.permission.bean.Permissions;
import com.selmelia.android.powersdk.component.permission.bean.Special;
import com.selmelia.android.powersdk.component.permission.callbcak.CheckRequestPermissionListener;
import com.selmelia.android.powersdk.component.permission.callbcak.CheckRequestPermissionsListener;
import com.selmelia.android.powersdk.component.permission.util.PWRPermissionDialog;
import com.selmelia.android.powersdk.component.ui.dialog.PwrConfirmUtil;
import com.selmelia.android.powersdk.component.util.PWRDataUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

public class PWRPermissionUtil {
  /**
   * 验证权限是否授予
   *
   * @param context 上下文
   * @param permissionName 权限名称
   * @return 是否含有权限
   */
  public static boolean hasPermission(Context context, String permissionName) {

    return SoulPermission.getInstance().checkPermission(context, permissionName);

  }

  /**
   * 验证是否有存储的权限要求
   *
   * @param context 上下文
   * @return 是否有存储的权限
   */
  public static boolean hasStoragePermission(Context context) {
    // A null context reports no permission instead of handing null to the library.
    if (context == null) {
      return false;
    }
    return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  /**
   * 检查相机的权限
   *
   * @param activity activity
   * @param pwrCommonCallBack
   */
  public static void cameraPermission(final Activity activity, final PWRCommonCallBack pwrCommonCallBack) {
    // The Chinese display name is spliced into the settings prompt if this permission was refused
    // before.
    checkPermission(activity, Manifest.permission.CAMERA, "相机", pwrCommonCallBack);
  }

  /**
   * 检查打电话的权限
   *
   * @param activity activity
   * @param pwrCommonCallBack
   */
  public static void phonePermission(final Activity activity, final PWRCommonCallBack pwrCommonCallBack) {
    checkPermission(activity, Manifest.permission.CALL_PHONE, "电话", pwrCommonCallBack);
  }

  /**
   * 检查电话状态的权限
   *
   * @param activity activity
   * @param pwrCommonCallBack
   */
  public static void phoneStatePermission(final Activity activity, final PWRCommonCallBack pwrCommonCallBack) {
    checkPermission(activity, Manifest.permission.READ_PHONE_STATE, "电话状态", pwrCommonCallBack);
  }

  /**
   * 检查存储的权限
   *
   * @param activity activity
   * @param pwrCommonCallBack
   */
  public static void storagePermission(final Activity activity, final PWRCommonCallBack pwrCommonCallBack) {
    checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储", pwrCommonCallBack);
  }

  /**
   * 检查录音权限
   *
   * @param activity activity
   * @param pwrCommonCallBack
   */
  public static void audioPermission(Activity activity, PWRCommonCallBack pwrCommonCallBack) {
    checkPermission(activity, Manifest.permission.RECORD_AUDIO, "麦克风", pwrCommonCallBack);
  }

  /** 检查通知权限 */
  public static boolean notificitionPermission() {
    // Notification access is a special permission, so it is checked through the library's
    // special-permission path rather than by a manifest name.
    return SoulPermission.getInstance().checkSpecial(Special.NOTIFICATION);

  }

  /** 显示通知权限的框 */
  public static void showNotificationDialog(Activity activity, Special special) {
  }

  /**
   * Only the six permissions matched below get an explanation text. For any other name, title
   * stays empty and hasPermission stays false, so the info dialog is still built for it.
   */
  public static void checkPermission(final Activity activity,
      String permissionName,
      final String name,
      boolean alwaysShowSet,
      final PWRCommonCallBack pwrCommonCallBack) {
    boolean hasPermission = false;
    String title = "";
    if (Manifest.permission.CAMERA.equalsIgnoreCase(permissionName)) {
      title = "用于拍照，上传头像，聊天发送图片，二维码扫描";
      hasPermission = SoulPermission.getInstance().checkPermission(activity, Manifest.permission.CAMERA);
    } else if (Manifest.permission.CALL_PHONE.equalsIgnoreCase(permissionName)) {
      title = "用于快速拨打电话联系客服";
      hasPermission = SoulPermission.getInstance().checkPermission(activity, Manifest.permission.CALL_PHONE);
    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permissionName)) {
      title = "用于读取相册照片，缓存、读取/保存日志";
      hasPermission =
          SoulPermission.getInstance().checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    } else if (Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(permissionName)) {
      title = "为了收集错误日志，更好的为您提供服务，我们需要获取手机状态的权限";
      hasPermission = SoulPermission.getInstance().checkPermission(activity, Manifest.permission.READ_PHONE_STATE);
    } else if (Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(permissionName)) {
      title = "用于发送语音";
      hasPermission = SoulPermission.getInstance().checkPermission(activity, Manifest.permission.RECORD_AUDIO);
    } else if (Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permissionName)) {
      title = "用于获取地理位置信息";
      hasPermission =
          SoulPermission.getInstance().checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // The explanation dialog appears only while the permission is missing, and every callback path
    // below dismisses it. When the permission is already granted, null is passed to those dismiss
    // calls.
    final Dialog infoDialog = hasPermission ? null : PWRPermissionDialog.permissionInfoDialog(activity, title);

    // If the permission was granted, for example in settings, since the last call, this clears the
    // stored denial marker so the flow starts fresh.
    if (SoulPermission.getInstance().checkPermission(activity, permissionName)) {
      PWRDataUtil.setData(permissionName, "");
    }

    // A blank marker means no denial is recorded, so the system is asked; a stored "1" from an
    // earlier refusal skips the request. Example: on the first call the user refuses, the marker
    // becomes "1" and the caller gets denied. The second call shows the settings prompt instead.
    // After the user enables the permission in settings, the third call clears the marker at the
    // grant check above and requests normally.
    if (PwrValidateUtil.isBlank(PWRDataUtil.getData(permissionName)))
      // 检查且请求
      SoulPermission.getInstance()
          .checkAndRequestPermission(permissionName, new CheckRequestPermissionListener() {
            @Override
            public void onPermissionOk(Permission permission) {
              Log.e("test", "已获取权限:  " + name);
              // Clears the marker so that a later revocation starts again with a normal request.
              PWRDataUtil.setData(permissionName, "");
              if (pwrCommonCallBack != null) {
                pwrCommonCallBack.back("ok", null);
              }
              PWRPermissionDialog.dismiss(activity, infoDialog);

            }

            @Override
            public void onPermissionDenied(Permission permission) {

              // Marks the permission as refused, which routes the next call to
              // customPermissionDialog.
              PWRDataUtil.setData(permissionName, "1");

              if (pwrCommonCallBack != null) {
                pwrCommonCallBack.back("denied", null);
              }

              PWRPermissionDialog.dismiss(activity, infoDialog);

            }
          });
    else {
      customPermissionDialog(activity, name, pwrCommonCallBack, infoDialog);
    }
  }

  /**
   * Shows a two-button confirm whose text combines the display name and PWRConstant.appName. Each
   * button reports its choice and then closes the info dialog. The settings button does this
   * before opening the app's permission page.
   */
  public static void customPermissionDialog(final Activity activity,
      String name,
      final PWRCommonCallBack pwrCommonCallBack,
      final Dialog infoDialog) {
    PwrConfirmUtil.showConfirm(activity,
        name + "权限未开启，请到设置中允许" + PWRConstant.appName + "使用" + name,
        "",
        "去设置",
        new PwrSingleClickListener() {
          @Override
          public void onSingleClick(View v) {
            if (pwrCommonCallBack != null) {
              pwrCommonCallBack.back("goSetting", null);
            }
            PWRPermissionDialog.dismiss(activity, infoDialog);

            PermissionTools.jumpPermissionPage(activity);
          }
        },
        "取消",
        new PwrSingleClickListener() {
          @Override
          public void onSingleClick(View v) {
            if (pwrCommonCallBack != null) {
              pwrCommonCallBack.back("cancel", null);
            }

            PWRPermissionDialog.dismiss(activity, infoDialog);
          }
        });
  }

  public static void checkPermission(final Activity activity,
      String permissionName,
      final String name,
      final PWRCommonCallBack pwrCommonCallBack) {
    // alwaysShowSet is fixed to false for every single-permission helper above.
    PWRPermissionUtil.checkPermission(activity, permissionName, name, false, pwrCommonCallBack);
  }

  /**
   * Requests several permissions at once, with no explanation dialog and no denial marker. The
   * callback receives ok only when all of them are granted, and a refusal reaches no callback.
   */
  public static void checkPermissionArray(final Activity activity,
      Permissions permissions,
      final String[] name,
      final PWRCommonCallBack pwrCommonCallBack) {
    SoulPermission.getInstance()
        .checkAndRequestPermissions(permissions, new CheckRequestPermissionsListener() {
          @Override
          public void onAllPermissionOk(Permission[] allPermissions) {
            if (pwrCommonCallBack != null) {
              pwrCommonCallBack.back("ok", null);

            }
          }

          @Override
          public void onPermissionDenied(Permission[] refusedPermissions) {}
        });
  }

}
