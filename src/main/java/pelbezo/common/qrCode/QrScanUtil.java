/*
 * Filters a scanner's result and, when it is a class address, starts the login screen with it as a
 * run request; any other result is dropped without notice.
 */
package pelbezo.common.qrCode;

import android.app.Activity;
import android.content.Intent;

import pelbezo.common.VPLog;
import pelbezo.weblogin.LoginActivity;

/**
 * 扫码结果: 课堂二维码(vps:// 或 vp:// 地址)按二维码方式运行, 即交给登录界面的 PELBEZO.RUN 处理.
 */
public class QrScanUtil {
    public static void backScan(Activity activity, int resultCode, Intent data) {
        // A cancelled scan or an intent with no data ends here.
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        String strResult = data.getStringExtra("SCAN_RESULT");
        VPLog.logI("scan result %s", strResult);
        if (strResult == null || !(strResult.startsWith("vps://") || strResult.startsWith("vp://")))
            return;
        Intent intent = new Intent("android.intent.action.PELBEZO");
        intent.addCategory("android.intent.category.PELBEZO.RUN");
        intent.setClass(activity, LoginActivity.class);
        intent.putExtra("Pelbezo.Run.URLForRun", strResult);
        intent.putExtra("Pelbezo.Run.URLEncodeType", "Plain");
        intent.putExtra("Pelbezo.Run.URLUsageType", "QRCode");
        activity.startActivity(intent);
    }
}
