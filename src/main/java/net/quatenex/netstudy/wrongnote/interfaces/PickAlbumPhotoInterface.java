/*
 * Contract for starting a single or multiple photo pick from an activity under a request code,
 * then reading the picks back from the result intent as a list of strings.
 */
package net.quatenex.netstudy.wrongnote.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public interface PickAlbumPhotoInterface {
    void pickSinglePhoto(Activity activity, int requestCode);

    void pickMultiplePhoto(Activity activity, int requestCode);

    ArrayList<String> getPickPhotoResult(Context context, Intent data);
}
