/*
 * Launches the system image picker, the camera or a crop activity for a result, on a given
 * activity or the app's main activity. It also turns the returned Intent back into a Bitmap. The
 * request codes IMAGE_CODE, PHOTO_CODE and RESULT_CODE let the caller's onActivityResult tell
 * which flow answered. Picked images are decoded through getThumbnail, which uses ImageDecoder on
 * Android P and later and BitmapFactory before that. Both shrink the image by a power-of-two
 * sample size taken from the longer side divided by 800. The camera flow hands its target path
 * through the static filepath: doTakePhoto sets it just before gotoAlbum reads it and clears it.
 */
package pelbezo.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import pelbezo.imeeting.iMeetingApp;

public class AlbumCom
{
    /**
     * Request codes passed to startActivityForResult; the result handler compares against these to
     * tell the picker, camera and crop results apart.
     */
    public static final int IMAGE_CODE = 0;
    public static final int PHOTO_CODE = 1;
    public static final int RESULT_CODE = 2;
    private final static String IMAGE_TYPE = "image/*";
    /**
     * Target file for the next camera capture; set by doTakePhoto and set back to null by
     * gotoAlbum once the camera intent is launched, so each capture needs a fresh path.
     */
    public static String filepath;

    /**
     * Asks a crop activity for a 300x300 square crop of uri. Because return-data is true, the crop
     * comes back inline as a Bitmap under the "data" extra, which getCropBmp reads; the result
     * reaches the main activity with RESULT_CODE.
     */
    private static void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_TYPE);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        iMeetingApp.getInstance().getMainActivity().startActivityForResult(intent, RESULT_CODE);
    }

    /**
     * Decodes the picked image scaled for an 800-pixel target; any decoding exception is printed
     * and the method returns null instead of throwing.
     */
    private static Bitmap getReturnPicBmp(Uri uri)
    {
        ContentResolver cr = iMeetingApp.getInstance().getMainActivity().getContentResolver();
        Bitmap bmp = null;
        try
        {
            bmp = getThumbnail(cr, uri, 800);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bmp;
    }

    private static Bitmap getThumbnail(ContentResolver contentResolver, Uri uri, final int w) throws FileNotFoundException, IOException
    {
        // ImageDecoder only exists from Android P (API 28), so older devices take the
        // BitmapFactory path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getThumbnailNew(contentResolver, uri, w);
        } else {
            return getThumbnailOld(contentResolver, uri, w);
        }
    }

    private static Bitmap getThumbnailOld(ContentResolver contentResolver, Uri uri, final int w) throws FileNotFoundException, IOException {
        InputStream ison = contentResolver.openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        // The first pass reads only the image bounds without allocating pixels; the stream is then
        // closed and reopened, because the header read has consumed it.
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(ison, null, onlyBoundsOptions);
        ison.close();

        // A -1 dimension means the stream could not be parsed as an image, so null is returned
        // before the second, full decode.
        if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1))
            return null;

        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight
                : onlyBoundsOptions.outWidth;

        // originalSize / w is integer division. A 2000x1500 image with w 800 gives 2000/800 = 2,
        // so ratio is 2.0 and the sample size is 2, decoding to 1000x750. Images no larger than w
        // keep ratio 1.0 and full size.
        double ratio = (originalSize > w) ? (originalSize / w) : 1.0;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        ison = contentResolver.openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(ison, null, bitmapOptions);
        ison.close();
        return bitmap;
    }

    /**
     * Same scaling rule as getThumbnailOld, but the sample size is set inside the header callback,
     * so ImageDecoder reads the source only once.
     */
    private static Bitmap getThumbnailNew(ContentResolver contentResolver, Uri uri, final int w) throws FileNotFoundException, IOException{
        Bitmap bitmap = null;
        ImageDecoder.Source source = ImageDecoder.createSource(contentResolver, uri);
        bitmap = ImageDecoder.decodeBitmap(source, new ImageDecoder.OnHeaderDecodedListener() {
            @Override
            public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
                final int outWidth = info.getSize().getWidth();
                final int outHeight = info.getSize().getHeight();
                // Without a usable size, the callback leaves the decoder at its default full
                // resolution.
                if ((outWidth == -1) || (outHeight == -1)) {
                    return;
                }
                int originalSize = (outHeight > outWidth) ? outHeight
                        : outWidth;

                double ratio = (originalSize > w) ? (originalSize / w) : 1.0;

                decoder.setTargetSampleSize(getPowerOfTwoForSampleRatio(ratio));
            }
        });
        return bitmap;
    }

    /**
     * 取不大于原始采样比例的最大2的n次方作为采样率，最小为1。
     */
    private static int getPowerOfTwoForSampleRatio(double ratio)
    {
        // For example, ratio 5.7 floors to 5, and highestOneBit gives 4. A ratio below 1 floors to
        // 0, and highestOneBit(0) is 0, which the check below maps to 1.
        final int k = Integer.highestOneBit((int)Math.floor(ratio));
        if (k == 0)
        {
            return 1;
        }
        return k;
    }

    /**
     * Any nCode other than IMAGE_CODE or PHOTO_CODE does nothing. The camera branch returns
     * silently when filepath is null, when no FileProvider authority is found, or when the content
     * URI cannot be built.
     */
    private static void gotoAlbum(int nCode, Activity activity)
    {
        if(activity == null) {
            activity = iMeetingApp.getInstance().getMainActivity();
        }

        if (nCode == IMAGE_CODE)
        {
            // 调用系统相册
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(IMAGE_TYPE);
            activity.startActivityForResult(intent, IMAGE_CODE);
        }
        else if (nCode == PHOTO_CODE)
        {
            if (filepath == null)
            {
                return;
            }
            // 调用相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri fileuri = null;
            if (Build.VERSION.SDK_INT < 24) {
                fileuri = Uri.fromFile(new File(filepath));
            } else {
                String authority = VPFileProvider.getAuthority("pelbezo.common.VPFileProvider");
                if (authority.isEmpty()) {
                    return;
                }
                File file = new File(filepath);
                try {
                    fileuri = VPFileProvider.getUriForFile(iMeetingApp.getInstance().getMainActivity(), authority, file);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileuri);
            activity.startActivityForResult(intent,PHOTO_CODE);
            filepath = null;
        }
    }

    /**
     * Stores strFilepath and opens the camera after the camera and storage permission checks. On
     * Android M and later, the permission request is asynchronous: true is returned at once, and
     * the checks, tips and camera launch happen later in the callback. On older versions, false
     * means a check failed and a tip was shown.
     */
    public static boolean doTakePhoto(String strFilepath, Activity activity)
    {
        if (PermissionUtil.isAndroidMOrLater()) {
            PermissionUtil.requestOnePermission(iMeetingApp.getInstance().m_pCurrentActivity, 123,
                    "VP.permission.CAMERA", "", new PermissionUtil.PermissionCallBack() {
                        @Override
                        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                            PermissionUtil.checkCameraPermission2();
                            if (!PermissionUtil.getCameraPermissionResult()) {
                                iMeetingApp.getInstance().showAppTips("请在手机或Pad的应用权限管理中打开APP的摄像头权限。");
                            } else {
                                // 检查SD卡权限
                                if (!PermissionUtil.checkSDStoragePermission()) {
                                    iMeetingApp.getInstance().showAppTips("请在手机或Pad的应用权限管理中打开APP的读写存储权限，以便查看课件内容。");
                                    return;
                                }
                                // filepath is set only once both checks pass, so gotoAlbum finds
                                // it when building the camera URI.
                                filepath = strFilepath;
                                gotoAlbum(PHOTO_CODE, activity);
                            }
                        }
                    });
            return true;
        } else {
            PermissionUtil.checkCameraPermission2();
            if (!PermissionUtil.getCameraPermissionResult()) {
                iMeetingApp.getInstance().showAppTips("请在手机或Pad的应用权限管理中打开APP的摄像头权限。");
                return false;
            }

            // 检查SD卡权限
            if (!PermissionUtil.checkSDStoragePermission()) {
                iMeetingApp.getInstance().showAppTips("请在手机或Pad的应用权限管理中打开APP的读写存储权限，以便查看课件内容。");
                return false;
            }
            filepath = strFilepath;
            gotoAlbum(PHOTO_CODE, activity);
            return true;
        }
    }

    public static void doIntoAlbum(Activity activity)
    {
        gotoAlbum(IMAGE_CODE, activity);
    }

    public static Bitmap getSelectPicBmp(Intent data)
    {
        // data must be the non-null result Intent of the IMAGE_CODE picker; its data URI is
        // decoded, and the method returns null if decoding fails.
        Uri uri = data.getData();

        return getReturnPicBmp(uri);
    }

    // 进行照片剪辑
    public static void doCrop(Intent data) {
        // The picked image's URI is handed to the crop activity; the cropped image comes back with
        // RESULT_CODE.
        Uri uri = data.getData();
        startPhotoZoom(uri);
    }

    public static Bitmap getCropBmp(Intent data) {
        // Returns null when the crop result has no extras or no Bitmap under "data".
        Bundle extras = data.getExtras();
        Bitmap bitmap = null;
        if (extras != null) {
            bitmap = extras.getParcelable("data");
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            }
        }

        return bitmap;
    }
}
