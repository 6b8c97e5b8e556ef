package net.quatenex.netstudy.wrongnote.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

/**
 * 一张错题图片：本地路径、服务器路径、上传路径格式和上传状态（success / fail / loading）
 */
public class WrongNoteImageBean implements Parcelable {
    private String localPath;
    private String serverPath;
    private String pathFormat;
    private String status;

    public WrongNoteImageBean() {
    }

    protected WrongNoteImageBean(Parcel in) {
        localPath = in.readString();
        serverPath = in.readString();
        pathFormat = in.readString();
        status = in.readString();
    }

    public static final Creator<WrongNoteImageBean> CREATOR = new Creator<WrongNoteImageBean>() {
        @Override
        public WrongNoteImageBean createFromParcel(Parcel in) {
            return new WrongNoteImageBean(in);
        }

        @Override
        public WrongNoteImageBean[] newArray(int size) {
            return new WrongNoteImageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localPath);
        dest.writeString(serverPath);
        dest.writeString(pathFormat);
        dest.writeString(status);
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public String getPathFormat() {
        return pathFormat;
    }

    public void setPathFormat(String pathFormat) {
        this.pathFormat = pathFormat;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject(true);
        json.put("localPath", localPath);
        json.put("serverPath", serverPath);
        json.put("pathFormat", pathFormat);
        json.put("status", status);
        return json.toJSONString();
    }
}
