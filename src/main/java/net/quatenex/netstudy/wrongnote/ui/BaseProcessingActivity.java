/*
 * Runs the screen that turns one or more photographed pages into question images. Each page has
 * its own ImageConfigBean, graffiti path list and WipeRedOrBlueProcessor, held in three parallel
 * lists chosen by mIndex. A page is loaded either from a local crop file, as a colour bitmap plus
 * an adaptive-threshold gray bitmap, or, in edit mode, by downloading the processed image and then
 * the original. The tool buttons write colour mode, denoise level and red/blue removal into the
 * current config, and changeBitmapByConfig re-renders the graffiti view from the bitmaps and that
 * config. Paging and confirming first copy the on-screen state back into the page's config;
 * confirm then renders through WrongNote.schedule and uploads and returns the result, or in
 * test-paper mode passes every page on to AddQuestionActivity.
 */
package net.quatenex.netstudy.wrongnote.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.quatenex.netstudy.wrongnote.R;
import net.quatenex.netstudy.wrongnote.WrongNote;
import net.quatenex.netstudy.wrongnote.bean.ImageConfigBean;
import net.quatenex.netstudy.wrongnote.enums.ColorMode;
import net.quatenex.netstudy.wrongnote.enums.WipeMode;
import net.quatenex.netstudy.wrongnote.interfaces.DownloadFileInterface;
import net.quatenex.netstudy.wrongnote.interfaces.WrongNoteBean;
import net.quatenex.netstudy.wrongnote.interfaces.WrongNoteImageBean;
import net.quatenex.netstudy.wrongnote.interfaces.enums.UploadStatus;
import net.quatenex.netstudy.wrongnote.listener.TimeOnClick;
import net.quatenex.netstudy.wrongnote.util.BitmapUtil;
import net.quatenex.netstudy.wrongnote.util.OpenCVUtil;
import net.quatenex.netstudy.wrongnote.util.StartActivitySimple;
import net.quatenex.netstudy.wrongnote.util.WipeRedOrBlueProcessor;
import net.quatenex.netstudy.wrongnote.widget.VerticalTextView;
import net.quatenex.netstudy.wrongnote.widget.graffiti.GraffitiView;
import net.quatenex.netstudy.wrongnote.widget.graffiti.GraffitiViewConfig;
import net.quatenex.netstudy.wrongnote.widget.graffiti.drawer.GraffitiPath;
import net.quatenex.netstudy.wrongnote.widget.graffiti.drawer.PathDrawer;

import org.opencv.android.OpenCVLoader;

public class BaseProcessingActivity extends WrongNoteBaseActivity {

    private static final String TAG = "BaseProcessingActivity";

    /**
     * initData overwrites this default with the intent extra, which may be null; isTestPagerMode
     * treats null, empty and any other value alike as not test-paper mode.
     */
    public String processingType = "processingQuestion";
    /**
     * Created with the looper of the thread that constructs the activity; it runs the delayed hint
     * hiding and the delayed finish after an OpenCV failure, and onDestroy drops every pending
     * callback on it.
     */
    public Handler mHandler = new Handler();
    public Button mBack, mBackHorizontal;
    public GraffitiView mGraffitiView;
    /**
     * A single config instance is handed to the graffiti view once in initGraffitiView; the brush
     * methods later mutate this same object instead of passing a new one.
     */
    public GraffitiViewConfig mGraffitiConfig = new GraffitiViewConfig();
    public RadioGroup mModeRadio, mGraffitiSizeGroup;
    public RadioButton mMediumRoundBtn, mRubber, mDiscoloration, mFrameSelection;
    public LinearLayout mRubberContainer, mDiscolorationContainer, mIndexContainer;
    public Button mRevokeBt, mAdjust, mDeleteBt, mConfirm;
    /**
     * Parallel to mGraffitiPathList and mProcessorList: entry i of each belongs to page i, so
     * every add or remove must touch all three at the same position.
     */
    public ArrayList<ImageConfigBean> mImageCongfigList;
    public List<ArrayList<GraffitiPath>> mGraffitiPathList;
    public List<WipeRedOrBlueProcessor> mProcessorList;
    /**
     * mIndex selects the page that the get methods return; mPreIndex is the page shown before the
     * last changeIndex and tells deleteCurrentImage which way the user last moved.
     */
    public int mIndex = 0, mPreIndex = 0;
    public ImageButton mIndexPre, mIndexNext;
    public TextView mIndexText, mLoadOriginal, mRemind, mRemindHorizontal, mColoGray, mColoGrayHorizontal;
    public VerticalTextView mRemoveRed, mRemoveBlue, mDenoising;
    public SeekBar mDenoisingSeekBar;
    public View mStatusBarHeight;
    /**
     * Set on the first onResume where OpenCV loads and there is at least one page, so the first
     * page is decoded only once and not on every resume.
     */
    public boolean openCvIsInit;
    /**
     * True when the screen was opened with a single question image and origin image instead of a
     * config list; the bitmaps then come from downloads rather than local crop files.
     */
    public boolean isEditMode;

    /**
     * In local mode mGrayBitmap is the adaptive threshold of mColorBitmap; in edit mode it is the
     * downloaded processed image, which may itself be in colour, and mColorBitmap is the
     * downloaded original.
     */
    public Bitmap mColorBitmap, mGrayBitmap;

