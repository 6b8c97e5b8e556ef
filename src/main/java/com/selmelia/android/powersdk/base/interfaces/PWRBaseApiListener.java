/*
 * Callback pair for a request: onSuccess receives the typed result and onFail receives an error
 * message.
 */
package com.selmelia.android.powersdk.base.interfaces;

/**
 * 接口请求回调
 */
public interface PWRBaseApiListener<T> {
    void onSuccess(T object);

    void onFail(String error);
}
