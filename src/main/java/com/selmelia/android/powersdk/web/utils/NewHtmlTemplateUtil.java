package com.selmelia.android.powersdk.web.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.selmelia.android.powersdk.component.util.PWRContextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Local html templates of an app: files under files/html/&lt;appId&gt;/, served in place of the
 * same paths on the web.
 */
public class NewHtmlTemplateUtil {

    public interface Callback {
        void onChecked(boolean ready);
    }

    private static File templateDir(String appId) {
        return new File(PWRContextUtil.getApplication().getFilesDir(), "html/" + appId);
    }

    /**
     * Tells the callback whether templates of appId are on this device.
     */
    public static void checkHtmlData(String appId, Callback callback) {
        boolean ready = !TextUtils.isEmpty(appId) && templateDir(appId).isDirectory();
        WebLogUtils.i("NewHtmlTemplateUtil", "template of " + appId + " ready: " + ready);
        if (callback != null) {
            callback.onChecked(ready);
        }
    }

    /**
     * The local file for the path of url, or null when appId has none.
     */
    public static InputStream loadHTML(String url, String appId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(url)) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File dir = templateDir(appId);
        File file = new File(dir, path);
        try {
            String root = dir.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(root)) {
                return null;
            }
            return file.isFile() ? new FileInputStream(file) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
