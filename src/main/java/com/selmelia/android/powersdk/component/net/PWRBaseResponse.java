package com.selmelia.android.powersdk.component.net;

import java.io.Serializable;

/**
 * 接口返回的统一外层：{"code":200,"msg":"","data":{}}，code为200表示成功
 */
public class PWRBaseResponse<T> implements Serializable {
    public static final int SUCCESS = 200;

    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
