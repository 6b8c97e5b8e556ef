/*
 * Acts as one process-wide hub: it holds replaceable implementations for logging, photo picking,
 * example playback, thread scheduling, image loading, confirm dialogs, toasts, downloads, uploads
 * and permission requests, and its static helpers forward each call to the matching
 * implementation. Most getters create a default implementation on first use. The upload and
 * example implementations have no default and stay null until set, so the helpers that use them
 * check for null. It also derives cached image paths from the cache path that WNFileProvider
 * stores at start-up, naming each file after the MD5 hash of its URL, and provides unit
 * conversions and a status-bar height lookup.
 */
package net.quatenex.netstudy.wrongnote;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import net.quatenex.netstudy.wrongnote.bean.ImageConfigBean;
import net.quatenex.netstudy.wrongnote.impl.DefaultConfirmBoxImpl;
import net.quatenex.netstudy.wrongnote.impl.DefaultDownloadFileImpl;
import net.quatenex.netstudy.wrongnote.impl.DefaultImageLoaderImpl;
import net.quatenex.netstudy.wrongnote.impl.DefaultLogImpl;
import net.quatenex.netstudy.wrongnote.impl.DefaultPermissionRequestImpl;
import net.quatenex.netstudy.wrongnote.impl.DefaultPickAlbumPhotoImpl;
import net.quatenex.netstudy.wrongnote.impl.DefaultThreadPoolInterface;
import net.quatenex.netstudy.wrongnote.impl.DefaultToastImpl;
import net.quatenex.netstudy.wrongnote.interfaces.ConfirmBoxInterface;
import net.quatenex.netstudy.wrongnote.interfaces.DownloadFileInterface;
import net.quatenex.netstudy.wrongnote.interfaces.ImageLoaderInterface;
import net.quatenex.netstudy.wrongnote.interfaces.LogInterface;
import net.quatenex.netstudy.wrongnote.interfaces.PermissionCallBack;
import net.quatenex.netstudy.wrongnote.interfaces.PermissionRequestInterface;
import net.quatenex.netstudy.wrongnote.interfaces.PickAlbumPhotoInterface;
import net.quatenex.netstudy.wrongnote.interfaces.PlayExampleInterface;
import net.quatenex.netstudy.wrongnote.interfaces.ThreadPoolInterface;
import net.quatenex.netstudy.wrongnote.interfaces.ToastInterface;
import net.quatenex.netstudy.wrongnote.interfaces.UploadFileInterface;
import net.quatenex.netstudy.wrongnote.interfaces.WrongNoteBean;
import net.quatenex.netstudy.wrongnote.util.StartActivitySimple;

/**
 * The private constructor means getInstance is the only way to get an instance, so every helper
 * shares one set of implementations.
 */
public class WrongNote {
    private WrongNote() {
    }

    /**
     * Created lazily by getInstance, and every static helper reaches the implementations through
     * it.
     */
    private static WrongNote mInstance;
    /**
     * Static, but written through the instance method setCacheDirPath; getWrongNoteDirPath reads
     * it to build the default directory.
     */
    private static String mCacheDirPath;
    /**
     * Optional override for the note directory; when it is null or empty, getWrongNoteDirPath
     * falls back to the default built from the cache path.
     */
    private static String mWrongNoteDirPath;

    /**
     * Creation happens under the class lock, so concurrent first calls create only one instance.
     */
    public static WrongNote getInstance() {
        synchronized (WrongNote.class) {
            if (mInstance == null) {
                mInstance = new WrongNote();
            }
        }
        return mInstance;
    }


    /**
     * Each field holds a replaceable implementation. Setters store their argument as given, and
     * for fields that have a default, storing null makes the next getter call create a new
     * default.
     */
    private LogInterface mLogImpl;
    private PickAlbumPhotoInterface mPickAlbumPhotoImpl;
    private PlayExampleInterface mPlayExampleImpl;
    private ThreadPoolInterface mThreadPoolImpl;
    private ImageLoaderInterface mImageLoaderImpl;
    private ConfirmBoxInterface mConfirmBoxImpl;
    private ToastInterface mToastImpl;
    private DownloadFileInterface mDownloadFileImpl;
    private UploadFileInterface mUploadFileImpl;
    private PermissionRequestInterface mPermissionRequestImpl;

