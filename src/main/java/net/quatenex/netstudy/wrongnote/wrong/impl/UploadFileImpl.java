/*
 * Implements the notebook's upload hook by starting a new UploadFileHelper for each call, which
 * uploads the entries in order and reports through the given callback.
 */
package net.quatenex.netstudy.wrongnote.wrong.impl;

import android.content.Context;

import java.util.ArrayList;

import net.quatenex.netstudy.wrongnote.interfaces.UploadFileInterface;
import net.quatenex.netstudy.wrongnote.interfaces.WrongNoteBean;

public class UploadFileImpl implements UploadFileInterface {
    @Override
    public void uploadFile(ArrayList<WrongNoteBean> localPathList, Context context, UploadFileCallback callback) {
        //上传多个文件
        new UploadFileHelper(context, localPathList, callback).start();
    }
}
