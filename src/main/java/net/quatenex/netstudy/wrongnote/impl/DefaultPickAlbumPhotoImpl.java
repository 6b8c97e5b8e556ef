/*
 * Opens the system image picker for external media and turns the returned Intent into a list of
 * file paths. Both pick methods start the same ACTION_PICK intent with the caller's request code.
 * The caller passes the resulting Intent to getPickPhotoResult.
 */
package net.quatenex.netstudy.wrongnote.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import java.util.ArrayList;

import net.quatenex.netstudy.wrongnote.interfaces.PickAlbumPhotoInterface;
import net.quatenex.netstudy.wrongnote.util.UriUtils;

public class DefaultPickAlbumPhotoImpl implements PickAlbumPhotoInterface {
    @Override
    public void pickSinglePhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void pickMultiplePhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public ArrayList<String> getPickPhotoResult(Context activity, Intent intent) {
        if(intent == null){
            return null;
        }
        //查询选择图片
        String path = UriUtils.uri2FileRealPath(activity,intent.getData());
        if (path == null) {
            return null;
        }
        ArrayList<String> choosePaths = new ArrayList<>();
        choosePaths.add(path);
        return choosePaths;
    }
}
