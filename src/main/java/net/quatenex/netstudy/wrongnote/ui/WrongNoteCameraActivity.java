/*
 * Runs a camera screen with two capture modes, single question and test paper, chosen on a
 * two-page ViewPager whose positions 0 and 1 match takeMode. In single-question mode the user
 * shoots by hand, and the snapshot is cut to the viewing area's aspect, saved, checked for
 * sharpness and passed to a crop screen by file path. In test-paper mode, bitmaps given to
 * onProcess go to ImageProcessorTask. When four corners are found and checkContours(contours,
 * lastContourPoints) returns true, the frame is checked for clarity, perspective-cropped, saved
 * and appended to mImagePathList. Detection then restarts after a preview animation. takeMode,
 * orientation, lastContourPoints, mImagePathList and isStartProcessing are shared by these paths,
 * and view updates are routed through runUiThread or showInfo. Device rotation only animates the
 * controls in single-question mode.
 */
package net.quatenex.netstudy.wrongnote.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.OneShotPreDrawListener;
import androidx.viewpager.widget.ViewPager;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Flash;

import java.util.ArrayList;

import net.quatenex.netstudy.wrongnote.R;
import net.quatenex.netstudy.wrongnote.WrongNote;
import net.quatenex.netstudy.wrongnote.adapter.TabPagerAdapter;
import net.quatenex.netstudy.wrongnote.bean.ImageConfigBean;
import net.quatenex.netstudy.wrongnote.callback.CheckImageClarityCallback;
import net.quatenex.netstudy.wrongnote.constant.WrongNoteConstant;
import net.quatenex.netstudy.wrongnote.listener.GyroscopeSensorController;
import net.quatenex.netstudy.wrongnote.listener.OnOrientationChangeListener;
import net.quatenex.netstudy.wrongnote.listener.PageChangeListener;
import net.quatenex.netstudy.wrongnote.listener.TimeOnClick;
import net.quatenex.netstudy.wrongnote.listener.ValueAnimatorListener;
import net.quatenex.netstudy.wrongnote.tensorflow.ImageProcessorTask;
import net.quatenex.netstudy.wrongnote.tensorflow.OnContoursFindCallback;
import net.quatenex.netstudy.wrongnote.tensorflow.OnContoursFindListener;
import net.quatenex.netstudy.wrongnote.util.AnimationUtil;
import net.quatenex.netstudy.wrongnote.util.BitmapUtil;
import net.quatenex.netstudy.wrongnote.util.OpenCVUtil;
import net.quatenex.netstudy.wrongnote.util.StartActivitySimple;
import net.quatenex.netstudy.wrongnote.widget.BorderHintView;
import net.quatenex.netstudy.wrongnote.widget.GridView;
import net.quatenex.netstudy.wrongnote.widget.QuadrangleView;
import net.quatenex.netstudy.wrongnote.widget.VerticalTextView;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.Point;

public class WrongNoteCameraActivity extends WrongNoteBaseCameraActivity implements OnOrientationChangeListener {

    private static final String TAG = "CameraActivity";
    /**
     * Values of takeMode, and also the page positions of the mode ViewPager; onTabSelected maps
     * position 0 to single question and any other position to test paper.
     */
    private static final int ON_TAKE_SINGLE_QUESTION = 0;
    private static final int ON_TAKE_TEST_PAGER = 1;

    /**
     * Four corners from the previous detected frame, given as fractions of the bitmap size because
     * cropBitmapByPoints multiplies them by width and height. They are compared with the next
     * frame by checkContours and reset to null once a page is taken.
     */
    public PointF[] lastContourPoints;
    private ConstraintLayout mCameraViewingArea, mCameraBottomArea, mCaptureImageContainer;
    private VerticalTextView takeSingleQuestion, takeTestPaper;
    private ViewPager mViewPager;
    private CheckBox mFlashlampBt;
    private TextView mShowExample, mAutomaticManual, mShowExampleHorizontal, mCaptureImageNum, mShowTip;
    private Button mCloseBt;
    private Button mSelectImageBt;
    private ImageView mCaptureImage, mPreviewIv;
    private Button mCapture;
    public TabPagerAdapter mAdapter;
    private ValueAnimator mAnimator;
    private QuadrangleView mQuadrangleView;
    private GridView mGridView;
    private BorderHintView mBorderHintView;
    private View mTargetView, mStatusBarHeight;
    /**
     * Created with the activity, so runUiThread uses it to post work from other threads to the
     * main looper. onDestroy empties its queue.
     */
    private Handler mHandler = new Handler();

