/*
 * Adds a third callback to the success/fail pair: onError, which receives the structured
 * ResponseException instead of a plain message.
 */
package com.selmelia.android.powersdk.base.interfaces;

import com.selmelia.android.powersdk.component.net.retrofit.PWRHttpExceptionHandle;

/**
 * 用户中心接口回调，接口返回错误时走onError(携带错误数据)
 */
public interface PWRUcApiListener<T> extends PWRBaseApiListener<T> {
    void onError(PWRHttpExceptionHandle.ResponseException e);
}
