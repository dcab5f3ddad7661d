/*
 * Receives either the body or an ApiException for one request, never both; BaseRequest invokes it
 * on the main thread.
 */
package com.appbox.retrofithttp.callback;

import com.appbox.retrofithttp.exception.ApiException;

/**
 * 功能：请求回调，在主线程收到应答正文或错误
 */
public abstract class SimpleCallBack<T> {
    public abstract void onSuccess(T t);

    public abstract void onError(ApiException e);
}
