/*
 * Shows a list of captured images one at a time so the user can drag a four-point boundary in an
 * AdjustBoundsView, rotate by 90 degrees, delete, or step between images. All per-image state
 * lives in mImageCongfigList and is edited in place, while the view holds only the boundary of the
 * image at mIndex. That boundary is copied back into its config before switching, rotating or
 * confirming. Confirm decodes, rotates, crops and saves every image on a background thread, then
 * either returns the list as a result or hands it to BaseProcessingActivity.
 */
package net.quatenex.netstudy.wrongnote.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.quatenex.netstudy.wrongnote.R;
import net.quatenex.netstudy.wrongnote.WrongNote;
import net.quatenex.netstudy.wrongnote.bean.ImageConfigBean;
import net.quatenex.netstudy.wrongnote.listener.TimeOnClick;
import net.quatenex.netstudy.wrongnote.util.BitmapUtil;
import net.quatenex.netstudy.wrongnote.util.OpenCVUtil;
import net.quatenex.netstudy.wrongnote.util.StartActivitySimple;
import net.quatenex.netstudy.wrongnote.widget.AdjustBoundsView;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.Point;

public class AdjustBoundsActivity extends WrongNoteBaseActivity {
    private static final String TAG = "AdjustBounds";

    /**
     * Read from the "needReturnBounds" extra. When true, the delete button and tip are hidden,
     * delete returns "operateDelete" at once, and confirm returns the edited list as a result
     * instead of opening the processing screen.
     */
    private boolean needReturnBounds;

    private View mStatusBarHeight;
    private AdjustBoundsView mAdjustBoundsView;
    private FrameLayout mTipContainer;
    private Button mRotate;
    private Button mDelete;
    private LinearLayout mIndexContainer;
    private ImageButton mIndexPre;
    private TextView mIndexText;
    private ImageButton mIndexNext;
    private Button mConfirm;

    /**
     * Position in mImageCongfigList of the image on screen; mPreIndex holds the position before
     * the last step and tells delete which way the user was moving.
     */
    private int mIndex = 0;
    private int mPreIndex = 0;
    /**
     * Each entry carries the original path, the accumulated rotation, the boundary and, after
     * confirm, the saved crop path; entries are mutated in place and the whole list is passed on.
     */
    private ArrayList<ImageConfigBean> mImageCongfigList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adjust_bounds;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initDebug tries to load the OpenCV library packaged with the app; the result is only
        // logged here, and no other loading path is started.
        if (!OpenCVLoader.initDebug()) {
            WrongNote.debug(TAG, "Internal OpenCV library not found. Using OpenCV Manager for initialization");
        } else {
            WrongNote.debug(TAG, "OpenCV library found inside package. Using it!");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initViewById();
        initStatusHeight();
        initClickListener();
    }

    private void initViewById() {
        mStatusBarHeight = findViewById(R.id.adjust_bounds_status_bar_height);
        mAdjustBoundsView = (AdjustBoundsView) findViewById(R.id.adjust_bounds_view);
        mIndexContainer = (LinearLayout) findViewById(R.id.camera_index_container);
        mIndexPre = (ImageButton) findViewById(R.id.camera_index_pre);
        mIndexText = (TextView) findViewById(R.id.camera_index_text);
        mIndexNext = (ImageButton) findViewById(R.id.camera_index_next);
        mDelete = (Button) findViewById(R.id.adjust_bounds_delete);
        mRotate = (Button) findViewById(R.id.adjust_bounds_rotate);
        mConfirm = (Button) findViewById(R.id.adjust_bounds_confirm);

        mTipContainer = (FrameLayout) findViewById(R.id.adjust_bounds_index_container);

    }


