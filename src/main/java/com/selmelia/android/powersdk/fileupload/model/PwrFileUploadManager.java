package com.selmelia.android.powersdk.fileupload.model;

/**
 * 文件上传配置缓存
 */
public class PwrFileUploadManager {
    /**
     * Set once the upload config was fetched; PwrResetConfigImpl clears it so the next upload asks again.
     */
    public static boolean configRequestSuccess; //上传配置获取成功
}
