/*
 * Loads an image from a local file path into an ImageView. It logs and returns without touching
 * the view when the view is null, the path is blank or starts with http, or the file cannot be
 * decoded. It scales the bitmap down when the view's shorter side is smaller than the image's
 * shorter side, and shows it at full size otherwise.
 */
package net.quatenex.netstudy.wrongnote.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import net.quatenex.netstudy.wrongnote.WrongNote;
import net.quatenex.netstudy.wrongnote.interfaces.ImageLoaderInterface;

/**
 * Description: 本地图片加载实现类，只加载本地资源图片功能
 */

public class DefaultImageLoaderImpl implements ImageLoaderInterface {
    private static final String TAG="DefaultImageLoader";
    @Override
    public void loadImage(String imagePath, ImageView imageView) {
        if (imageView == null) {
            WrongNote.debug(TAG,"this imageView is null. Please check it!!!");
            return;
        }
        if(imagePath==null||imagePath.trim().length()==0){
            WrongNote.debug(TAG,"this imagePath is null. Please check it!!!");
            return;
        }
        if(imagePath.startsWith("http")){
            WrongNote.debug(TAG,"The current project only uses local images.But the imagePath is the network path. Are you sure to use the correct value?");
            return;
        }
        // Both sizes are 0 before the view has been laid out; in that case min stays 0 below and
        // no scaling happens.
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();

        try {
            Bitmap bitmap= BitmapFactory.decodeFile(imagePath);
            if (bitmap == null) {
                WrongNote.debug(TAG,"this bitmap is null. Please check it!!!");
                return;
            }
            Matrix matrix = new Matrix();
            if (viewWidth == 0 && viewHeight == 0) {
                /**
                 * 如果imageView的宽和高都为0，则通过原图展示
                 */
                imageView.setImageBitmap(bitmap);
            }
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            // Compares shorter sides: a 500x800 view and a 2000x3000 image give min 500, max 2000
            // and ratio 0.25, so the image shown is 500x750.
            int min = Math.min(viewWidth, viewHeight);
            int max = Math.min(imageWidth, imageHeight);
            float ratio = 1;
            if (min > 0 && min < max) {
                ratio = (float) min / max;
                matrix.postScale(ratio, ratio);
            }
            if (ratio < 1) {
                // Makes a filtered, scaled copy through the matrix; the view shows this copy, not
                // the full-size decoded bitmap.
                Bitmap realBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                imageView.setImageBitmap(realBitmap);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            WrongNote.debug(TAG, "this image load error!!!");
        }
    }
}
