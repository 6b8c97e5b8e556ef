/*
 * Lets the user mark question boxes on one or more page images, then cuts each box out of two
 * image files, uploads the pieces and returns them as this activity's result. The image list
 * arrives as an intent extra, and mIndex picks the image shown. The bounds view holds only the
 * current image's boxes, which are copied back into that image's crop rect list before paging and
 * after each crop result. Adding or editing a box opens a separate crop activity, whose answer
 * reaches onActivityResult, where mEditPosition decides whether a box is added, replaced or
 * deleted. Confirm reads every image's saved boxes on a background task.
 */
package net.quatenex.netstudy.wrongnote.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import net.quatenex.netstudy.wrongnote.R;
import net.quatenex.netstudy.wrongnote.WrongNote;
import net.quatenex.netstudy.wrongnote.bean.ImageConfigBean;
import net.quatenex.netstudy.wrongnote.interfaces.WrongNoteBean;
import net.quatenex.netstudy.wrongnote.interfaces.WrongNoteImageBean;
import net.quatenex.netstudy.wrongnote.interfaces.enums.UploadStatus;
import net.quatenex.netstudy.wrongnote.listener.TimeOnClick;
import net.quatenex.netstudy.wrongnote.util.BitmapUtil;
import net.quatenex.netstudy.wrongnote.util.StartActivitySimple;
import net.quatenex.netstudy.wrongnote.widget.QuestionBoundsView;

/**
 * Implements the bounds view's edit listener so that tapping an existing box opens the crop editor
 * for that box.
 */
public class AddQuestionActivity extends WrongNoteBaseActivity implements QuestionBoundsView.onEditClickListener {
    private View mStatusBarHeight;
    private QuestionBoundsView mBoundsView;
    private TextView mAddQuestionBt;
    private TextView mConfirmBt;
    private LinearLayout mIndexContainer;
    private ImageButton mIndexPre;
    private TextView mIndexText;
    private ImageButton mIndexNext;

    /**
     * Position of the shown image in mImageCongfigList, kept between 0 and size - 1 because the
     * previous and next buttons are disabled at the ends.
     */
    private int mIndex = 0;
    private ArrayList<ImageConfigBean> mImageCongfigList;
    /**
     * -1 means the next crop result adds a new box; any other value is the index of the box in the
     * bounds view that the result replaces or deletes.
     */
    private int mEditPosition = -1;

