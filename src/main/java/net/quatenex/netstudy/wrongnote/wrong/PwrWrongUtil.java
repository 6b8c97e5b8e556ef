/*
 * Connects a web page to the wrong-question notebook. initWrongNote installs the upload, album,
 * example and image-loading implementations on the WrongNote singleton. Each open method records
 * the calling WebView and JavaScript function name, then starts the camera or the image editor
 * under WrongNote.REQUEST_CODE. When the host passes the activity result to onActivityResult, the
 * returned question list is serialized and handed to that function. Only one callback is held at a
 * time, so opening a second page before the first returns replaces the first page's target.
 */
package net.quatenex.netstudy.wrongnote.wrong;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.WebView;

import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.util.PWRFileUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.quatenex.netstudy.wrongnote.WrongNote;
import net.quatenex.netstudy.wrongnote.ui.EditImageActivity;
import net.quatenex.netstudy.wrongnote.ui.WrongNoteCameraActivity;
import net.quatenex.netstudy.wrongnote.wrong.impl.ImageLoaderImpl;
import net.quatenex.netstudy.wrongnote.wrong.impl.PickAlbumPhotoImpl;
import net.quatenex.netstudy.wrongnote.wrong.impl.PlayExampleImpl;
import net.quatenex.netstudy.wrongnote.wrong.impl.UploadFileImpl;

public class PwrWrongUtil {
    private static final String TAG = "WrongNoteUtil";
    /**
     * The page and its JavaScript callback that started the notebook; onActivityResult answers
     * them with the question list.
     */
    private static WeakReference<WebView> sWebView;
    private static String sFn;

    /**
     * 初始化错题本
     */
    public static void initWrongNote() {
        WrongNote.getInstance().setUploadFileImpl(new UploadFileImpl());
        WrongNote.getInstance().setPickAlbumPhotoImpl(new PickAlbumPhotoImpl());
        WrongNote.getInstance().setWrongNoteDirPath(PWRFileUtil.getAbsolutePath("/temp/error/"));//指定错题本内部文件路径
        WrongNote.getInstance().setPlayExampleImpl(new PlayExampleImpl());
        WrongNote.getInstance().setImageLoaderImpl(new ImageLoaderImpl());
    }


    /**
     * 拍照出题 答案
     *
     */
    public static void createWrongNotePicture(final Activity activity, String pathFormat, String gradeCode, final String subjectCode, String fn,
                                              final WebView webView) {
        // The camera gets the upload path; gradeCode and subjectCode are only logged.
        PWRLogUtil.info(TAG, "pathFormat=" + pathFormat + " gradeCode=" + gradeCode + " subjectCode=" + subjectCode + " fn=" + fn);
        // The pair is stored before the activity starts, because this saved pair is the only way
        // the result can reach the page.
        setCallBack(webView, fn);
        Intent intent = new Intent(activity, WrongNoteCameraActivity.class);// 不传参数 就是 一次拍照多题 的 模式
        intent.putExtra(WrongNote.PATH_FORMAT, pathFormat);
        activity.startActivityForResult(intent, WrongNote.REQUEST_CODE);
    }

    /**
     * 添加本题 路径：添加新题
     *
     */
    public static void addWrongNotePicture(Activity activity, String pathFormat, String fn,
                                           final WebView webView) {
        PWRLogUtil.info(TAG, "pathFormat=" + pathFormat + " fn=" + fn);
        setCallBack(webView, fn);
        Intent intent = new Intent(activity, WrongNoteCameraActivity.class);
        intent.putExtra(WrongNote.PATH_FORMAT, pathFormat);
        // This mode flag limits the camera to a single question, unlike createWrongNotePicture,
        // which sends no mode.
        intent.putExtra("camera_mode", "only_take_single_question");
        activity.startActivityForResult(intent, WrongNote.REQUEST_CODE);
    }

    /**
     * 编辑错题图片
     *
     */
    public static void editWrongNotePicture(Activity activity, String jsonData, String fn,
                                            final WebView webView) {
        PWRLogUtil.info(TAG, "jsonData=" + jsonData + " fn=" + fn);
        setCallBack(webView, fn);

        // The editor's result comes back through onActivityResult, the same way the camera's does.
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra("origin_image", "https://static.example/upload/error/sample_originPath.jpg");
        intent.putExtra("question_image", "https://static.example/upload/error/sample.jpg");
        activity.startActivityForResult(intent, WrongNote.REQUEST_CODE);
    }

    /**
     * requestCode is not checked, so any RESULT_OK result with data is treated as a question list
     * and sent to the saved callback. A missing list extra gives size 0, so a live page still
     * receives an empty array.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            PWRLogUtil.debug("ActivityResult isn't RESULT_OK. can't deal data");
            return;
        }
        if (data == null) {
            PWRLogUtil.debug("ActivityResult data is null.");
            return;
        }

        ArrayList<Parcelable> questionImageList = data.getParcelableArrayListExtra("question_image_list");
        int size = questionImageList == null ? 0 : questionImageList.size();
        // The weak reference lets a closed page be collected; get() then returns null, and the
        // result is only logged.
        WebView webView = sWebView == null ? null : sWebView.get();
        if (webView == null || TextUtils.isEmpty(sFn)) {
            PWRLogUtil.debug("no page to answer, " + size + " question(s)");
            return;
        }
        // The page's callback gets the list as JSON: [{key, originImage, questionImage}, ...]
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < size; i++) {
            // Each item's toString text is inserted as-is. For example, two items a and b with fn
            // onDone produce javascript:onDone([a,b]).
            json.append(i == 0 ? "" : ",").append(questionImageList.get(i));
        }
        // A javascript: URL passed to loadUrl runs the call inside the page; WebView expects this
        // call on the UI thread.
        webView.loadUrl("javascript:" + sFn + "(" + json.append("]") + ")");
    }

    /**
     * This overwrites any earlier pair, and nothing clears it after a result, so a later result
     * goes to the same function again.
     */
    private static void setCallBack(WebView webView, String fn) {
        sWebView = new WeakReference<>(webView);
        sFn = fn;
    }
}
