/*
 * Static helpers for loading, copying, rotating and writing Bitmaps as JPEG files. decodeBitmap
 * applies the EXIF rotation on load and shrinks the image when it rotates it. Both save methods
 * choose a target file and write through the private save, and createImageFile names files in the
 * app's wrong-note directory. Failures are printed or logged and show up as null or unchanged
 * results rather than thrown exceptions.
 */
package net.quatenex.netstudy.wrongnote.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.quatenex.netstudy.wrongnote.WrongNote;

/** @noinspection ALL*/
public class BitmapUtil {

    private static final String TAG = "BitmapUtil";


    public static Bitmap decodeBitmap(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing tag gives -1. Any value other than the three rotations, mirrored ones
            // included, leaves degree at 0 and the bitmap unchanged.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            WrongNote.debug(TAG, "imageDegree:" + orientation + "   " + path);
            int degree = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
            WrongNote.debug(TAG, "degree:" + degree);
            if (degree != 0 && bitmap != null) {
                Matrix m = new Matrix();
                // Only rotated images are shrunk, to at most 1500 pixels wide before rotation. A
                // width of 3000 gives scale 0.5, while 1200 gives 1.25, so no scaling is applied.
                float scale = 1500f / bitmap.getWidth();
                if (scale < 1) {
                    m.postScale(scale, scale);
                }
                WrongNote.debug(TAG, "degree:" + degree);
                // The image is rotated about its center, and createBitmap fits the output to the
                // transformed bounds, so a 90 or 270 rotation swaps width and height.
                m.postRotate(degree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Callers get the path whether or not save wrote the file, also when the directory is unavailable.
     */
    public static String saveBitmap(Bitmap bitmap, String name) {
        String saveDir = WrongNote.getWrongNoteDirPath();
        File saveDirFile = new File(saveDir);
        File croppedFile = createImageFile(saveDirFile, name);
        save(bitmap, croppedFile, Bitmap.CompressFormat.JPEG);
        // When the directory cannot be made, the returned path is dir/name without a timestamp,
        // and nothing is written there because save rejects a null file.
        return (croppedFile == null ? new File(saveDirFile, name) : croppedFile).getAbsolutePath();
    }

    public static Bitmap copyBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return bitmap;
        }
        if (bitmap.isRecycled()) {
            return bitmap;
        }
        // RGB_565 has no alpha channel, so the mutable copy loses any transparency.
        return bitmap.copy(Bitmap.Config.RGB_565, true);
    }

    /**
     * saveDir is used as the full path of the file, not as a directory.
     */
    public static String saveBitmapByPath(Bitmap bitmap, String saveDir) {
        File croppedFile = new File(saveDir);
        boolean isDeleteSuccess = true;
        if (croppedFile.exists()) {
            isDeleteSuccess = croppedFile.delete();
        }
        // If an existing file cannot be deleted, it stays as is and its path is returned without
        // writing.
        if (!isDeleteSuccess) {
            return croppedFile.getAbsolutePath();
        }
        save(bitmap, croppedFile, Bitmap.CompressFormat.JPEG);
        return croppedFile.getAbsolutePath();
    }

    private static File createImageFile(File dirs, String name) {
        if (dirs != null && (dirs.exists() || dirs.mkdirs())) {
            String fileName = "";
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
            if (name != null && name.trim().length() != 0) {
                // Names take the form name_timestamp_jpg, with an underscore rather than a dot
                // before jpg. The timestamp reaches milliseconds, so repeated saves rarely
                // collide.
                fileName = String.format("%s_%s_jpg", name, timeStamp);
            } else {
                fileName = String.format("%s_jpg", timeStamp);
            }
            return new File(dirs, fileName);
        }
        WrongNote.debug(TAG, "createTempFile fail ,the reason is make directory fail !");
        return null;
    }

    private static boolean save(Bitmap bitmap, File saveFile, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        if (bitmap.isRecycled()){
            return false;
        }
        if (saveFile == null) {
            return false;
        }
        try {
            if (!saveFile.getParentFile().exists()) {
                saveFile.getParentFile().mkdirs();
            }
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        boolean isSaveSuccess = false;
        OutputStream fos = null;
        try {
            // FileOutputStream truncates any existing content of the file.
            fos = new BufferedOutputStream(new FileOutputStream(saveFile));

            if (bitmap.isRecycled()) {
                return false;
            }

            // The result is true only if compress wrote the data; 100 is the highest JPEG quality.
            isSaveSuccess = bitmap.compress(format, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSaveSuccess;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degress) {
        if (bitmap == null) {
            return bitmap;
        }
        if (bitmap.isRecycled()) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degress);
        // Returns a new bitmap and leaves the source unrecycled; with no effective rotation,
        // Android may hand back the source object itself.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }
}
