/*
 * Builds a request for the picture screen: with() captures a Context, each setter stores one
 * option and returns the same builder, and pick() copies the options into an Intent for
 * PicturePickActivity. Picking images from an Activity comes back through onActivityResult, where
 * obtainResult reads the chosen paths out of the result Intent.
 */
package com.selmelia.android.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selmelia.android.media.pick.PicturePickActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择 / 预览的入口：PicturePick.with(context).setMaxCount(9)....pick(requestCode)
 */
public class PicturePick {
    /** 选择图片 */
    public static final int TYPE_IMAGE = 1;
    /** 预览给定的图片 */
    public static final int TYPE_PREVIEW = 3;
    /**
     * Key under which PicturePickActivity returns the chosen paths; obtainResult reads the same
     * key.
     */
    public static final String EXTRA_RESULT = "pick_result";

    private final Context context;
    private int spanCount = 4;
    private int maxCount = 9;
    private boolean compress;
    private int mediaType = TYPE_IMAGE;
    private int currentItem;
    /**
     * Only a weak reference is kept, so if nothing else holds the list before pick() runs, it
     * reads null and no preview list is sent.
     */
    private WeakReference<ArrayList<String>> previewList;

    private PicturePick(Context context) {
        this.context = context;
    }

    public static PicturePick with(Context context) {
        return new PicturePick(context);
    }

    public PicturePick setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public PicturePick setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PicturePick isCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PicturePick setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PicturePick setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        return this;
    }

    public PicturePick setArrayListWeakReference(ArrayList<String> list) {
        this.previewList = new WeakReference<>(list);
        return this;
    }

    /**
     * requestCode is used only when the context is an Activity and the type is TYPE_IMAGE;
     * previews and non-Activity contexts go through startActivity and get no result. A
     * non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. Example:
     * setMediaType(TYPE_PREVIEW) from an Activity starts the screen with no result expected.
     */
    public void pick(int requestCode) {
        Intent intent = new Intent(context, PicturePickActivity.class);
        intent.putExtra(PicturePickActivity.SPAN_COUNT, spanCount);
        intent.putExtra(PicturePickActivity.MAX_COUNT, maxCount);
        intent.putExtra(PicturePickActivity.COMPRESS, compress);
        intent.putExtra(PicturePickActivity.MEDIA_TYPE, mediaType);
        intent.putExtra(PicturePickActivity.CURRENT_ITEM, currentItem);
        ArrayList<String> list = previewList == null ? null : previewList.get();
        if (list != null) {
            intent.putStringArrayListExtra(PicturePickActivity.PREVIEW_LIST, list);
        }
        if (context instanceof Activity && mediaType == TYPE_IMAGE) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /** 选择结果：本地路径列表 */
    public static List<String> obtainResult(Intent data) {
        // Returns null for a null Intent as well as for one that lacks the extra.
        return data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT);
    }
}
