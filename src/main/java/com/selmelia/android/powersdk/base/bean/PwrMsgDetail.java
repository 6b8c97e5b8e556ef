/*
 * Carries what a file preview needs from a chat message: the local path, file type and name, a
 * size already formatted for display and the size in bytes. The two sizes are separate fields, and
 * nothing here keeps them in step, so the caller must set both to match the same file.
 */
package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;

/**
 * 聊天消息详情(文件消息预览用)：content为本地文件路径，fileSize为显示的大小文字，realFileSize为字节数
 */
public class PwrMsgDetail implements Serializable {
    private String content;
    private String fileType;
    private String fileName;
    private String fileSize;
    private long realFileSize;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public long getRealFileSize() {
        return realFileSize;
    }

    public void setRealFileSize(long realFileSize) {
        this.realFileSize = realFileSize;
    }
}
