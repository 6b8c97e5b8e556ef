/*
 * File helpers rooted at BASE_DIR, which is the app's external files directory, or its internal
 * files directory when external storage is missing. Relative paths are appended to it, and paths
 * already under it pass through unchanged. The class also parses names and extensions from URLs,
 * decodes base64 images, measures and clears cache folders, and hands files to other apps through
 * PWRProviderUtil content URIs. BASE_DIR is computed in the static initializer, so
 * PWRContextUtil.register must have run before this class is first touched.
 */
package com.selmelia.android.powersdk.component.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.selmelia.android.powersdk.component.constant.PWRConstant;
import com.selmelia.android.powersdk.component.util.sharepreference.PwrUserCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

/**
 * 文件工具：以"/"开头的相对路径都在应用目录BASE_DIR下
 */
public class PWRFileUtil {
    public static String BASE_DIR = baseDir();

    private static String baseDir() {
        Context context = PWRContextUtil.getApplication();
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static String getAbsolutePath(String path) {
        // A relative path must start with "/" to join correctly: "/temp/a.png" becomes BASE_DIR +
        // "/temp/a.png".
        return path.startsWith(BASE_DIR) ? path : BASE_DIR + path;
    }

    public static boolean isExists(String path) {
        // Blank paths count as missing without touching the file system.
        return !PwrValidateUtil.isBlank(path) && new File(getAbsolutePath(path)).exists();
    }

    public static void mkdir(String path) {
        new File(getAbsolutePath(path)).mkdirs();
    }

    public static long getFileDate(String path) {
        // Returns 0 when the file does not exist, as File.lastModified does.
        return new File(getAbsolutePath(path)).lastModified();
    }

    public static void deleteFile(String path) {
        delete(new File(getAbsolutePath(path)));
    }

    private static void delete(File file) {
        // Depth-first: children are removed before their directory, because File.delete fails on a
        // non-empty directory. listFiles returns null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Moves file to path (replacing what is there) and returns the file at its new place.
     */
    public static File rename(File file, String path) {
        File target = new File(getAbsolutePath(path));
        if (target.getParentFile() != null) {
            // Missing parent folders are created so the file can move into a new folder.
            target.getParentFile().mkdirs();
        }
        // Any existing target is deleted first so renameTo can take its place. If the rename still
        // fails, the original file is returned unchanged.
        target.delete();
        return file.renameTo(target) ? target : file;
    }

    private static String lastSegment(String url) {
        if (url == null) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            path = url;
        }
        // With no slash, lastIndexOf gives -1 and the whole path is kept.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Name of the url's last path segment without its extension.
     */
    public static String getFileName(String url) {
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name with a leading dot whole: ".gitignore" stays ".gitignore", while
        // "a.tar.gz" gives "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Extension of the url's or path's last segment, without the dot; "" when it has none.
     */
    public static String getFileExt(String url) {
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        // Unlike getFileName, a leading dot counts here: ".gitignore" gives "gitignore", and
        // "a.tar.gz" gives "gz".
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    public static String getTempImageDir() {
        return BASE_DIR + "/temp/image/";
    }

    /**
     * Points to the public DCIM folder with an app-named subfolder and a trailing separator; this
     * folder is not under BASE_DIR.
     */
    public static String getPublicDcimDir(Context context) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + PWRConstant.appName + File.separator;
    }

    /**
     * Writes a base64 image (with or without a "data:...;base64," prefix) to path.
     */
    public static boolean base64ToFile(String base64, String path) {
        // Everything after the first comma is decoded, so a data-URL header up to that comma is
        // dropped.
        String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
        // path is used as given, not joined to BASE_DIR, and its folder must already exist. Decode
        // or write errors return false.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(Base64.decode(data, Base64.DEFAULT));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void notifyRefreshAlbum(Context context, String path) {
        // Asks the media scanner to index the new file so gallery apps can see it.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    private static File[] cacheDirs() {
        Context context = PWRContextUtil.getApplication();
        // These are the two cache roots: the internal cache directory, and BASE_DIR/temp, which
        // also holds getTempImageDir.
        return new File[]{context.getCacheDir(), new File(BASE_DIR + "/temp")};
    }

    /**
     * Empties the cache folders and forgets the user's list refresh times (timeKeys), so the lists
     * are fetched again.
     */
    public static void clearCaches(String userId, List<String> timeKeys) {
        // Only the contents are deleted; the cache roots themselves remain.
        for (File dir : cacheDirs()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        PwrUserCache cache = new PwrUserCache(PWRContextUtil.getApplication(), userId);
        for (String key : timeKeys) {
            // Setting each key to an empty string in that user's cache is what clears the stored
            // refresh time.
            cache.putString(key, "");
        }
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            // Leaf case: a file counts its length, and a missing path counts 0.
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }

    /**
     * Size of the cache folders, as "0B", "12KB", "3.4MB" or "1.2GB".
     */
    public static String getFormatCacheSize() {
        long size = 0;
        for (File dir : cacheDirs()) {
            size += size(dir);
        }
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        // Divides by 1024 until the value is below 1024 or the unit reaches GB. For example,
        // 3,500,000 bytes becomes 3417.97 KB, then 3.34 MB, and stops there.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Prints one decimal below 10 and none from 10 up: 3.34 MB prints "3.3MB", and 20,000
        // bytes (19.53 KB) prints "20KB". Locale.US keeps the dot as the decimal separator.
        return String.format(Locale.US, value < 10 ? "%.1f%s" : "%.0f%s", value, units[unit]);
    }

    /**
     * 文件类型归并为图标名：docx→doc、xlsx→xls、pptx→ppt、jpeg→jpg，其余小写原样
     */
    public static String getReExtName(String fileType) {
        String ext = fileType == null ? "" : fileType.toLowerCase(Locale.ROOT);
        // A leading dot is allowed, so ".DOCX" maps to "doc"; null gives "".
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        switch (ext) {
            case "docx":
                return "doc";
            case "xlsx":
                return "xls";
            case "pptx":
                return "ppt";
            case "jpeg":
                return "jpg";
            default:
                return ext;
        }
    }

    /**
     * 用其它应用打开本地文件(按扩展名的MIME类型)；没有能打开的应用时提示
     */
    public static void openDocument(Context context, String fileName, String filePath) {
        File file = new File(filePath);
        // The extension comes from fileName only when it has a dot, otherwise from the path. For
        // example, the name "report" with the path ".../x.pdf" uses "pdf".
        String ext = getFileExt(fileName != null && fileName.contains(".") ? fileName : filePath);
        String mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(PWRProviderUtil.file2Uri(context, file), mime != null ? mime : "*/*");
        // Gives the receiving app read access to the content URI.
        intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-activity context needs NEW_TASK.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            com.selmelia.android.powersdk.component.toast.PWRToastUtil.showToastShort(context, "没有可以打开该文件的应用");
        }
    }

    /**
     * 通过系统分享发送本地文件
     */
    public static void shareFile(Context context, String fileName, String filePath, long fileSize) {
        File file = new File(filePath);
        // A missing file only shows a toast and starts nothing.
        if (!file.exists()) {
            com.selmelia.android.powersdk.component.toast.PWRToastUtil.showToastShort(context, "文件不存在");
            return;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(android.content.Intent.EXTRA_STREAM, PWRProviderUtil.file2Uri(context, file));
        intent.putExtra(android.content.Intent.EXTRA_TITLE, fileName);
        intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        android.content.Intent chooser = android.content.Intent.createChooser(intent, "分享");
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
