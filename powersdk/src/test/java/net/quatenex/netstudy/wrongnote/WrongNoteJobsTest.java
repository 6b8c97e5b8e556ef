/*
 * Drives the wrong-note flows end to end: a drawn photo of a test paper stands in for the camera
 * or album, each screen is stepped through by taps and touch events, and results are passed back
 * up the chain of screens until PwrWrongUtil turns the list into a javascript: call on the page's
 * web view. Shared helpers carry the mechanics. next builds each screen from the intent its parent
 * started and records that intent in STARTED_BY, returnResult later uses it to deliver the
 * finished screen's result, and allowPermissions answers a pending permission request. A screen
 * must be built with next before it is returned with returnResult, and the tests return the
 * innermost screen first. Servers started with startS3 are stopped after each test.
 */
package net.quatenex.netstudy.wrongnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.otaliastudios.cameraview.ShadowYuvImage;
import com.selmelia.android.powersdk.app.ShadowARouterClassUtils;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.fileupload.PwrLogUploadJobsTest;
import com.selmelia.android.powersdk.page.web.WebJsInterface;
import com.selmelia.android.media.pick.PicturePickActivity;
import com.selmelia.android.media.seletion.Selection;

import net.quatenex.netstudy.wrongnote.bean.ImageConfigBean;
import net.quatenex.netstudy.wrongnote.impl.PwrAddWrongPicImpl;
import net.quatenex.netstudy.wrongnote.impl.PwrCreateWrongPicImpl;
import net.quatenex.netstudy.wrongnote.impl.PwrInitWrongImpl;
import net.quatenex.netstudy.wrongnote.interfaces.WrongNoteBean;
import net.quatenex.netstudy.wrongnote.interfaces.WrongNoteImageBean;
import net.quatenex.netstudy.wrongnote.ui.AddQuestionActivity;
import net.quatenex.netstudy.wrongnote.ui.AdjustBoundsActivity;
import net.quatenex.netstudy.wrongnote.widget.AdjustBoundsView;
import net.quatenex.netstudy.wrongnote.widget.QuestionBoundsView;
import net.quatenex.netstudy.wrongnote.ui.BaseProcessingActivity;
import net.quatenex.netstudy.wrongnote.ui.CropImageActivity;
import net.quatenex.netstudy.wrongnote.ui.WrongNoteCameraActivity;
import net.quatenex.netstudy.wrongnote.wrong.PwrWrongUtil;

import org.gaul.s3proxy.S3Proxy;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.options.ListContainerOptions;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubs.gateway.GatewayServer;

