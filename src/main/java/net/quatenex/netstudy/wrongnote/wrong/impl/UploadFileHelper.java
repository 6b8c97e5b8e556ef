/*
 * Uploads the images of a list of wrong-note entries one at a time. For each entry the original
 * image goes first, then the question image, and the index moves to the next entry only after both
 * callbacks. Images whose status is not LOADING are passed over. A success records the server path
 * and SUCCESS, a failure records FAIL, and either way the chain continues, so uploadFinish gets
 * the same list, updated in place, after the last entry. index is never reset, so one helper runs
 * one pass.
 */
package net.quatenex.netstudy.wrongnote.wrong.impl;

import android.content.Context;

import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.util.PwrStringUtils;
import com.selmelia.android.powersdk.fileupload.model.PwrLogUploadManager;

import java.io.File;
import java.util.ArrayList;

import net.quatenex.netstudy.wrongnote.interfaces.UploadFileInterface;
import net.quatenex.netstudy.wrongnote.interfaces.WrongNoteBean;
import net.quatenex.netstudy.wrongnote.interfaces.WrongNoteImageBean;
import net.quatenex.netstudy.wrongnote.interfaces.enums.UploadStatus;

public class UploadFileHelper {
    private Context context;
    private ArrayList<WrongNoteBean> localPathList;
    private UploadFileInterface.UploadFileCallback callback;
    /**
     * Position of the entry being uploaded; only checkUploadProgress advances it.
     */
    private int index = 0;

    /**
     * This constructor leaves callback null, so start finds the list empty and reports nothing.
     */
    public UploadFileHelper(Context context) {
        this.context = context;
        localPathList = new ArrayList<>();
    }

    public UploadFileHelper(Context context,
                            ArrayList<WrongNoteBean> localPathList,
                            UploadFileInterface.UploadFileCallback callback) {
        this.context = context;
        this.localPathList = localPathList;
        this.callback = callback;
    }

    public void start() {
        // A null or empty list returns at once; an empty list still reports uploadFinish.
        if (localPathList == null || localPathList.size() == 0) {
            if (localPathList != null && this.callback != null) {
                this.callback.uploadFinish(localPathList);
            }
            return;
        }
        // The chain begins at index, which is 0 on a new helper.
        doUploadOriginFile(localPathList.get(index));
    }

    private void checkUploadProgress() {
        // Example with two entries: after entry 0 finishes, index 0 is not size-1 (1), so index
        // becomes 1 and entry 1 uploads. After that, 1 equals 1 and uploadFinish runs.
        if (  index == localPathList.size()-1) {//都循环完了
            //最后一次上传完成后，才结束
            if (this.callback != null) {
                this.callback.uploadFinish(localPathList);
            }
        }
        else if (index < localPathList.size()-1) {
            index++;
            doUploadOriginFile(localPathList.get(index));
        }
    }

    /**
     * 上传原始图片
     *
     * @param wrongNoteBean
     */
    private void doUploadOriginFile(final WrongNoteBean wrongNoteBean) {
        doUploadFile(wrongNoteBean.getOriginImage(), () -> doUploadQuestionFile(wrongNoteBean));

    }

    /**
     * 上传题目图片
     *
     * @param wrongNoteBean
     */
    private void doUploadQuestionFile(final WrongNoteBean wrongNoteBean) {
        // The question upload's completion is the step that advances the list.
        doUploadFile(wrongNoteBean.getQuestionImage(), () -> checkUploadProgress());
    }


    private void doUploadFile(WrongNoteImageBean wrongNoteImageBean,
                              OnUploadFinish onUploadFinish) {
        // Continues at once when the image is null or its status is not LOADING; a present image
        // must have a non-null status.
        if (wrongNoteImageBean == null || !wrongNoteImageBean.getStatus().equals(
                UploadStatus.LOADING.getValue())) {
            if (onUploadFinish != null) {
                onUploadFinish.onFinish();
            }
            return;
        }
        // 上传到 <pathFormat>/<文件名>：成功记下服务器路径，失败标记 fail，之后继续下一张
        String localPath = wrongNoteImageBean.getLocalPath();
        // For example, pathFormat a/b and local file /x/y/q.jpg give the remote path a/b/q.jpg.
        String remotePath = wrongNoteImageBean.getPathFormat() + "/" + new File(localPath).getName();
        PwrLogUploadManager.uploadLogFile(localPath, remotePath, new PwrCommonCallBack() {
            @Override
            public void onSuccess(PwrResults result) {
                wrongNoteImageBean.setServerPath(PwrStringUtils.getQiniuFilePath(remotePath));
                wrongNoteImageBean.setStatus(UploadStatus.SUCCESS.getValue());
                onUploadFinish.onFinish();
            }

            @Override
            public void onFailed(PwrResults result) {
                wrongNoteImageBean.setStatus(UploadStatus.FAIL.getValue());
                onUploadFinish.onFinish();
            }
        });
    }

    public interface OnUploadFinish {
        void onFinish();
    }
}
