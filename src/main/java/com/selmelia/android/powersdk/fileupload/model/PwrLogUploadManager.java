/*
 * Uploads a local log file to a MinIO bucket after making sure the MinIO credentials, bucket and
 * endpoint are loaded. uploadLogFile first calls checkConfig. If configRequestSuccess is set,
 * checkConfig answers at once. Otherwise it asks the route service at "/page/loginConfig" for a
 * PwrLoginConfig, copies its MinIO part into the shared static fields through refreshConfig and
 * raises the flag. On success, uploadingFile checks those fields and both paths, then sends the
 * file from a scheduled background task. Results reach the caller through sendSuccessCallback or
 * sendFailedCallback, which post to the main thread and skip a null callback.
 */
package com.selmelia.android.powersdk.fileupload.model;

import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.bean.PwrMinio;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.base.util.PwrStringUtils;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.PWRThreadUtils;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

import io.minio.MinioClient;
import io.minio.ObjectWriteResponse;
import io.minio.PutObjectArgs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 日志文件上传（MinIO）
 */
public class PwrLogUploadManager {
    private static final String TAG = PwrLogUploadManager.class.getSimpleName();
    /**
     * The four MinIO settings are static and shared by every upload. refreshConfig overwrites
     * them, and uploadingFile reads them and rejects the upload if any one is blank.
     */
    public static String accessKey = ""; //MinIO accessKey
    public static String bucket = ""; //MinIO bucket
    public static String endPoint = ""; //MinIO endPoint
    public static String securityKey = ""; //MinIO securityKey
    /**
     * Set by checkConfig after a config fetch and cleared by PwrResetConfigImpl. While it is true,
     * checkConfig skips the fetch and uploads use whatever the fields hold.
     */
    public static boolean configRequestSuccess; //MinIO配置获取成功


    /**
     * fileUrl is the local file to send and migrateFilePath is the target path in the bucket.
     * callBack gets its result on the main thread, either from the config check or from the
     * upload.
     */
    public static void uploadLogFile(String fileUrl, String migrateFilePath, final PwrCommonCallBack callBack) {
        PWRLogUtil.debug(TAG, "上传日志文件：" + fileUrl + "到" + migrateFilePath);
        checkConfig(new PwrCommonCallBack() {
            @Override
            public void onSuccess(PwrResults results) {
                // This runs inside sendSuccessCallback's main-thread post, so uploadingFile's
                // checks and client building also run on the main thread.
                uploadingFile(fileUrl, migrateFilePath, callBack);
            }

            @Override
            public void onFailed(PwrResults results) {
                // The config failure is passed on unchanged, so the caller sees the loader's own
                // message.
                sendFailedCallback(callBack, results);
            }
        });
    }

