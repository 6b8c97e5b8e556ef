/*
 * Image edit screen that loads a picture from a URI passed in the launching intent, scales it down
 * while decoding, and lets the user doodle, mosaic, clip, rotate and add text through the
 * inherited image view. The static starters pack the URI, save path, optional album path and
 * business type into extras, and onCreated copies them into fields before the base setup runs.
 * When the user finishes, the business type decides whether the screen only closes, saves and
 * returns, or offers send and save-to-album choices. Saving writes PNG to the save path; the album
 * branch then copies that file to the album path and triggers a media scan.
 */
package com.selmelia.android.powesdk.album.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.selmelia.android.powersdk.base.util.PwrPopupWindowUtils;
import com.selmelia.android.powersdk.component.interfaces.PWRCommonCallBack;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.permission.PWRPermissionUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powesdk.album.decoder.PwrIMGAssetFileDecoder;
import com.selmelia.android.powesdk.album.decoder.PwrIMGDecoder;
import com.selmelia.android.powesdk.album.decoder.PwrIMGFileDecoder;
import com.selmelia.android.powesdk.album.entity.PwrIMGText;
import com.selmelia.android.powesdk.album.enums.PwrIMGMode;
import com.selmelia.android.powesdk.album.util.PwrIMGUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑页
 */
public class PwrIMGEditActivity extends PwrIMGEditBaseActivity {
    private static final String TAG = PwrIMGEditActivity.class.getSimpleName();
    // 图片最大宽度
    private static final int MAX_WIDTH = 1024;
    // 图片最大高度
    private static final int MAX_HEIGHT = 1024;
    // 业务：仅查看展示
    public static final int BUSINESS_WATCH = 0;
    // 业务：聊天中查看展示
    public static final int BUSINESS_CHAT_WATCH = 1;
    // 业务：相册选中
    public static final int BUSINESS_FROM_ALBUM = 2;
    // 业务：相机拍摄
    public static final int BUSINESS_FROM_CAMERA = 3;

    // 业务类型
    private int businessType = BUSINESS_WATCH;
    // 保存路径
    private String savePath;
    // 相册的图片保存路径
    private String dcimPath;
    // 是否自动保存
    private boolean autoSave = true;
    // 返回数据-保存图片
    public static final int RESULT_SAVE_IMAGE = 10;
    // 返回数据-发送消息
    public static final int RESULT_SEND_MSG = 11;
    // 返回数据-保存图片到相册
    public static final int RESULT_SAVE_IMAGE_TO_DCIM = 12;

