/*
 * Opens the album picker for either one photo or up to nine, both with four columns, no
 * compression and media type 1. For multiple photos it first installs a HookPickUtil hook with
 * three parts. onConfirm sends the selection to AdjustBoundsActivity for cropping, and onBack asks
 * before dropping a selection. onActivityResult passes the crop page's OK result back as the
 * picker's own result, so the caller of pickMultiplePhoto receives the cropped output.
 * getPickPhotoResult reads a picker result and keeps only its first path.
 */
package net.quatenex.netstudy.wrongnote.wrong.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selmelia.android.media.PicturePick;
import com.selmelia.android.media.pick.custom.HookPickOperated;
import com.selmelia.android.media.pick.custom.HookPickUtil;
import com.selmelia.android.media.seletion.Selection;
import com.selmelia.android.powersdk.component.ui.dialog.PwrConfirmUtil;

import java.util.ArrayList;
import java.util.List;

import net.quatenex.netstudy.wrongnote.WrongNote;
import net.quatenex.netstudy.wrongnote.bean.ImageConfigBean;
import net.quatenex.netstudy.wrongnote.interfaces.PickAlbumPhotoInterface;
import net.quatenex.netstudy.wrongnote.ui.AdjustBoundsActivity;

/**
 * 从相册中选择图片
 *
 */
public class PickAlbumPhotoImpl implements PickAlbumPhotoInterface {
    @Override
    public void pickSinglePhoto(Activity activity, int requestCode) {
        // No hook is given here, unlike pickMultiplePhoto, which installs the crop hook.
        HookPickUtil.initHook(null);
        PicturePick.with(activity)
                .setSpanCount(4)
                .setMaxCount(1)
                .isCompress(false)
                .setMediaType(1)
                .pick(requestCode);
    }

    @Override
    public void pickMultiplePhoto(Activity activity, int requestCode) {
        // The empty-string defaults stay when the launching activity has no intent; getStringExtra
        // returns null for an extra that is absent.
        String requestKey = "";
        String pathFormat = "";
        if(activity.getIntent() != null) {

            requestKey = activity.getIntent().getStringExtra("request_key");
            pathFormat = activity.getIntent().getStringExtra("path_format");
        }


        // These are effectively final copies so that the anonymous hook can capture them.
        String finalRequestKey = requestKey;
        String finalPathFormat = pathFormat;

        HookPickUtil.initHook(new HookPickOperated() {
            @Override
            public void onConfirm(Activity activity, ArrayList<String> localMedia) {//启动自定义裁剪页面
                // Each selected path becomes a config with that path as both original and crop
                // image, marked as a test paper. For example, three picks give three configs in
                // list order.
                if (localMedia != null && localMedia.size() != 0) {
                    ArrayList<ImageConfigBean> imageConfigList = new ArrayList<>();
                    for(String media: localMedia){
                        ImageConfigBean imageConfigBean = new ImageConfigBean();
                        imageConfigBean.setOriginalImagePath(media);
                        imageConfigBean.setCropImagePath(media);
                        imageConfigBean.setIsTestPager(true);
                        imageConfigList.add(imageConfigBean);
                    }

                    Intent intent = new Intent(activity,
                            AdjustBoundsActivity.class);
                    // The request key and path format are passed on to the crop page unchanged.
                    intent.putExtra("request_key", finalRequestKey);
                    intent.putExtra("path_format", finalPathFormat);
                    intent.putParcelableArrayListExtra("imageConfigList", imageConfigList);
                    // WrongNote.REQUEST_CODE is the code the hook's onActivityResult below checks
                    // to recognize the crop page's return.
                    activity.startActivityForResult(intent, WrongNote.REQUEST_CODE);
                } else {
                    PwrConfirmUtil.showAlert(activity, "请先选择图片", "图片未选择");
                }
            }

            @Override
            public void onBack(Activity activity, ArrayList<String> localMedia) {
                if (localMedia != null && localMedia.size() > 0) {
                    // Confirming clears the shared Selection, so the next picker starts empty, and
                    // then closes the picker.
                    PwrConfirmUtil.showConfirm(activity, null, "返回将清空已选中的照片", null, v -> {
                        Selection.getInstance().getSelectArray().clear();
                        activity.finish();
                    }, null, null);
                } else {
                    activity.finish();
                }
            }

            @Override
            public void onActivityResult(final Activity activity, int requestCode, int resultCode,
                                         Intent data) {
                // Other request codes and non-OK results are ignored here, and the picker stays
                // open.
                if(resultCode == Activity.RESULT_OK && requestCode == WrongNote.REQUEST_CODE){//从裁剪界面返回过来也处理
                        // A null data is replaced by an empty Intent, so the caller still gets
                        // RESULT_OK with a non-null intent.
                        activity.setResult(Activity.RESULT_OK, data == null ? new Intent() : data);
                        activity.finish();
                }
            }
        });

        PicturePick.with(activity)
                .setSpanCount(4)
                .setMaxCount(9)
                .isCompress(false)
                .setMediaType(1)
                .pick(requestCode);
    }

    @Override
    public ArrayList<String> getPickPhotoResult(Context context, Intent data) {
        // Only the first path is returned even if several were picked. The method returns null
        // when nothing was picked or that first path is empty.
        List<String> localMedia = PicturePick.obtainResult(data);
        if(localMedia != null && localMedia.size() > 0){
            String localPath = localMedia.get(0);
            if(!TextUtils.isEmpty(localPath)){
                ArrayList<String> filePathList = new ArrayList<>();
                filePathList.add(localPath);
                return  filePathList;
            }
        }
        return  null;
    }
}