    /**
     * The checks run in a fixed order: accessKey, securityKey, bucket, endPoint, local path, file
     * existence, upload path. The first one that fails ends the call with its own message, and
     * nothing is sent unless all of them pass.
     */
    private static void uploadingFile(final String localPath, String migrateFilePath, final PwrCommonCallBack callBack) {
        if (PwrValidateUtil.isBlank(accessKey)) {
            sendFailedCallback(callBack, new PwrResults(false, "accessKey为空"));
            PWRLogUtil.error(TAG, "accessKey为空");
            return;
        }

        if (PwrValidateUtil.isBlank(securityKey)) {
            sendFailedCallback(callBack, new PwrResults(false, "securityKey为空"));
            PWRLogUtil.error(TAG, "securityKey为空");
            return;
        }

        if (PwrValidateUtil.isBlank(bucket)) {
            sendFailedCallback(callBack, new PwrResults(false, "bucket为空"));
            PWRLogUtil.error(TAG, "bucket为空");
            return;
        }

        if (PwrValidateUtil.isBlank(endPoint)) {
            sendFailedCallback(callBack, new PwrResults(false, "endPoint为空"));
            PWRLogUtil.error(TAG, "endPoint为空");
            return;
        }

        if (PwrValidateUtil.isBlank(localPath)) {
            sendFailedCallback(callBack, new PwrResults(false, "本地日志文件地址为空"));
            PWRLogUtil.error(TAG, "本地日志文件地址为空");
            return;
        }

        // Existence is the only check on the file itself. A directory or an unreadable file passes
        // here, and its failure to open then reaches the catch block below.
        final File file = new File(localPath);
        if (!file.exists()) {
            PWRLogUtil.error(TAG, "本地日志文件不存在");
            sendFailedCallback(callBack, new PwrResults(false, "本地文件不存在"));
            return;
        }

        if (PwrValidateUtil.isBlank(migrateFilePath)) {
            PWRLogUtil.error(TAG, "上传路径为空");
            sendFailedCallback(callBack, new PwrResults(false, "上传路径为空"));
            return;
        }

        // The object name in the bucket is derived from the upload path by
        // PwrStringUtils.getQiniuFilePath.
        final String saveName = PwrStringUtils.getQiniuFilePath(migrateFilePath);
        // Credentials and endpoint are fixed into the client here, on the calling thread. The
        // bucket, by contrast, is read from the static field only when the task runs.
        final MinioClient minioClient = MinioClient
                .builder()
                .credentials(accessKey, securityKey)
                .endpoint(endPoint)
                .build();
        // The network transfer runs off the main thread through PWRThreadUtils.schedule. The send
        // helpers switch back to the main thread for the result.
        PWRThreadUtils.schedule(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the file stream whether the put succeeds or throws.
                try (InputStream inputStream = new FileInputStream(file)) {
                    // The size is given as file.length() with part size -1, which lets the MinIO
                    // client choose the part size from the known length.
                    PutObjectArgs objectArgs = PutObjectArgs.builder()
                            .object(saveName)
                            .bucket(bucket)
                            .stream(inputStream, file.length(), -1)
                            .build();
                    // putObject blocks until the server answers. Any exception from it lands in
                    // the catch block and becomes a failed callback.
                    ObjectWriteResponse objectWriteResponse = minioClient.putObject(objectArgs);
                    PWRLogUtil.debug(TAG, "上传结果：" + JSON.toJSONString(objectWriteResponse));
                    PWRLogUtil.debug(TAG, "日志上传成功");
                    sendSuccessCallback(callBack, new PwrResults(true));
                } catch (Exception e) {
                    e.printStackTrace();
                    PWRLogUtil.error(TAG, "日志上传失败：" + Log.getStackTraceString(e));
                    // The failure text is the exception's message, which can be null.
                    sendFailedCallback(callBack, new PwrResults(false, e.getMessage()));
                }
            }
        });

    }

    /**
     * When configRequestSuccess is set, this succeeds immediately with a bare successful result.
     * Otherwise it fetches the login config again on every call until one fetch succeeds.
     */
    public static void checkConfig(final PwrCommonCallBack callBack) {
        PWRLogUtil.debug(TAG, "校验ak、sk是否获取成功：" + configRequestSuccess);
        if (configRequestSuccess) {
            sendSuccessCallback(callBack, new PwrResults(true));
        } else {
            PWRLogUtil.debug(TAG, "重新获取ak、sk等配置");

            // ARouter resolves the path to a service instance. A null result means nothing was
            // found for that path, which is reported as a failure.
            PwrRouteService loginConfigSer = (PwrRouteService) ARouter.getInstance().build("/page/loginConfig").navigation();
            if (loginConfigSer == null) {
                sendFailedCallback(callBack, new PwrResults(false, "无法获取loginConfig配置：loginConfigSer为空"));
                return;
            }

            // Only the callback matters at this call site; the context and params are passed as
            // null and the route as an empty string.
            loginConfigSer.run(null, "", null, new PwrCommonCallBack() {
                @Override
                public void onSuccess(PwrResults results) {
                    // A null result, or a null object inside it, becomes a failure rather than an
                    // exception.
                    PwrLoginConfig loginConfig = results != null ? (PwrLoginConfig) results.getObject() : null;
                    if (loginConfig == null) {
                        sendFailedCallback(callBack, new PwrResults(false, "loginConfig对象为空"));
                        return;
                    }

                    PWRLogUtil.debug(TAG, "配置获取成功");
                    // Settings are copied before the flag is raised. Any later call that sees the
                    // flag therefore uses this config's values, or the old values when the config
                    // has no MinIO part.
                    refreshConfig(loginConfig);
                    configRequestSuccess = true;

                    // The loader's own results are forwarded to the caller, not a new object.
                    sendSuccessCallback(callBack, results);
                }

                @Override
                public void onFailed(PwrResults results) {
                    sendFailedCallback(callBack, results);
                }
            });
        }
    }


    /**
     * Returns without change when the config or its MinIO part is null, keeping the previous
     * values. Otherwise all four fields are replaced as given, and uploadingFile later checks each
     * one for blanks.
     */
    private static void refreshConfig(PwrLoginConfig loginConfig) {
        if (loginConfig == null) {
            return;
        }

        PwrMinio minio = loginConfig.getMinio();
        if (minio == null) {
            return;
        }

        PWRLogUtil.debug(TAG, "刷新配置");
        accessKey = minio.getAk();
        securityKey = minio.getSk();
        bucket = minio.getBucket();
        endPoint = minio.getEndPoint();
    }


    /**
     * Both send helpers drop a null callback and hand the call to PWRContextUtil.runInMainThread,
     * so results reach the caller on the main thread rather than on the upload task.
     */
    private static void sendSuccessCallback(final PwrCommonCallBack callback, final PwrResults results) {
        if (callback == null) {
            return;
        }

        PWRContextUtil.runInMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(results);
            }
        });
    }


    /**
     * Same as sendSuccessCallback, but calls onFailed.
     */
    private static void sendFailedCallback(final PwrCommonCallBack callback, final PwrResults results) {
        if (callback == null) {
            return;
        }

        PWRContextUtil.runInMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(results);
            }
        });
    }
}
