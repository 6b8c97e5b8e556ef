/*
 * Loads an image path or URL into an ImageView through Glide and skips null views.
 */
package net.quatenex.netstudy.wrongnote.wrong.impl;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import net.quatenex.netstudy.wrongnote.interfaces.ImageLoaderInterface;

public class ImageLoaderImpl implements ImageLoaderInterface {
    private static final String TAG = "ImageLoader";

    @Override
    public void loadImage(String imagePath, ImageView imageView) {
        if(imageView == null){
            return;
        }

        // RESOURCE keeps only the decoded, transformed image on disk, not the original source
        // data.
        RequestOptions options = new RequestOptions().
                diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Glide.with on the view's context ties the request to that context's lifecycle.
        Glide.with(imageView.getContext()).load(imagePath).apply(options).into(imageView);
    }

}
