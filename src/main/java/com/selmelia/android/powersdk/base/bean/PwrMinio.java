/*
 * Holds the settings for uploading to a MinIO or S3 store: the ak and sk fields, the bucket name
 * and the endpoint. Because it is serializable, all four fields, including sk, go into any
 * serialized copy.
 */
package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;

/**
 * minio(S3)上传配置
 */
public class PwrMinio implements Serializable {

    private String ak;
    private String sk;
    private String bucket;
    private String endPoint;

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }
}