    /**
     * Every getter with a default follows this pattern: the default is created on the first call
     * and kept, and a later set call replaces it for all calls after that.
     */
    public LogInterface getLogImpl() {
        if (mLogImpl == null) {
            mLogImpl = new DefaultLogImpl();
        }
        return mLogImpl;
    }

    public void setLogImpl(LogInterface logImpl) {
        mLogImpl = logImpl;
    }

    public PickAlbumPhotoInterface getPickAlbumPhotoImpl() {
        if (mPickAlbumPhotoImpl == null) {
            mPickAlbumPhotoImpl = new DefaultPickAlbumPhotoImpl();
        }
        return mPickAlbumPhotoImpl;
    }

    public void setPickAlbumPhotoImpl(PickAlbumPhotoInterface pickAlbumPhotoImpl) {
        mPickAlbumPhotoImpl = pickAlbumPhotoImpl;
    }

    /**
     * There is no default here, so this returns null until setPlayExampleImpl is called;
     * playQuestionExample and playTestPagerExample handle null by showing a toast.
     */
    public PlayExampleInterface getPlayExampleImpl() {
        return mPlayExampleImpl;
    }

    public void setPlayExampleImpl(PlayExampleInterface playExampleImpl) {
        mPlayExampleImpl = playExampleImpl;
    }

    public ThreadPoolInterface getThreadPoolImpl() {
        if (mThreadPoolImpl == null) {
            mThreadPoolImpl = new DefaultThreadPoolInterface();
        }
        return mThreadPoolImpl;
    }

    public void setThreadPoolImpl(ThreadPoolInterface threadPoolImpl) {
        mThreadPoolImpl = threadPoolImpl;
    }

    public ImageLoaderInterface getImageLoaderImpl() {
        if (mImageLoaderImpl == null) {
            mImageLoaderImpl = new DefaultImageLoaderImpl();
        }
        return mImageLoaderImpl;
    }

    public void setImageLoaderImpl(ImageLoaderInterface imageLoaderImpl) {
        mImageLoaderImpl = imageLoaderImpl;
    }

    public ConfirmBoxInterface getConfirmBoxImpl() {
        if (mConfirmBoxImpl == null) {
            mConfirmBoxImpl = new DefaultConfirmBoxImpl();
        }
        return mConfirmBoxImpl;
    }

    public void setConfirmBoxImpl(ConfirmBoxInterface confirmBoxImpl) {
        mConfirmBoxImpl = confirmBoxImpl;
    }

    public ToastInterface getToastImpl() {
        if (mToastImpl == null) {
            mToastImpl = new DefaultToastImpl();
        }
        return mToastImpl;
    }

    public void setToastImpl(ToastInterface toastImpl) {
        mToastImpl = toastImpl;
    }

    public DownloadFileInterface getDownloadFileImpl() {
        if (mDownloadFileImpl == null) {
            mDownloadFileImpl = new DefaultDownloadFileImpl();
        }
        return mDownloadFileImpl;
    }

    public void setDownloadFileImpl(DownloadFileInterface downloadFileImpl) {
        mDownloadFileImpl = downloadFileImpl;
    }

    /**
     * Also has no default; uploadFile treats null as a reason to skip the upload.
     */
    public UploadFileInterface getUploadFileImpl() {
        return mUploadFileImpl;
    }

    public void setUploadFileImpl(UploadFileInterface uploadFileImpl) {
        mUploadFileImpl = uploadFileImpl;
    }

    public PermissionRequestInterface getPermissionRequestImpl() {
        if (mPermissionRequestImpl == null) {
            mPermissionRequestImpl = new DefaultPermissionRequestImpl();
        }
        return mPermissionRequestImpl;
    }

    public void setPermissionRequestImpl(PermissionRequestInterface permissionRequestImpl) {
        mPermissionRequestImpl = permissionRequestImpl;
    }