    private int takeMode = ON_TAKE_SINGLE_QUESTION;
    /**
     * Test-paper pages in shooting order. The last one supplies the thumbnail, and its size
     * numbers the saved file names. It is cleared on a tab switch, on close and on return from
     * processing.
     */
    private ArrayList<ImageConfigBean> mImagePathList = new ArrayList<>();
    private GyroscopeSensorController sensorController;
    private ImageProcessorTask mProcessorTask;
    /**
     * Set when the pages are handed to the processing screen. While it is true, checkProcessable
     * refuses frames, and onStart uses it to know the hand-off happened.
     */
    private boolean isStartProcessing = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Coming back after the hand-off: the handed-off pages are dropped and the flag is cleared
        // before addFrameProcessor, so checkProcessable no longer rejects frames for this reason.
        if (isStartProcessing) {
            mImagePathList.clear();
            changeSeletedImageUi();
            isStartProcessing = false;
            addFrameProcessor();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts orientation reports, which arrive in onPortrait and onLandscape.
        sensorController.onResume();
        // Loads the bundled OpenCV native library on each resume. The result is only logged, and
        // the screen continues either way.
        boolean success = OpenCVLoader.initDebug();
        if (!success) {
            WrongNote.debug(TAG, "Internal OpenCV library not found. Using OpenCV Manager for initialization");
        } else {
            WrongNote.debug(TAG, "OpenCV library found inside package. Using it!");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_wrong_note;
    }

    @Override
    protected void onDestroy() {
        sensorController.destroy();
        // Drops any runnables still queued by runUiThread, so they cannot touch views after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The custom result code 6868 is set only when a caller started this screen for a result.
        if (getCallingActivity() != null) {
            setResult(6868);
        }
        super.onBackPressed();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        CameraView view = findViewById(R.id.camera_View);
        initCameraView(view);
        // Must run first, because every later step uses the views it looks up. initStatusHeight
        // fills statusBarHeight before initViewPager reads it.
        initViewById();
        initStatusHeight();
        initOrientationListener();

        initViewPager();
        initAnimator();
        initFlashlamp();
        showExampleView();

        initClickListener();

    }

    private void initViewById() {
        mCameraViewingArea = findViewById(R.id.camera_viewing_area);
        mCameraBottomArea = findViewById(R.id.camera_bottom_area);
        mQuadrangleView = findViewById(R.id.draw_view);
        mViewPager = findViewById(R.id.camera_mode_tab);
        mGridView = findViewById(R.id.grid_view);
        mBorderHintView = findViewById(R.id.border_hint_view);
        mPreviewIv = findViewById(R.id.preview_image_view);
        mStatusBarHeight = findViewById(R.id.camera_status_bar_height);

        mFlashlampBt = findViewById(R.id.cb_flashlamp);
        mShowExample = findViewById(R.id.show_example);
        mAutomaticManual = findViewById(R.id.automatic_manual);
        mShowExampleHorizontal = findViewById(R.id.show_example_horizontal);
        mCloseBt = findViewById(R.id.camera_close);
        mSelectImageBt = findViewById(R.id.camera_select_image);
        mCaptureImageContainer = findViewById(R.id.camera_capture_image_container);
        mCaptureImage = findViewById(R.id.camera_capture_image);
        mCaptureImageNum = findViewById(R.id.camera_capture_image_num);
        mShowTip = findViewById(R.id.camera_show_tip);
        mCapture = findViewById(R.id.camera_capture);
        mTargetView = findViewById(R.id.camera_target_view);

        // Here takeMode is still the single-question default, so the auto/manual switch starts
        // hidden and appears only in test-paper mode.
        mAutomaticManual.setVisibility(takeMode == ON_TAKE_TEST_PAGER ? View.VISIBLE : View.GONE);
    }

    private void initClickListener() {
        mShowExample.setOnClickListener(new TimeOnClick() {
            @Override
            protected void onEffectiveClick(View view) {
                onShowExampleClicked(view);
            }
        });
        mShowExampleHorizontal.setOnClickListener(new TimeOnClick() {
            @Override
            protected void onEffectiveClick(View view) {
                onShowExampleClicked(view);
            }
        });
        mAutomaticManual.setOnClickListener(new TimeOnClick() {
            @Override
            protected void onEffectiveClick(View view) {
                onAutomaticManualClicked(view);
            }
        });
        mCaptureImageContainer.setOnClickListener(new TimeOnClick() {
            @Override
            protected void onEffectiveClick(View view) {
                onCaptureConfirmClicked(view);
            }
        });

        mSelectImageBt.setOnClickListener(new TimeOnClick() {
            @Override
            protected void onEffectiveClick(View view) {
                onSelectImageClicked(view);
            }
        });
        mCapture.setOnClickListener(new TimeOnClick() {
            @Override
            public void onEffectiveClick(View view) {
                onCaptureClicked(view);
            }
        });
    }

    private void initFlashlamp() {
        // TORCH keeps the lamp lit during preview; unchecking turns it fully off.
        mFlashlampBt.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mCameraView.setFlash(Flash.TORCH);
            } else {
                mCameraView.setFlash(Flash.OFF);
            }
        });
    }

    // orientation: 0 竖屏，1 横屏
    private void showExampleView() {
        // The two example buttons are mutually exclusive: orientation 0 shows the upright one and
        // 1 shows the sideways one.
        mShowExample.setVisibility(orientation == 0 ? View.VISIBLE : View.GONE);
        mShowExampleHorizontal.setVisibility(orientation == 1 ? View.VISIBLE : View.GONE);
    }

    private void initAnimator() {
        // One shared 0→1 animation over 500 ms. updateAnimatorValue turns progress into rotation
        // and fade, the start listener re-lays the tab labels, and the end listener swaps
        // example-button visibility.
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(500);
        mAnimator.addUpdateListener(animation -> updateAnimatorValue((Float) animation.getAnimatedValue()));

        mAnimator.addListener(new ValueAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Callers change orientation before starting the animation, so the tab labels are
                // switched to the new layout before the first frame.
                takeTestPaper.setVertical(orientation == 1);
                takeSingleQuestion.setVertical(orientation == 1);
                takeTestPaper.setRotation(orientation == 1 ? 180 : 0);
                takeSingleQuestion.setRotation(orientation == 1 ? 180 : 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showExampleView();
            }
        });
    }

    private void updateAnimatorValue(float value) {
        // In portrait the progress is inverted, so controls turn back from 90° to 0° and the
        // upright example fades in. For example, raw 0.25 in portrait becomes 0.75: the upright
        // example gets alpha 0.25, the sideways one 0.75, and the buttons turn 67.5°.
        if (orientation == 0) {
            value = 1 - value;
        }

        mShowExample.setAlpha(1 - value);
        mShowExampleHorizontal.setAlpha(value);

        value = value * 90f;
        mFlashlampBt.setRotation(value);
        mShowTip.setRotation(value);
        mCloseBt.setRotation(value);
        mSelectImageBt.setRotation(value);
    }

    private void initViewPager() {
        // A fallback if initStatusHeight left the height at zero. The border hint is then padded
        // below the status bar by a further 36 dp.
        if (statusBarHeight == 0) {
            statusBarHeight = WrongNote.getStatusBarHeight();
        }
        mBorderHintView.setPaddingTop((int) (statusBarHeight + WrongNote.dp2px(36f)));

        // Each tab label is inflated without a parent, because TabPagerAdapter adds it to the
        // pager itself.
        takeSingleQuestion = (VerticalTextView) LayoutInflater.from(this).inflate(R.layout.iclud_camera_tab_view, null, false);
        takeSingleQuestion.setText(getString(R.string.camera_take_single_question));
        takeSingleQuestion.setOnClickListener(view -> onSelectSingleClicked(view));

        takeTestPaper = (VerticalTextView) LayoutInflater.from(this).inflate(R.layout.iclud_camera_tab_view, null, false);
        takeTestPaper.setText(getString(R.string.camera_take_test_paper));
        takeTestPaper.setOnClickListener(view -> onSelectTestClicked(view));
        // Bolds the single-question tab to match the default takeMode before any page event fires.
        changeSelectedTabUi(ON_TAKE_SINGLE_QUESTION);
        //设置TabAdapter
        ArrayList<View> list = new ArrayList<>();
        list.add(takeSingleQuestion);
        list.add(takeTestPaper);
        mAdapter = new TabPagerAdapter(list);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }
        });

    }

    /**
     * Each switch drops captured pages, shows the grid only for single question and the border
     * hint only for test paper, and runs frame detection only in test-paper mode. Orientation is
     * forced to portrait, because test-paper mode ignores sensor rotation in onPortrait and
     * onLandscape.
     */
    public void onTabSelected(int position) {
        mImagePathList.clear();
        changeSeletedImageUi();

        takeMode = position == 0 ? ON_TAKE_SINGLE_QUESTION : ON_TAKE_TEST_PAGER;
        changeSelectedTabUi(takeMode);
        mGridView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        mBorderHintView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        if (position == 0) {
            clearFrameProcessors();
        } else {
            addFrameProcessor();
        }

        // If the controls are turned sideways, orientation is set to 0 first so the replayed
        // animation runs 90°→0°. The animator is used directly because startAnimator returns early
        // in test-paper mode.
        if (takeMode == ON_TAKE_TEST_PAGER && orientation == 1) {
            orientation = 0;
            if (mAnimator != null) {
                if (mAnimator.isRunning()) {
                    mAnimator.cancel();
                }
                mAnimator.start();
            }
        }
        // Both branches reset orientation and clear the drawn corners; they differ only in the tip
        // text.
        if (takeMode == ON_TAKE_TEST_PAGER) {
            orientation = 0;
            showQuadrangle(null);
            showInfo(getString(R.string.camera_tip_find_document));
        } else {
            orientation = 0;
            showQuadrangle(null);
            showInfo(getString(R.string.camera_screen_vertical_tip));
        }

        mAutomaticManual.setVisibility(takeMode == ON_TAKE_TEST_PAGER ? View.VISIBLE : View.GONE);
        showExampleView();
    }

    private void changeSelectedTabUi(int position) {
        // Fake bold marks the selected tab, and postInvalidate makes the label redraw with the
        // changed paint.
        takeSingleQuestion.getPaint().setFakeBoldText(position == ON_TAKE_SINGLE_QUESTION);
        takeSingleQuestion.postInvalidate();
        takeTestPaper.getPaint().setFakeBoldText(position == ON_TAKE_TEST_PAGER);
        takeTestPaper.postInvalidate();
    }

    private void initOrientationListener() {
        // This activity is the listener, so sensor changes arrive in onPortrait, onLandscape and
        // onDisable.
        sensorController = new GyroscopeSensorController(this);
        sensorController.setListener(this);
    }

    private void initStatusHeight() {
        statusBarHeight = WrongNote.getStatusBarHeight();
        // Sizes the placeholder view to the status bar height so the controls below it are not
        // covered.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mStatusBarHeight.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mStatusBarHeight.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        String cameraMode = getIntent().getStringExtra("camera_mode");
        // With the extra set to "only_take_single_question", both tab labels are hidden, so the
        // screen stays in the default single-question mode. TextUtils.isEmpty also covers a
        // missing extra.
        if (!TextUtils.isEmpty(cameraMode) && cameraMode.equals("only_take_single_question")) {
            takeSingleQuestion.setVisibility(View.GONE);
            takeTestPaper.setVisibility(View.GONE);
        }
        mProcessorTask = new ImageProcessorTask();
    }

    //拍照回调
    @Override
    public void onPicture(Bitmap bitmap) {
        // Single question: the shot is cut to the viewing area's aspect, saved, and shown as a
        // preview. The clarity check reads the saved file back, and only an accepted image goes to
        // the crop screen. The preview is hidden whatever the choice.
        if (takeMode == ON_TAKE_SINGLE_QUESTION) {
            if (bitmap == null) {
                WrongNote.debug(TAG, "bitmap is null!");
                return;
            }
            Bitmap cropBitmap = cropBitmap(bitmap);
            //保存到本地，裁切页面使用本地文件路径
            String originalImagePath = BitmapUtil.saveBitmap(cropBitmap, "single");

            // The preview gets its own RGB_565 copy, separate from the bitmap that was saved.
            mPreviewIv.setImageBitmap(cropBitmap.copy(Bitmap.Config.RGB_565, true));
            mPreviewIv.setVisibility(View.VISIBLE);

            checkImageClarity(originalImagePath, use -> {
                if (use) {
                    startCropImage(originalImagePath);
                }
                mPreviewIv.setVisibility(View.GONE);
            });

        } else if (takeMode == ON_TAKE_TEST_PAGER) {
            // No picture in test-paper mode: detection is restarted and the page UI refreshed,
            // which also dismisses any loading view.
            if (bitmap == null) {
                WrongNote.debug(TAG, "bitmap is null!");
                addFrameProcessor();
                changeSeletedImageUi();
                return;
            }
            showPreImageView(bitmap, false);
            checkImageClarity(bitmap, use -> {
                if (use) {
                    showLoadingView(getString(R.string.camera_picture_processing));
                    // A manual shot runs contour detection on the whole picture and crops with
                    // getPointsFail false, so no rotation is applied. If four corners are not
                    // found, cropBitmapByPoints keeps the full image.
                    mProcessorTask.processBitmap(WrongNoteCameraActivity.this, bitmap, new OnContoursFindCallback() {
                        @Override
                        public void onContoursFind(PointF[] contours) {
                            cropBitmapByPoints(bitmap, contours, false);
                        }
                    });
                } else {
                    addFrameProcessor();
                }
            });

        }

    }

    /**
     * Works on a copy because cropBitmapByPoints recycles the source after saving. For the
     * automatic path (getPointsFail true), a landscape frame is turned 90° to match the rotation
     * cropBitmapByPoints applies; for example, 1920×1080 becomes 1080×1920 before being cut to the
     * viewing aspect.
     */
    private void showPreImageView(Bitmap cropBitmap, boolean getPointsFail) {
        Bitmap bitmap = cropBitmap.copy(Bitmap.Config.RGB_565, true);
        //横向图片先旋转90度
        if (getPointsFail && bitmap.getWidth() / (float) bitmap.getHeight() > 1) {
            Matrix m = new Matrix();
            m.setRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        Bitmap finalBitmap = bitmap;
        runUiThread(() -> {
            mPreviewIv.setImageBitmap(cropBitmap(finalBitmap));
            mPreviewIv.setVisibility(View.VISIBLE);
        });
    }

    private void hidePreImageView() {
        runUiThread(() -> {
            // Runs later on the main thread, so the view field is checked again.
            if (mPreviewIv == null) {
                return;
            }
            mPreviewIv.setVisibility(View.GONE);
        });
    }

    @Override
    public void checkViewSize(int bitmapWidth, int bitmapHeight) {
        // When the viewing area is relatively taller than the camera image, the image fills the
        // width and needs only viewWidth / bitmapScale of height. The leftover height is added to
        // the bottom bar. For example, a 1080×1920 area with a 1080×1440 image gives a target
        // height of 1440, so the bar grows by 480 px. Single-question mode also stops frame
        // processing here.
        runUiThread(() -> {
            int viewWidth = mCameraViewingArea.getWidth();
            int viewHeight = mCameraViewingArea.getHeight();

            float viewScale = viewWidth / (float) viewHeight;
            float bitmapScale = bitmapWidth / (float) bitmapHeight;
            //比例
            if (viewScale < bitmapScale) {
                //计算出目标View的高度
                float targetViewHeight = viewWidth / bitmapScale;
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mCameraBottomArea.getLayoutParams();
                float bottomViewHeight = layoutParams.height;
                //把多出的高度加到相机底部布局上
                layoutParams.height = (int) (viewHeight - targetViewHeight + bottomViewHeight);
                mCameraBottomArea.setLayoutParams(layoutParams);
                if (takeMode == ON_TAKE_SINGLE_QUESTION) {
                    clearFrameProcessors();
                }
            }
        });
    }

    @Override
    public void onProcess(Bitmap bitmap) {
        // Frames may already have been recycled, for example by cropBitmapByPoints, so both cases
        // are dropped before detection.
        if (bitmap == null || bitmap.isRecycled()) {
            WrongNote.debug(TAG, "bitmap is null or isRecycled!");
            return;
        }
        try {
            mProcessorTask.processBitmap(this, bitmap, new OnContoursFindListener() {
                @Override
                public void onStayAway() {
                    onBitmapBoundsCallback(getString(R.string.camera_tip_stay_away));
                }

                @Override
                public void onComeCloser() {
                    onBitmapBoundsCallback(getString(R.string.camera_tip_come_closer));
                }

                @Override
                public void onFinding() {
                    onBitmapBoundsCallback(getString(R.string.camera_tip_find_document));
                }

                @Override
                public void onKeepStable() {
                    onBitmapBoundsCallback(getString(R.string.camera_tip_keep_stable));
                }

                @Override
                public void onContoursFind(PointF[] contours) {
                    // A null result only clears the drawn corners. Any other count other than four
                    // keeps or changes the tip depending on the auto/manual switch, and nothing is
                    // cropped.
                    if (contours == null || contours.length != 4) {
                        if (contours == null) {
                            showQuadrangle(null);
                        } else {
                            runUiThread(() -> {
                                if (takeMode == ON_TAKE_TEST_PAGER) {
                                    if (automaticChecked()) {
                                        showInfo(getString(R.string.camera_tip_keep_stable));
                                    } else {
                                        showQuadrangle(null);
                                        showInfo(getString(R.string.camera_tip_align_four_corners));
                                    }
                                }
                            });
                        }
                        return;
                    }
                    // Height-to-width ratio of the raw frame; for example, 1080×1920 gives about
                    // 1.78. It goes to QuadrangleView before the corners are drawn.
                    float auxiliaryBgAspect = bitmap.getHeight() * 1f / bitmap.getWidth();
                    // When the check passes: the stored corners are reset, detection stops, the
                    // shutter sound plays, and a rotated preview is shown. Only a sharp or
                    // user-accepted frame is cropped, with getPointsFail true; a rejected frame
                    // restarts detection and clears the overlay.
                    if (checkContours(contours, lastContourPoints)) {
                        lastContourPoints = null;
                        clearFrameProcessors();
                        playShootShound();
                        showPreImageView(bitmap, true);
                        checkImageClarity(bitmap, use -> {
                            if (use) {
                                runUiThread(() -> mShowTip.setVisibility(View.GONE));
                                if (takeMode == ON_TAKE_TEST_PAGER) {
                                    showLoadingView(getString(R.string.camera_picture_auto_processing));
                                }
                                cropBitmapByPoints(bitmap, contours, true);
                            } else {
                                addFrameProcessor();
                                mQuadrangleView.setPoints(null);
                                showInfo(getString(R.string.camera_tip_find_document));
                            }
                        });

                    } else {
                        // Otherwise these corners become the reference for the next frame. The
                        // quadrangle is drawn only in automatic mode; manual mode asks the user to
                        // align the corners.
                        lastContourPoints = contours;
                        //计算宽高比例时用原始宽高
                        mQuadrangleView.setTargetAspectRatio(auxiliaryBgAspect);
                        runUiThread(() -> {
                            if (takeMode == ON_TAKE_TEST_PAGER) {
                                if (automaticChecked()) {
                                    showQuadrangle(lastContourPoints);
                                    showInfo(getString(R.string.camera_tip_keep_stable));
                                } else {
                                    showQuadrangle(null);
                                    showInfo(getString(R.string.camera_tip_align_four_corners));
                                }
                            }

                        });
                    }

                }
            });
        } catch (Throwable e) {
            // If detection throws, frames resume only if checkProcessable still allows them, so a
            // stopped or full session stays stopped.
            if (checkProcessable()) {
                addFrameProcessor();
            }
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkProcessable() {
        // The checks run in order, and the first failure is logged. A size above 8 means nine
        // pages are already taken, and only that case shows a tip. isRegistered comes from the
        // base class. Every refusal clears the drawn corners; true is returned only when all
        // checks pass.
        if (takeMode == ON_TAKE_SINGLE_QUESTION) {
            WrongNote.debug(TAG, "takeMode is TAKE_SINGLE_QUESTION!");
        } else if (!automaticChecked()) {
            WrongNote.debug(TAG, "Automatic Photo Taking is close!");
        } else if (mImagePathList.size() > 8) {
            WrongNote.debug(TAG, "The maximum number of pictures is 9!");
            runUiThread(() -> showInfo(getString(R.string.camera_shoot_most)));
        } else if (!isRegistered) {
            WrongNote.debug(TAG, "The current status cannot be operated!");
        } else if (isStartProcessing) {
            WrongNote.debug(TAG, "The current activity is start processing!");
        } else {
            return true;
        }
        showQuadrangle(null);
        return false;
    }

    @Override
    public void onAddFrameProcessor() {
        //帧捕捉回调
        hidePreImageView();
    }

    private void showQuadrangle(PointF[] points) {
        runUiThread(() -> {
            if (mQuadrangleView != null) {
                mQuadrangleView.setPoints(points);
            }
        });
    }

    private void onBitmapBoundsCallback(String hint) {
        // Hints apply only in test-paper mode. In manual mode the hint passed in is replaced by
        // the align-corners tip.
        if (takeMode != ON_TAKE_TEST_PAGER) {
            return;
        }
        runUiThread(() -> {
            showQuadrangle(null);
            if (automaticChecked()) {
                showInfo(hint);
            } else {
                showInfo(getString(R.string.camera_tip_align_four_corners));
            }
        });
    }

    //裁切图片得到试卷
    public void cropBitmapByPoints(Bitmap bitmap, PointF[] contours, boolean getPointsFail) {
        WrongNote.debug(TAG, "cropBitmapByPoints: ");
        // Already recycled, so there is nothing to save: the failure tip is shown and capture
        // resumes.
        if (bitmap.isRecycled()) {
            WrongNote.debug(TAG, "bitmap is recycled ");
            showFail("图片处理失败");
            changeSeletedImageUi();
            addFrameProcessor();
            return;
        }
        ImageConfigBean imageBean = new ImageConfigBean();

        Bitmap cropBitmap = bitmap;
        if (contours != null && contours.length == 4) {
            //把轮廓传进去裁切
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            Point[] points = new Point[contours.length];
            for (int i = 0; i < contours.length; i++) {
                points[i] = new Point();
                points[i].x = contours[i].x * bitmapWidth;
                points[i].y = contours[i].y * bitmapHeight;
            }
            imageBean.setTestPaperBoundary(contours);
            cropBitmap = OpenCVUtil.cropBitmapByPoints(bitmap, points);
        }

        //横向图片先旋转90度
        if (getPointsFail && bitmap.getWidth() / (float) bitmap.getHeight() > 1) {
            OpenCVUtil.rotateTestPaperBoundary(contours);
            imageBean.setTestPaperBoundary(contours);
            Matrix m = new Matrix();
            m.setRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            cropBitmap = Bitmap.createBitmap(cropBitmap, 0, 0, cropBitmap.getWidth(), cropBitmap.getHeight(), m, true);
        }

        //原始图片保存到本地
        String originalImagePath = BitmapUtil.saveBitmap(bitmap, "original" + mImagePathList.size());
        //裁切过后的图片路径
        String cropImagePath = BitmapUtil.saveBitmap(cropBitmap, "crop" + mImagePathList.size());
        // Both bitmaps are freed once saved; the preview shows its own copy made in
        // showPreImageView.
        bitmap.recycle();
        cropBitmap.recycle();

        imageBean.setOriginalImagePath(originalImagePath);
        imageBean.setCropImagePath(cropImagePath);
        imageBean.setIsTestPager(true);
        mImagePathList.add(imageBean);
        //修改 UI
        changeSeletedImageUi();
        // The preview flies to the thumbnail, and only then does detection restart. It was shown
        // just before, so its size is known only once the next frame has laid it out.
        runUiThread(() -> OneShotPreDrawListener.add(mPreviewIv, () -> AnimationUtil.translation(mPreviewIv, mTargetView, () -> {
            addFrameProcessor();
        })));
    }

    private void changeSeletedImageUi() {
        // Runs on the caller's thread, while the view changes below go through runUiThread.
        dismissLoadingView();
        runUiThread(() -> {
            // An empty list shows the album button and the plain close icon. Otherwise the count
            // and the latest page's thumbnail are shown, and the close button takes the retake
            // look.
            if (mImagePathList.size() == 0) {
                mSelectImageBt.setVisibility(View.VISIBLE);
                mCaptureImageContainer.setVisibility(View.GONE);
                mCloseBt.setBackgroundResource(R.drawable.kh_bg_camera_close);
            } else {
                //隐藏占位符
                mSelectImageBt.setVisibility(View.GONE);
                //显示拍照数量
                mCaptureImageContainer.setVisibility(View.VISIBLE);
                int selectedNum = mImagePathList.size();
                mCaptureImageNum.setText(String.valueOf(selectedNum));
                //显示图片
                String cropImagePath = mImagePathList.get(selectedNum - 1).getCropImagePath();
                WrongNote.loadImage(cropImagePath, mCaptureImage);
                mCloseBt.setBackgroundResource(R.drawable.kh_bg_camera_remake);
            }
            showQuadrangle(null);
            if (takeMode == ON_TAKE_TEST_PAGER) {
                if (automaticChecked()) {
                    showInfo(getString(R.string.camera_tip_find_document));
                } else {
                    showInfo(getString(R.string.camera_tip_align_four_corners));
                }
            }

        });
    }

    @Override
    public void onPortrait() {
        // Test-paper mode stays portrait. The animation starts only on an actual change, so
        // repeated portrait reports do nothing.
        if (takeMode == ON_TAKE_TEST_PAGER) {
            return;
        }
        if (orientation == 1) {
            orientation = 0;
            showInfo(getString(R.string.camera_screen_vertical_tip));
            startAnimator();
        }
    }

    @Override
    public void onLandscape() {
        // Same rule as onPortrait, in the other direction.
        if (takeMode == ON_TAKE_TEST_PAGER) {
            return;
        }
        if (orientation == 0) {
            orientation = 1;
            showInfo(getString(R.string.camera_screen_horizontal_tip));
            startAnimator();
        }
    }

    private void showInfo(String info) {
        // Uses the activity's own runOnUiThread. An empty or null text leaves the current tip as
        // it is.
        runOnUiThread(() -> {
            if (TextUtils.isEmpty(info)) {
                return;
            }
            mShowTip.setVisibility(View.VISIBLE);
            mShowTip.setText(info);
        });
    }

    private void startAnimator() {
        if (takeMode == ON_TAKE_TEST_PAGER) {
            return;
        }
        if (mAnimator == null) {
            return;
        }
        // Cancelling first lets a rotation that arrives mid-animation restart from the beginning
        // in the new direction.
        if (mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAnimator.start();
    }

    /**
     * 点击 单题，返回到第一个
     */
    public void onSelectSingleClicked(View view) {
        mImagePathList.clear();
        // The pages are dropped here, and the page change itself reaches onTabSelected through the
        // pager listener.
        changeSeletedImageUi();
        mViewPager.setCurrentItem(0);
    }

    /**
     * 点击 试卷，返回到第二个
     */
    public void onSelectTestClicked(View view) {
        mImagePathList.clear();
        changeSeletedImageUi();
        mViewPager.setCurrentItem(1);
    }

    /**
     * 点击查看示例
     */
    public void onShowExampleClicked(View view) {
        // Picks the example that matches the current mode.
        if (takeMode == ON_TAKE_SINGLE_QUESTION) {
            WrongNote.playQuestionExample(this);
        } else if (takeMode == ON_TAKE_TEST_PAGER) {
            WrongNote.playTestPagerExample(this);
        }
    }

    /**
     * 切换 自动 / 手动 拍摄
     */
    public void onAutomaticManualClicked(View view) {
        // The mode is stored only in the label text, which automaticChecked reads back. Going to
        // manual stops frame detection, and going to automatic restarts it. The bounds are set to
        // 14 dp square because setCompoundDrawables uses the drawable's bounds as given.
        int drawableId;
        if (automaticChecked()) {
            clearFrameProcessors();
            mAutomaticManual.setText(R.string.camera_manual_shooting);
            mAutomaticManual.setTextColor(0xffcccccc);
            drawableId = R.mipmap.kh_ic_camera_manual;
            showQuadrangle(null);
            showInfo(getString(R.string.camera_tip_align_four_corners));
        } else {
            addFrameProcessor();
            mAutomaticManual.setText(R.string.camera_auto_shooting);
            mAutomaticManual.setTextColor(0xffffffff);
            drawableId = R.mipmap.kh_ic_camera_automatic;
            showInfo(getString(R.string.camera_tip_find_document));
        }
        Drawable drawable = getResources().getDrawable(drawableId);
        int size = (int) WrongNote.dp2px(14f);
        drawable.setBounds(0, 0, size, size);
        mAutomaticManual.setCompoundDrawables(drawable, null, null, null);
    }

    public boolean automaticChecked() {
        // True only when the label equals the auto-shooting string; an empty label counts as
        // manual.
        CharSequence text = mAutomaticManual.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return text.equals(getString(R.string.camera_auto_shooting)) ? true : false;
    }

    public void onCloseClicked(View view) {
        //回到上个界面
        if (mImagePathList.size() == 0) {
            if (getCallingActivity() != null) {
                setResult(6868);
            }
            finish();
        } else {
            //清除所有图片,重新拍摄
            mImagePathList.clear();
            changeSeletedImageUi();
        }
    }

    public void onCaptureClicked(View view) {
        // The sound plays before the snapshot in both modes. In test-paper mode, detection is
        // stopped first so an automatic crop cannot run alongside the manual one, and a tenth page
        // is refused.
        playShootShound();
        if (takeMode == ON_TAKE_SINGLE_QUESTION) {
            mCameraView.takePictureSnapshot();
        } else {
            clearFrameProcessors();
            if (mImagePathList.size() > 8) {
                showInfo(getString(R.string.camera_shoot_most));
                WrongNote.debug(TAG, "The maximum number of pictures is 9!");
                return;
            }
            showQuadrangle(null);
            mCameraView.takePictureSnapshot();
        }

    }

    public void onCaptureConfirmClicked(View view) {
        // At least one page is required. After storage permission, the flag is set and detection
        // stopped before the list is handed to the processing screen, which is opened for a result
        // when this screen itself was.
        if (mImagePathList.size() == 0) {
            showInfo(getString(R.string.camera_shoot_minimum));
            return;
        }
        WrongNote.storagePermission(this, success -> {
            if (success) {
                isStartProcessing = true;
                clearFrameProcessors();
                if (getCallingActivity() != null) {
                    StartActivitySimple.startProcessingTestPager(this, mImagePathList, WrongNote.REQUEST_CODE);
                } else {
                    StartActivitySimple.startProcessingTestPager(view.getContext(), mImagePathList);
                }
            }
        });

    }

    /**
     * 选择图片
     */
    public void onSelectImageClicked(View view) {
        // Single-question mode picks one image; test-paper mode picks several.
        if (takeMode == ON_TAKE_SINGLE_QUESTION) {
            WrongNote.pickSinglePhoto(this, WrongNoteConstant.REQUEST_CHOOSE_ALBUM_IMAGE_CODE);
        } else {
            WrongNote.pickMultiplePhoto(this, WrongNoteConstant.REQUEST_CHOOSE_MULTIPLE_IMAGE_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with WrongNote.REQUEST_CODE, from screens this one opened for a result, are
        // ignored here. A single picked image goes through the clarity check to the crop screen;
        // multiple picks are passed on whole.
        if (resultCode == RESULT_OK && data != null && requestCode != WrongNote.REQUEST_CODE) {
            if (requestCode == WrongNoteConstant.REQUEST_CHOOSE_ALBUM_IMAGE_CODE) {
                ArrayList<String> picture = WrongNote.getPickPhotoResult(this, data);
                if (picture == null || picture.size() == 0) {
                    showFail("图片获取失败");
                    return;
                }
                checkImageClarity(picture.get(0), use -> {
                    if (use) {
                        startCropImage(picture.get(0));
                    }
                });
            } else if (requestCode == WrongNoteConstant.REQUEST_CHOOSE_MULTIPLE_IMAGE_CODE) {
                setWrongNoteResult(data);
            }
        }
    }

    private void checkImageClarity(String filePath, CheckImageClarityCallback callback) {
        // A failed or throwing decode leaves bitmap null, which is still passed to the Bitmap
        // overload.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkImageClarity(bitmap, callback);
    }

    private void checkImageClarity(Bitmap bitmap, CheckImageClarityCallback callback) {
        // A score above 9.5 accepts at once, on the caller's thread. Otherwise the user decides in
        // a dialog on the main thread, so the callback may run later and on a different thread.
        // With no callback, nothing happens.
        double clarity = OpenCVUtil.imageClarity(bitmap);
        if (callback != null) {
            if (clarity > 9.5) {
                callback.onPictureClear(true);
            } else {
                runUiThread(() -> showPictureClarityTip(callback));
            }
        }

    }

    /**
     * Reshoot reports false and use reports true. The dialog is turned 90° when the controls are
     * sideways.
     */
    private void showPictureClarityTip(CheckImageClarityCallback callback) {
        //横屏时对话框旋转 90 度
        WrongNote.showConfirm(this, orientation == 0 ? 0 : 90,
                getString(R.string.camera_tip_image_clarity),
                getString(R.string.camera_tip_image_clarity_reshoot), v -> {
                    callback.onPictureClear(false);
                }, getString(R.string.camera_tip_image_clarity_use), v -> {
                    callback.onPictureClear(true);
                }
        );

    }

    private void startCropImage(String filePath) {
        // The current orientation goes with the image path. The for-result variant is used when
        // this screen was itself started for a result.
        ImageConfigBean imageBean = new ImageConfigBean();
        imageBean.setOriginalImagePath(filePath);
        if (getCallingActivity() != null) {
            StartActivitySimple.startCropImage(this, imageBean, orientation, WrongNote.REQUEST_CODE);
        } else {
            StartActivitySimple.startCropImage(this, imageBean, orientation);
        }

    }

    private Bitmap cropBitmap(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        //按 camera view 的宽高比裁切
        int cameraWidth = mCameraViewingArea.getWidth();
        int cameraHeight = mCameraViewingArea.getHeight();
        // Keeps only the top rows when the viewing area is relatively wider than the image. For
        // example, a 1080×1440 area (0.75) with a 1080×1920 image keeps 1080/0.75 = 1440 rows.
        // Otherwise the same bitmap object is returned.
        float viewScale = cameraWidth / (float) cameraHeight;
        float bitmapScale = bitmapWidth / (float) bitmapHeight;
        //比例
        if (viewScale > bitmapScale) {
            //计算出目标View的高度
            float targetViewHeight = bitmapWidth / viewScale;
            bitmapHeight = (int) targetViewHeight;

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, null, true);
        }
        return bitmap;
    }

    public void runUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, inline. From another thread it is queued
        // on mHandler, which onDestroy clears.
        if (!isMainThread()) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Orientation-disable reports are ignored.
     */
    @Override
    public void onDisable() {
    }

}