/**
 * Native graphics mode makes Bitmap, Canvas and BitmapFactory work on real pixels, which the crop,
 * red-wipe and screenshot checks depend on; the two listed shadows are installed for every test
 * here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowYuvImage.class, ShadowARouterClassUtils.class}, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class WrongNoteJobsTest {

    /** A photo of a test paper: white page, tilted, on a dark desk, black lines and a red pen mark. */
    static File photographPage(File dir) throws Exception {
        // A 600 by 800 frame on a dark grey desk; the page's corners span x 70 to 540 and y 90 to
        // 720 and are not square to the frame, so a cut-out page comes out narrower than 560 and
        // shorter than 740, as the crop checks require.
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(0xFF303030);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        Path page = new Path();
        page.moveTo(90, 110);
        page.lineTo(520, 90);
        page.lineTo(540, 700);
        page.lineTo(70, 720);
        page.close();
        canvas.drawPath(page, paint);
        paint.setColor(Color.BLACK);
        // Eight black bars, at y 180, 240 and so on up to 600, each 14 px tall and 320 px wide,
        // stand for printed lines.
        for (int y = 180; y < 640; y += 60) {
            canvas.drawRect(140, y, 460, y + 14, paint);
        }
        // Red 224, green 32, blue 32 passes redPixels' test (red above 150, green and blue below
        // 100); a stroke 10 px wide around radius 70 gives roughly 2π·70·10 ≈ 4400 red pixels,
        // well above the 500 the first test requires.
        paint.setColor(0xFFE02020);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        canvas.drawCircle(300, 400, 70, paint);
        // Lossless PNG at quality 100 keeps the red and black exact, so the pixel counts later see
        // the colours drawn here.
        File file = new File(dir, "page.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // Polls at most 600 times with 20 ms sleeps, so about 12 s plus the time the idles take, and
    // idles the main looper each round so work posted to it by the screens can run; it stops as
    // soon as the condition holds.
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle and check after the loop, so a timeout fails here with "timed out" instead
        // of letting the test go on with the condition false.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The next screen the activity started for a result, built and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) throws InterruptedException {
        // Screens may start their child from posted or background work, so this waits for a
        // start-for-result; the intent's text includes its component, which is how the expected
        // class is checked.
        waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertTrue(String.valueOf(started.intent), String.valueOf(started.intent).contains(type.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, started.intent);
        // The new screen sees its parent as caller, as it would after a real start-for-result.
        shadowOf(controller.get()).setCallingActivity(from.getComponentName());
        controller.setup();
        // The exact intent is kept because returnResult must hand it to receiveResult, which
        // matches a result to its request by the intent that started it.
        STARTED_BY.put(controller.get(), started.intent);
        return controller;
    }

    // Keyed by activity instance; each call of next adds an entry and nothing here removes one.
    static final java.util.Map<Activity, Intent> STARTED_BY = new java.util.HashMap<>();

    /** Hands the finished screen's result back to the screen that started it. */
    static void returnResult(Activity from, Activity finished, int requestCode) throws InterruptedException {
        // The result code and intent are read from the shadow, which holds what the screen passed
        // to setResult, once the screen is finishing.
        waitFor(finished::isFinishing);
        ShadowActivity shadow = shadowOf(finished);
        // finished must have been built with next; otherwise the lookup gives null instead of the
        // starting intent.
        shadowOf(from).receiveResult(STARTED_BY.get(finished), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** The user allows what the screen asked for in the system permission dialog. */
    static void allowPermissions(Activity activity) throws InterruptedException {
        // Robolectric records a permission request as a start-for-result whose intent carries the
        // requested names.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // A new int array is zero-filled and PERMISSION_GRANTED is 0, so every requested
        // permission is reported granted; two names, for example, get {0, 0}.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
    }

    /** Draws the screen as the user sees it and keeps it as target/screenshots/wrongnote-NAME.png. */
    static void screenshot(Activity activity, String name) throws Exception {
        // Pending layout and updates run first; the decor view's own size is used, so the screen
        // must already be laid out.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Relative to the working directory; an existing folder is fine, and a later shot with the
        // same name, such as box-question for each box, overwrites the earlier one.
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "wrongnote-" + name + ".png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // Waits until the latest dialog is an AlertDialog that is showing, clicks the button given by
    // which (a DialogInterface button constant such as BUTTON_POSITIVE), then idles so the click's
    // work runs.
    static void clickDialogButton(int which) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    // Depth-first search in child order that returns the first WebView found, or null if there is
    // none; the loop guard ends at once for a view that is not a ViewGroup.
    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static int redPixels(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                // The same thresholds as penMarkLeft, so the count of red pixels and the count of
                // red pixels left refer to the same set.
                if (Color.red(c) > 150 && Color.green(c) < 100 && Color.blue(c) < 100) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Pixels red in the photo's crop that are still dark in the processed question. */
    static int penMarkLeft(Bitmap original, Bitmap question) {
        // Reads the question at the original's coordinates, so the question must be at least as
        // large as the original; the first test checks that their widths match before calling
        // this.
        int left = 0;
        for (int y = 0; y < original.getHeight(); y++) {
            for (int x = 0; x < original.getWidth(); x++) {
                int c = original.getPixel(x, y);
                boolean red = Color.red(c) > 150 && Color.green(c) < 100 && Color.blue(c) < 100;
                // A red photo pixel counts only if the processed pixel's red channel is below 128;
                // where the wipe turned it white (red 255), it adds 0.
                left += red && Color.red(question.getPixel(x, y)) < 128 ? 1 : 0;
            }
        }
        return left;
    }

    private GatewayServer gateway;
    private S3Proxy s3;

    /** The S3 server (bucket "power-log") that the gateway's login config names; stopped after the test. */
    private BlobStore startS3() throws Exception {
        // The store is made first and the gateway is given port 0; both are handed to
        // PwrLogUploadJobsTest.startS3, and the fields are set so stopServers can stop them.
        BlobStore store = PwrLogUploadJobsTest.newStore();
        gateway = new GatewayServer(0);
        s3 = PwrLogUploadJobsTest.startS3(store, gateway);
        return store;
    }

    @After
    public void stopServers() throws Exception {
        // Tests that never call startS3 leave s3 null and skip this.
        if (s3 != null) {
            s3.stop();
            gateway.stop();
        }
    }

    /** The notebook route called as a page's JS bridge calls it: the page's web view, upload path and callback. */
    static WebView openFromPage(Activity page, PwrRouteService route, String pathFormat, String fn) {
        // A fresh web view that is not attached to any screen; its shadow records the javascript:
        // URL the answer loads, which the tests read back.
        WebView webView = new WebView(page);
        JSONObject params = new JSONObject();
        params.put("webView", webView);
        params.put("pathFormat", pathFormat);
        params.put("fn", fn);
        // The route gets the page as context, an empty string, these three params and null, as the
        // JS bridge passes them.
        route.run(page, "", params, null);
        return webView;
    }

    /** Processing confirmed, questions boxed one above another on the page and saved (uploaded), back to processing. */
    static void boxQuestionsAndSave(BaseProcessingActivity processing, int questions) throws Exception {
        // Confirming processing asks for permission first; only after it is granted does the
        // add-question screen start.
        processing.mConfirm.performClick();
        allowPermissions(processing);
        AddQuestionActivity add = next(processing, AddQuestionActivity.class).get();
        for (int i = 0; i < questions; i++) {
            // The sleep grows with i: none before the first tap and 1 s before the second, so taps
            // are at least a second apart.
            Thread.sleep(1000 * i); // the add button takes one tap a second
            add.findViewById(R.id.add_question_bt).performClick();
            allowPermissions(add);
            CropImageActivity crop = next(add, CropImageActivity.class).get();
            screenshot(crop, "box-question");
            // the frame, in the middle of the page, is dragged up to the question above
            View frame = crop.findViewById(R.id.crop_image_view);
            // Down is at the frame's centre, and move and up are at y minus 250·i: for i = 0 there
            // is no drag and the box stays mid-page, and for i = 1 it is dragged 250 px up, so the
            // second box sits above the first.
            float x = frame.getWidth() / 2f, y = frame.getHeight() / 2f;
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, action == MotionEvent.ACTION_DOWN ? y : y - 250 * i, 0));
            }
            crop.findViewById(R.id.crop_image_confirm).performClick();
            // The crop screen's result goes back to the add screen before the next tap, so each
            // box is added in turn.
            returnResult(add, crop, 100);
        }
        TextView confirm = add.findViewById(R.id.add_question_confirm);
        // The confirm button becomes enabled only after the boxes are saved, and its label carries
        // the count of boxed questions, for example 2 after two boxes.
        waitFor(confirm::isEnabled);
        screenshot(add, "questions-boxed");
        assertEquals("已框选" + questions + "题，下一步", confirm.getText().toString());
        confirm.performClick();
        // The add screen hands its list back to processing.
        returnResult(processing, add, 6868);
    }

    /** Both images of the list are on the S3 server under the page's path, and the page's answer names their keys. */
    static void assertUploadedUnder(String path, BlobStore store, WrongNoteBean question, String answer) {
        // For the origin image and the question image each, the status must be success, the key
        // must start with path and a slash (for example wrongbook/grade8/...), the key must exist
        // in bucket power-log, and the answer's JSON must name it as serverPath exactly.
        for (WrongNoteImageBean image : new WrongNoteImageBean[]{question.getOriginImage(), question.getQuestionImage()}) {
            String key = image.getServerPath();
            assertEquals("success", image.getStatus());
            assertTrue(key, key.startsWith(path + "/") && store.blobExists("power-log", key));
            assertTrue(answer, answer.contains("\"serverPath\":\"" + key + "\""));
        }
    }

    @Test
    public void photographedTestPaperComesBackCroppedWithRedPenWiped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the app start (PWRApplication, /wrongNote/init) and the notebook's file provider
        Robolectric.setupContentProvider(WNFileProvider.class);
        File photo = photographPage(app.getCacheDir());
        // The drawn photo's path reaches the camera through this system property; the album test
        // clears it.
        System.setProperty("cameraview.source", photo.getPath());
        BlobStore store = startS3();

        // the page's JS bridge call createWrongNotePicture(libPath, gradeCodes, subjectCode, fn)
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(page);
        page.setContentView(webView);
        WebJsInterface bridge = new WebJsInterface(null);
        bridge.setWebView(webView);
        // The upload path passed here is the one assertUploadedUnder checks, and onWrongNote is
        // the callback the answer URL must call.
        bridge.createWrongNotePicture("wrongbook/grade8", "7", "math", "onWrongNote");
        // Lets the bridge's work start the camera before next looks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // camera: test paper tab, manual shot; the page outline is found and cut out
        WrongNoteCameraActivity camera = next(page, WrongNoteCameraActivity.class).get();
        ((androidx.viewpager.widget.ViewPager) camera.findViewById(R.id.camera_mode_tab)).setCurrentItem(1);
        // Item 1 of the mode tabs is selected, then the switch between automatic and manual is
        // tapped, so the shutter takes the shot.
        camera.findViewById(R.id.automatic_manual).performClick();
        camera.findViewById(R.id.camera_capture).performClick();
        View captured = camera.findViewById(R.id.camera_capture_image_container);
        // The thumbnail shows once the shot is ready; tapping it moves on to processing, which
        // first asks for permissions.
        waitFor(() -> captured.getVisibility() == View.VISIBLE);
        captured.performClick();
        allowPermissions(camera);

        // processing: black and white, wipe the red pen, confirm
        BaseProcessingActivity processing = next(camera, BaseProcessingActivity.class).get();
        // The drawing view must be laid out with a width before its buttons act on the picture.
        waitFor(() -> processing.mGraffitiView.getWidth() > 0);
        processing.mDiscoloration.performClick();
        // onRemoveRedClick is called directly with its button view instead of through a click.
        processing.onRemoveRedClick(processing.mRemoveRed);
        screenshot(processing, "processing");

        // box two questions on the page, confirm: all four images go to S3 under the page's path
        boxQuestionsAndSave(processing, 2);
        // Results go back in the reverse order of the starts: processing to camera, then camera to
        // page.
        returnResult(camera, processing, 6868);
        returnResult(page, camera, 6868);
        Intent result = shadowOf(camera).getResultIntent();
        ArrayList<WrongNoteBean> list = result.getParcelableArrayListExtra("question_image_list");
        assertEquals(2, list.size());
        // The page here is a plain Activity, so the test calls PwrWrongUtil.onActivityResult
        // itself with the camera's code and intent; that call is what loads the answer into
        // webView.
        PwrWrongUtil.onActivityResult(6868, shadowOf(camera).getResultCode(), result);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onWrongNote([{\"key\""));
        for (WrongNoteBean boxed : list) {
            assertUploadedUnder("wrongbook/grade8", store, boxed, shadowOf(webView).getLastLoadedUrl());
        }
        // Two questions times two images (origin and question) gives four objects under the page's
        // path.
        assertEquals(4, store.list("power-log", ListContainerOptions.Builder.inDirectory("wrongbook/grade8")).size());

        Bitmap question = BitmapFactory.decodeFile(list.get(0).getQuestionImage().getLocalPath());
        Bitmap original = BitmapFactory.decodeFile(list.get(0).getOriginImage().getLocalPath());
        assertNotNull(question);
        // Both sides under 560 by 740 are smaller than the 600 by 800 frame, so the desk was cut
        // away.
        assertTrue("cropped to the page", question.getWidth() < 560 && question.getHeight() < 740);
        // Equal widths let penMarkLeft compare the two images pixel by pixel.
        assertEquals(original.getWidth(), question.getWidth());
        int red = redPixels(original);
        assertTrue("the red mark is in the photo", red > 500);
        int left = penMarkLeft(original, question);
        // Fewer than one in fifty red pixels may stay dark: with 4400 red pixels, 4400 / 50 = 88,
        // so at most 87 may remain.
        assertTrue("the red mark is wiped: " + left + " of " + red, left < red / 50);
    }

    @Test
    public void aBoxOpenedForEditingAndLeftStaysWhenAnotherIsAdded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(WNFileProvider.class);
        System.setProperty("cameraview.source", photographPage(app.getCacheDir()).getPath());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Empty params: no web view, upload path or callback, so this test checks only the
        // screens.
        new PwrCreateWrongPicImpl().run(page, "", new JSONObject(), null);
        WrongNoteCameraActivity camera = next(page, WrongNoteCameraActivity.class).get();
        ((androidx.viewpager.widget.ViewPager) camera.findViewById(R.id.camera_mode_tab)).setCurrentItem(1);
        camera.findViewById(R.id.automatic_manual).performClick();
        camera.findViewById(R.id.camera_capture).performClick();
        View captured = camera.findViewById(R.id.camera_capture_image_container);
        waitFor(() -> captured.getVisibility() == View.VISIBLE);
        captured.performClick();
        allowPermissions(camera);
        BaseProcessingActivity processing = next(camera, BaseProcessingActivity.class).get();
        waitFor(() -> processing.mGraffitiView.getWidth() > 0);
        processing.mConfirm.performClick();
        allowPermissions(processing);
        AddQuestionActivity add = next(processing, AddQuestionActivity.class).get();
        for (int i = 0; i < 2; i++) {
            Thread.sleep(1000 * i); // the add button takes one tap a second
            add.findViewById(R.id.add_question_bt).performClick();
            allowPermissions(add);
            CropImageActivity crop = next(add, CropImageActivity.class).get();
            screenshot(crop, "box-question"); // the screen is drawn with its frame
            crop.findViewById(R.id.crop_image_confirm).performClick();
            returnResult(add, crop, 100);
            if (i == 0) {
                // the first box's edit icon, then back without changing it
                QuestionBoundsView boxes = add.findViewById(R.id.add_question_view);
                // Box bounds are fractions of the displayed image's rectangle, so the touch point
                // is mapped into view pixels 5 px inside the box's top-right corner; with image
                // left 0, width 1000 and box.right 0.8, x is 795.
                Rect image = boxes.getImageRect();
                RectF box = boxes.getBounds(0);
                float x = image.left + box.right * image.width() - 5, y = image.top + box.top * image.height() + 5;
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    boxes.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
                }
                // The tap opens a crop screen for that box; pressing back leaves it unchanged.
                CropImageActivity edit = next(add, CropImageActivity.class).get();
                edit.findViewById(R.id.crop_image_back).performClick();
                returnResult(add, edit, 100);
            }
        }
        // Still two questions: the box opened for editing was kept, and the second one was added.
        assertEquals("已框选2题，下一步", ((TextView) add.findViewById(R.id.add_question_confirm)).getText().toString());
    }

    @Test
    public void testPaperModeShootsByItselfOnceThePageStandsStill() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(WNFileProvider.class);
        System.setProperty("cameraview.source", photographPage(app.getCacheDir()).getPath());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new PwrCreateWrongPicImpl().run(page, "", new JSONObject(), null);

        WrongNoteCameraActivity camera = next(page, WrongNoteCameraActivity.class).get();
        ((androidx.viewpager.widget.ViewPager) camera.findViewById(R.id.camera_mode_tab)).setCurrentItem(1);
        // In this mode no shutter is tapped; the count text appears once the camera has taken a
        // shot by itself.
        TextView count = camera.findViewById(R.id.camera_capture_image_num);
        waitFor(() -> count.getText().length() > 0);
        screenshot(camera, "camera-test-paper");
        camera.findViewById(R.id.camera_capture_image_container).performClick();
        allowPermissions(camera);
        BaseProcessingActivity processing = next(camera, BaseProcessingActivity.class).get();
        // Processing receives the cut-out pages in imageConfigList; the first page must have a
        // found boundary and a crop image smaller than the frame.
        ArrayList<ImageConfigBean> pages = processing.getIntent().getParcelableArrayListExtra("imageConfigList");
        Bitmap cut = BitmapFactory.decodeFile(pages.get(0).getCropImagePath());
        assertNotNull(pages.get(0).getTestPaperBoundary());
        assertTrue("the page is cut out of the frame", cut.getWidth() < 560 && cut.getHeight() < 740);
    }

    @Test
    public void pagesPickedFromTheAlbumGoThroughTheCornerScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(WNFileProvider.class);
        // The init route runs directly with the application.
        new PwrInitWrongImpl().run(app, "", null, null);
        // Cleared so no drawn photo is handed to the camera; the picture comes from the album
        // instead.
        System.clearProperty("cameraview.source");
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // The only file in DCIM, so the album grid should show exactly one item, which the wait
        // below checks.
        photographPage(dcim);
        BlobStore store = startS3();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = openFromPage(page, new PwrCreateWrongPicImpl(), "wrongbook/album", "onAlbum");

        WrongNoteCameraActivity camera = next(page, WrongNoteCameraActivity.class).get();
        ((androidx.viewpager.widget.ViewPager) camera.findViewById(R.id.camera_mode_tab)).setCurrentItem(1);
        camera.findViewById(R.id.camera_select_image).performClick();

        // the album: tick the photo, confirm; the corner screen opens from the album
        PicturePickActivity album = next(camera, PicturePickActivity.class).get();
        // The album's views are reached by position: the content's first child is a LinearLayout
        // whose child 1 is the grid and whose child 0 is a bar, and child 2 of that bar is tapped
        // as confirm; a change of the album's layout breaks these casts.
        LinearLayout root = (LinearLayout) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        // The tick is held in the Selection singleton.
        assertEquals(1, Selection.getInstance().getSelectArray().size());
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();

        AdjustBoundsActivity corners = next(album, AdjustBoundsActivity.class).get();
        // The corner view's picture must be loaded before confirm is tapped.
        waitFor(() -> ((AdjustBoundsView) corners.findViewById(R.id.adjust_bounds_view)).getDrawable() != null);
        screenshot(corners, "adjust-bounds");
        corners.findViewById(R.id.adjust_bounds_confirm).performClick();
        allowPermissions(corners);
        BaseProcessingActivity processing = next(corners, BaseProcessingActivity.class).get();
        ArrayList<ImageConfigBean> pages = processing.getIntent().getParcelableArrayListExtra("imageConfigList");
        assertEquals(1, pages.size());
        assertNotNull(BitmapFactory.decodeFile(pages.get(0).getCropImagePath()));

        // a question boxed and saved; the answer goes back through the album and the camera to the page
        waitFor(() -> processing.mGraffitiView.getWidth() > 0);
        boxQuestionsAndSave(processing, 1);
        // Five screens deep, so results return processing to corners, corners to album, album to
        // camera, and camera to page.
        returnResult(corners, processing, 6868);
        returnResult(album, corners, 6868);
        returnResult(camera, album, 103);
        returnResult(page, camera, 6868);
        Intent result = shadowOf(camera).getResultIntent();
        PwrWrongUtil.onActivityResult(6868, shadowOf(camera).getResultCode(), result);
        ArrayList<WrongNoteBean> list = result.getParcelableArrayListExtra("question_image_list");
        assertUploadedUnder("wrongbook/album", store, list.get(0), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void oneQuestionIsShotCroppedRotatedAndComesBackToThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(WNFileProvider.class);
        System.setProperty("cameraview.source", photographPage(app.getCacheDir()).getPath());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = openFromPage(page, new PwrAddWrongPicImpl(), "error/question", "onQuestion");

        // single-question camera: no mode tabs, the shutter takes the picture
        WrongNoteCameraActivity camera = next(page, WrongNoteCameraActivity.class).get();
        ViewGroup tabs = camera.findViewById(R.id.camera_mode_tab);
        // In single-question mode the first tab is hidden.
        assertEquals(View.GONE, tabs.getChildAt(0).getVisibility());
        // The shutter leads straight to the crop screen, with no thumbnail or permission step
        // before it.
        camera.findViewById(R.id.camera_capture).performClick();

        CropImageActivity crop = next(camera, CropImageActivity.class).get();
        // One quarter turn on a portrait 600 by 800 photo makes the question wider than it is
        // tall, which is checked below.
        crop.findViewById(R.id.crop_image_rotate).performClick();
        screenshot(crop, "crop");
        crop.findViewById(R.id.crop_image_confirm).performClick();

        BaseProcessingActivity processing = next(crop, BaseProcessingActivity.class).get();
        waitFor(() -> processing.mGraffitiView.getWidth() > 0);
        // In this flow confirming processing returns at once, with no add-question screen.
        processing.mConfirm.performClick();
        returnResult(crop, processing, 6868);
        returnResult(camera, crop, 6868);
        returnResult(page, camera, 6868);

        Intent result = shadowOf(camera).getResultIntent();
        ArrayList<WrongNoteBean> list = result.getParcelableArrayListExtra("question_image_list");
        Bitmap question = BitmapFactory.decodeFile(list.get(0).getQuestionImage().getLocalPath());
        assertTrue("rotated a quarter turn", question.getWidth() > question.getHeight());
        // The pathFormat given in openFromPage is carried on the question image.
        assertEquals("error/question", list.get(0).getQuestionImage().getPathFormat());
        PwrWrongUtil.onActivityResult(6868, shadowOf(camera).getResultCode(), result);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onQuestion([{"));
    }

    @Test
    public void turningTheDeviceClockwiseIntoLandscapeTurnsTheSingleQuestionCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        // A gyroscope is added to the sensor manager; no photo property is set because no shot is
        // taken.
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyroscope);
        Robolectric.setupContentProvider(WNFileProvider.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        openFromPage(page, new PwrAddWrongPicImpl(), "error/question", "onQuestion");
        WrongNoteCameraActivity camera = next(page, WrongNoteCameraActivity.class).get();
        TextView tip = camera.findViewById(R.id.camera_show_tip);

        // the phone lies flat over the paper and is turned a quarter clockwise, then back:
        // the gyroscope reports -pi/2 rad/s about z every 0.2 s for 1 s, then +pi/2 rad/s
        long time = 1_000_000_000L;
        // Events are 0.2 s apart starting at 1.2 s; the first rate is 0, then five at -1.5708
        // rad/s give 5 × 0.2 × -1.5708 = -1.5708 rad, a quarter turn, and under Android's axes a
        // negative turn about z is clockwise seen from above.
        for (float rate : new float[]{0f, -1.5708f, -1.5708f, -1.5708f, -1.5708f, -1.5708f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                    .setValues(new float[]{0f, 0f, rate}).setTimestamp(time += 200_000_000L).build());
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the clockwise turn the camera's orientation is 1 and the tip shows the landscape
        // text.
        assertEquals(1, camera.orientation);
        assertEquals(camera.getString(R.string.camera_screen_horizontal_tip), tip.getText().toString());
        // Five events at +1.5708 rad/s over another 1 s turn back by the same quarter; the
        // timestamps carry on from time, so there is no gap.
        for (int i = 0; i < 5; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                    .setValues(new float[]{0f, 0f, 1.5708f}).setTimestamp(time += 200_000_000L).build());
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, camera.orientation);
        assertEquals(camera.getString(R.string.camera_screen_vertical_tip), tip.getText().toString());
    }

    @Test
    public void aSavedQuestionIsDownloadedEditedAndComesBackToThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(WNFileProvider.class);
        new PwrInitWrongImpl().run(app, "", null, null);
        // the image host the edit job names (https://static.example/upload/error/...) is this machine
        File site = new File(app.getCacheDir(), "static");
        File images = new File(site, "upload/error");
        images.mkdirs();
        Bitmap question = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        question.eraseColor(Color.WHITE);
        new Canvas(question).drawRect(40, 80, 260, 100, new Paint());
        try (FileOutputStream out = new FileOutputStream(new File(images, "sample.jpg"))) {
            question.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        photographPage(images).renameTo(new File(images, "sample_originPath.jpg"));
        stubs.web.StaticFileServer host = new stubs.web.StaticFileServer("static.example", site);
        // The default HTTPS socket factory is process-wide, so it is swapped for one trusting the
        // host's certificate and restored in finally.
        javax.net.ssl.SSLSocketFactory trusted = javax.net.ssl.HttpsURLConnection.getDefaultSSLSocketFactory();
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(host.sslContext().getSocketFactory());
        try {
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            WebView webView = new WebView(page);
            page.setContentView(webView);
            WebJsInterface bridge = new WebJsInterface(null);
            bridge.setWebView(webView);
            // The edit job is an empty JSON object, and onEdit is the callback.
            bridge.editWrongNotePicture("{}", "onEdit");
            shadowOf(android.os.Looper.getMainLooper()).idle();

            BaseProcessingActivity edit = next(page, net.quatenex.netstudy.wrongnote.ui.EditImageActivity.class).get();
            // getWrongNoteFilePath maps each image URL to the local file the edit screen downloads
            // it to.
            File questionCopy = new File(WrongNote.getWrongNoteFilePath("https://static.example/upload/error/sample.jpg"));
            File originCopy = new File(WrongNote.getWrongNoteFilePath("https://static.example/upload/error/sample_originPath.jpg"));
            // Waits until the origin copy reaches the full size of its source; the question copy
            // is then checked once.
            waitFor(() -> originCopy.length() == new File(images, "sample_originPath.jpg").length());
            assertEquals(new File(images, "sample.jpg").length(), questionCopy.length());
            edit.mConfirm.performClick();
            returnResult(page, edit, 6868);
            Intent result = shadowOf(edit).getResultIntent();
            PwrWrongUtil.onActivityResult(6868, shadowOf(edit).getResultCode(), result);
            assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onEdit([{\"key\""));
            ArrayList<WrongNoteBean> list = result.getParcelableArrayListExtra("question_image_list");
            Bitmap edited = BitmapFactory.decodeFile(list.get(0).getQuestionImage().getLocalPath());
            // Confirming without edits keeps the question at its 300 px width.
            assertEquals(question.getWidth(), edited.getWidth());
        } finally {
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
            host.stop();
        }
    }

    @Test
    public void closingTheCameraLeavesThePageUnanswered() throws Exception {
        Robolectric.setupContentProvider(WNFileProvider.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(page);
        // No pathFormat is given; only the web view and the callback are set.
        JSONObject params = new JSONObject();
        params.put("webView", webView);
        params.put("fn", "onWrongNote");
        new PwrCreateWrongPicImpl().run(page, "", params, null);
        WrongNoteCameraActivity camera = next(page, WrongNoteCameraActivity.class).get();
        camera.findViewById(R.id.camera_close).performClick();
        assertTrue(camera.isFinishing());
        // Even on close the screen sets result code 6868.
        assertEquals(6868, shadowOf(camera).getResultCode());
        PwrWrongUtil.onActivityResult(6868, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // No javascript: URL was loaded, so the page's callback was never called.
        assertEquals(null, shadowOf(webView).getLastLoadedUrl());
    }
}