    /**
     * The two debug overloads differ only in which argument reaches d as null: this one passes a
     * null message with the throwable, the other a message with a null throwable.
     */
    public static void debug(String tag, Throwable tr) {
        getInstance().getLogImpl().d(tag, null, tr);
    }

    public static void debug(String tag, String message) {
        getInstance().getLogImpl().d(tag, message, null);
    }

    public static void pickSinglePhoto(Activity context, int requestCode) {
        getInstance().getPickAlbumPhotoImpl().pickSinglePhoto(context, requestCode);
    }

    public static void pickMultiplePhoto(Activity context, int requestCode) {
        getInstance().getPickAlbumPhotoImpl().pickMultiplePhoto(context, requestCode);
    }

    public static ArrayList<String> getPickPhotoResult(Context context, Intent data) {
        return getInstance().getPickAlbumPhotoImpl().getPickPhotoResult(context, data);
    }

    public static void loadImage(String url, ImageView imageView) {
        getInstance().getImageLoaderImpl().loadImage(url, imageView);
    }

    /**
     * This overload has no title and forwards an empty string as the title.
     */
    public static void showConfirm(Context context, int rotation, String content, String leftButton, View.OnClickListener leftCallback, String rightButton, View.OnClickListener rightCallback) {
        showConfirm(context, rotation, "", content, leftButton, leftCallback, rightButton, rightCallback);
    }

