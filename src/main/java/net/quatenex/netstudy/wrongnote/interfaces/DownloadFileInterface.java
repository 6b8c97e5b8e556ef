package net.quatenex.netstudy.wrongnote.interfaces;

/**
 * 文件下载（异步）
 *
 */

public interface DownloadFileInterface {
    /**
     * Returns at once; the outcome arrives only through callback, either success or error.
     */
    void downloadFile(String url, String fileLocation, DownloadFileCallback callback);

    /**
     * imagePath on error lets the caller tie the failure back to its image.
     */
    interface DownloadFileCallback {
        /**
         * 文件下载成功
         *
         * @param fileLocation 文件所在的地址
         */
        void downloadSuccess(String fileLocation);

        /**
         * 文件下载失败
         *
         * @param code      失败的code
         * @param imagePath 对应的图片路径
         * @param msg       失败的msg，可能为空
         */
        void downloadError(int code, String imagePath, String msg);
    }
}
