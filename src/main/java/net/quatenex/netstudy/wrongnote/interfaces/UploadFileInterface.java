/*
 * Contract for uploading a batch of WrongNoteBean entries with a context. The outcome comes back
 * through one finish callback that receives the list of entries already uploaded.
 */
package net.quatenex.netstudy.wrongnote.interfaces;

import android.content.Context;

import java.util.ArrayList;

/**
 * 批量上传文件（异步）
 *
 */
public interface UploadFileInterface {

	void uploadFile(ArrayList<WrongNoteBean> list, Context context, UploadFileCallback callback);

	interface UploadFileCallback {

		/**
		 * 文件上传结束
		 *
		 * @param list 已经上传的列表
		 */
		void uploadFinish(ArrayList<WrongNoteBean> list);

	}
}