    /**
     * The rotation is passed unchanged to the confirm-box implementation. If no implementation is
     * returned, a short system Toast shows a fixed prefix followed by the content instead.
     */
    public static void showConfirm(Context context, int rotation, String title, String content, String leftButton, View.OnClickListener leftCallback, String rightButton, View.OnClickListener rightCallback) {
        ConfirmBoxInterface confirmBoxInterface = getInstance().getConfirmBoxImpl();
        if (confirmBoxInterface != null) {
            confirmBoxInterface.showConfirm(context, rotation, title, content, leftButton, leftCallback, rightButton, rightCallback);
        } else {
            Toast.makeText(context, "需要设置ConfirmBoxInterface实现类:" + content, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every toast helper from here through showError works the same way: forward to the toast
     * implementation, otherwise show a short system Toast of a fixed prefix plus the tip.
     */
    public static void showToast(Context context, String tip, int rotation) {
        ToastInterface toastInterface = getInstance().getToastImpl();
        if (toastInterface != null) {
            toastInterface.showToast(context, tip, rotation);
        } else {
            Toast.makeText(context, "需要设置ToastInterface实现类:" + tip, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showSuccess(Context context, String tip, int rotation) {
        ToastInterface toastInterface = getInstance().getToastImpl();
        if (toastInterface != null) {
            toastInterface.showSuccess(context, tip, rotation);
        } else {
            Toast.makeText(context, "需要设置ToastInterface实现类:" + tip, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showFail(Context context, String tip, int rotation) {
        ToastInterface toastInterface = getInstance().getToastImpl();
        if (toastInterface != null) {
            toastInterface.showFail(context, tip, rotation);
        } else {
            Toast.makeText(context, "需要设置ToastInterface实现类:" + tip, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showWarn(Context context, String tip, int rotation) {
        ToastInterface toastInterface = getInstance().getToastImpl();
        if (toastInterface != null) {
            toastInterface.showWarn(context, tip, rotation);
        } else {
            Toast.makeText(context, "需要设置ToastInterface实现类:" + tip, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showError(Context context, String tip, int rotation) {
        ToastInterface toastInterface = getInstance().getToastImpl();
        if (toastInterface != null) {
            toastInterface.showError(context, tip, rotation);
        } else {
            Toast.makeText(context, "需要设置ToastInterface实现类:" + tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the Dialog built by the toast implementation; the final return null is reached only
     * on the branch where no implementation exists.
     */
    public static Dialog showLoading(Context context, String tip, int rotation) {
        ToastInterface toastInterface = getInstance().getToastImpl();
        if (toastInterface != null) {
            return toastInterface.showLoading(context, tip, rotation);
        } else {
            Toast.makeText(context, "需要设置ToastInterface实现类:" + tip, Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * The download implementation receives the target local path and reports back through the
     * callback.
     */
    public static void downloadFile(String url, String localPath, DownloadFileInterface.DownloadFileCallback callback) {
        getInstance().getDownloadFileImpl().downloadFile(url, localPath, callback);
    }

    /**
     * With no upload implementation set, the callback's uploadFinish gets the same input list at
     * once, so callers go on with unchanged data. With a null callback as well, nothing happens.
     */
    public static void uploadFile(ArrayList<WrongNoteBean> photoPathList, Context context, UploadFileInterface.UploadFileCallback callback) {
        UploadFileInterface uploadFileInterface = getInstance().getUploadFileImpl();
        if (uploadFileInterface != null) {
            uploadFileInterface.uploadFile(photoPathList, context, callback);
        } else if (callback != null) {
            callback.uploadFinish(photoPathList);
        }
    }

    /**
     * Asks for write and read external-storage permission in one request; the list becomes a
     * String array in the order the permissions were added.
     */
    public static void storagePermission(Context context, PermissionCallBack callBack) {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        getInstance().getPermissionRequestImpl().requestPermissions(context, permissionList.toArray(new String[0]), callBack);
    }

    /**
     * Camera-only variant, passing an array of length one.
     */
    public static void cameraPermission(Context context, PermissionCallBack callBack) {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        getInstance().getPermissionRequestImpl().requestPermissions(context, permissionList.toArray(new String[0]), callBack);
    }

    /**
     * Puts camera and both storage permissions into a single request to the permission
     * implementation.
     */
    public static void storageAndCameraPermission(Context context, PermissionCallBack callBack) {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        getInstance().getPermissionRequestImpl().requestPermissions(context, permissionList.toArray(new String[0]), callBack);
    }

    /**
     * Hands the runnable to the thread-pool implementation, which is created by default on first
     * use.
     */
    public static void schedule(Runnable runnable) {
        getInstance().getThreadPoolImpl().schedule(runnable);
    }

    /**
     * startAdjustBoundsForResult passes this to StartActivitySimple, so a caller's
     * onActivityResult can match on 6868.
     */
    public static final int REQUEST_CODE = 6868;
    public static final String REQUEST_KEY = "request_key";
    public static final String QUESTION_IMAGE = "question_image";
    /**
     * Built by concatenation, so the value is question_image_list.
     */
    public static final String QUESTION_IMAGE_LIST = QUESTION_IMAGE + "_list";
    public static final String ORIGIN_IMAGE = "origin_image";
    public static final String PATH_FORMAT = "path_format";
    public static final String CAMERA_MODE = "camera_mode";
    public static final String ONLY_TAKE_SINGLE_QUESTION = "only_take_single_question";

    /**
     * Does nothing for a null or empty list. Each path becomes both the original and the crop path
     * of a new ImageConfigBean flagged as a test pager, so three paths yield three beans in the
     * same order.
     */
    public static void startAdjustBoundsForResult(Activity activity, ArrayList<String> photoPathList) {
        if (photoPathList == null || photoPathList.size() == 0) {
            return;
        }
        ArrayList<ImageConfigBean> configBeanArrayList = new ArrayList<>();
        for (String path : photoPathList) {
            ImageConfigBean imageConfigBean = new ImageConfigBean();
            imageConfigBean.setOriginalImagePath(path);
            imageConfigBean.setCropImagePath(path);
            imageConfigBean.setIsTestPager(true);
            configBeanArrayList.add(imageConfigBean);
        }
        StartActivitySimple.startAdjustBoundsForResult(activity, configBeanArrayList, REQUEST_CODE);
    }

    /**
     * Tries three sources in turn: the public system dimension, the internal one read by
     * reflection, then a fixed 28dp.
     */
    public static int getStatusBarHeight() {
        int result = 0;
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen",
                "android");
        result = Resources.getSystem().getDimensionPixelSize(resourceId);
        if (result == 0) {//某些手机获取不了，使用反射进行获取
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                // The field holds a resource id; converting it through toString and parseInt turns
                // the read value into an int for the dimension lookup.
                int id = Integer.parseInt(field.get(o).toString());
                result = Resources.getSystem().getDimensionPixelSize(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Used when both lookups gave zero: 28dp, which is 84px on a display with density 3.0.
        if (result == 0) {
            result = (int) WrongNote.dp2px(28);
        }
        return result;
    }

    /**
     * Uses the system display metrics rather than an app context, multiplying by scaledDensity:
     * 14sp at scaledDensity 2.0 gives 28.0.
     */
    public static float sp2px(int spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Multiplies by the system density and does not round, so 10dp at density 2.75 gives 27.5.
     */
    public static float dp2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * A non-empty path overrides the default that getWrongNoteDirPath builds, and an empty one
     * brings the default back.
     */
    public static void setWrongNoteDirPath(String path) {
        mWrongNoteDirPath = path;
    }

    /**
     * With no override and cache path /a/b, this returns /a/b/netstudy/temp/error/ with a trailing
     * slash. The cache path is set when WNFileProvider is created, so this must run after that for
     * the prefix to be filled in.
     */
    public static String getWrongNoteDirPath() {
        if (TextUtils.isEmpty(mWrongNoteDirPath)) {
            return mCacheDirPath + "/netstudy/temp/error/";
        } else {
            return mWrongNoteDirPath;
        }
    }

    /**
     * An instance method that writes the static field and returns its argument unchanged.
     */
    public  String setCacheDirPath(String cacheDirPath) {
        mCacheDirPath = cacheDirPath;
        return cacheDirPath;
    }


    /**
     * Joins the directory with /temp/<hash>_temp_jpg without a doubled or missing slash: both
     * a/error/ and a/error give a/error/temp/<hash>_temp_jpg.
     */
    public static String getWrongNoteFilePath(String url) {
        String name = String.format("/temp/%s_temp_jpg", WrongNote.encode(url));

        String dir = getWrongNoteDirPath();

        // Both sides have a slash, so one is dropped from the end of the directory.
        if (dir.endsWith("/") && name.startsWith("/")) {
            return dir.substring(0, dir.length() - 1) + name;
        }
        // Exactly one side has the slash, so plain concatenation is enough.
        if ((dir.endsWith("/") && !name.startsWith("/")) || (!dir.endsWith("/") && name.startsWith("/"))) {
            return dir + name;
        }
        // Neither side has a slash, so one is inserted between them.
        return dir + "/" + name;
    }

    /**
     * Checks that the file exists first and ignores the boolean from delete, so a missing or
     * undeletable file raises no error.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters, or null for null or empty
     * input.
     */
    public static String encode(String data){
        if (TextUtils.isEmpty(data)){
            return null;
        }
        byte[] bytes;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            bytes = messageDigest.digest(data.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        // Two hex digits per digest byte, so the 16-byte digest needs 32 characters.
        StringBuilder hash = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking maps the signed byte onto 0 to 255: byte -1 becomes 255 and prints as ff.
            int i = (b & 0xFF);
            // Pads values below 16, so byte 5 prints as 05 rather than 5 and every byte takes two
            // characters.
            if (i < 0x10)
                hash.append('0');
            hash.append(Integer.toHexString(i));
        }
        return hash.toString();
    }

    /**
     * Without an example implementation, shows a toast with rotation 0 instead;
     * playTestPagerExample below does the same.
     */
    public static void playQuestionExample(Context context) {
        PlayExampleInterface playExampleInterface = getInstance().getPlayExampleImpl();
        if (playExampleInterface == null) {
            WrongNote.showToast(context, "示例功能正在开发中...", 0);
        } else {
            playExampleInterface.playQuestionExample(context);
        }
    }

    public static void playTestPagerExample(Context context) {
        PlayExampleInterface playExampleInterface = getInstance().getPlayExampleImpl();
        if (playExampleInterface == null) {
            WrongNote.showToast(context, "示例功能正在开发中...", 0);
        } else {
            playExampleInterface.playTestPagerExample(context);
        }
    }
}
