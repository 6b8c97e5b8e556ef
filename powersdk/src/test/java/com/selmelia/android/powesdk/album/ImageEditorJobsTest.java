/*
 * Robolectric tests that open PwrIMGEditActivity on a generated 200×150 PNG, drive it by tapping
 * buttons found by their shown label and by swiping over its image view, and then check the saved
 * file's pixels, size and result code. photo, open, find, tap, imageView, swipe and count are
 * static helpers. Each test starts the editor from a plain activity through startActivityForResult
 * and builds it from the intent that activity recorded.
 */
package com.selmelia.android.powesdk.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmelia.android.powesdk.album.activity.PwrIMGEditActivity;
import com.selmelia.android.powesdk.album.view.PwrIMGView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * NATIVE graphics mode makes bitmaps really draw and decode, so pixel colours and sizes can be
 * checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorJobsTest {

    /**
     * A white picture with a black square spanning x 85 to 125 and y 50 to 100, written as PNG to
     * the cache directory and returned as a file Uri.
     */
    static Uri photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawRect(85, 50, 125, 100, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * The editor is built from the intent the plain activity started with request code 7; idling
     * afterwards lets its posted layout and loading work finish.
     */
    static PwrIMGEditActivity open(int businessType, String savePath, String dcimPath) throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        PwrIMGEditActivity.startActivityForResult(chat, businessType, photo(), savePath, dcimPath, 7);
        PwrIMGEditActivity editor = Robolectric.buildActivity(PwrIMGEditActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the label, or null if
     * there is none; tap then fails with a NullPointerException if the label is missing.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Relies on the editor's layout: the content view's first child holds the image view as its
     * second child, and the cast fails otherwise.
     */
    static PwrIMGView imageView(Activity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (PwrIMGView) root.getChildAt(1);
    }

    /**
     * A down event, ten moves 10 ms apart each stepping a tenth of the way, then an up at 120 ms;
     * from x 20 to 180 the first move lands at 36.
     */
    static void swipe(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** pixels close to the colour */
    static int count(Bitmap bitmap, int color) {
        // A pixel counts when the sum of its red, green and blue differences from the colour is
        // under 120; against pure red, (200, 30, 20) gives 55 + 30 + 20 = 105 and counts.
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                n += Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
                        + Math.abs(Color.blue(c) - Color.blue(color)) < 120 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void doodleAndMosaicAreSavedWithTheUndoneStrokeGone() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "edit/out.png");
        PwrIMGEditActivity editor = open(PwrIMGEditActivity.BUSINESS_FROM_ALBUM, saved.getPath(), null);
        PwrIMGView view = imageView(editor);
        float w = view.getWidth(), h = view.getHeight();
        tap(editor, "涂鸦");
        // The first stroke at 30% of the height is undone; the second at 70% is kept.
        swipe(view, w * 0.1f, w * 0.9f, h * 0.3f);
        tap(editor, "撤销");
        swipe(view, w * 0.1f, w * 0.9f, h * 0.7f);
        tap(editor, "马赛克");
        // Mosaic strokes start at 42% of the height and step by 3% while below 60%, across the
        // square's middle.
        for (float y = 0.42f; y < 0.6f; y += 0.03f) {
            swipe(view, w * 0.3f, w * 0.7f, h * y);
        }
        tap(editor, "完成");

        assertEquals(PwrIMGEditActivity.RESULT_SAVE_IMAGE, shadowOf(editor).getResultCode());
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(200, out.getWidth());
        // The top 60 rows, where the undone stroke was, must hold no red at all.
        assertEquals("the undone stroke is gone", 0, count(Bitmap.createBitmap(out, 0, 0, 200, 60), Color.RED));
        assertTrue("the kept stroke is drawn", count(Bitmap.createBitmap(out, 0, 90, 200, 60), Color.RED) > 100);
        // x 84 lies just left of the square and x 90 inside it; equal colours mean one mosaic
        // block covers both.
        assertEquals("the square's edge is lost in a mosaic block", out.getPixel(84, 75), out.getPixel(90, 75));
    }

    @Test
    public void aPlainFilePathClosesTheEditorWithoutAPicture() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Uri.parse on a bare path gives a Uri with no scheme, and with such a Uri the editor
        // finishes as soon as it is created.
        PwrIMGEditActivity.startActivityForResult(chat, PwrIMGEditActivity.BUSINESS_FROM_ALBUM, Uri.parse(photo().getPath()), null, 7);
        PwrIMGEditActivity editor = Robolectric.buildActivity(PwrIMGEditActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void clipRotatesTheImageAndChatSavesItToTheAlbum() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "edit/chat.png");
        // The album copy goes under the app's external files directory, and storage permission is
        // granted first.
        File dcim = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/chat.png");
        PwrIMGEditActivity editor = open(PwrIMGEditActivity.BUSINESS_CHAT_WATCH, saved.getPath(), dcim.getPath());
        tap(editor, "裁剪");
        tap(editor, "旋转");
        // The first 完成 ends the clip, the second finishes editing and opens the menu dialog.
        tap(editor, "完成");
        tap(editor, "完成");
        Dialog menu = ShadowDialog.getLatestDialog();
        find(menu.getWindow().getDecorView(), "保存到手机").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PwrIMGEditActivity.RESULT_SAVE_IMAGE_TO_DCIM, shadowOf(editor).getResultCode());
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        // One rotation turns the 200×150 picture into 150×200.
        assertEquals("turned a quarter", 150, out.getWidth());
        assertEquals(200, out.getHeight());
        assertTrue("copied to the album", dcim.exists());
    }
}