    private static final String TAG = "CorpQuestion";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_question;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views are looked up first because the status bar sizing and the listeners below use
        // these fields.
        initViewById();
        initStatusHeight();
        mBoundsView.setOnEditClickListener(this);
        initClickListener();
    }

    private void initViewById() {
        mStatusBarHeight = findViewById(R.id.add_question_status_bar_height);
        mBoundsView = findViewById(R.id.add_question_view);
        mAddQuestionBt = findViewById(R.id.add_question_bt);
        mConfirmBt = findViewById(R.id.add_question_confirm);
        mIndexContainer = findViewById(R.id.camera_index_container);
        mIndexPre = findViewById(R.id.camera_index_pre);
        mIndexText = findViewById(R.id.camera_index_text);
        mIndexNext = findViewById(R.id.camera_index_next);
    }

    private void initClickListener() {
        mAddQuestionBt.setOnClickListener(new TimeOnClick() {
            @Override
            protected void onEffectiveClick(View v) {
                onAddQuestionClicked(v);
            }
        });
        mConfirmBt.setOnClickListener(new TimeOnClick() {
            @Override
            protected void onEffectiveClick(View v) {
                onConfirmClicked(v);
            }
        });
        // Paging buttons ignore repeat taps within 500 ms, so a double tap cannot move mIndex
        // twice while an image is still loading.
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

    private void initStatusHeight() {
        int statusBarHeight = WrongNote.getStatusBarHeight();
        // The cast holds only while this spacer sits directly in a ConstraintLayout; it is given
        // the status bar height so content starts below the bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mStatusBarHeight.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mStatusBarHeight.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mImageCongfigList = intent.getParcelableArrayListExtra("imageConfigList");
        }
        // With no images there is nothing to box, so a toast is shown and the activity closes
        // after 1500 ms, posted through a view so finish runs on the UI thread.
        if (mImageCongfigList == null || mImageCongfigList.size() == 0) {
            Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
            mStatusBarHeight.postDelayed(() -> finish(), 1500);
            return;
        }
        mIndex = 0;
        // The indicator appears only for several images; it starts on the first, so previous is
        // disabled, and for 3 images the format string gets 1 and 3.
        if (mImageCongfigList.size() > 1) {
            mIndexContainer.setVisibility(View.VISIBLE);
            mIndexPre.setEnabled(false);
            mIndexText.setText(getString(R.string.camera_indicator_text, (mIndex + 1), mImageCongfigList.size()));
            mIndexNext.setEnabled(true);
        } else {
            mIndexContainer.setVisibility(View.GONE);
        }
        initBitmap(mImageCongfigList.get(mIndex));
    }

    private void initBitmap(ImageConfigBean imageConfig) {
        // Without a processed image path nothing is loaded and no loading view is shown.
        if (imageConfig == null || TextUtils.isEmpty(imageConfig.getProcessedImagePath())) return;
        showLoadingView(getString(R.string.camera_picture_processing));
        String processedImagePath = imageConfig.getProcessedImagePath();
        ArrayList<RectF> cropRectList = imageConfig.getCropRectList();
        // Decoding runs off the UI thread; if it fails the loading view is dismissed and the
        // bounds view keeps what it showed before.
        WrongNote.schedule(() -> {
            Bitmap bitmap = BitmapUtil.decodeBitmap(processedImagePath);
            if (bitmap == null) {
                dismissLoadingView();
                return;
            }
            // View changes must happen on the UI thread, so the decoded image and its saved boxes
            // are handed over here.
            runOnUiThread(() -> {
                mLoadingView.dismiss();
                mBoundsView.setImageBitmap(bitmap);
                mBoundsView.setBoundsList(cropRectList);
            });
        });
    }

    public void onBackClicked(View view) {
        finish();
    }

    public void onAddQuestionClicked(View view) {
        // Caps the current image at 30 boxes: with 30 already present the add is refused.
        if (mBoundsView.getBoundsList().size() > 29) {
            Toast.makeText(view.getContext(), getString(R.string.camera_crop_image_most), Toast.LENGTH_SHORT).show();
            return;
        }
        WrongNote.storagePermission(this, success -> {
            if (success) {
                // Resetting the edit position makes the crop result add a box, and clearing the
                // crop rect starts the cropper with no preset box.
                mEditPosition = -1;
                mImageCongfigList.get(mIndex).setCropRect(null);
                StartActivitySimple.startCropQuestion(AddQuestionActivity.this, mImageCongfigList.get(mIndex));
            }
        });
    }

    public void onIndexPreClicked(View view) {
        checkIndexStatus(-1);
    }

    public void onIndexNextClicked(View view) {
        checkIndexStatus(1);
    }

    public void onConfirmClicked(View view) {
        showLoadingView(getString(R.string.camera_picture_processing));
        WrongNote.schedule(() -> {
            for (int i = 0; i < mImageCongfigList.size(); i++) {
                ImageConfigBean imageConfig = mImageCongfigList.get(i);
                String cropImagePath = imageConfig.getCropImagePath();
                String processedImagePath = imageConfig.getProcessedImagePath();
                // Both files are cut with the same pixel rect, computed from the processed image's
                // size, so the code relies on the two images having matching dimensions.
                Bitmap oriBitmap = BitmapFactory.decodeFile(cropImagePath);
                Bitmap processedBitmap = BitmapFactory.decodeFile(processedImagePath);
                ArrayList<RectF> cropRectList = imageConfig.getCropRectList();
                // Images with no decodable original or processed file or no rects add no paths, so
                // they produce no questions.
                if (oriBitmap != null && processedBitmap != null && cropRectList != null && cropRectList.size() > 0) {
                    int processWidth = processedBitmap.getWidth();
                    int processHeight = processedBitmap.getHeight();
                    for (RectF rectF : cropRectList) {
                        // A box can only be cut if its rect stays inside the decoded image, since
                        // createBitmap rejects out-of-range areas.
                        Rect rect = restoreRect(rectF, processWidth, processHeight);
                        // 计算原始图大小对应的框
                        Bitmap oriBitmapResult = Bitmap.createBitmap(oriBitmap, rect.left, rect.top, rect.width(), rect.height());
                        // The file name carries the image index i, not the box index, so all boxes
                        // of one image share one prefix.
                        String cropOriQuestionPath = BitmapUtil.saveBitmap(oriBitmapResult, "cropOriginalQuestion" + i);
                        // Each box appends exactly one path to each of the two lists, which keeps
                        // them parallel for the pairing loop below.
                        imageConfig.getCropOriginalQuestionPathList().add(cropOriQuestionPath);

                        // 校正图上的当前框
                        Bitmap processedBitmapResult = Bitmap.createBitmap(processedBitmap, rect.left, rect.top, rect.width(), rect.height());
                        String cropQuestionPath = BitmapUtil.saveBitmap(processedBitmapResult, "cropQuestion" + i);
                        imageConfig.getCropQuestionPathList().add(cropQuestionPath);
                    }
                }
            }
            // Pairs the original and processed piece at the same list index into one question,
            // across all images in order.
            ArrayList<WrongNoteBean> questionImageList = new ArrayList<>();
            for (ImageConfigBean imageConfig : mImageCongfigList) {
                for (int i = 0; i < imageConfig.getCropOriginalQuestionPathList().size(); i++) {
                    String cropOriQuestionPath = imageConfig.getCropOriginalQuestionPathList().get(i);
                    String cropQuestionPath = imageConfig.getCropQuestionPathList().get(i);
                    WrongNoteBean q = new WrongNoteBean();
                    // requestKey and pathFormat are inherited, as this class does not declare
                    // them; the key is also echoed back in the result.
                    q.setKey(requestKey);
                    q.setOriginImage(new WrongNoteImageBean());
                    q.setQuestionImage(new WrongNoteImageBean());
                    q.getOriginImage().setPathFormat(pathFormat);
                    q.getOriginImage().setLocalPath(cropOriQuestionPath);
                    // Both images start in the LOADING upload state before being handed to
                    // uploadFile.
                    q.getOriginImage().setStatus(UploadStatus.LOADING.getValue());
                    q.getQuestionImage().setPathFormat(pathFormat);
                    q.getQuestionImage().setLocalPath(cropQuestionPath);
                    q.getQuestionImage().setStatus(UploadStatus.LOADING.getValue());
                    questionImageList.add(q);
                }
            }

            // Every boxed question is uploaded and the list uploadFile returns is sent back. The
            // callback touches views and finishes the activity, so it is moved onto the UI thread.
            WrongNote.uploadFile(questionImageList, this, (beans) -> runOnUiThread(() -> {
                if (mLoadingView != null) {
                    mLoadingView.dismiss();
                }
                Intent resultData = new Intent();
                resultData.putExtra("request_key", requestKey);
                resultData.putParcelableArrayListExtra("question_image_list", beans);
                setResult(RESULT_OK, resultData);
                finish();
            }));
        });
    }

    /**
     * Turns a box stored as fractions of the image into pixels by scaling and rounding each edge;
     * e.g. (0.1, 0.2, 0.5, 0.6) on a 1000 x 800 image gives left 100, top 160, right 500, bottom
     * 480, a 400 x 320 area.
     */
    protected Rect restoreRect(RectF rectF, int width, int height) {
        Rect rect = new Rect();
        rect.left = Math.round(rectF.left * width);
        rect.top = Math.round(rectF.top * height);
        rect.right = Math.round(rectF.right * width);
        rect.bottom = Math.round(rectF.bottom * height);
        return rect;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with code 100 are handled; any other result leaves the boxes unchanged.
        if (resultCode == 100) {
            if (data == null) return;
            String operateType = data.getStringExtra("operateType");
            // A delete answer removes the box that was opened for editing, then re-syncs the
            // image's list and the button states.
            if (!TextUtils.isEmpty(operateType) && operateType.equals("operateDelete")) {
                mBoundsView.deleteBounds(mEditPosition);
                checkConfirmStatus();
                return;
            }
            ArrayList<ImageConfigBean> configList = data.getParcelableArrayListExtra("imageConfigList");
            if (configList == null || configList.size() <= 0) return;
            // Only the first returned bean's crop rect is used as the new or edited box.
            RectF rectF = configList.get(0).getCropRect();
            // mEditPosition set by onEditClickListener replaces that box; -1, set when adding,
            // appends a new one.
            if (mEditPosition > -1) {
                mBoundsView.changeBounds(mEditPosition, rectF);
            } else {
                mBoundsView.addBounds(rectF);
            }
            checkConfirmStatus();
        }
    }

    /**
     * Saves the current image's boxes from the bounds view before moving by dIndex (-1 or 1), so
     * boxes survive paging away and back.
     */
    private void checkIndexStatus(int dIndex) {
        mImageCongfigList.get(mIndex).getCropRectList();
        mImageCongfigList.get(mIndex).getCropRectList().clear();
        mImageCongfigList.get(mIndex).getCropRectList().addAll(mBoundsView.getBoundsList());
        mIndex += dIndex;
        mIndexText.setText(getString(R.string.camera_indicator_text, (mIndex + 1), mImageCongfigList.size()));
        // Keeps mIndex in range: with 3 images, reaching index 2 disables next and index 0
        // disables previous.
        mIndexPre.setEnabled(mIndex > 0);
        mIndexNext.setEnabled(mIndex < mImageCongfigList.size() - 1);
        initBitmap(mImageCongfigList.get(mIndex));
    }

    /**
     * Resets the edit state, stores the current boxes into the current image, then counts boxes
     * over all images to set the buttons.
     */
    public void checkConfirmStatus() {
        mEditPosition = -1;
        mImageCongfigList.get(mIndex).setCropRect(null);
        mImageCongfigList.get(mIndex).getCropRectList().clear();
        mImageCongfigList.get(mIndex).getCropRectList().addAll(mBoundsView.getBoundsList());

        int count = 0;
        for (ImageConfigBean imageConfigBean : mImageCongfigList) {
            ArrayList<RectF> cropRectList = imageConfigBean.getCropRectList();
            if (cropRectList != null && cropRectList.size() > 0) {
                count += cropRectList.size();
            }
        }
        // With no boxes anywhere the confirm button is disabled and shows an error prompt;
        // otherwise it is enabled and shows the total count.
        if (count == 0) {
            mAddQuestionBt.setTextColor(Color.WHITE);
            mAddQuestionBt.setBackgroundResource(R.drawable.kh_bg_crop_question_add_text);
            mConfirmBt.setEnabled(false);
            mConfirmBt.setText(R.string.camera_box_selection_error);
        } else {
            mAddQuestionBt.setTextColor(0xFFFF3E3A);
            mAddQuestionBt.setBackgroundResource(R.drawable.kh_bg_crop_question_add_text_red);
            mConfirmBt.setEnabled(true);
            mConfirmBt.setText(getString(R.string.camera_complete_selection_next_tip, count));
        }
    }

    /**
     * Time of the last accepted box tap, used to ignore taps less than 1000 ms apart so the editor
     * is not opened twice.
     */
    private long lastClickTime = 0;

    @Override
    public void onEditClickListener(View view, int position) {
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            // The position is kept so the editor's result replaces or deletes this box, and the
            // box is placed in the image's crop rect so the editor opens on it.
            this.mEditPosition = position;
            RectF rectF = mBoundsView.getBounds(position);
            mImageCongfigList.get(mIndex).setCropRect(rectF);
            StartActivitySimple.startCropEditQuestion(this, mImageCongfigList.get(mIndex));
        }
    }
}
