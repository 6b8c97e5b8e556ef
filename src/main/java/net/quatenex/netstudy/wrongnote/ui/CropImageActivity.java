/*
 * Lets the user adjust a crop border over the first image of the list passed in the intent, and
 * then either crops that image or hands the border back. In "cropImage" mode the original photo is
 * shown, can be turned in 90-degree steps and switched to an OpenCV perspective-corrected copy.
 * Confirming in that mode crops the rotated bitmap on a background task, saves the result and
 * opens the processing screen. In other modes the processed image is shown, and confirm or delete
 * returns a result to the caller and finishes. mRotate and getBitmap are shared by rotate, correct
 * and confirm, so each of them rebuilds the image from the current source rotated by the
 * accumulated angle.
 */
package net.quatenex.netstudy.wrongnote.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import net.quatenex.netstudy.wrongnote.R;
import net.quatenex.netstudy.wrongnote.WrongNote;
import net.quatenex.netstudy.wrongnote.bean.ImageConfigBean;
import net.quatenex.netstudy.wrongnote.listener.TimeOnClick;
import net.quatenex.netstudy.wrongnote.util.BitmapUtil;
import net.quatenex.netstudy.wrongnote.util.OpenCVUtil;
import net.quatenex.netstudy.wrongnote.util.StartActivitySimple;
import net.quatenex.netstudy.wrongnote.widget.CropImageView;
import net.quatenex.netstudy.wrongnote.widget.VerticalTextView;

import org.opencv.android.OpenCVLoader;

/**
 * @Description 自定义裁剪activity
 */
