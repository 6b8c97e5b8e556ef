/*
 * Downloads a URL to a local file with a blocking HTTP GET on the calling thread and reports the
 * outcome through the callback. On a 2xx status it streams the body to savePath, creating missing
 * parent directories, and then calls downloadSuccess with the absolute path. Any other status
 * gives downloadError with that status code. Any exception gives downloadError with code 0 and the
 * exception text. The connection and both streams are released in the finally block whatever the
 * outcome.
 */
package net.quatenex.netstudy.wrongnote.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.quatenex.netstudy.wrongnote.interfaces.DownloadFileInterface;

public class DefaultDownloadFileImpl implements DownloadFileInterface {
    @Override
    public void downloadFile(String url, String savePath, DownloadFileCallback callback) {
        URL downLoadUrl;
        HttpURLConnection conn = null;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            downLoadUrl = new URL(url);
            conn = (HttpURLConnection) downLoadUrl.openConnection();
            // Connecting and each read give up after 5 seconds; the resulting exception lands in
            // the catch branch and is reported with code 0.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setUseCaches(true);
            conn.setRequestMethod("GET");
            int responseCode = conn.getResponseCode();
            //判断请求是否成功
            if (responseCode < 200 || responseCode > 299) {
                if (callback != null) {
                    callback.downloadError(responseCode, url, "网络问题");
                }
            } else {
                File file = new File(savePath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // createNewFile does nothing if the file already exists; the FileOutputStream then
                // truncates it, so an older file at savePath is overwritten.
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                //得到文件输入流
                byte[] bytes = new byte[1024];
                int length;
                inputStream = conn.getInputStream();
                while ((length = inputStream.read(bytes)) != -1) {
                    fileOutputStream.write(bytes, 0, length);
                }
                if (callback != null) {
                    callback.downloadSuccess(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.downloadError(0, url, e.toString());
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
