package com.selmelia.android.powersdk.component.net.retrofit;

import com.alibaba.fastjson.JSONException;
import com.selmelia.android.powersdk.component.net.PWRBaseResponse;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 把请求中的异常转成带提示信息的ResponseException
 */
public class PWRHttpExceptionHandle {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int TIMEOUT_ERROR = 1004;

    public static ResponseException handleException(Throwable e) {
        ResponseException ex;
        if (e instanceof ResponseException) {
            ex = (ResponseException) e;
        } else if (e instanceof HttpException) {
            ex = new ResponseException(e, HTTP_ERROR);
            ex.message = "网络错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponseException(e, TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ResponseException(e, NETWORK_ERROR);
            ex.message = "连接失败";
        } else if (e instanceof JSONException) {
            ex = new ResponseException(e, PARSE_ERROR);
            ex.message = "解析错误";
        } else if (e instanceof IOException) {
            ex = new ResponseException(e, NETWORK_ERROR);
            ex.message = "网络错误";
        } else {
            ex = new ResponseException(e, UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }

    /**
     * 服务器返回的错误(code不为200)
     */
    public static ResponseException fromResponse(PWRBaseResponse<?> response) {
        ResponseException ex = new ResponseException(null, response.getCode());
        ex.message = response.getMsg();
        ex.data = response.getData();
        return ex;
    }

    public static class ResponseException extends Exception {
        public int code;
        public String message;
        public Object data;

        public ResponseException(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