    private void initClickListener() {
        mDelete.setOnClickListener(new TimeOnClick() {
            @Override
            protected void onEffectiveClick(View v) {
                onDeleteClicked(v);
            }
        });
        mRotate.setOnClickListener(new TimeOnClick() {
            @Override
            protected void onEffectiveClick(View v) {
                onRotateClicked(v);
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
     * Sizes a spacer view to the status bar height. The cast requires the spacer's parent to be a
     * LinearLayout.
     */
    private void initStatusHeight() {
        int statusHeight = WrongNote.getStatusBarHeight();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mStatusBarHeight.getLayoutParams();
        lp.height = statusHeight;
        mStatusBarHeight.setLayoutParams(lp);
    }

    @Override
    protected void initData() {

        // A missing intent leaves the list null, which falls into the failure branch below.
        Intent intent = getIntent();
        if (intent != null) {
            mImageCongfigList = intent.getParcelableArrayListExtra("imageConfigList");
            needReturnBounds = intent.getBooleanExtra("needReturnBounds", false);
        }
        if (mImageCongfigList == null || mImageCongfigList.size() == 0) {
            // With no images the screen shows a toast and closes 1.5 seconds later; posting on
            // mConfirm only borrows that view's handler for the delay, and the early return skips
            // all view setup.
            Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
            mConfirm.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500L);
            return;
        }
        mIndex = 0;

        // For three images this shows "1/3" with previous disabled and next enabled; a single
        // image hides the indicator entirely.
        if (mImageCongfigList.size() > 1) {
            mIndexContainer.setVisibility(View.VISIBLE);
            mIndexPre.setEnabled(false);
            mIndexText.setText(getString(R.string.camera_indicator_text, mIndex + 1, mImageCongfigList.size()));
            mIndexNext.setEnabled(true);
        } else {
            mIndexContainer.setVisibility(View.GONE);
        }
        mIndexPre.setEnabled(false);
        initBitmap(mImageCongfigList.get(mIndex));

        if (needReturnBounds) {
            mDelete.setVisibility(View.GONE);
            mTipContainer.setVisibility(View.GONE);
        } else {
            mDelete.setVisibility(View.VISIBLE);
            mTipContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns without changing the view when the config or its path is missing. The rotation and
     * boundary are captured before scheduling, and the file is decoded on a background thread.
     * Rotating and display then happen on the UI thread.
     */
    private void initBitmap(ImageConfigBean config) {
        if (config == null || TextUtils.isEmpty(config.getOriginalImagePath())) return;
        final String path = config.getOriginalImagePath();
        final PointF[] bounds = config.getTestPaperBoundary();
        final float rotate = config.getRotate();
        showLoadingView(getString(R.string.camera_picture_processing));
        WrongNote.schedule(new Runnable() {
            @Override
            public void run() {

                final Bitmap bitmap = BitmapUtil.decodeBitmap(path);
                // On a decode failure nothing new is set on the view, so it keeps whatever image
                // it showed before.
                if (bitmap == null) {
                    dismissLoadingView();
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.dismiss();
                        Matrix matrix = new Matrix();
                        matrix.setRotate(rotate);
                        // The matrix rotates the whole bitmap by the stored degrees; at 90 or 270
                        // the width and height swap, which is why the boundary is reapplied after
                        // this.
                        final Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                        mAdjustBoundsView.setImageBitmap(rotatedBitmap);
                        // The stored boundary is applied after the bitmap so the view can size the
                        // handles against the new image.
                        mAdjustBoundsView.resetSizeWithBounds(bounds);
                    }
                });
            }
        });
    }

    public void onBackClicked(View view) {
        finish();
    }

    /**
     * In return mode deletion is reported to the caller without a dialog; otherwise the user must
     * confirm, and removing the only image closes the screen.
     */
    public void onDeleteClicked(final View view) {
        if (needReturnBounds) {
            StartActivitySimple.setAdjustBoundsResult(this, "operateDelete");
            finish();
            return;
        } else {
            if (mImageCongfigList.size() == 1) {
                // The dialog rotation comes from the inherited orientation: 0 stays 0, any other
                // value becomes 90.
                WrongNote.showConfirm(view.getContext(), orientation == 0 ? 0 : 90,
                        "确定删除吗？", "删除后，回到相册选择页", "取消", null, "删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mImageCongfigList.remove(mIndex);
                                finish();
                            }
                        });
            } else {
                WrongNote.showConfirm(view.getContext(), orientation == 0 ? 0 : 90,
                        "确定删除吗？", "取消", null, "删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // After removal the index is moved according to the last step.
                                // Stepping 0→1→2 (mPreIndex 1, mIndex 2) and deleting the last of
                                // three makes mIndex == size, so mIndex becomes 1 and mPreIndex 0.
                                // Stepping back 2→1 and deleting gives mIndex 0. When mPreIndex ==
                                // mIndex the index stays and the next image slides into that slot.
                                mImageCongfigList.remove(mIndex);
                                if (mPreIndex < mIndex) {
                                    if (mIndex == mImageCongfigList.size()) {

                                        mIndex--;
                                        if (mIndex <= 0) {
                                            mIndex = 0;
                                            mPreIndex = 0;
                                        }
                                        if (mIndex != 0) {
                                            mPreIndex--;
                                        }
                                    }
                                } else if (mPreIndex > mIndex) {
                                    mIndex--;
                                    if (mIndex <= 0) {
                                        mIndex = 0;
                                        mPreIndex = 0;
                                    }
                                }
                                // Zero means refresh only, so the removed image's on-screen
                                // boundary is not written into whichever config now occupies
                                // mIndex.
                                checkIndexStatus(0);
                            }
                        });
            }

        }

    }

    public void onIndexPreClicked(View view) {
        checkIndexStatus(-1);
    }

    public void onIndexNextClicked(View view) {
        checkIndexStatus(1);
    }


    /**
     * Adds 90 to the stored rotation without wrapping (90, 180, 270, 360…), which Matrix.setRotate
     * accepts as-is. The current handles are saved first and then passed to
     * OpenCVUtil.rotateTestPaperBoundary so they can follow the turn. initBitmap then redraws with
     * both.
     */
    public void onRotateClicked(View view) {

        ImageConfigBean config = mImageCongfigList.get(mIndex);
        float rotate = config.getRotate();
        config.setRotate(rotate + 90);
        config.setTestPaperBoundary(mAdjustBoundsView.getBoundsArray());
        PointF[] boundsArray = config.getTestPaperBoundary();
        OpenCVUtil.rotateTestPaperBoundary(boundsArray);
        initBitmap(config);
    }

    public void onConfirmClicked(View view) {
        final ImageConfigBean config = mImageCongfigList.get(mIndex);
        // Only the current image's handles still live solely in the view; the others were saved
        // when the user navigated away.
        config.setTestPaperBoundary(mAdjustBoundsView.getBoundsArray());

        showLoadingView(getString(R.string.camera_picture_processing));
        WrongNote.schedule(new Runnable() {
            @Override
            public void run() {

                Bitmap rotatedBitmap;
                int count = mImageCongfigList.size();
                // The count is read once before the loop; each image is processed independently
                // and saved as "crop" plus its index.
                for (int i = 0; i < count; i++) {
                    ImageConfigBean config = mImageCongfigList.get(i);
                    Bitmap bitmap = BitmapUtil.decodeBitmap(config.getOriginalImagePath());
                    float rotate = config.getRotate();
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotate);
                    // an undecodable image falls through to the uncropped branch below
                    rotatedBitmap = bitmap == null ? null
                            : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    PointF[] boundsArray = config.getTestPaperBoundary();
                    // Boundary values are fractions of the rotated bitmap's size. On a 1000×2000
                    // bitmap, (0.1, 0.25) becomes pixel (100, 500). Cropping needs exactly four
                    // points.
                    if (rotatedBitmap != null && boundsArray != null && boundsArray.length == 4) {
                        int width = rotatedBitmap.getWidth();
                        int height = rotatedBitmap.getHeight();
                        Point[] points = new Point[boundsArray.length];
                        for (int j = 0; j < boundsArray.length; j++) {
                            points[j] = new Point();
                            points[j].x = width * boundsArray[j].x;
                            points[j].y = height * boundsArray[j].y;
                        }
                        Bitmap bp = OpenCVUtil.cropBitmapByPoints(rotatedBitmap, points);
                        config.setCropImagePath(BitmapUtil.saveBitmap(bp, "crop" + i));
                        rotatedBitmap.recycle();
                        bp.recycle();
                        WrongNote.debug(TAG, config.getCropImagePath());
                    } else {
                        if (rotatedBitmap != null) {
                            config.setCropImagePath(BitmapUtil.saveBitmap(rotatedBitmap, "crop" + i));
                            rotatedBitmap.recycle();
                        }
                        WrongNote.debug(TAG, config.getCropImagePath());
                    }

                }
                for (ImageConfigBean imageConfig : mImageCongfigList) {
                    WrongNote.debug(TAG, imageConfig.getCropImagePath());
                }
                // UI work after processing must run on the main thread; the null check covers a
                // loading view that may not exist.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingView != null)
                            mLoadingView.dismiss();

                        if (needReturnBounds) {
                            StartActivitySimple.setAdjustBoundsResult(AdjustBoundsActivity.this, mImageCongfigList);
                            finish();
                        } else {
                            // Processing starts only if storage permission is granted; a denial
                            // leaves the user on this screen with the crops already saved.
                            WrongNote.storagePermission(AdjustBoundsActivity.this, success -> {
                                if (success) {
                                    for (ImageConfigBean imageConfig : mImageCongfigList) {
                                        WrongNote.debug(TAG, imageConfig.getCropImagePath());
                                    }

                                    // If this screen was started for a result it starts processing
                                    // for a result too, using WrongNote.REQUEST_CODE; otherwise it
                                    // starts processing as a plain activity.
                                    if (getCallingActivity() != null) {

                                        Intent intent = new Intent(AdjustBoundsActivity.this, BaseProcessingActivity.class);
                                        intent.putParcelableArrayListExtra("imageConfigList", mImageCongfigList);
                                        intent.putExtra("orientation", 0);
                                        intent.putExtra("processingType", "processingTestPager");
                                        startActivityForResult(intent, WrongNote.REQUEST_CODE);

                                    } else {

                                        Intent intent = new Intent(AdjustBoundsActivity.this, BaseProcessingActivity.class);
                                        intent.putParcelableArrayListExtra("imageConfigList", mImageCongfigList);
                                        intent.putExtra("orientation", 0);
                                        intent.putExtra("processingType", "processingTestPager");
                                        startActivity(intent);
                                    }
                                }
                            });
                        }


                    }
                });

            }
        });
    }

    /**
     * dIndex is -1, 0 or 1. A non-zero step first saves the on-screen boundary into the current
     * config, then records mPreIndex and moves. There is no range check: the enabled state of
     * previous and next keeps mIndex inside the list.
     */
    private void checkIndexStatus(int dIndex) {
        if (dIndex != 0) {
            mImageCongfigList.get(mIndex).setTestPaperBoundary(mAdjustBoundsView.getBoundsArray());
            mPreIndex = mIndex;
            mIndex += dIndex;
        }
        if (mImageCongfigList.size() > 1) {
            mIndexContainer.setVisibility(View.VISIBLE);
            // At index 1 of 3 this enables both buttons and shows "2/3"; at index 2 next is
            // disabled.
            mIndexPre.setEnabled(mIndex > 0);
            mIndexText.setText(getString(R.string.camera_indicator_text, mIndex + 1, mImageCongfigList.size()));
            mIndexNext.setEnabled(mIndex < mImageCongfigList.size() - 1);
        } else {
            mIndexContainer.setVisibility(View.GONE);
        }
        initBitmap(mImageCongfigList.get(mIndex));
    }
}