    /**
     * Crop paths whose file processImage has already overwritten with a copy turned by -90
     * degrees; a path enters the set only once, so a second confirm on the same page does not
     * rotate the file again.
     */
    private final Set<String> mRotatedCropPaths = new HashSet<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_processing;
    }

    /**
     * OpenCVLoader.initDebug returns false when the native OpenCV library cannot be loaded; then
     * the screen shows an error and closes after 1.5 seconds, because every gray, filter and wipe
     * step needs OpenCV.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (OpenCVLoader.initDebug()) {
            // initData has already shown a toast and scheduled finish for an empty list, so there
            // is nothing to load; openCvIsInit stays false in this case.
            if (mImageCongfigList == null || mImageCongfigList.size() == 0) {
                return;
            }
            if (!openCvIsInit) {
                initBitmap();
            }
            openCvIsInit = true;
        } else {
            showError("图片获取失败");
            mHandler.postDelayed(() -> finish(), 1500);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the pending hint-hiding and finish runnables so they cannot touch views of a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The order matters: views must be bound before anything else, and the radio group listeners
     * attached in initGraffitiView and initDenoiseUi must exist before initDenoiseUi's
     * performClick calls, so the default brush and tool panel are applied through those listeners.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        initViewById();
        initStatusHeight();
        initClickListener();
        initGraffitiView();
        initDenoiseUi();
        // The eraser hints in both orientations stay visible for five seconds after the screen is
        // built.
        mHandler.postDelayed(() -> {
            mRemind.setVisibility(View.GONE);
            mRemindHorizontal.setVisibility(View.GONE);
        }, 5000);
    }

    private void initViewById() {
        mGraffitiView = (GraffitiView) findViewById(R.id.graffitiView);
        mStatusBarHeight = findViewById(R.id.processing_status_bar_height);
        mGraffitiSizeGroup = (RadioGroup) findViewById(R.id.processing_graffiti_size);
        mMediumRoundBtn = (RadioButton) findViewById(R.id.processing_graffiti_size_medium);
        mModeRadio = (RadioGroup) findViewById(R.id.processing_mode_radio);
        mRubberContainer = (LinearLayout) findViewById(R.id.processing_rubber_container);
        mDiscolorationContainer = (LinearLayout) findViewById(R.id.processing_discoloration_container);
        mBack = (Button) findViewById(R.id.processing_back);
        mBackHorizontal = (Button) findViewById(R.id.processing_back_horizontal);
        mColoGray = (TextView) findViewById(R.id.processing_color_and_gray);
        mColoGrayHorizontal = (TextView) findViewById(R.id.processing_color_and_gray_horizontal);
        mRemind = (TextView) findViewById(R.id.processing_rubber_remind);
        mRemindHorizontal = (TextView) findViewById(R.id.processing_rubber_remind_horizontal);
        mDenoising = (VerticalTextView) findViewById(R.id.processing_denoising);
        mDenoisingSeekBar = (SeekBar) findViewById(R.id.processing_denoising_progress);
        mRemoveRed = (VerticalTextView) findViewById(R.id.processing_remove_red);
        mRemoveBlue = (VerticalTextView) findViewById(R.id.processing_remove_blue);
        mRevokeBt = (Button) findViewById(R.id.processing_revoke);
        mFrameSelection = (RadioButton) findViewById(R.id.processing_graffiti_frame_selection);
        mDiscoloration = (RadioButton) findViewById(R.id.processing_discoloration);
        mRubber = (RadioButton) findViewById(R.id.processing_rubber);
        mAdjust = (Button) findViewById(R.id.processing_adjust);
        mDeleteBt = (Button) findViewById(R.id.processing_delete);
        mConfirm = (Button) findViewById(R.id.processing_confirm);
        mIndexContainer = (LinearLayout) findViewById(R.id.camera_index_container);
        mIndexPre = (ImageButton) findViewById(R.id.camera_index_pre);
        mIndexText = (TextView) findViewById(R.id.camera_index_text);
        mIndexNext = (ImageButton) findViewById(R.id.camera_index_next);
        mLoadOriginal = (TextView) findViewById(R.id.processing_load_original);
    }

    /**
     * 初始化涂鸦View
     */
    private void initGraffitiView() {
        // The view reports through the listener whether there is something to undo, and that flag
        // enables or disables the undo button.
        mGraffitiConfig.setStrokeColor(Color.WHITE);
        mGraffitiConfig.setMinZoom(1.f);
        mGraffitiConfig.setMaxZoom(3.f);
        mGraffitiView.setConfig(mGraffitiConfig);
        mGraffitiView.setGraffitiViewListener(state -> mRevokeBt.setEnabled(state));
        mGraffitiSizeGroup.setOnCheckedChangeListener(mGraffitiRadioListener);
    }

    /**
     * 初始化降噪界面
     */
    private void initDenoiseUi() {
        // The mode listener is attached before mRubber.performClick so that click runs through it
        // and shows the rubber panel; undo starts disabled until the view reports a stroke.
        mModeRadio.setOnCheckedChangeListener(mModeRadioListener);
        mRevokeBt.setEnabled(false);
        mMediumRoundBtn.performClick();
        mRubber.performClick();
        mDenoisingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only releasing the slider saves the level and re-renders, so dragging does not
                // run the filter on every step; saveFilterValue reads the bar, so it must run
                // before changeBitmapByConfig reads the config.
                saveFilterValue(getImageConfig());
                changeBitmapByConfig(true);
            }
        });
    }

    private void initClickListener() {
        mColoGray.setOnClickListener(new TimeOnClick() {
            @Override
            protected void onEffectiveClick(View v) {
                onColorGrayClick(v);
            }
        });
        mColoGrayHorizontal.setOnClickListener(new TimeOnClick() {
            @Override
            protected void onEffectiveClick(View v) {
                onColorGrayClick(v);
            }
        });
        mAdjust.setOnClickListener(new TimeOnClick() {
            @Override
            protected void onEffectiveClick(View v) {
                onAdjustClicked(v);
            }
        });
        mDeleteBt.setOnClickListener(new TimeOnClick(true) {
            @Override
            public void onEffectiveClick(View v) {
                deleteCurrentImage();
            }
        });
        mConfirm.setOnClickListener(new TimeOnClick() {
            @Override
            protected void onEffectiveClick(View v) {
                onConfirmClicked(v);
            }
        });
        mIndexPre.setOnClickListener(new TimeOnClick(500L) {
            @Override
            protected void onEffectiveClick(View v) {
                onIndexPreClicked(v);
            }
        });
        mIndexNext.setOnClickListener(new TimeOnClick(500L) {
            @Override
            protected void onEffectiveClick(View v) {
                onIndexNextClicked(v);
            }
        });

    }

    /**
     * 初始化状态栏高度
     */
    private void initStatusHeight() {
        // Sizes the spacer view to the status bar height so the layout below it starts under the
        // status bar; the spacer's parent must be a ConstraintLayout for the cast to hold.
        int heightStatusBar = WrongNote.getStatusBarHeight();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mStatusBarHeight.getLayoutParams();
        params.height = heightStatusBar;
        mStatusBarHeight.setLayoutParams(params);
    }

    /**
     * Builds the page list from the intent and creates one empty path list and one processor per
     * page, so the three parallel lists start equal in size.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // orientation is 0 or 1 here and drives which view set is shown; an absent extra gives
            // 0.
            orientation = intent.getIntExtra("orientation", 0);
            mImageCongfigList = intent.getParcelableArrayListExtra("imageConfigList");
            processingType = intent.getStringExtra("processingType");
            String questionImage = intent.getStringExtra("question_image");
            String originImage = intent.getStringExtra("origin_image");
            WrongNote.debug(TAG, "questionImage: " + questionImage);
            WrongNote.debug(TAG, "originImage: " + originImage);
            // Edit mode is chosen only when a question image is given and no config list came with
            // it; the question image becomes the processed path and the origin image the crop path
            // of a single page.
            if (!TextUtils.isEmpty(questionImage) && (mImageCongfigList == null || mImageCongfigList.size() == 0)) {
                mImageCongfigList = new ArrayList<>();
                ImageConfigBean bean = new ImageConfigBean();
                bean.setProcessedImagePath(questionImage);
                bean.setCropImagePath(originImage);
                mImageCongfigList.add(bean);
                isEditMode = true;
            }
        }
        // Without any page the screen cannot work, so it shows a toast and closes after 1.5
        // seconds; the empty list also makes onResume skip loading.
        if (mImageCongfigList == null || mImageCongfigList.size() == 0) {
            Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
            mConfirm.postDelayed(() -> finish(), 1500);
            return;
        }
        mGraffitiPathList = new ArrayList<>();
        mProcessorList = new ArrayList<>();
        mIndex = 0;
        boolean hasIndex = true;
        // One page hides the pager; with more pages it starts on page 1 with back disabled, for
        // example the indicator text is built from 1 and 3 for a three-page list.
        if (mImageCongfigList.size() == 1) {
            mGraffitiPathList.add(new ArrayList<GraffitiPath>());
            mProcessorList.add(new WipeRedOrBlueProcessor());
            hasIndex = false;
        } else if (mImageCongfigList.size() > 1) {
            mIndexPre.setEnabled(false);
            mIndexText.setText(getString(R.string.camera_indicator_text, mIndex + 1, mImageCongfigList.size()));
            mIndexNext.setEnabled(true);
            for (int i = 0; i < mImageCongfigList.size(); i++) {
                mGraffitiPathList.add(new ArrayList<>());
                mProcessorList.add(new WipeRedOrBlueProcessor());
            }
        }
        mIndexContainer.setVisibility(hasIndex ? View.VISIBLE : View.GONE);
        // Boundary adjustment and deletion are offered only in test-paper mode.
        if (isTestPagerMode()) {
            mAdjust.setVisibility(View.VISIBLE);
            mDeleteBt.setVisibility(View.VISIBLE);
        } else {
            mAdjust.setVisibility(View.GONE);
            mDeleteBt.setVisibility(View.GONE);
        }
        initUi();
    }

    /**
     * Orientation 1 shows the _horizontal copies of the back, colour and hint views, lays the
     * three vertical text buttons vertically turned 180 degrees and turns the other buttons by 90;
     * orientation 0 keeps the upright set.
     */
    private void initUi() {
        mBack.setVisibility(orientation == 0 ? View.VISIBLE : View.GONE);
        mBackHorizontal.setVisibility(orientation == 1 ? View.VISIBLE : View.GONE);
        mColoGray.setVisibility(orientation == 0 ? View.VISIBLE : View.GONE);
        mColoGrayHorizontal.setVisibility(orientation == 1 ? View.VISIBLE : View.GONE);
        mRemind.setVisibility(orientation == 0 ? View.VISIBLE : View.GONE);
        mRemindHorizontal.setVisibility(orientation == 1 ? View.VISIBLE : View.GONE);
        mDenoising.setVertical(orientation == 1);
        mDenoising.setRotation(orientation == 1 ? 180 : 0);
        mRemoveRed.setVertical(orientation == 1);
        mRemoveRed.setRotation(orientation == 1 ? 180 : 0);
        mRemoveBlue.setVertical(orientation == 1);
        mRemoveBlue.setRotation(orientation == 1 ? 180 : 0);
        mRevokeBt.setRotation(orientation == 1 ? 90 : 0);
        mFrameSelection.setRotation(orientation == 1 ? 90 : 0);
        mDiscoloration.setRotation(orientation == 1 ? 90 : 0);
        mRubber.setRotation(orientation == 1 ? 90 : 0);
        mConfirm.setRotation(orientation == 1 ? 90 : 0);
        // In edit mode the colour toggle is hidden and the load-original button shown instead;
        // changeColorModeUi does not re-show the toggle while that button is visible.
        if (isEditMode) {
            mLoadOriginal.setVisibility(View.VISIBLE);
            mColoGray.setVisibility(View.GONE);
            mColoGrayHorizontal.setVisibility(View.GONE);
        } else {
            mLoadOriginal.setVisibility(View.GONE);
        }
    }

    /**
     * 根据配置初始化图片
     */
    private void initBitmap() {
        // Loads the page at mIndex, so mIndex and the three lists must already be updated by the
        // caller.
        ImageConfigBean imageConfigBean = getImageConfig();
        if (imageConfigBean == null) {
            return;
        }
        showLoadingView(getString(R.string.camera_picture_loading));
        // In local mode the previous image's bitmaps are recycled before new ones are assigned, so
        // they must not be drawn afterwards. In edit mode they are only dropped, since the view
        // keeps showing them until a download replaces them.
        if (mColorBitmap != null && !isEditMode) {
            mColorBitmap.recycle();
        }
        if (mGrayBitmap != null && !isEditMode) {
            mGrayBitmap.recycle();
        }
        mColorBitmap = null;
        mGrayBitmap = null;
        // Edit mode chains two downloads: grayDownload fetches the processed image and then starts
        // colorDownload for the original, which puts the result on screen.
        if (isEditMode) {
            WrongNote.schedule(() -> loadNetImage(imageConfigBean.getProcessedImagePath(), grayDownload));
        } else {
            // Local mode decodes the crop file, derives the gray bitmap, lets the page's processor
            // transform the colour bitmap, clears the view's old strokes and renders without
            // saving, because the view still holds the previous page's strokes.
            mColorBitmap = BitmapFactory.decodeFile(imageConfigBean.getCropImagePath());
            mGrayBitmap = OpenCVUtil.adaptiveThreshold(mColorBitmap);
            getProcessor().bitmapTransform(mColorBitmap);
            mGraffitiView.setGraffitiPaths(null);
            changeBitmapByConfig(false);
            resetUi();
        }
    }

    /**
     * When saveGraffitiPaths is true the view's strokes are stored into the current page's list
     * first, because setGraffitiBitmap reloads the view from that list and unsaved strokes would
     * be lost.
     */
    private void changeBitmapByConfig(Bitmap bitmap, boolean saveGraffitiPaths) {
        showLoadingView(getString(R.string.camera_picture_processing));
        // 优先保存
        if (saveGraffitiPaths) {
            saveGraffitiPaths(getGraffitiPaths());
        }
        Bitmap newBmp = getBitmapByConfig(bitmap, getImageConfig(), getProcessor());
        setGraffitiBitmap(newBmp);
    }

    /**
     * In edit mode, while the original is not loaded and the processor has transformed, a
     * downloaded processed image that still has colour is rendered directly; every other case
     * needs both bitmaps and renders from the colour one.
     */
    private void changeBitmapByConfig(boolean saveGraffitiPaths) {
        if (isEditMode && getProcessor().hasTransform() && mLoadOriginal != null && mLoadOriginal.getVisibility() == View.VISIBLE) {
            if (mGrayBitmap != null && !OpenCVUtil.isGray(mGrayBitmap)) {
                changeBitmapByConfig(mGrayBitmap, saveGraffitiPaths);
                return;
            }

        }
        if (mGrayBitmap == null) {
            showToast(getString(R.string.camera_processing_question_load_error));
            return;
        }
        if (mColorBitmap == null) {
            showToast(getString(R.string.camera_processing_question_has_not_origin));
            return;
        }
        changeBitmapByConfig(mColorBitmap, saveGraffitiPaths);
    }

    /**
     * Can be called from download callbacks; runOnUiThread runs the view updates at once on the
     * main thread or posts them otherwise. A null bitmap still refreshes the strokes but keeps the
     * old image.
     */
    private void setGraffitiBitmap(Bitmap newBmp) {
        dismissLoadingView();
        runOnUiThread(() -> {
            mGraffitiView.setGraffitiPaths(getGraffitiPaths());
            if (newBmp != null) {
                mGraffitiView.setGraffitiBitmap(newBmp);
            }
        });
    }

    /**
     * Downloads are cached under a local path derived from the URL; when that file already exists
     * the callback is invoked at once on the calling thread, and with a null callback nothing
     * happens.
     */
    private void loadNetImage(String url, DownloadFileInterface.DownloadFileCallback callback) {
        String localPath = WrongNote.getWrongNoteFilePath(url);
        File f = new File(localPath);
        if (!f.exists()) {
            WrongNote.downloadFile(url, localPath, callback);
        } else if (callback != null) {
            callback.downloadSuccess(localPath);
        }
    }

    /**
     * 返回
     */
    public void onBackClicked(View view) {
        // Leaves without setting a result, so nothing is uploaded.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 撤销
     */
    public void onRevokeClicked(View view) {
        // Removes the last stroke in the view; the saved per-page list changes only at the next
        // save.
        mGraffitiView.undo();
    }

    /**
     * The three round sizes and frame selection share one group, so choosing frame selection keeps
     * the stroke width of the last round size.
     */
    private RadioGroup.OnCheckedChangeListener mGraffitiRadioListener = (group, checkId) -> {
        if (checkId == R.id.processing_graffiti_size_large) {
            largeRound();
        } else if (checkId == R.id.processing_graffiti_size_medium) {
            mediumRound();
        } else if (checkId == R.id.processing_graffiti_size_small) {
            smallRound();
        } else if (checkId == R.id.processing_graffiti_frame_selection) {
            frameSelection();
        }
    };

    /**
     * Choosing the discoloration tab can be refused: each dialog's cancel action clicks the rubber
     * tab again, which hides the discoloration panel.
     */
    private RadioGroup.OnCheckedChangeListener mModeRadioListener = (group, checkedId) -> {
        if (checkedId == R.id.processing_discoloration) {
            // In colour mode the user must confirm the switch to gray; confirming sets the toggle
            // label, which is what isGrayMode reads, and re-renders with the strokes saved.
            if (!isGrayMode()) {
                // 彩色模式下需先确认切换为黑白
                WrongNote.showConfirm(this, orientation == 0 ? 0 : 90, getString(R.string.camera_processing_tip),
                        getString(R.string.camera_processing_tip_confirm), v -> {
                    mColoGray.setText(getString(R.string.camera_processing_color_mode));
                    mColoGrayHorizontal.setText(getString(R.string.camera_processing_color_mode));
                    mDiscolorationContainer.setVisibility(View.VISIBLE);
                    mRubberContainer.setVisibility(View.GONE);
                    getImageConfig().setBitmapColorMode(ColorMode.GRAY.value);
                    changeBitmapByConfig(true);
                }, getString(R.string.camera_processing_tip_cancel), v -> mRubber.performClick());
                return;
            }
            // Edit mode with a processed image that still has colour and no transform yet:
            // confirming lets the processor transform that image and renders it in gray mode.
            if (isEditMode) {
                if (mGrayBitmap != null && !OpenCVUtil.isGray(mGrayBitmap) && !getProcessor().hasTransform()) {
                    WrongNote.showConfirm(this, orientation == 0 ? 0 : 90,
                            getString(R.string.camera_processing_question_is_color_tip),
                            getString(R.string.camera_processing_question_is_color_tip_confirm), v -> {
                        getProcessor().setHasTransform(false);
                        getProcessor().bitmapTransform(mGrayBitmap);
                        mDiscolorationContainer.setVisibility(View.VISIBLE);
                        mRubberContainer.setVisibility(View.GONE);
                        getImageConfig().setBitmapColorMode(ColorMode.GRAY.value);
                        changeBitmapByConfig(true);
                    }, getString(R.string.camera_processing_question_is_color_tip_cancel), v -> mRubber.performClick());
                    return;
                }
            }
            // Edit mode with a gray processed image and no original gives only a cancel choice, so
            // the tab cannot be entered.
            if (isEditMode) {
                if (mGrayBitmap != null && OpenCVUtil.isGray(mGrayBitmap) && mColorBitmap == null) {
                    WrongNote.showConfirm(this, orientation == 0 ? 0 : 90,
                            getString(R.string.camera_processing_question_no_color_tip), "", null,
                            getString(R.string.camera_processing_question_no_color_tip_cancel),
                            v -> mRubber.performClick());
                    return;
                }
            }
            // No dialog was needed, so the discoloration panel replaces the rubber panel directly.
            mDiscolorationContainer.setVisibility(View.VISIBLE);
            mRubberContainer.setVisibility(View.GONE);
        } else if (checkedId == R.id.processing_rubber) {
            mDiscolorationContainer.setVisibility(View.GONE);
            mRubberContainer.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 小圈
     */
    public void smallRound() {
        // Round brush 10 dp wide with the outline colour at alpha 0x80, half-transparent.
        mGraffitiConfig.setShape(0);
        mGraffitiConfig.setStrokeWidth(WrongNote.dp2px(10.0F));
        mGraffitiConfig.setDottedColor(0x80DF3031);
    }

    /**
     * 中圈
     */
    public void mediumRound() {
        // Round brush 16 dp wide; this is the default chosen in initDenoiseUi and resetUi.
        mGraffitiConfig.setShape(0);
        mGraffitiConfig.setStrokeWidth(WrongNote.dp2px(16.0F));
        mGraffitiConfig.setDottedColor(0x80DF3031);
    }

    /**
     * 大圈
     */
    public void largeRound() {
        // Round brush 25 dp wide with the same half-transparent outline.
        mGraffitiConfig.setShape(0);
        mGraffitiConfig.setStrokeWidth(WrongNote.dp2px(25.0F));
        mGraffitiConfig.setDottedColor(0x80DF3031);
    }

    /**
     * 框选
     */
    public void frameSelection() {
        // Shape 1 with an opaque outline colour; stroke width is left as the last round size set
        // it.
        mGraffitiConfig.setShape(1);
        mGraffitiConfig.setDottedColor(0xFFDF3031);

    }

    /**
     * 当前是否为灰色图片模式
     */
    public boolean isGrayMode() {
        // The toggle label names the mode it switches to, so showing the colour-mode string means
        // the image is gray; changeColorModeUi and the confirm dialog keep this label in step.
        return mColoGray.getText().toString().equals(getString(R.string.camera_processing_color_mode));
    }

    /**
     * Request code matched in onActivityResult; results with any other code are ignored here.
     */
    private final static int RESULT_CODE = 101;

    /**
     * 切换彩色/黑白
     */
    public void onColorGrayClick(View view) {
        // Leaving gray mode first moves off the discoloration tab, whose tools only apply in gray;
        // both ways save the strokes before re-rendering, then relabel the toggle.
        if (isGrayMode()) {
            if (mDiscoloration.isChecked()) {
                mRubber.performClick();
            }
            getImageConfig().setBitmapColorMode(ColorMode.COLOR.value);
            changeBitmapByConfig(true);
            changeColorModeUi(getImageConfig());
        } else {
            getImageConfig().setBitmapColorMode(ColorMode.GRAY.value);
            changeBitmapByConfig(true);
            changeColorModeUi(getImageConfig());
        }
    }

    /**
     * The load-original button stays visible until the original has been loaded, so visibility
     * doubles as the state that the original is not in use yet.
     */
    private boolean onOriginalEdit() {
        return mLoadOriginal != null && mLoadOriginal.getVisibility() == View.VISIBLE;
    }

    /**
     * 查看原图，且查看后，强制切成彩色
     */
    public void onLoadOriginalClick(View view) {

        // Only an origin given as an http URL can be loaded; a local or empty crop path shows a
        // toast.
        ImageConfigBean currentBean = getImageConfig();
        if (currentBean == null) {
            return;
        }
        String path = currentBean.getCropImagePath();
        if (TextUtils.isEmpty(path) || !path.startsWith("http")) {
            showToast(getString(R.string.camera_processing_question_has_not_origin));
            return;
        }
        showLoadingView(getString(R.string.camera_picture_loading));
        // When the original was already downloaded it is reused: the processor is reset and
        // transforms it, the gray bitmap is re-thresholded from it, and the page switches to
        // colour mode.
        if (mColorBitmap != null) {
            getProcessor().setHasTransform(false);
            getProcessor().bitmapTransform(mColorBitmap);
            mGrayBitmap = OpenCVUtil.adaptiveThreshold(mColorBitmap);
            getImageConfig().setBitmapColorMode(ColorMode.COLOR.value);
            mLoadOriginal.setVisibility(View.GONE);
            changeBitmapByConfig(true);
            changeColorModeUi(getImageConfig());
            return;
        }
        // Otherwise the original is fetched, or taken from cache; rendering happens on the
        // callback's thread, while the button and label changes are posted to the main thread.
        WrongNote.schedule(() -> loadNetImage(currentBean.getCropImagePath(),
                new DownloadFileInterface.DownloadFileCallback() {
                    @Override
                    public void downloadSuccess(String localpath) {
                        mColorBitmap = BitmapFactory.decodeFile(localpath);
                        getProcessor().setHasTransform(false);
                        getProcessor().bitmapTransform(mColorBitmap);
                        mGrayBitmap = OpenCVUtil.adaptiveThreshold(mColorBitmap);
                        getImageConfig().setBitmapColorMode(ColorMode.COLOR.value);
                        changeBitmapByConfig(true);
                        runOnUiThread(() -> {
                            mLoadOriginal.setVisibility(View.GONE);
                            changeColorModeUi(getImageConfig());
                        });
                    }

                    @Override
                    public void downloadError(int code, String serverPath, String msg) {
                        runOnUiThread(() -> {
                            // On failure the loading view is closed and the page keeps its current
                            // bitmaps.
                            mLoadingView.dismiss();
                            showError(getString(R.string.camera_picture_loading_fail));
                        });
                    }
                }));
    }

    /**
     * 消除红色
     */
    public void onRemoveRedClick(View view) {
        // The label colour is the on/off state: 0xFFFF3E3A means on, white means off; the state is
        // flipped first so saveWipeMode reads the new value.
        mRemoveRed.setTextColor(inWipeRedMode() ? Color.WHITE : 0xFFFF3E3A);
        saveWipeMode(getImageConfig());
        changeBitmapByConfig(true);
    }

    /**
     * 当前是否 去红
     */
    public boolean inWipeRedMode() {
        // Compared with the exact colour value set by the click handlers and changeRemoveColorUi.
        return mRemoveRed.getTextColor() == 0xFFFF3E3A;
    }

    /**
     * 消除蓝色
     */
    public void onRemoveBlueClick(View view) {
        // Same toggle as red; for example red on and blue turned on here makes saveWipeMode store
        // WIPE_RED_BLUE.
        mRemoveBlue.setTextColor(inWipeBlueMode() ? Color.WHITE : 0xFFFF3E3A);
        saveWipeMode(getImageConfig());
        changeBitmapByConfig(true);
    }

    /**
     * 当前是否去蓝
     */
    public boolean inWipeBlueMode() {
        return mRemoveBlue.getTextColor() == 0xFFFF3E3A;
    }

    /**
     * Bounds rely on checkIndexStatus disabling this arrow on the first page.
     */
    public void onIndexPreClicked(View view) {
        changeIndex(-1);
    }

    /**
     * Bounds rely on checkIndexStatus disabling this arrow on the last page.
     */
    public void onIndexNextClicked(View view) {
        changeIndex(1);
    }

    /**
     * 编辑大题边界跳转
     */
    public void onAdjustClicked(View view) {
        // Opens boundary adjustment for the current page; its reply arrives in onActivityResult.
        StartActivitySimple.startAdjustBoundsForResult(this, getImageConfig());
    }


    /**
     * A reply may ask to delete the page or carry a new crop; the new crop replaces path, rotation
     * and boundary, and every edit is reset to gray, no wipe and no denoise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CODE) {
            if (data == null) {
                return;
            }
            String result = data.getStringExtra("operateType");
            if (!TextUtils.isEmpty(result) && result.equals("operateDelete")) {
                deleteCurrentImage();
            } else {
                ArrayList<ImageConfigBean> imageConfigArr = data.getParcelableArrayListExtra("imageConfigList");
                if (imageConfigArr == null || imageConfigArr.size() <= 0) {
                    return;
                }
                ImageConfigBean imageConfigBean = imageConfigArr.get(0);
                ImageConfigBean currentConfig = getImageConfig();
                currentConfig.setCropImagePath(imageConfigBean.getCropImagePath());
                currentConfig.setRotate(imageConfigBean.getRotate());
                currentConfig.setTestPaperBoundary(imageConfigBean.getTestPaperBoundary());
                currentConfig.setBitmapColorMode(ColorMode.GRAY.value);
                currentConfig.setRemoveColorMode(WipeMode.WIPE_NONE.value);
                currentConfig.setBitmapFilterValue(0);
                // Clearing the saved strokes and the transform flag before initBitmap makes the
                // reload start from an empty view and a fresh transform of the new crop.
                getGraffitiPaths().clear();
                getProcessor().setHasTransform(false);
                initBitmap();
            }
        }
    }

    /**
     * 删除当前图片
     */
    private void deleteCurrentImage() {
        // Deleting the last remaining page closes the screen.
        if (mImageCongfigList.size() <= 1) {
            finish();
        } else {
            // All three parallel lists lose the same position so they stay aligned.
            mImageCongfigList.remove(mIndex);
            mGraffitiPathList.remove(mIndex);
            mProcessorList.remove(mIndex);
            // Arriving forward, mIndex moves back only if it now points past the end. For example
            // three pages, mPreIndex 1, mIndex 2: after removal size is 2, mIndex becomes 1 and
            // mPreIndex 0; otherwise the following page slides into mIndex.
            if (mPreIndex < mIndex) {
                if (mIndex == mImageCongfigList.size()) {
                    mIndex -= 1;
                    if (mIndex <= 0) {
                        mIndex = 0;
                        mPreIndex = 0;
                    }
                    if (mIndex != 0) {
                        mPreIndex -= 1;
                    }
                }
            } else if (mPreIndex > mIndex) {
                mIndex -= 1;
                if (mIndex <= 0) {
                    mIndex = 0;
                    mPreIndex = 0;
                }
            }
            checkIndexStatus();
            initBitmap();
        }
    }

    /**
     * 确定
     */
    public void onConfirmClicked(View view) {
        // Saves the screen state into the current config first, because the scheduled tasks read
        // only the configs and path lists.
        saveCurrentImageConfig();
        showLoadingView(getString(R.string.camera_picture_processing));
        if (isTestPagerMode()) {
            WrongNote.schedule(processTestPager);
        } else {
            WrongNote.schedule(createImage);
        }
    }

    /**
     * Any exception while rendering or saving closes the loading view and shows a save error
     * instead of leaving the spinner up.
     */
    private Runnable createImage = () -> {
        try {
            saveImage();
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingView();
            WrongNote.debug(TAG, e);
            showError(getString(R.string.camera_picture_save_fail));
        }
    };


    /**
     * 保存并且上传图片
     */
    private void saveImage() {
        if (isEditMode) {
            // Edit mode needs the downloaded processed image; without it nothing is saved.
            if (mGrayBitmap == null) {
                dismissLoadingView();
                showToast(getString(R.string.camera_processing_question_load_error));
                return;
            }
            String questionImagePath;
            String oriignImage;
            // Once the original is loaded the page is rendered like a local page from its crop
            // path; before that the result is built from the processed image.
            if (!onOriginalEdit()) {
                // 非编辑原图模式
                questionImagePath = processImage(getImageConfig(), getProcessor(), getGraffitiPaths());
                oriignImage = getImageConfig().getCropImagePath();
            } else {
                // 编辑原图模式
                if (OpenCVUtil.isGray(mGrayBitmap)) {
                    // 如果是灰色原图，直接上传涂鸦后的图
                    questionImagePath = dealImageWithoutWipe();
                    oriignImage = getImageConfig().getCropImagePath();
                } else if (getProcessor().hasTransform()) {
                    // 进行了处理
                    String path = getImageConfig().getProcessedImagePath();
                    // A processed path given as an http URL is read from its cached local file;
                    // the copy is mutable so the strokes can be drawn onto it.
                    Bitmap bitmap = BitmapFactory.decodeFile(!TextUtils.isEmpty(path) && path.startsWith("http") ?
                            WrongNote.getWrongNoteFilePath(path) : path);
                    bitmap = BitmapUtil.copyBitmap(bitmap);
                    bitmap = getBitmapByConfig(bitmap, getImageConfig(), getProcessor());
                    bitmap = getGraffitiBitmap(bitmap, getGraffitiPaths());
                    questionImagePath = BitmapUtil.saveBitmap(bitmap, "graffitied");
                    oriignImage = getImageConfig().getCropImagePath();
                } else {
                    questionImagePath = dealImageWithoutWipe();
                    oriignImage = getImageConfig().getCropImagePath();
                }
            }
            // getCallingActivity is non-null only when this screen was started for a result, so
            // without a caller nothing is uploaded.
            if (getCallingActivity() != null) {
                ArrayList<WrongNoteBean> list = getWrongNoteBeans(questionImagePath, oriignImage);
                // The origin entry gets an empty local path and SUCCESS status instead of the
                // LOADING status createWrongNoteBean gives it.
                list.get(0).getOriginImage().setLocalPath("");
                list.get(0).getOriginImage().setStatus(UploadStatus.SUCCESS.getValue());
                uploadAndRetrunResult(list);
            } else {
                dismissLoadingView();
            }
        } else {
            // Local mode renders the current page from its crop file and uploads it with the crop
            // path as origin.
            String questionImagePath = processImage(getImageConfig(), getProcessor(), getGraffitiPaths());
            String oriignImage = getImageConfig().getCropImagePath();
            if (getCallingActivity() != null) {
                uploadAndRetrunResult(getWrongNoteBeans(questionImagePath, oriignImage));
            } else {
                dismissLoadingView();
            }
        }

    }

    /**
     * Draws only the strokes onto the processed image, applying none of the colour, denoise or
     * wipe settings.
     */
    private String dealImageWithoutWipe() {
        String url = getImageConfig().getProcessedImagePath();
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            url = WrongNote.getWrongNoteFilePath(url);
        }
        WrongNote.debug(TAG, "saveImage: " + url);
        Bitmap bitmap = BitmapFactory.decodeFile(url);
        // The decoded bitmap is immutable and Canvas needs a mutable one, so an RGB_565 mutable
        // copy is drawn on.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.copy(Bitmap.Config.RGB_565, true));
        newBitmap = getGraffitiBitmap(newBitmap, getGraffitiPaths());
        return BitmapUtil.saveBitmap(newBitmap, "graffitied");
    }

    /**
     * Wraps a single bean, since this path handles one page.
     */
    private ArrayList<WrongNoteBean> getWrongNoteBeans(String questionImagePath, String oriignImage) {
        WrongNoteBean bean = createWrongNoteBean(questionImagePath, oriignImage);
        ArrayList<WrongNoteBean> list = new ArrayList<>();
        list.add(bean);
        return list;
    }

    /**
     * After the upload callback the result carries requestKey and the returned list under
     * "question_image_list", marked RESULT_OK, and the screen closes.
     */
    private void uploadAndRetrunResult(ArrayList<WrongNoteBean> list) {
        WrongNote.uploadFile(list, this, questionImageList -> {
            dismissLoadingView();
            runOnUiThread(() -> {
                Intent intent = new Intent();
                WrongNote.debug(TAG, "QuestionImage: " + questionImageList.get(0).getQuestionImage().getServerPath());
                WrongNote.debug(TAG, "OriginImage: " + questionImageList.get(0).getOriginImage().getServerPath());
                intent.putExtra("request_key", requestKey);
                intent.putParcelableArrayListExtra("question_image_list", questionImageList);
                setResult(RESULT_OK, intent);
                finish();
            });
        });
    }

    /**
     * 处理单图
     */
    private String processImage(ImageConfigBean config, WipeRedOrBlueProcessor processor, ArrayList<GraffitiPath> paths) {
        // Renders one page from its crop file: settings, then strokes, then save; http crop paths
        // are read from their cached copies.
        String cropImagePath = config.getCropImagePath();
        if (!TextUtils.isEmpty(cropImagePath) && cropImagePath.startsWith("http")) {
            cropImagePath = WrongNote.getWrongNoteFilePath(cropImagePath);
        }
        String questionImage;
        Bitmap bitmap = BitmapFactory.decodeFile(cropImagePath);
        // For example a second landscape confirm finds the path in the set, so the file already
        // holds the -90 copy and turning it by 90 restores the orientation the strokes were drawn
        // on.
        if (orientation == 1 && mRotatedCropPaths.contains(cropImagePath)) {
            bitmap = BitmapUtil.rotateBitmap(bitmap, 90.0F);
        }
        Bitmap graffitiBitmap = BitmapUtil.copyBitmap(bitmap);
        graffitiBitmap = getBitmapByConfig(graffitiBitmap, config, processor);
        graffitiBitmap = getGraffitiBitmap(graffitiBitmap, paths);
        // In landscape the saved question image is rotated by -90 degrees. The crop file is
        // overwritten once with a rotated copy of the untouched decode; a crop already rotated is
        // turned back after decoding.
        if (orientation == 1) {
            questionImage = BitmapUtil.saveBitmap(BitmapUtil.rotateBitmap(graffitiBitmap, -90.0F), "graffitied");
            // 横屏时，将未旋转的截图旋转后覆盖保存
            if (mRotatedCropPaths.add(cropImagePath)) {
                BitmapUtil.saveBitmapByPath(BitmapUtil.rotateBitmap(bitmap, -90.0F), cropImagePath);
            }
        } else {
            questionImage = BitmapUtil.saveBitmap(graffitiBitmap, "graffitied");
        }
        return questionImage;
    }

    /**
     * 改变某个试卷页
     */
    private void changeIndex(int dir) {
        // Saves before moving because the save methods write to the page at mIndex; mPreIndex
        // records where the user came from.
        saveCurrentImageConfig();
        mPreIndex = mIndex;
        mIndex = mIndex + dir;
        checkIndexStatus();
        initBitmap();
    }

    /**
     * 保存当前所有配置
     */
    private void saveCurrentImageConfig() {
        // Captures strokes, wipe mode, denoise level and colour mode from the controls into the
        // current page.
        saveGraffitiPaths(getGraffitiPaths());
        saveWipeMode(getImageConfig());
        saveFilterValue(getImageConfig());
        saveCorlorMode(getImageConfig());
    }

    /**
     * 保存当前所有的涂写路径，可以接着继续编辑
     */
    private void saveGraffitiPaths(ArrayList<GraffitiPath> paths) {
        // Fills the page's existing list in place so the reference held in mGraffitiPathList stays
        // valid.
        paths.clear();
        paths.addAll(mGraffitiView.getGraffitiPaths());
    }

    /**
     * 保存当前的去色模式
     */
    private void saveWipeMode(ImageConfigBean config) {
        // Maps the two toggles onto one mode: both on gives WIPE_RED_BLUE, one on gives WIPE_RED
        // or WIPE_BLUE, none gives WIPE_NONE.
        if (inWipeRedMode() && inWipeBlueMode()) {
            config.setRemoveColorMode(WipeMode.WIPE_RED_BLUE.value);
        } else if (inWipeRedMode()) {
            config.setRemoveColorMode(WipeMode.WIPE_RED.value);
        } else if (inWipeBlueMode()) {
            config.setRemoveColorMode(WipeMode.WIPE_BLUE.value);
        } else {
            config.setRemoveColorMode(WipeMode.WIPE_NONE.value);
        }
    }

    /**
     * 保存当前降噪程度
     */
    private void saveFilterValue(ImageConfigBean config) {
        // A non-zero progress is stored with 7 added, for example 3 becomes 10; zero stays 0,
        // which getFilterBitmap treats as level 5.
        int progress = mDenoisingSeekBar.getProgress();
        if (progress > 0) {
            progress += 7;
            config.setBitmapFilterValue(progress);
        } else {
            config.setBitmapFilterValue(0);
        }
    }

    /**
     * 保存当前彩色灰色切换
     */
    private void saveCorlorMode(ImageConfigBean config) {
        // Reads the mode from the toggle label rather than the config, so the label is the source
        // of truth here.
        if (isGrayMode()) {
            config.setBitmapColorMode(ColorMode.GRAY.value);
        } else {
            config.setBitmapColorMode(ColorMode.COLOR.value);
        }
    }

    /**
     * 根据索引更新翻页控件
     */
    private void checkIndexStatus() {
        // For three pages with mIndex 2 the text is built from 3 and 3, back is enabled and next
        // disabled.
        if (mImageCongfigList.size() <= 1) {
            mIndexContainer.setVisibility(View.GONE);
        } else {
            mIndexContainer.setVisibility(View.VISIBLE);
            mIndexText.setText(getString(R.string.camera_indicator_text,
                    mIndex + 1, mImageCongfigList.size()));
            mIndexPre.setEnabled(mIndex > 0);
            mIndexNext.setEnabled(mIndex < mImageCongfigList.size() - 1);
        }
    }

    /**
     * 根据当前图片的配置重置界面
     */
    public void resetUi() {
        // Called after a local page loads so the controls show that page's saved settings, then
        // returns to the rubber tab and medium brush.
        changeColorModeUi(getImageConfig());
        changeFilterModeUi(getImageConfig());
        changeRemoveColorUi(getImageConfig());
        mRubber.performClick();
        mMediumRoundBtn.performClick();
    }

    /**
     * 根据当前的彩色模式，更新彩色按钮状态，并且显示
     */
    public void changeColorModeUi(ImageConfigBean config) {
        // A colour config shows the black-mode label and any other value shows the colour-mode
        // label, matching isGrayMode's reading.
        if (config.getBitmapColorMode() == ColorMode.COLOR.value) {
            mColoGray.setText(getString(R.string.camera_processing_black_mode));
            mColoGrayHorizontal.setText(getString(R.string.camera_processing_black_mode));
        } else {
            mColoGray.setText(getString(R.string.camera_processing_color_mode));
            mColoGrayHorizontal.setText(getString(R.string.camera_processing_color_mode));
        }
        // The toggle for the current orientation is shown only when the load-original button is
        // hidden.
        if (mLoadOriginal.getVisibility() != View.VISIBLE) {
            setVisibility(orientation == 0 ? mColoGray : mColoGrayHorizontal);
        }
    }

    /**
     * 根据配置，更新降噪按钮的UI
     */
    public void changeFilterModeUi(ImageConfigBean config) {
        // Undoes the offset from saveFilterValue: a stored 10 gives progress 3, while 0 or any
        // value up to 7 gives 0.
        int value = config.getBitmapFilterValue() - 7;
        if (value > 0) {
            mDenoisingSeekBar.setProgress(value);
        } else {
            mDenoisingSeekBar.setProgress(0);
        }
    }

    /**
     * 根据配置,更新去色
     */
    public void changeRemoveColorUi(ImageConfigBean config) {
        // Sets the label colours that inWipeRedMode and inWipeBlueMode read, so the toggles match
        // the page's stored mode.
        int removeColor = config.getRemoveColorMode();
        if (removeColor == WipeMode.WIPE_RED_BLUE.value) {
            mRemoveRed.setTextColor(0xFFFF3E3A);
            mRemoveBlue.setTextColor(0xFFFF3E3A);
        } else if (removeColor == WipeMode.WIPE_RED.value) {
            mRemoveRed.setTextColor(0xFFFF3E3A);
            mRemoveBlue.setTextColor(Color.WHITE);
        } else if (removeColor == WipeMode.WIPE_BLUE.value) {
            mRemoveRed.setTextColor(Color.WHITE);
            mRemoveBlue.setTextColor(0xFFFF3E3A);
        } else {
            mRemoveRed.setTextColor(Color.WHITE);
            mRemoveBlue.setTextColor(Color.WHITE);
        }
    }

    /**
     * 根据配置返回合适的图片
     */
    public Bitmap getBitmapByConfig(Bitmap colorBitmap, ImageConfigBean config, WipeRedOrBlueProcessor processor) {
        // Colour mode returns the input bitmap itself; gray mode filters first and then removes
        // colours, and a null input gives null.
        if (colorBitmap == null) {
            return null;
        }
        if (config.getBitmapColorMode() == ColorMode.COLOR.value) {
            return colorBitmap;
        } else {
            Bitmap filter = getFilterBitmap(config, colorBitmap);
            return getWipeBitmap(filter, config, processor);
        }
    }

    /**
     * 根据配置返回滤镜图片
     */
    public Bitmap getFilterBitmap(ImageConfigBean config, Bitmap bitmap) {
        // A stored level of 0 still filters, with level 5; any positive level, 8 or more from the
        // slider, is passed as it is.
        if (bitmap == null) {
            return null;
        }
        int value = config.getBitmapFilterValue();
        if (value > 0) {
            return OpenCVUtil.filter(bitmap, value);
        } else {
            return OpenCVUtil.filter(bitmap, 5);
        }
    }

    /**
     * 根据配置返回去色图片
     */
    public Bitmap getWipeBitmap(Bitmap bitmap, ImageConfigBean config, WipeRedOrBlueProcessor processor) {
        // WIPE_NONE and any unknown mode return the bitmap unchanged; otherwise the page's
        // processor returns the result.
        if (bitmap == null) {
            return null;
        }
        int removeColorMode = config.getRemoveColorMode();
        if (removeColorMode == WipeMode.WIPE_RED_BLUE.value) {
            bitmap = processor.removeRedBlue(bitmap);
        } else if (removeColorMode == WipeMode.WIPE_RED.value) {
            bitmap = processor.removeRed(bitmap);
        } else if (removeColorMode == WipeMode.WIPE_BLUE.value) {
            bitmap = processor.removeBlue(bitmap);
        }
        return bitmap;
    }

    /**
     * 根据配置返回涂鸦后的图片
     */
    public Bitmap getGraffitiBitmap(Bitmap bitmap, ArrayList<GraffitiPath> graffitiPaths) {
        // Draws into the given bitmap and returns the same instance, so the bitmap must be
        // mutable.
        Canvas canvas = new Canvas(bitmap);
        PathDrawer drawer = new PathDrawer();
        drawer.onDraw(canvas, null, graffitiPaths);
        return bitmap;

    }

    /**
     * Returns the processor of the page at mIndex; the three get methods fail if mIndex is outside
     * the lists.
     */
    public WipeRedOrBlueProcessor getProcessor() {
        return mProcessorList.get(mIndex);
    }

    public ImageConfigBean getImageConfig() {
        return mImageCongfigList.get(mIndex);
    }

    public ArrayList<GraffitiPath> getGraffitiPaths() {
        return mGraffitiPathList.get(mIndex);
    }

    /**
     * Only shows the view; it never hides anything, and a null view is ignored.
     */
    public void setVisibility(View container) {
        if (container != null && container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
    }

    private boolean isTestPagerMode() {
        return !TextUtils.isEmpty(this.processingType) && this.processingType.equals("processingTestPager");
    }

    /**
     * First step of the edit-mode load: keeps the processed image as mGrayBitmap, then fetches the
     * original, so the original is requested only after this succeeds.
     */
    private DownloadFileInterface.DownloadFileCallback grayDownload = new DownloadFileInterface.DownloadFileCallback() {
        @Override
        public void downloadSuccess(String localpath) {
            WrongNote.debug(TAG, "downloadSuccess: " + localpath);
            mGrayBitmap = BitmapFactory.decodeFile(localpath);
            loadNetImage(getImageConfig().getCropImagePath(), colorDownload);
        }

        @Override
        public void downloadError(int code, String serverPath, String msg) {
            runOnUiThread(() -> {
                mLoadingView.dismiss();
                WrongNote.showError(BaseProcessingActivity.this, getString(R.string.camera_picture_loading_fail),
                        orientation == 0 ? 0 : 90);
            });
        }
    };

    /**
     * Second step: keeps the original as mColorBitmap but displays the processed image; if the
     * original fails, the processed image is still shown when present.
     */
    private DownloadFileInterface.DownloadFileCallback colorDownload = new DownloadFileInterface.DownloadFileCallback() {
        @Override
        public void downloadSuccess(String localpath) {
            WrongNote.debug(TAG, "downloadSuccess: " + localpath);
            mColorBitmap = BitmapFactory.decodeFile(localpath);
            if (mGrayBitmap != null) {
                setGraffitiBitmap(mGrayBitmap);
            }
        }

        @Override
        public void downloadError(int code, String serverPath, String msg) {
            runOnUiThread(() -> {
                mLoadingView.dismiss();
                if (mGrayBitmap != null) {
                    setGraffitiBitmap(mGrayBitmap);
                } else {
                    WrongNote.showError(BaseProcessingActivity.this, getString(R.string.camera_picture_loading_fail),
                            orientation == 0 ? 0 : 90);
                }
            });
        }
    };

    /**
     * Renders every page in order with its own config, processor and strokes, and stores each
     * saved path back into that page's config before handing the list on.
     */
    private Runnable processTestPager = () -> {
        for (int i = 0; i < mImageCongfigList.size(); i++) {
            String imagePath = processImage(mImageCongfigList.get(i),
                    mProcessorList.get(i), mGraffitiPathList.get(i));
            mImageCongfigList.get(i).setProcessedImagePath(imagePath);
        }
        dismissLoadingView();
        runOnUiThread(() -> {
            // Pages are passed on only after storage permission is granted; the next screen is
            // started for a result only when this screen itself has a caller.
            WrongNote.storagePermission(BaseProcessingActivity.this, isGranted -> {
                if (isGranted) {
                    if (getCallingActivity() != null) {
                        Intent intent = new Intent(BaseProcessingActivity.this, AddQuestionActivity.class);
                        intent.putParcelableArrayListExtra("imageConfigList", mImageCongfigList);
                        startActivityForResult(intent, WrongNote.REQUEST_CODE);

                    } else {
                        Intent intent = new Intent(BaseProcessingActivity.this, AddQuestionActivity.class);
                        intent.putParcelableArrayListExtra("imageConfigList", mImageCongfigList);
                        startActivity(intent);

                    }
                }
            });


        });
    };

    /**
     * Both image entries start with LOADING status and share pathFormat, and the bean carries
     * requestKey.
     */
    private WrongNoteBean createWrongNoteBean(String questionImagePath, String oriignImage) {
        WrongNoteBean bean = new WrongNoteBean();
        bean.setKey(requestKey);
        bean.setOriginImage(new WrongNoteImageBean());
        bean.setQuestionImage(new WrongNoteImageBean());
        bean.getOriginImage().setLocalPath(oriignImage);
        bean.getOriginImage().setPathFormat(pathFormat);
        bean.getOriginImage().setStatus(UploadStatus.LOADING.getValue());
        bean.getQuestionImage().setLocalPath(questionImagePath);
        bean.getQuestionImage().setPathFormat(pathFormat);
        bean.getQuestionImage().setStatus(UploadStatus.LOADING.getValue());
        return bean;
    }

}