public class CropImageActivity extends WrongNoteBaseActivity {
    private static final String TAG         = "CropImageActivity";
    private              View   mStatusBarHeight;
    private              Button mRemakeBt;
    private              Button mRotateBt;
    private              Button mCropCorrect;
    private              Button mConfirmBt;
    private              Button mBackBt;
    private              Button mDeleteBt;
    /**
     * Grows by 90 on each rotate tap and is never reset; 360 turns the image back to upright.
     */
    private              float  mRotate  = 0.0f;//旋转角度
    /**
     * Overwritten from the intent in initData. "cropImage" crops the original photo; any other
     * value edits the border on the processed image, and delete reports only for
     * "cropEditQuestion".
     */
    private              String cropType = "cropImage";
    private CropImageView               mCropImage;
    private VerticalTextView            mRemindText;
    private FrameLayout                 mRemindConrainer;
    private Bitmap                      mBitmap;//用于裁剪的原始bitmap
    /**
     * Null until the first correct tap has finished; holds mBitmap itself when adjustImage returns
     * null.
     */
    private Bitmap                      mAdjustBitmap;//校正去扭曲之后的Bitmap
    /**
     * Only element 0 is read or updated, and that element is what gets passed on or returned.
     */
    private ArrayList<ImageConfigBean > mImageCongfigList;
    /**
     * Chooses which bitmap getBitmap returns.
     */
    private boolean                     isCorrect   = false; //记录是否点击 校对 图标



    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views are looked up first because the status height and the listeners both use these
        // fields.
        initViewById();
        initStatusHeight();
        initClickListener();
    }

    private void initViewById() {
        mStatusBarHeight = findViewById(R.id.crop_image_status_bar_height);
        mCropImage = findViewById(R.id.crop_image_view);
        mRemindText = findViewById(R.id.crop_image_remind_text);
        mRemindConrainer = findViewById(R.id.crop_image_remind_conrainer);
        mRemakeBt = findViewById(R.id.crop_image_remake);
        mRotateBt = findViewById(R.id.crop_image_rotate);
        mCropCorrect = findViewById(R.id.crop_image_correct);
        mConfirmBt = findViewById(R.id.crop_image_confirm);
        mBackBt = findViewById(R.id.crop_image_back);
        mDeleteBt = findViewById(R.id.crop_image_delete);
    }

    /**
     * Only delete, rotate, correct and confirm are wired here, each through TimeOnClick, whose
     * onEffectiveClick receives the click.
     */
    private void initClickListener() {
        mDeleteBt.setOnClickListener(new TimeOnClick() {
            @Override
            protected void onEffectiveClick(View v) {
                onDeleteClicked(v);
            }
        });
        mRotateBt.setOnClickListener(new TimeOnClick() {
            @Override
            protected void onEffectiveClick(View v) {
                onRotateClicked(v);
            }
        });
        mCropCorrect.setOnClickListener(new TimeOnClick() {
            @Override
            protected void onEffectiveClick(View v) {
                onCorrectClicked(v);
            }
        });
        mConfirmBt.setOnClickListener(new TimeOnClick() {
            @Override
            protected void onEffectiveClick(View v) {
                onConfirmClicked(v);
            }
        });
    }

    /**
     * Sizes the placeholder view to the status bar height so content starts below the bar in the
     * fullscreen window set by the base class. The view's parent must be a ConstraintLayout, or
     * the cast fails.
     */
    private void initStatusHeight() {
        final int statusBarHeight = WrongNote.getStatusBarHeight();
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mStatusBarHeight.getLayoutParams();
        lp.height = statusBarHeight;
        mStatusBarHeight.setLayoutParams(lp);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mImageCongfigList = intent.getParcelableArrayListExtra("imageConfigList");
            orientation = intent.getIntExtra("orientation", ON_VERTICAL_SCREEN);
            cropType = intent.getStringExtra("cropType");
        }
        // With no image there is nothing to crop, so a toast is shown and the activity finishes
        // after 1500 ms.
        if (mImageCongfigList == null || mImageCongfigList.size() == 0) {
            Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
            mConfirmBt.postDelayed(() -> finish(), 1500);
            return;
        }
        //取到第一张图
        ImageConfigBean imageConfigBean = mImageCongfigList.get(0);
        // cropImage starts from the original photo; other modes start from the processed image.
        if(cropType.equals("cropImage")) {
            mBitmap = BitmapUtil.decodeBitmap(imageConfigBean.getOriginalImagePath());
        }else{
            mBitmap = BitmapUtil.decodeBitmap(imageConfigBean.getProcessedImagePath());
        }
        // A failed decode leaves the screen open with no image; rotate returns early on the null
        // bitmap, and so does confirm in cropImage mode.
        if (mBitmap == null) {
            Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        mCropImage.setImageBitmap(mBitmap);
        // Each setImageBitmap in this class is followed by resetSize before a border is set.
        mCropImage.resetSize();
        mCropImage.setCropBorder(imageConfigBean.getCropRect());
        mCropImage.setOrientation(orientation);
        if(cropType.equals("cropImage")) {
            // For horizontal shooting the buttons are turned 90 degrees and the hint is drawn
            // vertically and flipped 180 degrees.
            mRemindText.setVertical(orientation == ON_HORIZONTAL_SCREEN ? true : false);
            mRemindText.setRotation(orientation == ON_HORIZONTAL_SCREEN ? 180f : 0);
            mRemakeBt.setRotation(orientation == ON_HORIZONTAL_SCREEN ? 90f : 0);
            mRotateBt.setRotation(orientation == ON_HORIZONTAL_SCREEN ? 90f : 0);
            mCropCorrect.setRotation(orientation == ON_HORIZONTAL_SCREEN ? 90f : 0);
            mConfirmBt.setRotation(orientation == ON_HORIZONTAL_SCREEN ? 90f : 0);
            mBackBt.setVisibility(View.GONE);
            mDeleteBt.setVisibility(View.GONE);
        }else{
            // Edit mode keeps only back and delete; rotate and correct are hidden, so mRotate
            // stays 0 and isCorrect stays false there.
            mBackBt.setVisibility(View.VISIBLE);
            mDeleteBt.setVisibility(View.VISIBLE);
            mRemindConrainer.setVisibility(View.GONE);
            mRemakeBt.setVisibility(View.GONE);
            mRotateBt.setVisibility(View.GONE);
            mCropCorrect.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 进行OpenCV初始化
        if (!OpenCVLoader.initDebug()) {
            WrongNote.debug(TAG, "Internal OpenCV library not found. Using OpenCV Manager for initialization");
        } else {
            WrongNote.debug(TAG, "OpenCV library found inside package. Using it!");
        }
    }

    public void onRemakeClicked(View v) {
        // Removes the temporary image files (cropImage mode only) before closing.
        releaseImage();
        finish();
    }

    public void onBackClicked(View v){
        releaseImage();
        finish();
    }

    public void onDeleteClicked(View v){
        // Only "cropEditQuestion" reports the delete to the caller; other modes just close.
        if(cropType.equals("cropEditQuestion")) {
            StartActivitySimple.setCropQuestionResult(this, "operateDelete");
        }
        finish();
    }
    @Override
    public void onBackPressed(){
        releaseImage();
        super.onBackPressed();
    }
    /**
     * The border is read before the image is replaced and then turned with OpenCVUtil.rotateRectF,
     * so the selection follows the picture. The bitmap is rebuilt from the unrotated source with
     * the total angle, not from the shown bitmap; for example, the third tap rotates the source by
     * 270.
     */
    public void onRotateClicked(View v) {
        Matrix matrix = new Matrix();
        if (getBitmap() == null) return;
        mRotate += 90;
        matrix.setRotate(mRotate);
        RectF borderRect = mCropImage.getBorderRect();
        mCropImage.setImageBitmap(Bitmap.createBitmap(getBitmap(), 0, 0, getBitmap().getWidth(), getBitmap().getHeight(), matrix, true));
        mCropImage.resetSize();
        mCropImage.setCropBorder(OpenCVUtil.rotateRectF(borderRect));
    }

    /**
     * Toggles between the original and the corrected image. The first switch to corrected runs
     * OpenCV on a background task; later switches reuse mAdjustBitmap. Both directions reapply
     * mRotate, so the rotation survives the toggle.
     */
    public void onCorrectClicked(View v) {
        if (!isCorrect) {
            isCorrect = true;
            mCropCorrect.setBackgroundResource(R.mipmap.kh_ic_camera_correct_sel);
            if (mAdjustBitmap == null) {
                initAdjustBitmap(mCropImage);
            } else {
                mCropImage.setImageBitmap(rotated(mAdjustBitmap));
                mCropImage.resetSize();
            }
        } else {
            isCorrect = false;
            mCropCorrect.setBackgroundResource(R.mipmap.kh_ic_camera_correct);
            mCropImage.setImageBitmap(rotated(mBitmap));
            mCropImage.resetSize();
        }
    }

    /**
     * The border holds fractions of the image size, so they are scaled to pixels: left 0.1 and
     * right 0.6 on a 1000-pixel-wide bitmap give x=100 and width=500. The cropped bitmap is saved
     * and the processing screen is opened.
     */
    public void onConfirmClicked(View v) {
        if (cropType.equals("cropImage") && getBitmap() == null) return;
        showLoadingView(getString(R.string.camera_picture_processing));
        if(cropType.equals("cropImage")) {
            WrongNote.schedule(new Runnable() {
                @Override
                public void run() {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(mRotate);
                    // Uses the same angle as the display, so the fractional border maps onto the
                    // orientation the user saw.
                    Bitmap cropBitmap = Bitmap.createBitmap(getBitmap(), 0, 0, getBitmap().getWidth(), getBitmap().getHeight(), matrix, true);

                    RectF rectRF = mCropImage.getBorderRect();
                    rectRF.left = rectRF.left * cropBitmap.getWidth();
                    rectRF.right = rectRF.right * cropBitmap.getWidth();
                    rectRF.top = rectRF.top * cropBitmap.getHeight();
                    rectRF.bottom = rectRF.bottom * cropBitmap.getHeight();

                    //Bitmap 起始坐标
                    int x = (int) rectRF.left;
                    int y = (int) rectRF.top;
                    //裁剪图像宽高
                    int width = (int) rectRF.width();
                    int height = (int) rectRF.height();
                    // Casting each float to int truncates, so an edge can lose a fraction of a
                    // pixel.
                    Bitmap dstBmp = Bitmap.createBitmap(cropBitmap, x, y, width, height, null, true);
                    String cropImagePath = BitmapUtil.saveBitmap(dstBmp, "crop");
                    // The saved path is stored on element 0, which the processing screen receives
                    // and releaseImage later deletes.
                    mImageCongfigList.get(0).setCropImagePath(cropImagePath);
                    dismissLoadingView();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A calling activity exists only when this screen was started for a
                            // result; processing is then started with REQUEST_CODE, so its
                            // RESULT_OK reply reaches the base class's onActivityResult.
                            if (getCallingActivity() != null) {
                                StartActivitySimple.startProcessing(CropImageActivity.this, mImageCongfigList.get(0), orientation, WrongNote.REQUEST_CODE);
                            } else {
                                StartActivitySimple.startProcessing(CropImageActivity.this, mImageCongfigList.get(0), orientation);
                            }
                        }
                    });
                }
            });
        }else{
            // Edit mode crops no pixels; the fractional border is stored as the bean's crop rect
            // and returned to the caller.
            dismissLoadingView();
            RectF rectRF = mCropImage.getBorderRect();
            mImageCongfigList.get(0).setCropRect(rectRF);
            StartActivitySimple.setCropQuestionResult(this, mImageCongfigList.get(0));
            finish();
        }
    }

    public void releaseImage() {
        // Files are deleted only in cropImage mode; in other modes nothing is removed.
        if(cropType.equals("cropImage")) {
            if (mImageCongfigList != null && mImageCongfigList.size() > 0) {
                deleteImageFile(mImageCongfigList.get(0).getOriginalImagePath());
                deleteImageFile(mImageCongfigList.get(0).getCropImagePath());
                deleteImageFile(mImageCongfigList.get(0).getProcessedImagePath());
            }
        }
    }

    public void deleteImageFile(String path) {
        if (TextUtils.isEmpty(path))
            return;
        WrongNote.deleteFile(path);
    }

    /**
     * 初始化校正去扭曲之后的图片等相关环境
     * @param imgView
     */
    private void initAdjustBitmap(CropImageView imgView) {
        // Corrects mBitmap, not the rotated view, so the result is rotated by mRotate just like
        // the original; ver gives adjustImage the shooting orientation.
        showLoadingView(getString(R.string.camera_picture_processing));
        boolean ver = orientation == ON_VERTICAL_SCREEN ? true:false;
        WrongNote.schedule(()->{
            final Bitmap bitmap = OpenCVUtil.adjustImage(mBitmap, ver);
            runOnUiThread(()->{
                // Already on the main thread here, so the dialog is dismissed directly.
                mLoadingView.dismiss();
                if (bitmap != null) {
                    mAdjustBitmap =  bitmap;
                }else{
                    // Falls back to the original so the corrected toggle still shows an image.
                    mAdjustBitmap = mBitmap;
                }
                imgView.setImageBitmap(rotated(mAdjustBitmap));
                imgView.resetSize();
            });
        });
    }

    /**
     *  根据当前是否点击 校正 按钮。获取不同的图片
     * @return   当前的图片（原图或经过透视矫正后的图片）
     */
    private Bitmap getBitmap(){
        return isCorrect? mAdjustBitmap :mBitmap;
    }

    /**
     * Returns a new bitmap turned by the total angle, or null for null input; src itself is left
     * unchanged.
     */
    private Bitmap rotated(Bitmap src) {
        if (src == null) return null;
        Matrix matrix = new Matrix();
        matrix.setRotate(mRotate);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

}