    /**
     * Leaves the album-path extra unset, so dcimPath reads back null and the save-to-album choice
     * cannot copy anywhere. A null activity makes this a no-op.
     */
    public static void startActivityForResult(Activity context, int businessType, Uri uri, String savePath, int requestCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PwrIMGEditActivity.class);
        intent.putExtra("imageUri", uri);
        intent.putExtra("imageSavePath", savePath);
        intent.putExtra("imageBusinessType", businessType);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity context, int businessType, Uri uri, String savePath, String dcimPath, int requestCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PwrIMGEditActivity.class);
        intent.putExtra("imageUri", uri);
        intent.putExtra("imageSavePath", savePath);
        intent.putExtra("imageDcimPath", dcimPath);
        intent.putExtra("imageBusinessType", businessType);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreated() {
        // Missing extras fall back to the watch-only business type and null paths; the fields are
        // set before super.onCreated so they are already in place for anything the base setup
        // triggers.
        businessType = getIntent().getIntExtra("imageBusinessType", BUSINESS_WATCH);
        savePath = getIntent().getStringExtra("imageSavePath");
        dcimPath = getIntent().getStringExtra("imageDcimPath");
        super.onCreated();
    }


    /**
     * Returns null when there is no intent, no URI, an empty URI path, or a scheme other than file
     * or asset; otherwise decodes in two passes, first bounds only, then pixels at a sample size
     * chosen from those bounds.
     */
    @Override
    public Bitmap getBitmap() {
        Intent intent = getIntent();
        if (intent == null)
            return null;

        //取出uri
        Uri uri = intent.getParcelableExtra("imageUri");
        if (uri == null)
            return null;

        //根据uri的scheme选择解码器
        PwrIMGDecoder decoder = null;
        String path = uri.getPath();
        String scheme = null;
        if (!TextUtils.isEmpty(path)) {
            scheme = uri.getScheme();
            switch (scheme == null ? "" : scheme) {
                case "file":
                    decoder = new PwrIMGFileDecoder(uri);
                    break;
                case "asset":
                    decoder = new PwrIMGAssetFileDecoder(this, uri);
                    break;
                default:
                    break;
            }
        }

        if (decoder == null)
            return null;

        //只解码图片的边数据
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set this pass only fills outWidth and outHeight, which the
        // checks below use to pick the sample size.
        decoder.decode(options);

        //长宽大于最大值时，计算采样率
        if (options.outWidth > MAX_WIDTH) {
            // For a 3000-pixel-wide image, 3000 / 1024 is about 2.93, which rounds to 3 and is
            // passed to PwrIMGUtils.inSampleSize.
            float widthScale = options.outWidth * 1f / MAX_WIDTH;
            int scale = Math.round(widthScale);
            options.inSampleSize = PwrIMGUtils.inSampleSize(scale);
        }
        if(options.outHeight > MAX_HEIGHT) {
            float heightScale = options.outHeight * 1f / MAX_HEIGHT;
            int scale = Math.round(heightScale);
            // For a 2000-pixel-tall image the ratio 1.95 rounds to 2; taking the larger of the
            // width and height results keeps both sides within the limits the helper allows.
            options.inSampleSize = Math.max(options.inSampleSize, PwrIMGUtils.inSampleSize(scale));
        }

        //解码全部数据
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decoder.decode(options);

        return bitmap;
    }

    @Override
    public void onText(PwrIMGText iMGText) {
        mImgView.addStickerText(iMGText);
    }

    @Override
    public void onModeClick(PwrIMGMode iMGMode) {
        // Tapping the mode that is already active switches it off by falling back to NONE, so the
        // same button toggles.
        if (mImgView.getMode() == iMGMode)
            iMGMode = PwrIMGMode.NONE;

        mImgView.setMode(iMGMode);
        updateModeUI();

        // Entering clip mode switches the operation panel to display state 1.
        if (iMGMode == PwrIMGMode.CLIP) {
            setOpDisplay(1);
        }
    }

    @Override
    public void onUndoClick() {
        PwrIMGMode iMGMode = mImgView.getMode();
        if (iMGMode == PwrIMGMode.DOODLE)
            mImgView.undoDoodle();
        else if (iMGMode == PwrIMGMode.MOSAIC)
            mImgView.undoMosaic();
    }

    @Override
    public void onCancelClick() {
        finish();
    }

    @Override
    public void onDoneClick() {
        // Chat viewing offers send or save choices in a popup, plain viewing only closes with
        // RESULT_OK, and the album and camera types save and return RESULT_SAVE_IMAGE along with
        // the launching intent.
        if (BUSINESS_CHAT_WATCH ==  businessType) {
            showDialog();
        } else if (BUSINESS_WATCH == businessType) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            saveImage(false);
            setResult(RESULT_SAVE_IMAGE, getIntent());
            finish();
        }
    }


    @Override
    public void onCancelClipClick() {
        mImgView.cancelClip();

        PwrIMGMode iMGMode = mImgView.getMode();
        // The panel is re-chosen from the view's mode after the cancel, showing state 1 if the
        // view is still in clip mode and 0 otherwise.
        setOpDisplay(iMGMode == PwrIMGMode.CLIP ? 1 : 0);
    }

    @Override
    public void onDoneClipClick() {
        mImgView.doClip();

        PwrIMGMode iMGMode = mImgView.getMode();
        setOpDisplay(iMGMode == PwrIMGMode.CLIP ? 1 : 0);
    }

    @Override
    public void onResetClipClick() {
        mImgView.resetClip();
    }

    @Override
    public void onRotateClipClick() {
        //旋转
        mImgView.doRotate();
    }

    @Override
    public void onColorChanged(int checkedColor) {
        mImgView.setPenColor(checkedColor);
    }


    /**
     * 展示业务弹窗
     */
    private void showDialog(){
        // The order of the labels must match the order of the click handlers added below: first
        // entry sends, second saves to the album.
        String[] items = new String[]{"发送", "保存到手机"};
        List<PwrPopupWindowUtils.OnPopupItemClick> clicks = new ArrayList<>();
        clicks.add(() -> {
            saveImage(false);
            setResult(RESULT_SEND_MSG, getIntent());
            finish();
        });
        clicks.add(() -> {
            saveImage(true);
            setResult(RESULT_SAVE_IMAGE_TO_DCIM, getIntent());
            finish();
        });
        PwrPopupWindowUtils.show(PwrIMGEditActivity.this, items, clicks, true, null, false).show();
    }

    /**
     * 保存图片到指定硬件存储
     */
    private void saveImage(boolean isSaveToDCIM) {
        // With no save path nothing is written, yet the callers still set a result and finish.
        if (TextUtils.isEmpty(savePath)) {
            return;
        }

        try {
            File parent = new File(savePath).getParentFile();
            //如果路径不存在，则创建路径
            if (parent != null && !parent.exists()) {
                // Creates missing parent directories so the stream below can open the file.
                parent.mkdirs();
            }

            //保存图片到指定路径
            Bitmap bitmap = mImgView.saveBitmap();
            if (bitmap == null)
                return;

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(savePath);
                // PNG is lossless, so the quality argument of 90 has no effect on the output.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)) {
                    PWRLogUtil.debug(TAG, "图片保存成功", true);
                    // 保存到相册
                    if (isSaveToDCIM) {
                        // The album copy runs in the storage-permission callback, copying the file
                        // just written at savePath to dcimPath and then asking the media scanner
                        // to index it.
                        PWRPermissionUtil.storagePermission(PwrIMGEditActivity.this, new PWRCommonCallBack(){
                            @Override
                            public void back(String flag, View view) {
                                boolean copied = copyFile(savePath, dcimPath);
                                if (copied) {
                                    PWRLogUtil.debug(TAG, "图片保存到相册成功", true);
                                    notifyRefreshAlbum(PwrIMGEditActivity.this, dcimPath);
                                } else {
                                    PWRLogUtil.error(TAG, "图片保存到相册失败", true);
                                }
                            }
                        });
                    }
                } else {
                    PWRLogUtil.error(TAG, "图片保存失败", true);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                PWRLogUtil.error(TAG, "图片保存失败", true);
            } finally {
                // Closes the stream on every path, including failed compression and an unopenable
                // file.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PWRLogUtil.error(TAG, "图片保存失败--"+e.getMessage(), true);
        }
    }

    /**
     * 通知刷新相册,将保存的图片刷新到相册上
     */
    public static void notifyRefreshAlbum(final Context mContext, String path) {
        PWRLogUtil.debug(TAG, "通知刷新相册", true);
        // A blank path or a null context returns without scanning.
        if (PwrValidateUtil.isBlank(path)) {
            PWRLogUtil.debug(TAG, "图片地址为空，无法刷新相册", true);
            return;
        }
        if(mContext == null) {
            return;
        }

        // Passing null for the MIME types lets the scanner infer the type from the file; the
        // callback only logs completion.
        MediaScannerConnection.scanFile(mContext, new String[]{path}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
            }
            @Override
            public void onScanCompleted(String s, Uri uri) {
                PWRLogUtil.debug(TAG, "扫描保存成功", true);
            }
        });
    }

    /**
     * 复制文件至指定文件路径
     */
    public static boolean copyFile(String oldPath$Name, String newPath$Name) {
        // Any exception leads to false: a null target path, or one with no "/", where lastIndexOf
        // gives -1 and substring throws.
        try {
            File oldFle = new File(oldPath$Name);
            // For a target of /a/b/c.png the directory taken is /a/b, which is created if it does
            // not exist yet.
            String dir = newPath$Name.substring(0, newPath$Name.lastIndexOf("/"));
            // 判断目标文件夹是否存在
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                // 不存在，创建文件夹
                dirFile.mkdirs();
            }
            // A missing source file falls through to the final false without writing anything.
            if (oldFle.exists()) {
                // Both streams close automatically, and the bytes are copied in 1024-byte chunks
                // until read returns -1.
                try (InputStream inputStream = new FileInputStream(oldPath$Name);
                     FileOutputStream outputStream = new FileOutputStream(newPath$Name)) {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.flush();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
