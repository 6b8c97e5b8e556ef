package com.selmelia.android.powersdk.base.util.net;

import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.net.PWRBaseResponse;
import com.selmelia.android.powersdk.component.net.retrofit.PWRHttpExceptionHandle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 统一处理接口返回：code为200走onSuccess，其余(含网络异常)走onError
 */
public abstract class PWRBaseObserver<T> implements Observer<PWRBaseResponse<T>> {
    private static final String TAG = "PWRBaseObserver";

    public abstract void onSuccess(PWRBaseResponse<T> value) throws Exception;

    public abstract void onError(PWRHttpExceptionHandle.ResponseException e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(PWRBaseResponse<T> value) {
        if (value == null) {
            onError(PWRHttpExceptionHandle.handleException(new NullPointerException("empty response")));
        } else if (!value.isSuccess()) {
            onError(PWRHttpExceptionHandle.fromResponse(value));
        } else {
            try {
                onSuccess(value);
            } catch (Exception e) {
                PWRLogUtil.error(TAG, "onSuccess: " + e.getMessage());
                onError(PWRHttpExceptionHandle.handleException(e));
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        PWRLogUtil.error(TAG, "request failed: " + e);
        onError(PWRHttpExceptionHandle.handleException(e));
    }

    @Override
    public void onComplete() {
    }
}
