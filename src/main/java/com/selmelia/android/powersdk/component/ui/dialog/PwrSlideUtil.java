/*
 * Builds and shows a slider-puzzle dialog: a PwrSlideImageView shows the big image with the small
 * piece, and a SeekBar beneath moves the piece sideways. Each progress change goes to setSlideX.
 * When the user lets go, isMatch with a 5-pixel tolerance decides between onSuccess and onFail. On
 * failure the bar resets to 0 and changeImg asks the caller for a new puzzle, which the 换一张 link
 * also does. onSuccess receives the dialog, which this code never dismisses.
 */
package com.selmelia.android.powersdk.component.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmelia.android.powersdk.component.ui.slideview.PwrSlideImageView;

/**
 * 滑块验证码弹窗：拖动滑条把滑块移到缺口处，松手时校验
 */
public class PwrSlideUtil {

    /**
     * 允许的误差，大图像素
     */
    private static final int TOLERANCE = 5;

    /**
     * onFail is called before changeImg, so the caller can report the failure before the next
     * puzzle loads; the callback is used without null checks.
     */
    public interface Callback {
        void onSuccess(Dialog dialog);

        void onFail();

        void changeImg(PwrSlideImageView imageView);
    }

    /**
     * @param x 缺口横坐标
     * @param y 缺口纵坐标
     */
    public static Dialog showCommonDialog(Activity activity, int x, int y, Bitmap bigImage, Bitmap smallImage, Callback callback) {
        Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(0xFFFFFFFF);

        TextView title = new TextView(activity);
        title.setText("请拖动滑块完成拼图");
        title.setTextColor(0xFF222222);
        root.addView(title);

        PwrSlideImageView imageView = new PwrSlideImageView(activity);
        imageView.setImageBitmap(bigImage);
        imageView.setVerifyBitmap(smallImage);
        imageView.setXY(x, y);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        SeekBar seekBar = new SeekBar(activity);
        // The range is the big image's width minus the piece's width, so the piece can slide until
        // its right edge meets the image edge, e.g. 300 - 60 gives max 240. Without a big image
        // the range is 100.
        seekBar.setMax(bigImage != null ? bigImage.getWidth() - (smallImage != null ? smallImage.getWidth() : 0) : 100);
        root.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                imageView.setSlideX(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (imageView.isMatch(TOLERANCE)) {
                    callback.onSuccess(dialog);
                } else {
                    callback.onFail();
                    // Changing the progress fires onProgressChanged, which moves the piece back to
                    // the start before a new image arrives.
                    bar.setProgress(0);
                    callback.changeImg(imageView);
                }
            }
        });

        TextView refresh = new TextView(activity);
        refresh.setText("换一张");
        refresh.setTextColor(0xFF1E7DFF);
        refresh.setGravity(Gravity.END);
        refresh.setOnClickListener(v -> {
            seekBar.setProgress(0);
            callback.changeImg(imageView);
        });
        root.addView(refresh);

        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }
}
